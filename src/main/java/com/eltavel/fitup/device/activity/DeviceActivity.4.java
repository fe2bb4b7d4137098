package com.eltavel.fitup.device.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

public class DeviceActivity extends BaseActivity {

    private boolean adjust;
    private Devices devices;
    private ImageView iv_ear_pair;
    private ImageView iv_ear_pair_status;
    private LocalBroadcastManager localBroadcastManager;
    private int number;
    private boolean rateWarnFlag;
    private RelativeLayout rl_address_book;
    private RelativeLayout rl_alarm2_remind;
    private RelativeLayout rl_auto_lock;
    private RelativeLayout rl_clear_data;
    private RelativeLayout rl_clock_remind;
    private RelativeLayout rl_date_format;
    private RelativeLayout rl_default_pager;
    private RelativeLayout rl_distrub;
    private RelativeLayout rl_drink_water_reminder;
    private RelativeLayout rl_ear_pair;
    private RelativeLayout rl_ear_pair_status;
    private RelativeLayout rl_event_remind;
    private RelativeLayout rl_event_remind2;
    private RelativeLayout rl_female_function;
    private RelativeLayout rl_find_device;
    private RelativeLayout rl_font_update;
    private RelativeLayout rl_home_style;
    private RelativeLayout rl_home_style2;
    private RelativeLayout rl_light_control;
    private RelativeLayout rl_light_time;
    private RelativeLayout rl_medication_reminder;
    private RelativeLayout rl_reset_device;
    private RelativeLayout rl_reset_device_pwd;
    private RelativeLayout rl_self_blood_pressure;
    private RelativeLayout rl_sharke_take_photo;
    private RelativeLayout rl_sit_remind;
    private RelativeLayout rl_sos_number;
    private RelativeLayout rl_step_watch;
    private RelativeLayout rl_temperature_reminder;
    private RelativeLayout rl_timer;
    private RelativeLayout rl_turn_light;
    private Switch sb_auto_lock;
    private Switch sb_step_watch;
    private String testVersion;
    private TextView tv_device_num;
    private TextView tv_ear_pair;
    private TextView tv_firmware_version;
    private TextView tv_font_version;
    private TextView tv_screen;
    private String version;
    private int versionCode;
    private BroadcastReceiver localReceiver;

    // Shows the settings entries the connected device supports and reads their current values
    private void checkConfirmPwd() {
        // With no connected device there is nothing to configure, so the screen closes instead of
        // showing stale entries.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices == null || !devices.isConnect()) {
            finish();
            return;
        }
        // If the device is not yet confirmed, nothing below runs and every row keeps its layout
        // default visibility.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            boolean isThirdPackage = TextUtils.equals(getPackageName(), "com.hl.deepfit");
            String lastBle = SpUtil.getConnectService(this, devices.getName(), devices.getMac());
            // The reset-device row is only ever turned VISIBLE here, for the "com.hl.deepfit"
            // package when the saved connect-service value for this name and MAC is "service is
            // UK". It is never hidden here, so the layout default applies otherwise.
            if (TextUtils.equals("service is UK", lastBle) && isThirdPackage) {
                rl_reset_device.setVisibility(View.VISIBLE);
            }

