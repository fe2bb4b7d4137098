/*
 * Lets the user choose the connected band's home screen from a horizontal list. Position 0 is a
 * photo face with a movable time overlay, then come built-in styles and, when the device supports
 * it, one downloadable face. A preset is saved as a home-style index. The photo face is rendered
 * into merge.bin and the downloadable face is fetched to a file. Both files then go through the
 * same silent-upgrade chain: status check, mode entry, mode read-back and DFU transfer, with
 * callbacks posting to MyHandler so follow-up work runs on the main thread.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.device.adapter.DownloadUIAdapter;
import com.eltavel.fitup.device.adapter.V101UIAdapter;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.DownloadUi;
import com.eltavel.fitup.device.model.DownloadUiBean;
import com.eltavel.fitup.device.model.DownloadUiResultBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.RoundedImageView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.util.ImgHeadUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the handler; MyHandler is a static nested class that reaches the
 * activity only through a WeakReference, and onDestroy clears its queue.
 */
@SuppressLint("HandlerLeak")
public class V101UIActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "V101UIActivity";
    /**
     * Message codes handled by MyHandler; device, download and DFU callbacks post these so the UI
     * work runs on the handler's thread. DELAY_CHECK is posted 3000 ms after a successful
     * silent-mode entry.
     */
    private static final int DELAY_CHECK = 1;
    private static final int DFU_FAIL = 2;
    private static final int UPGRADE_SUCCESS = 3;
    private static final int UPGRADE_PERCENT = 4;
    private static final int RE_CONNECT_SUCCESS = 5;
    private static final int MSG_SCROLL_TOP = 6;
    private static final int MSG_DOWNLOAD_SUCCESS = 7;
    private static final int MSG_DOWNLOAD_FAIL = 8;

    /**
     * Completion code for the downloaded-face transfer (mode 4), which leads to uploadSuccess,
     * while UPGRADE_SUCCESS leads to upgradeSuccess for the photo face (mode 3).
     */
    private static final int UPGRADE_SUCCESS2 = 9;

    private RelativeLayout rl_choose_photo;
    private ImageView iv_img;
    private RelativeLayout rl_pic;
    private RelativeLayout rl_date_time;
    private ImageView iv_time;
    private RelativeLayout rl_photo_position;
    private ImageButton ib_pos2;
    private ImageButton ib_pos5;
    private ImageButton ib_pos8;
    private ImageButton ib_back;
    private RelativeLayout rl_img;
    private RoundedImageView riv_img;
    private Button btn_save;
    private RecyclerView hlv_ui;
    private V101UIAdapter adapter;
    private Dialog percentDialog;
    private TextView tv_percent;
    private MyHorizontalProgressBar hpb_percent;

    /**
     * Items of the horizontal list in position order: index 0 is the photo face, then the built-in
     * styles, then optionally the download entry; adapter positions index straight into this list.
     */
    private List<CustomUiInfo> uis;

    /**
     * Values from the launching intent; initData compares style with count to find the starting
     * list position, and count+1 and count+2 are sent as the style numbers of the photo and
     * downloaded faces after their transfers.
     */
    private int style = 0;
    private int count = 0;
    /**
     * Index returned by V101UiPhotoActivity and handed back to it the next time the photo chooser
     * opens.
     */
    private int defaultPhotoIndex = 0;

    private RelativeLayout rl_preview;
    private RecyclerView rcy_preview;

    /**
     * True from the moment a transfer starts until it succeeds, fails or the device disconnects;
     * while set, onKeyDown swallows the back key.
     */
    private boolean upgradeFlag;
    /**
     * Intent flag choosing the built-in style set: true offers five styles and puts the download
     * entry at position 6, false offers six styles and puts it at position 7.
     */
    private boolean delete = false;

    /**
     * List position of the download entry; initData replaces the initial 8 with 6 or 7. Comparing
     * a selection with it picks the download branch, so it only matters when that entry was added.
     */
    private int localCount = 8;

    private OtaDeviceInfo otaDeviceInfo;
    private GattDfuAdapter dfuHelper;
    private DfuConfig dfuConfig;

    /**
     * Copies of every downloadable face from the matching server entry, shown in the four-column
     * preview grid; the one picked there is copied into more.
     */
    private List<DownloadUi> downloadUis;

    private DownloadUIAdapter downloadUIAdapter;

    /**
     * The download list entry; its image and bin paths are replaced whenever a grid item is
     * picked, and downloadUi reads the bin path back through uis.get(localCount).
     */
    private CustomUiInfo more;

    /**
     * Server-relative bin path of the chosen downloadable face, as passed to the HTTP download.
     */
    private String fileUri;
    /**
     * Local path of the merge.bin built by syncCustomUi, used as the DFU file in mode 3; filePath2
     * is the downloaded bin, used in mode 4.
     */
    private String filePath;
    private String filePath2;

    /**
     * Photo item captured when syncCustomUi runs; upgradeSuccess reads its color and position to
     * send the time-overlay packet after the image transfer.
     */
    private CustomUiInfo customUiInfo;

    /**
     * Last DFU percentage posted to the handler; initUkOta resets it to -1 so the first reported
     * value, even 0, is posted, and repeated values are dropped.
     */
    private int preProgress = -1;

    /**
     * Address of the band, captured in initData only if the device was connected then; it is the
     * target of the DFU connection.
     */
    private String mac;

    /**
     * Connection listener registered in onResume and removed in onPause, so it only receives
     * events while the activity is in the foreground.
     */
    private ConnectListener listener;

    private DfuAdapter.DfuHelperCallback dfuHelperCallback;

    private Handler handler;

    /**
     * Order matters: getData must set style, count and delete before initData builds the list,
     * initView must resolve the views that initData and addListener touch, and addListener needs
     * the adapter created in initData. The keep-screen-on flag keeps the display awake while this
     * activity is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v101_ui);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Missing extras default to 0 and false, which selects list position 1 (style 0) and the
     * six-style set.
     */
    private void getData() {
        Intent intent = getIntent();
        style = intent.getIntExtra("style", 0);
        count = intent.getIntExtra("count", 0);
        delete = intent.getBooleanExtra("delete", false);
        Logger.i(this, tag, "style = " + style + "count = " + count);
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_img = findViewById(R.id.rl_img);
        riv_img = findViewById(R.id.riv_img);
        rl_pic = findViewById(R.id.rl_pic);
        iv_img = findViewById(R.id.iv_img);
        rl_date_time = findViewById(R.id.rl_date_time);
        iv_time = findViewById(R.id.iv_time);
        hlv_ui = findViewById(R.id.hlv_ui);
        rl_preview = findViewById(R.id.rl_preview);
        rcy_preview = findViewById(R.id.rcy_preview);
        rl_choose_photo = findViewById(R.id.rl_choose_photo);
        rl_photo_position = findViewById(R.id.rl_photo_position);
        ib_pos2 = findViewById(R.id.ib_pos2);
        ib_pos5 = findViewById(R.id.ib_pos5);
        ib_pos8 = findViewById(R.id.ib_pos8);
        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * Builds the list and, if available, the download grid, then picks the initial selection and
     * shows its preview.
     */
    private void initData() {
        // Created with the no-argument constructor on the main thread, so its messages run on the
        // main looper.
        handler = new MyHandler(this);
        if (delete) {
            localCount = 6;
        } else {
            localCount = 7;
        }
        // mac stays null if the device is not connected at this point.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            mac = myDevices.getMac();
        }

        uis = new ArrayList<>();
        // The photo item starts with a bundled background, time at position 2 and color 1;
        // onActivityResult later replaces these with the user's choice.
        CustomUiInfo tempUi = new CustomUiInfo();
        tempUi.setImageID(R.drawable.ui_v101_bg_1);
        tempUi.setSupportCustom(true);
        tempUi.setPosition(2);
        tempUi.setColor(1);
        tempUi.setImageDes(getString(R.string.app_photo));
        tempUi.setDefault(true);
        CustomUiInfo temp2Ui = new CustomUiInfo();
        temp2Ui.setImageID(R.drawable.image_v101_1);
        temp2Ui.setImageDes(getString(R.string.app_style) + "1");
        temp2Ui.setDefault(true);
        CustomUiInfo temp3Ui = new CustomUiInfo();
        temp3Ui.setImageID(R.drawable.image_v101_2);
        temp3Ui.setImageDes(getString(R.string.app_style) + "2");
        temp3Ui.setDefault(true);
        CustomUiInfo temp4Ui = new CustomUiInfo();
        temp4Ui.setImageID(R.drawable.image_v101_3);
        temp4Ui.setImageDes(getString(R.string.app_style) + "3");
        temp4Ui.setDefault(true);
        uis.add(tempUi);
        uis.add(temp2Ui);
        uis.add(temp3Ui);
        uis.add(temp4Ui);

        // Both branches number the style labels from 1, but the drawable sets differ: with delete,
        // image_v101_4 is not offered and the list holds one style fewer.
        if (delete) {
            CustomUiInfo temp5Ui = new CustomUiInfo();
            temp5Ui.setImageID(R.drawable.image_v101_5);
            temp5Ui.setImageDes(getString(R.string.app_style) + "4");
            temp5Ui.setDefault(true);
            CustomUiInfo temp6Ui = new CustomUiInfo();
            temp6Ui.setImageID(R.drawable.image_v101_6);
            temp6Ui.setImageDes(getString(R.string.app_style) + "5");
            temp6Ui.setDefault(true);
            uis.add(temp5Ui);
            uis.add(temp6Ui);
        } else {
            CustomUiInfo temp5Ui = new CustomUiInfo();
            temp5Ui.setImageID(R.drawable.image_v101_4);
            temp5Ui.setImageDes(getString(R.string.app_style) + "4");
            temp5Ui.setDefault(true);
            CustomUiInfo temp6Ui = new CustomUiInfo();
            temp6Ui.setImageID(R.drawable.image_v101_5);
            temp6Ui.setImageDes(getString(R.string.app_style) + "5");
            temp6Ui.setDefault(true);
            CustomUiInfo temp7Ui = new CustomUiInfo();
            temp7Ui.setImageID(R.drawable.image_v101_6);
            temp7Ui.setImageDes(getString(R.string.app_style) + "6");
            temp7Ui.setDefault(true);

            uis.add(temp5Ui);
            uis.add(temp6Ui);
            uis.add(temp7Ui);
        }

        // deviceNumber stays 0 when no password info is stored, so only a server entry whose nums
        // list 0 would match.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        int deviceNumber = 0;
        if (pwdData != null) {
            deviceNumber = pwdData.getDeviceNumber();
        }

        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        // The download entry is considered only when the device function data reports SUPPORT and
        // a download result is cached.
        if (functionDeviceSupportData != null &&
                functionDeviceSupportData.getDownloadUi() == EFunctionStatus.SUPPORT) {
            DownloadUiResultBean downloadUiResult = DeviceDataManager.getInstance().getDownloadUiResult();
            if (downloadUiResult != null) {
                List<DownloadUiBean> downloadUIs = downloadUiResult.getDownloadUI();
                // The first server entry whose nums include this device number wins; the loop
                // breaks after it even when that entry has no faces.
                for (DownloadUiBean downloadUiBean : downloadUIs) {
                    int[] nums = downloadUiBean.getNums();
                    boolean show = false;
                    for (int num : nums) {
                        if (num == deviceNumber) {
                            show = true;
                            break;
                        }
                    }
                    if (show) {
                        DownloadUi[] uIs = downloadUiBean.getUIs();
                        // An entry with an empty face array adds nothing, so uis then has no item
                        // at localCount.
                        if (uIs.length > 0) {
                            DownloadUi downloadUi = uIs[0];
                            more = new CustomUiInfo();
                            more.setDownload(true);
                            more.setImgPath(downloadUi.getImgPath());
                            more.setBinPath(downloadUi.getBinPath());
                            more.setImageDes(getString(R.string.app_share_more));
                            uis.add(more);

                            downloadUis = new ArrayList<>();
                            // The copies keep only the image and bin paths, so the grid's list is
                            // separate from the cached server result objects.
                            for (DownloadUi downloadUi1 : uIs) {
                                DownloadUi temp = new DownloadUi();
                                temp.setImgPath(downloadUi1.getImgPath());
                                temp.setBinPath(downloadUi1.getBinPath());
                                downloadUis.add(temp);
                            }

                            downloadUIAdapter = new DownloadUIAdapter(this, downloadUis);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
                            rcy_preview.setLayoutManager(gridLayoutManager);
                            rcy_preview.setAdapter(downloadUIAdapter);

                            // Picking a face in the grid adds no list item; it rewrites more's
                            // paths and refreshes the main list, so the download entry shows the
                            // new face and Save downloads its bin.
                            downloadUIAdapter.setListener(new DownloadUIAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int pos) {
                                    if (downloadUis != null && pos < downloadUis.size()) {
                                        downloadUIAdapter.setSelectIndex(pos);
                                        downloadUIAdapter.notifyDataSetChanged();
                                        DownloadUi downloadUi1 = downloadUis.get(pos);
                                        if (more != null && downloadUi1 != null) {
                                            more.setImgPath(downloadUi1.getImgPath());
                                            more.setBinPath(downloadUi1.getBinPath());
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }

        adapter = new V101UIAdapter(this, uis);
        hlv_ui.setItemViewCacheSize(0);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hlv_ui.setLayoutManager(manager);
        // Maps the intent's style back to a list position. A style at count or below gives
        // style+1, count+1 gives 0 (the photo face), and count+2 or more gives count+1, capped at
        // the last index. Example with count 6: style 3 gives 4, style 7 gives 0, and style 8
        // gives 7, or 6 if the list has only seven items.
        int index = 0;
        if (style >= count + 2) {
            index = count + 1;
            if (index > uis.size() - 1) {
                index = uis.size() - 1;
            }
        } else if (style >= count + 1) {
            index = 0;
        } else {
            index = style + 1;
        }
        adapter.setSelectIndex(index);
        hlv_ui.setAdapter(adapter);
        // The scroll is queued instead of run inline, so it happens after onCreate returns and the
        // list already has its adapter.
        Message message = new Message();
        message.what = MSG_SCROLL_TOP;
        message.arg1 = index;
        handler.sendMessage(message);

        // Default items show a bundled drawable and others decode their content URI; if decoding
        // throws, the stack trace is printed and the image views are left unchanged.
        CustomUiInfo temp = uis.get(index);
        if (temp.isDefault()) {
            iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), temp.getImageID()));
            riv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), temp.getImageID()));
        } else {
            try {
                iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(temp.getFileUri())));
                riv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(temp.getFileUri())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Position 0 shows the time overlay, photo chooser and position buttons; localCount shows
        // the download grid; any other position hides all four. Here only the position buttons are
        // selected; the overlay's layout rules are not changed.
        if (index == 0) {
            rl_date_time.setVisibility(View.VISIBLE);
            rl_preview.setVisibility(View.GONE);
            rl_choose_photo.setVisibility(View.VISIBLE);
            rl_photo_position.setVisibility(View.VISIBLE);

            int color = temp.getColor();
            int position = temp.getPosition();

            ib_pos2.setSelected(false);
            ib_pos5.setSelected(false);
            ib_pos8.setSelected(false);
            switch (position) {
                case 2:
                    ib_pos2.setSelected(true);
                    break;
                case 5:
                    ib_pos5.setSelected(true);
                    break;
                case 8:
                    ib_pos8.setSelected(true);
                    break;
            }
        } else if (index == localCount) {
            rl_date_time.setVisibility(View.GONE);
            rl_preview.setVisibility(View.VISIBLE);
            rl_choose_photo.setVisibility(View.GONE);
            rl_photo_position.setVisibility(View.GONE);
        } else {
            rl_date_time.setVisibility(View.GONE);
            rl_preview.setVisibility(View.GONE);
            rl_choose_photo.setVisibility(View.GONE);
            rl_photo_position.setVisibility(View.GONE);
        }

        // The packet read back is only logged.
        readCustomUiConfig();
    }

    /**
     * Registers only when the device is connected at resume time; an empty RSSI string becomes 0
     * for the DeviceInfoBean.
     */
    private void addConnectStatusListener() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            String rssi = myDevices.getRssi();
            int rs = rssi.isEmpty() ? 0 : Integer.parseInt(rssi);
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(),
                    rs, myDevices.getMac(), myDevices.getDevNum());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDisconnect() {
                    // A disconnect ends a running transfer from the UI's side: both progress views
                    // close, a toast is shown and the back key is released.
                    dismissProgress();
                    dismissProgressDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                    upgradeFlag = false;
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {

                }

                @Override
                public void onSwitchSetting(SwitchSetting setting) {
                    if (setting != null) {
                        // Stores a received switch setting in the shared DeviceDataManager; null
                        // settings are ignored.
                        DeviceDataManager.getInstance().setCustomSettingData(setting);
                    }
                }

                @Override
                public void onChipType(int type) {
                    AppConstants.deviceChipType = type;
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field holds the listener made at the last resume, so it is removed here and a fresh
        // one is created on the next resume.
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued and delayed messages, such as the 3000 ms DELAY_CHECK or the delayed
        // success codes, so none of them runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During a transfer the back key is consumed and a toast is shown; other keys and the
            // idle case fall through to the default handling.
            if (upgradeFlag) {
                showInfoToast(getString(R.string.app_is_upgrade));
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new V101UIAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                int oldpos = adapter.getSelectIndex();
                // The selection is stored before the refresh so the adapter draws the new
                // highlight; the preview follows the same default-drawable or content-URI rule as
                // initData.
                adapter.setSelectIndex(pos);
                CustomUiInfo tempUi = uis.get(pos);
                if (tempUi.isDefault()) {
                    iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), tempUi.getImageID()));
                    riv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), tempUi.getImageID()));
                } else {
                    try {
                        iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(tempUi.getFileUri())));
                        riv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(tempUi.getFileUri())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                // Without a download entry the list ends at localCount-1, so the grid branch can
                // only be reached by tapping that entry.
                if (pos == 0) {
                    rl_date_time.setVisibility(View.VISIBLE);
                    rl_preview.setVisibility(View.GONE);
                    rl_choose_photo.setVisibility(View.VISIBLE);
                    rl_photo_position.setVisibility(View.VISIBLE);

                    int color = tempUi.getColor();
                    int position = tempUi.getPosition();

                    ib_pos2.setSelected(false);
                    ib_pos5.setSelected(false);
                    ib_pos8.setSelected(false);

                    switch (position) {
                        case 2:
                            ib_pos2.setSelected(true);
                            break;
                        case 5:
                            ib_pos5.setSelected(true);
                            break;
                        case 8:
                            ib_pos8.setSelected(true);
                            break;
                    }

                } else if (pos == localCount) {
                    rl_date_time.setVisibility(View.GONE);
                    rl_preview.setVisibility(View.VISIBLE);
                    rl_choose_photo.setVisibility(View.GONE);
                    rl_photo_position.setVisibility(View.GONE);
                } else {
                    rl_date_time.setVisibility(View.GONE);
                    rl_preview.setVisibility(View.GONE);
                    rl_choose_photo.setVisibility(View.GONE);
                    rl_photo_position.setVisibility(View.GONE);
                }
            }
        });
        rl_choose_photo.setOnClickListener(this);
        ib_pos2.setOnClickListener(this);
        ib_pos5.setOnClickListener(this);
        ib_pos8.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(this, tag, "requestCode = " + requestCode + "resultCode = " + resultCode);
        if (requestCode == 1 && resultCode == 2) {
            defaultPhotoIndex = data.getIntExtra("index", 0);
            CustomUiInfo ui = uis.get(0);
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    CustomUiInfo info = extras.getParcelable("info");
                    if (info != null) {
                        // Copying field by field keeps the same CustomUiInfo object in uis, so the
                        // adapter and the later syncCustomUi both see the update.
                        ui.setDefault(info.isDefault());
                        ui.setImageID(info.getImageID());
                        ui.setFileUri(info.getFileUri());
                        ui.setColor(info.getColor());
                        ui.setPosition(info.getPosition());
                        adapter.notifyDataSetChanged();
                        if (info.isDefault()) {
                            iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
                            riv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
                        } else {
                            try {
                                iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
                                riv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        rl_date_time.setVisibility(View.VISIBLE);
                        rl_preview.setVisibility(View.GONE);
                        rl_choose_photo.setVisibility(View.VISIBLE);
                        rl_photo_position.setVisibility(View.VISIBLE);

                        int color = info.getColor();
                        int position = info.getPosition();

                        ib_pos2.setSelected(false);
                        ib_pos5.setSelected(false);
                        ib_pos8.setSelected(false);

                        // Unlike initData and the list click, this path also moves the time
                        // overlay. Rules of the other positions are removed before the new ones
                        // are added, because RelativeLayout keeps a rule until it is removed.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();
                        // Position 2 pins the overlay to the top and centers it horizontally; 5
                        // clears every positional rule and centers it in the parent; 8 pins it to
                        // the bottom. In each case the time image is centered horizontally.
                        switch (position) {
                            case 2:
                                ib_pos2.setSelected(true);
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 5:
                                ib_pos5.setSelected(true);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 8:
                                ib_pos8.setSelected(true);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                        }

                        // Setting the params back makes the views lay out again with the changed
                        // rules.
                        rl_date_time.setLayoutParams(layoutParams);
                        iv_time.setLayoutParams(layoutParams1);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The params are fetched on every click but only the three position buttons use them.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Request code 1 is the one onActivityResult checks; the last picked photo index is
            // passed in so the chooser can show it.
            case R.id.rl_choose_photo:
                Intent tempIntent = new Intent();
                tempIntent.setClass(this, V101UiPhotoActivity.class);
                tempIntent.putExtra("index", defaultPhotoIndex);
                startActivityForResult(tempIntent, 1);
                break;
            case R.id.ib_pos2:
                // The position is stored on the photo item, and setCustomConfig later turns it
                // into coordinates; 2, 5 and 8 are the only values these buttons set.
                CustomUiInfo info1 = uis.get(0);
                info1.setPosition(2);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(true);
                ib_pos5.setSelected(false);
                ib_pos8.setSelected(false);

                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(layoutParams);
                iv_time.setLayoutParams(layoutParams1);

                break;
            case R.id.ib_pos5:
                CustomUiInfo info2 = uis.get(0);
                info2.setPosition(5);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(false);
                ib_pos5.setSelected(true);
                ib_pos8.setSelected(false);
                // All vertical and horizontal rules left by the other positions are cleared so
                // that only CENTER_IN_PARENT places the overlay.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(layoutParams);
                iv_time.setLayoutParams(layoutParams1);
                break;
            case R.id.ib_pos8:
                CustomUiInfo tempInfo = uis.get(0);
                tempInfo.setPosition(8);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos8.setSelected(true);
                // ALIGN_PARENT_TOP is removed before ALIGN_PARENT_BOTTOM is added; keeping both
                // would stretch the overlay between the top and bottom edges.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(layoutParams);
                iv_time.setLayoutParams(layoutParams1);
                break;
            // Save branches on the selected list position: 0 builds and sends the photo face,
            // localCount downloads the server face, and any other position is a preset sent as
            // position minus one. Nothing is sent unless the device is connected.
            case R.id.btn_save:
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null) {
                    if (myDevices.isConnect()) {
                        int selectIndex = adapter.getSelectIndex();
                        if (selectIndex == 0) {
                            // Battery checks apply only to device numbers in the ukNums list. A
                            // low-power flag or charging status 1 stops the save with a toast, and
                            // a battery value below 30 is refused. Devices not in the list, or
                            // with no password info, skip these checks.
                            PwdInfo pwdData1 = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData1 != null) {
                                int deviceNumber1 = pwdData1.getDeviceNumber();
                                List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                                if (ukNums.contains(deviceNumber1)) {
                                    boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                    if (lowPower) {
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                        return;
                                    }
                                    int batteryStatus = pwdData1.getBatteryStatus();
                                    int batteryValue = pwdData1.getBatteryValue();
                                    if (batteryStatus == 1) {
                                        showInfoToast(getString(R.string.app_charging_hint));
                                    } else {
                                        if (batteryValue >= 30) {
                                            // From Android 11 (API 30) the files go to the app
                                            // cache directory and no permission is checked. Older
                                            // versions check storage access and, if it is missing,
                                            // request it with code 1, whose grant result resumes
                                            // syncCustomUi.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                syncCustomUi();
                                            } else {
                                                if (PermissionUtils.isStorageEnabled2(this)) {
                                                    syncCustomUi();
                                                } else {
                                                    requestStoragePermission(1);
                                                }
                                            }
                                        } else {
                                            showInfoToast(getString(R.string.app_low_power_des2));
                                        }
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        syncCustomUi();
                                    } else {
                                        if (PermissionUtils.isStorageEnabled2(this)) {
                                            syncCustomUi();
                                        } else {
                                            requestStoragePermission(1);
                                        }
                                    }
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    syncCustomUi();
                                } else {
                                    if (PermissionUtils.isStorageEnabled2(this)) {
                                        syncCustomUi();
                                    } else {
                                        requestStoragePermission(1);
                                    }
                                }
                            }
                        } else if (selectIndex == localCount) {
                            // The download path first needs a network, and status 0 from
                            // NetStatusManager stops it. The battery rules are the same as for the
                            // photo face; permission requests here use code 2, whose grant resumes
                            // downloadUi.
                            int netWorkStatus = NetStatusManager.getInstance().getNetWorkStatus();
                            if (netWorkStatus == 0) {
                                showInfoToast(getString(R.string.app_net_work_error));
                            } else {
                                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                if (pwdData != null) {
                                    int deviceNumber = pwdData.getDeviceNumber();
                                    List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                                    if (ukNums.contains(deviceNumber)) {
                                        boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                                        if (lowPower) {
                                            showInfoToast(getString(R.string.app_uk_low_power_des));
                                            return;
                                        }
                                        int batteryStatus = pwdData.getBatteryStatus();
                                        int batteryValue = pwdData.getBatteryValue();
                                        if (batteryStatus == 1) {
                                            showInfoToast(getString(R.string.app_charging_hint));
                                        } else {
                                            if (batteryValue >= 30) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    downloadUi();
                                                } else {
                                                    if (PermissionUtils.isStorageEnabled2(this)) {
                                                        downloadUi();
                                                    } else {
                                                        requestStoragePermission(2);
                                                    }
                                                }
                                            } else {
                                                showInfoToast(getString(R.string.app_low_power_des2));
                                            }
                                        }
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            downloadUi();
                                        } else {
                                            if (PermissionUtils.isStorageEnabled2(this)) {
                                                downloadUi();
                                            } else {
                                                requestStoragePermission(2);
                                            }
                                        }
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        downloadUi();
                                    } else {
                                        if (PermissionUtils.isStorageEnabled2(this)) {
                                            downloadUi();
                                        } else {
                                            requestStoragePermission(2);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Presets occupy positions 1 onward, so subtracting one gives the
                            // device style index; for example, position 1 sends style 0 and
                            // position 3 sends style 2.
                            setUiStyle(selectIndex - 1);
                        }
                    } else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    /**
     * Read and write storage are requested together; the request code tells
     * onRequestPermissionsResult which action to resume.
     */
    private void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only the first result, for WRITE_EXTERNAL_STORAGE, is checked; an empty result array,
      // which Android delivers when the request is interrupted, counts as a failure.
      if (requestCode == 1){
          if (grantResults.length > 0) {
              int grantResult = grantResults[0];
              if (grantResult == PackageManager.PERMISSION_GRANTED) {
                  syncCustomUi();
              } else {
                  showInfoToast(getString(R.string.app_get_permission_fail));
              }
          }else {
              showInfoToast(getString(R.string.app_get_permission_fail));
          }
      }else if (requestCode == 2){
          if (grantResults.length > 0) {
              int grantResult = grantResults[0];
              if (grantResult == PackageManager.PERMISSION_GRANTED) {
                  downloadUi();
              } else {
                  showInfoToast(getString(R.string.app_get_permission_fail));
              }
          }else {
              showInfoToast(getString(R.string.app_get_permission_fail));
          }
      }
    }

    /**
     * Resolves the download entry's bin path to a local file and downloads it; on success
     * MSG_DOWNLOAD_SUCCESS leads to checkSilenceOtaStatus(4). The button stays disabled and
     * upgradeFlag stays set until a success or failure handler resets them.
     */
    private void downloadUi() {
        showProgress("");
        btn_save.setEnabled(false);
        upgradeFlag = true;

        fileUri = uis.get(localCount).getBinPath();
        Logger.i(this, tag, "file uri = " + fileUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                String name = "";
                // On Android 11 and later the file name is the server path with "static/" removed,
                // inside the cache directory; for example static/a.bin becomes a.bin there. Any
                // old file is deleted and an empty one is created.
                if (!TextUtils.isEmpty(fileUri)) {
                    name = fileUri.replace("static/", "");
                }
                File f = new File(getCacheDir(), name);
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                filePath2 = f.getAbsolutePath();
                Logger.d(this, tag, "filePath=" + filePath2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Before Android 11 the full server path is appended to the app's cache path; the
                // old file is deleted but no new one is created here.
                filePath2 = FileUtil.getWoFitCacheFilePath(this) + fileUri;
                File f2 = new File(filePath2);
                if (f2.exists()) {
                    f2.delete();
                }
                Logger.d(this, tag, "filePath=" + filePath2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener callbacks only log or post a message, so the follow-up work runs through
        // MyHandler.
        downloadFile(fileUri, filePath2, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.i(V101UIActivity.this, tag, "download start");
            }

            @Override
            public void onProgress(int progress) {
                Logger.i(V101UIActivity.this, tag, "download progress = " + progress);
            }

            @Override
            public void onFinish(String path) {
                Logger.i(V101UIActivity.this, tag, "download success");
                handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFail(String errorInfo) {
                Logger.i(V101UIActivity.this, tag, "download fail");
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            }
        });
    }

    private void downloadFile(String uri, String path, DownloadListener listener) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile(uri, path, listener);
    }

    /**
     * Builds the photo face image. Snapshots of the rounded full-size view and the smaller preview
     * view are scaled, copied to pixel bytes and reversed, then joined behind two headers. The
     * result is written to merge.bin and sent through the silent-upgrade chain in mode 3. Nothing
     * happens if either snapshot is null.
     */
    @SuppressLint("MissingPermission")
    private void syncCustomUi() {
        customUiInfo = uis.get(0);
        if (customUiInfo != null) {
            Bitmap rounderBitmap = getRounderBitmap();
            Bitmap previewBitmap = getPreviewBitmap();
            if (rounderBitmap != null && previewBitmap != null) {
                // The full image is scaled to 80 by 160 and its byte count is rounded up to whole
                // four-byte words. For example, 25601 bytes gives 6401 words, or 25604 bytes, and
                // the extra bytes stay zero in the newly allocated buffer.
                Bitmap bg = BitmapUtil.transImage(rounderBitmap, 80, 160);
                Bitmap rounderBitmap2 = BitmapUtil.compressBitmap565(bg, 80, 160);
                int bytes = rounderBitmap2.getByteCount();
                int word_for_rounder = bytes / 4;
                if (bytes % 4 > 0) {
                    word_for_rounder += 1;
                    bytes = word_for_rounder * 4;
                }
                Logger.i(this, tag, "bytes = " + bytes);
                ByteBuffer byteBuffer = ByteBuffer.allocate(bytes);
                rounderBitmap2.copyPixelsToBuffer(byteBuffer);
                byte[] pic = BitmapUtil.reverse(byteBuffer.array());

                // The preview goes through the same scaling, rounding and reversing at 66 by 128.
                Bitmap transImage = BitmapUtil.transImage(previewBitmap, 66, 128);
                Bitmap preViewBitmap = BitmapUtil.compressBitmap565(transImage, 66, 128);
                int preViewBytes = preViewBitmap.getByteCount();
                int word_for_preViewBytes = preViewBytes / 4;
                if (preViewBytes % 4 > 0) {
                    word_for_preViewBytes += 1;
                    preViewBytes = word_for_preViewBytes * 4;
                }
                Logger.i(this, tag, "preViewBytes = " + preViewBytes);
                ByteBuffer previewBuffer = ByteBuffer.allocate(preViewBytes);
                preViewBitmap.copyPixelsToBuffer(previewBuffer);
                byte[] preview = BitmapUtil.reverse(previewBuffer.array());

                int originLen = pic.length;
                int previewLen = preview.length;
                Logger.i(this, tag, "originLen = " + originLen + "previewLen = " + previewLen);
                // imgBytes holds the full image first and the preview right after it, so the
                // preview starts at offset originLen.
                int totalLen = originLen + previewLen;
                byte[] imgBytes = new byte[totalLen];
                System.arraycopy(pic, 0, imgBytes, 0, originLen);
                System.arraycopy(preview, 0, imgBytes, originLen, previewLen);
                // Both headers are computed from the joined image bytes, not from either part
                // alone.
                byte[] imgHeaders = ImgHeadUtil.getImgHeader(imgBytes);
                int headLen = imgHeaders.length;
                byte[] mpHeaders = ImgHeadUtil.getMpHeader(imgBytes);
                int mpLen = mpHeaders.length;

                // Final layout: the mp header at offset 0, the image header after it, then
                // imgBytes at headLen + mpLen. The total is rounded up to a multiple of four with
                // zero padding; for example, 10 header bytes plus 42497 data bytes gives 42507,
                // padded to 42508.
                int headerCommandLen = headLen + mpLen;
                int totalCommandLength = headerCommandLen + totalLen;
                int word_for_command = totalCommandLength / 4;
                if (totalCommandLength % 4 > 0) {
                    word_for_command += 1;
                    totalCommandLength = word_for_command * 4;
                }
                byte[] all = new byte[totalCommandLength];
                System.arraycopy(mpHeaders, 0, all, 0, mpLen);
                System.arraycopy(imgHeaders, 0, all, mpLen, headLen);
                System.arraycopy(imgBytes, 0, all, headerCommandLen, totalLen);

                // merge.bin is rewritten on every save, in the cache directory on Android 11 and
                // later and in the app's cache path otherwise; filePath keeps the location for the
                // DFU step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        File f = new File(getCacheDir(), "merge.bin");
                        if (f.exists()) {
                            f.delete();
                        }
                        f.createNewFile();
                        filePath = f.getAbsolutePath();
                        Logger.d(this, tag, "filePath=" + filePath);
                        FileUtil.saveFile(all, f);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        filePath = FileUtil.getWoFitCacheFilePath(this) + "merge.bin";
                        File f2 = new File(filePath);
                        if (f2.exists()) {
                            f2.delete();
                        }
                        f2.createNewFile();
                        Logger.d(this, tag, "filePath=" + filePath);
                        FileUtil.saveFile(all, f2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                // The spinner, the disabled button and upgradeFlag are set only after the file is
                // prepared; mode 3 makes the DFU step use filePath.
                showProgress("");
                btn_save.setEnabled(false);
                upgradeFlag = true;
                checkSilenceOtaStatus(3);
            }
        }
    }

    /**
     * Sends a home style index only when DeviceDataManager reports a confirmed state, and
     * otherwise reports failure at once. A null style in the callback produces no toast.
     */
    private void setUiStyle(int index) {
        Logger.i(this, tag, "index = " + index);

        boolean confirmed = DeviceDataManager.getInstance().isConfirmed();
        if (confirmed) {
            DeviceOptManager.getInstance(getApplicationContext()).setHomeStyle(index, new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle style) {
                    if (style != null) {
                        if (style.getOptStatus() == EScreenStyle.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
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

    /**
     * Turns the photo item's color and position into a custom UI packet. Color 0 is sent as 0 and
     * any other value as 65535. Positions 1 to 9 map to gravity 0, 1 or 2 with fixed x and y
     * coordinates; any other position leaves those fields unset before sending.
     */
    private void setCustomConfig(CustomUiInfo info) {
        ApplicationLayerCustomUiPacket packet = new ApplicationLayerCustomUiPacket();
        int color = info.getColor();
        int position = info.getPosition();
        packet.setTimeColor(color == 0 ? 0 : 65535);
        switch (position) {
            case 1:
                // top_left
                packet.setGravity(0);
                packet.setxCoordinate(15);
                packet.setyCoordinate(14);
                break;
            // The three positions the buttons can set all use the middle column: gravity 1 with x
            // 2 and y 6, 64 or 104.
            case 2:
                // top_center
                packet.setGravity(1);
                packet.setxCoordinate(2);
                packet.setyCoordinate(6);
                break;
            case 3:
                // top_right
                packet.setGravity(2);
                packet.setxCoordinate(86);
                packet.setyCoordinate(14);
                break;
            case 4:
                // center_left
                packet.setGravity(0);
                packet.setxCoordinate(15);
                packet.setyCoordinate(85);
                break;
            case 5:
                // center
                packet.setGravity(1);
                packet.setxCoordinate(2);
                packet.setyCoordinate(64);
                break;
            case 6:
                // center_right
                packet.setGravity(2);
                packet.setxCoordinate(86);
                packet.setyCoordinate(85);
                break;
            case 7:
                // bottom_left
                packet.setGravity(0);
                packet.setxCoordinate(15);
                packet.setyCoordinate(157);
                break;
            case 8:
                // bottom_center
                packet.setGravity(1);
                packet.setxCoordinate(2);
                packet.setyCoordinate(104);
                break;
            case 9:
                // bottom_right
                packet.setGravity(2);
                packet.setxCoordinate(86);
                packet.setyCoordinate(157);
                break;
            default:
                break;
        }
        Logger.i(this, tag, "packet = " + packet.toString());
        setCustomUiConfig(packet);
    }

    /**
     * Snapshots rl_pic through its drawing cache. The copy is made before the cache is disabled,
     * because disabling it releases the cached bitmap. Returns null if the view produced no cache,
     * for example when it has no size yet.
     */
    private Bitmap getPreviewBitmap() {
        rl_pic.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_pic.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_pic.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Same snapshot for rl_img, the rounded full-size image that becomes the 80 by 160 part of
     * merge.bin.
     */
    private Bitmap getRounderBitmap() {
        rl_img.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_img.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_img.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Asks the device to enter silent upgrade mode 3 or 4. On success DELAY_CHECK is posted after
     * 3000 ms so checkSilenceModel reads the mode back; on failure the button, spinner and
     * upgradeFlag are reset.
     */
    private void enterSilenceModel(int type) {
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(type, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(V101UIActivity.this, tag, "enter silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int type) {
                Logger.i(V101UIActivity.this, tag, "enter silence model success");
                handler.sendEmptyMessageDelayed(DELAY_CHECK, 3000);
            }
        });
    }

    /**
     * Reads the device's silent OTA status; only status 0 lets the silent upgrade mode be entered.
     */
    private void checkSilenceOtaStatus(int type) {
        // Any type other than 4 enters mode 3, so the photo path passes 3 and the download path 4.
        // A non-zero status or a failed read resets the button, spinner and upgradeFlag.
        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(V101UIActivity.this, tag, "check silence ota status fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int status) {
                Logger.i(V101UIActivity.this, tag, "check silence ota status success" + status);
                if (status == 0) {
                    Logger.i(V101UIActivity.this, tag, "status = " + status + "mode = " + type);
                    if (type == 4) {
                        enterSilenceModel(4);
                    } else {
                        enterSilenceModel(3);
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    btn_save.setEnabled(true);
                    upgradeFlag = false;
                }
            }
        });
    }

    /**
     * Reads the mode back after the 3000 ms delay; only 3 or 4 continue into initUkOta with that
     * value, which later picks filePath or filePath2. Any other mode is reported as device busy
     * and the UI is reset.
     */
    private void checkSilenceModel() {
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(V101UIActivity.this, tag, "check silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int model) {
                Logger.i(V101UIActivity.this, tag, "check silence model success" + model);
                if (model == 3) {
                    initUkOta(mac, 3);
                } else if (model == 4) {
                    initUkOta(mac, 4);
                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    btn_save.setEnabled(true);
                    upgradeFlag = false;
                }
            }
        });
    }

    /**
     * Gets the DFU adapter once and installs a new callback on each call. The callback drives the
     * rest of the transfer by state: 258 leads to connectDevice, and 527 stores the device info
     * and validates the file chosen by the mode.
     */
    private void initUkOta(final String mac, final int mode) {
        Logger.i(this, tag, "init uk ota");
        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(this);
        }
        preProgress = -1;
        dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
                Logger.i(V101UIActivity.this, tag, "state = " + state + "mode = " + mode);
                if (state == 258) {
                    connectDevice();
                } else if (state == 527) {
                    otaDeviceInfo = dfuHelper.getOtaDeviceInfo();
                    if (mode == 4) {
                        startUkCheck(mac, filePath2);
                    } else {
                        startUkCheck(mac, filePath);
                    }
                }
            }

            @Override
            public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
                super.onTargetInfoChanged(otaDeviceInfo);
                Logger.i(V101UIActivity.this, tag, "target info  = " + otaDeviceInfo.toString());
            }

            @Override
            public void onError(int type, int code) {
                super.onError(type, code);
                Logger.i(V101UIActivity.this, tag, "on error type = " + type + "code = " + code);
                // Error type 65536 is routed after 1000 ms to the same success code as a finished
                // transfer for this mode; every other error posts DFU_FAIL at once.
                if (type == 65536) {
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS, 1000);
                    }
                } else {
                    handler.sendEmptyMessage(DFU_FAIL);
                }
            }

            @Override
            public void onProcessStateChanged(int state, Throughput throughput) {
                super.onProcessStateChanged(state, throughput);
                Logger.i(V101UIActivity.this, tag, "progress state = " + state);
                // Process state 524 posts the success code for the mode: immediately in mode 3,
                // after 1000 ms in mode 4.
                if (state == 524) {
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2, 1000);
                    } else {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }
            }

            @Override
            public void onProgressChanged(DfuProgressInfo progressInfo) {
                super.onProgressChanged(progressInfo);
                // The progress is boxed into msg.obj, and MyHandler unboxes it as an int for the
                // percent dialog.
                int progress = progressInfo.getProgress();
                if (progress != preProgress) {
                    Message message = new Message();
                    message.what = UPGRADE_PERCENT;
                    message.obj = progress;
                    handler.sendMessage(message);
                    preProgress = progress;
                }
            }
        };
        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * Connects the DFU adapter to the mac captured in initData; it is reached from state 258.
     */
    private void connectDevice() {
        Logger.i(this, tag, "connect device");
        ConnectParams connectParams = new ConnectParams.Builder()
                .address(mac)
                .build();
        dfuHelper.connectDevice(connectParams);
    }

    /**
     * Loads the bin with IC, section size and version checks against the connected device's info.
     * A non-null but empty supportBinInputStreams list, or any exception while loading, posts
     * DFU_FAIL; a null list is passed on to startUkOta.
     */
    private void startUkCheck(String mac, String filePath) {
        Logger.i(this, tag, "check uk bin");
        try {
            LoadParams loadParams = new LoadParams.Builder()
                    .setPrimaryIcType(3)
                    .setFilePath(filePath)
                    .setFileSuffix("bin")
                    .setOtaDeviceInfo(otaDeviceInfo)
                    .setIcCheckEnabled(true)
                    .setSectionSizeCheckEnabled(true)
                    .setVersionCheckEnabled(true)
                    .build();

            BinInfo binInfo = BinFactory.loadImageBinInfo(loadParams);
            if (binInfo.supportBinInputStreams != null && binInfo.supportBinInputStreams.size() <= 0) {
                Logger.i(this, tag, "uk bin file size error");
                handler.sendEmptyMessage(DFU_FAIL);
            } else {
                Logger.i(this, tag, "uk bin file right");
                startUkOta(mac, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(this, tag, "check uk file exception " + e.getMessage());
            handler.sendEmptyMessage(DFU_FAIL);
        }
    }

    /**
     * Reuses one DfuConfig across runs and overwrites its path and address each time. After the
     * process starts, the spinner closes and RE_CONNECT_SUCCESS opens the percent dialog at 0
     * until progress messages arrive.
     */
    private void startUkOta(String mac, String filePath) {
        Logger.i(this, tag, "start uk ota mac = " + mac + "filePath = " + filePath);
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(filePath);
        dfuConfig.setAddress(mac);
        dfuConfig.setOtaWorkMode(16);
        dfuConfig.setAutomaticActiveEnabled(true);
        dfuConfig.setFileIndicator(-1);
        dfuHelper.startOtaProcess(dfuConfig);
        dismissProgress();
        handler.sendEmptyMessage(RE_CONNECT_SUCCESS);
    }

    /**
     * Completion for the downloaded face (mode 4): resets the transfer UI and selects style
     * count+2, which initData maps to position count+1, capped at the end of the list.
     */
    private void uploadSuccess() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        setUiStyle(count + 2);
    }

    /**
     * Resets the transfer UI after a failed HTTP download; the percent dialog is not touched
     * because the transfer never started.
     */
    private void downloadFail() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
    }

    private void dfuFail() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        dismissProgressDialog();
    }

    /**
     * Completion for the photo face (mode 3): after resetting the UI it sends the time color and
     * position of the captured photo item, and that packet's success callback then selects style
     * count+1.
     */
    private void upgradeSuccess() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        showSuccessToast(getString(R.string.app_upgrade_success));
        setCustomConfig(customUiInfo);
    }

    /**
     * Builds the full-screen, non-cancelable percent dialog on first use and reuses it after that;
     * the first build also closes the spinner. Each call updates the text and the bar, whose
     * maximum is 100, and shows the dialog if it is hidden.
     */
    @SuppressLint({"DefaultLocale", "InflateParams"})
    private void showPercentDialog(int percent) {
        if (percentDialog == null) {
            percentDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_pic_progress2, null);
            tv_percent = view.findViewById(R.id.tv_percent);
            hpb_percent = view.findViewById(R.id.hpb_percent);
            hpb_percent.setMax(100);
            percentDialog.setCancelable(false);
            percentDialog.setContentView(view);
            dismissProgress();
        }
        tv_percent.setText(getString(R.string.app_percent_pre) + percent + getString(R.string.app_percent_suf));
        hpb_percent.setCurStep(percent);
        if (!percentDialog.isShowing()) {
            percentDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (percentDialog != null) {
            if (percentDialog.isShowing()) {
                percentDialog.dismiss();
            }
        }
    }

    /**
     * Reads the device's current custom UI packet; the result is only logged and changes nothing
     * here.
     */
    private void readCustomUiConfig() {
        DeviceOptManager.getInstance(this).readCustomUi(new CustomUiListener() {
            @Override
            public void onFail() {
                Logger.i(V101UIActivity.this, tag, "read custom ui config fail");
            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket packet) {
                Logger.i(V101UIActivity.this, tag, packet.toString());
            }
        });
    }

    /**
     * On success also selects style count+1 so the device shows the photo face; on failure only a
     * toast is shown.
     */
    private void setCustomUiConfig(ApplicationLayerCustomUiPacket packet) {
        DeviceOptManager.getInstance(this).setCustomUi(packet, new CustomUiListener() {
            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket packet) {
                showSuccessToast(getString(R.string.app_setting_success));
                setUiStyle(count + 1);
            }
        });
    }

    /**
     * Runs the message codes on the main looper; the weak reference lets a destroyed activity be
     * collected, and messages that arrive after that are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<V101UIActivity> reference;

        public MyHandler(V101UIActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            V101UIActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case DELAY_CHECK:
                        activity.checkSilenceModel();
                        break;
                    case DFU_FAIL:
                        activity.dfuFail();
                        break;
                    case UPGRADE_SUCCESS:
                        activity.upgradeSuccess();
                        break;
                    case UPGRADE_PERCENT:
                        // UPGRADE_PERCENT carries the percent boxed in obj, RE_CONNECT_SUCCESS
                        // shows 0, and MSG_SCROLL_TOP carries the list position in arg1.
                        int percent = (int) msg.obj;
                        activity.showPercentDialog(percent);
                        break;
                    case RE_CONNECT_SUCCESS:
                        activity.showPercentDialog(0);
                        break;
                    case MSG_SCROLL_TOP:
                        int position = msg.arg1;
                        activity.hlv_ui.scrollToPosition(position);
                        break;
                    // A finished download continues with the mode-4 status check, the same chain
                    // the photo face enters with mode 3.
                    case MSG_DOWNLOAD_SUCCESS:
                        activity.checkSilenceOtaStatus(4);
                        break;
                    case MSG_DOWNLOAD_FAIL:
                        activity.downloadFail();
                        break;
                    case UPGRADE_SUCCESS2:
                        activity.uploadSuccess();
                        break;
                }
            }
        }
    }
}
