/*
 * Draws a weight history as a smooth curve with a gradient fill beneath it and a two-layer dot at
 * each sample. setData supplies the samples and the weight range. onMeasure turns these into the
 * view width (one fixed-width column per sample) and the pixels per weight unit. onDraw maps every
 * sample to a pixel through getPoint and joins neighbours with cubic segments. The colour setters
 * only swap paint colours or stored colours and then trigger a redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

/**
 *体重列表（平滑曲线）
 */
public class WeightPreviewView extends View {

    private final String tag = "WeightPreviewView";
    /**
     * Pixel margins kept free above a weight equal to max and below a weight equal to min, so the
     * curve and dots are not clipped at the edges.
     */
    private float topHeight;
    private float bottomHeight;
    private int lineColor;
    private int pointColor;
    private int pointColor2;
    private  int beginColor;
    private  int endColor;
    /**
     * Samples are plotted in list order, one column each; when the list is null or empty, onDraw
     * draws nothing and onMeasure falls back to screenWidth.
     */
    private List<WeightInfoBean> datas;
    private float screenWidth;
    private float width;
    private float height;
    private float leftPadding;
    private float itemWidth;
    private float itemHeight;
    private float normalRadius;
    private float selectRadius;
    /**
     * Weight range mapped onto the drawable height; setData replaces both defaults.
     */
    private float max = 100 ;
    private float min = 20;

    private Paint linePaint;
    private Paint bgPaint;
    private Paint pointPaint;
    private Paint pointPaint2;


    public WeightPreviewView(Context context) {
        super(context);
        init(context,null);
    }

