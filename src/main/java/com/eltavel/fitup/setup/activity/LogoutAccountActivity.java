/*
 * Deletes the user's account on the server and then wipes local login, device and female-setting
 * data. A tap on the exit row calls logoutCall once, guarded by clickExit. The HTTP callbacks
 * drive the screen through MyHandler: message 2 on start shows the second panel, 3 on success
 * shows the third, and 4 two seconds later runs exitLogin. exitLogin clears the DAOs and
 * preferences, disconnects through BlueToothConnectService and opens LauncherActivity1. Every
 * failure path resets clickExit so the user can retry.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

/**
 * 注销账户
 */
public class LogoutAccountActivity extends BaseActivity implements View.OnClickListener {
    private static String tag = "LogoutAccountActivity";
    private ImageButton ib_back;
    private LinearLayout rl_logout_confirm1;
    private LinearLayout rl_logout_confirm2;
    private LinearLayout rl_logout_confirm3;
    private Handler handler;
    private RelativeLayout rl_exit_login;
    private UserInfoResultDao uDao;
    private VisitInfoDao dao;
    private FemaleSettingDao femaleDao;

    /**
     * 0 means idle; 1 means a request is in flight or has succeeded. Reset to 0 on each failure or
     * when no user is cached.
     */
    private int clickExit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_account);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        setListener();
    }

    private void initView() {
        // Weak reference avoids keeping the activity alive through the view messages; the delayed
        // message 4 carries the activity itself so local data is still cleared.
        handler = new MyHandler(this);
        ib_back = findViewById(R.id.ib_back);
        rl_logout_confirm1 = findViewById(R.id.rl_logout_confirm1);
        rl_logout_confirm2 = findViewById(R.id.rl_logout_confirm2);
        rl_logout_confirm3 = findViewById(R.id.rl_logout_confirm3);
        rl_exit_login = findViewById(R.id.rl_exit_login);
    }

    private void setListener() {
        ib_back.setOnClickListener(this);
        rl_exit_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_exit_login:
                // Prevents repeated taps from sending more than one logout request.
                if (clickExit == 0) {
                    clickExit = 1;
                    logoutCall();
                }
                break;
        }
    }

    private void logoutCall() {
        // The session and user IDs come from the cached UserInfoResultBean; without it no request
        // is sent and the guard is released.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            Logger.d(this, tag, uirb.toString());
            FitupHttpUtil.getInstance((MyApplication) getApplication()).logoutAccount(uirb.getSessionID(), uirb.getUserID()
                    , getResources().getString(R.string.app_account_logout_reason)
                    , new HttpCallBack() {
                        @Override
                        public void onStart() {
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onSuccess(String str) {
                            // A result_code of 0 is success. Any other code, or a body that parses
                            // to null, shows the failure toast and allows a retry.
                            BaseResultBean brb = new Gson().fromJson(str, BaseResultBean.class);
                            if (brb != null && brb.getResult_code() == 0) {
                                showInfoToast(getResources().getString(R.string.app_account_logout_confirm2));
                                handler.sendEmptyMessage(3);
                                // exitLogin runs 2000 ms after refView2 has shown the third panel.
                                handler.sendMessageDelayed(handler.obtainMessage(4, LogoutAccountActivity.this), 2000);
                            } else {
                                showInfoToast(getResources().getString(R.string.app_account_logout_confirm3));
                                clickExit = 0;
                                Logger.d(LogoutAccountActivity.this, tag, str + "");
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            showInfoToast(errorMsg);
                            clickExit = 0;
                        }

                        @Override
                        public void onNetWorkError() {
                            showInfoToast(getString(R.string.app_net_work_error));
                            clickExit = 0;
                        }
                    });
        } else {
            Logger.d(this, tag, "uirb == null");
            clickExit = 0;
        }

    }

    private void refView1() {
        rl_logout_confirm1.setVisibility(View.GONE);
        rl_logout_confirm2.setVisibility(View.VISIBLE);
        rl_logout_confirm3.setVisibility(View.GONE);
    }

    private void refView2() {
        rl_logout_confirm1.setVisibility(View.GONE);
        rl_logout_confirm2.setVisibility(View.GONE);
        rl_logout_confirm3.setVisibility(View.VISIBLE);
    }

    /**
     * Removes local account state in order: user info in the database and in the application,
     * visit info and counters, then the band connection, female settings, sync dates and flags.
     * The stored device password is reset to "0000". Finally it clears the application's device,
     * calls exit and opens LauncherActivity1.
     */
    private void exitLogin() {
        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }
        uDao.delete();
        ((MyApplication) getApplication()).setUirb(null);

        if (dao == null) {
            dao = new VisitInfoDao(this);
        }
        dao.delete();
        SpUtil.setCaredNum(this, 0);
        SpUtil.setConfirmNum(this, 0);

        Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect onItemDelete");
        disConnect();
        if (femaleDao == null) {
            femaleDao = new FemaleSettingDao(this);
        }
        femaleDao.delete();
        SpUtil.setLastDowloadDate(this, "");
        SpUtil.setBindDate(this, "");
        SpUtil.setDowload(this, false);
        SpUtil.setSportDowload(this, false);
        SpUtil.setFemale(this, 0);
        SpUtil.saveDevicePwd(this, "0000");
        ((MyApplication) getApplication()).setMyDevices(null);
        ((MyApplication) getApplication()).exit();

        Intent intent = new Intent();
        intent.setClass(this, LauncherActivity1.class);
        startActivity(intent);
        finish();

    }

    /**
     * Sends a "disconnect" command extra to BlueToothConnectService and marks the cached device as
     * not connected. It also clears DeviceDataManager's connecting state and data and turns off
     * auto-connect in preferences.
     */
    private void disConnect() {
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            myDevices.setConnect(false);
        }
        //清除连接状态或者同步状态
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        //清除自动连接配置
        SpUtil.setAutoConnect(this, false);
    }


    private static class MyHandler extends Handler {
        private final WeakReference<LogoutAccountActivity> reference;

        MyHandler(LogoutAccountActivity lc) {
            reference = new WeakReference<>(lc);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the activity carried in msg.obj (message 4) and otherwise the weak reference;
            // returns quietly when neither is available.
            LogoutAccountActivity lc = msg.obj instanceof LogoutAccountActivity
                    ? (LogoutAccountActivity) msg.obj : reference.get();
            if (lc == null) {
                return;
            }
            // 2 shows the second panel, 3 shows the third, and 4 wipes local data and leaves;
            // other codes are ignored.
            switch (msg.what) {
                case 2:
                    lc.refView1();
                    break;
                case 3:
                    lc.refView2();
                    break;
                case 4:
                    lc.exitLogin();
                    break;
            }
        }
    }
}
