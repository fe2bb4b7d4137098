/*
 * Lets the user choose a watch face for the connected watch and sends it to the device. The list
 * in uis holds a photo-based custom face at index 0 and five built-in styles at indices 1 to 5.
 * When the server list matches the device number, one downloadable face is added at index 6. A
 * built-in style is applied with a single setHomeStyle command. The custom face is rendered into
 * merge.bin, and the chosen downloadable face is fetched into a file; either file then goes
 * through a silent-mode status check, a silent-mode switch, a delayed mode read and a GATT DFU
 * transfer whose callbacks post results to MyHandler. While a transfer is in flight, upgradeFlag
 * is set and the save button is disabled, and the failure handlers clear both.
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
import com.eltavel.fitup.device.adapter.GT5UIAdapter;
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
import com.eltavel.fitup.widget.TipDialog2;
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
 * Implements View.OnClickListener, so onClick handles the back button, the photo chooser, the nine
 * position buttons, the two color choices and save. Taps on the face list and on the download
 * preview grid go through their adapters' own item listeners, which are set in addListener and
 * initData.
 */
public class GT5UIActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "GT5UIActivity";

    private ImageButton ib_back;
    private RelativeLayout rl_pic;
    private ImageView iv_img;
    private RelativeLayout rl_date_time;
    private ImageView iv_date;
    private ImageView iv_time;

    /**
     * Horizontal list of faces backed by adapter and uis; initData scrolls it to the selected
     * entry by posting MSG_SCROLL_TOP.
     */
    private RecyclerView hlv_ui;

    /**
     * Container for the four-column grid of downloadable faces; it is shown only while list index
     * 6, the downloadable entry, is selected.
     */
    private RelativeLayout rl_preview;
    private RecyclerView rcy_preview;

    private RelativeLayout rl_choose_photo;

    /**
     * The nine position buttons form a 3x3 grid. Their layout rules show the mapping: 1 to 3 are
     * the top row (start, center, end), 4 to 6 the vertical middle, and 7 to 9 the bottom row. The
     * chosen number is stored in uis[0] and later turned into device coordinates by
     * setCustomConfig.
     */
    private RelativeLayout rl_photo_position;
    private ImageButton ib_pos1;
    private ImageButton ib_pos2;
    private ImageButton ib_pos3;
    private ImageButton ib_pos4;
    private ImageButton ib_pos5;
    private ImageButton ib_pos6;
    private ImageButton ib_pos7;
    private ImageButton ib_pos8;
    private ImageButton ib_pos9;

    /**
     * rl_dark stores color 0 and rl_light stores color 1 on uis[0]. iv_dark and iv_light show
     * which of the two is selected.
     */
    private RelativeLayout rl_photo_color;
    private RelativeLayout rl_dark;
    private ImageView iv_dark;
    private RelativeLayout rl_light;
    private ImageView iv_light;

    private Button btn_save;

    /**
     * Faces in list order. Index 0 is the editable photo face, 1 to 5 are built-in styles, and 6,
     * when present, is the downloadable face held in more. onClick and the tap listener test these
     * indices directly.
     */
    private List<CustomUiInfo> uis;
    /**
     * Adapter for hlv_ui. Its select index decides which branch the save button takes.
     */
    private GT5UIAdapter adapter;
    /**
     * Adapter for the download preview grid; it exists only when a matching download entry was
     * found in initData.
     */
    private DownloadUIAdapter downloadUIAdapter;

    /**
     * Built in initData as a MyHandler on the thread that runs onCreate. Download results, DFU
     * results and the delayed silent-mode read come back to the activity through it.
     */
    private Handler handler;

    /**
     * Message codes dispatched by MyHandler.handleMessage; each one maps to a single activity
     * method or action there.
     */
    private static final int DELAY_CHECK = 1;
    private static final int DFU_FAIL = 2;
    private static final int UPGRADE_SUCCESS = 3;
    private static final int UPGRADE_PERCENT = 4;
    private static final int RE_CONNECT_SUCCESS = 5;
    private static final int MSG_SCROLL_TOP = 6;
    private static final int MSG_DOWNLOAD_SUCCESS = 7;
    private static final int MSG_DOWNLOAD_FAIL = 8;
    private static final int UPGRADE_SUCCESS2 = 9;

    /**
     * style, count and number come from the starting Intent with 0 as the default. style is the
     * face currently set on the device, count is the number of built-in styles, and number picks
     * the drawable order and the corner rounding used for this device.
     */
    private int style = 0;
    private int count = 0;
    private int number = 0;

    /**
     * Last preset photo index returned by GT5UiPhotoActivity; it is passed back as the "index"
     * extra the next time the chooser opens.
     */
    private int defaultPhotoIndex;

    private TipDialog2 tipDialog;

    /**
     * Request code for the pending permission prompt: 1 leads to syncCustomUi and 2 to downloadUi.
     * The tip dialog's click listener reads this field, so the value from the latest
     * showInfoDialog call is the one used.
     */
    private int permissionRequestCode;

    /**
     * Absolute path of the generated merge.bin. It is static, so it is shared by all instances of
     * this activity. initUkOta uses it when the device reports mode 3.
     */
    private static String filePath;

    /**
     * Absolute path the downloaded face is written to. It is static like filePath, and initUkOta
     * uses it when the device reports mode 4.
     */
    private static String filePath2;

    /**
     * True from the start of a sync or download until a success, failure or disconnect handler
     * clears it. While it is set, the back key and the back button only show a toast.
     */
    private boolean upgradeFlag;

    /**
     * Last progress value shown. It starts at -1 so the first report, even 0, updates the dialog;
     * initUkOta resets it before each transfer.
     */
    private int preProgress = -1;
    /**
     * Full-screen progress dialog, built on the first showPercentDialog call and reused
     * afterwards, together with its text and bar views.
     */
    private Dialog percentDialog;
    private TextView tv_percent;
    private MyHorizontalProgressBar hpb_percent;

    /**
     * Address of the watch, taken in initData only if the device is connected at that moment. It
     * is static, so when the device is not connected it keeps whatever value an earlier instance
     * set. connectDevice and initUkOta use it.
     */
    private static String mac;

    /**
     * Points to uis[0] at the moment syncCustomUi runs. upgradeSuccess later reads its color and
     * position to send the time overlay settings.
     */
    private CustomUiInfo customUiInfo;

    /**
     * The downloadable entry at list index 6. Its image and bin paths are rewritten whenever a
     * cell in the preview grid is tapped, so saving index 6 downloads the face last tapped.
     */
    private CustomUiInfo more;
    /**
     * Copies of the matched server UIs that back downloadUIAdapter; they are kept separate from
     * the objects in the cached result bean.
     */
    private List<DownloadUi> downloadUis;
    /**
     * Server-relative path of the bin being downloaded, read from uis[6] in downloadUi.
     */
    private String fileUri;
    private ImageView iv_showPic1;
    private ImageView iv_showPic2;

    /**
     * 抽取公共配置
     */
    private DfuConfig dfuConfig;
    /**
     * Device info read when the DFU state reaches 527; startUkCheck passes it to LoadParams for
     * the IC, section and version checks.
     */
    private OtaDeviceInfo otaDeviceInfo;
    /**
     * Single DFU adapter obtained once through getInstance and reused by later transfers.
     */
    private GattDfuAdapter dfuHelper;
    /**
     * Rebuilt on every initUkOta call, so its callbacks capture that call's mode and read the
     * matching file path.
     */
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. getData must run before initData, which reads style, count and
        // number. initView must run before initData, which configures the found views. addListener
        // must come last because it sets a listener on adapter, which initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ui);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Keeps the screen on while this activity is in front, so a long transfer is not cut off
        // by the screen turning off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        style = intent.getIntExtra("style", 0);
        //原始的样式个数
        count = intent.getIntExtra("count", 0);
        // Compared with 20152, 20155 and 20161 in initData and syncCustomUi; any other value gets
        // neither of those drawable orders and no corner rounding.
        number = intent.getIntExtra("number", 0);
        Logger.i(this, tag, "count = " + count + "style = " + style);
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_pic = findViewById(R.id.rl_pic);
        iv_img = findViewById(R.id.iv_img);
        rl_date_time = findViewById(R.id.rl_date_time);
        iv_date = findViewById(R.id.iv_date);
        iv_time = findViewById(R.id.iv_time);
        hlv_ui = findViewById(R.id.hlv_ui);

        rl_preview = findViewById(R.id.rl_preview);
        rcy_preview = findViewById(R.id.rcy_preview);

        rl_choose_photo = findViewById(R.id.rl_choose_photo);

        rl_photo_position = findViewById(R.id.rl_photo_position);
        ib_pos1 = findViewById(R.id.ib_pos1);
        ib_pos2 = findViewById(R.id.ib_pos2);
        ib_pos3 = findViewById(R.id.ib_pos3);
        ib_pos4 = findViewById(R.id.ib_pos4);
        ib_pos5 = findViewById(R.id.ib_pos5);
        ib_pos6 = findViewById(R.id.ib_pos6);
        ib_pos7 = findViewById(R.id.ib_pos7);
        ib_pos8 = findViewById(R.id.ib_pos8);
        ib_pos9 = findViewById(R.id.ib_pos9);

        rl_photo_color = findViewById(R.id.rl_photo_color);
        rl_dark = findViewById(R.id.rl_dark);
        iv_dark = findViewById(R.id.iv_dark);
        rl_light = findViewById(R.id.rl_light);
        iv_light = findViewById(R.id.iv_light);
        btn_save = findViewById(R.id.btn_save);
        iv_showPic1 = findViewById(R.id.iv_showPic1);
        iv_showPic2 = findViewById(R.id.iv_showPic2);
    }

    private void initData() {
        // The handler is created first because this method posts MSG_SCROLL_TOP further down.
        handler = new MyHandler(this);
        MyApplication application = (MyApplication) getApplication();
        Devices devices = application.getMyDevices();
        // mac is updated only for a connected device; otherwise the static value from earlier
        // stays in place.
        if (devices != null && devices.isConnect()) {
            mac = devices.getMac();
        }

        uis = new ArrayList<>();
        // Index 0 starts as the editable photo face with a bundled background, position 1 (top
        // start) and color 1 (light). onActivityResult and the position and color buttons change
        // these values later.
        CustomUiInfo ui_basic = new CustomUiInfo();
        ui_basic.setImageID(R.drawable.ui_gt5_bg_1);
        ui_basic.setSupportCustom(true);
        ui_basic.setPosition(1);
        ui_basic.setColor(1);
        ui_basic.setImageDes(getString(R.string.app_photo));
        ui_basic.setDefault(true);

        CustomUiInfo ui_normal = new CustomUiInfo();
        CustomUiInfo ui_normal2 = new CustomUiInfo();
        CustomUiInfo ui_normal3 = new CustomUiInfo();
        // The same three drawables appear in a different order depending on the device number.
        // 20152 gets bg 1, 3, 4; 20155 and 20161 get 4, 1, 3. For any other number these three
        // entries are given no values here.
        if (number == 20152) {
            ui_normal.setImageID(R.drawable.image_gt5_1);
            ui_normal.setImageDes(getString(R.string.app_style) + "1");
            ui_normal.setDefault(true);

            ui_normal2.setImageID(R.drawable.image_gt5_3);
            ui_normal2.setImageDes(getString(R.string.app_style) + "2");
            ui_normal2.setDefault(true);

            ui_normal3.setImageID(R.drawable.image_gt5_4);
            ui_normal3.setImageDes(getString(R.string.app_style) + "3");
            ui_normal3.setDefault(true);
        } else if (number == 20155
                || number == 20161) {
            ui_normal.setImageID(R.drawable.image_gt5_4);
            ui_normal.setImageDes(getString(R.string.app_style) + "1");
            ui_normal.setDefault(true);

            ui_normal2.setImageID(R.drawable.image_gt5_1);
            ui_normal2.setImageDes(getString(R.string.app_style) + "2");
            ui_normal2.setDefault(true);

            ui_normal3.setImageID(R.drawable.image_gt5_3);
            ui_normal3.setImageDes(getString(R.string.app_style) + "3");
            ui_normal3.setDefault(true);
        }

        // Styles 4 and 5 use the same drawables for every device number.
        CustomUiInfo ui_normal4 = new CustomUiInfo();
        ui_normal4.setImageID(R.drawable.image_gt5_5);
        ui_normal4.setImageDes(getString(R.string.app_style) + "4");
        ui_normal4.setDefault(true);

        CustomUiInfo ui_normal5 = new CustomUiInfo();
        ui_normal5.setImageID(R.drawable.image_gt5_6);
        ui_normal5.setImageDes(getString(R.string.app_style) + "5");
        ui_normal5.setDefault(true);

        // The add order fixes the indices. onClick saves index k (1 to 5) as setUiStyle(k - 1), so
        // index 1 is device style 0.
        uis.add(ui_basic);
        uis.add(ui_normal);
        uis.add(ui_normal2);
        uis.add(ui_normal3);
        uis.add(ui_normal4);
        uis.add(ui_normal5);

        // The device number reported at runtime, or 0 when no password data is cached; it is
        // matched against each bean's nums array below.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        int runTimeNumber = 0;
        if (pwdData != null) {
            runTimeNumber = pwdData.getDeviceNumber();
        }

        // The downloadable entry is added only when the device reports download-UI support as
        // SUPPORT and a download result is already cached in DeviceDataManager.
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            EFunctionStatus downloadUi = functionDeviceSupportData.getDownloadUi();
            if (downloadUi == EFunctionStatus.SUPPORT) {//支持更新UI
                DownloadUiResultBean downloadUiResultBean = DeviceDataManager.getInstance().getDownloadUiResult();
                if (downloadUiResultBean != null) {
                    //一个设备对应一个更多的UI
                    for (DownloadUiBean downloadUiBean : downloadUiResultBean.getDownloadUI()) {
                        int[] nums = downloadUiBean.getNums();
                        boolean add = false;
                        for (int num : nums) {
                            if (num == runTimeNumber) {//匹配成功
                                add = true;
                                break;
                            }
                        }
                        if (add) {//匹配成功
                            // This local uis hides the field of the same name, which is why the
                            // list of faces is reached through this.uis inside the block.
                            DownloadUi[] uis = downloadUiBean.getUIs();
                            if (uis.length > 0) {
                                DownloadUi info = uis[0];
                                // The new entry starts with the first server UI's paths, so saving
                                // index 6 before tapping any grid cell downloads that first UI.
                                more = new CustomUiInfo();
                                more.setDownload(true);
                                more.setImgPath(info.getImgPath());
                                more.setBinPath(info.getBinPath());
                                more.setImageDes(getString(R.string.app_share_more));
                                more.setDefault(true);
                                this.uis.add(more);

                                // Each server UI is copied into a new DownloadUi holding only the
                                // image and bin paths, and the grid adapter works on these copies.
                                downloadUis = new ArrayList<>();
                                for (DownloadUi ui : uis) {
                                    DownloadUi ui2 = new DownloadUi();
                                    ui2.setImgPath(ui.getImgPath());
                                    ui2.setBinPath(ui.getBinPath());
                                    this.downloadUis.add(ui2);
                                }
                                downloadUIAdapter = new DownloadUIAdapter(this, downloadUis);
                                rcy_preview.setLayoutManager(new GridLayoutManager(this, 4));
                                rcy_preview.setAdapter(downloadUIAdapter);
                                // Tapping a grid cell marks it selected and copies its paths into
                                // more. The main adapter is refreshed so the index 6 tile shows
                                // the new image. Positions outside downloadUis are ignored.
                                downloadUIAdapter.setListener(new DownloadUIAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int pos) {
                                        if (downloadUis == null) {
                                            return;
                                        }
                                        if (pos < downloadUis.size()) {
                                            downloadUIAdapter.setSelectIndex(pos);
                                            downloadUIAdapter.notifyDataSetChanged();
                                            DownloadUi info = downloadUis.get(pos);
                                            if (more != null && info != null) {
                                                more.setImgPath(info.getImgPath());
                                                more.setBinPath(info.getBinPath());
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

        // The starting selection comes from style and count. For example, with count 5: style 7
        // (at least count + 2) gives 6, clamped to uis.size() - 1, which is 5 when no downloadable
        // entry exists. Style 6 (at least count + 1) gives 0, the custom face. Style 2 gives 2 + 1
        // = 3.
        adapter = new GT5UIAdapter(this, uis);
        int selectIndex = 0;
        if (style >= (count + 2)) {//如果是从更多UI返回的信息，则显示当前选择的最后一个UI
            selectIndex = count + 1;
            if (selectIndex > uis.size() - 1) {
                selectIndex = uis.size() - 1;
            }
        } else {
            if (style >= count + 1) {//自定义样式
                selectIndex = 0;
            } else {//普通样式
                selectIndex = style + 1;
            }
        }
        Logger.i(this, tag, "selectIndex = " + selectIndex);
        adapter.setSelectIndex(selectIndex);
        // A view cache size of 0 keeps no off-screen item views cached, so items that scroll back
        // into view are bound again from uis.
        hlv_ui.setItemViewCacheSize(0);
        hlv_ui.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        hlv_ui.setAdapter(adapter);
        // The scroll is posted instead of called directly, so it runs on a later pass of the
        // message loop, after this method has attached the adapter and layout manager.
        Message message = new Message();
        message.what = MSG_SCROLL_TOP;
        message.arg1 = selectIndex;
        handler.sendMessage(message);

        // A bundled face is decoded from its resource id and a user photo from its content Uri. If
        // opening or decoding the Uri throws, the error is printed and iv_img keeps its previous
        // image.
        CustomUiInfo info = uis.get(selectIndex);
        if (info.isDefault()) {
            iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
        } else {
            try {
                iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The overlay and editing panels are visible only for the custom face at index 0, which
        // also restores its color and position toggles. Index 6 shows the download grid, and the
        // other indices hide every panel.
        if (selectIndex == 0) {
            rl_date_time.setVisibility(View.VISIBLE);
            rl_preview.setVisibility(View.GONE);
            rl_choose_photo.setVisibility(View.VISIBLE);
            rl_photo_position.setVisibility(View.VISIBLE);
            rl_photo_color.setVisibility(View.VISIBLE);

            int color = info.getColor();
            int position = info.getPosition();

            if (color == 0) {
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
            } else {
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
            }
            ib_pos1.setSelected(false);
            ib_pos2.setSelected(false);
            ib_pos3.setSelected(false);
            ib_pos4.setSelected(false);
            ib_pos5.setSelected(false);
            ib_pos6.setSelected(false);
            ib_pos7.setSelected(false);
            ib_pos8.setSelected(false);
            ib_pos9.setSelected(false);
            switch (position) {
                case 1:
                    ib_pos1.setSelected(true);
                    break;
                case 2:
                    ib_pos2.setSelected(true);
                    break;
                case 3:
                    ib_pos3.setSelected(true);
                    break;
                case 4:
                    ib_pos4.setSelected(true);
                    break;
                case 5:
                    ib_pos5.setSelected(true);
                    break;
                case 6:
                    ib_pos6.setSelected(true);
                    break;
                case 7:
                    ib_pos7.setSelected(true);
                    break;
                case 8:
                    ib_pos8.setSelected(true);
                    break;
                case 9:
                    ib_pos9.setSelected(true);
                    break;
                default:
                    break;
            }
        } else {
            if (selectIndex == 6) {//预览图
                rl_date_time.setVisibility(View.GONE);
                rl_preview.setVisibility(View.VISIBLE);
                rl_choose_photo.setVisibility(View.GONE);
                rl_photo_position.setVisibility(View.GONE);
                rl_photo_color.setVisibility(View.GONE);
            } else {//普通样式
                rl_date_time.setVisibility(View.GONE);
                rl_preview.setVisibility(View.GONE);
                rl_choose_photo.setVisibility(View.GONE);
                rl_photo_position.setVisibility(View.GONE);
                rl_photo_color.setVisibility(View.GONE);
            }
        }
        // Reads the device's current custom-UI configuration; both the success and failure results
        // are only logged.
        readCustomUiConfig();
    }

    private ConnectListener listener;

    /**
     * 监听设备连接状态
     */
    private void addConnectStatusListener() {
        // The listener is registered only if the device is connected when the activity resumes. An
        // empty RSSI string is passed on as 0.
        MyApplication application = (MyApplication) getApplication();
        Devices devices = application.getMyDevices();
        if (devices != null && devices.isConnect()) {
            String rssi = devices.getRssi();
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(devices.getName(), (rssi.isEmpty() ? 0 : Integer.parseInt(rssi)), devices.getMac(), devices.getDevNum());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onConnectFail() {
                }

                // A disconnect closes the spinner and the percent dialog and clears upgradeFlag,
                // so the back button and back key work again.
                @Override
                public void onDisconnect() {
                    dismissProgress();
                    dismissProgressDialog();
                    showInfoToast(getString(R.string.app_device_unconnect));
                    upgradeFlag = false;
                }

                @Override
                public void onBindError() {
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {
                }

                // A switch setting sent by the device is stored in DeviceDataManager so other
                // screens can read it.
                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }

                // The chip type is written to the global AppConstants.deviceChipType, where code
                // outside this activity can read it.
                @Override
                public void onChipType(int chipType) {
                    Logger.d(GT5UIActivity.this, tag, "deviceChipType = " + chipType);
                    AppConstants.deviceChipType = chipType;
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
        // The listener is registered on every resume and removed on every pause, so exactly one
        // stays registered while the activity is in front.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages, for example the DELAY_CHECK posted 3 s after entering silent
        // mode, so none of them call into this activity after it has been destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not closed while a transfer is
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeFlag) {
                showInfoToast(getString(R.string.app_is_upgrade));
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void addListener() {
        ib_back.setOnClickListener(this);

        // Tapping a face updates the selection, the large preview and the panel visibility the
        // same way initData does for the starting selection. Index 6 is checked by number because
        // that is where more is added.
        adapter.setListener(new GT5UIAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                int selectIndex = adapter.getSelectIndex();
                adapter.setSelectIndex(pos);
                CustomUiInfo info = uis.get(pos);
                if (info.isDefault()) {
                    iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
                } else {
                    try {
                        iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Redraws the list so the selection marker moves to the tapped item.
                adapter.notifyDataSetChanged();
                if (pos == 0) {
                    rl_date_time.setVisibility(View.VISIBLE);
                    rl_preview.setVisibility(View.GONE);
                    rl_choose_photo.setVisibility(View.VISIBLE);
                    rl_photo_position.setVisibility(View.VISIBLE);
                    rl_photo_color.setVisibility(View.VISIBLE);

                    int color = info.getColor();
                    int position = info.getPosition();

                    if (color == 0) {
                        SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                        SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
                    } else {
                        SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                        SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
                    }
                    ib_pos1.setSelected(false);
                    ib_pos2.setSelected(false);
                    ib_pos3.setSelected(false);
                    ib_pos4.setSelected(false);
                    ib_pos5.setSelected(false);
                    ib_pos6.setSelected(false);
                    ib_pos7.setSelected(false);
                    ib_pos8.setSelected(false);
                    ib_pos9.setSelected(false);
                    switch (position) {
                        case 1:
                            ib_pos1.setSelected(true);
                            break;
                        case 2:
                            ib_pos2.setSelected(true);
                            break;
                        case 3:
                            ib_pos3.setSelected(true);
                            break;
                        case 4:
                            ib_pos4.setSelected(true);
                            break;
                        case 5:
                            ib_pos5.setSelected(true);
                            break;
                        case 6:
                            ib_pos6.setSelected(true);
                            break;
                        case 7:
                            ib_pos7.setSelected(true);
                            break;
                        case 8:
                            ib_pos8.setSelected(true);
                            break;
                        case 9:
                            ib_pos9.setSelected(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (pos == 6) {//预览图
                        rl_date_time.setVisibility(View.GONE);
                        rl_preview.setVisibility(View.VISIBLE);
                        rl_choose_photo.setVisibility(View.GONE);
                        rl_photo_position.setVisibility(View.GONE);
                        rl_photo_color.setVisibility(View.GONE);
                    } else {
                        rl_date_time.setVisibility(View.GONE);
                        rl_preview.setVisibility(View.GONE);
                        rl_choose_photo.setVisibility(View.GONE);
                        rl_photo_position.setVisibility(View.GONE);
                        rl_photo_color.setVisibility(View.GONE);
                    }
                }
            }
        });
        rl_choose_photo.setOnClickListener(this);
        ib_pos1.setOnClickListener(this);
        ib_pos2.setOnClickListener(this);
        ib_pos3.setOnClickListener(this);
        ib_pos4.setOnClickListener(this);
        ib_pos5.setOnClickListener(this);
        ib_pos6.setOnClickListener(this);
        ib_pos7.setOnClickListener(this);
        ib_pos8.setOnClickListener(this);
        ib_pos9.setOnClickListener(this);
        rl_dark.setOnClickListener(this);
        rl_light.setOnClickListener(this);

        btn_save.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(this, tag, "requestCode = " + requestCode + "resultCode = " + resultCode);
        // Handles the result of GT5UiPhotoActivity, which is started with request code 1 from
        // rl_choose_photo. Only result code 2 is handled, and it carries the chosen face in the
        // "info" extra.
        if (requestCode == 1
                && resultCode == 2) {
            defaultPhotoIndex = data.getIntExtra("index", 0);
            CustomUiInfo ui = uis.get(0);
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CustomUiInfo info = bundle.getParcelable("info");
                    if (info != null) {
                        // The returned values are copied field by field into the existing uis[0],
                        // so fields not copied here, such as the description and the custom flag,
                        // keep their earlier values.
                        ui.setDefault(info.isDefault());
                        ui.setImageID(info.getImageID());
                        ui.setFileUri(info.getFileUri());
                        ui.setColor(info.getColor());
                        ui.setPosition(info.getPosition());
                        adapter.notifyDataSetChanged();
                        if (info.isDefault()) {
                            iv_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), info.getImageID()));
                        } else {
                            try {
                                iv_img.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(info.getFileUri())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        rl_date_time.setVisibility(View.VISIBLE);
                        rl_preview.setVisibility(View.GONE);
                        rl_choose_photo.setVisibility(View.VISIBLE);
                        rl_photo_position.setVisibility(View.VISIBLE);
                        rl_photo_color.setVisibility(View.VISIBLE);

                        int color = info.getColor();
                        int position = info.getPosition();

                        // Color 0 pairs the dark toggle with the black date and time images; any
                        // other value pairs the light toggle with the standard images. rl_dark and
                        // rl_light in onClick use the same pairing.
                        if (color == 0) {
                            SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                            SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
                            iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_date_black));
                            iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_time_black));
                        } else {
                            SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                            SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
                            iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_date));
                            iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_time));
                        }
                        ib_pos1.setSelected(false);
                        ib_pos2.setSelected(false);
                        ib_pos3.setSelected(false);
                        ib_pos4.setSelected(false);
                        ib_pos5.setSelected(false);
                        ib_pos6.setSelected(false);
                        ib_pos7.setSelected(false);
                        ib_pos8.setSelected(false);
                        ib_pos9.setSelected(false);

                        // The three layout param objects are changed in place and then set again
                        // at the end, so the overlay is laid out again with its new rules.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
                        RelativeLayout.LayoutParams paramsDate = (RelativeLayout.LayoutParams) iv_date.getLayoutParams();
                        RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();

                        // Each case removes the rules that conflict with the new one before adding
                        // it; otherwise, for example, ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM
                        // would both apply. The date and time images are aligned to the same
                        // column as the overlay container.
                        switch (position) {
                            case 1://显示在左上角
                                ib_pos1.setSelected(true);
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            case 2://显示在中上角
                                ib_pos2.setSelected(true);
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 3://显示在右上角
                                ib_pos3.setSelected(true);
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                            case 4:
                                ib_pos4.setSelected(true);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            case 5:
                                ib_pos5.setSelected(true);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                // The middle cell clears all six edge and center rules and centers
                                // the container in both directions.
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 6:
                                ib_pos6.setSelected(true);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                            case 7:
                                ib_pos7.setSelected(true);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                                break;
                            case 8:
                                ib_pos8.setSelected(true);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                break;
                            case 9:
                                ib_pos9.setSelected(true);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                                break;
                            default:
                                break;
                        }
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(paramsDate);
                        iv_time.setLayoutParams(paramsTime);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The layout params are fetched on every click, but only the position cases use them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
        RelativeLayout.LayoutParams paramsDate = (RelativeLayout.LayoutParams) iv_date.getLayoutParams();
        RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();
        int id = v.getId();
        switch (id) {
            case R.id.ib_back:
                // The back button does the same check as the back key: while a transfer runs it
                // shows a toast instead of finishing.
                if (!upgradeFlag)
                    finish();
                else {
                    showInfoToast(getString(R.string.app_is_upgrade));
                }
                break;
            case R.id.rl_choose_photo:
                // Opens the photo chooser with the last preset index. Its result comes back
                // through onActivityResult with request code 1.
                Intent intent = new Intent();
                intent.setClass(this, GT5UiPhotoActivity.class);
                intent.putExtra("index", defaultPhotoIndex);
                startActivityForResult(intent, 1);
                break;
            case R.id.ib_pos1:
                // The position is stored on uis[0], where setCustomConfig reads it after the image
                // has been sent. The adapter is refreshed so the list tile reflects the change.
                uis.get(0).setPosition(1);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(true);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos2:
                uis.get(0).setPosition(2);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(true);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos3:
                uis.get(0).setPosition(3);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(true);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos4:
                uis.get(0).setPosition(4);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(true);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos5:
                uis.get(0).setPosition(5);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(true);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos6:
                uis.get(0).setPosition(6);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(true);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos7:
                uis.get(0).setPosition(7);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(true);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos8:
                uis.get(0).setPosition(8);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(true);
                ib_pos9.setSelected(false);

                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsDate.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_END);
                paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.ib_pos9:
                uis.get(0).setPosition(9);
                adapter.notifyDataSetChanged();

                ib_pos1.setSelected(false);
                ib_pos2.setSelected(false);
                ib_pos3.setSelected(false);
                ib_pos4.setSelected(false);
                ib_pos5.setSelected(false);
                ib_pos6.setSelected(false);
                ib_pos7.setSelected(false);
                ib_pos8.setSelected(false);
                ib_pos9.setSelected(true);

                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                paramsDate.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsDate.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsDate.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                paramsTime.removeRule(RelativeLayout.ALIGN_PARENT_START);
                paramsTime.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                paramsTime.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

                rl_date_time.setLayoutParams(params);
                iv_date.setLayoutParams(paramsDate);
                iv_time.setLayoutParams(paramsTime);
                break;
            case R.id.rl_dark:
                // Dark stores color 0, which setCustomConfig sends to the device as 0, and shows
                // the black date and time images.
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_select);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_normal);
                uis.get(0).setColor(0);
                adapter.notifyDataSetChanged();
                iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_date_black));
                iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_time_black));
                break;
            case R.id.rl_light:
                // Light stores color 1; setCustomConfig sends any nonzero color as 65535.
                SkinManager.get().setImageDrawable(iv_dark, R.drawable.img_color_normal);
                SkinManager.get().setImageDrawable(iv_light, R.drawable.img_color_select);
                uis.get(0).setColor(1);
                adapter.notifyDataSetChanged();
                iv_date.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_date));
                iv_time.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_time));
                break;
            // Save requires a connected device and then branches on the selected index: 0 syncs
            // the custom face, 6 downloads the chosen face, and any other index sets a built-in
            // style directly.
            case R.id.btn_save:
                MyApplication application = (MyApplication) getApplication();
                Devices devices = application.getMyDevices();
                if (devices != null) {
                    if (devices.isConnect()) {
                        int selectIndex = adapter.getSelectIndex();
                        if (selectIndex == 0) {
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo != null) {
                                int number = pwdInfo.getDeviceNumber();
                                List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                                // Devices whose number is in the UK list must pass three checks
                                // before a file transfer: not in low-power mode, not charging
                                // (battery status 1) and at least 30 percent battery. For example,
                                // 29 is rejected and 30 goes ahead. Other numbers, and a missing
                                // password record, skip these checks.
                                if (ukNums.contains(number)) {//支持UK
                                    if (!DeviceDataManager.getInstance().isLowPower()) {//不是低功耗模式
                                        //判断充电状态和电量
                                        int batteryStatus = pwdInfo.getBatteryStatus();
                                        int batteryValue = pwdInfo.getBatteryValue();
                                        if (batteryStatus == 1) {
                                            showInfoToast(getString(R.string.app_charging_hint));
                                            return;
                                        } else {
                                            if (batteryValue < 30) {
                                                showInfoToast(getString(R.string.app_low_power_des2));
                                                return;
                                            } else {
                                                // On Android 11 (API 30) and later no storage
                                                // permission is checked before syncing. Below that,
                                                // a missing permission opens the explanation dialog
                                                // with request code 1, which continues into
                                                // syncCustomUi once the permission is granted.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    syncCustomUi();
                                                } else {
                                                    //判断权限
                                                    if (PermissionUtils.isStorageEnabled2(this)) {
                                                        syncCustomUi();
                                                    } else {
                                                        showInfoDialog(1);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                    }
                                } else {//不支持UK
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        syncCustomUi();
                                    } else {
                                        //判断权限
                                        if (PermissionUtils.isStorageEnabled2(this)) {
                                            syncCustomUi();
                                        } else {
                                            showInfoDialog(1);
                                        }
                                    }
                                }
                            } else {//兼容
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    syncCustomUi();
                                } else {
                                    //判断权限
                                    if (PermissionUtils.isStorageEnabled2(this)) {
                                        syncCustomUi();
                                    } else {
                                        showInfoDialog(1);
                                    }
                                }
                            }

                        } else if (selectIndex == 6) {//更多
                            //判断网络状态,在联网的情况下，找到UI对应的UI下载下来
                            int netWorkStatus = NetStatusManager.getInstance().getNetWorkStatus();
                            if (netWorkStatus == 0) {
                                showInfoToast(getString(R.string.app_net_work_error));
                                return;
                            }
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo != null) {
                                int number = pwdInfo.getDeviceNumber();
                                List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                                if (ukNums.contains(number)) {//支持UK
                                    if (!DeviceDataManager.getInstance().isLowPower()) {//不是低功耗模式
                                        //判断充电状态和电量
                                        int batteryStatus = pwdInfo.getBatteryStatus();
                                        int batteryValue = pwdInfo.getBatteryValue();
                                        if (batteryStatus == 1) {
                                            showInfoToast(getString(R.string.app_charging_hint));
                                            return;
                                        } else {
                                            if (batteryValue < 30) {
                                                showInfoToast(getString(R.string.app_low_power_des2));
                                                return;
                                            } else {
                                                // Same permission rule as the custom face, but with
                                                // request code 2, so a grant continues into
                                                // downloadUi.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    downloadUi();
                                                } else {
                                                    //判断权限
                                                    if (PermissionUtils.isStorageEnabled2(this)) {
                                                        downloadUi();
                                                    } else {
                                                        showInfoDialog(2);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                    }
                                } else {//不支持UK
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        downloadUi();
                                    } else {
                                        //判断权限
                                        if (PermissionUtils.isStorageEnabled2(this)) {
                                            downloadUi();
                                        } else {
                                            showInfoDialog(2);
                                        }
                                    }
                                }
                            } else {//兼容
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    downloadUi();
                                } else {
                                    //判断权限
                                    if (PermissionUtils.isStorageEnabled2(this)) {
                                        downloadUi();
                                    } else {
                                        showInfoDialog(2);
                                    }
                                }
                            }
                        } else {//普通样式与自定义
                            // Built-in styles need no file transfer, so they skip the battery and
                            // permission checks. For example, index 3 sends style 2.
                            setUiStyle(selectIndex - 1);
                        }

                    } else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code matches the one given to showInfoDialog, so a grant resumes the action
        // the user started. The first result, WRITE_EXTERNAL_STORAGE in requestStoragePermission's
        // array, decides. An empty result array is treated as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//授予权限
                    syncCustomUi();
                } else {//拒绝权限
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//授予权限
                    downloadUi();
                } else {//拒绝权限
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    private void downloadUi() {
        // Busy state is set before the download starts, so back is blocked and save is disabled
        // until downloadFail or the DFU outcome clears them.
        showProgress("");
        upgradeFlag = true;
        btn_save.setEnabled(false);
        // The bin path comes from uis[6], which the preview grid listener keeps in step with the
        // selected grid cell.
        fileUri = uis.get(6).getBinPath();
        Logger.i(this, tag, "file uri = " + fileUri);
        // On Android 11 and later the file goes in the app cache dir, named after the server path
        // with "static/" removed. Any old copy is deleted and an empty file is created. An
        // IOException is only printed, and the download still starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                String fileName;
                if (!TextUtils.isEmpty(fileUri)) {
                    fileName = fileUri.replace("static/", "");
                } else {
                    fileName = "";
                }
                File file = new File(getCacheDir(), fileName);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                filePath2 = file.getAbsolutePath();
                Logger.d(this, tag, "filePath=" + filePath2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Below Android 11 the target is the path from FileUtil plus the full server path,
                // and any earlier copy is deleted first.
                filePath2 = FileUtil.getWoFitCacheFilePath(this) + fileUri;
                File file = new File(filePath2);
                if (file.exists()) {
                    file.delete();
                }
                Logger.d(this, tag, "filePath=" + filePath2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The callbacks only log or post messages. Success sends MSG_DOWNLOAD_SUCCESS, which leads
        // to checkSilenceOtaStatus(4). The path passed to onFinish is not used; later steps read
        // filePath2.
        downloadFile(fileUri, filePath2, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.i(GT5UIActivity.this, tag, "download start");
            }

            @Override
            public void onProgress(int progress) {
                Logger.i(GT5UIActivity.this, tag, "download progress = " + progress);
            }

            @Override
            public void onFinish(String filePath) {
                Logger.i(GT5UIActivity.this, tag, "download success");

                handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFail(String str) {
                Logger.i(GT5UIActivity.this, tag, "download fail");
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            }
        });
    }

    private void downloadFile(String fileInfo, String filePath, DownloadListener downloadListener) {
        // Sends the request through the shared FitupHttpUtil instance; the listener reports start,
        // progress, finish and failure.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile(fileInfo, filePath, downloadListener);
    }

    /**
     * 显示权限提示弹窗
     */
    private void showInfoDialog(final int requestCode) {
        // The dialog and its click listener are built on the first call only. Later calls show the
        // same dialog, which uses the request code passed by the latest call.
        permissionRequestCode = requestCode;
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission5_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    requestStoragePermission(permissionRequestCode);
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 隐藏权限提示弹窗
     */
    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission(int requestCode) {
        // The result arrives in onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    private void syncCustomUi() {
        // The custom face at index 0 is remembered in customUiInfo so upgradeSuccess can send its
        // color and position after the transfer.
        customUiInfo = uis.get(0);
        if (customUiInfo != null) {
            showProgress("");
            upgradeFlag = true;
            btn_save.setEnabled(false);
            Bitmap bitmap = null;
            if (customUiInfo.isDefault()) {
                bitmap = BitmapFactory.decodeResource(getResources(), customUiInfo.getImageID());
            } else {
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(customUiInfo.getFileUri()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // bitmap is the background alone, and bitmap2 is a snapshot of rl_pic with the date
            // and time overlay drawn over it. If either is null, the else branch at the end
            // restores the button and upgradeFlag and reports failure.
            Bitmap bitmap2 = getPreviewBitmap();
            if (bitmap != null && bitmap2 != null) {
                // The full image is scaled and converted to 240x280, and for numbers 20155 and
                // 20161 its corners are rounded with radius 44.
                bitmap = BitmapUtil.transImage(bitmap, 240, 280);
                bitmap = BitmapUtil.compressBitmap565(bitmap, 240, 280);
                if (number == 20155 || number == 20161) {
                    bitmap = BitmapUtil.getRoundBitmapByShader(bitmap, 240, 280, 44, 0, "");
                }
                // The byte count is rounded up to a multiple of 4. For example, 134401 bytes gives
                // 134401 / 4 = 33600 with remainder 1, so the result is 33601 * 4 = 134404. The
                // buffer is therefore never smaller than the pixel data copyPixelsToBuffer writes,
                // and any extra bytes stay zero.
                int bytes = bitmap.getByteCount();
                bytes = bytes / 4 + (bytes % 4 > 0 ? 1 : 0);
                bytes = bytes * 4;
                Logger.i(this, tag, "bytes = " + bytes);
                ByteBuffer buffer = ByteBuffer.allocate(bytes);
                bitmap.copyPixelsToBuffer(buffer);
                byte[] array = buffer.array();
                byte[] uiData = BitmapUtil.reverse(array);

                // The preview goes through the same steps at 172x200, with the same corner
                // rounding for numbers 20155 and 20161.
                bitmap2 = BitmapUtil.transImage(bitmap2, 172, 200);
                bitmap2 = BitmapUtil.compressBitmap565(bitmap2, 172, 200);
                if (number == 20155 || number == 20161) {
                    bitmap2 = BitmapUtil.getRoundBitmapByShader(bitmap2, 172, 200, 44, 0, "");
                }

                int preViewBytes = bitmap2.getByteCount();
                preViewBytes = preViewBytes / 4 + (preViewBytes % 4 > 0 ? 1 : 0);
                preViewBytes = preViewBytes * 4;
                Logger.i(this, tag, "preViewBytes = " + preViewBytes);
                ByteBuffer buffer2 = ByteBuffer.allocate(preViewBytes);
                bitmap2.copyPixelsToBuffer(buffer2);
                byte[] array2 = buffer2.array();
                byte[] previewData = BitmapUtil.reverse(array2);
                int originLen = uiData.length;
                int onePreViewLen = previewData.length;
                Logger.i(this, tag, "originLen = " + originLen + "previewLen = " + onePreViewLen);

                //合并图片数据
                byte[] data = new byte[originLen + onePreViewLen];
                System.arraycopy(uiData, 0, data, 0, originLen);
                System.arraycopy(previewData, 0, data, originLen, onePreViewLen);

                // Both headers are computed from the merged block, not from the separate images.
                byte[] imgHeader = ImgHeadUtil.getImgHeader(data);
                int imgHeaderLen = imgHeader.length;
                byte[] mpHeader = ImgHeadUtil.getMpHeader(data);
                int mpHeaderLen = mpHeader.length;

                //总长度按4字节对齐
                int totalLen = imgHeaderLen + mpHeaderLen + data.length;
                byte[] data2 = new byte[totalLen % 4 > 0 ? (totalLen / 4 + 1) * 4 : totalLen];
                System.arraycopy(mpHeader, 0, data2, 0, mpHeaderLen);
                System.arraycopy(imgHeader, 0, data2, mpHeaderLen, imgHeaderLen);
                System.arraycopy(data, 0, data2, mpHeaderLen + imgHeaderLen, data.length);

                // merge.bin is rewritten each time, in the app cache dir on Android 11 and later
                // or in the FileUtil cache path below that. filePath keeps its location for
                // initUkOta. An IOException is only printed, and the flow still continues to
                // checkSilenceOtaStatus.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        File file = new File(getCacheDir(), "merge.bin");
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        filePath = file.getAbsolutePath();
                        Logger.d(this, tag, "filePath=" + filePath);
                        FileUtil.saveFile(data2, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        filePath = FileUtil.getWoFitCacheFilePath(this) + "merge.bin";
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        Logger.d(this, tag, "filePath=" + filePath);
                        FileUtil.saveFile(data2, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Mode 3 marks this transfer as the custom face; a download uses 4.
                checkSilenceOtaStatus(3);
            } else {
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_setting_fail));
            }
        }
    }

    /**
     * 选择UI样式
     *
     * @param index 样式下标
     */
    private void setUiStyle(int index) {
        Logger.i(GT5UIActivity.this, tag, "index = " + index);
        // The command is sent only if DeviceDataManager reports the device as confirmed; otherwise
        // a failure toast is shown at once. No toast is shown if the callback delivers a null
        // HomeStyle.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            // The index follows the numbering that getData and initData read back from the style
            // extra: 0 to 4 are the built-in styles, count + 1 is the custom face and count + 2 is
            // the downloaded face.
            DeviceOptManager.getInstance(getApplicationContext()).setHomeStyle(index, new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle homeStyle) {
                    if (homeStyle != null) {
                        EScreenStyle mScreenStyle = homeStyle.getOptStatus();
                        if (mScreenStyle == EScreenStyle.SETTING_SUCCESS) {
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
     * 设置图片时间位置信息到对应的设备
     *
     * @param info UI信息
     */
    private void setCustomConfig(CustomUiInfo info) {
        ApplicationLayerCustomUiPacket configPacket = new ApplicationLayerCustomUiPacket();

        int c = info.getColor();
        int p = info.getPosition();

        int color;
        // Color 0 is sent as 0, and any other stored value is sent as 65535.
        if (c == 0) {
            color = 0;
        } else {
            color = 65535;
        }
        configPacket.setTimeColor(color);

        // Position 1 to 9 maps to gravity 0, 1 or 2 for the start, center or end column, x of 20,
        // 51 or 81, and y of 21, 107 or 192 for the top, middle or bottom row. For example,
        // position 6 gives gravity 2, x 81, y 107. Any other value leaves the packet's gravity and
        // coordinates unset.
        switch (p) {
            case 1:
                configPacket.setGravity(0);
                configPacket.setxCoordinate(20);
                configPacket.setyCoordinate(21);
                break;
            case 2:
                configPacket.setGravity(1);
                configPacket.setxCoordinate(51);
                configPacket.setyCoordinate(21);
                break;
            case 3:
                configPacket.setGravity(2);
                configPacket.setxCoordinate(81);
                configPacket.setyCoordinate(21);
                break;
            case 4:
                configPacket.setGravity(0);
                configPacket.setxCoordinate(20);
                configPacket.setyCoordinate(107);
                break;
            case 5:
                configPacket.setGravity(1);
                configPacket.setxCoordinate(51);
                configPacket.setyCoordinate(107);
                break;
            case 6:
                configPacket.setGravity(2);
                configPacket.setxCoordinate(81);
                configPacket.setyCoordinate(107);
                break;
            case 7:
                configPacket.setGravity(0);
                configPacket.setxCoordinate(20);
                configPacket.setyCoordinate(192);
                break;
            case 8:
                configPacket.setGravity(1);
                configPacket.setxCoordinate(51);
                configPacket.setyCoordinate(192);
                break;
            case 9:
                configPacket.setGravity(2);
                configPacket.setxCoordinate(81);
                configPacket.setyCoordinate(192);
                break;
            default:
                break;
        }
        setCustomUiConfig(configPacket);
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it in memory. If
     * the activity has been collected, a message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GT5UIActivity> reference;

        public MyHandler(GT5UIActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            GT5UIActivity activity = reference.get();
            if (activity != null) {
                int msgId = msg.what;
                switch (msgId) {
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
                        int progress = (int) msg.obj;
                        activity.showPercentDialog(progress);
                        break;
                    case RE_CONNECT_SUCCESS:
                        // Shows the percent dialog at 0 as soon as the DFU process has been
                        // started.
                        activity.showPercentDialog(0);
                        break;
                    case MSG_SCROLL_TOP:
                        int position = msg.arg1;
                        activity.hlv_ui.scrollToPosition(position);
                        break;
                    case MSG_DOWNLOAD_SUCCESS:
                        // A finished download goes through the same silent-mode checks as the
                        // custom face, but with mode 4.
                        activity.checkSilenceOtaStatus(4);
                        break;
                    case MSG_DOWNLOAD_FAIL:
                        activity.downloadFail();
                        break;
                    case UPGRADE_SUCCESS2:
                        activity.uploadSuccess();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 上传成功
     */
    private void uploadSuccess() {
        // Called after a downloaded face has been sent. Besides clearing the busy state, it
        // selects that face on the device with style count + 2.
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        //同步显示在最后一个位置
        setUiStyle(count + 2);
    }

    /**
     * 下载失败
     */
    private void downloadFail() {
        // Reports a failed download after clearing the busy state; no DFU step has started at this
        // point.
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
    }

    /**
     * 往设备发送图片失败
     */
    private void dfuFail() {
        // Reached from DFU errors and from a bin that fails startUkCheck; it clears the busy state
        // and closes the percent dialog.
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        dismissProgressDialog();
    }

    /**
     * 往设备发送图片成功
     */
    private void upgradeSuccess() {
        // Called after the custom face image has been sent. setCustomConfig then sends the overlay
        // color and position, and a successful reply to that selects the face with style count +
        // 1.
        dismissProgress();
        btn_save.setEnabled(true);
        upgradeFlag = false;
        dismissProgressDialog();
        showSuccessToast(getString(R.string.app_upgrade_success));
        //设置图片的位置信息
        setCustomConfig(customUiInfo);
    }

    private void showPercentDialog(int percent) {
        // The dialog is built once. Closing the spinner at that point swaps the indeterminate
        // progress for the percent view. It cannot be cancelled, so the user cannot close it
        // during a transfer.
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
        String pre = getString(R.string.app_percent_pre);
        String suf = getString(R.string.app_percent_suf);
        // The text is the prefix string, the number and the suffix string; for 42 it reads pre +
        // "42" + suf. The bar is set to the same value out of 100.
        tv_percent.setText(pre + percent + suf);
        hpb_percent.setCurStep(percent);
        if (!percentDialog.isShowing()) {
            percentDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Safe to call when the dialog was never built or is already hidden.
        if (percentDialog != null && percentDialog.isShowing()) {
            percentDialog.dismiss();
        }
    }

    /**
     * 获取自定义UI配置
     */
    private void readCustomUiConfig() {
        // Reads the device's current custom-UI configuration; the callbacks only log, and nothing
        // on screen changes.
        DeviceOptManager.getInstance(this).readCustomUi(new CustomUiListener() {
            @Override
            public void onFail() {
                Logger.i(GT5UIActivity.this, tag, "read custom ui config fail");
            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket customUiPacket) {
                Logger.i(GT5UIActivity.this, tag, customUiPacket.toString());
            }
        });
    }

    /**
     * 设置自定义UI相关参数
     *
     * @param configPacket 自定义UI配置
     */
    private void setCustomUiConfig(ApplicationLayerCustomUiPacket configPacket) {
        // On success the custom face is made the active style with count + 1; on failure only a
        // toast is shown.
        DeviceOptManager.getInstance(this).setCustomUi(configPacket, new CustomUiListener() {
            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess(ApplicationLayerCustomUiPacket customUiPacket) {
                showSuccessToast(getString(R.string.app_setting_success));
                setUiStyle(count + 1);
            }
        });
    }

    /**
     * 获取预览图
     */
    private Bitmap getPreviewBitmap() {
        // The drawing cache renders rl_pic with its overlay. The bitmap is copied before the cache
        // is disabled, because disabling it destroys the cache bitmap. The result is null if the
        // view produced no cache.
        rl_pic.setDrawingCacheEnabled(true);
        Bitmap bitmap = rl_pic.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        //关闭drawingCache
        rl_pic.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 进入静默升级模式
     */
    private void enterSilenceModel(final int mode) {
        // On success the device status is not read at once: DELAY_CHECK is posted 3000 ms later,
        // and checkSilenceModel then reads the mode the device actually switched to.
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(mode, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(GT5UIActivity.this, tag, "enter silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int workMode) {
                Logger.i(GT5UIActivity.this, tag, "enter silence model success");
                handler.sendEmptyMessageDelayed(DELAY_CHECK, 3000L);
            }
        });
    }

    /**
     * 查询是否可以进入静默升级模式
     */
    private void checkSilenceOtaStatus(final int mode) {
        // Step one of a transfer. Status 0 allows the upgrade and passes the requested mode to
        // enterSilenceModel; any other status shows a busy toast and clears the busy state.
        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(GT5UIActivity.this, tag, "check silence ota status fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int status) {
                Logger.i(GT5UIActivity.this, tag, "check silence ota status success" + status);
                if (status == 0) {//允许升级
                    Logger.i(GT5UIActivity.this, tag, "status = " + status + "mode = " + mode);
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
     * 获取静默升级状态
     */
    private void checkSilenceModel() {
        // The mode reported by the device, 3 or 4, is passed to initUkOta and decides which file
        // is sent. Any other mode is treated as busy.
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(GT5UIActivity.this, tag, "check silence model fail");
                dismissProgress();
                btn_save.setEnabled(true);
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int workMode) {
                Logger.i(GT5UIActivity.this, tag, "check silence model success" + workMode);
                if (workMode == 3) {//UK升级
                    initUkOta(mac, 3);
                } else if (workMode == 4) {//UK升级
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
     * 初始化UK的升级
     */
    private void initUkOta(final String mac, final int mode) {
        Logger.i(this, tag, "init uk ota");
        // Resets the progress memory so the first report of this transfer is shown.
        preProgress = -1;
        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(this);
        }
        // A new callback is created for each transfer so that it captures the mode. State 258
        // starts the connection, and state 527 reads the device info and checks the file chosen by
        // mode.
        dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {
            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
                Logger.i(GT5UIActivity.this, tag, "state = " + state + "mode = " + mode);
                if (state == 258) {
                    connectDevice();
                } else if (state == 527) {
                    //设备就绪，获取当前连接的设备信息
                    otaDeviceInfo = dfuHelper.getOtaDeviceInfo();
                    if (mode == 4) {//下载的UI
                        startUkCheck(mac, filePath2);
                    } else {//自定义UI
                        startUkCheck(mac, filePath);
                    }
                }
            }

            @Override
            public void onTargetInfoChanged(OtaDeviceInfo targetInfo) {
                super.onTargetInfoChanged(targetInfo);
                Logger.i(GT5UIActivity.this, tag, "target info  = " + targetInfo.toString());
            }

            @Override
            public void onError(int type, int code) {
                super.onError(type, code);
                Logger.i(GT5UIActivity.this, tag, "on error type = " + type + "code = " + code);
                // Error type 65536 is handled as success. Any other type posts DFU_FAIL.
                if (type == 65536) {
                    //升级成功
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2, 1000L);
                    } else {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS, 1000L);
                    }
                } else {//升级失败
                    handler.sendEmptyMessage(DFU_FAIL);
                }
            }

            @Override
            public void onProcessStateChanged(int code, Throughput throughput) {
                super.onProcessStateChanged(code, throughput);
                Logger.i(GT5UIActivity.this, tag, "progress state = " + code);
                // Process code 524 is also handled as success. The custom face's result is posted
                // at once, the downloaded face's result after 1000 ms.
                if (code == 524) {
                    //升级成功
                    if (mode == 4) {
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2, 1000L);
                    } else {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }
            }

            @Override
            public void onProgressChanged(DfuProgressInfo progressInfo) {
                super.onProgressChanged(progressInfo);
                int progress = progressInfo.getProgress();
                // The dialog is updated only when the value changes, so repeated reports of the
                // same percent do nothing.
                if (progress != preProgress) {
                    preProgress = progress;
                    //显示百分比
                    showPercentDialog(progress);
                }
            }
        };
        // Registering the callback starts the chain: the state changes above lead to connectDevice
        // and then startUkCheck.
        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        Logger.i(this, tag, "connect device");
        // Connects using the static mac set in initData.
        ConnectParams connectParams = new ConnectParams.Builder().address(mac).build();
        dfuHelper.connectDevice(connectParams);
    }

    /**
     * 检查UK bin
     *
     * @param mac    设备的mac地址
     * @param binUri 路径
     */
    private void startUkCheck(String mac, String binUri) {
        Logger.i(this, tag, "check uk bin");
        try {
            // The bin is loaded with IC, section-size and version checks against otaDeviceInfo
            // before any transfer starts.
            LoadParams loadParams = new LoadParams.Builder()
                    .setPrimaryIcType(3)
                    .setFilePath(binUri)/*传文件路径*/
                    .setFileSuffix("bin")
                    .setOtaDeviceInfo(otaDeviceInfo)
                    .setIcCheckEnabled(true)
                    .setSectionSizeCheckEnabled(true)
                    .setVersionCheckEnabled(true)
                    .build();
            BinInfo binInfo = BinFactory.loadImageBinInfo(loadParams);
            // An empty list of supported bin streams is treated as a size error and posts
            // DFU_FAIL. A null list passes the check and the transfer starts. Any exception while
            // loading also posts DFU_FAIL.
            if (binInfo.supportBinInputStreams != null && binInfo.supportBinInputStreams.size() <= 0) {//图片大小校验
                Logger.i(this, tag, "uk bin file size error");
                handler.sendEmptyMessage(DFU_FAIL);
            } else {
                Logger.i(this, tag, "uk bin file right");
                startUkOta(mac, binUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(this, tag, "check uk file exception " + e.getMessage());
            handler.sendEmptyMessage(DFU_FAIL);
        }
    }

    /**
     * 开始UK的升级
     *
     * @param address 设备的mac地址
     * @param binUri  路径
     */
    private void startUkOta(String address, String binUri) {
        Logger.i(this, tag, "start uk ota mac = " + address + "filePath = " + binUri);
        // A single DfuConfig is reused across transfers; each call overwrites its path and address
        // and sets the same mode, activation and file options.
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(binUri);
        dfuConfig.setAddress(address);
        //设置初始化完成后的工作模式
        dfuConfig.setOtaWorkMode(16);
        //设置自动激活
        dfuConfig.setAutomaticActiveEnabled(true);
        //设置多bin的加载方式
        dfuConfig.setFileIndicator(-1);
        //注意发起升级是使用公共配置dfuConfig
        dfuHelper.startOtaProcess(dfuConfig);
        // After the process starts, the spinner is closed and RE_CONNECT_SUCCESS shows the percent
        // dialog at 0 until onProgressChanged reports real progress.
        dismissProgress();
        handler.sendEmptyMessage(RE_CONNECT_SUCCESS);
    }
}
