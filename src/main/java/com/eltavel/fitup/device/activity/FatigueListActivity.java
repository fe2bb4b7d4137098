/*
 * Loads every saved fatigue reading through FatigueDao, groups them into FatigueDayBean rows and
 * shows them in a RecyclerView, or shows a no-data text when there are none. The activity owns the
 * fatigueDays list and hands that same list to FatigueDayAdapter, so when a row's open flag
 * changes here, the adapter draws the new state after a notify. initView must run before initData,
 * because initData reads the views.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.dao.FatigueDao;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.device.model.FatigueDayBean;
import com.eltavel.fitup.setup.adapter.FatigueDayAdapter;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 疲劳度记录: the fatigue results saved from FatigueTestActivity, one row a day (newest first)
 * that opens to that day's readings; the newest day starts open.
 */
public class FatigueListActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private RecyclerView rcy_fatigue_list;
    private TextView tv_no_data;

    /**
     * Shared with the adapter; the rows are built once in initData and afterward only their show
     * flags change.
     */
    private final List<FatigueDayBean> fatigueDays = new ArrayList<>();
    private FatigueDayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue_list);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        ib_back.setOnClickListener(this);
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_fatigue_list = findViewById(R.id.rcy_fatigue_list);
        tv_no_data = findViewById(R.id.tv_no_data);
    }

    private void initData() {
        List<FatigueBean> all = new FatigueDao(this).queryAll();
        // Grouped by day, newest day first and each day's readings by time.
        Map<Long, List<FatigueBean>> byDate = new LinkedHashMap<>();
        // Readings with equal getDate() values land in one list, kept in query order until sorted
        // below; for dates 3, 1, 3 the map becomes {3: [first, third], 1: [second]}.
        for (FatigueBean bean : all) {
            List<FatigueBean> day = byDate.get(bean.getDate());
            if (day == null) {
                day = new ArrayList<>();
                byDate.put(bean.getDate(), day);
            }
            day.add(bean);
        }
        List<Long> dates = new ArrayList<>(byDate.keySet());
        // The reversed compare puts the largest date first, so the example's keys become [3, 1].
        dates.sort((a, b) -> Long.compare(b, a));
        for (Long date : dates) {
            List<FatigueBean> day = byDate.get(date);
            day.sort((a, b) -> Long.compare(a.getTime(), b.getTime()));
            FatigueDayBean dayBean = new FatigueDayBean();
            dayBean.setDate(date);
            dayBean.setDatas(day);
            // True only for the first row added, the newest day, because the list is still empty
            // then; every later day starts closed.
            dayBean.setShowFlag(fatigueDays.isEmpty());
            fatigueDays.add(dayBean);
        }
        // The two views swap, so an empty query hides the list and shows the no-data text.
        tv_no_data.setVisibility(fatigueDays.isEmpty() ? View.VISIBLE : View.GONE);
        rcy_fatigue_list.setVisibility(fatigueDays.isEmpty() ? View.GONE : View.VISIBLE);
        adapter = new FatigueDayAdapter(this, fatigueDays);
        adapter.setListener(new FatigueDayAdapter.TouchListener() {
            @Override
            public void onTouch(int position) {
                // Guards against a stale position, such as -1 from a holder that is no longer
                // bound, before indexing the shared list.
                if (position >= 0 && position < fatigueDays.size()) {
                    FatigueDayBean dayBean = fatigueDays.get(position);
                    dayBean.setShowFlag(!dayBean.isShowFlag());
                    // Redraws only that row, which opens or closes from the flipped flag.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        rcy_fatigue_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_fatigue_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
