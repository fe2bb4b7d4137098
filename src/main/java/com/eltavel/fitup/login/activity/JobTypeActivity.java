/*
 * Shows 23 job-type check boxes and returns the chosen job types to the caller as an int array
 * under the "jobType" extra. getData reads any incoming array, initView binds the boxes, and
 * initData pre-checks the boxes whose numbers appear in it. addListener then attaches one shared
 * listener that caps interactive checking at three boxes. The complete button rebuilds the array
 * from the checked boxes in ascending box order and returns it with result code 2, while back
 * finishes without setting any result.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * 工作类型选择
 */

public class JobTypeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private ImageButton ib_complete;

    /**
     * Box N stands for job type value N, from 1 to 23; initData and the complete handler both rely
     * on this numbering.
     */
    private CheckBox cb_job_type1;
    private CheckBox cb_job_type2;
    private CheckBox cb_job_type3;
    private CheckBox cb_job_type4;
    private CheckBox cb_job_type5;
    private CheckBox cb_job_type6;
    private CheckBox cb_job_type7;
    private CheckBox cb_job_type8;
    private CheckBox cb_job_type9;
    private CheckBox cb_job_type10;
    private CheckBox cb_job_type11;
    private CheckBox cb_job_type12;
    private CheckBox cb_job_type13;
    private CheckBox cb_job_type14;
    private CheckBox cb_job_type15;
    private CheckBox cb_job_type16;
    private CheckBox cb_job_type17;
    private CheckBox cb_job_type18;
    private CheckBox cb_job_type19;
    private CheckBox cb_job_type20;
    private CheckBox cb_job_type21;
    private CheckBox cb_job_type22;
    private CheckBox cb_job_type23;

    /**
     * Holds the incoming selection until initData applies it, and is then replaced by the outgoing
     * selection when the user completes.
     */
    private int[] jobType;

    /**
     * getData must run before initData, and initData must run before addListener. Because of that
     * order, pre-checking the boxes does not fire the three-box limit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * If there is no intent or no "jobType" extra, jobType stays null and no box starts checked.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            jobType = intent.getIntArrayExtra("jobType");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_complete = (ImageButton) findViewById(R.id.ib_complete);

        cb_job_type1 = findViewById(R.id.cb_job_type1);
        cb_job_type2 = findViewById(R.id.cb_job_type2);
        cb_job_type3 = findViewById(R.id.cb_job_type3);
        cb_job_type4 = findViewById(R.id.cb_job_type4);
        cb_job_type5 = findViewById(R.id.cb_job_type5);
        cb_job_type6 = findViewById(R.id.cb_job_type6);
        cb_job_type7 = findViewById(R.id.cb_job_type7);
        cb_job_type8 = findViewById(R.id.cb_job_type8);
        cb_job_type9 = findViewById(R.id.cb_job_type9);
        cb_job_type10 = findViewById(R.id.cb_job_type10);
        cb_job_type11 = findViewById(R.id.cb_job_type11);
        cb_job_type12 = findViewById(R.id.cb_job_type12);
        cb_job_type13 = findViewById(R.id.cb_job_type13);
        cb_job_type14 = findViewById(R.id.cb_job_type14);
        cb_job_type15 = findViewById(R.id.cb_job_type15);
        cb_job_type16 = findViewById(R.id.cb_job_type16);
        cb_job_type17 = findViewById(R.id.cb_job_type17);
        cb_job_type18 = findViewById(R.id.cb_job_type18);
        cb_job_type19 = findViewById(R.id.cb_job_type19);
        cb_job_type20 = findViewById(R.id.cb_job_type20);
        cb_job_type21 = findViewById(R.id.cb_job_type21);
        cb_job_type22 = findViewById(R.id.cb_job_type22);
        cb_job_type23 = findViewById(R.id.cb_job_type23);

    }

    /**
     * Each incoming value from 1 to 23 checks its box, and other values are ignored by the switch.
     * Because no listener is attached yet, an incoming array such as {1,4,7,9} checks all four
     * boxes without the three-box limit stepping in.
     */
    private void initData() {
        if (jobType != null && jobType.length > 0) {
            // Each int is boxed to Integer and unboxed again by the switch; duplicate values just
            // check the same box twice.
            for (Integer jt : jobType) {
                switch (jt) {
                    case 1: {
                        cb_job_type1.setChecked(true);
                        break;
                    }
                    case 2: {
                        cb_job_type2.setChecked(true);
                        break;
                    }
                    case 3: {
                        cb_job_type3.setChecked(true);
                        break;
                    }
                    case 4: {
                        cb_job_type4.setChecked(true);
                        break;
                    }
                    case 5: {
                        cb_job_type5.setChecked(true);
                        break;
                    }
                    case 6: {
                        cb_job_type6.setChecked(true);
                        break;
                    }
                    case 7: {
                        cb_job_type7.setChecked(true);
                        break;
                    }
                    case 8: {
                        cb_job_type8.setChecked(true);
                        break;
                    }
                    case 9: {
                        cb_job_type9.setChecked(true);
                        break;
                    }
                    case 10: {
                        cb_job_type10.setChecked(true);
                        break;
                    }
                    case 11: {
                        cb_job_type11.setChecked(true);
                        break;
                    }
                    case 12: {
                        cb_job_type12.setChecked(true);
                        break;
                    }
                    case 13: {
                        cb_job_type13.setChecked(true);
                        break;
                    }
                    case 14: {
                        cb_job_type14.setChecked(true);
                        break;
                    }
                    case 15: {
                        cb_job_type15.setChecked(true);
                        break;
                    }
                    case 16: {
                        cb_job_type16.setChecked(true);
                        break;
                    }
                    case 17: {
                        cb_job_type17.setChecked(true);
                        break;
                    }
                    case 18: {
                        cb_job_type18.setChecked(true);
                        break;
                    }
                    case 19: {
                        cb_job_type19.setChecked(true);
                        break;
                    }
                    case 20: {
                        cb_job_type20.setChecked(true);
                        break;
                    }
                    case 21: {
                        cb_job_type21.setChecked(true);
                        break;
                    }
                    case 22: {
                        cb_job_type22.setChecked(true);
                        break;
                    }
                    case 23: {
                        cb_job_type23.setChecked(true);
                        break;
                    }
                }
            }
        }

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_complete.setOnClickListener(this);

        // One listener is shared by all 23 boxes. On every change it recounts all of them, instead
        // of keeping a running total, so the count cannot drift from what is actually on screen.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                int checkCount = 0;
                if (cb_job_type1.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type2.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type3.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type4.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type5.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type6.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type7.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type8.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type9.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type10.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type11.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type12.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type13.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type14.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type15.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type16.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type17.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type18.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type19.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type20.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type21.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type22.isChecked()) {
                    checkCount++;
                }
                if (cb_job_type23.isChecked()) {
                    checkCount++;
                }
                // The limit applies only when a box was just checked, so unchecking is always
                // allowed. For example, with three boxes checked, checking a fourth gives a count
                // of 4 and triggers the warning.
                if (isCheck && checkCount > 3) {
                    showInfoToast(getString(R.string.app_job_full));
                    // Unchecking fires this same listener again with isCheck false, and that
                    // second pass does nothing, so the selection goes back to three boxes without
                    // looping.
                    compoundButton.setChecked(false);
                }
            }
        };

        // All boxes are attached after initData, so only changes made by the user are checked
        // against the limit.
        cb_job_type1.setOnCheckedChangeListener(checkListener);
        cb_job_type2.setOnCheckedChangeListener(checkListener);
        cb_job_type3.setOnCheckedChangeListener(checkListener);
        cb_job_type4.setOnCheckedChangeListener(checkListener);
        cb_job_type5.setOnCheckedChangeListener(checkListener);
        cb_job_type6.setOnCheckedChangeListener(checkListener);
        cb_job_type7.setOnCheckedChangeListener(checkListener);
        cb_job_type8.setOnCheckedChangeListener(checkListener);
        cb_job_type9.setOnCheckedChangeListener(checkListener);
        cb_job_type10.setOnCheckedChangeListener(checkListener);
        cb_job_type11.setOnCheckedChangeListener(checkListener);
        cb_job_type12.setOnCheckedChangeListener(checkListener);
        cb_job_type13.setOnCheckedChangeListener(checkListener);
        cb_job_type14.setOnCheckedChangeListener(checkListener);
        cb_job_type15.setOnCheckedChangeListener(checkListener);
        cb_job_type16.setOnCheckedChangeListener(checkListener);
        cb_job_type17.setOnCheckedChangeListener(checkListener);
        cb_job_type18.setOnCheckedChangeListener(checkListener);
        cb_job_type19.setOnCheckedChangeListener(checkListener);
        cb_job_type20.setOnCheckedChangeListener(checkListener);
        cb_job_type21.setOnCheckedChangeListener(checkListener);
        cb_job_type22.setOnCheckedChangeListener(checkListener);
        cb_job_type23.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Back finishes without calling setResult, so the caller gets the default cancelled result and
     * keeps its own previous selection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: {
                finish();
                break;
            }

            case R.id.ib_complete: {
                // Builds a comma-separated list in ascending box order, whatever order the boxes
                // were checked in. For example, boxes 17 and 2 give "2,17,".
                StringBuilder sb = new StringBuilder();
                if (cb_job_type1.isChecked()) {
                    sb.append("1,");
                }
                if (cb_job_type2.isChecked()) {
                    sb.append("2,");
                }
                if (cb_job_type3.isChecked()) {
                    sb.append("3,");
                }
                if (cb_job_type4.isChecked()) {
                    sb.append("4,");
                }
                if (cb_job_type5.isChecked()) {
                    sb.append("5,");
                }
                if (cb_job_type6.isChecked()) {
                    sb.append("6,");
                }
                if (cb_job_type7.isChecked()) {
                    sb.append("7,");
                }
                if (cb_job_type8.isChecked()) {
                    sb.append("8,");
                }
                if (cb_job_type9.isChecked()) {
                    sb.append("9,");
                }
                if (cb_job_type10.isChecked()) {
                    sb.append("10,");
                }
                if (cb_job_type11.isChecked()) {
                    sb.append("11,");
                }
                if (cb_job_type12.isChecked()) {
                    sb.append("12,");
                }
                if (cb_job_type13.isChecked()) {
                    sb.append("13,");
                }
                if (cb_job_type14.isChecked()) {
                    sb.append("14,");
                }
                if (cb_job_type15.isChecked()) {
                    sb.append("15,");
                }
                if (cb_job_type16.isChecked()) {
                    sb.append("16,");
                }
                if (cb_job_type17.isChecked()) {
                    sb.append("17,");
                }
                if (cb_job_type18.isChecked()) {
                    sb.append("18,");
                }
                if (cb_job_type19.isChecked()) {
                    sb.append("19,");
                }
                if (cb_job_type20.isChecked()) {
                    sb.append("20,");
                }
                if (cb_job_type21.isChecked()) {
                    sb.append("21,");
                }
                if (cb_job_type22.isChecked()) {
                    sb.append("22,");
                }

                if (cb_job_type23.isChecked()) {
                    sb.append("23,");
                }
                // A value of -1 means no comma was appended, so nothing is checked.
                int lastIndex = sb.lastIndexOf(",");
                if (lastIndex == -1) {
                    // An empty array is returned for no selection, not null, so the caller always
                    // gets an array.
                    jobType = new int[0];
                } else {
                    // Removes the trailing comma so that split produces no empty last element. For
                    // example, "2,17," becomes "2,17", which splits into "2" and "17".
                    sb.deleteCharAt(lastIndex);
                    // The split strings are converted by stringToIntArray into the int array that
                    // is returned.
                    jobType = SportMathConvetUtil.stringToIntArray(sb.toString().split(","));
                }
                Intent intent = new Intent();
                intent.putExtra("jobType", jobType);
                // The caller must look for result code 2 and read the same "jobType" key to get
                // the selection.
                setResult(2, intent);
                finish();
                break;
            }
        }
    }
}
