/*
 * Lists the stored ECG records and opens a detail screen for the tapped one. The list is loaded
 * from EcgDao when the screen is built and reloaded on every resume. The same list is cleared and
 * refilled in place each time, then the adapter is notified. The back button closes the screen.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.health.adapter.EcgDataAdapter;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电数据列表界面
 */
public class EcgDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private EmptyRecyclerView rcy_ecg_data;
    private RelativeLayout rl_empty;
    private List<EcgData> ecgDataList;
    private EcgDataAdapter adapter;
    private EcgDao ecgDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initView must run first because initData and addListener use the views it finds.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first launch queries twice; it picks up records
        // saved while another screen was in front.
        queryEcgData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rcy_ecg_data = (EmptyRecyclerView) findViewById(R.id.rcy_ecg_data);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    /**
     * 初始化data
     */
    private void initData() {
        //不用每次到查询到才去赋值,提前赋值
        ecgDataList = new ArrayList<>();
        // The cast succeeds because ecgDataList was just created as an ArrayList.
        adapter = new EcgDataAdapter(this, (ArrayList<EcgData>) ecgDataList, 1);
        adapter.setListener(new EcgDataAdapter.EcgItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //跳转心电数据详情界面
                Intent intent = new Intent();
                intent.setClass(EcgDataActivity.this, EcgInfoActivity.class);
                // pos indexes ecgDataList, so the list must stay in step with what the adapter
                // shows.
                intent.putExtra("ecgData", (Parcelable) ecgDataList.get(pos));
                startActivity(intent);
            }
        });
        rcy_ecg_data.setLayoutManager(new LinearLayoutManager(this));
        rcy_ecg_data.setAdapter(adapter);
        rcy_ecg_data.setEmptyView(rl_empty);
        queryEcgData();
    }

    /**
     * 查询心电数据
     */
    private void queryEcgData() {
        if (ecgDao == null) {
            // Created on first query and reused for later ones.
            ecgDao = new EcgDao(this);
        }
        List<EcgData> ecgDataNew = ecgDao.query();
        if (ecgDataNew != null && ecgDataNew.size() > 0) {
            ecgDataList.clear();
            ecgDataList.addAll(ecgDataNew);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty result empties the list, so old rows never linger after all records
            // are gone.
            ecgDataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so other ids are ignored.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

        }
    }

}
