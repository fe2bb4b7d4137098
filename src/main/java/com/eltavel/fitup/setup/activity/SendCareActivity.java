/*
 * Lets the user send a care request to another user and attach free-text tags to it. The target
 * arrives as a FindUserInfo in the "cared" intent extra. The name field is pre-filled from that
 * target, and the request field from the logged-in user's name. Typed tags become chips in
 * fl_label, kept in three collections: labels2 holds the chip views, labelStates holds each chip's
 * selection flag at the same index, and labels holds the tag strings. Tapping a chip selects it
 * and opens a delete popup. Send packs the fields into a SendFriend, posts it through
 * FitupHttpUtil, and finishes on result code 0.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.SendFriend;
import com.eltavel.fitup.utils.ScreenUtil;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发关心界面
 */

public class SendCareActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;

    private EditText et_care_request;
    private EditText et_care_name;

    //保存当前编辑的EditText
    private EditText editText;
    private FlowLayout fl_label;
    private EditText et_care_des;
    private Button btn_care_send;
    private FindUserInfo careUser;
    //用于保存输入的标签
    final List<TextView> labels2 = new ArrayList<>();

    //保存输入的标签的状态 true表示选中 false表示未选中
    final List<Boolean> labelStates = new ArrayList<>();
    private View view;
    private PopupWindow popupWindow;
    private Button btn_delete;
    //保存标签
    private ArrayList<String> labels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_care);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // careUser stays null when there is no intent or no "cared" extra; initData and the
            // send button then skip everything that needs it.
            careUser = intent.getParcelableExtra("cared");
        }
    }


    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        et_care_request = findViewById(R.id.et_care_request);
        et_care_name = findViewById(R.id.et_care_name);
        fl_label = findViewById(R.id.fl_label);
        et_care_des = findViewById(R.id.et_care_des);
        btn_care_send = findViewById(R.id.btn_care_send);

    }

    private void initData() {
        if (careUser != null) {
            String name = careUser.getName();
            String subUserName = careUser.getSubUserName();

            // The sub-user name wins over the main name only when it is non-null and non-empty.
            // For example, name "Ann" with subUserName "" shows "Ann", and with "Ann2" shows
            // "Ann2".
            String txtName = name;
            //多用户名称
            if (subUserName != null && (!subUserName.isEmpty())) {
                txtName = subUserName;
            }

            et_care_name.setText(txtName);

        }
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean uirb = application.getUirb();
        // The request field is pre-filled only when both the app's login result and a target user
        // exist.
        if (uirb != null && careUser != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                String name = userinfo.getName();
                if (name != null) {
                    et_care_request.setText(name);
                }
            }
        }

        // Holds the tag strings in entry order with no repeats; this list, not the chips, is what
        // gets sent.
        labels = new ArrayList<>();

        initEdittext();

    }

    private void initEdittext() {
        //先添加个item，也保存下来
        editText = (EditText) getLayoutInflater().inflate(R.layout.view_friend_add_label_item, fl_label, false);
        fl_label.addView(editText);

        // Any typing clears the selected state of every chip.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //将其他标签变正常
                tagNormal();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //添加标签
                String content = editText.getText().toString().trim();

                // Only non-blank trimmed input creates a tag; blank input just deselects the
                // chips.
                if (!TextUtils.isEmpty(content)) {
                    //添加标签
                    addLabel(editText);

                    // addLabel refuses a second chip with the same text, and this check keeps
                    // labels free of repeats too. Entering "run" twice gives one chip and one
                    // "run".
                    if (!labels.contains(content)) {
                        labels.add(content);
                    }
                } else {
                    //让其他标签变正常状态
                    tagNormal();
                }

                // Returning false leaves the IME action unconsumed, so the platform's default
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Returns true on every path. It leaves the view lists unchanged for blank input or for text
     * matching an existing chip; in the duplicate case it clears the field and keeps focus.
     */
    private boolean addLabel(EditText curEditText) {
        //遍历判断有没有相同的标签，如果是，就不添加
        String editString1 = curEditText.getText().toString().trim();
        if (editString1.equals("")) {
            return true;
        }
        for (TextView tv : labels2) {
            String text = tv.getText().toString();
            if (text.equals(editString1)) {
                curEditText.setText("");
                curEditText.requestFocus();
                return true;
            }
        }

        ///获取textView并配置监听
        final TextView temp = getTag(curEditText.getText().toString().trim());
        // The view and its false flag are added together so that labels2 and labelStates stay
        // index-aligned.
        labels2.add(temp);
        labelStates.add(false);
        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is looked up at click time rather than captured, so it stays correct
                // after earlier chips are deleted.
                int indexOf = labels2.indexOf(temp);

                // Toggles the chip: an unselected chip gets the selected style and opens the
                // delete popup, and a selected one goes back to normal.
                if (!labelStates.get(indexOf)) {//未选中
                    SkinManager.get().setViewBackground(temp,R.drawable.sp_friend_label2);
                    SkinManager.get().setTextViewColor(temp,R.color.nor_cl_friend_label2);
                    labelStates.set(indexOf, true);

                    //弹出popupwindow,删除标签
                    showPopUp(indexOf);
                } else {//已选中
                    SkinManager.get().setViewBackground(temp,R.drawable.sp_friend_label);
                    SkinManager.get().setTextViewColor(temp,R.color.nor_cl_friend_label);
                    labelStates.set(indexOf, false);

                }
            }
        });
        fl_label.addView(temp);
        //把编辑的标签放置在最前面
        curEditText.bringToFront();
        curEditText.setText("");
        curEditText.requestFocus();

        return true;
    }

    /**
     * Resets every selected chip to the normal background and text color and clears its flag.
     */
    private void tagNormal() {
        //未点击状态
        for (int i = 0; i < labelStates.size(); i++) {
            if (labelStates.get(i)) {//表示已选中
                TextView curTextView = labels2.get(i);
                labelStates.set(i, false);

                SkinManager.get().setViewBackground(curTextView,R.drawable.sp_friend_label);
                SkinManager.get().setTextViewColor(curTextView,R.color.nor_cl_friend_label);
            }
        }
    }

    private TextView getTag(String label) {
        //获取自定义的TextView显示标签
        TextView temp = (TextView) getLayoutInflater().inflate(R.layout.view_friend_label_item3, fl_label, false);
        temp.setText(label);
        return temp;
    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        // Tapping the tag area commits the pending text exactly as the keyboard action does.
        fl_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加标签
                String content = editText.getText().toString().trim();

                if (!TextUtils.isEmpty(content)) {
                    //添加标签
                    addLabel(editText);
                    if (!labels.contains(content)) {
                        labels.add(content);
                    }
                } else {
                    //让其他标签变正常状态
                    tagNormal();
                }
            }
        });

        btn_care_send.setOnClickListener(this);
    }

    /**
     * The popup and its delete button are built once and reused. Both listeners are replaced on
     * each call, so they act on this chip and index.
     */
    private void showPopUp(int idx) {
        final int curIndex = idx;
        final TextView temp = labels2.get(idx);
        if (popupWindow==null){
            popupWindow = new PopupWindow(this, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view =  getLayoutInflater().inflate(R.layout.view_popup, null);
            btn_delete = view.findViewById(R.id.btn_delete);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set alongside setOutsideTouchable so that touches outside
            // the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, the chip at curIndex returns to normal style if that index is still
                // within labelStates.
                if (labelStates!=null){
                    if (curIndex < labelStates.size()) {
                        SkinManager.get().setViewBackground(temp,R.drawable.sp_friend_label);
                        SkinManager.get().setTextViewColor(temp,R.color.nor_cl_friend_label);

                        labelStates.set(curIndex, false);
                    }
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (labels2!=null){
// 判断索引是否越界
                    if (curIndex < labels2.size()) {
                        // Removes the chip from the layout, from labels2 and labelStates at the
                        // same index, and its text from labels. The dismiss call below then fires
                        // the dismiss listener.
                        fl_label.removeView(temp);
                        labels2.remove(curIndex);
                        labelStates.remove(curIndex);

                        String currentText = temp.getText().toString();
                        if (labels!=null&&currentText!=null){
                            labels.remove(currentText);
                        }

                    }
                }

                popupWindow.dismiss();
            }
        });
        // The x offset centers the popup over the chip: a 200px chip and a 120px popup give
        // (200-120)/2 = 40. The negative y offset lifts it 83dp from its drop-down position below
        // the chip.
        popupWindow.showAsDropDown(temp, (temp.getWidth() - view.getWidth()) / 2,
                -ScreenUtil.dip2px(SendCareActivity.this, 83));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_care_send:
                MyApplication application = (MyApplication) getApplication();
                UserInfoResultBean uirb = application.getUirb();

                //发送请求
                String content = et_care_request.getText().toString();//请求内容
                String note = et_care_name.getText().toString();//备注

                // Joins the non-empty tags with "#JWAPP#" and then cuts off the trailing
                // separator. ["run","swim"] becomes "run#JWAPP#swim"; with no tags, label stays
                // "".
                StringBuilder sb = new StringBuilder();
                String label = "";
                if (labels != null && labels.size() > 0) {
                    for (String temp1 : labels) {
                        if (!TextUtils.isEmpty(temp1)) {
                            sb.append(temp1);
                            sb.append("#JWAPP#");
                        }
                    }

                    label = sb.substring(0, sb.lastIndexOf("#JWAPP#"));

                }

                String description = et_care_des.getText().toString();//描述


                if (uirb != null) {

                    if (careUser != null) {
                        SendFriend sendFriend = new SendFriend();
                        String userID = uirb.getUserID();
                        String sessionID = uirb.getSessionID();

                        String friendID = careUser.getUserID();
                        String subUserID = careUser.getSubUserID();
                        // A non-null sub-user ID replaces the main user ID as the friend ID.
                        if (subUserID != null) {
                            friendID = subUserID;
                        }

                        sendFriend.setUserID(userID);
                        sendFriend.setSessionID(sessionID);
                        sendFriend.setFriendID(friendID);
                        sendFriend.setContent(content);
                        sendFriend.setNote(note);
                        sendFriend.setLabel(label);
                        sendFriend.setDescription(description);

                        sendCare(sendFriend);
                    }

                }
        }
    }

    private void sendCare(SendFriend sendFriend) {
        // onStart shows a progress dialog, and each outcome callback dismisses it before showing a
        // toast.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendFriend(sendFriend, new HttpCallBack() {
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
            public void onSuccess(String json) {
                dismissProgress();

                Gson gson = new Gson();
                BaseResultBean baseResultBean = null;
                try {
                    baseResultBean = gson.fromJson(json, BaseResultBean.class);
                } catch (JsonParseException e) {
                    baseResultBean = null;
                }
                // Result code 0 means success and closes the screen. Code 35 gets its own message,
                // and parse failures and any other code get the generic failure text.
                if (baseResultBean != null&& baseResultBean.getResult_code()==0) {
                    showSuccessToast(getString(R.string.app_send_care_success));
                    finish();
                } else {
                    if (baseResultBean != null && baseResultBean.getResult_code() == 35) {
                        showInfoToast(getString(R.string.app_friend_send_much));
                    } else {
                        showInfoToast(getString(R.string.app_send_care_fail));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_send_care_fail));
            }
        });
    }


}
