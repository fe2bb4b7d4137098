/*
 * Shows the signed-in user's friends grouped by label, where each friend's label field holds
 * several names joined by the "#JWAPP#" separator. Friends first arrive in the launching intent
 * and are inverted into a label-to-friends map, which fills the CareLabel rows of the adapter.
 * Each onResume queries the friend list again and rebuilds the map, the rows and the distinct
 * label names. Tapping a row opens CareLabelInfoActivity for that group. Swiping a row away sends
 * one change request that strips that label from every member, and the row is removed only after
 * the server reports success.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.CareLabelAdapter;
import com.eltavel.fitup.setup.model.CareLabel;
import com.eltavel.fitup.setup.model.ChangeFriend;
import com.eltavel.fitup.setup.model.ChangeFriends;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.setup.model.QueryFriend;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CareLabelActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "CareLabelActivity";

    private ImageButton ib_back;
    private RecyclerView rcy_care;
    /**
     * Friend list whose labels are grouped. It is seeded from the intent, then cleared and
     * refilled in place by each successful query.
     */
    private ArrayList<FriendInfo> caredDatas;
    private CareLabelAdapter adapter;
    /**
     * Backing list of the adapter. It is only cleared and refilled, never reassigned, because the
     * adapter keeps the instance it was built with.
     */
    private List<CareLabel> careLabelList;
    /**
     * Maps each label segment to the friends carrying it. It is rebuilt from scratch on every
     * regrouping.
     */
    private Map<String, List<FriendInfo>> maps;
    /**
     * Distinct non-empty label names forwarded to the detail screen. It is filled only by the
     * query in onResume, not by dearLabel.
     */
    private ArrayList<String> allLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_label);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);

        // Order matters: dearLabel inside initData reads caredDatas and uses rcy_care, and
        // addListener needs the adapter created by initData.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Returns null when the extra is absent. dearLabel then builds no rows, leaving the
            // list empty until the query answers.
            caredDatas = intent.getParcelableArrayListExtra("caredDatas");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_care = findViewById(R.id.rcy_care);
    }

    private void initData() {
        careLabelList = new ArrayList<>();
        allLabels = new ArrayList<>();
        // Grouping runs before the adapter is built so the first layout already shows the intent's
        // data. onResume replaces it with server data shortly after.
        dearLabel();
        rcy_care.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CareLabelAdapter(this, careLabelList);
        rcy_care.setAdapter(adapter);
        // Routes row touches through SwipeItemLayout's swipe handling, which the adapter's delete
        // callback depends on.
        rcy_care.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    /**
     * Inverts friend-to-labels into label-to-friends. For example, X with "A#JWAPP#B" and Y with
     * "B" give A:[X] and B:[X,Y]. Row order follows HashMap iteration, not input order.
     */
    private void dearLabel() {
        if (caredDatas != null && caredDatas.size() > 0) {
            maps = new HashMap<>();
            for (FriendInfo friendInfo : caredDatas) {
                String label = friendInfo.getLabel();
                if (label != null && !label.isEmpty()) {
                    // String.split drops trailing empty strings. An empty segment between two
                    // separators still becomes its own key here.
                    String[] split = label.split("#JWAPP#");
                    if (split != null && split.length > 0) {
                        for (String string : split) {
                            List<FriendInfo> friendInfoList = maps.get(string);
                            // A list stored in the map always holds at least one friend, so the
                            // else branch runs only for a new key. The contains check stops
                            // "A#JWAPP#A" from listing the same friend twice under A.
                            if (friendInfoList != null && friendInfoList.size() > 0) {
                                if (!friendInfoList.contains(friendInfo)) {
                                    friendInfoList.add(friendInfo);
                                    maps.put(string, friendInfoList);
                                }
                            } else {
                                friendInfoList = new ArrayList<>();
                                friendInfoList.add(friendInfo);
                                maps.put(string, friendInfoList);

                            }
                        }
                    }
                } else {
                    Log.i(tag, "label = null");
                }
            }

            // Each CareLabel takes the map's own list for its key, so the row and the map share
            // one member list.
            Set<Map.Entry<String, List<FriendInfo>>> entrySet = maps.entrySet();
            for (Map.Entry<String, List<FriendInfo>> entry : entrySet) {
                CareLabel careLabel = new CareLabel();
                careLabel.setLabel(entry.getKey());
                Logger.i(this, tag,entry.getKey());
                careLabel.setFriendInfoList(entry.getValue());
                careLabelList.add(careLabel);
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new CareLabelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (careLabelList != null) {
                    // Guards against a position that no longer exists after the list shrank.
                    if (pos < careLabelList.size()) {
                        CareLabel careLabel = careLabelList.get(pos);
                        Intent intent = new Intent();
                        intent.setClass(CareLabelActivity.this, CareLabelInfoActivity.class);
                        // Stays empty if the query in onResume has not yet succeeded.
                        intent.putStringArrayListExtra("allLabels", allLabels);
                        intent.putExtra("label", careLabel);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemDelete(int pos) {
                CareLabel careLabel = careLabelList.get(pos);
                String label = careLabel.getLabel();
                List<FriendInfo> friendInfoList = careLabel.getFriendInfoList();
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null && friendInfoList != null) {
                    ChangeFriends changeFriends = new ChangeFriends();
                    changeFriends.setSessionID(uirb.getSessionID());
                    changeFriends.setUserID(uirb.getUserID());
                    ChangeFriend[] changeFriendArray = new ChangeFriend[friendInfoList.size()];
                    for (int i = 0; i < friendInfoList.size(); i++) {
                        FriendInfo friendInfo = friendInfoList.get(i);
                        ChangeFriend changeFriend = new ChangeFriend();

                        String userID = friendInfo.getUserID();
                        String subUserID = friendInfo.getSubUserID();
                        // A sub-user id, when present, takes precedence as the friend id sent to
                        // the server.
                        if (subUserID != null) {
                            changeFriend.setFriendID(subUserID);
                        } else {
                            changeFriend.setFriendID(userID);
                        }
                        changeFriend.setNote(friendInfo.getNote());

                        String label1 = friendInfo.getLabel();
                        String updateLabel = "";
                        if (label1 != null) {
                            // Example with label "b": "A#JWAPP#B#JWAPP#C" gives the kept parts
                            // "A#JWAPP#C#JWAPP#", and trimming the last separator leaves
                            // "A#JWAPP#C".
                            String[] split = label1.split("#JWAPP#");

                            if (split != null && split.length > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (String string : split) {
                                    // The comparison ignores case, so deleting "gym" also drops
                                    // "Gym".
                                    if (!string.equalsIgnoreCase(label)) {
                                        sb.append(string);
                                        sb.append("#JWAPP#");
                                    }
                                }

                                // When every part was removed, the builder is empty, lastIndexOf
                                // is -1 and updateLabel stays "".
                                int lastIndexOf = sb.lastIndexOf("#JWAPP#");
                                if (lastIndexOf != -1) {
                                    updateLabel = sb.substring(0, lastIndexOf);
                                }
                            }
                        }
                        changeFriend.setLabel(updateLabel);
                        changeFriend.setDescription(friendInfo.getDescription());
                        changeFriend.setDontShow(friendInfo.isDontShow());
                        changeFriendArray[i] = changeFriend;
                        // The same FriendInfo object can sit in several groups, so this rewrite
                        // shows in all of them. It happens right away, whatever the request's
                        // outcome.
                        friendInfo.setLabel(updateLabel);
                    }
                    changeFriends.setFriends(changeFriendArray);
                    // pos is the swiped row's index, removed in the success callback.
                    updateFriend(changeFriends,pos);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on return from the detail screen, so renames made there
        // are reloaded. Without stored user info no query is made.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfoRequestBean requestBean = new UserInfoRequestBean();
            requestBean.setUserID(uirb.getUserID());
            requestBean.setSessionID(uirb.getSessionID());
            queryMyCare(requestBean);
        }
    }

    /**
     * Progress shows in onStart and is dismissed in every terminal callback. Only result_code 0
     * counts as success, and then the row at pos, as captured at swipe time, is removed.
     */
    private void updateFriend(ChangeFriends changeFriends,final int pos) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).changeFriend(changeFriends, new HttpCallBack() {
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
                if (baseResultBean != null) {
                    int result_code = baseResultBean.getResult_code();
                    if (result_code == 0) {
                        showSuccessToast(getString(R.string.app_setting_success));
                        careLabelList.remove(pos);
                        adapter.notifyDataSetChanged();
                    } else {
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                } else {
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }

            @Override
            public void onFail(String ex) {
                dismissProgress();
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }

    /**
     * Network errors and start are silent. A successful result rebuilds caredDatas, allLabels,
     * maps and careLabelList, then refreshes the adapter.
     */
    private void queryMyCare(final UserInfoRequestBean userInfoRequestBean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryFriend(userInfoRequestBean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                QueryFriend queryFriend = gson.fromJson(result, QueryFriend.class);
                if (queryFriend != null) {
                    int result_code = queryFriend.getResult_code();
                    if (result_code == 0) {
                        // Cleared in place, since the same list instance is reused below.
                        caredDatas.clear();
                        // This local shadows the field, which is why the field is reached through
                        // CareLabelActivity.this below.
                        List<FriendInfo> caredDatas = queryFriend.getFriends();
                        List<FriendInfo> incoming = queryFriend.getIncoming();
                        List<FriendInfo> outgoing = queryFriend.getOutgoing();
                        if (caredDatas != null) {
                            for (FriendInfo friend : caredDatas) {
                                String userID = friend.getUserID();
                                if (userID != null) {
                                    // Drops the entry for the requesting user. Entries with a null
                                    // userID are skipped too.
                                    if (!userID.equals(userInfoRequestBean.getUserID())) {
                                        CareLabelActivity.this.caredDatas.add(friend);
                                    }
                                }
                            }
                        }

                        if (CareLabelActivity.this.caredDatas != null && CareLabelActivity.this.caredDatas.size() > 0) {
                            // All three collections are reset before regrouping so labels removed
                            // on the server don't linger.
                            allLabels.clear();
                            careLabelList.clear();
                            maps = new HashMap<>();
                            for (FriendInfo friendInfo : CareLabelActivity.this.caredDatas) {
                                String label = friendInfo.getLabel();
                                if (label != null && !label.isEmpty()) {
                                    String[] split = label.split("#JWAPP#");
                                    if (split != null && split.length > 0) {
                                        for (String string : split) {
                                            // Empty segments are kept out of allLabels but still
                                            // go into the map below.
                                            if (string != null && !string.isEmpty()) {
                                                if (!allLabels.contains(string)) {
                                                    allLabels.add(string);
                                                }
                                            }
                                            List<FriendInfo> friendInfoList = maps.get(string);
                                            if (friendInfoList != null && friendInfoList.size() > 0) {
                                                if (!friendInfoList.contains(friendInfo)) {
                                                    friendInfoList.add(friendInfo);
                                                    maps.put(string, friendInfoList);
                                                }
                                            } else {
                                                friendInfoList = new ArrayList<>();
                                                friendInfoList.add(friendInfo);
                                                maps.put(string, friendInfoList);

                                            }
                                        }
                                    }
                                } else {
                                    Log.i(tag, "label = null");
                                }
                            }

                            Set<Map.Entry<String, List<FriendInfo>>> entrySet = maps.entrySet();
                            for (Map.Entry<String, List<FriendInfo>> entry : entrySet) {
                                CareLabel careLabel = new CareLabel();
                                careLabel.setLabel(entry.getKey());
                                Logger.i(CareLabelActivity.this, tag,entry.getKey());
                                careLabel.setFriendInfoList(entry.getValue());
                                careLabelList.add(careLabel);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // With no friends left, all rows are cleared so stale groups vanish.
                            CareLabelActivity.this.careLabelList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFail(String ex) {
                // Failures are only logged, and the current rows stay as they are.
                Logger.i(CareLabelActivity.this, tag,"msg=" + ex);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            finish();
        }
    }
}
