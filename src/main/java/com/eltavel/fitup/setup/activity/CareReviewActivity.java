/*
 * Shows one incoming care request and lets the signed-in user accept it. The request comes as the
 * FriendInfo in the "careUserInfo" extra. onCreate reads the extra, binds the views, fills them
 * and then wires the clicks, so initData relies on getData and initView having run first.
 * Accepting builds a ConfirmFriend from the logged-in user's IDs held by MyApplication and sends
 * it through FitupHttpUtil. A zero result_code shows a success toast and closes the screen; any
 * other outcome shows a toast and keeps it open.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

/*
  關心審核
 */

public class CareReviewActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RoundedImageView riv_avatar;
    private TextView tv_name, tv_county_city, tv_care_request;
    private Button btn_accept;
    /**
     * Request sender taken from the intent. When the extra is absent it stays null, initData fills
     * nothing and the accept button does nothing.
     */
    private FriendInfo careUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_review);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Must run before initData, which reads careUserInfo, and initView must run before
        // initData because initData writes into the views.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            careUserInfo = intent.getParcelableExtra("careUserInfo");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        riv_avatar = findViewById(R.id.riv_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_county_city = findViewById(R.id.tv_county_city);
        tv_care_request = findViewById(R.id.tv_care_request);
        btn_accept = findViewById(R.id.btn_accept);
    }

    private void initData() {
        if (careUserInfo != null) {
            String name;
            String profilePhoto = careUserInfo.getProfilePhoto();
            ImageUtil.showImage(this, profilePhoto, riv_avatar);
            name = careUserInfo.getName();
            String subUserName = careUserInfo.getSubUserName();
            // A non-empty sub-user name replaces the account name. For example, account "A" with
            // sub-user "B" shows "B", and an empty sub-user name keeps "A".
            if (subUserName != null && !subUserName.isEmpty()) {
                name = subUserName;
            }
            tv_name.setText(name);

            String city = "";

            String country = careUserInfo.getRecCountry();
            // Builds "country . city". Country "X" with city "Y" gives "X . Y"; a city alone drops
            // the separator; a country alone leaves the text ending in " . ".
            if (country != null && !country.isEmpty()) {
                city = country + " . ";
            }

            String recCity = careUserInfo.getRecCity();
            if (recCity != null && !recCity.isEmpty()) {
                city += recCity;
            }

            tv_county_city.setText(city);

            String[] text = careUserInfo.getContent();
            StringBuilder sb = new StringBuilder();
            if (text != null && text.length > 0) {
                for (String str : text) {
                    // Skips null entries, empty entries and the literal text "null" in any letter
                    // case. Each kept entry is followed by a newline, so {"Hi", "NULL", "Care"}
                    // becomes "Hi\nCare\n".
                    if (str == null || str.isEmpty() || str.equalsIgnoreCase("null")) {
                        continue;
                    }
                    sb.append(str);
                    sb.append("\n");
                }

                // Set only when the array has entries; for a null or empty array the view keeps
                // its layout text.
                tv_care_request.setText(sb.toString());
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_accept:
                // Logged-in user kept by the application; when it is null the click has no effect.
                UserInfoResultBean app = ((MyApplication) getApplication()).getUirb();
                if (app != null) {
                    if (careUserInfo != null) {
                        ConfirmFriend confirmFriend = new ConfirmFriend();
                        confirmFriend.setUserID(app.getUserID());
                        confirmFriend.setSessionID(app.getSessionID());

                        String friendId = careUserInfo.getUserID();
                        String subId = careUserInfo.getSubUserID();
                        // A sub-user ID, when present, takes priority over the account ID as the
                        // friend being confirmed. A null or empty sub-user ID falls back to the
                        // account ID.
                        if (subId != null && !subId.isEmpty()) {
                            confirmFriend.setFriendID(subId);
                        } else {
                            confirmFriend.setFriendID(friendId);
                        }

                        // This screen sends only acceptances; the only other control is the back
                        // button.
                        confirmFriend.setAgree(true);
                        argeeCare(confirmFriend);
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * Posts the confirmation. onStart shows the progress dialog and every other callback dismisses
     * it before showing its toast.
     */
    private void argeeCare(ConfirmFriend cf) {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(((MyApplication) getApplication()));
        fitupHttpUtil.confirmFriend(cf, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();

                Gson gson = new Gson();
                BaseResultBean baseResultBean = gson.fromJson(result, BaseResultBean.class);
                // A parsed body with result_code 0 counts as accepted. An unparseable or null
                // body, or any other code, shows the failure toast instead.
                if (baseResultBean != null && baseResultBean.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_accept_success));
                    finish();
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }

            @Override
            public void onFail(String error) {
                dismissProgress();
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

}
