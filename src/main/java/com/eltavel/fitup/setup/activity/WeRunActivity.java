/*
 * Lets the user bind the currently connected band, identified by its MAC address, to a remote
 * step-sharing service, and shows on one button whether that band is already bound. On start,
 * initData compares the MAC saved by SpUtil with the current device's MAC to set the button's
 * text, colour and enabled state. A click runs three chained HTTP calls through FitupHttpUtil: get
 * an access token, then a device id, then upload a one-device description. Each call starts from
 * the previous call's onSuccess. Every failure ends the chain and re-enables the button. Full
 * success saves the MAC so the next initData shows the band as bound.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfo;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.UploadDeviceBean;
import com.eltavel.fitup.device.model.UploadDeviceInfo;
import com.eltavel.fitup.device.model.UploadDeviceResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.GetDeviceIDResultBean;
import com.eltavel.fitup.setup.model.GetTokenResultBean;
import com.eltavel.fitup.setup.model.WeRunResultBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * Keeps the bind button as its only UI state. Each async callback below changes it, so the
 * button's text, colour and enabled flag always show the last finished step.
 */
public class WeRunActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed as the tag to every Logger call in this class, including those made from the
     * anonymous callbacks.
     */
    private final String tag = "WeRunActivity";
    /**
     * These three defaults are replaced in initData before any click can happen. APPID and
     * APPSECRET go to the token request, and PRODUCTID goes to the device-id request and the
     * upload bean.
     */
    private String APPID = "YOUR_APP_ID";
    private String APPSECRET = "YOUR_APP_SECRET";
    private String PRODUCTID = "YOUR_PRODUCT_ID";
    /**
     * Both views are assigned in initView and are non-null afterwards only if the layout contains
     * these ids.
     */
    private ImageButton ib_back;
    private Button btn_bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sport);

        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);

        // Order matters here. initData writes to btn_bind, and addListener registers on both
        // views, so initView must run first or those calls would hit null fields.
        initView();

        initData();

        addListener();
    }


    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_bind = (Button) findViewById(R.id.btn_bind);
    }

    private void initData() {
        // Read from string resources each time the activity is created, so the values follow the
        // app's resources rather than the field initialisers.
        APPID = getResources().getString(R.string.app_wxSport_appId);
        APPSECRET = getResources().getString(R.string.app_wxSport_appSecret);
        PRODUCTID = getResources().getString(R.string.app_wxSport_productId);

        //已绑定的mac与当前设备mac一致时，按钮设为不可点击
        String mac = SpUtil.getWeRunMac(getApplicationContext());
        // The button is disabled only when four things hold: a saved MAC exists, the application
        // has a Devices object, that device reports a non-empty MAC, and the two strings are
        // equal. Every other combination falls to one of the identical "bind" branches below.
        // Connection state is not checked here.
        if(mac!=null&&(!mac.isEmpty())){
            Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
            if (myDevices != null) {
                String devMac = myDevices.getMac();
                if(devMac!=null&&(!devMac.isEmpty())){
                    // String equality is exact and case-sensitive. The saved value is the
                    // unmodified MAC that uploadDevice stores, so it is compared in the same
                    // format getMac returns, colons included.
                    if(devMac.equals(mac)){
                        btn_bind.setText(getString(R.string.app_binded));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt_enable);
                        btn_bind.setEnabled(false);
                    }else{
                        btn_bind.setText(getString(R.string.app_bind));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                }else{
                    btn_bind.setText(getString(R.string.app_bind));
                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                    btn_bind.setEnabled(true);
                }


            }else{
                btn_bind.setText(getString(R.string.app_bind));
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                btn_bind.setEnabled(true);
            }
        }else{
            btn_bind.setText(getString(R.string.app_bind));
            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
            btn_bind.setEnabled(true);
        }

    }

    /**
     * The activity itself handles clicks for both views, and onClick tells them apart by id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two registered views are ignored, because the switch has no default
        // case.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.btn_bind:
                bindWeChat();
                break;
        }
    }

    /**
     * 绑定微信账号
     */
    private void bindWeChat() {
        //绑定微信账号，首先要有设备之后才能绑定
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        // Binding needs a device that is both present and connected. Without one, or without a
        // non-empty MAC, the method only logs and returns, so the button stays enabled and no
        // progress is shown.
        if (myDevices!=null&&myDevices.isConnect()) {
            String mac = myDevices.getMac();
            if (mac != null && (!mac.isEmpty())) {
                // Starts the chain with the raw MAC. The MAC is carried through every later
                // callback so the final step can save it.
                getAccesToken(mac);
            } else {
                Logger.i(this, tag, "mac is empty");
            }
        } else {
            Logger.i(this, tag, "device not connect");
        }
    }


    /**
     * 获取token
     */
    private void getAccesToken(final String mac) {

        // First of the three requests. Because the callbacks are anonymous classes, they reach the
        // activity through WeRunActivity.this for logging and through the fields for the button.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getAccessToken(APPID, APPSECRET, new HttpCallBack() {

            @Override
            public void onStart() {
                Logger.i(WeRunActivity.this, tag, "onStart");
                // This is the only place progress is shown. getDeviceID and uploadDevice leave it
                // visible, and it is dismissed only by a terminal success or failure branch
                // further down the chain.
                showProgress("");
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt_enable);
                // The button is disabled for the whole chain so a second click cannot start an
                // overlapping set of requests.
                btn_bind.setEnabled(false);
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(WeRunActivity.this, tag, "onSuccess");
                // A null or empty body is treated like a failed request. The same guard-then-parse
                // pattern is repeated in the next two callbacks.
                if (response != null && (!response.isEmpty())) {
                    GetTokenResultBean token = new Gson().fromJson(response, GetTokenResultBean.class);
                    if (token != null) {
                        Logger.i(WeRunActivity.this, tag, "token is not null");
                        String accessToken = token.getAccess_token();
                        // Only null is rejected here. Any non-null token, whatever its content, is
                        // passed on to the device-id request.
                        if (accessToken != null) {
                            Logger.i(WeRunActivity.this, tag, "accessToken is  not null");
                            //请求设备ID
                            getDeviceID(accessToken, PRODUCTID, mac);
                        } else {
                            Logger.i(WeRunActivity.this, tag, "accessToken is null");
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                        }
                    } else {
                        Logger.i(WeRunActivity.this, tag, "token is null");
                        dismissProgress();
                        showInfoToast(getString(R.string.app_bind_fail));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                } else {
                    Logger.i(WeRunActivity.this, tag, "response is empty");
                    dismissProgress();
                    showInfoToast(getString(R.string.app_bind_fail));
                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                    btn_bind.setEnabled(true);
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(WeRunActivity.this, tag, "onFail");
                // Every failure path runs the same four steps: dismiss progress, toast, restore
                // the normal colour, and re-enable the button so the user can retry from the start
                // of the chain.
                dismissProgress();
                showInfoToast(getString(R.string.app_bind_fail));
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                btn_bind.setEnabled(true);
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                // Network errors show a different message from the other failures but restore the
                // button the same way.
                showInfoToast(getString(R.string.app_net_work_error));
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                btn_bind.setEnabled(true);
            }
        });
    }

    /**
     * 获取设备ID
     */
    private void getDeviceID(final String accessToken, final String productID, final String mac) {
        Logger.i(this, tag, "get deviceID");
        // Uses the token from the first step together with PRODUCTID from resources.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).getDeviceID(accessToken, productID, new HttpCallBack() {

            @Override
            public void onStart() {
                // Only logs, because the progress opened in the token step is still showing.
                Logger.i(WeRunActivity.this, tag, "getDevice onstart");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(WeRunActivity.this, tag, "getDevice onSuccess" + response);
                if (response != null && (!response.isEmpty())) {
                    GetDeviceIDResultBean deviceIDResult = new Gson().fromJson(response, GetDeviceIDResultBean.class);
                    if (deviceIDResult != null) {
                        WeRunResultBean resp_msg = deviceIDResult.getResp_msg();
                        if (resp_msg != null) {
                            int errcode = resp_msg.getErrcode();
                            // Only an errcode of 0 inside resp_msg continues to the upload. A
                            // missing resp_msg or any other code ends the chain with the
                            // bind-failure toast.
                            if (errcode == 0) {
                                // The device id is read from the top-level result object, not from
                                // resp_msg.
                                String id = deviceIDResult.getDeviceid();
                                // The bean describes exactly one device: device_num "1" matches
                                // the single-element array built below.
                                final UploadDeviceBean uploadBean = new UploadDeviceBean();
                                uploadBean.setProduct_id(productID);
                                uploadBean.setDevice_num("1");
                                uploadBean.setOp_type("1");
                                DeviceInfo[] deviceInfos = new DeviceInfo[1];
                                DeviceInfo info = new DeviceInfo();
                                info.setId(id);
                                //注意:mac必须不带冒号
                                info.setMac(mac.replaceAll(":", ""));
                                // These remaining fields are fixed strings, the same on every
                                // bind, and none is derived from the connected device.
                                info.setConnect_protocol("3");
                                info.setAuth_key("");
                                info.setClose_strategy("1");
                                info.setConn_strategy("1");
                                info.setCrypt_method("0");
                                info.setAuth_ver("0");
                                info.setManu_mac_pos("-1");
                                info.setSer_mac_pos("-2");
                                info.setBle_simple_protocol("1");
                                // Fills the array's only slot. The upload result is later checked
                                // only at index 0, which matches this one entry.
                                deviceInfos[0] = info;
                                uploadBean.setDevice_list(deviceInfos);

                                // The original MAC with colons is passed on, not the stripped one,
                                // so the value saved on success has the format initData compares
                                // against.
                                uploadDevice(accessToken, uploadBean, mac);

                            } else {
                                dismissProgress();
                                showInfoToast(getString(R.string.app_bind_fail));
                                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                btn_bind.setEnabled(true);
                            }
                        } else {
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                        }
                    } else {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_bind_fail));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                } else {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_bind_fail));
                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                    btn_bind.setEnabled(true);
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(WeRunActivity.this, tag, "getDevice onFail");
                dismissProgress();
                showInfoToast(getString(R.string.app_bind_fail));
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                btn_bind.setEnabled(true);
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                btn_bind.setEnabled(true);
            }
        });
    }


    /**
     * Last step of the chain. Only this method writes the saved MAC, and only when both levels of
     * error code below accept the result.
     */
    private void uploadDevice(String token, final UploadDeviceBean bean, final String mac) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadDeviceInfo(token, bean, new HttpCallBack() {

            @Override
            public void onStart() {
                Logger.i(WeRunActivity.this, tag, "uploadDevice onStart");
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(WeRunActivity.this, tag, "uploadDevice onSuccess" + response);
                if (response != null && (!response.isEmpty())) {
                    UploadDeviceResultBean deviceResultBean = new Gson().fromJson(response, UploadDeviceResultBean.class);
                    if (deviceResultBean != null) {
                        int errcode = deviceResultBean.getErrcode();
                        // Success is checked at two levels: first the top-level errcode, then the
                        // errcode of the first per-device entry in resp.
                        if (errcode == 0) {
                            UploadDeviceInfo[] respArray = deviceResultBean.getResp();
                            // A null or empty resp array counts as failure even when the top-level
                            // errcode is 0.
                            if (respArray != null && respArray.length > 0) {
                                UploadDeviceInfo info = respArray[0];
                                if (info != null) {
                                    int respErrcode = info.getErrcode();
                                    // Either of these two per-device codes is taken as success.
                                    // Any other value takes the failure branch.
                                    if (respErrcode == 0 || respErrcode == 100002) {
                                        //绑定成功，保存这个mac
                                        SpUtil.setWeRunMac(getApplicationContext(), mac);
                                        dismissProgress();
                                        showSuccessToast(getString(R.string.app_bind_success));
                                        // Sets the same text, colour and disabled state as
                                        // initData's matching-MAC branch, so reopening the screen
                                        // with the same device shows the same result.
                                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt_enable);
                                        btn_bind.setText(getString(R.string.app_binded));
                                        btn_bind.setEnabled(false);
                                    } else {
                                        dismissProgress();
                                        showInfoToast(getString(R.string.app_bind_fail));
                                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                        btn_bind.setEnabled(true);
                                    }
                                } else {
                                    dismissProgress();
                                    showInfoToast(getString(R.string.app_bind_fail));
                                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                    btn_bind.setEnabled(true);
                                }
                            } else {
                                dismissProgress();
                                showInfoToast(getString(R.string.app_bind_fail));
                                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                                btn_bind.setEnabled(true);
                            }
                        } else {
                            dismissProgress();
                            showInfoToast(getString(R.string.app_bind_fail));
                            SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                            btn_bind.setEnabled(true);
                        }
                    } else {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_bind_fail));
                        SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                        btn_bind.setEnabled(true);
                    }
                } else {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_bind_fail));
                    SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                    btn_bind.setEnabled(true);
                }
            }

            @Override
            public void onFail(String msg) {
                // Failed or rejected upload requests end here. The MAC is not saved, so the next
                // initData still offers binding.
                Logger.i(WeRunActivity.this, tag, "uploadDevice onFail");
                dismissProgress();
                showInfoToast(getString(R.string.app_bind_fail));
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                btn_bind.setEnabled(true);
            }

            @Override
            public void onNetWorkError() {
                // As in the earlier steps, a network error leaves nothing saved, and retrying
                // restarts from the token request.
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
                SkinManager.get().setTextViewColor(btn_bind, R.color.nor_cl_setting_opt);
                btn_bind.setEnabled(true);
            }
        });
    }
}