    public WeightPreviewView(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public WeightPreviewView(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        init(context,attrs);
    }


    public void setLineColor(int lineColor){
        this.lineColor=lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }
    public void setPointColor(int pointColor){
        this.pointColor=pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }
    public void setPointColor2(int pointColor2){
        this.pointColor2=pointColor2;
        pointPaint2.setColor(pointColor2);
        invalidate();
    }

    /**
     * No paint holds this colour; the gradient is rebuilt from beginColor and endColor on every
     * draw, so invalidate is enough.
     */
    public void setBeginColor(int beginColor){
        this.beginColor=beginColor;
        invalidate();
    }
    public void setEndColor(int endColor){
        this.endColor=endColor;
        invalidate();
    }

    /**
     * The list is kept as given, so later changes to it show on the next draw. The width and the
     * vertical scale are computed in onMeasure, not here.
     */
    public void setData(final List<WeightInfoBean> datas,float max,float min){
        this.datas = datas;
        this.max=max;
        this.min=min;
        invalidate();
    }
    /**
     * Colours come from the WeightListView styleable; pointColor2 is the inner point. Each falls
     * back to a resource colour when the attribute is absent.
     */
    private void init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightListView);
        lineColor = typedArray.getColor(R.styleable.WeightListView_lineColor,getResources().getColor(R.color.nor_cl_weight_line));
        pointColor = typedArray.getColor(R.styleable.WeightListView_pointColor,getResources().getColor(R.color.nor_cl_weight_point));
        pointColor2 = typedArray.getColor(R.styleable.WeightListView_pointColor2,getResources().getColor(R.color.nor_cl_weight_point2));
        beginColor = typedArray.getColor(R.styleable.WeightListView_beginColor,getResources().getColor(R.color.nor_cl_weight_begin));
        endColor = typedArray.getColor(R.styleable.WeightListView_endColor,getResources().getColor(R.color.nor_cl_weight_end));
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context,5);
        bottomHeight = ScreenUtil.dip2px(context,5);
        // Screen width minus 38dp of horizontal padding; used as the view width when there is no
        // data.
        screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context,38);        //左右padding
        leftPadding = ScreenUtil.dip2px(context,4);
        // Six gaps, so seven samples span screenWidth exactly: a 1000px screenWidth with 12px
        // leftPadding gives (1000 - 24) / 6 ≈ 162.7px per column.
        itemWidth = (screenWidth - leftPadding * 2) / 6;
        float strokeWidth = ScreenUtil.dip2px(context,1.5f);
        normalRadius = ScreenUtil.dip2px(context,2.5f);  //小点的半径
        selectRadius = ScreenUtil.dip2px(context,3.7f);  //大点的半径

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,1.5f));
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setStyle(Paint.Style.FILL);

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(pointColor2);
        pointPaint2.setStrokeWidth(strokeWidth);
        pointPaint2.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        height = MeasureSpec.getSize(heightMeasureSpec);

        if(datas!=null&& datas.size()>0){
            // n samples need n-1 gaps plus padding on both sides; with 7 samples this equals
            // screenWidth, and with more samples the view is wider.
            width =leftPadding*2+ itemWidth*(datas.size()-1);
        }else {
            width=screenWidth;
        }

        setMeasuredDimension((int)width,(int)height);

        //重新布局
        requestLayout();

        // Pixels per weight unit: height 200, margins 10 each, max 100 and min 20 give 180 / 80 =
        // 2.25px per unit.
        itemHeight = (height - topHeight- bottomHeight)  / (max - min);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(datas!=null&& datas.size()>0){
            Path mPath=new Path();
            Path fillPath=new Path();
            int len = datas.size();
            for (int i=0;i<len;i++){
                Point point=getPoint(i,datas.get(i).getWeight());
                Point point2;
                // The last sample is paired with itself, so its cubicTo adds a zero-length segment
                // and the path ends on that sample.
                if(i<len-1){
                    point2=getPoint(i+1,datas.get(i+1).getWeight());
                }else {
                    point2=point;
                }
                int centerX=(point.x + point2.x) / 2;
                if(i==0) {
                    mPath.moveTo(point.x, point.y);
                    fillPath.moveTo(point.x,point.y);
                }
                // Both control points sit at the horizontal midpoint, one at each end's height, so
                // the curve is flat at every sample and stays between the two heights instead of
                // overshooting.
                mPath.cubicTo(centerX, point.y, centerX, point2.y, point2.x, point2.y);
                fillPath.cubicTo(centerX, point.y, centerX, point2.y, point2.x, point2.y);
            }
            WeightInfoBean firstBean=datas.get(0);
            WeightInfoBean lastBean=datas.get(len-1);
            Point firstPoint=getPoint(0,firstBean.getWeight());
            Point lastPoint=getPoint(len-1,lastBean.getWeight());

            // Vertical gradient from the top margin to the view bottom, beginColor at the top and
            // endColor at the bottom; areas past either end take the end colour.
            LinearGradient gradient = new LinearGradient(0, topHeight, 0, height,
                    beginColor, endColor, Shader.TileMode.CLAMP);
            bgPaint.setShader(gradient);

            // Closes the fill shape by dropping from the last sample to the bottom edge, running
            // back under the first sample and rising to it. The fill is drawn before the line so
            // the line stays visible on top.
            fillPath.lineTo(lastPoint.x,height);
            fillPath.lineTo(firstPoint.x,height);
            fillPath.lineTo(firstPoint.x,firstPoint.y);

            //绘制渐变
            canvas.drawPath(fillPath,bgPaint);
            //绘图
            canvas.drawPath(mPath,linePaint);

            //绘制点
            for (int i=0;i<len;i++){
                // Dots are drawn after both paths so they sit on top; the larger circle is drawn
                // first and the smaller one inside it, which gives a ring of pointColor around a
                // pointColor2 centre.
                Point point=getPoint(i,datas.get(i).getWeight());
                canvas.drawCircle(point.x, point.y, selectRadius, pointPaint);
                canvas.drawCircle(point.x, point.y, normalRadius, pointPaint2);
            }
        }

    }

    /**
     * x steps by itemWidth from leftPadding. y grows downward from the top margin as weight falls
     * below max: weight 80 with max 100, topHeight 10 and 2.25px per unit gives y = 10 + 20 * 2.25
     * = 55. Weights outside min..max land outside the margins, and both coordinates are truncated
     * to int.
     */
    private Point getPoint(int index,float weight){
        Point point = new Point();
        point.x =(int) (leftPadding + index * itemWidth);
        point.y =(int) ( topHeight +  (max - weight) * itemHeight);
        return point;
    }

}
