package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.TipDialog2;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;

public class DeviceActivity extends BaseActivity {

    private RelativeLayout rl_female_function;
    private String mac;
    private int style;
    private String name;
    private boolean hasUpdateLongSitInSecondPage;
    private boolean hasUpdateDisturbInSecondPage;

    private Switch sb_distrub;
    private Switch sb_long_sit_remind;
    private int number;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 119 reports the long-sit settings page; on success the switch is turned on
            // and the flag records that the page already applied the change, so the switch change
            // is not taken as a new user action.
            case 119: {
                if (resultCode == RESULT_OK) {
                    hasUpdateLongSitInSecondPage = true;
                    sb_long_sit_remind.setChecked(true);
                }
                break;
            }
            // Request 120 does the same for the do-not-disturb page and its switch.
            case 120: {
                if (resultCode == RESULT_OK) {
                    hasUpdateDisturbInSecondPage = true;
                    sb_distrub.setChecked(true);
                }
                break;
            }
        }

    }

    /**
     * Opens the UI style page with the chosen type plus the current style and device name.
     */
    private void toHomeStyle(int type) {
        Intent intent = new Intent();
        intent.setClass(this, DeviceUiStyleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("style", style);
        intent.putExtra("name", name);

        startActivity(intent);
    }

    private void toFont() {
        Intent intent = new Intent();
        intent.setClass(this, FontUpgradeActivity.class);
        intent.putExtra("mac", mac);
        startActivity(intent);
    }

    /**
     * Maps the device model name, matched without regard to case, and for some models the firmware
     * number, to a home style type. The first matching branch wins, so a new model name must not
     * be placed after a branch that already matches it. Unknown names show the unsupported toast,
     * while v11s, v17s and v18s open nothing and show no message. Throws if name is null.
     */
    private void toHomeStyle(String name) {
        if (name.equalsIgnoreCase("v06pro")) {
            toHomeStyle(0);
        } else if (name.equalsIgnoreCase("v06s")) {
            toHomeStyle(0);
        } else if (name.equalsIgnoreCase("v06c")) {
            // For "v06c", the firmware number picks the style; 3256 and 3288 share style 24 and
            // any other number falls back to 15.
            if (number == 860) {
                toHomeStyle(11);
            } else if (number == 3256) {
                toHomeStyle(24);
            } else if (number == 3288) {
                toHomeStyle(24);
            } else {
                toHomeStyle(15);
            }
        } else if (name.equalsIgnoreCase("v08")) {
            toHomeStyle(1);
        } else if (name.equalsIgnoreCase("v08s")) {
            toHomeStyle(2);
        } else if (name.equalsIgnoreCase("v09")) {
            toHomeStyle(17);
        } else if (name.equalsIgnoreCase("v09s")) {
            // A "v09s" whose number is in the full SpO2 list gets style 14; every other v09s gets
            // 4.
            if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(number)) {
                toHomeStyle(14);
            } else {
                toHomeStyle(4);
            }
        } else if (name.equalsIgnoreCase("v10")) {
            toHomeStyle(5);
        } else if (name.equalsIgnoreCase("v11")) {
            toHomeStyle(6);
        } else if (name.equalsIgnoreCase("v12")) {
            toHomeStyle(7);
        } else if (name.equalsIgnoreCase("v12c")) {
            toHomeStyle(8);
        } else if (name.equalsIgnoreCase("v15c")) {
            toHomeStyle(18);
        } else if (name.equalsIgnoreCase("v16")) {
            // For "v16", only numbers 834 and 855 open a style page; any other number shows the
            // unsupported toast.
            if (number == 834) {
                toHomeStyle(6);
            } else if (number == 855) {
                // Starts at 0 so a missing function-support record is treated as not 7 and leads
                // to style 10.
                int allStyle = 0;
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData != null) {
                    allStyle = functionDeviceSupportData.getScreenstyle();
                }
                Logger.i(this, "DeviceActivity", "allStyle=" + allStyle);
                // A screen style count of exactly 7 selects style 9; any other value, including 0,
                // selects 10.
                if (allStyle == 7) {
                    toHomeStyle(9);
                } else {
                    toHomeStyle(10);
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else if (name.equalsIgnoreCase("v19")) {
            toHomeStyle(12);
        } else if (name.equalsIgnoreCase("v100")) {
            toHomeStyle(13);
        } else if (name.equalsIgnoreCase("gt1")) {
            toHomeStyle(16);
        } else if (name.equalsIgnoreCase("v08pro")) {
            toHomeStyle(17);
        } else if (name.equalsIgnoreCase("v10s")) {
            toHomeStyle(19);
        } else if (name.equalsIgnoreCase("v11s")) {
            // nothing is opened for this model
        } else if (name.equalsIgnoreCase("v16s")) {
            toHomeStyle(22);
        } else if (name.equalsIgnoreCase("v17s")) {
            // nothing is opened for this model
        } else if (name.equalsIgnoreCase("v18s")) {
            // nothing is opened for this model
        } else if (name.equalsIgnoreCase("v100s")) {
            toHomeStyle(21);
        } else if (name.equalsIgnoreCase("gt3")) {
            toHomeStyle(18);
        } else if (name.equalsIgnoreCase("gt2")) {
            toHomeStyle(20);
        } else if (name.equalsIgnoreCase("v101")) {
            toHomeStyle(23);
        } else if (name.equalsIgnoreCase("v19s")) {
            toHomeStyle(25);
        } else if (name.equalsIgnoreCase("tk31")) {
            toHomeStyle(26);
        } else {
            showInfoToast(getString(R.string.app_not_support));
        }
    }

    /**
     * Does nothing unless a device is stored and connected. The photo or font action runs only
     * after the device reports a health reading, and only when that reading shows it is not busy
     * and power is not low. Type 1 opens the camera page, type 2 the font upgrade; any other type
     * does nothing.
     */
    private void getHealth(int type) {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            DeviceOptManager.getInstance(DeviceActivity.this).readHealth(new ReadHealthListener() {
                @Override
                public void onSendSuccess() {

                }

                @Override
                public void onSendFail() {
                    showWarningToast(getResources().getString(R.string.app_device_busy));
                }

                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket healthPacket) {
                    // A health status that passes this check means a measurement is running, so
                    // the device is treated as busy.
                    if (Utils.checkHealthStatus(healthPacket)) {
                        showWarningToast(getResources().getString(R.string.app_device_busy));
                    } else {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showWarningToast(getResources().getString(R.string.app_uk_low_power_des));
                        } else {
                            if (type == 1) {
                                startTakePhoto();
                            } else if (type == 2) {
                                toFont();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the product picture for the model name, scaled to 0.35 of the decoded size. Matching
     * ignores case. Unknown names fall back to the generic band picture, so the result is never
     * left unassigned. v11s reuses the v11 picture. Throws if name is null.
     */
    private Bitmap getDeviceBitmap(String name) {
        Bitmap bmp = null;
        if (name.equalsIgnoreCase("v05c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v05c), 0.35f);
        } else if (name.equalsIgnoreCase("v06pro")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06pro), 0.35f);
        } else if (name.equalsIgnoreCase("v06s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06s), 0.35f);
        } else if (name.equalsIgnoreCase("v06c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06c), 0.35f);
        } else if (name.equalsIgnoreCase("v07s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v07s), 0.35f);
        } else if (name.equalsIgnoreCase("v08")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08), 0.35f);
        } else if (name.equalsIgnoreCase("v08s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08s), 0.35f);
        } else if (name.equalsIgnoreCase("v09")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v09), 0.35f);
        } else if (name.equalsIgnoreCase("v09s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v09s), 0.35f);
        } else if (name.equalsIgnoreCase("v10")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v10), 0.35f);
        } else if (name.equalsIgnoreCase("v11")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v11), 0.35f);
        } else if (name.equalsIgnoreCase("v12")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v12), 0.35f);
        } else if (name.equalsIgnoreCase("v12c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v12c), 0.35f);
        } else if (name.equalsIgnoreCase("v15c")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v15c), 0.35f);
        } else if (name.equalsIgnoreCase("v15")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v15), 0.35f);
        } else if (name.equalsIgnoreCase("v16")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v16), 0.35f);
        } else if (name.equalsIgnoreCase("v17")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v17), 0.35f);
        } else if (name.equalsIgnoreCase("v18")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v18), 0.35f);
        } else if (name.equalsIgnoreCase("v19")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v19), 0.35f);
        } else if (name.equalsIgnoreCase("v100")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v100), 0.35f);
        } else if (name.equalsIgnoreCase("gt1")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1), 0.35f);
        } else if (name.equalsIgnoreCase("v08pro")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08pro), 0.35f);
        } else if (name.equalsIgnoreCase("v10s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v10s), 0.35f);
        } else if (name.equalsIgnoreCase("v11s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v11), 0.35f);
        } else if (name.equalsIgnoreCase("v16s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v16s), 0.35f);
        } else if (name.equalsIgnoreCase("v17s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v17s), 0.35f);
        } else if (name.equalsIgnoreCase("v18s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v18s), 0.35f);
        } else if (name.equalsIgnoreCase("v100s")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v100s), 0.35f);
        } else if (name.equalsIgnoreCase("gt3")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt3), 0.35f);
        } else if (name.equalsIgnoreCase("gt2")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt2), 0.35f);
        } else if (name.equalsIgnoreCase("v101")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v101), 0.35f);
        } else if (name.equalsIgnoreCase("v200")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v200), 0.35f);
        } else if (name.equalsIgnoreCase("gt1pro")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1pro), 0.35f);
        } else if (name.equalsIgnoreCase("gt5")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt5), 0.35f);
        } else if (name.equalsIgnoreCase("SIONA")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_siona), 0.35f);
        } else if (name.equalsIgnoreCase("SWS5GT")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt_5), 0.35f);
        } else if (name.equalsIgnoreCase("gt1plus")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1plus), 0.35f);
        } else if (name.equalsIgnoreCase("v102")) {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v102), 0.35f);
        } else {
            bmp = BitmapUtil.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_product_band), 0.35f);
        }
        return bmp;
    }

    /**
     * Camera permission is a runtime permission only from Android M on; older versions get it at
     * install time and go straight to the camera page.
     */
    private void toTakePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Code 1 is the request code that onRequestPermissionsResult checks for.
                showInfoDialog(1);
            } else {
                startTakePhoto();
            }
        } else {
            startTakePhoto();
        }
    }

    private void startTakePhoto() {
        Intent intent = new Intent();
        intent.setClass(DeviceActivity.this, TakePhotoActivity.class);
        startActivity(intent);
    }

    private void toFindDevice() {
        Intent intent = new Intent();
        intent.setClass(DeviceActivity.this, FindDeviceActivity.class);
        startActivity(intent);
    }

    private TipDialog2 perTipDialog;

    /**
     * The dialog is built once and reused while it exists. requestCode is captured on first
     * creation, so a later call with a different code still requests with the first one until the
     * dialog is dismissed.
     */
    private void showInfoDialog(final int requestCode) {
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(getString(R.string.app_permission10_des));
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    ActivityCompat.requestPermissions(DeviceActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            requestCode);
                }
            });
        }
        perTipDialog.show();
    }

    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
            // Dropping the reference makes the next showInfoDialog build a fresh dialog.
            perTipDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array means the request was cancelled; that is treated like a
            // denial.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Rechecks through toTakePhoto, so the camera page opens only if the
                    // permission is now granted.
                    toTakePhoto();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    private void readCustomSetting() {
        DeviceOptManager.getInstance(this).readCustomSetting(new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                // A null setting is ignored and the previously stored custom setting stays in
                // place.
                if (switchSetting != null) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "customSettingData" + switchSetting.toString());
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }
        });
    }

    /**
     * The female function row is shown only for the exact, case-sensitive gender "FEMALE". For a
     * null or any other value it is hidden.
     */
    private void checkFemale(String gender) {
        if (gender != null) {
            if (gender.equals("FEMALE")) {
                rl_female_function.setVisibility(View.VISIBLE);
                // Syncing runs only when the stored female value is 2; 0 and any other value just
                // show the row.
                if (SpUtil.getFemale(DeviceActivity.this) != 0) {
                    if (SpUtil.getFemale(DeviceActivity.this) == 2) {
                        SyncFemale();
                    }
                }
            } else {
                rl_female_function.setVisibility(View.GONE);
            }
        } else {
            rl_female_function.setVisibility(View.GONE);
        }
    }
}
