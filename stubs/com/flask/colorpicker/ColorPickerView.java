// Stand-in for the colour picker library com.flask.colorpicker (not served): a small working replacement with only the members the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the hue goes round the wheel and the saturation grows from white in the middle
 * to the full colour at the rim. Touching the wheel moves the marker; getSelectedColor() is the
 * colour under it (white until the user picks).
 */
public class ColorPickerView extends View {
    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mHue;
    private float mSaturation;
    private float mRadius;
    private float mCenterX;
    private float mCenterY;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The stub passes attrs only to View and reads none of the library's own XML attributes, such
     * as density or wheel type.
     */
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        mMarkerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mMarkerPaint.setColor(Color.DKGRAY);
    }

    /**
     * Brightness is fixed at 1 and the colour is always opaque here, while in the library an
     * attached lightness or alpha slider also shapes the result.
     */
    public int getSelectedColor() {
        return Color.HSVToColor(new float[]{mHue, mSaturation, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width : size,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mRadius = Math.max(1f, Math.min(w, h) / 2f - 8 * getResources().getDisplayMetrics().density);
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
        }
        Shader sweep = new SweepGradient(mCenterX, mCenterY, hues, null);
        Shader radial = new RadialGradient(mCenterX, mCenterY, mRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        mWheelPaint.setShader(sweep);
        mSelectedPaint.setShader(radial);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stub draws a smooth gradient wheel, where the library draws the wheel as separate
        // colour dots.
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mWheelPaint);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mSelectedPaint);
        double angle = Math.toRadians(mHue);
        float x = mCenterX + (float) (Math.cos(angle) * mSaturation * mRadius);
        float y = mCenterY + (float) (Math.sin(angle) * mSaturation * mRadius);
        canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, mMarkerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mCenterX;
                float dy = event.getY() - mCenterY;
                double hue = Math.toDegrees(Math.atan2(dy, dx));
                mHue = (float) (hue < 0 ? hue + 360 : hue);
                mSaturation = Math.min(1f, (float) Math.hypot(dx, dy) / mRadius);
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
