/*
 * Shows the signed-in user's card and a QR code that encodes the user ID, and lets the user save
 * the card as a PNG. The data comes from the UserInfoResultBean held by the application object. A
 * long press on the card opens an option dialog. Its save action captures rl_content's drawing
 * cache, writes it to a fixed file in the cache directory and reports the result with a toast.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.encoding.EncodingHandler;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码显示
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private RelativeLayout rl_content;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_county_city;
    private ImageView iv_qr_code;
    private Dialog optionDialog;
    /**
     * Target path of the last save. It is the same file every time, so each save overwrites the
     * previous image.
     */
    private String fileName;
    private Bitmap contentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_content = findViewById(R.id.rl_content);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_county_city = findViewById(R.id.tv_county_city);
        iv_qr_code = findViewById(R.id.iv_qr_code);
    }

    /**
     * If the application holds no result bean, every view stays empty. The QR code is still
     * generated when the bean exists but has no user info.
     */
    private void initData() {
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null) {
                tv_name.setText(userInfo.getName());
                String countryCity = "";
                // Country and city are joined with a dot. For example, "Spain" and "Madrid" give
                // "Spain.Madrid", country alone gives "Spain." and city alone gives "Madrid".
                if (userInfo.getRecCountry() != null && !userInfo.getRecCountry().isEmpty()) {
                    countryCity += userInfo.getRecCountry() + ".";
                }
                if (userInfo.getRecCity() != null && !userInfo.getRecCity().isEmpty()) {
                    countryCity += userInfo.getRecCity();
                }
                tv_county_city.setText(countryCity);
                ImageUtil.showImage(this, userInfo.getProfilePhoto(), iv_avatar);
            }
            try {
                // The payload is a fixed prefix followed by the user ID, with 400 as the size
                // argument. On failure the stack trace is printed and the image view stays blank.
                Bitmap qrCodeBitmap = EncodingHandler.createFullQRCode("#//WoFit#//uid#//" + uirb.getUserID(), 400);
                iv_qr_code.setImageBitmap(qrCodeBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        // The long-press listener returns false, so the event is not marked as consumed.
        rl_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showQrCodeOptionDialog();
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * The dialog and its two click handlers are built on the first call only. Later calls just
     * show the same instance.
     */
    private void showQrCodeOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_save_qr_code, null);
            TextView tv_save = view.findViewById(R.id.tv_save_qr_code);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first, so the capture happens with it closed.
                    dismissQrCodeOptionDialog();
                    fileName = FileUtil.getCachePath() + "/WoFit/QrCode.png";
                    // The capture and the bitmap creation both run while the cache is enabled.
                    // Disabling it afterwards releases the cached image, so the save then works
                    // from contentBitmap.
                    rl_content.setDrawingCacheEnabled(true);// 开启绘图缓存
                    contentBitmap = rl_content.getDrawingCache();// 获取绘图缓存中的图像
                    if (contentBitmap != null) {
                        contentBitmap = Bitmap.createBitmap(contentBitmap);// 创建新图像
                    }
                    rl_content.setDrawingCacheEnabled(false);// 销毁绘图缓存
                    FileOutputStream outputStream = null;
                    boolean isSaveSuccess = false;
                    if (contentBitmap != null) {
                        try {
                            // If the file cannot be opened, for example because the folder does
                            // not exist, the exception is caught, isSaveSuccess stays false and
                            // the fail toast is shown.
                            outputStream = new FileOutputStream(fileName);
                            isSaveSuccess = contentBitmap.compress(
                                    Bitmap.CompressFormat.PNG, 100, outputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed whether or not compress succeeded.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The toast follows compress's return value. At quality 100 the PNG is
                        // written without loss.
                        if (isSaveSuccess) {
                            showSuccessToast(getString(R.string.app_save_qr_code_success));
                        } else {
                            showInfoToast(getString(R.string.app_save_qr_code_fail));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_save_qr_code_fail));
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissQrCodeOptionDialog();
                }
            });
            optionDialog.setContentView(view);
            // Touches outside the dialog do not close it, so the save and cancel buttons are the
            // intended ways out.
            optionDialog.setCanceledOnTouchOutside(false);
        }
        optionDialog.show();
    }

    private void dismissQrCodeOptionDialog() {
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
    }
}
