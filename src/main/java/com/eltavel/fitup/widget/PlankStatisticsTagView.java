/*
 * Draws two right-aligned time labels: max formatted by SportMathConvetUtil.parseSecond near the
 * top, and a fixed 0'00'' near the bottom. init reads the text colour and converts the paddings to
 * pixels. onMeasure stores the size that onDraw uses to place both labels. setMax and setTextColor
 * invalidate so that the labels repaint.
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
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class PlankStatisticsTagView extends View {
    private float width, height;
    private Paint paint;
    private float topHeight, bottomHeight; // 顶部padding和底部padding
    private float rightPadding; // 右侧padding
    /**
     * Formatted into the top label by parseSecond; 60 by default.
     */
    private int max = 60;
    private int textColor;
    private Context context;

    public PlankStatisticsTagView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public PlankStatisticsTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public PlankStatisticsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        paint.setColor(textColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlankStatisticsTagView);
        textColor = array.getColor(R.styleable.PlankStatisticsTagView_textColor,
                getResources().getColor(R.color.nor_cl_plank_tag));
        array.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        rightPadding = ScreenUtil.dip2px(context, 3);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 顶部文字
        String maxText = SportMathConvetUtil.parseSecond(max) + "";
        // x = width - text width - rightPadding keeps the label's right edge 3dp inside the view,
        // and its baseline sits 4dp below topHeight.
        canvas.drawText(maxText, width - paint.measureText(maxText) - rightPadding, topHeight + ScreenUtil.dip2px(context, 4), paint);
        // 底部文字
        String minText = "0'00''";
        // The baseline is height - bottomHeight + topHeight/2; with 200, 50 and 10 px that is 155.
        canvas.drawText(minText,width - paint.measureText(minText) - rightPadding, height - bottomHeight + topHeight / 2f, paint);
    }
}
