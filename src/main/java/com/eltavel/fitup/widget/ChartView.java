/*
 * Keeps the data of every health chart as slots along the x axis and draws them in one of three
 * styles. Subclasses set style first, then hand values, labels and range to setSlots and fill a
 * parallel times array. onDraw maps each value through xOf and yOf and asks barColor or slotColor
 * for colours. A touch goes through indexAt into selected and onSelected, and onTouchEnd clears
 * the selection back to -1. Each setter changes one field and calls invalidate, so the next onDraw
 * uses it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared drawing of the health chart views: the data stands in slots along the x axis (hours of a
 * day, days of a week or month), each slot holding one or more values. A slot is drawn as stacked
 * bars (BARS), a low..high bar (RANGE) or a point of a line (LINE). A touch selects the slot under
 * the finger, draws the thumb line there and reports it through onSelected. The skin setters are
 * the ones the skin deployers and screens call on the chart views.
 */
public abstract class ChartView extends View {

    /**
     * BARS stacks a slot's parts. RANGE reads part 0 as the low and part 1 as the high. LINE reads
     * part 0 only.
     */
    public static final int BARS = 0;
    public static final int RANGE = 1;
    public static final int LINE = 2;

    /**
     * Shared by all draw steps, and each step sets colour and alignment before use. Its text size
     * also sets the plot margins.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float[][] values = new float[0][];
    protected String[] labels = new String[0];
    /**
     * min maps to the plot bottom and max to the top. setSlots and draw keep max above min, so yOf
     * never divides by zero.
     */
    protected float min = 0;
    protected float max = 1;
    /**
     * A value of 0 or less hides the average line and its label.
     */
    protected float avg = -1;
    protected int style = BARS;
    protected int selected = -1;
    /**
     * Holds parts 0 to 9. partColor wraps larger part numbers, but setPartColor does not, so
     * setPartColor takes only 0 to 9.
     */
    protected int[] partColors = {Color.rgb(0x4C, 0x9E, 0xFF), Color.rgb(0x8E, 0x6C, 0xFF), Color.rgb(0xFF, 0xA0, 0x3C), Color.rgb(0x4C, 0xD9, 0x96),
            Color.rgb(0xFF, 0x5A, 0x5A), Color.rgb(0xFF, 0xD2, 0x3C), Color.rgb(0x3C, 0xC8, 0xFF), Color.rgb(0xB4, 0xB4, 0xB4),
            Color.rgb(0x8E, 0x6C, 0xFF), Color.rgb(0x4C, 0x9E, 0xFF)};

    protected Drawable avgDrawable;
    /** Drawn over the top of the selected slot. */
    protected Drawable thumbDrawable;

    protected int textColor = Color.GRAY;
    protected int emptyColor = Color.rgb(0xE6, 0xE6, 0xE6);
    protected int lineColor = Color.rgb(0xDD, 0xDD, 0xDD);
    protected int thumbColor = Color.DKGRAY;
    protected int thumbBgColor = Color.WHITE;
    protected int valueColor = Color.rgb(0x4C, 0x9E, 0xFF);
    protected int avgColor = Color.rgb(0xFF, 0xA0, 0x3C);
    protected int bgColor = Color.TRANSPARENT;
    protected int pathColor = Color.rgb(0x4C, 0x9E, 0xFF);
    protected int labelColor = Color.GRAY;
    protected int avgBgColor = Color.TRANSPARENT;
    protected int targetColor = Color.rgb(0x4C, 0xD9, 0x96);
    protected int shadowColor1 = Color.TRANSPARENT;
    protected int shadowColor2 = Color.TRANSPARENT;
    protected float target = -1;
    /**
     * One time in ms per slot, filled by subclasses alongside the values.
     */
    protected long[] times = new long[0];

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Puts the slots on the chart; a value range of zero width is widened so every point maps. */
    protected void setSlots(float[][] slotValues, String[] slotLabels, float lo, float hi) {
        values = slotValues == null ? new float[0][] : slotValues;
        labels = slotLabels == null ? new String[0] : slotLabels;
        min = lo;
        // A range of zero width is widened by one unit: lo 50 and hi 50 give 50..51.
        max = hi > lo ? hi : lo + 1;
        // The old index may point past the new slots, so the selection is cleared.
        selected = -1;
        invalidate();
    }

    /** The largest value of all slots (the sum of the parts for stacked bars), at least 1. */
    protected float top() {
        // Starting at 1 keeps the result usable as a max over a min of 0, even when all values are
        // 0.
        float t = 1;
        for (float[] v : values) {
            float s = 0;
            for (float f : v) {
                // {120, 200, 30} gives 350 in BARS and 200 in the other styles. style is read at
                // call time, so subclasses must set it before calling.
                s = style == BARS ? s + f : Math.max(s, f);
            }
            t = Math.max(t, s);
        }
        return t;
    }

