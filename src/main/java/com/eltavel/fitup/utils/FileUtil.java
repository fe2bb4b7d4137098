/*
 * Collects the app's file locations and the I/O around them. Folder getters prefer the external
 * app-specific directories and fall back to internal storage when external storage is unavailable.
 * The log folder is created on demand and handed out with a trailing separator, so callers append
 * file names directly. Writers go through saveFile, which creates the parent folder and
 * overwrites, or through append; readers funnel through readAll and copy. Most I/O failures are
 * printed and swallowed, so callers see them only as a null result or a missing file.
 */
package com.eltavel.fitup.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's files: the log folder (getWoFitCacheFilePath, ending with a separator), the cache
 * root, the device-type table, the avatar picture, asset copies (skins), and small read/write
 * helpers. Files are shared with other apps through the FileProvider
 * (authority R.string.app_file_provider).
 */
public class FileUtil {

    /**
     * getExternalFilesDir returns null when shared storage is not mounted. Internal files then
     * take over, so the paths handed out can differ between runs.
     */
    private static File externalOrInternalFiles(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static File externalOrInternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** Folder of the app's log and data files, with a trailing separator. */
    public static String getWoFitCacheFilePath(Context context) {
        // mkdirs is tried on each call and its result is ignored. A folder that can't be made
        // shows up later as a failed write.
        File dir = new File(externalOrInternalFiles(context), "WoFit");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Root of the app's cache (no trailing separator). */
    public static String getCachePath() {
        // Takes the application instance from MyApplication rather than a passed context.
        Context context = MyApplication.getInstance();
        return externalOrInternalCache(context).getAbsolutePath();
    }

    /** Content Uri of the file through the app's FileProvider. */
    public static Uri getUriForFile(Context context, File file) {
        // The authority string must equal the provider authority declared in the manifest, and the
        // file must lie under a path the provider exposes; otherwise FileProvider throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getString(R.string.app_file_provider), file);
    }

    /** Local copy of the device-type table (raw/devicetypeinfo). */
    public static File getDeviceInfoFile(Context context) {
        // Always internal storage, unlike the other getters, so this file doesn't move when
        // external storage comes and goes.
        return new File(context.getFilesDir(), "devicetypeinfo.json");
    }

    /** File the camera writes the avatar picture into. */
    public static File getAvatarFile(Context context) {
        return new File(externalOrInternalCache(context), "avatar.jpg");
    }

    /** Copies the asset into dir/fileName, creating the folder. */
    public static void copyAssetFile(Context context, String assetName, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File out = new File(folder, fileName);
        // Both streams close through try-with-resources even when copy fails. A failure leaves a
        // partial or empty file at out and is only printed.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local path of the picture behind uri: a file Uri gives its path; other Uris are copied to
     * savePath (read fully first, so savePath may be the file the Uri points at) and savePath is
     * returned. Null when the picture can't be read.
     */
    public static String getFilePathString(Context context, Uri uri, String savePath) {
        if (uri == null) {
            return null;
        }
        // A file Uri already names a local path, so nothing is copied and savePath is ignored.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (savePath == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            // The whole picture is read into memory before saveFile opens savePath, because
            // opening the output truncates it. Streaming directly would wipe the source when both
            // are the same file.
            byte[] data = readAll(in);
            saveFile(data, new File(savePath));
            return savePath;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates missing parent folders, then truncates and writes. Unlike the other writers, it
     * passes the IOException on to the caller.
     */
    public static void saveFile(byte[] data, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(data);
        }
    }

    /** Replaces the file's content with the text (UTF-8). */
    public static void writeToFile(String content, File file) {
        try {
            saveFile(content.getBytes(StandardCharsets.UTF_8), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Replaces the content of fileName in the app's data folder with the text. */
    public static void writeToFile(Context context, String content, String fileName) {
        // fileName is appended to a path that already ends with a separator, so it must be a bare
        // name or a relative path.
        writeToFile(content, new File(getWoFitCacheFilePath(context) + fileName));
    }

    /** Appends the text to fileName in the app's data folder (debug data). */
    public static void appendToFile(Context context, String content, String fileName) {
        append(new File(getWoFitCacheFilePath(context) + fileName), content);
    }

    /** Appends the text to fileName in the app's log folder (the day's log). */
    public static void appendToFile2(Context context, String content, String fileName) {
        // Only this variant tolerates a null context; appendToFile would throw when resolving the
        // folder.
        if (context == null) {
            return;
        }
        append(new File(getWoFitCacheFilePath(context) + fileName), content);
    }

    private static void append(File file, String content) {
        // Opening with append set to true creates the file when it is missing, but not its folder.
        // Both callers have gone through getWoFitCacheFilePath, which makes that folder, before
        // they get here.
        try (OutputStream os = new FileOutputStream(file, true)) {
            os.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Whole text of the file (UTF-8); null when it can't be read. */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Same as readFile; used for the log files sent with feedback. */
    public static String readFile2(String path) {
        return readFile(path);
    }

    /** Names of the files in dir whose name ends with "." + ext. */
    public static List<String> getAllFilesToDir(String dir, String ext) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return names;
        }
        // Matching is case-sensitive and by suffix only. With ext "txt", a file named "a.TXT" is
        // skipped and one named ".txt" is kept; a missing or unreadable dir gives an empty list.
        String suffix = "." + ext;
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(suffix)) {
                names.add(f.getName());
            }
        }
        return names;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copy(in, bos);
        return bos.toByteArray();
    }

    private static void copy(InputStream in, OutputStream os) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // The loop stops as soon as read reports no bytes, as at end of stream; the 8 KB buffer
        // only bounds each write.
        while ((n = in.read(buf)) > 0) {
            os.write(buf, 0, n);
        }
    }
}
