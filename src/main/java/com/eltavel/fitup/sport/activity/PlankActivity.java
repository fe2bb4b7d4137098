/*
 * Measures a plank hold in milliseconds from elapsed-realtime readings, refreshing the display
 * every 50 ms. Pausing folds the current run into heldMs, and continuing starts a new run;
 * getHeldMs combines both. finishPlank reads the final hold once and saves a record through
 * SportDataDao. It then calls the static upload, which FreeTrainActivity also uses, and opens
 * SportInfoDataActivity. upload sends the record only for a signed-in user and, on a zero result
 * code, marks it uploaded and updates it in the DAO.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.google.gson.Gson;
import com.wind.me.xskinloader.SkinManager;

/**
 * Times a plank (sport type 3) to the hundredth of a second. On stop the hold is saved as a
 * "PLANK" record (duration in milliseconds, as SportDataDao expects), uploaded for a signed-in
 * user, and shown in SportInfoDataActivity.
 */
public class PlankActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "PlankActivity";

    private TextView tv_plank_time;
    private TextView tv_calorie;
    private Button btn_pause;
    private Button btn_continue;
    private Button btn_stop;

    private String city;
    private int temp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;

    /** Start time in seconds. */
    private long t;
    /** Held time before the current run, in ms. */
    private long heldMs;
    /** Elapsed-realtime at the start of the current run, or -1 while paused. */
    private long runStart = -1;
    private boolean finished;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only redraws; the time comes from the clock, so a late tick shows no drift.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (!finished) {
                handler.postDelayed(this, 50);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plank);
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
        tv_plank_time = findViewById(R.id.tv_plank_time);
        tv_calorie = findViewById(R.id.tv_calorie);
        btn_pause = findViewById(R.id.btn_pause);
        btn_continue = findViewById(R.id.btn_continue);
        btn_stop = findViewById(R.id.btn_stop);
        tv_plank_time.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        btn_pause.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        btn_continue.setVisibility(View.GONE);

        t = System.currentTimeMillis() / 1000;
        // Elapsed realtime is used for the hold, so changes to the wall clock do not alter it; t
        // keeps the wall-clock start.
        runStart = SystemClock.elapsedRealtime();
        // Posted at once, so the first frame shows 0 immediately.
        handler.post(ticker);
    }

    private long getHeldMs() {
        // While running: heldMs + now − runStart. For example, 30000 held, a run started at 1000
        // and now at 6000 gives 35000 ms. While paused, only heldMs.
        return runStart < 0 ? heldMs : heldMs + SystemClock.elapsedRealtime() - runStart;
    }

    private void showTime() {
        long ms = getHeldMs();
        tv_plank_time.setText(SportMathConvetUtil.parseTimer(ms));
        // The calorie figure takes whole seconds, so 35999 ms counts as 35 s.
        tv_calorie.setText(((int) SportMathConvetUtil.getPlankCalorie((int) (ms / 1000))) + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pause:
                // Folds the current run into heldMs before clearing runStart; in the reverse order
                // the run would be lost.
                heldMs = getHeldMs();
                runStart = -1;
                btn_pause.setVisibility(View.GONE);
                btn_continue.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_continue:
                // heldMs is left alone; the new run adds on top of it.
                runStart = SystemClock.elapsedRealtime();
                btn_continue.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_stop:
                finishPlank();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishPlank();
    }

    private void finishPlank() {
        // Stop and back can both arrive; the record is saved only once.
        if (finished) {
            return;
        }
        // Read while runStart is still set, so a running hold includes the time up to this moment.
        long ms = getHeldMs();
        finished = true;
        handler.removeCallbacks(ticker);
        // Redraws once more after the ticker is removed, so the screen matches the saved value.
        showTime();

        SportInfoBean sib = new SportInfoBean();
        sib.setSportType("PLANK");
        sib.setDatestr(DateUtil.toDate(t * 1000));
        sib.setT(t);
        // Milliseconds cast to int, so the duration is kept as given. SportInfoDataActivity shows
        // plank durations through parseTimer for this reason.
        sib.setDuration((int) ms);
        sib.setEnergy(SportMathConvetUtil.getPlankCalorie((int) (ms / 1000)));
        setWeather(sib);
        sib.setUploadFlag(0);
        new SportDataDao(this).save(sib);
        upload(this, sib, tag);

        Intent intent = new Intent(this, SportInfoDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", sib);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Null strings and a zero weather type are left unset on the bean; the temperature is always
     * copied, 0 included.
     */
    private void setWeather(SportInfoBean sib) {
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
    }

    /**
     * Uploads a saved phone record for a signed-in user and marks it uploaded when the server
     * takes it. A visitor's record stays local.
     */
    static void upload(BaseActivity activity, final SportInfoBean sib, final String tag) {
        // The application object is kept for the callback, which may run after the calling
        // activity has finished.
        final MyApplication app = (MyApplication) activity.getApplication();
        UserInfoResultBean uirb = app.getUirb();
        // No signed-in user means a visitor; the record keeps uploadFlag 0 and stays local.
        if (uirb == null) {
            return;
        }
        UploadSportBean bean = new UploadSportBean();
        bean.setSessionID(uirb.getSessionID());
        bean.setUserID(uirb.getUserID());
        // The same bean object is sent and later updated, so the flag change reaches the row that
        // was saved.
        bean.setData(sib);
        FitupHttpUtil.getInstance(app).uploadSportData(bean, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(app, tag, "uploadSportResponse=" + response);
                // Only result_code 0 counts as accepted; a null parse or any other code leaves the
                // flag at 0.
                BaseResultBean result = new Gson().fromJson(response, BaseResultBean.class);
                if (result != null && result.getResult_code() == 0) {
                    sib.setUploadFlag(1);
                    new SportDataDao(app).update(sib);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure is only logged; nothing in the code shown here retries the upload.
                Logger.i(app, tag, "uploadSportResponseFail" + msg);
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a queued tick from posting again when the screen goes away without finishPlank.
        finished = true;
        handler.removeCallbacks(ticker);
        super.onDestroy();
    }
}
