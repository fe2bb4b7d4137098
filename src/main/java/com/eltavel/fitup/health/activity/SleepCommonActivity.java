/*
 * Shows one sleep statistic chosen by the int extra "type", using the number from the extra
 * "value". The page shows a rise or decline arrow and a fixed description with question-and-answer
 * texts. onCreate reads the extras in getData before initView and initData, so the switch in
 * initData sees them. Types 1 to 6 each fill the same views from their own string resources and
 * thresholds, and any other type leaves the layout's texts as they are. The only click handled is
 * the back button, which closes the page.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * @desr 睡眠质量与深睡、浅睡、清醒标准主页面
 * 类的用途： 1,初始化view 2,初始化数据 3,添加监听 4， 点击监听
 */

public class SleepCommonActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_back;
    private TextView tv_title,tv_sleep_common_value,tv_sleep_common_unit,
            tv_sleep_common_des2,tv_sleep_common_question1,
            tv_sleep_common_answer1,tv_sleep_common_question2,tv_sleep_common_answer2;
    private ImageView iv_sleep_common_status;
    private LinearLayout ll_qa_2;
    /**
     * Which statistic to show, 1 to 6; it is 1 when the extra is missing from a present intent.
     */
    private int type;
    /**
     * The number shown. Types 1 to 3 wrap it in percent texts and types 4 to 6 add a unit string;
     * it is 0 when the extra is missing.
     */
    private int value;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_common);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must come before initData, which branches on type and value.
        getData();
        initView();
        initData();
        addListener();

    }

    /**
     * 获取数据
     */
    private void getData() {
        Intent intent=getIntent();
        // Without an intent both fields keep their default of 0, so type 0 matches no case in
        // initData and the layout's own texts stay.
        if (intent!=null){
            type =intent.getIntExtra("type",1);
            value =intent.getIntExtra("value",0);
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        ib_back =(ImageButton)findViewById(R.id.ib_back);
        tv_title =(TextView)findViewById(R.id.tv_title);
        tv_sleep_common_value =(TextView)findViewById(R.id.tv_sleep_common_value);
        tv_sleep_common_unit =(TextView)findViewById(R.id.tv_sleep_common_unit);
        iv_sleep_common_status =(ImageView) findViewById(R.id.iv_sleep_common_status);
        tv_sleep_common_des2 =(TextView) findViewById(R.id.tv_sleep_common_des2);
        tv_sleep_common_question1 =(TextView) findViewById(R.id.tv_sleep_common_question1);
        tv_sleep_common_answer1 =(TextView) findViewById(R.id.tv_sleep_common_answer1);
        ll_qa_2 =(LinearLayout) findViewById(R.id.ll_qa_2);
        tv_sleep_common_question2 =(TextView) findViewById(R.id.tv_sleep_common_question2);
        tv_sleep_common_answer2 =(TextView) findViewById(R.id.tv_sleep_common_answer2);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        setFont();
        switch (type){
            // Types 1 to 3 put the value between a percent prefix and suffix and clear the unit.
            // For type 1 an arrow appears outside 20 to 60: 15 shows the decline icon, 65 shows
            // the rise icon, and 20 through 60 show none.
            case 1://深睡
                ll_qa_2.setVisibility(View.VISIBLE);
                tv_title.setText(getString(R.string.app_deep_percent));
                tv_sleep_common_value.setText(getString(R.string.app_percent_pre)+value+getString(R.string.app_percent_suf));
                tv_sleep_common_unit.setText("");
                if(value<20){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_decline));
                }else if(value>60){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    // INVISIBLE rather than GONE, so the icon keeps its space in the layout when
                    // no arrow is shown.
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);;
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_deep_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_deep_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_deep_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_deep_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_deep_answer2));
                break;
            case 2://浅睡
                ll_qa_2.setVisibility(View.VISIBLE);
                tv_title.setText(getString(R.string.app_low_percent));
                tv_sleep_common_value.setText(getString(R.string.app_percent_pre)+value+getString(R.string.app_percent_suf));
                tv_sleep_common_unit.setText("");
                // Only a high value is flagged for type 2: 56 or more shows the rise icon, and 55
                // or less shows none.
                if(value>55){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);;
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_low_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_low_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_low_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_low_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_low_answer2));
                break;
            case 3://其它睡眠时长
                // Types 3 to 6 hide the second question block with GONE, although its texts are
                // still set below.
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_other_percent));
                tv_sleep_common_value.setText(getString(R.string.app_percent_pre)+value+getString(R.string.app_percent_suf));
                tv_sleep_common_unit.setText("");
                // For type 3 the arrow appears outside 10 to 30: 9 shows the decline icon, 31
                // shows the rise icon, and 10 through 30 show none.
                if(value<10){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_decline));
                }else if(value>30){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);;
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_other_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_other_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_other_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_other_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_other_answer2));
                break;
            case 4://清醒次数
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_awake_times));
                // Types 4 to 6 show the bare number followed by a unit string instead of the
                // percent texts.
                tv_sleep_common_value.setText(value+"");
                tv_sleep_common_unit.setText(getString(R.string.app_sum_apnea_unit));
                // For type 4, 3 or more shows the rise icon; there is no decline case.
                if(value>2){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);;
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_awake_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_awake_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_awake_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_awake_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_awake_answer2));
                break;
            case 5://入睡时长
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_fall_sleep_efficiency));
                tv_sleep_common_value.setText(value+"");
                tv_sleep_common_unit.setText(getString(R.string.app_sleep_min_unit));
                // For type 5, 30 or more shows the rise icon and 29 or less shows none, with the
                // minute unit string.
                if(value>29){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);;
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_fall_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_fall_sleep_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_fall_sleep_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_fall_sleep_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_fall_sleep_answer2));
                break;
            case 6://睡眠效率
                ll_qa_2.setVisibility(View.GONE);
                tv_title.setText(getString(R.string.app_sleep_efficiency));
                tv_sleep_common_value.setText(value+"");
                // Type 6 uses the same minute unit string as type 5; 5 or more shows the rise
                // icon.
                tv_sleep_common_unit.setText(getString(R.string.app_sleep_min_unit));
                if(value>4){
                    iv_sleep_common_status.setVisibility(View.VISIBLE);
                    iv_sleep_common_status.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_sleep_common_rise));
                }else{
                    iv_sleep_common_status.setVisibility(View.INVISIBLE);;
                }
                tv_sleep_common_des2.setText(getString(R.string.app_sleep_efficiency_des));
                tv_sleep_common_question1.setText(getString(R.string.app_sleep_efficiency_question1));
                tv_sleep_common_answer1.setText(getString(R.string.app_sleep_efficiency_answer1));
                tv_sleep_common_question2.setText(getString(R.string.app_sleep_efficiency_question2));
                tv_sleep_common_answer2.setText(getString(R.string.app_sleep_efficiency_answer2));
                break;
        }
    }
    private void setFont(){
        // Only the value text gets the typeface from TypeFaceUtil; the other texts keep the
        // layout's font.
        tv_sleep_common_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }




    /**
     * 添加点击监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered in addListener, so it is the only id handled.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

}
