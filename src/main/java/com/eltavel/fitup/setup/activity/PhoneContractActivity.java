/*
 * Lists users from a lookup result passed in the "data" extra and lets the user search them or
 * start a care request to one of them. onCreate reads the extra, builds a ContactAdapter over a
 * list of its users, then wires the adapter callbacks and the side letter index. Searching opens a
 * full-screen dialog, filters the users locally and hands the matches to CareSearchResultActivity.
 * An add-care tap stores the row position and opens SendCareActivity; sendCare uses that stored
 * position to flag the row once the server accepts.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.ContactAdapter;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.FindUserResult;
import com.eltavel.fitup.setup.model.SendCareBean;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ContactSideView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneContractActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "PhoneContractActivity";
    private ImageButton ib_back;
    private RecyclerView rcy_contract;
    /**
     * Lookup result from the launching intent; it is null when the intent or extra is absent, and
     * each later use checks for that.
     */
    private FindUserResult qcrb;
    /**
     * Backing list for the adapter; it stays empty when qcrb or its user array is null or empty.
     */
    private List<FindUserInfo> datas;
    private ContactAdapter adapter;
    private String selfPhoto = "";
    private ContactSideView csv;

    //搜索功能
    private Dialog searchDialog;
    private ImageButton ib_clear;
    private EditText et_search;
    /**
     * Posts the delayed keyboard show and hide; initData creates it before any dialog can open.
     */
    private MyHandler handler;
    private RelativeLayout rl_toolbar;

    /**
     * Row index of the last add-care tap, -1 until one happens; sendCare's success path passes it
     * to adapter.changeStatus.
     */
    private int position = -1;
    private LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contract);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must come before initData, which reads qcrb, and initView before initData, which
        // attaches the adapter to rcy_contract. addListener runs last because it uses adapter.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData(){
        Intent intent = getIntent();
        if (intent != null){
            qcrb = intent.getParcelableExtra("data");
        }
    }

    private void initView() {
        rl_toolbar = findViewById(R.id.rl_toolbar);
        ib_back = findViewById(R.id.ib_back);
        rcy_contract = findViewById(R.id.rcy_contract);

        csv = findViewById(R.id.csv);
    }

    private void initData() {
        handler = new MyHandler(this);
        // Either the result bean or its user info may be null; in both cases selfPhoto keeps its
        // initial value.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null){
            UserInfo uinfo = uirb.getUserinfo();
            if (uinfo != null){
                selfPhoto = uinfo.getProfilePhoto();
            }
        }


        datas = new ArrayList<>();

        if (qcrb != null){
            FindUserInfo[] users = qcrb.getUsers();
            if (users != null && users.length != 0){
                // Copies the array's references into datas, so the adapter gets its own list while
                // the search still reads qcrb's array.
                Collections.addAll(datas, users);
            }
        }

        // The adapter is built even with an empty list, so addListener can always attach its
        // listener.
        adapter = new ContactAdapter(this, datas, selfPhoto);
        layoutManager = new LinearLayoutManager(this);
        rcy_contract.setLayoutManager(layoutManager);
        rcy_contract.setAdapter(adapter);

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new ContactAdapter.ContractListener() {
            @Override
            public void onSearch() {
                showSearchDialog();
            }

            @Override
            public void onAddCare(int pos, String careUserID, String Name) {
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                // Without cached user info the tap is ignored: position keeps its old value and no
                // screen opens.
                if (uirb == null) {
                    return;
                }

                position = pos;
                Logger.i(PhoneContractActivity.this, tag, "pos="+pos);
                // Only the id and name reach SendCareActivity, in a fresh FindUserInfo under the
                // "cared" extra.
                FindUserInfo cared = new FindUserInfo();
                cared.setUserID(careUserID);
                cared.setName(Name);
                Intent intent = new Intent();
                intent.setClass(PhoneContractActivity.this, SendCareActivity.class);
                intent.putExtra("cared", cared);
                startActivity(intent);
            }
        });

        csv.setListener(new ContactSideView.SideListener() {
            @Override
            public void onSideTouch(String letter) {
                int scrollPosition = adapter.getScrollPosition(letter);
                // A negative value means no row for that letter, so the list does not move.
                if (scrollPosition >= 0) {
                    // the search row stands first, so the label's row is one past its index
                    layoutManager.scrollToPositionWithOffset(scrollPosition + 1, 0);
                }
            }
        });
    }

    /**
     * 发送请求
     */
    private void sendCare(SendCareBean scb){
        // showProgress in onStart is matched by dismissProgress in each of the three outcome
        // callbacks, so the spinner closes however the request ends.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).sendCare(scb, new HttpCallBack() {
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
                BaseResultBean brb = gson.fromJson(result, BaseResultBean.class);
                // A null parse or any nonzero result_code counts as failure. For example, after a
                // tap at pos 3, a reply with result_code 0 calls changeStatus(3).
                if (brb == null || brb.getResult_code() != 0){
                    showInfoToast(getString(R.string.app_send_care_fail));
                }else {
                    showSuccessToast(getString(R.string.app_send_care_success));
                    adapter.changeStatus(position);
                }

            }

            @Override
            public void onFail(String exception) {
                dismissProgress();
                showInfoToast(getString(R.string.app_send_care_fail));
            }
        });
    }

    /**
     * 显示搜索窗口
     */
    private void showSearchDialog() {
        // The dialog and its views are built once and kept, so later calls skip to the reset below
        // and listeners are attached only once.
        if (searchDialog == null){
            searchDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_search, null);
            et_search = view.findViewById(R.id.et_search);
            Button bnt_cancel = view.findViewById(R.id.bnt_cancel);
            ib_clear = view.findViewById(R.id.ib_search_clear);
            View dilogView = view.findViewById(R.id.view);

            ib_clear.setVisibility(View.INVISIBLE);

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String addr = s.toString();
                    if (!addr.isEmpty()){
                        ib_clear.setVisibility(View.VISIBLE);
                    }else {
                        ib_clear.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard search action is handled; an empty keyword leaves the
                    // dialog open and starts nothing.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH){
                        String keyword = v.getText().toString();
                        if (!keyword.isEmpty()){
                            dismissSearchDialog();
                            if (qcrb != null){
                                // A null user array is treated as empty, which gives an empty
                                // result list.
                                FindUserInfo[] users = qcrb.getUsers() != null ? qcrb.getUsers() : new FindUserInfo[0];
                                ArrayList<FindUserInfo> results = new ArrayList<>();
                                for (FindUserInfo info : users){
                                    String name = info.getName();
                                    String sub = info.getSubUserName();
                                    // A non-empty sub user name replaces the name for matching,
                                    // and the username is tested as well. For example, with
                                    // keyword "an", name "abc" and sub user name "xan", the user
                                    // matches.
                                    if (sub != null && !sub.isEmpty()){
                                        name = sub;
                                    }
                                    String username = info.getUsername();

                                    // String.contains is case-sensitive, so keyword "an" does not
                                    // match "ANN".
                                    if ((name != null && name.contains(keyword))
                                            || (username != null && username.contains(keyword))){
                                        results.add(info);
                                    }
                                }
                                Intent intent = new Intent();
                                intent.setClass(PhoneContractActivity.this, CareSearchResultActivity.class);
                                // The result screen receives type 2, the keyword and the matches
                                // under "type", "content" and "datas".
                                intent.putExtra("type", 2);
                                intent.putExtra("content", keyword);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("datas", results);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }else {
                                // With no lookup result the same screen still opens, with an empty
                                // list.
                                ArrayList<FindUserInfo> results = new ArrayList<>();
                                Intent intent = new Intent();
                                intent.setClass(PhoneContractActivity.this, CareSearchResultActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("content", keyword);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("datas", results);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                    return false;
                }
            });

            ib_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_search.setText("");
                    ib_clear.setVisibility(View.INVISIBLE);
                }
            });

            bnt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSearchDialog();
                }
            });

            dilogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSearchDialog();
                }
            });

            // A back-press cancel goes through dismissSearchDialog too, so the toolbar comes back
            // and the keyboard is hidden.
            searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissSearchDialog();
                }
            });

            searchDialog.setContentView(view);
        }

        // Reset each time the dialog opens, so an earlier keyword does not reappear.
        et_search.setText("");
        et_search.requestFocus();
        searchDialog.show();
        // The toolbar stays hidden while the dialog is up; each dismiss path restores it.
        rl_toolbar.setVisibility(View.GONE);

        // The keyboard is requested 200 ms after show(), posted through handler on the main
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(PhoneContractActivity.this );
            }
        }, 200);
    }

    private void dismissSearchDialog(){
        if (searchDialog != null){
            searchDialog.dismiss();
        }
        rl_toolbar.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(PhoneContractActivity.this );
            }
        }, 200);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * Being static, it holds no implicit reference to the activity, only the WeakReference. Its
     * no-argument Handler constructor binds it to the Looper of the creating thread, which is the
     * main thread in initData.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<PhoneContractActivity> reference;

        MyHandler(PhoneContractActivity activity){
            reference = new WeakReference<>(activity);
        }
    }
}
