/*
 * Lists every stored badge record, grouped by date string. loadData queries BadgeDao on a
 * background thread and builds one BadgeStatisticsBean for each distinct date, in order of first
 * appearance. It posts the groups to MyHandler with what 1, and on the main thread the handler
 * copies them into badgeList, the list the adapter shows. When the query returns no records
 * nothing is posted, so the list stays empty and the EmptyRecyclerView shows rl_empty. Tapping a
 * record opens BadgeInfoActivity with that badge's ID and time.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.BadgeDataAdapter;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.setup.model.BadgeStatisticsBean;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BadgeDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The handler is static and holds the activity only through a WeakReference, so a pending
     * message does not keep a finished activity alive. If the activity has been collected, the
     * message is dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<BadgeDataActivity> reference;

        public MyHandler(BadgeDataActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BadgeDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // What 1 is sent by loadData with the grouped list; badgeList is refilled here.
                case 1:
                    activity.badgeList.clear();
                    activity.badgeList.addAll((List<BadgeStatisticsBean>) msg.obj);
                    activity.update();
                    break;
                default:
                    break;
            }
        }


    }

    private ImageButton ib_back;
    private RelativeLayout rl_empty;
    private EmptyRecyclerView rcy_badge;

    private BadgeDataAdapter adapter;

    /**
     * Written by the worker thread in loadData; the screen itself reads only badgeList.
     */
    private List<Badge> badges;
    private List<BadgeStatisticsBean> badgeList;
    private BadgeDao badgeDao;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rcy_badge = (EmptyRecyclerView) findViewById(R.id.rcy_badge);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    private void initData() {
        // Built on the main thread during onCreate, so the handler's messages run on the main
        // looper, where touching the adapter is allowed.
        handler = new MyHandler(BadgeDataActivity.this);
        badgeList = new ArrayList<BadgeStatisticsBean>();

        adapter = new BadgeDataAdapter(BadgeDataActivity.this, badgeList, new BadgeDataAdapter.ClickListener() {
            @Override
            public void onItemClick(int pos, int pos2) {
                // pos indexes the date groups and pos2 the record within a group; the bounds
                // checks ignore any index outside the current lists.
                if (badgeList != null && pos < badgeList.size()) {
                    List<Badge> badges = badgeList.get(pos).getBadges();
                    if (badges != null && pos2 < badges.size()) {
                        Badge badge = badges.get(pos2);
                        // Only the ID and time are set; num keeps the default value of BadgeInfo.
                        BadgeInfo badgeInfo = new BadgeInfo();
                        badgeInfo.setID(badge.getBadgeID());
                        badgeInfo.setLastT(badge.getT());
                        Intent intent = new Intent();
                        intent.setClass(BadgeDataActivity.this, BadgeInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("badge", badgeInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        rcy_badge.setLayoutManager(new LinearLayoutManager(BadgeDataActivity.this));
        rcy_badge.setAdapter(adapter);
        // The empty view is registered before loading starts, so it shows until data arrives, or
        // for good if there is none.
        rcy_badge.setEmptyView(rl_empty);

        loadData();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on the worker thread when the first load runs.
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(BadgeDataActivity.this);
                }
                badges = badgeDao.query();
                // A null or empty result posts nothing.
                if (badges != null && badges.size() > 0) {

                    // Groups are built in a local list; badgeList is the adapter's own list, so it
                    // is cleared and refilled in place on the main thread rather than replaced.
                    List<BadgeStatisticsBean> groups = new ArrayList<BadgeStatisticsBean>();
                    // group badges by their date string
                    for (Badge badge : badges) {
                        String datestr = badge.getDatestr();
                        boolean flag = false;
                        // Each record is matched against the existing groups by a linear search.
                        // For example, dates A, B, A give groups A with 2 records and B with 1.
                        for (int i = 0; i < groups.size(); i++) {
                            BadgeStatisticsBean statisticsBean = groups.get(i);
                            if (statisticsBean.getDate().equals(datestr)) {
                                List<Badge> list = statisticsBean.getBadges();
                                // Covers a group whose badge list is null; groups built in this
                                // method always start with a list.
                                if (list == null) {
                                    list = new ArrayList<Badge>();
                                    list.add(badge);
                                } else {
                                    list.add(badge);
                                }
                                statisticsBean.setBadges(list);
                                flag = true;
                                break;
                            } else {
                                flag = false;
                                continue;
                            }
                        }
                        // flag stays false when no group matched, including for the first record
                        // while groups is still empty, so a new group is appended.
                        if (!flag) {
                            BadgeStatisticsBean statisticsBean = new BadgeStatisticsBean();
                            statisticsBean.setDate(datestr);
                            List<Badge> list = new ArrayList<Badge>();
                            list.add(badge);
                            statisticsBean.setBadges(list);
                            groups.add(statisticsBean);
                        }
                    }
                    // Hands the finished groups to the main thread; badgeList is only modified
                    // there.
                    handler.obtainMessage(1, groups).sendToTarget();

                }
            }
        }).start();
    }

    private void update() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }
}
