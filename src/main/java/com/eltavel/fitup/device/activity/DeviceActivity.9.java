package com.eltavel.fitup.device.activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.DownloadUiResultBean;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;

import java.lang.ref.WeakReference;

public class DeviceActivity extends BaseActivity {

    private String mac;

    private FemaleSettingDao femaleDao;
    private IBleWriteResponse response;


    private void checkDownLoadUI(){
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryDownloadUi(new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this, "DeviceActivity", "onNetWorkError");
            }

            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this, "DeviceActivity", "on checkDownLoadUI Start");
            }

            @Override
            public void onSuccess(String msg) {
                Logger.i(DeviceActivity.this, "DeviceActivity", "onSuccess");
                // A null body is ignored; a non-null body that is not valid JSON makes Gson throw
                // inside this callback.
                if(msg != null){
                    DownloadUiResultBean downloadUiInfo =  new Gson().fromJson(msg, DownloadUiResultBean.class);
                    if(downloadUiInfo != null){
                        Logger.i(DeviceActivity.this, "DeviceActivity", downloadUiInfo.toString());
                        // The parsed result is kept in the shared DeviceDataManager, so other
                        // screens can read it after this activity is gone.
                        DeviceDataManager.getInstance().setDownloadUiResult(downloadUiInfo);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this, "DeviceActivity", "onFail");
            }
        });
    }

    /**
     * 同步手表 女性设置
     */
    private void SyncFemale() {

        // Either branch runs only when a device exists, is connected and is confirmed, and a
        // stored setting exists; otherwise nothing is sent to the watch.
        if (SpUtil.getBandFemaleNotify(this)) {
            Devices dev = ((MyApplication) getApplication()).getMyDevices();
            if (dev != null) {
                if (dev.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                    // The DAO is created lazily on first use and then reused by both branches.
                    if (femaleDao == null) {
                        femaleDao = new FemaleSettingDao(DeviceActivity.this);
                    }
                    FemaleSetting dbSetting = femaleDao.query();
                    if (dbSetting != null) {
                        syncFemale(dbSetting);
                    }
                }
            }


        } else {
            Devices dev = ((MyApplication) getApplication()).getMyDevices();
            if (dev != null) {
                if (dev.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                    if (femaleDao == null) {
                        femaleDao = new FemaleSettingDao(DeviceActivity.this);
                    }
                    FemaleSetting dbSetting = femaleDao.query();
                    if (dbSetting != null) {
                        closeFemale(dbSetting);
                    }
                }
            }
        }
    }

    // 同步手表 已开启状态
    private void syncFemale(FemaleSetting setting) {
        WomenSetting womenSetting = null;
        // Types 1 and 2 build the same MENES setting from cycle length, interval and last period
        // day; type 3 sends PREING with last and due dates; type 4 sends MAMAMI with gender and
        // birthday.
        if (setting.getType() == 1) {
            String lastDay = setting.getLastDay();
            // lastDay must be "year-month-day" with at least three dash-separated parts; a null
            // date throws NullPointerException and fewer parts throw
            // ArrayIndexOutOfBoundsException, both uncaught here.
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            // Strips a single leading zero so "05" parses as 5. Integer.parseInt already accepts
            // leading zeros, so this only matters for two-digit values; substring(1, 2) keeps just
            // one character, so a value like "012" would become "1".
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), lastTimeData);
        } else if (setting.getType() == 2) {
            String lastDay = setting.getLastDay();
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.MENES, setting.getLengh(), setting.getInterval(), lastTimeData);
        } else if (setting.getType() == 3) {
            String lastDay = setting.getLastDay();
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            String dueDate = setting.getDueDate();
            String[] strday2 = dueDate.split("-");
            int year2 = Integer.parseInt(strday2[0]);
            int month2 = Integer.parseInt(strday2[1].startsWith("0") ? strday2[1].substring(1, 2) : strday2[1]);
            int day2 = Integer.parseInt(strday2[2].startsWith("0") ? strday2[2].substring(1, 2) : strday2[2]);
            TimeData dueTimeData = new TimeData(year2, month2, day2);
            womenSetting = new WomenSetting(EWomenStatus.PREING, lastTimeData, dueTimeData);
        } else if (setting.getType() == 4) {
            String lastDay = setting.getLastDay();
            String[] strday = lastDay.split("-");
            int year = Integer.parseInt(strday[0]);
            int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
            int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
            TimeData lastTimeData = new TimeData(year, month, day);
            String gender = setting.getGender();
            ESex eGender;
            // Only the exact string "Male" selects ESex.MAN; null, other case spellings and any
            // other value fall back to ESex.WOMEN.
            if (gender != null) {
                if (gender.equals("Male")) {
                    eGender = ESex.MAN;
                } else {
                    eGender = ESex.WOMEN;
                }
            } else {
                eGender = ESex.WOMEN;
            }
            // birthday has the same "year-month-day" requirement as lastDay and is parsed the same
            // way.
            String birthday = setting.getBirthDay();
            String[] strday2 = birthday.split("-");
            int year2 = Integer.parseInt(strday2[0]);
            int month2 = Integer.parseInt(strday2[1].startsWith("0") ? strday2[1].substring(1, 2) : strday2[1]);
            int day2 = Integer.parseInt(strday2[2].startsWith("0") ? strday2[2].substring(1, 2) : strday2[2]);
            TimeData birthTimeData = new TimeData(year2, month2, day2);
            womenSetting = new WomenSetting(EWomenStatus.MAMAMI, setting.getLengh(), setting.getInterval(), lastTimeData, eGender, birthTimeData);
        }

        // When the type is not 1 to 4, womenSetting stays null and is still passed to the watch.
        VPOperateManager.getMangerInstance(DeviceActivity.this).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData data) {
            }
        }, womenSetting);
    }

    // 同步手表 关闭状态
    private void closeFemale(FemaleSetting setting) {
        String lastDay = setting.getLastDay();

        String[] strday = lastDay.split("-");
        int year = Integer.parseInt(strday[0]);
        int month = Integer.parseInt(strday[1].startsWith("0") ? strday[1].substring(1, 2) : strday[1]);
        int day = Integer.parseInt(strday[2].startsWith("0") ? strday[2].substring(1, 2) : strday[2]);
        TimeData lastTimeData = new TimeData(year, month, day);
        // Turning the feature off still sends the stored cycle length, interval and last day, with
        // status NONE, so lastDay must be present and well formed here too.
        WomenSetting womenSetting = new WomenSetting(EWomenStatus.NONE, setting.getLengh(), setting.getInterval(), lastTimeData);
        VPOperateManager.getMangerInstance(DeviceActivity.this).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData data) {
            }
        }, womenSetting);
    }

    /**
     * 重置当前的连接状态
     */
    private void onResetDevice() {
        // Clears the connecting flag before the main screen refreshes, so the refresh sees the
        // device as no longer connecting.
        DeviceDataManager.getInstance().setConnecting(false);
        MainActivityNew main = MainActivityNew.instance;
        if (main != null) {
            main.refreshDeviceStatus(-1);
        } // 更新内存信息，最近连接的设备
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // When no device is held in memory, one is rebuilt from saved preferences so the last
        // connected device is still recorded as disconnected.
        if (devices == null) {
            devices = new Devices();
            String deviceName = SpUtil.getDeviceName(getApplicationContext());
            String deviceMac = SpUtil.getDeviceMac(getApplicationContext());
            String deviceRssi = SpUtil.getDeviceRssi(getApplicationContext());
            devices.setName(deviceName);
            devices.setMac(deviceMac);
            devices.setRssi(deviceRssi);
        }
        devices.setConnect(false);
        ((MyApplication) getApplication()).setMyDevices(devices);
        // finish() is skipped if the activity is already finishing, so the progress dialog is
        // dismissed and finish is called at most once from this path.
        if (!isFinishing()) {
            dismissProgress();
            finish();
        }
    }

    /**
     * Static class with a weak reference so pending messages do not keep the activity alive after
     * it is destroyed.
     */
    private static class MyHandler extends Handler {

        private WeakReference<DeviceActivity> reference;

        public MyHandler(DeviceActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            DeviceActivity activity = reference.get();
            // The activity may already have been collected; messages that arrive after that are
            // dropped.
            if (activity == null) {
                return;
            }
            // 1: close, 2: check for upgrade, 10086: reset device
            switch (msg.what) {
                case 1:
                    activity.close(true);
                    break;
                case 2:
                    activity.checkUpgrade(activity.mac);
                    break;
                // Unlisted message codes are ignored.
                case 10086:
                    activity.onResetDevice();
                    break;
            }
        }
    }
}
