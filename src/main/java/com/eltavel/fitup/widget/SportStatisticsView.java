package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.eltavel.fitup.sport.model.SportInfoBean;

import java.util.List;

/**
 * Sport records of a period as bars, one per record: the distance of each record, or its duration
 * when no record of the list has a distance. A touch selects a record (reported with onSelected)
 * and marks it; the largest value is reported with onMove for the scale beside the chart.
 */
public class SportStatisticsView extends ChartView {

    public interface OnSelectListener {
        void onSelected(int index);
    }

    public interface onMoveListener {
        void onMove(float max);
    }

    private OnSelectListener listener;
    private onMoveListener moveListener;
    private Drawable selectBitmap;

    public SportStatisticsView(Context context) {
        this(context, null);
    }

    public SportStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setMoveListener(onMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /** isReset chooses the record index (-1: none); otherwise the chosen record stays. */
    public void setData(List<SportInfoBean> sportInfoBeans, boolean isReset, int index) {
        int keep = selected;
        int n = sportInfoBeans == null ? 0 : sportInfoBeans.size();
        boolean distance = false;
        for (int i = 0; i < n; i++) {
            distance |= sportInfoBeans.get(i).getLength() > 0;
        }
        float[][] v = new float[n][];
        String[] l = new String[n];
        for (int i = 0; i < n; i++) {
            SportInfoBean b = sportInfoBeans.get(i);
            v[i] = new float[]{distance ? b.getLength() : b.getDuration()};
            l[i] = b.getDatestr() == null ? "" : b.getDatestr();
        }
        setSlots(v, l, 0, 1);
        max = top();
        selected = isReset ? index : (keep < n ? keep : -1);
        if (moveListener != null) {
            moveListener.onMove(max);
        }
    }

    @Override
    protected void onSelected(int index, float x) {
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectBitmap != null && selected >= 0 && selected < values.length) {
            int s = (int) paint.getTextSize();
            int x = (int) xOf(selected);
            int y = (int) yOf(valueAt(selected, 0));
            selectBitmap.setBounds(x - s, y - 2 * s, x + s, y);
            selectBitmap.draw(canvas);
        }
    }

    public void setMaskColor(int color) {
        setThumbBgColor(color);
    }

    public void setNormalColor(int color) {
        setPartColor(0, color);
    }

    public void setSelectBitmap(Drawable drawable) {
        selectBitmap = drawable;
        invalidate();
    }

    public void setSelectColor(int color) {
        setThumbColor(color);
    }

    public void setSelectTextColor(int color) {
        setValueColor(color);
    }
}
