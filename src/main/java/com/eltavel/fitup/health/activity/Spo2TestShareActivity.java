/*
 * Shows a blood-oxygen reading passed in by the launching intent and lets the user share a
 * screenshot of it. onCreate reads the extras, binds the views, fills in the value, status and
 * typefaces, then wires the back and share buttons. Sharing on API 30 and above goes straight to
 * screenShoot. Below that it first checks storage permission and, if needed, requests it with code
 * 2; onRequestPermissionsResult then resumes screenShoot once it is granted. screenShoot renders
 * rl_content to a PNG file and passes that file's Uri to the system share chooser.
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
import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 血氧测量分享页面
 */

public class Spo2TestShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to Logger when the screenshot cannot be captured.
     */
    private final String tag = "RateTestShareActivity";
    private ImageButton ib_back;
    private ImageButton ib_share;

    private RelativeLayout rl_content;
    private CircularCoverView ccv_spo2;
    private TextView tv_spo2_value;
    private TextView tv_spo2_unit;
    private TextView tv_spo2_unit2;
    private TextView tv_spo2_status;

    /**
     * Filled from the "spo2" and "status" extras; spo2 stays 0 and status stays null when the
     * extra or the intent is missing.
     */
    private int spo2;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_test_share);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which writes these values into the views, and initView
        // must run before initData and addListener, which use the bound views.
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
            spo2 = intent.getIntExtra("spo2", 0);
            status = intent.getStringExtra("status");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_content = findViewById(R.id.rl_content);
        ccv_spo2 = findViewById(R.id.ccv_spo2);

        tv_spo2_value = findViewById(R.id.tv_spo2_value);
        tv_spo2_unit = findViewById(R.id.tv_spo2_unit);
        tv_spo2_unit2 = findViewById(R.id.tv_spo2_unit2);
        tv_spo2_status = findViewById(R.id.tv_spo2_status);
    }

    private void initData() {
        setFont();
        // Concatenating with an empty string turns the int into text, e.g. 98 becomes "98";
        // passing the int straight to setText would treat it as a string resource id.
        tv_spo2_value.setText(spo2 + "");
        // A null status leaves the status view blank.
        tv_spo2_status.setText(status);
    }

    /**
     * 设置字体类型
     */
    private void setFont() {
        tv_spo2_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_spo2_unit.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_spo2_unit2.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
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
                // From API 30 the file is written without the storage permission check; older
                // versions need the permission before the file can be written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    screenShoot();
                } else {
                    if (PermissionUtils.isStorageEnabled2(this)) {
                        screenShoot();
                    } else {
                        // The screenshot continues in onRequestPermissionsResult under request
                        // code 2 once the user answers.
                        requestStoragePermission();
                    }
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 2 matches requestStoragePermission. Only the first result, for
            // WRITE_EXTERNAL_STORAGE, decides, and an empty result array counts as a refusal.
            case 2:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        screenShoot();
                    } else {
                        showInfoToast(getString(R.string.app_get_permission_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
                break;
        }
    }


    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(Spo2TestShareActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                , 2);
    }

    /**
     * 截屏分享出去
     */
    private void screenShoot() {
        // The circular cover view is hidden so it is left out of the captured image; it is shown
        // again at the end on every path, success or failure.
        ccv_spo2.setVisibility(View.INVISIBLE);
        rl_content.setDrawingCacheEnabled(true);
        // getDrawingCache returns null when the view cannot be rendered, which leads to the
        // failure toast below.
        Bitmap bm = rl_content.getDrawingCache();
        if (bm != null) {
            //克隆新的bitmap
            bm = Bitmap.createBitmap(bm);
        }
        //关闭缓存
        rl_content.setDrawingCacheEnabled(false);
        if (bm != null) {//截图成功
            boolean bl = false;
            // A millisecond timestamp gives each share its own file name.
            String fileName = System.currentTimeMillis() + ".png";
            File outFile = new File(FileUtils.createRootPath(this) + "/" + fileName);
            // A leftover file with the same name is removed so createNewFile starts from an empty
            // file.
            if (outFile.exists()) {
                outFile.delete();
            }
            FileOutputStream out = null;
            try {
                outFile.createNewFile();
                out = new FileOutputStream(outFile.getPath());
                // bl stays false if creating, opening or compressing the file throws; the error
                // toast is then shown instead of the chooser. PNG is lossless, so the quality
                // value 100 has no effect.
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
                Intent intent = new Intent();
                // 由文件得到uri
                Uri imageUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileUtils.getImageContentUri(outFile, this);
                } else {
                    imageUri = Uri.fromFile(outFile);// 直接获得图片文件路径
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);//分享的内容
                intent.setType("image/*");//分享内容的类型
                // The chooser lets the user pick the receiving app; its title comes from
                // app_share_to.
                startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.i(Spo2TestShareActivity.this, tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }

        ccv_spo2.setVisibility(View.VISIBLE);
    }

}
