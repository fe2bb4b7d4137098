package com.eltavel.fitup.device.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserConnectDeviceRecord;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DeviceScrollView;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.settings.CustomSetting;
import java.util.Arrays;
import java.util.List;

public class DeviceActivity extends BaseActivity {

    private String mac;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver localReceiver;
    private Handler handler;
    private int number;
    private TipDialog tipDialog;
    private int lightLevel;
    private int maxLight;
    private int minLight;
    private int autoLight;
    private int step;
    private TextView tv_turn_light;
    private RelativeLayout rl_turn_light;
    private ImageView iv_turn_light_right;
    private Switch sb_turn_light;
    private View.OnClickListener listener;
    private CustomUIDao uiDao;

    private boolean nightFlag;
    private int nightStartHour;
    private int nightStartMin;
    private int nightEndHour;
    private int nightEndMin;
    private int sensitive;
    private boolean nightCustomFlag;//是否是自定义设置的夜间转腕

    private DeviceScrollView sv_device;
    private int time;
    private int maxDuration;
    private int minDuration;


    /**
     * A new CustomSetting is built from the current switch values, with the given preference and
     * long-press lock status replacing the device's own. The last field is always sent as
     * UNSUPPORT. Dual slide and voice assistant are copied over separately, because the
     * constructor does not carry them.
     */
    private void changeCustomSetting(SwitchSetting switchSetting, EFunctionStatus preference, EFunctionStatus autoLock, boolean isSwDualSlide) {
        SwitchSetting switchsetting = null;
        CustomSetting customsetting = new CustomSetting(true, SpUtil.getMertricSystem(getApplicationContext()),
                PhoneSystemUtil.is24Hour(getApplicationContext()), switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                switchSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN, switchSetting.getSportOverRemain(), switchSetting.getVoiceBpHeart(),
                switchSetting.getFindPhoneUi(), preference, switchSetting.getLowSpo2hRemain(), switchSetting.getSkin(),
                switchSetting.getAutoIncall(), switchSetting.getAutoHrv(), switchSetting.getDisconnectRemind(),
                switchSetting.getSOS(), switchSetting.getPrecisionSleep(), EFunctionStatus.UNSUPPORT);
        customsetting.setIsOpenLongClickLockScreen(autoLock);
        switchsetting = new SwitchSetting(customsetting);
        switchsetting.setDualSlide(switchSetting.getDualSlide());
        switchsetting.setVoiceAssistant(switchSetting.getVoiceAssistant());
        setCustomSetting(switchsetting, isSwDualSlide);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != listener) listener = null;
        if (null != sv_device) sv_device.release();
        if (null != handler) handler.removeCallbacksAndMessages(null);
        // This assumes onCreate registered the receiver; unregistering a receiver that was never
        // registered throws.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * 解绑
     */
    private void removeBind() {
        showProgress("");
        Intent service = new Intent(this, BlueToothConnectService.class);
        service.putExtra("cmd", "removeBind");
        startService(service);

        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (null != device) {
            device.setConnect(false);
        }
        if (HomeFragmentNew.instance != null) {
            if (null != device) {
                String s = SpUtil.getConnectService(DeviceActivity.this, device.getName(), device.getMac());
                // Devices whose stored connect service is "service is UK" are left connected on
                // the home screen; every other service has handlerDisconnect(0) called.
                if (s.equals("service is UK")) {
                    //uk协议不断开
                } else {
                    HomeFragmentNew.instance.handlerDisconnect(0);
                }
            }
        }
        if (uiDao == null) {
            uiDao = new CustomUIDao(this);
        }
        uiDao.deleteAllDownloadUI();
        // device is dereferenced here without the null check used above, so when getMyDevices
        // returns null this line throws and none of the later cleanup runs.
        SpUtil.setLastStyleDownloadImg(this, device.getMac(), "");
        SpUtil.setLastStyleCustomImg(this, device.getMac(), "");
        SpUtil.setLastStylePosition(this, device.getMac(), -1);
        SpUtil.setLastStyleColor(this, device.getMac(), -1);
        SpUtil.setLastStyle(this, device.getMac(), "");
        AppConstants.deviceChipType = 0;
        AppConstants.deviceDisType = 1;
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();

        SpUtil.setAutoConnect(getApplicationContext(), false);

        UserInfoResultBean bean = ((MyApplication) getApplication()).getUirb();
        // The pairing flag is cleared on the logged-in user when one exists, otherwise on the
        // visitor info.
        if (null != bean) {
            UserInfo user = bean.getUserinfo();
            if (null != user) {
                user.setDeviceIsPair(0);
                ((MyApplication) getApplication()).setUirb(bean);
            }
        } else {
            VisitInfoResultBean visitBean = UserManager.getInstance(this).getVirb();
            if (null != visitBean) {
                UserInfo user = visitBean.getVisitInfo();
                if (null != user) {
                    user.setDeviceIsPair(0);
                    UserManager.getInstance(this).setVirb(visitBean);
                }
            }
        }

        if (AppConstants.loginType == 1) {
            List<UserConnectDeviceRecord> userConnectDeviceRecords = UserManager.getInstance(this).getRecords();
            // Only logins with loginType 1 update records. Every record has its last update time
            // reset to 0 and its service string refreshed; only the record whose address equals
            // mac is marked as a user-initiated disconnect.
            if (userConnectDeviceRecords != null && userConnectDeviceRecords.size() > 0) {
                for (int i = 0; i < userConnectDeviceRecords.size(); i++) {
                    UserConnectDeviceRecord udr = userConnectDeviceRecords.get(i);
                    if (mac.equals(udr.getDeviceAddress())) {
                        udr.setClickDisConnect(true);
                    }
                    udr.setLastUpdateT(0);
                    udr.setServiceStr(SpUtil.getConnectService(DeviceActivity.this, udr.getDeviceName(), udr.getDeviceAddress()));
                }
                UserInfo uInfo = new UserInfo();
                // With no logged-in bean the history is neither saved nor uploaded, even though
                // the records above were already changed.
                if (null != bean) {
                    UserInfo info = bean.getUserinfo();
                    if (null != info) {
                        uInfo = info;
                    }
                    // The user info is cloned before the device history is set, so the history
                    // goes into the upload copy and not into the object held by the application
                    // bean. When no user info exists, an empty UserInfo is cloned instead.
                    uInfo = (UserInfo) uInfo.clone();
                    uInfo.setDeviceHistory(userConnectDeviceRecords);

                    UserManager.getInstance(this).setRecords(userConnectDeviceRecords);
                    UpdateUserInfoBean updateUserInfoBean = new UpdateUserInfoBean();
                    if (UserManager.getInstance(this).isSubUser()) {//是子账号
                        String curUserID = SpUtil.getCurUserID(this);
                        SubUserInfo currentSubUserInfo = null;
                        List<SubUserInfo> uInfos = UserManager.getInstance(this).getSubUserInfos();
                        if (null != uInfos && uInfos.size() > 0) {
                            for (int i = 0; i < uInfos.size(); i++) {
                                // The loop does not stop at a match, so if several sub users share
                                // the current ID, the last one wins.
                                if (curUserID.equals(uInfos.get(i).getSubUserID())) {
                                    currentSubUserInfo = uInfos.get(i);
                                }
                            }
                        }
                        // When no sub user matches, the update is sent without a session or user
                        // ID.
                        if (null != currentSubUserInfo) {
                            Logger.d(DeviceActivity.this, "DeviceActivity", "当前子账号-->" + currentSubUserInfo.toString());
                            updateUserInfoBean.setSessionID(currentSubUserInfo.getSessionID());
                            updateUserInfoBean.setUserID(currentSubUserInfo.getUserID());
                        } else {
                            Logger.d(DeviceActivity.this, "DeviceActivity", "当前子账号为空");
                        }

                    } else {
                        updateUserInfoBean.setSessionID(bean.getSessionID());
                        updateUserInfoBean.setUserID(bean.getUserID());
                    }
                    updateUserInfoBean.setUserinfo(uInfo);

                    DataUtils.getInstance((MyApplication) getApplication()).updateUserInfo(updateUserInfoBean);
                }
            }
        }

        ((MyApplication) getApplication()).querySubUser();


        // After 3000 ms message 1 is posted to the handler; onDestroy clears pending callbacks and
        // messages, so leaving the screen first cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 3000);
    }

