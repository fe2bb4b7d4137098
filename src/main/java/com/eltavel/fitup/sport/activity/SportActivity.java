/*
 * Records a phone distance workout. A one-second tick counts time and closes per-minute buckets.
 * Location fixes broadcast by LocationService extend the track and the distance, and the
 * step-counter sensor gives steps (and the whole distance for indoor runs, type 2). Every distance
 * change goes through addDistance, which recomputes calories and closes km and mile splits. paused
 * and finished gate all three inputs. finishSport stops the inputs, closes the partial minute and
 * splits, and passes everything to SportFinishActivity as extras.
 */
package com.eltavel.fitup.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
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
import com.eltavel.fitup.sport.service.LocationService;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a phone workout of a distance sport (0 ride, 1 outdoor run, 2 indoor run, 4 walking,
 * 6 climb, 7 hiking): times it, takes the track from the fixes LocationService passes on (the
 * indoor run counts steps only), keeps per-minute and per-km/mile figures, and on stop hands
 * everything to SportFinishActivity, which saves and uploads the record.
 */
public class SportActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "SportActivity";
    /** Fixes less accurate than this (metres) are not used for distance. */
    private static final float MAX_ACCURACY = 50f;
    /**
     * Used only to place the mile split boundaries against the km distance.
     */
    private static final float KM_PER_MILE = 1.609344f;

    private TextView tv_sport_name;
    private TextView tv_time;
    private TextView tv_distance;
    private TextView tv_distance_unit;
    private TextView tv_speed;
    private TextView tv_speed_des;
    private TextView tv_calorie;
    private TextView tv_gps;
    private Button btn_pause;
    private Button btn_continue;
    private Button btn_stop;

    private int sportType;
    private String city;
    private int temp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;
    private boolean sportRateDetect;

    private int mapType;
    private boolean isMetrics;
    private int weight = 60;
    /**
     * Used only for indoor runs, where each new step adds this many km.
     */
    private float strideKm;

    /** Start time in seconds. */
    private long t;
    private int secondCount;
    private boolean paused;
    private boolean finished;
    /** Distance in km. */
    private float distance;
    private float calorie;
    private int stepCount;
    /**
     * Altitude in metres of the latest accepted fix. It is shown for climbs and stamped on each
     * split.
     */
    private int altitude;
    /**
     * Previous accepted fix; distance is the sum of the straight-line gaps between consecutive
     * fixes.
     */
    private Location lastLocation;
    /**
     * Only one list fills, chosen by mapType; both are sent on finish.
     */
    private final ArrayList<com.amap.api.maps.model.LatLng> latLngs = new ArrayList<>();
    private final ArrayList<com.google.android.gms.maps.model.LatLng> gLatLngs = new ArrayList<>();

    /**
     * One entry per closed minute, each holding the change in steps, km or kcal over that minute.
     */
    private final List<Integer> minuteSteps = new ArrayList<>();
    private final List<Float> minuteDistances = new ArrayList<>();
    private final List<Float> minuteCalories = new ArrayList<>();
    private int minuteStartSteps;
    private float minuteStartDistance;
    private float minuteStartCalorie;

    /**
     * One entry per completed km or mile, holding the steps, seconds and altitude at the split.
     * Each km or mile start field marks where the open split began.
     */
    private final List<Integer> stepsPreKm = new ArrayList<>();
    private final List<Integer> secondsPreKm = new ArrayList<>();
    private final List<Integer> altitudePreKm = new ArrayList<>();
    private final List<Integer> stepsPreMi = new ArrayList<>();
    private final List<Integer> secondsPreMi = new ArrayList<>();
    private final List<Integer> altitudePreMi = new ArrayList<>();
    private int kmStartSteps, kmStartSecond, miStartSteps, miStartSecond;

    private SensorManager sensorManager;
    /**
     * Sensor total at the baseline, so steps are counted from the start of the workout; −1 until
     * the first event.
     */
    private int firstSensorSteps = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!paused && !finished) {
                secondCount++;
                // Every 60 counted seconds closes a minute bucket. Paused seconds are not counted,
                // so minutes are active time.
                if (secondCount % 60 == 0) {
                    closeMinute();
                }
                showData();
            }
            if (!finished) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra(LocationService.EXTRA_LOCATION);
            if (location != null) {
                onLocation(location);
            }
        }
    };

    private final SensorEventListener stepListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The step counter reports a running total, not steps since the last event.
            int total = (int) event.values[0];
            if (firstSensorSteps < 0) {
                firstSensorSteps = total;
            }
            // The baseline moves by the steps taken while paused, so the count continues from
            // stepCount. For example, with stepCount 500 and a paused total of 10800, the baseline
            // becomes 10300; a later total of 10810 gives 510.
            if (paused || finished) {
                // Steps taken while paused are not counted.
                firstSensorSteps = total - stepCount;
                return;
            }
            int steps = total - firstSensorSteps;
            // Only new steps add distance: with a 170 cm stride, 10 steps add 10 × 0.0007055 ≈
            // 0.007 km.
            if (sportType == 2 && steps > stepCount) {
                // Indoor run: the distance comes from the steps.
                addDistance((steps - stepCount) * strideKm);
            }
            stepCount = steps;
            showData();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        startRecord();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no extra, the type defaults to 1, and getSportName falls to its outdoor label.
            sportType = intent.getIntExtra("sportType", 1);
            city = intent.getStringExtra("city");
            temp = intent.getIntExtra("temp", 0);
            weatherType = intent.getIntExtra("weatherType", 0);
            weatherCode = intent.getStringExtra("weatherCode");
            weatherStr = intent.getStringExtra("weatherStr");
            sportRateDetect = intent.getBooleanExtra("sportRateDetect", false);
        }
    }

    private void initView() {
        tv_sport_name = findViewById(R.id.tv_sport_name);
        tv_time = findViewById(R.id.tv_time);
        tv_distance = findViewById(R.id.tv_distance);
        tv_distance_unit = findViewById(R.id.tv_distance_unit);
        tv_speed = findViewById(R.id.tv_speed);
        tv_speed_des = findViewById(R.id.tv_speed_des);
        tv_calorie = findViewById(R.id.tv_calorie);
        tv_gps = findViewById(R.id.tv_gps);
        btn_pause = findViewById(R.id.btn_pause);
        btn_continue = findViewById(R.id.btn_continue);
        btn_stop = findViewById(R.id.btn_stop);
        btn_pause.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        tv_time.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_distance.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_speed.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    private void initData() {
        // Read once: the map choice decides which track list fills, and the unit setting decides
        // how distance, speed and splits are shown.
        mapType = SpUtil.getMap(getApplicationContext());
        isMetrics = SpUtil.getMertricSystem(getApplicationContext());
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
        // Default height in cm when the profile gives none. The stride is then 170 × 0.415 = 70.55
        // cm, or 0.0007055 km.
        float height = 170;
        if (ui != null) {
            if (ui.getWeight() > 0) {
                weight = (int) ui.getWeight();
            }
            if (ui.getHeight() > 0) {
                height = ui.getHeight();
            }
        }
        // Stride is taken as 0.415 of the body height (cm), here in km.
        strideKm = height * 0.415f / 100000f;
        tv_sport_name.setText(getSportName());
        tv_distance_unit.setText(isMetrics ? R.string.app_sport_distance_unit : R.string.app_sport_distance_unit2);
        // The third figure is average speed for rides, current altitude for climbs, and pace for
        // the rest.
        if (sportType == 0) {
            tv_speed_des.setText(R.string.app_avg_ride_speed);
        } else if (sportType == 6) {
            tv_speed_des.setText(R.string.app_sport_cur_altitude);
        } else {
            tv_speed_des.setText(R.string.app_speed_unit);
        }
        // Indoor runs take no fixes, so the GPS strength label is hidden.
        tv_gps.setVisibility(sportType == 2 ? View.GONE : View.VISIBLE);
        btn_continue.setVisibility(View.GONE);
        showData();
    }

    private int getSportName() {
        switch (sportType) {
            case 0:
                return R.string.app_ride;
            case 2:
                return R.string.app_sport_indoor;
            case 4:
                return R.string.app_sport_out_walking;
            case 6:
                return R.string.app_sport_climb;
            case 7:
                return R.string.app_sport_hiking;
            default:
                return R.string.app_sport_outdoor;
        }
    }

    private void startRecord() {
        t = System.currentTimeMillis() / 1000;
        // Indoor runs skip the receiver and the service; stopRecord must match this, or it would
        // unregister a receiver that was never registered.
        if (sportType != 2) {
            IntentFilter filter = new IntentFilter(LocationService.ACTION_LOCATION);
            // From API 33 a runtime receiver needs an export flag; here it is kept non-exported.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(locationReceiver, filter);
            }
            Intent service = new Intent(this, LocationService.class);
            service.putExtra("type", sportType);
            getApplication().startService(service);
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Without a step-counter sensor, stepCount stays 0, and an indoor run then gets no
            // distance.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor != null) {
                sensorManager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        handler.postDelayed(ticker, 1000);
    }

    /** A fix from the location service: extends the track and, while running, the distance. */
    private void onLocation(Location location) {
        // Fixes can still arrive between finishing and unregistering the receiver; they are
        // dropped.
        if (finished) {
            return;
        }
        // A fix with no accuracy value is accepted. One worse than 50 m only marks the GPS as weak
        // and changes nothing else.
        if (location.hasAccuracy() && location.getAccuracy() > MAX_ACCURACY) {
            tv_gps.setText(R.string.app_gps_weak);
            return;
        }
        tv_gps.setText(R.string.app_gps_good);
        altitude = (int) location.getAltitude();
        // While paused, the fix becomes the new start point, so movement during the pause adds no
        // distance or track.
        if (paused) {
            lastLocation = location;
            return;
        }
        if (mapType == 0) {
            latLngs.add(new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            gLatLngs.add(new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude()));
        }
        // The first fix, and the first after a pause, only sets the start point.
        if (lastLocation != null) {
            // distanceTo gives metres; the total is kept in km.
            addDistance(lastLocation.distanceTo(location) / 1000f);
        }
        lastLocation = location;
        showData();
    }

    /**
     * Calories are recomputed from the total distance, not accumulated, so calorie always matches
     * distance. A single call can close several splits at once.
     */
    private void addDistance(float km) {
        distance += km;
        if (sportType == 0) {
            calorie = SportMathConvetUtil.getRideCalorie(weight, distance);
        } else {
            calorie = SportMathConvetUtil.getRunCalorie(weight, distance);
        }
        // For example, from 0.9 km, a jump to 2.3 km closes km 1 and km 2 in this call, both
        // stamped with the current steps and seconds. The second split therefore gets 0 steps and
        // 0 s.
        while (distance >= stepsPreKm.size() + 1) {
            stepsPreKm.add(stepCount - kmStartSteps);
            secondsPreKm.add(secondCount - kmStartSecond);
            altitudePreKm.add(altitude);
            kmStartSteps = stepCount;
            kmStartSecond = secondCount;
        }
        // Mile boundaries are 1.609, 3.219 km and so on. For example, 1.7 km closes the first
        // mile.
        while (distance >= (stepsPreMi.size() + 1) * KM_PER_MILE) {
            stepsPreMi.add(stepCount - miStartSteps);
            secondsPreMi.add(secondCount - miStartSecond);
            altitudePreMi.add(altitude);
            miStartSteps = stepCount;
            miStartSecond = secondCount;
        }
    }

    /**
     * Each bucket holds the change since the last close, then the start values move up.
     */
    private void closeMinute() {
        minuteSteps.add(stepCount - minuteStartSteps);
        minuteDistances.add(distance - minuteStartDistance);
        minuteCalories.add(calorie - minuteStartCalorie);
        minuteStartSteps = stepCount;
        minuteStartDistance = distance;
        minuteStartCalorie = calorie;
    }

    private void showData() {
        tv_time.setText(SportMathConvetUtil.getTime(secondCount));
        // Shown distance is in km or miles. The ride speed below uses it too, so the speed follows
        // the unit.
        float shown = isMetrics ? distance : SportMathConvetUtil.parseKm2Mile(distance);
        tv_distance.setText(SportMathConvetUtil.parseDistance(shown));
        tv_calorie.setText(((int) calorie) + "");
        if (sportType == 6) {
            // Imperial altitude: metres × 100 gives centimetres for parseCm2Ft.
            tv_speed.setText(isMetrics ? altitude + "" : ((int) SportMathConvetUtil.parseCm2Ft(altitude * 100f)) + "");
        } else if (sportType == 0) {
            // Average ride speed: 15 km over 1800 s is 15 / 0.5 = 30 per hour. At 0 s, "0.0" is
            // shown instead of dividing.
            float h = (float) secondCount / 3600;
            tv_speed.setText(h > 0 ? SportMathConvetUtil.parseDistance1(shown / h) : "0.0");
        } else if (distance > 0) {
            // Seconds per km, truncated: 1500 s over 5 km gives 300. For imperial units it goes
            // through parseEnglishSpeed first.
            int pace = (int) (secondCount / distance);
            tv_speed.setText(SportMathConvetUtil.parseSpeed(isMetrics ? pace : SportMathConvetUtil.parseEnglishSpeed(pace)));
        } else {
            tv_speed.setText("0'00''");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pause:
                // Pausing stops the tick from counting, moves the step baseline, and resets the
                // location start point.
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
                finishSport();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen ends the workout the same way as the stop button.
        finishSport();
    }

    /** Stops recording and opens the summary, which saves the record. */
    private void finishSport() {
        // Stop and back can both arrive; a second call would unregister twice and add a second set
        // of partial buckets.
        if (finished) {
            return;
        }
        finished = true;
        stopRecord();
        // A partial minute is closed only when seconds are left over. For example, 130 s gives two
        // full buckets from the tick plus one for the last 10 s; 0 s gives none.
        if (secondCount % 60 != 0) {
            closeMinute();
        }
        // The last, partial km/mile closes the split lists.
        if (secondCount > kmStartSecond) {
            stepsPreKm.add(stepCount - kmStartSteps);
            secondsPreKm.add(secondCount - kmStartSecond);
            altitudePreKm.add(altitude);
        }
        if (secondCount > miStartSecond) {
            stepsPreMi.add(stepCount - miStartSteps);
            secondsPreMi.add(secondCount - miStartSecond);
            altitudePreMi.add(altitude);
        }
        Intent intent = new Intent(this, SportFinishActivity.class);
        intent.putExtra("distance", distance);
        intent.putExtra("secondCount", secondCount);
        intent.putExtra("calorie", calorie);
        intent.putExtra("t", t);
        intent.putExtra("stepCount", stepCount);
        intent.putExtra("sportType", sportType);
        intent.putExtra("mapType", mapType);
        intent.putExtra("altitude", altitude);
        // Phone workouts carry no heart rate, so both heart-rate extras are sent as 0.
        intent.putExtra("avgHb", 0);
        intent.putExtra("rateArrayType", 0);
        intent.putExtra("steps", toIntArray(minuteSteps));
        intent.putExtra("distances", toFloatArray(minuteDistances));
        intent.putExtra("calories", toFloatArray(minuteCalories));
        intent.putExtra("stepsPreKm", toIntArray(stepsPreKm));
        intent.putExtra("stepsPreMi", toIntArray(stepsPreMi));
        intent.putExtra("secondsPreKm", toIntArray(secondsPreKm));
        intent.putExtra("secondsPreMi", toIntArray(secondsPreMi));
        intent.putExtra("altitudePreKm", toIntArray(altitudePreKm));
        intent.putExtra("altitudePreMi", toIntArray(altitudePreMi));
        intent.putExtra("city", city);
        intent.putExtra("temp", temp);
        intent.putExtra("weatherType", weatherType);
        intent.putExtra("weatherCode", weatherCode);
        intent.putExtra("weatherStr", weatherStr);
        Bundle bundle = new Bundle();
        // Both track lists go in the bundle; the empty one tells which map was not used.
        bundle.putParcelableArrayList("latlngs", latLngs);
        bundle.putParcelableArrayList("gLatLngs", gLatLngs);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void stopRecord() {
        // Removing the tick first stops any further second counts before the final figures are
        // read.
        handler.removeCallbacks(ticker);
        if (sportType != 2) {
            unregisterReceiver(locationReceiver);
            // After unregistering, the broadcast built by Utils.getCloseBrodecastIntent is sent on
            // the application context.
            getApplication().sendBroadcast(Utils.getCloseBrodecastIntent());
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(stepListener);
        }
    }

    /**
     * Unboxes each entry; the lists hold only values added in this class.
     */
    private static int[] toIntArray(List<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }

    private static float[] toFloatArray(List<Float> list) {
        float[] a = new float[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }

    @Override
    protected void onDestroy() {
        // finishSport has already stopped recording. Without this guard, stopRecord would run
        // twice, and unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (!finished) {
            finished = true;
            stopRecord();
        }
        super.onDestroy();
    }
}
