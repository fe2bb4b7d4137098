/*
 * Lets the user pick an app language from a list and, when the choice changes, stores it, sends a
 * matching language to a connected band, disconnects the band and reopens the UI. initData builds
 * the list and readLanguage loads the stored index into defaultLan and selectLan. The adapter's
 * select callback compares the tapped position with defaultLan. On a change it writes SpUtil,
 * calls setLanguage(int) and then setLanguage(DeviceLanguage) if the device is connected, and
 * finally calls clearAndGo. clearAndGo shows progress, disconnects, pops and exits through
 * MyApplication, and two seconds later MyHandler message 1 runs go(), which chooses the next
 * screen from enterType.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.LanguageAdapter;
import com.eltavel.fitup.setup.model.AppLanguage;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 切换语言页面
 */
public class LanguageSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to every Logger call in this activity.
     */
    private final String tag = "LanguageSettingActivity";

    private ImageButton ib_back;

    private RecyclerView rcy_language;
    private LanguageAdapter adapter;
    /**
     * The position of an entry in this list is the language code that is stored in SpUtil and
     * passed to setLanguage(int). Position 0 means follow system, 1 is simplified Chinese and 3 is
     * English.
     */
    private List<AppLanguage> languages;
    private boolean isSubUser;
    //默认语言
    private int defaultLan = 0;
    /**
     * Position chosen most recently in the adapter; compared with defaultLan to decide whether
     * anything has to change.
     */
    private int selectLan = 0;
    private int selectSubLan = 0;
    //入口类型：1 进入主页，0 重新进入启动页
    private int enterType = 0;

    /**
     * Delivers message 1, posted with a delay by clearAndGo, to go().
     */
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: initData needs the views from initView to attach the adapter, and
        // addListener registers on the adapter that initData creates.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_language = findViewById(R.id.rcy_language);
    }

    private void initData() {
        // A missing extra gives 0, which takes the launcher-restart branch in go().
        enterType = getIntent().getIntExtra("enterType", 0);
        handler = new MyHandler(this);
        languages = new ArrayList<>();
        // Each entry takes a flag drawable, a localized name and a second name string; the
        // follow-system entry has an empty second string.
        AppLanguage l1 = new AppLanguage(R.drawable.national_flag_system
                , getResources().getString(R.string.app_follow_system), "");
        AppLanguage l2 = new AppLanguage(R.drawable.national_flag_china
                , getResources().getString(R.string.app_sample_chinese), getString(R.string.app_sample_chinese2));
        AppLanguage l3 = new AppLanguage(R.drawable.national_flag_hk
                , getResources().getString(R.string.app_traditional_chinese), getString(R.string.app_traditional_chinese2));
        AppLanguage l4 = new AppLanguage(R.drawable.national_flag_us
                , getResources().getString(R.string.app_english), getString(R.string.app_english2));
        AppLanguage l5 = new AppLanguage(R.drawable.national_flag_japan
                , getResources().getString(R.string.app_japanese), getString(R.string.app_japanese2));
        AppLanguage l6 = new AppLanguage(R.drawable.national_flag_germany
                , getResources().getString(R.string.app_german), getString(R.string.app_german2));
        AppLanguage l7 = new AppLanguage(R.drawable.national_flag_france
                , getResources().getString(R.string.app_french), getString(R.string.app_french2));
        AppLanguage l8 = new AppLanguage(R.drawable.national_flag_italy
                , getResources().getString(R.string.app_italian), getString(R.string.app_italian2));
        AppLanguage l9 = new AppLanguage(R.drawable.national_flag_spain
                , getResources().getString(R.string.app_spanish), getString(R.string.app_spanish2));
        AppLanguage l10 = new AppLanguage(R.drawable.national_flag_russia
                , getResources().getString(R.string.app_russian),  getString(R.string.app_russian2));
        AppLanguage l11 = new AppLanguage(R.drawable.national_flag_korea
                , getResources().getString(R.string.app_korean), getString(R.string.app_korean2));
        AppLanguage l12 = new AppLanguage(R.drawable.national_flag_portugal
                , getResources().getString(R.string.app_portuguese), getString(R.string.app_portuguese2));
        AppLanguage l13 = new AppLanguage(R.drawable.national_flag_portugal
                , getResources().getString(R.string.app_svenska), getString(R.string.app_svenska2));
        AppLanguage l14 = new AppLanguage(R.drawable.national_flag_portugal
                , getResources().getString(R.string.app_turkish), getString(R.string.app_turkish2));



        // The add order fixes the indices. Positions 1 to 13 must stay aligned with cases 1 to 13
        // in setLanguage(int), or the band gets a different language from the app.
        languages.add(l1);
        languages.add(l2);
        languages.add(l3);
        languages.add(l4);
        languages.add(l5);
        languages.add(l6);
        languages.add(l7);
        languages.add(l8);
        languages.add(l9);
        languages.add(l10);
        languages.add(l11);
        languages.add(l12);
        languages.add(l13);
        languages.add(l14);
        isSubUser = UserManager.getInstance(this).isSubUser();
        adapter = new LanguageAdapter(this, languages);
        rcy_language.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcy_language.setAdapter(adapter);

        // Must run after the adapter is created, because readLanguage calls
        // adapter.setSelectIndex.
        readLanguage();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        adapter.setListener(new LanguageAdapter.LanguageSelectedListener() {
            @Override
            public void onSelect(int pos) {
                // Ignores positions outside the list so an out-of-range index is never stored.
                if (pos < 0 || pos >= languages.size()) {
                    return;
                }
                selectLan = pos;
                // Tapping the language that is already active does nothing, so no disconnect or
                // restart happens.
                if (selectLan != defaultLan) {
                    // Stores the choice before the restart so the next launch reads the new index.
                    SpUtil.setSelectLanguage(getApplicationContext(), selectLan);
                    // Only index 1 (simplified Chinese) turns TypeFaceUtil's Chinese flag on.
                    // Follow system (0) and traditional Chinese (2) turn it off.
                    if (selectLan == 1) {
                        TypeFaceUtil.getInstance(getApplicationContext()).setChinses(true);
                    } else {
                        TypeFaceUtil.getInstance(getApplicationContext()).setChinses(false);
                    }
                    //立即生效
                    Devices myDev = ((MyApplication) getApplication()).getMyDevices();
                    // The band language is sent only while a device is connected; otherwise the
                    // choice is stored locally only.
                    if (myDev != null && myDev.isConnect()) {
                        setLanguage(selectLan);
                    }

                    // Runs whether or not a device is connected, so every real change ends in the
                    // restart flow.
                    clearAndGo(myDev);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the page without changing the language.
        int id = v.getId();
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * 手环多语言项
     *
     * @param language
     */
    private void setLanguage(int language) {
        // Maps a stored index to a DLanguage. Cases 1 to 17 map directly. The default case, which
        // includes 0 (follow system), derives the language from the current resource locale.
        DLanguage dl;
        switch (language) {
            case 1:
                dl = DLanguage.CHINA;
                break;
            case 2:
                dl = DLanguage.CHINA_TRADITIONAL;
                break;
            case 3:
                dl = DLanguage.ENGLISH;
                break;
            case 4:
                dl = DLanguage.JAPAN;
                break;
            case 5:
                dl = DLanguage.DEUTSCH;
                break;
            case 6:
                dl = DLanguage.FRENCH;
                break;
            case 7:
                dl = DLanguage.ITALIA;
                break;
            case 8:
                dl = DLanguage.SPANISH;
                break;
            case 9:
                dl = DLanguage.RUSSIA;
                break;
            case 10:
                dl = DLanguage.KOREA;
                break;
            case 11:
                dl = DLanguage.PORTUGUESA;
                break;
            case 12:
                dl = DLanguage.SWEDISH;
                break;
            case 13:
                dl = DLanguage.TURKISH;
                break;
            case 14:
                dl = DLanguage.HUNGARIAN;
                break;
            case 15:
                dl = DLanguage.SLOVENIAN;
                break;
            case 16:
                dl = DLanguage.CROATIAN;
                break;
            case 17:
                dl = DLanguage.UYGHUR;
                break;
            default:
                Locale locale;
                // API 24 and above reads the first entry of the locale list; older versions read
                // the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }

                String la = locale.getLanguage();
                String ctr = locale.getCountry();
                if (la != null) {
                    // Example: language "zh" with country "CN" gives CHINA. "zh" with "TW", "HK"
                    // or an empty country gives CHINA_TRADITIONAL, because only "cn" (any case)
                    // selects simplified.
                    if (la.startsWith("zh")) {
                        if (ctr.equalsIgnoreCase("cn")) {
                            dl = DLanguage.CHINA;
                        } else {
                            dl = DLanguage.CHINA_TRADITIONAL;
                        }
                    }else if(la.startsWith("en")){
                        dl = DLanguage.ENGLISH;
                    }else if(la.startsWith("fr")){
                        dl =DLanguage.FRENCH;
                    }else if(la.startsWith("de")){
                        dl = DLanguage.DEUTSCH;
                    }else if(la.startsWith("es")){
                        dl = DLanguage.SPANISH;
                    }else if(la.startsWith("it")){
                        dl = DLanguage.ITALIA;
                    }else if(la.startsWith("ru")){
                        dl = DLanguage.RUSSIA;
                    }else if(la.startsWith("pt")){
                        dl = DLanguage.PORTUGUESA;
                    }else if(la.startsWith("ja")){
                        dl = DLanguage.JAPAN;
                    }else if(la.startsWith("ko")){
                        dl = DLanguage.KOREA ;
                    } else if (la.startsWith("sv")) {
                        dl = DLanguage.SWEDISH;
                    } else if (la.startsWith("tr")) {
                        dl = DLanguage.TURKISH;
                    } else if (la.startsWith("ug")) {
                        dl = DLanguage.UYGHUR;
                    } else if (la.startsWith("hu")) {
                        dl = DLanguage.HUNGARIAN;
                    } else if (la.startsWith("sl")) {
                        dl = DLanguage.SLOVENIAN;
                    } else if (la.startsWith("hr")) {
                        dl = DLanguage.CROATIAN;
                    }else {
                        // Any language not listed above falls back to ENGLISH.
                        dl = DLanguage.ENGLISH;
                    }
                }else{
                    dl = DLanguage.ENGLISH;
                }
                break;
        }
        // Wraps the chosen DLanguage in the DeviceLanguage that DeviceOptManager expects.
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        deviceLanguage.setLanguage(dl);
        setLanguage(deviceLanguage);
    }

    private void setLanguage(DeviceLanguage deviceLanguage) {
        // When the device reports the language back, DeviceDataManager is told the language has
        // been synced.
        DeviceOptManager.getInstance(this).setLanguage(deviceLanguage, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage deviceLanguage) {
                DeviceDataManager.getInstance().setSyncedLangue(true);
            }
        });
    }

    /**
     * Sends the bean through FitupHttpUtil. All four callbacks are empty, so start, success,
     * failure and network errors have no effect on this screen.
     */
    private void updateUserInfo(UpdateUserInfoBean uuib) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    private void readLanguage() {
        // Loads the stored language index. A stored -1 is treated as 0, so the list highlights
        // follow system.
        defaultLan = SpUtil.getSelectLanguage(getApplicationContext());
        Logger.i(this, tag, "defaultLan = " + defaultLan);
        if (defaultLan == -1) {
            defaultLan = 0;
        }
        selectLan = defaultLan;
        // Highlights the current language in the list.
        adapter.setSelectIndex(selectLan);
    }

    /**
     * 清除并且退出
     *
     * @param myDev
     */
    private void clearAndGo(Devices myDev) {
        //设置时间
        MyApplication.getInstance().setUpdateLanguageTime();

        // The progress indicator stays up through the delayed restart and is dismissed in
        // onDestroy or go(Intent).
        showProgress("");

        if (myDev != null && myDev.isConnect()) {
            // The disconnect is asynchronous; the listener in disconnect() updates the device
            // state when it finishes.
            disconnect();
        }
        ((MyApplication) getApplication()).pop(this);
        ((MyApplication) getApplication()).exit();

        // Waits 2000 ms, then sends message 1 so MyHandler calls go() on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 2000);
    }

    private void go() {
        // enterType 1 opens MainActivityNew with a zoom transition. 0 posts the language-change
        // event, finishes any live LauncherActivity1 and starts a new one. Any other value only
        // finishes this page.
        if (enterType == 1) {
            Intent intent = new Intent(this, MainActivityNew.class);
            startActivity(intent);
            overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
        } else if (enterType == 0) {
            EventBus.getDefault().post("event_change_language");
            if (LauncherActivity1.instance != null) {
                LauncherActivity1.instance.finish();
            }
            Intent intent = new Intent(this, LauncherActivity1.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Reached only through message 2. A null intent is logged and returns with progress still
     * showing; otherwise progress is dismissed and the page finishes without starting the intent.
     */
    private void go(Intent intent) {
        if (intent == null) {
            Logger.d(this, tag, "intent为空");
            return;
        }
        dismissProgress();
        finish();
    }

    /**
     * Holds the activity weakly so pending delayed messages do not keep it in memory. Message 1
     * calls go(), and message 2 passes msg.obj as an Intent to go(Intent).
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LanguageSettingActivity> reference;

        public MyHandler(LanguageSettingActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                reference.get().go();
            } else if (msg.what == 2) {
                Intent intent = (Intent) (msg.obj);
                reference.get().go(intent);
            }
        }
    }

    /**
     * 断开连接
     */
    private void disconnect() {
        // On disconnect, clears the connecting flag and cached device data, and asks
        // MainActivityNew, if it exists, to refresh with status -1. It then marks the app's
        // Devices as disconnected.
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                Logger.d(LanguageSettingActivity.this, "UkUkOptManager", "Language disConnect 断开连接调用成功");
                DeviceDataManager.getInstance().setConnecting(false);
                DeviceDataManager.getInstance().clearDeviceData();
                if (MainActivityNew.instance != null) {
                    MainActivityNew.instance.refreshDeviceStatus(-1);
                }
                //更新设备状态
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices == null) {
                    // Creates a Devices object when none is cached, so the saved name, mac and
                    // rssi still describe the last device.
                    myDevices = new Devices();
                }

                // Fills the device identity from values stored in preferences rather than from the
                // live connection.
                String name = SpUtil.getDeviceName(getApplicationContext());
                String mac = SpUtil.getDeviceMac(getApplicationContext());
                String rssi = SpUtil.getDeviceRssi(getApplicationContext());

                myDevices.setName(name);
                myDevices.setMac(mac);
                myDevices.setRssi(rssi);
                myDevices.setConnect(false);

                ((MyApplication) getApplication()).setMyDevices(myDevices);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress indicator opened by clearAndGo if the activity is destroyed before
        // the restart.
        dismissProgress();
    }
}
