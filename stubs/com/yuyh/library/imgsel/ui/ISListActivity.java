// Stand-in for the ImageSelector library com.yuyh.library.imgsel (not served): a small working replacement with only the members the app calls.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick pictures with the system's picker (and, when the config has needCamera, take
 * one with the camera instead), copies them into the selector's folder, crops a single picture
 * when the config asks for it, and returns the paths as the "result" string list extra.
 */
public class ISListActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";
    private static final String STATE_CAMERA = "camera";
    private static final int REQ_PICK = 6;
    private ISListConfig config;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ISListConfig();
        }
        if (savedInstanceState != null) {
            String camera = savedInstanceState.getString(STATE_CAMERA);
            cameraFile = camera == null ? null : new File(camera);
            return;
        }
        // The library shows its own grid of the device's pictures, with a camera tile and a styled
        // title bar. This stub instead opens the system's picker through a chooser, which also
        // offers the camera when needCamera is set.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.multiSelect) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, config.title != null ? config.title : config.allImagesText);
        if (config.needCamera) {
            cameraFile = ImageFiles.newFile(this, "IMG_", "jpg");
            Uri uri = FileUtils.getFileProviderUri(this, cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uri != null ? uri : Uri.fromFile(cameraFile));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(chooser, REQ_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            // The library stops the user from picking more than maxNum. The system picker sets no
            // such limit, so this stub keeps the first max pictures in the order returned and
            // silently drops the rest.
            int max = config.multiSelect ? Math.max(1, config.maxNum) : 1;
            for (Uri uri : urisOf(data)) {
                if (paths.size() >= max) {
                    break;
                }
                String path = ImageFiles.copy(this, uri);
                if (path != null) {
                    paths.add(path);
                }
            }
            if (paths.isEmpty() && cameraFile != null && cameraFile.length() > 0) {
                paths.add(cameraFile.getAbsolutePath());
            }
            if (config.needCrop && !config.multiSelect && paths.size() == 1) {
                String cropped = ImageFiles.crop(this, paths.get(0), config.aspectX, config.aspectY, config.outputX, config.outputY);
                paths.clear();
                if (cropped != null) {
                    paths.add(cropped);
                }
            }
        }
        if (!paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static List<Uri> urisOf(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
