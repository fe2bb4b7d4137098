/*
 * Lists users that the signed-in user can send a care request to, taken from one of three sources
 * chosen by the "type" extra. Type 0 is a server user search on the "content" text; type 1 is a
 * server contacts check with "content" as a single user ID; any other value uses the list passed
 * in the "datas" extra. The list is built in onResume, so the query reruns and the adapter is
 * rebuilt each time the screen returns to the foreground. Each path ends by calling showEmpty to
 * show either the RecyclerView with a QueryCareAdapter or the empty panel. Tapping add on a row
 * opens SendCareActivity with that row's FindUserInfo as the "cared" extra.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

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
import com.eltavel.fitup.setup.adapter.QueryCareAdapter;
import com.eltavel.fitup.setup.model.CheckContacts;
import com.eltavel.fitup.setup.model.FindUser;
import com.eltavel.fitup.setup.model.FindUserInfo;
import com.eltavel.fitup.setup.model.FindUserResult;
import com.eltavel.fitup.setup.model.SendCareBean;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/*
    search result activity
    type:0 => web search
    type:1 => phone contact
    other => users passed in the "datas" extra
 */

public class CareSearchResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RecyclerView rcy_care;
    /**
     * Source selector read from the intent; it defaults to 0, the search path, when the extra is
     * missing.
     */
    private int type;
    /**
     * Search text for type 0, or the single user ID sent for type 1.
     */
    private String content;
    /**
     * Rows backing the adapter. For types 0 and 1 each successful response replaces this list. Row
     * click handlers read it at tap time, so a position indexes whatever list is current.
     */
    private List<FindUserInfo> datas;
    private RelativeLayout rl_empty;
    private QueryCareAdapter adapter;
    private final String tag = "CareSearchResultActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_search_result);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        // The list is not loaded here; initData runs from onResume, which follows onCreate.
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            content = intent.getStringExtra("content");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Used only by the branch for types other than 0 and 1. It stays null when the
                // bundle has no "datas" list.
                datas = bundle.getParcelableArrayList("datas");
            }
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_care = findViewById(R.id.rcy_care);
        rl_empty = findViewById(R.id.rl_empty);
    }

    private void initData() {
        // Every branch needs the logged-in user from MyApplication. When it is null, no request is
        // sent and neither the list nor the empty panel is changed.
        if (type == 0) {
            UserInfoResultBean app = ((MyApplication) getApplication()).getUirb();
            if (app != null) {

                FindUser fu = new FindUser();
                fu.setUserID(app.getUserID());
                fu.setSessionID(app.getSessionID());
                fu.setStr(content);
                queryUserByWeb(fu);
            }
        } else if (type == 1) {
            UserInfoResultBean app = ((MyApplication) getApplication()).getUirb();
            if (app != null) {

                CheckContacts cc = new CheckContacts();
                cc.setUserID(app.getUserID());
                cc.setSessionID(app.getSessionID());
                // The usernames array is left empty, so the check is driven by the ID list alone.
                cc.setUsernames(new String[]{});

                // The content text is wrapped as a one-element array, so "123" is sent as {"123"}.
                String ids = content;
                String[] idS = {ids};
                cc.setUserIDs(idS);

                queryContractByWeb(cc);
            }
        } else {
            UserInfoResultBean app = ((MyApplication) getApplication()).getUirb();
            if (app != null) {
                if (datas != null && datas.size() > 0) {
                    // Argument order is (list visibility, empty-panel visibility), so this pair
                    // shows the list.
                    showEmpty(View.VISIBLE, View.INVISIBLE);
                    adapter = new QueryCareAdapter(this, datas, app.getUserID());
                    adapter.setHandler(new QueryCareAdapter.queryHandler() {
                        @Override
                        public void onAddCared(int position) {
                            // Bounds check against the list as it is now, in case the list was
                            // replaced after the row was drawn.
                            if (datas != null && position < datas.size()) {
                                UserInfoResultBean app = ((MyApplication) getApplication()).getUirb();
                                if (app != null) {
                                    FindUserInfo fu = datas.get(position);

                                    Intent intent = new Intent();
                                    intent.setClass(CareSearchResultActivity.this, SendCareActivity.class);
                                    // This screen does not send the request itself;
                                    // SendCareActivity receives the chosen user and handles that.
                                    intent.putExtra("cared", fu);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // The layout manager is set again each time the adapter is rebuilt on resume.
                    rcy_care.setLayoutManager(new LinearLayoutManager(this));
                    rcy_care.setAdapter(adapter);
                } else {
                    showEmpty(View.INVISIBLE, View.VISIBLE);
                }
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs the user search. The response is parsed as FindUserResult. A non-zero code, a null or
     * empty users array, a null parse result, a network error or a failure each end on the empty
     * panel.
     */
    private void queryUserByWeb(final FindUser fu) {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(((MyApplication) getApplication()));
        fitupHttpUtil.findUser(fu, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
                // A network error adds a toast before the empty panel; onFail below shows the
                // panel without a toast.
                showEmpty(View.INVISIBLE, View.VISIBLE);
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgress();
                Gson gson = new Gson();
                FindUserResult fur = gson.fromJson(result, FindUserResult.class);
                if (fur != null) {
                    if (fur.getResult_code() == 0) {
                        FindUserInfo[] users = fur.getUsers();
                        if (users != null && users.length > 0) {
                            Logger.i(CareSearchResultActivity.this, tag, "data size=" + users.length);
                            // A new list replaces the previous one, so the click handler below
                            // indexes these rows.
                            datas = new ArrayList<>();
                            for (FindUserInfo u : users) {
                                datas.add(u);
                            }

                            if (datas.size() > 0) {
                                showEmpty(View.VISIBLE, View.INVISIBLE);
                                // The adapter gets the requester's ID from the outgoing request
                                // object instead of reading MyApplication again.
                                adapter = new QueryCareAdapter(CareSearchResultActivity.this, datas, fu.getUserID());
                                adapter.setHandler(new QueryCareAdapter.queryHandler() {
                                    @Override
                                    public void onAddCared(int position) {
                                        if (datas != null && position < datas.size()) {
                                            UserInfoResultBean app = ((MyApplication) getApplication()).getUirb();
                                            if (app != null) {
                                                // Declared inside the handler, this fu is the tapped
                                                // row; it hides the method parameter of the same
                                                // name.
                                                FindUserInfo fu = datas.get(position);

                                                Intent intent = new Intent();
                                                intent.setClass(CareSearchResultActivity.this, SendCareActivity.class);
                                                intent.putExtra("cared", fu);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                rcy_care.setLayoutManager(new LinearLayoutManager(CareSearchResultActivity.this));
                                rcy_care.setAdapter(adapter);
                            } else {
                                Logger.i(CareSearchResultActivity.this, tag, "data size is 0");
                                showEmpty(View.INVISIBLE, View.VISIBLE);
                            }
                        } else {
                            Logger.i(CareSearchResultActivity.this, tag, "data size is 0");
                            showEmpty(View.INVISIBLE, View.VISIBLE);
                        }
                    } else {
                        Logger.i(CareSearchResultActivity.this, tag, "qcrb is null");
                        showEmpty(View.INVISIBLE, View.VISIBLE);
                    }
                } else {
                    showEmpty(View.INVISIBLE, View.VISIBLE);
                }
            }

            @Override
            public void onFail(String error) {
                dismissProgress();
                showEmpty(View.INVISIBLE, View.VISIBLE);
            }
        });
    }

    /**
     * Same flow and outcomes as queryUserByWeb, but it sends a CheckContacts through
     * checkContacts. The response is read as the same FindUserResult shape.
     */
    private void queryContractByWeb(final CheckContacts cc) {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(((MyApplication) getApplication()));
        fitupHttpUtil.checkContacts(cc, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
                showEmpty(View.INVISIBLE, View.VISIBLE);
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String result) {

                dismissProgress();
                Gson gson = new Gson();
                FindUserResult fur = gson.fromJson(result, FindUserResult.class);
                if (fur != null) {
                    if (fur.getResult_code() == 0) {
                        FindUserInfo[] users = fur.getUsers();
                        if (users != null && users.length > 0) {
                            Logger.i(CareSearchResultActivity.this, tag, "data size=" + users.length);
                            datas = new ArrayList<>();
                            for (FindUserInfo u : users) {
                                datas.add(u);
                            }

                            if (datas.size() > 0) {
                                showEmpty(View.VISIBLE, View.INVISIBLE);
                                // The requester's ID comes from the CheckContacts that was sent.
                                adapter = new QueryCareAdapter(CareSearchResultActivity.this, datas, cc.getUserID());
                                adapter.setHandler(new QueryCareAdapter.queryHandler() {
                                    @Override
                                    public void onAddCared(int position) {
                                        if (datas != null && position < datas.size()) {
                                            UserInfoResultBean app = ((MyApplication) getApplication()).getUirb();
                                            if (app != null) {
                                                FindUserInfo fu = datas.get(position);

                                                Intent intent = new Intent();
                                                intent.setClass(CareSearchResultActivity.this, SendCareActivity.class);
                                                intent.putExtra("cared", fu);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                rcy_care.setLayoutManager(new LinearLayoutManager(CareSearchResultActivity.this));
                                rcy_care.setAdapter(adapter);
                            } else {
                                Logger.i(CareSearchResultActivity.this, tag, "data size is 0");
                                showEmpty(View.INVISIBLE, View.VISIBLE);
                            }
                        } else {
                            Logger.i(CareSearchResultActivity.this, tag, "data size is 0");
                            showEmpty(View.INVISIBLE, View.VISIBLE);
                        }
                    } else {
                        Logger.i(CareSearchResultActivity.this, tag, "qcrb is null");
                        showEmpty(View.INVISIBLE, View.VISIBLE);
                    }
                } else {
                    showEmpty(View.INVISIBLE, View.VISIBLE);
                }
            }

            @Override
            public void onFail(String error) {
                dismissProgress();
                showEmpty(View.INVISIBLE, View.VISIBLE);
            }
        });
    }

    /**
     * The first argument sets the list's visibility and the second sets the empty panel's. Callers
     * pass opposite VISIBLE/INVISIBLE pairs so that one of them shows. INVISIBLE keeps the hidden
     * view's layout space.
     */
    private void showEmpty(int rc, int e) {
        rcy_care.setVisibility(rc);
        rl_empty.setVisibility(e);
    }

    /**
     * Posts a care request with progress shown during the call. A zero result_code gives the
     * success toast; a null parse result, any other code, a network error or a failure gives a
     * toast, and the screen stays open in every case.
     */
    private void sendCare(SendCareBean scb) {
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(((MyApplication) getApplication()));
        fitupHttpUtil.sendCare(scb, new HttpCallBack() {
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
                // Success requires both a parsed body and result_code 0.
                if (brb != null && brb.getResult_code() == 0) {
                    showSuccessToast(getString(R.string.app_send_care_success));
                } else {
                    showInfoToast(getString(R.string.app_send_care_fail));
                }
            }

            @Override
            public void onFail(String error) {
                dismissProgress();
                showInfoToast(getString(R.string.app_send_care_fail));
            }
        });
    }

}
