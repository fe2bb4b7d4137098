/*
 * Shows one day's health records as swipeable pages, one per metric, under a top indicator with
 * header action buttons. Launch extras set the date, the starting page and which optional pages
 * exist. A posted handler message then builds the page list, and later lookups go through the
 * shared index and fragments fields, which the page listener keeps in step. The first header
 * button either opens a measurement screen after checking the connected device's reported
 * functions, battery and sync state, or acts on the page itself. The share button counts shares
 * per day and asks the current page for a screenshot, and a message delayed by 500 ms blurs the
 * header background.
 */
package com.eltavel.fitup.health.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.health.fragment.BloodSugarFragment;
import com.eltavel.fitup.health.fragment.BpFragment;
import com.eltavel.fitup.health.fragment.EcgFragment;
import com.eltavel.fitup.health.fragment.HrvFragment;
import com.eltavel.fitup.health.fragment.RateFragment;
import com.eltavel.fitup.health.fragment.SleepFragment;
import com.eltavel.fitup.health.fragment.Spo2Fragment;
import com.eltavel.fitup.health.fragment.Spo2Fragment2;
import com.eltavel.fitup.health.fragment.StepFragment;
import com.eltavel.fitup.health.fragment.TempFragment;
import com.eltavel.fitup.health.fragment.WeightFragment;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.TabViewPager;
import com.eltavel.fitup.widget.TopIndicator2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the page list and routes header clicks to the page on screen. The per-page fields such as
 * step and sleep are set only by initData and stay null for pages that were not added.
 */
