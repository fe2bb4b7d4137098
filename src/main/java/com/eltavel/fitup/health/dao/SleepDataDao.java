/*
 * Stores and reads per-user sleep records in the sleepData table of a local SQLite database, and
 * turns them into SleepDataBean objects for callers. Rows arrive from three sources: a
 * SleepDataBean written as-is, HomeSleepBean lists whose times are in seconds, and device Sleep
 * records whose start and end come as TimeData fields. Each public method gets a database from
 * SleepDaoManager through the shared helper, runs one statement or loop, and then calls close(),
 * which hands the database back through closeDatabase on the same manager. Almost every statement
 * is filtered by the user id read from UserManager at call time, so results follow whichever user
 * is current when the method runs.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.db.SleepDataHelper;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method stores the database it obtained in the db field and reads it from there; the
 * helper is built once per instance and passed to SleepDaoManager on every call.
 */
public class SleepDataDao {
	/**
	 * Set again at the start of each public method, so its value only matters inside the call that
	 * set it.
	 */
	private SQLiteDatabase db;
	private SleepDataHelper helper;
	/**
	 * Holding the application context instead of the caller's means an instance does not keep an
	 * Activity alive, and UserManager and Logger get the same long-lived context.
	 */
	private final Context context;
	/**
	 * The helper is created here so that every method below can pass it to SleepDaoManager without
	 * a null check.
	 */
	public SleepDataDao(Context context) {
		this.context = context.getApplicationContext();
		initHelper();
	}

	/**
	 * Inserts one row for the current user with every column taken from the bean, including date,
	 * sleepDown and uploaded. Nothing is deleted first, so calling it twice with the same bean
	 * leaves two rows; saveOrUpdate is the variant that removes a row with the same date and
	 * sleepDown first.
	 */
	public void save(SleepDataBean sleepDataBean){
		db = SleepDaoManager.getInstance(helper).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userID", getUserID());
		setValue(sleepDataBean, cv);
		db.insert("sleepData", null, cv);
		close();
	}

	/**
	 * Copies all bean fields except the id and user id into the ContentValues; the key names must
	 * match the column names setModel reads back, or a round trip through save and queryByDate
	 * loses that field.
	 */
	private void setValue(SleepDataBean sleepDataBean, ContentValues cv){
		cv.put("date", sleepDataBean.getDate());
		cv.put("cali_flag", sleepDataBean.getCali_flag());
		cv.put("sleepQulity", sleepDataBean.getSleepQulity());
		cv.put("wakeCount", sleepDataBean.getWakeCount());
		cv.put("deepSleepTime", sleepDataBean.getDeepSleepTime());
		cv.put("lowSleepTime", sleepDataBean.getLowSleepTime());
		cv.put("allSleepTime", sleepDataBean.getAllSleepTime());
		cv.put("sleepLine", sleepDataBean.getSleepLine());
		cv.put("sleepDown", sleepDataBean.getSleepDown());
		cv.put("sleepUp", sleepDataBean.getSleepUp());
		cv.put("uploaded", sleepDataBean.getUploaded());
		cv.put("oneSleLine", sleepDataBean.getOneSleLine());
		cv.put("span", sleepDataBean.getSpan());
		cv.put("sleepType", sleepDataBean.getSleepType());
		cv.put("sleepTag", sleepDataBean.getSleepTag());
		cv.put("getUpScore", sleepDataBean.getGetUpScore());
		cv.put("deepScore", sleepDataBean.getDeepScore());
		cv.put("sleepEfficiencyScore", sleepDataBean.getSleepEfficiencyScore());
		cv.put("fallAsleepScore", sleepDataBean.getFallAsleepScore());
		cv.put("sleepTimeScore", sleepDataBean.getSleepTimeScore());
		cv.put("exitSleepScore", sleepDataBean.getExitSleepScore());
		cv.put("exitSleepMode", sleepDataBean.getExitSleepMode());
		cv.put("deepAndLightMode", sleepDataBean.getDeepAndLightMode());
		cv.put("getUpDuration", sleepDataBean.getGetUpDuration());
		cv.put("otherDuration", sleepDataBean.getOtherDuration());
		cv.put("firstDeepDuration", sleepDataBean.getFirstDeepDuration());
		cv.put("getUpToDeepAvg", sleepDataBean.getGetUpToDeepAvg());
		cv.put("onePointDuration", sleepDataBean.getOnePointDuration());
		cv.put("accurateType", sleepDataBean.getAccurateType());
		cv.put("insomniaTag", sleepDataBean.getInsomniaTag());
		cv.put("insomniaScore", sleepDataBean.getInsomniaScore());
		cv.put("insomniaTimes", sleepDataBean.getInsomniaTimes());
		cv.put("insomniaLength", sleepDataBean.getInsomniaLength());
		cv.put("startInsomniaTime", sleepDataBean.getStartInsomniaTime());
		cv.put("stopInsomniaTime", sleepDataBean.getStopInsomniaTime());
		cv.put("insomniaDuration", sleepDataBean.getInsomniaDuration());
	}

	/**
	 * Opens the file named sleepData.db with no custom cursor factory; the 4 is the schema version
	 * passed to the helper.
	 */
	private void initHelper(){
		helper = new SleepDataHelper(context, "sleepData.db",null, 4);
	}

