package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.adapter.CustomFragmentAdapter;
import com.eltavel.fitup.device.fragment.CustomAllFragment;
import com.eltavel.fitup.device.fragment.CustomImgFragment;
import com.eltavel.fitup.device.fragment.CustomMyFragment;
import com.eltavel.fitup.device.fragment.CustomPhotoFragment;
import com.google.android.material.tabs.TabLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch faces of a watch that reports custom UI support: tabs for all faces, the recommended
 * pictures, the user's photos and the user's own faces. DeviceActivity passes the watch's current
 * "style", the face "count" and the device "number"; each tab gets the same three values.
 */
public class CustomUIActivity1 extends BaseActivity {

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
        List<Fragment> fragments = new ArrayList<>();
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
        vp_custom.setOffscreenPageLimit(fragments.size());
        vp_custom.setAdapter(new CustomFragmentAdapter(getSupportFragmentManager(), this, fragments, titles));
        tl_custom.setupWithViewPager(vp_custom);
    }
}
