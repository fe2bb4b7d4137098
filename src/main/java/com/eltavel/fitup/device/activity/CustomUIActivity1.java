/*
 * Shows the watch-face tabs once a face catalogue is available, loading it first if needed.
 * onCreate reads the extras, then either builds the tabs at once from the catalogue
 * DeviceDataManager keeps, or calls loadStyle. loadStyle downloads the model's catalogue into the
 * cache directory, parses it with Gson, stores it in DeviceDataManager and then builds the tabs.
 * Any failure to get a usable catalogue ends the screen with a network error toast.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.CustomFragmentAdapter;
import com.eltavel.fitup.device.fragment.CustomAllFragment;
import com.eltavel.fitup.device.fragment.CustomImgFragment;
import com.eltavel.fitup.device.fragment.CustomMyFragment;
import com.eltavel.fitup.device.fragment.CustomPhotoFragment;
import com.eltavel.fitup.device.model.StyleUIBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Watch faces of a watch that reports custom UI support: tabs for all faces, the recommended
 * pictures, the user's photos and the user's own faces. DeviceActivity passes the watch's current
 * "style", the face "count" and the device "number"; each tab gets the same three values.
 * The tabs read the watch model's face catalogue (StyleUIBean) from DeviceDataManager; when it is not
 * loaded yet it is fetched from the server's static file of the model ("static/customUi_NUMBER.json",
 * the GetStyleService form static/{type}_{number}.json) before the tabs are built.
 */
public class CustomUIActivity1 extends BaseActivity {

    /** The {type} of the catalogue file on the server. */
    private static final String STYLE_TYPE = "customUi";

    /**
     * Defaults used when an extra is missing: style -1, count 0 and number 0; the same values
     * reach all four tabs.
     */
    private int style = -1;
    private int count = 0;
    private int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ui1);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        Intent intent = getIntent();
        if (intent != null) {
            style = intent.getIntExtra("style", -1);
            count = intent.getIntExtra("count", 0);
            number = intent.getIntExtra("number", 0);
        }
        ImageButton ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StyleUIBean kept = DeviceDataManager.getInstance().getStyleUIBean();
        // A catalogue without faces isn't kept: it is loaded again, so a face published since shows.
        List<?> faces = kept == null ? null : kept.getDownload().getItems();
        List<?> own = kept == null ? null : kept.getCustom().getItems();
        // && binds tighter than ||, so a kept catalogue with faces in either list is enough to
        // skip the download.
        if (faces != null && !faces.isEmpty() || own != null && !own.isEmpty()) {
            showTabs();
        } else {
            loadStyle();
        }
    }

    private void loadStyle() {
        showProgress("");
        // The local copy has the same name as the remote file; for example, number 12 gives
        // customUi_12.json in the cache directory.
        final String path = new File(getCacheDir(), STYLE_TYPE + "_" + number + ".json").getAbsolutePath();
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile("static/" + STYLE_TYPE + "_" + number + ".json",
                path, new DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFinish(String file) {
                        // The progress started in loadStyle is dismissed on both outcomes.
                        dismissProgress();
                        StyleUIBean bean = null;
                        // Any read or parse error leaves bean null and takes the failure path
                        // below.
                        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                            bean = new Gson().fromJson(reader, StyleUIBean.class);
                        } catch (Exception e) {
                            bean = null;
                        }
                        // A catalogue without uiConfig is treated as missing, and a screen already
                        // closing builds no tabs.
                        if (bean == null || bean.getUiConfig() == null || isFinishing()) {
                            onFail("no face catalogue");
                            return;
                        }
                        // Stored only when valid, so the next opening of this screen can skip the
                        // download.
                        DeviceDataManager.getInstance().setStyleUIBean(bean);
                        showTabs();
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_net_work_error));
                        // The tabs can't work without a catalogue, so the screen closes.
                        finish();
                    }
                });
    }

    private void showTabs() {
        List<Fragment> fragments = new ArrayList<>();
        // The fragment order must match the title order below, since the adapter pairs them by
        // index.
        fragments.add(new CustomAllFragment(style, count, number));
        fragments.add(new CustomImgFragment(style, count, number));
        fragments.add(new CustomPhotoFragment(style, count, number));
        fragments.add(new CustomMyFragment(style, count, number));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.app_custom_tab_all));
        titles.add(getString(R.string.app_custom_tab_img));
        titles.add(getString(R.string.app_custom_tab_photo));
        titles.add(getString(R.string.app_custom_tab_my));
        ViewPager vp_custom = findViewById(R.id.vp_custom);
        TabLayout tl_custom = findViewById(R.id.tl_custom);
        // All four tabs stay in memory, so switching tabs doesn't rebuild them.
        vp_custom.setOffscreenPageLimit(fragments.size());
        vp_custom.setAdapter(new CustomFragmentAdapter(getSupportFragmentManager(), this, fragments, titles));
        tl_custom.setupWithViewPager(vp_custom);
    }
}
