// Stand-in for the percent-support-extends library com.zhy.android.percent.support (not served): a small working replacement with only the members the app calls.
package com.zhy.android.percent.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Arrays;

/**
 * A RelativeLayout whose children may give their size and margins as a share of the parent or of
 * the screen, with the app attributes layout_widthPercent, layout_heightPercent and
 * layout_margin{Left,Top,Right,Bottom}Percent (declared in values/uilibs.xml). A value is written
 * "50%" (of the parent's width for widths and horizontal margins, its height otherwise), or with
 * a base: "50%w", "50%h" (parent), "50%sw", "50%sh" (screen). Without them it is a RelativeLayout.
 */
public class PercentRelativeLayout extends RelativeLayout {
    /**
     * Only these six attributes are read here. The library's other percent attributes, such as
     * layout_textSizePercent, are ignored by this stub.
     */
    private static final String[] ATTRS = {"layout_widthPercent", "layout_heightPercent", "layout_marginLeftPercent",
            "layout_marginTopPercent", "layout_marginRightPercent", "layout_marginBottomPercent"};

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean changed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                changed |= ((LayoutParams) child.getLayoutParams()).apply(parentWidth, parentHeight, dm.widthPixels, dm.heightPixels);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (changed) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams) child.getLayoutParams()).restore();
                }
            }
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * For each attribute of ATTRS: the share (0..1), or NaN when not given.
         */
        private final float[] percent = new float[ATTRS.length];
        /**
         * For each attribute: 'w' parent width, 'h' parent height, 'W' screen width, 'H' screen height.
         */
        private final char[] base = new char[ATTRS.length];
        private final int[] saved = new int[ATTRS.length];

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            Arrays.fill(percent, Float.NaN);
            Integer[] order = new Integer[ATTRS.length];
            int[] ids = new int[ATTRS.length];
            for (int i = 0; i < ATTRS.length; i++) {
                ids[i] = c.getResources().getIdentifier(ATTRS[i], "attr", c.getPackageName());
                order[i] = i;
            }
            final int[] keys = ids;
            Arrays.sort(order, (a, b) -> Integer.compare(keys[a], keys[b]));
            int[] sorted = new int[ATTRS.length];
            for (int i = 0; i < ATTRS.length; i++) {
                sorted[i] = ids[order[i]];
            }
            TypedArray a = c.obtainStyledAttributes(attrs, sorted);
            for (int i = 0; i < ATTRS.length; i++) {
                int attr = order[i];
                if (ids[attr] != 0) {
                    parse(attr, a.getString(i));
                }
            }
            a.recycle();
        }

        private void parse(int attr, String value) {
            if (value == null) {
                return;
            }
            value = value.trim().toLowerCase();
            int sign = value.indexOf('%');
            if (sign <= 0) {
                return;
            }
            try {
                percent[attr] = Float.parseFloat(value.substring(0, sign)) / 100f;
            } catch (NumberFormatException e) {
                return;
            }
            String suffix = value.substring(sign + 1);
            boolean horizontal = attr == 0 || attr == 2 || attr == 4;
            switch (suffix) {
                case "w":
                    base[attr] = 'w';
                    break;
                case "h":
                    base[attr] = 'h';
                    break;
                case "sw":
                    base[attr] = 'W';
                    break;
                case "sh":
                    base[attr] = 'H';
                    break;
                default:
                    base[attr] = horizontal ? 'w' : 'h';
                    break;
            }
        }

        boolean apply(int parentWidth, int parentHeight, int screenWidth, int screenHeight) {
            int[] current = {width, height, leftMargin, topMargin, rightMargin, bottomMargin};
            boolean any = false;
            for (int i = 0; i < ATTRS.length; i++) {
                saved[i] = current[i];
                if (!Float.isNaN(percent[i])) {
                    int of = base[i] == 'w' ? parentWidth : base[i] == 'h' ? parentHeight : base[i] == 'W' ? screenWidth : screenHeight;
                    current[i] = Math.round(percent[i] * of);
                    any = true;
                }
            }
            if (any) {
                width = current[0];
                height = current[1];
                leftMargin = current[2];
                topMargin = current[3];
                rightMargin = current[4];
                bottomMargin = current[5];
            }
            return any;
        }

        void restore() {
            width = saved[0];
            height = saved[1];
            leftMargin = saved[2];
            topMargin = saved[3];
            rightMargin = saved[4];
            bottomMargin = saved[5];
        }
    }
}
