/*
 * Provides a base for data-binding screens that pair a layout with a view model. onCreate installs
 * the skin inflater factory, inflates the layout through DataBindingUtil and binds the view model
 * under the subclass's variable id. It then adds the view model as a lifecycle observer and
 * subscribes to its UI-change LiveData, before fixing portrait orientation, swipe-back, the title
 * bar, the application activity stack and EventBus. The view model drives the screen by posting
 * toast, loading, navigation, finish, back and keyboard events, which the observers route to
 * methods here. onResume reapplies the stored language and theme, an EventBus language message
 * rebuilds the screen, and onDestroy undoes each registration made in onCreate.
 */
package com.eltavel.fitup.mvvm;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.FocusUtils;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.TitleBar;
import com.wind.me.xskinloader.SkinInflaterFactory;
import com.wind.me.xskinloader.SkinManager;

import java.util.Locale;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the generated binding for the layout from getLayoutID and VM is the view model stored in
 * it; onCreate calls the three abstract methods once each, initViewModel first.
 */
public abstract class BaseVMActivity<T extends ViewDataBinding, VM extends BaseViewModel> extends SwipeBackActivity {
    /**
     * Stays null if setContentView throws, in which case nothing is bound and no view-model
     * observers are registered.
     */
    public T mBinding;
    public VM mViewModel;
    /**
     * Binding variable id returned by initVariableID, used by setVariable to place mViewModel into
     * the layout.
     */
    public int mVariableID;
    /**
     * 时间隔离标注1秒 && 位置隔离需要移动一段距离
     */
    private long lastClickTime;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; a press is filtered only when it lands on
     * exactly the same point as the previous one.
     */
    private float lastClickRawX, lastClickRawY;

    /**
     * Null when the layout holds no view with id titleBar, so subclasses must check it before use.
     */
    public TitleBar mTitleBar;
    /**
     * 快速点击的间隔时间
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    /**
     * 根布局id
     */
    public abstract int getLayoutID();

    /**
     * 变量id
     */
    public abstract int initVariableID();

