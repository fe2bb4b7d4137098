// Stand-in for the scanner view com.google.zxing.view of the app's zxing scanner module (not served): a small working replacement with only the members the app calls.
package com.google.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's frame: the view is dimmed outside a centred square, whose corners are marked in
 * the corner colour and across which a laser line in the laser colour moves up and down.
 */
public class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final long FRAME_DELAY = 16L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private int mCornerColor = Color.GREEN;
    private int mLaserColor = Color.GREEN;
    private int mLaserOffset;
    private int mLaserStep;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLaserStep = Math.max(1, dp(2));
    }

    public void setCornerColor(int color) {
        mCornerColor = color;
        invalidate();
    }

    public void setLaserColor(int color) {
        mLaserColor = color;
        invalidate();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height) * 3 / 5;
        if (side <= 0) {
            return;
        }
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        mFrame.set(left, top, left + side, top + side);

        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mPaint);

        int length = dp(16);
        int thick = dp(4);
        mPaint.setColor(mCornerColor);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + length, mFrame.top + thick, mPaint);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + thick, mFrame.top + length, mPaint);
        canvas.drawRect(mFrame.right - length, mFrame.top, mFrame.right, mFrame.top + thick, mPaint);
        canvas.drawRect(mFrame.right - thick, mFrame.top, mFrame.right, mFrame.top + length, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - thick, mFrame.left + length, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - length, mFrame.left + thick, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - length, mFrame.bottom - thick, mFrame.right, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - thick, mFrame.bottom - length, mFrame.right, mFrame.bottom, mPaint);

        mLaserOffset += mLaserStep;
        if (mLaserOffset >= side - thick || mLaserOffset <= 0) {
            mLaserStep = -mLaserStep;
            mLaserOffset = Math.max(0, Math.min(side - thick, mLaserOffset));
        }
        mPaint.setColor(mLaserColor);
        int laserY = mFrame.top + mLaserOffset;
        canvas.drawRect(mFrame.left + thick, laserY, mFrame.right - thick, laserY + dp(2), mPaint);
        postInvalidateDelayed(FRAME_DELAY, mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
    }
}