    private void close(boolean showToast) {
        // Returns early once the activity is already finishing, so a second call does not dismiss
        // or toast again.
        if (isFinishing()) return;
        dismissProgress();
        if (showToast)
            showInfoToast(getString(R.string.app_disconnected));
        finish();
    }

    private void readLight() {
        DeviceOptManager.getInstance(this).readScreenLight(new ScreenLightListener() {
            @Override
            public void onScreenLight(ScreenLight screenLightData) {
                // On a null result or a failed read, the previously stored light values are kept.
                if (null != screenLightData && screenLightData.getStatus() == EScreenLight.READ_SUCCESS) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "screenLightData=" + screenLightData.toString());
                    lightLevel = screenLightData.getOtherLeverl();
                    int maxLevel = screenLightData.getMaxLevel();
                    // A reported maximum of zero or less falls back to 12 levels, so later range
                    // checks never work with an empty or negative range.
                    if (maxLevel <= 0) maxLevel = 12;
                    maxLight = maxLevel;
                    minLight = screenLightData.getMinLevel();
                    autoLight = screenLightData.getAuto();
                    step = screenLightData.getStep();
                } else {
                    Logger.d(DeviceActivity.this, "DeviceActivity", "read screenLightData fail");
                }
            }
        });
    }

    private void readScreenTime() {
        DeviceOptManager.getInstance(this).readScreenLightTime(new ScreenLightTimeListener() {
            @Override
            public void onScreenLightTime(ScreenLightTime screenLightTime) {
                // A failed or null read of screen time leaves time and the duration limits
                // unchanged.
                if (null != screenLightTime && screenLightTime.getStatus() == EScreenLightTime.READ_SUCCESS) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "screenLightTime " + screenLightTime.getDuration());
                    time = screenLightTime.getDuration();
                    maxDuration = screenLightTime.getMaxDuration();
                    minDuration = screenLightTime.getMinDuration();
                }
            }
        });
    }

    /**
     * 读取夜间转腕
     */
    private void readNightTurn() {
        DeviceOptManager.getInstance(DeviceActivity.this).readNightTurn(new NightTurnListener() {
            @Override
            public void onNightTurn(final NightTurn nightTurnWristeData) {
                // nightTurnWristeData is used without a null check, unlike the other read
                // callbacks.
                if (nightTurnWristeData.getOprateStauts() == ENightTurnWristeStatus.SUCCESS) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "nightTurnWristeData=" + nightTurnWristeData.toString());
                    nightFlag = nightTurnWristeData.isNightTureWirsteStatusOpen();
                    boolean customSetting = nightTurnWristeData.isSupportCustomSettingTime();
                    nightCustomFlag = customSetting;
                    if (customSetting) {
                        nightStartHour = nightTurnWristeData.getStartTime().getHour();
                        nightStartMin = nightTurnWristeData.getStartTime().getMinute();
                        nightEndHour = nightTurnWristeData.getEndTime().getHour();
                        nightEndMin = nightTurnWristeData.getEndTime().getMinute();
                        sensitive = nightTurnWristeData.getLevel();
                        rl_turn_light.setEnabled(true);
                        iv_turn_light_right.setVisibility(View.VISIBLE);
                        // Devices whose number is in the V12 lists show a different label and ask
                        // for confirmation in a dialog before the change is sent.
                        if (Arrays.asList(AppConstants.V12Num).contains(number) || Arrays.asList(AppConstants.V12CNum).contains(number)) {
                            tv_turn_light.setText(getString(R.string.app_turn_light2));
                        } else {
                            tv_turn_light.setText(getString(R.string.app_turn_light));
                        }
                    } else {
                        // Without custom time support the row is disabled and its arrow hidden; UK
                        // and V15 devices still show the turn light label.
                        if (DeviceDataManager.getInstance().getUkNums().contains(number) || Arrays.asList(AppConstants.V15Num).contains(number)) {
                            tv_turn_light.setText(getString(R.string.app_turn_light));
                        } else {
                            tv_turn_light.setText(getString(R.string.app_night_turn));
                        }
                        rl_turn_light.setEnabled(false);
                        iv_turn_light_right.setVisibility(View.INVISIBLE);
                    }
                    // The listener is detached before setChecked so that syncing the switch to the
                    // value read from the device does not fire onCheckedChanged and write the same
                    // state back; it is attached again afterwards.
                    sb_turn_light.setOnCheckedChangeListener(null);
                    if (nightTurnWristeData.isNightTureWirsteStatusOpen()) {
                        sb_turn_light.setChecked(true);
                    } else {
                        sb_turn_light.setChecked(false);
                    }
                    sb_turn_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                            Devices device = ((MyApplication) getApplication()).getMyDevices();
                            // When no device is connected, toggling opens the scan screen instead
                            // of writing, and the switch keeps the state the user toggled it to.
                            if (null != device && device.isConnect()) {
                                if (Arrays.asList(AppConstants.V12Num).contains(number) || Arrays.asList(AppConstants.V12CNum).contains(number)) {
                                    // The dialog is built once and reused, and its confirm
                                    // listener captures the value of b from the first toggle only.
                                    // Later toggles show the same dialog, so confirming writes
                                    // that first value, not the current switch state.
                                    if (null == tipDialog) {
                                        tipDialog = new TipDialog(DeviceActivity.this);
                                        tipDialog.setContent(getString(R.string.app_turn_light_des));
                                        tipDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                tipDialog.dismiss();
                                                nightFlag = b;
                                                if (nightCustomFlag) {
                                                    // The custom path sends back the start time, end
                                                    // time and level last read from the device, so only
                                                    // the on/off state changes.
                                                    NightTurn nightTurnWristeData = new NightTurn(b, new TimeData(nightStartHour, nightStartMin), new TimeData(nightEndHour, nightEndMin), sensitive);
                                                    setNightTurn(nightTurnWristeData);
                                                } else {
                                                    // Without custom time support the device gets a
                                                    // fixed window from 22:00 to 07:00 and no
                                                    // sensitivity level is set.
                                                    NightTurn nightTurnWristeData = new NightTurn();
                                                    nightTurnWristeData.setNightTureWirsteStatusOpen(b);
                                                    nightTurnWristeData.setStartTime(new TimeData(22, 0));
                                                    nightTurnWristeData.setEndTime(new TimeData(7, 0));
                                                    setNightTurn(nightTurnWristeData);
                                                }
                                            }
                                        });
                                    }
                                    tipDialog.show();
                                } else {
                                    nightFlag = b;
                                    if (nightCustomFlag) {
                                        NightTurn nightTurnWristeData = new NightTurn(b, new TimeData(nightStartHour, nightStartMin), new TimeData(nightEndHour, nightEndMin), sensitive);
                                        setNightTurn(nightTurnWristeData);
                                    } else {
                                        NightTurn nightTurnWristeData = new NightTurn();
                                        nightTurnWristeData.setNightTureWirsteStatusOpen(b);
                                        nightTurnWristeData.setStartTime(new TimeData(22, 0));
                                        nightTurnWristeData.setEndTime(new TimeData(7, 0));
                                        setNightTurn(nightTurnWristeData);
                                    }
                                }
                            } else {
                                goScan();
                            }
                        }
                    });
                }
            }
        });
    }

    private void setNightTurn(NightTurn nightTurn) {
        DeviceOptManager.getInstance(this).setNightTurn(nightTurn, new NightTurnListener() {
            @Override
            public void onNightTurn(NightTurn nightTurnWriste) {
                Logger.i(DeviceActivity.this, "DeviceActivity", nightTurnWriste.toString());
                if (nightTurnWriste.getOprateStauts() == ENightTurnWristeStatus.SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }
}
