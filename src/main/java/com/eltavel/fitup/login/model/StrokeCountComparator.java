/*
 * Sorts strings by the stroke count that StrokeUtils reports for the first code point of each; a
 * string whose first code point has no Stroke ranks -1 and so comes first.
 */
package com.eltavel.fitup.login.model;

import android.content.Context;

import com.eltavel.fitup.login.stroke.bean.Stroke;
import com.eltavel.fitup.login.stroke.utils.StrokeUtils;

import java.util.Comparator;

public class StrokeCountComparator implements Comparator<String> {
    private StrokeUtils strokeUtils;

    public StrokeCountComparator(Context context) {
        strokeUtils = StrokeUtils.newInstance(context);
    }

    @Override
    public int compare(String o1, String o2) {

        int n1 = o1.codePointAt(0);
        // The lookup key is the code point written in decimal, e.g. "20013" for U+4E2D, not the
        // character itself.
        Stroke stroke1 = strokeUtils.getStroke("" + n1);
        int count1 = -1;
        if (stroke1 != null) {
            // getStrokeSum is text; a non-numeric value makes parseInt throw
            // NumberFormatException.
            count1 = Integer.parseInt(stroke1.getStrokeSum());
        }

        int n2 = o2.codePointAt(0);
        Stroke stroke2 = strokeUtils.getStroke("" + n2);
        int count2 = -1;
        if (stroke2 != null) {
            count2 = Integer.parseInt(stroke2.getStrokeSum());
        }

        return Integer.compare(count1, count2);
    }
}
