/*
 * Draws a row of page dots for a ViewPager, with one background dot per page and one highlighted
 * dot for the current page. Nothing is drawn until setViewPager has been called. That call reads
 * the page count and current item and makes this view the pager's page-change listener. The three
 * callbacks then update curPos, snapPos, offset and snapStatus, redraw, and forward each event to
 * the optional listener from setListener. While the user drags, the highlight slides between dots
 * with the scroll offset; otherwise it sits on the selected page.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class CirclePagerIndicator extends View implements ViewPager.OnPageChangeListener{
    private final Context context;
    private float width;
    private float height;
    private float radius;
    private float itemPadding;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int curPos;
    /**
     * Page to the left of the visible scroll position, as reported by onPageScrolled; used with
     * offset to place the highlight while dragging.
     */
    private int snapPos;
    private int count;
    /**
     * True only from SCROLL_STATE_DRAGGING until the next settling or idle state.
     */
    private boolean snapStatus;
    private float offset;

    private Paint bgPaint;
    private Paint indPaint;

    public CirclePagerIndicator(Context context) {
        super(context);
        this.context=  context;
        init();
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=  context;
        init();
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=  context;
        init();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The count is read only here, so the dots follow adapter changes only when this is called
        // again.
        this.count  = viewPager.getAdapter().getCount();
        curPos = this.viewPager.getCurrentItem();
        snapPos = this.viewPager.getCurrentItem();
        // This replaces the pager's single listener, so other code should register through
        // setListener and receive the forwarded calls.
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
        radius  = ScreenUtil.dip2px(context,5);
        itemPadding  = ScreenUtil.dip2px(context,5.2f);
        bgPaint  = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.nor_cl_guide_ind_bg));

        indPaint  = new Paint();
        indPaint.setAntiAlias(true);
        indPaint.setStyle(Paint.Style.FILL);
        indPaint.setColor(getResources().getColor(R.color.nor_cl_guide_ind_point));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
        // Each dot takes a slot 2*(radius+itemPadding) wide, and start centers the row; e.g. width
        // 100, count 3 and radius+itemPadding 10 give start 20 and centers at 30, 50 and 70.
        float start = (width  - 2*count*(radius +itemPadding))/2;
        float y = height/2;
        for(int i=0;i<count;i++) {
            float x = start + (2*i+1)*(radius+itemPadding);
            canvas.drawCircle(x,y,radius,bgPaint);
        }
        if(snapStatus) {
            // Scroll fraction times half a slot, doubled below to a full slot; with the numbers
            // above, snapPos 0 and offset 0.5 place the highlight at 20+10+10 = 40, midway between
            // the first two dots.
            float offset = this.offset*(radius + itemPadding);
            float x = 0;
            if(curPos < count) {
                x = start + (2*snapPos+1)*(radius+itemPadding) + offset*2 ;
                canvas.drawCircle(x,y,radius,indPaint);
            }
        } else {
            if(curPos < count) {
                float x = start + (2*curPos+1)*(radius+itemPadding);
                canvas.drawCircle(x,y,radius,indPaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        snapPos = position;
        offset =positionOffset;
        invalidate();
        if(listener != null) {
            listener.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selections that arrive mid-drag are not stored, so the position from onPageScrolled
        // keeps control until the drag ends.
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
        // Settling and idle both return to drawing at curPos, so after release the highlight jumps
        // to the selected dot instead of sliding.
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
