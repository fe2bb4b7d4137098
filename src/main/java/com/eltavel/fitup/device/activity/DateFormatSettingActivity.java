/*
 * Lets the user choose between two date formats on the watch, each shown as a row with a check
 * mark. On open, the check mark reflects the value last saved through SpUtil. Tapping a row sends
 * format 0 or 1 through DeviceOptManager. Only when the device reports success are the check marks
 * switched and the new value saved, so the stored value follows the last format the device
 * accepted.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceDateFormatListener;
import com.eltavel.fitup.deviceopt.model.DeviceDateFormat;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

public class DateFormatSettingActivity extends BaseActivity {
    private View dateFormat0SelectedBtn, dateFormat1SelectedBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_date_format_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        // initView must come first, because readDeviceDateFormat shows and hides views that
        // initView looks up.
        initData();
    }

    private void initData() {
        readDeviceDateFormat();
    }


    /**
     * 把日期格式同步到UI
     */
    private void readDeviceDateFormat() {
        // Only a stored 0 shows format 0. Any other stored value shows format 1.
        if (SpUtil.getDeviceDateFormat(this) == 0) {
            dateFormat0SelectedBtn.setVisibility(View.VISIBLE);
            dateFormat1SelectedBtn.setVisibility(View.GONE);
        } else {
            dateFormat0SelectedBtn.setVisibility(View.GONE);
            dateFormat1SelectedBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置设备日期格式
     */
    private void setDeviceDateFormat(DeviceDateFormat newDateFormat) {
        DeviceOptManager.getInstance(getApplicationContext()).setDeviceDateFormat(newDateFormat, new DeviceDateFormatListener() {
            @Override
            public void onFail() {
                // On failure, the check marks and the stored value are left unchanged.
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess(DeviceDateFormat dateFormat) {
                //更新UI
                if (newDateFormat.getDateFormat() == 0) {
                    dateFormat0SelectedBtn.setVisibility(View.VISIBLE);
                    dateFormat1SelectedBtn.setVisibility(View.GONE);
                } else {
                    dateFormat0SelectedBtn.setVisibility(View.GONE);
                    dateFormat1SelectedBtn.setVisibility(View.VISIBLE);
                }

                //更新本地存储
                SpUtil.setDeviceDateFormat(getApplicationContext(), newDateFormat.getDateFormat());
            }
        });
    }

    private void initView() {
        dateFormat0SelectedBtn = findViewById(R.id.iv_date_format_0_selected);
        dateFormat1SelectedBtn = findViewById(R.id.iv_date_format_1_selected);
        findViewById(R.id.rl_date_format_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeviceDateFormat(new DeviceDateFormat(0));
            }
        });
        findViewById(R.id.rl_date_format_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeviceDateFormat(new DeviceDateFormat(1));
            }
        });
    }


}
