/*
 * Draws a row of dots for the pages of a ViewPager and a rounded bar over the active one.
 * setViewPager reads the page count and position and registers this view as the pager's
 * page-change listener. The three callbacks update curPos, snapPos, offset and snapStatus and
 * invalidate, and onDraw lays out the dots from the measured size. While a drag is in progress the
 * bar is drawn at snapPos shifted by the scroll fraction, otherwise at curPos. Each callback is
 * passed on to the optional listener from setListener, since the pager's own listener slot is
 * taken by this view.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private Paint bgPaint;
    private Paint indPaint;
    private int bgColor;
    private int ftColor;

    private float width;
    private float height;
    private float radius;
    private float itemPadding;
    private float posWidth;

    private int count;
    private int curPos;
    /**
     * Fraction of the way from page snapPos to the next, as reported by onPageScrolled; it scales
     * the bar's shift during a drag.
     */
    private float offset;
    /**
     * Left page of the current scroll position, used in place of curPos while snapStatus is true.
     */
    private int snapPos;
    private boolean snapStatus; //滑动状态

    private ViewPager.OnPageChangeListener listener;

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setBgColor(int bgColor){
        this.bgColor = bgColor;
        bgPaint.setColor(this.bgColor);
        invalidate();
    }

    public void setFtColor(int ftColor){
        this.ftColor = ftColor;
        indPaint.setColor(this.ftColor);
        invalidate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The adapter must be set on the pager before this call, because the dot count is read
        // from it once here and later adapter changes are not picked up.
        this.count = this.viewPager.getAdapter().getCount();
        this.curPos = this.viewPager.getCurrentItem();
        this.snapPos = this.viewPager.getCurrentItem();

        // setOnPageChangeListener replaces any listener already set on the pager, so other code
        // that needs page events should register through setListener.
        this.viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs){
        // 获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        bgColor = ta.getColor(R.styleable.ViewPagerIndicator_bgColor, getResources().getColor(R.color.nor_cl_sport_ind_bg));
        ftColor = ta.getColor(R.styleable.ViewPagerIndicator_ftColor, getResources().getColor(R.color.nor_cl_sport_ind_point));
        ta.recycle();

        radius = ScreenUtil.dip2px(context, 02.4f);
        itemPadding = ScreenUtil.dip2px(context, 15.5f);
        posWidth = ScreenUtil.dip2px(context, 11f);
        // 圆形Paint
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(this.bgColor);
        // 圆角矩形Paint
        indPaint = new Paint();
        indPaint.setAntiAlias(true);
        indPaint.setStyle(Paint.Style.FILL);
        indPaint.setColor(this.ftColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int)width, (int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(viewPager == null){
            return;
        }

        // 圆形绘制开始位置
        float cx = width / 2 - ((count * 2 * (radius + itemPadding)) / 2) + itemPadding + radius;
        float cy = height / 2;
        for(int i = 0; i < count; i++){
            canvas.drawCircle(cx + (i + 1) * (radius + itemPadding), cy, radius, bgPaint);
        }

        if(snapStatus){
            // The bar moves by the scroll fraction times the dot spacing, so at offset 0.5 it sits
            // halfway between dot snapPos and the next.
            float curOffSet = offset * (radius + itemPadding);
            if(curPos < count) {
                // The bar is posWidth wide and 2 * radius tall, centred on the dot's x, with
                // corners rounded by radius.
                RectF rectf = new RectF(cx + (snapPos + 1) * (radius + itemPadding) - posWidth / 2 + curOffSet,
                        cy - radius,
                        cx + (snapPos + 1) * (radius + itemPadding) + posWidth / 2 + curOffSet,
                        cy + radius);
                canvas.drawRoundRect(rectf, radius, radius, indPaint);
            }
        }else{
            if(curPos < count) {
                RectF rectf = new RectF(cx + (curPos + 1) * (radius + itemPadding) - posWidth / 2,
                        cy - radius,
                        cx + (curPos + 1) * (radius + itemPadding) + posWidth / 2,
                        cy + radius);
                canvas.drawRoundRect(rectf, radius, radius, indPaint);
            }
        }
    }

    // ViewPager.OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        snapPos = position;
        offset = positionOffset;
        invalidate();

        if(listener != null){
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag a selection does not move the resting position, so the bar keeps following
        // snapPos; once the drag ends it is drawn at curPos.
        if(!snapStatus) {
            curPos = position;
            snapPos = position;
            invalidate();
        }

        if(listener != null){
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1 and 2 are ViewPager's dragging and settling states; only dragging makes the bar follow
        // the scroll, while settling and idle draw it at curPos.
        if(state == 1) {
            snapStatus = true;
        }else if(state == 2) {
            snapStatus = false;
        }else{
            snapStatus = false;
        }
        if(listener != null){
            listener.onPageScrollStateChanged(state);
        }
    }
}