    protected float plotLeft() {
        return getPaddingLeft() + 2;
    }

    protected float plotRight() {
        return getWidth() - getPaddingRight() - 2;
    }

    protected float plotTop() {
        // The 1.5 text heights above the plot hold the max label and the selected value.
        return getPaddingTop() + paint.getTextSize() * 1.5f;
    }

    protected float plotBottom() {
        // The 1.8 text heights below the plot hold the x labels, which are drawn half a text
        // height above the bottom padding.
        return getHeight() - getPaddingBottom() - paint.getTextSize() * 1.8f;
    }

    /** x of the centre of slot i. */
    public float xOf(int i) {
        // With 7 slots over 0..700, slot 0 sits at 50 and slot 3 at 350. No slots counts as one
        // slot, so the division is never by zero.
        int n = Math.max(1, values.length);
        return plotLeft() + (plotRight() - plotLeft()) * (i + 0.5f) / n;
    }

    /** y of a value: min at the bottom of the plot, max at its top, clamped to the plot. */
    public float yOf(float v) {
        // With min 0 and max 200, a value of 150 gives r 0.75. A value of 250 clamps to the top,
        // and negative values clamp to the bottom.
        float r = (v - min) / (max - min);
        r = Math.max(0, Math.min(1, r));
        return plotBottom() - (plotBottom() - plotTop()) * r;
    }

    /** The slot under x, or -1 when there are no slots. */
    public int indexAt(float x) {
        if (values.length == 0) {
            return -1;
        }
        // This is the inverse of xOf: with 7 slots over 0..700, x 360 gives slot 3. Points beyond
        // the plot clamp to the first or last slot.
        int i = (int) ((x - plotLeft()) * values.length / Math.max(1, plotRight() - plotLeft()));
        return Math.max(0, Math.min(values.length - 1, i));
    }

