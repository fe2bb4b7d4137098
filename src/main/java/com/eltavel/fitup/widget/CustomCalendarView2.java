/*
 * Draws a Sunday-first month calendar and handles taps on it: the top row shows the year and
 * month, a left column shows week numbers, and each day cell gets its number, an optional outline
 * ring, a filled circle when selected, and for days that have an entry in the data map either a
 * red dot (when the store queried for the current data tag holds records that day) or a progress
 * arc (sleep, steps or calories against a target). set() must run to change the month, because it
 * recomputes the grid, size and header text that onMeasure and onDraw read. setHasData supplies
 * the map and mode, and a lifted tap inside the grid changes the selected day, notifies the
 * listener and redraws.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FontUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CustomCalendarView2 extends View{

	private String tag = "CustomCalendarView2";
	
	private final Context context; //上下文
	private int selectColor; //选中日期的背景颜色
	private int weekDayColor; //周几颜色
	private int weekNumColor; //周数颜色
	private int pastDayColor;//过去的天数颜色
	private int dayColor; //日期颜色
	private int dayColor2; //日期颜色
	private int pointColor; //进度圆环颜色
	private int pointColor2; //进度圆环颜色2
	private int pointColor3; //卡路里进度圆环颜色2
	private int pointColor_2; //卡路里进度圆环颜色
	private int pointColor2_2; //进度圆环颜色2
	private int pointColor3_2; //卡路里进度圆环颜色2
	private int driverColor; //分隔线颜色
	private boolean stepFlag = true;//步数标识
	private String dataTag = "";//数据标识类型
	
	/**
	 * Year, 0-based month as used by Calendar (0 is January), and selected day of the month;
	 * onDraw and onTouchEvent read these, and the grid metrics below are only recomputed from them
	 * in set() and init().
	 */
	private int year = 2017; //当前年份
	private int month = 0; //当前月份
	private int day = 1; //当前日期
	
	
	private float width; //控件总宽度
	private float height; //控件总高度
	private float leftWeekWidth; //左侧周数宽度
	private float rightWidth; //右侧空余宽度
	private float itemHeight; //item行高
	private float itemWidth; //item列宽
	private float progressRadius; //日期进度半径
	private float progressRadius2; //数据进度半径
	private float selectRadius; //选中半径
	
	/**
	 * Number of grid rows the month needs; the view height is one header row plus this many rows
	 * of itemHeight.
	 */
	private int weekCount = 6; //总周数
	private Calendar cal; //日历
	private int dayCount; //所选年份月份的天数
	/**
	 * WEEK_OF_YEAR of the 1st, counted with Sunday as the first day of the week; week labels add
	 * the row index to it.
	 */
	private int firstWeekNum; //第一周的周数
	/**
	 * Calendar.DAY_OF_WEEK of the 1st, 1 for Sunday through 7 for Saturday; it shifts every grid
	 * index to a day number.
	 */
	private int firstWeek; //第一天的周
	private String yearMonth = "2017.01"; //顶部年月日
	
	private Paint weekDayPaint; //周几paint
	private Paint weekNumPaint; //周数paint
	private Paint dayPaint; //日期paint
	private Paint selectedPaint; //选中日子背景paint
	private Paint linePaint; //线条paint
	private Paint pointPaint; //进度paint
	private Paint pointPaint2; //进度paint2
	private Paint pointPaint3; //红点
	private CustomCalendarTouchListener listener; //日期点击事件
	
	/**
	 * Keyed by "yyyy-MM-dd" text, month and day zero-padded, as built in onDraw; a day gets a dot
	 * or arc only when its key is present.
	 */
	private Map<String, HomePagerBean> hasDataList;
	
	/**
	 * Each store is created on the first draw that needs it and reused on later draws.
	 */
	private HrvDao hrvDao; //hrv
	private SleepDataDao sleepDao; //sleep
	private BloodPressureDao bpDao; //bp
	private HeartRateDao rateDao;//rate
	private EcgDao ecgDao;//ecg
	private Spo2Dao spo2Dao;//spo2
	private TemperatureDao tempDao;//temp
	private BloodSugarDao gluDao;//glu
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public CustomCalendarView2(Context context) {
		super(context);
		this.context = context;
		init(context,null);
	}

	public CustomCalendarView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context,attrs);
	}

	public CustomCalendarView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context,attrs);
	}
	
	//设置选中的颜色
	public void setSelectColor(int color){
		this.selectColor = color;
		selectedPaint.setColor(color);
		invalidate();
	}
	
	//设置周几颜色
	public void setWeekDayColor(int color){
		this.weekDayColor = color;
		weekDayPaint.setColor(color);
		invalidate();
	}
	
	//设置周数颜色
	public void setWeekNumColor(int color){
		this.weekNumColor = color;
		invalidate();
	}
	
	public void setPastDayColor(int color){
		this.pastDayColor = color;
		invalidate();
	}
	
	//设置日期颜色
	public void setDayColor(int color){
		this.dayColor = color;
		dayPaint.setColor(color);
		invalidate();
	}
	
	public void setDayColor2(int color){
		this.dayColor2 = color;
		invalidate();
	}
	
	//设置分隔线颜色
	public void setDriverColor(int color){
		this.driverColor = color;
		linePaint.setColor(color);
		invalidate();
	}
	
	//设置步数外环颜色
	public void setPointColor(int color){
		this.pointColor = color;
		invalidate();
	}
	
	//设置卡路里外环颜色
	public void setPointColor_2(int color){
		this.pointColor_2 = color;
		invalidate();
	}
	
	public void setPointColor2_2(int pointColor2_2) {
		this.pointColor2_2 = pointColor2_2;
		invalidate();
	}

	public void setPointColor3_2(int pointColor3_2) {
		this.pointColor3_2 = pointColor3_2;
		invalidate();
	}

	//设置步数进度颜色
	public void setPointColor2(int color){
		this.pointColor2 = color;
		invalidate();
	}
	
	//设置卡路里进度颜色
	public void setPointColor3(int color){
		this.pointColor3 = color;
		invalidate();
	}
	
	//获取当前年份
	public int getYear(){
		return year;
	}
	
	//设置当前年份
	public void setYear(int year){
		// Only stores the value; the grid, height and header text change only through set(), and
		// nothing is redrawn here. The same holds for setMonth and setDay.
		this.year = year;
	}

	//获取当前月份
	public int getMonth(){
		return month;
	}
	
	//设置当前月份
	public void setMonth(int month){
		this.month = month;
	}
	
	//获取当前日期
	public int getDay() {
		return day;
	}
	
	//设置当前日期
	public void setDay(int day) {
		this.day = day;
	}
	
	
	//设置监听器
	public void setListener(CustomCalendarTouchListener listener){
		this.listener = listener;
	}
	
	/**
	 * Recomputes everything that depends on the month, so it is the call to use when showing
	 * another month or restoring a selection.
	 */
	public void set(int year, int month ,int day){
		this.year = year;
		this.month = month;
		this.day = day;
				
		//初始化calendar
		cal = Calendar.getInstance();
		// Clearing drops the current time of day and any leftover fields, so the calendar holds
		// exactly midnight on the 1st of the given month.
		cal.clear();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(year,month,1);
		cal.set(Calendar.DAY_OF_MONTH,1);
		
		//获取本月天数
		dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		//得出第一周的周数
		cal.set(Calendar.DAY_OF_MONTH,1);
		firstWeekNum = cal.get(Calendar.WEEK_OF_YEAR);
	
		//得到第一天的周
		firstWeek = cal.get(Calendar.DAY_OF_WEEK);
		
		// Index of the last day in a grid whose first cell is 1; rounding up over 7 gives the
		// rows. Example: a month starting on Wednesday (4) with 31 days gives 34, 34 / 7 is 4 with
		// remainder 6, so 5 rows.
		int tmp = firstWeek + dayCount -1;
		weekCount = tmp / 7;
		if (tmp % 7 != 0) {
			weekCount += 1;
		}
		// One extra row is added for the year-month header.
		height = (weekCount + 1) * itemHeight;
		// Sets the size directly so the new row count shows before the next measure pass, and the
		// layout requested below gives the view that height; width is 0 until onMeasure has run once.
		setMeasuredDimension((int)width, (int)height);
		
		yearMonth = DateUtil.formatYM(cal.getTimeInMillis());
		
		// Layout is requested because the row count and thus the height can differ from the
		// previous month.
		requestLayout();
		invalidate();
	}
	
	/**
	 * Does not redraw; the map and mode appear on the next draw, such as the one set() triggers.
	 * dataTag selects the per-day marker in onDraw, and stepFlag chooses step or calorie colors
	 * and values.
	 */
	public void setHasData(Map<String, HomePagerBean> hasDataList,boolean stepFlag,String dataTag){
		this.hasDataList= hasDataList;
		this.stepFlag = stepFlag;
		this.dataTag = dataTag;
	}
	
	
	/**
	 * Reads colors from layout attributes with resource defaults, converts dp and sp sizes to
	 * pixels, builds the paints, and computes the grid for the field defaults so that onMeasure
	 * has a height before set() is ever called.
	 */
	private void init(Context context,AttributeSet attrs){
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.CustomCalendarView);
		//加载布局属性
		weekDayColor = array.getColor(R.styleable.CustomCalendarView_weekDayTextColor,getResources().getColor(R.color.nor_cl_calendar_week_day));//周几颜色
		weekNumColor = array.getColor(R.styleable.CustomCalendarView_weekNumTextColor,getResources().getColor(R.color.nor_cl_calendar_week_num));//周数颜色
		pastDayColor = array.getColor(R.styleable.CustomCalendarView_pastDayTextColor,getResources().getColor(R.color.nor_cl_calendar_past_day));//过去的天数颜色
		dayColor = array.getColor(R.styleable.CustomCalendarView_dayTextColor,getResources().getColor(R.color.nor_cl_calendar_day1));//日期颜色
		dayColor2 = array.getColor(R.styleable.CustomCalendarView_dayTextColor2,getResources().getColor(R.color.nor_cl_calendar_day2));//日期颜色2
		pointColor = array.getColor(R.styleable.CustomCalendarView_pointColor1,getResources().getColor(R.color.nor_cl_calendar_point1));//外环进度颜色
		pointColor2 = array.getColor(R.styleable.CustomCalendarView_pointColor2,getResources().getColor(R.color.nor_cl_calendar_point2));//外环进度颜色2
		pointColor3 = array.getColor(R.styleable.CustomCalendarView_pointColor3,getResources().getColor(R.color.nor_cl_calendar_point2));//卡路里外环进度颜色2
		pointColor_2 = array.getColor(R.styleable.CustomCalendarView_pointColor1_2,getResources().getColor(R.color.nor_cl_calendar_point1));//卡路里外环颜色
		pointColor2_2 = array.getColor(R.styleable.CustomCalendarView_pointColor2_2,getResources().getColor(R.color.nor_cl_calendar_point2));//外环进度颜色2
		pointColor3_2 = array.getColor(R.styleable.CustomCalendarView_pointColor3_2,getResources().getColor(R.color.nor_cl_calendar_point2));//卡路里外环进度颜色2
		driverColor = array.getColor(R.styleable.CustomCalendarView_driverColor,getResources().getColor(R.color.nor_di_setting));//分隔线颜色
		selectColor = array.getColor(R.styleable.CustomCalendarView_selectColor,getResources().getColor(R.color.nor_cl_calendar_select));//选中日期的背景颜色
		array.recycle();
		
		// The left column holds week numbers and the right margin stays empty; the seven day
		// columns share what remains of the width.
		leftWeekWidth = ScreenUtil.dip2px(context, 25.3f);
		rightWidth = ScreenUtil.dip2px(context, 10.0f);
		itemHeight = ScreenUtil.dip2px(context, 55.0f);
		progressRadius = ScreenUtil.dip2px(context, 13.3f);
		progressRadius2 = ScreenUtil.dip2px(context, 13.3f);
		selectRadius = ScreenUtil.dip2px(context, 10.0f);
		
		weekDayPaint = new Paint();
		weekDayPaint.setAntiAlias(true);
		weekDayPaint.setColor(weekDayColor);
		weekDayPaint.setTextSize(ScreenUtil.sp2px(context, 17.3f));
		
		dayPaint = new Paint();
		dayPaint.setAntiAlias(true);
		dayPaint.setColor(dayColor);
		dayPaint.setTextSize(ScreenUtil.sp2px(context, 14.6f));
		
		weekNumPaint = new Paint();
		weekNumPaint.setAntiAlias(true);
		weekNumPaint.setColor(weekNumColor);
		weekNumPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(driverColor);
		// The divider stroke width is read as a raw float resource and then treated as dp.
		TypedValue typedValue = new TypedValue();
		getResources().getValue(R.dimen.height_driver, typedValue, true);
		linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));
		
		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(selectColor);//选中日期的背景颜色
		
		pointPaint = new Paint();
		pointPaint.setAntiAlias(true);
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setStrokeWidth(ScreenUtil.dip2px(context, 4.6f));
		
		pointPaint2 = new Paint();
		pointPaint2.setAntiAlias(true);
		pointPaint2.setStyle(Paint.Style.STROKE);
		pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 5.0f));
		pointPaint2.setStrokeJoin(Paint.Join.ROUND);
		pointPaint2.setStrokeCap(Paint.Cap.ROUND);
		
		pointPaint3 = new Paint();
		pointPaint3.setAntiAlias(true);
		pointPaint3.setStyle(Paint.Style.FILL);
		pointPaint3.setColor(Color.parseColor("#ff2828"));

		cal = Calendar.getInstance();
		cal.clear();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.set(year,month,1);
		cal.set(Calendar.DAY_OF_MONTH,1);
		
		//获取本月天数
		dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		//得出第一周的周数
		cal.set(Calendar.DAY_OF_MONTH,1);
		firstWeekNum = cal.get(Calendar.WEEK_OF_YEAR);
		
		//得到第一天的周
		firstWeek = cal.get(Calendar.DAY_OF_WEEK);
		
		// Same row count rule as in set().
		int tmp = firstWeek + dayCount -1;
		weekCount = tmp / 7;
		if (tmp % 7 != 0) {
			weekCount += 1;
		}
	}
	
	/**
	 * Width is taken from the spec size whatever the mode, and height is always the header plus
	 * weekCount rows, so the parent cannot shrink it; itemWidth is refreshed here, and touch
	 * mapping and drawing depend on it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int)(width = MeasureSpec.getSize(widthMeasureSpec)), 
				(int)(height = (weekCount + 1) * itemHeight));
		//计算item列宽
		itemWidth = (width - leftWeekWidth - rightWidth) / 7;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//顶部年月
		canvas.drawText(yearMonth,
				leftWeekWidth - ScreenUtil.dip2px(context, 6.0f), 
				itemHeight * 1/2 + ScreenUtil.dip2px(context, 5.0f),
				weekDayPaint);
		
		// Week labels run from firstWeekNum upward, one per row, baselined just below each row's
		// top edge.
		for (int i = 0; i < weekCount; i++) {
			//绘制周数
			String text = (firstWeekNum + i) + "";
			
			canvas.drawText(text,
					leftWeekWidth - ScreenUtil.dip2px(context, 6.0f), 
					(i + 1) * itemHeight + ScreenUtil.dip2px(context, 5.0f),
					weekNumPaint);
		}
		//绘制日期
		for (int i = 1; i < 7 * 6 + 1; i++) {
			
		//对齐到本月1号对应的星期
		if (i >= firstWeek && i < firstWeek + dayCount) {
			
			// Grid index i counts cells from 1 with Sunday as column 1; days fill i from firstWeek
			// onward, so theDay is i shifted back by firstWeek.
			int theDay = i - firstWeek + 1;
			String text = theDay + "";
			
			//计算日期所在的行列位置（第0行为顶部年月）
			int row = i / 7;
			// i % 7 is 1..6 for Sunday through Friday and 0 for Saturday, whose index is a
			// multiple of 7 and so already lands in the same i / 7 row as the preceding days of
			// its week. Example: firstWeek 4, day 1 is i 4, col 4, centered at leftWeekWidth + 3.5
			// columns in row 1; day 4 is i 7, col 0, centered at 6.5 columns, also in row 1.
			int col = i % 7;
			float left = 0;
			float top = 0;
			// For Sunday to Friday row is bumped past the header row after top is computed, so top
			// ends up at the middle of the cell's band; Saturday takes the same middle from its
			// unbumped row.
			if (col != 0) {
				left = leftWeekWidth + (col - 1/2f) * itemWidth - FontUtil.getFontlength(dayPaint, text)/2f;
				top = (row + 3/2f) * itemHeight;
				row += 1;
			}else{
				left = leftWeekWidth + 6.5f * itemWidth  - FontUtil.getFontlength(dayPaint, text)/2f;
				top = (row + 1/2f) * itemHeight;
			}
			
			//选中日期画背景
			if ((i - firstWeek + 1) == day) {
				canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2f,
						row * itemHeight + ScreenUtil.dip2px(context, 1.0f), 
						selectRadius,
						selectedPaint);
				// dayPaint is shared by every cell, so both branches set its color before each
				// number is drawn; the selected day's number gets dayColor2 over the filled
				// circle, all others dayColor.
				dayPaint.setColor(dayColor2);//日期 
			}else {
				dayPaint.setColor(dayColor);//日期 
			}
			
			//日期
			canvas.drawText(text, 
					left, 
					row * itemHeight + ScreenUtil.dip2px(context, 6.0f), 
					dayPaint);
			
			// The outline ring color follows the step or calorie mode.
			if (stepFlag) {
				pointPaint.setColor(pointColor);//步数
			}
			else {
				pointPaint.setColor(pointColor_2);//卡路里
			}
			
			//没有选项或者选项为睡眠时显示外环线
			if (TextUtils.isEmpty(dataTag)||dataTag.equals("sleepData")) {
				// The plain outline ring is drawn only with no data tag or in sleep mode; other
				// tags show dots instead of rings.
				canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2f,
						top,
						progressRadius,
						pointPaint);
			}
						
			if (hasDataList != null) {
				// Builds the map key with month + 1 because month is 0-based, padding month and
				// day to two digits. Example: year 2017, month 0, day 5 gives "2017-01-05"; month
				// 9 gives "-10-".
				String dateStr = year+"";
				if (month>8) {
					if (theDay>9) {
						dateStr += "-"+(month+1)+"-"+theDay;
					}
					else {
						dateStr += "-"+(month+1)+"-0"+theDay;
					}
				}
				else {
					if (theDay>9) {
						dateStr += "-0"+(month+1)+"-"+theDay;
					}
					else {
						dateStr += "-0"+(month+1)+"-0"+theDay;
					}
				}
				HomePagerBean bean = hasDataList.get(dateStr);
				if (bean != null) {//dateStr高亮
					// Square of side twice progressRadius2 centered on the ring center, used as
					// the bounds of the progress arc.
					RectF rectf = new RectF();
					rectf.left = left + FontUtil.getFontlength(dayPaint, text)/2f - progressRadius2;
					rectf.right = left + FontUtil.getFontlength(dayPaint, text)/2f + progressRadius2;
					rectf.top = top - progressRadius2;
					rectf.bottom = top + progressRadius2;
					
					// Each dot branch asks its store whether the day has records and draws a small
					// red dot 5 pixels above the ring center, half the ring radius wide; the map
					// entry alone does not decide this.
					if (dataTag.equals("bpData")) {//血压数据
						if (bpDao == null) 
							bpDao = new BloodPressureDao(context);
						long sTime = DateUtil.getDate(dateStr);
						// Window from the day's start to 23:59 of that day, 23 h 59 min later
						// (86,340,000 ms).
						long eTime = sTime + 23*60*60*1000 + 59*60*1000;
						List<BloodPressureBean> list = bpDao.queryBetweenTime(sTime, eTime);
						if (list != null && list.size()>0) {
							canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2,
									top - 0.1f*5*10,
									progressRadius2/2, pointPaint3);
						}
					}
					else if (dataTag.equals("rateData")) {//心率
						if (rateDao == null) 
							rateDao = new HeartRateDao(context);
						long date = DateUtil.getDate(dateStr);
						List<HeartRateBean> list = rateDao.queryByDate(date);
						if (list != null && list.size()>0) {
							canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2,
									top - 0.1f*5*10,
									progressRadius2/2, pointPaint3);
						}
					}
					else if (dataTag.equals("ecgData")) {//ecg
						if (ecgDao == null) 
							ecgDao = new EcgDao(context);
						List<EcgData> list = ecgDao.query(dateStr);
						if (list != null && list.size()>0) {
							canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2,
									top - 0.1f*5*10,
									progressRadius2/2, pointPaint3);
						}
					}
					else if (dataTag.equals("hrvData")) {//hrv
						if (hrvDao == null) 
							hrvDao = new HrvDao(context);
						float hrv = hrvDao.queryAvgHrv(dateStr);
						if (hrv > 0) {
							canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2,
									top - 0.1f*5*10,
									progressRadius2/2, pointPaint3);
						}
					}
					else if (dataTag.equals("sleepData")) {//sleepData
						if (sleepDao == null) 
							sleepDao = new SleepDataDao(context);
						long date = DateUtil.getDate(dateStr);
						sleepDao.queryByDate(date);
						
						// Sleep arc sweeps hour / target * 360 degrees, capped at a full circle.
						// The target defaults to 5 hours and is replaced by the logged-in user's
						// target, or by the visitor's target when no user info exists. Example: 6
						// hours against an 8-hour target sweeps 270 degrees.
						float hour = bean.getSleepHour();
						int th = 5;
						UserInfoResultBean uir = ((MyApplication)context.getApplicationContext()).getUirb();
						if (uir!=null) {
							UserInfo userInfo = uir.getUserinfo();
							if (userInfo!=null) {
								th = userInfo.getTargetSleepPeriod();
							}
						}
						else {//游客
							VisitInfoResultBean vir = UserManager.getInstance(context).getVirb();
							if (vir!=null) {
								UserInfo userInfo = vir.getVisitInfo();
								if (userInfo!=null) {
									th = userInfo.getTargetSleepPeriod();
								}
							}
						}			
						float sleepValue = 0;
						// A zero or negative hour count or target leaves the sweep at 0, which
						// also avoids dividing by zero.
						if (hour>0 && th>0) {
							sleepValue = hour/th*360;
						}
						
						if (sleepValue>360) {//睡眠超过目标时长
							sleepValue = 360;
						}	
						if (stepFlag) {
							// Vertical gradient from y 0 down to a distance equal to the view's
							// width, mirrored beyond it, so the arc color depends on where the
							// cell sits in the view. A new shader is set for each cell drawn.
							pointPaint2.setShader(new LinearGradient(
									0, 0, 0, getMeasuredWidth(),//x0,y0表示渐变起点；x1,y1表示渐变终点
									new int[]{ pointColor2, pointColor2_2},
									null, Shader.TileMode.MIRROR));//TileMode：基于平铺模式，
						}
						else {
							pointPaint2.setShader(new LinearGradient(
									0, 0, 0, getMeasuredWidth(),//x0,y0表示渐变起点；x1,y1表示渐变终点
									new int[]{ pointColor3, pointColor3_2},
									null, Shader.TileMode.MIRROR));//TileMode：基于平铺模式，
						}
						// Arcs start at -90 degrees, the top of the ring, and run clockwise.
						canvas.drawArc(rectf, -90, sleepValue, false,
								pointPaint2);
					}
					else if (dataTag.equals("spo2Data")) {//spo2
						if (spo2Dao == null) 
							spo2Dao = new Spo2Dao(context);
						long sTime = DateUtil.getDate(dateStr);
						long eTime = sTime + 23*60*60*1000 + 59*60*1000;
						// Uses the same 23 h 59 min window as the blood pressure branch, and a dot
						// is drawn only when the statistics report a maximum above 0.
						Spo2StatisticsBean spo2Bean = spo2Dao.queryStatistics3(sTime, eTime);
						if (spo2Bean != null && spo2Bean.getMaxValue() >0) {
							canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2,
									top - 0.1f*5*10,
									progressRadius2/2, pointPaint3);
						}
					}
					else if (dataTag.equals("tempData")) {//temp
						if (tempDao == null) 
							tempDao = new TemperatureDao(context);
						long date = DateUtil.getDate(dateStr);
						List<TemperatureBean> list = tempDao.queryByDate(date);
						if (list != null && list.size()>0) {
							canvas.drawCircle(left + FontUtil.getFontlength(dayPaint, text)/2,
									top - 0.1f*5*10,
									progressRadius2/2, pointPaint3);
						}
					}
					else if (dataTag.equals("gluData")) {//glu
						if (gluDao == null) 
							gluDao = new BloodSugarDao(context);
						long date = DateUtil.getDate(dateStr);
						List<Float> list = gluDao.queryGlus(date);
						if (list != null && list.size()>0) {
							canvas.drawCircle(left+ FontUtil.getFontlength(dayPaint, text)/2,
									top - 0.1f*5*10,
									progressRadius2/2, pointPaint3);
						}
					}
					else {
						// Any other tag, including none, draws the step or calorie arc.
						// Non-positive targets fall back to 10000 steps or 1000 kcal. Example:
						// 7500 steps against the default target sweeps 7500 / 10000 * 360 = 270
						// degrees.
						float tsValue = bean.getTarget();//target step
						float tkValue = bean.getTargetKcal();//target calorie
						if (tsValue<=0) {
							tsValue = 10000;
						}
						if (tkValue<=0) {
							tkValue = 1000;//Kcal
						}
						float stepOrKcal = 0;
						if (stepFlag) {
							stepOrKcal = bean.getStep();
							stepOrKcal = stepOrKcal/tsValue*360;
						}
						else {//卡路里
							stepOrKcal = bean.getKcal();
							stepOrKcal = stepOrKcal/tkValue*360;
						}
						
						// Values past the target are capped at a full circle.
						if (stepOrKcal>360) {
							stepOrKcal = 360;
						}

						if (stepFlag) {
							pointPaint2.setShader(new LinearGradient(
									0, 0, 0, getMeasuredWidth(),//x0,y0表示渐变起点；x1,y1表示渐变终点
									new int[]{ pointColor2, pointColor2_2},
									null, Shader.TileMode.MIRROR));//TileMode：基于平铺模式，
						}
						else {
							pointPaint2.setShader(new LinearGradient(
									0, 0, 0, getMeasuredWidth(),//x0,y0表示渐变起点；x1,y1表示渐变终点
									new int[]{ pointColor3, pointColor3_2},
									null, Shader.TileMode.MIRROR));//TileMode：基于平铺模式，
						}
						canvas.drawArc(rectf, -90, stepOrKcal, false,pointPaint2);
					}
				}
			}
		}
	}
	}

	/**
	 * Selection is handled on finger lift only; the event is always consumed, since a view that
	 * does not claim ACTION_DOWN is not sent the later ACTION_UP.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			// Row 0 is the header; columns are counted from the left edge of the day grid by
			// truncation.
			int row = (int)(y / itemHeight);
			int col =(int)((x - leftWeekWidth) / itemWidth);
			
			if (row > 0) {
				// Converts row and column to grid index (row - 1) * 7 + col + 1, then to a day the
				// same way onDraw does. Example: firstWeek 4, a tap in row 1, column 3 (Wednesday)
				// gives 0 + 3 + 2 - 4 = 1.
				int theDay = (row - 1) * 7 + col + 2 - firstWeek;
				
				//当前选中
				if (theDay > 0 && theDay <= dayCount && day != theDay) {
					// Taps on empty leading or trailing cells, or on the day already selected,
					// change nothing and do not notify the listener.
					day = theDay;
					
					if (listener != null) {
						listener.onDateSelected(year, month, theDay);
					}
					
					invalidate();
				}
			}
		}
		return true;
	}

}
