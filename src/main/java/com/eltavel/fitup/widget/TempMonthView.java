/*
 * A custom View that plots a month of temperature readings, one column per day, on a fixed
 * min-to-max vertical scale. setData supplies the per-day beans, the scale bounds and the unit
 * flag; onMeasure and setData derive the column spacing and the pixels-per-degree scale; onDraw
 * uses both to draw axis labels, each day's raw readings, a polyline of daily averages and an
 * optional detail box (the buoy) for one selected day. Touch events choose that day: a press
 * selects it, a 500 ms hold turns on drag mode, and lifting the finger hides it again.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Layout bands, top to bottom: the buoy box (buoysHeigh), a gap (topHeight), the plot, and the
 * date-label strip (bottomHeight); leftWidth on the left holds the max/min labels.
 */
public class TempMonthView extends View {
    private final Context context;
    private String beginDate="2017-08-01";
    private Paint textPaint;

    /**
     * Each color setter updates both the stored color and its Paint, then invalidates, so a change
     * shows on the next frame without re-running init.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    private int textColor;
    private Paint linePaint;

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    private int lineColor;
    private Paint valuePaint;

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    private int valueColor;
    private Paint avgPaint;

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        avgPaint.setColor(avgColor);
        invalidate();
    }

    private int avgColor;
    private Paint pointPaint;

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    private int pointColor;
    /**
     * Number of day columns; stays at 30 until setData reads the month length of the begin date.
     */
    private int defaultDays=30;
    private Paint emptyPaint;

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    private int emptyColor;
    private float topHeight;
    private float bottomHeight;

    private float leftWidth;
    private float itemWidth;
    private float itemPadding;
    private float radius;
    private float height;
    private float width;
    /**
     * One bean per day, in column order; index i is drawn in column i.
     */
    private List<TempStatisticsBean> temps;
    /**
     * Top of the vertical scale; with min it fixes both the axis labels and the pixels-per-degree
     * value in itemHeight.
     */
    private float max=45;

    /**
     * Replaces the data and the scale in one call; a null beginDate keeps the previous begin date
     * but still recomputes the day count from it.
     */
    public void setData(List<TempStatisticsBean> temps, String beginDate, float max, float min, boolean mertric) {
        this.temps = temps;
        if(beginDate != null){
            this.beginDate = beginDate;
            // The column count follows the length of the month of the begin date, so the x
            // positions change with it. itemPadding is recomputed below once the view is measured.
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        }else{
            defaultDays = DateUtil.getDayCountOfMonth(this.beginDate);
        }
        this.max = max;
        this.min = min;
        if(height > 0){
            // itemHeight and itemPadding are recomputed only once the view has been measured.
            // Before that, onMeasure computes them from the new max, min and day count.
            itemHeight = (this.height - buoysHeigh - topHeight - bottomHeight)/(max - min);
            itemPadding = (width - leftWidth - itemWidth*defaultDays)/(defaultDays * 2f);
        }
        this.mertric = mertric;
        // A selection index from the old list may not match the new one, so any open buoy is
        // closed.
        buoysIndex = -1;
        Logger.d(context,"MonthFragment","setData temps==null"+(temps==null));
        invalidate();
    }

    private float min=0;
    /**
     * Height of the buoy box band at the top; the plot starts below it, so the box never covers
     * the max line.
     */
    private float buoysHeigh;
    private Paint thumbPaint;

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    private int thumbColor;
    private Paint thumbBgPaint;

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    private float buoysWidth;
    /**
     * Column of the selected day, or -1 when no buoy is shown.
     */
    private int buoysIndex=-1;
    private int thumbBgColor;
    private boolean mertric;

    public TempMonthView(Context context) {
        this(context,null);
    }

