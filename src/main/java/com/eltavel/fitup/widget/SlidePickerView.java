/*
 * Keeps a list of strings, the selected index and moveLen, the pixel offset of the wheel from
 * rest. Drag deltas go through moveBy, which changes selected whenever moveLen passes half a row
 * and so keeps moveLen within about half a row. Lifting the finger reports the selection and
 * animates moveLen back to 0. onDraw lays out items around the middle from selected and moveLen,
 * scaling text size and alpha by distance from the centre.
 */
package com.eltavel.fitup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker of strings: the chosen item stands in the middle, the items around it above and
 * below, smaller and fainter. Dragging moves the items; each item that passes the middle is
 * reported with onScroll, and when the finger lifts the chosen item is reported with onSelect and
 * the wheel settles on it. Without looping the wheel stops at the first and last item.
 */
public class SlidePickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);

        void onScroll(boolean isUp, String text);
    }

    private static final int SHOWN_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> data = new ArrayList<>();
    private int selected;
    /**
     * Looping is on by default. indexAt then wraps with a double modulo, so negative offsets also
     * land in range.
     */
    private boolean isLoop = true;
    private float moveLen;
    private float lastY;
    private int textColor = Color.BLACK;
    private onSelectListener listener;
    private ValueAnimator settle;

    public SlidePickerView(Context context) {
        this(context, null);
    }

    public SlidePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the items on the wheel; the middle item is chosen until setSelected says otherwise. */
    public void setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // Example: five items select index 2. An empty list gives 0, which getSelectedText and
        // onDraw guard against.
        selected = this.data.size() / 2;
        moveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /** Chooses the item equal to text; an unknown text leaves the choice as it is. */
    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            selected = index;
            moveLen = 0;
            invalidate();
        }
    }

    /** The item in the middle, or null without items. */
    public String getSelectedText() {
        return data.isEmpty() ? null : data.get(selected);
    }

    private float itemHeight() {
        // The height is split into five rows. max(1, …) keeps the row height positive before
        // layout, while the height is still 0.
        return Math.max(1, getHeight() / (float) SHOWN_ITEMS);
    }

    /** The index offset items away from the chosen one, or -1 past an end of a non-looping wheel. */
    private int indexAt(int offset) {
        int index = selected + offset;
        if (isLoop && !data.isEmpty()) {
            // Example: with 10 items, selected 0 and offset -1, the index -1 becomes (-1 % 10 +
            // 10) % 10 = 9.
            return ((index % data.size()) + data.size()) % data.size();
        }
        return index >= 0 && index < data.size() ? index : -1;
    }

    /** Moves the wheel by dy pixels (down shows earlier items), choosing each item that passes the middle. */
    private void moveBy(float dy) {
        float h = itemHeight();
        moveLen += dy;
        // Moving down by more than half a row makes the previous item the middle one and takes a
        // row off moveLen, so one large drag can step several items. Example: with a row of 40,
        // moveLen 0 and dy 50, the previous item is selected once and moveLen is left at 10.
        while (moveLen > h / 2) {
            if (indexAt(-1) < 0) {
                // At the first item of a non-looping wheel the offset is pinned at half a row, so
                // dragging further does nothing.
                moveLen = h / 2;
                break;
            }
            selected = indexAt(-1);
            moveLen -= h;
            if (listener != null) {
                listener.onScroll(false, data.get(selected));
            }
        }
        while (moveLen < -h / 2) {
            if (indexAt(1) < 0) {
                moveLen = -h / 2;
                break;
            }
            selected = indexAt(1);
            moveLen += h;
            if (listener != null) {
                listener.onScroll(true, data.get(selected));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
                // The settle animation moves the leftover offset back to 0 in 150 ms without
                // changing selected. A new touch down cancels it, so dragging resumes from
                // wherever it stopped.
                settle = ValueAnimator.ofFloat(moveLen, 0);
                settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        moveLen = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                settle.setDuration(150).start();
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        // Offsets -3..3 draw one item beyond each end of the five rows, so items sliding in at the
        // edges are already present.
        for (int offset = -SHOWN_ITEMS / 2 - 1; offset <= SHOWN_ITEMS / 2 + 1; offset++) {
            int index = indexAt(offset);
            if (index < 0) {
                continue;
            }
            float y = centerY + offset * h + moveLen;
            // scale is 1 at the centre and 0 half the view height away, so text size runs from
            // 0.65 to 0.35 of a row and alpha from 255 to 60. Example: one row from the centre in
            // a 200 px view (row 40), scale is 0.6, size 21.2 px and alpha 177.
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(h * (0.35f + 0.3f * scale));
            paint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setAlpha(255);
    }
}
