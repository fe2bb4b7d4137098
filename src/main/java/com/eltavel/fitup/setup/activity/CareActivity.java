/*
 * Shows the signed-in user's care relationships in three lists: the user plus locally stored
 * sub-users, other mutual friends, and pending incoming requests, with a bar of label chips.
 * onCreate finds the views, builds the local "me" entry and the sub-user match list, creates the
 * three adapters on empty lists, and then attaches click handlers. onResume then fetches the
 * friend lists from the server each time the screen resumes. queryMyCare clears and refills every
 * list and the labels from one response, sorting each friend into the sub list or the cared list
 * by matching its IDs against subUserInfoList. Delete and decline actions call the server and then
 * edit the local lists by the row position captured at tap time; a decline also re-runs the query.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.ItemListener;
import com.eltavel.fitup.setup.adapter.MyArgeeAdapter;
import com.eltavel.fitup.setup.adapter.MyCaredAdapter;
import com.eltavel.fitup.setup.adapter.MySubAdapter;
import com.eltavel.fitup.setup.model.ConfirmFriend;
import com.eltavel.fitup.setup.model.DeleteFriend;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.setup.model.QueryFriend;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The list fields are created once in initData and afterwards only cleared, added to or removed
 * from, followed by a notify on the matching adapter, so network callbacks can refill the lists in
 * place.
 */
