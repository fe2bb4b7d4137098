package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.CheckFirmUpgradeBean;
import com.eltavel.fitup.device.model.CheckUpgrade;
import com.eltavel.fitup.device.model.CheckUpgradeResultBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FirmwareUpgrade;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DeleteHealthDateFilter;
import com.eltavel.fitup.health.model.DeleteHealthIn;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.CheckUpgradeRequest;
import com.eltavel.fitup.network.CheckUpgradeResult;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.renrilin.ukprotocollibary.WristbandManager;

public class DeviceActivity extends BaseActivity{
    private String mac;
    private String name;
    private int number;
    private String version;
    private String testVersion;

    private IBleWriteResponse response;
    private Handler handler;
    private ConfirmDialog upgradeDialog;

    private int versionCode;

    private HeartRateDao hrd;
    private BloodPressureDao bpd;
    private SportStepDao ssd;
    private SleepDataDao sdd;

    private Spo2Dao spo2Dao;
    private HrvDao hrvDao;

    private ConfirmDialog resetDeviceDialog;
    private ConfirmDialog clearDialog;
    private DefaultPager defaultPager;
    private ConfirmDialog disconnectDialog;

    private int count;
    private int style;

    private boolean longSitFlag = false;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private int threshold;
    private boolean supportMinute;

