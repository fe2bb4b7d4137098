/*
 * Lists the user-installed apps so the user can choose which ones give notification reminders,
 * storing the chosen package names through OtherNotifyDao. onCreate reads a supportApps package
 * list from the launching Intent, loads the saved packages, then scans installed packages on a
 * background thread while a progress indicator shows. The scan skips system apps and any package
 * in supportApps, and it marks a row checked when its package was saved. It hands the result to
 * the main thread through MyHandler, which dismisses the progress and either refreshes the list or
 * shows a toast when nothing was found. Toggling a row inserts or deletes its package in the DAO
 * at once.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.dao.OtherNotifyDao;
import com.eltavel.fitup.device.model.OtherNotify;
import com.eltavel.fitup.setup.adapter.OtherNotifyAdapter;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OtherNotifyReminderActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RecyclerView rcy_application;

    /**
     * The same list instance the adapter displays; its contents are replaced only on the main
     * thread.
     */
    private List<OtherNotify> apps;
    private OtherNotifyAdapter adapter;
    private Handler handler;
    private OtherNotifyDao notifyDao;
    /**
     * Null when the Intent lacks the extra, in which case no package is filtered out by it.
     */
    private List<String> supportApps;
    private List<String> openPackages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_notify_reminder);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Must run before initData, because the scan started there reads supportApps.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent i = getIntent();
        if (i != null) {
            supportApps = i.getStringArrayListExtra("supportApps");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_application = findViewById(R.id.rcy_application);
    }

    private void initData() {
        // Created during onCreate on the main thread, so the handler's messages and posted
        // runnables run on the main thread's looper.
        handler = new MyHandler(this);
        apps = new ArrayList<>();
        adapter = new OtherNotifyAdapter(this, apps);
        rcy_application.setLayoutManager(new LinearLayoutManager(this));
        rcy_application.setAdapter(adapter);
        if (notifyDao == null) {
            notifyDao = new OtherNotifyDao(this);
        }
        // Queried before the scan thread starts, so the thread sees the saved packages when
        // marking rows.
        openPackages = notifyDao.queryAll();
        // Dismissed by MyHandler on either message 1 or message 2.
        showProgress("");
        getInstallApps();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new OtherNotifyAdapter.onItemChangeListener() {
            @Override
            public void onCheckChange(int pos, boolean isChecked) {
                // Guards against a position outside the list.
                if (apps != null && pos < apps.size()) {
                    OtherNotify notify = apps.get(pos);
                    if (notify != null) {
                        // Updating the model keeps the checkbox state when rows are rebound after
                        // notifyDataSetChanged.
                        notify.setChecked(isChecked);
                        String pkg = notify.getPackageName();
                        if (pkg != null) {
                            if (notifyDao == null) {
                                notifyDao = new OtherNotifyDao(OtherNotifyReminderActivity.this);
                            }
                            if (isChecked) {
                                // Checked stores the package and unchecked removes it; the success
                                // toast shows only when the row has a package name.
                                notifyDao.insert(pkg);
                            } else {
                                notifyDao.delete(pkg);
                            }
                            showSuccessToast(getString(R.string.app_setting_success));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void getInstallApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = getPackageManager();
                // Flag 0 requests no extra package details; the label and icon are loaded from
                // applicationInfo below.
                List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
                if (packageInfo != null && packageInfo.size() > 0) {
                    // Rows are collected here and swapped into the shared list on the main
                    // thread. The adapter is refreshed only after message 1 arrives.
                    final List<OtherNotify> result = new ArrayList<>();
                    for (PackageInfo pkg : packageInfo) {
                        OtherNotify notify = new OtherNotify();
                        ApplicationInfo info = pkg.applicationInfo;
                        String pn = pkg.packageName;
                        String appName = info.loadLabel(packageManager).toString();
                        Drawable icon = info.loadIcon(packageManager);
                        // only non-system apps are listed
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                            if (supportApps != null) {
                                // Packages named in supportApps are left out of the list; with no
                                // supportApps list every non-system app is kept.
                                if (!supportApps.contains(pn)) {
                                    notify.setAppName(appName);
                                    notify.setPackageName(pn);
                                    notify.setIcon(icon);
                                    if (openPackages != null && openPackages.contains(pn)) {
                                        notify.setChecked(true);
                                    } else {
                                        notify.setChecked(false);
                                    }
                                    result.add(notify);
                                }
                            } else {
                                notify.setAppName(appName);
                                notify.setPackageName(pn);
                                notify.setIcon(icon);
                                if (openPackages != null && openPackages.contains(pn)) {
                                    notify.setChecked(true);
                                } else {
                                    notify.setChecked(false);
                                }
                                result.add(notify);
                            }
                        }
                    }
                    // The runnable and message 1 enter the same queue in that order, so the list
                    // swap always happens before message 1 triggers the adapter refresh.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            apps.clear();
                            apps.addAll(result);
                        }
                    });
                    handler.sendEmptyMessage(1);
                } else {
                    // A null or empty package list reports failure instead of showing an empty
                    // screen.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    private void update() {
        adapter.notifyDataSetChanged();
    }

    private void showTip() {
        showInfoToast(getString(R.string.app_cant_get_install_app));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * Static with a WeakReference so queued messages don't keep a finished activity in memory; a
     * message arriving after the activity is collected is ignored.
     */
    private static class MyHandler extends Handler {

        private WeakReference<OtherNotifyReminderActivity> reference;

        public MyHandler(OtherNotifyReminderActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OtherNotifyReminderActivity activity = reference.get();
            if (activity != null) {
                // Message 1 means the list was filled, message 2 means no installed packages could
                // be read.
                switch (msg.what) {
                    case 1:
                        activity.dismissProgress();
                        activity.update();
                        break;
                    case 2:
                        activity.dismissProgress();
                        activity.showTip();
                        break;
                }
            }
        }
    }
}
