/*
 * Shows one stored ECG record: its three averages, start and end times, a heart-rate verdict,
 * remarks, and a waveform scaled from the filtered samples. Playback is driven by the playStatus
 * field, which the play button, seek bar, full-screen button and completion check move between its
 * four states. EcgView draw-progress callbacks travel through MyHandler to move the seek bar and
 * detect the last sample. Deleting removes the record locally through EcgDao, then asks the server
 * to drop ECG data stamped with the same second. An upload to the server happens only when the
 * intent asks for it.
 */
package com.eltavel.fitup.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DeleteHealthDateFilter;
import com.eltavel.fitup.health.model.DeleteHealthIn;
import com.eltavel.fitup.health.model.DeleteHealthT;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.UploadEcgBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EcgScrollView;
import com.eltavel.fitup.widget.EcgSeekBar;
import com.eltavel.fitup.widget.EcgView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 心电数据详细
 */

public class EcgInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the upload and delete request callbacks.
     */
    private final String tag = EcgInfoActivity.class.getSimpleName();

    private ImageButton ib_back; //返回
    private ImageButton ib_share; //分享
    private EcgView ev_ecg; //心电视图
    private HorizontalScrollView hsv_full; //全屏心电图
    private EcgScrollView esv_ecg; //数据实际长度心电图
    private RelativeLayout rl_opt; //心电操作
    private ImageButton ib_play; //播放按钮
    private ImageButton ib_full_screen; //全屏按钮
    private EcgSeekBar pb_ecg; //进度
    private RelativeLayout rl_avg_rate; //平均心率
    private TextView tv_avg_rate_value; //平均心率数值
    private RelativeLayout rl_avg_qt; //平均qt
    private TextView tv_avg_qt_value; //平均qt数值
    private RelativeLayout rl_avg_hrv; //平均HRV
    private TextView tv_avg_hrv_value; //平均hrv数值
    private EditText qtEdit; //qt编辑框
    private EditText rateEdit; //心率编辑框
    private TextView tv_start_des; //开始时间描述
    private TextView tv_end_des; //结束时间描述
    private TextView tv_result_des; //结果描述

    private RelativeLayout rl_remarks; //备注布局
    private TextView tv_remarks; //备注
    private EditText hrvEdit; //HRV编辑框
    private Button btn_delete_recorder; //删除记录

    /**
     * Created in initData and used by the EcgView draw-progress listener, so it must exist before
     * any drawing starts.
     */
    private Handler handler;

    /**
     * Read from the intent extra "ecgData". Its getT() is treated as milliseconds: the end time
     * adds the duration times 1000, and server requests divide it by 1000.
     */
    private EcgData ecgData; //心电数据
    /**
     * Set by play clicks, seek-bar changes and the full-screen button; updateProgress sets it to 3
     * once the last sample is reached.
     */
    private int playStatus = 0; //0-未播放 1-正在播放 2-已暂停 3-播放完成
    private Dialog dialog; //删除记录dialog

    private FullDialog ecgDesDialog; //描述dialog
    private TextView tv_ecg_info_des1; //描述1
    private TextView tv_ecg_info_des2; //描述2

    private EcgDao ecgDao;

    private Devices myDevice = null;

    /**
     * Read from the intent extra "needUpdate", default false; when true, initData uploads the
     * record once per onCreate.
     */
    private boolean needUpdate; //是否需要上传到后台


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData only reads the intent and application state, so it can run before
        // setContentView. initData must follow initView because it writes into the bound views.
        // addListener must follow initData because the EcgView listener posts to the handler
        // created there.
        getData();
        setContentView(R.layout.activity_ecg_info);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void getData() {
        // The current device may be null, in which case no SDK type is stored.
        myDevice = ((MyApplication) getApplication()).getMyDevices();
        Intent i = getIntent();
        if (i != null) {
            ecgData = i.getParcelableExtra("ecgData");
            needUpdate = i.getBooleanExtra("needUpdate", false);
            if (myDevice != null) {
                // Stores the record's SDK type under the device name and MAC. Only sdkType 1 is
                // kept as 1; any other value, such as 2, is stored as 0.
                if (ecgData.getSdkType() == 1) {
                    SpUtil.setConnectServiceSdkType(this, myDevice.getName(), myDevice.getMac(), 1);
                } else {
                    SpUtil.setConnectServiceSdkType(this, myDevice.getName(), myDevice.getMac(), 0);
                }
            }

        }
    }


    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        ev_ecg = findViewById(R.id.ev_ecg);
        hsv_full = findViewById(R.id.hsv_full);
        esv_ecg = findViewById(R.id.esv_ecg);
        rl_opt = findViewById(R.id.rl_opt);
        ib_play = findViewById(R.id.ib_play);
        ib_full_screen = findViewById(R.id.ib_full_screen);
        pb_ecg = findViewById(R.id.pb_ecg);
        rl_avg_rate = findViewById(R.id.rl_avg_rate);
        tv_avg_rate_value = findViewById(R.id.tv_avg_rate_value);
        rl_avg_qt = findViewById(R.id.rl_avg_qt);
        tv_avg_qt_value = findViewById(R.id.tv_avg_qt_value);
        rl_avg_hrv = findViewById(R.id.rl_avg_hrv);
        tv_avg_hrv_value = findViewById(R.id.tv_avg_hrv_value);
        tv_start_des = findViewById(R.id.tv_start_des);
        tv_end_des = findViewById(R.id.tv_end_des);
        tv_result_des = findViewById(R.id.tv_result_des);
        rl_remarks = findViewById(R.id.rl_remarks);
        tv_remarks = findViewById(R.id.tv_remarks_des); //备注
        btn_delete_recorder = findViewById(R.id.btn_delete_recorder);

    }


    private void initData() {
        setFont();
        handler = new MyHandler(this);
        if (ecgData != null) {
            int avgHr = ecgData.getAvgHr(); //平均心率
            int avgQt = ecgData.getAvgQt();
            int avgHrv = ecgData.getAvgHrv();
            // Each average is shown as a number only when positive; zero or negative values show
            // "--".
            if (avgHr > 0) {
                tv_avg_rate_value.setText(avgHr + "");
            } else {
                tv_avg_rate_value.setText("--");
            }
            if (avgQt > 0) {
                tv_avg_qt_value.setText(avgQt + "");
            } else {
                tv_avg_qt_value.setText("--");
            }
            if (avgHrv > 0) {
                tv_avg_hrv_value.setText(avgHrv + "");
            } else {
                tv_avg_hrv_value.setText("--");
            }

            long startTime = ecgData.getT();
            tv_start_des.setText(DateUtil.toTime2(startTime));
            // Duration is in seconds and converted to milliseconds. For example, a start of
            // 1,000,000 ms and a duration of 30 give an end of 1,030,000 ms.
            long endTime = startTime + ecgData.getDuration() * 1000L;
            tv_end_des.setText(DateUtil.toTime2(endTime));

            // Verdict bands by average heart rate: at most 0 is error, below 60 is low, 60 to 100
            // is normal, 101 to 140 is high, above 140 is max. So 100 reads normal and 101 reads
            // high.
            if (avgHr <= 0) {
                tv_result_des.setText(getString(R.string.app_ecg_analysis_results_error));
            } else if (avgHr < 60) {
                tv_result_des.setText(getString(R.string.app_ecg_analysis_results_low));
            } else if (avgHr <= 100) {
                tv_result_des.setText(getString(R.string.app_ecg_analysis_results_normal));
            } else if (avgHr <= 140) {
                tv_result_des.setText(getString(R.string.app_ecg_analysis_results_high));
            } else {
                tv_result_des.setText(getString(R.string.app_ecg_analysis_results_max));
            }

            String remakes = ecgData.getRemarks(); //备注信息
            if (remakes != null && !remakes.isEmpty()) {
                rl_remarks.setVisibility(View.VISIBLE);
                tv_remarks.setText(remakes);
            } else {
                rl_remarks.setVisibility(View.GONE);
            }

            if (needUpdate) {
                // The network call runs asynchronously and only logs its outcome, so the view
                // setup below does not wait for it.
                uploadEcg(ecgData);
            }

            List<Integer> signs = ecgData.getFilterSigns();
            // Waveform scale value passed to esv_ecg; 200 is used when no usable samples exist.
            int adc = 200;
            if (signs != null && signs.size() > 0) {
                // The seek bar's total is the sample count, so its progress values are sample
                // indexes, which updateProgress compares against the last index.
                pb_ecg.setTotal(signs.size());

                // Only samples strictly between 0 and 3000 or between -3000 and 0 are averaged.
                // Zeros and magnitudes of 3000 or more are ignored.
                int posSum = 0, posSize = 0, negSum = 0, negSize = 0;
                for (int sign : signs) {
                    if (sign > 0 && sign < 3000) {
                        posSum += sign;
                        posSize++;
                    } else if (sign < 0 && sign > -3000) {
                        negSum += sign;
                        negSize++;
                    }
                }

                // Integer averages per sign; the larger magnitude is halved. For example,
                // positives 400 and 600 give d1 = 500, a single -300 gives d2 = -300, so d = 500
                // and adc = 250.
                int d1 = posSize > 0 ? posSum / posSize : 0;
                int d2 = negSize > 0 ? negSum / negSize : 0;
                int d = Math.max(Math.abs(d1), Math.abs(d2));
                if (d > 0) {
                    adc = d / 2;
                }
            }
            // Called even when signs is null or empty, in which case adc stays 200.
            esv_ecg.setAdc(signs, adc);
        }
    }

    /**
     * 设置字体
     */
    private void setFont() {
        tv_avg_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_avg_qt_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_avg_hrv_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }


    private void addListener() {
        // Progress from EcgView is wrapped as a what=1 message. Because handler was built on the
        // main thread with the default looper, updateProgress runs on the main thread.
        ev_ecg.setListener(new EcgView.DrawProgressListener() {

            @Override
            public void onDrawProgress(int progress) {
                Message message = new Message();
                message.what = 1;
                message.obj = progress;
                handler.sendMessage(message);
            }
        });

        pb_ecg.setListener(new EcgSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Seeking handles every state and always ends in state 1 with the pause icon. From
                // 0, it shows ev_ecg over the full-screen view, loads samples, sets the position
                // and starts startDrawEcg2. From 1, it pauses, repositions and resumes. From 2,
                // seeking also resumes playback. From 3, it reloads the samples and restarts from
                // the chosen position.
                if (playStatus == 0) {
                    ev_ecg.setVisibility(View.VISIBLE);
                    hsv_full.setVisibility(View.INVISIBLE);
                    List<Integer> signs = ecgData.getFilterSigns();
                    ev_ecg.setAdc(signs);

                    ev_ecg.setProgress(progress);
                    ev_ecg.startDrawEcg2();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                } else if (playStatus == 1) {
                    ev_ecg.pause();
                    ev_ecg.setProgress(progress);
                    ev_ecg.resume();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                } else if (playStatus == 2) {
                    ev_ecg.setProgress(progress);
                    ev_ecg.resume();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                } else if (playStatus == 3) {
                    List<Integer> signs = ecgData.getFilterSigns();
                    ev_ecg.setAdc(signs);

                    ev_ecg.setProgress(progress);
                    ev_ecg.startDrawEcg2();
                    playStatus = 1;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                }
            }
        });


        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_play.setOnClickListener(this);
        ib_full_screen.setOnClickListener(this);
        rl_avg_rate.setOnClickListener(this);
        rl_avg_qt.setOnClickListener(this);
        rl_avg_hrv.setOnClickListener(this);
        btn_delete_recorder.setOnClickListener(this);
        ev_ecg.setOnClickListener(this);
    }

    /**
     * 更新seekbar进度
     *
     * @param progress 进度
     */
    private void updateProgress(int progress) {
        // The seek bar follows drawing. With 500 samples, progress 499 marks playback complete
        // (state 3) and swaps in the replay icon, so the next play or seek restarts drawing from
        // scratch.
        pb_ecg.setCur(progress);
        List<Integer> signs = ecgData.getFilterSigns();
        if (signs != null && signs.size() > 0 && progress >= signs.size() - 1) {
            playStatus = 3;
            ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_playback));
        }
    }

    /**
     * 删除
     */
    private void delete() {
        // EcgDao is created lazily on first delete. The record is removed by its getT() timestamp,
        // which serves as its local key.
        if (ecgDao == null) {
            ecgDao = new EcgDao(this);
        }
        if (ecgData != null) {
            ecgDao.delete(ecgData.getT());
        }
    }

    /**
     * 显示描述Dialog
     */
    private void showEcgDesDialog(int type) {
        // The dialog and its two text views are built once and reused. Tapping the overlay view
        // dismisses it.
        if (ecgDesDialog == null) {
            ecgDesDialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_ecg_des, null);
            View view = v.findViewById(R.id.view);
            tv_ecg_info_des1 = v.findViewById(R.id.tv_ecg_info_des1);
            tv_ecg_info_des2 = v.findViewById(R.id.tv_ecg_info_des2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissEcgDesDialog();
                }
            });
            ecgDesDialog.setContentView(v);
        }
        // Type 1 is heart rate, 2 is QT, 3 is HRV; any other value shows whatever text the dialog
        // held before.
        if (type == 1) {
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_rate_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_rate_des2));
        } else if (type == 2) {
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_qt_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_qt_des2));
        } else if (type == 3) {
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_hrv_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_hrv_des2));
        }
        ecgDesDialog.show();
    }

    private void dismissEcgDesDialog() {
        // Dismisses only a dialog that exists and is showing, so calling it repeatedly does
        // nothing further.
        if (ecgDesDialog != null && ecgDesDialog.isShowing()) {
            ecgDesDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                Intent i = new Intent();
                i.setClass(this, EcgReportActivity.class);
                i.putExtra("ecgData", ecgData);
                startActivity(i);
                break;
            // Tapping the waveform toggles the playback control bar between visible and invisible.
            case R.id.ev_ecg:
                if (rl_opt.getVisibility() == View.VISIBLE) {
                    rl_opt.setVisibility(View.INVISIBLE);
                } else {
                    rl_opt.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ib_play:
                // Does nothing without a record. Starting from state 0 or 3 picks the draw mode by
                // SDK type: type 1 draws with false, others with true. The samples are set after
                // starting here, while the seek path sets them before.
                if (ecgData != null) {
                    if (playStatus == 0) {
                        ev_ecg.setVisibility(View.VISIBLE);
                        hsv_full.setVisibility(View.INVISIBLE);
                        List<Integer> signs = ecgData.getFilterSigns();
                        if (ecgData.getSdkType() == 1) {
                            ev_ecg.startDrawEcg(false);
                        } else {
                            ev_ecg.startDrawEcg(true);
                        }
                        ev_ecg.setAdc(signs);
                        playStatus = 1;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                    } else if (playStatus == 1) {
                        ev_ecg.pause();
                        playStatus = 2;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_play));
                    } else if (playStatus == 2) {
                        ev_ecg.resume();
                        playStatus = 1;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                    } else if (playStatus == 3) {
                        List<Integer> signs = ecgData.getFilterSigns();
                        if (ecgData.getSdkType() == 1) {
                            ev_ecg.startDrawEcg(false);
                        } else {
                            ev_ecg.startDrawEcg(true);
                        }
                        ev_ecg.setAdc(signs);
                        playStatus = 1;
                        ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pause));
                    }
                }
                break;
            case R.id.ib_full_screen:
                //全屏操作
                if (playStatus == 1) {
                    ev_ecg.pause();
                    playStatus = 2;
                    ib_play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_play));
                }
                Intent intent = new Intent();
                intent.setClass(this, EcgInfoLandActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ecgData", ecgData);
                // The landscape screen receives the record inside a Bundle under "ecgDataBundle",
                // not as a direct extra.
                intent.putExtra("ecgDataBundle", bundle);
                startActivity(intent);
                break;
            case R.id.rl_avg_rate: //平均心率
                Intent rateIntent = new Intent();
                rateIntent.setClass(this, EcgCommonActivity.class);
                // The three average tiles open the same detail screen and differ only in type: 0
                // for rate, 1 for QT, 2 for HRV. Each passes all three averages.
                rateIntent.putExtra("type", 0);
                rateIntent.putExtra("avgRate", ecgData.getAvgHr());
                rateIntent.putExtra("avgQt", ecgData.getAvgQt());
                rateIntent.putExtra("avgHrv", ecgData.getAvgHrv());
                startActivity(rateIntent);
                break;
            case R.id.rl_avg_qt: //平均qt
                Intent qtIntent = new Intent();
                qtIntent.setClass(this, EcgCommonActivity.class);
                qtIntent.putExtra("type", 1);
                qtIntent.putExtra("avgRate", ecgData.getAvgHr());
                qtIntent.putExtra("avgQt", ecgData.getAvgQt());
                qtIntent.putExtra("avgHrv", ecgData.getAvgHrv());
                startActivity(qtIntent);
                break;
            case R.id.rl_avg_hrv: //平均HRV
                Intent hrvIntent = new Intent();
                hrvIntent.setClass(this, EcgCommonActivity.class);
                hrvIntent.putExtra("type", 2);
                hrvIntent.putExtra("avgRate", ecgData.getAvgHr());
                hrvIntent.putExtra("avgQt", ecgData.getAvgQt());
                hrvIntent.putExtra("avgHrv", ecgData.getAvgHrv());
                startActivity(hrvIntent);
                break;
            case R.id.btn_delete_recorder:
                showDialog();
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so queued progress messages do not keep the
     * activity alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EcgInfoActivity> reference;

        public MyHandler(EcgInfoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            EcgInfoActivity activity = reference.get();
            int what = msg.what;
            // Only what=1 is handled, and its obj is the Integer progress boxed in onDrawProgress.
            if (what == 1) {
                activity.updateProgress((Integer) msg.obj);
            }
        }
    }

    /**
     * 显示删除提示dialog
     */
    private void showDialog() {
        // Built once and reused. The red btn_no is labelled delete and performs the deletion,
        // while btn_yes is labelled cancel and only closes the dialog.
        if (dialog == null) {
            dialog = new FullDialog(this);
            View v = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView content = v.findViewById(R.id.tv_content);
            content.setText(getString(R.string.app_delete_weight_des));
            Button btn_yes = v.findViewById(R.id.btn_yes);
            Button btn_no = v.findViewById(R.id.btn_no);
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            btn_no.setText(getString(R.string.app_delete));
            btn_yes.setText(getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps run in order: close the dialog, delete the local row, send the
                    // asynchronous server delete, then finish. Finishing does not wait for the
                    // server, whose result is only logged.
                    dismissDialog();
                    delete();
                    //删除健康数据
                    if (ecgData != null) {
                        deleteHealthData(ecgData);
                    }
                    finish();
                }
            });
            dialog.setContentView(v);
            // Touching outside cannot close the dialog; only one of its two buttons can.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * 消失dialog
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 上传心电数据到后台
     *
     * @param ecgData 心电数据
     */
    private void uploadEcg(EcgData ecgData) {
        // Skipped when no logged-in user info exists, so nothing is sent for a guest session.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        List<EcgData> list = new ArrayList<>();
        EcgData data = (EcgData) ecgData.clone();
        // The server expects seconds. For example, t of 1,500,000 ms is sent as 1,500. The record
        // goes out as a one-element list under the user's session and ID.
        data.setT(data.getT() / 1000);
        list.add(data);
        UploadEcgBean me = new UploadEcgBean();
        me.setSessionID(uirb.getSessionID());
        me.setUserID(uirb.getUserID());
        me.setUserData(list);
        // The outcome is only logged, and network errors are ignored, so a failed upload is not
        // retried here.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateEcgData(me, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(EcgInfoActivity.this, tag, "update hrv start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(EcgInfoActivity.this, tag, "hrv response=" + result);
            }

            @Override
            public void onFail(String desStr) {
                Logger.i(EcgInfoActivity.this, tag, "update hrv fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    /**
     * 删除心电健康数据
     */
    private void deleteHealthData(EcgData ecgData) {
        // No request is made without logged-in user info; the local deletion has already happened
        // by then.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        DeleteHealthBean deleteHealthBean = new DeleteHealthBean();
        deleteHealthBean.setSessionID(uirb.getSessionID());
        deleteHealthBean.setUserID(uirb.getUserID());
        DeleteHealthDateFilter deleteHealthDateFilter = new DeleteHealthDateFilter();
        DeleteHealthIn deleteHealthIn = new DeleteHealthIn();
        // Restricts the server delete to data of type "ECG".
        String dataType[] = {"ECG"};
        deleteHealthIn.set$in(dataType);
        deleteHealthDateFilter.setDataType(deleteHealthIn);

        DeleteHealthT deleteHealthT = new DeleteHealthT();
        // Both bounds are the same second, so only ECG data stamped exactly at this record's start
        // is matched. For example, 1,500,000 ms becomes 1,500 for both gte and lte.
        deleteHealthT.set$gte((int) (ecgData.getT() / 1000));
        deleteHealthT.set$lte((int) (ecgData.getT() / 1000));
        deleteHealthDateFilter.setT(deleteHealthT);
        deleteHealthBean.setFilter(deleteHealthDateFilter);
        // Each callback only logs, and the activity is usually finished before any of them arrive.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteHealthData(deleteHealthBean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(EcgInfoActivity.this, tag, "delete ecg net error");
            }

            @Override
            public void onStart() {
                Logger.i(EcgInfoActivity.this, tag, "start delete ecg");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(EcgInfoActivity.this, tag, "delete ecg data success" + result);
            }

            @Override
            public void onFail(String desStr) {
                Logger.i(EcgInfoActivity.this, tag, "delete ecg data fail");
            }
        });

    }
}