    private void setDefaultPager(final DefaultPagerConfig defaultPagerConfig) {

        if (defaultPager != null) {
            int screenWidth = defaultPager.getScreenWidth();
            int screenHeight = defaultPager.getScreenHeight();
            int timeWidth = defaultPager.getTimeWidth();
            int timeHeight = defaultPager.getTimeHeight();
            // Centers the time block on the screen using the last-read pager dimensions, e.g.
            // screen 240 and time 100 gives x = 70. Integer division drops an odd remainder.
            // Without a stored defaultPager, the caller's x and y are sent unchanged.
            defaultPagerConfig.setX((screenWidth - timeWidth) / 2);
            defaultPagerConfig.setY((screenHeight - timeHeight) / 2);
        }
        DeviceOptManager.getInstance(this).setDefaultPager(defaultPagerConfig, new DefaultPagerConfigListener() {
            @Override
            public void onDefaultPager(DefaultPagerConfig defaultPagerConfig1) {
                // A null result gives the user no feedback at all.
                if (defaultPagerConfig1 != null) {
                    if (defaultPagerConfig1.getStatus() == OptStatus.SETTING_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }

            @Override
            public void onReadDefaultPager(DefaultPager defaultPager) {

            }
        });

    }

    private void readHomeStyle(){
        DeviceOptManager.getInstance(getApplicationContext()).readHomeStyle(new HomeStyleListener() {
            @Override
            public void onHomeStyle(HomeStyle homeStyle) {
                // homeStyle is dereferenced before any null check, so the listener must never pass
                // null.
                Logger.i(DeviceActivity.this,"DeviceActivity","home style = " + homeStyle.toString());
                // style and count change only on a successful read; otherwise they keep their
                // previous values.
                if(homeStyle.getOptStatus() == EScreenStyle.READ_SUCCESS){
                    style = homeStyle.getStyle();
                    count = homeStyle.getCount();
                }
            }
        });
    }


    private void setLongSit(final LongSeat longSeat){
        DeviceOptManager.getInstance(DeviceActivity.this).setLongSeat(longSeat, new LongSeatListener() {
            @Override
            public void onLongSeat(LongSeat longSeatData) {
                if (longSeatData != null) {
                    Logger.i(DeviceActivity.this, "DeviceActivity", "longSeatData=" + longSeatData.toString());
                    if (longSeatData != null) {
                        // Local long-sit state is replaced only on OPEN_SUCCESS or CLOSE_SUCCESS,
                        // so a failed write leaves the previous settings in the fields.
                        if (longSeatData.getStatus() == ELongSeatStatus.OPEN_SUCCESS || longSeatData.getStatus() == ELongSeatStatus.CLOSE_SUCCESS) {
                            longSitFlag = longSeatData.isOpen();
                            startHour = longSeatData.getStartHour();
                            startMin = longSeatData.getStartMinute();
                            endHour = longSeatData.getEndHour();
                            endMin = longSeatData.getEndMinute();
                            threshold = longSeatData.getThreshold();
                            supportMinute = longSeatData.isSupportMinute();
                            showSuccessToast(getString(R.string.app_setting_success));

                        }else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    private void showDisconnectDialog() {
        // Each dialog is built once and reused, so its listeners capture this activity instance
        // for its whole lifetime.
        if (disconnectDialog == null) {
            disconnectDialog = new ConfirmDialog(this);
            disconnectDialog.setTitle(getString(R.string.app_disconnect_title));
            disconnectDialog.setContent(getString(R.string.app_disconnect_des));
            disconnectDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDisconnectDialog();
                }
            });
            disconnectDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDisconnectDialog();
                    removeBind();
                }
            });
        }
        disconnectDialog.show();
    }

    private void dismissDisconnectDialog() {
        // Dismiss is guarded by isShowing so repeated taps or late calls do nothing.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
    }

    private void showResetDeviceDialog() {
        if (resetDeviceDialog == null) {
            resetDeviceDialog = new ConfirmDialog(this);
            resetDeviceDialog.setTitle(getString(R.string.app_hint));
            resetDeviceDialog.setContent(getString(R.string.app_reset_device_tips));
            resetDeviceDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissResetDeviceDialog();
                }
            });
            resetDeviceDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissResetDeviceDialog();
                    // The progress indicator stays up until the delayed handler message is
                    // processed.
                    showProgress("");
                    // The reset request is sent off the UI thread. After it, message 10086 is
                    // posted with a 500 ms delay for handler to act on. handler must already be
                    // set before this runs, or the thread throws.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WristbandManager.getInstance(DeviceActivity.this).sendResetRequest();
                            handler.sendEmptyMessageDelayed(10086, 500);
                        }
                    }).start();
                }
            });
        }
        resetDeviceDialog.show();
    }

    private void dismissResetDeviceDialog() {
        if (resetDeviceDialog != null) {
            resetDeviceDialog.dismiss();
        }
    }

    private void showClearDialog() {

        if (clearDialog == null) {
            clearDialog = new ConfirmDialog(this);
            clearDialog.setTitle(getString(R.string.app_hint));
            clearDialog.setContent(getString(R.string.app_clean_des));
            clearDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissClearDialog();
                }
            });
            clearDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissClearDialog();

                    // The range is today's start plus 24 hours in milliseconds (1000*3600*24 =
                    // 86,400,000), so only today's local records are removed. This int product
                    // fits because it is far below Integer.MAX_VALUE.
                    long start = DateUtil.getDate(DateUtil.getTodayDate());
                    long end = start + (1000*3600*24);

                    // Local rows are deleted first and unconditionally. The server delete below
                    // runs only with a logged-in user, and its result is only logged, so the two
                    // stores can differ after a failure.
                    deleteData(start,end);
                    UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
                    if(uirb != null) {
                        DeleteHealthBean deleteHealthBean = new DeleteHealthBean();
                        deleteHealthBean.setSessionID(uirb.getSessionID());
                        deleteHealthBean.setUserID(uirb.getUserID());

                        DeleteHealthDateFilter deleteHealthDateFilter = new DeleteHealthDateFilter();
                        deleteHealthDateFilter.setDatestr(DateUtil.getTodayDate());

                        DeleteHealthIn deleteHealthIn = new DeleteHealthIn();
                        // The server-side filter names each health category to remove for today's
                        // date. It sits beside the six local DAO deletes above.
                        String[] dataTypes = new String[]{"HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "SPO2", "HRV", "RTKHRV"};
                        deleteHealthIn.set$in(dataTypes);

                        deleteHealthDateFilter.setDataType(deleteHealthIn);
                        deleteHealthBean.setFilter(deleteHealthDateFilter);

                        deleteHealthData(deleteHealthBean);
                    }
                    // finish() follows without waiting for the clearDevice or server callbacks,
                    // and both listeners ignore the outcome.
                    clearDevice();

                    finish();

                }
            });
        }
        clearDialog.show();
    }

    private void dismissClearDialog() {
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
    }

    /**
     * Each DAO is created lazily and kept for reuse. The deletes run in a fixed order on the
     * calling thread, here the UI thread.
     */
    private void deleteData(long start,long end){

        if(ssd==null){
            ssd = new SportStepDao(this);
        }
        ssd.deleteBetweenDate(start,end);
        if(sdd == null){
            sdd = new SleepDataDao(this);
        }
        sdd.deleteBetweenDate(start,end);
        if(hrd == null){
            hrd = new HeartRateDao(this);
        }
        hrd.deleteBetweenDate(start,end);
        if(bpd==null){
            bpd = new BloodPressureDao(this);
        }
        bpd.deleteBetweenDate(start,end);
        if(spo2Dao==null){
            spo2Dao = new Spo2Dao(this);
        }
        spo2Dao.deleteBetweenDate(start,end);
        if(hrvDao==null){
            hrvDao = new HrvDao(this);
        }
        hrvDao.deleteBetweenDate(start,end);

    }

    private void deleteHealthData(DeleteHealthBean deleteHealthBean){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).deleteHealthData(deleteHealthBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(DeviceActivity.this,"DeviceActivity","delete health data success" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","delete health data fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    private void clearDevice(){
        DeviceOptManager.getInstance(DeviceActivity.this).clearDevice(new ClearDeviceListener() {
            @Override
            public void onClearSuccess() {
            }

            @Override
            public void onClearFail() {
            }
        });
    }

    /**
     * 检查升级
     *
     * @param macAddress
     */
    private void checkUpgrade(String macAddress) {
        // This tests the field mac, not the macAddress parameter. With no stored MAC, no check
        // runs at all.
        if (mac == null || mac.isEmpty()) {
            return;
        }

        //表名厂商
        if(name != null && !name.isEmpty() && DeviceDataManager.getInstance().getUkNames().contains(name) && DeviceDataManager.getInstance().getUkNums().contains(number)){
            CheckUpgrade checkUpgrade = new CheckUpgrade();
            checkUpgrade.setVendorType("uk");
            checkUpgrade.setDeviceNumber(number);
            checkUpgrade.setVersionCode(versionCode);
            checkUkUpgrade(macAddress,checkUpgrade);
        }else {
            checkVepUpgrade(number,version, testVersion);
        }
    }

    private void checkUkUpgrade(final String macAddress,final CheckUpgrade checkUpgrade) {

        // These are copied into finals before the request so the callback compares the server
        // reply against exactly what was sent.
        final String vendorType = checkUpgrade.getVendorType();
        final int deviceNumber = checkUpgrade.getDeviceNumber();
        final int versionCode = checkUpgrade.getVersionCode();

        FitupHttpUtil.getInstance((MyApplication)getApplication()).checkUpgrade(checkUpgrade, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onStart");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(DeviceActivity.this,"DeviceActivity","response = " + response);
                Gson gson = new Gson();
                CheckUpgradeResultBean checkUpgradeResultBean = gson.fromJson(response,CheckUpgradeResultBean.class);
                if (checkUpgradeResultBean != null) {
                    if (checkUpgradeResultBean.getResult_code() == 0) {
                        String vendorType1 = checkUpgradeResultBean.getVendorType();
                        int deviceNumber1 = checkUpgradeResultBean.getDeviceNumber();
                        int versionCode1 = checkUpgradeResultBean.getVersionCode();
                        String versionName = checkUpgradeResultBean.getVersionName();
                        boolean assignDevice = checkUpgradeResultBean.isAssignDevice();
                        String[] deviceMacs = checkUpgradeResultBean.getDeviceMacs();
                        String upgradeDes = checkUpgradeResultBean.getUpgradeDes();
                        String fileUrl = checkUpgradeResultBean.getFileUrl();
                        // The upgrade dialog is offered only when the reply echoes the same vendor
                        // type and device number that were sent and carries a strictly higher
                        // versionCode. This keeps a reply for another device type from triggering
                        // an upgrade.
                        if (vendorType.equals(vendorType1)) {

                            //判断客户端上传的是否和返回的一致
                            if (deviceNumber == deviceNumber1) {
                                if (versionCode < versionCode1) {
                                    // When the server limits the release to given devices, this
                                    // device's MAC must appear in deviceMacs, compared without
                                    // case. A null deviceMacs array would throw in the loop.
                                    if (assignDevice) {
                                        boolean found = false;
                                        for (String s : deviceMacs) {
                                            if (macAddress.equalsIgnoreCase(s)) {
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (found) {
                                            // A reply without a file URL is treated as no upgrade,
                                            // even when the version is newer.
                                            if (fileUrl != null && !fileUrl.isEmpty()) {
                                                showUpgradeDialog();
                                            }
                                        }
                                    } else {
                                        if (fileUrl != null && !fileUrl.isEmpty()) {
                                            showUpgradeDialog();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onFail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade network error");

            }
        });

    }

    /**
     * This check trusts the server's needUpgrade flag instead of comparing versions locally, and
     * still requires a non-empty url.
     */
    private void checkUkUpgrade2(CheckUpgradeRequest checkUpgradeRequest){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).checkUpgrade(checkUpgradeRequest, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onStart");
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                CheckUpgradeResult checkUpgradeResult = gson.fromJson(response,CheckUpgradeResult.class);
                if(checkUpgradeResult != null){
                    if(checkUpgradeResult.getResult_code() == 0){
                        boolean needUpgrade = checkUpgradeResult.isNeedUpgrade();
                        String url = checkUpgradeResult.getUrl();
                        if(needUpgrade){
                            if(url != null && !url.isEmpty()){
                                showUpgradeDialog();
                            }
                        }



                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onFail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade network error");

            }
        });
    }

    private void checkVepUpgrade(int wd,final String version, String testVersion){
        // The device number is sent as a string, and testVersion selects the release channel on
        // the server. Only the version3 entry of the reply is examined.
        FitupHttpUtil.getInstance((MyApplication)getApplication()).vpCheckFirmwareUpgrade("android", wd + "", testVersion, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onStart");

            }

            @Override
            public void onSuccess(String response) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onSuccess " + response);
                // A null body, a null parse result, a missing version3 or a missing newVersion
                // each quietly means no upgrade.
                if(response != null){
                    Gson gson = new Gson();
                    CheckFirmUpgradeBean checkFirmUpgradeBean = gson.fromJson(response,CheckFirmUpgradeBean.class);
                    if(checkFirmUpgradeBean != null){
                        FirmwareUpgrade fw = checkFirmUpgradeBean.getVersion3();
                        if(fw != null){
                            String newVersion = fw.getNewVersion();
                            if(newVersion != null){
                                if(isNewVersion(version,newVersion)){
                                    showUpgradeDialog();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade onFail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(DeviceActivity.this,"DeviceActivity","check upgrade network error");
            }
        });
    }

    /**
     * True only when the server version is strictly greater than the installed one, using the
     * joined-digit values from tranStr2Int; equal values never prompt.
     */
    private boolean isNewVersion(String version,String newVersion){
        int versionInt = tranStr2Int(version);
        int newVersionInt = tranStr2Int(newVersion);
        if(newVersionInt > versionInt)
            return true;
        else {
            return false;
        }
    }

    /**
     * Turns a dotted version into one integer by dropping the dots and joining the parts, e.g.
     * "1.2.10" becomes 1210. Parts are not padded, so "1.10" (110) and "11.0" (110) compare equal,
     * and "1.9" (19) is lower than "1.10" (110). Any string that does not parse as a number,
     * including an empty one, yields 0.
     */
    private int tranStr2Int(String str){
        Logger.i(DeviceActivity.this,"DeviceActivity","str=" + str);
        // A null str throws here; it is outside the try block, so the exception reaches the
        // caller.
        String[] strs = str.split("\\.");
        StringBuilder builder = new StringBuilder();
        for(String s : strs){
            builder.append(s);
        }
        int versionInt = 0;
        try {
            // The joined digits are parsed as a float and truncated, so a very long digit run
            // loses precision or saturates at Integer.MAX_VALUE rather than throwing.
            versionInt = (int) Float.valueOf(builder.toString()).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInt;
    }

    private void showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = new ConfirmDialog(DeviceActivity.this);

            upgradeDialog.setTitle(getString(R.string.app_firmware_upgrade_title));
            upgradeDialog.setContent(getString(R.string.app_firmware_upgrade_content));
            upgradeDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgradeDialog();
                    Devices d = ((MyApplication) getApplication()).getMyDevices();
                    if (d != null) {
                        // The upgrade screen opens only while the device is connected; otherwise
                        // the tap just closes the dialog.
                        if (d.isConnect()) {
                            Intent intent = new Intent();
                            intent.setClass(DeviceActivity.this, UpgradeActivity.class);
                            intent.putExtra("mac", mac);
                            intent.putExtra("name", name);
                            intent.putExtra("number", number);
                            intent.putExtra("versionCode", versionCode);
                            // The version values from this activity are passed through so the
                            // upgrade screen works from the same values used in the check.
                            intent.putExtra("version",version);
                            intent.putExtra("testVersion",testVersion);

                            Devices device = ((MyApplication) getApplication()).getMyDevices();

                            if (device != null) {
                                String name = device.getName();
                                // A device whose name marks it as already in DFU mode ("dfulang"
                                // in any case, or a DFU/dfu/Dfu prefix) is flagged isOadMode so
                                // the upgrade screen can skip entering that mode. A device name of
                                // null would throw here.
                                if (name.equalsIgnoreCase("dfulang")) {
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                } else if (name.startsWith("DFU")) {
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                }else if(name.startsWith("dfu")){
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                }else if(name.startsWith("Dfu")){
                                    intent.putExtra("isOadMode", true);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=true");
                                } else {
                                    intent.putExtra("isOadMode", false);
                                    Logger.i(DeviceActivity.this,"DeviceActivity","isOadMode=false");
                                }
                            }

                            startActivity(intent);
                        }
                    }
                }
            });
            upgradeDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgradeDialog();
                }
            });

        }
        upgradeDialog.show();
    }

    private void dismissUpgradeDialog() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
    }

    /**
     * Used when no device is connected: it tells the user and leaves the screen.
     */
    private void goScan() {
        showInfoToast(getString(R.string.app_device_unconnect));
        finish();
    }
}
