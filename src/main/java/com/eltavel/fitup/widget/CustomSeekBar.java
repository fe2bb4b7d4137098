/*
 * Draws a horizontal slider as a two-colour line with a bitmap thumb and keeps an integer position
 * cur between 0 and total. onMeasure stores the width and the vertical centre. onDraw works out
 * itemWidth, the pixels per unit of progress, from the width, the end padding and total.
 * onTouchEvent reuses that itemWidth to turn a touch x back into a position, so it depends on at
 * least one draw having run first.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

public class CustomSeekBar extends View {

    private Paint paint1,paint2;
    /**
     * cur must stay in 0..total and both setCur and onTouchEvent enforce that; step only rounds
     * positions picked by touch, never values set through setCur.
     */
    private int total = 100,cur = 0,step = 1,bgColor,ftColor;
    private Bitmap thumb;
    private Paint thumbPaint;
    private float width;
    private float centerY;
    private CustomProgressListener listener;
    /**
     * Set in onDraw and read in onTouchEvent; it stays 0 until the first draw.
     */
    private float itemWidth;
    private float padding;

    public CustomSeekBar(Context context) {
        super(context);
        init(context,null);
    }

    public CustomSeekBar(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CustomSeekBar(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public void setListener(CustomProgressListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.CustomSeekBar);
        bgColor = ta.getColor(R.styleable.CustomSeekBar_bgColor,getResources().getColor(R.color.nor_cl_setting_light_bg));
        ftColor = ta.getColor(R.styleable.CustomSeekBar_ftColor,getResources().getColor(R.color.nor_cl_setting_light_ft));
        ta.recycle();
        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(ScreenUtil.dip2px(context,2));
        paint1.setColor(ftColor);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(ScreenUtil.dip2px(context,2));
        paint2.setColor(bgColor);

        thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_device_lightj_handle);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);

        // Integer division before the float store, so a 41px-high thumb gives a padding of 20; the
        // track runs from padding to width - padding.
        padding = thumb.getHeight()/2;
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

    /**
     * Values outside 0..total are dropped without notice, and the check uses the current total, so
     * when both change, call setTotal first.
     */
    public void setCur(int cur) {
        if (cur < 0 || cur >total){
            return;
        }
        this.cur = cur;
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

    public void setStep(int step) {
        this.step = step;
        invalidate();
    }

    public void release(){
        listener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 300, padding 20, total 100 gives itemWidth 2.6, so cur 50 splits the two
        // colours at x = 20 + 130 = 150.
        itemWidth = (width - padding*2)/total;
        canvas.drawLine(padding,centerY,padding + cur*itemWidth,centerY,paint1);
        canvas.drawLine(padding + cur*itemWidth,centerY,width - padding,centerY,paint2);
        // The thumb's left edge sits at cur*itemWidth, so when the bitmap is as wide as it is tall
        // its centre lands on the colour split, since padding is half its height.
        canvas.drawBitmap(thumb,cur*itemWidth,centerY - (thumb.getHeight()/2f),thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        centerY = height/2f;
        setMeasuredDimension((int)width,height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = event.getX();
        if (x < padding){
            x = padding;
        }else if (x > width - padding){
            x = width - padding;
        }

        // Example with padding 20 and itemWidth 2.6: a touch at x = 160 gives (140/2.6) = 53.8,
        // truncated to 53, and step 5 rounds it down to 50.
        int index = (int)((x - padding)/itemWidth);
        index = index/step*step;
        Logger.d(getContext(),"LightTimeActivity","CustomSeekBar index=" + index + "\ttotal=" + total);
        if (index<0 || index > total){
            return true;
        }

        cur = index;
        invalidate();
        // Fires for every action except ACTION_MOVE, for example on press and on release, so a
        // drag redraws continuously but reports the position only then.
        if (event.getAction() != MotionEvent.ACTION_MOVE && listener != null){
            listener.onProgressChanged(cur);
        }
        return true;
    }

    public interface CustomProgressListener{
        void onProgressChanged(int progress);
    }
}
