/*
 * Installs one watch style on the connected device. It checks that the device is ready, downloads
 * the style's bin file, and asks the device to enter a silence upgrade mode. It then sends the
 * file through GattDfuAdapter, sets the device's home style, and records the choice locally. Most
 * steps end in an asynchronous callback that either calls the next method or posts a message to
 * MyHandler. The steps share filePath2, otaDeviceInfo, dfuHelper and upgradeFlag, so they must run
 * in order. A failure from the download through the OTA re-enables the button, clears upgradeFlag
 * and shows a toast.
 */
package com.eltavel.fitup.device.activity;

import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_END;
import static android.widget.RelativeLayout.ALIGN_PARENT_START;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;

import android.app.Dialog;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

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
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.CustomUIDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.StyleUIItemBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.ReadHealthListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.ProgressButton;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerReadHealthPacket;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Both ib_back and btn_up_style are registered with this activity as their click listener, so
 * every tap on either button goes through onClick below.
 */
public class StyleUpgradeToAllActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the what codes posted to handler. MyHandler switches on them, so every value must
     * stay distinct. The handled codes are DELAY_CHECK, DFU_FAIL, UPDATE_PRO_TEXT,
     * UPGRADE_SUCCESS2, MSG_DOWNLOAD_FAIL, MSG_DOWNLOAD_SUCCESS and FINISH_ACTIVITY.
     */
    private static final int DELAY_CHECK=1;
    private static final int UPGRADE_SUCCESS=3;
    private static final int DFU_FAIL=2;
    private static final int UPGRADE_PERCENT=4;
    private static final int RE_CONNECT_SUCCESS=5;
    private static final int MSG_SCROLL_TOP = 6;
    private static final int MSG_DOWNLOAD_SUCCESS = 7;
    private static final int MSG_DOWNLOAD_FAIL = 8;
    private static final int UPGRADE_SUCCESS2=9;
    private static final int UPDATE_PRO_TEXT=17;
    private static final int FINISH_ACTIVITY=18;
    private ImageButton ib_back;
    private ImageView iv_up_style;
    private ImageView iv_up_style_bg;
    private ProgressButton btn_up_style;
    private StyleUIItemBean uiItemBean;
    private Devices devices;
    /**
     * Comes from the "count" intent extra and defaults to -1 when the extra is absent.
     * uploadSuccess sends count+2 as the home style index.
     */
    private int count;
    /**
     * Holds the last percent shown. It starts at -1 so the first real progress value, even 0,
     * always counts as a change. initUkOta resets it for each OTA run.
     */
    private int preProgress=-1;
    /**
     * Created lazily in initUkOta and then reused across retries. It is the same object that
     * connectDevice, startUkCheck and startUkOta call into.
     */
    private GattDfuAdapter dfuHelper;
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;
    /**
     * Captured from dfuHelper when the DFU state reaches 527. startUkCheck passes it into
     * LoadParams, so it must be set before the bin check runs.
     */
    private OtaDeviceInfo otaDeviceInfo;
    /**
     * Local path of the downloaded bin. downloadUi writes it and downloadFile uses it as the
     * download target. startUkCheck and startUkOta later read it as the OTA source.
     */
    private String filePath2;
    /**
     * Created once and reused, so every OTA run overwrites the same fields in startUkOta.
     */
    private DfuConfig dfuConfig;
    /**
     * Set to true only in downloadUi and cleared on every upgrade failure and in uploadSuccess.
     * While it is true, both ib_back and the hardware back key refuse to leave the screen.
     */
    private boolean upgradeFlag;
    /**
     * Server-side path of the bin, taken from uiItemBean.getBinPath(). It is the download URI, and
     * on older releases it is also the suffix of the local path.
     */
    private String fileUri;
    /**
     * Created on first use and kept, so its button keeps the requestCode from that first call.
     */
    private TipDialog2 tipDialog;
    /**
     * Theme index read from SpUtil. Values 0, 1 and 2 pick button colours, and any other value
     * leaves the colours as the layout sets them.
     */
    private int theme=0;
    /**
     * A MyHandler bound to this activity. Callbacks post messages here so each upgrade step
     * resumes on the handler's own thread.
     */
    private Handler handler;
    /**
     * The confirm dialog shown when a different style is already on the device. disStyleUpDialog
     * dismisses it.
     */
    private Dialog privacyDialog;
    /**
     * Style image path last written for this device's MAC. onClick refreshes it before
     * showStyleUpDialog loads it into the preview.
     */
    private String lastPath;
    /**
     * Created lazily in setUiStyle's success path and reused for later lookups and inserts.
     */
    private CustomUIDao uiDao;
    private String tag=StyleUpgradeToAllActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_upgrade_toall);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        // initView must run first because initData sizes and loads images into the views it finds.
        // initData also creates handler before any click can start the async chain.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        ib_back= (ImageButton) findViewById(R.id.ib_back);
        iv_up_style= (ImageView)findViewById(R.id.iv_up_style);
        iv_up_style_bg= (ImageView)findViewById(R.id.iv_up_style_bg);
        btn_up_style= (ProgressButton)findViewById(R.id.btn_up_style);

    }
    private void initData() {
        // Taken from the application, so this screen always works on the application's current
        // device object.
        devices=((MyApplication)(getApplication())).getMyDevices();
        // Both uiItemBean and devices must be non-null here, because the log line below
        // dereferences them.
        uiItemBean= (StyleUIItemBean) getIntent().getSerializableExtra("StyleItemInfo");
        count=getIntent().getIntExtra("count",-1);
        // The handler is built here, on the thread running onCreate, which ties message handling
        // to that thread's looper.
        handler=new MyHandler(this);
        theme=SpUtil.getSelectTheme(getApplicationContext());
        Logger.d(this,tag,"deviceImg="+uiItemBean.getDeviceImage()+"\nimgPath="+uiItemBean.getImgPath()+"\tcount="+count+"\ndevices=="+devices.toString());
        // The device frame is sized from the item's android width and height in dp, converted to
        // px. It is only sized and loaded when a frame image path exists, and otherwise keeps its
        // layout defaults.
        if (!TextUtils.isEmpty(uiItemBean.getDeviceImage())){
            ScreenUtil.setViewLayoutParams(iv_up_style_bg,ScreenUtil.dip2px(this,uiItemBean.getDeviceImgW_android()), ScreenUtil.dip2px(this,uiItemBean.getDeviceImgH_android()));
            ImageUtil.loadLocalImage(this,uiItemBean.getDeviceImage(),iv_up_style_bg);
        }
        // The style image is handled the same way as the frame, using the style-specific width and
        // height, and only when an image path is present.
        if (!TextUtils.isEmpty(uiItemBean.getImgPath())){
            ScreenUtil.setViewLayoutParams(iv_up_style,ScreenUtil.dip2px(this,uiItemBean.getDeviceStyleImgW_android()), ScreenUtil.dip2px(this,uiItemBean.getDeviceStyleImgH_android()));
            ImageUtil.loadLocalImage(this,uiItemBean.getImgPath(),iv_up_style);
        }
        Logger.d(this,tag,"theme="+theme);
        setBtnColor();
    }

    /**
     * Themes 0 and 1 both use style_up_button_progress, and theme 2 uses style_up_button_progress1
     * for both button and progress. This is called again after each failure to restore the idle
     * look.
     */
    private void setBtnColor() {
        if(theme == 0){
            btn_up_style.setButtonColor(getResources().getColor(R.color.style_up_button_progress));
            btn_up_style.setProgressColor(getResources().getColor(R.color.style_up_button_progress));
        } else if(theme == 1){
            btn_up_style.setButtonColor(getResources().getColor(R.color.style_up_button_progress));
            btn_up_style.setProgressColor(getResources().getColor(R.color.style_up_button_progress));
        } else if(theme == 2){
            btn_up_style.setButtonColor(getResources().getColor(R.color.style_up_button_progress1));
            btn_up_style.setProgressColor(getResources().getColor(R.color.style_up_button_progress1));
        }
    }

    private void setListener() {
        ib_back.setOnClickListener(this);
        btn_up_style.setOnClickListener(this);
    }

    /**
     * Builds a preview of the style now on the device. It shows the image from lastPath, plus date
     * and time overlays placed as last saved for this MAC. Confirming continues to
     * checkDeviceStatus, and cancelling just closes the dialog.
     */
    private void  showStyleUpDialog(){
        privacyDialog = new FullDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_style_up_inform,null);
        //图片
        RelativeLayout rl_pic=view.findViewById(R.id.rl_pic);
        RoundedImageView riv_style_dialog=view.findViewById(R.id.riv_style_dialog);
        // 日期时间
        RelativeLayout rl_date_time = view.findViewById(R.id.rl_date_time);
        ImageView iv_date = view.findViewById(R.id.iv_date);
        ImageView iv_time = view.findViewById(R.id.iv_time);

        RelativeLayout rl_v102_date_time = view.findViewById(R.id.rl_v102_date_time);
        ImageView iv_v102_time = view.findViewById(R.id.iv_v102_time);
        ImageView iv_v102_date = view.findViewById(R.id.iv_v102_date);
        RelativeLayout rl_v200_date_time = view.findViewById(R.id.rl_v200_date_time);
        ImageView iv_v200_time = view.findViewById(R.id.iv_v200_time);
        ImageView iv_v200_date = view.findViewById(R.id.iv_v200_date);
        RelativeLayout rl_v300_date_time = view.findViewById(R.id.rl_v300_date_time);
        ImageView iv_v300_time = view.findViewById(R.id.iv_v300_time);
        ImageView iv_v300_date = view.findViewById(R.id.iv_v300_date);
        // 取消 确认
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        // 图片
        ScreenUtil.setViewLayoutParams(rl_pic,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getImageW_android()* 1.2))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getImageH_android() * 1.2))));
        ScreenUtil.setViewLayoutParams(riv_style_dialog,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getImageW_android()* 1.2))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getImageH_android() * 1.2))));
        // A radius of 999 makes a circle: the corner radius is half of the scaled width, so a
        // width of 100 gives 120/2 = 60 dp. Any other radius is scaled the same way, so 20 gives
        // 12 dp.
        if(uiItemBean.getRadius() == 999){
            riv_style_dialog.setCornerRadius(ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float) (uiItemBean.getImageW_android() * 1.2/2))));
        } else {
            riv_style_dialog.setCornerRadius(ScreenUtil.dip2px(this,FloatUtil.parserRound((float) (uiItemBean.getRadius() * 1.2/2))));
        }
        // lastPath was set in onClick just before this dialog opens, so the preview shows the
        // previously applied style, not the one being installed.
        ImageUtil.loadLocalImage(this,lastPath,riv_style_dialog);
        // All three values come from SpUtil and are keyed by the device MAC, so each device keeps
        // its own last colour, position and display type.
        int colorPosition = SpUtil.getLastStyleColor(this,devices.getMac());
        int timePosition =  SpUtil.getLastStylePosition(this,devices.getMac());
        int displayType = SpUtil.getLastStyleType(this,devices.getMac());
        // Date and time overlays are drawn only when the stored display type is 2. Every other
        // type hides them in the else branch below.
        if(displayType == 2){
            // The item's show type picks one of four overlay containers. "1.65", "1.69" and "1.54"
            // share the generic one, the "0.96" family uses v102, "1.28" uses v200 and "1.47" uses
            // v300. An unlisted type changes no overlay.
            if(uiItemBean.getItemShowType().equals("1.65")   || uiItemBean.getItemShowType().equals("1.69")
                    || uiItemBean.getItemShowType().equals("1.54")){
                // 日期  切图
                ScreenUtil.setViewLayoutParams(iv_date,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgW_android()* 1.2))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgH_android() * 1.2))));
                // 时间
                ScreenUtil.setViewLayoutParams(iv_time,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgW_android()* 1.1))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgH_android() * 1.1))));

                // Only the matching container is made visible, so the other overlay sets cannot
                // show on top of it.
                rl_date_time.setVisibility(View.VISIBLE);
                rl_v102_date_time.setVisibility(View.GONE);
                rl_v200_date_time.setVisibility(View.GONE);
                // Colour 0 selects the black image variants and 1 selects the normal ones. Any
                // other value leaves both image views empty.
                if(colorPosition == 0){
                    // 黑色模式
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage_black(),iv_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage_black(),iv_time);
                } else if(colorPosition == 1){
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage(),iv_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage(),iv_time);
                }
                // The current layout params are edited in place and then set back, so any rules
                // not removed here stay as the layout defined them.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_date_time.getLayoutParams();
                RelativeLayout.LayoutParams date_params = (RelativeLayout.LayoutParams) iv_date.getLayoutParams();
                RelativeLayout.LayoutParams time_params = (RelativeLayout.LayoutParams) iv_time.getLayoutParams();
                // Positions 1 to 9 form a 3 by 3 grid read row by row. Position 1 is top-start, 5
                // is the centre and 9 is bottom-end. For example, 6 removes the top and bottom
                // rules and adds CENTER_VERTICAL and ALIGN_PARENT_END. The date and time images
                // follow the same horizontal alignment inside the container.
                switch (timePosition) {
                    case 1:
                        // RelativeLayout keeps every rule added earlier, so each case first
                        // removes the rules that would conflict on each axis and then adds its
                        // own. The -1 passed to addRule is RelativeLayout.TRUE.
                        params.removeRule(CENTER_VERTICAL);
                        params.removeRule(ALIGN_PARENT_BOTTOM);
                        params.addRule(ALIGN_PARENT_TOP, -1);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.removeRule(ALIGN_PARENT_END);
                        params.addRule(ALIGN_PARENT_START, -1);
                        date_params.removeRule(CENTER_HORIZONTAL);
                        date_params.removeRule(ALIGN_PARENT_END);
                        date_params.addRule(ALIGN_PARENT_START, -1);
                        time_params.removeRule(CENTER_HORIZONTAL);
                        time_params.removeRule(ALIGN_PARENT_END);
                        time_params.addRule(ALIGN_PARENT_START, -1);
                        // setLayoutParams is what makes the edited rules take effect on the next
                        // layout pass.
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    case 2:
                        params.removeRule(CENTER_VERTICAL);
                        params.removeRule(ALIGN_PARENT_BOTTOM);
                        params.addRule(ALIGN_PARENT_TOP, -1);
                        params.removeRule(ALIGN_PARENT_START);
                        params.removeRule(ALIGN_PARENT_END);
                        params.addRule(CENTER_HORIZONTAL, -1);
                        date_params.removeRule(ALIGN_PARENT_START);
                        date_params.removeRule(ALIGN_PARENT_END);
                        date_params.addRule(CENTER_HORIZONTAL, -1);
                        time_params.removeRule(ALIGN_PARENT_START);
                        time_params.removeRule(ALIGN_PARENT_END);
                        time_params.addRule(CENTER_HORIZONTAL, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    case 3:
                        params.removeRule(CENTER_VERTICAL);
                        params.removeRule(ALIGN_PARENT_BOTTOM);
                        params.addRule(ALIGN_PARENT_TOP, -1);
                        params.removeRule(ALIGN_PARENT_START);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.addRule(ALIGN_PARENT_END, -1);
                        date_params.removeRule(ALIGN_PARENT_START);
                        date_params.removeRule(CENTER_HORIZONTAL);
                        date_params.addRule(ALIGN_PARENT_END, -1);
                        time_params.removeRule(ALIGN_PARENT_START);
                        time_params.removeRule(CENTER_HORIZONTAL);
                        time_params.addRule(ALIGN_PARENT_END, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    case 4:
                        params.removeRule(ALIGN_PARENT_TOP);
                        params.removeRule(ALIGN_PARENT_BOTTOM);
                        params.addRule(CENTER_VERTICAL, -1);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.removeRule(ALIGN_PARENT_END);
                        params.addRule(ALIGN_PARENT_START, -1);
                        date_params.removeRule(CENTER_HORIZONTAL);
                        date_params.removeRule(ALIGN_PARENT_END);
                        date_params.addRule(ALIGN_PARENT_START, -1);
                        time_params.removeRule(CENTER_HORIZONTAL);
                        time_params.removeRule(ALIGN_PARENT_END);
                        time_params.addRule(ALIGN_PARENT_START, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    // The centre position uses CENTER_IN_PARENT for the container, so it clears
                    // every vertical and horizontal rule first. The images inside are then centred
                    // horizontally.
                    case 5:
                        params.removeRule(ALIGN_PARENT_TOP);
                        params.removeRule(CENTER_VERTICAL);
                        params.removeRule(ALIGN_PARENT_BOTTOM);
                        params.removeRule(ALIGN_PARENT_START);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.removeRule(ALIGN_PARENT_END);
                        params.addRule(CENTER_IN_PARENT, -1);
                        date_params.removeRule(ALIGN_PARENT_START);
                        date_params.removeRule(ALIGN_PARENT_END);
                        date_params.addRule(CENTER_HORIZONTAL, -1);
                        time_params.removeRule(ALIGN_PARENT_START);
                        time_params.removeRule(ALIGN_PARENT_END);
                        time_params.addRule(CENTER_HORIZONTAL, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    case 6:
                        params.removeRule(ALIGN_PARENT_TOP);
                        params.removeRule(ALIGN_PARENT_BOTTOM);
                        params.addRule(CENTER_VERTICAL, -1);
                        params.removeRule(ALIGN_PARENT_START);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.addRule(ALIGN_PARENT_END, -1);
                        date_params.removeRule(ALIGN_PARENT_START);
                        date_params.removeRule(CENTER_HORIZONTAL);
                        date_params.addRule(ALIGN_PARENT_END, -1);
                        time_params.removeRule(ALIGN_PARENT_START);
                        time_params.removeRule(CENTER_HORIZONTAL);
                        time_params.addRule(ALIGN_PARENT_END, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    case 7:
                        params.removeRule(ALIGN_PARENT_TOP);
                        params.removeRule(CENTER_VERTICAL);
                        params.addRule(ALIGN_PARENT_BOTTOM, -1);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.removeRule(ALIGN_PARENT_END);
                        params.addRule(ALIGN_PARENT_START, -1);
                        date_params.removeRule(CENTER_HORIZONTAL);
                        date_params.removeRule(ALIGN_PARENT_END);
                        date_params.addRule(ALIGN_PARENT_START, -1);
                        time_params.removeRule(CENTER_HORIZONTAL);
                        time_params.removeRule(ALIGN_PARENT_END);
                        time_params.addRule(ALIGN_PARENT_START, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    case 8:
                        params.removeRule(ALIGN_PARENT_TOP);
                        params.removeRule(CENTER_VERTICAL);
                        params.addRule(ALIGN_PARENT_BOTTOM, -1);
                        params.removeRule(ALIGN_PARENT_START);
                        params.removeRule(ALIGN_PARENT_END);
                        params.addRule(CENTER_HORIZONTAL, -1);
                        date_params.removeRule(ALIGN_PARENT_START);
                        date_params.removeRule(ALIGN_PARENT_END);
                        date_params.addRule(CENTER_HORIZONTAL, -1);
                        time_params.removeRule(ALIGN_PARENT_START);
                        time_params.removeRule(ALIGN_PARENT_END);
                        time_params.addRule(CENTER_HORIZONTAL, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    case 9:
                        params.removeRule(ALIGN_PARENT_TOP);
                        params.removeRule(CENTER_VERTICAL);
                        params.addRule(ALIGN_PARENT_BOTTOM, -1);
                        params.removeRule(ALIGN_PARENT_START);
                        params.removeRule(CENTER_HORIZONTAL);
                        params.addRule(ALIGN_PARENT_END, -1);
                        date_params.removeRule(ALIGN_PARENT_START);
                        date_params.removeRule(CENTER_HORIZONTAL);
                        date_params.addRule(ALIGN_PARENT_END, -1);
                        time_params.removeRule(ALIGN_PARENT_START);
                        time_params.removeRule(CENTER_HORIZONTAL);
                        time_params.addRule(ALIGN_PARENT_END, -1);
                        rl_date_time.setLayoutParams(params);
                        iv_date.setLayoutParams(date_params);
                        iv_time.setLayoutParams(time_params);
                        break;
                    // Any position outside 1 to 9 leaves the container and images where the layout
                    // placed them.
                    default:
                        break;
                }
            } else if (uiItemBean.getItemShowType().equals("0.96") ||
                    uiItemBean.getItemShowType().equalsIgnoreCase("0.96h")){
                // 日期  切图
                ScreenUtil.setViewLayoutParams(iv_v102_date,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgW_android()* 1.2))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgH_android() * 1.2))));
                // 时间切图
                ScreenUtil.setViewLayoutParams(iv_v102_time,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgW_android()* 1.1))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgH_android() * 1.1))));

                // The v102 container only gets the container-level rule. Its date and time images
                // keep their layout positions.
                rl_date_time.setVisibility(View.GONE);
                rl_v102_date_time.setVisibility(View.VISIBLE);
                rl_v200_date_time.setVisibility(View.GONE);
                if(colorPosition == 0){
                    // 黑色模式
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage_black(),iv_v102_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage_black(),iv_v102_time);
                } else if(colorPosition == 1){
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage(),iv_v102_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage(),iv_v102_time);
                }
                RelativeLayout.LayoutParams v102_params = (RelativeLayout.LayoutParams) rl_v102_date_time.getLayoutParams();
                // This container only handles the middle column, positions 2, 5 and 8. Any other
                // saved position keeps its default placement.
                switch (timePosition) {
                    case 2:
                        v102_params.removeRule(CENTER_VERTICAL);
                        v102_params.removeRule(ALIGN_PARENT_BOTTOM);
                        v102_params.addRule(ALIGN_PARENT_TOP, -1);
                        v102_params.removeRule(ALIGN_PARENT_START);
                        v102_params.removeRule(ALIGN_PARENT_END);
                        v102_params.addRule(CENTER_HORIZONTAL, -1);
                        rl_v102_date_time.setLayoutParams(v102_params);
                        break;
                    case 5:
                        v102_params.removeRule(ALIGN_PARENT_TOP);
                        v102_params.removeRule(CENTER_VERTICAL);
                        v102_params.removeRule(ALIGN_PARENT_BOTTOM);
                        v102_params.removeRule(ALIGN_PARENT_START);
                        v102_params.removeRule(CENTER_HORIZONTAL);
                        v102_params.removeRule(ALIGN_PARENT_END);
                        v102_params.addRule(CENTER_IN_PARENT, -1);
                        rl_v102_date_time.setLayoutParams(v102_params);
                        break;
                    case 8:
                        v102_params.removeRule(ALIGN_PARENT_TOP);
                        v102_params.removeRule(CENTER_VERTICAL);
                        v102_params.addRule(ALIGN_PARENT_BOTTOM, -1);
                        v102_params.removeRule(ALIGN_PARENT_START);
                        v102_params.removeRule(ALIGN_PARENT_END);
                        v102_params.addRule(CENTER_HORIZONTAL, -1);
                        rl_v102_date_time.setLayoutParams(v102_params);
                        break;
                    default:
                        break;
                }
            } else if (uiItemBean.getItemShowType().equals("1.28")){
                // 日期  切图
                ScreenUtil.setViewLayoutParams(iv_v200_date,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgW_android()* 1.2))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgH_android() * 1.2))));
                // 时间切图
                ScreenUtil.setViewLayoutParams(iv_v200_time,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgW_android()* 1.1))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgH_android() * 1.1))));

                // For "1.28" the v200 container is shown and sized the same way as the v102 one,
                // with the date scaled by 1.2 and the time by 1.1.
                rl_date_time.setVisibility(View.GONE);
                rl_v102_date_time.setVisibility(View.GONE);
                rl_v200_date_time.setVisibility(View.VISIBLE);
                if(colorPosition == 0){
                    // 黑色模式
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage_black(),iv_v200_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage_black(),iv_v200_time);
                } else if(colorPosition == 1){
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage(),iv_v200_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage(),iv_v200_time);
                }
                RelativeLayout.LayoutParams v200_params = (RelativeLayout.LayoutParams) rl_v200_date_time.getLayoutParams();
                // As with v102, only positions 2, 5 and 8 move the v200 container.
                switch (timePosition) {
                    case 2:
                        v200_params.removeRule(CENTER_VERTICAL);
                        v200_params.removeRule(ALIGN_PARENT_BOTTOM);
                        v200_params.addRule(ALIGN_PARENT_TOP, -1);
                        v200_params.removeRule(ALIGN_PARENT_START);
                        v200_params.removeRule(ALIGN_PARENT_END);
                        v200_params.addRule(CENTER_HORIZONTAL, -1);
                        rl_v200_date_time.setLayoutParams(v200_params);
                        break;
                    case 5:
                        v200_params.removeRule(ALIGN_PARENT_TOP);
                        v200_params.removeRule(CENTER_VERTICAL);
                        v200_params.removeRule(ALIGN_PARENT_BOTTOM);
                        v200_params.removeRule(ALIGN_PARENT_START);
                        v200_params.removeRule(CENTER_HORIZONTAL);
                        v200_params.removeRule(ALIGN_PARENT_END);
                        v200_params.addRule(CENTER_IN_PARENT, -1);
                        rl_v200_date_time.setLayoutParams(v200_params);
                        break;
                    case 8:
                        v200_params.removeRule(ALIGN_PARENT_TOP);
                        v200_params.removeRule(CENTER_VERTICAL);
                        v200_params.addRule(ALIGN_PARENT_BOTTOM, -1);
                        v200_params.removeRule(ALIGN_PARENT_START);
                        v200_params.removeRule(ALIGN_PARENT_END);
                        v200_params.addRule(CENTER_HORIZONTAL, -1);
                        rl_v200_date_time.setLayoutParams(v200_params);
                        break;
                    default:
                        break;
                }
            } else if (uiItemBean.getItemShowType().equals("1.47")){
                // 日期  切图
                ScreenUtil.setViewLayoutParams(iv_v300_date,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgW_android()* 1.2))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getDateImgH_android() * 1.2))));
                // 时间切图
                ScreenUtil.setViewLayoutParams(iv_v300_time,ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgW_android()* 1.1))),ScreenUtil.dip2px(this,(int) FloatUtil.parserRound((float)(uiItemBean.getTimeImgH_android() * 1.1))));

                // The "1.47" branch hides all three other containers before showing v300.
                rl_date_time.setVisibility(View.GONE);
                rl_v102_date_time.setVisibility(View.GONE);
                rl_v200_date_time.setVisibility(View.GONE);
                rl_v300_date_time.setVisibility(View.VISIBLE);
                if(colorPosition == 0){
                    // 黑色模式
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage_black(),iv_v300_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage_black(),iv_v300_time);
                } else if(colorPosition == 1){
                    ImageUtil.showStyleUIDateImg(uiItemBean.getDateImage(),iv_v300_date);
                    ImageUtil.showStyleUITimeImg(uiItemBean.getTimeImage(),iv_v300_time);
                }
                RelativeLayout.LayoutParams v300_params = (RelativeLayout.LayoutParams) rl_v300_date_time.getLayoutParams();
                // The v300 container only responds to the four corner positions, 1, 3, 7 and 9.
                switch (timePosition) {
                    case 1:
                        v300_params.removeRule(CENTER_VERTICAL);
                        v300_params.removeRule(ALIGN_PARENT_BOTTOM);
                        v300_params.addRule(ALIGN_PARENT_TOP, -1);
                        v300_params.removeRule(CENTER_HORIZONTAL);
                        v300_params.removeRule(ALIGN_PARENT_END);
                        v300_params.addRule(ALIGN_PARENT_START, -1);
                        rl_v300_date_time.setLayoutParams(v300_params);
                        break;
                    case 3:
                        v300_params.removeRule(CENTER_VERTICAL);
                        v300_params.removeRule(ALIGN_PARENT_BOTTOM);
                        v300_params.addRule(ALIGN_PARENT_TOP, -1);
                        v300_params.removeRule(CENTER_HORIZONTAL);
                        v300_params.removeRule(ALIGN_PARENT_START);
                        v300_params.addRule(ALIGN_PARENT_END, -1);
                        rl_v300_date_time.setLayoutParams(v300_params);
                        break;
                    case 7:
                        v300_params.removeRule(ALIGN_PARENT_TOP);
                        v300_params.removeRule(CENTER_VERTICAL);
                        v300_params.addRule(ALIGN_PARENT_BOTTOM, -1);
                        v300_params.removeRule(CENTER_HORIZONTAL);
                        v300_params.removeRule(ALIGN_PARENT_END);
                        v300_params.addRule(ALIGN_PARENT_START, -1);
                        rl_v300_date_time.setLayoutParams(v300_params);
                        break;
                    case 9:
                        v300_params.removeRule(ALIGN_PARENT_TOP);
                        v300_params.removeRule(CENTER_VERTICAL);
                        v300_params.addRule(ALIGN_PARENT_BOTTOM, -1);
                        v300_params.removeRule(ALIGN_PARENT_START);
                        v300_params.removeRule(CENTER_HORIZONTAL);
                        v300_params.addRule(ALIGN_PARENT_END, -1);
                        rl_v300_date_time.setLayoutParams(v300_params);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With a display type other than 2, the generic, v102 and v200 overlay containers are
            // hidden.
            rl_date_time.setVisibility(View.GONE);
            rl_v102_date_time.setVisibility(View.GONE);
            rl_v200_date_time.setVisibility(View.GONE);
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disStyleUpDialog();
            }
        });
        // The dialog is closed before checkDeviceStatus runs, so a toast from that check is not
        // hidden behind it.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disStyleUpDialog();
                checkDeviceStatus();
            }
        });

        privacyDialog.setContentView(view);
        // The dialog cannot be dismissed by touching outside or by the back key, so the user must
        // choose cancel or confirm.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setCancelable(false);
        privacyDialog.show();

    }
    private void disStyleUpDialog(){
        if(privacyDialog !=null){
            privacyDialog.dismiss();
        }
    }


    /**
     * Explains the storage permission before asking for it. Tapping the button closes this dialog
     * and requests the permissions with the requestCode captured when the dialog was first built.
     */
    private void showInfoDialog(final int requestCode){
        if(tipDialog==null){
            tipDialog=new TipDialog2(this);
            tipDialog.setContent(getString(R.string.app_permission5_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    requestStoragePermission(requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog(){
        if(tipDialog!=null){
            tipDialog.dismiss();
        }
    }
    /**
     * Asks for both external storage permissions with the given code. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission(int requestCode){
        String[] perms2={"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};
        ActivityCompat.requestPermissions(this,perms2,requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 only reports a denial. A grant does nothing further here.
        if(requestCode==1){
            if(grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }else if(requestCode==2){
            if(grantResults.length > 0) {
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

    /**
     * The last gate before the download. Devices whose number is in ukNums are also refused while
     * in low power or while charging. Everything that passes reaches downloadUi, either directly
     * or after the storage permission is granted.
     */
    private void startUpStyle() {
        PwdInfo pwdInfo=DeviceDataManager.getInstance().getPwdData();
        if(pwdInfo!=null){
            Logger.d(this,tag,pwdInfo.toString());
            int deviceNumber=pwdInfo.getDeviceNumber();
            List<Integer> ukNums=DeviceDataManager.getInstance().getUkNums();
            // The low-power and charging checks apply only when the device number is listed in
            // ukNums. Other devices go straight to the permission step.
            if(ukNums.contains(deviceNumber)){
                if(DeviceDataManager.getInstance().isLowPower()){
                    showInfoToast(getString(R.string.app_uk_low_power_des));
                }else{
                    //手表是否在充电
                    int batteryStatus=pwdInfo.getBatteryStatus();
                    pwdInfo.getBatteryValue();
                    // A battery status of 1 is treated as charging and stops the upgrade with a
                    // hint toast.
                    if(batteryStatus==1){
                        showInfoToast(getString(R.string.app_charging_hint));
                    }else{
                        // On Android 11 (API 30) and later, the storage permission check is
                        // skipped and the download starts at once.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

                            downloadUi();
                        }else{
                            if(PermissionUtils.isStorageEnabled2(this)){
                                downloadUi();
                            }else{
                                // Without permission, the rationale dialog is shown with code 2,
                                // so onRequestPermissionsResult can restart downloadUi once access
                                // is granted.
                                showInfoDialog(2);
                            }
                        }

                    }
                }
            }else{
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

                    downloadUi();
                }else{
                    if(PermissionUtils.isStorageEnabled2(this)){
                        downloadUi();
                    }else{
                        showInfoDialog(2);
                    }
                }

            }
        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

                downloadUi();
            }else{
                if(PermissionUtils.isStorageEnabled2(this)){
                    downloadUi();
                }else{
                    showInfoDialog(2);
                }
            }
        }

    }

    /**
     * Locks the screen into upgrade mode, works out where the bin will be stored, then starts the
     * download. From here on, only a handler message continues the flow.
     */
    private void downloadUi() {
        showProgress("");
        // upgradeFlag and the disabled button together block leaving the screen and starting a
        // second run until a success or failure path resets them.
        upgradeFlag=true;
        btn_up_style.setEnabled(false);

        fileUri=uiItemBean.getBinPath();
        Logger.i(this,tag,"file uri = "+fileUri);

        // On Android 11 and later, the file goes under the image library's root path. Earlier
        // releases use the app's cache path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

            try{
                String fileName="";
                if(!TextUtils.isEmpty(fileUri)){
                    // For example, a bin path "static/ui/a.bin" becomes "ui/a.bin", giving
                    // rootPath + "/ui/a.bin". An empty bin path leaves the name empty.
                    fileName=fileUri.replace("static/","");
                }
                String pp=FileUtils.createRootPath(this);
                String destPath=pp+"/"+fileName;
                // createFile returns the path that the download and the OTA both use. If anything
                // throws, filePath2 keeps whatever value it had before.
                filePath2=FileUtils.createFile(new File(destPath));
                Logger.d(this,tag,"filePath="+filePath2);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                // The server path is appended directly to the cache directory path.
                filePath2 = FileUtil.getWoFitCacheFilePath(this)+fileUri;
                File f = new File(filePath2);
                // Any file left from an earlier run is deleted, so the download writes a fresh
                // copy.
                if (f.exists()) {
                    f.delete();
                }
                Logger.d(this,tag,"filePath="+filePath2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The download runs even when the path setup above failed and only printed its exception.
        downloadFile();

    }

    /**
     * The listener only logs start and progress. Finish and failure are turned into handler
     * messages, which carry the flow on to checkSilenceOtaStatus or downloadFail.
     */
    private void downloadFile(){
        downloadFile(fileUri, filePath2, new DownloadListener() {
            @Override
            public void onStart() {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"download start");
            }

            @Override
            public void onProgress(int currentLength) {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"download progress = "+currentLength);
            }

            @Override
            public void onFinish(String path) {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"download success");
                handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFail(String error) {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"download fail");
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            }
        });
    }

    /**
     * Delegates to the app's HTTP helper, which writes the file at uri to filePath and reports
     * through downloadListener.
     */
    private void downloadFile(String uri, String filePath, DownloadListener downloadListener){
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile(uri, filePath, downloadListener);
    }

    /**
     * Removes the downloaded bin when a path is recorded and the file exists. An empty path does
     * nothing.
     */
    private void delUpdateFile(){
        if(!TextUtils.isEmpty(filePath2)){
            File f = new File(filePath2);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the device whether it can take a silence upgrade. Only a status of 0 lets the flow
     * continue. Any other status, or a failed read, resets the screen with a busy or failure
     * toast.
     */
    private void checkSilenceOtaStatus(final int mode){
        // The spinner from downloadUi is removed here, because from now on the progress button
        // itself shows the upgrade state.
        dismissProgress();
        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"check silence ota status fail");
                dismissProgress();
                btn_up_style.setEnabled(true);
                setBtnColor();
                upgradeFlag=false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int status) {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"check silence ota status success"+status);
                if(status==0){
                    Logger.i(StyleUpgradeToAllActivity.this,tag,"status = "+status+"mode = "+mode);
                    // MSG_DOWNLOAD_SUCCESS always passes 4, so this branch calls
                    // enterSilenceModel(4). Any other mode value would request mode 3.
                    if(mode == 4){
                        enterSilenceModel(4);
                    }else{
                        enterSilenceModel(3);
                    }
                }else{
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    btn_up_style.setEnabled(true);
                    setBtnColor();
                    upgradeFlag=false;
                }
            }
        });
    }

    /**
     * Switches the button to its progress colours, shows 0%, then asks the device to enter the
     * given silence mode. Success only schedules a read-back, and checkSilenceModel makes the real
     * decision.
     */
    private void enterSilenceModel(int mode){
        if(theme == 0){
            btn_up_style.setButtonColor(getResources().getColor(R.color.style_up_button_progress));
            btn_up_style.setProgressColor(getResources().getColor(R.color.style_up_button_progress));
        } else if(theme == 1){
            btn_up_style.setButtonColor(getResources().getColor(R.color.style_up_button_progress));
            btn_up_style.setProgressColor(getResources().getColor(R.color.style_up_button_progress));
        } else if(theme == 2){
            // Theme 2 is the only theme that uses a separate background colour for the button
            // while the progress is running.
            btn_up_style.setButtonColor(getResources().getColor(R.color.style_up_button_bg1));
            btn_up_style.setProgressColor(getResources().getColor(R.color.style_up_button_progress1));
        }
        // Shows the starting text before any DFU progress arrives. For example, the label ends
        // with the percent prefix, 0 and the percent suffix.
        updateProText(0);
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(mode, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"enter silence model fail");
                dismissProgress();
                btn_up_style.setEnabled(true);
                setBtnColor();
                upgradeFlag=false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int model) {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"enter silence model success");
                // After the mode is set, the flow waits 3 seconds and then DELAY_CHECK reads the
                // mode back.
                handler.sendEmptyMessageDelayed(DELAY_CHECK,3*1000);
            }
        });
    }

    /**
     * Reads the device's current silence mode. Modes 3 and 4 both open the DFU session, and
     * anything else is reported as busy and resets the screen.
     */
    private void checkSilenceModel(){
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"check silence model fail");
                dismissProgress();
                btn_up_style.setEnabled(true);
                setBtnColor();
                upgradeFlag=false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int model) {
                Logger.i(StyleUpgradeToAllActivity.this,tag,"check silence model success"+model);
                if(model==3){
                    initUkOta(devices.getMac(),model);
                }else if(model==4){
                    initUkOta(devices.getMac(),model);
                }else{
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    btn_up_style.setEnabled(true);
                    setBtnColor();
                    upgradeFlag=false;
                }
            }
        });
    }

    /**
     * Registers a new callback on the shared GattDfuAdapter and initialises it. The callback
     * drives the rest of the OTA: connect, read target info, check the bin, start the OTA and
     * detect the end. The bin check and success message only run when mode is 4.
     */
    private void initUkOta(final String mac,final int mode){
        Logger.i(this,tag,"init uk ota");
        // preProgress is reset so a retry reports progress again from its first value.
        preProgress=-1;
        if(dfuHelper==null){
            dfuHelper=GattDfuAdapter.getInstance(this);
        }
        dfuHelperCallback=new DfuAdapter.DfuHelperCallback() {
            @Override
            public void onStateChanged(int state) {
                super.onStateChanged(state);
                Logger.i(StyleUpgradeToAllActivity.this,tag,"state = "+state+"mode = "+mode);
                // State 258 triggers connectDevice, so the connection only starts once the adapter
                // reports that state after initialize.
                if(state==258){
                    connectDevice();
                }else if(state==527){
                    otaDeviceInfo=dfuHelper.getOtaDeviceInfo();
                    if(mode == 4){
                        startUkCheck(mac,filePath2);
                    }

                }
            }

            @Override
            public void onTargetInfoChanged(OtaDeviceInfo otaDeviceInfo) {
                super.onTargetInfoChanged(otaDeviceInfo);
                Logger.i(StyleUpgradeToAllActivity.this,tag,"target info  = "+otaDeviceInfo.toString());
            }

            @Override
            public void onError(int type, int code) {
                super.onError(type, code);
                Logger.i(StyleUpgradeToAllActivity.this,tag,"on error type = "+type+"code = "+code);
                // An error of type 65536 in mode 4 is treated like completion and schedules
                // UPGRADE_SUCCESS2 after 1 second. Every other error type posts DFU_FAIL.
                if(type==65536){
                    if(mode == 4){
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2,1000);
                    }
                }else{
                    handler.sendEmptyMessage(DFU_FAIL);
                }
            }

            @Override
            public void onProcessStateChanged(int i, Throughput throughput) {
                super.onProcessStateChanged(i, throughput);
                Logger.i(StyleUpgradeToAllActivity.this,tag,"progress state = "+i);
                // Process state 524 in mode 4 also schedules UPGRADE_SUCCESS2 after a 1 second
                // delay.
                if(i==524){
                    if(mode == 4){
                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS2,1000);
                    }
                }
            }

            @Override
            public void onProgressChanged(DfuProgressInfo progressInfo) {
                super.onProgressChanged(progressInfo);
                int percent=progressInfo.getProgress();
                // Repeated percent values are dropped, so each distinct value updates the button
                // once.
                if(percent!=preProgress){
                    preProgress=percent;
                    // The bar is set here inside the callback, while the text update goes through
                    // handler as UPDATE_PRO_TEXT with the percent boxed in msg.obj.
                    btn_up_style.setProgress(percent);
                    Message msg=new Message();
                    msg.what = UPDATE_PRO_TEXT;
                    msg.obj = percent;
                    handler.sendMessage(msg);
                }
            }
        };
        // initialize starts the adapter, and its state reports reach the callback above.
        // connectDevice waits for state 258.
        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * Builds the label from three string resources around the number. For example, 42 gives text2
     * + prefix + "42" + suffix.
     */
    private void updateProText(int percent) {
        btn_up_style.setText(getResources().getString(R.string.app_style_up_bt_text2) + getResources().getString(R.string.app_percent_pre) + percent + getResources().getString(R.string.app_percent_suf));
    }

    private void connectDevice() {
        Logger.i(this,tag,"connect device");
        // Connects by the device's MAC and lets the adapter retry up to 3 times.
        final ConnectParams connectParams=new ConnectParams.Builder().address(devices.getMac()).reconnectTimes(3).build();
        dfuHelper.connectDevice(connectParams);
    }

    /**
     * Validates the downloaded bin against the target before any OTA starts. It checks the IC,
     * section sizes and version using the file at filePath and the stored otaDeviceInfo.
     */
    private void startUkCheck(String mac,String filePath){
        Logger.i(this,tag,"check uk bin");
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
            BinInfo info = BinFactory.loadImageBinInfo(loadParams);
            // The check fails only when the stream list exists and is empty. A null list falls
            // through to startUkOta.
            if (info.supportBinInputStreams!=null&&info.supportBinInputStreams.size() <= 0) {
                Logger.i(this,tag,"uk bin file size error");
                handler.sendEmptyMessage(DFU_FAIL);
            } else {
                Logger.i(this,tag,"uk bin file right");
                startUkOta(mac,filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(this,tag,"check uk file exception "+e.getMessage());
            handler.sendEmptyMessage(DFU_FAIL);
        }

    }

    /**
     * Fills the shared DfuConfig with the file path and MAC, plus the fixed work mode 16,
     * automatic activation and a file indicator of -1. It then hands the config to the adapter,
     * whose callbacks report progress and the end.
     */
    private void startUkOta(String mac,String filePath){
        Logger.i(this,tag,"start uk ota mac = "+mac+"filePath = "+filePath);
        if(dfuConfig==null){
            dfuConfig=new DfuConfig();
        }
        dfuConfig.setFilePath(filePath);
        dfuConfig.setAddress(mac);
        dfuConfig.setOtaWorkMode(16);
        dfuConfig.setAutomaticActiveEnabled(true);
        dfuConfig.setFileIndicator(-1);
        dfuHelper.startOtaProcess(dfuConfig);
    }



    /**
     * Resets the screen after a failed download: it hides the spinner, re-enables the button,
     * restores the colours, clears upgradeFlag and shows the upgrade-fail toast.
     */
    private void downloadFail() {
        dismissProgress();
        btn_up_style.setEnabled(true);
        setBtnColor();
        upgradeFlag=false;
        showInfoToast(getString(R.string.app_upgrade_fail));
    }

    /**
     * Handles the same reset as downloadFail for DFU errors and failed bin checks, with a
     * DFU-specific toast.
     */
    private void dfuFail(){
        dismissProgress();
        btn_up_style.setEnabled(true);
        setBtnColor();
        upgradeFlag=false;
        showInfoToast(getString(R.string.app_dfu_fail));
    }

    /**
     * Finishes the upgrade screen state and moves to setting the home style. The button stays
     * disabled with the done text, so the same style cannot be sent again from this screen.
     */
    private void uploadSuccess(){
        dismissProgress();
        btn_up_style.setEnabled(false);
        setBtnColor();
        btn_up_style.setText(getResources().getString(R.string.app_style_up_bt_text3));
        upgradeFlag=false;
        // The home style index is count+2. For example, a count extra of 3 gives index 5, and a
        // missing extra (-1) gives 1.
        setUiStyle(count+2);
    }
    private void finishAct(){
        finish();
    }

    /**
     * Static so it holds no implicit reference to the activity. Each message it handles calls
     * exactly one step of the upgrade chain.
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected even while delayed messages such
         * as DELAY_CHECK or FINISH_ACTIVITY are still queued.
         */
        private WeakReference<StyleUpgradeToAllActivity> reference;

        public MyHandler(StyleUpgradeToAllActivity activity) {
            reference = new WeakReference<StyleUpgradeToAllActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            StyleUpgradeToAllActivity activity = reference.get();
            // If the activity has already been collected, the message is dropped and no step runs.
            if (activity != null) {
                switch (msg.what) {
                    case DELAY_CHECK:
                        activity.checkSilenceModel();
                        break;
                    case DFU_FAIL:
                        activity.dfuFail();
                        break;
                    case UPDATE_PRO_TEXT:
                        activity.updateProText((Integer) msg.obj);
                        break;
                    case UPGRADE_SUCCESS2:{
                        activity.uploadSuccess();
                    }
                    break;
                    case MSG_DOWNLOAD_FAIL:
                        activity.downloadFail();
                        break;
                    case MSG_DOWNLOAD_SUCCESS:
                        // A successful download always continues with mode 4.
                        activity.checkSilenceOtaStatus(4);
                        break;
                    case FINISH_ACTIVITY:
                        activity.finishAct();
                        break;
                }
            }
        }

    }
    /**
     * Sends the home style index to the device. On confirmed success it stores this style as the
     * device's last style and type, adds it to the local style table if it is not there, and
     * closes the screen 2 seconds later.
     */
    private void setUiStyle(int i){
        Logger.i(this,tag,"index = "+i);
        boolean isConfirmed=DeviceDataManager.getInstance().isConfirmed();
        // Unless DeviceDataManager reports the device as confirmed, no command is sent and only a
        // fail toast appears.
        if(isConfirmed){
            DeviceOptManager.getInstance(getApplicationContext()).setHomeStyle(i, new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle homeStyle) {
                    // A null result does nothing: no toast appears and the screen stays open.
                    if(homeStyle!=null){
                        if(homeStyle.getOptStatus()== EScreenStyle.SETTING_SUCCESS){
                            // The same image path is saved as both the last style and the last
                            // downloaded image. This is what makes a later tap compare equal in
                            // onClick and skip the confirm dialog.
                            SpUtil.setLastStyle(StyleUpgradeToAllActivity.this, devices.getMac(), uiItemBean.getImgPath());
                            SpUtil.setLastStyleDownloadImg(StyleUpgradeToAllActivity.this, devices.getMac(), uiItemBean.getImgPath());
                            SpUtil.setLastStyleType(StyleUpgradeToAllActivity.this, devices.getMac(), uiItemBean.getStyleType());
                            if(uiDao == null) {
                                uiDao = new CustomUIDao(StyleUpgradeToAllActivity.this);
                            }
                            // The row is inserted only if the image path is not yet stored for
                            // this device number, so repeated installs do not create duplicates.
                            if(!uiDao.queryImagePath(uiItemBean.getImgPath(), devices.getDevNum()+"")) {
                                uiDao.insert(uiItemBean, devices.getName(), devices.getDevNum()+"");
                            }
                            showSuccessToast(getString(R.string.app_setting_success));
                            // The screen closes after 2 seconds so the success toast can be seen
                            // first.
                            handler.sendEmptyMessageDelayed(FINISH_ACTIVITY,2*1000);
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                }
            });
        }else{
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ib_back) {
            if (!upgradeFlag) {
                finish();
            } else {
                showInfoToast(getString(R.string.app_is_upgrade));
            }
        } else if (i == R.id.btn_up_style) {
            // lastPath is read fresh on each tap, so it reflects the last successful setUiStyle.
            lastPath = SpUtil.getLastStyle(this, devices.getMac());
            if(!TextUtils.isEmpty(lastPath)){
                // Re-installing the style already on the device skips the confirm dialog. So does
                // having no saved style.
                if(lastPath.equals(uiItemBean.getImgPath())){
                    checkDeviceStatus();
                }else{
                    showStyleUpDialog();
                }
            }else{
                checkDeviceStatus();
            }
        }
    }

    /**
     * Pre-checks before the upgrade: the device must be connected and not syncing. On the "service
     * is UK" path a charging device is refused. If the device supports state sync, a health read
     * must also show the device is not busy.
     */
    private void checkDeviceStatus(){
        // The connection service name stored for this device decides whether the extra charging
        // and health checks apply.
        String showName= SpUtil.getConnectService(this,devices.getName(),devices.getMac());
        if(devices.isConnect()){
            // A running data sync blocks the upgrade with a toast.
            if(!DeviceDataManager.getInstance().isSyncData()){
                PwdInfo pwdInfo=DeviceDataManager.getInstance().getPwdData();
                if(pwdInfo!=null){
                    if(showName.equals("service is UK")){
                        int batteryStatus=pwdInfo.getBatteryStatus();
                        if(batteryStatus==1){
                            showInfoToast(getString(R.string.app_charging_hint));
                        }else{
                            // Only devices that report state sync as supported go through
                            // getHealth. The others go straight to startUpStyle.
                            if(DeviceDataManager.getInstance().getFunctionDeviceSupportData().getDeviceStateSync()==EFunctionStatus.SUPPORT){
                                getHealth();
                            }else{
                                startUpStyle();
                            }
                        }
                    }else{
                        startUpStyle();
                    }
                }else{
                    startUpStyle();
                }
            }else{
                showInfoToast(getResources().getString(R.string.app_is_sync));
            }
        }else{
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Reads the health packet and only continues to startUpStyle when the device is neither busy
     * nor in low power. A missing or disconnected device makes this do nothing, with no toast.
     */
    private void getHealth() {
        // The device is read again from the application rather than from the field, so a
        // disconnect since onCreate is noticed here.
        Devices devices= ((MyApplication)getApplication()).getMyDevices();
        if(devices!=null&&devices.isConnect()){
            DeviceOptManager.getInstance(this).readHealth(new ReadHealthListener() {
                @Override
                public void onSendFail() {
                    showInfoToast(getResources().getString(R.string.app_device_busy));
                }

                @Override
                public void onSendSuccess() {

                }

                @Override
                public void onReadHealthData(ApplicationLayerReadHealthPacket packet) {
                    // Utils.checkHealthStatus decides busy from the packet. A busy result stops
                    // the flow with a toast.
                    boolean isDevBusy= Utils.checkHealthStatus(packet);
                    if(isDevBusy){
                        showInfoToast(getResources().getString(R.string.app_device_busy));
                    }else{
                        if(DeviceDataManager.getInstance().isLowPower()){
                            showInfoToast(getResources().getString(R.string.app_uk_low_power_des));
                        }else{
                            startUpStyle();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(upgradeFlag){
                showInfoToast(getString(R.string.app_is_upgrade));
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