public class CareActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "CareActivity";
    private ImageButton ib_back, ib_add_care;
    private RecyclerView rcy_sub;
    /**
     * Rows of the top list: queryMyCare puts the "me" entry at index 0 when info2 exists, followed
     * by friends whose IDs match a stored sub-user.
     */
    private ArrayList<FriendInfo> subDatas;
    private MySubAdapter subAdapter;
    private RelativeLayout rl_empty, rl_cared, rl_label, rl_agree;
    private Button btn_add_care;
    private FlowLayout ll_label;
    private EmptyRecyclerView rcy_cared;
    /**
     * Mutual friends that matched no sub-user; passed whole to CareLabelActivity and, after a
     * delete, the only source for rebuilding labels.
     */
    private ArrayList<FriendInfo> caredDatas;
    private MyCaredAdapter caredAdapter;
    private RecyclerView rcy_argee;
    /**
     * Incoming requests that are not yet mutual; rl_agree is shown only while this list has at
     * least one entry.
     */
    private List<FriendInfo> argeeDatas;
    private MyArgeeAdapter argeeAdapter;
    private UserInfoResultDao uDao;
    private SubUserInfoDao subDao;
    /**
     * Built in initData from the application's current user with the localized "me" name; stays
     * null when no user was present then, and the sub list then gets no self row.
     */
    private FriendInfo info2;
    /**
     * IDs that friends are matched against: first the locally stored account itself, with its own
     * user ID as sub-user ID, when stored, then that account's stored sub-users.
     */
    private List<SubUserInfo> subUserInfoList;
    /**
     * Distinct label strings in first-seen order, kept one-to-one with the chips in ll_label and
     * passed to the detail and label screens.
     */
    private ArrayList<String> labels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: initData uses views found by initView, and addListener calls setListener
        // on adapters that initData creates; data arrives later from onResume.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is fetched when the application holds no current user, and the lists then stay
        // as they were.
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean curUirb = application.getUirb();
        if (curUirb != null) {
            UserInfoRequestBean uirb = new UserInfoRequestBean();
            uirb.setUserID(curUirb.getUserID());
            uirb.setSessionID(curUirb.getSessionID());
            queryMyCare(uirb);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_add_care = (ImageButton) findViewById(R.id.ib_add_care);
        rcy_sub = (RecyclerView) findViewById(R.id.rcy_sub);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        btn_add_care = (Button) findViewById(R.id.btn_add_care);
        rl_cared = (RelativeLayout) findViewById(R.id.rl_cared);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        ll_label = (FlowLayout) findViewById(R.id.ll_label);
        rcy_cared = (EmptyRecyclerView) findViewById(R.id.rcy_cared);
        rl_agree = (RelativeLayout) findViewById(R.id.rl_agree);
        rcy_argee = (RecyclerView) findViewById(R.id.rcy_argee);
    }

    /**
     * Sets up the DAOs, the self entry and the sub-user match list, then wires the three
     * RecyclerViews to empty lists that queryMyCare fills later; the DAO null checks keep
     * instances that already exist.
     */
    private void initData() {
        if (subDao == null) {
            subDao = new SubUserInfoDao(CareActivity.this);
        }
        if (uDao == null) {
            uDao = new UserInfoResultDao(CareActivity.this);
        }
        // Both lists are created before the user check, so they exist even with no signed-in user;
        // with subUserInfoList empty, every listed friend from a query goes to the cared list.
        subDatas = new ArrayList<>();
        subUserInfoList = new ArrayList<>();
        MyApplication application = (MyApplication) getApplication();
        UserInfoResultBean curUirb = application.getUirb();
        if (curUirb != null) {
            UserInfo info = curUirb.getUserinfo();
            // Copies profile fields from the current user but replaces the name with the fixed
            // "me" string, so the top row reads as the user rather than by name.
            info2 = new FriendInfo();
            info2.setUserID(curUirb.getUserID());
            info2.setName(getString(R.string.app_me));
            info2.setGender(info.getGender());
            info2.setProfilePhoto(info.getProfilePhoto());
            info2.setBirthday(info.getBirthday());
            info2.setHeight(info.getHeight());
            info2.setWeight(info.getWeight());
            info2.setSkinColor(info.getSkinColor());
            info2.setRecCountry(info.getRecCountry());
            info2.setRecCity(info.getRecCity());
            // The stored account is read from the local DAO here, not from the application object
            // used above; when it is absent no sub-users are loaded.
            UserInfoResultBean uirb = uDao.query();
            if (uirb != null) {
                UserInfo info1 = uirb.getUserinfo();
                if (info1 != null) {
                    SubUserInfo subUserInfo = new SubUserInfo();
                    subUserInfo.setSessionID(uirb.getSessionID());
                    subUserInfo.setUserID(uirb.getUserID());
                    // Using the account's own user ID as the sub-user ID lets a friend entry
                    // carrying this account's ID match in queryMyCare and appear in the sub list.
                    subUserInfo.setSubUserID(uirb.getUserID());
                    subUserInfo.setName(info1.getName());
                    subUserInfo.setGender(info1.getGender());
                    subUserInfo.setProfilePhoto(info1.getProfilePhoto());
                    subUserInfo.setBirthday(info1.getBirthday());
                    subUserInfo.setMaxRate(info1.getMaxRate());
                    subUserInfo.setHeight(info1.getHeight());
                    subUserInfo.setWeight(info1.getWeight());
                    subUserInfo.setTargetWeight(info1.getTargetWeight());
                    subUserInfo.setTargetStep(info1.getTargetStep());
                    subUserInfo.setTargetSleepPeriod(info1.getTargetSleepPeriod());
                    subUserInfo.setTargetKcal(info1.getTargetKcal());
                    subUserInfo.setWakeUpHour(info1.getWakeUpHour());
                    subUserInfo.setWakeUpMinute(info1.getWakeUpMinute());
                    subUserInfo.setSkinColor(info1.getSkinColor());
                    subUserInfoList.add(subUserInfo);
                }

                // Sub-users stored under this account are appended after the account entry; a null
                // or empty result adds nothing.
                List<SubUserInfo> list = subDao.query(uirb.getUserID());
                if (list != null && list.size() > 0) {
                    subUserInfoList.addAll(list);
                }
            }
        }

        rcy_sub.setLayoutManager(new LinearLayoutManager(CareActivity.this));
        subAdapter = new MySubAdapter(CareActivity.this, subDatas);
        rcy_sub.setAdapter(subAdapter);
        rcy_sub.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(CareActivity.this));

        caredDatas = new ArrayList<>();
        argeeDatas = new ArrayList<>();
        labels = new ArrayList<>();
        rcy_cared.setLayoutManager(new LinearLayoutManager(CareActivity.this));
        caredAdapter = new MyCaredAdapter(CareActivity.this, caredDatas);
        rcy_cared.setAdapter(caredAdapter);
        rcy_cared.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(CareActivity.this));
        rcy_cared.setEmptyView(rl_empty);
        rcy_argee.setLayoutManager(new LinearLayoutManager(CareActivity.this));
        argeeAdapter = new MyArgeeAdapter(CareActivity.this, argeeDatas);
        rcy_argee.setAdapter(argeeAdapter);
        rcy_argee.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(CareActivity.this));
    }

    /**
     * Routes the back button, both add buttons and the label bar to onClick, and gives each
     * adapter an ItemListener: the sub and cared lists handle click and delete, the request list
     * handles agree and delete, and the unused callbacks are empty.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_add_care.setOnClickListener(this);
        btn_add_care.setOnClickListener(this);
        rl_label.setOnClickListener(this);
        subAdapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check ignores a click at an index the current list no longer has;
                // index 0 is where queryMyCare places the self entry.
                if (subDatas != null && position < subDatas.size()) {
                    if (position == 0) {
                        FriendInfo cl = subDatas.get(position);
                        toMyHome(cl);
                    } else {
                        // Any other sub row opens the detail screen with type 0 and the full label
                        // list.
                        Intent intent = new Intent();
                        intent.setClass(CareActivity.this, CareInfoActivity.class);
                        intent.putExtra("cared", subDatas.get(position));
                        intent.putExtra("type", 0);
                        intent.putStringArrayListExtra("allLabels", labels);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                MyApplication application = (MyApplication) getApplication();
                UserInfoResultBean uirb = application.getUirb();
                // The row's user ID becomes the friend ID of the delete request, and true tells
                // deleteCare to also remove the local sub-user record and drop the row from
                // subDatas.
                FriendInfo cl = subDatas.get(position);
                if (uirb != null && cl != null) {
                    DeleteFriend cb = new DeleteFriend();
                    cb.setUserID(uirb.getUserID());
                    cb.setSessionID(uirb.getSessionID());
                    cb.setFriendID(cl.getUserID());
                    deleteCare(cb, true, position);
                }
            }

            @Override
            public void onItemArgee(int position) {

            }
        });

        // A cared row click records a "show_careDetails" event with the friend's name only when
        // loginType is 1, then opens the detail screen with type 0 and all labels.
        caredAdapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int position) {
                caredAdapter.notifyDataSetChanged();
                argeeAdapter.notifyDataSetChanged();
                FriendInfo cl = caredDatas.get(position);
                int loginType = AppConstants.loginType;
                if(loginType == 1){
                    UserInfoResultBean uirb = UserManager.getInstance(CareActivity.this).getUirb();
                    DataCollectionUtils.setDataCollection(CareActivity.this,uirb.getUserinfo(),2,
                            "show_careDetails",cl.getName());
                }
                Intent intent = new Intent();
                intent.setClass(CareActivity.this, CareInfoActivity.class);
                intent.putExtra("cared", cl);
                intent.putExtra("type", 0);
                intent.putStringArrayListExtra("allLabels", labels);
                startActivity(intent);
            }

            @Override
            public void onItemArgee(int position) {

            }

            // Same delete request as in the sub list, but false makes deleteCare remove the row
            // from caredDatas and leave the local sub-user table alone.
            @Override
            public void onItemDelete(int position) {
                MyApplication application = (MyApplication) getApplication();
                UserInfoResultBean uirb = application.getUirb();
                FriendInfo cl = caredDatas.get(position);
                if (uirb != null && cl != null) {
                    DeleteFriend cb = new DeleteFriend();
                    cb.setUserID(uirb.getUserID());
                    cb.setSessionID(uirb.getSessionID());
                    cb.setFriendID(cl.getUserID());
                    deleteCare(cb, false, position);
                }
            }
        });

        argeeAdapter.setListener(new ItemListener() {
            @Override
            public void onItemClick(int position) {

            }

            // Agreeing sends nothing to the server here; it opens CareReviewActivity with the
            // requester, and the lists are rebuilt by the onResume query when this screen comes
            // back.
            @Override
            public void onItemArgee(int position) {
                caredAdapter.notifyDataSetChanged();
                argeeAdapter.notifyDataSetChanged();
                MyApplication application = (MyApplication) getApplication();
                UserInfoResultBean uirb = application.getUirb();
                FriendInfo cl = argeeDatas.get(position);
                if (uirb != null && cl != null) {
                    Intent intent = new Intent();
                    intent.setClass(CareActivity.this, CareReviewActivity.class);
                    intent.putExtra("careUserInfo", cl);
                    startActivity(intent);
                }
            }

            // Deleting a request is sent as a confirm with agree set to false, a decline, and
            // handled by argeeCare.
            @Override
            public void onItemDelete(int position) {
                MyApplication application = (MyApplication) getApplication();
                UserInfoResultBean uirb = application.getUirb();
                FriendInfo cl = argeeDatas.get(position);
                if (uirb != null && cl != null) {
                    ConfirmFriend ccb = new ConfirmFriend();
                    ccb.setUserID(uirb.getUserID());
                    ccb.setSessionID(uirb.getSessionID());
                    ccb.setFriendID(cl.getUserID());
                    ccb.setAgree(false);
                    argeeCare(ccb, position);
                }
            }
        });
    }

    /**
     * Back records "exit_care" when loginType is 1 before finishing; both add buttons open
     * AddCareActivity; the label bar opens CareLabelActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                if(AppConstants.loginType == 1){
                    DataCollectionUtils.setDataCollection(this,
                            UserManager.getInstance(this).getUirb().getUserinfo(),0,
                            "exit_care",0);
                }
                finish();
                break;
            case R.id.ib_add_care:
            case R.id.btn_add_care:
                caredAdapter.notifyDataSetChanged();
                argeeAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(CareActivity.this, AddCareActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_label:
                caredAdapter.notifyDataSetChanged();
                argeeAdapter.notifyDataSetChanged();
                Intent intent2 = new Intent();
                intent2.setClass(CareActivity.this, CareLabelActivity.class);
                // Only caredDatas is sent, so friends shown in the sub list are not in the label
                // screen's data.
                intent2.putParcelableArrayListExtra("caredDatas", caredDatas);
                intent2.putStringArrayListExtra("allLabels", labels);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Opens the detail screen for the user's own entry with isLocal set, and without the type or
     * label extras that friend rows pass.
     */
    private void toMyHome(FriendInfo info) {
        caredAdapter.notifyDataSetChanged();
        argeeAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setClass(CareActivity.this, CareInfoActivity.class);
        intent.putExtra("isLocal", true);
        intent.putExtra("cared", info);
        startActivity(intent);
    }


    /**
     * Asks the server for the friend lists; only a parsed response with result code 0 rebuilds the
     * lists, while any other code, a null parse or a failure leaves them as they were.
     */
    private void queryMyCare(UserInfoRequestBean uirb) {
        MyApplication application = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(application).queryFriend(uirb, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg) {
                Gson gson = new Gson();
                QueryFriend result = gson.fromJson(msg, QueryFriend.class);
                // Gson yields null for an empty response string, which the null check turns into a
                // silent no-op.
                if (result != null && result.getResult_code() == 0) {
                    // Clearing first makes each successful response replace the previous contents
                    // entirely, so repeated resumes never duplicate rows.
                    subDatas.clear();
                    caredDatas.clear();
                    argeeDatas.clear();

                    if (info2 != null) {
                        subDatas.add(info2);
                    }

                    List<FriendInfo> friends = result.getFriends();
                    List<FriendInfo> incoming = result.getIncoming();
                    List<FriendInfo> outgoing = result.getOutgoing();

                    if (friends != null) {
                        for (FriendInfo info : friends) {
                            // Only friends not marked deleted and marked mutual are listed;
                            // deleted or one-sided entries are dropped from both lists.
                            if (!info.isDeleted() && info.isFriendToo()) {
                                String userID = info.getUserID();
                                String subUserID = info.getSubUserID();
                                // Example: a friend with sub-user ID "s1" goes to subDatas only if
                                // some stored SubUserInfo has sub-user ID "s1", and its user ID is
                                // then overwritten with "s1" so later clicks and deletes use that
                                // ID; with no match it goes to caredDatas.
                                if (subUserID != null) {
                                    boolean isClose = false;
                                    for (SubUserInfo sub : subUserInfoList) {
                                        String sub_outsideID = sub.getSubUserID();
                                        if (sub_outsideID != null && subUserID.equals(sub_outsideID)) {
                                            info.setUserID(sub_outsideID);
                                            subDatas.add(info);
                                            isClose = true;
                                            break;
                                        }
                                    }
                                    if (!isClose) {
                                        caredDatas.add(info);
                                    }
                                } else if (userID != null) {
                                    boolean isClose = false;
                                    for (SubUserInfo sub : subUserInfoList) {
                                        String sub_outsideID = sub.getSubUserID();
                                        if (sub_outsideID != null && userID.equals(sub_outsideID)) {
                                            subDatas.add(info);
                                            isClose = true;
                                            break;
                                        }
                                    }
                                    if (!isClose) {
                                        caredDatas.add(info);
                                    }
                                }
                            }
                        }
                    }
                    if (incoming != null) {
                        for (FriendInfo info : incoming) {
                            if (info.isFriendToo()) {
                                //互相关心了，不用处理
                            } else {
                                argeeDatas.add(info);
                            }
                        }
                    }

                    // Labels are rebuilt from every friend in the response, including deleted,
                    // one-sided and sub-list entries; with no friends the bar is hidden, but the
                    // old labels and chips are kept.
                    if (friends != null && friends.size() > 0) {
                        labels.clear();
                        ll_label.removeAllViews();
                        for (FriendInfo info : friends) {
                            String frienLabel = info.getLabel();
                            if (frienLabel != null && !frienLabel.isEmpty()) {
                                // One label field holds several labels joined by the separator
                                // literal; example: "a#JWAPP#b" and "b#JWAPP#c" on two friends
                                // give labels [a, b, c] and three chips, and the empty piece left
                                // by a leading separator is skipped.
                                String[] labelArry = frienLabel.split("#JWAPP#");
                                if (labelArry != null && labelArry.length > 0) {
                                    for (String label : labelArry) {
                                        if (label != null && !label.isEmpty()) {
                                            // The contains check keeps each label once, so labels
                                            // and chips stay one-to-one and in the same order.
                                            if (!labels.contains(label)) {
                                                labels.add(label);
                                                // Inflating with a null parent drops the item root's
                                                // layout attributes; FlowLayout supplies default
                                                // layout params when the chip is added.
                                                View rootView = LayoutInflater.from(CareActivity.this).inflate(R.layout.view_friend_label_item, null);
                                                TextView tvLabel = rootView.findViewById(R.id.tv_friend_label);
                                                tvLabel.setText(label);
                                                ll_label.addView(rootView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (labels.size() > 0) {
                            rl_label.setVisibility(View.VISIBLE);
                        } else {
                            rl_label.setVisibility(View.GONE);
                        }
                    }else{
                        rl_label.setVisibility(View.GONE);
                    }

                    // The request section shows only while at least one request remains after the
                    // rebuild.
                    if(argeeDatas!=null && argeeDatas.size()>0){
                        rl_agree.setVisibility(View.VISIBLE);
                    }else{
                        rl_agree.setVisibility(View.GONE);
                    }

                    // All three adapters are notified once, after every list and the labels are
                    // rebuilt.
                    subAdapter.notifyDataSetChanged();
                    caredAdapter.notifyDataSetChanged();
                    argeeAdapter.notifyDataSetChanged();
                }

            }

            // A non-network failure only writes a log line; the user sees nothing and the lists
            // are unchanged.
            @Override
            public void onFail(String msg) {
                Logger.i(CareActivity.this, tag, "msg=" + msg);
            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Sends the delete and, on result code 0, removes the row at pos from the list chosen by
     * subFlag, then rebuilds labels from the remaining cared friends. pos is the index captured at
     * tap time, so it assumes the list did not change while the request was in flight.
     */
    private void deleteCare(DeleteFriend scb, boolean subFlag, int pos) {
        MyApplication application = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(application).deleteFriend(scb, new HttpCallBack() {
            @Override
            public void onStart() {
                // The progress shown here is dismissed in each of the three outcome callbacks.
                showProgress("");
            }

            @Override
            public void onSuccess(String msg) {
                Logger.i(CareActivity.this, tag, "response=" + msg);
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean result = gson.fromJson(msg, BaseResultBean.class);
                if (result != null && result.getResult_code() == 0) {
                    if (subFlag) {
                        String friendID = scb.getFriendID();
                        // The local sub-user record keyed by the friend ID is removed too, so a
                        // later initData no longer loads it as a match candidate; an empty ID
                        // skips only this step.
                        if (!TextUtils.isEmpty(friendID)) {
                            if (subDao == null) {
                                subDao = new SubUserInfoDao(CareActivity.this);
                            }
                            subDao.delete(friendID);
                        }
                        subDatas.remove(pos);
                        subAdapter.notifyDataSetChanged();
                    } else {
                        caredDatas.remove(pos);
                        caredAdapter.notifyDataSetChanged();
                    }

                    // Labels here come from caredDatas only; when it is empty the bar is hidden,
                    // but the old labels and chips stay until the next successful query.
                    if (caredDatas != null && caredDatas.size() > 0) {
                        labels.clear();
                        ll_label.removeAllViews();
                        for (FriendInfo info : caredDatas) {
                            String frienLabel = info.getLabel();
                            if (frienLabel != null && !frienLabel.isEmpty()) {
                                String[] labelArry = frienLabel.split("#JWAPP#");
                                if (labelArry != null && labelArry.length > 0) {
                                    for (String label : labelArry) {
                                        if (label != null && !label.isEmpty()) {
                                            if (!labels.contains(label)) {
                                                labels.add(label);
                                                View rootView = LayoutInflater.from(CareActivity.this).inflate(R.layout.view_friend_label_item, null);
                                                TextView tvLabel = rootView.findViewById(R.id.tv_friend_label);
                                                tvLabel.setText(label);
                                                ll_label.addView(rootView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (labels.size() > 0) {
                            rl_label.setVisibility(View.VISIBLE);
                        } else {
                            rl_label.setVisibility(View.GONE);
                        }
                    }else{
                        rl_label.setVisibility(View.GONE);
                    }
                } else {
                    // A nonzero result code or a null parse shows the delete-failed message and
                    // leaves the lists unchanged.
                    showInfoToast(getString(R.string.app_delete_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_delete_fail));
            }

            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }

    /**
     * Sends the confirm request, which this screen uses only to decline, and on success removes
     * the request row and re-runs queryMyCare so every list and the labels are rebuilt.
     */
    private void argeeCare(ConfirmFriend ccb, int position) {
        MyApplication application = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(application).confirmFriend(ccb, new HttpCallBack() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String msg) {
                Logger.i(CareActivity.this, tag, "response=" + msg);
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean result = gson.fromJson(msg, BaseResultBean.class);
                if (result != null && result.getResult_code() == 0) {
                    // The row is removed at once by its tapped position; the query below then
                    // replaces all lists, and with no current user that refresh is skipped.
                    argeeDatas.remove(position);
                    argeeAdapter.notifyDataSetChanged();

                    MyApplication application = (MyApplication) getApplication();
                    UserInfoResultBean uirb = application.getUirb();
                    if (uirb != null) {
                        UserInfoRequestBean requestBean = new UserInfoRequestBean();
                        requestBean.setUserID(uirb.getUserID());
                        requestBean.setSessionID(uirb.getSessionID());
                        queryMyCare(requestBean);
                    }
                } else {
                    showInfoToast(getString(R.string.app_delete_fail));
                }
            }

            // Failures reuse the delete-failed message, as a declined request counts as a removal
            // on this screen.
            @Override
            public void onFail(String msg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_delete_fail));
            }

            @Override
            public void onNetWorkError() {
                // A network error shows the failure message and then the network message, one
                // after the other.
                dismissProgress();
                showInfoToast(getString(R.string.app_delete_fail));
                showInfoToast(getString(R.string.app_net_work_error));
            }
        });
    }
}
