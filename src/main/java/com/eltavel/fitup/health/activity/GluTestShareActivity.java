/*
 * Shows one blood glucose reading passed in the intent and lets the user share a picture of it.
 * onCreate binds the views, fills them through initData, then wires the back and share buttons.
 * Depending on the saved glucose unit, the reading is shown as given or multiplied by 18. Sharing
 * captures rl_content into a PNG file and hands its URI to a system chooser. Below API 30 a
 * storage permission check comes first, and a granted request re-enters the capture from
 * onRequestPermissionsResult with request code 2.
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
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.CircularCoverView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GluTestShareActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "BpTestShareActivity";

    private ImageButton ib_back;
    private ImageButton ib_share;
    private RelativeLayout rl_content;
    private CircularCoverView ccv_bp;
    private CircleView cv_bp;
    private TextView tv_bp_value;
    private TextView tv_bp_status;

    /**
     * Reading as received in the "bpValue" extra; when the unit check fails it must parse as a
     * float for the conversion.
     */
    private String bpValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glu_test_share);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // Views must be bound before initData writes to them and before addListener attaches the
        // click handlers.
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

        // The CircleView radii are half of the 182.3dp and 250dp diameters, after conversion from
        // dp to pixels.
        cv_bp.setMinRadius(ScreenUtil.dip2px(this, 182.3f)/2);
        cv_bp.setMaxRadius(ScreenUtil.dip2px(this, 250f)/2);

        Intent intent = getIntent();
        if (intent != null) {
            bpValue = intent.getStringExtra("bpValue");
        }
        // When the saved unit passes Utils.checkGluUnit, the extra is shown unchanged. Otherwise
        // it is multiplied by 18, the usual glucose factor from mmol/L to mg/dL, so 5.6 becomes
        // about 100.8 before FloatUtil.parser1Round formats it.
        boolean isMgl = Utils.checkGluUnit(SpUtil.getGluUnit(this));
        if (isMgl) {
            tv_bp_value.setText(bpValue);
            tv_bp_status.setText(getResources().getString(R.string.app_blood_sugar_unit));
        } else {
            float mgdl = Float.parseFloat(bpValue) * 18f;
            tv_bp_value.setText(""+ FloatUtil.parser1Round(mgdl));
            tv_bp_status.setText(getResources().getString(R.string.app_blood_sugar_unit1));
        }
    }

    private void setFont() {
        tv_bp_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.ib_share) {
            // From API 30 the capture runs without a storage check. Below that,
            // PermissionUtils.isStorageEnabled2 must pass; if it does not, the permissions are
            // requested and the capture resumes in onRequestPermissionsResult.
            if(Build.VERSION.SDK_INT >= 30) {
                screenShoot();
            }else{
                if (PermissionUtils.isStorageEnabled2(this)) {
                    screenShoot();
                } else {
                    requestStoragePermission();
                }
            }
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
        // Code 2 matches requestStoragePermission. Only the first result, the write permission,
        // decides the outcome, and an empty result array counts as refused.
        switch (requestCode) {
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
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 2);
    }


    private void screenShoot() {
        // The cover view is hidden so it is left out of the captured image; it is shown again at
        // the end on every path.
        ccv_bp.setVisibility(View.INVISIBLE);
        rl_content.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_content.getDrawingCache();
        if (bitmap != null) {
            // The cache bitmap is copied because disabling the drawing cache on the next step
            // releases it, while the copy outlives that call.
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_content.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            // The file is named by the current time in milliseconds under
            // FileUtils.createRootPath, so each capture normally gets a new file; an existing file
            // of the same name is deleted first.
            File file = new File(FileUtils.createRootPath(this) + "/" + System.currentTimeMillis() + ".png");
            if (file.exists()) {
                file.delete();
            }
            boolean isSave = false;
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file.getPath());
                // PNG is lossless, so the quality of 100 has no effect. compress returns false on
                // failure, and any exception also leaves isSave false; the stream is closed in
                // finally either way.
                isSave = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
                isSave = false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isSave) {
                Intent shareIntent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileUtils.getImageContentUri(file,this);
                } else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.i(this, tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }
        ccv_bp.setVisibility(View.VISIBLE);

    }
}
