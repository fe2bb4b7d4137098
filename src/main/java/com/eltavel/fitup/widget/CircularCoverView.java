/*
 * Paints the whole view in the cover colour except for a centred circle, rebuilding that circle in
 * a reused path from the current size on every draw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Cover laid over a picture so that only a circle in its middle shows: the view is painted in the
 * cover colour except for the largest circle that fits.
 */
public class CircularCoverView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int coverColor = Color.WHITE;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverColor(int color) {
        coverColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reused path is emptied first so circles from earlier draws don't add up.
        path.reset();
        path.setFillType(Path.FillType.INVERSE_WINDING);
        // Radius is half the shorter side: a 200 by 100 view gets radius 50 at centre 100, 50, and
        // the inverse fill paints only outside it.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        paint.setColor(coverColor);
        canvas.drawPath(path, paint);
    }
}
