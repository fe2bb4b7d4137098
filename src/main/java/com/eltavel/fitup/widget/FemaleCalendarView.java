/*
 * Lays the chosen month out as a 7 by 6 grid, with the first day's column taken from its weekday.
 * It colours each day by where it falls in the cycle of the setting, counted from the last period
 * start, and rings the chosen day. A lift over a day cell moves the choice there and tells the
 * listener. Year, month and day are shared by drawing, touch and set.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.device.model.FemaleSetting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month of the women's-health page: a grid of seven columns (Sunday first). From the last period
 * start of the setting on, each day gets its place in the cycle (day of cycle = days passed modulo
 * the interval): period days, the fertile days around the ovulation day (14 days before the next
 * period) and the ovulation day are marked. The chosen day is circled; a tap chooses a day and
 * reports it with onSelectd (month from 0).
 */
public class FemaleCalendarView extends View {

    public interface FemaleCalendarListener {
        void onSelectd(int year, int month, int day);
    }

    public static final int NORMAL = 0;
    public static final int PERIOD = 1;
    public static final int FERTILE = 2;
    public static final int OVULATION = 3;

    /**
     * A day in milliseconds, used to turn a time difference into whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year;
    private int month;
    private int day;
    private int textColor = Color.BLACK;
    private FemaleSetting setting;
    private FemaleCalendarListener listener;

    public FemaleCalendarView(Context context) {
        this(context, null);
    }

    public FemaleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // Starts on today; Calendar months count from 0, as set expects.
        Calendar c = Calendar.getInstance();
        set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** month from 0. */
    public void set(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        invalidate();
    }

    public void setListener(FemaleCalendarListener listener) {
        this.listener = listener;
    }

    public void setSetting(FemaleSetting setting) {
        this.setting = setting;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** What the day is in the cycle of the setting: NORMAL, PERIOD, FERTILE or OVULATION. */
    public int kindOf(int year, int month, int day) {
        // Without a setting, a positive interval and a last day, every day is NORMAL, and so is
        // any day when the last day fails to parse.
        if (setting == null || setting.getInterval() <= 0 || setting.getLastDay() == null) {
            return NORMAL;
        }
        long last;
        try {
            last = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(setting.getLastDay()).getTime();
        } catch (Exception e) {
            return NORMAL;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        // Both times are local midnights, so a clock change can leave the difference an hour off a
        // whole day; rounding absorbs that.
        long passed = Math.round((c.getTimeInMillis() - last) / (double) DAY);
        if (passed < 0) {
            return NORMAL;
        }
        // Example with interval 28 and length 5: 33 days passed gives left 5 and ovulation 14, so
        // left 0 to 4 is PERIOD, 14 is OVULATION, and 9 to 18 otherwise is FERTILE; 5 is NORMAL.
        int left = (int) (passed % setting.getInterval());
        int ovulation = setting.getInterval() - 14;
        // Order matters: a period day wins over the ovulation and fertile days wherever the ranges
        // overlap in a short interval.
        if (left < setting.getLengh()) {
            return PERIOD;
        }
        if (left == ovulation) {
            return OVULATION;
        }
        if (left >= ovulation - 5 && left <= ovulation + 4) {
            return FERTILE;
        }
        return NORMAL;
    }

    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // DAY_OF_WEEK counts Sunday as 1, so this is the column of day 1 with Sunday as column 0.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / 6f;
        int first = firstColumn();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int d = 1; d <= daysInMonth(); d++) {
            int cell = first + d - 1;
            float cx = (cell % 7 + 0.5f) * cellW;
            // The cell index gives the column modulo 7 and the row by division: with the month
            // starting in column 3, day 10 is cell 12, row 1, column 5.
            float cy = (cell / 7 + 0.5f) * cellH;
            int kind = kindOf(year, month, d);
            if (d == day) {
                // The ring is stroked, then the style goes back to fill for the number.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(textColor);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.42f, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(kind == PERIOD ? Color.rgb(0xFF, 0x5A, 0x7A) : kind == OVULATION ? Color.rgb(0x9B, 0x4D, 0xE0)
                    : kind == FERTILE ? Color.rgb(0xC8, 0x9B, 0xF0) : textColor);
            canvas.drawText(String.valueOf(d), cx, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taking the down is needed to receive the up that selects.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / 6f));
            // Reverses the cell arithmetic: row 1, column 5 with first column 3 gives day 10;
            // empty cells before day 1 or after the last day select nothing.
            int d = row * 7 + column - firstColumn() + 1;
            if (d >= 1 && d <= daysInMonth()) {
                day = d;
                invalidate();
                if (listener != null) {
                    listener.onSelectd(year, month, d);
                }
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
