/*
 * Keeps period settings as a single record in the "femaleSetting" table of its own database, with
 * no per-user column. insert and update share setValue to write the same eight columns. query
 * reads the first row back into a FemaleSetting, including its _id, which update later uses to
 * find the row. Each method opens the database, runs one statement and closes it.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.device.db.FemaleSettingHelper;
import com.eltavel.fitup.device.model.FemaleSetting;

/**
 * 类描述：经期设置操作类
 */

public class FemaleSettingDao {
    private final FemaleSettingHelper helper;
    private SQLiteDatabase db;

    public FemaleSettingDao(Context context) {
        helper = new FemaleSettingHelper(context, "femaleSetting.db", null,
                1);
    }

    public void insert(FemaleSetting femaleSetting){
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(femaleSetting, cv);
        db.insert("femaleSetting",null,cv);
        close();
    }

    /**
     * Writes every column except _id; smartPrediction is stored as 1 for true and 0 for false
     * because the column holds an integer.
     */
    private void setValue(FemaleSetting femaleSetting, ContentValues cv) {
        cv.put("type",femaleSetting.getType());
        cv.put("lengh",femaleSetting.getLengh());
        cv.put("interval",femaleSetting.getInterval());
        cv.put("lastDay",femaleSetting.getLastDay());
        cv.put("dueDate",femaleSetting.getDueDate());
        cv.put("gender",femaleSetting.getGender());
        cv.put("birthDay",femaleSetting.getBirthDay());
        cv.put("smartPrediction",femaleSetting.isSmartPrediction()?1:0);
    }

    public void delete(){
        db = helper.getWritableDatabase();
        // A null where clause and null arguments delete every row in the table.
        db.delete("femaleSetting",null, null);
        close();
    }

    public void update(FemaleSetting femaleSetting){
        db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(femaleSetting, cv);
        // Matches by the id the bean carries, normally the one set by query(); a bean whose id
        // matches no row leaves the table unchanged.
        db.update("femaleSetting",cv,"_id=?",
                new String[]{femaleSetting.getId()+""});
        close();
    }

    /**
     * 查询唯一
     */
    public FemaleSetting query(){
        db = helper.getWritableDatabase();
        Cursor cursor= db.query("femaleSetting",new String[]{
                "_id","type","lengh","interval",
                "lastDay","dueDate","gender","birthDay","smartPrediction"
        },null,null,null,null,null);
        // With no ordering given, which row comes back when several exist is not fixed by this
        // query; an empty table yields null.
        if (cursor.moveToFirst()){
            FemaleSetting femaleSetting = new FemaleSetting();
            femaleSetting.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            femaleSetting.setType(cursor.getInt(cursor.getColumnIndex("type")));
            femaleSetting.setLengh(cursor.getInt(cursor.getColumnIndex("lengh")));
            femaleSetting.setInterval(cursor.getInt(cursor.getColumnIndex("interval")));
            femaleSetting.setLastDay(cursor.getString(cursor.getColumnIndex("lastDay")));
            femaleSetting.setDueDate(cursor.getString(cursor.getColumnIndex("dueDate")));
            femaleSetting.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            femaleSetting.setBirthDay(cursor.getString(cursor.getColumnIndex("birthDay")));
            // Only a stored 1 maps to true; 0 or any other integer maps to false.
            femaleSetting.setSmartPrediction(cursor.getInt(cursor.getColumnIndex("smartPrediction"))==1?
                    true:false);
            cursor.close();
            close();
            return femaleSetting;
        }
        cursor.close();
        close();
        return null;
    }

    private void close(){
        if (db!=null){
            db.close();
        }
    }
}
