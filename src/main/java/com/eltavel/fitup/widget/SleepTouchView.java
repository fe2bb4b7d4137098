/*
 * Decodes one night from a SleepDataBean into runs of (stage code, minutes) and gives ChartView
 * one single-value slot per run, with the run's start time in times. xAt maps a timestamp linearly
 * between start and end, so each run's width follows its minutes, and xOf and indexAt are
 * overridden to match. mode selects both the decoding and how stage codes map to colour parts, so
 * setData must run before drawing or touch reports.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Touchable sleep of one night: its stages one after another across the night, each part as wide
 * as its time and in its stage's colour; a touch reports the part under the finger.
 */
public class SleepTouchView extends ChartView {

    private TouchListener listener;

    public SleepTouchView(Context context) {
        this(context, null);
    }

    public SleepTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = BARS;
    }

    /** The kind of night the screen shows (0/1 short or long span, 2/3 accurate or not). */
    protected int mode;

    /** Stage code of each part as the sleep page captions it; the night's first and last minute. */
    private int[] stages = new int[0];
    private long start, end;

    /**
     * Decodes the night as GoogleFitUtils reads the same fields: modes 2/3 one sleepLine character a
     * minute, mode 1 the oneSleLine list of stretches from sleepDown, mode 0 one character each 5
     * minutes. A run of one stage is one part.
     */
    public void setData(int mode, SleepDataBean b) {
        this.mode = mode;
        List<int[]> parts = new ArrayList<>();
        if (b != null && mode == 1) {
            // A null Gson result leaves no parts instead of failing in the loop.
            List<SleepDurationInfo> sdis = new Gson().fromJson(b.getOneSleLine(), new TypeToken<List<SleepDurationInfo>>(){}.getType());
            for (int i = 0; sdis != null && i < sdis.size(); i++) {
                // type 2 light, 3 deep, 1/4/5 awake: the codes 0 light, 1 deep, 2 awake
                int t = sdis.get(i).getType();
                add(parts, t == 3 ? 1 : t == 1 || t == 4 || t == 5 ? 2 : 0, sdis.get(i).getDuration());
            }
        } else if (b != null && b.getSleepLine() != null) {
            for (char c : b.getSleepLine().toCharArray()) {
                // Each character is read as a digit stage code. Mode 0 counts 5 minutes per
                // character and the others count 1. Example: in mode 0, "0011" becomes two parts,
                // (0, 10) and (1, 10).
                add(parts, c - '0', mode == 0 ? 5 : 1);
            }
        }
        int n = parts.size();
        float[][] v = new float[n][];
        stages = new int[n];
        times = new long[n];
        // start and end both begin at sleepDown, and end advances by each part's minutes in
        // milliseconds. After the loop, times[i] is the start of part i and end is the end of the
        // night.
        start = end = b == null ? 0 : b.getSleepDown();
        for (int i = 0; i < n; i++) {
            stages[i] = parts.get(i)[0];
            v[i] = new float[]{parts.get(i)[1]};
            times[i] = end;
            end += parts.get(i)[1] * 60_000L;
        }
        // onDraw here never scales by value: every part fills the plot from top to bottom.
        setSlots(v, null, 0, 1);
    }

    /** Minutes of a stage join the last part when it is of the same stage. */
    private static void add(List<int[]> parts, int stage, int minutes) {
        if (!parts.isEmpty() && parts.get(parts.size() - 1)[0] == stage) {
            parts.get(parts.size() - 1)[1] += minutes;
        } else {
            parts.add(new int[]{stage, minutes});
        }
    }

    private long endOf(int i) {
        // The end of a part is its start plus the minutes that setData stored in its slot, times
        // 60 000 ms.
        return timeAt(i) + (long) valueAt(i, 0) * 60_000L;
    }

    /** x of a time of the night: the plot spans the night's parts. */
    private float xAt(long t) {
        // Math.max(1, …) keeps an empty night (start == end) from dividing by zero. Example: in a
        // 480-minute night on a 960 px plot, a part starting 60 minutes in sits at plotLeft + 120.
        return plotLeft() + (plotRight() - plotLeft()) * (t - start) / Math.max(1, end - start);
    }

    /** x of the middle of part i. */
    @Override
    public float xOf(int i) {
        return (xAt(timeAt(i)) + xAt(endOf(i))) / 2;
    }

    /** The part under x, or -1 when there are no parts. */
    @Override
    public int indexAt(float x) {
        // Scans back from the last part to the first whose start is at or left of x. An x before
        // the night yields part 0, and an x after it yields the last part.
        int i = values.length - 1;
        while (i > 0 && xAt(timeAt(i)) > x) {
            i--;
        }
        return i;
    }

    /** Colour part (0 deep, 1 light, 2 eye move, 3 awake) of a stage code; other codes light. */
    private int colorOf(int stage) {
        // Stage codes index a digit string. In modes 2/3, 0 maps to deep, 1 to light, 2 and 3 to
        // eye move, and 4 to awake. In other modes, 0 maps to light, 1 to deep and 2 to awake,
        // matching the mode 1 decoding. Example: code 1 in mode 0 gives part 0, deep.
        String parts = mode >= 2 ? "01223" : "103";
        return stage >= 0 && stage < parts.length() ? parts.charAt(stage) - '0' : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            super.onDraw(canvas);
            return;
        }
        for (int i = 0; i < values.length; i++) {
            paint.setColor(partColor(colorOf(stages[i])));
            canvas.drawRect(xAt(timeAt(i)), plotTop(), xAt(endOf(i)), plotBottom(), paint);
        }
        // The marker through the middle of a part is drawn only when selected indexes an existing
        // part.
        if (selected >= 0 && selected < values.length) {
            paint.setColor(thumbColor);
            paint.setStrokeWidth(2);
            canvas.drawLine(xOf(selected), plotTop(), xOf(selected), plotBottom(), paint);
        }
    }

    public void setDeepColor(int color) {
        setPartColor(0, color);
    }

    public void setLightColor(int color) {
        setPartColor(1, color);
    }

    public void setEyeMoveColor(int color) {
        setPartColor(2, color);
    }

    public void setAwakeColor(int color) {
        setPartColor(3, color);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelected(int index, float x) {
        if (listener != null) {
            // Reports the part's start and end as time labels, its raw stage code and its minutes.
            // isAccurate is true for modes 2 and 3.
            listener.onTouch(index, mode >= 2, timeLabel(timeAt(index)), timeLabel(endOf(index)), index >= 0 ? stages[index] : -1, (int) valueAt(index, 0), x);
        }
    }

    public interface TouchListener {
        void onTouch(int index, boolean isAccurate, String startTime, String endTime, int type, int duration, float left);
    }
}
