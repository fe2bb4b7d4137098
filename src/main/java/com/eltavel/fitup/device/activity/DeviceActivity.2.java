package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.DeviceTypeInfoItem;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.yuyh.library.imgsel.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 设备界面
 */
public class DeviceActivity extends BaseActivity {
    private ImageView iv_device_type;
    private TextView tv_name;
    private TextView tv_mac;

    private RelativeLayout rl_disconnect;
    private RelativeLayout rl_home_style;
    private RelativeLayout rl_home_style2;
    private RelativeLayout rl_alarm2_remind;
    private RelativeLayout rl_clock_remind;
    private RelativeLayout rl_default_pager;
    private RelativeLayout rl_light_control;
    private RelativeLayout rl_font_update;
    private RelativeLayout rl_find_device;
    private RelativeLayout rl_distrub;
    private RelativeLayout rl_sms_remind;
    private RelativeLayout rl_firmware_update;
    private RelativeLayout rl_timer;
    private RelativeLayout rl_address_book;
    private RelativeLayout rl_temperature_reminder;
    private RelativeLayout rl_private_glu;
    private RelativeLayout rl_turn_light;
    private RelativeLayout rl_clear_data;
    private RelativeLayout rl_sos_number;

    private RelativeLayout rl_light_time;
    private RelativeLayout rl_switch_control;
    private RelativeLayout rl_drink_water_reminder;
    private RelativeLayout rl_reset_device;
    private RelativeLayout rl_ear_pair;
    private RelativeLayout rl_female_function;
    private RelativeLayout rl_date_format;
    private RelativeLayout rl_medication_reminder;
    private RelativeLayout rl_reset_device_pwd;

    private RelativeLayout rl_event_remind;
    private RelativeLayout rl_event_remind2;

    private boolean supportMinute;
    private boolean supportAllTime;

    private DefaultPagerConfig pagerConfig;
    private DefaultPager defaultPager;

    private String mac;
    private String name;
    private int number;

    private boolean disturbFlag;
    private boolean privateMode;

    private boolean nightFlag;

    private boolean longSitFlag;
    private boolean rateWarnFlag;
    private boolean timerFlag;

    private String version;
    private String testVersion;
    private int versionCode;
    private ImageButton ib_back;

    private int bpHigh;
    private int bpLow;
    private boolean adjust;

    private int nightStartHour, nightStartMin, nightEndHour, nightEndMin;
    private int startHour, startMin, endHour, endMin;
    private int threshold;
    private int disturbStartHour;
    private int disturbStartMinute;
    private int disturbEndHour;
    private int disturbEndMinute;

    private int sensitive;
    private int style, count;

    private int time;
    private int maxDuration, minDuration;

    private int lightLevel, maxLight, minLight, autoLight;
    private int step;

    private RelativeLayout rl_toolbar;

    private Handler handler;

    private View.OnClickListener listener;

    private IBleWriteResponse response;

