/*
 * Draws a route as a 10px stroked polyline through the given points, with a start bitmap at the
 * first point and an end bitmap at the last. Every point is shifted 200dp upward before drawing,
 * and setPoints replaces the list and redraws.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

public class TrailPathView extends View {

    private Paint linePaint;

    private Paint markPaint;

    private List<Point> points;

    private Bitmap begin;

    private Bitmap end;

    private float width;

    private float height;

    private final Context context;

    public TrailPathView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrailPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrailPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Both marker bitmaps are decoded once here and reused on every draw.
     */
    private void init() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(10);
        linePaint.setColor(Color.parseColor("#4fe0c7"));

        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        begin = BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_begin_1);
        end = BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_over_1);

    }

    public void setPoints(List<Point> points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size straight from the measure specs, so an at-most spec yields its full upper
        // bound.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty list draws nothing; a single point draws no visible line but still
        // places both markers on it.
        if (points == null || points.size() == 0) {
            return;
        }

        Path linePath = new Path();
        // Every y coordinate, line and markers alike, is lifted by this offset; if dip2px gives
        // 400px, a point at y = 500px is drawn at y = 100px.
        int offset = ScreenUtil.dip2px(context, 200);//200dp
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                linePath.moveTo(point.x / 1.0f, (point.y / 1.0f) - offset);
            } else {
                linePath.lineTo(point.x / 1.0f, (point.y / 1.0f) - offset);
            }
        }
        canvas.drawPath(linePath, linePaint);
        // Markers are centred horizontally on the point, with their bottom edge resting on it.
        canvas.drawBitmap(begin, (points.get(0).x / 1.0f) - begin.getWidth() / 2f, (points.get(0).y / 1.0f) - offset - begin.getHeight(), markPaint);
        canvas.drawBitmap(end, (points.get(points.size() - 1).x / 1.0f) - end.getWidth() / 2f, (points.get(points.size() - 1).y / 1.0f) - offset - end.getHeight(), markPaint);
    }
}
