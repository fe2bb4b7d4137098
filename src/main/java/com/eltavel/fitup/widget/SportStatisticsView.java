/*
 * Charts one bar per SportInfoBean, taking the distance, duration or energy according to the index
 * passed to setData, and scales the bars to the largest value. The view keeps the tapped bar
 * selected and paints it in the thumb colour, with an optional drawable above it. The largest
 * value goes out through the move listener only while the view is visible, which lets a page that
 * has just come on screen push it again through showMax. Labels and values are hidden by default
 * because a separate view shows the scale.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.eltavel.fitup.sport.model.SportInfoBean;

import java.util.List;

/**
 * Sport records of a period as bars, one per record: the distance, duration or calories of each
 * record, the measure the screen shows. A touch selects a record (reported with onSelected) and
 * marks it in the select colour; it stays selected when the finger lifts. The largest value is
 * reported with onMove for the scale beside the chart.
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
        // The selected bar shows in the select colour, not masked; the tag view beside the chart
        // is its scale, in the user's unit, so the chart's raw km or seconds are not drawn.
        thumbBgColor = Color.TRANSPARENT;
        labelColor = Color.TRANSPARENT;
        valueColor = Color.TRANSPARENT;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setMoveListener(onMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * index is the measure the bars show (1 distance, 2 duration, 3 calories); isReset selects no
     * record, otherwise the chosen record stays.
     */
    public void setData(List<SportInfoBean> sportInfoBeans, boolean isReset, int index) {
        // The old selection is saved before the slots are replaced so it can be restored
        // afterwards.
        int keep = selected;
        int n = sportInfoBeans == null ? 0 : sportInfoBeans.size();
        float[][] v = new float[n][];
        String[] l = new String[n];
        for (int i = 0; i < n; i++) {
            SportInfoBean b = sportInfoBeans.get(i);
            // Any index other than 1 or 2 shows energy.
            v[i] = new float[]{index == 1 ? b.getLength() : index == 2 ? b.getDuration() : b.getEnergy()};
            // A record without a date string gets an empty label instead of null.
            l[i] = b.getDatestr() == null ? "" : b.getDatestr();
        }
        setSlots(v, l, 0, 1);
        // Unlike the blood-oxygen charts, there is no headroom: the tallest bar reaches the top.
        max = top();
        // A kept selection survives only while it still indexes a record: a kept 5 with 3 records
        // becomes -1, and a kept -1 stays -1.
        selected = isReset ? -1 : (keep < n ? keep : -1);
        showMax();
    }

    /** Reports the largest value to the move listener while the chart shows (the pager's page on screen). */
    public void showMax() {
        // Hidden pages stay silent, so only the visible chart drives the scale beside it.
        if (moveListener != null && getVisibility() == VISIBLE) {
            moveListener.onMove(max);
        }
    }

    /** The tapped record stays selected (and listed by the screen) when the finger lifts. */
    @Override
    protected void onTouchEnd(float x) {
    }

    @Override
    protected int barColor(int i, int p) {
        // The selected bar overrides the inherited colour; every other bar uses the inherited
        // choice.
        return i == selected ? thumbColor : super.barColor(i, p);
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
        // The selection is checked against the current values, so a stale index after new data
        // draws no marker.
        if (selectBitmap != null && selected >= 0 && selected < values.length) {
            // The text size is the unit for the marker's size; a 12 px text size gives a 24 × 24
            // box.
            int s = (int) paint.getTextSize();
            int x = (int) xOf(selected);
            int y = (int) yOf(valueAt(selected, 0));
            // The box is centred on the bar's x and sits directly above the top of the bar, its
            // bottom edge at the bar's value.
            selectBitmap.setBounds(x - s, y - 2 * s, x + s, y);
            selectBitmap.draw(canvas);
        }
    }

    public void setMaskColor(int color) {
        // The mask colour goes to the thumb background that the constructor made transparent.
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
