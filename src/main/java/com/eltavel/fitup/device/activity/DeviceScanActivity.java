/*
 * Screen that scans for Bluetooth wearables, groups the devices it finds by device type and lets
 * the user pick one. Scanning starts 500 ms after launch when the "type" extra is above 3 and
 * location permission is held, or when a scan button is tapped. startScan shows a blurred result
 * panel, asks for Bluetooth to be turned on if it is off, and hands scanListener to
 * DeviceOptManager. Each report is merged into devices2 by compareDevice, and the main-thread
 * handler copies devices2 into devices, the list the ViewPager adapter shows, at most once a
 * second and again when the scan ends. Picking a group opens DeviceTypeInfoActivity, whose result
 * code decides whether to go to the function guide, the home screen or an intent it returns.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.comparator.MyComparator;
import com.eltavel.fitup.device.comparator.MyComparator2;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.activity.FunctionGuideActivity;
import com.eltavel.fitup.setup.activity.BrowserActivity;
import com.eltavel.fitup.setup.adapter.DeviceTypeAdapter;
import com.eltavel.fitup.utils.AnimationDrawable;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.ScaleTransformer;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceScanActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "DeviceScanActivity";
    private ImageButton ib_back, ib_scan;
    private FrameLayout fl_result;
    private RelativeLayout rl_blur_bg;
    private ImageButton ib_back2;
    private ImageView iv_progress;
    private ImageButton ib_re_search;
    private ViewPager vp_device;
    /**
     * List the ViewPager adapter reads; it is only refilled from devices2 on the main thread,
     * followed by notifyDataSetChanged.
     */
    private List<DeviceScanBean> devices;
    private Handler handler;
    private AnimationDrawable animationDrawable;
    /**
     * True while the result panel is visible, so startScan builds the blurred background only on
     * the first scan after the panel was hidden.
     */
    private boolean showFlag;
    private DeviceScanListener scanListener;
    /**
     * Set by startScanDevice and cleared on stop or cancel; the scan buttons use it to refuse a
     * second scan while one is running.
     */
    private boolean isScan;
    private MyComparator comparator;
    private MyComparator2 comparator2;
    private DeviceTypeAdapter adapter;
    /**
     * Working list of type groups built up during a scan; startScanDevice creates or empties it
     * before each scan starts.
     */
    private List<DeviceScanBean> devices2;
    private PercentRelativeLayout rl_result;
    private RelativeLayout rl_viewPager;

    /**
     * Help page addresses opened by onHelp, chosen by the system language prefix.
     */
    private final String COMMON_PROBLEM_ZH="http://help.vendor.example/p-218.html";
    private final String COMMON_PROBLEM_EN="http://help.vendor.example/p-242.html";
    private final String COMMON_PROBLEM_JA="http://help.vendor.example/p-256.html";
    private final String COMMON_PROBLEM_DE="http://help.vendor.example/p-270.html";
    private final String COMMON_PROBLEM_FR="http://help.vendor.example/p-283.html";
    private final String COMMON_PROBLEM_IT="http://help.vendor.example/p-297.html";
    private final String COMMON_PROBLEM_ES="http://help.vendor.example/p-310.html";


    /**
     * Registered only when a remembered device exists and is not connected; onPause and onResume
     * use it only when it is non-null.
     */
    private ConnectListener watchListener;

    /**
     * Delayed start used by the automatic scan after permission checks, posted with the 500 ms
     * delay.
     */
    private Runnable runnable;

    /**
     * Launch mode read from the "type" extra, default 0; it gates the automatic scan and is passed
     * on to the info and function-guide screens.
     */
    private int type =0;

    /**
     * Holds the activity weakly so delayed messages still queued do not keep a finished activity
     * alive. Message 2 opens the function guide, 3 asks to enable Bluetooth, and 4 runs the
     * throttled list refresh.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeviceScanActivity> reference;

        public MyHandler(DeviceScanActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceScanActivity activity = reference.get();
            switch (msg.what) {
                case 2:
                    activity.toFunction();
                    break;
                case 3:
                    activity.toOpenBlue();
                    break;
                case 4:
                    activity.updateAdapter();
                    break;
            }
        }
    }

    private List<Integer> animationResource = new ArrayList<>();
    private final long delay = 500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        // getData runs before initData because checkLocationPromission, called at the end of
        // initData, reads type; initView must come first because initData configures vp_device.
        getData();
        initView();
        initData();
        addListener();

    }

    private void getData() {
        Intent intent=getIntent();
        if (intent!=null){
            type=intent.getIntExtra("type",0);
        }
    }

    private void initView() {
        rl_def = findViewById(R.id.rl_def);
        ib_back = findViewById(R.id.ib_back);
        ib_scan = findViewById(R.id.ib_scan);
        fl_result = findViewById(R.id.fl_result);
        rl_blur_bg = findViewById(R.id.rl_blur_bg);
        ib_back2 = findViewById(R.id.ib_back2);
        iv_progress = findViewById(R.id.iv_progress);
        ib_re_search = findViewById(R.id.ib_re_search);
        vp_device = findViewById(R.id.vp_device);
        rl_result = findViewById(R.id.rl_result);
        rl_viewPager = findViewById(R.id.rl_viewPager);

    }

    private void initData() {
        animationDrawable = new AnimationDrawable();
        animationResource.add(R.drawable.refresh_1);
        animationResource.add(R.drawable.refresh_2);
        animationResource.add(R.drawable.refresh_3);
        animationResource.add(R.drawable.refresh_4);
        animationResource.add(R.drawable.refresh_5);
        animationResource.add(R.drawable.refresh_6);
        animationResource.add(R.drawable.refresh_7);
        // Created on the main thread in onCreate, so everything posted to it, including
        // scan-result refreshes, runs on the UI thread.
        handler = new MyHandler(this);
        comparator = new MyComparator();
        comparator2 = new MyComparator2();
        devices = new ArrayList<>();
        adapter = new DeviceTypeAdapter(this, devices);
        adapter.setListener(new DeviceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // An empty list shows a toast instead, and a pos past the end is ignored, because
                // the adapter may still show pages the list no longer holds.
                if (devices!=null) {
                    if (devices.size() == 0) {
                        showInfoToast(getString(R.string.app_scan_empty));
                    } else if (pos < devices.size()) {
                        DeviceScanBean item = devices.get(pos);
                        Intent intent = new Intent();
                        intent.setClass(DeviceScanActivity.this, DeviceTypeInfoActivity.class);
                        // Request code 1 sends the chosen screen's result code back to
                        // onActivityResult.
                        intent.putExtra("type",type);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("device", item);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                }
            }

            @Override
            public void onHelp() {
                Intent intent=new Intent(DeviceScanActivity.this,BrowserActivity.class);
                intent.putExtra("title",getString(R.string.app_common_problem));
                Locale locale;
                // From API 24 on, the configuration holds a locale list, and its first entry is
                // the primary language.
                if (Build.VERSION.SDK_INT >= 24) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }
                String language = locale.getLanguage();//获取系统语言
                // Languages are matched by prefix, so for example "zh" covers every Chinese
                // variant; any unlisted language, or a null one, falls back to the English page.
                if (language!=null){
                    if (language.startsWith("zh")){
                        intent.putExtra("url",COMMON_PROBLEM_ZH);
                    }else if (language.startsWith("ja")){
                        intent.putExtra("url",COMMON_PROBLEM_JA);
                    }else if (language.startsWith("de")){
                        intent.putExtra("url",COMMON_PROBLEM_DE);
                    }else if (language.startsWith("fr")){
                        intent.putExtra("url",COMMON_PROBLEM_FR);
                    }else if (language.startsWith("it")){
                        intent.putExtra("url",COMMON_PROBLEM_IT);
                    }else if (language.startsWith("es")){
                        intent.putExtra("url",COMMON_PROBLEM_ES);
                    }else {
                        intent.putExtra("url",COMMON_PROBLEM_EN);
                    }
                }else {
                    intent.putExtra("url",COMMON_PROBLEM_EN);
                }
                startActivity(intent);
            }
        });
        vp_device.setAdapter(adapter);
        vp_device.setPageMargin(ScreenUtil.dip2px(this, 10));
        // Keeps up to 3 pages on each side alive, so neighbouring pages stay built while the scale
        // transformer shrinks the pages beside the current one.
        vp_device.setOffscreenPageLimit(3);
        vp_device.setPageTransformer(false, new ScaleTransformer());
        scanListener = new DeviceScanListener() {
            @Override
            public void onDeviceFond(BleDevice device) {

                if (device == null)
                    return;
                String name = device.getName();
                String address = device.getMac();
                // Reports without a usable name or MAC are dropped, including names that are the
                // literal text "null" in any letter case.
                if (name == null || address == null || name.isEmpty() || name.equalsIgnoreCase("null")) {
                    return;
                }
                List<DeviceTypeInfoItem> deviceTypeInfoItems = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean(name, device.getRssi(), address,device.getUuidsString());
                DeviceTypeInfoItem deviceTypeInfoItem = null;
                // The type is taken from the first known device type whose name list contains this
                // exact advertised name; a name matching no list goes into the "other" group.
                for (DeviceTypeInfoItem infoItem : deviceTypeInfoItems) {
                    List<String> stringList = Arrays.asList(infoItem.getNames());
                    if (stringList.contains(name)) {
                        deviceTypeInfoItem = infoItem;
                        break;
                    }
                }
                if (deviceTypeInfoItem != null) {
                    // Type names are lowercased so that compareDevice, which compares with equals,
                    // puts different spellings of the same type into one group.
                    compareDevice(deviceInfoBean, address, deviceTypeInfoItem.getType().toLowerCase());
                } else {
                    compareDevice(deviceInfoBean, address, "other");
                }
                // Runs on whatever thread delivers the report, while the copy into devices is
                // posted to the main-thread handler.
                Collections.sort(devices2, comparator);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Long now=System.currentTimeMillis();
                        // Refresh throttle: if the last refresh was at 10,000 ms, a report at
                        // 10,800 ms changes only devices2, and one at 11,200 ms copies it and sets
                        // lastInvalidateT to 11,200.
                        if (now-lastInvalidateT>1000) {
                            devices.clear();
                            devices.addAll(devices2);
                            adapter.notifyDataSetChanged();
                            lastInvalidateT=now;
                        }
                    }
                });
            }

           @Override
            public void onScanStart() {
                startAnimation();
            }


            @Override
            public void onScanCancel() {
                Logger.i(DeviceScanActivity.this,tag,"on cancel");
                stopAnimation();
                isScan=false;
                // Unlike the throttled refresh, cancel and stop always copy devices2, so reports
                // skipped by the one-second limit still appear once the scan ends.
                devices.clear();
                devices.addAll(devices2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onScanStop() {
                Logger.i(DeviceScanActivity.this,tag,"on stop");
                stopAnimation();
                isScan=false;
                devices.clear();
                devices.addAll(devices2);
                adapter.notifyDataSetChanged();
            }
        };

        runnable = new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        };
        // When a remembered device exists but is not connected, a listener is registered so a
        // connection made while this screen is open jumps straight to the home screen. onPause
        // removes it, and onResume adds it again while the device is still not connected.
        Devices myDevice=((MyApplication)getApplication()).getMyDevices();
        if (myDevice!=null&&!myDevice.isConnect()){
            DeviceInfoBean bean=new DeviceInfoBean();
            bean.setName(myDevice.getName());
            bean.setMac(myDevice.getMac());
            if (watchListener==null){
                watchListener=(new ConnectListener() {
                    @Override
                    public void onConnectFail() {
                        Logger.i(DeviceScanActivity.this,tag,"connect fail");
                    }

                    @Override
                    public void onConnectSuccess() {
                        Logger.i(DeviceScanActivity.this,tag,"connect success");
                        toHome();
                    }

                    @Override
                    public void onDisconnect() {
                        Logger.i(DeviceScanActivity.this,tag,"disconnect");
                    }

                    @Override
                    public void onBindError() {
                        Logger.i(DeviceScanActivity.this,tag,"bind fail");
                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting setting) {
                        if (setting!=null){
                            DeviceDataManager.getInstance().setCustomSettingData(setting);
                        }
                    }

                    @Override
                    public void onChipType(int type) {
                        Logger.d(DeviceScanActivity.this,tag,"deviceChipType = "+type);
                        AppConstants.deviceChipType=type;
                    }

                    @Override
                    public void onSocial(SocialMsg socialMsg) {

                    }

                    @Override
                    public void onPwd(PwdInfo pwdInfo) {

                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceFunction) {

                    }

                });
            }
            DeviceOptManager.getInstance(this).addConnectListener(bean,watchListener) ;
        }

        // Called last, after the handler, adapter and listeners exist, because it may post the
        // delayed scan right away.
        checkLocationPromission();

    }

    /**
     * Same one-second throttle as the refresh posted from onDeviceFond, reached through message 4.
     */
    private  void updateAdapter(){
        Long now=System.currentTimeMillis();
        if (now-lastInvalidateT>1000) {
            devices.clear();
            devices.addAll(devices2);
            adapter.notifyDataSetChanged();
            lastInvalidateT=now;
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_scan.setOnClickListener(this);
        ib_back2.setOnClickListener(this);
        ib_re_search.setOnClickListener(this);
        rl_result.setOnClickListener(this);
        rl_viewPager.setOnClickListener(this);
    }

    /**
     * 检查位置信息权限
     */
    private void checkLocationPromission() {
        // Before API 23, permissions are granted at install time, so only type decides whether to
        // auto-scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           if ((ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)&&(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)){
               // Only types above 3 start scanning on their own, so type 4 scans after 500 ms
               // while types 0 to 3 wait for a tap.
               if (type>3){
                   handler.postDelayed(runnable,delay);
               }
           }else{
               showLocationDialog();
            }
        }else {
           if (type>3){
               handler.postDelayed(runnable,delay);
           }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from showLocationDialog, which asks for coarse and then fine
        // location, so grantResults[0] is the coarse location answer.
        if (requestCode == 1) {
            if (grantResults.length>0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (type>3) {
                        handler.postDelayed(runnable, delay);
                    }
                }else{
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            }else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * Drops the progress shown by the result-code-2 path and replaces this screen with the
     * function guide, passing type on.
     */
    private void toFunction() {
        dismissProgress();
        Intent intent=new Intent();
        intent.setClass(this,FunctionGuideActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(this,tag,"requestCode = "+requestCode+" resultCode = "+resultCode);
        // The Bluetooth enable request in toOpenBlue also uses request code 1; its standard
        // results, -1 or 0, match no case, so they do nothing here.
        if (requestCode==1){
            switch (resultCode){
                // Shows a sync progress, then after 2000 ms sends message 2, which dismisses it
                // and opens the function guide.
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
                    // Result 6 may carry an intent to start next; this screen finishes either way.
                    if (data!=null){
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
     * Opens the main screen with index and position both 0 and finishes this screen, so Back does
     * not return to scanning.
     */
    private void toHome() {
        Intent intent=new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("index",0);
        intent.putExtra("position",0);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
            case R.id.btn_skip:
                stopScan();
                showFlag = false;
                finish();
                break;
            // Hides the result panel and clears showFlag, so the next scan captures and blurs a
            // fresh background.
            case R.id.ib_back2:
                stopScan();
                showFlag = false;
                fl_result.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_re_search:
                // Both scan buttons refuse to start while isScan is set and show a toast instead.
                if (isScan){
                    showInfoToast(getString(R.string.app_is_scan));
                }else {
                    startScan();
                }
                break;
            case R.id.ib_scan:
                Logger.i(this,tag,"isScan = "+isScan);
                if (isScan){
                    showInfoToast(getString(R.string.app_is_scan));
                }else {
                    startScan();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers on every resume only if the remembered device is still not connected; once
        // it is, the listener stays removed from onPause.
        if (watchListener!=null) {
            Devices myDevice=((MyApplication)getApplication()).getMyDevices();
            if (myDevice!=null&&!myDevice.isConnect()){
                DeviceInfoBean bean=new DeviceInfoBean();
                bean.setName(myDevice.getName());
                bean.setMac(myDevice.getMac());
                // The listener is removed and then added again with the current remembered name
                // and MAC.
                DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
                DeviceOptManager.getInstance(this).addConnectListener(bean,watchListener);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
       // Removed while the screen is not in the foreground, so a connection made then does not
       // call toHome from the background.
       if (watchListener!=null) {
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        }

    }

    private TipDialog locationDialog;
    /**
     * 显示申请位置权限对话框
     */
    private void showLocationDialog() {
        // The dialog is built once and then reused; its button closes it and starts the system
        // permission request.
        if (locationDialog==null) {
            locationDialog = new TipDialog(this);
            String content=getString(R.string.app_location_permission_title)+"\n"+getString(R.string.app_location_permission_content);
            locationDialog.setContent(content);
            locationDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                    // Request code 1 is what onRequestPermissionsResult checks, and the array
                    // order puts coarse location at index 0.
                    ActivityCompat.requestPermissions(DeviceScanActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
        }
        locationDialog.show();
    }

    private void dismissLocationDialog() {
        if (locationDialog!=null){
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
        }
    }


    private PercentRelativeLayout rl_def;

    /**
     * Captures the rl_def layout as a bitmap, blurs it with radius 25 and sets it as the result
     * panel's background, then shows the panel over it.
     */
    private void showResult() {
        try {
            rl_def.setDrawingCacheEnabled(true);
            Bitmap bitmap = rl_def.getDrawingCache();
            if (bitmap != null) {
                // Copied while the drawing cache is still on, because turning the cache off on the
                // next step drops the cache bitmap.
                bitmap = Bitmap.createBitmap(bitmap);
            }
            rl_def.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                Bitmap outBitmap = BitmapUtil.blurBitmap(this, bitmap, 25.0f);
                if (outBitmap != null) {
                    rl_blur_bg.setBackground(new BitmapDrawable(outBitmap));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fl_result.setVisibility(View.VISIBLE);
        showFlag = true;

    }

    private void startAnimation() {
        iv_progress.setVisibility(View.VISIBLE);
        // Named in full because the imported utils AnimationDrawable hides the framework class;
        // iv_progress must hold a frame animation drawable, or the cast fails.
        android.graphics.drawable.AnimationDrawable animationDrawable1= (android.graphics.drawable.AnimationDrawable) iv_progress.getDrawable();
        animationDrawable1.start();
    }

    private void stopAnimation() {
        android.graphics.drawable.AnimationDrawable animationDrawable1= (android.graphics.drawable.AnimationDrawable) iv_progress.getDrawable();
        animationDrawable1.stop();

        iv_progress.setVisibility(View.INVISIBLE);

    }

    /**
     * The result panel is shown before the Bluetooth and permission checks, so a refused scan
     * still leaves the panel open with an emptied list.
     */
    private void startScan() {
        if (!showFlag) {
            showResult();
        }
        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)&&(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)) {
                    startScanDevice();
                } else {
                    // Without both location permissions no scan is started; the shown list is
                    // cleared so old results do not stay on screen.
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                    devices.clear();
                    adapter.notifyDataSetChanged();
                }
            }else {
                startScanDevice();
            }
        } else {
            // With Bluetooth off, the dialog's button sends message 3, which leads to toOpenBlue.
            showInfoDialog();
        }
    }
    private void toOpenBlue() {
        dismissInfoDialog();
        Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Asks the system to turn Bluetooth on; the scan is not restarted here, so the user taps
        // scan again afterwards.
        startActivityForResult(intent,1);
        devices.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Time in ms of the last copy from devices2 to devices, used by the one-second refresh
     * throttle.
     */
    private long lastInvalidateT;
    private TipDialog2 tipDialog;
    private void showInfoDialog() {
        if (tipDialog==null){
            tipDialog=new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission11_des));
            // The button does not open Bluetooth settings directly; it sends message 3 so
            // toOpenBlue runs through the handler.
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_hint), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog!=null){
            tipDialog.dismiss();
        }
    }


    /**
     * devices2 is emptied before the scan starts, so results from an earlier scan are not merged
     * with the new ones.
     */
    private void startScanDevice() {
        isScan=true;
        if (devices2 == null) {
            devices2 = new ArrayList<>();
        }else {
            devices2.clear();
        }
        DeviceOptManager.getInstance(getApplicationContext()).startScan(true,scanListener);
    }

    /**
     * Merges one report into devices2, with one group per type name. A report whose MAC is already
     * in the group replaces that entry, and a new MAC is added to it. Synchronized because reports
     * may arrive faster than the merge finishes.
     */
    private synchronized void compareDevice(DeviceInfoBean bean, String address, String type) {
        boolean flag = false;
        DeviceScanBean deviceScanBean = null;
        for (int i = 0; i < devices2.size(); i++) {
            deviceScanBean = devices2.get(i);
            // Groups match on exact type name, so the lowercase conversion in onDeviceFond is what
            // keeps one group per type.
            if (!deviceScanBean.getTypeName().equals(type))
                continue;
            flag = true;
            List<DeviceInfoBean> beans = deviceScanBean.getResults();
            if (beans != null) {
                for (int j = 0; j < beans.size(); j++) {
                    DeviceInfoBean info = beans.get(j);
                    // Example: group "x" holds MACs A and B; a new report from A removes the old A
                    // entry and adds the new one, leaving two entries with fresh values for A.
                    if (address.equals(info.getMac())) {
                        beans.remove(info);
                        break;
                    }
                }
                beans.add(bean);
            } else {
                beans = new ArrayList<>();
                beans.add(bean);
            }
            // After sorting with comparator2, the first entry supplies the group's shown name and
            // RSSI.
            Collections.sort(beans, comparator2);
            deviceScanBean.setResults(beans);
            deviceScanBean.setName(beans.get(0).getName());
            deviceScanBean.setRssi(beans.get(0).getRssi());
            // UUIDs always come from the report just merged, even when it is not the first entry
            // after sorting.
            deviceScanBean.setUuidsString(bean.getUuidsString());
            break;
        }

        // No group has this type yet, so a one-entry group is created and appended; onDeviceFond
        // then reorders devices2 with comparator.
        if (!flag) {
            deviceScanBean = new DeviceScanBean();
            deviceScanBean.setTypeName(type);
            List<DeviceInfoBean> results = new ArrayList<>();
            results.add(bean);
            Collections.sort(results, comparator2);
            deviceScanBean.setResults(results);
            deviceScanBean.setName(results.get(0).getName());
            deviceScanBean.setRssi(results.get(0).getRssi());
            deviceScanBean.setUuidsString(bean.getUuidsString());
            devices2.add(deviceScanBean);
        }
    }

    /**
     * Clears isScan right away rather than waiting for onScanStop, so the scan buttons work again
     * at once.
     */
    private void stopScan() {
        isScan=false;
        DeviceOptManager.getInstance(this).stopScan();
    }
}
