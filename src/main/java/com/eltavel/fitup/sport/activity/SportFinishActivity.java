/*
 * Shows the summary screen after a workout and records the session. onCreate reads the session
 * values and route from the launching Intent and fills the distance, pace or speed, time and
 * calorie views in metric or imperial units. It then draws the route on an AMap MapView or a
 * Google SupportMapFragment, chosen by mapType. After a 3 s delay it captures the map, saves the
 * session through SportDataDao, and uploads it with the capture encoded as Base64 when a user
 * result bean exists. Badge checks run at the same time, and each award is saved locally, uploaded
 * and shown in a dialog. The share button captures the map again and opens SportShareTypeActivity.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PathSmoothTool;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.eltavel.fitup.widget.RoundedImageView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that onClick can handle both the back and the share button.
 */
public class SportFinishActivity extends BaseActivity implements View.OnClickListener{

    private final String tag = "SportFinishActivity";
    private ImageButton ib_back;
    private ImageButton ib_share;
    private Bitmap mapShot;
    private RelativeLayout rl_map1;
    private MapView mv_map;
    private RelativeLayout rl_map2;
    private SupportMapFragment mv_map2;
    private RoundedImageView riv_icon;
    private TextView tv_date;
    private TextView tv_name;
    private TextView tv_map_distance;
    private TextView tv_map_distance_des;
    private TextView tv_map_speed;
    private TextView tv_map_speed_des;
    private TextView tv_map_time;
    private TextView tv_map_calorie;

    /**
     * Session distance, treated as kilometres: imperial display and badge checks pass it to
     * parseKm2Mile, and pace divides seconds by it.
     */
    private float distance;
    /**
     * Elapsed session time in seconds; used for pace, average speed, the formatted duration and
     * the uploaded duration.
     */
    private int secondCount;
    private float calorie;
    /**
     * Session start time in seconds. Every date format and badge timestamp multiplies it by 1000,
     * because DateUtil and Badge work in milliseconds here.
     */
    private long t;
    private int stepCount;
    /**
     * Sport code. uploadSportData maps 0 to RIDE, 1 to OUTDOOR, 2 to INDOOR, 4 to WALKING, 6 to
     * CLIMB and 7 to HIKING; no other value sets a sport type.
     */
    private int sportType;
    /**
     * 0 selects the AMap MapView and latLngs; any other value selects the Google map fragment and
     * gLatLngs.
     */
    private int mapType;
    private int altitude;
    private int avgHb;
    private int[] rates;
    private int rateArrayType;
    private int[] steps;
    private float[] distances;
    private float[] calories;
    /**
     * Split arrays per kilometre and per mile. Each one is copied into the record only when the
     * Intent carried it.
     */
    private int[] stepsPreKm;
    private int[] stepsPreMi;
    private int[] secondsPreKm;
    private int[] secondsPreMi;
    private int[] altitudePreKm;
    private int[] altitudePreMi;
    private String city;
    private int temp;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;

    private AMap aMap;
    /**
     * Route for the AMap branch, read from the "latlngs" extra. It may be null when the extra is
     * absent.
     */
    private List<com.amap.api.maps.model.LatLng> latLngs;
    private GoogleMap gMap;
    /**
     * Route for the Google branch, read from the "gLatLngs" extra.
     */
    private List<LatLng> gLatLngs;
    private boolean isMetrics;

    private Handler handler;
    /**
     * Route points projected to screen pixels by getLocation or getLocation2, then passed to the
     * share screen.
     */
    private ArrayList<Point> points;
    /**
     * Path of the map capture written by mapScreenShot or mapScreenShot3. It is stored as the
     * local record's picture and stays "" if no capture ran.
     */
    private String fileName = "";
    private SportDataDao sdd;
    /**
     * Badge image kept from the dialog's share callback so it can still be shared once storage
     * permission is granted.
     */
    private Bitmap bitmap;
    private BadgeDao badgeDao;