    public TempMonthView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * init must use its parameter, because the final context field is only assigned after init
     * returns.
     */
    public TempMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
        this.context = context;
    }

    private float itemHeight;
    // set once a press has been held long enough; moving then drags the buoy
    private boolean flag;

    /**
     * Hides the buoy only when no press is active, then clears touchFlag; both callers clear
     * touchFlag first, so in practice it always hides.
     */
    private void dismissBuoys(){
        if(!touchFlag && buoysIndex != -1){
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }
    private boolean touchFlag;

    /**
     * Runs 500 ms after a press; if the finger is still down (touchFlag), drag mode starts and the
     * buoy is redrawn.
     */
    private void checkMove(){
        if(touchFlag){
            flag = true;
            invalidate();
        }
    }
    /**
     * Reads colors from the HrvWeekView styleable, falling back to color resources, converts fixed
     * sizes from dp, and builds one Paint per drawing role.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HrvWeekView);
        textColor = array.getColor(R.styleable.HrvWeekView_textColor,getResources().getColor(R.color.nor_cl_hrv_week_text));
        lineColor = array.getColor(R.styleable.HrvWeekView_lineColor, getResources().getColor(R.color.nor_cl_hrv_week_line));
        valueColor = array.getColor(R.styleable.HrvWeekView_valueColor, getResources().getColor(R.color.nor_cl_hrv_week_value));
        avgColor = array.getColor(R.styleable.HrvWeekView_avgColor, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        pointColor = array.getColor(R.styleable.HrvWeekView_pointColor, getResources().getColor(R.color.nor_cl_hrv_week_point));
        emptyColor = array.getColor(R.styleable.HrvWeekView_emptyColor, getResources().getColor(R.color.nor_cl_hrv_week_empty));
        thumbColor = array.getColor(R.styleable.HrvWeekView_thumbColor, getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        thumbBgColor = array.getColor(R.styleable.HrvWeekView_thumbBgColor, getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        array.recycle();
        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 40);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue typedValue = new TypedValue();
        // The buoy width comes from a dimen resource read as a raw float and then scaled from dp,
        // as the divider stroke width below is.
        getResources().getValue(R.dimen.hr_month_buoys_width2,typedValue,true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        itemWidth = ScreenUtil.dip2px(context, 7);
        // Half the column width, so each dot exactly fills its column's dot width.
        radius=itemWidth/2;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.4f));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue1, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue1.getFloat()));
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);
        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        // Built once and reused for every press.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are, whatever the measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Spreads defaultDays columns over the area right of leftWidth; e.g. width 400, leftWidth
        // 40, itemWidth 7, 30 days gives (400-40-210)/60 = 2.5, so each column is 7 + 2*2.5 = 12
        // px wide.
        itemPadding = (width - leftWidth - itemWidth*defaultDays)/(defaultDays * 2f);
        // Pixels per degree; e.g. plot height 200 - 34 - 5 - 20 = 141 with max 45 and min 35 gives
        // 14.1, so min lands exactly on the bottom line at height - bottomHeight.
        itemHeight = (this.height - buoysHeigh - topHeight - bottomHeight)/(max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.d(context,"MonthFragment","onDraw1 temps == null?"+(temps==null));
        // The max label sits on the line at topHeight + buoysHeigh and the min label on the line
        // at height - bottomHeight, each right-aligned 5 dp left of leftWidth; only the unit text
        // and conversion differ between branches.
        if(mertric){
            String max_tag = FloatUtil.parser1(max)+context.getString(R.string.app_temp_unit);
            canvas.drawText(max_tag,leftWidth - textPaint.measureText(max_tag)-ScreenUtil.dip2px(context,5),topHeight+buoysHeigh+ScreenUtil.dip2px(context,4),textPaint);
            canvas.drawLine(leftWidth,topHeight+buoysHeigh,width,topHeight+buoysHeigh,linePaint);
            String min_tag = FloatUtil.parser1(min)+context.getString(R.string.app_temp_unit);
            canvas.drawText(min_tag,leftWidth - textPaint.measureText(min_tag)-ScreenUtil.dip2px(context,5),height - bottomHeight+ScreenUtil.dip2px(context,4),textPaint);
            canvas.drawLine(leftWidth,height - bottomHeight,width,height - bottomHeight,linePaint);
        }else{
            String max_tag = SportMathConvetUtil.parseCentigrade2Fahrenheit(max)+context.getString(R.string.app_temp_unit2);
            canvas.drawText(max_tag,leftWidth - textPaint.measureText(max_tag)-ScreenUtil.dip2px(context,5),topHeight+buoysHeigh+ScreenUtil.dip2px(context,4),textPaint);
            canvas.drawLine(leftWidth,topHeight+buoysHeigh,width,topHeight+buoysHeigh,linePaint);
            String min_tag = SportMathConvetUtil.parseCentigrade2Fahrenheit(min)+context.getString(R.string.app_temp_unit2);
            canvas.drawText(min_tag,leftWidth - textPaint.measureText(min_tag)-ScreenUtil.dip2px(context,5),height - bottomHeight+ScreenUtil.dip2px(context,4),textPaint);
            canvas.drawLine(leftWidth,height - bottomHeight,width,height - bottomHeight,linePaint);
        }
        // Date labels: first day at the left edge, a middle day centred on column half, and the
        // last day right-aligned to the view's width.
        canvas.drawText(DateUtil.getMonthDay(beginDate,0), leftWidth, height - bottomHeight + ScreenUtil.dip2px(context,18),textPaint);
        int half = defaultDays/2;
        String helf_tag = DateUtil.getMonthDay(beginDate,half-1);
        canvas.drawText(helf_tag, leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f)*half - textPaint.measureText(helf_tag)/2f, height - ScreenUtil.dip2px(context,2),textPaint);
        String tag = DateUtil.getMonthDay(beginDate,defaultDays-1);
        canvas.drawText(tag, width - textPaint.measureText(tag), height - bottomHeight + ScreenUtil.dip2px(context,18),textPaint);
        Logger.d(context,"MonthFragment","onDraw2 temps == null?"+(this.temps==null));
        int len;
        // An empty or null list draws the placeholder text instead of any data or buoy.
        if(temps != null && temps.size() > 0){
            // Beans past the month's day count are ignored, so a longer list cannot draw outside
            // the columns.
            if(temps.size() > defaultDays){
                len = defaultDays;
            }else{
                len = temps.size();
            }
            for(int i = 0;i < len;i++){
                TempStatisticsBean bean = temps.get(i);
                float avgTemp = bean.getAvgTemp();
                // Days with avgTemp of 0 or less count as no data and are skipped here, in the
                // line below, and when selecting by touch.
                if(avgTemp > 0){
                    List<Float> tempHrvs = bean.getTemps();
                    for(float temp : tempHrvs){
                        Point point = getPoint(i,temp);
                        canvas.drawCircle(point.x,point.y,radius,valuePaint);
                    }
                }
            }
            // Joins each valid day's average to the previous valid day's, so empty days are
            // bridged by one straight segment.
            Point pre = null;
            for(int i = 0;i < len;i++){
                float avgTemp = temps.get(i).getAvgTemp();
                if(avgTemp > 0){
                    Point point = getPoint(i,avgTemp);
                    if(pre != null){
                        canvas.drawLine(point.x,point.y,pre.x,pre.y,avgPaint);
                        // The segment just drawn passes over the previous marker, so that marker
                        // is redrawn on top of it.
                        canvas.drawCircle(pre.x,pre.y,radius,avgPaint);
                        canvas.drawCircle(pre.x,pre.y,ScreenUtil.dip2px(context,2),pointPaint);
                    }
                    canvas.drawCircle(point.x,point.y,radius,avgPaint);
                    canvas.drawCircle(point.x,point.y,ScreenUtil.dip2px(context,2),pointPaint);
                    pre = point;
                }
            }
            // The bounds check guards against a selection left over from a longer list.
            if(buoysIndex != -1 && buoysIndex < temps.size()){
                TempStatisticsBean bean = temps.get(buoysIndex);
                Logger.d(context,"MonthFragment",new Gson().toJson(bean));
                float avgTemp = bean.getAvgTemp();
                // A small dot marks the average, and the two vertical lines stop radius + 1 dp
                // above and below it, leaving a gap around the marker.
                canvas.drawCircle(((int) (leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex)), (int) (buoysHeigh + topHeight + (max - avgTemp) * itemHeight), ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemPadding * 2f + itemWidth) * buoysIndex, buoysHeigh, leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex, buoysHeigh + topHeight + (max - avgTemp) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine((leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex), (buoysHeigh + topHeight + (max - avgTemp) * itemHeight + radius + ScreenUtil.dip2px(context, 1)), (leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex), height - bottomHeight, thumbBgPaint);
                // keep the buoy box inside the chart horizontally
                float startX = (leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex);
                // E.g. a first column centred at 46 px with a 180 px box would start left of
                // leftWidth, so the centre moves to leftWidth + 90.
                if(startX < leftWidth + buoysWidth/2f){
                    startX = leftWidth + buoysWidth/2f;
                }else if(startX > width - buoysWidth/2f){
                    startX = width - buoysWidth/2f;
                }
                canvas.drawRoundRect(new RectF(startX - buoysWidth/2f, 0, startX+buoysWidth/2f, buoysHeigh), ScreenUtil.dip2px(context,6.7f), ScreenUtil.dip2px(context,6.7f), thumbBgPaint);
                // The paint is shared by labels and values, so the size is set again before each
                // draw; the typeface set later stays on the paint for later frames.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(DateUtil.formatMd(bean.getTime()),startX - buoysWidth/2f + ScreenUtil.dip2px(context,10),ScreenUtil.dip2px(context,21),thumbPaint);
                canvas.drawLine(startX - buoysWidth/2f + ScreenUtil.dip2px(context,43.3f),ScreenUtil.dip2px(context,10),startX - buoysWidth/2f + ScreenUtil.dip2px(context,43.3f),ScreenUtil.dip2px(context,24),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max),startX - buoysWidth/2f + ScreenUtil.dip2px(context,53.3f),ScreenUtil.dip2px(context,12),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                // This local max (and min below) shadows the scale field; only the bean's value is
                // used from here to the end of the block.
                float max = bean.getMax();
                String temp_txt = mertric?""+max:""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(max);
                canvas.drawText(temp_txt,startX - buoysWidth/2f + ScreenUtil.dip2px(context,52.3f),ScreenUtil.dip2px(context,30),thumbPaint);
                //min
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min),startX - buoysWidth/2f + ScreenUtil.dip2px(context,101.3f),ScreenUtil.dip2px(context,12),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                float min = bean.getMin();
                temp_txt = mertric?""+min: ""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(min);
                canvas.drawText(temp_txt,startX - buoysWidth/2f + ScreenUtil.dip2px(context,100.3f),ScreenUtil.dip2px(context,30),thumbPaint);
                //avg
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_care_hrv_avg),startX - buoysWidth/2f + ScreenUtil.dip2px(context,148.3f),ScreenUtil.dip2px(context,12),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDiont_medium());
                temp_txt = mertric?""+avgTemp:""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp);
                // Measured at the large value size, before the size drops back, so the unit suffix
                // lands just right of the number.
                float drawTextLen = thumbPaint.measureText(temp_txt);
                canvas.drawText(temp_txt,startX - buoysWidth/2f + ScreenUtil.dip2px(context,148.3f),ScreenUtil.dip2px(context,30),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(mertric?context.getString(R.string.app_temp_unit):context.getString(R.string.app_temp_unit2),startX - buoysWidth/2f + drawTextLen + ScreenUtil.dip2px(context,151.3f),ScreenUtil.dip2px(context,24),thumbPaint);
            }
        }else{
            // Centred horizontally and placed about mid-height between the top gap and the date
            // strip.
            String app_unUser_txt = context.getResources().getString(R.string.app_empty_temp);
            Logger.d(context,"MonthFragment",app_unUser_txt);
            float drawLen = emptyPaint.measureText(app_unUser_txt);
            canvas.drawText(app_unUser_txt,width/2f - drawLen/2f,topHeight+(height-topHeight - bottomHeight)/2f+ScreenUtil.dip2px(context,7),emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press clamps x into the plot, selects that column when it has an average above 0, and
        // schedules the hold check; a press on the already-selected column changes nothing.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchFlag = true;
            float x = event.getX();
            if(x < leftWidth){
                x = leftWidth;
            }else if(x > width){
                x = width;
            }
            // Column index from x; with 12 px columns and leftWidth 40, x = 70 gives (70-40)/12 =
            // 2.5, truncated to column 2.
            int index = ((int) ((x-leftWidth)/(itemWidth + itemPadding * 2)));
            if(temps != null && temps.size()>0){
                if(index != buoysIndex){
                    if(index < temps.size()){
                        TempStatisticsBean bean = temps.get(index);
                        if(bean != null && bean.getAvgTemp()>0){
                            buoysIndex = index;
                            // after a short hold, switch into drag mode
                            postDelayed(runnable,500);
                        }
                    }
                }
            }
            return super.onTouchEvent(event);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            float x = event.getX();
            if(x < leftWidth){
                x = leftWidth;
            }else if(x > width){
                x = width;
            }
            int index = ((int) ((x-leftWidth)/(itemWidth + itemPadding * 2)));
            if(index != buoysIndex){
                if(flag){
                    // While dragging, the parent (for example a scroll container) must not take
                    // over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(temps != null && temps.size()>0){
                        if(index != buoysIndex){
                            if(index < temps.size()){
                                TempStatisticsBean bean = temps.get(index);
                                if(bean != null && bean.getAvgTemp()>0){
                                    buoysIndex = index;
                                    invalidate();
                                }
                            }
                        }
                    }
                }else{
                    // Moving to another column before the hold expires is treated as a scroll: the
                    // buoy closes and touchFlag is cleared, so the pending hold check does
                    // nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else{
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    return super.onTouchEvent(event);
                }
            }
            return true;
        }
        // Any other action, such as up or cancel, leaves drag mode and closes the buoy.
        getParent().requestDisallowInterceptTouchEvent(false);
        flag = false;
        touchFlag = false;
        dismissBuoys();
        return super.onTouchEvent(event);
    }

    /**
     * Maps a day column and a temperature to pixels; e.g. column 0 with 2.5 px padding sits at 40
     * + 3.5 + 2.5 = 46, and 40° on a 35–45 scale of 14.1 px/° sits at 39 + 5 * 14.1, about 109.
     */
    private Point getPoint(int i,float temp){
        Point point = new Point();
        point.x = (int) ((leftWidth + itemWidth / 2f + itemPadding) + (itemWidth + itemPadding * 2f) * i);
        // Values outside the scale are pinned to the top or bottom line rather than drawn outside
        // the plot.
        if(temp > max){
            temp = max;
        }else if(temp < min){
            temp = min;
        }
        point.y = (int) ((topHeight + buoysHeigh) + (max - temp)*itemHeight);
        return point;
    }

    private MyRunnable runnable;
    /**
     * Holds the view only weakly; if the view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<TempMonthView> reference;
        MyRunnable(TempMonthView view){
            reference = new WeakReference<>(view);
        }
        @Override
        public void run() {
            TempMonthView view = reference.get();
            if(view != null){
                view.checkMove();
            }
        }
    }
}
