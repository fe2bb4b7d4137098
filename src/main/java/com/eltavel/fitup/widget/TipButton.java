/*
 * Radio button that can paint a red circle holding a white count over its top edge, just past the
 * start compound drawable. showTip(int) and dismissTip set the flag and count and call invalidate,
 * so onDraw repaints; onDraw draws the normal button first and then the badge on top. Both paints
 * and the radius are built once in init, which each constructor calls only after storing context,
 * because init reads it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.eltavel.fitup.utils.ScreenUtil;

public class TipButton extends AppCompatRadioButton {
    /**
     * Used for the size conversions in init and onDraw, so it must be assigned before init runs.
     */
    private final Context context;
    /**
     * Badge state; only showTip and dismissTip change it, and dismissTip also resets tipNum to 0.
     */
    private Boolean showTip = false;

    private float radius;
    private Paint paint;
    private Paint paint2;
    private float leftWidth;
    private int tipNum;

    public TipButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Any int is accepted; counts above 99 are shown as an ellipsis rather than digits.
     */
    public void showTip(int all) {
        showTip = true;
        tipNum = all;
        invalidate();
    }

    public void dismissTip() {
        showTip = false;
        tipNum = 0;
        invalidate();
    }


    private void init() {
        radius = ScreenUtil.dip2px(context, 7);
        float l = ScreenUtil.dip2px(context, 2);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff0000"));

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        paint2.setColor(Color.parseColor("#ffffff"));


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制提醒小红点
        if (showTip) {
            //计算宽度值
            Drawable[] drawableRight = getCompoundDrawables();
            // Index 0 of getCompoundDrawables is the left drawable. Its intrinsic width plus start
            // padding gives the badge's left edge, e.g. a 48 px icon with 8 px padding puts the
            // circle's left edge at 56.
            Drawable l = drawableRight[0];
            if (l != null) {
                leftWidth = l.getIntrinsicWidth();
            } else {
                leftWidth = 0;
            }
            leftWidth += getPaddingStart();
            // The centre sits radius past that edge and radius down from the top, so the circle
            // touches the view's top edge.
            canvas.drawCircle(leftWidth + radius, radius, radius, paint);

            // A count of 5 prints "5", and 150 prints "...".
            String s = (tipNum > 99 ? "..." : tipNum + "");

            // Subtracting half the measured text width centres the string horizontally on the
            // circle; the baseline is the dip2px value of 11.
            canvas.drawText(s, leftWidth +
                            radius - (paint2.measureText(s) / 2),
                    ScreenUtil.dip2px(context, 11), paint2);
        }
    }
}
