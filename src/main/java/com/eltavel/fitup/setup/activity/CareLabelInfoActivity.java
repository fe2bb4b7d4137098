/*
 * Shows one label group and lets the user rename it or remove single members. Edits to the name
 * are debounced: each text change reschedules a runnable one second out, which goes through
 * MyHandler to updateLabel. updateLabel rewrites that name in every member's label string and
 * sends all members in one change request. Swiping a member builds a single-member request that
 * strips the name, and updateFriend removes the row and refreshes the count only on success.
 * Tapping a member opens CareInfoActivity, and a result code of 1 from there closes this screen as
 * well.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.ItemListener;
import com.eltavel.fitup.setup.adapter.MyCaredAdapter;
import com.eltavel.fitup.setup.model.CareLabel;
import com.eltavel.fitup.setup.model.ChangeFriend;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CareLabelInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private RelativeLayout rl_label;
    private EditText et_label;
    private ImageButton ib_clear;
    private TextView tv_health_data;
    private RecyclerView rcy_member;
    /**
     * The group passed in by the list screen. Its name is never updated here, so every rename
     * request maps from the original name to the current text.
     */
    private CareLabel label;
    /**
     * Members of the group, taken from the parceled CareLabel. Each member's own label string is
     * also left unchanged locally after a rename.
     */
    private List<FriendInfo> infoList;
    private MyCaredAdapter adapter;
    private ArrayList<String> allLabels;
    /**
     * The handler and runnable together form the one-second debounce for label edits.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_label_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);

        getData();
        initView();
        initData();
        // Listeners are attached after initData, so its setText calls don't reach the TextWatcher
        // or trigger a rename request.
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            label = intent.getParcelableExtra("label");
            allLabels = intent.getStringArrayListExtra("allLabels");
        }
    }

    private void initView() {
        rl_label = findViewById(R.id.rl_label);
        ib_back = findViewById(R.id.ib_back);
        et_label = findViewById(R.id.et_label);
        ib_clear = findViewById(R.id.ib_clear);
        tv_health_data = findViewById(R.id.tv_health_data);
        rcy_member = findViewById(R.id.rcy_member);
    }

    private void initData() {
        if (label != null) {
            String labelStr = label.getLabel();
            if (labelStr != null && !labelStr.isEmpty()) {
                et_label.setText(labelStr);
                ib_clear.setVisibility(View.VISIBLE);
            } else {
                et_label.setText("");
                ib_clear.setVisibility(View.INVISIBLE);
            }
            infoList = label.getFriendInfoList();
        } else {
            et_label.setText("");
            ib_clear.setVisibility(View.INVISIBLE);
        }
        // Null when no group was passed or it had no member list. An empty list keeps the count at
        // "(0)" and lets the adapter work.
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        tv_health_data.setText(getString(R.string.app_lebel_member) + " (" + infoList.size() + ")");

        rcy_member.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCaredAdapter(this, infoList);
        rcy_member.setAdapter(adapter);
        rcy_member.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        handler = new MyHandler(this);
        runnable = new Runnable() {
            @Override
            public void run() {
                // Message 1 is the only message MyHandler acts on, and it leads to endInput.
                handler.sendEmptyMessage(1);
            }
        };
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_clear.setOnClickListener(this);
        et_label.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().isEmpty()) {
                    ib_clear.setVisibility(View.VISIBLE);
                } else {
                    ib_clear.setVisibility(View.INVISIBLE);
                }
                // Each change cancels the pending runnable and posts it again. Typing "a" then "b"
                // within a second sends one request, one second after "b".
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        adapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent();
                intent.setClass(CareLabelInfoActivity.this, CareInfoActivity.class);
                // The cast selects the Parcelable overload of putExtra.
                intent.putExtra("cared", (Parcelable) infoList.get(pos));
                // Type 1 and request code 1 identify this launch. onActivityResult checks the same
                // request code.
                intent.putExtra("type", 1);
                intent.putStringArrayListExtra("allLabels", allLabels);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemDelete(int pos) {
                // Strips this group's name, ignoring case, from just the swiped member. The row
                // disappears only when the server confirms.
                FriendInfo friendInfo = infoList.get(pos);
                String label1 = label.getLabel();
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null && infoList != null) {
                    ChangeFriends changeFriends = new ChangeFriends();
                    changeFriends.setSessionID(uirb.getSessionID());
                    changeFriends.setUserID(uirb.getUserID());
                    ChangeFriend[] changeFriendArray = new ChangeFriend[1];

                    String userID = friendInfo.getUserID();
                    ChangeFriend changeFriend = new ChangeFriend();
                    String subUserID = friendInfo.getSubUserID();

                    if (subUserID != null) {
                        changeFriend.setFriendID(subUserID);
                    } else {
                        changeFriend.setFriendID(userID);
                    }
                    changeFriend.setNote(friendInfo.getNote());
                    String label2 = friendInfo.getLabel();
                    String updateLabel = "";
                    if (label2 != null) {
                        String[] split = label2.split("#JWAPP#");
                        if (split != null && split.length > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String string : split) {
                                if (!string.equalsIgnoreCase(label1)) {
                                    sb.append(string);
                                    sb.append("#JWAPP#");
                                }
                            }
                            int lastIndexOf = sb.lastIndexOf("#JWAPP#");
                            if (lastIndexOf != -1) {
                                updateLabel = sb.substring(0, lastIndexOf);
                            }
                        }
                    }
                    changeFriend.setLabel(updateLabel);
                    changeFriend.setDescription(friendInfo.getDescription());
                    changeFriend.setDontShow(friendInfo.isDontShow());
                    changeFriendArray[0] = changeFriend;
                    changeFriends.setFriends(changeFriendArray);
                    // isDelete true makes the success path remove the row at pos and refresh the
                    // member count.
                    updateFriend(changeFriends, true,pos);
                }
            }

            @Override
            public void onItemArgee(int pos) {

            }
        });
    }

    /**
     * Runs on the main thread from MyHandler after the debounce delay.
     */
    private void endInput() {
        updateLabel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Result code 1 from CareInfoActivity closes this screen too.
            if (resultCode == 1) {
                finish();
            }
        }
    }

    /**
     * Renames by exact match, which is case-sensitive, unlike delete. Example: member
     * "Family#JWAPP#Gym", original "Gym", text "Sport" gives "Family#JWAPP#Sport". Other parts
     * keep their position.
     */
    private void updateLabel() {
        String label1 = label.getLabel();
        String updateLabel = et_label.getText().toString();
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null && infoList != null) {
            ChangeFriends changeFriends = new ChangeFriends();
            changeFriends.setSessionID(uirb.getSessionID());
            changeFriends.setUserID(uirb.getUserID());
            ChangeFriend[] changeFriendArray = new ChangeFriend[infoList.size()];
            for (int i = 0; i < infoList.size(); i++) {
                FriendInfo friendInfo = infoList.get(i);
                String userID = friendInfo.getUserID();
                ChangeFriend changeFriend = new ChangeFriend();
                String subUserID = friendInfo.getSubUserID();

                if (subUserID != null) {
                    changeFriend.setFriendID(subUserID);
                } else {
                    changeFriend.setFriendID(userID);
                }

                String label2 = friendInfo.getLabel();
                String labels = "";
                if (label2 != null) {
                    String[] split = label2.split("#JWAPP#");
                    if (split != null && split.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String string : split) {
                            if (string.equals(label1)) {
                                sb.append(updateLabel);
                                sb.append("#JWAPP#");
                            } else {
                                sb.append(string);
                                sb.append("#JWAPP#");
                            }
                        }

                        // Trims the trailing separator. If the member had no label string, labels
                        // stays "".
                        int lastIndexOf = sb.lastIndexOf("#JWAPP#");
                        if (lastIndexOf != -1) {
                            labels = sb.substring(0, lastIndexOf);
                        }
                    }
                }
                changeFriend.setLabel(labels);
                changeFriend.setNote(friendInfo.getNote());
                changeFriend.setDescription(friendInfo.getDescription());
                changeFriend.setDontShow(friendInfo.isDontShow());
                changeFriendArray[i] = changeFriend;
            }
            changeFriends.setFriends(changeFriendArray);
            // isDelete false means pos is ignored and no local list changes after success.
            updateFriend(changeFriends, false,0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.ib_clear) {
            // This passes through the TextWatcher, so one second later the group is renamed to the
            // empty text.
            et_label.setText("");
        }
    }

    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike the list screen, no progress dialog is shown. Only result_code 0 counts as success,
     * and only a delete touches the list.
     */
    private void updateFriend(ChangeFriends changeFriends, final boolean isDelete,final int pos) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).changeFriend(changeFriends, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                BaseResultBean baseResultBean = gson.fromJson(result, BaseResultBean.class);
                if (baseResultBean != null) {
                    int result_code = baseResultBean.getResult_code();
                    if (result_code == 0) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        if (isDelete) {
                            infoList.remove(pos);
                            adapter.notifyDataSetChanged();
                            tv_health_data.setText(getString(R.string.app_lebel_member) + " (" + infoList.size() + ")");
                        }
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }

            @Override
            public void onFail(String ex) {
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

    /**
     * Holds the activity only weakly, so pending debounce messages do not keep the activity
     * reachable through this handler.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CareLabelInfoActivity> reference;

        public MyHandler(CareLabelInfoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CareLabelInfoActivity activity = reference.get();
            if (msg.what == 1) {
                activity.endInput();
            }
        }
    }
}
