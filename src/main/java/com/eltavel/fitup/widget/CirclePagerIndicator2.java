/*
 * Draws page-indicator dots for a ViewPager: one dim dot per page plus a solid dot for the current
 * one, with both colors parsed from literal strings rather than resources. setViewPager must run
 * before any drawing, because it captures the page count and start page and installs this view as
 * the pager's listener. Scroll callbacks feed snapPos and offset so the solid dot tracks the
 * finger during a drag, and selection callbacks set curPos for the resting position. Every
 * callback is passed on to the listener from setListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.utils.ScreenUtil;

public class CirclePagerIndicator2 extends View implements ViewPager.OnPageChangeListener {
    private final Context context;
    private float width;
    private float height;
    private float radius;
    private float itemPadding;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int curPos;
    private int snapPos;
    private int count;
    /**
     * Set only while a drag is in progress; it chooses between the sliding position and the
     * resting position in onDraw.
     */
    private boolean snapStatus;
    private float offset;

    private Paint bgPaint;
    private Paint indPaint;

    public CirclePagerIndicator2(Context context) {
        super(context);
        this.context=  context;
        init();
    }

    public CirclePagerIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=  context;
        init();
    }

    public CirclePagerIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=  context;
        init();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Page count is captured once; adding pages later leaves the row unchanged until this is
        // called again.
        this.count  = viewPager.getAdapter().getCount();
        curPos = this.viewPager.getCurrentItem();
        snapPos = this.viewPager.getCurrentItem();
        // The pager holds one listener through this setter, so any earlier one is dropped; use
        // setListener to keep receiving events.
        this.viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public ViewPager.OnPageChangeListener getListener() {
        return listener;
    }

    public void setListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void init() {
        radius  = ScreenUtil.dip2px(context,5);   // 点半径
        itemPadding  = ScreenUtil.dip2px(context,5.2f); //点间距
        bgPaint  = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#4dffffff"));

        indPaint  = new Paint();
        indPaint.setAntiAlias(true);
        indPaint.setStyle(Paint.Style.FILL);
        indPaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as-is, so the dots are laid out centered in whatever size the
        // parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width,(int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(viewPager == null) {
            return;
        }
        // Row width is count slots of 2*(radius+itemPadding); e.g. count 4 with radius+itemPadding
        // 8 spans 64, so in a width of 100 the first center is at 18+8 = 26.
        float start = (width  - 2*count*(radius +itemPadding))/2;
        float y = height/2;
        for(int i=0;i<count;i++) {
            float x = start + (2*i+1)*(radius+itemPadding);
            canvas.drawCircle(x,y,radius,bgPaint);   //画未选中的点
        }
        if(snapStatus) {
            // Two of these make one slot width, so offset 1.0 moves the dot exactly onto the next
            // page's center.
            float offset = this.offset*(radius + itemPadding);
            float x = 0;
            if(curPos < count) {
                x = start + (2*snapPos+1)*(radius+itemPadding) + offset*2 ;
                canvas.drawCircle(x,y,radius,indPaint);  //画选中的点
            }
        } else {
            if(curPos < count) {
                float x = start + (2*curPos+1)*(radius+itemPadding);  //画点的横坐标
                canvas.drawCircle(x,y,radius,indPaint);   //画选中的点
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        snapPos = position;    // 滚动点的位置
        offset =positionOffset;
        invalidate();
        if(listener != null) {
            listener.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag the dot keeps following onPageScrolled; a selection reported then is not
        // written to curPos.
        if(!snapStatus) {
            curPos = position;
            snapPos = position;
            invalidate();
        }
        if(listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only dragging enables sliding; once the pager settles or is idle, the dot is drawn at
        // curPos.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            //开始滑动
            snapStatus  =  true;
        } else if(state == ViewPager.SCROLL_STATE_SETTLING) {
            //松手回弹
            snapStatus = false;
        } else {
            //空闲
            snapStatus = false;
        }
        if(listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
