/*
 * Base activity that the app's screens extend. In onCreate it joins MyApplication's activity stack
 * and the default EventBus, and onDestroy undoes both. It keeps the screen in portrait with
 * left-edge swipe-back, and on every resume it reapplies the saved locale and a theme-based status
 * bar. A string event "event_change_language" updates the locale and recreates the activity. It
 * also offers lazily built toasts, two progress dialogs, permission prompts whose results come
 * back through onRequestPermissionsResult, and a nested Handler that edits the SMS provider.
 */
package com.eltavel.fitup.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.device.model.SmsInfo;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinInflaterFactory;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends SwipeBackActivity {
    /**
     * Request code for the Bluetooth permission prompt; onRequestPermissionsResult routes grants
     * under this code to onBlePermissionGranted. BaseFragment uses the same value for its own
     * prompt.
     */
    public static final int REQUEST_CODE_REQ_BLE_PERMISSION = 0x33;

    private String tag = "BaseActivity";
    private int theme;
    /**
     * Root view of the warning toast; which layout it is depends on the theme at the moment the
     * warning toast is first built.
     */
    private View warningView;
    protected int selectLanguage;

    /**
     * Shared by showSuccessToast and showInfoToast: built once, and each call only swaps its icon
     * and text.
     */
    private Toast customToast;
    /**
     * Shared by showWarningToast and showWarningSuccessToast. Whichever runs first fixes the
     * layout and the duration, LONG or SHORT, for both.
     */
    private Toast warningToast;
    private ImageView iv_toast;
    private TextView tv_custom_toast;
    private View view_custom_toast;

    /**
     * Created anew each time showProgress is called while no dialog is showing; while one is
     * showing, only its message is replaced.
     */
    private Dialog progressDialog;
    private TextView tv_progress_msg;

    private Dialog progressDialog2;
    private TipDialog2 perTipDialog;
    private ConfirmDialog2 mRequestBlePermissionDialog;

    private List<SmsInfo> smsInfos = new ArrayList<>();

    /**
     * Points to the most recently created BaseActivity; onCreate overwrites it and the code here
     * never clears it.
     */
    public static BaseActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the skin inflater factory is in place before the superclass
        // sets up its own view inflation.
        SkinInflaterFactory.setFactory(this);
        super.onCreate(savedInstanceState);
        instance = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (MyApplication.getInstance() != null) {
            // Paired with pop in onDestroy; both are skipped when the application instance is
            // null.
            MyApplication.getInstance().push(this);//入栈
        }
        //使用滑动Activity
        setSwipeBackEnable(true);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        //开启左侧边缘拖拽模式
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Width of the left-edge zone where a drag starts the swipe-back gesture.
        swipeBackLayout.setEdgeSize(50);

        // Must stay paired with the unregister call in onDestroy. Without it, onEventMessage
        // receives nothing.
        EventBus.getDefault().register(this);//注册eventBus
    }

    /**
     * Delivered on the main thread, so recreate can be called directly. Any string other than
     * "event_change_language" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(String event) {
        switch (event) {
            case "event_change_language":
                // The locale must be written to the resources before recreate, so the rebuilt
                // activity inflates its text in the new language.
                changeAppLanguage();
                recreate();
                Logger.d(this,tag,"onEventMessage");
                break;
        }
    }

    /**
     * Writes the locale saved through LanguageUtil into this activity's current Configuration
     * object through the older locale field, then pushes it back with updateConfiguration.
     */
    public void changeAppLanguage() {
        Resources resources = getResources();
        //获取屏幕的相关信息
        DisplayMetrics dm = resources.getDisplayMetrics();

        //获取系统的相关配置信息
        Configuration configuration = resources.getConfiguration();
        //获取最新保存的语言配置信息
        Locale newLocale = LanguageUtil.getLanguageLocale(this);
        //将新语言信息设置到配置信息中
        configuration.locale = newLocale;
        //重新更新配置信息
        resources.updateConfiguration(configuration, dm);
        Logger.d(this,tag,"newLocal="+newLocale.toString());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(this,tag,"更换语言后调用config"+newConfig);
    }

    /**
     * Every resource lookup goes through this override. If the system font scale is not 1.0 (for
     * example 1.3), the resources are updated with a default Configuration, so text is drawn at
     * default size whatever the user's font setting is.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale!=1.0f) {
            //手机字体换回默认大小
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            Logger.d(this,tag,"更换语言后调用res");
        }
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this, "onResume", "BaseActivity onresume");
        // Runs on every resume, so a language chosen while this activity was paused takes effect
        // when it comes back.
        initLanguageFont();

        //根据主题改变 状态栏颜色
        theme = SpUtil.getSelectTheme(getApplicationContext());
        // Theme 0 gets dark status bar icons; every other theme value clears the flags back to
        // visible.
        if (theme == 0) {
            setStatusBarDark(true);
        } else {
            setStatusBarDark(false);
        }

        //根据主题改变 导航栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            //必须抽象层对导航栏颜色设置
            SkinManager.get().setWindowNavigationBarColor(getWindow(), R.color.nor_cl_bottom_opt);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(this, tag, "onDestroy");
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().pop(this); //出栈
        }

        EventBus.getDefault().unregister(this);//反注册EventBus
        // Dialogs are dismissed here only when the activity is not finishing. The dismiss methods
        // themselves also skip a finishing activity.
        if (!isFinishing()) {
            dismissProgress();
            dismissProgress2();
        }
    }

    /**
     * Only acts on Android M and above. Each branch replaces the decor view's whole system UI flag
     * set rather than adding one flag.
     */
    public void setStatusBarDark(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                //状态栏使用深色图标
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

        }
    }

    /**
     * 设置语言
     */
    protected void initLanguageFont() {
        // 获得res资源对象
        Resources resources = super.getResources();
        // 获得设置对象
        Configuration config = new Configuration();
        // 获得屏幕参数：主要是分辨率，像素等。
        DisplayMetrics dm = resources.getDisplayMetrics();
        setLangue(config);
        resources.updateConfiguration(config, dm);
    }

    /**
     * Writes the locale from LanguageUtil into the given configuration through setLocale.
     */
    private void setLangue(Configuration config) {
        Locale locale = LanguageUtil.getLanguageLocale(this);
        config.setLocale(locale);
    }

    /**
     * 吐司
     *
     * @param text
     */
    public void showSuccessToast(String text) {
        // The toast and its view are inflated on first use only; later calls reuse them.
        if (customToast == null) {
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast, null);
            iv_toast = (ImageView) view_custom_toast.findViewById(R.id.iv_toast);
            tv_custom_toast = (TextView) view_custom_toast.findViewById(R.id.tv_custom_toast);
            customToast.setView(view_custom_toast);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }

        // The icon and text are looked up in the view again on every call, so the same toast shows
        // the success icon this time.
        SkinManager.get().setImageDrawable((ImageView) view_custom_toast.findViewById(R.id.iv_toast), R.drawable.icon_toast_success);
        ((TextView) view_custom_toast.findViewById(R.id.tv_custom_toast)).setText(text);
        customToast.show();
    }

    /**
     * 吐司
     *
     * @param text
     */
    public void showInfoToast(String text) {
        if (customToast == null) {
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast, null);
            iv_toast = (ImageView) view_custom_toast.findViewById(R.id.iv_toast);
            tv_custom_toast = (TextView) view_custom_toast.findViewById(R.id.tv_custom_toast);
            customToast.setView(view_custom_toast);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }

        // Same shared toast as showSuccessToast, here with the info icon.
        SkinManager.get().setImageDrawable((ImageView) view_custom_toast.findViewById(R.id.iv_toast), R.drawable.icon_toast_info);
        ((TextView) view_custom_toast.findViewById(R.id.tv_custom_toast)).setText(text);
        customToast.show();
    }

    /**
     * 吐司
     *
     * @param text
     */
    public void showWarningToast(String text) {
        if (warningToast == null) {
            // The theme is read again here because this may run before onResume has set the field.
            // Themes 0 and 1 both get the white layout.
            theme = SpUtil.getSelectTheme(getApplicationContext());
            warningToast = new Toast(this);
            if (theme == 0 || theme == 1) {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast_white, null);
            } else {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast, null);
            }
            iv_toast = (ImageView) warningView.findViewById(R.id.iv_toast);
            tv_custom_toast = (TextView) warningView.findViewById(R.id.tv_custom_toast);
            warningToast.setView(warningView);
            warningToast.setGravity(Gravity.CENTER, 0, 0);
            warningToast.setDuration(Toast.LENGTH_LONG);
        }

        SkinManager.get().setImageDrawable((ImageView) warningView.findViewById(R.id.iv_toast), R.drawable.img_remind1);
        ((TextView) warningView.findViewById(R.id.tv_custom_toast)).setText(text);
        warningToast.show();
    }

    /**
     * 吐司
     *
     * @param text
     */
    public void showWarningSuccessToast(String text) {
        // If showWarningToast built the toast first, this reuses its layout and its LONG duration.
        if (warningToast == null) {
            warningToast = new Toast(this);
            // Uses the theme field as last stored by onResume or showWarningToast. Only theme 0
            // picks the white layout here.
            if (theme == 0) {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast_white, null);
            } else {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast, null);
            }
            iv_toast = (ImageView) warningView.findViewById(R.id.iv_toast);
            tv_custom_toast = (TextView) warningView.findViewById(R.id.tv_custom_toast);
            warningToast.setView(warningView);
            warningToast.setGravity(Gravity.CENTER, 0, 0);
            warningToast.setDuration(Toast.LENGTH_SHORT);
        }

        SkinManager.get().setImageDrawable((ImageView) warningView.findViewById(R.id.iv_toast), R.drawable.img_remind2);
        ((TextView) warningView.findViewById(R.id.tv_custom_toast)).setText(text);
        warningToast.show();
    }


    /**
     * 显示等待框
     *
     * @param message
     */
    public void showProgress(String message) {
        // Returns without doing anything while the activity is finishing, so no dialog is attached
        // to a window that is going away.
        if (isFinishing()) {
            return;
        }

        if (null != progressDialog && progressDialog.isShowing()) {
            tv_progress_msg.setText(message);
        } else {
            progressDialog = new Dialog(this, R.style.centerDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.view_progress_dialog, null);
            tv_progress_msg = (TextView) view.findViewById(R.id.tv_progress_msg);
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
            // The back key can cancel the dialog but a touch outside cannot. After such a cancel,
            // isShowing is false, so the next call builds a new dialog.
            progressDialog.setCancelable(true);
            tv_progress_msg.setText(message);
            progressDialog.show();
        }
    }


    /**
     * Checks whether the given activity is finishing, not this one, and then shows the dialog on
     * this activity. Any exception, including a null argument, is only printed.
     */
    public void showProgress(Activity instance, String message) {
        try {
            if (!instance.isFinishing()) {
                showProgress(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress() {
        // Skips the dismiss while this activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgress(Activity instance) {
        try {
            if (!instance.isFinishing()) {
                dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showProgress, but uses the centerDialog2 style and a separate dialog field.
     */
    public void showProgress2(String message) {
        if (isFinishing()) {
            return;
        }

        if (null != progressDialog2 && progressDialog2.isShowing()) {
            tv_progress_msg.setText(message);
        } else {
            progressDialog2 = new Dialog(this, R.style.centerDialog2);
            View view = LayoutInflater.from(this).inflate(R.layout.view_progress_dialog, null);
            tv_progress_msg = (TextView) view.findViewById(R.id.tv_progress_msg);
            progressDialog2.setContentView(view);
            progressDialog2.setCanceledOnTouchOutside(false);
            progressDialog2.setCancelable(true);
            tv_progress_msg.setText(message);
            progressDialog2.show();
        }
    }

    public void showProgress2(Activity instance, String message) {
        try {
            if (!instance.isFinishing()) {
                showProgress2(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress2() {
        if (progressDialog2 != null && progressDialog2.isShowing() && !isFinishing()) {
            progressDialog2.dismiss();
        }
    }

    public void dismissProgress2(Activity instance) {
        try {
            if (!instance.isFinishing()) {
                dismissProgress2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks at the first progress dialog only; progressDialog2 is not checked.
     */
    public boolean isShowProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Indent 1 asks for SMS receive and contacts, indent 2 for call log, phone state, answering
     * calls and contacts. Any other value does nothing. The answer arrives in
     * onRequestPermissionsResult under REQUEST_CODE.
     */
    public void showPermissions(int REQUEST_CODE, int indent) {
        if (indent == 1) {
            if (PermissionUtils.isSmsEnabled(this)) {
                Logger.d(this, tag, "有短信权限，发送通知");
            } else {
                Logger.d(this, tag, "没有短信权限");

                String[] permissions;
                // Android  获取短信拦截权限
                permissions = new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission
                        .READ_CONTACTS};

                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            }
        } else if (indent == 2) {
            if (PermissionUtils.isPhoneEnabled(this)) {
                Logger.d(this, tag, "有电话权限，发送通知");
            } else {
                Logger.d(this, tag, "没有电话权限");

                String[] permissions;
                //Android  获取通话记录权限及读取联系人权限
                permissions = new String[]{Manifest.permission
                        .READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission
                        .READ_CONTACTS};

                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 0x10 and 0x09 are handled here. For every code, only the first entry of
        // grantResults decides the outcome, so a request that grants its first permission counts
        // as granted.
        if (requestCode == 0x10) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.d(this, tag, "获取权限，发送短信通知");
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else
                Logger.d(this, tag, "grantResults.length == 0");
        } else if (requestCode == 0x09) {

            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.d(this, tag, "获取权限，发送电话通知");
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                    Logger.d(this, tag, "grantResults = " + grantResults.toString());
                }
            } else {
                Logger.d(this, tag, "grantResults.length == 0");
            }
        } else if (requestCode == REQUEST_CODE_REQ_BLE_PERMISSION){
            // An empty result array means the request was interrupted; for Bluetooth it gets the
            // same failure toast as a denial.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onBlePermissionGranted();
                } else {
                    showInfoToast(getResources().getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getResources().getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * The dialog is built once and reused. Agree dismisses it and requests scan, connect and
     * advertise under REQUEST_CODE_REQ_BLE_PERMISSION, which leads to onBlePermissionGranted.
     * Disagree only dismisses it.
     */
    public void showReqBlePermissionDialog() {
        if (mRequestBlePermissionDialog == null) {
            mRequestBlePermissionDialog = new ConfirmDialog2(this);
            mRequestBlePermissionDialog.setContent(getResources().getString(R.string.app_blue_permission));
            mRequestBlePermissionDialog.setActiveOpt(getString(R.string.app_argee), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissBlueToothDialog();
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_ADVERTISE}, REQUEST_CODE_REQ_BLE_PERMISSION);
                }
            });
            mRequestBlePermissionDialog.setNegativeOpt(getString(R.string.app_rank_disagree), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissBlueToothDialog();
                }
            });
        }

        // Prevents a second show call while the dialog is already on screen.
        if (!mRequestBlePermissionDialog.isShowing()) {
            mRequestBlePermissionDialog.show();
        }

    }

    private void dismissBlueToothDialog() {
        if (mRequestBlePermissionDialog != null && mRequestBlePermissionDialog.isShowing()) {
            mRequestBlePermissionDialog.dismiss();
        }
    }

    /**
     * 权限提示对话框
     * @param text 对话框信息
     * @param REQUEST_CODE 请求码
     * @param indent 1:短信权限 2：电话权限
     */
    private void showInfoDialog(String text, int REQUEST_CODE, int indent) {
        // A new TipDialog2 replaces the field on each call, so dismissInfoDialog can only close
        // the latest one.
        perTipDialog = new TipDialog2(this);
        perTipDialog.setContent(text);
        perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getResources().getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissInfoDialog();
                if (indent == 1) {
                    // This path asks only for SMS receive, unlike showPermissions, which also asks
                    // for contacts.
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_CODE);
                } else if (indent == 2) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
                }
            }
        });
        perTipDialog.show();
    }

    private void dismissInfoDialog(){
        Logger.d(this,tag,"关闭dialog1 perTipDialog==null?"+(perTipDialog==null));
        if (perTipDialog != null && perTipDialog.isShowing()) {
            Logger.d(this,tag,"关闭dialog2");
            perTipDialog.dismiss();
        }
    }


    /**
     * 悬浮提示框
     * @param text 对话框信息
     * @param REQUEST_CODE 请求码
     * @param indent 1:短信权限 2：电话权限
     */
    private void showProDialog(String text, int REQUEST_CODE, int indent) {

        // The dialog is a local AlertDialog; only the confirm button's click listener holds it, to
        // dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tip_dialog2, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        Button btn_sure = view.findViewById(R.id.btn_sure);
        tv_title.setText(getResources().getString(R.string.app_permission_pro));
        tv_content.setText(text);
        btn_sure.setText(getResources().getString(R.string.app_spo2_i_get));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (indent == 1) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_CODE);
                } else if (indent == 2) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS}, REQUEST_CODE);
                }
            }
        });
        // The overlay-permission check only adds a log line; each branch sets the window type to
        // TYPE_SYSTEM_ALERT and shows the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            } else {
                Logger.d(this, tag, "没有悬浮窗权限");
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    /**
     * Empty hook for subclasses, called from onRequestPermissionsResult when the first Bluetooth
     * permission is granted.
     */
    public void onBlePermissionGranted(){

    }

    /**
     * Processes SmsInfo messages against the SMS content provider. It is static, so it keeps only
     * the given Context. It runs on the thread whose Looper it was created with.
     */
    public static class SmsHandler extends Handler {
        private Context mcontext;

        public SmsHandler(Context context) {
            mcontext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an SmsInfo. Any other object throws ClassCastException, and null
            // fails at the toString call.
            SmsInfo smsInfo = (SmsInfo) msg.obj;
            Logger.d(mcontext, "BaseActivity", smsInfo.toString());
            // Action 1 sets read to 1 on every inbox message with the given thread_id, action 2
            // deletes the single message with the given _id, and any other action does nothing.
            if (smsInfo.action == 1) {
                // 标记为已读
                ContentValues values = new ContentValues();
                values.put("read", "1");
                mcontext.getContentResolver().update(
                        Uri.parse("content://sms/inbox"),
                        values,
                        "thread_id=?",
                        new String[]{smsInfo.thread_id});

            } else if (smsInfo.action == 2) {

                Uri uri = Uri.parse("content://sms/");

                mcontext.getContentResolver().delete(
                        uri,
                        "_id=?",
                        new String[]{smsInfo._id});

            }
        }
    }
}
