// Stand-in for the ImageSelector library com.yuyh.library.imgsel (not served): a small working replacement with only the members the app calls.
package com.yuyh.library.imgsel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * The folder the selector keeps its pictures in: the app's external cache folder when external
     * storage is mounted, else its internal cache folder. The folder is created when missing.
     */
    public static String createRootPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Creates the file (and its missing parent folders) and returns its absolute path, or "" when
     * it cannot be created.
     */
    public static String createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A content Uri for an image file that other apps may read: the media store's row for the file
     * (added when missing), else the app's FileProvider Uri, else a file Uri. Null when the file
     * does not exist.
     */
    public static Uri getImageContentUri(File imageFile, Context context) {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        String filePath = imageFile.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } catch (RuntimeException e) {
            // no media store here: fall through to the other kinds of Uri
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri;
            }
        } catch (RuntimeException e) {
            // the media store refuses paths outside shared storage on newer systems
        }
        Uri uri = getFileProviderUri(context, imageFile);
        return uri != null ? uri : Uri.fromFile(imageFile);
    }

    /**
     * The Uri of a file through the app's own FileProvider (found in its manifest), or null when
     * the app declares none or the file is outside the provider's paths.
     */
    public static Uri getFileProviderUri(Context context, File file) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (isFileProvider(provider.name)) {
                        return FileProvider.getUriForFile(context, provider.authority.split(";")[0], file);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isFileProvider(String className) {
        try {
            return FileProvider.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
