/*
 * Shows Google Fit write access as a switch. showState reads the current grant on each resume and
 * after each permission reply. Switching on asks for access through a Google sign-in screen, and
 * switching off revokes it. A single FitnessOptions built in onCreate defines the data types for
 * the check, the request and the revoke alike, so changing a type here changes what counts as
 * granted.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.util.GoogleFitUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.wind.me.xskinloader.SkinManager;

/**
 * Data access: lets the user give (or take back) Google Fit write access for the data the app
 * copies there (GoogleFitUtils and the weight screen). Access is granted through Google sign-in;
 * once granted, the last 7 days are copied at once.
 */
public class DataAccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to pick out the reply to the Fit permission request from any
     * other result.
     */
    private static final int REQUEST_GOOGLE_FIT = 0x61;
    /**
     * Number of days sync2GoogleFit copies as soon as access is granted.
     */
    private static final int SYNC_DAYS = 7;

    private ImageButton ib_back;
    private TextView tv_title;
    private Switch sw_google_fit;
    private FitnessOptions fitnessOptions;

    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The answer arrives in onActivityResult under REQUEST_GOOGLE_FIT. The switch
                // stays on meanwhile, and showState turns it back off if the user declines.
                GoogleSignIn.requestPermissions(DataAccessActivity.this, REQUEST_GOOGLE_FIT,
                        GoogleSignIn.getAccountForExtension(DataAccessActivity.this, fitnessOptions), fitnessOptions);
            } else {
                // The revoke uses a client built with the same fitness extension, so the scopes
                // taken back match those that were granted; its result is not awaited here.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .addExtension(fitnessOptions).build();
                GoogleSignIn.getClient(DataAccessActivity.this, options).revokeAccess();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_access);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        sw_google_fit = findViewById(R.id.sw_google_fit);
        tv_title.setText(R.string.app_data_access);
        ib_back.setOnClickListener(this);
        // Every type is write-only. These options decide what hasPermissions checks, what
        // requestPermissions asks for and what the revoke removes.
        fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        // hasPermissions gives false when no account has signed in, so the switch then shows off.
        boolean granted = GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessOptions);
        // The listener is detached while the state is set; otherwise setChecked would fire it and
        // start a request or a revoke just from showing the screen.
        sw_google_fit.setOnCheckedChangeListener(null);
        sw_google_fit.setChecked(granted);
        sw_google_fit.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_FIT) {
            // Only a granted reply copies data; a declined one just refreshes the switch.
            if (resultCode == RESULT_OK) {
                GoogleFitUtils.getInstance((MyApplication) getApplication()).sync2GoogleFit(SYNC_DAYS);
            }
            // Resets the switch for both outcomes, since it was left on while the consent screen
            // was open; onResume, which comes next, reads the state again.
            showState();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
