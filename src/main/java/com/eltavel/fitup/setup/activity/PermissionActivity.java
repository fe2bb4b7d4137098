/*
 * Shows a permissions screen where each row's button reflects whether one permission or setting is
 * in place, and sends the user to the system screen where it can be changed. Each check method
 * asks PermissionUtils about one item. Granted sets the app_notify_get text and disables the
 * button; not granted sets app_notify_to_get and enables it. All checks run from onResume, so the
 * rows refresh when the user comes back from system settings. All clicks go through one onClick
 * switch keyed by view id.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.wind.me.xskinloader.SkinManager;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private String tag = "PermissionActivity";
    private ImageButton ib_back;
    /**
     * Each button follows one PermissionUtils check: 1 notify, 2 contract, 3 phone, 4 sms, 5
     * storage, 6 location, 7 sensor, 8 battery, 9 back location, 10 camer.
     */
    private Button btn_opt1, btn_opt2, btn_opt3, btn_opt4,
            btn_opt5, btn_opt6, btn_opt7, btn_opt8,
            btn_opt9, btn_opt10;

    /**
     * Row holding the storage item; initData hides it on API level 30 and above.
     */
    private RelativeLayout rl_storage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);


        // initView must run first, because initData and addListener dereference the view fields it
        // fills and would throw NullPointerException otherwise. Button states are set in onResume,
        // which follows onCreate.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_opt1 = findViewById(R.id.btn_opt1);
        btn_opt2 = findViewById(R.id.btn_opt2);
        btn_opt3 = findViewById(R.id.btn_opt3);
        btn_opt4 = findViewById(R.id.btn_opt4);
        btn_opt5 = findViewById(R.id.btn_opt5);
        btn_opt6 = findViewById(R.id.btn_opt6);
        btn_opt7 = findViewById(R.id.btn_opt7);
        btn_opt8 = findViewById(R.id.btn_opt8);
        btn_opt9 = findViewById(R.id.btn_opt9);
        btn_opt10 = findViewById(R.id.btn_opt10);


        rl_storage = findViewById(R.id.rl_storage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this, tag, "onResume");
        checkNotify();
        checkContractPromission();
        checkPhonePromission();
        checkSmsPromission();
        // API 30 is Android 11, the same bound initData uses to hide rl_storage, so btn_opt5 is
        // never updated while its row is hidden.
        if (Build.VERSION.SDK_INT < 30){
            //存储权限仅在Android11以下检测
            checkStoragePermission();
        }

        checkLocationPromission();
        checkBackLocation();
        checkSensorPromission();
        checkBattery();
        checkCamerPromission();
    }

    private void checkNotify() {
        if (PermissionUtils.isNotifyEnabled(this)){
            btn_opt1.setText(getString(R.string.app_notify_get));
            // A disabled button cannot reopen settings for an item already granted; the next
            // onResume enables it again if the grant has been removed.
            btn_opt1.setEnabled(false);
        }else {
            btn_opt1.setText(getString(R.string.app_notify_to_get));
            btn_opt1.setEnabled(true);
        }
    }

    private void initData() {
        // Visibility is set in both branches, so the row depends only on the running API level and
        // not on the layout default.
        if (Build.VERSION.SDK_INT >= 30){
            rl_storage.setVisibility(View.GONE);
        }else {
            rl_storage.setVisibility(View.VISIBLE);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_opt1.setOnClickListener(this);
        btn_opt2.setOnClickListener(this);
        btn_opt3.setOnClickListener(this);
        btn_opt4.setOnClickListener(this);

        btn_opt5.setOnClickListener(this);
        btn_opt6.setOnClickListener(this);
        btn_opt7.setOnClickListener(this);
        btn_opt8.setOnClickListener(this);

        btn_opt9.setOnClickListener(this);
        btn_opt10.setOnClickListener(this);
    }

    /**
     * 联系人权限
     */
    private void checkContractPromission(){
        // The not-granted branch comes first here, the reverse of checkNotify, but the resulting
        // text and enabled states follow the same rule.
        if (!PermissionUtils.isContractEnabled(this)){
            Logger.i(this, tag, "read contract permission not granted");
            btn_opt2.setText(getString(R.string.app_notify_to_get));
            btn_opt2.setEnabled(true);
        }else{
            Logger.i(this, tag, "read contract permission granted");
            btn_opt2.setText(getString(R.string.app_notify_get));
            btn_opt2.setEnabled(false);
        }
    }

    /**
     * 拨打电话权限
     */
    private void checkPhonePromission(){
        if (!PermissionUtils.isPhoneEnabled(this)){
            Logger.i(this, tag, "phone permission not granted");
            btn_opt3.setText(getString(R.string.app_notify_to_get));
            btn_opt3.setEnabled(true);
        }else{
            Logger.i(this, tag, "phone permission granted1");
            btn_opt3.setText(getString(R.string.app_notify_get));
            btn_opt3.setEnabled(false);
        }
    }

    /**
     * 短信权限
     */
    private void checkSmsPromission(){
        if (!PermissionUtils.isSmsEnabled(this)){
            Logger.i(this, tag, "sms permission not granted");
            btn_opt4.setText(getString(R.string.app_notify_to_get));
            btn_opt4.setEnabled(true);
        }else{
            Logger.i(this, tag, "sms permission granted");
            btn_opt4.setText(getString(R.string.app_notify_get));
            btn_opt4.setEnabled(false);
        }
    }

    /**
     * 后台位置信息权限
     */
    private void checkBackLocation() {
        if (!PermissionUtils.isBackLocationEnabled(this)){
            //权限没有开启
            btn_opt9.setText(getString(R.string.app_notify_to_get));
            btn_opt9.setEnabled(true);
        }else{
            //权限开启
            btn_opt9.setText(getString(R.string.app_notify_get));
            btn_opt9.setEnabled(false);
        }
    }

    /**
     * 拍照权限
     */
    private void checkCamerPromission(){
        if (!PermissionUtils.isCamerEnabled(this)){
            btn_opt10.setText(getString(R.string.app_notify_to_get));
            btn_opt10.setEnabled(true);
        }else{
            btn_opt10.setText(getString(R.string.app_notify_get));
            btn_opt10.setEnabled(false);
        }
    }

    /**
     * Android11以下存储权限
     */
    private void checkStoragePermission(){
        // Reached only when SDK_INT is below 30.
        if (!PermissionUtils.isStorageEnabled2(this)){
            btn_opt5.setText(getString(R.string.app_notify_to_get));
            btn_opt5.setEnabled(true);
        }else{
            btn_opt5.setText(getString(R.string.app_notify_get));
            btn_opt5.setEnabled(false);
        }
    }

    /**
     * 位置信息权限
     */
    private void checkLocationPromission(){
        if (!PermissionUtils.isLocationEnabled(this)){
            btn_opt6.setText(getString(R.string.app_notify_to_get));
            btn_opt6.setEnabled(true);
        }else{
            btn_opt6.setText(getString(R.string.app_notify_get));
            btn_opt6.setEnabled(false);
        }
    }

    /**
     * 检测传感器权限
     */
    private void checkSensorPromission(){
        Logger.i(this, tag, "check sensor");
        if (!PermissionUtils.isSensorEnabled(this)){
            btn_opt7.setText(getString(R.string.app_notify_to_get));
            btn_opt7.setEnabled(true);
        }else{
            btn_opt7.setText(getString(R.string.app_notify_get));
            btn_opt7.setEnabled(false);
        }
    }

    /**
     * 检测电池优化
     */
    private void checkBattery(){
        // This row counts as done when isBatteryEnabled returns true; its click goes to
        // requestIgnoreBatteryOptimizations rather than the app details screen.
        if (!PermissionUtils.isBatteryEnabled(this)){
            btn_opt8.setText(getString(R.string.app_notify_to_get));
            btn_opt8.setEnabled(true);
        }else{
            btn_opt8.setText(getString(R.string.app_notify_get));
            btn_opt8.setEnabled(false);
        }
    }

    /**
     * 到通知权限界面
     */
    private void goOpenNotify() {
        // Any failure to start the settings screen, such as ActivityNotFoundException, is caught
        // and logged, so the click does nothing instead of crashing.
        try {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }catch (Exception e){
            e.printStackTrace();
            Logger.i(this, tag, "notification setting can't find");
        }
    }

    /**
     * 到本应用程序管理界面
     */
    private void toSelfSetting() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // ACTION_APPLICATION_DETAILS_SETTINGS needs a package URI to open this app's own
            // details page, where its runtime permissions can be switched.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }catch (Exception e){
            // Failures here are only printed, with no log or toast, so the button does nothing
            // visible.
            e.printStackTrace();
        }
    }

    /**
     * 设置不优化电池
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            // This action shows a system prompt to exempt the package given in the data URI from
            // battery optimizations.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every option except btn_opt1 (notification screen) and btn_opt8 (battery prompt) opens
        // the app details screen; the outcome shows up through the checks in onResume.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_opt1:
                goOpenNotify();
                break;
            case R.id.btn_opt2:
                //联系人
                toSelfSetting();
                break;
            case R.id.btn_opt3:
                //拨打电话
                toSelfSetting();
                break;
            case R.id.btn_opt4:
                //短信
                toSelfSetting();
                break;
            case R.id.btn_opt5:
                //Android11以前版本文件存储权限
                toSelfSetting();
                break;
            case R.id.btn_opt6:
                //位置信息权限
                toSelfSetting();
                break;
            case R.id.btn_opt7:
                //身体传感器权限
                toSelfSetting();
                break;
            case R.id.btn_opt8:
                //不优化电池
                requestIgnoreBatteryOptimizations();
                break;
            case R.id.btn_opt10:
                //拍照权限
                toSelfSetting();
                break;
            case R.id.btn_opt9:
                //后台位置信息权限
                toSelfSetting();
                break;

        }
    }


}
