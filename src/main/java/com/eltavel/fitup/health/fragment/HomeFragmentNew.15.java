package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.activity.MainActivityNew;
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
import com.eltavel.fitup.widget.HrvRtkView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.StepView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private MyViewPager vp_step_sleep_total;//头部信息ViewPager
    private RadioButton rb_date;//日期
    private HomePagerIndicator2 hpi_home;//头部ViewPager指示器
    private ImageButton ib_left, ib_right, ib_today;//左右按钮
    private BloodPressureView bpv_pressure;//血压血氧
    private HeartRateView hrv_rate;//心率
    private HeartRateView3 hrv_rate2;//心率3
    private HrvView hv_hrv;//心率变异性
    private HrvRtkView hv_hrv_rtk;
    private Spo2View sp_spo2;//血氧
    private TextView tv_percent, tv_target_step_num, tv_fall_sleep, tv_wake_up;
    private TextView tv_hrv_num, tv_avg_hrv_value, tv_pressure_num, tv_max_pressure_num, tv_rate_num, tv_rate_num2, tv_spo2_num, tv_recent_rate_num, tv_rate_unit;
    private StepView sv_step;
    private SleepView sv_sleep;
    private TextView tv_status, tv_time;//睡眠
    private TextView tv_percent2, tv_target_step_num2, tv_hrv_num2, tv_avg_hrv_value2, tv_pressure_num2, tv_max_pressure_num2, tv_spo2_num2;
    private TextView tv_status2, tv_time2, tv_recent_rate_num2, tv_rate_unit2;//睡眠
    private TextView tv_sum_apnea_num, tv_sum_apnea_num2;//SPO2呼吸暂停次数

    private HomePagerAdapter adapter;
    private List<HomePagerBean> hpbs2;

    private String today;//今天日期
    private int target;
    private int maxRate;
    private boolean isAdded;
    //下载星期内数据
    private int downloadSize;
    private int downLoadIndex;

    private MyHandler handler;

    /**
     * Shows the newest day of the pager list. An empty or null list resets every widget to its
     * empty state, but only once the fragment is attached.
     */
    private void updateData(List<HomePagerBean> hpbs) {
        if (hpbs != null && hpbs.size() > 0) {
            hpbs2.clear();
            hpbs2.addAll(hpbs);
            Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter2");
            adapter.notifyDataSetChanged();
            // The last entry is the most recent day, so the pager opens on it and only moving left
            // is possible.
            vp_step_sleep_total.setCurrentItem(hpbs2.size() - 1);
            hpi_home.setViewPager(vp_step_sleep_total);

            String date = hpbs2.get(hpbs2.size() - 1).getDate();
            String displayDate = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
            rb_date.setText(displayDate);
            setHomeTitle(displayDate);
            // The today shortcut is hidden when the shown day is already today.
            if (date.equals(today)) {
                ib_today.setVisibility(View.INVISIBLE);
            } else {
                ib_today.setVisibility(View.VISIBLE);
            }
            // The left button needs at least one older day; the right button stays off because the
            // newest day is already shown.
            if(hpbs2.size()>1){
                ib_left.setEnabled(true);
            }else{
                ib_left.setEnabled(false);
            }
            ib_right.setEnabled(false);
            // The detail views are filled only while attached, because update uses the activity's
            // resources.
            if (isAdded) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "hpbs2.size=" + hpbs2.size());
                update(hpbs2.size() - 1);
            }
        } else {
            if (isAdded) {
                hpbs2.clear();
                Logger.d(getMyActivity(), "HomeFragmentNew", "顶部数据Adapter3");
                adapter.notifyDataSetChanged();
                vp_step_sleep_total.setCurrentItem(0);
                hpi_home.setViewPager(vp_step_sleep_total);
                ib_left.setEnabled(false);
                ib_right.setEnabled(false);
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "0" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                tv_target_step_num.setText("" + target);
                tv_percent2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "0" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                tv_target_step_num2.setText("" + target);
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");
                tv_status2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                // A null list clears the chart; 160 and 40 are passed as the chart's upper and
                // lower bounds and maxRate is kept.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                // Clears the blood pressure chart with the same bounds that update uses.
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                hv_hrv.setData(null);
                hv_hrv_rtk.setData(null);
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_sum_apnea_num.setText("0");
                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("0");
            }
        }
    }

    //===============与服务端交互 start=========================
    private void downloadDataByDate(final boolean showProgress, final String endDate, int day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        // With no logged-in user nothing is requested and no handler message is sent, so a shown
        // progress dialog is not dismissed from here.
        if (uirb != null) {
            QueryTime qt = new QueryTime();
            Date date = null;
            try {
                date = f.parse(endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If endDate fails to parse, qt keeps no bounds and the request is still sent with an
            // empty time filter.
            if (date != null) {
                // The query window is half-open: $lt is midnight after endDate, in seconds, and
                // $gte goes back day whole days. For day = 7 that is 604800 seconds, so the seven
                // days ending on endDate are covered.
                long endTime = date.getTime() / 1000 + 24 * 3600;
                qt.set$lt(endTime);
                // The 3600L literal makes the product long, so a large day count cannot overflow
                // int.
                long startTime = endTime - day * 24 * 3600L;
                qt.set$gte(startTime);
            }
            GetDataByDateBean gdbdb = new GetDataByDateBean();
            gdbdb.setSessionID(uirb.getSessionID());
            gdbdb.setUserID(uirb.getUserID());
            gdbdb.setT(qt);
            HealthDataFilter hdf = new HealthDataFilter();
            hdf.setT(qt);
            gdbdb.setFilter(hdf);
            gdbdb.setDays(day);
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).getDataByDate2(gdbdb, new HttpCallBack() {
                @Override
                public void onNetWorkError() {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onNetWorkError");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onStart() {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onStart");
                    Message msg = new Message();
                    msg.what = 24;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess(String response) {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "getDataByDate2 onSuccess response=");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                    parseDownloadData(response, showProgress, endDate);
                }

                @Override
                public void onFail(String error_msg) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onFail");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * The progress dialog is shown only for a foreground sync; background downloads run silently.
     */
    private void checkShoProgress(boolean showProgress) {
        if (showProgress) {
            ((MainActivityNew) getMyActivity()).showProgress(getMyActivity(), getMyActivity().getResources().getString(R.string.app_sync_data));
        }
    }

    /**
     * Only runs when progress was shown: it closes the dialog, reloads local data and posts
     * message 34 two seconds later.
     */
    private void goConnect(boolean showProgress) {
        if (showProgress) {
            ((MainActivityNew) getMyActivity()).dismissProgress();
            Logger.d(getMyActivity(), "HomeFragmentNew", "goConnect getLocalData");
            getLocalData();
            handler.sendEmptyMessageDelayed(34, 2000);
        }
    }

    private void parseDownloadData(final String response, final boolean showProgress, final String endDate) {
        // Parsing and saving run off the main thread; results reach the UI only through handler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "parseDownloadData() \tshowProgress=" + showProgress + "\tendDate=" + endDate);
                if (response != null) {
                    int start = response.indexOf("BEG");
                    int end = response.indexOf("EOF");
                    // The payload sits between the markers "BEG" and "EOF"; end > 3 also rules out
                    // an "EOF" that overlaps the first marker. The substring drops the three
                    // marker characters and one character before "EOF", so a reply like
                    // "BEG{a},{b},EOF" yields "{a},{b}" before the brackets are added.
                    if (start >= 0 && end > 3) {
                        String json = response.substring(start + 3, end - 1);
                        // The body is a comma-separated run of objects, so wrapping it in brackets
                        // turns it into a JSON array Gson can read as a list.
                        StringBuffer sbf = new StringBuffer();
                        sbf.append("[");
                        sbf.append(json);
                        sbf.append("]");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<DownloadDataBean>>() {
                        }.getType();
                        List<DownloadDataBean> downloadDataBeans = gson.fromJson(sbf.toString(), type);
                        if (downloadDataBeans != null && downloadDataBeans.size() > 0) {
                            // With showProgress the beans go through translateData2 and the last
                            // download date is stored; otherwise DownloadDataUtils stores them.
                            if(showProgress){
                                translateData2(downloadDataBeans);
                                SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(),endDate);
                            }else{
                                DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).translateData3(downloadDataBeans);
                            }
                            // The download flag is set only once the index has reached the planned
                            // size, so a partial run is not marked complete.
                            if(downLoadIndex>=downloadSize){
                                SpUtil.setDowload(getMyActivity().getApplicationContext(),true);
                            }
                        } else {
                            Logger.i(getMyActivity(), "HomeFragmentNew", "downloadDataBeans is null");
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = showProgress;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "no beg and eof");
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = showProgress;
                        handler.sendMessage(msg);
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "response is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = showProgress;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void translateData(final GetDataByDateResultBean gdbd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> udbd = gdbd.getData();
                if (udbd != null && udbd.size() > 0) {
                    // The count of nine matches the nine save calls below; each save must count
                    // down once, or await blocks this thread forever.
                    CountDownLatch saveSignal = new CountDownLatch(9);
                    ArrayList<HomeStepBean> homeStepBeans = new ArrayList<>();
                    ArrayList<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    ArrayList<HomeRateBean> homeRateBeans = new ArrayList<>();
                    ArrayList<HomeBpBean> homeBpBeans = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    ArrayList<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    ArrayList<DevFunBean> devFunBeans = new ArrayList<>();
                    ArrayList<EcgData> ecgDataBeans = new ArrayList<>();
                    ArrayList<HomeTempBean> homeTempBeans = new ArrayList<>();
                    long start = System.currentTimeMillis();
                    // dearDlownload fills the nine lists from the day records; the saves read
                    // these lists, so it must run first.
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).dearDlownload(udbd, homeStepBeans, homeSleepBeans, homeRateBeans, homeBpBeans, homeSpo2Beans, homeHrvBeans, devFunBeans, ecgDataBeans, homeTempBeans);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveStep(homeStepBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleep(homeSleepBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRate(homeRateBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBp(homeBpBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2(homeSpo2Beans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrv(homeHrvBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveDevFun(devFunBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveEcg(ecgDataBeans, saveSignal);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(homeTempBeans, saveSignal);
                    // The wait keeps message 3 from being sent until every category has been
                    // written.
                    try {
                        saveSignal.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long end = System.currentTimeMillis();
                        Logger.i(getMyActivity(), "HomeFragmentNew", "save seconds=" + ((end - start) / 1000));
                    }
                }
                // Message 3 is sent even when the day list is empty, so the handler always gets a
                // completion signal.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        }).start();
    }



}
