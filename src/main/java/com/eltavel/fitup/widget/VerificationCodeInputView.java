/*
 * Draws the EditText's content itself in onDraw as CODE_LENGTH equal cells. The typed string
 * decides the look: characters fill the first cells, and the cell at index length gets the focus
 * underline and, while focused, a vertical cursor bar. A TextWatcher redraws after every edit and
 * drives the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of the verification code: one cell per digit with a line under it (the line of the cell
 * to type next in the focus colour, with the cursor). Each change is reported with onInput, and
 * once all digits are in, the code with onComplete.
 */
public class VerificationCodeInputView extends AppCompatEditText {

    public interface OnInputListener {
        void onComplete(String input);

        void onInput();
    }

    /** Digits of a code. */
    public static final int CODE_LENGTH = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mEtCursorColor = Color.BLACK;
    private int mEtTextColor = Color.BLACK;
    private int mEtUnderLineDefaultColor = Color.LTGRAY;
    private int mEtUnderLineFocusColor = Color.BLACK;
    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A numeric keyboard plus a length filter keep the text at most CODE_LENGTH characters,
        // which onDraw relies on when it walks the cells.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // The framework's own text is made transparent here, and onDraw also never calls super, so
        // everything visible comes from onDraw.
        setTextColor(Color.TRANSPARENT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Nothing is reported without a listener. Deleting from 6 characters to 5 calls
                // only onInput, while typing the sixth calls onInput and then onComplete.
                if (onInputListener != null) {
                    onInputListener.onInput();
                    if (s.length() == CODE_LENGTH) {
                        onInputListener.onComplete(s.toString());
                    }
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void setmEtCursorColor(int color) {
        mEtCursorColor = color;
        invalidate();
    }

    public void setmEtTextColor(int color) {
        mEtTextColor = color;
        invalidate();
    }

    public void setmEtUnderLineDefaultColor(int color) {
        mEtUnderLineDefaultColor = color;
        invalidate();
    }

    public void setmEtUnderLineFocusColor(int color) {
        mEtUnderLineFocusColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getText() == null ? "" : getText().toString();
        // Each cell is a sixth of the width; for example a 600 px view gives 100 px cells and 15
        // px gaps, so underline i runs from i*100+15 to i*100+85.
        float cell = getWidth() / (float) CODE_LENGTH;
        float gap = cell * 0.15f;
        float bottom = getHeight() - 2;
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(3);
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * cell + gap;
            float right = (i + 1) * cell - gap;
            // The cell at index code.length() is the next one to type; when all 6 are filled no
            // cell matches, so no focus underline shows.
            paint.setColor(i == code.length() ? mEtUnderLineFocusColor : mEtUnderLineDefaultColor);
            canvas.drawLine(left, bottom, right, bottom, paint);
            if (i < code.length()) {
                paint.setColor(mEtTextColor);
                // A baseline a third of the text size below the middle roughly centres the
                // character vertically.
                canvas.drawText(code.substring(i, i + 1), (left + right) / 2, getHeight() / 2f + getTextSize() / 3, paint);
            } else if (i == code.length() && hasFocus()) {
                paint.setColor(mEtCursorColor);
                float x = (left + right) / 2;
                canvas.drawLine(x, getHeight() * 0.25f, x, getHeight() * 0.75f, paint);
            }
        }
    }
}
