package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltavel.fitup.health.model.SleepDataBean;

import java.util.List;

/**
 * Touchable sleep of one night: its deep, light and other minutes as a stacked bar.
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

    public void setData(int mode, SleepDataBean b) {
        this.mode = mode;
        if (b == null) {
            setSlots(new float[0][], null, 0, 1);
            return;
        }
        times = new long[]{b.getSleepDown()};
        float[][] v = {{b.getDeepSleepTime(), b.getLowSleepTime(), b.getOtherDuration()}};
        setSlots(v, new String[]{timeLabel(b.getSleepDown())}, 0, 1);
        max = top();
        end = b.getSleepUp();
        accurate = b.getAccurateType() == 1;
    }

    private long end;
    private boolean accurate;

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
            listener.onTouch(index, accurate, timeLabel(timeAt(index)), timeLabel(end), mode, (int) (valueAt(index, 0) + valueAt(index, 1) + valueAt(index, 2)), x);
        }
    }

    public interface TouchListener {
        void onTouch(int index, boolean isAccurate, String startTime, String endTime, int type, int duration, float left);
    }
}
