/*
 * Sets up the JW SDK with a default JWSDKConfig and immediately opens MedicationReminderActivity
 * from onCreate. setAddressBook builds a JWFemaleHealthInfo with fixed mode, date and
 * period-length values and sends it through the SDK's function manager. The SDK callback reports
 * success, or the error description, as an info toast.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.JWManager;
import com.renrilin.ukprotocollibary.v2.JWSDKConfig;
import com.renrilin.ukprotocollibary.v2.entity.JWFemaleHealthInfo;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // The SDK is set up before the next screen is started.
        JWManager.getInstance().initSDK(this, new JWSDKConfig());
        startActivity(new Intent(TestActivity.this, MedicationReminderActivity.class));
    }





    private void setAddressBook() {
        JWFemaleHealthInfo info = new JWFemaleHealthInfo();
        info.mode = 1;
        info.year = 2023;
        info.month = 5;
        info.day = 23;
        info.periodTime = 5;
        info.menstrualPeriodTime = 3;

        // The result arrives through the callback rather than as a return value. onError shows
        // only the description, not the code.
        JWManager.getFunctionManager().setFemaleHealth(info, new JWCallback() {
            @Override
            public void onSuccess() {
                showInfoToast("onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                showInfoToast("onError, desc = " + desc);
            }
        });
    }

}
