package com.eltavel.fitup.health.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private TipDialog2 tipDialog;

    private Devices myDevices;
    private String currService;
    private boolean paused;
    private Bitmap bitmap;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Request code 1 shares the bitmap kept in the field, and code 2 takes a new screenshot;
        // both depend on the first requested permission being granted.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到权限
                    if (bitmap != null) {
                        screenShoot2(bitmap);
                    }
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
                }

            } else {
                //权限被拒绝
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));

            }

        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取到权限
                    screenShoot();
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * File names use the current millisecond time, so the delete-if-exists step only matters if
     * two calls fall in the same millisecond.
     */
    private void screenShoot2(Bitmap bm) {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/"
                + System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        boolean success = false;
        try {
            success = false;
            file.createNewFile();
            fos = new FileOutputStream(file.getPath());

            // success stays false if any step throws, which leads to the failure toast below.
            success = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                    Logger.d(getMyActivity(), "HomeFragment", "fos.close");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (success) {
            Intent intent = new Intent();
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileUtils.getImageContentUri(file, getMyActivity());
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
        } else {
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    private void showInfoDialog(String content, String proStr, String[] permission, int requestCode) {
        // The dialog, along with its content, permissions and request code, is built only on the
        // first call; later calls show it again with the first call's arguments.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(getActivity());
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get),
                    proStr, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dismissInfoDialog();
                            // An empty permission array means the dialog is asking to turn on
                            // Bluetooth rather than for a permission.
                            if (permission.length > 0) {
                                requestStoragePermission(permission, requestCode);
                            } else {
                                Intent enableBtIntent = new Intent(
                                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, 1);
                            }

                        }
                    });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void requestStoragePermission(String[] permission, int requestcode) {
        requestPermissions(permission, requestcode);
    }

    private void screenShoot() {
        Logger.i(getMyActivity(), "HomeFragment", "screen util");
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Logger.d(getMyActivity(), "HomeFragment", "picPath=" + file.getPath());
            // The parent must be a MainFragment; the toolbar image and the full scroll content are
            // joined into one share image.
            Bitmap bm1 = ((MainFragment) getParentFragment()).screenToolbar();
            Bitmap bm2 = ScreenShootUtil.getScrollViewBitmap(sv_home);
            if (bm1 != null && bm2 != null) {
                Bitmap bm3 = BitmapUtil.addBitmap(bm1, bm2);

                if (bm3 != null) {
                    // For homeType 1 the image goes through cropBitmap with a 0 dp amount.
                    if (homeType == 1) {
                        bm3 = BitmapUtil.cropBitmap(bm3, ScreenUtil.dip2px(getMyActivity(), 0));
                    }

                    if (bm3 != null) {
                        boolean result = BitmapUtil.saveBitmap(bm3, file.getPath());
                        if (result) {
                            Intent intent = new Intent();
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileUtils.getImageContentUri(file, getMyActivity());
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("image/*");
                            startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
                        } else {
                            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                        }
                    } else {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                    }
                } else {
                    ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                }
            } else {
                ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    private DifferentialSync sync;
    private int step;
    private DifferentialSyncDao dDao;

    private SmartRefreshLayout srl_home;


    private void syncData() {
        Logger.d(getMyActivity(), "HomeFragment", "同步手环数据1");
        myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        // myDevices is dereferenced here before the null checks further down, so this method
        // expects a device to be set on the application.
        String name = myDevices.getName();
        boolean uk = false;
        if (name != null) {
            List<String> ukNames = DeviceDataManager.getInstance().getUkNames();
            // The device only counts as "uk" when its name is in the UK list and the current
            // service string matches exactly; this flag is passed to deleteData below. currService
            // must be non-null when a name is present.
            if (ukNames.contains(name) && currService.equals("service is UK")) {
                uk = true;
            }
        }

        // Number of days the device keeps; 4 is used when the device reports no function data or
        // reports 0.
        int watchDay3 = 4;
        DeviceFunction dfd = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (dfd != null) {
            if (dfd.getWathcDay() != 0) {
                watchDay3 = dfd.getWathcDay();
            }
        }
        // The DAO is created lazily once and reused for later syncs.
        if (dDao == null) {
            dDao = new DifferentialSyncDao(getMyActivity());
        }
        sync = dDao.query();
        // No stored sync record: only today (1 day) is requested, without the flag that the
        // incremental paths pass.
        if (sync == null) {
            if (myDevices != null && myDevices.getMac() != null) {
                Logger.d(getMyActivity(), "HomeFragment", "differentialSync1");
                differentialSync(myDevices.getMac(), 0, 1, 1, false);
            }
        } else {
            if (myDevices != null && myDevices.getMac() != null) {
                // Only VEP devices use the stored sync record's last date when the MAC differs;
                // UK, ZH and other types read the per-MAC last sync time from SpUtil instead.
                boolean check = false;
                if (DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.UK
                        || DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.ZH) {
                    check = false;
                } else {
                    if (DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.VEP) {
                        check = true;
                    } else {
                        check = false;
                    }
                }
                // Same device as the stored record: the gap is measured from that record's last
                // date.
                if (myDevices.getMac().equals(sync.getDeviceMac())) {
                    String lastDate = sync.getLastDate();
                    if (lastDate == null || lastDate.isEmpty()) {
                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync7 watchDay=" + watchDay3);
                        differentialSync(myDevices.getMac(), 0, 1, watchDay3, false);
                    } else {
                        Logger.i(getMyActivity(), "HomeFragment", "last date=" + lastDate + "curDate=" + DateUtil.getTodayDate());
                        long last = DateUtil.getDate(sync.getLastDate().split(" ")[0]);
                        long cur = DateUtil.getDate(DateUtil.getTodayDate());
                        // Whole days between the date part of the last sync and today, truncated;
                        // e.g. a last sync two days and some hours ago gives 2. The split on a
                        // space assumes a "date time" string and keeps only the date.
                        int day3 = (int) ((cur - last) / (3600 * 24 * 1000L));
                        Logger.i(getMyActivity(), "HomeFragment", "day=" + day3);
                        // Once the gap reaches watchDay3 - 1 days, the sync asks for the full
                        // watchDay3 window; with the default 4 that means a gap of 3 or more days
                        // fetches 4 days.
                        if (day3 >= (watchDay3 - 1)) {
                            Logger.d(getMyActivity(), "HomeFragment", "differentialSync2");
                            differentialSync(myDevices.getMac(), 0, 1, watchDay3, false);
                        } else {
                            // A gap of 0 still syncs one day (day3 + 1); every bind-date branch
                            // below makes the same call and differs only in its log tag.
                            if (day3 == 0) {
                                String bindDate = SpUtil.getBindDate(getMyActivity().getApplicationContext());
                                if (bindDate.isEmpty()) {
                                    Logger.d(getMyActivity(), "HomeFragment", "differentialSync3 bindDate=" + bindDate);
                                    differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                                } else {
                                    if (bindDate.equals(today)) {
                                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync4 bindDate=" + bindDate);
                                        differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                                    } else {
                                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync5 bindDate=" + bindDate);
                                        differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                                    }
                                }
                            } else {
                                Logger.d(getMyActivity(), "HomeFragment", "differentialSync6 day=" + day3);
                                // A shorter gap syncs day3 + 1 days so that both the last synced
                                // day and today are covered; e.g. day3 = 2 fetches 3 days.
                                differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                            }
                        }
                    }
                } else {
                    // A different device from the stored record: local data for the covered days
                    // is cleared through deleteData after each sync request, using the current
                    // totals.
                    String lastDate = "";
                    if (check) {
                        lastDate = sync.getLastDate();
                    } else {
                        lastDate = SpUtil.getLastSyncTime(getMyActivity(), myDevices.getMac());
                    }
                    long cur = DateUtil.getDate(DateUtil.getTodayDate());
                    if (TextUtils.isEmpty(lastDate)) {
                        Logger.d(getMyActivity(), "HomeFragment", "differentialSync11 watchDay=" + watchDay3);
                        if (check) {
                            // With no known last date, VEP devices request 1 day while other types
                            // request the full watchDay3 window.
                            differentialSync(myDevices.getMac(), 0, 1, 1, true);
                        } else {
                            differentialSync(myDevices.getMac(), 0, 1, watchDay3, true);
                        }
                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(uk, 1, cur, 1, todayStep, todayDistance, todayCalc);
                    } else {
                        long last = DateUtil.getDate(lastDate.split(" ")[0]);
                        int day3 = (int) ((cur - last) / (3600 * 24 * 1000L));
                        // Same gap rule as for the matching device, but here the cleared range
                        // also follows the window or gap chosen.
                        if (day3 >= (watchDay3 - 1)) {
                            Logger.d(getMyActivity(), "HomeFragment", "differentialSync8 watchDay=" + watchDay3);
                            differentialSync(myDevices.getMac(), 0, 1, watchDay3, false);
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(uk, watchDay3, cur, day3, todayStep, todayDistance, todayCalc);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragment", "differentialSync9 day=" + day3);
                            differentialSync(myDevices.getMac(), 0, 1, day3 + 1, true);
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(uk, day3, cur, day3, todayStep, todayDistance, todayCalc);
                        }
                    }
                }
            }
        }
        Logger.d(getMyActivity(), "HomeFragment", "同步手环数据2");
    }

    private Timer timer;
    private int curStepCount;

    /**
     * Polls every 5 s after a 5 s delay. The timer null check keeps it to one poll at a time, and
     * cancelSyncStep resets it to null so it can restart.
     */
    private void scheduleSyncStepValue() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer cancels itself when the fragment is paused or a pull-to-refresh is
                    // running, so scheduleSyncStepValue must be called again to resume polling.
                    if (paused) {
                        cancelSyncStep();
                        return;
                    }
                    if (srl_home.isRefreshing()) {
                        cancelSyncStep();
                        return;
                    }
                    // Ticks are only counted while the device is confirmed, but the counter is
                    // never reset, so a restarted timer continues the 60-tick cycle; 60 ticks of 5
                    // s is about 5 minutes.
                    curStepCount += 1;
                    if (DeviceDataManager.getInstance().isConfirmed()) {
                        // every 60th tick does a full refresh instead of a step poll
                        if (curStepCount % 60 == 0) {
                            autoRefresh();
                        } else {
                            syncStepValue();
                        }
                    }
                }
            }, 5000, 5000);
        }
    }

    /**
     * Nulling the timer after cancel lets scheduleSyncStepValue create a new one.
     */
    private void cancelSyncStep() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private SportDataDao sdd2;

    private void syncStepValue() {
        DeviceOptManager.getInstance(getMyActivity()).syncTodayStep(new TodayStepListener() {
            @Override
            public void onTodayStep(final SportData sportData) {
                Logger.d(getMyActivity(), "HomeFragment", "onTodayStep--" + sportData.toString() + "\ttodayStep=" + todayStep);
                final int step = sportData.getStep();
                float distance = (float) sportData.getDis();
                float calc = (float) sportData.getKcal();
                // Negative step values are ignored for the upload and UI update, but the fields
                // and the handler message below still receive them.
                if (step >= 0) {//只有当步数不等于空的时候才执行
                    // Upload and UI work only happen when the count changed since the last poll.
                    if (step != todayStep) {

                        DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayData(DateUtil.getTodayDate(), step, distance, calc);
                        //判断显示界面的日期和当前日期是否相等
                        if (hpbs2 != null && vp_step_sleep_total.getCurrentItem() == hpbs2.size() - 1) {
                            HomePagerBean hpb2 = hpbs2.get(hpbs2.size() - 1);
                            if (hpb2 != null && hpb2.getDate().equals(DateUtil.getTodayDate())) {
                                hpb2.setStep(step);
                                if((sdd2 == null)){
                                    sdd2 = new SportDataDao(getMyActivity());
                                }
                                // A calorie value of -1 from the device is replaced by the kcal
                                // count stored in the local step table for that date.
                                if(calc == -1){
                                    calc = ssd.getKcalCount(DateUtil.getDate(hpb2.getDate()));
                                }
                                float sportKcal = sdd2.queryKcalCount2(hpb2.getDate());
                                Logger.d(getMyActivity(),"HomeFragment","syncTodayStep calc="+calc+"\tsportKcal="+sportKcal);
                                // Shown kcal is sport-session kcal plus step kcal, truncated to
                                // int.
                                hpb2.setKcal((int) (sportKcal+calc));
                            }
                        }
                        // The listener may run off the main thread, so the adapter refresh is
                        // posted to the UI thread.
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Both the field named step and todayStep are updated; syncData later passes the
                // today totals to deleteData.
                HomeFragment.this.step = step;
                todayStep = step;
                todayDistance = distance;
                todayCalc = calc;
                Message msg = new Message();
                // Message code 49 carries the new step count to the handler.
                msg.what = 49;
                msg.obj = step;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs only while the device is confirmed. Setup goes in order: sport data, then custom
     * settings, then language, and step polling starts only after all of these are synced.
     */
    private void checkSportModel() {
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceFunction dfd = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (dfd != null) {
                if (dfd.getSportModel() == EFunctionStatus.SUPPORT) {
                    syncSportData();
                } else {

                    if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                        syncCustomSetting();
                    } else {
                        if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                            setLanguage();
                        } else {
                            checkNotify();
                            scheduleSyncStepValue();
                        }
                    }
                }
            } else {

                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
            }
        }
    }

    private ScrollView sv_home;
    private String today;
    private int todayStep;
    private List<HomePagerBean> hpbs2;

    private float todayDistance;
    private float todayCalc;

    private MyViewPager vp_step_sleep_total;
    private HomePagerAdapter adapter;
    private SportStepDao ssd;

    private MyHandler handler;

    private int homeType;
}
