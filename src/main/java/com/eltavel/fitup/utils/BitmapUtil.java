/*
 * Static picture helpers that take a bitmap, Uri or path and mostly return a new bitmap. Most
 * return null for a null bitmap, while addBitmap, cropBitmap, reverse and saveBitmap expect
 * non-null input. getOrientation and getOrientation2 both read the EXIF rotation through
 * exifDegrees, and resizeBitmapByCenterCrop builds on resizeBitmap. compressBitmap re-encodes in a
 * loop and hands the bytes to FileUtil.saveFile.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture helpers: decoding from a Uri with its EXIF rotation, scaling and cropping, joining
 * screenshots, rounded corners, blur, Base64 and files, and the RGB565 form the watch faces use.
 */
public class BitmapUtil {

    /** The bitmap scaled by the factor. */
    public static Bitmap resizeBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        // Each side is rounded and kept at least 1, because createScaledBitmap rejects a zero
        // size; 100 x 50 at scale 0.004 gives 1 x 1.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The picture behind the Uri; null when it can't be read. */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Also null when the provider returns no stream, when the data cannot be decoded, or
            // when access to the Uri is refused; try-with-resources closes the stream.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** JPEG of the bitmap as Base64 text (no line breaks). */
    public static String bitmap2Base64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas do not survive the conversion.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /** Blurred copy of the bitmap (radius in pixels, at most 25). */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // The radius is clamped to 0..25 and then truncated, so 30.7 becomes 25 and 3.9 becomes 3.
        return FastBlurUtil.doBlur(bitmap, (int) Math.min(Math.max(radius, 0), 25), false);
    }

    /** The bitmap scaled to width x height in RGB565 (2 bytes a pixel). */
    public static Bitmap compressBitmap565(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The scaled copy is drawn with filtering into a fresh RGB_565 bitmap, which drops alpha
        // and cuts colour to 5-6-5 bits.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(out).drawBitmap(scaled, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** The bytes in reverse order (a new array). */
    public static byte[] reverse(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    /** The bitmap turned clockwise by the degrees. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0 and -360, return the input object itself rather than a
        // copy, so recycling the result also recycles the input.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // createBitmap sizes the output to fit the rotated picture, so 90 degrees swaps width and
        // height, and the filter flag smooths the edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** The bitmap scaled to exactly width x height. */
    public static Bitmap transImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Any failure to open or parse the stream gives 0, which callers treat as upright; the stream
     * is read only for its EXIF data.
     */
    private static int exifDegrees(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(in);
            return exif.getRotationDegrees();
        } catch (IOException | SecurityException e) {
            return 0;
        }
    }

    /** Degrees (0, 90, 180, 270) the picture must be turned clockwise to stand upright. */
    public static int getOrientation(Context context, Uri uri) {
        return exifDegrees(context, uri);
    }

    /** Same as getOrientation. */
    public static int getOrientation2(Context context, Uri uri) {
        return exifDegrees(context, uri);
    }

    /** Scaled to cover width x height and cut to it around the centre. */
    public static Bitmap resizeBitmapByCenterCrop(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The larger ratio makes both sides at least the target size. Example: 200 x 100 into 100
        // x 100 gives ratios 0.5 and 1, so scale 1, and the cut starts at x 50, y 0.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Bitmap scaled = resizeBitmap(bitmap, scale);
        int x = Math.max(0, (scaled.getWidth() - width) / 2);
        int y = Math.max(0, (scaled.getHeight() - height) / 2);
        return Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
    }

    /** The first bitmap with the second below it, as wide as the wider one. */
    public static Bitmap addBitmap(Bitmap first, Bitmap second) {
        int width = Math.max(first.getWidth(), second.getWidth());
        // The narrower picture leaves a strip on its right that stays transparent, since a new
        // ARGB_8888 bitmap starts fully transparent.
        Bitmap out = Bitmap.createBitmap(width, first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return out;
    }

    /** The bitmap with top pixels cut off the top. */
    public static Bitmap cropBitmap(Bitmap bitmap, float top) {
        // The cut is clamped to 0..height-1 so at least one row remains; top 30.8 on a 100-row
        // bitmap cuts 30 rows and keeps 70.
        int cut = (int) Math.min(Math.max(top, 0), bitmap.getHeight() - 1);
        return Bitmap.createBitmap(bitmap, 0, cut, bitmap.getWidth(), bitmap.getHeight() - cut);
    }

    /**
     * The bitmap scaled to width x height with corners of the radius and a border of the width
     * (drawn in the colour given as "#RRGGBB"; no border when the text is empty).
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int width, int height, int radius, int border, String borderColor) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (border > 0 && borderColor != null && !borderColor.isEmpty()) {
            Paint bp = new Paint(Paint.ANTI_ALIAS_FLAG);
            bp.setStyle(Paint.Style.STROKE);
            bp.setStrokeWidth(border);
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
            // colour without the leading #.
            bp.setColor(android.graphics.Color.parseColor(borderColor));
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the bitmap.
            rect.inset(border / 2f, border / 2f);
            canvas.drawRoundRect(rect, radius, radius, bp);
        }
        return out;
    }

    /** Writes the bitmap as PNG to the path; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the directory is still missing, the
            // FileOutputStream open throws, and the method returns false.
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the picture at srcPath to destPath as JPEG, lowering the quality until it fits in
     * maxBytes (or quality 10 is reached); with keepIfSmall a picture already small enough is
     * copied at full quality.
     */
    public static void compressBitmap(Context context, String srcPath, String destPath, int maxBytes, boolean keepIfSmall) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        // An unreadable source returns without writing anything and without telling the caller.
        if (bitmap == null) {
            return;
        }
        int quality = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        if (!(keepIfSmall && bos.size() <= maxBytes)) {
            // Quality drops by 10 per pass from 100 (90, 80, down to 10), re-encoding each time.
            // If quality 10 is still over maxBytes, that last output is written anyway.
            while (bos.size() > maxBytes && quality > 10) {
                quality -= 10;
                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            }
        }
        try {
            // Write errors are only printed; the method returns nothing, so a caller must check
            // destPath itself.
            FileUtil.saveFile(bos.toByteArray(), new File(destPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