            // Data collection is reported only when loginType is 1.
            if (AppConstants.loginType == 1) {
                DataCollectionUtils.setDataCollection(DeviceActivity.this, UserManager.getInstance(DeviceActivity.this).getUirb().getUserinfo(), 8, "device_version", devices);
            }
            PwdInfo info = DeviceDataManager.getInstance().getPwdData();
            DeviceFunction supportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            SwitchSetting mSettingData = DeviceDataManager.getInstance().getCustomSettingData();
            // Becomes true when any screen-related row (home style, night turn, light, light time,
            // default pager, auto lock) is shown. It decides whether the tv_screen header is
            // visible at the end.
            boolean nowStyle = false;
            if (info != null) {
                // number, versionCode, version and testVersion are kept in fields. number is used
                // later for the audio-icon choice and the per-model exceptions, and stays 0 (or
                // its previous value) when info is null.
                number = info.getDeviceNumber();
                versionCode = info.getDeviceVersionNumber();
                version = info.getDeviceVersion();
                testVersion = info.getDeviceTestVersion();
                tv_firmware_version.setText(version);
                // The device number is shown in brackets, for example 933 shows as "[933]".
                tv_device_num.setText("[" + number + "]");
                tv_font_version.setText(info.getFontVersionName());

                // Device numbers in the audio list get the audio-pair icon and text; all others
                // get the ear-pair variant.
                if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                    SkinManager.get().setImageDrawable(iv_ear_pair, R.drawable.icon_audio_pair);
                    tv_ear_pair.setText(getString(R.string.app_gt3_audio_pair));
                } else {
                    SkinManager.get().setImageDrawable(iv_ear_pair, R.drawable.setting_device_icon_ear_pair);
                    tv_ear_pair.setText(getString(R.string.app_ear_pair));
                }
            }

            if (supportData != null) {
                Logger.d(this, "DeviceActivity", "functionDeviceSupportData=" + supportData.toString());
                EFunctionStatus earphone = supportData.getEarPhone();
                EFunctionStatus heartWaring = supportData.getHeartWaring();
                EFunctionStatus longseat = supportData.getLongseat();
                EFunctionStatus nightTurnSetting = supportData.getNightTurnSetting();
                EFunctionStatus disturbFunction = supportData.getDisturbFunction();
                EFunctionStatus alarm2 = supportData.getAlarm2();
                EFunctionStatus eventFunction = supportData.getEventFunction();
                EFunctionStatus eventFunction2 = supportData.getEventFunction2();
                EFunctionStatus counterDownFunction = supportData.getCountDown();
                EFunctionStatus cameraFunction = supportData.getCamera();
                EFunctionStatus privateBp = supportData.getPrivateBp();
                EFunctionStatus findDeviceFunction = supportData.getFindDeviceFunction();
                EFunctionStatus adjusterFunction = supportData.getAngioAdjuster();
                EFunctionStatus lightFunction = supportData.getScreenLight();
                EFunctionStatus countWearTimeFunction = supportData.getScreenLightTime();
                EFunctionStatus screenStyleFunction = supportData.getScreenStyleFunction();
                EFunctionStatus finishTaskFunction = supportData.getDefaultPagerFunction();
                EFunctionStatus pwdFunction = supportData.getPwdFunction();
                EFunctionStatus labelAlarm = supportData.getLabelAlarm();
                EFunctionStatus clearData = supportData.getClearData();
                EFunctionStatus customUi = supportData.getCustomUi();
                EFunctionStatus modeUpgrade = supportData.getModeUpgrade();
                EFunctionStatus addressBook = supportData.getAddressBook();
                EFunctionStatus sosNumberFunction = supportData.getSOSNumber();
                EFunctionStatus whetherSupportPeriodSet = supportData.getWomen();
                EFunctionStatus rtkBpSetting = supportData.getRtkBpSetting();
                EFunctionStatus rtkBp3 = supportData.getRtkBp3();
                EFunctionStatus dateFormat = supportData.getDateFormat();
                EFunctionStatus TemperatureReminderFunc = supportData.getTemperatureReminder();
                EFunctionStatus DrinkWaterReminderFunc = supportData.getDrinkWaterReminder();
                EFunctionStatus MedicationReminderFunc = supportData.getMedicationReminder();

                // The flag is true only for an explicit SUPPORT, and null counts as unsupported.
                // The same null-safe pattern is used for every feature below.
                rateWarnFlag = null != heartWaring && heartWaring == EFunctionStatus.SUPPORT;

                // The female-function row is decided by checkFemale using the logged-in user's
                // gender. The visitor profile is used only when there is no logged-in result bean.
                // If no user info is found at all, the row is left as it is.
                if (null != whetherSupportPeriodSet && whetherSupportPeriodSet == EFunctionStatus.SUPPORT) {
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userInfo = uirb.getUserinfo();
                        if (userInfo != null) {
                            checkFemale(userInfo.getGender());
                        }
                    } else {
                        VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
                        if (virb != null) {
                            UserInfo userInfo = virb.getVisitInfo();
                            if (userInfo != null) {
                                checkFemale(userInfo.getGender());
                            }
                        }
                    }
                } else {
                    rl_female_function.setVisibility(View.GONE);
                }

                // Sub users never see ear pairing, even when the device supports it.
                if (!UserManager.getInstance(this).isSubUser() && earphone != null && earphone == EFunctionStatus.SUPPORT) {
                    rl_ear_pair.setVisibility(View.VISIBLE);
                    // Visibility of the pair-status row is keyed on this.devices.getDevNum(),
                    // while the icons below are keyed on number from PwdInfo; the field
                    // this.devices is not the local devices read at the top of the method.
                    if (DeviceDataManager.getInstance().getAudioNums().contains(this.devices.getDevNum())) {
                        rl_ear_pair_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_ear_pair_status.setVisibility(View.INVISIBLE);
                    }
                    // Status 0 and 1 show the "off" icon and 2 shows the "on" icon. Status 3 and 4
                    // also show "off" but force the status row VISIBLE, even when the device
                    // number is not in the audio list. Any other value leaves the icon as it was.
                    int status = DeviceDataManager.getInstance().getEarPairStatus();
                    switch (status) {
                        case 0:
                        case 1:
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_off);
                            } else {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_0);
                            }
                            break;
                        case 2:
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_on);
                            } else {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_1);
                            }
                            break;
                        case 3:
                        case 4:
                            rl_ear_pair_status.setVisibility(View.VISIBLE);
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_audio_off);
                            } else {
                                SkinManager.get().setImageDrawable(iv_ear_pair_status, R.drawable.icon_earband_0);
                            }
                            break;
                    }
                } else {
                    rl_ear_pair.setVisibility(View.GONE);
                    rl_ear_pair_status.setVisibility(View.INVISIBLE);
                }

                // customUi takes priority: when it is supported, the second home-style row
                // replaces the first and screenStyleFunction is not consulted. Both paths read the
                // current home style.
                if (null != customUi && customUi == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_home_style2.setVisibility(View.VISIBLE);
                    rl_home_style.setVisibility(View.GONE);
                    readHomeStyle();
                } else {
                    rl_home_style2.setVisibility(View.GONE);
                    if (null != screenStyleFunction && screenStyleFunction == EFunctionStatus.SUPPORT) {
                        nowStyle = true;
                        rl_home_style.setVisibility(View.VISIBLE);
                        readHomeStyle();
                    } else {
                        rl_home_style.setVisibility(View.GONE);
                    }
                }

                if (null != addressBook && addressBook == EFunctionStatus.SUPPORT) {
                    rl_address_book.setVisibility(View.VISIBLE);
                } else {
                    rl_address_book.setVisibility(View.GONE);
                }

                if (null != sosNumberFunction && sosNumberFunction == EFunctionStatus.SUPPORT) {
                    rl_sos_number.setVisibility(View.VISIBLE);
                } else {
                    rl_sos_number.setVisibility(View.GONE);
                }

                if (null != TemperatureReminderFunc && TemperatureReminderFunc == EFunctionStatus.SUPPORT) {
                    rl_temperature_reminder.setVisibility(View.VISIBLE);
                } else {
                    rl_temperature_reminder.setVisibility(View.GONE);
                }

                if (null != DrinkWaterReminderFunc && DrinkWaterReminderFunc == EFunctionStatus.SUPPORT) {
                    rl_drink_water_reminder.setVisibility(View.VISIBLE);
                } else {
                    rl_drink_water_reminder.setVisibility(View.GONE);
                }

                if (null != MedicationReminderFunc && MedicationReminderFunc == EFunctionStatus.SUPPORT) {
                    rl_medication_reminder.setVisibility(View.VISIBLE);
                } else {
                    rl_medication_reminder.setVisibility(View.GONE);
                }


                if (null != longseat && longseat == EFunctionStatus.SUPPORT) {
                    rl_sit_remind.setVisibility(View.VISIBLE);
                    readLongSit();
                } else {
                    rl_sit_remind.setVisibility(View.GONE);
                }

                // Unlike the other features, this one is hidden only on an explicit UNSUPPORT, so
                // a null status still shows the row and calls readDisturb().
                if (disturbFunction == EFunctionStatus.UNSUPPORT) {
                    rl_distrub.setVisibility(View.GONE);
                } else {
                    rl_distrub.setVisibility(View.VISIBLE);
                    readDisturb();
                }

                if (null != nightTurnSetting && nightTurnSetting == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_turn_light.setVisibility(View.VISIBLE);
                    readNightTurn();
                } else {
                    rl_turn_light.setVisibility(View.GONE);
                }

                if (null != lightFunction && lightFunction == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_light_control.setVisibility(View.VISIBLE);
                    readLight();
                } else {
                    rl_light_control.setVisibility(View.GONE);
                }

                if (null != countWearTimeFunction && countWearTimeFunction == EFunctionStatus.SUPPORT) {
                    // Device numbers 933 and 3031 never get the screen light time row, even when
                    // they report support; nowStyle is not set for them here.
                    if (number == 933
                            || number == 3031)
                    {
                        rl_light_time.setVisibility(View.GONE);
                    } else {
                        nowStyle = true;
                        rl_light_time.setVisibility(View.VISIBLE);
                        readScreenTime();
                    }
                } else {
                    rl_light_time.setVisibility(View.GONE);
                }

                if (null != finishTaskFunction && finishTaskFunction == EFunctionStatus.SUPPORT) {
                    nowStyle = true;
                    rl_default_pager.setVisibility(View.VISIBLE);
                    readDefaultPager();
                } else {
                    rl_default_pager.setVisibility(View.GONE);
                }

                if (null != alarm2 && alarm2 == EFunctionStatus.SUPPORT) {
                    rl_clock_remind.setVisibility(View.VISIBLE);
                } else {
                    rl_clock_remind.setVisibility(View.GONE);
                }

                if (null != labelAlarm && labelAlarm == EFunctionStatus.SUPPORT) {
                    rl_alarm2_remind.setVisibility(View.VISIBLE);
                } else {
                    rl_alarm2_remind.setVisibility(View.GONE);
                }

                if (null != eventFunction && eventFunction == EFunctionStatus.SUPPORT) {
                    // Device number 332 never gets the first event reminder row, even when it
                    // reports support.
                    if (number == 332) {
                        rl_event_remind.setVisibility(View.GONE);
                    } else {
                        rl_event_remind.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_event_remind.setVisibility(View.GONE);
                }

                if (null != eventFunction2 && eventFunction2 == EFunctionStatus.SUPPORT) {
                    rl_event_remind2.setVisibility(View.VISIBLE);
                } else {
                    rl_event_remind2.setVisibility(View.GONE);
                }

                if (null != counterDownFunction && counterDownFunction == EFunctionStatus.SUPPORT) {
                    rl_timer.setVisibility(View.VISIBLE);
                    readCountDown();
                } else {
                    rl_timer.setVisibility(View.GONE);
                }

                if (null != cameraFunction && cameraFunction == EFunctionStatus.SUPPORT) {
                    rl_sharke_take_photo.setVisibility(View.VISIBLE);
                } else {
                    rl_sharke_take_photo.setVisibility(View.GONE);
                }

                // The private blood pressure row is decided in two ways: rtkBpSetting SUPPORT with
                // rtkBp3 UNSUPPORT, or rtkBp3 SUPPORT alone. In either case privateBp must also be
                // SUPPORT. If neither path matches, the row's visibility is left untouched.
                if (null != rtkBpSetting && rtkBpSetting == EFunctionStatus.SUPPORT
                        && null != rtkBp3 && rtkBp3 == EFunctionStatus.UNSUPPORT) {
                    if (null != privateBp && privateBp == EFunctionStatus.SUPPORT) {
                        rl_self_blood_pressure.setVisibility(View.VISIBLE);
                        readPrivateBp();
                    } else {
                        rl_self_blood_pressure.setVisibility(View.GONE);
                    }
                } else if (null != rtkBp3 && rtkBp3 == EFunctionStatus.SUPPORT) {
                    if (null != privateBp && privateBp == EFunctionStatus.SUPPORT) {
                        rl_self_blood_pressure.setVisibility(View.VISIBLE);
                        readPrivateBp();
                    } else {
                        rl_self_blood_pressure.setVisibility(View.GONE);
                    }
                }

                if (null != findDeviceFunction && findDeviceFunction == EFunctionStatus.SUPPORT) {
                    rl_find_device.setVisibility(View.VISIBLE);
                } else {
                    rl_find_device.setVisibility(View.GONE);
                }

                // adjust only records support; no row visibility depends on it here.
                adjust = null != adjusterFunction && adjusterFunction == EFunctionStatus.SUPPORT;

                if (null != pwdFunction && pwdFunction == EFunctionStatus.SUPPORT) {
                    rl_reset_device_pwd.setVisibility(View.VISIBLE);
                } else {
                    rl_reset_device_pwd.setVisibility(View.GONE);
                }

                if (null != clearData && clearData == EFunctionStatus.SUPPORT) {
                    rl_clear_data.setVisibility(View.VISIBLE);
                } else {
                    rl_clear_data.setVisibility(View.GONE);
                }

                if (null != modeUpgrade && modeUpgrade == EFunctionStatus.SUPPORT) {
                    rl_font_update.setVisibility(View.VISIBLE);
                } else {
                    rl_font_update.setVisibility(View.GONE);
                }

                if (null != dateFormat && dateFormat == EFunctionStatus.SUPPORT) {
                    rl_date_format.setVisibility(View.VISIBLE);
                } else {
                    rl_date_format.setVisibility(View.GONE);
                }
            } else {
                // With no support data every feature row keeps its prior visibility, and only the
                // seconds-watch/auto-lock settings and the screen header are still applied.
                Logger.d(this, "DeviceActivity", "functionDeviceSupportData=null");
            }

            if (null != mSettingData) {
                // Despite the local name, this holds the seconds-watch status. Any non-null value
                // other than UNSUPPORT (SUPPORT_OPEN, SUPPORT_CLOSE or others) shows the row, and
                // only SUPPORT_OPEN checks the switch.
                EFunctionStatus resetPwdFunction = mSettingData.getSecondsWatch();
                if (null != resetPwdFunction && resetPwdFunction != EFunctionStatus.UNSUPPORT) {
                    rl_step_watch.setVisibility(View.VISIBLE);
                    // The listener is detached before setChecked so that showing the device's
                    // current state does not fire onCheckedChanged and send a write back to the
                    // device.
                    sb_step_watch.setOnCheckedChangeListener(null);
                    if (resetPwdFunction == EFunctionStatus.SUPPORT_OPEN) {
                        sb_step_watch.setChecked(true);
                    } else {
                        sb_step_watch.setChecked(false);
                    }

                    sb_step_watch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices devices = ((MyApplication) getApplication()).getMyDevices();
                            if (devices == null || !devices.isConnect()) {
                                goScan();
                                return;
                            }
                            if (!DeviceDataManager.getInstance().isConfirmed()) {
                                showInfoToast(getString(R.string.app_setting_fail));
                                return;
                            }
                            // The setting is re-read at toggle time rather than using
                            // mSettingData, so the other field sent along (auto lock here)
                            // reflects the device's latest known value.
                            SwitchSetting mDeviceSwitchData = DeviceDataManager.getInstance().getCustomSettingData();
                            if (mDeviceSwitchData != null) {
                                // Only the seconds-watch value changes; auto lock is passed
                                // through unchanged. The last argument is true for this switch and
                                // false for the auto-lock switch.
                                changeCustomSetting(mDeviceSwitchData, isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE, mDeviceSwitchData.getAutoLock(), true);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        }
                    });

                } else {
                    rl_step_watch.setVisibility(View.GONE);
                }

                EFunctionStatus autoLockFunction = mSettingData.getAutoLock();
                if (null != autoLockFunction && autoLockFunction != EFunctionStatus.UNSUPPORT) {
                    rl_auto_lock.setVisibility(View.VISIBLE);
                    sb_auto_lock.setOnCheckedChangeListener(null);
                    if (autoLockFunction == EFunctionStatus.SUPPORT_OPEN) {
                        sb_auto_lock.setChecked(true);
                    } else {
                        sb_auto_lock.setChecked(false);
                    }

                    sb_auto_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Devices devices = ((MyApplication) getApplication()).getMyDevices();
                            if (devices == null || !devices.isConnect()) {
                                goScan();
                                return;
                            }
                            if (!DeviceDataManager.getInstance().isConfirmed()) {
                                showInfoToast(getString(R.string.app_setting_fail));
                                return;
                            }
                            SwitchSetting mDeviceSwitchData = DeviceDataManager.getInstance().getCustomSettingData();
                            if (mDeviceSwitchData != null) {
                                // Mirror of the seconds-watch handler: seconds watch is passed
                                // through unchanged and only auto lock takes the new state.
                                changeCustomSetting(mDeviceSwitchData, mDeviceSwitchData.getSecondsWatch(), isChecked ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE, false);
                            } else {
                                showInfoToast(getString(R.string.app_setting_fail));
                            }
                        }
                    });
                    // Auto lock counts toward showing the screen section header, but the
                    // seconds-watch row does not.
                    nowStyle = true;
                } else {
                    rl_auto_lock.setVisibility(View.GONE);
                }
            }
            if (nowStyle) {
                tv_screen.setVisibility(View.VISIBLE);
            } else {
                tv_screen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The receiver listens only for the app-local "refreshDeviceStatus" action through
     * LocalBroadcastManager, so broadcasts from other apps are not delivered to it. localReceiver
     * must be assigned before this is called.
     */
    private void registerLocalReceiver() {
        IntentFilter intentFilter = new IntentFilter("refreshDeviceStatus");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }
}
