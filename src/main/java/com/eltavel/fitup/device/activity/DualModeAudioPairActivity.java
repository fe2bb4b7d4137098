/*
 * Screen with a back button and a dual-mode audio switch. onCreate sets the layout and colors the
 * status bar through the skin manager. It then finds the views, runs initData and attaches the
 * listeners, in that order, because the listeners need the views found first.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class DualModeAudioPairActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;

    private Switch sb_dual_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_mode_audio_pair);

        SkinManager.get().setWindowStatusBarColor(getWindow() , R.color.nor_cl_normal_status_bar);

        initView();
        initData();
        addListener();
    }

    void initView(){
        ib_back = findViewById(R.id.ib_back);

        sb_dual_video = findViewById(R.id.sb_dual_video);
    }

    void addListener(){
        ib_back.setOnClickListener(this);

        sb_dual_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is registered with this listener, so it finishes the activity and
        // every other id is ignored.
        if (id == R.id.ib_back) finish();
    }

    void initData(){
    }
}
