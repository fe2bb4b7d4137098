/*
 * Lets the user view and change a private blood-pressure reference pair (high/low) and sends it to
 * a device. The starting values come from the launching intent and are shown as "high/low".
 * Tapping the row opens a picker dialog. Confirming a valid pair stores it and passes it to
 * setBpModel. Status callbacks from that call then drive a progress dialog, a fail/retry dialog or
 * a toast. The adjust dialog's cancel button calls cancelAdjust, which sends a cancel using the
 * stored pair.
 */
package com.eltavel.fitup.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.settings.BpSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IBleWriteResponse so the activity itself can be handed to the protocol manager as the
 * write-result callback in cancelAdjust.
 */
public class PrivateBpSettingActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private final String tag="PrivateBpActivity";
    private ImageButton ib_back;
    private RelativeLayout rl_private_bp;
    private TextView tv_private_bp_value, tv_adjust_progress;
    /**
     * highBp/lowBp hold the committed pair shown on screen, while selectHigh/selectLow track what
     * the pickers currently show and are only copied into highBp/lowBp after the difference check
     * or on retry.
     */
    private int highBp, lowBp,selectHigh,selectLow;
    private Dialog bpDialog, adjustDialog;
    private SlidePickerView spv_high, spv_low;
    private ConfirmDialog adjustFailDialog;
    /**
     * Read once from the intent and only applied to the setting built by the retry button, not to
     * the one built by the first confirm.
     */
    private boolean adjust;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_bp_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_bp_status_bar);
        // getData must run before initData, because initData prints highBp/lowBp; initView must
        // run before initData and addListener, which use the views it looks up.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra and an explicit 0 both end up as 120, and likewise 80 for the low
            // value below, so the display never shows 0.
            highBp = intent.getIntExtra("bpHigh", 120);
            if (0 == highBp) {
                highBp = 120;
            }
            lowBp = intent.getIntExtra("bpLow", 80);
            if (0 == lowBp) {
                lowBp = 80;
            }
            adjust = intent.getBooleanExtra("adjust", false);
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_private_bp = (RelativeLayout) findViewById(R.id.rl_private_bp);
        tv_private_bp_value = (TextView) findViewById(R.id.tv_private_bp_value);

    }

    private void initData() {
        tv_private_bp_value.setText(highBp + "/" + lowBp);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_private_bp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_private_bp:
                // Always opens with the committed values, so picker moves that were cancelled
                // earlier are discarded on reopen.
                showBpDialog(highBp, lowBp);
                break;
        }
    }

    private void showBpDialog(final int high, final int low) {
        // The dialog and its pickers are built once and kept. Later calls take the else branch,
        // which only re-seeds the selection.
        if (null == bpDialog) {
            bpDialog = new FullDialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_bp_dialog, null);
            View view = inflate.findViewById(R.id.view);
            Button btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) inflate.findViewById(R.id.btn_sure);
            spv_high = (SlidePickerView) inflate.findViewById(R.id.spv_high);
            spv_low = (SlidePickerView) inflate.findViewById(R.id.spv_low);
            List<String> highData = new ArrayList<>();
            // High choices run from 81 to 209 inclusive (129 entries) and low choices from 46 to
            // 179 (134 entries), as strings so they can be matched by setSelected.
            for (int i = 81; i <= 209; i++) {
                highData.add(""+i);
            }
            spv_high.setData(highData);
            spv_high.setSelected(""+high);
            // Seeded here because onSelect only fires when the user moves a picker; confirming
            // without touching it must still use the starting values.
            selectHigh =high;
            List<String> lowData = new ArrayList<>();
            for (int i = 46; i <= 179; i++) {
                lowData.add(""+i);
            }
            spv_low.setData(lowData);
            spv_low.setSelected(""+low);
            selectLow =low;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBpDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBpDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a zero selection, which the default handling in getData is
                    // meant to prevent reaching the device.
                    if(0==selectHigh||0==selectLow){
                        return;
                    }
                    // Only a spread of 20 to 60 inclusive is accepted: 140/90 gives 50 and is
                    // applied, 130/65 gives 65 and shows the upper-limit hint, 100/85 gives 15 and
                    // shows the lower-limit hint. In the rejected cases the dialog stays open.
                    int diff = selectHigh - selectLow;
                    if(diff >60){
                        showInfoToast(getString(R.string.app_private_bp_diff_des2));
                    }else if(diff<20){
                        showInfoToast(getString(R.string.app_private_bp_diff_des));
                    }else {
                        //修改了高压低压
                        dismissBpDialog();
                        // Committed before the device answers, so the screen shows the new pair
                        // even if the later status is a failure.
                        highBp = selectHigh;
                        lowBp = selectLow;
                        tv_private_bp_value.setText(selectHigh + "/" + selectLow);
                        PrivateBpSetting privateBpSetting = new PrivateBpSetting(true, selectHigh, selectLow);
                        setBpModel(privateBpSetting);
                    }
                }
            });
            spv_high.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Picker entries are all numeric strings produced by the loops above, so
                    // parseInt is given only those values.
                    selectHigh=Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean up, String text) {

                }
            });
            spv_low.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectLow=Integer.parseInt(text);
                }

                @Override
                public void onScroll(boolean up, String text) {

                }
            });
            bpDialog.setContentView(inflate);
            // Outside taps do not close it. Closing goes through the cancel button or the
            // R.id.view element, both of which call dismissBpDialog.
            bpDialog.setCanceledOnTouchOutside(false);
            bpDialog.show();
        } else {
            // Resets both tracked selections and the picker positions together so they cannot
            // disagree when the reused dialog reappears.
            selectHigh =high;
            selectLow =low;
            spv_high.setSelected(""+high);
            spv_low.setSelected(""+low);
            bpDialog.show();
        }
    }

    private void dismissBpDialog() {
        if (null != bpDialog) {
            bpDialog.dismiss();
        }
    }

    /**
     * Called repeatedly with rising progress values. It builds the dialog on first use, then only
     * updates the text and shows the dialog if it is hidden.
     */
    private void showAdjustDialog(int progress) {
        if (null == adjustDialog) {
            adjustDialog = new FullDialog(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_bp_adjust, null);
            tv_adjust_progress = (TextView) inflate.findViewById(R.id.tv_adjust_progress);
            Button btn_cancel = (Button) inflate.findViewById(R.id.btn_adjust_cancel);
            tv_adjust_progress.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAdjust();
                    cancelAdjust();
                }
            });
            adjustDialog.setContentView(inflate);
            adjustDialog.setCanceledOnTouchOutside(false);
        }
        // The percent text is framed by two localized strings, e.g. 42 is placed between the
        // app_percent_pre and app_percent_suf strings.
        tv_adjust_progress.setText(getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
        // Skipping show() while already visible lets each progress update just refresh the label.
        if (!adjustDialog.isShowing()) {
            adjustDialog.show();
        }
    }

    private void showAdjustFailDialog() {
        if (null == adjustFailDialog) {
            adjustFailDialog = new ConfirmDialog(this);
            adjustFailDialog.setTitle(getString(R.string.app_hint));
            adjustFailDialog.setContent(getString(R.string.app_adjust_fail_des));
            adjustFailDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFailAdjust();
                }
            });
            adjustFailDialog.setActiveOpt(getString(R.string.app_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFailAdjust();
                    // Reuses the last picker selection rather than highBp/lowBp. Both are equal
                    // here, since a confirm that passed the check copied one into the other.
                    if(0==selectHigh||0==selectLow){
                        return;
                    }
                    //修改了高压低压
                    highBp = selectHigh;
                    lowBp = selectLow;
                    tv_private_bp_value.setText(selectHigh + "/" + selectLow);
                    PrivateBpSetting privateBpSetting = new PrivateBpSetting(true, selectHigh, selectLow);
                    // Unlike the first confirm, the retry carries the adjust flag from the intent
                    // into the request.
                    privateBpSetting.setAdjust(adjust);
                    setBpModel(privateBpSetting);                }
            });
        }
        adjustFailDialog.show();
    }

    private void dismissFailAdjust() {
        if (null != adjustFailDialog) {
            adjustFailDialog.dismiss();
        }
    }

    private void dismissAdjust() {
        if (null != adjustDialog) {
            adjustDialog.dismiss();
        }
    }

    /**
     * Sends the committed pair with the cancel request. The data listener ignores its result, and
     * the write result arrives in onResponse because this activity is passed as the write
     * callback.
     */
    private void cancelAdjust() {
        BpSetting bpSetting = new BpSetting(true,highBp,lowBp);
        VPOperateManager.getMangerInstance(getApplicationContext()).cancelAngioAdjust(this, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {
            }
        },bpSetting);
    }

    /**
     * Each status reported for the request closes the dialogs that no longer apply before showing
     * the next one. Success and failure end with a toast. In-progress replaces the fail dialog
     * with the progress dialog. An adjust failure swaps the progress dialog for the retry dialog.
     */
    private void setBpModel(PrivateBpSetting bpSetting) {
        DeviceOptManager.getInstance(this).setPrivateBp(bpSetting, new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting bpSetting) {
                // A null callback value is ignored entirely, leaving whatever dialog is showing in
                // place.
                if (null != bpSetting) {
                    Logger.i(PrivateBpSettingActivity.this,tag,"status ="+ bpSetting.toString());
                    if (bpSetting.getStatus() == EBPStatus.SETTING_PRIVATE_SUCCESS) {
                        dismissAdjust();
                        showSuccessToast(getString(R.string.app_setting_success));
                    } else if (bpSetting.getStatus() == EBPStatus.SETTING_PRIVATE_FAIL) {
                        dismissAdjust();
                        showInfoToast(getString(R.string.app_setting_fail));
                    } else if (bpSetting.getStatus() == EBPStatus.ANGIO_ADJUSTER_ING) {
                        // Closing the fail dialog lets a retry that restarts adjustment move
                        // straight back to the progress view.
                        dismissFailAdjust();
                        showAdjustDialog(bpSetting.getProgress());
                    } else if (bpSetting.getStatus() == EBPStatus.ANGIO_ADJUSTER_FAIL) {
                        dismissAdjust();
                        showAdjustFailDialog();
                    } else {
                        // Any other status closes both adjust-related dialogs without telling the
                        // user anything.
                        dismissAdjust();
                        dismissFailAdjust();
                    }
                }
            }
        });
    }


    @Override
    public void onResponse(int i) {
        Logger.i(this,tag,"status ="+ i);
    }
}