    /**
     * 初始化viewModel
     */
    public abstract VM initViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the skin loader's factory is in place for every view
        // this screen inflates.
        SkinInflaterFactory.setFactory(this);
        super.onCreate(savedInstanceState);
        // Runs before initTitleBar because findViewById only finds the title bar once the content
        // view is set.
        initViewDataBinding(savedInstanceState);
        initStatusBar();
        setupSwipeBack();
        initTitleBar();
        // The application instance may be null, so the stack push and pop in onDestroy are both
        // guarded.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().push(this);
        }
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field may be null if inflation failed in initViewDataBinding, hence the checks.
        if (mBinding != null) {
            mBinding.unbind();
        }
        if (mViewModel != null) {
            getLifecycle().removeObserver(mViewModel);
        }
        //将activity弹出栈
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().pop(this);
        }
        //反注册eventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLanguageFont();
        // Cached in the theme field so later warning toasts can read it; theme 0 gives a light
        // status bar with dark icons.
        theme = SpUtil.getSelectTheme(getApplicationContext());
        setStatusBarDark(theme == 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window navigation bar colouring exists only from Lollipop, so older devices keep the
            // default.
            SkinManager.get().setWindowNavigationBarColor(getWindow(), R.color.nor_cl_bottom_opt);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A user font size such as 1.3 makes fontScale differ from 1; the configuration is then
        // reset to defaults so layouts keep their designed text size.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 订阅语言切换 EventBus
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(String message) {
        // Messages arrive as plain strings on the main thread; every string other than the
        // language event is ignored.
        switch (message) {
            case "event_change_language":
                changeAppLanguage();
                // recreate rebuilds the activity so all views are inflated again with the new
                // locale.
                recreate();
                break;
        }
    }

    /**
     * 切换语言
     */
    public void changeAppLanguage() {
        // Goes through this class's getResources, so the font-scale reset is applied before the
        // locale is written.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale newLocal = LanguageUtil.getLanguageLocale(this);
        configuration.locale = newLocal;
        resources.updateConfiguration(configuration, dm);
        // Logged so the locale actually chosen by LanguageUtil can be checked.
        Logger.d(this, "", "newLocal = " + newLocal.toString());
    }


    /**
     * setSystemUiVisibility replaces all flags; true sets only LIGHT_STATUS_BAR (dark icons, API
     * 23+), false clears every flag.
     */
    public void setStatusBarDark(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //状态栏亮色且黑色字体
            if (isDark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 根据设置的语言更新资源配置
     */
    protected void initLanguageFont() {
        // Uses super.getResources to skip the font-scale check in this class's override.
        Resources resources = super.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = new Configuration();
        //设置语言
        configuration.setLocale(LanguageUtil.getLanguageLocale(this));
        resources.updateConfiguration(configuration, displayMetrics);
    }

    private void setupSwipeBack() {
        // Only drags that begin at the left edge, inside an edge size of 50, pull the screen away.
        setSwipeBackEnable(true);
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.setEdgeSize(50);
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.titleBar);
        if (mTitleBar != null) {
            mTitleBar.setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to onClickFinish so subclasses can change what the title bar's
                    // left button does.
                    onClickFinish();
                }
            });
        }
    }

    private void initViewDataBinding(Bundle savedInstanceState) {
        // The view model is created before the layout, so it exists even if inflation fails.
        mViewModel = initViewModel();

        try {
            mBinding = DataBindingUtil.setContentView(this, getLayoutID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mVariableID = initVariableID();
        // Binding, lifecycle observer, UI callbacks and context are set only when both objects
        // exist, and in this order.
        if (mBinding != null && mViewModel != null) {
            mBinding.setVariable(mVariableID, mViewModel);
            getLifecycle().addObserver(mViewModel);
            //注册UI变化的回调
            registerUIChangeLiveDataCallBack();
            //给ViewModel设置上下文
            mViewModel.setContext(this);
        }
    }


    /**
     * Updates lastClickTime on every call, so the next comparison is made against this call's
     * time.
     */
    private boolean isFastClick() {
        boolean flag;

        long currentClickTime = System.currentTimeMillis();
        //一秒内快速点击
        flag = (currentClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = currentClickTime;
        return flag;
    }

    protected void onClickFinish() {
        finish();
    }

    /**
     * 过滤同一位置的快速重复点击，并在需要时隐藏软键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // isFastClick runs only when the coordinates match, because of short-circuit
            // evaluation; with same-point presses at 5000, 5400 and 5800 ms and lastClickTime
            // still 0, the second passes (5400 > 1000) and stores 5400, and the third is swallowed
            // (400 < 1000).
            if (lastClickRawX == ev.getRawX() && lastClickRawY == ev.getRawY() && isFastClick()) {
                // 快速点击
                return true;
            }

            lastClickRawX = ev.getRawX();
            lastClickRawY = ev.getRawY();
        }

        // Checked for every action type, not only ACTION_DOWN.
        if (isHideKeyboardByNoCurrentFocus()) {
            FocusUtils.hideKeyboardByNoCurrentFocus(this, ev);
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * 注册ViewModel发出的UI变化事件的回调
     */
    private void registerUIChangeLiveDataCallBack() {
        //加载infoToast对话框
        mViewModel.getUC().getShowInfoToastEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable String msg) {
                showInfoToast(msg);
            }
        });

        //加载toast对话框
        mViewModel.getUC().getShowSuccessToastEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable String msg) {
                showSuccessToast(msg);
            }
        });

        //加载toast对话框
        mViewModel.getUC().getShowWarningToastEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable String msg) {
                showWarningToast(msg);
            }
        });

        //加载toast对话框
        mViewModel.getUC().getShowWarningSuccessToastEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable String msg) {
                showWarningSuccessToast(msg);
            }
        });

        //加载对话框
        mViewModel.getUC().getShowDialogEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String title) {
                showLoading(title);
            }
        });

        //加载对话框消失
        mViewModel.getUC().getDismissDialogEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                dismissLoading();
            }
        });

        //跳入新页面
        mViewModel.getUC().getStartActivityEvent().observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(@Nullable Map<String, Object> params) {
                // The map must carry the CLASS key; BUNDLE may be null, which startActivity(Class,
                // Bundle) accepts.
                Class clz = (Class) params.get(BaseViewModel.ParameterField.CLASS);
                Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
                BaseVMActivity.this.startActivity(clz, bundle);
            }
        });

        //关闭界面
        mViewModel.getUC().getFinishEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isResultOk) {
                // A null value counts as false, so RESULT_OK is set only for an explicit true and
                // finish runs either way.
                if (isResultOk != null && isResultOk) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        //触发返回
        mViewModel.getUC().getOnBackPressedEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                BaseVMActivity.this.onBackPressed();
            }
        });

        //隐藏键盘
        mViewModel.getUC().getHideKeyboardEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@androidx.annotation.Nullable Object o) {
                hideKeyboard();
            }
        });

        //网络异常（不作处理）
        mViewModel.getUC().getShowNetworkErrorEvent().observe(this, new Observer() {
            @Override
            public void onChanged(@androidx.annotation.Nullable Object o) {
            }
        });
    }

    /**
     * Both loading methods have empty bodies in this class, so the show and dismiss dialog events
     * have no visible effect unless a subclass supplies one.
     */
    public void showLoading() {
        showLoading(null);
    }

    /**
     * 通用界面
     * 显示加载对话框
     *
     * @param title
     */
    public void showLoading(@Nullable String title) {

    }

    /**
     * 通用界面
     * 关闭加载对话框
     */
    public void dismissLoading() {

    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    /**
     * A null bundle yields an Intent with no extras instead of failing.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 关闭软键盘
     */
    public void hideKeyboard() {
        // Skipped only when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (mInputMethodManager == null) {
                mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            // Needs a focused view because its window token identifies the keyboard's target;
            // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
            if (mInputMethodManager.isActive() && getCurrentFocus() != null) {
                try {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetched lazily by hideKeyboard on its first use and kept for later calls.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * 初始化状态栏颜色
     */
    public void initStatusBar() {
        //竖屏展示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait is forced for every subclass before the status bar is coloured through the skin
        // manager.
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
    }

    /**
     * 获取根View
     *
     * @return
     */
    public View getRootView() {
        // The first child of the content frame is the root of the layout given to setContentView.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 如果点击的不是输入框则隐藏输入框
     *
     * @return
     */
    public boolean isHideKeyboardByNoCurrentFocus() {
        // Returning true sends every touch through FocusUtils in dispatchTouchEvent; a subclass
        // returning false keeps the keyboard open.
        return true;
    }

    /**
     * 是否允许软键盘弹出
     *
     * @return
     */
    public boolean isKeyboardEnable() {
        return false;
    }

    protected boolean checkLocationPermission() {
        // Before Android M permissions are granted at install time, so the check always passes
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Both coarse and fine location must be granted; either one missing returns false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * iv_toast and tv_custom_toast are looked up again on every show call, so they always point
     * into the toast view being shown.
     */
    private ImageView iv_toast;
    private TextView tv_custom_toast;
    private Toast customToast;
    /**
     * Written by onResume and showWarningToast; read by showWarningSuccessToast.
     */
    private int theme;
    private View view_custom_toast;

    /**
     * 成功的toast
     *
     * @param msg
     */
    public void showSuccessToast(String msg) {
        // One toast is built lazily and shared by success and info toasts, so a later call reuses
        // it and only swaps icon and text.
        if (customToast == null) {
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast, null);
            customToast.setView(view_custom_toast);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        iv_toast = view_custom_toast.findViewById(R.id.iv_toast);
        tv_custom_toast = view_custom_toast.findViewById(R.id.tv_custom_toast);
        // The icon goes through the skin manager so it follows the current skin.
        SkinManager.get().setImageDrawable(iv_toast, R.drawable.icon_toast_success);
        tv_custom_toast.setText(msg);
        customToast.show();
    }

    /**
     * 信息toast
     *
     * @param msg
     */
    public void showInfoToast(String msg) {
        if (customToast == null) {
            customToast = new Toast(this);
            view_custom_toast = LayoutInflater.from(this).inflate(R.layout.view_custom_toast, null);
            customToast.setView(view_custom_toast);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.setDuration(Toast.LENGTH_SHORT);
        }
        iv_toast = view_custom_toast.findViewById(R.id.iv_toast);
        tv_custom_toast = view_custom_toast.findViewById(R.id.tv_custom_toast);
        SkinManager.get().setImageDrawable(iv_toast, R.drawable.icon_toast_info);
        tv_custom_toast.setText(msg);
        customToast.show();
    }


    /**
     * Shared by both warning methods: whichever runs first fixes layout and duration, so if
     * showWarningSuccessToast builds it, later warnings use LENGTH_SHORT too.
     */
    private Toast warningToast;
    private View warningView;

    /**
     * 警告的 toast
     *
     * @param msg
     */
    public void showWarningToast(String msg) {
        if (warningToast == null) {
            // Reads the stored theme again instead of the cached field, so theme 0 or 1 picks the
            // white layout.
            theme = SpUtil.getSelectTheme(getApplicationContext());
            warningToast = new Toast(this);
            if (theme == 0 || theme == 1) {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast_white, null);
            } else {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast, null);
            }
            warningToast.setView(warningView);
            warningToast.setGravity(Gravity.CENTER, 0, 0);
            warningToast.setDuration(Toast.LENGTH_LONG);
        }
        iv_toast = warningView.findViewById(R.id.iv_toast);
        tv_custom_toast = warningView.findViewById(R.id.tv_custom_toast);
        // Only the icon and text change per call; here the icon is img_remind1.
        SkinManager.get().setImageDrawable(iv_toast, R.drawable.img_remind1);
        tv_custom_toast.setText(msg);
        warningToast.show();
    }

    /**
     * 警告的 toast
     *
     * @param msg
     */
    public void showWarningSuccessToast(String msg) {
        if (warningToast == null) {
            warningToast = new Toast(this);
            // Uses the cached theme field, and only theme 0 selects the white layout.
            if (theme == 0) {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast_white, null);
            } else {
                warningView = LayoutInflater.from(this).inflate(R.layout.view_warning_toast, null);
            }
            warningToast.setView(warningView);
            warningToast.setGravity(Gravity.CENTER, 0, 0);
            warningToast.setDuration(Toast.LENGTH_SHORT);
        }
        iv_toast = warningView.findViewById(R.id.iv_toast);
        tv_custom_toast = warningView.findViewById(R.id.tv_custom_toast);
        // Same shared view as showWarningToast, with img_remind2 as the icon.
        SkinManager.get().setImageDrawable(iv_toast, R.drawable.img_remind2);
        tv_custom_toast.setText(msg);
        warningToast.show();
    }
}
