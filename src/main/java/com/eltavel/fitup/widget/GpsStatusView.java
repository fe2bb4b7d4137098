/*
 * Draws a fixed-size GPS signal indicator: the label "GPS" followed by four dots in a row, with
 * the number of dots filled in the foreground colour set by level. Colours come from the
 * MapGpsStatusView styleable attributes in init, or from the app's colour resources when an
 * attribute is absent. onMeasure fixes the size and sets the geometry fields that onDraw reads.
 * The public setters change a colour or the level and call invalidate so the next draw shows it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class GpsStatusView extends View {
    /**
     * rightPadding, width, centY and radius are assigned only in onMeasure, so onDraw relies on a
     * measure pass having run first.
     */
    private float rightPadding;
    private Paint textPaint;
    /**
     * pointPaint1 paints the filled (foreground) dots and pointPaint2 the unfilled (background)
     * ones.
     */
    private Paint pointPaint1, pointPaint2;
    private float width;
    private float centY;
    /**
     * Kept in the range 0 to 4 by setLevel; it counts how many of the four dots are drawn with the
     * foreground paint.
     */
    private int level = 0;
    private float radius;
    private int textColor;
    private int pointBgColor;
    private int pointFtColor;

    private final Context context;

    public GpsStatusView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public GpsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public GpsStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);

    }

    /**
     * onDraw reads only the Paint objects, so each colour setter updates the paint as well as the
     * field before redrawing.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setPointBgColor(int pointBgColor) {
        this.pointBgColor = pointBgColor;
        pointPaint2.setColor(pointBgColor);
        invalidate();
    }

    public void setPointFtColor(int pointFtColor) {
        this.pointFtColor = pointFtColor;
        pointPaint1.setColor(pointFtColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapGpsStatusView);
        textColor = typedArray.getColor(R.styleable.MapGpsStatusView_textColor, getResources().getColor(R.color.nor_cl_run_gps_text));
        pointBgColor = typedArray.getColor(R.styleable.MapGpsStatusView_pointBgColor, getResources().getColor(R.color.nor_cl_run_gps_point_bg));
        pointFtColor = typedArray.getColor(R.styleable.MapGpsStatusView_pointFtColor, getResources().getColor(R.color.nor_cl_run_gps_point_ft));
        typedArray.recycle();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 12.5f));

        pointPaint1 = new Paint();
        pointPaint1.setAntiAlias(true);
        pointPaint1.setColor(pointFtColor);
        pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointBgColor);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 1));
    }

    public int getLevel() {
        return level;
    }

    /**
     * Out-of-range values are clamped rather than rejected: setLevel(7) stores 4 and setLevel(-2)
     * stores 0.
     */
    public void setLevel(int level) {
        if (level < 0) {
            this.level = 0;
        } else if (level > 4) {
            this.level = 4;
        } else {
            this.level = level;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size passed in by the parent is overridden straight away, so the view always
        // measures to ScreenUtil.dip2px(context, 60) by ScreenUtil.dip2px(context, 20), whatever
        // the layout asks for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = ScreenUtil.dip2px(context, 60);
        float height = ScreenUtil.dip2px(context, 20);
        setMeasuredDimension((int) width, (int) height);
        rightPadding = ScreenUtil.dip2px(context, 6);
        // The dots and the text baseline are laid out around this vertical midpoint.
        centY = height / 2;
        radius = ScreenUtil.dip2px(context, 2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Level n fills the n leftmost dots and leaves the rest in the background paint; for level
        // 2 the two dots farthest from the right edge (multipliers 2 and 3) use pointPaint1 and
        // the two nearest use pointPaint2.
        if (level == 0) {
            // Dot k (k = 0 to 3) is centred at width - rightPadding - k *
            // ScreenUtil.dip2px(context, 6.3f), so k = 0 is the rightmost dot and the row grows
            // leftward.
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint2);
        } else if (level == 1) {
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        } else if (level == 2) {
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        } else if (level == 3) {
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint2);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        } else if (level == 4) {
            canvas.drawCircle(width - rightPadding, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f), centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 2, centY, radius, pointPaint1);
            canvas.drawCircle(width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 3, centY, radius, pointPaint1);
        }

        // The text ends at four dot spacings from the first dot, one spacing left of the leftmost
        // dot's centre, and its baseline sits ScreenUtil.dip2px(context, 4) below centY so the
        // glyphs sit roughly level with the dots.
        canvas.drawText("GPS", width - rightPadding - ScreenUtil.dip2px(context, 6.3f) * 4 -
                textPaint.measureText("GPS"), centY + ScreenUtil.dip2px(context, 4), textPaint);
    }


}
