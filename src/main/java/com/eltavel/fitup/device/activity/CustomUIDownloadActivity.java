/*
 * Shows a grid of watch UI styles handed over by the caller, opens an upgrade screen for a tapped
 * style, and lets the user check styles and delete them. The screen is built in the order
 * initView, initData, setListener, because the listener is attached to the adapter that initData
 * creates. Tapping the title icon puts the adapter into checkbox mode and swaps in the delete
 * icon. The delete icon opens a confirmation dialog only if at least one item is checked.
 * Confirming deletes the checked rows through CustomUIDao, reloads the list for the current device
 * and rebuilds the adapter with a fresh click listener.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.CustomAllAdapter;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.device.model.StyleUICustomItems;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载和升级的样式UI
 */
public class CustomUIDownloadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to every Logger call in this screen.
     */
    private String tag = "CustomUIDownloadActivity";
    private ImageButton ib_back;
    private ImageView iv_title, iv_title_del;
    private RecyclerView rcy_style_ui_my;
    private CustomUIDao uiDao;
    private MyHandler handler;
    private StyleUIBean styleUIBean;
    /**
     * Of these, only count is used here: it is read from the "count" extra (default 0) and
     * forwarded unchanged to the upgrade screens on each item tap.
     */
    private int style = -1, count = 0, number = 0;
    private CustomAllAdapter customAllAdapter;
    private Dialog dialog;
    /**
     * Replaced in initData by the caller's list and, after a deletion, by the DAO query result.
     * The adapter is built on this list, so check flags written in onDelete are read back from it
     * when the delete icon is pressed.
     */
    private List<StyleUIItemBean> downStyle = new ArrayList<>();
    private Devices devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ui_download);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        // initData must run before setListener, since setListener registers on the
        // customAllAdapter that initData creates.
        initData();
        setListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        iv_title = findViewById(R.id.iv_title);
        iv_title_del = findViewById(R.id.iv_title_del);
        rcy_style_ui_my = findViewById(R.id.rcy_style_ui_my);
    }

    private void initData() {
        handler = new MyHandler(this);
        styleUIBean = DeviceDataManager.getInstance().getStyleUIBean();
        // The device name and number are used later as the key when the list is reloaded after a
        // deletion.
        devices =((MyApplication) getApplication()).getMyDevices();
        Intent intent = getIntent();
        // The grid shows the list the caller passed under "downStyle".
        downStyle = (List<StyleUIItemBean>) intent.getSerializableExtra("downStyle");
        count = intent.getIntExtra("count",0);

        // A cache size of 0 keeps no off-screen item views, so every cell is rebound from the list
        // whenever it is scrolled back in.
        rcy_style_ui_my.setItemViewCacheSize(0);
        // The column count comes from the shared style config's section show count.
        rcy_style_ui_my.setLayoutManager(new GridLayoutManager(this, styleUIBean.getUiConfig().getSectionShowCount()));
        customAllAdapter = new CustomAllAdapter(this, downStyle,0);
        rcy_style_ui_my.setAdapter(customAllAdapter);
        // iv_title is the entry point to selection mode, so it is hidden when there is nothing to
        // delete.
        if (downStyle.size() > 0) {
            iv_title.setVisibility(View.VISIBLE);
        } else {
            iv_title.setVisibility(View.GONE);
        }


    }

    private void setListener() {
        ib_back.setOnClickListener(this);
        iv_title.setOnClickListener(this);
        iv_title_del.setOnClickListener(this);
        customAllAdapter.setListener(new CustomAllAdapter.ClickListener() {
            @Override
            public void onClick(StyleUIItemBean itemBean, int pos) {
                Intent intent = null;
                // A style type of 1 opens StyleUpgradeToAllActivity. A type of 2 opens
                // StyleUpgradeToCustomActivity and also passes a newly constructed
                // StyleUICustomItems as "defUI".
                if (itemBean.getStyleType() == 1) {//推送了动态UI
                    intent = new Intent(CustomUIDownloadActivity.this, StyleUpgradeToAllActivity.class);
                } else if (itemBean.getStyleType() == 2) {//推送了自定义UI
                    intent = new Intent(CustomUIDownloadActivity.this, StyleUpgradeToCustomActivity.class);
                    StyleUICustomItems defUI = new StyleUICustomItems();
                    intent.putExtra("defUI", defUI);
                }
                // Both target screens receive the tapped item and the count taken from this
                // screen's intent.
                intent.putExtra("StyleItemInfo", itemBean);
                intent.putExtra("count", count);
                startActivity(intent);
            }

            @Override
            public void onLongClick(boolean active) {

            }

            @Override
            public void onDelete(int pos, boolean isCheck) {
                int size = downStyle.size();
                Logger.d(CustomUIDownloadActivity.this, tag, "pos=" + pos + "\tisCheck=" + isCheck);
                // The checkbox state is stored on the list element so that the delete icon can
                // scan it, and notifyItemChanged rebinds only that one cell.
                downStyle.get(pos).setCheck(isCheck);
                customAllAdapter.notifyItemChanged(pos);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_title:
                // Enters selection mode: the adapter shows checkboxes, and the title icon is
                // replaced by the delete icon.
                if(customAllAdapter != null){
                    customAllAdapter.setShowCheck(true);
                    iv_title.setVisibility(View.GONE);
                    iv_title_del.setVisibility(View.VISIBLE);
                    customAllAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_title_del:
                // Stops at the first checked item. For example, flags [false, true, false] break
                // at i=1 with isChecked true. With no item checked the dialog is not shown, so the
                // tap does nothing.
                boolean isChecked = false;
                for (int i = 0; i<downStyle.size(); i++){
                    if(downStyle.get(i).isCheck()){
                        isChecked = true;
                        break;
                    }else{
                        isChecked = false;
                    }
                }
                Logger.d(CustomUIDownloadActivity.this,tag,"isChecked="+isChecked);
                if(isChecked)showDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a FullDialog with a delete and a cancel button. It is kept in the dialog field so
     * that dismissDialog can close it from either button.
     */
    private void showDeleteDialog() {
        dialog = new FullDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(getString(R.string.app_style_delete_ui));
        Button btn_yes = view.findViewById(R.id.btn_yes);
        Button btn_no = view.findViewById(R.id.btn_no);

        // The confirm button is shown in red with the delete label.
        btn_yes.setTextColor(Color.parseColor("#fb4444"));
        btn_yes.setText(getString(R.string.app_delete));
        btn_no.setText(getString(R.string.app_cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }});
        dialog.setContentView(view);
        // The dialog can only be closed through its buttons, not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除勾选的条目
                dismissDialog();
                // Each checked item is deleted from the database by its id. uiDao is created
                // lazily the first time it is needed.
                for(int i=0;i<downStyle.size();i++){
                    StyleUIItemBean item = downStyle.get(i);
                    if(item.isCheck()){
                        if(uiDao == null)uiDao = new CustomUIDao(CustomUIDownloadActivity.this);
                        uiDao.deleteDownloadUI(item.getId());
                    }
                }
                //删除完之后，重新查询下载到手表端的样式列表
                if (customAllAdapter != null) {
                    // Instead of removing items in memory, the list is re-queried from the
                    // database for the connected device, using its name and its device number
                    // converted to a string.
                    downStyle.clear();
                    if(uiDao == null)uiDao = new CustomUIDao(CustomUIDownloadActivity.this);
                    downStyle = uiDao.queryAllDownload(devices.getName(),devices.getDevNum() + "");
                    //刷新数据
                    customAllAdapter.setShowCheck(false);
                    Logger.d(CustomUIDownloadActivity.this,tag,"downStyle.size="+downStyle.size());
                    // If items remain, a new adapter is built on the reloaded list, and the same
                    // listener as in setListener is attached again, because the new adapter has
                    // none. For example, with 3 items of which 2 are deleted, the reload returns 1
                    // item, and the grid and the title icon come back.
                    if(downStyle.size() > 0){
                        customAllAdapter = new CustomAllAdapter(CustomUIDownloadActivity.this, downStyle,0);
                        rcy_style_ui_my.setAdapter(customAllAdapter);
                        iv_title.setVisibility(View.VISIBLE);
                        customAllAdapter.setListener(new CustomAllAdapter.ClickListener() {
                            @Override
                            public void onClick(StyleUIItemBean itemBean, int pos) {
                                Intent intent = null;
                                if (itemBean.getStyleType() == 1) {//推送了动态UI
                                    intent = new Intent(CustomUIDownloadActivity.this, StyleUpgradeToAllActivity.class);
                                } else if (itemBean.getStyleType() == 2) {//推送了自定义UI
                                    intent = new Intent(CustomUIDownloadActivity.this, StyleUpgradeToCustomActivity.class);
                                    StyleUICustomItems defUI = new StyleUICustomItems();
                                    intent.putExtra("defUI", defUI);
                                }
                                intent.putExtra("StyleItemInfo", itemBean);
                                intent.putExtra("count", count);
                                startActivity(intent);
                            }

                            @Override
                            public void onLongClick(boolean active) {

                            }

                            @Override
                            public void onDelete(int pos, boolean isCheck) {
                                int size = downStyle.size();
                                Logger.d(CustomUIDownloadActivity.this, tag, "pos=" + pos + "\tisCheck=" + isCheck);
                                downStyle.get(pos).setCheck(isCheck);
                                customAllAdapter.notifyItemChanged(pos);
                            }
                        });
                    }else{
                        // If the reload is empty, the existing adapter is refreshed and the title
                        // icon is hidden, since nothing is left to select.
                        customAllAdapter.notifyDataSetChanged();
                        iv_title.setVisibility(View.GONE);
                    }
                    // The delete icon is hidden in both branches, so selection mode is fully
                    // exited.
                    iv_title_del.setVisibility(View.GONE);

                }
            }
        });

        dialog.show();
    }

    private void dismissDialog(){
        // The null check lets this be called before any dialog has been created.
        if(dialog != null)dialog.dismiss();
    }

    private void updateView(){

    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity in memory. Message what=1 calls updateView.
     */
    private static class MyHandler extends Handler{
        private WeakReference<CustomUIDownloadActivity> reference;
        public MyHandler(CustomUIDownloadActivity activity){
            reference = new WeakReference<CustomUIDownloadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomUIDownloadActivity activity = reference.get();
            switch (msg.what){
                case 1:
                    activity.updateView();
                    break;
            }
        }
    }
}
