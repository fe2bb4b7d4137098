// Stand-in for the ImageSelector library com.yuyh.library.imgsel (not served): a small working replacement with only the members the app calls.
package com.yuyh.library.imgsel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying picked pictures into the selector's folder and cropping them.
 */
final class ImageFiles {
    private ImageFiles() {
    }

    /**
     * A new file in the selector's folder, named by the current time.
     */
    static File newFile(Context context, String prefix, String extension) {
        return new File(FileUtils.createRootPath(context), prefix + System.currentTimeMillis() + "." + extension);
    }

    /**
     * Copies the picture behind a content or file Uri into the selector's folder; returns its path
     * or null when it cannot be read.
     */
    static String copy(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File out = newFile(context, "IMG_", ext == null ? "jpg" : ext);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    /**
     * Crops the middle of the picture to aspectX:aspectY, scales it to outputX x outputY and saves
     * it as a JPEG in the selector's folder; returns the new path or null when the picture cannot
     * be decoded.
     */
    static String crop(Context context, String path, int aspectX, int aspectY, int outputX, int outputY) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= outputX * 2 && bounds.outHeight / (options.inSampleSize * 2) >= outputY * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeFile(path, options);
        if (src == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // no orientation: keep the picture as it is
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float ax = aspectX > 0 ? aspectX : 1;
        float ay = aspectY > 0 ? aspectY : 1;
        if (degrees == 90 || degrees == 270) {
            float t = ax;
            ax = ay;
            ay = t;
        }
        int cw = w;
        int ch = Math.round(w * ay / ax);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ax / ay);
        }
        Matrix matrix = new Matrix();
        boolean turned = degrees == 90 || degrees == 270;
        int outW = outputX > 0 ? outputX : cw;
        int outH = outputY > 0 ? outputY : ch;
        matrix.postScale((turned ? outH : outW) / (float) cw, (turned ? outW : outH) / (float) ch);
        matrix.postRotate(degrees);
        Bitmap cropped = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch, matrix, true);
        File out = newFile(context, "CROP_", "jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.getAbsolutePath();
    }
}
