/*
 * Draws a horizontal seek bar for an ECG recording: a line split at the thumb into a foreground
 * part and a background part, plus a rounded thumb labelled with the current and total time in
 * seconds at 250 units per second. setTotal and setCur set the range and position, and onMeasure
 * stores the width and the vertical centre. onDraw derives the per-unit step from these, and
 * onTouchEvent maps a touch x back to a position using the step from the last draw. Touches notify
 * the listener on press and release but not during a drag.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class EcgSeekBar extends View {


    private int bgColor;
    private int ftColor;
    private int thumbBgColor;
    private Context context;

    public interface CustomProgressListener {
        void onProgressChanged(int progress);
    }
    private CustomProgressListener listener;

    public void setListener(CustomProgressListener listener) {
        this.listener = listener;
    }

    public EcgSeekBar(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public EcgSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public EcgSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        paint2.setColor(bgColor);
        invalidate();
    }

    public void setFtColor(int ftColor) {
        this.ftColor = ftColor;
        paint1.setColor(ftColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbPaint.setColor(thumbBgColor);
        invalidate();
    }

    private void init(Context ctx, AttributeSet attrs) {
        // 获取自定义属性
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        bgColor = ta.getColor(R.styleable.CustomSeekBar_bgColor,
                getResources().getColor(R.color.nor_cl_setting_light_bg));
        ftColor = ta.getColor(R.styleable.CustomSeekBar_ftColor,
                getResources().getColor(R.color.nor_cl_setting_light_ft));
        thumbBgColor = ta.getColor(R.styleable.CustomSeekBar_thumbBgColor,
                getResources().getColor(R.color.nor_cl_ecg_thumb_bg));
        ta.recycle();

        // These defaults hold until setTotal and setCur are called.
        total = 100;
        cur = 0;

        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(ScreenUtil.dip2px(ctx, 2));
        paint1.setColor(ftColor);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(ScreenUtil.dip2px(ctx, 2));
        paint2.setColor(bgColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextSize(ScreenUtil.sp2px(ctx, 7.5f));
        thumbPaint.setColor(thumbBgColor);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setTextSize(ScreenUtil.sp2px(ctx, 7.5f));
        thumbTextPaint.setColor(getResources().getColor(R.color.nor_cl_ecg_thumb_text));

        radius = ScreenUtil.dip2px(ctx, 9.6f);
        thumbWidth = ScreenUtil.dip2px(ctx, 48f);
        thumbHeight = ScreenUtil.dip2px(ctx, 19.6f);
        // Half the thumb width is reserved at each end, so the thumb, centred on the position,
        // stays inside the view.
        padding = thumbWidth / 2f;
    }

    public void setTotal(int total) {
        // Negative totals are ignored, and no redraw is requested, so a new total shows at the
        // next draw.
        if (total >= 0) {
            this.total = total;
        }
    }

    public void setCur(int cur) {
        // Values outside 0..total are dropped without notice.
        if (cur >= 0 && cur <= total) {
            this.cur = cur;
            invalidate();
        }
    }

    private Paint paint1;//发光
    private Paint paint2;//背景
    private Paint thumbPaint;//标识点
    private Paint thumbTextPaint;//标识点文字
    private int total;
    private int cur;
    private float width;
    private float radius;
    private float padding;// thumb半径
    private float thumbWidth;
    private float thumbHeight;
    private float centerY;//Y轴中点
    private float itemWidth;//单位长度


    public void release() {
        // Drops the listener, so no further progress callbacks are made.
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //进度条
        itemWidth = (width - padding * 2) / total;
        canvas.drawLine(0, centerY, padding + cur * itemWidth, centerY, paint1);
        canvas.drawLine(padding + cur * itemWidth, centerY, width, centerY, paint2);

        //绘制拖动点
        RectF oval = new RectF(cur * itemWidth, centerY - thumbHeight / 2f, cur * itemWidth + padding * 2, centerY + thumbHeight / 2f);
        canvas.drawRoundRect(oval, radius, radius, thumbPaint);
        //绘制拖动点文字
        int s = cur / 250;
        s = (cur % 250) > 0 ? s + 1 : s;
        int secs = total / 250;
        secs = (total % 250) > 0 ? secs + 1 : secs;
        String text = s + "s" + "/" + secs + "s";
        // The text is centred horizontally on the thumb, with its baseline 2 dp below the centre
        // line.
        canvas.drawText(text, padding + cur * itemWidth - thumbTextPaint.measureText(text) / 2f,
                centerY + ScreenUtil.dip2px(context, 2f), thumbTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        centerY = height / 2;
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a scrolling parent from taking over the gesture while the thumb is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        // Clamps x to the track so the value stays in 0..total. For example, width 360 px, padding
        // 60 px and total 240 give itemWidth 1, and x 180 gives (180 - 60) / 1 = 120.
        x = x < padding ? padding : x > width - padding ? width - padding : x;
        int value = (int) ((x - padding) / itemWidth);
        if (value >= 0 && value <= total) {
            cur = value;
            invalidate();

            // Any action other than a move, such as press or release, notifies the listener; move
            // events only redraw.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                if (listener != null) {
                    listener.onProgressChanged(cur);
                }
            }
        }
        return true;
    }
}
