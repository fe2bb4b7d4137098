/*
 * Lets the user view and change a private systolic/diastolic blood pressure reference and send it
 * to a connected device. Starting values come from the launching intent and are shown as
 * "high/low". A tap on the row opens a picker dialog, and a confirmed pair is checked, stored in
 * the fields and sent through DeviceOptManager. Status callbacks from the device then drive a
 * progress dialog during adjustment, a retry dialog when adjustment fails, and toasts on success
 * or failure. Cancelling from the progress dialog sends a cancel request directly through
 * VPOperateManager, and its write result only reaches the log through onResponse.
 */
package com.eltavel.fitup.device.activity;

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
 * Implements IBleWriteResponse so the activity itself can be passed as the write callback in
 * cancelAdjust.
 */
public class PrivateBpActivity extends BaseActivity implements View.OnClickListener , IBleWriteResponse {
    /**
     * isOpen and adjust are read once from the intent and copied unchanged into every setting sent
     * to the device.
     */
    private boolean isOpen;
    /**
     * highBp and lowBp are the committed pair shown on screen. They change only when a pair is
     * confirmed or retried, and cancelAdjust sends them.
     */
    private int highBp;
    private int lowBp;
    private boolean adjust;
    private ImageButton ib_back;
    private RelativeLayout rl_private_bp;
    private TextView tv_private_bp_value;
    private Dialog bpDialog;
    private SlidePickerView spv_high , spv_low;
    /**
     * Current picker choices, which can differ from highBp/lowBp until the user confirms.
     */
    private int selectHigh , selectLow;
    private final String tag = "PrivateBpActivity";
    private Dialog adjustDialog;
    private TextView tv_adjust_progress;
    private ConfirmDialog adjustFailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_bp);
        SkinManager.get().setWindowStatusBarColor(getWindow() , R.color.nor_cl_normal_status_bar);
        // getData must run before initData, which displays the values it reads, and initView must
        // run before initData and addListener, which use the views it finds.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        // With no intent every field keeps its default, so highBp/lowBp stay 0, the label shows
        // "0/0" and the zero guard on confirm blocks sending.
        if(intent != null){
            isOpen = intent.getBooleanExtra("isOpen" , false);
            highBp = intent.getIntExtra("bpHigh" , 120);
            // A zero extra counts as missing and falls back to the same default as an absent one:
            // 0 or no "bpHigh" both give 120.
            if(highBp == 0){
                highBp = 120;
            }
            lowBp = intent.getIntExtra("bpLow" , 80);
            if(lowBp == 0){
                lowBp = 80;

            }
            adjust = intent.getBooleanExtra("adjust" , false);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_private_bp = findViewById(R.id.rl_private_bp);
        tv_private_bp_value = findViewById(R.id.tv_private_bp_value);
    }

    private void initData() {
        String bp = highBp + "/" + lowBp;
        tv_private_bp_value.setText(bp);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_private_bp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_private_bp:
                showBpDialog(highBp,lowBp);
                break;
        }
    }



    /**
     * The parameters shadow the fields of the same names. Callers pass the committed pair, so the
     * picker opens on the value currently shown.
     */
    private void showBpDialog(int highBp, int lowBp) {
        if(bpDialog == null){
            bpDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_bp_dialog , null);
            View v = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_high = view.findViewById(R.id.spv_high);
            spv_low = view.findViewById(R.id.spv_low);
            List<String> dataHigh = new ArrayList<>();
            // Systolic choices run from 81 to 209 inclusive (129 entries), stored as text because
            // the picker works with strings.
            for (int i = 81; i <= 209 ; i++) {
                dataHigh.add(i + "");
            }
            spv_high.setData(dataHigh);
            // Selection is by string, so the committed value is turned into the same text format
            // used for the entries.
            spv_high.setSelected(highBp+ "");
            // Seeded here so confirming without touching a picker still sends the starting value
            // rather than 0.
            selectHigh = highBp;
            List<String> dataLow = new ArrayList<>();
            // Diastolic choices run from 46 to 179 inclusive (134 entries).
            for (int i = 46; i <= 179 ; i++) {
                dataLow.add(i + "");
            }
            spv_low.setData(dataLow);
            spv_low.setSelected(lowBp+ "");
            selectLow = lowBp;
            v.setOnClickListener(new View.OnClickListener() {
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
                    // A zero means no usable value; this happens only when the fields were never
                    // set from an intent.
                    if(selectHigh == 0 || selectLow == 0){
                        return;
                    }
                    // systolic and diastolic values must differ by 20 to 60
                    int d = selectHigh - selectLow;
                    if(d > 60){
                        showInfoToast(getString(R.string.app_private_bp_diff_des2));
                        return;
                    }
                    if(d < 20){
                        showInfoToast(getString(R.string.app_private_bp_diff_des));
                        return;
                    }
                    // The fields and label are updated before the device replies, so the label
                    // keeps the new pair even if the device later reports failure.
                    dismissBpDialog();
                    PrivateBpActivity.this.highBp = selectHigh;
                    PrivateBpActivity.this.lowBp = selectLow;
                    tv_private_bp_value.setText(selectHigh + "/" + selectLow);
                    PrivateBpSetting bpSetting = new PrivateBpSetting(isOpen , selectHigh , selectLow);
                    bpSetting.setAdjust(adjust);
                    setBpModel(bpSetting);
                }
            });
            spv_high.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String selected) {
                    // Every entry is built from an int above, so parseInt always receives numeric
                    // text.
                    PrivateBpActivity.this.selectHigh = Integer.parseInt(selected);
                }

                @Override
                public void onScroll(boolean isScroll, String selected) {

                }
            });
            spv_low.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String selected) {
                    PrivateBpActivity.this.selectLow = Integer.parseInt(selected);
                }

                @Override
                public void onScroll(boolean isScroll, String selected) {

                }
            });
            bpDialog.setContentView(view);
            bpDialog.setCanceledOnTouchOutside(false);
            bpDialog.show();
        }else{
            // On reopen, the picker and the pending choices are reset to the committed pair, so
            // values scrolled to before a cancel are discarded.
            selectHigh = highBp;
            selectLow = lowBp;
            spv_high.setSelected(highBp+ "");
            spv_low.setSelected(lowBp+ "");
            bpDialog.show();
        }
    }

    private void dismissBpDialog(){
        if(bpDialog != null){
            bpDialog.dismiss();
        }
    }

    /**
     * Sends the setting and maps each status the device reports to dialog changes. The listener
     * can be called several times for one request, for example once for each adjustment progress
     * step.
     */
    private void setBpModel(final PrivateBpSetting setting){
        Logger.i(this , tag , setting.toString());
        DeviceOptManager.getInstance(this).setPrivateBp(setting, new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting bpSetting) {
                // A null report is ignored, leaving any open dialog as it is.
                if(bpSetting != null){
                    Logger.i(PrivateBpActivity.this , tag , bpSetting.toString());
                    if(bpSetting.getStatus() == EBPStatus.SETTING_PRIVATE_SUCCESS){
                        dismissAdjust();
                        showSuccessToast(getString(R.string.app_setting_success));
                    }else if(bpSetting.getStatus() == EBPStatus.SETTING_PRIVATE_FAIL){
                        dismissAdjust();
                        showInfoToast(getString(R.string.app_setting_fail));
                    }else if(bpSetting.getStatus() == EBPStatus.ANGIO_ADJUSTER_ING){
                        // The fail dialog is closed before the progress dialog is shown, so a
                        // retry that starts a new adjustment does not leave both on screen.
                        dismissFailAdjust();
                        showAdjustDialog(bpSetting.getProgress());
                    }else if(bpSetting.getStatus() == EBPStatus.ANGIO_ADJUSTER_FAIL){
                        dismissAdjust();
                        showAdjustFailDialog();
                    }else{
                        dismissAdjust();
                        dismissFailAdjust();
                    }
                }
            }
        });
    }

    /**
     * This is called again for every progress update. The view is inflated once and only the text
     * changes, and show() is skipped while the dialog is already visible so it does not stack, or
     * once the screen is finishing, as the device may still report after the user has left.
     */
    private void showAdjustDialog(int progress){
        if(adjustDialog == null){
            adjustDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_bp_adjust, null);
            tv_adjust_progress = view.findViewById(R.id.tv_adjust_progress);
            Button btn_adjust_cancel = view.findViewById(R.id.btn_adjust_cancel);
            tv_adjust_progress.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            btn_adjust_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed right away. The cancel request's own result is only
                    // logged and never updates the UI.
                    dismissAdjust();
                    cancelAdjust();
                }
            });
            adjustDialog.setContentView(view);
            adjustDialog.setCanceledOnTouchOutside(false);
        }
        // The progress number is wrapped between two string resources, so the surrounding text and
        // symbol can differ by locale.
        tv_adjust_progress.setText(getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
        if(!isFinishing() && !adjustDialog.isShowing()){
            adjustDialog.show();
        }
    }

    private void showAdjustFailDialog(){
        // Built once and reused, so repeated failure reports reuse one dialog instead of creating
        // a new one each time.
        if(adjustFailDialog == null){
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
                    // Retry resends the pair last chosen in the picker, with the same zero guard
                    // as the confirm button, and updates the committed fields and label first.
                    if(selectHigh == 0 || selectLow == 0){
                        return;
                    }
                    PrivateBpActivity.this.highBp = selectHigh;
                    PrivateBpActivity.this.lowBp = selectLow;
                    tv_private_bp_value.setText(selectHigh + "/" + selectLow);
                    PrivateBpSetting bpSetting = new PrivateBpSetting(isOpen , selectHigh , selectLow);
                    bpSetting.setAdjust(adjust);
                    setBpModel(bpSetting);
                }
            });
        }
        // Not shown once the activity is finishing, since the device can report failure after the
        // user has left.
        if(!isFinishing()){
            adjustFailDialog.show();
        }
    }

    private void dismissFailAdjust(){
        if(adjustFailDialog != null){
            adjustFailDialog.dismiss();
        }
    }

    private void dismissAdjust(){
        if(adjustDialog != null){
            adjustDialog.dismiss();
        }
    }

    private void cancelAdjust(){
        // Built from the committed pair, not the picker choices, together with the isOpen flag
        // from the intent.
        BpSetting bpSetting = new BpSetting(isOpen , highBp ,lowBp);
        VPOperateManager.getMangerInstance(getApplicationContext()).cancelAngioAdjust(this, new IBPSettingDataListener() {
                    @Override
                    public void onDataChange(BpSettingData bpSettingData) {
                        Logger.i(PrivateBpActivity.this , tag , bpSettingData.toString());
                    }
                } , bpSetting);
    }

    @Override
    public void onResponse(int code) {
        // The write result code is logged only; no dialog or toast depends on it.
        Logger.i(this , tag , "status =" + code);
    }
}
