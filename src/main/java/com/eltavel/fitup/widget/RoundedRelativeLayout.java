/*
 * Draws a RelativeLayout with a rounded, solid-color background and an optional stroked rounded
 * border. The constructors read four attributes in init, and initView then sets up the border
 * paint and installs the background drawable. Setters for width, content color and radius rebuild
 * through initView, while the border color setter only redraws, because onDraw applies the color
 * on each pass. The border is drawn in onDraw, which View.draw runs before the children, so child
 * views paint over it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;

public class RoundedRelativeLayout extends RelativeLayout {

    private int borderWidth;
    private int borderColor;
    private int contentBackColor;
    private int cornerRadius;
    /**
     * Shared by every onDraw call: initView sets its stroke style and width, and onDraw sets its
     * color each frame.
     */
    private Paint borderPaint = new Paint();

    /**
     * Reused for each border draw so onDraw allocates no new rectangle.
     */
    private RectF mRectF = new RectF();

    public RoundedRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // initView is needed so the paint takes the new stroke width; it also rebuilds the
        // background drawable.
        initView();
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // No initView here, since borderColor is read only in onDraw.
        invalidate();
    }

    public void setContentBackColor(int contentBackColor) {
        this.contentBackColor = contentBackColor;
        initView();
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        initView();
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedRelativeLayout);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedRelativeLayout_borderWidth, 0);
        // Without the attribute, the fill comes from a color resource, and borderColor then
        // inherits it on the next line.
        contentBackColor = a.getColor(R.styleable.RoundedRelativeLayout_contentBackColor, getResources().getColor(R.color.style_up_img_bg));
        // the border falls back to the content color when not set
        borderColor = a.getColor(R.styleable.RoundedRelativeLayout_borderColor, contentBackColor);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedRelativeLayout_cornerRadius, 0);
        // Recycling has to come after all reads from the TypedArray.
        a.recycle();
        initView();
    }

    private void initView() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        // The same color is passed for all three states, so pressing or disabling the layout does
        // not change its look.
        setBackground(getPressedSelector(contentBackColor, contentBackColor, contentBackColor, cornerRadius));
    }


    private Drawable getPressedSelector(int normalColor, int pressedColor, int enabledColor, int cornerRadius) {
        GradientDrawable shapeNormal = createShape(normalColor, cornerRadius);
        GradientDrawable shapePressed = createShape(pressedColor, cornerRadius);
        GradientDrawable shapeEnable = createShape(enabledColor, cornerRadius);
        StateListDrawable selector = new StateListDrawable();
        //选中设置
        selector.addState(new int[]{android.R.attr.state_pressed}, shapePressed);
        selector.addState(new int[]{android.R.attr.state_enabled}, shapeEnable);
        selector.addState(new int[]{}, shapeNormal);
        return selector;
    }

    private GradientDrawable createShape(int color, int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        shape.setColor(color);
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setColor(borderColor);
        // With a zero width, no border is drawn at all, although the paint color was still set.
        if (borderWidth > 0) {
            // The stroke is centered on the path, so insetting by half its width keeps it inside
            // the view; e.g. width 4 on a 100x50 view gives the rect 2,2,98,48.
            mRectF.left = mRectF.top = borderWidth * 0.5f;
            mRectF.right = getMeasuredWidth() - borderWidth * 0.5f;
            mRectF.bottom = getMeasuredHeight() - borderWidth * 0.5f;
            canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