	/**
	 * Replaces and inserts a batch of HomeSleepBean records inside one transaction, so the deletes
	 * and inserts for the whole list become visible together when setTransactionSuccessful and
	 * endTransaction run. Rows written here get cali_flag 0 and uploaded 1, so queryNeedUpload,
	 * which asks for uploaded=0, never returns them.
	 */
	public void save2(List<HomeSleepBean> hsbs){
		db = SleepDaoManager.getInstance(helper).getWritableDatabase();
		db.beginTransaction();
		// Read once before the loop and used for the inserted userID column.
		String userid = getUserID();
		for(HomeSleepBean homeSleepBean : hsbs){

			// 先删除跟范围的
			String dateStr = homeSleepBean.getDatestr();
			// The bean's sleep start is in seconds and the table stores milliseconds; for example
			// a start of 3600 becomes 3600000. The delete below removes every row of the same user
			// and day whose sleepUp is later than this start, so an existing row ending at 5000000
			// is dropped while one ending at 3000000 is kept.
			long timeforsq2 = homeSleepBean.getSleepTime()*1000L;
			String sql = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
			// The day for the delete comes from getDatestr, while the inserted row's date comes
			// from getT below, so the delete and the insert can target different days if those two
			// values disagree.
			db.execSQL(sql, new Object[]{getUserID(), DateUtil.getDate(dateStr), timeforsq2});
			ContentValues cv = new ContentValues();
			cv.put("userID", userid);
			// The date column is derived from getT, which is treated as seconds and scaled to
			// milliseconds before DateUtil.getDate converts it.
			cv.put("date", DateUtil.getDate(homeSleepBean.getT() * 1000L));
			cv.put("cali_flag", 0);
			cv.put("sleepQulity", homeSleepBean.getSleepLevel());
			cv.put("wakeCount", homeSleepBean.getWakeupTime());
			// Hour values are floats converted to whole minutes by truncation: 1.5 hours gives 90,
			// and 1.26 hours gives 75.6, stored as 75.
			cv.put("deepSleepTime", (int)(homeSleepBean.getDeepHour() * 60.0F));
			cv.put("lowSleepTime", (int)(homeSleepBean.getLightHour() * 60.0F));
			// Total sleep is stored in minutes from separate hour and minute fields; 7 hours and
			// 25 minutes gives 7 * 60 + 25 = 445.
			cv.put("allSleepTime", homeSleepBean.getSleHour() * 60 + homeSleepBean.getSleMinute());
			cv.put("sleepLine", homeSleepBean.getSleLine());
			// Both bounds are scaled from seconds to milliseconds, matching the unit used in the
			// delete above and by the sleepDown and sleepUp lookups elsewhere in this class.
			cv.put("sleepDown", homeSleepBean.getSleepTime() * 1000L);
			cv.put("sleepUp", homeSleepBean.getWakeTime() * 1000L);
			// Marked as already uploaded.
			cv.put("uploaded", 1);
			cv.put("oneSleLine", homeSleepBean.getOneSleLine());
			cv.put("span", homeSleepBean.getSpan());
			cv.put("sleepType", homeSleepBean.getSleepType());
			cv.put("sleepTag", homeSleepBean.getSleepTag());
			cv.put("getUpScore", homeSleepBean.getGetUpScore());
			cv.put("deepScore", homeSleepBean.getDeepScore());
			cv.put("sleepEfficiencyScore", homeSleepBean.getSleepEfficiencyScore());
			cv.put("fallAsleepScore", homeSleepBean.getFallAsleepScore());
			cv.put("sleepTimeScore", homeSleepBean.getSleepTimeScore());
			cv.put("exitSleepScore", homeSleepBean.getExitSleepScore());
			cv.put("exitSleepMode", homeSleepBean.getExitSleepMode());
			cv.put("deepAndLightMode", homeSleepBean.getDeepAndLightMode());
			// Like the hour fields above, these durations are floats multiplied by 60 and
			// truncated to int.
			cv.put("getUpDuration", (int)(homeSleepBean.getGetUpDuration() * 60.0F));
			cv.put("otherDuration", (int)(homeSleepBean.getOtherDuration() * 60.0F));
			cv.put("firstDeepDuration", homeSleepBean.getFirstDeepDuration());
			cv.put("getUpToDeepAvg", homeSleepBean.getGetUpToDeepAvg());
			cv.put("onePointDuration", homeSleepBean.getOnePointDuration());
			cv.put("accurateType", homeSleepBean.getAccurateType());
			cv.put("insomniaTag", homeSleepBean.getInsomniaTag());
			cv.put("insomniaScore", homeSleepBean.getInsomniaScore());
			cv.put("insomniaTimes", homeSleepBean.getInsomniaTimes());
			cv.put("insomniaLength", homeSleepBean.getInsomniaLength());
			cv.put("startInsomniaTime", homeSleepBean.getStartInsomniaTime());
			cv.put("stopInsomniaTime", homeSleepBean.getStopInsomniaTime());
			cv.put("insomniaDuration", (int)(homeSleepBean.getInsomniaDuration() * 60.0F));
			db.insert("sleepData", null, cv);
		}
		// Without this call endTransaction would roll back every delete and insert made in the
		// loop.
		db.setTransactionSuccessful();
		db.endTransaction();

		close();
	}
	/**
	 * Returns the smallest span among the current user's rows for the given day. An aggregate
	 * without GROUP BY always yields exactly one row, so moveToFirst succeeds even when no row
	 * matches; in that case the min is SQL NULL and the value comes from how the cursor reads
	 * NULL, not from the 0 default.
	 */
	public int querySpanByDate(long date){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select min(span) as minSpan from sleepData where userID=? and date=?",
				new String[]{getUserID(), date + ""});
		int span = 0;
		// Both branches close the cursor and then the database in the same order, so every exit
		// path releases both.
		if(cursor.moveToFirst()){
			span = cursor.getInt(cursor.getColumnIndex("minSpan"));
			cursor.close();
			close();
			return span;
		}
		cursor.close();
		close();
		return span;
	}

	/**
	 * Same as querySpanByDate, but filters by the given user id instead of the current user, so it
	 * can read another account's rows.
	 */
	public int querySpanByDate2(long date, String userID){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select min(span) as minSpan from sleepData where userID=? and date=?",
				new String[]{userID, date + ""});
		int span = 0;
		if(cursor.moveToFirst()){
			span = cursor.getInt(cursor.getColumnIndex("minSpan"));
			cursor.close();
			close();
			return span;
		}
		cursor.close();
		close();
		return span;
	}

	/**
	 * Returns the lowest accurateType value stored for the current user on that day, with the same
	 * one-row aggregate behaviour as querySpanByDate.
	 */
	public int queryAccurateType(long date){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select min(accurateType) as minAccurateType from sleepData where userID=? and date=?",
				new String[]{getUserID(), date + ""});
		int accuracyType = 0;
		if(cursor.moveToFirst()){
			accuracyType = cursor.getInt(cursor.getColumnIndex("minAccurateType"));
			cursor.close();
			close();
			return accuracyType;
		}
		cursor.close();
		close();
		return accuracyType;
	}

	
	/**
	 * Returns the smallest sleepType for the current user and day; when several sessions share a
	 * day, only the lowest type is reported.
	 */
	public int queryTypeByDate(long date){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select min(sleepType) as minType from sleepData where userID=? and date=?",
				new String[]{getUserID(), date + ""});
		int type = 0;
		if(cursor.moveToFirst()){
			type = cursor.getInt(cursor.getColumnIndex("minType"));
			cursor.close();
			close();
			return type;
		}
		cursor.close();
		close();
		return type;
	}

	/**
	 * Variant of queryTypeByDate that takes the user id as a parameter instead of reading the
	 * current user.
	 */
	public int queryTypeByDate2(long date, String userID){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select min(sleepType) as minType from sleepData where userID=? and date=?",
				new String[]{userID, date + ""});
		int type = 0;
		if(cursor.moveToFirst()){
			type = cursor.getInt(cursor.getColumnIndex("minType"));
			cursor.close();
			close();
			return type;
		}
		cursor.close();
		close();
		return type;
	}

	/**
	 * Returns every row of the current user for one day, ordered by sleepDown, so sessions come
	 * out in the order they started. An empty list means no rows matched.
	 */
	public List<SleepDataBean> queryByDate(long date){
		List<SleepDataBean> sleepDataBeans = new ArrayList<SleepDataBean>();
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query("sleepData", new String[] {"_id",
				"userID",
				"date",
				"cali_flag",
				"sleepQulity",
				"wakeCount",
				"deepSleepTime",
				"lowSleepTime",
				"allSleepTime",
				"sleepLine",
				"sleepDown",
				"sleepUp",
				"uploaded",
				"oneSleLine",
				"span",
				"sleepType",
				"sleepTag",
				"getUpScore",
				"deepScore",
				"sleepEfficiencyScore",
				"fallAsleepScore",
				"sleepTimeScore",
				"exitSleepScore",
				"exitSleepMode",
				"deepAndLightMode",
				"getUpDuration",
				"otherDuration",
				"firstDeepDuration",
				"getUpToDeepAvg",
				"onePointDuration",
				"accurateType",
				"insomniaTag",
				"insomniaScore",
				"insomniaTimes",
				"insomniaLength",
				"startInsomniaTime",
				"stopInsomniaTime",
				"insomniaDuration"},
				"userID=? and date=?",
				new String[]{getUserID(), date + ""}, null, null,
				"sleepDown");
		// moveToNext starts before the first row, so the loop sees each row once and does nothing
		// on an empty result.
		while(cursor.moveToNext()){
			SleepDataBean sleepData = new SleepDataBean();
			setModel(cursor, sleepData);
			sleepDataBeans.add(sleepData);
		}
		cursor.close();
		close();
		return sleepDataBeans;
	}

	/**
	 * Fills a bean from the cursor's current row, looking each column up by name, so the column
	 * order of the projection does not matter. Each name read here must appear in the caller's
	 * projection, because getColumnIndex returns -1 for a missing column. The userID column is
	 * selected by callers but not copied into the bean.
	 */
	private void setModel(Cursor cursor, SleepDataBean sdb){
		sdb.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		sdb.setDate(cursor.getLong(cursor.getColumnIndex("date")));
		sdb.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
		sdb.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
		sdb.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
		sdb.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
		sdb.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
		sdb.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
		// sleepLine, oneSleLine and the two insomnia time fields are read as strings; the rest are
		// read as int or long.
		sdb.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
		sdb.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
		sdb.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
		sdb.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
		sdb.setOneSleLine(cursor.getString(cursor.getColumnIndex("oneSleLine")));
		sdb.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
		sdb.setSleepType(cursor.getInt(cursor.getColumnIndex("sleepType")));
		sdb.setSleepTag(cursor.getInt(cursor.getColumnIndex("sleepTag")));
		sdb.setGetUpScore(cursor.getInt(cursor.getColumnIndex("getUpScore")));
		sdb.setDeepScore(cursor.getInt(cursor.getColumnIndex("deepScore")));
		sdb.setSleepEfficiencyScore(cursor.getInt(cursor.getColumnIndex("sleepEfficiencyScore")));
		sdb.setFallAsleepScore(cursor.getInt(cursor.getColumnIndex("fallAsleepScore")));
		sdb.setSleepTimeScore(cursor.getInt(cursor.getColumnIndex("sleepTimeScore")));
		sdb.setExitSleepScore(cursor.getInt(cursor.getColumnIndex("exitSleepScore")));
		sdb.setExitSleepMode(cursor.getInt(cursor.getColumnIndex("exitSleepMode")));
		sdb.setDeepAndLightMode(cursor.getInt(cursor.getColumnIndex("deepAndLightMode")));
		sdb.setGetUpDuration(cursor.getInt(cursor.getColumnIndex("getUpDuration")));
		sdb.setOtherDuration(cursor.getInt(cursor.getColumnIndex("otherDuration")));
		sdb.setFirstDeepDuration(cursor.getInt(cursor.getColumnIndex("firstDeepDuration")));
		sdb.setGetUpToDeepAvg(cursor.getInt(cursor.getColumnIndex("getUpToDeepAvg")));
		sdb.setOnePointDuration(cursor.getInt(cursor.getColumnIndex("onePointDuration")));
		sdb.setAccurateType(cursor.getInt(cursor.getColumnIndex("accurateType")));
		sdb.setInsomniaTag(cursor.getInt(cursor.getColumnIndex("insomniaTag")));
		sdb.setInsomniaScore(cursor.getInt(cursor.getColumnIndex("insomniaScore")));
		sdb.setInsomniaTimes(cursor.getInt(cursor.getColumnIndex("insomniaTimes")));
		sdb.setInsomniaLength(cursor.getInt(cursor.getColumnIndex("insomniaLength")));
		sdb.setStartInsomniaTime(cursor.getString(cursor.getColumnIndex("startInsomniaTime")));
		sdb.setStopInsomniaTime(cursor.getString(cursor.getColumnIndex("stopInsomniaTime")));
		sdb.setInsomniaDuration(cursor.getInt(cursor.getColumnIndex("insomniaDuration")));
	}

	/**
	 * Same query and ordering as queryByDate, but for an explicit user id.
	 */
	public List<SleepDataBean> queryByDate2(long date, String userID){
		List<SleepDataBean> sleepDataBeans = new ArrayList<SleepDataBean>();
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query("sleepData", new String[] {"_id",
						"userID",
						"date",
						"cali_flag",
						"sleepQulity",
						"wakeCount",
						"deepSleepTime",
						"lowSleepTime",
						"allSleepTime",
						"sleepLine",
						"sleepDown",
						"sleepUp",
						"uploaded",
						"oneSleLine",
						"span",
						"sleepType",
						"sleepTag",
						"getUpScore",
						"deepScore",
						"sleepEfficiencyScore",
						"fallAsleepScore",
						"sleepTimeScore",
						"exitSleepScore",
						"exitSleepMode",
						"deepAndLightMode",
						"getUpDuration",
						"otherDuration",
						"firstDeepDuration",
						"getUpToDeepAvg",
						"onePointDuration",
						"accurateType",
						"insomniaTag",
						"insomniaScore",
						"insomniaTimes",
						"insomniaLength",
						"startInsomniaTime",
						"stopInsomniaTime",
						"insomniaDuration"},
				"userID=? and date=?",
				new String[]{userID, date + ""}, null, null,
				"sleepDown");
		while(cursor.moveToNext()){
			SleepDataBean sleepData = new SleepDataBean();
			setModel(cursor, sleepData);
			sleepDataBeans.add(sleepData);
		}
		cursor.close();
		close();
		return sleepDataBeans;
	}

	/**
	 * Sums deepSleepTime over all of the current user's rows for the day, so two sessions of 60
	 * and 30 minutes give 90.
	 */
	public int getDeepSleep(long date){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum(deepSleepTime) as sumDeep from sleepData where userID=? and date=?",
				new String[]{getUserID(), date + ""});
		int sum = 0;
		if(cursor.moveToFirst()){
			sum = cursor.getInt(cursor.getColumnIndex("sumDeep"));
			cursor.close();
			close();
			return sum;
		}
		cursor.close();
		close();
		return sum;
	}

	/**
	 * Sums the otherDuration column, not a column with this method's name, over the current user's
	 * rows for the day.
	 */
	public int getEyeMove(long date){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum(otherDuration) as sumOther from sleepData where userID=? and date=?",
				new String[]{getUserID(), date + ""});
		int sum = 0;
		if(cursor.moveToFirst()){
			sum = cursor.getInt(cursor.getColumnIndex("sumOther"));
			cursor.close();
			close();
			return sum;
		}
		cursor.close();
		close();
		return sum;
	}

	/**
	 * Sums lowSleepTime for the current user and day in the same way as getDeepSleep.
	 */
	public int getLowSleep(long date){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum(lowSleepTime) as sumLow from sleepData where userID=? and date=?",
				new String[]{getUserID(), date + ""});
		int sum = 0;
		if(cursor.moveToFirst()){
			sum = cursor.getInt(cursor.getColumnIndex("sumLow"));
			cursor.close();
			close();
			return sum;
		}
		cursor.close();
		close();
		return sum;
	}

	/**
	 * Lists each distinct stored day of the current user once, oldest first because of the order
	 * by, converted to text by DateUtil.toDate. Several sessions on one day still give a single
	 * entry.
	 */
	public List<String> queryHasDataDate(){
		List<String> hasDataDates = new ArrayList<String>();
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select distinct date as hasDataDate from sleepData where userID=? order by date",
				new String[]{getUserID()});
		while(cursor.moveToNext()){
			hasDataDates.add(DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
		}
		cursor.close();
		close();
		return hasDataDates;
	}

	/**
	 * Sums allSleepTime for the day; with the save2 example above, rows of 445 and 30 minutes give
	 * 475.
	 */
	public int getTotalSleep(long date){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum(allSleepTime) as sumTotal from sleepData where userID=? and date=?",
				new String[]{getUserID(), date + ""});
		int sum = 0;
		if(cursor.moveToFirst()){
			sum = cursor.getInt(cursor.getColumnIndex("sumTotal"));
			cursor.close();
			close();
			return sum;
		}
		cursor.close();
		close();
		return sum;
	}

	/**
	 * Looks up a session by day and exact start time for the current user and returns the first
	 * match, or null when none exists. The filter spells the column userId, which SQLite matches
	 * without regard to case.
	 */
	public SleepDataBean queryByTime(long date, long startTime){
		SleepDataBean sleepData = null;
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query("sleepData", new String[] {"_id",
						"userID",
						"date",
						"cali_flag",
						"sleepQulity",
						"wakeCount",
						"deepSleepTime",
						"lowSleepTime",
						"allSleepTime",
						"sleepLine",
						"sleepDown",
						"sleepUp",
						"uploaded",
						"oneSleLine",
						"span",
						"sleepType",
						"sleepTag",
						"getUpScore",
						"deepScore",
						"sleepEfficiencyScore",
						"fallAsleepScore",
						"sleepTimeScore",
						"exitSleepScore",
						"exitSleepMode",
						"deepAndLightMode",
						"getUpDuration",
						"otherDuration",
						"firstDeepDuration",
						"getUpToDeepAvg",
						"onePointDuration",
						"accurateType",
						"insomniaTag",
						"insomniaScore",
						"insomniaTimes",
						"insomniaLength",
						"startInsomniaTime",
						"stopInsomniaTime",
						"insomniaDuration"},
				"userId=? and date=? and sleepDown=?",
				new String[]{getUserID(), date + "", startTime + ""},
				null, null,
				"sleepDown");
		// Only the first row is turned into a bean; further rows with the same day and start are
		// ignored.
		if(cursor.moveToFirst()){
			sleepData = new SleepDataBean();
			setModel(cursor, sleepData);
			cursor.close();
			close();
			return sleepData;
		}
		cursor.close();
		close();
		return sleepData;
	}

	/**
	 * True when the current user has a row for the day whose sleepDown equals startTime exactly; a
	 * start that differs by one millisecond counts as absent. The full column list is fetched
	 * although only the presence of a row is used.
	 */
	public boolean checkExist(long date, long startTime){
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query("sleepData", new String[] {"_id",
						"userID",
						"date",
						"cali_flag",
						"sleepQulity",
						"wakeCount",
						"deepSleepTime",
						"lowSleepTime",
						"allSleepTime",
						"sleepLine",
						"sleepDown",
						"sleepUp",
						"uploaded",
						"oneSleLine",
						"span",
						"sleepType",
						"sleepTag",
						"getUpScore",
						"deepScore",
						"sleepEfficiencyScore",
						"fallAsleepScore",
						"sleepTimeScore",
						"exitSleepScore",
						"exitSleepMode",
						"deepAndLightMode",
						"getUpDuration",
						"otherDuration",
						"firstDeepDuration",
						"getUpToDeepAvg",
						"onePointDuration",
						"accurateType",
						"insomniaTag",
						"insomniaScore",
						"insomniaTimes",
						"insomniaLength",
						"startInsomniaTime",
						"stopInsomniaTime",
						"insomniaDuration"},
				"userID=? and date=? and sleepDown=?",
				new String[]{getUserID(), date + "", startTime + ""},
				null, null,
				"sleepDown");
		if(cursor.moveToFirst()){
			cursor.close();
			close();
			return true;
		}
		cursor.close();
		close();
		return false;
	}

	/**
	 * Replaces a session identified by its date and sleepDown: an existing row with that key is
	 * deleted, then the bean is inserted. The existence check must come first, because delete
	 * would otherwise run with no row to remove and the insert would add a second row beside an
	 * old one only when keys differ. Each of the three calls gets and closes the database on its
	 * own.
	 */
	public void saveOrUpdate(SleepDataBean SleepDataBean){
		if(checkExist(SleepDataBean.getDate(), SleepDataBean.getSleepDown())){
			delete(SleepDataBean.getDate(), SleepDataBean.getSleepDown());
		}
		save(SleepDataBean);
	}

	/**
	 * Writes one device Sleep record for the current user, first deleting that day's rows whose
	 * sleepUp is later than the new start. Start and end are rebuilt as text from TimeData fields
	 * and converted by DateUtil.getTime; the text carries no seconds, so both stored times have
	 * minute precision. The row is stored with uploaded 0, which is the value queryNeedUpload
	 * looks for.
	 */
	public void saveOrUpdate2(Sleep sleepData) {
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		String getDate = sleepData.getDate();
		TimeData sleepDown = sleepData.getSleepDown();
		// The fields are joined in the order year, month, day, hour, minute with '-', a space and
		// ':' separators, and that text is what DateUtil.getTime parses.
		String startDate = TimeData.getTwoStr(sleepDown.year)+"-"+
				TimeData.getTwoStr(sleepDown.month)+"-"+
				TimeData.getTwoStr(sleepDown.day)+" "+
				TimeData.getTwoStr(sleepDown.hour)+":"+
				TimeData.getTwoStr(sleepDown.minute);
		long timeforsq = DateUtil.getTime(startDate);

		// 先删除跟范围的
		String sql = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
		// Uses the start time just computed, so any row of that day ending after the new session
		// begins is removed before the insert.
		db.execSQL(sql, new Object[]{getUserID(), DateUtil.getDate(getDate), timeforsq});
		ContentValues cv = new ContentValues();
		cv.put("userID", getUserID());
        // The stored date comes from the record's own date text, not from the sleepDown fields, so
        // a session starting before midnight keeps the day the record names.
        cv.put("date", DateUtil.getDate(getDate));
        cv.put("cali_flag", sleepData.getCali_flag());
        cv.put("sleepQulity", sleepData.getSleepQulity());
        cv.put("wakeCount", sleepData.getWakeCount());
        cv.put("deepSleepTime", sleepData.getDeepSleepTime());
        cv.put("lowSleepTime", sleepData.getLowSleepTime());
        cv.put("allSleepTime", sleepData.getAllSleepTime());
        cv.put("sleepLine", sleepData.getSleepLine());
        // Stores the minute-precision value computed above, not the raw TimeData.
        cv.put("sleepDown", timeforsq);

		TimeData sleepUp = sleepData.getSleepUp();
		String endDate = TimeData.getTwoStr(sleepUp.year)+"-"+
				TimeData.getTwoStr(sleepUp.month)+"-"+
				TimeData.getTwoStr(sleepUp.day)+" "+
				TimeData.getTwoStr(sleepUp.hour)+":"+
				TimeData.getTwoStr(sleepUp.minute);
		// The end time is built the same way as the start, so sleepUp also drops seconds.
		long endTime = DateUtil.getTime(endDate);
        cv.put("sleepUp", endTime);
        cv.put("uploaded", 0);
        cv.put("oneSleLine", sleepData.getOneSleLine());
        cv.put("span", sleepData.getSpan());
		cv.put("sleepType", sleepData.getSleepType());
		cv.put("sleepTag", sleepData.getSleepTag());
		cv.put("getUpScore", sleepData.getGetUpScore());
		cv.put("deepScore", sleepData.getDeepScore());
		cv.put("sleepEfficiencyScore", sleepData.getSleepEfficiencyScore());
		cv.put("fallAsleepScore", sleepData.getFallAsleepScore());
		cv.put("sleepTimeScore", sleepData.getSleepTimeScore());
		cv.put("exitSleepScore", sleepData.getExitSleepScore());
		cv.put("exitSleepMode", sleepData.getExitSleepMode());
		cv.put("deepAndLightMode", sleepData.getDeepAndLightMode());
		cv.put("getUpDuration", sleepData.getGetUpDuration());
		cv.put("otherDuration", sleepData.getOtherDuration());
		cv.put("firstDeepDuration", sleepData.getFirstDeepDuration());
		cv.put("getUpToDeepAvg", sleepData.getGetUpToDeepAvg());
		cv.put("onePointDuration", sleepData.getOnePointDuration());
		cv.put("accurateType", sleepData.getAccurateType());
		cv.put("insomniaTag", sleepData.getInsomniaTag());
		cv.put("insomniaScore", sleepData.getInsomniaScore());
		cv.put("insomniaTimes", sleepData.getInsomniaTimes());
		cv.put("insomniaLength", sleepData.getInsomniaLength());
		cv.put("startInsomniaTime", sleepData.getStartInsomniaTime());
		cv.put("stopInsomniaTime", sleepData.getStopInsomniaTime());
		cv.put("insomniaDuration", sleepData.getInsomniaDuration());
		db.insert("sleepData", null, cv);
		close();
	}
	/**
	 * Applies the same delete-then-insert step as saveOrUpdate2 to each record of the list in
	 * order, with one database call and one close for the whole batch and no transaction, and logs
	 * each record before writing it. Because each delete removes rows ending after the new start,
	 * a later record in the list can remove a row inserted earlier in the same loop if both share
	 * a day and the earlier row ends after the later one starts.
	 */
	public void saveOrUpdate3(List<Sleep> sleepDatas) {
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		for (Sleep sleepData :sleepDatas){
			Logger.d(context,"HomeFragment","SleepData="+sleepData.toString());
			String getDate = sleepData.getDate();
			TimeData sleepDown = sleepData.getSleepDown();
			String startDate = TimeData.getTwoStr(sleepDown.year)+"-"+
					TimeData.getTwoStr(sleepDown.month)+"-"+
					TimeData.getTwoStr(sleepDown.day)+" "+
					TimeData.getTwoStr(sleepDown.hour)+":"+
					TimeData.getTwoStr(sleepDown.minute);
			long timeforsq = DateUtil.getTime(startDate);

			// 先删除跟范围的
			String sql = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
			db.execSQL(sql, new Object[]{getUserID(), DateUtil.getDate(getDate), timeforsq});
			ContentValues cv = new ContentValues();
			cv.put("userID", getUserID());
			cv.put("date", DateUtil.getDate(getDate));
			cv.put("cali_flag", sleepData.getCali_flag());
			cv.put("sleepQulity", sleepData.getSleepQulity());
			cv.put("wakeCount", sleepData.getWakeCount());
			cv.put("deepSleepTime", sleepData.getDeepSleepTime());
			cv.put("lowSleepTime", sleepData.getLowSleepTime());
			cv.put("allSleepTime", sleepData.getAllSleepTime());
			cv.put("sleepLine", sleepData.getSleepLine());
			cv.put("sleepDown", timeforsq);

			TimeData sleepUp = sleepData.getSleepUp();
			String endDate = TimeData.getTwoStr(sleepUp.year)+"-"+
					TimeData.getTwoStr(sleepUp.month)+"-"+
					TimeData.getTwoStr(sleepUp.day)+" "+
					TimeData.getTwoStr(sleepUp.hour)+":"+
					TimeData.getTwoStr(sleepUp.minute);
			long endTime = DateUtil.getTime(endDate);
			cv.put("sleepUp", endTime);
			cv.put("uploaded", 0);
			cv.put("oneSleLine", sleepData.getOneSleLine());
			cv.put("span", sleepData.getSpan());
			cv.put("sleepType", sleepData.getSleepType());
			cv.put("sleepTag", sleepData.getSleepTag());
			cv.put("getUpScore", sleepData.getGetUpScore());
			cv.put("deepScore", sleepData.getDeepScore());
			cv.put("sleepEfficiencyScore", sleepData.getSleepEfficiencyScore());
			cv.put("fallAsleepScore", sleepData.getFallAsleepScore());
			cv.put("sleepTimeScore", sleepData.getSleepTimeScore());
			cv.put("exitSleepScore", sleepData.getExitSleepScore());
			cv.put("exitSleepMode", sleepData.getExitSleepMode());
			cv.put("deepAndLightMode", sleepData.getDeepAndLightMode());
			cv.put("getUpDuration", sleepData.getGetUpDuration());
			cv.put("otherDuration", sleepData.getOtherDuration());
			cv.put("firstDeepDuration", sleepData.getFirstDeepDuration());
			cv.put("getUpToDeepAvg", sleepData.getGetUpToDeepAvg());
			cv.put("onePointDuration", sleepData.getOnePointDuration());
			cv.put("accurateType", sleepData.getAccurateType());
			cv.put("insomniaTag", sleepData.getInsomniaTag());
			cv.put("insomniaScore", sleepData.getInsomniaScore());
			cv.put("insomniaTimes", sleepData.getInsomniaTimes());
			cv.put("insomniaLength", sleepData.getInsomniaLength());
			cv.put("startInsomniaTime", sleepData.getStartInsomniaTime());
			cv.put("stopInsomniaTime", sleepData.getStopInsomniaTime());
			cv.put("insomniaDuration", sleepData.getInsomniaDuration());
			db.insert("sleepData", null, cv);
		}
		close();
	}

	/**
	 * Overwrites every row of the current user on the bean's date with the bean's values; when a
	 * day holds several sessions, all of them receive the same values, sleepDown and sleepUp
	 * included. The userID and date columns are left as they were, since they are not in the
	 * values.
	 */
	public void update(SleepDataBean SleepDataBean){
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("cali_flag", SleepDataBean.getCali_flag());
		cv.put("sleepQulity", SleepDataBean.getSleepQulity());
		cv.put("wakeCount", SleepDataBean.getWakeCount());
		cv.put("deepSleepTime", SleepDataBean.getDeepSleepTime());
		cv.put("lowSleepTime", SleepDataBean.getLowSleepTime());
		cv.put("allSleepTime", SleepDataBean.getAllSleepTime());
		cv.put("sleepLine", SleepDataBean.getSleepLine());
		cv.put("sleepDown", SleepDataBean.getSleepDown());
		cv.put("sleepUp", SleepDataBean.getSleepUp());
		cv.put("uploaded", SleepDataBean.getUploaded());
		cv.put("oneSleLine", SleepDataBean.getOneSleLine());
		cv.put("span", SleepDataBean.getSpan());
		cv.put("sleepType", SleepDataBean.getSleepType());
		cv.put("sleepTag", SleepDataBean.getSleepTag());
		cv.put("getUpScore", SleepDataBean.getGetUpScore());
		cv.put("deepScore", SleepDataBean.getDeepScore());
		cv.put("sleepEfficiencyScore", SleepDataBean.getSleepEfficiencyScore());
		cv.put("fallAsleepScore", SleepDataBean.getFallAsleepScore());
		cv.put("sleepTimeScore", SleepDataBean.getSleepTimeScore());
		cv.put("exitSleepScore", SleepDataBean.getExitSleepScore());
		cv.put("exitSleepMode", SleepDataBean.getExitSleepMode());
		cv.put("deepAndLightMode", SleepDataBean.getDeepAndLightMode());
		cv.put("getUpDuration", SleepDataBean.getGetUpDuration());
		cv.put("otherDuration", SleepDataBean.getOtherDuration());
		cv.put("firstDeepDuration", SleepDataBean.getFirstDeepDuration());
		cv.put("getUpToDeepAvg", SleepDataBean.getGetUpToDeepAvg());
		cv.put("onePointDuration", SleepDataBean.getOnePointDuration());
		cv.put("accurateType", SleepDataBean.getAccurateType());
		cv.put("insomniaTag", SleepDataBean.getInsomniaTag());
		cv.put("insomniaScore", SleepDataBean.getInsomniaScore());
		cv.put("insomniaTimes", SleepDataBean.getInsomniaTimes());
		cv.put("insomniaLength", SleepDataBean.getInsomniaLength());
		cv.put("startInsomniaTime", SleepDataBean.getStartInsomniaTime());
		cv.put("stopInsomniaTime", SleepDataBean.getStopInsomniaTime());
		cv.put("insomniaDuration", SleepDataBean.getInsomniaDuration());
		db.update("sleepData", cv, "userID=? and date=?",
				new String[]{getUserID(), SleepDataBean.getDate() + ""});
	}
	
	/**
	 * Returns every row of the current user, ordered by day and then by start time within the day.
	 */
	public List<SleepDataBean> queryAll(){
		List<SleepDataBean> sleepDataBeans = new ArrayList<SleepDataBean>();
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query("sleepData", new String[] {"_id",
						"userID",
						"date",
						"cali_flag",
						"sleepQulity",
						"wakeCount",
						"deepSleepTime",
						"lowSleepTime",
						"allSleepTime",
						"sleepLine",
						"sleepDown",
						"sleepUp",
						"uploaded",
						"oneSleLine",
						"span",
						"sleepType",
						"sleepTag",
						"getUpScore",
						"deepScore",
						"sleepEfficiencyScore",
						"fallAsleepScore",
						"sleepTimeScore",
						"exitSleepScore",
						"exitSleepMode",
						"deepAndLightMode",
						"getUpDuration",
						"otherDuration",
						"firstDeepDuration",
						"getUpToDeepAvg",
						"onePointDuration",
                        "accurateType",
                        "insomniaTag",
                        "insomniaScore",
                        "insomniaTimes",
                        "insomniaLength",
                        "startInsomniaTime",
                        "stopInsomniaTime",
                        "insomniaDuration"},
				"userID=?",
				new String[]{getUserID()}, null, null,
				"date,sleepDown");
		while(cursor.moveToNext()){
			SleepDataBean sleepData = new SleepDataBean();
			setModel(cursor, sleepData);
			sleepDataBeans.add(sleepData);
		}
		cursor.close();
		close();
		return sleepDataBeans;
	}

	/**
	 * Returns the current user's rows still marked uploaded 0 whose sleepUp lies in the range; SQL
	 * BETWEEN includes both bounds, so a session ending exactly at endTime is returned. Rows from
	 * save2 have uploaded 1 and are never included.
	 */
	public List<SleepDataBean> queryNeedUpload(long startTime, long endTime){
		List<SleepDataBean> sleepDataBeans = new ArrayList<SleepDataBean>();
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query("sleepData", new String[] {"_id",
						"userID",
						"date",
						"cali_flag",
						"sleepQulity",
						"wakeCount",
						"deepSleepTime",
						"lowSleepTime",
						"allSleepTime",
						"sleepLine",
						"sleepDown",
						"sleepUp",
						"uploaded",
						"oneSleLine",
						"span",
						"sleepType",
						"sleepTag",
						"getUpScore",
						"deepScore",
						"sleepEfficiencyScore",
						"fallAsleepScore",
						"sleepTimeScore",
						"exitSleepScore",
						"exitSleepMode",
						"deepAndLightMode",
						"getUpDuration",
						"otherDuration",
						"firstDeepDuration",
						"getUpToDeepAvg",
						"onePointDuration",
						"accurateType",
						"insomniaTag",
						"insomniaScore",
						"insomniaTimes",
						"insomniaLength",
						"startInsomniaTime",
						"stopInsomniaTime",
						"insomniaDuration"},
				"userID=? and sleepUp between ? and ? and uploaded=? ",
				new String[]{getUserID(), startTime + "",
						endTime + "", 0 + ""},
				null, null,
				"date,sleepDown");
		while(cursor.moveToNext()){
			SleepDataBean sleepData = new SleepDataBean();
			setModel(cursor, sleepData);
			sleepDataBeans.add(sleepData);
		}
		cursor.close();
		close();
		return sleepDataBeans;
	}

	/**
	 * Returns the current user's rows whose date lies between begin and end, both included,
	 * ordered by day and then start time.
	 */
	public List<SleepDataBean> queryBetweenDate(long begin,long end){
		List<SleepDataBean> SleepDataBeans = new ArrayList<SleepDataBean>();
		db = SleepDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query("sleepData", new String[] {"_id",
						"userID",
						"date",
						"cali_flag",
						"sleepQulity",
						"wakeCount",
						"deepSleepTime",
						"lowSleepTime",
						"allSleepTime",
						"sleepLine",
						"sleepDown",
						"sleepUp",
						"uploaded",
						"oneSleLine",
						"span",
						"sleepType",
						"sleepTag",
						"getUpScore",
						"deepScore",
						"sleepEfficiencyScore",
						"fallAsleepScore",
						"sleepTimeScore",
						"exitSleepScore",
						"exitSleepMode",
						"deepAndLightMode",
						"getUpDuration",
						"otherDuration",
						"firstDeepDuration",
						"getUpToDeepAvg",
						"onePointDuration",
						"accurateType",
						"insomniaTag",
						"insomniaScore",
						"insomniaTimes",
						"insomniaLength",
						"startInsomniaTime",
						"stopInsomniaTime",
						"insomniaDuration"},
				"userID=? and date between ? and ?",
				new String[]{getUserID(),begin + "",end + ""},
				null, null,   "date,sleepDown");
		while(cursor.moveToNext()){
			SleepDataBean sleepDataBean = new SleepDataBean();
			setModel(cursor, sleepDataBean);
			SleepDataBeans.add(sleepDataBean);
		}
		cursor.close();
		close();
		return SleepDataBeans;
	}

	/**
	 * Removes every session of the current user on that day.
	 */
	public void delete(long date){
		db = SleepDaoManager.getInstance(helper).getWritableDatabase();
		db.delete("sleepData", "userID=? and date=?", new String[]{getUserID(), date + ""});
		close();
	}

	/**
	 * Removes only the session whose date and exact sleepDown match; this is the key saveOrUpdate
	 * checks with checkExist.
	 */
	public void delete(long date, long startTime){
		db = SleepDaoManager.getInstance(helper).getWritableDatabase();
		db.delete("sleepData", "userID=? and date=? and sleepDown=?",
				new String[]{getUserID(), date + "", startTime + ""});

		close();
	}
	
	/**
	 * Both bounds are inclusive, as in queryBetweenDate, so the two methods select the same set of
	 * rows.
	 */
	public void deleteBetweenDate(long begin,long end){
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
		db.delete("sleepData", "userID=? and date >= ? and date <= ?",
				new String[]{getUserID(), begin + "", end + ""});
        close();
	}
	
	/**
	 * Deletes only the current user's rows; rows of other users stay in the table.
	 */
	public void deleteAll(){
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
		db.delete("sleepData", "userID=?", new String[]{getUserID()});
        close();
	}
	
	/**
	 * Every public method that ends with a call here releases the database through the same
	 * SleepDaoManager instance it got it from.
	 */
	private void close(){
		SleepDaoManager.getInstance(helper).closeDatabase();
	}
	
	/**
	 * Read on each call rather than cached, so a change of user between calls is picked up by the
	 * next query or write.
	 */
	private String getUserID(){
		return UserManager.getInstance(context).getUserID();
	}


}
