package com.eltavel.fitup.health.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.activity.DeviceAddActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.util.SportUtil;
import java.util.List;

/**
 * Home page fragment that routes taps on the day pager and the health cards to detail screens. It
 * also acts as the BLE write callback. Every detail screen gets the same support flags, taken from
 * the page currently shown in vp_step_sleep_total.
 */
public class HomeFragment extends Fragment
        implements View.OnClickListener
        ,  IBleWriteResponse
{

    private MyViewPager vp_step_sleep_total;
    private SportStepDao ssd;
    private List<HomePagerBean> hpbs2;
    private String today;
    private int todayStep;
    private float todayDistance;
    private float todayCalc;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                if (hpbs2 != null) {
                    int dex = vp_step_sleep_total.getCurrentItem();
                    // Moving left stops at the first page.
                    if (dex > 0) {
                        vp_step_sleep_total.setCurrentItem(dex - 1);
                    }
                }
                break;
            case R.id.ib_right:
                if (hpbs2 != null) {
                    int dex = vp_step_sleep_total.getCurrentItem();
                    if (dex < hpbs2.size()) {
                        vp_step_sleep_total.setCurrentItem(dex + 1);
                    }
                }
                break;
            case R.id.ib_today:
                if (hpbs2 != null) {
                    // The last page is today's, so this jumps to the end of the list. Nothing
                    // happens if the pager is already there.
                    int dex = hpbs2.size() - 1;
                    if (dex != vp_step_sleep_total.getCurrentItem()) {
                        vp_step_sleep_total.setCurrentItem(dex);
                    }
                }
                break;
            case R.id.btn_share_health:
                // From Android 11 onward the screenshot is taken without a storage permission
                // check. Earlier versions need the storage permission first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    screenShoot();
                } else if (PermissionUtils.isStorageEnabled2(getMyActivity())) {
                    screenShoot();
                } else {
                    Logger.i(getMyActivity(), "HomeFragment", "request store Permission");
                    // Request code 2 asks for both read and write storage access. The result is
                    // handled under that code.
                    showInfoDialog(getString(R.string.app_permission5_des), getString(R.string.app_permission_pro), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                }
                break;

            case R.id.rb_date:
                showDateDialog();
                break;

            case R.id.rl_connect_status:
                // Device search only opens with Bluetooth on. Type 4 tells DeviceAddActivity which
                // entry point was used.
                if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), DeviceAddActivity.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                } else {
                    // Request code 1 with an empty permission list only shows the Bluetooth hint.
                    // No runtime permission is requested.
                    showInfoDialog(getString(R.string.app_permission11_des), getString(R.string.app_hint), new String[]{}, 1);
                }
                break;
                //步数
            case R.id.rl_home_step:
            case R.id.rl_home_step2:
                // Card taps do nothing until the page list has loaded.
                if (hpbs2 != null) {
                    toHealth(0);
                }
                break;
            //睡眠
            case R.id.rl_home_sleep:
            case R.id.rl_home_sleep2:
                if (hpbs2 != null) {
                    toSleep();
                }
                break;
            //心率
            case R.id.rl_heart_rate:
            case R.id.rl_heart_rate2:
                if (hpbs2 != null) {
                    toHealth(2);
                }
                break;
            //血压
            case R.id.rl_blood_pressure:
            case R.id.rl_blood_pressure2:
                if (hpbs2 != null) {
                    toHealth(3);
                }
                break;
            //血氧
            case R.id.rl_spo2:
            case R.id.rl_spo22:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        // The combined SpO2 flag is used for the intent extra. supportRtkSpo2 is
                        // still passed on its own below so the detail screen can tell the two
                        // kinds apart.
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // The detail screen's tabs are laid out in a fixed order, and each optional
                    // tab before this one shifts its position. The base is 3, plus 1 for blood
                    // pressure and 1 for HRV. With both supported the index is 5, and with neither
                    // it is 3. If the tab order changes, this count has to change with it.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }

                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            //hrv
            case R.id.rl_hrv:
            case R.id.rl_hrv02:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // Only the blood pressure tab comes before HRV, so the index is 4 with blood
                    // pressure and 3 without.
                    intent.putExtra("index", supportBp ? 4 : 3);
                    startActivity(intent);
                }
                break;
            //ecg
            case R.id.rl_ecg:
            case R.id.rl_ecg2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // The ECG tab follows blood pressure, HRV and SpO2, so each supported one adds
                    // 1 to the base of 3. With all three supported the index is 6.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }
                    if (supportSpo2){
                        index = index+1;
                    }


                    intent.putExtra("index", index);
                    startActivity(intent);

                }
                break;
            //temp
            case R.id.rl_temp:
            case R.id.rl_temp2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2", supportRtkSpo2);

                    // Temperature follows blood pressure, HRV, SpO2 and ECG. With all four
                    // supported the index is 3 + 4 = 7.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }
                    if (supportSpo2){
                        index = index+1;
                    }

                    if (supportEcg){
                        index = index+1;
                    }


                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
                //体重
            case R.id.rl_weight:
            case R.id.rl_weight2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    toHealth3(intent);

                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportBp=false;
                    boolean supportSpo2=false;

                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        // SpO2 counts as supported if the page has either plain or Rtk SpO2. That
                        // combined flag is what shifts later tab indices. The separate
                        // supportRtkSpo2 extra is not sent on this path.
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();


                    }


                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);

                    // Weight is the last tab, so it counts all five optional tabs before it. With
                    // every feature supported the index is 3 + 5 = 8, and with none it is 3.
                    int index=3;
                    if (supportBp){
                        index = index+1;
                    }
                    if (supportHrv){
                        index = index+1;
                    }
                    if (supportSpo2){
                        index = index+1;
                    }

                    if (supportEcg){
                        index = index+1;
                    }
                    if (supportTemp){
                        index = index+1;
                    }

                    intent.putExtra("index", index);

                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    //睡眠
    private void toSleep() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        intent.putExtra("date", (hpbs2 != null && hpbs2.size() > 0) ? hpbs2.get(vp_step_sleep_total.getCurrentItem()).getDate() : today);
        // Precision sleep is always requested here. toHealth3 instead takes the flag from the
        // current page.
        intent.putExtra("precision", true);
        // A negative todayStep means no live figures are held. In that case today's totals are
        // read from the local step store instead of the cached fields.
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {
            if (ssd == null)
                ssd = new SportStepDao(getMyActivity());
            // All three queries use today's date, not the date of the page shown. The "today"
            // extras always describe the current day.
            int steps = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            // fall back to values estimated from the step count
            if (todayCalc == 0) {
                // 170.0 is passed as a fixed value to the SportUtil estimators. Zero from the
                // store is treated as "no value", so a real zero is also replaced by an estimate.
                todayCalc = SportUtil.getKcal0(steps, 170.0, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(steps, 170.0);
            }
            intent.putExtra("todayStep", steps);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        }

        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        boolean supportBp=false;
        boolean supportSpo2=false;

        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

        }


        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportEcg);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2", supportRtkSpo2);
        // Index 1 opens the sleep tab. Steps, heart rate and blood pressure use 0, 2 and 3 through
        // toHealth.
        intent.putExtra("index", 1);
        startActivity(intent);

    }


    /**
     * Fills the target class, date, precision flag and today's totals into the given intent. It
     * does not start the activity, so callers can add the support flags and index first. With an
     * empty or null page list, it falls back to the stored today string and no precision sleep.
     */
    private void toHealth3(Intent sleepIntent) {
        sleepIntent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date_str = today;
        boolean isSupportPrecisonSleep = false;
        if (hpbs2 != null && hpbs2.size() > 0) {
            // The pager's current item is assumed to be a valid index into hpbs2.
            HomePagerBean hp = hpbs2.get(vp_step_sleep_total.getCurrentItem());
            date_str = hp.getDate();
            isSupportPrecisonSleep = hp.isSupportPrecisionSleep();
        }
        sleepIntent.putExtra("date", date_str);
        sleepIntent.putExtra("precision", isSupportPrecisonSleep);

        // The same cached-or-stored rule as in toSleep. The local variables shadow the fields, so
        // the fields stay unchanged when the store is read.
        if (todayStep > -1) {
            sleepIntent.putExtra("todayStep", todayStep);
            sleepIntent.putExtra("todayDistance", todayDistance);
            sleepIntent.putExtra("todayCalc", todayCalc);
        } else {
            if (ssd == null)
                ssd = new SportStepDao(getMyActivity());
            int steps = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            // fall back to values estimated from the step count
            if (todayCalc == 0) {
                todayCalc = SportUtil.getKcal0(steps, 170.0, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(steps, 170.0);
            }
            sleepIntent.putExtra("todayStep", steps);
            sleepIntent.putExtra("todayDistance", todayDistance);
            sleepIntent.putExtra("todayCalc", todayCalc);
        }
    }

    /**
     * Adds the shared extras plus the six support flags to healthIntent. It returns whether blood
     * pressure is supported, and leaves the "index" extra for the caller to set.
     */
    private boolean toHealth2(Intent healthIntent) {
        toHealth3(healthIntent);
        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        boolean supportBp=false;
        boolean supportSpo2=false;

        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();

        }


        healthIntent.putExtra("supportBp", supportBp);
        healthIntent.putExtra("supportSpo2", supportSpo2);
        healthIntent.putExtra("supportHrv", supportHrv);
        healthIntent.putExtra("supportEcg", supportEcg);
        healthIntent.putExtra("supportTemp", supportTemp);
        healthIntent.putExtra("supportRtkSpo2", supportRtkSpo2);
        return supportBp;
    }

    /**
     * Opens the detail screen on a tab whose position does not depend on support flags. 0, 2 and 3
     * are the only values passed from onClick.
     */
    private void toHealth(int index) {
        Intent intent = new Intent();
        toHealth2(intent);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Opens the date picker for the page currently shown, along with today's date. Nothing happens
     * while the page list is not loaded or the current item is past its end.
     */
    public void showDateDialog() {
        if (hpbs2 != null) {
            int dex = vp_step_sleep_total.getCurrentItem();
            if (dex < hpbs2.size()) {
                HomePagerBean hp = hpbs2.get(dex);
                showDateDialog2(hp.getDate(), today);
            }
        }
    }

}
