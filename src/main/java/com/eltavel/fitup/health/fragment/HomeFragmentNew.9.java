package com.eltavel.fitup.health.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.login.activity.FamilyAccountActivity;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.util.SportUtil;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private boolean bondPair;
    private SportStepDao ssd;

    private float todayDistance;
    private float todayCalc;
    private int todayStep;
    private TextView tv_rate_num;
    private TextView tv_pressure_num;
    private TextView tv_spo2_num;
    private TextView tv_hrv_num;
    private TextView tv_weight_num2;
    private TextView tv_percent2;
    private TextView tv_percent;
    private TextView tv_rate_num2;
    private TextView tv_pressure_num2;
    private TextView tv_spo2_num2;
    private TextView tv_hrv_num2;
    private List<HomePagerBean> hpbs2;
    private String today;
    private MyViewPager vp_step_sleep_total;
    private MyHandler handler;

    private void startPairBond() {
        Devices dv = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (dv != null && dv.isConnect()) {//连接成功
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (deviceFunction != null && deviceFunction.getEarPhone() == EFunctionStatus.SUPPORT) {
                if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                    // The shared counter is incremented before the dialog opens, so a sub-user
                    // sees it only while the counter is still zero.
                    if (AppConstants.showSubEarDialog == 0) {
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }
                } else {
                    // The classic scan starts only for the main user, on a connected device that
                    // supports earphones, and only until bondPair is set.
                    if (!bondPair) {
                        startClassicScan();
                    }

                }
            }
        }
    }

    public void stopClassicScan() {
        Log.i("HomeFragmentNew", "stop scan");
        DeviceOptManager.getInstance(getMyActivity()).stopClassicScan();
    }

    private void startSyncToCheckEar(boolean isMeasure) {
        // 读取音乐控制
        MyApplication.getInstance().loadMusicControl();
        if (isMeasure) {
            if (handler != null) {
                // This log is written only when measurement setup runs with a live handler. It
                // lists every stored switch so device and app state can be compared.
                Logger.d(getMyActivity(), "HomeFragmentNew", "Set Sync timeout 设置同步数据超时--设置温度设置（温度单位、补偿开关、监测界面）");

                Logger.d(getMyActivity(), "HomeFragmentNew", "APP 保存开关状态:  getIsSupportHrv = " + SpUtil.getIsSupportHrv(getMyActivity())
                        + ", getIsSupportHrvRtk = " + SpUtil.getIsSupportHrvRtk(getMyActivity())
                        + ", getWearTest = " + SpUtil.getWearTest(getMyActivity())
                        + ", getVoiceAssistantTest = " + SpUtil.getVoiceAssistantTest(getMyActivity())
                        + ", getTurnPagesTest = " + SpUtil.getTurnPagesTest(getMyActivity())
                        + ", getTempTest2 = " + SpUtil.getTempTest2(getMyActivity())
                        + ", getTempTest1 = " + SpUtil.getTempTest1(getMyActivity())
                        + ", getSpo22Test = " + SpUtil.getSpo22Test(getMyActivity())
                        + ", getSpo2Test = " + SpUtil.getSpo2Test(getMyActivity())
                        + ", getBpTest1 = " + SpUtil.getBpTest1(getMyActivity())
                        + ", getBpTest = " + SpUtil.getBpTest(getMyActivity())
                        + ", getHrRetaTest2 = " + SpUtil.getHrRetaTest2(getMyActivity())
                        + ", getHrRetaTest1 = " + SpUtil.getHrRetaTest1(getMyActivity())
                        + ", getHypoxiaSwitch = " + SpUtil.getHypoxiaSwitch(getMyActivity())
                        + ", getAllSleepSwitch = " + SpUtil.getAllSleepSwitch(getMyActivity())
                        + ", getHighHrvSwitch = " + SpUtil.getHighHrvSwitch(getMyActivity())
                        + ", getAutoGluSwitch = " + SpUtil.getAutoGluSwitch(getMyActivity())
                );

                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                boolean isSupportSpo2Temp = false;
                boolean isSpo2SwitchSupportTemp = false;

                boolean spo2HSwitchTemp = false;
                boolean isGluSwitchTemp = false;
                List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
                if (syncSwitchItemPackets != null && !syncSwitchItemPackets.isEmpty()) {
                    for (ApplicationLayerSyncSwitchItemPacket packet : syncSwitchItemPackets) {
                        // When several packets share a switch type, the last one in the list wins.
                        // Type 4 marks SpO2 switch support and its on state, and type 8 marks
                        // glucose switch support and its on state.
                        if (packet.getSwitchType() == 4) {
                            isSupportSpo2Temp = true;
                            spo2HSwitchTemp = packet.getSwitchValue() == 1;
                        }
                        if (packet.getSwitchType() == 8) {
                            isSpo2SwitchSupportTemp = true;
                            isGluSwitchTemp = packet.getSwitchValue() == 1;
                        }

                    }
                }

                if (deviceFunction != null) {
                    if (deviceFunction.getRtkBpSetting() == EFunctionStatus.SUPPORT) {
                        // The staggered delays fix the order in which the handler sees these
                        // messages: 69 at 300 ms, 71 at 350 ms, 73 at 450 ms, 80 at 500 ms, then
                        // 72 at 600 ms. Changing a delay can reorder them.
                        handler.sendEmptyMessageDelayed(69, 300);
                    }
                    if (deviceFunction.getRtkBp3() == EFunctionStatus.SUPPORT && deviceFunction.getPrivateBp() == EFunctionStatus.SUPPORT) {
                        handler.sendEmptyMessageDelayed(73, 450);
                    }
                    if (deviceFunction.getGlu() == EFunctionStatus.SUPPORT) {
                        boolean bloods;
                        // The on/off state the device reports takes priority. The locally stored
                        // glucose preference is used only when no type 8 packet arrived.
                        if (isSpo2SwitchSupportTemp) {
                            bloods = isGluSwitchTemp;
                        } else {
                            bloods = SpUtil.getAutoGluSwitch(getMyActivity());
                        }

                        // The switch state travels as a boxed Boolean in obj, so the handler for
                        // 71 must cast obj back to Boolean.
                        Message msg = new Message();
                        msg.what = 71;
                        msg.obj = bloods;
                        handler.sendMessageDelayed(msg, 350);
                        handler.sendEmptyMessageDelayed(80, 500);
                    }
                    if (EFunctionStatus.SUPPORT == deviceFunction.getSpo2Continuous()) {
                        boolean bloods;
                        // The same rule applies to SpO2: the device's type 4 value wins over the
                        // stored SpO2 preference.
                        if (isSupportSpo2Temp) {
                            bloods = spo2HSwitchTemp;
                        } else {
                            bloods = SpUtil.getSpo2Test(getMyActivity());
                        }

                        Message msg = new Message();
                        msg.what = 72;
                        msg.obj = bloods;
                        handler.sendMessageDelayed(msg, 600);
                    }
                }
            } else {
                Logger.d(getMyActivity(), "HomeFragmentNew", "Set Sync timeout handler = null");
            }
        }
        if (handler != null) {
            // This 150 s (150 * 1000 = 150000 ms) message is posted on every call, whether or not
            // isMeasure is set.
            handler.sendEmptyMessageDelayed(54, 150 * 1000);
        }

        // If the ear MAC check is done, sync starts now. Otherwise message 57 is posted for 1.5 s
        // later, and handler is dereferenced without the null check used above.
        if (DeviceDataManager.getInstance().isCheckEarMac()) {
            startSync();
        } else {
            handler.sendEmptyMessageDelayed(57, 1500);
        }
    }

    private void startSync() {
        // Person info must be synced before data. Data sync runs only once isSyncedPerson reports
        // true.
        if (!DeviceDataManager.getInstance().isSyncedPerson()) {
            Logger.d(getMyActivity(), "HomeFragmentNew", "syncPersonInfo()");
            syncPersonInfo();
        } else {
            Logger.d(getMyActivity(), "HomeFragmentNew", "syncData()");
            syncData();
        }
    }

    private void setFont() {
        // Every numeric and percent field shares the same medium typeface from TypeFaceUtil.
        tv_percent.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_percent2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_home_step2:
            case R.id.rl_home_step:
                // The analytics event is recorded only when loginType is 1 and user info is
                // present.
                if (AppConstants.loginType == 1) {
                    UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 0, "step_showAll", 0);
                    }
                }
                // Navigation waits until hpbs2 is loaded. The analytics event above is still
                // recorded even when it is not.
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.rl_home_sleep:
            case R.id.rl_home_sleep2:
                if (AppConstants.loginType == 1) {
                    UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 0, "sleep_showAll", 0);
                    }
                }
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.rl_heart_rate:
            case R.id.rl_heart_rate2:
                if (AppConstants.loginType == 1) {
                    UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 0, "hr_showAll", 0);
                    }
                }
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.rl_blood_sugar:
            case R.id.rl_blood_sugar2:
            case R.id.rl_weight:
            case R.id.rl_weight2:
            case R.id.rl_blood_pressure:
            case R.id.rl_blood_pressure2:
            case R.id.rl_spo2:
            case R.id.rl_spo22:
            case R.id.rl_hrv:
            case R.id.rl_hrv02:
            case R.id.rl_ecg:
            case R.id.rl_ecg2:
            case R.id.rl_temp:
            case R.id.rl_temp2:
                if (hpbs2 != null) {
                    toHealth(v.getId());
                }
                break;

            case R.id.btn_share_health:
                // From API 30 on the screenshot goes ahead without asking for storage permission.
                // Older versions must hold read/write storage permission first, with request code
                // 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    screenShoot();
                } else {
                    if (!PermissionUtils.isStorageEnabled2(getMyActivity())) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "request store Permission");
                        String content = getMyActivity().getResources().getString(R.string.app_permission5_des);
                        String proStr = getMyActivity().getResources().getString(R.string.app_permission_pro);
                        showInfoDialog(content, proStr, new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE",
                        }, 2);
                    } else {
                        screenShoot();
                    }
                }
                break;

            case R.id.rl_connect_status:
                if (!DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
                    String content = getMyActivity().getResources().getString(R.string.app_permission11_des);
                    String proStr = getMyActivity().getResources().getString(R.string.app_hint);
                    // When Bluetooth is off, the dialog is shown with request code 1 and no
                    // permissions. Device add opens only when Bluetooth is on.
                    showInfoDialog(content, proStr, new String[]{

                    }, 1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), DeviceAddActivity.class);
                    // Type 4 tells DeviceAddActivity which entry path was used.
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;

            case R.id.rb_date:
            case R.id.ib_date:
                showDateDialog();
                break;

            case R.id.ib_left:
                if (hpbs2 != null) {
                    int position = vp_step_sleep_total.getCurrentItem();
                    // Going left stops at page 0.
                    if (position > 0) {
                        position -= 1;
                        vp_step_sleep_total.setCurrentItem(position);
                    }
                }
                break;

            case R.id.rl_home_menu:
                // For that package name the menu tap does nothing. Otherwise the family account
                // screen opens.
                if (getMyActivity() != null && TextUtils.equals(getMyActivity().getPackageName(), "com.hl.deepfit")) {

                } else {
                    Intent intent = new Intent(getMyActivity(), FamilyAccountActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ib_right:
                if (hpbs2 != null) {
                    int position = vp_step_sleep_total.getCurrentItem();
                    if (position < hpbs2.size()) {
                        position += 1;
                        vp_step_sleep_total.setCurrentItem(position);
                    }
                }
                break;

            case R.id.ib_today:
                if (hpbs2 != null) {
                    // The last element of hpbs2 is treated as today's page.
                    int position = hpbs2.size() - 1;
                    if (position != vp_step_sleep_total.getCurrentItem()) {
                        vp_step_sleep_total.setCurrentItem(position);
                    }
                }
                break;
        }
    }

    private void toHealth3(Intent intent) {
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date;
        boolean supportSportStep;
        if (hpbs2 != null && hpbs2.size() > 0) {
            // The pager's current item is used directly as an index into hpbs2, so the pager pages
            // and the list must stay the same length and order.
            HomePagerBean hpb = hpbs2.get(vp_step_sleep_total.getCurrentItem());
            date = hpb.getDate();
            supportSportStep = hpb.isSupportPrecisionSleep();
        } else {
            date = today;
            supportSportStep = false;
        }
        intent.putExtra("date", date);
        intent.putExtra("precision", supportSportStep);
        // A todayStep of -1 or less means no cached values are held. Today's totals are then read
        // from SportStepDao instead.
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {
            // The DAO is created on first use and kept in ssd for later calls.
            if (ssd == null) {
                ssd = new SportStepDao(getMyActivity());
            }
            int step = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float distance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate())); //里程
            float kcal = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));//卡路里
            // A stored zero for calories or distance is replaced by a value estimated from the
            // step count with the fixed argument 170.0.
            if (kcal == 0) {
                kcal = SportUtil.getKcal0(step, 170.0, true);
            }
            if (distance == 0) {
                distance = (float) SportUtil.getDistance1(step, 170.0);
            }
            intent.putExtra("todayStep", step);
            intent.putExtra("todayDistance", distance);
            intent.putExtra("todayCalc", kcal);
        }
    }

    private boolean toHealth2(Intent intent, int id) {
        toHealth3(intent);
        boolean supportBp = false;
        boolean supportSpo2 = false;
        boolean supportHrv = false;
        boolean supportECG = false;
        boolean supportTemp = false;
        boolean supportRtkSpo2 = false;
        boolean supportGlu = false;
        boolean hasBpData = false;
        boolean hasSpo2Data = false;
        boolean hasEcgData = false;
        boolean hasTempData = false;
        String lastHrvDataType = null;
        // With no pager data every flag stays false and lastHrvDataType stays null, so each index
        // falls back to its smallest value.
        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
            // A device with real-time SpO2 counts as supporting SpO2, and the same holds for
            // real-time HRV below.
            supportSpo2 = supportSpo2 || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportHrv = supportHrv || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkHrv();
            supportECG = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportGlu = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportGLU();
            hasBpData = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasBpData();
            hasSpo2Data = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasSpo2Data();
            lastHrvDataType = hpbs2.get(vp_step_sleep_total.getCurrentItem()).getLastHrvDataType();
            hasEcgData = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasEcgData();
            hasTempData = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isHasTempData();
        }
        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportECG);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2", supportRtkSpo2);
        intent.putExtra("supportGLU", supportGlu);
        intent.putExtra("hasBpData", hasBpData);
        intent.putExtra("hasSpo2Data", hasSpo2Data);
        intent.putExtra("lastHrvDataType", lastHrvDataType);
        intent.putExtra("hasEcgData", hasEcgData);
        intent.putExtra("hasTempData", hasTempData);
        int index = 0;
        // tabs after blood pressure shift down by one when there is no blood pressure page
        switch (id) {
            case R.id.rl_heart_rate2:
            case R.id.rl_heart_rate:
                // Steps, sleep and heart rate are always present at 0, 1 and 2. Blood pressure,
                // when shown, is at 3.
                index = 2;
                break;

            case R.id.rl_home_sleep2:
            case R.id.rl_home_sleep:
                index = 1;
                break;

            case R.id.rl_blood_pressure2:
            case R.id.rl_blood_pressure:
                index = 3;
                break;

            case R.id.rl_spo2:
            case R.id.rl_spo22:
                // Worked example for this tab index: no blood pressure page but HRV present gives
                // 3 + 1 = 4, and with blood pressure it gives 5.
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                break;

            case R.id.rl_blood_sugar2:
            case R.id.rl_blood_sugar:
                // The tab order after blood pressure is HRV, SpO2, ECG, temperature, glucose,
                // weight. For example, no BP, HRV yes, SpO2 yes, ECG no and temperature yes give 3
                // + 1 + 1 + 0 + 1 = 6.
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                if (supportECG || hasEcgData) index += 1;
                if (supportTemp || hasTempData) index += 1;
                break;

            case R.id.rl_hrv:
            case R.id.rl_hrv02:
                // HRV comes directly after blood pressure, so its index depends only on whether a
                // BP page exists.
                index = (supportBp || hasBpData) ? 4 : 3;
                break;

            case R.id.rl_weight:
            case R.id.rl_weight2:
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                if (supportECG || hasEcgData) index += 1;
                if (supportTemp || hasTempData) index += 1;
                // The glucose tab is counted only from device support. Stored glucose data alone
                // does not add a page, unlike the other optional tabs.
                if (supportGlu) index += 1;
                break;

            case R.id.rl_ecg:
            case R.id.rl_ecg2:
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                break;
            case R.id.rl_temp:
            case R.id.rl_temp2:
                index = (supportBp || hasBpData) ? 4 : 3;
                if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) index += 1;
                if (supportSpo2 || hasSpo2Data) index += 1;
                if (supportECG || hasEcgData) index += 1;
                break;
        }
        intent.putExtra("index", index);

        // The caller ignores this return value. Only the extras written into intent take effect.
        return supportBp;
    }

    private void toHealth(int id) {
        Intent intent = new Intent();
        // toHealth2 fills the date, today's totals, support and data flags, and the tab index
        // before the activity starts.
        toHealth2(intent, id);
        startActivity(intent);
    }
}
