/*
 * Clips the image to a rounded-rectangle path and then strokes an optional border over it. The
 * setters only store a value and invalidate, so all geometry is rebuilt in onDraw from the current
 * size. The radius comes from getRadius on every draw, so a circle or pill shape follows size
 * changes.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a rounded rectangle of the given corner radius, or to a circle while no
 * radius is set (the head pictures), with an optional border.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    /**
     * Any negative value, this default included, selects half the shorter side. Zero gives square
     * corners.
     */
    private float cornerRadius = -1;
    private int borderColor = Color.TRANSPARENT;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /** The radius used for the corners: half the shorter side when no radius is set. */
    public float getRadius() {
        return cornerRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        float r = getRadius();
        clip.reset();
        clip.addRoundRect(rect, r, r, Path.Direction.CW);
        canvas.save();
        // save and restore bound the clip to the image alone, so the border drawn afterwards is
        // not clipped by the path.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderColor != Color.TRANSPARENT) {
            borderPaint.setColor(borderColor);
            float half = borderPaint.getStrokeWidth() / 2;
            // A stroke is centred on its path, so insetting the reused rect by half the width
            // keeps the whole 2 dp border inside the view. This must follow the clip, which used
            // the full rect.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }
}
