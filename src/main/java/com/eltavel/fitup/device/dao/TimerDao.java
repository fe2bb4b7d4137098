/*
 * Saves timers (tag plus hour, minute and second) in the "timer" table and reads them back as
 * TimerBean objects, without any user filter. insert and update share setValue; update, delete and
 * queryById find a row by its _id. Each method opens the database, runs one statement and closes
 * it before returning, so the db field never keeps a handle between calls.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.device.db.TimerHelper;
import com.eltavel.fitup.device.model.TimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：定时器Dao类
 */

public class TimerDao {
    private TimerHelper helper;
    private SQLiteDatabase db;
    private final Context context;

    public TimerDao(Context context) {
        helper = new TimerHelper(context, "timer.db", null, 2);
        this.context = context.getApplicationContext();
    }

    /**
     * 插入数据
     */
    public void insert(TimerBean timerBean){
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(timerBean, cv);
        db.insert("timer",null,cv);
        close();
    }

    /**
     * _id is not among the written columns, so insert does not set it and update never changes it.
     */
    private void setValue(TimerBean timerBean, ContentValues cv) {
        cv.put("tag",timerBean.getTag());
        cv.put("hour",timerBean.getHour());
        cv.put("min",timerBean.getMin());
        cv.put("sec",timerBean.getSec());
    }

    public void update(TimerBean timerBean){
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(timerBean, cv);
        // The bean's id picks the row; an id that matches no row changes nothing.
        db.update("timer",cv,"_id=?", new String[]{timerBean.getId()+""});
        close();
    }

    public void delete(int id){
        db = helper.getWritableDatabase();
        // id is converted to a string argument, e.g. 7 becomes "7".
        db.delete("timer","_id=?",new String[]{id+""});
        close();
    }

    /**
     * 查询指定ID
     */
    public TimerBean queryById(int id){
        db = helper.getWritableDatabase();
        Cursor cursor = db.query("timer",new String[]{
                "_id","tag","hour","min","sec"
        },"_id=?",new String[]{id+""},null,null,null);
        // A missing id gives null rather than an empty bean; the cursor and database are closed on
        // both paths.
        if (cursor.moveToFirst()){
            TimerBean timerBean = new TimerBean();
            timerBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            timerBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            timerBean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            timerBean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
            timerBean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
            cursor.close();
            close();
            return timerBean;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * 查询所有数据
     */
    public List<TimerBean> queryAll(){
        db = helper.getWritableDatabase();
        // No where clause and no ordering: every timer is returned in whatever order the database
        // yields, and an empty table gives an empty list.
        Cursor cursor = db.query("timer",new String[]{
                "_id","tag","hour","min","sec"
        },null,null,null,null,null);
        List<TimerBean> lists = new ArrayList<>();
        TimerBean timerBean;
        while (cursor.moveToNext()){
            timerBean = new TimerBean();
            timerBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            timerBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            timerBean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            timerBean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
            timerBean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
            lists.add(timerBean);
        }
        cursor.close();
        close();
        return lists;
    }

    /**
     * Every public method ends here; db is null only if nothing has opened it yet.
     */
    private void close(){
        if (db!=null){
            db.close();
        }
    }
}
