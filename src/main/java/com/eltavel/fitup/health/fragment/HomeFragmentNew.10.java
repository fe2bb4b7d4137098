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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.util.SportUtil;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private ScrollView sv_home;
    private SmartRefreshLayout srl_home;
    private View view_bg;
    private boolean paused;
    private TipDialog2 tipDialog;
    private String currService;
    private String today;
    private List<HomePagerBean> hpbs2;
    private MyViewPager vp_step_sleep_total;
    private HomePagerAdapter adapter;
    private SportStepDao ssd;
    private RelativeLayout rl_tab;
    private DifferentialSyncDao dDao;
    private DifferentialSync sync;
    private MyHandler handler;
    private int todayStep;
    private float todayDistance, todayCalc;
    private SportDataDao sdd2;
    private int step, target;
    private Bitmap bitmap;
    private int homeType;
    private Timer timer;
    private int curStepCount;


    public void showDateDialog() {
        if (hpbs2 != null) {
            int currentItem = vp_step_sleep_total.getCurrentItem();
            // Guards against the pager index running past the page list.
            if (currentItem < hpbs2.size()) {
                showDateDialog2(hpbs2.get(currentItem).getDate(), today);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 shares the pending bitmap, 2 takes and shares a screenshot, and 3 is the
        // storage request. An empty result array counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The bitmap field must be set before request code 1 is issued, or the grant
                    // does nothing.
                    if (bitmap != null) {
                        screenShoot2(bitmap);
                    }
                } else {
                    showPermissionFail();
                }
            } else {
                showPermissionFail();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {
                    showPermissionFail();
                }
            } else {
                showPermissionFail();
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial of request 3 records the current time in seconds.
                    SpUtil.setOldRefFileStorageTime(getMyActivity(), System.currentTimeMillis() / 1000);
                    showPermissionFail();
                }
            } else {
                SpUtil.setOldRefFileStorageTime(getMyActivity(), System.currentTimeMillis() / 1000);
                showPermissionFail();
            }
        }
    }


    @Override
    public void onBlePermissionGranted() {
        super.onBlePermissionGranted();
        // Connection is attempted only after Bluetooth permission has been granted.
        connectDevice();
    }

    private void showPermissionFail() {
        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_get_permission_fail));
    }


    /**
     * Writes the given bitmap as a full-quality PNG into the app's root folder, then opens a share
     * chooser. Any failure to write shows the screenshot-failure toast.
     */
    private void screenShoot2(Bitmap bitmap) {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        boolean isSuccess = false;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file.getPath());
            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not compress succeeded or threw.
            if (fos != null) {
                try {
                    fos.close();
                    Logger.d(getMyActivity(), "HomeFragmentNew", "fos.close");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (isSuccess) {
            Intent intent = new Intent();
            Uri uri;
            // From API 24 a content URI is used, since file URIs cannot be shared with other apps
            // there.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileUtils.getImageContentUri(file, getMyActivity());
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getMyActivity().getResources().getString(R.string.app_share_to)));
        } else {
            ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
        }
    }


    private void showInfoDialog(final String content, final String proStr, final String[] permission, final int requestCode) {
        // The dialog is built once. Later calls only show it again, reusing the first content,
        // button text, permission list and request code.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(getMyActivity());
            tipDialog.setContent(content);
            tipDialog.setOpt(getMyActivity().getResources().getString(R.string.app_spo2_i_get), proStr, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // An empty permission array means the button asks the system to enable
                    // Bluetooth, with request code 1, instead of requesting permissions.
                    if (permission.length > 0) {
                        requestStoragePermission(permission, requestCode);
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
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


    private void requestStoragePermission(String[] permission, int requestCode) {
        requestPermissions(permission, requestCode);
    }


    /**
     * view_bg is shown only while the tab bar's drawing cache is read. The copy via createBitmap
     * keeps the image valid after the cache is disabled.
     */
    public Bitmap screenToolbar() {
        view_bg.setVisibility(View.VISIBLE);
        rl_tab.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_tab.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_tab.setDrawingCacheEnabled(false);
        view_bg.setVisibility(View.INVISIBLE);
        return bitmap;
    }


    private void screenShoot() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "screen util");
        // The daily share counter is incremented and reported only for loginType 1 with a known
        // user.
        if (AppConstants.loginType == 1) {
            UserInfoResultBean uirb = UserManager.getInstance(getMyActivity()).getUirb();
            if (uirb != null && uirb.getUserinfo() != null) {
                int num = SpUtil.getShareNum(getMyActivity(), DateUtil.getTodayDate(), "homeShare");
                num++;
                DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 12, "homeShare", num);
                SpUtil.setShareNum(getMyActivity(), DateUtil.getTodayDate(), "homeShare", num);
            }
        }
        boolean b;
        // The file name is the current millisecond time. Any existing file with that name is
        // deleted before creating a new one.
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            Logger.d(getMyActivity(), "HomeFragmentNew", "picPath=" + file.getPath());
            Bitmap tab = screenToolbar();
            // The tab bar image and the full scroll content are joined into one share image. If
            // either is null, the share fails with a toast.
            Bitmap home = ScreenShootUtil.getScrollViewBitmap(sv_home);
            if (tab != null && home != null) {
                Bitmap screenHome = BitmapUtil.addBitmap(tab, home);
                if (screenHome != null) {
                    // For homeType 1 the image goes through cropBitmap with a 0 dp amount.
                    if (homeType == 1) {
                        screenHome = BitmapUtil.cropBitmap(screenHome, ScreenUtil.dip2px(getMyActivity(), 0.0F));
                    }
                    if (screenHome != null) {
                        b = BitmapUtil.saveBitmap(screenHome, file.getPath());
                        if (b) {
                            Intent intent = new Intent();
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileUtils.getImageContentUri(file, getMyActivity());
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("image/*");
                            startActivity(Intent.createChooser(intent, getMyActivity().getResources().getString(R.string.app_share_to)));
                        } else {
                            ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
                        }
                    } else {
                        ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
                    }
                } else {
                    ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
                }
            } else {
                ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((MainActivityNew) getMyActivity()).showInfoToast(getMyActivity().getResources().getString(R.string.app_screen_fail));
        }
    }


    /**
     * 同步手环数据
     */
    public void syncData() {
        Logger.d(getMyActivity(), "HomeFragmentNew", "同步手环数据1");
        Devices device = MyApplication.getInstance().getMyDevices();

        if (device != null) {
            String name = device.getName();
            if (!TextUtils.isEmpty(name)) {
                if (DeviceDataManager.getInstance().getUkNames().contains(name)) {
                    currService.equals("service is UK");
                }
            }
        }

        int watchDays;
        DeviceFunction fsd = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        // A reported value of 0 is treated as unknown, so the default of 4 days applies.
        if (fsd != null && fsd.getWathcDay() != 0) {
            watchDays = fsd.getWathcDay();
        } else {
            watchDays = 4;
        }
        if (dDao == null) {
            dDao = new DifferentialSyncDao(getMyActivity());
        }
        sync = dDao.query();
        // No differential-sync row exists yet, so only today is requested (one day).
        if (sync == null) {
            //当前还未做过差量同步,只同步当天
            if (device != null && device.getMac() != null) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync1");
                differentialSync(device.getMac(), 0, 1, 1, false);
            }
        } else {
            //同步缓存数据
            if (device != null && device.getMac() != null) {
                boolean branch4 = DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.UK ||
                        DeviceOptManager.getInstance(getMyActivity()).getType() == DeviceType.ZH || DeviceOptManager.getInstance(getMyActivity()).getType() != DeviceType.VEP;
                if (device.getMac().equals(sync.getDeviceMac())) {//当前设备已经同步过
                    //同步从最新同步日期到今天的数据
                    String lastDate = sync.getLastDate();
                    if (lastDate != null && !lastDate.isEmpty()) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "last date=" + lastDate + "curDate=" + DateUtil.getTodayDate());
                        long lastL = DateUtil.getDate(sync.getLastDate().split(" ")[0]);
                        long curL = DateUtil.getDate(DateUtil.getTodayDate());
                        // Whole days between the last sync date and today, taking only the date
                        // part before the first space. For example, a last sync three days ago
                        // gives 3 * 86,400,000 ms / 86,400,000 = 3.
                        int day = (int) ((curL - lastL) / (1000 * 60 * 60 * 24));
                        Logger.i(getMyActivity(), "HomeFragmentNew", "day=" + day);
                        // Once the gap reaches watchDays - 1 days, the full watch range is
                        // requested instead of only the missing days. With watchDays 4, a gap of 3
                        // or more asks for 4 days.
                        if (day >= watchDays - 1) {
                            //同步watchDays天数
                            Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync2");
                            differentialSync(device.getMac(), 0, 1, watchDays, false);
                        } else {
                            if (day == 0) {
                                String bindD = SpUtil.getBindDate(getMyActivity().getApplicationContext());
                                if (bindD.isEmpty()) {
                                    Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync3 bindDate=" + bindD);
                                    // With day 0 only today is requested (day + 1 = 1), and the
                                    // final true flag is passed.
                                    differentialSync(device.getMac(), 0, 1, day + 1, true);
                                } else {
                                    if (bindD.equals(today)) {
                                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync4 bindDate=" + bindD);
                                        differentialSync(device.getMac(), 0, 1, day + 1, true);
                                    } else {
                                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync5 bindDate=" + bindD);
                                        differentialSync(device.getMac(), 0, 1, day + 1, true);
                                    }
                                }
                            } else {
                                Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync6 day=" + day);
                                differentialSync(device.getMac(), 0, 1, day + 1, true);
                            }
                        }
                    } else {
                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync7 watchDay=" + watchDays);
                        differentialSync(device.getMac(), 0, 1, watchDays, false);
                    }
                } else {
                    //当前设备还未同步过
                    String lastT;
                    // When branch4 is false, the shared sync row's last date is used. Otherwise
                    // the per-MAC last sync time kept in SpUtil is used.
                    if (!branch4) {
                        lastT = sync.getLastDate();
                    } else {
                        lastT = SpUtil.getLastSyncTime(getMyActivity(), device.getMac());
                    }
                    long curLast = DateUtil.getDate(DateUtil.getTodayDate());
                    if (!TextUtils.isEmpty(lastT)) {
                        long lastL = DateUtil.getDate(lastT.split(" ")[0]);
                        // Same whole-day gap as above, but measured from the last sync time chosen
                        // for a device other than the one recorded in the sync row.
                        int day = (int) ((curLast - lastL) / (1000 * 60 * 60 * 24));
                        if (day >= watchDays - 1) {
                            //同步watchDays天数
                            Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync8 watchDay=" + watchDays);
                            differentialSync(device.getMac(), 0, 1, watchDays, false);
                        } else {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync9 day=" + day);
                            differentialSync(device.getMac(), 0, 1, day + 1, true);
                        }
                    } else {
                        Logger.d(getMyActivity(), "HomeFragmentNew", "differentialSync11 watchDay=" + watchDays);
                        // With no known last sync time, a device for which branch4 is false gets
                        // only today, while the others get the full watch range.
                        if (!branch4) {
                            differentialSync(device.getMac(), 0, 1, 1, true);
                        } else {
                            differentialSync(device.getMac(), 0, 1, watchDays, true);
                        }
                    }

                }
            }
        }

        Logger.d(getMyActivity(), "HomeFragmentNew", "同步手环数据2");
    }


    private void scheduleSyncStepValue() {
        // Only one timer may run. A second call while one exists returns without scheduling.
        if (timer == null) {
            timer = new Timer();
        } else {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer stops itself when the fragment is paused or a pull-to-refresh is
                // running. scheduleSyncStepValue must then be called again to resume.
                if (paused) {
                    cancelSyncStep();
                } else {
                    if (srl_home.isRefreshing()) {
                        cancelSyncStep();
                    } else {
                        curStepCount = curStepCount + 1;
                        if (DeviceDataManager.getInstance().isConfirmed()) {
                            // every 60th tick does a full refresh instead of a step sync
                            if (curStepCount % 60 == 0) {
                                Logger.d(getMyActivity(), "HomeFragmentNew", "定时刷新开始");
                                autoRefresh();
                            } else {
                                syncStepValue();
                            }
                        }
                    }
                }
            }
        }, 5 * 1000, 5 * 1000);
    }


    /**
     * Nulling the field is what lets scheduleSyncStepValue create a new timer later.
     */
    private void cancelSyncStep() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private void syncStepValue() {
        DeviceOptManager.getInstance(getMyActivity()).syncTodayStep(new TodayStepListener() {
            @Override
            public void onTodayStep(SportData sportData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "onTodayStep--" + sportData.toString() + "\ttodayStep=" + todayStep);
                int step = sportData.getStep();
                float distance = (float) sportData.getDis();
                float calc = (float) sportData.getKcal();
                // A negative step is ignored here, and an unchanged step skips the upload and
                // adapter refresh.
                if (step >= 0 && step != todayStep) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayData(DateUtil.getTodayDate(), step, distance, calc);
                    if (hpbs2 != null) {
                        //更新今天的步数和卡路里
                        if (vp_step_sleep_total.getCurrentItem() == hpbs2.size() - 1) {
                            HomePagerBean homePagerBean = hpbs2.get(hpbs2.size() - 1);
                            if (homePagerBean != null && homePagerBean.getDate().equals(DateUtil.getTodayDate())) {
                                homePagerBean.setStep(step);
                                if (sdd2 == null) {
                                    sdd2 = new SportDataDao(getMyActivity());
                                }
                                // A calorie value of -1 from the device means none was reported,
                                // so the stored step kcal for that date is used instead.
                                if (calc == -1) {
                                    calc = ssd.getKcalCount(DateUtil.getDate(homePagerBean.getDate()));
                                }
                                float sportKcal = sdd2.queryKcalCount2(homePagerBean.getDate());
                                Logger.d(getMyActivity(), "HomeFragmentNew", "syncTodayStep calc=" + calc + "\tsportKcal=" + sportKcal);
                                // Shown kcal is the sum of sport-session kcal and step kcal,
                                // truncated to int.
                                homePagerBean.setKcal((int) (sportKcal + calc));
                            }
                        }

                    }
                    // onTodayStep may arrive off the UI thread, so adapter changes are posted to
                    // it.
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter1");
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                // A device step of 0 falls back to the locally stored totals for today. Missing
                // calories and distance are derived from the step sum with a fixed 170 input to
                // SportUtil.
                if (step == 0) {
                    if (ssd == null) {
                        ssd = new SportStepDao(getMyActivity());
                    }
                    StepCountBean bean = ssd.getStepCountByDate(DateUtil.getDate(today), target);
                    int stepSum = bean.getStepSum();
                    // Derived values are used only when the stored sum is exactly 0. Non-zero
                    // stored values are kept.
                    if (bean.getCalcSum() == 0) {
                        bean.setCalcSum((float) SportUtil.getKcal0(stepSum, Double.parseDouble("170"), true));
                    }

                    if (bean.getDistanceSum() == 0) {
                        bean.setDistanceSum((float) SportUtil.getDistance1(stepSum, Double.parseDouble("170")));
                    }
                    HomeFragmentNew.this.step = stepSum;
                    todayStep = stepSum;
                    todayDistance = bean.getDistanceSum();
                    todayCalc = bean.getCalcSum();

                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter12");
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    HomeFragmentNew.this.step = step;
                    HomeFragmentNew.this.todayStep = step;
                    HomeFragmentNew.this.todayDistance = distance;
                    HomeFragmentNew.this.todayCalc = calc;
                }
                // The handler always gets message 49 carrying the device's step value, including 0
                // and negative values.
                Message msg = new Message();
                msg.what = 49;
                msg.obj = step;
                handler.sendMessage(msg);
            }
        });
    }

}
