/*
 * Shows the user's own watch UI styles passed in under "myStyle", marks the style currently active
 * on the watch, and applies a style to the watch when it is tapped. initData maps the "style" and
 * "count" extras to a grid position, choosing between the downloaded and the custom style when the
 * two positions compete. A tap calls setUiStyle, which sends the item's device position through
 * DeviceOptManager.setHomeStyle. The on-screen selection moves only when the watch answers with
 * SETTING_SUCCESS. As in the download screen, initData must run before setListener because the
 * listener goes on the adapter created there.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.CustomAllAdapter;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的样式UI
 */
public class CustomUIMyActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "CustomUIMyActivity";
    private ImageButton ib_back;
    private RecyclerView rcy_style_ui_my;
    private MyHandler handler;
    private StyleUIBean styleUIBean;
    /**
     * style and count come from the intent and drive the initial selection. Only style and count
     * are read in this screen.
     */
    private int style = -1, count = 0, number = 0;
    private CustomAllAdapter customAllAdapter;
    private List<StyleUIItemBean> myStyle = new ArrayList<>();
    private Devices devices;
    private boolean isDownloadUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ui_my);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_style_ui_my = findViewById(R.id.rcy_style_ui_my);
    }

    private void initData() {
        handler = new MyHandler(this);
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        devices =((MyApplication) getApplication()).getMyDevices();
        Intent intent = getIntent();
        myStyle = (List<StyleUIItemBean>) intent.getSerializableExtra("myStyle");
        style = intent.getIntExtra("style", 0);
        count = intent.getIntExtra("count", 0);
        // When the caller omits the extra, this defaults to true, which favours the downloaded
        // style in the style == count + 1 case.
        isDownloadUI  = intent.getBooleanExtra("isDownloadUI",true);
        // Logs each item's time position for diagnostics only. It has no effect on the display.
        for (int i = 0; i < myStyle.size(); i++) {
            Logger.d(CustomUIMyActivity.this, tag, "timePosition=" + myStyle.get(i).getTimePosition());
        }

        rcy_style_ui_my.setItemViewCacheSize(0);
        // The grid column count comes from the shared style config, the same as on the download
        // screen.
        rcy_style_ui_my.setLayoutManager(new GridLayoutManager(this, styleUIBean.getUiConfig().getSectionShowCount()));
        customAllAdapter = new CustomAllAdapter(this, myStyle,0);
        rcy_style_ui_my.setAdapter(customAllAdapter);
        // This maps style to a grid index. With count=3: style 5 (count + 2) selects index 3.
        // Style 4 (count + 1) selects index 3 if isDownloadUI is true, otherwise index 4. Styles 0
        // to 2 select the same index. For style 3, or any style above 5, setSelectIndex is not
        // called here.
        if (style == count + 2) {
            //动态UI是选中状态
            customAllAdapter.setSelectIndex(style - 2);
        } else if (style == count + 1) {
            /**
             * 先选中自定义，还是先选中下载
             */
            if(isDownloadUI){
                //先选中下载UI的样式
                customAllAdapter.setSelectIndex(style - 1);
            }else{
                //先选中自定义UI的样式
                customAllAdapter.setSelectIndex(style);
            }
        } else if (style < count) {
            //选中下载过来的索引对应的样式
            customAllAdapter.setSelectIndex(style);
        }
    }

    private void setListener() {
        ib_back.setOnClickListener(this);
        customAllAdapter.setListener(new CustomAllAdapter.ClickListener() {
            @Override
            public void onClick(StyleUIItemBean itemBean, int pos) {
                //我的样式，点击是设置样式
                setUiStyle(itemBean,pos);
            }
            @Override
            public void onLongClick(boolean active) {

            }

            @Override
            public void onDelete(int pos, boolean isCheck) {

            }

        });
    }

    /**
     * The parameter style is the adapter position, and it shadows the field. The watch receives
     * the item's devicePosition, not this grid position. Nothing is sent unless DeviceDataManager
     * reports isConfirmed, and a fail toast is shown instead.
     */
    private void setUiStyle(final StyleUIItemBean itemBean, final int style) {
        Logger.i(CustomUIMyActivity.this, tag, "index = " + style);
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(CustomUIMyActivity.this).setHomeStyle(itemBean.getDevicePosition(), new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle homeStyle) {
                    // A null HomeStyle produces no toast and no change in selection. Only
                    // SETTING_SUCCESS moves the highlight to the tapped position and redraws the
                    // grid.
                    if (homeStyle != null) {
                        if (homeStyle.getOptStatus() == EScreenStyle.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                            customAllAdapter.setSelectIndex(style);
                            customAllAdapter.notifyDataSetChanged();
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                }
            });
        } else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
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

    private void updateView(){

    }

    /**
     * Holds the activity weakly so that pending messages cannot keep it alive. Message what=1
     * calls updateView.
     */
    private static class MyHandler extends Handler{
        private WeakReference<CustomUIMyActivity> reference;
        public MyHandler(CustomUIMyActivity activity){
            reference = new WeakReference<CustomUIMyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomUIMyActivity activity = reference.get();
            switch (msg.what){
                case 1:
                    activity.updateView();
                    break;
            }
        }
    }
}
