/*
 * Paints a solid background colour behind everything GpsStatusView draws; setBgColor stores the
 * colour and redraws.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * GPS signal view over the sport map: the GpsStatusView on a background colour.
 */
public class MapGpsStatusView extends GpsStatusView {

    public MapGpsStatusView(Context context) {
        super(context);
    }

    public MapGpsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Transparent by default, so nothing shows behind the signal until a colour is set.
     */
    private int bgColor = Color.TRANSPARENT;

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Filled first, so the parent's drawing lies on top of it.
        canvas.drawColor(bgColor);
        super.onDraw(canvas);
    }
}
