/*
 * Image button that can paint a small red dot over its image. showTip and dismissTip flip one flag
 * and call invalidate. onDraw then draws the normal button and, while the flag is set, the dot on
 * top. The paint and radius are built once in init, which each constructor calls after storing
 * context, because init reads it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.eltavel.fitup.utils.ScreenUtil;

public class TipImageButton extends AppCompatImageButton {
    private boolean showTip;
    private final Context context;
    private float radius;
    private Paint paint;
    private float leftWidth;

    public TipImageButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TipImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TipImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void showTip() {
        showTip = true;
        invalidate();
    }

    public void dismissTip() {
        showTip = false;
        invalidate();
    }


    private void init() {
        // The dot radius is the dip2px value of 2.5, fixed for the view's lifetime.
        radius = ScreenUtil.dip2px(context, 2.5f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff0000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制提醒小红点
        if (showTip) {
            //计算宽度值
            Drawable drawableRight = getDrawable();
            if (drawableRight != null) {
                leftWidth = drawableRight.getIntrinsicWidth();
            } else {
                leftWidth = 0;
            }
            leftWidth += getPaddingStart();
            // Unlike TipButton, the centre is placed at that x itself rather than radius past it,
            // and at a fixed dip2px 12 from the top.
            canvas.drawCircle(leftWidth, ScreenUtil.dip2px(context, 12), radius, paint);
        }
    }
}
