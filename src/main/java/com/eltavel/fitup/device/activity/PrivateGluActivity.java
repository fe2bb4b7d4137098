/*
 * Shows and edits a private blood glucose range on the connected device: a high and a low bound,
 * kept as integers in tenths of mmol/L (100 means 10.0). On start it reads the per-user, per-MAC
 * switch and stored bounds from SpUtil. If the switch is on, it also asks the device for its
 * current range through UkOptManager. Turning the switch on or confirming the picker dialog sends
 * a range through setBpModel. The shared gluResultListener then writes the device's answer, or the
 * confirmed selection, back to the labels, the stored values and the highBp/lowBp fields.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.PrivateGluResultListener;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class PrivateGluActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private final String tag = "PrivateGluActivity";
    private ImageButton ib_back;
    private Switch sb_private_glu;
    private LinearLayout ll_private_glu;
    private RelativeLayout rl_low_glu, rl_height_glu;
    private TextView tv_height_value,tv_low_value;
    private String userId;
    private Devices devices;
    private Dialog bpDialog;
    private SlidePickerView spv_high,spv_low;
    /**
     * highBp/lowBp hold the last committed bounds and selectHigh/selectLow the pending picker
     * choice, all in tenths. The 100/40 defaults show as 10.0 and 4.0, and they stay in place when
     * no connected device is found.
     */
    private int highBp=100,lowBp=40,selectHigh=100,selectLow=40;
    private boolean isOpenSw = false;
    private RelativeLayout rl_height_picker,rl_low_picker;
    private String gluUnit="mmol/L";
    /**
     * True when Utils.checkGluUnit accepts the stored unit; values are then divided by 10 for
     * display. Otherwise they are multiplied by 18 and divided by 10, so 100 shows as 180.0.
     */
    private boolean gluUnitTemp = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_glu);
        SkinManager.get().setWindowStatusBarColor(PrivateGluActivity.this.getWindow(),R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        // addListener runs after initData, so the setChecked call in initData fires no
        // checked-change listener and sends nothing to the device.
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton)findViewById(R.id.ib_back);
        ll_private_glu = (LinearLayout)findViewById(R.id.ll_private_glu);
        tv_low_value = (TextView)findViewById(R.id.tv_low_value);
        sb_private_glu = (Switch)findViewById(R.id.sb_private_glu);
        rl_low_glu = (RelativeLayout)findViewById(R.id.rl_low_glu);
        tv_height_value = (TextView)findViewById(R.id.tv_height_value);
        rl_height_glu = (RelativeLayout)findViewById(R.id.rl_height_glu);
    }

    private void initData() {
        devices = ((MyApplication)getApplication()).getMyDevices();
        userId = UserManager.getInstance(PrivateGluActivity.this).getUserID();
        gluUnit = SpUtil.getGluUnit(PrivateGluActivity.this);
        gluUnitTemp = Utils.checkGluUnit(gluUnit);
        if (devices != null && devices.isConnect()){
            isOpenSw = SpUtil.getPrivateGluSw(PrivateGluActivity.this,userId,devices.getMac());
            if (isOpenSw){
                ll_private_glu.setVisibility(View.VISIBLE);
                // The device answers asynchronously through gluResultListener, and its values then
                // replace the stored ones read just below.
                UkOptManager.getInstance(PrivateGluActivity.this).getPrivateGlu(gluResultListener);
            }else
                ll_private_glu.setVisibility(View.GONE);
            sb_private_glu.setChecked(isOpenSw);
            highBp = SpUtil.getPrivateGluHeight(PrivateGluActivity.this,userId,devices.getMac());
            lowBp = SpUtil.getPrivateGluLow(PrivateGluActivity.this,userId,devices.getMac());
        }
        // A stored zero means no range was saved for this user and device, so both labels show
        // dashes. With no connected device the 100/40 defaults are shown instead.
        if (lowBp == 0 || highBp == 0){
            tv_low_value.setText("--");
            tv_height_value.setText("--");
        }
        else{
            tv_low_value.setText(setLowText(lowBp));
            tv_height_value.setText(setHeightText(highBp));
        }
    }

    /**
     * Formats a tenths value for the current unit, rounded to one decimal by FloatUtil: 75 gives
     * 7.5, or 135.0 in the other unit. setLowText below applies the same rule to the low bound.
     */
    private String setHeightText(int highBp1) {
        if (gluUnitTemp)
            return FloatUtil.parser1Round(highBp1/10F)+"";
        else
            return FloatUtil.parser1Round(highBp1*18F/10F)+"";
    }

    private String setLowText(int lowBp1) {
        if (gluUnitTemp)
            return FloatUtil.parser1Round(lowBp1/10F)+"";
        else
            return FloatUtil.parser1Round(lowBp1*18F/10F)+"";
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_low_glu.setOnClickListener(this);
        rl_height_glu.setOnClickListener(this);
        // Turning the switch on writes the 10.0/4.0 defaults to the device rather than any earlier
        // range. Turning it off sends 0,0, which setBpModel treats as a reset of the local fields.
        // The switch state is stored per device MAC, so it is only stored when a device object
        // exists, as in initData.
        sb_private_glu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (devices != null)
                SpUtil.setPrivateGluSw(PrivateGluActivity.this,userId,devices.getMac(),isChecked);
            if (isChecked){
                selectLow = 40;
                selectHigh = 100;
                highBp = 100;
                lowBp = 40;
                setBpModel(100,40);
                ll_private_glu.setVisibility(View.VISIBLE);
            }else {
                ll_private_glu.setVisibility(View.GONE);
                setBpModel(0,0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Type 1 shows only the low picker and type 2 only the high picker. Both receive the
            // committed bounds, so the dialog opens on them.
            case R.id.rl_low_glu:
                showBpDialog(highBp,lowBp,1);
                break;
            case R.id.rl_height_glu:
                showBpDialog(highBp,lowBp,2);
                break;
            default:
                break;
        }
    }

    /**
     * 血糖区间选择弹框
     */
    private void showBpDialog(int h,int l,int type) {
        // The dialog and its pickers are built once and kept. Later calls take the else branch,
        // which only reselects the given bounds and resets the pending values to them.
        if (bpDialog == null) {
            bpDialog = new FullDialog(this);
            View bpView = LayoutInflater.from(this).inflate(R.layout.view_bp_dialog, null);
            View viewDialog = bpView.findViewById(R.id.view);
            Button btn_cancel = bpView.findViewById(R.id.btn_cancel);
            Button btn_sure = bpView.findViewById(R.id.btn_sure);
            rl_height_picker = bpView.findViewById(R.id.rl_height_picker);
            rl_low_picker = bpView.findViewById(R.id.rl_low_picker);
            spv_high = bpView.findViewById(R.id.spv_high);
            spv_low = bpView.findViewById(R.id.spv_low);
            List<String> listh = new ArrayList<>();
            // High choices run from 75 to 150 tenths, which is 7.5 to 15.0, or 135.0 to 270.0 in
            // the other unit. The strings use the same formatting as the setSelected calls, so a
            // selection can match an entry.
            for (int i = 75; i <= 150; i++) {
                if (gluUnitTemp)
                    listh.add(FloatUtil.parser1Round(i/10F)+"");
                else
                    listh.add(FloatUtil.parser1Round(i*18F/10F)+"");
            }
            spv_high.setData(listh);
            if (gluUnitTemp)
                spv_high.setSelected(FloatUtil.parser1Round(h/10F)+"");
            else
                spv_high.setSelected(FloatUtil.parser1Round(h*18F/10F)+"");
            selectHigh = h;
            List<String> listl = new ArrayList<>();
            // Low choices run from 35 to 75 tenths, 3.5 to 7.5, so 7.5 appears in both lists.
            for (int i = 35; i <= 75; i++) {
                if (gluUnitTemp)
                    listl.add(FloatUtil.parser1Round(i/10F)+"");
                else
                    listl.add(FloatUtil.parser1Round(i*18F/10F)+"");
            }
            spv_low.setData(listl);
            if (gluUnitTemp)
                spv_low.setSelected(FloatUtil.parser1Round(l/10F)+"");
            else
                spv_low.setSelected(FloatUtil.parser1Round(l*18F/10F)+"");
            selectLow = l;

            viewDialog.setOnClickListener(new View.OnClickListener() {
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
            // Sends the pending pair only when both values are nonzero, and updates the labels at
            // once, before the device confirms. onSetPrivateSuccess later rewrites the labels and
            // stores the values.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    开启私有血糖
                    if (selectHigh != 0 && selectLow != 0)
                        setBpModel(selectHigh,selectLow);
                    if (selectHigh > 0)
                        tv_height_value.setText(setHeightText(selectHigh));
                    if (selectLow > 0)
                        tv_low_value.setText(setLowText(selectLow));
                    dismissBpDialog();
                }
            });
            spv_high.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Converts the display text back to tenths: 7.5 becomes 75, and 135.0 in the
                    // other unit becomes 135/18*10 = 75. The low picker below does the same.
                    if (gluUnitTemp)
                        selectHigh = Math.round(Float.parseFloat(text)*10);
                    else
                        selectHigh = Math.round(Float.parseFloat(text)/18*10);
                }

                @Override
                public void onScroll(boolean scrollToUp, String text) {

                }
            });
            spv_low.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    if (gluUnitTemp)
                        selectLow = Math.round(Float.parseFloat(text)*10);
                    else
                        selectLow = Math.round(Float.parseFloat(text)/18*10);
                }

                @Override
                public void onScroll(boolean scrollToUp, String text) {

                }
            });
            bpDialog.setContentView(bpView);
            bpDialog.setCanceledOnTouchOutside(false);
        }
        else {
            selectHigh = h;
            selectLow = l;
            if (gluUnitTemp){
                spv_high.setSelected(FloatUtil.parser1Round(h/10F)+"");
                spv_low.setSelected(FloatUtil.parser1Round(l/10F)+"");
            }else {
                spv_high.setSelected(FloatUtil.parser1Round(h*18F/10F)+"");
                spv_low.setSelected(FloatUtil.parser1Round(l*18F/10F)+"");
            }
        }
        // Only one picker is visible at a time, so on confirm the hidden bound is sent as the
        // pending value set when the dialog opened.
        if (type == 1){
            rl_height_picker.setVisibility(View.GONE);
            rl_low_picker.setVisibility(View.VISIBLE);
        }
        else {
            rl_height_picker.setVisibility(View.VISIBLE);
            rl_low_picker.setVisibility(View.GONE);
        }
        // Skips show() while the activity is finishing or the dialog is already visible.
        if (!isFinishing() && !bpDialog.isShowing())
            bpDialog.show();
    }

    private void dismissBpDialog() {
        if (bpDialog != null && bpDialog.isShowing())
            bpDialog.dismiss();
    }

    private PrivateGluResultListener gluResultListener = new PrivateGluResultListener() {
        @Override
        public void onPrivateResult(int high, int low) {
            // A zero bound from the device is replaced by the 100/40 defaults before it is stored
            // and shown, so later dialog opens never start the pickers at zero.
            if (low == 0 || high == 0){
                low = 40;
                high = 100;
            }
            SpUtil.setPrivateGluHeight(PrivateGluActivity.this,userId,devices.getMac(),high);
            SpUtil.setPrivateGluLow(PrivateGluActivity.this,userId,devices.getMac(),low);
            highBp = high;
            lowBp = low;
            selectHigh = high;
            selectLow = low;
            Logger.d(PrivateGluActivity.this,tag , "low="+low+"\thigh="+highBp);
            tv_low_value.setText(setLowText(lowBp));
            tv_height_value.setText(setHeightText(highBp));
        }

        @Override
        public void onSetPrivateSuccess() {
            tv_low_value.setText(setLowText(selectLow));
            tv_height_value.setText(setHeightText(selectHigh));
            SpUtil.setPrivateGluHeight(PrivateGluActivity.this,userId,devices.getMac(),selectHigh);
            SpUtil.setPrivateGluLow(PrivateGluActivity.this,userId,devices.getMac(),selectLow);
            showSuccessToast(getString(R.string.app_setting_success));
            if (selectHigh != 0)
                highBp = selectHigh;
            if (selectLow != 0)
                lowBp = selectLow;
        }

        @Override
        public void onSetPrivateFail() {

        }

        // On a failed read the labels fall back to the bounds loaded from SpUtil in initData, or
        // to the defaults.
        @Override
        public void onGetPrivateFail() {
            tv_low_value.setText(setLowText(lowBp));
            tv_height_value.setText(setHeightText(highBp));
        }
    };

    /**
     * The device always receives the arguments as given, including 0,0. Only the local fields are
     * replaced with defaults, and onSetPrivateSuccess then commits those defaults.
     */
    private void setBpModel(int height, int low) {
        Logger.i(PrivateGluActivity.this,tag,"setPrivate height="+height+"\tlow="+low);
        if (height == 0 || low == 0){
            selectHigh = 100;
            selectLow = 40;
            highBp = 100;
            lowBp = 40;
        }
        UkOptManager.getInstance(PrivateGluActivity.this).setPrivateGlu(height,low,gluResultListener);
    }

    /**
     * The write status is only logged here; glucose range results arrive through gluResultListener
     * instead.
     */
    @Override
    public void onResponse(int status) {
        Logger.i(PrivateGluActivity.this,tag,"status ="+status);
    }
}
