package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.adapter.UiStyleAdapter;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.HorizontalListView3;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.wind.me.xskinloader.SkinManager;

public class DeviceUiStyleActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "DeviceUiStyleActivity";
    private int deviceType = 0;
    private int style = 0;
    private String name = "";
    private int count = 0;

    private ImageButton ib_back;

    private RelativeLayout rl_style1;
    private HorizontalListView3 hsv_style1;
    private UiStyleAdapter adapter1;
    private RelativeLayout rl_style2;
    private HorizontalListView3 hsv_style2;
    private UiStyleAdapter adapter2;
    private RelativeLayout rl_style3;
    private HorizontalListView3 hsv_style3;
    private UiStyleAdapter adapter3;
    private RelativeLayout rl_style4;
    private HorizontalListView3 hsv_style4;
    private UiStyleAdapter adapter4;
    private RelativeLayout rl_style5;
    private HorizontalListView3 hsv_style5;
    private UiStyleAdapter adapter5;
    private RelativeLayout rl_style6;
    private HorizontalListView3 hsv_style6;
    private UiStyleAdapter adapter6;
    private RelativeLayout rl_style7;
    private HorizontalListView3 hsv_style7;
    private UiStyleAdapter adapter7;
    private RelativeLayout rl_style8;
    private HorizontalListView3 hsv_style8;
    private UiStyleAdapter adapter8;
    private RelativeLayout rl_style9;
    private HorizontalListView3 hsv_style9;
    private UiStyleAdapter adapter9;
    private RelativeLayout rl_style10;
    private HorizontalListView3 hsv_style10;
    private UiStyleAdapter adapter10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ui_style);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // 初始化数据
        getData();
        // 初始化控件
        initView();
        // 获取屏幕样式
        getHomeStyle();
        // 添加监听
        addListener();
    }

    private void getData(){
        Intent intent = getIntent();
        // With no intent, deviceType and style stay 0 and name stays an empty string.
        if (intent != null){
            deviceType = intent.getIntExtra("type", 0);
            style = intent.getIntExtra("style", 0);
            // getStringExtra returns null when the extra is absent, so name can become null here
            // even though the field starts as an empty string.
            name = intent.getStringExtra("name");
        }
    }

    private void initView(){
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_style1 = (RelativeLayout) findViewById(R.id.rl_style1);
        hsv_style1 = (HorizontalListView3) findViewById(R.id.hsv_style1);
        rl_style2 = (RelativeLayout) findViewById(R.id.rl_style2);
        hsv_style2 = (HorizontalListView3) findViewById(R.id.hsv_style2);
        rl_style3 = (RelativeLayout) findViewById(R.id.rl_style3);
        hsv_style3 = (HorizontalListView3) findViewById(R.id.hsv_style3);
        rl_style4 = (RelativeLayout) findViewById(R.id.rl_style4);
        hsv_style4 = (HorizontalListView3) findViewById(R.id.hsv_style4);
        rl_style5 = (RelativeLayout) findViewById(R.id.rl_style5);
        hsv_style5 = (HorizontalListView3) findViewById(R.id.hsv_style5);
        rl_style6 = (RelativeLayout) findViewById(R.id.rl_style6);
        hsv_style6 = (HorizontalListView3) findViewById(R.id.hsv_style6);
        rl_style7 = (RelativeLayout) findViewById(R.id.rl_style7);
        hsv_style7 = (HorizontalListView3) findViewById(R.id.hsv_style7);
        rl_style8 = (RelativeLayout) findViewById(R.id.rl_style8);
        hsv_style8 = (HorizontalListView3) findViewById(R.id.hsv_style8);
        rl_style9 = (RelativeLayout) findViewById(R.id.rl_style9);
        hsv_style9 = (HorizontalListView3) findViewById(R.id.hsv_style9);
        rl_style10 = (RelativeLayout) findViewById(R.id.rl_style10);
        hsv_style10 = (HorizontalListView3) findViewById(R.id.hsv_style10);
    }

    /**
     * 获取屏幕样式
     */
    private void getHomeStyle(){
        // The progress indicator shown here is not hidden anywhere in this listener, including
        // when the read does not succeed.
        showProgress("");
        // The application context is passed so that the manager singleton does not hold a
        // reference to this activity.
        DeviceOptManager.getInstance(getApplicationContext()).readHomeStyle(new HomeStyleListener() {
            @Override
            public void onHomeStyle(HomeStyle homeStyle) {
                // homeStyle is dereferenced without a null check, so the listener relies on
                // readHomeStyle always passing a non-null HomeStyle.
                Logger.i(DeviceUiStyleActivity.this, tag, "home style = " + homeStyle.toString());
                // Only a successful read updates style and count and calls initData; on any other
                // status the fields keep their intent values and initData is not called from here.
                if (homeStyle.getOptStatus() == EScreenStyle.READ_SUCCESS){
                    // The value read from the device replaces the "style" extra from getData, so
                    // the extra only matters until a successful read arrives.
                    style = homeStyle.getStyle();
                    count = homeStyle.getCount();
                    initData();
                }
            }
        });
    }

}
