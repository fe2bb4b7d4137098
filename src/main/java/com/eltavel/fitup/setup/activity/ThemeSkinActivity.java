/*
 * Lists the available theme skins and applies the one the user picks. initData reads the stored
 * theme value and the resource flag app_blu_theme_isShow, which decides whether a blue entry is
 * listed first. It then maps the stored value to a list index. On selection, the adapter listener
 * maps the position back to a stored value, saves it, has SettingFragmentNew.instance load that
 * skin, and recolors the status bar. For loginType 1 it also reports a choice code through
 * DataCollectionUtils. addListener must follow initData because the adapter is created there.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.fragment.SettingFragmentNew;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.setup.adapter.ThemeAdapter;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题皮肤
 */

public class ThemeSkinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1 when the blue entry is listed, 0 when not; it is parsed from a string resource.
     */
    private int isShowBlue;
    private List<String> strings;
    /**
     * Stored theme value, overwritten from SpUtil in initData: 1 goes with restoreDefaultSkin, 0
     * with loadWhiteTheme and 2 with loadDarkTheme.
     */
    private int theme = 1;
    private ImageButton ib_back;

    private RecyclerView rcy_theme_skin;
    private ThemeAdapter adapter;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_skin);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rcy_theme_skin = findViewById(R.id.rcy_theme_skin);
    }

    private void initData() {
        handler = new MyHandler(this);
        //获取当前主题选中的项
        theme = SpUtil.getSelectTheme(this);
        String no = getResources().getString(R.string.app_blu_theme_isShow);
        isShowBlue = Integer.parseInt(no);
        //添加
        strings = new ArrayList<>();
        // The list is [blue, light, dark] when blue is shown and [light, dark] otherwise, so
        // positions shift by one between the two cases.
        if (isShowBlue == 1) {
            strings.add(getResources().getString(R.string.app_theme_blue));
        }
        strings.add(getResources().getString(R.string.app_theme_light));
        strings.add(getResources().getString(R.string.app_theme_dark));

        rcy_theme_skin.setLayoutManager(new LinearLayoutManager(this));
        rcy_theme_skin.setItemAnimator(new DefaultItemAnimator());
        adapter = new ThemeAdapter(this, strings);
        rcy_theme_skin.setAdapter(adapter);

        // With blue listed, stored 1 highlights index 0, 0 highlights index 1, and 2 highlights
        // index 2.
        if (isShowBlue == 1){
            if (theme == 0) {
                adapter.setSelectIndex(1);
            } else if (theme == 1) {
                adapter.setSelectIndex(0);
            } else if (theme == 2) {
                adapter.setSelectIndex(2);
            }
        }else if (isShowBlue==0){
            if (theme == 0) {
                adapter.setSelectIndex(0);
            }else if (theme == 2){
                adapter.setSelectIndex(1);
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        adapter.setListener(new ThemeAdapter.ThemeSelectedListener() {
            @Override
            public void onSelect(int pos) {
                // Report code sent to DataCollectionUtils: blue entry gives 2, the light entry 0,
                // the dark entry 1.
                int loginFang=0;
                if (isShowBlue == 1) {
                    if (pos == 0) {
                        // The choice is saved and applied only while SettingFragmentNew.instance
                        // exists, but loginFang is still set and may still be reported.
                        if (SettingFragmentNew.instance != null) {
                            SpUtil.setSelectTheme(ThemeSkinActivity.this, 1);
                            SettingFragmentNew.instance.restoreDefaultSkin();

                            SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_setting_toolbar_bg);
                            // setStatusBarDark(true) is used only with the light skin; the blue
                            // and dark skins pass false.
                            setStatusBarDark(false);
                        }
                        loginFang=2;
                    } else if (pos == 1) {
                        if (SettingFragmentNew.instance != null) {
                            SpUtil.setSelectTheme(ThemeSkinActivity.this, 0);
                            SettingFragmentNew.instance.loadWhiteTheme();
                            SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_setting_toolbar_bg);
                            setStatusBarDark(true);
                        }
                        loginFang=0;
                    } else if (pos == 2) {
                        if (SettingFragmentNew.instance != null) {
                            SpUtil.setSelectTheme(ThemeSkinActivity.this, 2);
                            SettingFragmentNew.instance.loadDarkTheme();
                            SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_setting_toolbar_bg);
                            setStatusBarDark(false);
                        }
                        loginFang=1;
                    }

                    // Covers every handled position. The report is made only when
                    // AppConstants.loginType is 1, using the user info from UserManager.
                    if (pos >= 0 && pos <= 2 && AppConstants.loginType==1){
                        UserInfoResultBean uirb = UserManager.getInstance(ThemeSkinActivity.this).getUirb();
                        DataCollectionUtils.setDataCollection(ThemeSkinActivity.this, uirb.getUserinfo(), 7, "theme_skin", loginFang);
                    }



                } else if (isShowBlue == 0) {
                    if (pos == 0) {
                        if (SettingFragmentNew.instance != null) {
                            SpUtil.setSelectTheme(ThemeSkinActivity.this, 0);
                            SettingFragmentNew.instance.loadWhiteTheme();
                            SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_setting_toolbar_bg);
                            setStatusBarDark(true);
                        }
                        loginFang=0;
                    } else if (pos == 1) {
                        if (SettingFragmentNew.instance != null) {
                            SpUtil.setSelectTheme(ThemeSkinActivity.this, 2);
                            SettingFragmentNew.instance.loadDarkTheme();
                            SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_setting_toolbar_bg);
                            setStatusBarDark(false);
                        }
                        loginFang=1;
                    }

                    // Same report for the two-entry list, whose handled positions are 0 and 1.
                    if (pos >= 0 && pos <= 1 && AppConstants.loginType==1){
                        UserInfoResultBean uirb = UserManager.getInstance(ThemeSkinActivity.this).getUirb();
                        DataCollectionUtils.setDataCollection(ThemeSkinActivity.this, uirb.getUserinfo(), 7, "theme_skin", loginFang);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity from being collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ThemeSkinActivity> reference;

        public MyHandler(ThemeSkinActivity themeSkinActivity) {
            reference = new WeakReference<>(themeSkinActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ThemeSkinActivity themeSkinActivity = reference.get();
            int what = msg.what;
        }
    }


}
