/*
 * Lets the user choose a watch face for the connected band and send it. The list holds a photo
 * face at index 0, five built-in styles, and, when a download entry lists the band's number, a
 * downloadable face at index 6. A built-in style is sent as a style number. The photo face is
 * rendered into merge.bin and the downloadable face is fetched first; either binary then goes
 * through a silent-OTA status check, silent-mode entry, a 3-second wait, a mode read-back and a
 * DFU transfer. Callbacks post to MyHandler, which runs each next step on the main thread.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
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
import com.eltavel.fitup.device.adapter.V102UIAdapter;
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
 * Acts as the click listener for back, the photo chooser, the three time-position buttons and
 * save; onClick picks the branch by view id.
 */
public class V102UIActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "V102UIActivity";

    private ImageButton ib_back;
    private RelativeLayout rl_img;
    private RoundedImageView riv_img;
    private RelativeLayout rl_pic;
    private ImageView iv_img;
    private RelativeLayout rl_date_time;
    private ImageView iv_time;
    private RecyclerView hlv_ui;
    private RelativeLayout rl_preview;
    private RecyclerView rcy_preview;
    private RelativeLayout rl_choose_photo;
    private RelativeLayout rl_photo_position;

    private ImageButton ib_pos2, ib_pos5, ib_pos8;

    private Button btn_save;

    /**
     * Created in initData with the no-argument Handler constructor on the main thread. Messages
     * posted from download, device and DFU callbacks are therefore handled on the main thread.
     */
    private Handler handler;
    /**
     * The downloadable entry added at index 6 in initData. Tapping a grid preview overwrites its
     * image and bin paths, and downloadUi reads the bin path back through uis.get(localCount).
     * Stays null when no download entry matches the band.
     */
    private CustomUiInfo more;
    /**
     * Face entries in list order: index 0 is the photo face, 1 to 5 are the built-in styles, and 6
     * is the downloadable face when present. V102UIAdapter is built on this same list, so edits to
     * its entries appear after notifyDataSetChanged.
     */
    private List<CustomUiInfo> uis;
    /**
     * Entries shown in the preview grid, one per downloadable face of the matching download entry.
     * Each holds only the image and bin paths.
     */
    private List<DownloadUi> downloadUis;
    private DownloadUIAdapter downloadUIAdapter;

    /**
     * Face number currently on the band, passed in as the "style" extra. initData combines it with
     * count to choose the list index that starts selected.
     */
    private int style = 0;
    private V102UIAdapter adapter;
    private String mac;

    /**
     * Number passed as the "count" extra. setCustomUiConfig sends count + 1 for the photo face and
     * uploadSuccess sends count + 2 for the downloaded face. initData maps these same values back
     * to list indices.
     */
    private int count = 0;
    /**
     * Index returned by the photo picker in its "index" extra. It is passed back as the "index"
     * extra the next time the picker opens.
     */
    private int defaultPhotoIndex = 0;
    //本地图片资源Index
    private int localCount = 6;

    /**
     * Bin path of the downloadable entry. downloadUi uses it as the URL argument for the download
     * and to build the local file name.
     */
    private String fileUri;
    /**
     * Set to uis.get(0) by syncCustomUi. upgradeSuccess reads it after the transfer to build the
     * time colour and position packet.
     */
    private CustomUiInfo customUiInfo;

    /**
     * True from the start of a sync or download until success, failure or disconnect. While it is
     * true, onKeyDown swallows the back key.
     */
    private boolean upgradeFlag;
    /**
     * Built lazily on the first progress update and then reused, together with tv_percent and
     * hpb_percent, for the rest of the activity's life.
     */
    private Dialog percentDialog;
    private TextView tv_percent;
    private MyHorizontalProgressBar hpb_percent;

    /**
     * Message codes for MyHandler. With DELAY_CHECK, UPGRADE_SUCCESS, UPGRADE_PERCENT and
     * RE_CONNECT_SUCCESS below, they take the distinct values 1 to 9, so each what selects exactly
     * one branch.
     */
    private static final int MSG_SCROLL_TOP = 6;
    private static final int MSG_DOWNLOAD_FAIL = 8;
    private static final int MSG_DOWNLOAD_SUCCESS = 7;
    private static final int UPGRADE_SUCCESS2 = 9;
    private static final int DFU_FAIL = 2;

    /**
     * Last progress value posted to the handler. It starts at -1 so the first report, even 0, is
     * posted, and initUkOta resets it before each transfer.
     */
    private int preProgress = -1;
    /**
     * Path of merge.bin written by syncCustomUi. The mode 3 transfer checks and sends this file.
     */
    private String filePath;
    /**
     * Local target of the downloaded bin set in downloadUi. The mode 4 transfer checks and sends
     * this file.
     */
    private String filePath2;
    /**
     * Captured from the DFU adapter when it reports state 527. startUkCheck passes it into
     * LoadParams for the bin check.
     */
    private OtaDeviceInfo otaDeviceInfo;
    private DfuConfig dfuConfig;
    /**
     * Obtained once through GattDfuAdapter.getInstance and kept. Each transfer re-initialises it
     * with a new callback in initUkOta.
     */
    private GattDfuAdapter dfuHelper;
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;
    private static final int UPGRADE_SUCCESS = 3;
    private static final int UPGRADE_PERCENT = 4;
    private static final int RE_CONNECT_SUCCESS = 5;


    /**
     * Posted 3000 ms after silent mode is entered; it triggers checkSilenceModel.
     */
    private static final int DELAY_CHECK = 1;

    /**
     * Order matters here. getData must fill style and count before initData maps them to a list
     * index. initView must bind the views before initData and addListener use them, and
     * addListener needs the adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v102_ui);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Both extras default to 0 when missing. With style and count both 0, initData selects
        // index 1, the first built-in style.
        Intent intent = getIntent();
        style = intent.getIntExtra("style", 0);
        count = intent.getIntExtra("count", 0);
        Logger.i(this, tag, "style = " + style + "count = " + count);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Only binds views. Listeners are attached later in addListener, once the adapter exists.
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
     * 初始化数据
     */
    private void initData() {
        handler = new MyHandler(this);
        // mac stays null when no device is connected at creation. connectDevice and startUkOta use
        // this value later.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            mac = devices.getMac();
        }
        uis = new ArrayList<>();
        // info6 is the photo face that goes first in the list. It starts as a built-in background
        // with time position 2 and colour 1, and it is the only entry marked as supporting custom
        // content.
        CustomUiInfo info6 = new CustomUiInfo();
        info6.setImageID(R.drawable.ui_v102_bg_1);
        info6.setSupportCustom(true);
        info6.setPosition(2);
        info6.setColor(1);
        info6.setImageDes(getString(R.string.app_photo));
        info6.setDefault(true);
        CustomUiInfo info1 = new CustomUiInfo();
        info1.setImageID(R.drawable.image_v102_1);
        info1.setImageDes(getString(R.string.app_style) + "1");
        info1.setDefault(true);
        CustomUiInfo info2 = new CustomUiInfo();
        info2.setImageID(R.drawable.image_v102_2);
        info2.setImageDes(getString(R.string.app_style) + "2");
        info2.setDefault(true);
        CustomUiInfo info3 = new CustomUiInfo();
        info3.setImageID(R.drawable.image_v102_3);
        info3.setImageDes(getString(R.string.app_style) + "3");
        info3.setDefault(true);
        CustomUiInfo info4 = new CustomUiInfo();
        info4.setImageID(R.drawable.image_v102_4);
        info4.setImageDes(getString(R.string.app_style) + "4");
        info4.setDefault(true);
        CustomUiInfo info5 = new CustomUiInfo();
        info5.setImageID(R.drawable.image_v102_5);
        info5.setImageDes(getString(R.string.app_style) + "5");
        info5.setDefault(true);
        // Adding the photo face first puts it at index 0 and styles 1 to 5 at indices 1 to 5.
        // localCount relies on the downloadable entry landing next, at index 6.
        uis.add(info6);
        uis.add(info1);
        uis.add(info2);
        uis.add(info3);
        uis.add(info4);
        uis.add(info5);

        // The band number defaults to 0 when no password data is cached, so only a download entry
        // that lists 0 would match.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        int number = 0;
        if (pwdData != null) {
            number = pwdData.getDeviceNumber();//手环编号
        }
        DeviceFunction deviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        // The downloadable face is offered only when function data exists, reports download
        // support, and cached download results exist.
        if (deviceSupportData != null) {
            Logger.d(this, tag, "number=" + number + "\tdeviceSupportData==" + deviceSupportData.toString());
            EFunctionStatus downloadUi = deviceSupportData.getDownloadUi();
            Logger.d(this, tag, "downloadUi==" + downloadUi.toString() );
            if (downloadUi == EFunctionStatus.SUPPORT) {
                DownloadUiResultBean resultBean = DeviceDataManager.getInstance().getDownloadUiResult();
                if (resultBean != null) {
                    Logger.d(this, tag, "resultBean==" + resultBean.toString());
                    // Scans entries in order and stops at the first one whose nums contain the
                    // band number; later matches are ignored. A matching entry with no faces still
                    // ends the scan without adding a list item.
                    for (DownloadUiBean uiBean : resultBean.getDownloadUI()) {//遍历所有手环编号
                        int[] nums = uiBean.getNums();
                        boolean isNum = false;
                        for (int num : nums) {//遍历所有支持的手环编号
                            Logger.d(this,tag,"itemNum="+num);
                            if (num == number) {//找到一个与手环返回编号对应的
                                isNum = true;
                                break;
                            }
                        }
                        if (isNum) {
                            DownloadUi[] uiArray = uiBean.getUIs();
                            if (uiArray.length>0) {
                                // The first face seeds the list item's paths. Saving without
                                // tapping the grid therefore sends that face.
                                DownloadUi downloadUi1 = uiArray[0];
                                more = new CustomUiInfo();
                                more.setDownload(true);
                                more.setImgPath(downloadUi1.getImgPath());
                                more.setBinPath(downloadUi1.getBinPath());
                                more.setImageDes(getString(R.string.app_share_more));
                                uis.add(more);
                                downloadUis = new ArrayList<>();
                                // Builds new DownloadUi objects that hold only the image and bin
                                // paths of each server face.
                                for (DownloadUi downloadUi2 : uiArray) {
                                    DownloadUi downloadUi3 = new DownloadUi();
                                    downloadUi3.setImgPath(downloadUi2.getImgPath());
                                    downloadUi3.setBinPath(downloadUi2.getBinPath());
                                    downloadUis.add(downloadUi3);
                                }

                                downloadUIAdapter = new DownloadUIAdapter(this, downloadUis);
                                // The grid shows four previews per row.
                                rcy_preview.setLayoutManager(new GridLayoutManager(this, 4));
                                rcy_preview.setAdapter(downloadUIAdapter);
                                downloadUIAdapter.setListener(new DownloadUIAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        // Ignores a position outside downloadUis. A valid tap
                                        // highlights that preview, copies its paths into the
                                        // downloadable list entry, and refreshes the list adapter
                                        // so the change appears there.
                                        if (downloadUis != null && pos < downloadUis.size()) {
                                            downloadUIAdapter.setSelectIndex(pos);
                                            downloadUIAdapter.notifyDataSetChanged();
                                            DownloadUi downloadUi = downloadUis.get(pos);
                                            if (more != null && downloadUi!= null) {
                                                more.setImgPath(downloadUi.getImgPath());
                                                more.setBinPath(downloadUi.getBinPath());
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
        }

        adapter = new V102UIAdapter(this, uis);
        // Keeps no off-screen cached item views, so items scrolled back into view are rebound from
        // the current list data.
        hlv_ui.setItemViewCacheSize(0);
        hlv_ui.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // Maps the band's style to a list index. With count 5, style 2 gives index 3 (style + 1)
        // and style 6 (count + 1) gives 0, the photo face. Style 7 or more gives count + 1 = 6,
        // which is clamped to uis.size() - 1 = 5 when there is no downloadable entry.
        int index;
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
        // The scroll goes through the handler instead of being called directly. It runs on a later
        // loop pass, after the adapter has been attached.
        Message msg = new Message();
        msg.what = MSG_SCROLL_TOP;
        msg.arg1 = index;
        handler.sendMessage(msg);
        // Default entries decode their drawable resource; others decode their file Uri through the
        // content resolver. Each ImageView opens its own stream because one decode consumes the
        // stream, and any failure is only logged, leaving the previews unchanged.
        CustomUiInfo customUiInfo = uis.get(index);
        if (customUiInfo.isDefault()) {
            //默认图
            iv_img.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), customUiInfo.getImageID()));
            riv_img.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), customUiInfo.getImageID()));
        } else {
            try {
                iv_img.setImageBitmap(BitmapFactory.decodeStream(this.getContentResolver().openInputStream(customUiInfo.getFileUri())));
                riv_img.setImageBitmap(BitmapFactory.decodeStream(this.getContentResolver().openInputStream(customUiInfo.getFileUri())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Panels shown for each entry type: the photo face shows the time overlay, the photo
        // chooser and the position buttons; the downloadable face shows the preview grid; built-in
        // styles show none of these. Only the button selection is set here; the overlay's layout
        // rules are not moved.
        if (index == 0) {
            rl_date_time.setVisibility(View.VISIBLE);
            rl_preview.setVisibility(View.GONE);
            rl_choose_photo.setVisibility(View.VISIBLE);
            rl_photo_position.setVisibility(View.VISIBLE);
            int color = customUiInfo.getColor();
            //根据入参position 选中时间位置按钮
            int position = customUiInfo.getPosition();
            ib_pos2.setSelected(false);
            ib_pos5.setSelected(false);
            ib_pos8.setSelected(false);
            // A position other than 2, 5 or 8 leaves all three buttons unselected.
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
        // Reads the band's current custom UI config. The result is only logged.
        readCustomUiConfig();
    }

    /**
     * Registered in onResume and removed in onPause. It is kept in a field so the same instance
     * can be removed.
     */
    private ConnectListener listener;

    /**
     * 添加设备连接状态监听
     */

    private void addConnectStatusListener() {
        // Registers only when a device is connected at resume time; otherwise listener keeps its
        // earlier value. An empty RSSI string becomes 0, and any other value goes through
        // Integer.parseInt.
        Devices devices = ((MyApplication) this.getApplication()).getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                String rssi = devices.getRssi();
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean(devices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), devices.getMac(), devices.getDevNum());
                listener = new ConnectListener() {
                    @Override
                    public void onDisconnect() {
                        // Closes the spinner and the percent dialog and clears upgradeFlag, so the
                        // back key works again after the link drops.
                        dismissProgress();
                        dismissProgressDialog();
                        showInfoToast(getString(R.string.app_device_unconnect));
                        upgradeFlag = false;
                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        if (switchSetting != null) {
                            DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                        }
                    }

                    @Override
                    public void onChipType(int chipType) {
                        // Stores the reported chip type in the shared AppConstants field.
                        AppConstants.deviceChipType = chipType;
                    }

                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onConnectFail() {

                    }

                    @Override
                    public void onPwd(PwdInfo pwdInfo) {

                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceSupportData) {

                    }

                    @Override
                    public void onBindError() {

                    }

                    @Override
                    public void onSocial(SocialMsg msg) {

                    }
                };
                DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
            }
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
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    /**
     * Drops pending handler messages, such as the 3-second DELAY_CHECK, so no step of the transfer
     * chain runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * While upgradeFlag is set, back is consumed with a toast, which keeps the screen open during
     * a transfer. Other keys, and back when no transfer is running, go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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


    /**
     * 添加监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        // Repeats initData's preview and panel logic for the tapped position. The selection and
        // previews change at once, but nothing is sent to the band until save is pressed.
        adapter.setListener(new V102UIAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                int select = adapter.getSelectIndex();
                adapter.setSelectIndex(pos);
                CustomUiInfo customUiInfo = uis.get(pos);
                if (customUiInfo.isDefault()) {
                    //默认图
                    iv_img.setImageBitmap(BitmapFactory.decodeResource(V102UIActivity.this.getResources(), customUiInfo.getImageID()));
                    riv_img.setImageBitmap(BitmapFactory.decodeResource(V102UIActivity.this.getResources(), customUiInfo.getImageID()));
                } else {
                    try {
                        iv_img.setImageBitmap(BitmapFactory.decodeStream(V102UIActivity.this.getContentResolver().openInputStream(customUiInfo.getFileUri())));
                        riv_img.setImageBitmap(BitmapFactory.decodeStream(V102UIActivity.this.getContentResolver().openInputStream(customUiInfo.getFileUri())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                if (pos == 0) {
                    rl_date_time.setVisibility(View.VISIBLE);
                    rl_preview.setVisibility(View.GONE);
                    rl_choose_photo.setVisibility(View.VISIBLE);
                    rl_photo_position.setVisibility(View.VISIBLE);
                    int color = customUiInfo.getColor();
                    //根据入参position 选中时间位置按钮
                    int position = customUiInfo.getPosition();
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

    /**
     * Handles only request 1, the photo chooser started from rl_choose_photo, with result code 2.
     * The returned info is copied field by field into uis.get(0), so the list keeps the same entry
     * object, and then the previews, panels and time overlay are updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(this, tag, "requestCode = " + requestCode + "resultCode = " + resultCode);
        if (requestCode == 1 && resultCode == 2) {
            defaultPhotoIndex = data.getIntExtra("index", 0);
            CustomUiInfo customUiInfo = uis.get(0);
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CustomUiInfo customUiInfo1 = bundle.getParcelable("info");
                    if (customUiInfo1 != null) {
                        customUiInfo.setDefault(customUiInfo1.isDefault());
                        customUiInfo.setImageID(customUiInfo1.getImageID());
                        customUiInfo.setFileUri(customUiInfo1.getFileUri());
                        customUiInfo.setColor(customUiInfo1.getColor());
                        customUiInfo.setPosition(customUiInfo1.getPosition());
                        adapter.notifyDataSetChanged();
                        if (customUiInfo1.isDefault()) {
                            //默认图
                            iv_img.setImageBitmap(BitmapFactory.decodeResource(V102UIActivity.this.getResources(), customUiInfo1.getImageID()));
                            riv_img.setImageBitmap(BitmapFactory.decodeResource(V102UIActivity.this.getResources(), customUiInfo1.getImageID()));

                        } else {
                            try {
                                iv_img.setImageBitmap(BitmapFactory.decodeStream(V102UIActivity.this.getContentResolver().openInputStream(customUiInfo1.getFileUri())));
                                riv_img.setImageBitmap(BitmapFactory.decodeStream(V102UIActivity.this.getContentResolver().openInputStream(customUiInfo1.getFileUri())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        rl_date_time.setVisibility(View.VISIBLE);
                        rl_preview.setVisibility(View.GONE);
                        rl_choose_photo.setVisibility(View.VISIBLE);
                        rl_photo_position.setVisibility(View.VISIBLE);
                        int color = customUiInfo1.getColor();
                        //根据入参position 设置时间位置
                        int position = customUiInfo1.getPosition();
                        ib_pos2.setSelected(false);
                        ib_pos5.setSelected(false);
                        ib_pos8.setSelected(false);
                        // This path moves the overlay as well as selecting a button. Position 2
                        // pins it to the top, 5 centres it, and 8 pins it to the bottom, each
                        // centred horizontally. iv_time is centred horizontally in every case, and
                        // conflicting rules are removed first because rules persist on the same
                        // LayoutParams object.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();
                        switch (position) {
                            case 2:
                                ib_pos2.setSelected(true);
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                break;
                            case 5:
                                ib_pos5.setSelected(true);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                break;
                            case 8:
                                ib_pos8.setSelected(true);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                break;
                        }
                        rl_date_time.setLayoutParams(layoutParams);
                        iv_time.setLayoutParams(layoutParams1);

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Layout params are fetched on every click but are used only by the three position
        // buttons.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();
        Devices devices;
        switch (view.getId()) {
            case R.id.btn_save://保存
                devices = ((MyApplication) this.getApplication()).getMyDevices();
                if (devices != null) {
                    if (devices.isConnect()) {
                        // Branches on the selected entry. Index 0 syncs the photo face, localCount
                        // downloads the chosen face, and any other index sends style index - 1, so
                        // list index 3 sends style 2.
                        int index = adapter.getSelectIndex();
                        if (index == 0) {
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                int deviceNumber = pwdData.getDeviceNumber();
                                // Bands whose number is in getUkNums pass extra checks before any
                                // transfer: the low-power flag, charging (batteryStatus 1), and
                                // batteryValue below 30. A value of 29 stops here with a toast,
                                // while 30 passes. Other bands, and the case with no password
                                // data, skip these checks.
                                if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                                    if (DeviceDataManager.getInstance().isLowPower()) {
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                        return;
                                    }
                                    int batteryStatus = pwdData.getBatteryStatus();
                                    int batteryValue = pwdData.getBatteryValue();
                                    if (batteryStatus == 1){
                                        showInfoToast(getString(R.string.app_charging_hint));
                                        return;
                                    }
                                    if (batteryValue < 30) {
                                        showInfoToast(getString(R.string.app_low_power_des2));
                                        return;
                                    }
                                    // On API 30 and above the storage check is skipped, because
                                    // syncCustomUi then writes under getCacheDir, which needs no
                                    // storage permission. Below 30 a missing permission is
                                    // requested with code 1, and a grant resumes syncCustomUi.
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        syncCustomUi();
                                    } else {
                                        if (PermissionUtils.isStorageEnabled2(V102UIActivity.this)) {
                                            syncCustomUi();
                                        } else {
                                            requestStoragePermission(1);
                                        }
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        syncCustomUi();
                                    } else {
                                        if (PermissionUtils.isStorageEnabled2(V102UIActivity.this)) {
                                            syncCustomUi();
                                        } else {
                                            requestStoragePermission(1);
                                        }
                                    }
                                }
                            }else {
                                if (Build.VERSION.SDK_INT >= 30) {
                                    syncCustomUi();
                                } else {
                                    if (PermissionUtils.isStorageEnabled2(V102UIActivity.this)) {
                                        syncCustomUi();
                                    } else {
                                        requestStoragePermission(1);
                                    }
                                }
                            }
                        } else if (index == localCount) {
                            // Only the download path requires a network. It then runs the same
                            // battery checks, and its permission request uses code 2, which
                            // resumes downloadUi when granted.
                            if (NetStatusManager.getInstance().getNetWorkStatus() == NetStatusManager.NETWORK_NONE) {
                                showInfoToast(getString(R.string.app_net_work_error));
                                return;
                            }
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                int deviceNumber = pwdData.getDeviceNumber();
                                if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                                    if (DeviceDataManager.getInstance().isLowPower()) {
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                        return;
                                    }
                                    int batteryStatus = pwdData.getBatteryStatus();
                                    int batteryValue = pwdData.getBatteryValue();
                                    if (batteryStatus == 1){
                                        showInfoToast(getString(R.string.app_charging_hint));
                                        return;
                                    }
                                    if (batteryValue < 30) {
                                        showInfoToast(getString(R.string.app_low_power_des2));
                                        return;
                                    }
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        downloadUi();
                                    } else {
                                        if (PermissionUtils.isStorageEnabled2(V102UIActivity.this)) {
                                            downloadUi();
                                        } else {
                                            requestStoragePermission(2);
                                        }
                                    }
                                } else {
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        downloadUi();
                                    } else {
                                        if (PermissionUtils.isStorageEnabled2(V102UIActivity.this)) {
                                            downloadUi();
                                        } else {
                                            requestStoragePermission(2);
                                        }
                                    }
                                }
                            }else {
                                if (Build.VERSION.SDK_INT >= 30) {
                                    downloadUi();
                                } else {
                                    if (PermissionUtils.isStorageEnabled2(V102UIActivity.this)) {
                                        downloadUi();
                                    } else {
                                        requestStoragePermission(2);
                                    }
                                }
                            }
                        } else {
                            setUiStyle(index - 1);
                        }
                    } else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
            case R.id.ib_back://返回
                finish();
                break;
            case R.id.ib_pos2://2位置
                // Stores the position on the photo entry so upgradeSuccess later sends it, then
                // sets the overlay to the top centre. The next two buttons follow the same pattern
                // for the centre and the bottom.
                uis.get(0).setPosition(2);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(true);
                ib_pos5.setSelected(false);
                ib_pos8.setSelected(false);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl_date_time.setLayoutParams(layoutParams);
                iv_time.setLayoutParams(layoutParams1);
                break;
            case R.id.ib_pos5://5位置
                // CENTER_HORIZONTAL is removed because CENTER_IN_PARENT already centres the
                // overlay on both axes.
                uis.get(0).setPosition(5);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(false);
                ib_pos5.setSelected(true);
                ib_pos8.setSelected(false);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl_date_time.setLayoutParams(layoutParams);
                iv_time.setLayoutParams(layoutParams1);
                break;
            case R.id.ib_pos8://8位置
                uis.get(0).setPosition(8);
                adapter.notifyDataSetChanged();
                ib_pos2.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos8.setSelected(true);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rl_date_time.setLayoutParams(layoutParams);
                iv_time.setLayoutParams(layoutParams1);
                break;
            case R.id.rl_choose_photo://选择图片
                // Opens the picker with request code 1, which onActivityResult matches, and passes
                // the last chosen index.
                Intent intent = new Intent();
                intent.setClass(this, V102UiPhotoActivity.class);
                intent.putExtra("index", defaultPhotoIndex);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * Request code 1 resumes syncCustomUi and code 2 resumes downloadUi when grantResults[0], the
     * write permission, is granted. A denial, or an empty result array as returned for a cancelled
     * request, shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    syncCustomUi();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadUi();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    //下载控件bin
    private void downloadUi() {
        // Marks the transfer as busy before any file work, so the save button and back key stay
        // blocked while downloading.
        showProgress("");
        btn_save.setEnabled(false);
        upgradeFlag = true;
        fileUri = uis.get(localCount).getBinPath();
        Logger.i(this, tag, "file uri = " + fileUri);
        // On API 30 and above the target lives in getCacheDir, named after the bin path with
        // "static/" removed; for example "static/a.bin" becomes "a.bin". An old copy is deleted
        // and an empty file is created. An IOException is only logged, and filePath2 then keeps
        // its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android 11适配
            try {
                String fileName = "";
                if (!TextUtils.isEmpty(fileUri)) {
                    fileName = fileUri.replace("static/", "");
                }
                File file = new File(getCacheDir(), fileName);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                filePath2 = file.getAbsolutePath();
                Logger.d(this,tag,"filePath="+filePath2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Below API 30 the bin path is appended to the cache path from FileUtil. Any old
                // file is deleted, but no new one is created here.
                filePath2 = FileUtil.getWoFitCacheFilePath(this) + fileUri;
                File file = new File(filePath2);
                if (file.exists()) {
                    file.delete();
                }
                Logger.d(this,tag,"filePath="+filePath2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The callbacks only post messages. The next step, checkSilenceOtaStatus(4) or
        // downloadFail, runs on the handler's thread.
        downloadFile(fileUri, filePath2, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.i(V102UIActivity.this, tag, "download start");
            }

            @Override
            public void onProgress(int percent) {
                Logger.i(V102UIActivity.this, tag, "download progress = " + percent);
            }

            @Override
            public void onFinish(String savePath) {
                Logger.i(V102UIActivity.this, tag, "download success");
                handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFail(String errorInfo) {
                Logger.i(V102UIActivity.this, tag, "download fail");
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            }
        });
    }

    /**
     * 下载文件
     */
    private void downloadFile(String url, String path, DownloadListener listener) {
        // Passes the URL, the local path and the listener straight to FitupHttpUtil.
        FitupHttpUtil.getInstance(((MyApplication) (this.getApplication()))).downloadFile(url, path, listener);
    }

    /**
     * 同步自定义ui
     */
    private void syncCustomUi() {
        // Builds merge.bin from two snapshots: rl_img scaled to 80 by 160 and rl_pic scaled to 66
        // by 130. It returns without any message when the entry or either snapshot is null.
        customUiInfo = uis.get(0);
        if (customUiInfo != null) {
            Bitmap bitmap0 = getRounderBitmap();
            Bitmap bitmap1 = getPreviewBitmap();
            if (bitmap0 != null && bitmap1 != null) {
                bitmap0 = BitmapUtil.transImage(bitmap0, 80, 160);
                bitmap0 = BitmapUtil.compressBitmap565(bitmap0, 80, 160);
                // Rounds the buffer size up to a multiple of 4. For example, 25601 becomes (6400 +
                // 1) * 4 = 25604, while an exact multiple stays unchanged. Extra bytes stay zero
                // after copyPixelsToBuffer.
                int bytes = bitmap0.getByteCount();
                if (bytes % 4 > 0) {
                    bytes = ((bytes / 4) + 1) * 4;
                }
                Logger.i(this, tag, "bytes = " + bytes);
                ByteBuffer buffer = ByteBuffer.allocate(bytes);
                bitmap0.copyPixelsToBuffer(buffer);
                byte[] outBytes = buffer.array();
                //翻转
                outBytes = BitmapUtil.reverse(outBytes);
                bitmap1 = BitmapUtil.transImage(bitmap1, 66, 130);
                bitmap1 = BitmapUtil.compressBitmap565(bitmap1, 66, 130);
                int bytes1 = bitmap1.getByteCount();
                if (bytes1 % 4 > 0) {
                    bytes1 = ((bytes1 / 4) + 1) * 4;
                }
                Logger.i(this, tag, "preViewBytes = " + bytes1);
                ByteBuffer buffer1 = ByteBuffer.allocate(bytes1);
                bitmap1.copyPixelsToBuffer(buffer1);
                byte[] outBytes1 = buffer1.array();
                //翻转
                outBytes1 = BitmapUtil.reverse(outBytes1);
                // The full image bytes come first, followed by the preview bytes. Both header
                // helpers receive this merged array.
                int originLen = outBytes.length;
                int previewLen = outBytes1.length;
                Logger.i(this, tag, "originLen = " + originLen + "previewLen = " + previewLen);
                byte[] outBytes2 = new byte[originLen + previewLen];
                System.arraycopy(outBytes, 0, outBytes2, 0, originLen);
                System.arraycopy(outBytes1, 0, outBytes2, originLen, previewLen);
                byte[] header = ImgHeadUtil.getImgHeader(outBytes2);
                int imgHeaderLen = header.length;
                byte[] mdHeader = ImgHeadUtil.getMpHeader(outBytes2);
                int mpHeaderLen = mdHeader.length;
                // Output layout: mp header, img header, full image, preview, then zero padding up
                // to the next multiple of 4. With headers of 10 and 20 bytes and images of 25600
                // and 17160, the total is 42790, which is padded to 42792.
                int totalLen = originLen + previewLen + imgHeaderLen + mpHeaderLen;
                //按4字节对齐
                if (totalLen % 4 > 0) {
                    totalLen = ((totalLen / 4) + 1) * 4;
                }
                byte[] outBytes3 = new byte[totalLen];
                System.arraycopy(mdHeader, 0, outBytes3, 0, mpHeaderLen);
                System.arraycopy(header, 0, outBytes3, mpHeaderLen, imgHeaderLen);
                System.arraycopy(outBytes2, 0, outBytes3, mpHeaderLen + imgHeaderLen, previewLen + originLen);
                // The file location follows the same API split as downloadUi: getCacheDir on API
                // 30 and above, FileUtil's cache path below. Any old merge.bin is deleted before
                // the new bytes are saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //Android 11适配
                    try {
                        File file = new File(getCacheDir(), "merge.bin");
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        filePath = file.getAbsolutePath();
                        Logger.d(this,tag,"filePath="+filePath);
                        FileUtil.saveFile(outBytes3, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        filePath = FileUtil.getWoFitCacheFilePath(this) + "merge.bin";
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        Logger.d(this,tag,"filePath="+filePath);
                        FileUtil.saveFile(outBytes3, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The busy state is set only after the file step. checkSilenceOtaStatus(3) then
                // starts the transfer chain with silent mode 3.
                showProgress("");
                btn_save.setEnabled(false);
                upgradeFlag = true;
                checkSilenceOtaStatus(3);
            }
        }
    }

    /**
     * 设置ui样式
     */
    private void setUiStyle(int index) {
        // Sends the style only when DeviceDataManager reports isConfirmed; otherwise it fails at
        // once with a toast. A null HomeStyle reply shows nothing, and only SETTING_SUCCESS counts
        // as success.
        Logger.i(this, tag, "index = " + index);
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(this.getApplicationContext()).setHomeStyle(index, new HomeStyleListener() {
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
     * 设置自定义ui
     */
    private void setCustomConfig(CustomUiInfo customUiInfo) {
        // Colour 0 is sent as 0, and any other colour is sent as 65535.
        ApplicationLayerCustomUiPacket customUiPacket = new ApplicationLayerCustomUiPacket();
        //时间颜色
        int color = customUiInfo.getColor();
        //时间位置
        int position = customUiInfo.getPosition();
        if (color == 0) {
            customUiPacket.setTimeColor(0);
        } else {
            customUiPacket.setTimeColor(65535);
        }
        // Positions fall into three groups by gravity: 1, 4 and 7 use gravity 0 with x 15; 2, 5
        // and 8 use gravity 1 with x 2; 3, 6 and 9 use gravity 2 with x 86. Position 5, for
        // example, gives gravity 1, x 2, y 64. Any other position leaves the packet's own values
        // for these fields.
        switch (position) {
            case 1:
                customUiPacket.setGravity(0);
                customUiPacket.setxCoordinate(15);
                customUiPacket.setyCoordinate(14);
                break;
            case 2:
                customUiPacket.setGravity(1);
                customUiPacket.setxCoordinate(2);
                customUiPacket.setyCoordinate(6);
                break;
            case 3:
                customUiPacket.setGravity(2);
                customUiPacket.setxCoordinate(86);
                customUiPacket.setyCoordinate(14);
                break;
            case 4:
                customUiPacket.setGravity(0);
                customUiPacket.setxCoordinate(15);
                customUiPacket.setyCoordinate(85);
                break;
            case 5:
                customUiPacket.setGravity(1);
                customUiPacket.setxCoordinate(2);
                customUiPacket.setyCoordinate(64);
                break;
            case 6:
                customUiPacket.setGravity(2);
                customUiPacket.setxCoordinate(86);
                customUiPacket.setyCoordinate(85);
                break;
            case 7:
                customUiPacket.setGravity(0);
                customUiPacket.setxCoordinate(15);
                customUiPacket.setyCoordinate(157);
                break;
            case 8:
                customUiPacket.setGravity(1);
                customUiPacket.setxCoordinate(2);
                customUiPacket.setyCoordinate(104);
                break;
            case 9:
                customUiPacket.setGravity(2);
                customUiPacket.setxCoordinate(86);
                customUiPacket.setyCoordinate(157);
                break;
        }
        Logger.i(this, tag, "packet = " + customUiPacket.toString());
        setCustomUiConfig(customUiPacket);
    }

    /**
     * @return 获取预览图片
     */
    private Bitmap getPreviewBitmap() {
        // Snapshots rl_pic through its drawing cache and returns null when the view yields no
        // cache. The cache is turned off again afterwards, so the view's cache setting is left
        // disabled.
        rl_pic.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_pic.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        rl_pic.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 获取圆角图片
     */
    private Bitmap getRounderBitmap() {
        // Uses the same snapshot approach on rl_img. syncCustomUi scales this result to 80 by 160
        // as the full image.
        rl_img.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_img.getDrawingCache();
        if (bitmap != null)
            bitmap = Bitmap.createBitmap(bitmap);
        rl_img.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 进入静默模式
     */
    private void enterSilenceModel(int mode) {
        // On success the returned mode is ignored. The chain waits 3000 ms through DELAY_CHECK,
        // and then checkSilenceModel reads the mode back from the band. On failure the busy state
        // is reset.
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(mode, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(V102UIActivity.this, tag, "enter silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int mode) {
                Logger.i(V102UIActivity.this, tag, "enter silence model success");
                handler.sendEmptyMessageDelayed(DELAY_CHECK, 3000);
            }
        });
    }

    /**
     * Only status 0 lets the chain continue; any other status is reported as busy. A mode of 4,
     * the downloaded face, enters silent mode 4, and every other value enters mode 3, which the
     * photo face uses.
     */
    private void checkSilenceOtaStatus(final int mode) {
        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(V102UIActivity.this, tag, "check silence ota status fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int status) {
                Logger.i(V102UIActivity.this, tag, "check silence ota status success" + status);
                if (status == 0) {
                    Logger.i(V102UIActivity.this, tag, "status = " + status + "mode = " + mode);
                    if (mode == 4) {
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
     * The transfer source follows the mode the band reports, not the one requested. Mode 3 uses
     * merge.bin and mode 4 uses the downloaded bin, both through initUkOta; any other value ends
     * as busy.
     */
    private void checkSilenceModel() {
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(V102UIActivity.this, tag, "check silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int mode) {
                Logger.i(V102UIActivity.this, tag, "check silence model success" + mode);
                if (mode == 3) {
                    initUkOta(mac, 3);
                } else if (mode == 4) {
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
     * 初始化uk升级
     */
    private void initUkOta(final String mac, final int mode) {
        // Builds a fresh callback for each transfer, and the adapter drives the sequence. State
        // 258 triggers connectDevice, and state 527 stores the device info and checks the bin
        // chosen by mode.
        Logger.i(this, tag, "init uk ota");
        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(this);
        }
        preProgress = -1;
        dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
                Logger.i(V102UIActivity.this, tag, "state = " + state + "mode = " + mode);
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
            public void onTargetInfoChanged(OtaDeviceInfo deviceInfo) {
                super.onTargetInfoChanged(deviceInfo);
                Logger.i(V102UIActivity.this, tag, "target info  = " + deviceInfo.toString());
            }

            @Override
            public void onError(int type, int code) {
                super.onError(type, code);
                Logger.i(V102UIActivity.this, tag, "on error type = " + type + "code = " + code);
                // An error of type 65536 is handled as completion after a 1000 ms delay. For mode
                // 4 it leads to uploadSuccess, for other modes to upgradeSuccess; any other error
                // ends in dfuFail.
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
                Logger.i(V102UIActivity.this, tag, "progress state = " + state);
                // Process state 524 completes the transfer. Mode 4 posts UPGRADE_SUCCESS2 after
                // 1000 ms, and other modes post UPGRADE_SUCCESS at once.
                if (state == 524) {
                    //升级完成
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
                // Posts only when the value changes. For example, reports of 10, 10 and 11 post 10
                // and 11.
                int progress = progressInfo.getProgress();
                if (progress != preProgress) {
                    Message msg = new Message();
                    msg.what = UPGRADE_PERCENT;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                    preProgress = progress;
                }
            }
        };
        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        Logger.i(this, tag, "connect device");
        // Connects to the address held in the mac field, which initData set from the connected
        // device.
        ConnectParams params = new ConnectParams.Builder().address(mac).build();
        dfuHelper.connectDevice(params);
    }

    /**
     * 开始升级前的检查
     */
    private void startUkCheck(String mac, String filePath) {
        Logger.i(this, tag, "check uk bin");
        try {
            // Loads the bin with IC, section size and version checks enabled against the device
            // info captured at state 527. An empty supportBinInputStreams list or any exception
            // fails the transfer, while a null list lets it proceed.
            LoadParams params = new LoadParams.Builder().setPrimaryIcType(3)
                    .setFilePath(filePath).setFileSuffix("bin").setOtaDeviceInfo(otaDeviceInfo)
                    .setIcCheckEnabled(true).setSectionSizeCheckEnabled(true).setVersionCheckEnabled(true).build();
            BinInfo binInfo = BinFactory.loadImageBinInfo(params);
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
     * startUkOta
     */
    private void startUkOta(String mac, String filePath) {
        Logger.i(this, tag, "start uk ota mac = " + mac + "filePath = " + filePath);
        // Reuses one DfuConfig across transfers and overwrites the path and address each time.
        // After the process starts, the spinner is closed and RE_CONNECT_SUCCESS opens the percent
        // dialog at 0 before real progress arrives.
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
     * Holds the activity weakly, so queued messages do not keep it alive; a message that arrives
     * after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<V102UIActivity> reference;

        public MyHandler(V102UIActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            V102UIActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    // MSG_DOWNLOAD_SUCCESS continues the chain with mode 4, and DELAY_CHECK is the
                    // step that follows entering silent mode.
                    case MSG_SCROLL_TOP:
                        activity.hlv_ui.scrollToPosition(msg.arg1);
                        break;
                    case MSG_DOWNLOAD_SUCCESS://下载成功
                        activity.checkSilenceOtaStatus(4);
                        break;
                    case MSG_DOWNLOAD_FAIL://下载失败
                        activity.downloadFail();
                        break;
                    case UPGRADE_SUCCESS2:
                        activity.uploadSuccess();
                        break;
                    case UPGRADE_SUCCESS://升级成功
                        activity.upgradeSuccess();
                        break;
                    case DFU_FAIL://升级失败
                        activity.dfuFail();
                        break;
                    case UPGRADE_PERCENT://升级进度
                        activity.showPercentDialog((Integer) msg.obj);
                        break;
                    case RE_CONNECT_SUCCESS:
                        activity.showPercentDialog(0);
                        break;
                    case DELAY_CHECK:
                        activity.checkSilenceModel();
                        break;
                }
            }
        }
    }

    /**
     * Ends a downloaded-face transfer by selecting style count + 2 on the band. With count 5 that
     * is 7, which initData maps back to index 6.
     */
    private void uploadSuccess() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        setUiStyle(this.count + 2);
    }

    /**
     * 下载失败
     */
    private void downloadFail() {
        // Ends a failed download. It clears the busy state and re-enables save so the user can try
        // again.
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
    }

    /**
     * DFU升级失败
     */
    private void dfuFail() {
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        dismissProgressDialog();
    }

    /**
     * 升级成功
     */
    private void upgradeSuccess() {
        // Ends a photo-face transfer. setCustomConfig then sends the time colour and position from
        // customUiInfo, and style count + 1 is selected only when that step succeeds.
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        showSuccessToast(getString(R.string.app_upgrade_success));
        setCustomConfig(customUiInfo);
    }

    /**
     * 过程弹窗
     */
    private void showPercentDialog(final int progress) {
        // Builds the dialog on first use and closes the spinner at that point. Later calls only
        // update the text and the bar, showing the dialog again if it was dismissed; progress 42
        // shows the prefix string, 42 and the suffix string, with the bar at step 42 of 100.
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
        tv_percent.setText(getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
        hpb_percent.setCurStep(progress);
        if (!percentDialog.isShowing()) {
            percentDialog.show();
        }
    }

    /**
     * 关闭弹窗
     */
    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (percentDialog != null) {
            if (percentDialog.isShowing()) {
                percentDialog.dismiss();
            }
        }
    }

    /**
     * 读取自定义ui配置
     */
    private void readCustomUiConfig() {
        // Failure and success are both only logged, so nothing on screen depends on this read.
        DeviceOptManager.getInstance(this).readCustomUi(new CustomUiListener() {
            @Override
            public void onFail() {
                Logger.i(V102UIActivity.this, tag, "read custom ui config fail");
            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket packet) {
                Logger.i(V102UIActivity.this, tag, packet.toString());
            }
        });
    }

    /**
     * 设置自定义图盘配置
     */
    private void setCustomUiConfig(ApplicationLayerCustomUiPacket customUiPacket) {
        // Only a successful write selects style count + 1 on the band. A failure shows a toast and
        // leaves the band's style unchanged.
        DeviceOptManager.getInstance(this).setCustomUi(customUiPacket, new CustomUiListener() {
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
}
