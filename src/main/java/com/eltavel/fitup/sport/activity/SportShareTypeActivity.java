/*
 * Builds a shareable image summarising one finished workout and hands it to the system share
 * sheet. getData copies the stats from the launching Intent into fields, and initData writes the
 * same stats into three stacked panels: a saved map screenshot, a TrailPathView drawing of the
 * route points, and a user-chosen picture. The radio group picks which panel is visible. Pictures
 * for the trail and photo panels come from the camera or the gallery, and onActivityResult routes
 * each result by request code to the right panel. Sharing hides the edit controls, captures
 * fl_content as a PNG, offers it through a chooser and then restores the controls.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircularCoverView;
import com.eltavel.fitup.widget.PhotoShellDialog;
import com.eltavel.fitup.widget.RoundRectangeImageView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TipDialog2;
import com.eltavel.fitup.widget.TrailPathView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A single onClick handles the back, share, add, delete and image taps for both editable panels,
 * switching on the view id.
 */
public class SportShareTypeActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "SportShareTypeActivity";

    /**
     * Route points read from the Intent extras and handed unchanged to the TrailPathView, so this
     * is null when the caller sent no "points" list.
     */
    private ArrayList<Point> points;

    private TipDialog2 tipDialog;

    private ImageButton ib_back;
    private ImageButton ib_share;

    private RadioGroup rg_share_type;
    private RadioButton rb_map;
    private RadioButton rb_trail;
    private RadioButton rb_photo;

    private FrameLayout fl_content;

    private RelativeLayout rl_map;
    private ImageView iv_map;
    private TextView tv_map_date;
    private TextView tv_map_distance;
    private TextView tv_map_distance_unit;
    private RoundedImageView riv_map_icon;
    private TextView tv_map_name;
    private TextView tv_map_speed;
    private TextView tv_map_speed_des;
    private TextView tv_map_time;
    private TextView tv_map_calorie;

    private RelativeLayout rl_trail;
    private RoundRectangeImageView iv_trail;
    private TrailPathView tpv_trail;
    private RelativeLayout rl_trail_add;
    private RelativeLayout rl_trail_del;
    private TextView tv_trail_distance;
    private TextView tv_trail_distance_unit;
    private RoundedImageView riv_trail_icon;
    private TextView tv_trail_name;
    private TextView tv_trail_speed;
    private TextView tv_trail_speed_des;
    private TextView tv_trail_time;
    private TextView tv_trail_calorie;

    private RelativeLayout rl_photo;
    private RoundRectangeImageView iv_photo;
    private RelativeLayout rl_photo_add;
    private RelativeLayout rl_photo_del;
    private TextView tv_photo_distance;
    private TextView tv_photo_distance_unit;
    private RoundedImageView riv_photo_icon;
    private TextView tv_photo_name;
    private TextView tv_photo_speed;
    private TextView tv_photo_speed_des;
    private TextView tv_photo_time;
    private TextView tv_photo_calorie;

    private CircularCoverView ccv_outdoor;

    /**
     * Selects the speed row format in initData: 1 or 4 shows a pace, 6 shows altitude, and any
     * other value shows average speed. It defaults to 1 when the extra is absent.
     */
    private int type;
    private String fileName;
    /**
     * Workout values set once in getData and only read afterwards in initData; missing extras
     * leave them at 0 or null.
     */
    private int altitude;
    private float distance;
    private String startTime;
    private int secondCount;
    private float calorie;
    private boolean isMetrics;

    private PhotoShellDialog trailDialog;
    private PhotoShellDialog photoDialog;

    /**
     * True while a picked picture is shown in the panel. It gates the tap-to-show-delete behaviour
     * and tells screenShoot whether to hide the add button or the delete button.
     */
    private boolean trailPicShow = false;
    private boolean photoPicShow = false;

    /**
     * Whether the delete button is currently visible over a shown picture; toggled by tapping the
     * picture and used by screenShoot to restore the button after capture.
     */
    private boolean traiDeleteShow = false;
    private boolean photoDeleteShow = false;

    /**
     * URI given to the camera app as EXTRA_OUTPUT; it is a FileProvider content URI on API 24 and
     * above and a file URI below that.
     */
    private Uri photoShareUri;
    /**
     * Camera target file set by takePhoto. Result cases 1 and 3 decode it directly with
     * Uri.fromFile, so both panels share the same file.
     */
    private File file;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_share_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // getData must run first because initData formats the fields it fills. initView must run
        // before initData, which writes into the views it looks up.
        getData();

        initView();
        initData();
        // Listeners are attached last, so the rg_share_type.check call in initData does not reach
        // the change listener; initData calls show(0) itself for that reason.
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Every numeric extra falls back to a default when absent: type to 1, the rest to 0.
            // String extras fall back to null.
            type = intent.getIntExtra("type", 1);
            fileName = intent.getStringExtra("mapShot");
            startTime = intent.getStringExtra("startTime");
            distance = intent.getFloatExtra("distance", 0);
            secondCount = intent.getIntExtra("secondCount", 0);
            calorie = intent.getFloatExtra("calorie", 0);
            altitude = intent.getIntExtra("altitude", 0);

            // The points list is read from the extras Bundle, so a missing Bundle or key leaves
            // points null.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                points = bundle.getParcelableArrayList("points");
            }
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);

        rg_share_type = findViewById(R.id.rg_share_type);
        rb_map = findViewById(R.id.rb_map);
        rb_trail = findViewById(R.id.rb_trail);
        rb_photo = findViewById(R.id.rb_photo);

        fl_content = findViewById(R.id.fl_content);

        rl_map = findViewById(R.id.rl_map);
        iv_map = findViewById(R.id.iv_map);
        tv_map_date = findViewById(R.id.tv_map_date);
        tv_map_distance = findViewById(R.id.tv_map_distance);
        tv_map_distance_unit = findViewById(R.id.tv_map_distance_unit);
        riv_map_icon = findViewById(R.id.riv_map_icon);
        tv_map_name = findViewById(R.id.tv_map_name);
        tv_map_speed = findViewById(R.id.tv_map_speed);
        tv_map_speed_des = findViewById(R.id.tv_map_speed_des);
        tv_map_time = findViewById(R.id.tv_map_time);
        tv_map_calorie = findViewById(R.id.tv_map_calorie);

        rl_trail = findViewById(R.id.rl_trail);
        iv_trail = findViewById(R.id.iv_trail);
        tpv_trail = findViewById(R.id.tpv_trail);
        rl_trail_add = findViewById(R.id.rl_trail_add);
        rl_trail_del = findViewById(R.id.rl_trail_del);
        tv_trail_distance = findViewById(R.id.tv_trail_distance);
        tv_trail_distance_unit = findViewById(R.id.tv_trail_distance_unit);
        riv_trail_icon = findViewById(R.id.riv_trail_icon);
        tv_trail_name = findViewById(R.id.tv_trail_name);
        tv_trail_speed = findViewById(R.id.tv_trail_speed);
        tv_trail_speed_des = findViewById(R.id.tv_trail_speed_des);
        tv_trail_time = findViewById(R.id.tv_trail_time);
        tv_trail_calorie = findViewById(R.id.tv_trail_calorie);

        rl_photo = findViewById(R.id.rl_photo);
        iv_photo = findViewById(R.id.iv_photo);
        rl_photo_add = findViewById(R.id.rl_photo_add);
        rl_photo_del = findViewById(R.id.rl_photo_del);
        tv_photo_distance = findViewById(R.id.tv_photo_distance);
        tv_photo_distance_unit = findViewById(R.id.tv_photo_distance_unit);
        riv_photo_icon = findViewById(R.id.riv_photo_icon);
        tv_photo_name = findViewById(R.id.tv_photo_name);
        tv_photo_speed = findViewById(R.id.tv_photo_speed);
        tv_photo_speed_des = findViewById(R.id.tv_photo_speed_des);
        tv_photo_time = findViewById(R.id.tv_photo_time);
        tv_photo_calorie = findViewById(R.id.tv_photo_calorie);

        ccv_outdoor = findViewById(R.id.ccv_outdoor);
    }

    private void initData() {
        setFont();

        // The unit setting is read once here, so all three panels use the same system until the
        // screen is reopened.
        isMetrics = SpUtil.getMertricSystem(this);

        // Checking the map button before listeners exist does not trigger show, hence the explicit
        // show(0) that makes the map panel the initial one.
        rg_share_type.check(R.id.rb_map);
        show(0);

        // A logged-in user's record from the application object wins: it fills the name and the
        // avatar on all three panels. Only when that record is null does the visitor record below
        // supply the name.
        MyApplication mApplication = (MyApplication) getApplication();
        UserInfoResultBean uirb = mApplication.getUirb();
        if (uirb != null) {
            UserInfo mUserInfo = uirb.getUserinfo();
            if (mUserInfo != null) {
                tv_map_name.setText(mUserInfo.getName());
                tv_trail_name.setText(mUserInfo.getName());
                tv_photo_name.setText(mUserInfo.getName());

                ImageUtil.showImage(SportShareTypeActivity.this, mUserInfo.getProfilePhoto(), riv_map_icon);
                ImageUtil.showImage(SportShareTypeActivity.this, mUserInfo.getProfilePhoto(), riv_trail_icon);
                ImageUtil.showImage(SportShareTypeActivity.this, mUserInfo.getProfilePhoto(), riv_photo_icon);
            }
        } else {
            // The visitor fallback sets names only, so the avatar views keep whatever the layout
            // gives them.
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                UserInfo mUserInfo = virb.getVisitInfo();
                if (mUserInfo != null) {
                    tv_map_name.setText(mUserInfo.getName());
                    tv_trail_name.setText(mUserInfo.getName());
                    tv_photo_name.setText(mUserInfo.getName());
                }
            }
        }

        // The point check only logs. The null or empty list is still passed on to the trail view
        // below.
        if (points != null && points.size() > 0) {
            Logger.i(this, tag, "point is not null");
        } else {
            Logger.i(this, tag, "point is null");
        }

        // Passed even when null or empty; how TrailPathView draws that case is up to the view.
        tpv_trail.setPoints(points);

        // Both editable panels start with the add button visible and delete hidden, matching the
        // false picture flags.
        rl_trail_add.setVisibility(View.VISIBLE);
        rl_trail_del.setVisibility(View.INVISIBLE);

        rl_photo_add.setVisibility(View.VISIBLE);
        rl_photo_del.setVisibility(View.INVISIBLE);

        String distanceStr, speedDesStr, speedStr, timeStr;
        if (isMetrics) {
            tv_map_distance_unit.setText(R.string.app_sport_distance_unit);
            tv_trail_distance_unit.setText(R.string.app_sport_distance_unit);
            tv_photo_distance_unit.setText(R.string.app_sport_distance_unit);

            // In metric mode distance is formatted as stored. The imperial branch converts it with
            // parseKm2Mile first.
            distanceStr = SportMathConvetUtil.parseDistance(this.distance);


            tv_map_distance.setText(distanceStr);
            tv_trail_distance.setText(distanceStr);
            tv_photo_distance.setText(distanceStr);

            // Type 1 or 4 shows pace. The "0'00''" placeholder is kept when distance is 0, which
            // also avoids dividing by zero.
            if (type == 1 || type == 4) {
                speedDesStr = getString(R.string.app_speed_unit);
                speedStr = "0'00''";
                if (distance != 0) {
                    // Pace is whole seconds per unit of distance, truncated by the int cast. For
                    // example, 1800 seconds over 5.0 gives 360, which parseSpeed formats.
                    speedStr = SportMathConvetUtil.parseSpeed((int) (secondCount / distance));
                }

                tv_map_speed_des.setText(speedDesStr);
                tv_trail_speed_des.setText(speedDesStr);
                tv_photo_speed_des.setText(speedDesStr);

                tv_map_speed.setText(speedStr);
                tv_trail_speed.setText(speedStr);
                tv_photo_speed.setText(speedStr);
            } else if (type == 6) {
                speedDesStr = getString(R.string.app_sport_cur_altitude);

                tv_map_speed_des.setText(speedDesStr);
                tv_trail_speed_des.setText(speedDesStr);
                tv_photo_speed_des.setText(speedDesStr);

                speedStr = altitude + "";

                tv_map_speed.setText(speedStr);
                tv_trail_speed.setText(speedStr);
                tv_photo_speed.setText(speedStr);
            } else {
                // Every type other than 1, 4 and 6 lands here and shows average speed per hour.
                speedDesStr = getString(R.string.app_avg_ride_speed);

                tv_map_speed_des.setText(speedDesStr);
                tv_trail_speed_des.setText(speedDesStr);
                tv_photo_speed_des.setText(speedDesStr);

                speedStr = "0";
                if (distance != 0) {
                    // Seconds are turned into hours before dividing. For example, 10.0 distance
                    // over 1800 seconds is 10 / 0.5 = 20.0, which parseDistance1 then formats.
                    float temp = distance / (secondCount / 3600f);
                    speedStr = SportMathConvetUtil.parseDistance1(temp);
                }

                tv_map_speed.setText(speedStr);
                tv_trail_speed.setText(speedStr);
                tv_photo_speed.setText(speedStr);
            }
        } else {
            tv_map_distance_unit.setText(R.string.app_sport_distance_unit2);
            tv_trail_distance_unit.setText(R.string.app_sport_distance_unit2);
            tv_photo_distance_unit.setText(R.string.app_sport_distance_unit2);

            // Imperial distance is converted with parseKm2Mile and then formatted with the same
            // parseDistance used in metric mode.
            distanceStr = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(this.distance));

            tv_map_distance.setText(distanceStr);
            tv_trail_distance.setText(distanceStr);
            tv_photo_distance.setText(distanceStr);

            if (type == 1 || type == 4) {
                speedDesStr = getString(R.string.app_speed_unit);
                speedStr = "0'00''";
                if (distance != 0) {
                    // The truncated seconds-per-unit pace is converted by parseEnglishSpeed before
                    // parseSpeed formats it, mirroring the metric path.
                    speedStr = SportMathConvetUtil.parseSpeed(SportMathConvetUtil.parseEnglishSpeed((int) (secondCount / distance)));
                }

                tv_map_speed_des.setText(speedDesStr);
                tv_trail_speed_des.setText(speedDesStr);
                tv_photo_speed_des.setText(speedDesStr);

                tv_map_speed.setText(speedStr);
                tv_trail_speed.setText(speedStr);
                tv_photo_speed.setText(speedStr);
            } else if (type == 6) {
                speedDesStr = getString(R.string.app_sport_cur_altitude);

                tv_map_speed_des.setText(speedDesStr);
                tv_trail_speed_des.setText(speedDesStr);
                tv_photo_speed_des.setText(speedDesStr);

                // Altitude is multiplied by 100 before parseCm2Ft, so a value of 120 is passed as
                // 12000f. The resulting feet are truncated to an int.
                int ft = (int) SportMathConvetUtil.parseCm2Ft(altitude * 100f);

                speedStr = ft + "";

                tv_map_speed.setText(speedStr);
                tv_trail_speed.setText(speedStr);
                tv_photo_speed.setText(speedStr);

            } else {
                speedDesStr = getString(R.string.app_avg_ride_speed);

                tv_map_speed_des.setText(speedDesStr);
                tv_trail_speed_des.setText(speedDesStr);
                tv_photo_speed_des.setText(speedDesStr);

                speedStr = "0";
                if (distance != 0) {
                    float temp = distance / (secondCount / 3600f);
                    // Imperial average speed is converted with parseKm2Mile and formatted with
                    // parseDistance, not parseDistance1 as in metric mode.
                    speedStr = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(temp));
                }

                tv_map_speed.setText(speedStr);
                tv_trail_speed.setText(speedStr);
                tv_photo_speed.setText(speedStr);
            }
        }

        tv_map_date.setText(startTime);
        // The cast truncates calories, so 123.9 shows as "123". The same conversion is repeated
        // for the other two panels.
        tv_map_calorie.setText((int) calorie + "");
        // The duration string is built once from secondCount and reused for all three panels.
        timeStr = SportMathConvetUtil.getTime(secondCount);
        tv_map_time.setText(timeStr);

        // The map image is loaded only for a non-null, non-empty path. Otherwise iv_map keeps its
        // layout content.
        if (fileName != null && !fileName.isEmpty()) {
            ImageUtil.loadLocalMap(this, "file://" + fileName, iv_map);
        }

        tv_trail_calorie.setText((int) calorie + "");
        tv_trail_time.setText(timeStr);

        tv_photo_calorie.setText((int) calorie + "");
        tv_photo_time.setText(timeStr);
    }

    /**
     * Index 0, 1 and 2 select the map, trail and photo panel. Any other index changes nothing.
     */
    private void show(int index) {
        if (index == 0) {
            SkinManager.get().setTextViewColor(rb_map, R.color.nor_cl_run_share_tab_select);
            SkinManager.get().setTextViewColor(rb_trail, R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_photo, R.color.nor_cl_run_share_tab_normal);

            rl_map.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden panels in layout, while only the
            // selected one is drawn when fl_content is captured.
            rl_trail.setVisibility(View.INVISIBLE);
            rl_photo.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            SkinManager.get().setTextViewColor(rb_map, R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_trail, R.color.nor_cl_run_share_tab_select);
            SkinManager.get().setTextViewColor(rb_photo, R.color.nor_cl_run_share_tab_normal);

            rl_map.setVisibility(View.INVISIBLE);
            rl_trail.setVisibility(View.VISIBLE);
            rl_photo.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            SkinManager.get().setTextViewColor(rb_map, R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_trail, R.color.nor_cl_run_share_tab_normal);
            SkinManager.get().setTextViewColor(rb_photo, R.color.nor_cl_run_share_tab_select);

            rl_map.setVisibility(View.INVISIBLE);
            rl_trail.setVisibility(View.INVISIBLE);
            rl_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All twelve number fields get the same typeface from the TypeFaceUtil instance; labels and
     * names keep the layout font.
     */
    private void setFont() {
        tv_map_distance.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_map_speed.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_map_time.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_map_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

        tv_trail_distance.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_trail_speed.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_trail_time.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_trail_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

        tv_photo_distance.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_photo_speed.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_photo_time.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_photo_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);

        // Maps each radio id to its panel index for show; ids outside the three buttons are
        // ignored.
        rg_share_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_map:
                        show(0);
                        break;
                    case R.id.rb_trail:
                        show(1);
                        break;
                    case R.id.rb_photo:
                        show(2);
                        break;
                    default:
                        break;
                }
            }
        });

        // Both the add and delete overlays and the image itself route to this activity's onClick.
        rl_trail_add.setOnClickListener(this);
        rl_trail_del.setOnClickListener(this);
        iv_trail.setOnClickListener(this);

        rl_photo_add.setOnClickListener(this);
        rl_photo_del.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // On API 30 and above the capture is shared without a storage permission check.
                // Below that, the permission must be granted first or the rationale dialog is
                // shown.
                if (Build.VERSION.SDK_INT >= 30) {
                    screenShoot();
                } else {
                    if (PermissionUtils.isStorageEnabled2(this)) {
                        screenShoot();
                    } else {
                        // Request code 2 makes onRequestPermissionsResult call screenShoot once
                        // the user grants access.
                        showInfoDialog(getResources().getString(R.string.app_permission5_des), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                }
                break;
            case R.id.rl_trail_add:
                showTrailDialog();
                break;
            case R.id.rl_trail_del:
                // Clearing the bitmap and the background removes both the picture and its frame
                // drawable. The add button comes back so another picture can be chosen.
                iv_trail.setImageBitmap(null);
                iv_trail.setBackground(null);
                trailPicShow = false;
                rl_trail_del.setVisibility(View.INVISIBLE);
                rl_trail_add.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_trail:
                // Taps on the image toggle the delete button only after a picture has been set.
                // Before that they do nothing.
                if (trailPicShow) {
                    if (traiDeleteShow) {
                        rl_trail_del.setVisibility(View.INVISIBLE);
                        traiDeleteShow = false;
                    } else {
                        rl_trail_del.setVisibility(View.VISIBLE);
                        traiDeleteShow = true;
                    }
                }
                break;
            case R.id.rl_photo_add:
                showPhotoDialog();
                break;
            case R.id.rl_photo_del:
                iv_photo.setImageBitmap(null);
                iv_photo.setBackground(null);
                photoPicShow = false;
                rl_photo_del.setVisibility(View.INVISIBLE);
                rl_photo_add.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_photo:
                if (photoPicShow) {
                    if (photoDeleteShow) {
                        rl_photo_del.setVisibility(View.INVISIBLE);
                        photoDeleteShow = false;
                    } else {
                        rl_photo_del.setVisibility(View.VISIBLE);
                        photoDeleteShow = true;
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes each permission result back to the action that asked for it: 5 opens the camera for
     * the trail panel, 6 for the photo panel, and 2 retries sharing. An empty result array, as
     * when the request is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 5) {
            if (grantResults.length > 0) {
                // Only the first permission's result is checked, even when two permissions were
                // requested together.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(1);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 6) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(3);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        } else if (requestCode == 7) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(1);
                } else {
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    /**
     * Request codes 1 and 2 fill the trail panel from the camera or the gallery, and 3 and 4 fill
     * the photo panel the same way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, leaves both
        // panels unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera wrote to the file from takePhoto, so the picture is decoded from
                    // that path and not from the returned Intent.
                    if (file != null) {
                        Uri uri = Uri.fromFile(file);
                        int orientation = BitmapUtil.getOrientation(this, uri);
                        Bitmap originBitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
                        if (originBitmap != null) {
                            // The EXIF orientation is read before decoding so the rotated bitmap
                            // appears upright in the panel.
                            Bitmap rotateBitmap = BitmapUtil.rotateBitmap(originBitmap, orientation);
                            iv_trail.setImageBitmap(rotateBitmap);
                            // Each shown picture gets the same framed background drawable, which
                            // the delete path later clears again.
                            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg);
                            iv_trail.setBackground(new BitmapDrawable(bg));
                            trailPicShow = true;
                            rl_trail_add.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 2:
                    // The gallery returns a content URI, which is resolved to a file path through
                    // the MediaStore DATA column.
                    Uri dataUri = data.getData();
                    if (dataUri != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(dataUri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            String picturePath = null;
                            try {
                                // The path is read only when the cursor has a row and the DATA
                                // column exists; otherwise picturePath stays null.
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    if (columnIndex >= 0) {
                                        picturePath = cursor.getString(columnIndex);
                                    }
                                }
                            } finally {
                                // The cursor is closed in finally, so it is released even when
                                // reading the row throws.
                                cursor.close();
                            }

                            // A null path yields a null URI, and the panel is then left unchanged.
                            File imgFile = picturePath != null ? new File(picturePath) : null;
                            Uri uri = imgFile != null ? Uri.fromFile(imgFile) : null;
                            if (uri != null) {
                                int orientation = BitmapUtil.getOrientation(this, uri);
                                Bitmap originBitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
                                if (originBitmap != null) {
                                    Bitmap rotateBitmap = BitmapUtil.rotateBitmap(originBitmap, orientation);
                                    iv_trail.setImageBitmap(rotateBitmap);
                                    Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg);
                                    iv_trail.setBackground(new BitmapDrawable(bg));
                                    trailPicShow = true;
                                    rl_trail_add.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
                // Same decode-and-rotate steps as case 1, but the result goes to the photo panel
                // and its flags.
                case 3:
                    if (file != null) {
                        Uri uri = Uri.fromFile(file);
                        int orientation = BitmapUtil.getOrientation(this, uri);
                        Bitmap originBitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
                        if (originBitmap != null) {
                            Bitmap rotateBitmap = BitmapUtil.rotateBitmap(originBitmap, orientation);
                            iv_photo.setImageBitmap(rotateBitmap);
                            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg);
                            iv_photo.setBackground(new BitmapDrawable(bg));
                            photoPicShow = true;
                            rl_photo_add.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // Same gallery resolution as case 2, applied to the photo panel.
                case 4:
                    Uri dataUri2 = data.getData();
                    if (dataUri2 != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(dataUri2, filePathColumn, null, null, null);
                        if (cursor != null) {
                            String picturePath = null;
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    if (columnIndex >= 0) {
                                        picturePath = cursor.getString(columnIndex);
                                    }
                                }
                            } finally {
                                cursor.close();
                            }

                            File imgFile = picturePath != null ? new File(picturePath) : null;
                            Uri uri = imgFile != null ? Uri.fromFile(imgFile) : null;
                            if (uri != null) {
                                int orientation = BitmapUtil.getOrientation(this, uri);
                                Bitmap originBitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
                                if (originBitmap != null) {
                                    Bitmap rotateBitmap = BitmapUtil.rotateBitmap(originBitmap, orientation);
                                    iv_photo.setImageBitmap(rotateBitmap);
                                    Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.sp_share_bg);
                                    iv_photo.setBackground(new BitmapDrawable(bg));
                                    photoPicShow = true;
                                    rl_photo_add.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Launches the camera app with a file target and forwards requestCode, so the result can pick
     * the panel: 1 for the trail panel, 3 for the photo panel.
     */
    private void takePhoto(int requestCode) {
        try {
            // One fixed name in the cache directory is used for every capture, so a new capture
            // overwrites the previous one.
            File outputImage = new File(getCacheDir(), "outdoorSportShare.jpg");
            file = outputImage;
            // Deleting and recreating the file gives the camera an empty target before each
            // capture.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();

            Intent intent = new Intent();

            // From API 24 a file URI cannot be handed to another app, so a FileProvider URI is
            // used and read permission is granted with the Intent.
            if (Build.VERSION.SDK_INT >= 24) {
                photoShareUri = FileProvider.getUriForFile(SportShareTypeActivity.this, getString(R.string.app_file_provider), outputImage);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoShareUri = Uri.fromFile(outputImage);
            }

            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera writes the full image to this URI, which is why onActivityResult reads
            // the file and not the returned data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoShareUri);

            startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system picker over external images. The chosen item's URI comes back in the result
     * data for case 2 or 4.
     */
    private void choosePic(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The trail dialog is created once and reused. Its camera option asks for permission with code
     * 5 and then captures with code 1; its gallery option picks with code 2.
     */
    private void showTrailDialog() {
        if (trailDialog == null) {
            trailDialog = new PhotoShellDialog(this);
            trailDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    // Without camera permission, the rationale dialog is shown first and the
                    // capture runs from onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showInfoDialog(getResources().getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, 5);
                    } else {
                        takePhoto(1);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    choosePic(2);
                }

                @Override
                public void onCancel() {

                }
            });

        }
        trailDialog.show();
    }

    /**
     * Mirrors showTrailDialog for the photo panel, with permission code 6, camera code 3 and
     * gallery code 4.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoShellDialog(this);
            photoDialog.setListener(new PhotoShellDialog.PhotoShellListener() {
                @Override
                public void onTakePhoto() {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showInfoDialog(getResources().getString(R.string.app_permission10_des), new String[]{Manifest.permission.CAMERA}, 6);
                    } else {
                        takePhoto(3);
                    }
                }

                @Override
                public void onChoosePhoto() {
                    choosePic(4);
                }

                @Override
                public void onCancel() {

                }
            });

        }
        photoDialog.show();
    }

    /**
     * Each call builds a new TipDialog2 and replaces the stored reference. The confirm button
     * closes it and makes the system permission request with the given code, whose answer comes
     * back in onRequestPermissionsResult.
     */
    private void showInfoDialog(String message, final String[] requestPermission, final int requestCode) {
        tipDialog = new TipDialog2(this);
        tipDialog.setContent(message);
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                // The requestCode captured here decides which branch of onRequestPermissionsResult
                // handles the answer.
                ActivityCompat.requestPermissions(SportShareTypeActivity.this, requestPermission, requestCode);
            }
        });
        tipDialog.show();
    }

    /**
     * Clearing the field after dismissing lets a later showInfoDialog start fresh.
     */
    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Hides controls that should not appear in the image, draws fl_content into a bitmap, writes
     * it as a PNG and opens a share chooser. The controls are restored on every path, whether or
     * not the capture succeeded.
     */
    private void screenShoot() {
        // Only when loginType is 1, a per-day share count is read, increased by one, reported
        // through DataCollectionUtils and stored back under the same date key.
        if (AppConstants.loginType == 1) {
            UserInfoResultBean uirb = UserManager.getInstance(this).getUirb();

            String date = DateUtil.getTodayDate();
            int count = SpUtil.getShareNum(SportShareTypeActivity.this, date, "sportShare");
            count++;
            DataCollectionUtils.setDataCollection(this, uirb.getUserinfo(), 12, "sportShare", count);
            SpUtil.setShareNum(SportShareTypeActivity.this, date, "sportShare", count);
        }

        // Hide the edit controls so they do not appear in the captured image
        if (trailPicShow) {
            if (traiDeleteShow) {
                rl_trail_del.setVisibility(View.INVISIBLE);
            }
        } else {
            rl_trail_add.setVisibility(View.INVISIBLE);
        }
        if (photoPicShow) {
            if (photoDeleteShow) {
                rl_photo_del.setVisibility(View.INVISIBLE);
            }
        } else {
            rl_photo_add.setVisibility(View.INVISIBLE);
        }
        // This overlay is hidden for the capture only and shown again at the end.
        ccv_outdoor.setVisibility(View.INVISIBLE);
        // Enabling the drawing cache renders the current state of fl_content, so the visibility
        // changes above must happen first.
        fl_content.setDrawingCacheEnabled(true);
        Bitmap bitmap = fl_content.getDrawingCache();
        if (bitmap != null) {
            // The cache bitmap is copied before the cache is disabled, because disabling it
            // releases the cached bitmap.
            bitmap = Bitmap.createBitmap(bitmap);
        }
        fl_content.setDrawingCacheEnabled(false);

        // This local file shadows the camera field of the same name, which stays untouched here.
        File file = null;
        if (bitmap != null) {
            // A millisecond timestamp names each capture, so repeated shares write separate files
            // in the root path.
            file = new File(FileUtils.createRootPath(SportShareTypeActivity.this) + "/" + System.currentTimeMillis() + ".png");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = null;

            boolean success;
            try {
                file.createNewFile();
                out = new FileOutputStream(file.getPath());
                // success holds the compress result, and any exception while creating or writing
                // the file forces it false. The quality argument has no effect for PNG.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // The chooser is opened only when the PNG was fully written; otherwise a failure toast
            // is shown.
            if (success) {
                Intent intent = new Intent();
                Uri urlUtil = null;
                // From API 24 a content URI for the image is used, since file URIs cannot be
                // handed to other apps there.
                if (Build.VERSION.SDK_INT >= 24) {
                    urlUtil = FileUtils.getImageContentUri(file, SportShareTypeActivity.this);
                } else {
                    urlUtil = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, urlUtil);
                intent.setType("image/*");
                // startActivity returns at once, so the restore steps below run as soon as the
                // chooser is launched.
                startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
            } else {
                showInfoToast(getString(R.string.app_screen_fail));
            }
        } else {
            Logger.i(this, tag, "screen shoot fail");
            showInfoToast(getString(R.string.app_screen_fail));
        }

        // Reverses the hiding above using the same flags, so each control comes back in the state
        // it had before the capture.
        if (trailPicShow) {
            if (traiDeleteShow) {
                rl_trail_del.setVisibility(View.VISIBLE);
            }
        } else {
            rl_trail_add.setVisibility(View.VISIBLE);
        }
        if (photoPicShow) {
            if (photoDeleteShow) {
                rl_photo_del.setVisibility(View.VISIBLE);
            }
        } else {
            rl_photo_add.setVisibility(View.VISIBLE);
        }

        ccv_outdoor.setVisibility(View.VISIBLE);

    }
}
