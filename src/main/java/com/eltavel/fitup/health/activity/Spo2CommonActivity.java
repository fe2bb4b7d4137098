/*
 * Shows a fixed page from the activity_spo2_common layout with the skin's normal status-bar
 * colour, and its only action is closing itself when the back button is pressed.
 */
package com.eltavel.fitup.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * 类的用途：  1,初始化view 2,初始化数据 3,添加监听 4， 点击监听
 */
public class Spo2CommonActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_common);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ib_back =(ImageButton)findViewById(R.id.ib_back);
    }

    /**
     * 添加点击监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered in addListener, so it is the only id handled here.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }
}
