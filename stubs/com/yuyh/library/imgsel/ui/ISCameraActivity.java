// Stand-in for the ImageSelector library com.yuyh.library.imgsel (not served): a small working replacement with only the members the app calls.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;

/**
 * Takes a photo with the system camera into the selector's folder, crops it when the config asks
 * for it, and returns its path as the "result" string extra.
 */
public class ISCameraActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";
    private static final String STATE_PHOTO = "photo";
    private static final int REQ_CAMERA = 5;
    private ISCameraConfig config;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISCameraConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO) != null) {
            photoFile = new File(savedInstanceState.getString(STATE_PHOTO));
            return;
        }
        photoFile = ImageFiles.newFile(this, "IMG_", "jpg");
        Uri uri = FileUtils.getFileProviderUri(this, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri != null ? uri : Uri.fromFile(photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQ_CAMERA);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_PHOTO, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CAMERA) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
            path = photoFile.getAbsolutePath();
            if (config != null && config.needCrop) {
                path = ImageFiles.crop(this, path, config.aspectX, config.aspectY, config.outputX, config.outputY);
            }
        } else if (photoFile != null) {
            photoFile.delete();
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