public class HealthDataInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to Logger in checkBp.
     */
    private String tag = HealthDataInfoActivity.class.getSimpleName();

    /**
     * Date string from the launch intent. It goes to every page that gets arguments, and is
     * shifted for the sleep page when precision is false.
     */
    private String date;
    private TopIndicator2 ti_health_info;
    private TabViewPager vp_info;
    private StepFragment step;
    private SleepFragment sleep;
    private RateFragment rate;
    private BpFragment bp;
    private HrvFragment hrv;
    private Spo2Fragment spo2;
    private Spo2Fragment2 spo22;
    private EcgFragment ecg;
    private TempFragment temp;
    private BloodSugarFragment glu;
    private WeightFragment weight;
    /**
     * The has-data flags, like a non-empty lastHrvDataType, add the matching page even when the
     * matching support flag is false. initData and the indicator setup both OR the two together.
     */
    private boolean hasEcgData;
    private boolean hasTempData;
    /**
     * Pages in display order, built once in initData; index is a position in this list for
     * checkOpt, onClick and share. It is null until message 2 runs, which is why every reader
     * checks it first.
     */
    private List<Fragment> fragments;
    private boolean hasSpo2Data;
    private String lastHrvDataType;
    /**
     * Today's totals handed to the step page; they are -1 when the launch intent left them out.
     */
    private int todayStep;
    private float todayDistance;
    private float todayCalc;
    /**
     * When true, the sleep page uses the given date as is; otherwise it gets the date shifted by
     * -1 through DateUtil.getDateByDate.
     */
    private boolean precision = false;
    private boolean hasBpData;
    /**
     * Position of the page to show. It starts from the launch extra (default 0) and is updated on
     * every page selection. It counts pages in the built list, so one number can mean different
     * metrics: with BP and HRV pages absent and SpO2 present, 3 is the SpO2 page.
     */
    private int index;

    /**
     * Header area whose own rendering is blurred and set back as its background by blur().
     */
    private RelativeLayout rl_opt;
    private RadioButton rb_back;
    private ImageButton ib_share;
    /**
     * Row holding ib_opt1 and ib_opt2; showOpt and hideOpt toggle it.
     */
    private RelativeLayout rl_opt2;
    private ImageButton ib_opt1;
    private ImageButton ib_opt2;

    /**
     * Device capability flags from the launcher. supportRtkSpo2 only picks between the two SpO2
     * page types and never adds a page on its own, and supportGLU alone decides the blood sugar
     * page.
     */
    private boolean supportBp;
    private boolean supportHrv;
    private boolean supportEcg;
    private boolean supportSpo2;
    private boolean supportRtkSpo2;
    private boolean supportTemp;
    private boolean supportGLU;

    /**
     * Created in getData, which has to run before onCreate posts messages 1 and 2 to it.
     */
    private Handler handler;
    private RelativeLayout rl_health_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. getData creates the handler before anything posts to it, and
        // initView looks up the views that initData and addListener use.
        // Saved state is not passed on, so old page fragments are never restored; initData
        // always builds the pages and the step, sleep and other fields point to them.
        super.onCreate(null);
        setContentView(R.layout.activity_health_data_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        this.showProgress("");
        getData();
        initView();
        // initData is posted rather than called, so the pages are built on a later loop pass after
        // onCreate returns.
        handler.sendEmptyMessage(2);//初始化页面
        addListener();
        // Delayed so the header has been laid out and drawn first. An undrawn view can return a
        // null drawing cache, and blur simply skips that case.
        handler.sendEmptyMessageDelayed(1, 500);//截取屏幕
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Removing the fragment state key keeps saved page fragments out of the bundle, matching
     * onCreate's null state. Pages are therefore only ever created by initData, and the per-page
     * fields never point at stale instances.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (outState != null) {
            outState.remove("android:support:fragments"); // 清理防止重新加载
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Copies launch extras into fields. Missing extras fall back to the defaults given here: -1
     * for today's totals, 0 for index, false for flags. A null intent leaves Java defaults, so
     * only the step, sleep, heart rate and weight pages appear. In both cases the handler is
     * created, because onCreate posts to it next.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            date = intent.getStringExtra("date");
            index = intent.getIntExtra("index", 0);
            todayStep = intent.getIntExtra("todayStep", -1);
            todayDistance = intent.getFloatExtra("todayDistance", -1);
            todayCalc = intent.getFloatExtra("todayCalc", -1);
            precision = intent.getBooleanExtra("precision", false);
            supportBp = intent.getBooleanExtra("supportBp", false);
            supportHrv = intent.getBooleanExtra("supportHrv", false);
            supportSpo2 = intent.getBooleanExtra("supportSpo2", false);
            supportEcg = intent.getBooleanExtra("supportEcg", false);
            supportTemp = intent.getBooleanExtra("supportTemp", false);
            supportRtkSpo2 = intent.getBooleanExtra("supportRtkSpo2", false);
            supportGLU = intent.getBooleanExtra("supportGLU", false);
            hasBpData = intent.getBooleanExtra("hasBpData", false);
            hasSpo2Data = intent.getBooleanExtra("hasSpo2Data", false);
            // Only checked for emptiness; any non-empty value adds the HRV page.
            lastHrvDataType = intent.getStringExtra("lastHrvDataType");
            hasEcgData = intent.getBooleanExtra("hasEcgData", false);
            hasTempData = intent.getBooleanExtra("hasTempData", false);
        }
        handler = new MyHandler(this);
    }

    /**
     * Holds the activity weakly, so queued messages such as the delayed blur don't keep a finished
     * activity reachable through the handler.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HealthDataInfoActivity> reference;

        public MyHandler(HealthDataInfoActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HealthDataInfoActivity activity = reference.get();
            // what 1 runs blur and what 2 builds the pages; any other value is ignored.
            if (msg.what == 1) {
                activity.blur();
            } else if (msg.what == 2) {
                activity.initData();
            }
        }
    }

    private void initView() {
        ti_health_info = findViewById(R.id.ti_health_info);
        vp_info = findViewById(R.id.vp_data_info);
        rl_opt = findViewById(R.id.rl_opt);
        rb_back = findViewById(R.id.rb_back);
        ib_share = findViewById(R.id.ib_share);
        rl_opt2 = findViewById(R.id.rl_opt2);
        ib_opt1 = findViewById(R.id.ib_opt1);
        ib_opt2 = findViewById(R.id.ib_opt2);
        rl_health_head = findViewById(R.id.rl_health_head);
    }

    /**
     * Public so other components can show the option row. hideOpt uses INVISIBLE, so the row keeps
     * its layout space.
     */
    public void showOpt() {
        rl_opt2.setVisibility(View.VISIBLE);
    }

    public void hideOpt() {
        rl_opt2.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds pages in a fixed order: step, sleep, heart rate, then the optional BP, HRV, SpO2,
     * ECG, temperature and blood sugar pages, and weight last. Sleep gets its own arguments and
     * weight gets none.
     */
    private void initData() {
        fragments = new ArrayList<>();
        step = new StepFragment();
        // This one Bundle instance is shared by step, heart rate and every optional page. They all
        // receive the step totals too, and a change to it made through one page is seen by the
        // others.
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("todayStep", todayStep);
        bundle.putFloat("todayDistance", todayDistance);
        bundle.putFloat("todayCalc", todayCalc);
        step.setArguments(bundle);
        fragments.add(step);

        Bundle bundle1 = new Bundle();
        // For example, with precision false the sleep page receives DateUtil.getDateByDate(date,
        // -1) instead of date itself, along with the flag.
        if (precision) {
            bundle1.putString("date", date);
        } else {
            bundle1.putString("date", DateUtil.getDateByDate(date, -1));
        }
        bundle1.putBoolean("precision", precision);
        sleep = new SleepFragment();
        sleep.setArguments(bundle1);
        fragments.add(sleep);

        rate = new RateFragment();
        rate.setArguments(bundle);
        fragments.add(rate);

        if (supportBp || hasBpData) {
            bp = new BpFragment();
            bp.setArguments(bundle);
            fragments.add(bp);
        }
        if (supportHrv || !TextUtils.isEmpty(lastHrvDataType)) {
            hrv = new HrvFragment();
            hrv.setArguments(bundle);
            fragments.add(hrv);
        }
        if (supportSpo2 || hasSpo2Data) {
            // At most one SpO2 page is added: Spo2Fragment2 when supportRtkSpo2 is set, else
            // Spo2Fragment. The other field stays null, which dearSpo2 relies on before calling
            // spo2.checkOpt().
            if (supportRtkSpo2) {
                spo22 = new Spo2Fragment2();
                spo22.setArguments(bundle);
                fragments.add(spo22);
            } else {
                spo2 = new Spo2Fragment();
                spo2.setArguments(bundle);
                fragments.add(spo2);
            }
        }
        if (supportEcg || hasEcgData) {
            ecg = new EcgFragment();
            ecg.setArguments(bundle);
            fragments.add(ecg);
        }
        if (supportTemp || hasTempData) {
            temp = new TempFragment();
            temp.setArguments(bundle);
            fragments.add(temp);
        }
        if (supportGLU) {
            glu = new BloodSugarFragment();
            glu.setArguments(bundle);
            fragments.add(glu);
        }

        weight = new WeightFragment();
        fragments.add(weight);

        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments);
        vp_info.setAdapter(tabAdapter);
        // A limit equal to the page count keeps every created page alive when it is swiped away,
        // so the fragment fields stay usable for share and the option actions.
        vp_info.setOffscreenPageLimit(fragments.size());
        // Shows the requested page first; checkOpt then sets the header buttons for that same
        // position.
        vp_info.setCurrentItem(index);

        // The indicator gets the same conditions used above to add the optional pages, so its tabs
        // line up with fragment positions. Changing one condition without the other shifts every
        // later tab.
        ti_health_info.setPager(vp_info, supportBp || hasBpData, supportHrv || !TextUtils.isEmpty(lastHrvDataType), supportSpo2 || hasSpo2Data, supportEcg || hasEcgData, supportTemp || hasTempData, supportGLU);
        checkOpt(index);
    }

    /**
     * Picks header buttons from the class of the page at index, so the icon follows the page type
     * rather than a fixed position. Sleep and HRV hide both buttons, and an out-of-range index
     * changes no button. The head row is made visible in every case.
     */
    private void checkOpt(int index) {
        if (fragments != null && index < fragments.size()) {
            Fragment fragment = fragments.get(index);
            if (fragment != null) {
                if (fragment instanceof StepFragment) {
                    showStep();
                } else if (fragment instanceof SleepFragment) {
                    showSleep();
                } else if (fragment instanceof RateFragment) {
                    showHr();
                } else if (fragment instanceof BpFragment) {
                    showBp();
                } else if (fragment instanceof HrvFragment) {
                    showSleep();
                } else if (fragment instanceof Spo2Fragment || fragment instanceof Spo2Fragment2) {
                    dearSpo2();
                } else if (fragment instanceof EcgFragment) {
                    showEcg();
                } else if (fragment instanceof TempFragment) {
                    showTemp();
                } else if (fragment instanceof BloodSugarFragment) {
                    showGLU();
                } else if (fragment instanceof WeightFragment) {
                    showWeight();
                }
            }
        }
        rl_health_head.setVisibility(View.VISIBLE);
    }

    /**
     * Each single-action page shows only ib_opt1 with its own skin icon and hides ib_opt2, so a
     * second button left over from the SpO2 page disappears on swipe.
     */
    private void showWeight() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_weight_add);
    }

    private void showTemp() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_temputure);
    }

    private void showBp() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_bp2);
    }

    private void showHr() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_hr2);
    }

    private void showGLU() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_glu);
    }

    /**
     * Step uses the same pattern; its button leads to checkStep rather than a device measurement.
     */
    private void showStep() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_run2);
    }

    /**
     * The second button appears only when the device reports breath support; a missing function
     * record falls back to the single SpO2 icon. Only Spo2Fragment gets checkOpt: on the
     * Spo2Fragment2 page the spo2 field is null and the call is skipped.
     */
    private void dearSpo2() {
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function != null) {
            if (function.getBeathFunction() == EFunctionStatus.SUPPORT) {
                ib_opt1.setVisibility(View.VISIBLE);
                ib_opt2.setVisibility(View.VISIBLE);
                SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_bloodoxygen2);
                SkinManager.get().setImageDrawable(ib_opt2, R.drawable.icon_respiratoryrate2);
            } else {
                ib_opt1.setVisibility(View.VISIBLE);
                ib_opt2.setVisibility(View.INVISIBLE);
                SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_bloodoxygen2);
            }
        } else {
            ib_opt1.setVisibility(View.VISIBLE);
            ib_opt2.setVisibility(View.INVISIBLE);
            SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_bloodoxygen2);
        }
        if (spo2 != null) {
            spo2.checkOpt();
        }
    }

    /**
     * The page listener is set on the indicator, not on the pager directly.
     */
    private void addListener() {
        ti_health_info.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // index is stored before checkOpt, so clicks and share right after a swipe act on
                // the new page.
                index = position;
                checkOpt(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rb_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_opt1.setOnClickListener(this);
        ib_opt2.setOnClickListener(this);
    }

    private void showEcg() {
        ib_opt1.setVisibility(View.VISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
        SkinManager.get().setImageDrawable(ib_opt1, R.drawable.icon_ecg2);
    }

    private void showSleep() {
        ib_opt1.setVisibility(View.INVISIBLE);
        ib_opt2.setVisibility(View.INVISIBLE);
    }

    private void blur() {
        try {
            // The drawing cache gives a bitmap of rl_opt as it is currently drawn.
            rl_opt.setDrawingCacheEnabled(true);
            Bitmap bitmap = rl_opt.getDrawingCache();
            // Copied before caching is turned off, because disabling the cache drops the view's
            // cache bitmap.
            if (bitmap != null) bitmap = Bitmap.createBitmap(bitmap);
            rl_opt.setDrawingCacheEnabled(false);
            if (bitmap != null) {
                // Blurred with radius 25 through BitmapUtil; a null result leaves the background
                // unchanged.
                Bitmap bitmap1 = BitmapUtil.blurBitmap(HealthDataInfoActivity.this, bitmap, 25f);
                if (bitmap1 != null) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap1);
                    rl_opt.setBackgroundDrawable(drawable);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, leaving the unblurred header.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches requestStoragePermission. Only the first result, for
        // WRITE_EXTERNAL_STORAGE, decides; an empty result array, as when the request is
        // interrupted, counts as refused.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * Asks for both storage permissions under request code 2; sharing resumes in
     * onRequestPermissionsResult once granted.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    @Override
    public void onClick(View v) {
        // Device and function record are read once per click and handed to the check methods.
        // Either may be null, and each check shows a toast for that case instead of acting.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        switch (v.getId()) {
            case R.id.rb_back:
                // For login type 1, an exit event is recorded with the current user's info before
                // the screen closes.
                if (AppConstants.loginType == 1) {
                    DataCollectionUtils.setDataCollection(this, UserManager.getInstance(this).getUirb().getUserinfo(), 0, "Exit_Health", 0);
                }
                finish();
                break;
            case R.id.ib_share:
                // From API 30, sharing skips the storage permission check. Below that, a missing
                // permission triggers a request, and share then runs only from the permission
                // callback.
                if (Build.VERSION.SDK_INT >= 30) {
                    share();
                } else {
                    if (PermissionUtils.isStorageEnabled2(this)) {
                        share();
                    } else {
                        requestStoragePermission();
                    }
                }
                break;
            case R.id.ib_opt1:
                // Dispatches on the current page's class. Sleep and HRV pages do nothing, matching
                // checkOpt hiding the button there.
                if (fragments != null && index < fragments.size()) {
                    Fragment fragment = fragments.get(index);
                    if (fragment != null) {
                        if (fragment instanceof StepFragment) {
                            checkStep();
                        } else if (fragment instanceof SleepFragment) {

                        } else if (fragment instanceof RateFragment) {
                            checkRate(devices, function);
                        } else if (fragment instanceof BpFragment) {
                            checkBp(devices, function);
                        } else if (fragment instanceof HrvFragment) {

                        } else if (fragment instanceof Spo2Fragment || fragment instanceof Spo2Fragment2) {
                            checkSpo2(devices, function);
                        } else if (fragment instanceof EcgFragment) {
                            checkEcg(devices, function);
                        } else if (fragment instanceof TempFragment) {
                            checkTemp(devices, function);
                        } else if (fragment instanceof BloodSugarFragment) {
                            checkGLU(devices, function);
                        } else if (fragment instanceof WeightFragment) {
                            checkWeight();
                        }
                    }
                }
                break;
            case R.id.ib_opt2:
                // This button is only made visible by dearSpo2 on the SpO2 page. The click needs a
                // connected device whose function record reports SpO2H support, then opens the
                // breathing test.
                if (devices != null && devices.isConnect()) {
                    if (function != null) {
                        if (function.getSpo2H() == EFunctionStatus.SUPPORT) {
                            toBreath();
                        } else {
                            showInfoToast(getString(R.string.app_not_support));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_not_support));
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    /**
     * Acts on the page at index only. For login type 1 with a loaded user bean, each page bumps
     * its own per-day counter before the screenshot. Example: if SpUtil holds 2 for today's
     * "stepShare", 3 is reported through DataCollectionUtils with event 12 and stored back. Other
     * users only get the screenshot.
     */
    private void share() {
        if (fragments != null && index < fragments.size()) {
            Fragment fragment = fragments.get(index);
            if (fragment != null) {
                UserInfoResultBean bean = null;
                // Stays empty unless login type is 1, and is only used in that case.
                String today = "";
                if (AppConstants.loginType == 1) {
                    bean = UserManager.getInstance(this).getUirb();
                    today = DateUtil.getTodayDate();
                }
                if (fragment instanceof StepFragment) {
                    //计步
                    if (AppConstants.loginType == 1 && bean != null) {
                        // Counter key combines today's date and the page name, so each new date
                        // keeps a separate count.
                        int stepShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "stepShare");
                        ++stepShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "stepShare", stepShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "stepShare", stepShare);
                    }
                    step.screenShoot();
                } else if (fragment instanceof SleepFragment) {
                    //睡眠
                    if (AppConstants.loginType == 1 && bean != null) {
                        int sleepShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "sleepShare");
                        ++sleepShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "sleepShare", sleepShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "sleepShare", sleepShare);
                    }
                    sleep.screenShoot();
                } else if (fragment instanceof RateFragment) {
                    //心率
                    if (AppConstants.loginType == 1 && bean != null) {
                        int rateShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "rateShare");
                        ++rateShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "rateShare", rateShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "rateShare", rateShare);
                    }
                    rate.screenShoot();
                } else if (fragment instanceof BpFragment) {
                    //血压
                    if (AppConstants.loginType == 1 && bean != null) {
                        int bloodPressureShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "bpShare");
                        ++bloodPressureShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "bpShare", bloodPressureShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "bpShare", bloodPressureShare);
                    }
                    bp.screenShoot();
                } else if (fragment instanceof HrvFragment) {
                    //HRV
                    if (AppConstants.loginType == 1 && bean != null) {
                        int hrvShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "hrvShare");
                        ++hrvShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "hrvShare", hrvShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "hrvShare", hrvShare);
                    }
                    hrv.screenShoot();
                } else if (fragment instanceof Spo2Fragment) {
                    //血氧
                    if (AppConstants.loginType == 1 && bean != null) {
                        int spo2Share = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "spo2Share");
                        ++spo2Share;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "spo2Share", spo2Share);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "spo2Share", spo2Share);
                    }
                    spo2.screenShoot();
                } else if (fragment instanceof Spo2Fragment2) {

                } else if (fragment instanceof EcgFragment) {
                    //心电
                    if (AppConstants.loginType == 1 && bean != null) {
                        int ecgShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "ecgShare");
                        ++ecgShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "ecgShare", ecgShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "ecgShare", ecgShare);
                    }
                    ecg.screenShoot();
                } else if (fragment instanceof TempFragment) {
                    //体温
                    if (AppConstants.loginType == 1 && bean != null) {
                        int temperatureShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "tempShare");
                        ++temperatureShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "tempShare", temperatureShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "tempShare", temperatureShare);
                    }
                    temp.screenShoot();
                } else if (fragment instanceof BloodSugarFragment) {
                    // Blood sugar takes the screenshot without touching any share counter.
                    glu.screenShoot();
                } else if (fragment instanceof WeightFragment) {
                    //体重
                    if (AppConstants.loginType == 1 && bean != null) {
                        int weightShare = SpUtil.getShareNum(HealthDataInfoActivity.this, today, "weightShare");
                        ++weightShare;
                        DataCollectionUtils.setDataCollection(this, bean.getUserinfo(), 12, "weightShare", weightShare);
                        SpUtil.setShareNum(HealthDataInfoActivity.this, today, "weightShare", weightShare);
                    }
                    weight.screenShoot();
                }
            }
        }
    }

    /**
     * Opens the weight page's dialog prefilled with its current mWeight. weight is always created
     * in initData, and onClick's fragments check means the pages already exist here.
     */
    private void checkWeight() {
        weight.showWeightDialog(weight.mWeight);
    }

    /**
     * Goes back to MainActivityNew with fixed extras index 0, position 1 and showScan 0, instead
     * of starting a measurement.
     */
    private void checkStep() {
        Intent intent = new Intent();
        intent.setClass(HealthDataInfoActivity.this, MainActivityNew.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 1);
        intent.putExtra("showScan", 0);
        startActivity(intent);
    }

    /**
     * Gates run in order: connected device, non-null function record, temperature support, then,
     * for devices whose number is in getUkNums, not low power and battery status other than 1.
     * Only after all of them does toTemp run, and each failed gate shows its own toast.
     */
    private void checkTemp(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                if (function.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    boolean isUk = false;
                    if (pwdInfo != null) {
                        int deviceNumber = pwdInfo.getDeviceNumber();
                        // This local index shadows the page index field; only found versus -1
                        // matters.
                        int index = DeviceDataManager.getInstance().getUkNums().indexOf(deviceNumber);
                        if (index != -1) {
                            isUk = true;
                        }
                    }
                    if (isUk) {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showInfoToast(getString(R.string.app_uk_low_power_des));
                        } else {
                            // Reached only when isUk is true, which required pwdInfo to be
                            // non-null.
                            if (pwdInfo.getBatteryStatus() == 1) {
                                showInfoToast(getString(R.string.app_charging_hint));
                            } else {
                                toTemp();
                            }
                        }
                    } else {
                        toTemp();
                    }
                } else {
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Needs only a connection and ECG support; no low-power, charging or sync checks apply here.
     */
    private void checkEcg(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                if (function.getEcgDetect() == EFunctionStatus.SUPPORT) {
                    Intent intent = new Intent();
                    intent.setClass(HealthDataInfoActivity.this, EcgTestActivity.class);
                    startActivity(intent);
                } else {
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Support for either the classic BP test or RTK BP3 opens BpTestActivity. When only the RTK BP
     * setting is supported, the user is told to turn on BP measurement instead; with none of them,
     * not supported.
     */
    private void checkBp(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                Logger.d(HealthDataInfoActivity.this, tag, "function---" + function.toString());
                // bpTest2 reads the RTK BP setting status and is used only for the hint below.
                EFunctionStatus bptest = function.getBpTest();
                EFunctionStatus bpTest2 = function.getRtkBpSetting();
                EFunctionStatus rtkBp = function.getRtkBp3();
                if (bptest == EFunctionStatus.SUPPORT || rtkBp == EFunctionStatus.SUPPORT) {
                    Intent intent = new Intent();
                    intent.setClass(HealthDataInfoActivity.this, BpTestActivity.class);
                    startActivity(intent);
                } else {
                    if (bpTest2 == EFunctionStatus.SUPPORT) {
                        showInfoToast(getString(R.string.app_open_bp_measure));
                    } else {
                        showInfoToast(getString(R.string.app_not_support));
                    }
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * For devices in the getUkNums list, the heart rate test is blocked while isSyncData is true;
     * there is no battery check here. Other devices go straight to RateTestActivity.
     */
    private void checkRate(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                if (function.getHeartDetect() == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    boolean isUk = false;
                    if (pwdInfo != null) {
                        int deviceNumber = pwdInfo.getDeviceNumber();
                        int index = DeviceDataManager.getInstance().getUkNums().indexOf(deviceNumber);
                        if (index != -1) {
                            isUk = true;
                        }
                    }

                    if (isUk) {
                        boolean isSyncData = DeviceDataManager.getInstance().isSyncData();
                        if (!isSyncData) {
                            Intent intent = new Intent();
                            intent.setClass(HealthDataInfoActivity.this, RateTestActivity.class);
                            startActivity(intent);
                        } else {
                            showInfoToast(getString(R.string.app_is_sync));
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(HealthDataInfoActivity.this, RateTestActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Listed devices must pass three checks in this order before GluTestActivity opens: not low
     * power, battery status not 1, not syncing. Each check that fails shows its own toast.
     */
    private void checkGLU(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                if (function.getGlu() == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    boolean isUk = false;
                    if (pwdInfo != null) {
                        int deviceNumber = pwdInfo.getDeviceNumber();
                        int index = DeviceDataManager.getInstance().getUkNums().indexOf(deviceNumber);
                        if (index != -1) {
                            isUk = true;
                        }
                    }

                    if (isUk) {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showInfoToast(getString(R.string.app_uk_low_power_des));
                        } else {
                            if (pwdInfo.getBatteryStatus() == 1) {
                                showInfoToast(getString(R.string.app_charging_hint));
                            } else {
                                boolean isSyncData = DeviceDataManager.getInstance().isSyncData();
                                if (!isSyncData) {
                                    Intent intent = new Intent();
                                    intent.setClass(HealthDataInfoActivity.this, GluTestActivity.class);
                                    startActivity(intent);
                                } else {
                                    showInfoToast(getString(R.string.app_is_sync));
                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(HealthDataInfoActivity.this, GluTestActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showInfoToast(getString(R.string.app_not_support));
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Decides from cached switch packets and the device list whether the temperature test may
     * open. Devices not in the list open it at once. Listed devices with known switches open it
     * only when the temperature switch is on. With no packets at all, local flags are checked and
     * then the device itself is asked.
     */
    private void toTemp() {
        List<ApplicationLayerSyncSwitchItemPacket> packets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
        boolean unKnown = false;
        boolean open = false;
        // An empty list means the switch state is unknown. A non-empty list with no type 5 packet
        // leaves open false, so a listed device is told to turn temperature measurement on.
        // Example: type 5 packets with values 1 then 0 give open false.
        if (packets.size() > 0) {
            // the last temperature switch packet decides
            for (int i = 0; i < packets.size(); i++) {
                ApplicationLayerSyncSwitchItemPacket packet = packets.get(i);
                if (packet.getSwitchType() == 5) {
                    int switchValue = packet.getSwitchValue();
                    open = switchValue == 1;
                }
            }
        } else {
            unKnown = true;
        }

        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        boolean isUk = false;
        if (pwdInfo != null) {
            int deviceNumber = pwdInfo.getDeviceNumber();
            int index = DeviceDataManager.getInstance().getUkNums().indexOf(deviceNumber);
            if (index != -1) {
                isUk = true;
            }
        }

        if (isUk) {
            if (unKnown) {
                // Both stored flags must be true. tempTest1 is checked first and asks the user to
                // enable temperature measurement; flag false then reports that temperature can't
                // be measured.
                boolean flag = SpUtil.getHrRetaTest2(HealthDataInfoActivity.this);
                boolean tempTest1 = SpUtil.getTempTest1(HealthDataInfoActivity.this);
                if (!tempTest1) {
                    showInfoToast(getString(R.string.app_open_temp_measure));
                    return;
                }
                if (!flag) {
                    showInfoToast(getString(R.string.app_cant_measure_temperature));
                    return;
                }
                // The device's answer comes back through this listener. Only status 3 opens the
                // test, statuses 2 and 4 show toasts, and any other status and onSuccess do
                // nothing.
                DeviceOptManager.getInstance(this).checkTemperatureStatus(new CheckTemperatureListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {
                        // A failed status query shows the app_delete_fail string.
                        showInfoToast(getString(R.string.app_delete_fail));
                    }

                    @Override
                    public void onStatus(int status) {
                        if (status == 2) { //禁止测量
                            showInfoToast(getString(R.string.app_cant_measure_temperature));
                        } else if (status == 3) { //允许测量
                            Intent intent = new Intent();
                            intent.setClass(getApplication(), TempTestActivity.class);
                            startActivity(intent);
                        } else if (status == 4) {
                            showInfoToast(getString(R.string.app_device_busy));
                        }
                    }
                });
            } else {
                // Known switch state: the test opens only when the last type 5 packet carried
                // value 1.
                if (open) {
                    Intent intent = new Intent();
                    intent.setClass(getApplication(), TempTestActivity.class);
                    startActivity(intent);
                } else {
                    showInfoToast(getString(R.string.app_open_temp_measure));
                }
            }
        } else {
            //非UK设备
            Intent intent = new Intent();
            intent.setClass(getApplication(), TempTestActivity.class);
            startActivity(intent);
        }
    }

    /**
     * SpO2H or SpO2 measure support leads to the SpO2 test, with low-power and charging checks for
     * listed devices. Without either, breath support alone opens the breathing test from the first
     * button.
     */
    private void checkSpo2(Devices devices, DeviceFunction function) {
        if (devices != null && devices.isConnect()) {
            if (function != null) {
                // This local spo2 holds the breath-function status and hides the field of the same
                // name within this method.
                EFunctionStatus spo2 = function.getBeathFunction();
                EFunctionStatus spo2h = function.getSpo2H();
                EFunctionStatus spo2Measure = function.getSpo2Measure();
                if (spo2h == EFunctionStatus.SUPPORT || spo2Measure == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    boolean isUk = false;
                    if (pwdInfo != null) {
                        int deviceNumber = pwdInfo.getDeviceNumber();
                        int index = DeviceDataManager.getInstance().getUkNums().indexOf(deviceNumber);
                        if (index != -1) {
                            isUk = true;
                        }
                    }

                    if (isUk) {
                        if (DeviceDataManager.getInstance().isLowPower()) {
                            showInfoToast(getString(R.string.app_uk_low_power_des));
                        } else {
                            if (pwdInfo.getBatteryStatus() == 1) {
                                showInfoToast(getString(R.string.app_charging_hint));
                            } else {
                                toSpo2();
                            }
                        }
                    } else {
                        toSpo2();
                    }
                } else {
                    if (spo2 == EFunctionStatus.SUPPORT) {
                        toBreath();
                    } else {
                        showInfoToast(getString(R.string.app_not_support));
                    }
                }
            } else {
                showInfoToast(getString(R.string.app_not_support));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Shared by the second header button and checkSpo2's breath-only fallback.
     */
    private void toBreath() {
        Intent intent = new Intent();
        intent.setClass(HealthDataInfoActivity.this, BreatheTestActivity.class);
        startActivity(intent);
    }

    private void toSpo2() {
        Intent intent = new Intent();
        intent.setClass(HealthDataInfoActivity.this, Spo2TestActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
