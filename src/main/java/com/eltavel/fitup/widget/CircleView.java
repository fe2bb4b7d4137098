/*
 * Animates a ripple: a solid base circle at minRadius, with expanding rings that grow toward
 * maxRadius and fade out. start sets runFlag and runs the runnable at once. Each run adds a Circle
 * through newCircle and reposts itself every speed ms until stop clears runFlag. While running,
 * onDraw draws every Circle younger than duration, drops older ones, and redraws every 20 ms while
 * any remain. When stopped, it draws the base plus four fixed rings instead. release removes a
 * pending post.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CircleView extends View {
    private final Context context;

    private float centerX;
    private float centerY;

    private float maxRadius;
    private float minRadius;
    //持续时间
    private long duration;
    //下一个圆运动时差间隔（ms）
    private long speed;
    //上一次生成圆的时间
    private long lastTime;

    private Interpolator interpolator;

    private int circleColor;
    private Paint paint;
    private List<Circle> circles;

    private boolean runFlag;

    private MyRunnable runnable;


    /**
     * Holds the view only weakly, so a queued post does not strongly reference it; if the view has
     * been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<CircleView> reference;

        MyRunnable(CircleView view){
            this.reference  = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CircleView view  = reference.get();
            if(view!=null){
                view.checkMove();
            }
        }
    }

    public CircleView(Context context) {
        super(context);
        this.context=  context;
        init(context,null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=  context;
        init(context,attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=  context;
        init(context,attrs);
    }

    public void setCircleColor(int color){
        this.circleColor = color;
        paint.setColor(circleColor);
        invalidate();
    }

    public void setMinRadius(float minRadius){
        this.minRadius = minRadius;
    }

    public void setMaxRadius(float maxRadius){
        this.maxRadius  = maxRadius;
    }



    public void release(){
        // Cancels the next scheduled ring; runFlag stays as it is.
        if(runnable != null){
            removeCallbacks(runnable);
        }
    }



    private void init(Context context,AttributeSet attributeSet){
        // With the one-argument constructor attrs is null, so the resource default color applies.
        TypedArray ta  = context.obtainStyledAttributes(attributeSet, R.styleable.CircleView);
        circleColor  = ta.getColor(R.styleable.CircleView_circleColor,getResources().getColor(R.color.nor_cl_rate_circle));
        ta.recycle();
        // The dp values are diameters, halved here to radii.
        minRadius = ScreenUtil.dip2px(context,168.3f)/2;
        maxRadius = ScreenUtil.dip2px(context,230.7f)/2;
        duration = 2000;
        speed = 500;
        interpolator = new LinearInterpolator();
        paint  = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        circles = new ArrayList<>();
        runnable = new MyRunnable(this);
    }

    private void checkMove(){
        // Once stop has cleared runFlag, this neither adds a ring nor reposts, which ends the
        // cycle.
        if(runFlag){
            newCircle();
            postDelayed(runnable,speed);
        }
    }

    private void newCircle(){
        long current  = System.currentTimeMillis();
        // Keeps rings at least speed ms apart, e.g. when start is called again within 500 ms.
        if(current-lastTime < speed)
            return;
        Circle circle  = new Circle();
        circles.add(circle);
        lastTime = current;
        invalidate();
    }

    public void start(){
        runFlag = true;
        runnable.run();
    }

    public void stop(){
        runFlag = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width  = MeasureSpec.getSize(widthMeasureSpec);
        float height  = MeasureSpec.getSize(heightMeasureSpec);
        centerX = width/2;
        centerY = height/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When stopped, leftover rings stay in the list but are ignored, since the static branch
        // never reads them.
        if(runFlag){
            paint.setAlpha(255);
            canvas.drawCircle(centerX,centerY,minRadius,paint);
            if(circles !=null && circles.size()>0){
                Iterator<Circle> iterator  = circles.iterator();
                Circle circle ;
                while (iterator.hasNext()){
                    circle = iterator.next();
                    if(System.currentTimeMillis()-circle.createTime < duration){
                        paint.setAlpha(circle.getAlpha());
                        canvas.drawCircle(centerX,centerY,circle.getRadius(),paint);
                    } else {
                        // Removing through the iterator is what allows pruning expired rings
                        // during the loop without a ConcurrentModificationException.
                        iterator.remove();
                    }
                }
                if(circles.size()>0){
                    postInvalidateDelayed(20);
                }
            }
        } else {
            //正常状态
            paint.setAlpha(255);
            canvas.drawCircle(centerX,centerY,minRadius,paint);
            for(int i=0;i<4;i++){
                // Ring alphas are 127, 102, 76 and 51 at radius fractions 0, 0.25, 0.5 and 0.75;
                // the first coincides with the base circle.
                paint.setAlpha((int)(255*(0.5-i*0.1)));
                float radius = minRadius + (maxRadius-minRadius)*(0.25f*i);
                canvas.drawCircle(centerX,centerY,radius,paint);
            }
        }
    }



    private class Circle{
        private final long createTime;

        public Circle(){
            createTime = System.currentTimeMillis();
        }

        public float getRadius(){
            long time = System.currentTimeMillis()-createTime;
            // Elapsed fraction of duration; at 1000 ms of 2000 it is 0.5, so the radius is halfway
            // from minRadius to maxRadius.
            float offset = (time*1.0f)/duration;
            return (minRadius + offset*(maxRadius-minRadius));
        }

        public int getAlpha(){
            float offset = ((System.currentTimeMillis()-createTime)*1.0f)/duration;
            double alpha  = 255*(1-interpolator.getInterpolation(offset));

            // Halved, so rings start at about 127 and fade to 0; at 1000 ms the value is
            // 255*0.5*0.5 = 63.
            return (int)(alpha*0.5);
        }

    }


}
