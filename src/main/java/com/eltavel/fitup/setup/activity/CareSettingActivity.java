/*
 * Shows the details of one cared-for contact passed in through the Intent and lets the user edit
 * its note and description, its labels and a hide switch. getData reads the extras, check fills
 * the views and labelList from careBean, and only then are listeners attached. Each note,
 * description or switch edit builds a one-entry ChangeFriends request from the current view texts
 * plus careBean's stored label and sends it through updateFriend. A successful reply copies the
 * sent values back into careBean. Label edits go through LabelEditActivity and come back in
 * onActivityResult. Leaving by the back button or back key returns careBean to the caller with
 * result code 1.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.model.ChangeFriend;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 关爱人设置界面
 */

public class CareSettingActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "CareSettingActivity";

    private ImageButton ib_back;
    private RoundedImageView riv_avatar;
    private TextView tv_user_name;
    private RelativeLayout rl_name;
    private TextView tv_name_value;
    private RelativeLayout rl_label;
    private TextView tv_label_value;
    private RelativeLayout rl_care_des;
    private TextView tv_des_value;
    private Switch sb_right;

    /**
     * Null when the "cared" extra is absent; check, the switch listener and the dialog's confirm
     * handler all test for this before using it.
     */
    private FriendInfo careBean;//传递过来的关爱人详细信息
    private Handler handler;
    private Dialog nameDialog;
    private EditText et_name;
    private ImageButton ib_clean;
    /**
     * Chooses which view the shared edit dialog writes to and which hint it shows; onClick sets it
     * to 0 or 2 just before opening the dialog.
     */
    private int type = 0;//0 更改名称，1添加标签， 2备注
    /**
     * Rebuilt from careBean's label on every check call, then handed to LabelEditActivity as the
     * current selection.
     */
    private ArrayList<String> labelList = new ArrayList<>();
    /**
     * Null if the caller passed no "allLabels" extra; onActivityResult only merges new labels into
     * it when it is non-null.
     */
    private ArrayList<String> allLabels;//所有的标签，用于标签编辑的时候选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        setSwipeBackEnable(false);
        // Order matters: check reads careBean (set by getData) and writes to the views (bound by
        // initView), and addListener runs last so the setChecked call in check does not fire the
        // switch listener and send a request.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * 获取传递过来的数据
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            careBean = intent.getParcelableExtra("cared");
            allLabels = intent.getStringArrayListExtra("allLabels");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        riv_avatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        tv_label_value = (TextView) findViewById(R.id.tv_label_value);
        rl_care_des = (RelativeLayout) findViewById(R.id.rl_care_des);
        tv_des_value = (TextView) findViewById(R.id.tv_des_value);
        sb_right = (Switch) findViewById(R.id.sb_right);
    }

    private void initData() {
        // Used only to post the delayed keyboard show and hide runnables.
        handler = new MyHandler(this);
        check();
    }

    private void check(){
        // Cleared first so that calling check again after a label edit does not append duplicate
        // entries.
        labelList.clear();
        String nickName;
        String name;
        if (careBean != null) {
            ImageUtil.showImage(this, careBean.getProfilePhoto(), riv_avatar);
            name = careBean.getName();
            String subUserName = careBean.getSubUserName();
            // The display name prefers a non-empty subUserName over name; for example name "A"
            // with subUserName "" shows "A", while subUserName "B" shows "B".
            nickName = name;
            if (subUserName != null && !subUserName.isEmpty()) {
                nickName = subUserName;
            }
            tv_user_name.setText(nickName);
            tv_name_value.setText(careBean.getNote());
            String label = careBean.getLabel();
            if (label != null) {
                // The label is stored as segments joined by "#JWAPP#"; for example
                // "run#JWAPP#swim" gives labelList [run, swim] and displays "run,swim". An empty
                // label gives a single empty entry.
                String[] labels = label.split("#JWAPP#");
                Collections.addAll(labelList, labels);
                tv_label_value.setText(label.replaceAll("#JWAPP#", ","));
            }
            tv_des_value.setText(careBean.getDescription());
            // Safe to set here without sending a request, because the switch listener is not
            // attached yet.
            sb_right.setChecked(careBean.isDontShow());
        } else {
            tv_user_name.setText("");
            tv_name_value.setText("");
            tv_label_value.setText("");
            tv_des_value.setText("");
            sb_right.setChecked(false);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_label.setOnClickListener(this);
        rl_care_des.setOnClickListener(this);

        // The switch listener is attached in its own method so that updateFriend can detach it
        // while reverting the switch and then attach it again.
        addRightListener();
    }

    private void addRightListener() {
        sb_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                //设置关注人信息，设置隐私
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                // Without logged-in user info no request is sent and the switch simply keeps its
                // new state.
                if (uirb != null) {
                    if (careBean == null) {
                        return;
                    }
                    String note = tv_name_value.getText().toString();
                    // Sends careBean's stored "#JWAPP#" label, not the comma-joined display text.
                    String label = careBean.getLabel();
                    label = label == null ? "" : label;
                    String description = tv_des_value.getText().toString();
                    ChangeFriends changeFriends = new ChangeFriends();
                    changeFriends.setSessionID(uirb.getSessionID());
                    changeFriends.setUserID(uirb.getUserID());
                    // Every request carries exactly one friend entry.
                    ChangeFriend[] cfs = new ChangeFriend[1];
                    ChangeFriend cf = new ChangeFriend();
                    String friendID = careBean.getUserID();
                    String subUserID = careBean.getSubUserID();
                    // A non-null subUserID takes precedence over the userID as the friend ID.
                    if (subUserID != null) {
                        cf.setFriendID(subUserID);
                    } else {
                        cf.setFriendID(friendID);
                    }
                    cf.setNote(note);
                    cf.setLabel(label);
                    cf.setDescription(description);
                    cf.setDontShow(isChecked);
                    cfs[0] = cf;
                    changeFriends.setFriends(cfs);
                    // flag true marks this as a switch change, so a failed request flips the
                    // switch back.
                    updateFriend(changeFriends, true);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                Intent intent1 = new Intent();
                intent1.putExtra("cared", careBean);
                // Result code 1 is returned on every exit. careBean reflects only the updates the
                // server accepted.
                setResult(1, intent1);//说明有改变
                finish();
                break;
            case R.id.rl_name:
                type = 0;
                // The dialog opens prefilled with the trimmed current note.
                showNameEditDialog(tv_name_value.getText().toString().trim());
                break;
            case R.id.rl_label:
                Intent intent = new Intent();
                intent.setClass(this, LabelEditActivity.class);
                intent.putExtra("cared", careBean);
                // LabelEditActivity is expected to reply with request code 1, result code 1 and
                // the updated contact under "cared", which onActivityResult handles.
                intent.putExtra("labels", labelList);
                intent.putExtra("allLabels", allLabels);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_care_des:
                type = 2;
                showNameEditDialog(tv_des_value.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the label editor (request 1) that report result 1 and carry data are
        // handled.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            careBean = data.getParcelableExtra("cared");
            String label = careBean.getLabel();
            if (label != null) {
                String[] labels = label.split("#JWAPP#");
                if (labels != null && labels.length > 0) {
                    for (String l : labels) {
                        if (allLabels != null){
                            // Merges newly created labels into allLabels, skipping empty strings
                            // and duplicates, so the next label edit offers them. For example,
                            // allLabels [run] with the returned label "run#JWAPP#swim" becomes
                            // [run, swim].
                            if (l != null && !l.isEmpty() && !allLabels.contains(l)) {
                                allLabels.add(l);
                            }
                        }
                    }
                }
                // The views refresh only when the returned label is non-null.
                check();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the ib_back button: it returns careBean with code 1 and finishes,
        // instead of using the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent();
            intent1.putExtra("cared", careBean);
            setResult(1, intent1);//说明有改变
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示名称/备注编辑对话框
     */

    private void showNameEditDialog(String oldName) {
        // The dialog and its views are built lazily once and then reused. Later calls only update
        // the hint, the text and the cursor.
        if (nameDialog == null) {
            nameDialog = new FullDialog(this);
            View nameLayout = LayoutInflater.from(this).inflate(R.layout.view_label_edit, null);
            et_name = (EditText) nameLayout.findViewById(R.id.et_name);
            ib_clean = (ImageButton) nameLayout.findViewById(R.id.ib_clean);
            Button btn_cancel = (Button) nameLayout.findViewById(R.id.btn_cancel);
            Button btn_complite = (Button) nameLayout.findViewById(R.id.btn_complite);


            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is shown only while the field has text.
                    String text = s.toString();
                    if (text.isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_name.setText("");
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissNameDialog();
                }
            });

            btn_complite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is written to the view selected by type before the request
                    // is built, because the request reads note and description back from those
                    // views.
                    String name = et_name.getText().toString().trim();
                    if (type == 0) {
                        tv_name_value.setText(name);
                    }else if (type == 1){
                        tv_label_value.setText(name);
                    }else  if (type == 2){
                        tv_des_value.setText(name);
                    }
                    dismissNameDialog();
                    //设置关注人信息，设置隐私
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        if (careBean == null) {
                            return;
                        }
                        // The other field keeps its current view value, so one request always
                        // sends note, description and switch state together.
                        String note = tv_name_value.getText().toString();
                        String description = tv_des_value.getText().toString();
                        boolean dontShow = sb_right.isChecked();
                        // The label comes from careBean in its "#JWAPP#" form rather than from the
                        // comma-joined display text.
                        String label = careBean.getLabel();
                        label = label == null ? "" : label;
                        ChangeFriends changeFriends = new ChangeFriends();
                        changeFriends.setSessionID(uirb.getSessionID());
                        changeFriends.setUserID(uirb.getUserID());
                        ChangeFriend[] cfs = new ChangeFriend[1];
                        ChangeFriend cf = new ChangeFriend();
                        String friendID = careBean.getUserID();
                        String subUserID = careBean.getSubUserID();
                        if (subUserID != null) {
                            cf.setFriendID(subUserID);
                        } else {
                            cf.setFriendID(friendID);
                        }
                        cf.setNote(note);
                        cf.setLabel(label);
                        cf.setDescription(description);
                        cf.setDontShow(dontShow);
                        cfs[0] = cf;
                        changeFriends.setFriends(cfs);
                        // flag false, so a failed request leaves the edited text showing in the
                        // view.
                        updateFriend(changeFriends, false);
                    }
                }
            });
            // This visibility is set only on first creation. On later opens the TextWatcher reacts
            // to the setText call below.
            if (oldName.isEmpty()) {
                ib_clean.setVisibility(View.INVISIBLE);
            } else {
                ib_clean.setVisibility(View.VISIBLE);
            }
            nameDialog.setContentView(nameLayout);
            nameDialog.setCanceledOnTouchOutside(true);
        }
        if (type == 0) {
            et_name.setHint(getString(R.string.app_care_name));
        } else if (type == 1) {
            et_name.setHint(getString(R.string.app_care_label));
        } else if (type == 2) {
            et_name.setHint(getString(R.string.app_care_des));
        }
        et_name.setText(oldName);
        // The cursor goes to the end of the text, capped at the name_edit_length resource; for
        // example, 30 characters with a limit of 20 puts the cursor at 20.
        int length = oldName.length();
        int allowLen = getResources().getInteger(R.integer.name_edit_length);
        if (length > allowLen) {
            length = allowLen;
        }
        et_name.setSelection(length);
        et_name.requestFocus();
        nameDialog.show();
        // The keyboard is shown 200 ms after the dialog opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(CareSettingActivity.this);
            }
        }, 200);
    }

    private void dismissNameDialog() {
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        // The keyboard is hidden 200 ms after dismissal, on both cancel and confirm.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(CareSettingActivity.this);
            }
        }, 200);
    }

    /**
     * Sends the request, with a progress indicator from onStart until every outcome. Only a reply
     * with result_code 0 copies note, label, description and dontShow from the sent entry into
     * careBean. On failure, if flag is true, the switch is flipped back.
     */
    private void updateFriend(final ChangeFriends changeFriends, final boolean flag) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).changeFriend(changeFriends, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
                if (flag) {
                    // The listener is detached during the revert so that setChecked does not fire
                    // another request, and is reattached afterwards.
                    sb_right.setOnCheckedChangeListener(null);
                    sb_right.setChecked(!sb_right.isChecked());
                    addRightListener();
                }
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String resultBeen) {
                Logger.i(CareSettingActivity.this, tag, "response = " + resultBeen);
                dismissProgress();
                // The reply is parsed as BaseResultBean; a non-null bean with result_code 0 counts
                // as success.
                BaseResultBean brb = new Gson().fromJson(resultBeen, BaseResultBean.class);
                if (brb != null && brb.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    ChangeFriend[] cfs = changeFriends.getFriends();
                    if (cfs != null && cfs.length > 0) {
                        ChangeFriend friend = cfs[0];
                        if (friend != null) {
                            if (careBean != null){
                                careBean.setNote(friend.getNote());
                                careBean.setLabel(friend.getLabel());
                                careBean.setDescription(friend.getDescription());
                                careBean.setDontShow(friend.isDontShow());
                            }
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                    if (flag) {
                        // Same guarded revert as on a network error.
                        sb_right.setOnCheckedChangeListener(null);
                        sb_right.setChecked(!sb_right.isChecked());
                        addRightListener();
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_setting_fail));
                if (flag) {
                    // Same guarded revert as on a network error.
                    sb_right.setOnCheckedChangeListener(null);
                    sb_right.setChecked(!sb_right.isChecked());
                    addRightListener();
                }
            }
        });
    }

    /**
     * Holds the activity only weakly and handles no messages; it serves just for postDelayed.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CareSettingActivity> reference;

        MyHandler(CareSettingActivity activity) {
            reference = new WeakReference<>(activity);
        }
    }
}
