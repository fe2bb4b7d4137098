/*
 * Screen shown before adding a device. It checks runtime permissions, then opens the device scan
 * screen with request code 1. On Android 12 and above, location must be granted before Bluetooth
 * is checked, and each missing group is first explained in its own dialog before the system
 * request. The scan screen's result code picks the next step: 2 shows a sync progress and opens
 * the function guide 2 s later, 6 starts the intent it returned, and 3, 4, 5 and 7 go home. In
 * each of these cases this screen finishes.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.login.activity.FunctionGuideActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

/**
 * 添加设备前提示页面
 */
public class DeviceAddActivity extends BaseActivity{
    private ImageButton ib_back;
    private Button btn_add_device;
    /**
     * Taken from the launching intent (0 if absent) and passed unchanged to the scan and guide
     * screens.
     */
    private int type;
    private Handler handler;
    private String tag = "DeviceAddActivity";
    private ConfirmDialog2 locationDialog,blueToothDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // getData creates the handler that onActivityResult later uses; initView must run before
        // setListener attaches click listeners.
        initView();
        getData();
        setListener();
    }

    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        btn_add_device = findViewById(R.id.btn_add_device);
    }

    private void getData(){
        handler = new MyHandler(this);
        Intent intent = getIntent();
        if(intent != null){
            type = intent.getIntExtra("type", 0);
        }

    }


    private void setListener(){
        ClickListener clickListener = new ClickListener();
        ib_back.setOnClickListener(clickListener);
        btn_add_device.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(this,tag,"requestCode = "+requestCode+" resultCode = "+resultCode);
        // Only results from the scan screen (request 1) are handled; other result codes are
        // ignored.
        if(requestCode == 1){
            switch (resultCode){
                // The progress shows for 2000 ms, then message 2 reaches MyHandler, which calls
                // toFunction to dismiss it and open the guide.
                case 2:
                    showProgress(getString(R.string.app_is_sync));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            handler.sendEmptyMessage(2);
                        }
                    },2000);
                    break;
                case 3:
                    toHome();
                    break;
                case 4:
                    toHome();
                    break;
                case 5:
                    toHome();
                    break;
                case 6:
                    // The scan screen may hand back an intent to launch next; this screen finishes
                    // whether or not one was returned.
                    if(data != null){
                        startActivity(data);
                    }
                    finish();
                    break;
                case 7:
                    toHome();
                    break;


            }

        }

    }


    /**
     * Holds the activity weakly, so the delayed message does not keep it alive after it closes.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<DeviceAddActivity> reference;
        public MyHandler(DeviceAddActivity activity){
            reference = new WeakReference<DeviceAddActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceAddActivity activity = reference.get();
            switch (msg.what){
                case 2:
                    activity.toFunction();
                    break;
            }
        }
    }


    /**
     * Dismisses the sync progress shown under result 2, opens the function guide with the same
     * type, and closes this screen.
     */
    private void toFunction(){
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(DeviceAddActivity.this,FunctionGuideActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
        finish();
    }




    private class ClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ib_back:
                    DeviceAddActivity.this.finish();
                    break;
                case R.id.btn_add_device:
                    // On Android 12 (API 31) and above, both location permissions and all three
                    // Bluetooth permissions must be granted before scanning; below that, scanning
                    // starts with no runtime check here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED) {
                                toDeviceScan();
                            } else {
                                Logger.d(DeviceAddActivity.this, tag, "没有蓝牙权限");
                                showBlueToothDialog();


                            }

                        } else {
                            // Bluetooth is checked only once location is granted, so a user
                            // missing both sees the location dialog first.
                            showLocationDialog();

                        }
                    } else {
                        toDeviceScan();
                    }
                    break;
            }
        }
    }



    /**
     * Goes to the main screen with index 0 and position 0, then finishes.
     */
    private void toHome(){
        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        intent.putExtra("index",0);
        intent.putExtra("position",0);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Request 1 comes from the location dialog and request 2 from the Bluetooth dialog. Only
     * grantResults[0] is checked, which is coarse location for request 1 and BLUETOOTH_SCAN for
     * request 2. An empty array, as when the request is interrupted, counts as a failure.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (grantResults.length > 0) {
                Logger.d(this, tag, "grantResults=" + grantResults[0]);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After location is granted, Bluetooth is checked again and may open the
                    // second dialog, mirroring the button flow.
                    if (ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED) {
                        toDeviceScan();
                    } else {
                        Logger.d(this, tag, "没有蓝牙权限");
                        showBlueToothDialog();
                    }
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toDeviceScan();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }

            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * Built once and reused. Agree dismisses the dialog and requests both location permissions
     * with code 1; disagree only dismisses it. It is shown only if the activity is not finishing
     * and the dialog is not already showing.
     */
    private void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new ConfirmDialog2(this);
            String content = getString(R.string.app_location_permission_title) + "\n" + getString(R.string.app_location_permission_content);
            locationDialog.setContent(content);
            locationDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                    ActivityCompat.requestPermissions(DeviceAddActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
            locationDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLocationDialog();
                }
            });

        }
        if (!isFinishing() && !locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    /**
     * Same pattern as the location dialog, but agree requests scan, connect and advertise with
     * code 2.
     */
    private void showBlueToothDialog(){
        if (blueToothDialog == null) {
            blueToothDialog = new ConfirmDialog2(this);
            blueToothDialog.setContent(getResources().getString(R.string.app_blue_permission));
            blueToothDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissBlueToothDialog();
                    ActivityCompat.requestPermissions(DeviceAddActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_ADVERTISE}, 2);
                }
            });
            blueToothDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissBlueToothDialog();
                }
            });

        }
        if (!isFinishing() && !blueToothDialog.isShowing()) {
            blueToothDialog.show();
        }
    }

    private void dismissBlueToothDialog() {
        if (blueToothDialog != null && blueToothDialog.isShowing()) {
            blueToothDialog.dismiss();
        }
    }

    /**
     * Request code 1 makes onActivityResult handle the scan screen's outcome.
     */
    private void toDeviceScan() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceScanActivity1.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 1);
    }
}//end of class
