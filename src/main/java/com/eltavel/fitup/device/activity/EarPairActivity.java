/*
 * Screen that shows only the ear-pairing layout with a back button: it colors the status bar
 * through the skin manager, finds the button and registers itself as its click listener, which
 * closes the activity.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class EarPairActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ear_pair);

        SkinManager.get().setWindowStatusBarColor(getWindow() , R.color.nor_cl_normal_status_bar);

        initView();
        initData();
        addListener();
    }

    void initView(){
        ib_back = findViewById(R.id.ib_back);
    }

    void addListener(){
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) finish();
    }

    void initData(){
    }
}
