/*
 * Plots a day of temperature readings as dots on a 24-hour chart split into 48 half-hour slots.
 * setData supplies the TempStatisticsBean list with the value range and unit flag. onMeasure sizes
 * each slot so the 48 slots fill the width, and both onMeasure and setData derive itemHeight, the
 * pixels per degree. onDraw draws the hour axis and then one dot per reading in the slot of its
 * item's time, coloured by a 37.2 threshold, with getPoint mapping a slot and value to canvas
 * coordinates. A null or empty list shows a centred empty-state message instead of dots.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

public class TempPreviewView extends View {
    private String tag = "TempPreviewView";
    private Paint textPaint;
    private Paint linePaint;
    private Paint hrvPaint,emptyPaint;
    private final Context context;
    private float height;
    private float width;
    private int textColor;
    private int lineColor;
    private int valueColor;
    private int thumbBgColor;
    private int emptyColor,valueColor2;
    private float itemPadding;
    private float itemWidth;
    private float leftPadding;
    private float bottomHeight;
    private int valueRadius;
    private List<TempStatisticsBean> hrvs;
    /**
     * -1 matches no list index, so no touch line is drawn while it holds that value.
     */
    private int touchPos = -1;
    private Paint thumbBgPaint;
    private float topHeight;
    /**
     * max starts at 45 and min at 0 until setData replaces them.
     */
    private float max=45;
    private float min=0;
    private float itemHeight;
    private boolean mertric;

    public TempPreviewView(Context context) {
        this(context, null);
    }

    public TempPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * The view keeps the caller's list rather than a copy, so changes to it appear on the next
     * redraw. max must exceed min for a positive, finite itemHeight.
     */
    public void setData(List<TempStatisticsBean> list,float max,float min,boolean mertric) {
        hrvs = list;
        this.max=max;
        this.min=min;
        this.mertric=mertric;
        itemHeight=(height-topHeight-bottomHeight)/(this.max-this.min);
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }
    public void setValueColor(int color) {
        this.valueColor = color;
        hrvPaint.setColor(color);
        invalidate();
    }

    public void setThumbBgColor(int color) {
        this.thumbBgColor = color;
        thumbBgPaint.setColor(color);
        invalidate();
    }

    public void setEmptyColor(int color) {
        this.emptyColor = color;
        emptyPaint.setColor(color);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours come from the HrvTouchView styleable; valueColor and valueColor2 share one
        // default, so both dot colours match unless set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HrvTouchView);
        textColor = typedArray.getColor(R.styleable.HrvTouchView_textColor, getResources().getColor(R.color.nor_cl_hrv_touch_text));
        lineColor = typedArray.getColor(R.styleable.HrvTouchView_lineColor, getResources().getColor(R.color.nor_cl_hrv_touch_line));
        valueColor = typedArray.getColor(R.styleable.HrvTouchView_valueColor, getResources().getColor(R.color.nor_cl_hrv_touch_value));
        valueColor2 = typedArray.getColor(R.styleable.HrvTouchView_valueColor2, getResources().getColor(R.color.nor_cl_hrv_touch_value));
        thumbBgColor = typedArray.getColor(R.styleable.HrvTouchView_thumbBgColor, getResources().getColor(R.color.nor_cl_hrv_touch_thumb_bg));
        emptyColor = typedArray.getColor(R.styleable.HrvTouchView_emptyColor, getResources().getColor(R.color.nor_cl_hrv_touch_empty));
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 5);
        // The bottom margin holds the hour labels; readings are plotted between topHeight and
        // height - bottomHeight.
        bottomHeight = ScreenUtil.dip2px(context, 20);
        itemWidth = ScreenUtil.dip2px(context, 8);
        leftPadding = ScreenUtil.dip2px(context, 2);
        itemPadding = ScreenUtil.dip2px(context, 4);
        valueRadius = ScreenUtil.dip2px(context, 3.5f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue lineHrvHeight = new TypedValue();
        getResources().getValue(R.dimen.height_driver, lineHrvHeight, true);
        // The height_driver dimension is read as a float and treated as dp for the stroke width.
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, lineHrvHeight.getFloat()));

        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        emptyPaint= new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        TypedValue HrvTouchWidth = new TypedValue();
        getResources().getValue(R.dimen.hrv_day_buoys_width, HrvTouchWidth, true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width, (int) height);
        // Each slot is itemWidth plus itemPadding on both sides, and 48 slots span the width
        // inside leftPadding. This replaces the value set in init. Example: width 500 px,
        // leftPadding 2 px and itemWidth 8 px give (496 / 48 - 8) / 2 ≈ 1.17 px.
        itemPadding = ((width - leftPadding * 2) / 48 - itemWidth) / 2;

        // Computed at measure time and again in setData, so a new range updates the scale.
        itemHeight=(height-topHeight-bottomHeight)/(max-min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //bottom axis: dots at both ends, hour labels every four hours
        for (int i = 0; i < 24; i++) {
            // Only hours 0 and 23 get end dots, inset by leftPadding + itemPadding from each edge.
            // The other hours divisible by four get labels.
            if (i == 0)
                canvas.drawCircle(leftPadding + itemPadding, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            else if (i == 23)
                canvas.drawCircle(width - leftPadding - itemPadding, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            else if (i % 4 == 0) {
                String txt;
                // Hours below ten are zero-padded, giving 04:00 and 08:00, then 12:00, 16:00 and
                // 20:00.
                if (i < 10) {
                    txt = "0" + i + ":00";
                } else {
                    txt = i + ":00";
                }
                // Hour i begins at slot i * 2, so the label is centred on that slot's centre; for
                // example, 08:00 sits on slot 16.
                canvas.drawText(txt, leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i * 2 - textPaint.measureText(txt) / 2, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        if (hrvs != null && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                TempStatisticsBean item = hrvs.get(i);
                //one dot per reading, in the half-hour slot of the item's time
                Date date = new Date();
                date.setTime(item.getTime());
                // Date's getHours and getMinutes read the time in the default time zone, and
                // minutes integer-divide by 30 to pick the half-hour. Example: 13:45 gives 13 * 2
                // + 1 = 27.
                int pos = date.getHours()*2+date.getMinutes()/30;
                for (Float hrv : item.getTemps()) {
                    // hrvPaint is shared, so its colour is set again for each dot; readings above
                    // 37.2 use valueColor2.
                    if(hrv>37.2f) hrvPaint.setColor(valueColor2);
                    else hrvPaint.setColor(valueColor);
                    Point point = getPoint(pos, hrv);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);
                }
                //draw the touch line
                if (i == touchPos) {
                    // The line is split in two: one segment runs from the top down to just above
                    // the item's max dot, the other from just below its min dot to the axis. This
                    // leaves a gap of valueRadius plus 1 dp around the dots.
                    canvas.drawLine(leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i, 0, leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i, topHeight + itemHeight * (max - item.getMax())-valueRadius-ScreenUtil.dip2px(context, 1), thumbBgPaint);
                    canvas.drawLine((leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i), topHeight + itemHeight * (max - item.getMin()) + valueRadius+ScreenUtil.dip2px(context, 1), leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i, height - bottomHeight, thumbBgPaint);
                }
            }
        }
	    else {
            String empty=context.getResources().getString(R.string.app_empty_temp);
            // The empty-state text is centred horizontally, with its baseline 7 dp below the
            // middle of the plot area.
            canvas.drawText(empty, width/2-emptyPaint.measureText(empty)/2, topHeight+(height-topHeight-bottomHeight)/2+ScreenUtil.dip2px(context, 7), emptyPaint);
        }

    }

    /**
     * x is the centre of slot pos, and y is measured down from topHeight as (max - value) *
     * itemHeight; both are truncated to int.
     */
    private Point getPoint(int pos, float sleepRate) {

        Point point = new Point();

        point.x = (int) (leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * pos );

        // Values above max are pinned to the top edge, and negative values are raised to 0 before
        // scaling. Example: with max 40, itemHeight 30 px and topHeight 5 px, a reading of 42
        // becomes 40 and lands at y 5.
        if (sleepRate>max) sleepRate=max;
        else if (sleepRate<0) sleepRate=0;

        point.y = (int) (topHeight + (max-sleepRate) * itemHeight);

        return point;
    }
}
