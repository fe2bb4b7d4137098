/*
 * Counts whole seconds of a free training session on a one-second main-thread tick and turns them
 * into a calorie estimate from the user's weight. onCreate reads the weather extras and the
 * weight, paints the zero state and starts the tick. The pause and continue buttons only flip a
 * flag that the tick checks. Stop or back runs finishTrain once: it builds the record, saves it
 * through SportDataDao, hands it to PlankActivity.upload and opens SportInfoDataActivity in place
 * of this screen.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * Times a free training session (sport type 5). Calories are estimated at 5 MET (5 kcal per kg of
 * body weight per hour). On stop the session is saved as a "FREETRAIN" record (duration in
 * seconds), uploaded for a signed-in user, and shown in SportInfoDataActivity.
 */
public class FreeTrainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to PlankActivity.upload as the log tag for the upload response.
     */
    private final String tag = "FreeTrainActivity";
    private static final float MET = 5f;

    private TextView tv_time;
    private TextView tv_calorie;
    private Button btn_pause;
    private Button btn_continue;
    private Button btn_stop;

    private String city;
    private int temp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;

    /**
     * Kept when neither the signed-in user nor the visitor profile gives a positive weight.
     */
    private int weight = 60;
    /** Start time in seconds. */
    private long t;
    /**
     * Seconds counted while not paused. It is both the shown time and the saved duration.
     */
    private int secondCount;
    private boolean paused;
    private boolean finished;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps rescheduling itself while paused, so counting resumes on the next tick after continue.
     * Only finished ends the chain.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!paused && !finished) {
                secondCount++;
                showData();
            }
            if (!finished) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_train);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        Intent intent = getIntent();
        if (intent != null) {
            city = intent.getStringExtra("city");
            temp = intent.getIntExtra("temp", 0);
            weatherType = intent.getIntExtra("weatherType", 0);
            weatherCode = intent.getStringExtra("weatherCode");
            weatherStr = intent.getStringExtra("weatherStr");
        }
        // A signed-in user's profile wins, and the visitor profile is the fallback. With neither,
        // the 60 kg default stays.
        UserInfo ui = null;
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            ui = uirb.getUserinfo();
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                ui = virb.getVisitInfo();
            }
        }
        if (ui != null && ui.getWeight() > 0) {
            weight = (int) ui.getWeight();
        }
        tv_time = findViewById(R.id.tv_time);
        tv_calorie = findViewById(R.id.tv_calorie);
        btn_pause = findViewById(R.id.btn_pause);
        btn_continue = findViewById(R.id.btn_continue);
        btn_stop = findViewById(R.id.btn_stop);
        tv_time.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        btn_pause.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        btn_continue.setVisibility(View.GONE);

        // Wall-clock start in seconds. It is stored as the record's t and multiplied back to
        // milliseconds for its date string.
        t = System.currentTimeMillis() / 1000;
        showData();
        // The first tick is a second away, so the display shows 0 until then.
        handler.postDelayed(ticker, 1000);
    }

    /**
     * MET × kg × hours. For example, 60 kg over 1800 s gives 5 × 60 × 1800 / 3600 = 150 kcal; the
     * screen shows it truncated to an int.
     */
    private float getCalorie() {
        return MET * weight * secondCount / 3600f;
    }

    private void showData() {
        tv_time.setText(SportMathConvetUtil.getTime(secondCount));
        tv_calorie.setText(((int) getCalorie()) + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pause:
                // Only the flag changes; the tick keeps running but stops adding seconds.
                paused = true;
                btn_pause.setVisibility(View.GONE);
                btn_continue.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_continue:
                paused = false;
                btn_continue.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_stop:
                finishTrain();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishTrain();
    }

    private void finishTrain() {
        // Stop and back can both arrive; the flag makes sure the record is saved and the summary
        // opened only once.
        if (finished) {
            return;
        }
        finished = true;
        // Removing the tick before reading secondCount freezes the saved duration.
        handler.removeCallbacks(ticker);

        SportInfoBean sib = new SportInfoBean();
        sib.setSportType("FREETRAIN");
        sib.setDatestr(DateUtil.toDate(t * 1000));
        sib.setT(t);
        sib.setDuration(secondCount);
        sib.setEnergy(getCalorie());
        if (city != null) {
            sib.setCity(city);
        }
        sib.setWeatherTemp(temp);
        if (weatherType != 0) {
            sib.setWeatherType(weatherType);
        }
        if (weatherCode != null) {
            sib.setWeatherCode(weatherCode);
        }
        if (weatherStr != null) {
            sib.setWeatherStr(weatherStr);
        }
        // Saved as not uploaded; the upload callback sets it to 1 only on a zero result code.
        sib.setUploadFlag(0);
        new SportDataDao(this).save(sib);
        PlankActivity.upload(this, sib, tag);

        Intent intent = new Intent(this, SportInfoDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", sib);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Setting finished stops a tick that is already queued from posting itself again.
        finished = true;
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }
}
