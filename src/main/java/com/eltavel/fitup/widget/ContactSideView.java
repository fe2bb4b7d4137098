/*
 * Splits the view height into 27 equal cells, A to Z then #, draws each letter centred in its cell
 * and maps a touch height back to a cell. While a finger is down, the touched cell is drawn bold
 * and each newly entered letter is passed once to the listener; lifting or cancelling clears the
 * highlight.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index at the side of a contact or area list: the letters stand one under the other, and
 * touching or sliding over one reports it with onSideTouch so the list can jump to it. The list
 * names are given in the chosen language, sorted by these letters, so the letters are the same
 * for every language code.
 */
public class ContactSideView extends View {

    public interface SideListener {
        void onSideTouch(String word);
    }

    /**
     * The order here is the order of the cells from top to bottom, and the length fixes the cell
     * height.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SideListener listener;
    private int type;
    /**
     * Index of the cell under the finger, -1 when none; drawing and touch handling share it.
     */
    private int touched = -1;

    public ContactSideView(Context context) {
        this(context, null);
    }

    public ContactSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(SideListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** size in sp. */
    public void setTextSize(int size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    /** The language code of the list (kept for the list's sorting; the letters don't change). */
    public void setType(int languageCode) {
        type = languageCode;
        invalidate();
    }

    /** The letter at height y, or null outside the letters. */
    public String letterAt(float y) {
        // Cell height is height over 27: a 540 pixel view has cells of 20, so y 45 gives index 2,
        // "C". Heights past the last cell give null.
        int index = (int) (y / (getHeight() / (float) LETTERS.length));
        return index >= 0 && index < LETTERS.length ? LETTERS[index] : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == touched);
            // Subtracting half of ascent plus descent moves the baseline so that the letter's
            // middle sits on the cell's middle.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.5f) - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setFakeBoldText(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String letter = letterAt(event.getY());
                // The same cell arithmetic as letterAt, kept as a number to compare with the
                // highlighted cell.
                int index = letter == null ? -1 : (int) (event.getY() / (getHeight() / (float) LETTERS.length));
                // Reporting only on a change of cell means that sliding within one letter calls
                // the listener once; leaving the letters clears the highlight but reports nothing.
                if (index != touched) {
                    touched = index;
                    invalidate();
                    if (letter != null && listener != null) {
                        listener.onSideTouch(letter);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                invalidate();
                // The lift counts as a click, so click listeners and accessibility services see
                // the tap.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
