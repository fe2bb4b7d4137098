package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HealthDataFilter;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.StepView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 主界面
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private int target;
    private int maxRate;

    private List<HomePagerBean> hpbs2;
    private boolean isAdded;
    private String today;
    private MyViewPager vp_step_sleep_total;
    private HomePagerIndicator2 hpi_home;
    private HomePagerAdapter adapter;
    private ImageButton ib_left;
    private RadioButton rb_date;
    private ImageButton ib_right;
    private ImageButton ib_today;
    private MyHandler handler;
    private BloodPressureView bpv_pressure;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    private HrvView hv_hrv;
    private Spo2View sp_spo2;
    private SleepView sv_sleep;
    private StepView sv_step;
    private TextView tv_avg_hrv_value;
    private TextView tv_avg_hrv_value2;
    private TextView tv_fall_sleep;
    private TextView tv_hrv_num;
    private TextView tv_hrv_num2;
    private TextView tv_max_pressure_num;
    private TextView tv_max_pressure_num2;
    private TextView tv_percent;
    private TextView tv_percent2;
    private TextView tv_pressure_num;
    private TextView tv_pressure_num2;
    private TextView tv_rate_num;
    private TextView tv_rate_num2;
    private TextView tv_rate_unit;
    private TextView tv_rate_unit2;
    private TextView tv_recent_rate_num;
    private TextView tv_recent_rate_num2;
    private TextView tv_spo2_num;
    private TextView tv_spo2_num2;
    private TextView tv_status;
    private TextView tv_status2;
    private TextView tv_sum_apnea_num;
    private TextView tv_sum_apnea_num2;
    private TextView tv_target_step_num;
    private TextView tv_target_step_num2;
    private TextView tv_time;
    private TextView tv_time2;
    private TextView tv_wake_up;


    /**
     * Fills the pager with the given days and selects the last entry, which the date label treats
     * as the current one. A non-empty list is copied into hpbs2 and the navigation buttons are
     * updated even when isAdded is false, but page details are drawn only while isAdded is true. A
     * null or empty list resets the views only while isAdded is true.
     */
    private void updateData(List<HomePagerBean> homePagerBeans) {

        if (homePagerBeans != null && homePagerBeans.size() > 0) {
                hpbs2.clear();
                hpbs2.addAll(homePagerBeans);
                adapter.notifyDataSetChanged();
                // The last entry is shown first, so there is no later page: right arrow is
                // disabled below, and the left arrow is enabled only when an earlier entry exists.
                vp_step_sleep_total.setCurrentItem(hpbs2.size() - 1);
                hpi_home.setViewPager(vp_step_sleep_total);
                String date = hpbs2.get(hpbs2.size() - 1).getDate();
                String dateText = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
                rb_date.setText(dateText);
                ((MainFragment) getParentFragment()).setHomeTitle(dateText);
                // The jump-to-today button is hidden when the shown day is already today.
                if (date.equals(today)) {
                    ib_today.setVisibility(View.INVISIBLE);
                } else {
                    ib_today.setVisibility(View.VISIBLE);
                }
                if (hpbs2.size() > 1) {
                    ib_left.setEnabled(true);
                } else {
                    ib_left.setEnabled(false);
                }
                ib_right.setEnabled(false);
            if (isAdded) {
                Logger.d(getMyActivity(), "HomeFragment", "hpbs2.size=" + hpbs2.size());
                update(hpbs2.size() - 1);
            }
        } else {
            if (isAdded) {
                hpbs2.clear();
                adapter.notifyDataSetChanged();
                vp_step_sleep_total.setCurrentItem(0);
                hpi_home.setViewPager(vp_step_sleep_total);
                ib_left.setEnabled(false);
                ib_right.setEnabled(false);
                //运动
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(target + "");

                tv_percent2.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(target + "");

                //睡眠
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");

                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
                //心率
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);

                // The number views are reset to a smaller size and default typeface because the
                // empty text replaces a numeric value.
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));

                //血压
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));

                //hrv
                hv_hrv.setData(null);
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");

                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");

                //血氧
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num.setText("0");


                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("0");

            }
        }
    }


    /**
     * Requests `days` days of data ending with `date` ("yyyy-MM-dd"). Nothing is sent when no user
     * info is held in MyApplication.
     */
    private void downloadDataByDate(final boolean isShowProgress, final String date, final int days) {
        // Parsed in the default time zone, so the window starts at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            QueryTime qt = new QueryTime();
            Date d = null;
            try {
                d = sdf.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If parsing fails, qt stays without bounds and the request is still sent.
            if (d != null) {
                long time = d.getTime();
                // End bound is exclusive, in seconds: the midnight after `date`. With days = 7 the
                // window is [times - 604800, times), that is the seven days up to and including
                // `date`.
                long times = (time / 1000) + 24 * 3600;
                qt.set$lt(times);
                // The 3600L literal keeps this product in long arithmetic.
                qt.set$gte(times - days * 24 * 3600L);
            }
            GetDataByDateBean gdbdb = new GetDataByDateBean();
            gdbdb.setSessionID(uirb.getSessionID());
            gdbdb.setUserID(uirb.getUserID());
            gdbdb.setT(qt);
            HealthDataFilter hdf = new HealthDataFilter();
            hdf.setT(qt);
            gdbdb.setFilter(hdf);
            gdbdb.setDays(days);
            FitupHttpUtil.getInstance(((MyApplication) getMyActivity().getApplication())).getDataByDate2(gdbdb, new HttpCallBack() {
                @Override
                public void onNetWorkError() {
                    Logger.i(getMyActivity(), "HomeFragment", "onNetWorkError");
                    Message msg = new Message();
                    // what = 3 is the shared failure/finish message; obj carries isShowProgress so
                    // the handler knows whether a progress dialog is up.
                    msg.what = 3;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onStart() {
                    Logger.i(getMyActivity(), "HomeFragment", "onStart");
                    Message msg = new Message();
                    // what = 24 marks the request start, again with isShowProgress in obj.
                    msg.what = 24;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }


                @Override
                public void onSuccess(final String response) {
                    Logger.d(getMyActivity(), "HomeFragment", "getDataByDate2 onSuccess response=" + response);
                    // Parsing runs on its own thread; see parseDownloadData.
                    parseDownloadData(response, isShowProgress, date);
                }

                @Override
                public void onFail(String info) {
                    Logger.i(getMyActivity(), "HomeFragment", "onFail");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Shows the sync dialog only for requests that asked for progress.
     */
    private void checkShoProgress(boolean isShowProgress) {
        if (isShowProgress) {
            ((MainActivity) getMyActivity()).showProgress(getMyActivity().getString(R.string.app_sync_data));
        }
    }

    /**
     * Runs only for progress-showing syncs: closes the dialog, reloads local data, then either
     * connects or tells the parent fragment the device is disconnected, depending on the
     * auto-connect setting.
     */
    private void goConnect(boolean isShowProgress) {
        if (isShowProgress) {
            ((MainActivity) getMyActivity()).dismissProgress();
            Logger.d(getMyActivity(), "HomeFragment", "goConnect getLocalData");
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                ((MainFragment) getParentFragment()).disConnected();
            }
        }
    }

    /**
     * Runs off the main thread; all failure paths report back through handler with what = 3 rather
     * than touching views directly.
     */
    private void parseDownloadData(final String response, final boolean isShowProgress, final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    int begIndex = response.indexOf("BEG");
                    int eofIndex = response.indexOf("EOF");
                    // The payload sits between the markers "BEG" and "EOF". A response lacking
                    // either marker is treated as a failure.
                    if (begIndex >= 0 && eofIndex > 3) {
                        // Skips the three marker characters and drops the one character just
                        // before "EOF", then wraps the rest in brackets so Gson can read it as a
                        // JSON array.
                        String eofData = response.substring(begIndex + 3, eofIndex - 1);
                        StringBuffer sb = new StringBuffer();
                        sb.append("[").append(eofData).append("]");
                        Gson gs = new Gson();
                        List<DownloadDataBean> downloadDataBeans = gs.fromJson(sb.toString(), new TypeToken<List<DownloadDataBean>>() {
                        }.getType());
                        if (downloadDataBeans != null && downloadDataBeans.size() > 0) {
                            // Only progress-showing syncs store the last download date and the
                            // downloaded flag; background syncs hand the beans to translateData3
                            // and send no message here.
                            if (isShowProgress) {
                                translateData2(downloadDataBeans);
                                SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(), date);
                                SpUtil.setDowload(getMyActivity().getApplicationContext(), true);
                            } else {
                                DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).translateData3(downloadDataBeans);
                            }
                        } else {
                            Logger.i(getMyActivity(), "HomeFragment", "downloadDataBeans is null");
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = isShowProgress;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Logger.i(getMyActivity(), "HomeFragment", "no beg and eof");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = isShowProgress;
                        handler.sendMessage(msg);
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragment", "response is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = isShowProgress;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Splits the per-day records into nine typed lists and saves each one, then always posts what
     * = 3 with obj true, even when there was no data.
     */
    private void translateData(final GetDataByDateResultBean resultBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> data = resultBean.getData();
                if (data != null && data.size() > 0) {
                    // The count must equal the number of save calls below, nine, and each save
                    // must count down exactly once; otherwise await blocks this thread forever.
                    CountDownLatch cdlSave = new CountDownLatch(9);
                    List<HomeStepBean> homeStepBeans = new ArrayList<>();
                    List<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    List<HomeRateBean> homeRateBeans = new ArrayList<>();
                    List<HomeBpBean> homeBpBeans = new ArrayList<>();
                    List<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    List<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    List<DevFunBean> devFunBeans = new ArrayList<>();
                    List<EcgData> ecgDatas = new ArrayList<>();
                    List<HomeTempBean> homeTempBeans = new ArrayList<>();

                    long timeBegin = System.currentTimeMillis();
                    // dearDlownload fills the nine lists in place; the saves must run after it.
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).dearDlownload(data, homeStepBeans,
                            homeSleepBeans, homeRateBeans, homeBpBeans, homeSpo2Beans, homeHrvBeans, devFunBeans, ecgDatas, homeTempBeans);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveStep(homeStepBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveSleep(homeSleepBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveRate(homeRateBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveBp(homeBpBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveSpo2(homeSpo2Beans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveHrv(homeHrvBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveDevFun(devFunBeans, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveEcg(ecgDatas, cdlSave);
                    DownloadDataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).saveTemp(homeTempBeans, cdlSave);
                    try {
                        // Waits until every save has finished so the finish message is sent only
                        // after storage is complete.
                        cdlSave.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long timeEnd = System.currentTimeMillis();
                        // Whole seconds, truncated; a save taking 1999 ms logs 1.
                        long seconds = (timeEnd - timeBegin) / 1000;
                        Logger.i(getMyActivity(), "HomeFragment", "save seconds=" + seconds);
                    }
                }
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);

            }
        }).start();
    }
}
