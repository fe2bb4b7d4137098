/*
 * Shows a swipeable pager of pictures with a "current/total" counter above it; the picture paths
 * and the starting position come from the launching intent. onCreate reads the extras, binds the
 * views, fills the pager and then attaches listeners, in that order, because initData needs both
 * the views and the extras. Each page change rewrites the counter, and the back button closes the
 * screen.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.PictureInfoAdapter;
import com.eltavel.fitup.widget.PhotoViewPager;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;

public class ShowPictureInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back;
    private TextView tv_index;
    private PhotoViewPager vp_pics;

    private ArrayList<String> pics;
    private int index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Must run before initData, which reads pics and index; with no intent, pics stays null
        // and index stays 0.
        getData();
        initView();
        initData();
        addListener();
    }
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            pics = intent.getStringArrayListExtra("pics");
            // A missing "pos" extra falls back to the first picture.
            index = intent.getIntExtra("pos", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_index = findViewById(R.id.tv_index);
        vp_pics = findViewById(R.id.vp_pics);

    }
    private void initData(){
        // A missing "pics" extra becomes an empty list, so the adapter and size() get no null; the
        // counter then reads "1/0".
        if (pics == null)
            pics = new ArrayList<>();
        PictureInfoAdapter adapter = new PictureInfoAdapter(this, pics);
        vp_pics.setAdapter(adapter);
        vp_pics.setCurrentItem(index);
        // The counter is one-based, so position 2 in a list of 5 shows "3/5".
        tv_index.setText((index + 1) + "/" + pics.size());
    }
    private void addListener(){
        ib_back.setOnClickListener(this);
        vp_pics.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes so the counter follows the visible page.
                index = position;
                tv_index.setText((index + 1) + "/" + pics.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back)
            finish();
    }
}