    private void initData() {
        handler = new MyHandler(this);
        // The toolbar background starts fully transparent, with alpha 0.
        rl_toolbar.getBackground().setAlpha(0);
        // Message 2 starts the firmware upgrade check for the current mac as soon as the handler
        // exists. It is sent once, during setup.
        handler.sendEmptyMessage(2);

        // Writes from this screen do not need an acknowledgement, so the response callback does
        // nothing.
        response = new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {
            }
        };
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is looked up again on every click, so the connection state is current
                // at the moment of the tap.
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                Intent intent;
                // Every device feature first makes sure a device exists and is connected.
                // Otherwise it goes to scanning, and no screen or command is sent.
                switch (v.getId()) {
                    case R.id.ib_back:
                        DeviceActivity.this.finish();
                        break;
                    case R.id.rl_home_style:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // Finds the home-style type by the device number, not by the name. The
                        // first item whose number list contains the number wins. A number with no
                        // match gets the "not supported" toast.
                        List<DeviceTypeInfoItem> items = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
                        DeviceTypeInfoItem tmp = null;
                        for (DeviceTypeInfoItem item : items) {
                            Integer[] nums = item.getNums();
                            Logger.i(DeviceActivity.this, "DeviceActivity", "number = " + number + "nums = " + Arrays.toString(nums));
                            // Arrays.asList on an Integer[] together with contains(number)
                            // autoboxes the int, so matching is by value.
                            if (Arrays.asList(nums).contains(number)) {
                                tmp = item;
                                break;
                            }
                        }
                        if (tmp != null) {
                            Logger.i(DeviceActivity.this, "DeviceActivity", "type = " + tmp.getType());
                            toHomeStyle(tmp.getType());
                        } else {
                            showInfoToast(getString(R.string.app_not_support));
                        }
                        break;
                    case R.id.rl_home_style2:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // A count of 0 means the device has not reported its custom UI data yet.
                        // Opening the editor is refused with a "busy" toast until a nonzero count
                        // arrives.
                        if (count == 0) {
                            showInfoToast(getResources().getString(R.string.app_device_busy));
                            return;
                        }
                        intent = new Intent();
                        Logger.d(DeviceActivity.this, "DeviceActivity", "number=" + number + "\t" + "style=" + style + "\t" + "count=" + count + "\n" + "devices=" + devices.toString());
                        intent.setClass(DeviceActivity.this, CustomUIActivity1.class);
                        intent.putExtra("style", style);
                        intent.putExtra("count", count);
                        intent.putExtra("number", number);
                        startActivity(intent);
                        break;
                    case R.id.rl_alarm2_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, Alarm2SettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_clock_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, ClockSettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_default_pager:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, DefaultPagerSettingActivity.class);
                        // Screen and time-area sizes are sent only when defaultPager has been
                        // loaded. Without them, the settings screen gets no size extras and relies
                        // on its own defaults.
                        if (defaultPager != null) {
                            intent.putExtra("width", defaultPager.getScreenWidth());
                            intent.putExtra("height", defaultPager.getScreenHeight());
                            intent.putExtra("tWidth", defaultPager.getTimeWidth());
                            intent.putExtra("tHeight", defaultPager.getTimeHeight());
                        }
                        // The colour extra is added only when a pager config has been received.
                        if (pagerConfig != null) {
                            intent.putExtra("color", pagerConfig.getColor());
                        }
                        startActivity(intent);
                        break;
                    case R.id.rl_disconnect:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // Devices in the UK list show a confirm dialog before unbinding, and only
                        // when no data sync is running. While syncing, a toast is shown instead.
                        // Other devices are unbound at once with no dialog.
                        List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                        if (ukNums.contains(number)) {
                            if (!DeviceDataManager.getInstance().isSyncData()) {
                                showDisconnectDialog();
                            } else {
                                showInfoToast(getString(R.string.app_is_sync));
                            }
                        } else {
                            removeBind();
                        }
                        break;
                    case R.id.rl_ear_pair:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        // Devices in the audio list use the Gt3 pairing screen, and all others use
                        // the generic ear-pair screen.
                        List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
                        if (audioNums.contains(number)) {
                            intent.setClass(DeviceActivity.this, Gt3AudioPairActivity.class);
                        } else {
                            intent.setClass(DeviceActivity.this, EarPairActivity.class);
                        }
                        startActivity(intent);
                        break;
                    // The current screen-on time and its allowed range are passed together so the
                    // picker stays within the range the device supports.
                    case R.id.rl_light_time:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, LightTimeActivity.class);
                        intent.putExtra("time", time);
                        intent.putExtra("maxDuration", maxDuration);
                        intent.putExtra("minDuration", minDuration);
                        startActivity(intent);
                        break;
                    case R.id.rl_turn_light:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, NightTurnWristeActivity.class);
                        // The V12 and V12C models get type 1 on the night turn-wrist screen. Every
                        // other model gets type 0.
                        List<Integer> v12 = Arrays.asList(AppConstants.V12Num);
                        List<Integer> v12C = Arrays.asList(AppConstants.V12CNum);
                        if (v12.contains(number) || v12C.contains(number)) {
                            intent.putExtra("type", 1);
                        } else {
                            intent.putExtra("type", 0);
                        }
                        intent.putExtra("nightFlag", nightFlag);
                        intent.putExtra("nightStartHour", nightStartHour);
                        intent.putExtra("nightStartMin", nightStartMin);
                        intent.putExtra("nightEndHour", nightEndHour);
                        intent.putExtra("nightEndMin", nightEndMin);
                        intent.putExtra("sensitive", sensitive);
                        startActivity(intent);
                        break;
                    // The brightness range, the step, and the auto setting are passed so the
                    // control screen can limit what the user picks.
                    case R.id.rl_light_control:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, LightControlActivity.class);
                        intent.putExtra("level", lightLevel);
                        intent.putExtra("maxLight", maxLight);
                        intent.putExtra("minLight", minLight);
                        intent.putExtra("autoLight", autoLight);
                        intent.putExtra("step", step);
                        startActivity(intent);
                        break;
                    // Only the alarm flag is passed here. The heart-rate screen reads the
                    // remaining settings itself.
                    case R.id.rl_rate_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, HeartRateSettingActivity.class);
                        intent.putExtra("rateWarnFlag", rateWarnFlag);
                        startActivity(intent);
                        break;
                    case R.id.rl_sms_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, NotifyRemindSettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_switch_control:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, SwitchControlActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_female_function:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, FemaleActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_long_sit_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, LongSitSettingActivity.class);
                        intent.putExtra("longSitFlag", longSitFlag);
                        intent.putExtra("startHour", startHour);
                        intent.putExtra("startMin", startMin);
                        intent.putExtra("endHour", endHour);
                        intent.putExtra("endMin", endMin);
                        intent.putExtra("threshold", threshold);
                        intent.putExtra("supportMinute", supportMinute);
                        intent.putExtra("supportAllTime", supportAllTime);
                        // Request code 119 identifies the long-sit result. It must stay the same
                        // as the code the result handler checks, and it must differ from 120.
                        startActivityForResult(intent, 119);
                        break;
                    case R.id.rl_distrub:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, DisturbSettingActivity.class);
                        intent.putExtra("disturbFlag", disturbFlag);
                        intent.putExtra("disturbStartHour", disturbStartHour);
                        intent.putExtra("disturbStartMinute", disturbStartMinute);
                        intent.putExtra("disturbEndHour", disturbEndHour);
                        intent.putExtra("disturbEndMinute", disturbEndMinute);
                        // Request code 120 identifies the do-not-disturb result, which is kept
                        // apart from the long-sit result by its code.
                        startActivityForResult(intent, 120);
                        break;
                    // The private blood-pressure screen gets the on/off state, the high and low
                    // values, and the adjust flag as last read from the device.
                    case R.id.rl_private_bp:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, PrivateBpActivity.class);
                        intent.putExtra("isOpen", privateMode);
                        intent.putExtra("bpHigh", bpHigh);
                        intent.putExtra("bpLow", bpLow);
                        intent.putExtra("adjust", adjust);
                        startActivity(intent);
                        break;
                    case R.id.rl_private_glu:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, PrivateGluActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_font_update:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // A network status of 0 means there is no network. A font update needs the
                        // network, so the click is refused before any device checks run.
                        if (NetStatusManager.getInstance().getNetWorkStatus() == 0) {
                            showInfoToast(getString(R.string.app_net_work_error));
                            return;
                        }
                        // Font updates on devices whose number is in the UK list have extra
                        // checks, in this order: low power, charging, then battery below 30
                        // percent. Each failed check shows a toast and stops. If there is no
                        // password data, or the device number is not in the list, the screen opens
                        // directly.
                        PwdInfo temp = DeviceDataManager.getInstance().getPwdData();
                        if (temp != null) {
                            int num = temp.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getUkNums().contains(num)) {
                                boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                if (lowPower) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                    return;
                                }

                                int statue = temp.getBatteryStatus();
                                int value = temp.getBatteryValue();
                                // A battery status of 1 means charging, and the device then
                                // refuses the operation.
                                if (statue == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                    return;
                                }
                                // The device must have at least 30 percent battery. At 29 the
                                // update is refused, and at 30 it goes ahead.
                                if (value < 30) {
                                    showInfoToast(getString(R.string.app_low_power_des2));
                                    return;
                                }

                                // When the device supports state sync, getHealth(2) runs first.
                                // The 2 is what tells that flow to continue with the font update,
                                // just as 1 does for taking a photo.
                                if (DeviceDataManager.getInstance().getFunctionDeviceSupportData().getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                    getHealth(2);
                                } else {
                                    toFont();
                                }
                            } else {
                                toFont();
                            }
                        } else {
                            toFont();
                        }
                        break;
                    // Unlike most cases, this branch uses if/else rather than an early return, but
                    // the result is the same: with no connection it only scans.
                    case R.id.rl_find_device:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                        } else {
                            // For finding the device, the UK-list device is checked for low power
                            // and for charging, but not for a battery threshold. Without password
                            // data, the find screen opens directly.
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo == null) {
                                toFindDevice();
                                return;
                            }
                            int num1 = pwdInfo.getDeviceNumber();
                            List<Integer> num2 = DeviceDataManager.getInstance().getUkNums();
                            if (num2.contains(num1)) {
                                boolean isLowPower = DeviceDataManager.getInstance().isLowPower();
                                if (isLowPower) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                } else {
                                    if (pwdInfo.getBatteryStatus() == 1) {
                                        showInfoToast(getString(R.string.app_charging_hint));
                                        return;
                                    }
                                    toFindDevice();
                                }
                            } else {
                                toFindDevice();
                            }
                        }
                        break;
                    case R.id.rl_firmware_update:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // The upgrade screen needs the identity and the current and test versions
                        // so it can decide which firmware applies.
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, UpgradeActivity.class);
                        intent.putExtra("mac", mac);
                        intent.putExtra("name", name);
                        intent.putExtra("number", number);
                        intent.putExtra("versionCode", versionCode);
                        intent.putExtra("version", version);
                        intent.putExtra("testVersion", testVersion);

                        // Reads the device again from the application instead of reusing the value
                        // taken when the click started.
                        devices = ((MyApplication) DeviceActivity.this.getApplication()).getMyDevices();
                        String tName = null;
                        if (devices != null) {
                            tName = devices.getName();
                            // A device that advertises one of these name forms is treated as
                            // already in OAD mode, and the upgrade screen gets isOadMode=true. If
                            // the device is not there, no isOadMode extra is added at all.
                            if (tName.equalsIgnoreCase("dfulang") || tName.startsWith("DFU") || tName.startsWith("dfu") || tName.startsWith("Dfu")) {
                                intent.putExtra("isOadMode", true);
                                Logger.i(DeviceActivity.this, "DeviceActivity", "isOadMode=true");
                            } else {
                                intent.putExtra("isOadMode", false);
                                Logger.i(DeviceActivity.this, "DeviceActivity", "isOadMode=false");
                            }
                        }
                        startActivity(intent);
                        break;
                    case R.id.rl_take_photo:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        // Taking a photo follows the same gating as the font update, without the
                        // 30 percent battery check. The function-support data is checked for null
                        // here before its state-sync status is read.
                        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                        if (pwdInfo != null) {
                            int num2 = pwdInfo.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getUkNums().contains(num2)) {
                                boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                if (lowPower) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                    return;
                                }
                                if (pwdInfo.getBatteryStatus() == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                    return;
                                }
                                DeviceFunction data = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                if (data != null && data.getDeviceStateSync() == EFunctionStatus.SUPPORT) {
                                    getHealth(1);
                                } else {
                                    toTakePhoto();
                                }
                            } else {
                                toTakePhoto();
                            }
                        } else {
                            toTakePhoto();
                        }
                        break;
                    case R.id.rl_timer:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, TimerSettingActivity.class);
                        // The timer screen always opens with 0 seconds. Only the on/off state is
                        // passed from here.
                        intent.putExtra("second", 0);
                        intent.putExtra("isOpen", timerFlag);
                        startActivity(intent);
                        break;
                    case R.id.rl_address_book:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, AddressBookActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_temperature_reminder:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, TemperatureReminderActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_drink_water_reminder:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, DrinkWaterReminderActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_medication_reminder:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, MedicationReminderActivity.class);
                        startActivity(intent);
                        break;
                    // Resetting always asks for confirmation through a dialog. It never resets
                    // straight from the click.
                    case R.id.rl_reset_device:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                        } else {
                            showResetDeviceDialog();
                        }
                        break;
                    // Clearing data also goes through a confirm dialog rather than acting on the
                    // click.
                    case R.id.rl_clear_data:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        showClearDialog();
                        break;
                    case R.id.rl_sos_number:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent(DeviceActivity.this, SOSNumberActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_date_format:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, DateFormatSettingActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_event_remind:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, EventRemindActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_event_remind2:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, EventReminder2Activity.class);
                        startActivity(intent);
                        break;
                    case R.id.rl_reset_device_pwd:
                        if (devices == null || !devices.isConnect()) {
                            goScan();
                            return;
                        }
                        intent = new Intent();
                        intent.setClass(DeviceActivity.this, ResetDevicePwdActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        };

        // Picks the product image by matching the connected device's name against each type's name
        // list. Only the first matching type is used, and if no type lists the name, the image
        // view is left unchanged.
        List<DeviceTypeInfoItem> items = DeviceDataManager.getInstance().getDeviceTypeInfoItems();
        for (DeviceTypeInfoItem item : items) {
            String[] names = item.getNames();
            if (Arrays.asList(names).contains(name)) {
                String type = item.getType();
                type.equalsIgnoreCase(name);
                // The image height scales a 92dp reference by 230/265, so the picture keeps a
                // fixed 265:230 ratio against that base. For example, with 92dp at 3.0 density
                // giving 276px, the height is 276 / 265 * 230, about 239px.
                int height = (int) (DisplayUtils.dip2px(DeviceActivity.this, 92f) / 265f * 230);
                ImageUtil.showDefImg_220(item.getProductImage(), iv_device_type, height);
                break;
            }
        }
        tv_name.setText(name);
        // The mac address is shown inside square brackets, for example [AA:BB:CC:DD:EE:FF].
        tv_mac.setText("[" + mac + "]");
    }

    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep a finished activity in memory. Once the activity has been collected, messages are
     * dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DeviceActivity> reference;

        public MyHandler(DeviceActivity activity) {
            reference = new WeakReference<DeviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceActivity activity = reference.get();
            // The activity may already have been collected by the time a delayed message arrives.
            // In that case nothing is done.
            if (activity == null) return;
            switch (msg.what) {
                // What 10086 means: the device reset has finished. Message 1 closes the screen
                // with true, and 2 runs the upgrade check. Any other code is ignored.
                case 10086:
                    activity.onResetDevice();
                    break;
                case 1:
                    activity.close(true);
                    break;
                case 2:
                    activity.checkUpgrade(activity.mac);
                    break;
                default:
                    break;
            }
        }
    }
}
