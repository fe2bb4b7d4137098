/*
 * Shows a short animated countdown before a workout, then passes the workout parameters it
 * received on to the matching exercise screen. getData copies the sport type, weather, city and
 * heart-rate-detection extras from the launching intent into fields. A five-second CountDownTimer
 * updates the large counter each second, and onFinish builds a new intent from those same fields
 * and closes this screen. onDestroy cancels the timer so the hand-off cannot fire after the screen
 * is gone.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

public class SportCountDownActivity extends BaseActivity {
    private TextView tv_count;
    private int sportType;

    private String city;
    private int temp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;
    private boolean sportRateDetect;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_count_down);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_sport_count_bg);

        setSwipeBackEnable(false);
        getData();
        tv_count = findViewById(R.id.tv_count);

        tv_count.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

        // The countdown lasts 5000 ms and ticks every 1000 ms. CountDownTimer calls onTick right
        // after start, so a number appears immediately instead of the screen staying blank for the
        // first second.
        timer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished >=2000){
                    tv_count.setTextSize(221.8f);
                    // Subtracting 1000 shifts the display so the last second is spent on GO. A
                    // tick at 4990 ms shows (4990-1000)/1000 = 3, 3990 shows 2 and 2990 shows 1.
                    // At 1990 the value falls below 2000, so the else branch shows GO instead.
                    long seconds = (millisUntilFinished - 1000) / 1000;
                    tv_count.setText(seconds+"");
                }else {
                    tv_count.setTextSize(204f);
                    tv_count.setText("GO");
                }
            }

            @Override
            public void onFinish() {
                // sportType 3 and 5 open dedicated screens that receive only the weather and
                // detection extras. Every other value, including the default 0 from getData, goes
                // to SportActivity, which is the only branch that forwards sportType. Each branch
                // finishes this activity, so going back skips the countdown.
                if (sportType == 3) {
                    Intent intent = new Intent();
                    intent.setClass(SportCountDownActivity.this, PlankActivity.class);
                    intent.putExtra("city",city);
                    intent.putExtra("temp",temp);
                    intent.putExtra("weatherType",weatherType);
                    intent.putExtra("weatherCode",weatherCode);
                    intent.putExtra("weatherStr",weatherStr);
                    intent.putExtra("sportRateDetect", sportRateDetect);
                    startActivity(intent);
                    SportCountDownActivity.this.finish();
                } else if (sportType == 5) {
                    Intent intent = new Intent();
                    intent.setClass(SportCountDownActivity.this, FreeTrainActivity.class);
                    intent.putExtra("city",city);
                    intent.putExtra("temp",temp);
                    intent.putExtra("weatherType",weatherType);
                    intent.putExtra("weatherCode",weatherCode);
                    intent.putExtra("weatherStr",weatherStr);
                    intent.putExtra("sportRateDetect", sportRateDetect);
                    startActivity(intent);
                    SportCountDownActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SportCountDownActivity.this, SportActivity.class);
                    intent.putExtra("sportType", sportType);
                    intent.putExtra("city",city);
                    intent.putExtra("temp",temp);
                    intent.putExtra("weatherType",weatherType);
                    intent.putExtra("weatherCode",weatherCode);
                    intent.putExtra("weatherStr",weatherStr);
                    intent.putExtra("sportRateDetect", sportRateDetect);
                    startActivity(intent);
                    SportCountDownActivity.this.finish();
                }
            }
        };
        timer.start();
    }

    private void getData(){
        Intent intent = getIntent();
        if (intent != null){
            // Missing int and boolean extras fall back to 0 or false. Missing strings stay null
            // and are forwarded as null in onFinish.
            sportType = intent.getIntExtra("sportType",0);
            city = intent.getStringExtra("city");
            temp = intent.getIntExtra("temp",0);
            weatherType = intent.getIntExtra("weatherType",0);
            weatherCode = intent.getStringExtra("weatherCode");
            weatherStr = intent.getStringExtra("weatherStr");
            sportRateDetect = intent.getBooleanExtra("sportRateDetect", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending ticks, so onFinish cannot start a new screen after this one
        // is destroyed.
        if (timer != null){
            timer.cancel();
        }
    }
}
