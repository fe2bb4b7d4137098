/*
 * Builds an ECG report screen from the EcgData passed in the launching intent: a line of app,
 * device and phone details, the user's name and age, the recording time, three averages, and up to
 * six EcgFullView strips drawn from the filtered samples. About 500 ms after setup it captures the
 * horizontal scroll view into a new timestamped PNG through ScreenShootUtil and shows the bitmap
 * in the PhotoView. Below Android R it first checks storage permission, and the flow resumes in
 * onRequestPermissionsResult. The file path is kept in fileName, which the share button reads, so
 * sharing works only after a capture has started. onCreate must run getData, then initView, then
 * initData, because each step uses what the one before it set.
 */
package com.eltavel.fitup.health.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.EcgFullView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Ecg报告
 */

public class EcgReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The back and share buttons; both are routed through onClick, which is registered in
     * addListener.
     */
    private ImageButton ib_back;
    private ImageButton ib_share;
    private TextView tv_ecg_report_name;
    private TextView tv_ecg_report_birthday_value;
    private TextView tv_ecg_report_date;
    private TextView tv_ecg_avg_rate_value;
    private TextView tv_ecg_avg_qt_value;
    private TextView tv_ecg_avg_hrv_value;
    private TextView tv_other_info;
    /**
     * Six strip views; each one gets the whole sample list plus its own index, and picCount in
     * initData decides how many are visible.
     */
    private EcgFullView efv_ecg0;
    private EcgFullView efv_ecg1;
    private EcgFullView efv_ecg2;
    private EcgFullView efv_ecg3;
    private EcgFullView efv_ecg4;
    private EcgFullView efv_ecg5;
    /**
     * Shows the captured report bitmap after screenShoot succeeds.
     */
    private PhotoView pv_ecg_report;
    /**
     * The scrolling container whose content screenShoot captures.
     */
    private HorizontalScrollView sv_report;

    /**
     * Stays null when the intent lacks the "ecgData" extra; initData then fills nothing and
     * schedules no capture.
     */
    private EcgData ecgData;
    private UserInfoResultDao userInfoResultDao;
    /**
     * Created in initData and used only to post the delayed capture.
     */
    private Handler handler;//去截屏

    private String tag = EcgReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_report);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // This must run before initData, which reads ecgData.
        getData();//获取跳转数据
        // Views must be bound before initData, because setFont and the report fields use them.
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.ecgData = intent.getParcelableExtra("ecgData");
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        sv_report = (HorizontalScrollView) findViewById(R.id.sv_report);
        tv_ecg_report_name = (TextView) findViewById(R.id.tv_ecg_report_name);
        tv_ecg_report_birthday_value = (TextView) findViewById(R.id.tv_ecg_report_birthday_value);
        tv_ecg_report_date = (TextView) findViewById(R.id.tv_ecg_report_date);
        tv_ecg_avg_rate_value = (TextView) findViewById(R.id.tv_ecg_avg_rate_value);
        tv_ecg_avg_qt_value = (TextView) findViewById(R.id.tv_ecg_avg_qt_value);
        tv_ecg_avg_hrv_value = (TextView) findViewById(R.id.tv_ecg_avg_hrv_value);
        tv_other_info = (TextView) findViewById(R.id.tv_other_info);
        efv_ecg0 = (EcgFullView) findViewById(R.id.efv_ecg0);
        efv_ecg1 = (EcgFullView) findViewById(R.id.efv_ecg1);
        efv_ecg2 = (EcgFullView) findViewById(R.id.efv_ecg2);
        efv_ecg3 = (EcgFullView) findViewById(R.id.efv_ecg3);
        efv_ecg4 = (EcgFullView) findViewById(R.id.efv_ecg4);
        efv_ecg5 = (EcgFullView) findViewById(R.id.efv_ecg5);
        pv_ecg_report = (PhotoView) findViewById(R.id.pv_ecg_report);
    }

    /**
     * Fills the whole report, then schedules the capture; everything except setFont and creating
     * the handler depends on ecgData being present.
     */
    private void initData() {
        setFont();
        handler = new Handler();
        if (ecgData != null) {//根据条数，画图
            // Each present field is followed by its separator, so a missing field also drops its
            // separator: "A","1.0","D","2","P","11" gives "A_1.0, D_2, P_11", while a missing
            // appVersion gives "A_D_2, P_11".
            StringBuilder stringBuilder = new StringBuilder();
            String appName = ecgData.getAppName();
            String appVersion = ecgData.getAppVersion();
            String deviceName = ecgData.getDeviceName();
            String deviceVersion = ecgData.getDeviceVersion();
            String phoneType = ecgData.getPhoneType();
            String phoneSystemVersion = ecgData.getPhoneSystemVersion();
            if (appName != null && !appName.isEmpty()) {
                stringBuilder.append(appName);
                stringBuilder.append("_");
            }
            if (appVersion != null && !appVersion.isEmpty()) {
                stringBuilder.append(appVersion);
                stringBuilder.append(", ");
            }
            if (deviceName != null && !deviceName.isEmpty()) {
                stringBuilder.append(deviceName);
                stringBuilder.append("_");
            }
            if (deviceVersion != null && !deviceVersion.isEmpty()) {
                stringBuilder.append(deviceVersion);
                stringBuilder.append(", ");
            }

            if (phoneType != null && !phoneType.isEmpty()) {
                stringBuilder.append(phoneType);
                stringBuilder.append("_");
            }
            if (phoneSystemVersion != null && !phoneSystemVersion.isEmpty()) {
                stringBuilder.append(phoneSystemVersion);
            }
            tv_other_info.setText(stringBuilder.toString());

            List<Integer> filterSigns = ecgData.getFilterSigns();
            int highSum = 0;
            int highCount = 0;

            int lowSum = 0;
            int lowCount = 0;
            // Sums positive and negative samples separately; zeros and any value whose magnitude
            // is 2000 or more are skipped, so spikes do not skew the averages.
            for (int ecgSign :
                    filterSigns) {
                if (ecgSign > 0 && ecgSign < 2000) {//避免大值的干扰，导致threshold忽大忽小
                    highCount++;
                    highSum += ecgSign;
                } else if (ecgSign < 0 && ecgSign > -2000) {
                    lowCount++;
                    lowSum += ecgSign;
                }
            }

            // Integer division truncates toward zero; with no samples in range the average stays
            // 0.
            int highAvg = 0;
            if (highCount > 0) {
                highAvg = highSum / highCount;
                Logger.i(this, tag, "highSum = " + highSum + " highCount = " + highCount + " highAvg = " + highAvg);
            }

            int lowAvg = 0;
            if (lowCount > 0) {
                lowAvg = lowSum / lowCount;
                Logger.i(this, tag, "lowSum = " + lowSum + " lowCount = " + lowCount + " highAvg = " + lowAvg);
            }

            // The threshold is half the larger absolute average, for example highAvg 600 and
            // lowAvg -400 give 600 and then 300; when both averages are 0, the default of 200 is
            // kept.
            int avgTmp = Math.max(Math.abs(highAvg), Math.abs(lowAvg));
            int threshold = 200;
            if (avgTmp > 0) {
                threshold = avgTmp / 2;
            }
            // Ceiling division by 3750 samples per strip: 7600 samples give 2 full strips plus a
            // remainder of 100, so picCount is 3.
            int count = filterSigns.size();
            // 每张图3750个点
            int picCount = count / 3750;
            if (count % 3750 > 0) {
                picCount++;
            }

            // Only six views exist, so any picCount of six or more shows all of them and passes
            // indices 0 through 5 only.
            if (picCount >= 6) {
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.VISIBLE);
                efv_ecg4.setVisibility(View.VISIBLE);
                efv_ecg5.setVisibility(View.VISIBLE);

                efv_ecg0.setAdc(filterSigns, 0, threshold);
                efv_ecg1.setAdc(filterSigns, 1, threshold);
                efv_ecg2.setAdc(filterSigns, 2, threshold);
                efv_ecg3.setAdc(filterSigns, 3, threshold);
                efv_ecg4.setAdc(filterSigns, 4, threshold);
                efv_ecg5.setAdc(filterSigns, 5, threshold);
            } else if (picCount >= 5) {
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.VISIBLE);
                efv_ecg4.setVisibility(View.VISIBLE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(filterSigns, 0, threshold);
                efv_ecg1.setAdc(filterSigns, 1, threshold);
                efv_ecg2.setAdc(filterSigns, 2, threshold);
                efv_ecg3.setAdc(filterSigns, 3, threshold);
                efv_ecg4.setAdc(filterSigns, 4, threshold);
            } else if (picCount >= 4) {
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.VISIBLE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(filterSigns, 0, threshold);
                efv_ecg1.setAdc(filterSigns, 1, threshold);
                efv_ecg2.setAdc(filterSigns, 2, threshold);
                efv_ecg3.setAdc(filterSigns, 3, threshold);
            } else if (picCount >= 3) {
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.VISIBLE);
                efv_ecg3.setVisibility(View.GONE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(filterSigns, 0, threshold);
                efv_ecg1.setAdc(filterSigns, 1, threshold);
                efv_ecg2.setAdc(filterSigns, 2, threshold);
            } else if (picCount >= 2) {
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.VISIBLE);
                efv_ecg2.setVisibility(View.GONE);
                efv_ecg3.setVisibility(View.GONE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(filterSigns, 0, threshold);
                efv_ecg1.setAdc(filterSigns, 1, threshold);
            } else {
                efv_ecg0.setVisibility(View.VISIBLE);
                efv_ecg1.setVisibility(View.GONE);
                efv_ecg2.setVisibility(View.GONE);
                efv_ecg3.setVisibility(View.GONE);
                efv_ecg4.setVisibility(View.GONE);
                efv_ecg5.setVisibility(View.GONE);

                efv_ecg0.setAdc(filterSigns, 0, threshold);
            }

            // Name and birthday come from the current user or visitor, not from ecgData.
            initUserInfo();//显示用户信息

            // Formats the recording time from ecgData.getT() through DateUtil.toTime2.
            tv_ecg_report_date.setText(DateUtil.toTime2(ecgData.getT()));

            // A value of zero or below is treated as missing and shown as "--".
            int avgHr = ecgData.getAvgHr();
            int avgQt = ecgData.getAvgQt();
            int avgHrv = ecgData.getAvgHrv();
            if (avgHr > 0) {
                tv_ecg_avg_rate_value.setText(avgHr + "");
            } else {
                tv_ecg_avg_rate_value.setText("--");
            }
            if (avgQt > 0) {
                tv_ecg_avg_qt_value.setText(avgQt + "");
            } else {
                tv_ecg_avg_qt_value.setText("--");
            }

            if (avgHrv > 0) {
                tv_ecg_avg_hrv_value.setText(avgHrv + "");
            } else {
                tv_ecg_avg_hrv_value.setText("--");
            }

            // The progress indicator is dismissed in the finally block of screenShoot. If the
            // permission request is denied, it is dismissed in onRequestPermissionsResult instead.
            showProgress("");
            // The capture runs on the main thread 500 ms after onCreate returns, instead of while
            // the views are still being set up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // From Android R onward the capture runs with no storage check; on earlier
                    // versions a missing permission leads to a request with code 2, handled in
                    // onRequestPermissionsResult.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        screenShoot();
                    } else {
                        boolean b = PermissionUtils.isStorageEnabled2(EcgReportActivity.this);
                        if (b) {
                            screenShoot();
                        } else {
                            requestStoragePermission();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Applies the same medium typeface to the three average values.
     */
    private void setFont() {
        tv_ecg_avg_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_ecg_avg_qt_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_ecg_avg_hrv_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    /**
     * Prefers the signed-in user's info from the application's UserInfoResultBean and falls back
     * to the visitor info from UserManager when the bean or its UserInfo is null; if neither
     * exists, the name and birthday views keep their layout text.
     */
    private void initUserInfo() {
        if (userInfoResultDao == null) {
            userInfoResultDao = new UserInfoResultDao(this);
        }

        // A template from resources; the age from DateUtil.getAge is substituted into it by
        // Utils.replaceString.
        String format_year_month_day = getResources().getString(R.string.app_age);

        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {

            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {

                tv_ecg_report_name.setText(userinfo.getName());
                String birthday = Utils.replaceString(format_year_month_day, DateUtil.getAge(userinfo.getBirthday()) + "");
                // Shown as the birthday followed by the filled age template in parentheses.
                tv_ecg_report_birthday_value.setText(userinfo.getBirthday() + " (" + birthday + ")");

            } else {
                VisitInfoResultBean virb = UserManager.getInstance(EcgReportActivity.this).getVirb();
                if (virb != null) {
                    UserInfo visitInfo = virb.getVisitInfo();
                    if (visitInfo != null) {
                        tv_ecg_report_name.setText(visitInfo.getName());
                        String birthday = Utils.replaceString(format_year_month_day, DateUtil.getAge(visitInfo.getBirthday()) + "");
                        tv_ecg_report_birthday_value.setText(visitInfo.getBirthday() + " (" + birthday + ")");
                    }
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(EcgReportActivity.this).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    tv_ecg_report_name.setText(visitInfo.getName());
                    String birthday = Utils.replaceString(format_year_month_day, DateUtil.getAge(visitInfo.getBirthday()) + "");
                    // Unlike the other two branches, this one puts no space before the
                    // parenthesis.
                    tv_ecg_report_birthday_value.setText(visitInfo.getBirthday() + "(" + birthday + ")");
                }
            }
        }
    }

    /**
     * 请求权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 matches requestStoragePermission; only the first result, for the write
        // permission, is checked.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {
                    // Both denial paths dismiss the progress shown in initData, because
                    // screenShoot and its finally block never run.
                    dismissProgress();
                    showInfoToast(getString(R.string.app_get_permission_fail));
                }
            } else {
                dismissProgress();
                showInfoToast(getString(R.string.app_get_permission_fail));
            }
        }
    }

    //申请文件读写权限，弹出dialog请求用户授予权限
    private void requestStoragePermission() {
        // Asks for write and read storage together with request code 2; the answer arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    /**
     * Stays null until screenShoot has created its file; share uses null to mean no capture
     * exists.
     */
    private String fileName;

    private void screenShoot() {
        // Named by the current millisecond, so each capture normally gets a new file in the root
        // path from FileUtils.
        File photoFile = new File(FileUtils.createRootPath(this) + "/" + System.currentTimeMillis() + ".png");
        if (photoFile.exists()) {
            photoFile.delete();
        }
        try {
            // If file creation throws, fileName is not set, and share later reports failure.
            photoFile.createNewFile();
            fileName = photoFile.getPath();

            // When no bitmap comes back, the PhotoView is left unchanged, but fileName already
            // points at the created file.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(sv_report, fileName);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                pv_ecg_report.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success or exception, pairing with the showProgress call in initData.
            dismissProgress();
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the captured PNG through a system chooser, and shows a failure toast when no capture
     * path exists or the file is gone.
     */
    private void share() {
        // 截图尚未生成
        if (fileName == null) {
            showInfoToast(getString(R.string.app_screen_fail));
            return;
        }
        File file = new File(fileName);
        if (file.exists()) {
            Intent intent = new Intent();
            Uri uri;
            // From API 24 a content Uri is built through FileUtils; older versions share a plain
            // file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileUtils.getImageContentUri(file.getAbsoluteFile(), this);
            } else {
                uri = Uri.fromFile(file.getAbsoluteFile());
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // The chooser title comes from the app_share_to string.
            startActivity(Intent.createChooser(intent, getString(R.string.app_share_to)));
        } else {
            showInfoToast(getString(R.string.app_screen_fail));
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; share sends the current capture, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.ib_back://返回
                finish();
                break;
            case R.id.ib_share://分享截图
                share();
                break;
        }
    }
}
