/*
 * Shows one saved sport record passed as the parcelable extra "info". initData picks the record's
 * name, a headline figure (distance when it has one, otherwise duration) and the other figures for
 * a two-column grid. It also fills a split list in the user's unit. initMap builds a map only when
 * the record has a path. It uses an AMap MapView, whose lifecycle this activity forwards, or a
 * Google SupportMapFragment that draws once its map is ready.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.sport.adapter.SportInfoDataAdapter;
import com.eltavel.fitup.sport.adapter.SportPreKmAdapter;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportInfoDataItem;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one sport record (extra "info", a SportInfoBean): name, date, the main figure, a grid
 * of the other figures, the per-km (or per-mile) splits and, for a record with a track, the route
 * on the map the record was made with (mapType 0 AMap, otherwise Google).
 */
public class SportInfoDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_main_value;
    private TextView tv_main_unit;
    private FrameLayout fl_map;
    private RecyclerView rv_data;
    private TextView tv_per_km;
    private RecyclerView rv_per_km;

    /**
     * Must be non-null past onCreate; every other method reads it without a check.
     */
    private SportInfoBean info;
    private boolean isMetrics;
    private MapView mapView;
    /**
     * Filled once in initData; the grid adapter shows them in the order added.
     */
    private final List<SportInfoDataItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        Intent intent = getIntent();
        if (intent != null) {
            info = intent.getParcelableExtra("info");
        }
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        tv_date = findViewById(R.id.tv_date);
        tv_main_value = findViewById(R.id.tv_main_value);
        tv_main_unit = findViewById(R.id.tv_main_unit);
        fl_map = findViewById(R.id.fl_map);
        rv_data = findViewById(R.id.rv_data);
        tv_per_km = findViewById(R.id.tv_per_km);
        rv_per_km = findViewById(R.id.rv_per_km);
        ib_back.setOnClickListener(this);
        tv_main_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        // The views are found before this return, so the back button is wired even on an empty
        // launch.
        if (info == null) {
            finish();
            return;
        }
        isMetrics = SpUtil.getMertricSystem(getApplicationContext());
        initData();
        initMap(savedInstanceState);
    }

    /**
     * Covers both records made by PlankActivity and "UK" records with sport model 10. Both decide
     * the timer format and the fallback name.
     */
    private boolean isPlank() {
        return "PLANK".equals(info.getSportType()) || ("UK".equals(info.getSportType()) && info.getSportModel() == 10);
    }

    private int getSportName() {
        // A null type becomes "", so the switch cannot throw and falls to the default.
        String type = info.getSportType() == null ? "" : info.getSportType();
        switch (type) {
            case "PLANK":
                return R.string.app_plank;
            case "FREETRAIN":
                return R.string.app_free_train;
            case "RIDE":
                return R.string.app_ride;
            case "OUTDOOR":
                return R.string.app_sport_outdoor;
            case "INDOOR":
                return R.string.app_sport_indoor;
            case "WALKING":
                return R.string.app_sport_out_walking;
            case "CLIMB":
                return R.string.app_sport_climb;
            case "HIKING":
                return R.string.app_sport_hiking;
            default:
                return isPlank() ? R.string.app_plank : R.string.app_run;
        }
    }

    private void initData() {
        tv_title.setText(getSportName());
        tv_date.setText(DateUtil.formatDate(info.getT() * 1000));
        // Paused time is subtracted first. Plank durations are in milliseconds and go through
        // parseTimer; all others are seconds and go through getTime.
        String duration = isPlank() ? SportMathConvetUtil.parseTimer(info.getDuration() - info.getDurPause())
                : SportMathConvetUtil.getTime(info.getDuration() - info.getDurPause());
        String distanceUnit = getString(isMetrics ? R.string.app_sport_distance_unit : R.string.app_sport_distance_unit2);
        float length = isMetrics ? info.getLength() : SportMathConvetUtil.parseKm2Mile(info.getLength());
        // A record with distance headlines the distance and moves the duration into the grid; one
        // without headlines the duration.
        if (info.getLength() > 0) {
            tv_main_value.setText(SportMathConvetUtil.parseDistance(length));
            tv_main_unit.setText(distanceUnit);
            items.add(new SportInfoDataItem(getString(R.string.app_total_duration), duration, ""));
        } else {
            tv_main_value.setText(duration);
            tv_main_unit.setText(R.string.app_total_duration);
        }
        items.add(new SportInfoDataItem(getString(R.string.app_total_calorie), ((int) info.getEnergy()) + "",
                getString(R.string.app_energy_unit)));
        // Both must be positive, because the speed and pace below divide by them.
        if (info.getLength() > 0 && info.getDuration() > 0) {
            if ("RIDE".equals(info.getSportType())) {
                // Ride speed uses the shown length, so it follows the unit: 20 km over 3600 s
                // gives 20 / 1 = 20.
                float h = (float) info.getDuration() / 3600;
                items.add(new SportInfoDataItem(getString(R.string.app_avg_ride_speed),
                        SportMathConvetUtil.parseDistance1(length / h),
                        getString(isMetrics ? R.string.app_avg_ride_speed_unit3 : R.string.app_avg_ride_speed_unit4)));
            } else {
                // Pace is total duration over km, truncated. For example, 1800 s over 6 km gives
                // 300; for imperial units it goes through parseEnglishSpeed.
                int pace = (int) (info.getDuration() / info.getLength());
                items.add(new SportInfoDataItem(getString(R.string.app_sport_avg_speed),
                        SportMathConvetUtil.parseSpeed(isMetrics ? pace : SportMathConvetUtil.parseEnglishSpeed(pace)),
                        getString(R.string.app_speed_unit)));
            }
        }
        if (info.getSteps() > 0) {
            items.add(new SportInfoDataItem(getString(R.string.app_step_num), info.getSteps() + "",
                    getString(R.string.app_setup_step_unit2)));
        }
        if (info.getAvgHB() > 0) {
            items.add(new SportInfoDataItem(getString(R.string.app_average_rate), info.getAvgHB() + "", ""));
        }
        rv_data.setLayoutManager(new GridLayoutManager(this, 2));
        rv_data.setAdapter(new SportInfoDataAdapter(this, items));

        // Both arrays follow the unit setting, so the per-mile splits are shown in imperial units.
        int[] steps = isMetrics ? info.getStepsPerKm() : info.getStepsPerMi();
        int[] seconds = isMetrics ? info.getSecondsPerKm() : info.getSecondsPerMi();
        if (steps != null && steps.length > 0 && seconds != null && seconds.length > 0) {
            // The largest split step count is passed to the adapter with the arrays; with all
            // zeros it stays 0.
            int max = 0;
            for (int s : steps) {
                max = Math.max(max, s);
            }
            tv_per_km.setVisibility(View.VISIBLE);
            rv_per_km.setVisibility(View.VISIBLE);
            rv_per_km.setLayoutManager(new LinearLayoutManager(this));
            rv_per_km.setAdapter(new SportPreKmAdapter(this, steps, seconds, max));
        } else {
            tv_per_km.setVisibility(View.GONE);
            rv_per_km.setVisibility(View.GONE);
        }
    }

    /** Only a record with a track gets a map; the view is made here so none is built otherwise. */
    private void initMap(Bundle savedInstanceState) {
        double[] path = info.getPath();
        // Fewer than two values cannot hold a single point, so the map frame is hidden and no map
        // is built.
        if (path == null || path.length < 2) {
            fl_map.setVisibility(View.GONE);
            return;
        }
        fl_map.setVisibility(View.VISIBLE);
        if (info.getMapType() == 0) {
            // The view is created in code and sent onCreate with the saved state. The lifecycle
            // methods below pass the later events on.
            mapView = new MapView(this);
            fl_map.addView(mapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mapView.onCreate(savedInstanceState);
            AMap aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            List<com.amap.api.maps.model.LatLng> latLngs = SportMathConvetUtil.translateLatlng(path);
            if (latLngs.size() > 0) {
                LatLngBounds.Builder b = LatLngBounds.builder();
                for (com.amap.api.maps.model.LatLng l : latLngs) {
                    b.include(l);
                }
                // Fits the camera to the route's bounds using a fixed 690 × 320 size and no
                // padding.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 690, 320, 0));
                aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10).color(Color.parseColor("#4fe0c7")));
            }
        } else {
            // The Google map lives in a fragment, which handles its own lifecycle, so mapView
            // stays null on this path.
            SupportMapFragment fragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_map, fragment).commit();
            final List<com.google.android.gms.maps.model.LatLng> gLatLngs = SportMathConvetUtil.translateGLatlng(path);
            // Drawing waits for the map to be ready; the converted points are captured as final
            // for the callback.
            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    if (gLatLngs.size() > 0) {
                        com.google.android.gms.maps.model.LatLngBounds.Builder b = com.google.android.gms.maps.model.LatLngBounds.builder();
                        for (com.google.android.gms.maps.model.LatLng l : gLatLngs) {
                            b.include(l);
                        }
                        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(b.build(), 690, 320, 0));
                        googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(gLatLngs)
                                .width(10).color(Color.parseColor("#4fe0c7")));
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle forward is guarded, because mapView exists only for AMap records that
        // have a path.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
