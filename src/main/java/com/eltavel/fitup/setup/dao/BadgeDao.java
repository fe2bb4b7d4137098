/*
 * Stores badge records as rows of userID, badgeID, datestr and t, with filters on user, badge,
 * date string and a t range. The db field is reassigned by each call and is not used across calls.
 * close() replaces helper with a fresh BadgeHelper before closing, so the next call passes that
 * new helper to BadgeDaoManager.getInstance. query() returns newest first; the other reads sort by
 * t ascending.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.setup.db.BadgeHelper;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the "badge" table for the current user. The user ID comes from UserManager on
 * every call, except in insert2 and deleteAll2, which take it explicitly. Every method opens
 * the database through BadgeDaoManager and closes it before returning.
 */
public class BadgeDao {

    private final Context context;
    /**
     * Replaced by close() on every call, so it never points to the helper that opened the current
     * connection for long.
     */
    private BadgeHelper helper;
    private SQLiteDatabase db;

    public BadgeDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        // Opens "badge.db" at schema version 1 with the default cursor factory; the table
        // definition comes from BadgeHelper.
        helper = new BadgeHelper(context, "badge.db",null,1);

    }

    public void insert(Badge badge){
        db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(badge,cv);
        // The row's userID is whoever UserManager reports at call time, not a value stored on the
        // Badge.
        db.insert("badge",null,cv);
        close();
    }

    private void setValue(Badge badge, ContentValues cv) {
        cv.put("userID", UserManager.getInstance(context).getUserID());
        cv.put("badgeID",badge.getBadgeID());
        cv.put("datestr",badge.getDatestr());
        cv.put("t", badge.getT());
    }

    /**
     * Same columns as setValue, but for a caller-given user, e.g. to write rows for a user who is
     * not the current one.
     */
    public void insert2(Badge badge,String userID) {
        db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userID", userID);
        cv.put("badgeID",badge.getBadgeID());
        cv.put("datestr",badge.getDatestr());
        cv.put("t", badge.getT());
        db.insert("badge",null,cv);
        close();
    }

    public void update(Badge badge) {
        db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("datestr",badge.getDatestr());
        cv.put("t", badge.getT());
        // Every row of this badge for the current user gets the new datestr and t, however many
        // dates it has. badgeID becomes a string because selection args are strings, e.g. 5
        // becomes "5".
        db.update("badge",cv,"userID=? and badgeID=?",new String[]{UserManager.getInstance(context).getUserID(),badge.getBadgeID()+""});
        close();
    }

    public void deleteAll(){
        db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
        // Only the current user's rows are removed; other users' badges stay.
        db.delete("badge","userID=? ",new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void deleteAll2(String userID){
        db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("badge","userID=? ",new String[]{userID});
        close();
    }

    public void delete(int badgeID,String date){
        db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
        // This is the narrowest delete. date must equal the stored datestr text exactly.
        db.delete("badge","userID=? and badgeID=? and datestr=?",new String[]{UserManager.getInstance(context).getUserID(),badgeID+"",date});
        close();
    }

    public List<Badge> query(){
        List<Badge> badges = new ArrayList<>();
        db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
        // Sorted by t descending, so the newest badge comes first, unlike the other queries.
        Cursor cursor = db.query("badge", new String[]{"userID", "badgeID", "datestr", "t"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, "t desc");
        while (cursor.moveToNext()){
            Badge badge = new Badge();
            setModel(cursor, badge);
            badges.add(badge);
        }
        cursor.close();
        close();
        return badges;
    }

    /**
     * getColumnIndex can find these names because every query calling this lists them in its
     * projection.
     */
    private void setModel(Cursor cursor, Badge badge) {
        badge.setBadgeID(cursor.getInt(cursor.getColumnIndex("badgeID")));
        badge.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        badge.setT(cursor.getLong(cursor.getColumnIndex("t")));
    }

    public List<Badge> query(String dateStr) {
        List<Badge> badges = new ArrayList<>();
        db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("badge", new String[]{"userID", "badgeID", "datestr", "t"}, "userID=? and datestr=?", new String[]{UserManager.getInstance(context).getUserID(),dateStr}, null, null, "t");
        while (cursor.moveToNext()){
            Badge badge = new Badge();
            setModel(cursor, badge);
            badges.add(badge);
        }
        cursor.close();
        close();
        return badges;
    }

    public List<Long> queryDate(int badgeID,long begin,long end) {
        List<Long> dates= new ArrayList<>();
        db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
        // between includes both begin and end. distinct collapses rows that share a datestr, so
        // two awards on the same date give one entry.
        String sql = "select distinct datestr from badge where userID=? and badgeID=? and t between ? and ? order by t";
        Cursor cursor = db.rawQuery(sql, new String[]{UserManager.getInstance(context).getUserID(),badgeID+"",begin+"",end+""});
        while (cursor.moveToNext()){
            String datestr = cursor.getString(cursor.getColumnIndex("datestr"));
            // Each date string is turned into a long by DateUtil.getDate, so the list holds
            // converted dates, not raw t values.
            dates.add(DateUtil.getDate(datestr));
        }
        cursor.close();
        close();
        return dates;
    }

    public List<Badge> query(int badgeID) {
        List<Badge> badges = new ArrayList<>();
        db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("badge", new String[]{"userID", "badgeID", "datestr", "t"}, "userID=? and badgeID=?", new String[]{UserManager.getInstance(context).getUserID(),badgeID+""}, null, null, "t");
        while (cursor.moveToNext()){
            Badge badge = new Badge();
            setModel(cursor, badge);
            badges.add(badge);
        }
        cursor.close();
        close();
        return badges;
    }

    public List<Badge> query(int badgeID,long begin,long end) {
        List<Badge> badges = new ArrayList<>();
        db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
        // Like query(badgeID), but limited to t values from begin through end inclusive.
        Cursor cursor = db.query("badge", new String[]{"userID", "badgeID", "datestr", "t"}, "userID=? and badgeID=? and t between ? and ?", new String[]{UserManager.getInstance(context).getUserID(),badgeID+"",begin+"",end+""}, null, null, "t");
        while (cursor.moveToNext()){
            Badge badge = new Badge();
            setModel(cursor, badge);
            badges.add(badge);
        }
        cursor.close();
        close();
        return badges;
    }

    /**
     * Builds a new BadgeHelper first, then asks the BadgeDaoManager instance obtained with it to
     * close the database.
     */
    private void close(){
        initHelper();
        BadgeDaoManager.getInstance(helper).closeDatabase();
    }

}
