/*
 * Draws the value labels of a blood-pressure axis: max at the top, then 130, 80, 60 and 30 on a
 * linear scale where 30 sits at the bottom margin. The labels are right-aligned against the view's
 * right edge when left is true, or start 5 dp from the left edge otherwise. setData sets max and
 * the side and then invalidates. The per-unit height is recomputed at draw time so it always
 * matches the current max and height.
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

public class BpLeftView extends View {

    private final Context context;
    private Paint paint;

    private float width;

    /**
     * Top label value; the scale runs from max down to 30, so max must exceed 30.
     */
    private int max = 180;

    /**
     * Fixed gaps above the max label and below the 30 label.
     */
    private float topHeight;
    private float bottomHeight;

    private int textColor;
    private float itemHeight;
    /**
     * True right-aligns labels for an axis placed to the left of a chart; it stays false until
     * setData is called.
     */
    private boolean left;

    public BpLeftView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public BpLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public BpLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    /**
     * The single-argument form always selects the right-aligned layout.
     */
    public void setData(int max) {
        this.max = max;
        this.left = true;
        invalidate();
    }

    public void setData(int max, boolean left) {
        this.max = max;
        this.left = left;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BpLeftView);
        textColor = typedArray.getColor(R.styleable.BpLeftView_textColor, getResources().getColor(R.color.nor_cl_care_bp_text));
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(context, 19);
        bottomHeight = ScreenUtil.dip2px(context, 60);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // At density 3, topHeight = 57 px and bottomHeight = 180 px; with height 600 and max 180,
        // itemHeight = 363 / 150 = 2.42 px per unit.
        itemHeight = (height - topHeight - bottomHeight) / (max - 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed here because setData can change max after measurement, which would leave the
        // measured scale stale.
        itemHeight = (getHeight() - topHeight - bottomHeight) / (max - 30);
        if (left) {
            // Each baseline is lowered by 4 dp so the label sits around its level rather than
            // above it. With the figures above, 130 lands at 57 + 50 × 2.42 ≈ 178 px plus that
            // offset.
            canvas.drawText(max + "", width - paint.measureText("" + max) - ScreenUtil.dip2px(context, 5), topHeight + ScreenUtil.dip2px(context, 4), paint);

            canvas.drawText("130", width - paint.measureText("130") - ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 130) + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("80", width - paint.measureText("80") - ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 80) + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("60", width - paint.measureText("60") - ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 60) + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("30", width - paint.measureText("30") - ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 30) + ScreenUtil.dip2px(context, 4), paint);
        } else {
            // The same vertical positions as the right-aligned branch, but every label starts at a
            // fixed 5 dp from the left edge.
            canvas.drawText(max + "", ScreenUtil.dip2px(context, 5), topHeight + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("130", ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 130) + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("80", ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 80) + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("60", ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 60) + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText("30", ScreenUtil.dip2px(context, 5), topHeight + itemHeight * (max - 30) + ScreenUtil.dip2px(context, 4), paint);
        }
    }

}
