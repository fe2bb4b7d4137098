/*
 * Shows a help screen where the user grants contact, phone and SMS permissions and opens the
 * system notification-access settings. Each return to the foreground rechecks the three
 * permissions through PermissionUtils and sets each button's label and enabled state, so a granted
 * permission shows as obtained and its button can't be tapped. Tapping a permission button first
 * shows a TipDialog2 explaining the need. Confirming that dialog dismisses it and asks the system
 * for the permissions, and the answer comes back in onRequestPermissionsResult under the request
 * code given with the dialog. The back button finishes the screen.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.TipDialog2;
import com.wind.me.xskinloader.SkinManager;

public class NotifyHelpActivity extends BaseActivity implements View.OnClickListener {

    private TipDialog2 tipDialog;
    private ImageButton ib_back;
    /**
     * btn_opt2_1 and btn_opt3_1 both ask for the contacts permission and are always relabelled and
     * enabled together; btn_opt2_2 covers the phone permissions, btn_opt3_2 SMS, and btn_opt4_2
     * opens notification access.
     */
    private Button btn_opt2_1, btn_opt2_2, btn_opt3_1, btn_opt3_2, btn_opt4_2;

    /**
     * Last known grant state of each permission group, rewritten by the check methods and by
     * granted permission results.
     */
    private boolean contractFlag, callFlag, smsFlag;
    private String tag = "NotifyHelpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_help);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initView must run before addListener, which calls setOnClickListener on the views it
        // looked up.
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here rather than in onCreate refreshes the buttons whenever the user comes
        // back, for instance from the system settings screen or the permission prompt.
        checkContractPromission();
        checkPhonePromission();
        checkSmsPromission();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_opt4_2 = findViewById(R.id.btn_opt4_2);
        btn_opt2_1 = findViewById(R.id.btn_opt2_1);
        btn_opt2_2 = findViewById(R.id.btn_opt2_2);
        btn_opt3_1 = findViewById(R.id.btn_opt3_1);
        btn_opt3_2 = findViewById(R.id.btn_opt3_2);
    }

    private void initData() {

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_opt4_2.setOnClickListener(this);
        btn_opt2_1.setOnClickListener(this);
        btn_opt2_2.setOnClickListener(this);
        btn_opt3_1.setOnClickListener(this);
        btn_opt3_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_opt4_2:
                goOpenNotify();
                break;
            case R.id.btn_opt2_1:
            case R.id.btn_opt3_1:
                // The request code chosen here (2 for contacts, 1 for phone, 3 for SMS) is the one
                // onRequestPermissionsResult later switches on.
                showInfoDialog(getString(R.string.app_permission2_des), new String[]{Manifest.permission.READ_CONTACTS}, 2);
                break;
            case R.id.btn_opt2_2:
                // The three phone permissions go in a single request under code 1.
                showInfoDialog(getString(R.string.app_permission3_des), new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS}, 1);
                break;
            case R.id.btn_opt3_2:
                showInfoDialog(getString(R.string.app_permission4_des), new String[]{Manifest.permission.RECEIVE_SMS}, 3);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is read, so under code 1 a grant of READ_PHONE_STATE alone enters
        // the branch. An empty array, as when the prompt is interrupted, leaves the buttons as
        // they were until the next onResume check.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //表示允许该权限
                    Logger.i(this, tag, "read phone granted");
                    contractFlag = true;
                    btn_opt2_1.setText(getString(R.string.app_notify_get));
                    btn_opt3_1.setText(getString(R.string.app_notify_get));
                    btn_opt2_1.setEnabled(false);
                    btn_opt3_1.setEnabled(false);
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //表示允许该权限
                    Logger.i(this, tag, "read contract granted");
                    callFlag = true;
                    btn_opt2_2.setText(getString(R.string.app_notify_to_get));
                    btn_opt2_2.setEnabled(false);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //表示允许该权限
                    Logger.i(this, tag, "read sms granted");
                    smsFlag = true;
                    btn_opt3_2.setText(getString(R.string.app_notify_to_get));
                    btn_opt3_2.setEnabled(false);
                }
                break;
        }
    }

    private void goOpenNotify() {
        try {
            // Opens the system list of apps allowed to read notifications; a device without that
            // screen throws, which is logged instead of crashing the activity.
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(this, tag, "notification setting can't find");
        }
    }

    //检测联系人权限
    private void checkContractPromission() {
        // When not granted, both contact buttons show the to-get label and become tappable again.
        if (!PermissionUtils.isContractEnabled(this)) {//表示未授权该权限
            Logger.i(this, tag, "read contract permission not granted");
            contractFlag = false;
            btn_opt2_1.setText(getString(R.string.app_notify_to_get));
            btn_opt3_1.setText(getString(R.string.app_notify_to_get));
            btn_opt2_1.setEnabled(true);
            btn_opt3_1.setEnabled(true);
        } else {
            Logger.i(this, tag, "read contract permission granted");
            contractFlag = true;
            btn_opt2_1.setText(getString(R.string.app_notify_get));
            btn_opt3_1.setText(getString(R.string.app_notify_get));
            btn_opt2_1.setEnabled(false);
            btn_opt3_1.setEnabled(false);
        }
    }

    //检测电话权限
    private void checkPhonePromission() {
        // Same pattern as the contacts check, for the single phone button.
        if (!PermissionUtils.isPhoneEnabled(this)) {//表示未授权该权限
            Logger.i(this, tag, "phone permission not granted");
            callFlag = false;
            btn_opt2_2.setText(getString(R.string.app_notify_to_get));
            btn_opt2_2.setEnabled(true);
        } else {
            Logger.i(this, tag, "phone permission granted");
            callFlag = true;
            btn_opt2_2.setText(getString(R.string.app_notify_get));
            btn_opt2_2.setEnabled(false);
        }
    }

    //检测短信权限
    private void checkSmsPromission() {
        // Same pattern again, for the SMS button.
        if (!PermissionUtils.isSmsEnabled(this)) {//表示未授权该权限
            Logger.i(this, tag, "sms permission not granted");
            smsFlag = false;
            btn_opt3_2.setText(getString(R.string.app_notify_to_get));
            btn_opt3_2.setEnabled(true);
        } else {
            Logger.i(this, tag, "sms permission granted");
            smsFlag = true;
            btn_opt3_2.setText(getString(R.string.app_notify_get));
            btn_opt3_2.setEnabled(false);
        }
    }

    private void showInfoDialog(String content, final String[] permissions, final int requestCode) {
        // The dialog is built only when none exists, and its text, permissions and request code
        // are fixed at that moment.
        if (tipDialog == null) {
            tipDialog = new TipDialog2(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first also clears the field, so the next tap builds a fresh
                    // dialog with that button's text and permissions.
                    dismissInfoDialog();
                    // The result arrives later, asynchronously, in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(NotifyHelpActivity.this, permissions, requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

}
