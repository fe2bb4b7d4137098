package com.eltavel.fitup.health.fragment;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.device.activity.EarPairActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.utils.ClsUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private MyHandler handler;
    private TipDialog earDialog;
    private TipDialog bindDialog;
    private TipDialog subEarDialog;
    private Bitmap bitmap;
    private ConfirmDialog2 scanDialog;

    private boolean paused;
    private ClassicConnectListener classicConnectListener;
    private BluetoothA2dp mA2dp;
    private BluetoothProfile.ServiceListener listener;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothHeadset mHeadset;
    private BluetoothDevice remoteDevice;
    private int headsetFlag;
    private int a2dpFlag;


    /**
     * Badges are shown only while the fragment is not paused. A badge that arrives while paused is
     * dropped, not queued.
     */
    private void showBadge(Badge badge){
        if (!paused){
            BadgeInfoDialog dialog = new BadgeInfoDialog(getMyActivity(), badge, new BadgeInfoDialog.BadgeListener() {
                @Override
                public void onShare(Bitmap bitmap) {
                    // A null bitmap from the share callback is ignored, and the last shared bitmap
                    // is kept in the field.
                    if (bitmap != null){
                        HomeFragment.this.bitmap = bitmap;
                        // From Android R onward the share goes ahead without a storage permission
                        // check. Older versions need the storage permission first; without it, the
                        // permission explanation dialog is shown with request code 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            screenShoot2(bitmap);
                        }else if (PermissionUtils.isStorageEnabled2(getMyActivity())){
                            screenShoot2(bitmap);
                        } else {
                            showInfoDialog(getString(R.string.app_permission5_des), getString(R.string.app_permission_pro), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }

                }
            });
            dialog.show();

        }
    }

    private interface ClassicConnectListener {
        void onStartConnect();

        void onConnecting();

        void onConnectSuccess();

        void onConnectFail();
    }


    /**
     * The scan dialog is created once and reused. It is shown only if it is not already visible,
     * so repeated calls do not stack it.
     */
    private void showScanDialog(){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (scanDialog == null){
                scanDialog = new ConfirmDialog2(activity);
                scanDialog.setContent(getString(R.string.app_go_scan));
                scanDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                    }
                });
                scanDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                        Intent intent = new Intent();
                        intent.setClass(activity, DeviceAddActivity.class);
                        // Type 0 is passed through to DeviceAddActivity unchanged.
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
            }
            if (!scanDialog.isShowing()){
                scanDialog.show();
            }
        }
    }

    private void showBindDialog(){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (bindDialog == null){
                bindDialog = new TipDialog(activity);
                // The bind error dialog cannot be cancelled. Its only button dismisses it and then
                // disconnects the device.
                bindDialog.setCancelable(false);
                bindDialog.setContent(getString(R.string.app_bind_device_error));
                bindDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissBindDialog();
                        disConnect();
                    }
                });
            }
            // Unlike the scan dialog, this calls show() without checking isShowing().
            bindDialog.show();
        }
    }

    private void dismissBindDialog(){
        if (bindDialog != null && bindDialog.isShowing()){
            bindDialog.dismiss();
        }
    }

    private void showSubEarDialog(){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (subEarDialog == null){
                subEarDialog = new TipDialog(activity);
                // Not cancellable, so the user must press the button to close it.
                subEarDialog.setCancelable(false);
                subEarDialog.setContent(getString(R.string.app_sub_ear_des));
                subEarDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissSubEarDialog();
                    }
                });
            }
            subEarDialog.show();
        }
    }

    private void dismissSubEarDialog(){
        if (subEarDialog != null && subEarDialog.isShowing()){
            subEarDialog.dismiss();
        }
    }

    /**
     * The dialog is built once. Its content and the target screen chosen by isGt05E are captured
     * on the first call, and later calls only show the existing dialog again.
     */
    private void showEarTipDialog(String content, boolean isGt05E){
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null){
            if (earDialog == null){
                earDialog = new TipDialog(activity);
                earDialog.setContent(content);
                earDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEarDialog();
                        Intent intent = new Intent();
                        if (isGt05E){
                            intent.setClass(activity, EarPairActivity.class);
                        }else {
                            intent.setClass(activity, Gt3AudioPairActivity.class);
                        }
                        startActivity(intent);
                    }
                });
            }
            earDialog.show();
        }
    }

    private void dismissEarDialog(){
        if (earDialog != null && earDialog.isShowing()){
            earDialog.dismiss();
        }
    }

    private void dismissScanDialog(){
        if (scanDialog != null && scanDialog.isShowing()){
            scanDialog.dismiss();
        }
    }

    void checkPairStatus(){
        DeviceOptManager.getInstance(getMyActivity()).readEarPhoneState(new EarStateListener() {
            @Override
            public void onFail() {
                handler.sendEmptyMessage(21);
            }

            @Override
            public void onSuccess(int status) {
                // Only earphone states 3 and 4 count as paired. Any other value, like a read
                // failure, goes through the failure path in message 21.
                if (status == 3 || status == 4) {
                    DeviceDataManager.getInstance().setEarPairStatus(2);
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null){
                        int deviceNumber = pwdData.getDeviceNumber();
                        // The Gt3 audio dialog is shown only for devices whose number is in the
                        // audio list. Other paired earphones just get status 2.
                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)){
                            showGt3AudioDialog();
                        }
                    }

                }else {
                    handler.sendEmptyMessage(21);
                }

            }
        });

    }

    private boolean connect(BluetoothDevice device){
        Log.i("HomeFragment", "ear connect");
        // The device is stored before bonding is attempted, because the profile callbacks read
        // remoteDevice when they connect the proxies.
        remoteDevice = device;
        try {
            // Bonding goes through ClsUtils by reflection. Any exception it throws is reported as
            // false instead of propagating.
            ClsUtils.createBond(device.getClass(), device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //链接配置文件
    //Connect the Profile file
    private synchronized void connectProfile(BluetoothProfile proxy, BluetoothDevice remoteDevice) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ClsUtils.connectProfile(proxy, remoteDevice);
    }

    /**
     * Starts a classic pairing round for the two audio profiles. Both flags go back to -1 before
     * the proxies are requested, so the result handler (message 20) waits until each profile has
     * reported in this round.
     */
    private void connectProfile(){
        Log.i("HomeFragment", "ear connect profile");
        // The manager and adapter are fetched once and reused on later rounds.
        if (mBluetoothManager == null || mBluetoothAdapter == null) {
            mBluetoothManager = (BluetoothManager) getMyActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        headsetFlag = -1;
        a2dpFlag = -1;
        classicConnectListener.onStartConnect();

        // The A2DP and HEADSET proxies arrive separately through onServiceConnected, in either
        // order. Each callback sets its own flag and sends message 20.
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.HEADSET);

        classicConnectListener.onConnecting();

    }

    private void initClassicData(){
        Logger.i(getMyActivity(), "HomeFragment", "init classic data");
        mHeadset = null;
        mA2dp = null;
        headsetFlag = -1;
        a2dpFlag = -1;
        // The connection callbacks only post handler messages. Start and connecting both map to
        // 19, which updates nothing, success maps to 20 and failure maps to 21.
        classicConnectListener = new ClassicConnectListener() {
            @Override
            public void onStartConnect() {
                Log.i("HomeFragment", "start connect");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnecting() {
                Log.i("HomeFragment", " connecting");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnectSuccess() {
                Log.i("HomeFragment", "connect success");
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onConnectFail() {
                Log.i("HomeFragment", "connect fail");
                handler.sendEmptyMessage(21);
            }
        };

        listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                Log.i("HomeFragment", "onServiceConnected ");
                if (profile == BluetoothProfile.HEADSET) {
                    //断开耳机配置
                    //Disconnect the earphone configuration
                    mHeadset = null;
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = null;
                }
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Log.i("HomeFragment", "onServiceConnected ");
                // Any exception from connecting the profile marks that profile as failed (2) and
                // reports a failure. A normal return marks it as succeeded (1).
                if (profile == BluetoothProfile.HEADSET) {
                    mHeadset = (BluetoothHeadset) proxy;

                    try {
                        connectProfile(mHeadset, remoteDevice);
                        Log.i("HomeFragment", "connect file success 2");
                        headsetFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 2");
                        headsetFlag = 2;
                        classicConnectListener.onConnectFail();
                    }
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = (BluetoothA2dp) proxy;
                    try {
                        connectProfile(mA2dp, remoteDevice);
                        Log.i("HomeFragment", "connect file success 1");
                        a2dpFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 1");
                        a2dpFlag = 2;
                        classicConnectListener.onConnectFail();
                    }
                }
            }
        };
    }

    private void startBlueService(){
    }

    @Override
    public void onResponse(int code) {

    }

    /**
     * Holds the fragment weakly so that queued messages do not keep a destroyed fragment alive.
     * Messages arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<HomeFragment> reference;

        MyHandler(HomeFragment fragment){
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = reference.get();
            if (fragment != null){
                if (msg.what == 0){
                    fragment.handler00(msg);
                }else if (msg.what == 1){
                    fragment.updateData((List) msg.obj);

                }else if (msg.what == 2){
                    fragment.handler02();

                }else if (msg.what == 3){
                    fragment.handler03(msg);

                }else if (msg.what == 4){
                    fragment.handler04(msg);

                }else if (msg.what == 8){
                    fragment.updateDayStep((List) msg.obj);

                }else if (msg.what == 9){
                    fragment.updateDaySleep((List) msg.obj);

                }else if (msg.what == 10){
                    // Rate style 1 selects the second heart-rate rendering. Every other stored
                    // value uses the default one.
                    int rateStyle = SpUtil.getRateStyle(fragment.getMyActivity().getApplicationContext());
                    if (rateStyle == 1){
                        fragment.updateDayRate2((List) msg.obj);
                    }else {
                        fragment.updateDayRate((List) msg.obj);
                    }

                }else if (msg.what == 11){
                    fragment.updateDayBp((List) msg.obj);

                }else if (msg.what == 12){
                    // Messages 12 and 18 share one update method and differ only in the boolean
                    // flag, false for 12 and true for 18.
                    fragment.updateDaySpo2((List) msg.obj, false);

                }else if (msg.what == 13){
                    fragment.updateDayHrv((List) msg.obj);

                }else if (msg.what == 14){
                    fragment.updateDayWeight();

                }else if (msg.what == 15){
                    // Message 15 follows a saved batch of sports data and refreshes the run
                    // distance and the current week's exercise.
                    fragment.queryRunDistance();
                    fragment.queryWeekExercise(DateUtil.getCurTime());

                }else if (msg.what == 16){
                    fragment.showBadge((Badge) msg.obj);

                }else if (msg.what == 17){
                    fragment.updateDayEcg((EcgData) msg.obj);

                }else if (msg.what == 18){
                    fragment.updateDaySpo2((List) msg.obj, true);

                }else if (msg.what == 19){
                    // ear pairing in progress, nothing to update
                }else if (msg.what == 20){
                    Logger.d(fragment.getMyActivity(), "HomeFragment", "handler14 pairEarFail");
                    // A success message acts only when both profiles have reported success. With
                    // headsetFlag 1 and a2dpFlag still -1, nothing happens, and the second
                    // callback's message completes the pair.
                    if (fragment.headsetFlag == 1 && fragment.a2dpFlag == 1) {
                        DeviceDataManager.getInstance().setEarPairStatus(2);
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData != null) {
                            int deviceNumber = pwdData.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                fragment.showGt3AudioDialog();
                            }
                        }

                    }else if (fragment.headsetFlag == 2 || fragment.a2dpFlag == 2){
                        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                        // The failure UI is shown only when the device reports earphone support.
                        // Otherwise the failed round is dropped silently.
                        if (functionDeviceSupportData != null && functionDeviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                            ((MainFragment) fragment.getParentFragment()).pairEarFail();
                            // Pair status 3 marks a failed pairing, and 2 marks a paired one (see
                            // checkPairStatus).
                            DeviceDataManager.getInstance().setEarPairStatus(3);
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                int deviceNumber = pwdData.getDeviceNumber();
                                // Devices whose number is in the audio list go to the Gt3 audio
                                // pairing screen (false). All others, and the case with no
                                // password data, go to EarPairActivity (true).
                                if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                                } else {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                }
                            } else {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                            }
                        }
                    }

                }else if (msg.what == 21){
                    Logger.d(fragment.getMyActivity(), "HomeFragment", "handler15 pairEarFail");
                    DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionDeviceSupportData != null && functionDeviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                        ((MainFragment) fragment.getParentFragment()).pairEarFail();
                        DeviceDataManager.getInstance().setEarPairStatus(3);
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData != null){
                            int deviceNumber = pwdData.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                            }else {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                            }
                        }else {
                            fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                        }
                    }

                }else if (msg.what == 22){
                    fragment.updateBadge((List) msg.obj);

                }else if (msg.what == 23){
                    fragment.updateSport((List) msg.obj);

                }else if (msg.what == 24){
                    fragment.checkShoProgress((Boolean) msg.obj);

                }else if (msg.what == 33){
                    fragment.updateDayTemp((List) msg.obj);

                }else if (msg.what == 34){
                    fragment.autoRefresh();

                }else if (msg.what == 35){
                    fragment.handlerDisconnect();

                }else if (msg.what == 36){
                    fragment.handlerConnectSuccess();

                }else if (msg.what == 37){
                    fragment.handlerPwd();

                }else if (msg.what == 38){
                    fragment.updateHomeNotify((List) msg.obj);

                }else if (msg.what == 39){
                    fragment.updateDaySpo23((List) msg.obj);

                }else if(msg.what == 48){
                    // The progress dialog is dismissed after checkDownload runs. This casts the
                    // host to MainActivity.
                    fragment.checkDownload();
                    ((MainActivity)fragment.getActivity()).dismissProgress();

                }else if (msg.what == 49){
                    fragment.updateTvPercent((Integer) msg.obj);

                }
                else if (msg.what == 50){
                    fragment.startBlueService();
                }
            }
        }
    }

    /**
     * Saves band sports data off the main thread, then posts message 15 so the sport summaries are
     * reloaded from the saved data.
     */
    private static class SaveSportThread extends Thread{

        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragment fragment, Collection<BandSportData> sportDataCollections){
            this.reference = new WeakReference<>(fragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragment fragment = reference.get();
            // If the fragment has already been collected, nothing is saved and no refresh is
            // posted.
            if (fragment != null){
                DataUtils.getInstance((MyApplication) fragment.getMyActivity().getApplication()).saveSport(sportDataCollections);
                fragment.handler.sendEmptyMessage(15);
            }
        }
    }
}
