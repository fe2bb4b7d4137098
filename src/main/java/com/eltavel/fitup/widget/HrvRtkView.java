/*
 * Draws the same 24-hour HRV dot chart as a static view, with no touch handling or grid lines.
 * Colours come from the HrvView styleable or from the setters. onMeasure derives the column and
 * value scale from the view size. onDraw places each value of each entry by the hour of its
 * timestamp, or shows a no-data message when the list is null or empty.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

/**
 * @Description: HRV View
 */
public class HrvRtkView extends View {
    private String tag = "HrvRtkView";
    private final Context context;
    /**
     * Entries to draw; null or empty shows the no-data text instead.
     */
    private List<HrvStatisticsBean> hrvs;
    private float width;
    private float height;
    /**
     * The plot runs from topHeight down to height - bottomHeight; bottomHeight2 sets where the
     * hour markers sit.
     */
    private float topHeight;
    private float bottomHeight;
    private float bottomHeight2;
    private int textColor;
    private Paint textPaint;
    private int valueColor;
    private Paint hrvPaint;
    private int valueRadius;
    private float itemWidth;
    private float itemHeight;
    private float leftPadding;
    /**
     * Computed only in onMeasure; init does not set it.
     */
    private float itemPadding;
    private Paint emptyPaint;
    private int emptyColor;

    public HrvRtkView(Context context) {
        this(context, null, 0);
    }

    public HrvRtkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrvRtkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setData(List<HrvStatisticsBean> hrvs) {
        this.hrvs = hrvs;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        hrvPaint.setColor(valueColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Reads three colours from the HrvView styleable, converts fixed dp and sp sizes to pixels,
     * and creates one Paint per colour.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HrvView);
        this.textColor = ta.getColor(R.styleable.HrvView_textColor, (this.getResources()).getColor(R.color.nor_cl_hrv_text));
        this.valueColor = ta.getColor(R.styleable.HrvView_valueColor, (this.getResources()).getColor(R.color.nor_cl_hrv_value));
        // The fallbacks come from the nor_cl_hrv colour resources.
        this.emptyColor = ta.getColor(R.styleable.HrvView_emptyColor, (this.getResources()).getColor(R.color.nor_cl_hrv_empty));
        ta.recycle();
        topHeight = ScreenUtil.dip2px(context, 5f);
        bottomHeight = ScreenUtil.dip2px(context, 25f);
        bottomHeight2 = ScreenUtil.dip2px(context, 20f);
        itemWidth = ScreenUtil.dip2px(context, 8f);
        leftPadding = ScreenUtil.dip2px(context, 0f);
        valueRadius = ScreenUtil.dip2px(context, 4f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the mode, so under wrap_content the view takes the
        // largest size the parent allows.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        height = heightSize;
        setMeasuredDimension(widthSize, heightSize);

        // Width is split into 21 slots with itemWidth centred in each; 1050 px and 24 px give (50
        // - 24) / 2 = 13 px.
        itemPadding = ((width - leftPadding * 2) / 21 - itemWidth) / 2;
        // Pixels per HRV unit over a 0–210 scale, so 630 px of plot gives 3 px per unit.
        itemHeight = (height - topHeight - bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // End hours 0 and 23 are marked by dots set half an item plus itemPadding in from each
        // edge; every fourth hour in between gets a zero-padded label such as 08:00.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftPadding + (itemWidth / 2 + itemPadding), height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 4f)
                        , ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            }
            if (i == 23) {
                canvas.drawCircle(width - leftPadding - (itemWidth / 2 + itemPadding), height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 4f)
                        , ScreenUtil.dip2px(context, 1.5f), textPaint);
                continue;
            } else if (i % 4 == 0) {
                String text;
                if (i < 10)
                    text = "0" + i + ":00";
                else
                    text = i + ":00";
                canvas.drawText(text, leftPadding + (itemWidth + itemPadding * 1.5f) * i - textPaint.measureText(text) / 2,
                        height - bottomHeight2 / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
            }
        }
        // The column comes from the hour of each entry's timestamp in the default time zone, and
        // each of its values becomes one dot.
        if (hrvs != null && hrvs.size() > 0) {
            for (HrvStatisticsBean hrv : hrvs) {
                Date date = new Date();
                date.setTime(hrv.getTime());
                int hour = date.getHours();
                List<Integer> value = hrv.getHrvs();
                for (int v : value) {
                    Point point = getPoint(hour, v);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);
                }
            }
        }else {
            // The message is centred horizontally and set 7 dp below the middle of the plot.
            String text = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2, topHeight + (height - topHeight - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
        }
    }

    /**
     * x steps by itemWidth + itemPadding × 1.3, so with 24 and 13 px hour 2 lands at 6 + 13 + 40.9
     * × 2 = 100.8, cast to 100. Values are pinned to 0–210, and y moves down as the value falls.
     */
    private Point getPoint(int d, int value) {
        Point point = new Point();
        point.x = (int) (leftPadding + itemWidth/4 + itemPadding + (itemWidth + itemPadding * 1.3f) * d);
        if (value > 210)
            value = 210;
        else if (value < 0)
            value = 0;
        point.y = (int) (topHeight + itemHeight * (210 - value));
        return point;
    }
}