    protected boolean hasData() {
        for (float[] v : values) {
            for (float f : v) {
                // Only a positive value counts, so a chart of all zeros draws the empty block.
                if (f > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Called when a touch selects slot index whose centre is at x. */
    protected void onSelected(int index, float x) {
    }

    protected int partColor(int part) {
        return partColors[part % partColors.length];
    }

    /** Part holding the colour of the top cap of a RANGE bar (drawn only when it differs from the bar). */
    protected static final int HIGH_CAP = 9;

    /** Colour of part p of the bar of slot i in BARS style. */
    protected int barColor(int i, int p) {
        return partColor(p);
    }

    /** Colour of the bar of slot i in RANGE style. */
    protected int slotColor(int i) {
        return partColor(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgColor != Color.TRANSPARENT) {
            canvas.drawColor(bgColor);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
        canvas.drawLine(plotLeft(), plotBottom(), plotRight(), plotBottom(), paint);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // with every slot labelled, every step-th label, so that the widest ones stand apart; with some
        // slots unlabelled (a month's days without a reading), every label; each is kept inside the
        // view, and one that would then run into the label before it is left out
        float widest = 0;
        int named = 0;
        for (String l : labels) {
            widest = Math.max(widest, paint.measureText(l));
            named += l.isEmpty() ? 0 : 1;
        }
        // step is how many slots one widest label needs, including a gap of one text height. For
        // example, 24 labels 30 px wide, with 15 px text on a 300 px plot, give ceil(24 * 45 /
        // 300) = 4, so every 4th label is drawn.
        int step = named < labels.length ? 1 : Math.max(1, (int) Math.ceil(labels.length * (widest + paint.getTextSize()) / Math.max(1, plotRight() - plotLeft())));
        float end = -Float.MAX_VALUE;
        // The loop is also bounded by values.length, so after release no label is drawn.
        for (int i = 0; i < labels.length && i < values.length; i += step) {
            if (labels[i].isEmpty()) {
                continue;
            }
            float half = paint.measureText(labels[i]) / 2;
            // Keeps the whole label inside the view at either end.
            float x = Math.min(Math.max(xOf(i), half), getWidth() - half);
            // end is the right edge of the last label drawn. A label that starts within half a
            // text height of it is left out.
            if (x - half >= end + paint.getTextSize() / 2) {
                canvas.drawText(labels[i], x, getHeight() - getPaddingBottom() - paint.getTextSize() * 0.5f, paint);
                end = x + half;
            }
        }
        // Without any positive value, only the axis, the labels and the empty block are drawn.
        if (!hasData()) {
            paint.setColor(emptyColor);
            canvas.drawRect(plotLeft(), plotTop(), plotRight(), plotBottom(), paint);
            return;
        }
        // Each bar is half a slot wide, at least 2 px: 7 slots over 700 px give 50 px bars.
        float w = Math.max(2, (plotRight() - plotLeft()) / Math.max(1, values.length) * 0.5f);
        // The selection background is drawn before the bars, so the bars lie over it.
        if (selected >= 0 && selected < values.length) {
            paint.setColor(thumbBgColor);
            canvas.drawRect(xOf(selected) - w / 2 - 2, plotTop(), xOf(selected) + w / 2 + 2, plotBottom(), paint);
        }
        Path line = new Path();
        boolean started = false;
        for (int i = 0; i < values.length; i++) {
            float[] v = values[i];
            float x = xOf(i);
            if (v.length == 0) {
                continue;
            }
            if (style == LINE) {
                // Non-positive points are skipped, so the path joins the readings on either side
                // of a gap.
                if (v[0] <= 0) {
                    continue;
                }
                if (started) {
                    line.lineTo(x, yOf(v[0]));
                } else {
                    line.moveTo(x, yOf(v[0]));
                    started = true;
                }
                paint.setColor(partColor(0));
                canvas.drawCircle(x, yOf(v[0]), Math.min(w / 4 + 2, 3 * getResources().getDisplayMetrics().density), paint);
            } else if (style == RANGE) {
                if (v.length > 1 && v[1] > 0) {
                    paint.setColor(slotColor(i));
                    // The bottom stays at least 2 px below the top, so a slot whose low equals its
                    // high still shows a sliver.
                    canvas.drawRect(x - w / 2, yOf(v[1]), x + w / 2, Math.max(yOf(v[0]), yOf(v[1]) + 2), paint);
                    float cap = Math.min(w / 2, 3 * getResources().getDisplayMetrics().density);
                    paint.setColor(partColor(1));
                    canvas.drawCircle(x, yOf(v[0]), cap, paint);
                    // The high cap is drawn only when part 9 differs from part 0.
                    if (partColor(HIGH_CAP) != partColor(0)) {
                        paint.setColor(partColor(HIGH_CAP));
                        canvas.drawCircle(x, yOf(v[1]), cap, paint);
                    }
                }
            } else {
                // Parts stack upward from min, and a part of 0 or less adds nothing: {60, 0, 30}
                // draws 0..60 and then 60..90.
                float base = min;
                for (int p = 0; p < v.length; p++) {
                    if (v[p] <= 0) {
                        continue;
                    }
                    paint.setColor(barColor(i, p));
                    canvas.drawRect(x - w / 2, yOf(base + v[p]), x + w / 2, yOf(base), paint);
                    base += v[p];
                }
            }
        }
        if (started) {
            if (shadowColor1 != Color.TRANSPARENT || shadowColor2 != Color.TRANSPARENT) {
                Path fill = new Path(line);
                // Closes the line down to the bottom under the last slot's centre, then back under
                // the first slot's centre.
                fill.lineTo(xOf(values.length - 1), plotBottom());
                fill.lineTo(xOf(0), plotBottom());
                fill.close();
                paint.setShader(new LinearGradient(0, plotTop(), 0, plotBottom(), shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
                canvas.drawPath(fill, paint);
                // Cleared here, or the gradient would colour every later fill.
                paint.setShader(null);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(pathColor);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        if (target > 0) {
            paint.setColor(targetColor);
            canvas.drawLine(plotLeft(), yOf(target), plotRight(), yOf(target), paint);
        }
        paint.setColor(labelColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // Draws the current max at the top left, in labelColor.
        canvas.drawText(scale(max), plotLeft(), plotTop() - 2, paint);
        if (avg > 0) {
            if (avgBgColor != Color.TRANSPARENT) {
                paint.setColor(avgBgColor);
                canvas.drawRect(plotRight() - paint.getTextSize() * 3, yOf(avg) - paint.getTextSize(), plotRight(), yOf(avg), paint);
            }
            paint.setColor(avgColor);
            canvas.drawText(scale(avg), plotRight() - paint.getTextSize() * 3, yOf(avg) - 2, paint);
            canvas.drawLine(plotLeft(), yOf(avg), plotRight(), yOf(avg), paint);
            if (avgDrawable != null) {
                int s = (int) paint.getTextSize();
                avgDrawable.setBounds((int) plotLeft(), (int) yOf(avg) - s, (int) plotLeft() + 2 * s, (int) yOf(avg) + s);
                avgDrawable.draw(canvas);
            }
        }
        if (selected >= 0 && selected < values.length) {
            float x = xOf(selected);
            paint.setColor(thumbColor);
            paint.setStrokeWidth(2);
            canvas.drawLine(x, plotTop(), x, plotBottom(), paint);
            float[] v = values[selected];
            if (thumbDrawable != null) {
                int s = (int) paint.getTextSize();
                thumbDrawable.setBounds((int) x - s, (int) plotTop(), (int) x + s, (int) plotTop() + 2 * s);
                thumbDrawable.draw(canvas);
            }
            if (v.length > 0) {
                // The shown value is the stack total for BARS and the last part otherwise, which
                // is the high of a RANGE slot. BARS {120, 200, 30} shows 350; RANGE {60, 140}
                // shows 140.
                float shown = style == BARS ? 0 : v[v.length - 1];
                for (float f : v) {
                    shown += style == BARS ? f : 0;
                }
                // a slot without a reading shows no value
                if (shown > 0) {
                    paint.setColor(valueColor);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(scale(shown), x, plotTop() - 2, paint);
                }
            }
        }
    }

    /** A value as shown on the chart: whole numbers without decimals, others with one. */
    protected static String scale(float v) {
        // 72 gives 72 and 4.56 gives 4.6. Locale.US keeps a dot as the decimal mark.
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format(Locale.US, "%.1f", v);
    }

    /** The time of slot i, 0 when the slot has none. */
    protected long timeAt(int i) {
        return i >= 0 && i < times.length ? times[i] : 0;
    }

    /** Value part of slot i, 0 when missing. */
    protected float valueAt(int i, int part) {
        return i >= 0 && i < values.length && part < values[i].length ? values[i][part] : 0;
    }

    /**
     * How far a finger may move before it counts as moving, taken from ViewConfiguration.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float downX, downY;
    /** The finger moved sideways past the touch slop: the gesture is the chart's, not the parent's. */
    private boolean dragging;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(event.getX() - downX);
            // A move counts as sideways when it passes the slop and goes further across than down.
            // With a slop of 8, 20 across and 5 down is a drag, but 20 across and 30 down is not,
            // so a scrolling parent keeps vertical gestures.
            dragging = dx > touchSlop && dx > Math.abs(event.getY() - downY);
            if (dragging && getParent() != null) {
                // The parent stops intercepting, so the drag keeps moving the selection.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // The down event selects at once and returns true so the view receives the rest of the
        // gesture. Later moves change the selection only while dragging.
        if (action == MotionEvent.ACTION_DOWN || dragging && action == MotionEvent.ACTION_MOVE) {
            int i = indexAt(event.getX());
            // onSelected fires only when the slot changes.
            if (i >= 0 && i != selected) {
                selected = i;
                onSelected(i, xOf(i));
                invalidate();
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onTouchEnd(event.getX());
        }
        // A tap that stays within the slop and never became a drag counts as a click.
        if (action == MotionEvent.ACTION_UP && !dragging && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
            performClick();
        }
        return super.onTouchEvent(event);
    }

    /** The finger lifted or the touch was cancelled: the selection ends, reported as index -1. */
    protected void onTouchEnd(float x) {
        // Reports -1 only once; a second end without a new selection does nothing.
        if (selected >= 0) {
            selected = -1;
            onSelected(-1, x);
            invalidate();
        }
    }

    /** A tap the chart has no listener for is its parent's (a home card opens its page). */
    @Override
    public boolean performClick() {
        // super.performClick returns false when no click listener is set, and the tap then goes to
        // the parent.
        return super.performClick() || getParent() instanceof View && ((View) getParent()).performClick();
    }

    /** Drops the data (the page is going away). */
    public void release() {
        // Labels are kept, but onDraw draws labels only up to values.length, so the chart shows as
        // empty.
        values = new float[0][];
        selected = -1;
        invalidate();
    }

    /** Redraws with a new value range (the weight pages keep one range for every page). */
    public void draw(float hi, float lo) {
        // Uses the same widening as setSlots; the slots and the selection stay as they are.
        min = lo;
        max = hi > lo ? hi : lo + 1;
        invalidate();
    }

    /** Labels "M/d" for count days from firstDay ("yyyy-MM-dd"); blanks when it can't be read. */
    protected static String[] dayLabels(String firstDay, int count) {
        String[] out = new String[count];
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(firstDay));
        } catch (Exception e) {
            // A null or unreadable firstDay gives all blank labels, and onDraw then draws no
            // labels.
            java.util.Arrays.fill(out, "");
            return out;
        }
        for (int i = 0; i < count; i++) {
            // Calendar months count from 0, hence the +1; add rolls over month and year ends.
            out[i] = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    /** Labels "HH:mm" of the given times (ms). */
    protected static String timeLabel(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(time);
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setThumbBgColor(int color) {
        thumbBgColor = color;
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        invalidate();
    }

    public void setAvgColor(int color) {
        avgColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    /** Colour of the parts of a slot (part 0 first). */
    protected void setPartColor(int part, int color) {
        // Writes into a copy, so any array that partColors shared is left unchanged.
        partColors = partColors.clone();
        partColors[part] = color;
        invalidate();
    }
}
