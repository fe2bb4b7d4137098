/*
 * Lets the user pick one of six work types from a radio group and returns the choice to the
 * caller. onCreate reads the incoming "workType" extra, binds the views, checks the matching radio
 * button and only then attaches the listeners. Radio changes update the workType field, and the
 * complete button sends that field back. The order matters: initData needs rg_work_type to be
 * bound, and it must run before the listener is attached.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class WorkTypeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private ImageButton ib_complete;
    private RadioGroup rg_work_type;

    /**
     * Work type code from 1 to 6, one per radio button; 0 means none has been chosen, because 0 is
     * the default read in getData.
     */
    private int workType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null){
            // A missing extra yields 0, which matches no case in initData, so no button starts
            // checked.
            workType = intent.getIntExtra("workType",0);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_complete = (ImageButton) findViewById(R.id.ib_complete);
        rg_work_type = (RadioGroup) findViewById(R.id.rg_work_type);
    }

    private void initData(){
        // Values outside 1 to 6 leave the group unchecked. For example, an extra of 7 shows no
        // selection, but it is still returned unchanged if the user taps complete without picking.
        switch (workType){
            case 1:
                rg_work_type.check(R.id.rb_work_type1);
                break;
            case 2:
                rg_work_type.check(R.id.rb_work_type2);
                break;
            case 3:
                rg_work_type.check(R.id.rb_work_type3);
                break;
            case 4:
                rg_work_type.check(R.id.rb_work_type4);
                break;
            case 5:
                rg_work_type.check(R.id.rb_work_type5);
                break;
            case 6:
                rg_work_type.check(R.id.rb_work_type6);
                break;
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_complete.setOnClickListener(this);

        rg_work_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_work_type1:
                        workType = 1;
                        break;
                    case R.id.rb_work_type2:
                        workType = 2;
                        break;
                    case R.id.rb_work_type3:
                        workType = 3;
                        break;
                    case R.id.rb_work_type4:
                        workType = 4;
                        break;
                    case R.id.rb_work_type5:
                        workType = 5;
                        break;
                    case R.id.rb_work_type6:
                        workType = 6;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                // Finishing without setResult leaves the caller with the default canceled result
                // and no data.
                finish();
                break;
            case R.id.ib_complete:
                Intent intent = new Intent();
                intent.putExtra("workType",workType);
                // The result code is 1, not RESULT_OK, so the caller must test for 1 before
                // reading the "workType" extra.
                setResult(1,intent);
                finish();
                break;
        }
    }
}
