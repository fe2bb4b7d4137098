/*
 * Blurs a bitmap on the CPU by copying its pixels into an int array. It then runs three rounds of
 * a horizontal box blur into a scratch array and a vertical one back, and writes the array into
 * the bitmap. boxBlur walks each row or column with a running sum per channel, and index maps a
 * line and position to the flat row-major array for either direction.
 */
package com.eltavel.fitup.utils;

import android.graphics.Bitmap;

/**
 * Blur on the CPU: three passes of a horizontal and vertical box blur (close to a Gaussian).
 */
public class FastBlurUtil {

    /**
     * Blurred copy of the bitmap (or the bitmap itself when canReuseInBitmap and it is mutable);
     * null for a null bitmap, the input when radius is below 1.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        if (radius < 1) {
            return sentBitmap;
        }
        // A mutable input that the caller lets go is blurred in place. Otherwise a copy keeps the
        // caller's bitmap untouched, and that copy is ARGB_8888 so getPixels gives 32-bit colours.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each round ends with the result back in pix, so the three rounds chain and setPixels
        // reads the final one.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Positions before the line start clamp to 0, so the first pixel counts r+1 times.
            // With r = 2 the window sums pixel 0 three times plus pixels 1 and 2, and count is
            // 2r+1 = 5.
            for (int i = -r; i <= r; i++) {
                int idx = index(line, Math.min(Math.max(i, 0), len - 1), w, horizontal);
                int c = in[idx];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((int) (a / count) << 24) | ((int) (red / count) << 16)
                        | ((int) (g / count) << 8) | (int) (b / count);
                // After position i is written, the window slides one step. The pixel leaving on
                // the left and the one entering on the right, both clamped to the line ends, swap
                // in the sums, so each step costs the same whatever the radius.
                int outIdx = index(line, Math.max(i - r, 0), w, horizontal);
                int inIdx = index(line, Math.min(i + r + 1, len - 1), w, horizontal);
                int co = in[outIdx];
                int ci = in[inIdx];
                a += (ci >>> 24) - (co >>> 24);
                red += ((ci >> 16) & 0xff) - ((co >> 16) & 0xff);
                g += ((ci >> 8) & 0xff) - ((co >> 8) & 0xff);
                b += (ci & 0xff) - (co & 0xff);
            }
        }
    }

    /**
     * Horizontal lines are rows (line * w + pos); vertical lines are columns, so pos steps by w.
     */
    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
