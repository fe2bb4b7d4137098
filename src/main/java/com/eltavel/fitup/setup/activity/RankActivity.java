/*
 * Shows a step ranking of the user's phone contacts, controlled by the cached user field stepRank.
 * When stepRank is 1, the screen checks READ_CONTACTS. A QueryThread then reads and deduplicates
 * the device's phone numbers, and MyHandler brings control back to the main thread with message 1.
 * queryContractByWeb then sends those numbers plus the extra user IDs to the server and shows the
 * returned entries sorted by steps. The reminder dialog and the more button call upgrade, which
 * stores the new stepRank on the server and then in the application's cached user info. Likes are
 * sent per row through like and applied locally once the request succeeds.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.RankAdapter;
import com.eltavel.fitup.setup.model.Contract;
import com.eltavel.fitup.setup.model.LikeBean;
import com.eltavel.fitup.setup.model.QueryCareBean;
import com.eltavel.fitup.setup.model.QueryCareResultBean;
import com.eltavel.fitup.setup.model.QueryContractBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.RankShellDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "RankActivity";
    private ImageButton ib_back;
    private ImageButton ib_more;
    private RecyclerView rcy_rank;
    private RelativeLayout rl_not_open;
    /**
     * Created in initData on the main thread, so messages sent from QueryThread are handled on the
     * main looper.
     */
    private MyHandler handler;
    /**
     * Shared with RankAdapter: the adapter is built with this same list, so the list is cleared
     * and refilled in place rather than replaced, and then notifyDataSetChanged redraws it.
     */
    private List<QueryCareBean> ranks;
    private int stepRank = 0; //1 开启 2 关闭 0 未初始化
    private RankAdapter adapter;
    private RankShellDialog optDialog;
    private ConfirmDialog2 dialog;
    private ConfirmDialog2 tipDialog;
    /**
     * User IDs passed in through the "IDs" intent extra; stays null when the extra or the intent
     * is absent, and getQueryIDs handles that case.
     */
    private List<String> IDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Must run before initData, because initData can start the contact query, which reads IDs
        // through getQueryIDs.
        getData();
        initView();

        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        IDs = intent.getStringArrayListExtra("IDs");

    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_more = findViewById(R.id.ib_more);
        rcy_rank = findViewById(R.id.rcy_rank);
        rl_not_open = findViewById(R.id.rl_not_open);
    }

    /**
     * Order matters here: the handler and list must exist before checkContractPromission can start
     * a query, and the adapter must exist before addListener attaches the like listener to it.
     */
    private void initData() {
        handler = new MyHandler(this);
        ranks = new ArrayList<>();
        rcy_rank.setLayoutManager(new LinearLayoutManager(this));
        MyApplication myApplication = (MyApplication) getApplication();
        UserInfoResultBean uirb = myApplication.getUirb();
        // Stays empty when no cached user exists; the adapter receives it as the current user's
        // ID.
        String selfID  = "";
        if (uirb != null) {
            selfID = uirb.getUserID();
            UserInfo info = uirb.getUserinfo();
            if (info != null) {
                Integer rank = info.getStepRank();
                // A missing cached user, user info or rank leaves stepRank at 0, which takes the
                // reminder path below.
                if (rank != null)
                    stepRank = rank;
            }
        }
        adapter = new RankAdapter(this, ranks, selfID);
        rcy_rank.setAdapter(adapter);
        if (stepRank == 1) {
            rcy_rank.setVisibility(View.VISIBLE);
            rl_not_open.setVisibility(View.INVISIBLE);
            checkContractPromission();
        } else{
            rcy_rank.setVisibility(View.INVISIBLE);
            rl_not_open.setVisibility(View.VISIBLE);
            // A value of 2 (closed) shows only the placeholder; 0 also asks the user once through
            // the reminder dialog.
            if (stepRank == 0) {
                showFunctionReminder();
            }
        }

    }

    /**
     * Starts the contact query directly when reading contacts is allowed. Otherwise it only shows
     * the explanation dialog, and the actual permission request waits for the user to agree there.
     */
    private void checkContractPromission() {
        // Below Android 6.0, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_CONTACTS);
            if (result != PackageManager.PERMISSION_GRANTED) {
                showInfoDialog();
            }else {
                queryContract();
            }
        }else {
            queryContract();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // Request code 1 is the one used by the agree button of tipDialog.
            case 1:{
                if (grantResults.length > 0){
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        queryContract();
                    }else {
                        showInfoToast(getString(R.string.app_get_permission_fail));
                        // A denied permission still produces a ranking: contracts becomes an empty
                        // list so queryContractByWeb sends a request with no phone numbers, only
                        // the user IDs from getQueryIDs.
                        if (contracts == null)
                            contracts = new ArrayList<>();
                        //用户拒绝授权 直接查后台
                        queryContractByWeb();
                    }
                }else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                    if (contracts == null)
                        contracts = new ArrayList<>();
                    //授权请求被中断 直接查后台
                    queryContractByWeb();
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 1 so queryContractByWeb is not started after the activity is
        // gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_more.setOnClickListener(this);
        adapter.setListener(new RankAdapter.LikeListener() {
            @Override
            public void onLiked(int pos) {
                // The application's cached user is read again at click time, so a session updated
                // by upgrade is used.
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null) {
                    // Guards against a position that is no longer in ranks, for example after the
                    // list was refilled by a new server response.
                    if (ranks != null && pos < ranks.size()) {
                        QueryCareBean careBean = ranks.get(pos);
                        like(uirb, careBean);
                    }else {
                        showInfoToast(getString(R.string.app_like_fail));
                    }
                }else{
                    showInfoToast(getString(R.string.app_like_fail));
                }
            }
        });
    }

    /**
     * flag is the current stepRank: 1 means the dialog offers closing, and any other value (0 or
     * 2) offers opening. Choosing the option sends the opposite state, 2 or 1, through upgrade.
     */
    private void showOptDialog(final int flag) {
        if (optDialog == null)
            optDialog = new RankShellDialog(this);

        if (flag == 1) {
            optDialog.setStatus(getString(R.string.app_rank_function_open), getString(R.string.app_function_close));
        }else{
            optDialog.setStatus(getString(R.string.app_rank_function_close), getString(R.string.app_function_open));
        }

        // A new listener is set on each call, so the reused dialog always acts on the flag of the
        // latest click.
        optDialog.setListener(new RankShellDialog.RankShellListener() { // 升级数据
            @Override
            public void onOpt() {
                if (flag == 1) {
                    upgrade(2);
                }else{
                    upgrade(1);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        optDialog.show();
    }


    /**
     * Built once and reused. Disagree stores state 2 and agree stores state 1, both through
     * upgrade, which refreshes the views only after the server accepts the change.
     */
    private void showFunctionReminder() {
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
            dialog.setContent(getString(R.string.app_rank_function_des));
            dialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissFunctionDialog();
                    upgrade(2);

                }
            });
            dialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissFunctionDialog();
                    upgrade(1);
                }
            });
        }
        dialog.show();
    }

    private void dismissFunctionDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Disagree only closes the dialog, so no query runs and the list stays empty. Agree asks for
     * READ_CONTACTS with request code 1, which onRequestPermissionsResult handles.
     */
    private void showInfoDialog() {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(this);
            tipDialog.setContent(getString(R.string.app_rank_contract_des));
            tipDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();

                }
            });
            tipDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    ActivityCompat.requestPermissions(RankActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null)
            tipDialog.dismiss();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:// 返回
            {
                // Usage data is recorded only when AppConstants.loginType is 1; the activity
                // finishes in either case.
                if (AppConstants.loginType == 1)
                    DataCollectionUtils.setDataCollection(RankActivity.this, UserManager.getInstance(RankActivity.this).getUirb().getUserinfo(),
                            0, "exit_rank", 0);
                finish();
            }
            break;
            case R.id.ib_more:
            {
                showOptDialog(stepRank);
            }
            break;
        }
    }

    /**
     * Does nothing when there is no cached user. The request carries a clone of the cached user
     * info with the name set to null and stepRank set to status, so the cached copy changes only
     * once the server reports success.
     */
    private void upgrade( final int status) {
        MyApplication myApplication = (MyApplication) getApplication();
        final UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo == null) {
                // Creating empty user info here means the clone below always has an object to
                // copy.
                userInfo = new UserInfo();
                uirb.setUserinfo(userInfo);
            }
            UserInfo uInfo = (UserInfo) userInfo.clone();
            uInfo.setName(null);
            uInfo.setStepRank(status);
            UpdateUserInfoBean updateUserInfoBean = new UpdateUserInfoBean();
            updateUserInfoBean.setSessionID(uirb.getSessionID());
            updateUserInfoBean.setUserID(uirb.getUserID());
            updateUserInfoBean.setUserinfo(uInfo);
            FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(updateUserInfoBean, new HttpCallBack() {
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
                public void onSuccess(String response) {
                    dismissProgress();
                    Gson gson = new Gson();
                    BaseResultBean result = gson.fromJson(response, BaseResultBean.class);
                    // A result_code of 0 counts as success; any other code, or a body that parses
                    // to null, shows the failure toast and leaves stepRank and the views
                    // unchanged.
                    if (result != null && result.getResult_code() == 0) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        UserInfo userInfo1 = uirb.getUserinfo();
                        if (userInfo1 == null) {
                            userInfo1 = new UserInfo();
                            userInfo1.setStepRank(status);
                            uirb.setUserinfo(userInfo1);
                        }else{
                            userInfo1.setStepRank(status);
                        }
                        MyApplication myApplication = (MyApplication) getApplication();
                        // Stores the updated uirb back so that later reads of getUirb, including
                        // initData on the next launch of this screen, see the new stepRank.
                        myApplication.setUirb(uirb);

                        if (status == 1) { // 开启
                            stepRank = 1;
                            rcy_rank.setVisibility(View.VISIBLE);
                            rl_not_open.setVisibility(View.INVISIBLE);
                            // Opening the function immediately starts the permission check and
                            // contact query, just as onCreate does when the rank is already open.
                            checkContractPromission();
                        } else { // 关闭
                            stepRank = 2;
                            rcy_rank.setVisibility(View.INVISIBLE);
                            rl_not_open.setVisibility(View.VISIBLE);
                        }
                    }else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }

                @Override
                public void onFail(String msg) {
                    dismissProgress();
                    showInfoToast(getString(R.string.app_setting_fail));

                }
            });

        }

    }

    /**
     * Opcode -1 removes an existing like and 1 adds one; the choice comes from the row's current
     * liked flag. Both requests also carry today's date and the target user's ID.
     */
    private void like(final UserInfoResultBean uirb, final QueryCareBean rank) {
        LikeBean bean;
        if (rank.isLiked()) { // 取消点赞
            bean = new LikeBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            bean.setWho(rank.getUserID());
            bean.setOpcode(-1);
            bean.setDatestr(DateUtil.getTodayDate());
        }else {
            bean = new LikeBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            bean.setWho(rank.getUserID());
            bean.setOpcode(1);
            bean.setDatestr(DateUtil.getTodayDate());
        }
        FitupHttpUtil.getInstance((MyApplication) getApplication()).like(bean, new HttpCallBack() {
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
            public void onSuccess(String response) {
                Logger.i(RankActivity.this, tag, "like response=" + response);
                dismissProgress();
                // rank is the same object stored in ranks, so changing it here changes the
                // adapter's data. For example, a liked row with 10 likes becomes unliked with 9,
                // and an unliked row with 10 becomes liked with 11.
                if (rank.isLiked()) {
                    rank.setLiked(false);
                    rank.setLikes(rank.getLikes() - 1);
                    adapter.notifyDataSetChanged();
                }else{
                    rank.setLiked(true);
                    rank.setLikes(rank.getLikes() + 1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(RankActivity.this, tag, "like fail");
                dismissProgress();
                showInfoToast(getString(R.string.app_like_fail));
            }
        });
    }

    //查询通讯录
    private List<Contract> contracts;
    /**
     * Used only to skip numbers already seen during one pass of query.
     */
    private List<String> numbers;

    /**
     * Runs the contacts read off the main thread. The weak reference lets the activity be
     * collected if it is destroyed first, in which case the thread does nothing.
     */
    private static class QueryThread extends Thread {
        private final WeakReference<RankActivity> reference;

        QueryThread(RankActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            RankActivity activity = reference.get();
            if (activity != null) {
                activity.query();
            }
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * message 1 starts the server query on the main thread.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<RankActivity> reference;

        MyHandler(RankActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RankActivity activity = reference.get();
            if (activity != null) {
                if (msg.what == 1) { // 查询
                    activity.queryContractByWeb();
                }
            }
        }
    }

    /**
     * The progress shown here stays up across the background read, because the queryContractByWeb
     * callback has an empty onStart. It is dismissed only by that request's callbacks or by the
     * early exits in queryContractByWeb.
     */
    private synchronized void queryContract() {
        showProgress("");
        QueryThread queryThread = new QueryThread(this);
        queryThread.start();
    }

    /**
     * Runs on the QueryThread and reads every phone row without a filter. Empty numbers and the
     * literal text "null" are skipped.
     */
    private void query() {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, //URI
                null,
                null,
                null,
                null);
        if (contracts == null)
            contracts = new ArrayList<>();
        else
            contracts.clear();
        numbers = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (TextUtils.isEmpty(number) || number.equalsIgnoreCase("null"))
                    continue;
                // Spaces and dashes are removed before deduplication, so "12 34-56" and "123456"
                // count as one number; the first row seen keeps its display name.
                number = number.replaceAll(" ", "");
                number = number.replaceAll("-", "");
                if (numbers.contains(number))
                    continue;
                else
                    numbers.add(number);
                Contract contract = new Contract();
                contract.setName(name);
                contract.setPhone(number);
                contracts.add(contract);
            }
            cursor.close();
        }
        Logger.i(RankActivity.this, tag, "contracts=" + contracts.toString());
        // Hands control back to the main thread, where MyHandler calls queryContractByWeb.
        handler.sendEmptyMessage(1);

    }

    /**
     * Sends no request when there is no cached user or contracts is null; in both cases it only
     * dismisses the progress.
     */
    private void queryContractByWeb() {
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            if (contracts != null) {
                // One slot per contact; a slot stays null when its contact is null or has an empty
                // phone. Spaces and dashes are stripped again, which also covers numbers that did
                // not pass through query.
                String [] usernames= new String[contracts.size()];
                for (int i = 0; i < contracts.size(); i++) {
                    Contract contract = contracts.get(i);
                    if (contract != null) {
                        String username = contract.getPhone();
                        if (username != null && !username.isEmpty()) {
                            username = username.replaceAll(" ", "");
                            username = username.replaceAll("-", "");
                            usernames[i] = username;
                        }
                    }
                }
                QueryContractBean bean = new QueryContractBean();
                UserManager.getInstance(RankActivity.this).isSubUser();
                // The request pairs the contact numbers with the IDs from getQueryIDs, which
                // always include the user's own ID first.
                bean.setUserID(uirb.getUserID());
                bean.setSessionID(uirb.getSessionID());
                bean.setQueryUsernames(usernames);
                bean.setQueryUserIDs(getQueryIDs(uirb.getUserID()));
                bean.setDatestr(DateUtil.getTodayDate());

                FitupHttpUtil.getInstance((MyApplication) getApplication()).queryContract(bean, new HttpCallBack() {
                            @Override
                            public void onNetWorkError() {
                                dismissProgress();
                                showInfoToast(getString(R.string.app_net_work_error));
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String response) {
                                dismissProgress();
                                Logger.i(RankActivity.this, tag, "response=" + response);
                                Gson gson = new Gson();
                                QueryCareResultBean bean = gson.fromJson(response, QueryCareResultBean.class);
                                if (bean != null && bean.getResult_code() == 0) {
                                    QueryCareBean [] data = bean.getData();
                                    // An empty or missing data array leaves ranks and the list as
                                    // they were; only a non-empty response replaces them.
                                    if (data != null && data.length > 0) {
                                        for (int i = 0; i < data.length; i++) {
                                            Logger.d(RankActivity.this, tag, "careUser----" + data[i].toString());
                                        }
                                        if (ranks == null)
                                            ranks = new ArrayList<>();
                                        else
                                            ranks.clear();
                                        Collections.addAll(ranks, data);
                                        // Sorted before notifying the adapter, so the row
                                        // positions the like listener receives match this sorted
                                        // order.
                                        Collections.sort(ranks, new MyCompartor());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                Logger.i(RankActivity.this, tag, "query contract fail");
                                dismissProgress();
                                showInfoToast(getString(R.string.app_get_rank_fail));
                            }
                        });
            }else{
                dismissProgress();
            }
        }else{
            dismissProgress();
        }
    }

    /**
     * Puts selfID first and then the intent IDs in order. For example, IDs ["a","b"] give [selfID,
     * "a", "b"], while null or empty IDs give just [selfID].
     */
    private String[] getQueryIDs(String selfID) {
        if (IDs != null && IDs.size() > 0) {
            Logger.i(this, tag, "size = " + IDs.size());
            String [] queryIDs = new String[IDs.size() + 1];
            queryIDs[0] = selfID;
            int count = 0;
            while (count < IDs.size()) {
                // count is increased after it is read, so each IDs element i goes to slot i + 1
                // and slot 0 keeps selfID.
                queryIDs[count + 1] = IDs.get(count++);
            }
            return queryIDs;
        }else {
            String [] queryIDs = new String[1];
            queryIDs[0] = selfID;
            return queryIDs;
        }
    }

    private class MyCompartor implements Comparator<QueryCareBean> {

        @Override
        public int compare(QueryCareBean searchResult, QueryCareBean t1) {
            // The arguments are swapped compared with ascending order, which sorts by steps from
            // high to low. For example, entries with 1200 and 500 steps end up with 1200 first.
            return Integer.compare(t1.getSteps(), searchResult.getSteps());

        }
    }
}
