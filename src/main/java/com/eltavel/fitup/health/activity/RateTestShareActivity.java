/*
 * Receives a measured heart rate through the intent and shows it with its unit. On the share
 * button it renders the content card into a PNG file and offers the file to a share chooser. Below
 * Android 11 the share first needs storage permission: if the permission is missing,
 * requestStoragePermission asks for it with request code 2, and onRequestPermissionsResult runs
 * the screenshot once it is granted. screenShoot captures the card, writes the file and builds the
 * chooser intent in one pass on the main thread.
 */
package com.eltavel.fitup.health.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 心率测量分享页面: shows the heart rate measured on RateTestActivity and shares it as a picture.
 */
public class RateTestShareActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "RateTestShareActivity";
    private ImageButton ib_back;
    private ImageButton ib_share;

    private RelativeLayout rl_content;
    private TextView tv_rate_value;
    private TextView tv_rate_unit;

    /**
     * Stays 0 when there is no intent or no extra; initData shows zero or less as "--".
     */
    private int rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_test_share);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            rate = intent.getIntExtra("rate", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_content = findViewById(R.id.rl_content);
        tv_rate_value = findViewById(R.id.tv_rate_value);
        tv_rate_unit = findViewById(R.id.tv_rate_unit);
    }

    private void initData() {
        tv_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_rate_unit.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_rate_value.setText(rate > 0 ? rate + "" : "--");
        tv_rate_unit.setText(getString(R.string.app_rate_test_unit));
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // As on the other share screens: from Android 11 no storage permission is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    screenShoot();
                } else {
                    if (PermissionUtils.isStorageEnabled2(this)) {
                        screenShoot();
                    } else {
                        requestStoragePermission();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the code requestStoragePermission passes, so results for other requests are
        // ignored here; only the first result, the write permission, decides.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                screenShoot();
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(RateTestShareActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                , 2);
    }

    /**
     * 截屏分享出去: the value card is drawn into a PNG file and handed to the system share sheet.
     */
    private void screenShoot() {
        // The cache bitmap belongs to the view and is released when caching is switched off, so it
        // is copied with createBitmap before that happens. A null cache ends the share with the
        // failure toast.
        rl_content.setDrawingCacheEnabled(true);
        Bitmap bm = rl_content.getDrawingCache();
        if (bm != null) {
            bm = Bitmap.createBitmap(bm);
        }
        rl_content.setDrawingCacheEnabled(false);
        if (bm == null) {
            Logger.i(RateTestShareActivity.this, tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
            return;
        }
        boolean bl = false;
        // The file is named after the current time in milliseconds, so repeated shares normally
        // create new files; a file that already has the same name is deleted before it is
        // recreated.
        File outFile = new File(FileUtils.createRootPath(this) + "/" + System.currentTimeMillis() + ".png");
        if (outFile.exists()) {
            outFile.delete();
        }
        FileOutputStream out = null;
        try {
            outFile.createNewFile();
            out = new FileOutputStream(outFile.getPath());
            // bl stays false if creating, opening or writing the file throws, which leads to the
            // failure toast below instead of sharing a missing or partial image; the stream is
            // closed in finally either way.
            bl = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bl) {
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileUtils.getImageContentUri(outFile, this);
            } else {
                imageUri = Uri.fromFile(outFile);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Any app that accepts images can be picked in the chooser, whose title comes from
            // app_share_to.
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
        } else {
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }
}