    /**
     * Path of the share capture, separate from fileName so that sharing never changes the picture
     * of the saved record.
     */
    private String shareFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_finish);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, because initData reads mapType, sportType and the
        // route fields that getData fills.
        getData();
        initView();
        // The AMap MapView must receive onCreate before initMap calls getMap on it, so this call
        // sits between initView and initData.
        mv_map.onCreate(savedInstanceState);
        initData();
        addListener();
    }

    /**
     * Copies every session value out of the Intent into fields. Missing numeric extras fall back
     * to 0, and missing arrays and strings stay null, which uploadSportData checks before copying.
     */
    private void getData(){
        Intent dataIntent = getIntent();
        if (dataIntent!=null){
            distance = dataIntent.getFloatExtra("distance",0);
            secondCount = dataIntent.getIntExtra("secondCount",0);
            calorie = dataIntent.getFloatExtra("calorie",0);
            t = dataIntent.getLongExtra("t",0);
            stepCount = dataIntent.getIntExtra("stepCount",0);
            sportType = dataIntent.getIntExtra("sportType",0);
            mapType = dataIntent.getIntExtra("mapType",0);
            altitude = dataIntent.getIntExtra("altitude",0);
            avgHb = dataIntent.getIntExtra("avgHb",0);
            rates = dataIntent.getIntArrayExtra("rates");
            rateArrayType = dataIntent.getIntExtra("rateArrayType",0);
            steps = dataIntent.getIntArrayExtra("steps");
            distances = dataIntent.getFloatArrayExtra("distances");
            calories = dataIntent.getFloatArrayExtra("calories");
            stepsPreKm = dataIntent.getIntArrayExtra("stepsPreKm");
            stepsPreMi = dataIntent.getIntArrayExtra("stepsPreMi");
            secondsPreKm = dataIntent.getIntArrayExtra("secondsPreKm");
            secondsPreMi = dataIntent.getIntArrayExtra("secondsPreMi");
            altitudePreKm = dataIntent.getIntArrayExtra("altitudePreKm");
            altitudePreMi = dataIntent.getIntArrayExtra("altitudePreMi");
            city = dataIntent.getStringExtra("city");
            temp = dataIntent.getIntExtra("temp",0);
            weatherType = dataIntent.getIntExtra("weatherType",0);
            weatherCode = dataIntent.getStringExtra("weatherCode");
            weatherStr = dataIntent.getStringExtra("weatherStr");
            // The route lists travel as Serializable extras, so they are read from the Bundle and
            // cast back to lists of the matching LatLng type.
            Bundle bundle = dataIntent.getExtras();
            if (bundle!=null){
                latLngs = (List<com.amap.api.maps.model.LatLng>) bundle.getSerializable("latlngs");
                gLatLngs = (List<LatLng>)bundle.getSerializable("gLatLngs");
            }
        }
    }

    /**
     * Both map containers are looked up here. The Google map is a fragment, so it comes from the
     * support fragment manager rather than findViewById.
     */
    private void initView(){
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        rl_map1 = findViewById(R.id.rl_map1);
        mv_map = findViewById(R.id.mv_map);
        rl_map2 = findViewById(R.id.rl_map2);
        mv_map2 = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map2);
        riv_icon = findViewById(R.id.riv_icon);
        tv_date = findViewById(R.id.tv_date);
        tv_name = findViewById(R.id.tv_name);
        tv_map_distance = findViewById(R.id.tv_map_distance);
        tv_map_distance_des = findViewById(R.id.tv_map_distance_des);
        tv_map_speed = findViewById(R.id.tv_map_speed);
        tv_map_speed_des = findViewById(R.id.tv_map_speed_des);
        tv_map_time = findViewById(R.id.tv_map_time);
        tv_map_calorie = findViewById(R.id.tv_map_calorie);
    }

    /**
     * Fills the summary views, starts the map, schedules the delayed capture that leads to the
     * save and upload, and runs the badge checks. The badge checks run now, while the session
     * record is saved only after the 3 s delay.
     */
    private void initData(){
        setFont();
        handler = new Handler();
        initMap();
        // isMetrics picks the unit branch below and the badge IDs used later in queryRunDistance
        // and queryRideDistance.
        isMetrics = SpUtil.getMertricSystem(getApplicationContext());
        // t is in seconds, so it is scaled to milliseconds for DateUtil.
        tv_date.setText(DateUtil.formatDate(t*1000));
        if (isMetrics){
            tv_map_distance_des.setText(R.string.app_sport_distance_unit);
            tv_map_distance.setText(SportMathConvetUtil.parseDistance(distance));
            // Running and walking show pace in seconds per kilometre; the text stays 0'00'' when
            // distance is 0.
            if (sportType==1||sportType==4){
                tv_map_speed_des.setText(getString(R.string.app_speed_unit));
                String str = "0'00''";
                if (distance!=0){
                    // Integer pace from float division, for example 1500 s over 5.0 km gives 300 s
                    // per km.
                    int speed = (int) (secondCount/distance);
                    str = SportMathConvetUtil.parseSpeed(speed);
                }
                tv_map_speed.setText(str);
            }else if (sportType==0){
                tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                // Elapsed hours as a float, for example 5400 s gives 1.5 h, so a 30 km ride shows
                // 30 / 1.5 = 20 per hour.
                float h = (float)secondCount/3600;
                String avgSpeed = SportMathConvetUtil.parseDistance1(distance/h);
                tv_map_speed.setText(avgSpeed);
            }else if (sportType==6){
                // Climbing shows the altitude from the Intent in place of a speed.
                tv_map_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                tv_map_speed.setText(altitude+"");
            }else {
                tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                float h = (float)secondCount/3600;
                String avgSpeed = SportMathConvetUtil.parseDistance1(distance/h);
                tv_map_speed.setText(avgSpeed);
            }
        }else {
            tv_map_distance_des.setText(R.string.app_sport_distance_unit2);
            // Imperial mode converts the kilometre distance with parseKm2Mile before formatting
            // it.
            tv_map_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(distance)));
            if (sportType==1||sportType==4){
                tv_map_speed_des.setText(getString(R.string.app_speed_unit));
                String str = "0'00''";
                if (distance!=0){
                    // Pace is first computed per kilometre, then converted by parseEnglishSpeed
                    // before formatting.
                    int speed = (int) (secondCount/distance);
                    int speed1 = SportMathConvetUtil.parseEnglishSpeed(speed);
                    str = SportMathConvetUtil.parseSpeed(speed1);
                }
                tv_map_speed.setText(str);
            }else if (sportType==0){
                tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                float h = (float)secondCount/3600;
                // The speed per hour is computed in kilometres, then converted as a whole to
                // miles.
                String avgSpeed = SportMathConvetUtil.parseDistance1(SportMathConvetUtil.parseKm2Mile(distance/h));
                tv_map_speed.setText(avgSpeed);
            }else if (sportType==6){
                tv_map_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                // Altitude is multiplied by 100 before parseCm2Ft, and the result is cut to an
                // int.
                tv_map_speed.setText(((int) SportMathConvetUtil.parseCm2Ft(altitude*100f))+"");
            }else {
                tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
                float h = (float)secondCount/3600;
                String avgSpeed = SportMathConvetUtil.parseDistance1(SportMathConvetUtil.parseKm2Mile(distance/h));
                tv_map_speed.setText(avgSpeed);
            }
        }
        // Calories are shown with the fraction dropped, for example 123.9 shows as 123.
        tv_map_calorie.setText(((int)calorie)+"");
        tv_map_time.setText(SportMathConvetUtil.getTime(secondCount));

        // The name and photo come from the logged-in user bean. Only when that bean is null does
        // the visitor bean supply a name, and then no photo is loaded.
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if (uirb!=null){
            UserInfo ui = uirb.getUserinfo();
            if (ui!=null){
                tv_name.setText(ui.getName());
                ImageUtil.showImage(this,ui.getProfilePhoto(),riv_icon);
            }
        }else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb!=null){
                UserInfo ui = virb.getVisitInfo();
                if (ui!=null){
                    tv_name.setText(ui.getName());
                }
            }
        }
        // Every path through uploadSportData dismisses this progress, but mapScreenShot with a
        // null aMap never reaches uploadSportData.
        showProgress("");
        // Waits 3 s so the route and camera can settle before the map is captured. The capture
        // callback then saves and uploads the session, so the record is written only after this
        // delay and, for AMap, only if the map object exists.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mapType==0){
                    mapScreenShot();
                }else {
                    mapScreenShot3();
                }
            }
        },3000);

        // Only riding (0) and outdoor running (1) have distance badges; the weekly badge is
        // checked for every sport.
        if (sportType==0){
            queryRideDistance();
        }else if (sportType==1){
            queryRunDistance();
        }
        queryWeekExercise(t*1000);
    }

    private void addListener(){
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    private void setFont(){
        tv_map_speed.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_map_time.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_map_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_map_distance.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the container for the selected provider and hides the other, sets up its controls,
     * then draws the route. AMap is drawn at once; Google draws only once its map is ready.
     */
    private void initMap(){
        if (mapType==0){
            rl_map1.setVisibility(View.VISIBLE);
            rl_map2.setVisibility(View.INVISIBLE);
            aMap = mv_map.getMap();
            // Map labels follow the phone language: Chinese when PhoneSystemUtil reports it,
            // English otherwise.
            if (PhoneSystemUtil.isChinese(getApplicationContext())){
                aMap.setMapLanguage("zh_cn");
            }else {
                aMap.setMapLanguage("en");
            }
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            drawPath();
        }else {
            rl_map1.setVisibility(View.INVISIBLE);
            rl_map2.setVisibility(View.VISIBLE);
            // gMap stays null until this callback runs, so mapScreenShot3 checks for null after
            // the 3 s delay.
            mv_map2.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    Logger.i(SportFinishActivity.this,tag,"google map ready");
                    gMap = googleMap;
                    com.google.android.gms.maps.UiSettings uiSettings = gMap.getUiSettings();
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setRotateGesturesEnabled(false);
                    drawPath2();
                }
            });
        }
    }

    /**
     * Draws the smoothed route with start and end markers. With a null or empty route, or an empty
     * smoothing result, the map is left blank.
     */
    private void drawPath(){
        if (latLngs!=null&&latLngs.size()>0){
            //路径优化
            PathSmoothTool pathSmoothTool = new PathSmoothTool();
            pathSmoothTool.setIntensity(3);
            // Only the smoothed copy is drawn; latLngs itself is not changed and is what gets
            // uploaded and projected for sharing.
            List<com.amap.api.maps.model.LatLng> tempLatLng = pathSmoothTool.pathOptimize(latLngs);
            if (tempLatLng!=null&&tempLatLng.size()>0){
                LatLngBounds bounds = getBounds(tempLatLng);
                // Fits the whole route into a 690 by 320 pixel area with no padding.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,690,320,0));

                aMap.addPolyline(new PolylineOptions().
                        addAll(tempLatLng).width(10).color(Color.parseColor("#4fe0c7")));

                MarkerOptions markerOption = new MarkerOptions();
                // The first point gets the begin icon and the last point the end icon. A one-point
                // route puts both markers on the same spot.
                markerOption.position(tempLatLng.get(0));
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.movement_icon_begin_1)));
                markerOption.setFlat(true);
                aMap.addMarker(markerOption);

                MarkerOptions markerOption1 = new MarkerOptions();
                markerOption1.position(tempLatLng.get(tempLatLng.size()-1));
                markerOption1.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.movement_icon_over_1)));
                markerOption1.setFlat(true);
                aMap.addMarker(markerOption1);
            }
        }
    }

    private void drawPath2(){
        if (gLatLngs!=null&&gLatLngs.size()>0){
            // Unlike drawPath, the Google route is drawn as received, with no smoothing.
            com.google.android.gms.maps.model.LatLngBounds bounds = getBounds2(gLatLngs);
            gMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds,690,320,0));
            gMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().
                    addAll(gLatLngs).width(10).color(Color.parseColor("#4fe0c7")));

            com.google.android.gms.maps.model.MarkerOptions markerOption = new com.google.android.gms.maps.model.MarkerOptions();
            markerOption.position(gLatLngs.get(0));
            markerOption.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.movement_icon_begin_1)));
            markerOption.flat(true);
            gMap.addMarker(markerOption);

            com.google.android.gms.maps.model.MarkerOptions markerOption1 = new com.google.android.gms.maps.model.MarkerOptions();
            markerOption1.position(gLatLngs.get(gLatLngs.size()-1));
            markerOption1.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.movement_icon_over_1)));
            markerOption1.flat(true);
            gMap.addMarker(markerOption1);
        }
    }

    /**
     * Captures the AMap view for the saved record, stores a cropped PNG in the cache, and then
     * always calls uploadSportData. When aMap is null it does nothing.
     */
    private void mapScreenShot(){
        if (aMap!=null){
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    if (bitmap!=null){
                        try {
                            String path = FileUtil.getCachePath()+"/WoFit/map/";
                            // fileName is set before any write, so it keeps this path even when
                            // the write below fails.
                            fileName = path +System.currentTimeMillis()+".png";
                            File file = new File(path);
                            File f = new File(fileName);
                            // Creates the map cache folder on first use. A file with the same
                            // millisecond name is removed before a new one is created.
                            if (!file.exists()){
                                file.mkdirs();
                            }
                            if (f.exists()){
                                f.delete();
                            }
                            f.createNewFile();
                            //压缩
                            int width = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                            // The crop is screen width by 0.508 of it, for example 1080 by 548
                            // pixels (1080 × 0.508 = 548.64, truncated).
                            int height = (int) (width*0.508f);
                            Bitmap reBitmap = BitmapUtil.resizeBitmapByCenterCrop(bitmap,width,height);
                            if (reBitmap!=null){
                                FileOutputStream fos = null;
                                boolean ret = false;
                                try {
                                    fos = new FileOutputStream(fileName);
                                    ret = reBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // mapShot is set only when compress reports success, so a failed
                                // write uploads an empty picture string.
                                if (ret){
                                    mapShot = reBitmap;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                        }
                    }else {
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                    // Runs after both success and failure, so the session is saved and uploaded
                    // even without an image.
                    uploadSportData();
                }
            });
        }
    }

    /**
     * Google map version of mapScreenShot. If gMap is still null after 3 s, the session is saved
     * and uploaded without a map image.
     */
    private void mapScreenShot3(){
        if (gMap!=null){
            gMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if (bitmap!=null){
                        try {
                            String path = FileUtil.getCachePath()+"/WoFit/map/";
                            fileName = path +System.currentTimeMillis()+".png";
                            File file = new File(path);
                            File f = new File(fileName);
                            if (!file.exists()){
                                file.mkdirs();
                            }
                            if (f.exists()){
                                f.delete();
                            }
                            f.createNewFile();
                            //压缩
                            int width = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                            int height = (int) (width*0.508f);
                            Bitmap reBitmap = BitmapUtil.resizeBitmapByCenterCrop(bitmap,width,height);
                            if (reBitmap!=null){
                                FileOutputStream fos = null;
                                boolean ret = false;
                                try {
                                    fos = new FileOutputStream(fileName);
                                    ret = reBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (ret){
                                    mapShot = reBitmap;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                        }
                    }else {
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                    uploadSportData();
                }
            });
        }else {
            // With no Google map ready, the save and upload still happen, just with an empty
            // fileName.
            uploadSportData();
        }
    }

    /**
     * Share-time AMap capture: crops to a taller shape, writes it to shareFileName, projects the
     * route to pixels and opens the share screen. It does nothing when aMap is null.
     */
    private void mapScreenShot2(){
        if (aMap!=null){
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {

                }

                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    // Closes any progress dialog as soon as the capture arrives, before the file
                    // work.
                    dismissProgress();
                    if (bitmap!=null){
                        try {
                            String path = FileUtil.getCachePath()+"/WoFit/map/";
                            shareFileName = path +System.currentTimeMillis()+".png";
                            File file = new File(path);
                            File f = new File(shareFileName);
                            if (!file.exists()){
                                file.mkdirs();
                            }
                            if (f.exists()){
                                f.delete();
                            }
                            f.createNewFile();
                            //压缩
                            int width = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                            // The share crop is taller than the record crop, for example 1080 by
                            // 750 pixels (1080 × 0.695 = 750.6).
                            int height = (int) (width*0.695f);
                            Bitmap reBitmap = BitmapUtil.resizeBitmapByCenterCrop(bitmap,width,height);
                            if (reBitmap!=null){
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(shareFileName);
                                    reBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                        }
                    }else {
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                    // Projects the route with the camera as it stands now, so the pixel points
                    // line up with the captured image.
                    getLocation();
                    Intent intent = new Intent();
                    intent.setClass(SportFinishActivity.this,SportShareTypeActivity.class);
                    intent.putExtra("type",sportType);
                    // Passes the file path rather than the bitmap. The start time is formatted
                    // from t in milliseconds.
                    intent.putExtra("mapShot",shareFileName);
                    intent.putExtra("startTime",DateUtil.toTime(t*1000));
                    intent.putExtra("distance",distance);
                    intent.putExtra("secondCount",secondCount);
                    intent.putExtra("calorie",calorie);
                    intent.putExtra("altitude",altitude);
                    Bundle bundle = new Bundle();
                    // android.graphics.Point is Parcelable, so the projected list can be sent as a
                    // parcelable ArrayList.
                    bundle.putParcelableArrayList("points",points);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Google version of mapScreenShot2, using getLocation2 for the projection. It does nothing
     * while gMap is null.
     */
    private void mapScreenShot4(){
        if (gMap!=null){
            gMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    dismissProgress();
                    if (bitmap!=null){
                        try {
                            String path = FileUtil.getCachePath()+"/WoFit/map/";
                            shareFileName = path +System.currentTimeMillis()+".png";
                            File file = new File(path);
                            File f = new File(shareFileName);
                            if (!file.exists()){
                                file.mkdirs();
                            }
                            if (f.exists()){
                                f.delete();
                            }
                            f.createNewFile();
                            //压缩
                            int width = ScreenUtil.getScreenWidth(SportFinishActivity.this);
                            int height = (int) (width*0.695f);
                            Bitmap reBitmap = BitmapUtil.resizeBitmapByCenterCrop(bitmap,width,height);
                            if (reBitmap!=null){
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(shareFileName);
                                    reBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                        }
                    }else {
                        showInfoToast(getResources().getString(R.string.app_map_screen_shot_fail));
                    }
                    getLocation2();
                    Intent intent = new Intent();
                    intent.setClass(SportFinishActivity.this,SportShareTypeActivity.class);
                    intent.putExtra("type",sportType);
                    intent.putExtra("mapShot",shareFileName);
                    intent.putExtra("startTime",DateUtil.toTime(t*1000));
                    intent.putExtra("distance",distance);
                    intent.putExtra("secondCount",secondCount);
                    intent.putExtra("calorie",calorie);
                    intent.putExtra("altitude",altitude);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("points",points);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a bounds box that includes every point. Callers here pass only non-empty lists.
     */
    private LatLngBounds getBounds(List<com.amap.api.maps.model.LatLng> pointlist){
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (pointlist==null){
            return b.build();
        }
        for (int i = 0;i<pointlist.size();i++){
            b.include(pointlist.get(i));
        }
        return b.build();
    }

    /**
     * Google counterpart of getBounds, taking the unsmoothed gLatLngs.
     */
    private com.google.android.gms.maps.model.LatLngBounds getBounds2(List<LatLng> pointList){
        com.google.android.gms.maps.model.LatLngBounds.Builder b = com.google.android.gms.maps.model.LatLngBounds.builder();
        if (pointList==null){
            return b.build();
        }
        for (int i = 0;i<pointList.size();i++){
            b.include(pointList.get(i));
        }
        return b.build();
    }

    /**
     * Replaces points with a new list holding one screen pixel per route point, in route order. It
     * uses latLngs as received, not the smoothed list drawPath draws.
     */
    private void getLocation(){
        points = new ArrayList<>();
        Projection prj = aMap.getProjection();
        if (latLngs!=null&&latLngs.size()>0){
            for (int i =0;i <latLngs.size();i++){
                Point p = prj.toScreenLocation(latLngs.get(i));
                points.add(p);
            }
        }
    }

    /**
     * Same as getLocation, using the Google projection and gLatLngs. It needs gMap to be non-null.
     */
    private void getLocation2(){
        points = new ArrayList<>();
        com.google.android.gms.maps.Projection projection = gMap.getProjection();
        if (gLatLngs!=null&&gLatLngs.size()>0){
            for (int i = 0;i<gLatLngs.size();i++){
                Point p = projection.toScreenLocation(gLatLngs.get(i));
                points.add(p);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AMap MapView needs its lifecycle forwarded by hand, so these overrides pass resume,
        // pause, destroy and state saving to mv_map. The Google fragment handles its own
        // lifecycle.
        mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_map.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This is the two-argument overload, which also hands the map its state.
        mv_map.onSaveInstanceState(outState);
    }

    /**
     * Back closes the screen. Share counts the share, then starts the capture for the current map
     * provider.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // For loginType 1, adds one to today's sportShare count, reports it as event 12,
                // and stores the new count, so the third share of a day sends 3.
                if (AppConstants.loginType==1){
                    // Here the user bean comes from UserManager, and its getUserinfo result is
                    // passed straight to DataCollectionUtils.
                    UserInfoResultBean uirb = UserManager.getInstance(this).getUirb();
                    String today = DateUtil.getTodayDate();
                    int shareNum = SpUtil.getShareNum(this,today,"sportShare");
                    shareNum++;
                    DataCollectionUtils.setDataCollection(this,uirb.getUserinfo(),12,"sportShare",shareNum);
                    SpUtil.setShareNum(this,today,"sportShare",shareNum);
                }
                if (mapType==0){
                    mapScreenShot2();
                }else {
                    mapScreenShot4();
                }
                break;
        }
    }

    /**
     * Builds a SportInfoBean from the session fields, saves it locally, and uploads it when a
     * logged-in user bean exists. Every branch that finishes ends the progress shown in initData.
     */
    private void uploadSportData() {

        SportInfoBean sportInfoBean = new SportInfoBean();
        // Sport codes without a mapping (for example 3 or 5) leave the sport type unset.
        if (sportType==0){
            sportInfoBean.setSportType("RIDE");
        }else if (sportType==1){
            sportInfoBean.setSportType("OUTDOOR");
        }else if (sportType==2){
            sportInfoBean.setSportType("INDOOR");
        }else if (sportType==4){
            sportInfoBean.setSportType("WALKING");
        }else if (sportType==6){
            sportInfoBean.setSportType("CLIMB");
        }else if (sportType==7){
            sportInfoBean.setSportType("HIKING");
        }
        // Date string and t are stored with t in seconds; only the date formatting uses
        // milliseconds.
        sportInfoBean.setDatestr(DateUtil.toDate(t*1000));
        sportInfoBean.setT(t);
        sportInfoBean.setLength(distance);
        sportInfoBean.setDuration(secondCount);
        sportInfoBean.setSteps(stepCount);
        // Pace in seconds per kilometre, the same formula as the display, for example 1800 s over
        // 6.0 km gives 300.
        int speed = (int) (secondCount/distance);
        sportInfoBean.setSpeed(speed);
        sportInfoBean.setEnergy(calorie);
        sportInfoBean.setAvgHB(avgHb);
        if (rates!=null){
            sportInfoBean.setArrHB(rates);
        }
        // rateArrayType is copied as received, with no check on whether rates is present.
        sportInfoBean.setRateArrayType(rateArrayType);
        sportInfoBean.setMapType(mapType);
        if (steps!=null){
            sportInfoBean.setArrSteps(steps);
        }
        if (distances!=null){
            sportInfoBean.setArrLen(distances);
        }
        if (calories!=null){
            sportInfoBean.setArrCal(calories);
        }
        if (stepsPreKm!=null){
            sportInfoBean.setStepsPerKm(stepsPreKm);
        }
        if (stepsPreMi!=null){
            sportInfoBean.setStepsPerMi(stepsPreMi);
        }
        if (secondsPreKm!=null){
            sportInfoBean.setSecondsPerKm(secondsPreKm);
        }
        if (secondsPreMi!=null){
            sportInfoBean.setSecondsPerMi(secondsPreMi);
        }
        if (altitudePreKm!=null){
            sportInfoBean.setAltitudePerKm(altitudePreKm);
        }
        if (altitudePreMi!=null){
            sportInfoBean.setAltitudePerMi(altitudePreMi);
        }
        if (city!=null){
            sportInfoBean.setCity(city);
        }
        // Temperature is always set, so a missing extra stores 0. Weather type is set only when it
        // is non-zero.
        sportInfoBean.setWeatherTemp(temp);
        if (weatherType!=0){
            sportInfoBean.setWeatherType(weatherType);
        }
        if (weatherCode!=null){
            sportInfoBean.setWeatherCode(weatherCode);
        }
        if (weatherStr!=null){
            sportInfoBean.setWeatherStr(weatherStr);
        }
        // The route is flattened into longitude/latitude pairs from the provider's own list. For
        // example, two points give [lon0, lat0, lon1, lat1].
        if (mapType==0){
            if (latLngs!=null&&latLngs.size()>0){
                double[] path = new double[latLngs.size()*2];
                for (int i = 0;i<latLngs.size();i++){
                    path[i*2] = latLngs.get(i).longitude;
                    path[i*2+1] = latLngs.get(i).latitude;
                }
                sportInfoBean.setPath(path);
            }
        }else {
            if (gLatLngs!=null&&gLatLngs.size()>0){
                double[] path = new double[gLatLngs.size()*2];
                for (int i = 0;i<gLatLngs.size();i++){
                    path[i*2] = gLatLngs.get(i).longitude;
                    path[i*2+1] = gLatLngs.get(i).latitude;
                }
                sportInfoBean.setPath(path);
            }
        }
        // The local copy gets the capture file path. The upload branch below then replaces the
        // picture on the same bean with Base64 text.
        sportInfoBean.setPicture(fileName);
        sportInfoBean.setExtension("jpg");
        // The record is handed over with upload flag 0.
        sportInfoBean.setUploadFlag(0);
        // The local save happens before the upload decision, so a visitor session is still
        // recorded.
        saveSportData(sportInfoBean);

        // The upload needs the session and user IDs from the application's user bean; without the
        // bean only the progress is closed.
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if (uirb!=null){
            if (mapShot!=null){
                // The upload carries the cropped capture itself, encoded as Base64, or "" when no
                // capture was stored.
                String mapShotStr = BitmapUtil.bitmap2Base64(mapShot);
                sportInfoBean.setPicture(mapShotStr);
            }else {
                sportInfoBean.setPicture("");
            }
            UploadSportBean uploadSportBean = new UploadSportBean();
            uploadSportBean.setSessionID(uirb.getSessionID());
            uploadSportBean.setUserID(uirb.getUserID());
            uploadSportBean.setData(sportInfoBean);
            // Network error, success and failure all close the progress dialog. Success and
            // failure log the response, and the outcome is not stored.
            FitupHttpUtil.getInstance((MyApplication)getApplication()).uploadSportData(uploadSportBean, new HttpCallBack() {
                @Override
                public void onNetWorkError() {
                    dismissProgress();
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i(SportFinishActivity.this,tag,"uploadSportResponse="+result);
                    dismissProgress();
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i(SportFinishActivity.this,tag,"uploadSportResponseFail"+errorMsg);
                    dismissProgress();
                }

                @Override
                public void onStart() {

                }
            });
        }else {
            dismissProgress();
        }
    }

    /**
     * Awards badge 7 when no badge 7 exists in the week containing startTime, given in
     * milliseconds, and the sport records in that week span more than three days.
     */
    private void queryWeekExercise(long startTime){
        long weekFirstDay = DateUtil.getWeekFirstDay(DateUtil.toDate(startTime));
        // Adds one week in milliseconds (604,800,000) to the first day to get the window end.
        long weekEndDay = weekFirstDay+7*24*60*60*1000;
        if (badgeDao==null){
            badgeDao = new BadgeDao(this);
        }
        if (sdd==null){
            sdd = new SportDataDao(this);
        }
        // Badge times are in milliseconds, so this query uses the millisecond window directly.
        List<Badge> badgeList = badgeDao.query(7,weekFirstDay,weekEndDay);
        if (badgeList==null||badgeList.size()<=0){
            // Sport records keep t in seconds.
            List<String> dayList = sdd.queryDay(weekFirstDay/1000,weekEndDay/1000);
            // More than three means at least four distinct days. With three days no badge is
            // awarded.
            if (dayList!=null&&dayList.size()>3){
                Badge badge = new Badge();
                badge.setBadgeID(7);
                // startTime is already in milliseconds
                long time = startTime;
                badge.setDatestr(DateUtil.toDate(time));
                badge.setT(time);
                saveBadge(badge);
            }
        }
    }

    /**
     * Checks the running distance badge: ID 8 in metric mode, 13 in imperial mode. A new badge is
     * awarded each time the distance since the latest one reaches 100 of the current unit.
     */
    private void queryRunDistance(){
        if (badgeDao==null){
            badgeDao = new BadgeDao(this);
        }
        if (sdd==null){
            sdd = new SportDataDao(this);
        }
        if (isMetrics){
            // query(8) returns every past badge 8. The last entry is taken as the most recent
            // award.
            List<Badge> badgeList = badgeDao.query(8);
            if (badgeList!=null&&badgeList.size()>0){
                Badge b = badgeList.get(badgeList.size()-1);
                // Badge t is in milliseconds, sport t in seconds.
                long lastTime = b.getT();
                // Only distance from the last award's second onward counts toward the next 100.
                float distance = sdd.queryRunDistance(lastTime/1000);
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                // With no earlier award, the whole running total counted by queryRunDistance
                // decides the first badge.
                float distance = sdd.queryRunDistance();
                // The limit is inclusive, so exactly 100.0 km awards the badge.
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }
        }else {
            // The imperial badge has its own ID. Its distance is converted to miles before the
            // same test, so 100 miles is about 161 km of running.
            List<Badge> badgeList = badgeDao.query(13);
            if (badgeList!=null&&badgeList.size()>0){
                Badge b = badgeList.get(badgeList.size()-1);
                long lastTime = b.getT();
                float distance = sdd.queryRunDistance(lastTime/1000);
                distance = SportMathConvetUtil.parseKm2Mile(distance);
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                float distance = sdd.queryRunDistance();
                distance = SportMathConvetUtil.parseKm2Mile(distance);
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }
        }
    }

    /**
     * Riding distance badge: ID 9 metric, 14 imperial, same 100-unit rule, over riding distance.
     */
    private void queryRideDistance(){
        if (badgeDao==null){
            badgeDao = new BadgeDao(this);
        }
        if (sdd==null){
            sdd = new SportDataDao(this);
        }
        if (isMetrics){
            // Mirrors queryRunDistance branch by branch, with queryRideDistance as the source.
            List<Badge> badgeList = badgeDao.query(9);
            if (badgeList!=null&&badgeList.size()>0){
                Badge b = badgeList.get(badgeList.size()-1);
                long lastTime = b.getT();
                float distance = sdd.queryRideDistance(lastTime/1000);
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(9);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                float distance = sdd.queryRideDistance();
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(9);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }
        }else {
            List<Badge> badgeList = badgeDao.query(14);
            if (badgeList!=null&&badgeList.size()>0){
                Badge b = badgeList.get(badgeList.size()-1);
                long lastTime = b.getT();
                float distance = sdd.queryRideDistance(lastTime/1000);
                distance = SportMathConvetUtil.parseKm2Mile(distance);
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(14);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }else {
                float distance = sdd.queryRideDistance();
                distance = SportMathConvetUtil.parseKm2Mile(distance);
                if (distance>=100f){
                    Badge badge = new Badge();
                    badge.setBadgeID(14);
                    badge.setDatestr(DateUtil.toDate(t*1000));
                    badge.setT(t*1000);
                    saveBadge(badge);
                }
            }
        }
    }

    /**
     * Stores the badge locally, uploads it, and shows the award dialog whose share action saves
     * the badge image and opens a share chooser.
     */
    private void saveBadge(Badge badge){
        if (badgeDao==null){
            badgeDao = new BadgeDao(this);
        }
        badgeDao.insert(badge);
        uploadBadge(badge);
        // The dialog hands back a rendered badge bitmap. A null bitmap is ignored.
        BadgeInfoDialog badgeInfoDialog = new BadgeInfoDialog(this, badge, new BadgeInfoDialog.BadgeListener() {
            @Override
            public void onShare(Bitmap bitmap1) {
                if (bitmap1!=null){
                    // Kept in the field so that onRequestPermissionsResult can still share it
                    // after the permission prompt.
                    bitmap = bitmap1;
                    // From API 30 the image is written without asking for storage permission;
                    // below that the permission is checked first.
                    if (Build.VERSION.SDK_INT>=30){
                        screenShoot(bitmap);
                    }else {
                        boolean ret = PermissionUtils.isStorageEnabled2(SportFinishActivity.this);
                        if (ret){
                            screenShoot(bitmap);
                        }else {
                            // Uses request code 2, which onRequestPermissionsResult matches to
                            // resume sharing.
                            requestStoragePermission();
                        }
                    }
                }
            }
        });
        badgeInfoDialog.show();
    }

    /**
     * Handles only request code 2. The share goes ahead when the first result, the write
     * permission, is granted; an empty or denied result shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 2:
                if (grantResults.length>0){
                    if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                        if (bitmap!=null){
                            screenShoot(bitmap);
                        }
                    }else {
                        showInfoToast(getString(R.string.app_get_permission_fail));
                    }
                }else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
                break;
        }
    }

    private void requestStoragePermission(){
        // Asks for write and read storage together, so grantResults[0] is the write permission.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},2);
    }

    /**
     * Writes the bitmap as a PNG named after the current millisecond under the createRootPath
     * folder, then opens a share chooser. If the write fails it shows a failure toast instead.
     */
    private void screenShoot(Bitmap bitmap){
        String path = FileUtils.createRootPath(SportFinishActivity.this)+ "/" + System.currentTimeMillis() + ".png";
        File file = new File(path);
        if (file.exists()){
            file.delete();
        }
        FileOutputStream fOut = null;
        boolean ret = false;
        try {
            file.createNewFile();
            fOut = new FileOutputStream(file.getPath());
            ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ret){
            Intent share_intent = new Intent();
            Uri uri;
            if (Build.VERSION.SDK_INT>=24){
                uri = FileUtils.getImageContentUri(file,SportFinishActivity.this);
            }else {
                uri = Uri.fromFile(file);
            }
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            share_intent.setType("image/*");
            // Wraps the send Intent in a chooser titled with the share string, so the user picks
            // the target app.
            share_intent = Intent.createChooser(share_intent, getString(R.string.app_share_to));
            startActivity(share_intent);
        }else {
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    /**
     * Uploads a single badge when a logged-in user bean exists; visitors skip the upload.
     */
    private void uploadBadge(Badge badge){
        UserInfoResultBean uirb = ((MyApplication)getApplication()).getUirb();
        if (uirb!=null){
            BadgeRequestBean badgeRequestBean = new BadgeRequestBean();
            badgeRequestBean.setSessionID(uirb.getSessionID());
            badgeRequestBean.setUserID(uirb.getUserID());
            List<Badge> badgeList = new ArrayList<>();
            // Sends a copy, so the caller's badge keeps its millisecond time while the request
            // carries seconds, for example 1700000000000 becomes 1700000000.
            Badge b = new Badge();
            b.setBadgeID(badge.getBadgeID());
            b.setT(badge.getT()/1000);
            b.setDatestr(badge.getDatestr());
            badgeList.add(b);
            badgeRequestBean.setData(badgeList);
            // Success and failure are only logged, so an upload that fails is not retried from
            // here.
            FitupHttpUtil.getInstance((MyApplication)getApplication()).uploadBadgeInfo(badgeRequestBean, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    Logger.i(SportFinishActivity.this,tag,"upload badge success "+result);
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i(SportFinishActivity.this,tag,"upload badge fail ");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    /**
     * Creates the DAO on first use; uploadSportData and the badge checks share this same instance.
     */
    private void saveSportData(SportInfoBean sportInfoBean){
        if (sdd==null){
            sdd = new SportDataDao(this);
        }
        sdd.save(sportInfoBean);
    }
}
