/*
 * Shows two strings passed in the launching Intent (a value and a status) over a circular
 * background, and on the share tap captures the content layout as a PNG and offers it through the
 * system share chooser. onCreate binds views, fills them from the Intent and wires the two
 * buttons. A share tap goes straight to screenShoot on Android 11 and above. Below that it first
 * checks storage permission, and if the permission is missing it asks with request code 2 and
 * resumes in onRequestPermissionsResult. screenShoot temporarily hides ccv_bp, snapshots
 * rl_content, writes the file and starts the share Intent.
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
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 血压分享图片页面
 */
public class BpTestShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to Logger when the capture produces no bitmap.
     */
    private final String tag = "BpTestShareActivity";
    private RelativeLayout rl_content;
    private ImageButton ib_back, ib_share;
    private CircularCoverView ccv_bp;
    private CircleView cv_bp;
    private TextView tv_bp_value, tv_bp_status;
    /**
     * Read once in initData from the "bpValue" and "bpStatus" extras; they stay null if the extras
     * are absent, and a TextView given null shows empty text.
     */
    private String bpValue, bpStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_test_share);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }


    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_content = findViewById(R.id.rl_content);
        ccv_bp = findViewById(R.id.ccv_bp);
        cv_bp = findViewById(R.id.cv_bp);
        tv_bp_value = findViewById(R.id.tv_bp_value);
        tv_bp_status = findViewById(R.id.tv_bp_status);
    }

    private void initData() {
        setFont();
        // The dp figures are treated as diameters: each is converted to pixels and then halved,
        // giving cv_bp's smallest and largest radius.
        cv_bp.setMinRadius(ScreenUtil.dip2px(this, 182.3f) / 2);
        cv_bp.setMaxRadius(ScreenUtil.dip2px(this, 250) / 2);
        Intent it = getIntent();
        if (it != null) {
            bpValue = it.getStringExtra("bpValue");
            bpStatus = it.getStringExtra("bpStatus");
        }
        tv_bp_value.setText(bpValue);
        tv_bp_status.setText(bpStatus);
    }

    private void setFont() {
        //字体样式
        tv_bp_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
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
                // From Android 11 (API 30) on, no storage permission is checked before capturing;
                // older versions must hold it first, or the capture waits for the permission
                // result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    screenShoot();
                } else {
                    if (PermissionUtils.isStorageEnabled2(BpTestShareActivity.this)) {
                        screenShoot();
                    } else {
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
            // Code 2 is the request code used by requestStoragePermission. Only the first result
            // is read, which is WRITE_EXTERNAL_STORAGE because of its position in the request
            // array; an empty result array, as when the request is interrupted, counts as a
            // failure.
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
        String permission[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both write and read access are requested together, under the same code 2 that
        // onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(BpTestShareActivity.this, permission, 2);
    }

    private void screenShoot() {
        // ccv_bp is hidden so it is left out of the snapshot, and it is shown again at the end of
        // this method whether saving succeeded or not.
        ccv_bp.setVisibility(View.INVISIBLE);
        // 获取屏幕
        rl_content.setDrawingCacheEnabled(true);
        // getDrawingCache can return null, for example when the view has no size yet, which leads
        // to the failure toast below.
        Bitmap mScreenBitmap = rl_content.getDrawingCache();
        if (mScreenBitmap != null) {
            // The cache is copied because the next line turns caching off, after which the cached
            // bitmap can no longer be relied on.
            mScreenBitmap = Bitmap.createBitmap(mScreenBitmap);
        }
        rl_content.setDrawingCacheEnabled(false);
        // 保存的路径
        if (mScreenBitmap != null) {
            // A millisecond-timestamp file name makes each capture a new file under the root path
            // returned by FileUtils.createRootPath.
            File StoreFile = new File(FileUtils.createRootPath(BpTestShareActivity.this) + "/" + System.currentTimeMillis() + ".png");
            if (StoreFile.exists()) {//如果文件存在，删除它，所谓的覆盖
                StoreFile.delete();
            }
            FileOutputStream fos = null;
            // Stays false if file creation or writing throws, so any exception ends in the failure
            // toast rather than a share.
            boolean isScreenSuccess = false;//判断是否截屏成功
            try {

                StoreFile.createNewFile();
                fos = new FileOutputStream(StoreFile.getPath());
                // PNG is lossless, so the quality argument of 100 has no effect; compress returns
                // false if the write fails.
                isScreenSuccess = mScreenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);//压缩成功返回true
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isScreenSuccess) {
                Intent intent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileUtils.getImageContentUri(StoreFile, this);
                } else {
                    uri = Uri.fromFile(StoreFile);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.i(BpTestShareActivity.this, tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        ccv_bp.setVisibility(View.VISIBLE);
    }

}
