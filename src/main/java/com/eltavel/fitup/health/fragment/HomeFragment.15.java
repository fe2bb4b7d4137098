package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.StepView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Home screen fragment showing the day's step, sleep and heart-rate data.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse{


    // 控件
    private SportStepDao ssd;
    private StepView sv_step;

    private TextView tv_percent;
    private TextView tv_target_step_num;
    private TextView tv_target_step_num2;
    private TextView tv_percent2;
    private TextView tv_time2;
    private TextView tv_status2;

    private TextView tv_recent_rate_num;
    private TextView tv_rate_unit;
    private TextView tv_rate_num;
    private HeartRateView hrv_rate;
    private TextView tv_recent_rate_num2;
    private TextView tv_rate_unit2;
    private TextView tv_rate_num2;
    private HeartRateView3 hrv_rate2;

    private SleepView sv_sleep;
    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_fall_sleep;
    private TextView tv_wake_up;
    private boolean isAdded;
    private int span;
    private int span2;
    private int target;
    private int curTarget;
    private int step;
    private int stepMax;
    private int rateSum;
    private int rateAverage;
    private int rateMax;
    private int rateMin;
    private int rateRecent;
    private HeartRateDao hrd;
    private SleepDataDao sdd;
    private int sleepType;
    private int accurateType;
    private VisitInfoDao dao;
    private MyHandler handler;

    private void translateData2(List<DownloadDataBean> downloadDataBeans){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadDataBeans != null && downloadDataBeans.size() > 0) {
                    // Nine save calls below each get this latch, and the thread blocks until all
                    // nine count it down; adding or removing a save call means changing this
                    // count, or the wait either returns early or never returns.
                    CountDownLatch latch = new CountDownLatch(9);
                    List totalStep = new ArrayList<>();
                    List totalSleep = new ArrayList<>();
                    ArrayList<HomeRateBean> rateList=new ArrayList<>();
                    ArrayList<HomeBpBean> bpList=new ArrayList<>();
                    ArrayList<HomeSpo2Bean> spo2List=new ArrayList<>();
                    ArrayList<HomeHrvBean> hrvList=new ArrayList<>();
                    ArrayList<DevFunBean> devList=new ArrayList<>();
                    ArrayList<EcgData> ecgList=new ArrayList<>();
                    ArrayList<HomeTempBean> tempList=new ArrayList<>();

                    long start = System.currentTimeMillis();
                    DownloadDataUtils.getInstance( (MyApplication) getMyActivity().getApplication()).dearDlownload2(downloadDataBeans, totalStep, totalSleep,rateList,bpList,spo2List,hrvList,devList,ecgList,tempList,new ArrayList<>());
                    Logger.d(getMyActivity(), "HomeFragment","totalStep.size="+totalStep.size()+"totalSleep.size="+totalSleep.size());
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveStep(totalStep, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleep(totalSleep, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRate(rateList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBp(bpList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2(spo2List, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrv(hrvList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveDevFun(devList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveEcg(ecgList, latch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(tempList, latch);

                    try {
                        latch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long end = System.currentTimeMillis();
                        long seconds = (end - start) / 1000;
                        Logger.i(getMyActivity(), "HomeFragment", "save seconds=" + seconds);
                    }
                }
                // Sent even when the download list is null or empty, so the handler always
                // receives message 3 once the thread finishes, whether or not anything was saved.
                Message m=new Message();
                m.what=3;
                m.obj=true;
                handler.sendMessage(m);
            }
        }).start();
    }

    //绘制天的步数
    private void updateDayStep(List<SportStepBean> ssbs) {
        if (ssbs != null && ssbs.size() >0) {
            if (isAdded) {
                // A span of 3600 seconds selects the hourly layout (mode 1); any other span uses
                // mode 0.
                if (span == 60 * 60) {
                    sv_step.setData(1, ssbs, stepMax);
                } else {
                    sv_step.setData(0, ssbs, stepMax);
                }
                sv_step.startDraw();
                Message m = new Message();
                m.what = 49;
                m.obj = step;
                handler.sendMessage(m);
            }

        } else {
            if (isAdded) {
                // With no step data the chart still draws, using an empty set and a fixed ceiling
                // of 2000, and both percent labels show 0 against the plain target.
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num.setText("" + target);
                tv_percent2.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText("" + target);
            }
        }
    }

    private void updateTvPercent(int step) {
        // A non-positive current target falls back to the saved target, so the division below does
        // not use a zero target unless target is also zero.
        if (curTarget <= 0) {
            curTarget = target;
        }
        // Percent is the ratio converted by FloatUtil.parser2 and then truncated to an int, for
        // example 4500 of 6000 gives 0.75 and 75.
        int percent = (int) (FloatUtil.parser2(step / (float) curTarget) * 100);
        // The percent text needs the activity for its strings and is skipped when the fragment is
        // detached, but the target numbers are always set.
        if (getMyActivity() != null) {
            tv_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + percent + getMyActivity().getString(R.string.app_percent_suf));
            tv_percent2.setText(getMyActivity().getString(R.string.app_percent_pre) + percent + getMyActivity().getString(R.string.app_percent_suf));
        }
        tv_target_step_num.setText("" + curTarget);
        tv_target_step_num2.setText("" + curTarget);
    }

    private int maxRate;//统计的最大的心率
    //查询天的步数
    private void queryDayStep(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(), "HomeFragment", "queryDayStep()");
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                List<SportStepBean> ssbs = ssd.queryByDate(t);
                span = ssd.querySpanByDate(t);
                if (ssbs != null && ssbs.size() > 0) {
                    stepMax = 0;
                    for (SportStepBean item : ssbs) {
                        Logger.d(getMyActivity(), "HomeFragment", "queryDayStep()-"+item.toString());
                        stepMax = Math.max(stepMax, item.getStep());
                    }
                    // Rounds the chart ceiling up to the next thousand above the largest bucket,
                    // for example 3450 gives 4000 and an exact 3000 gives 4000, so the tallest bar
                    // never touches the top.
                    stepMax = (stepMax / 1000 + 1) * 1000;
                } else {
                    Logger.d(getMyActivity(), "HomeFragment", "ssbs = null");
                }
                Message m = new Message();
                m.what = 8;
                m.obj = ssbs;
                handler.sendMessage(m);
            }
        }).start();

    }
    //绘制天的睡眠是
    private void updateDaySleep(List<SleepDataBean> sdbs) {
        if (sdbs != null && sdbs.size() > 0) {
            if (isAdded) {
                // Sleep type 1 picks modes 2 or 3 by the accurate flag; otherwise span2 picks
                // modes 1 or 0, so these fields must be set before message 9 is handled.
                if (sleepType == 1) {
                    if (accurateType == 1) {
                        sv_sleep.setData(2, sdbs);
                    } else {
                        sv_sleep.setData(3, sdbs);
                    }
                } else {
                    if (span2 == 1) {
                        sv_sleep.setData(1, sdbs);
                    } else {
                        sv_sleep.setData(0, sdbs);
                    }
                }
                // The status shows the best quality found among the records; anything below 2,
                // including the 0 default, shows as poor.
                int quality = 0;
                for (SleepDataBean item : sdbs) {
                    if(item!=null) {
                        quality = Math.max(quality, item.getSleepQulity());
                    }
                }
                if (quality == 5) {
                    tv_status.setText(getMyActivity().getString(R.string.app_perfet));
                    tv_status2.setText(getMyActivity().getString(R.string.app_perfet));
                } else if (quality == 4) {
                    tv_status.setText(getMyActivity().getString(R.string.app_well));
                    tv_status2.setText(getMyActivity().getString(R.string.app_well));
                } else if (quality == 3) {
                    tv_status.setText(getMyActivity().getString(R.string.app_good));
                    tv_status2.setText(getMyActivity().getString(R.string.app_good));
                } else if (quality == 2) {
                    tv_status.setText(getMyActivity().getString(R.string.app_general));
                    tv_status2.setText(getMyActivity().getString(R.string.app_general));
                } else {
                    tv_status.setText(getMyActivity().getString(R.string.app_poor));
                    tv_status2.setText(getMyActivity().getString(R.string.app_poor));
                }
                int deepTime = 0;
                for (SleepDataBean item : sdbs) {
                    // Deep sleep is summed in minutes and split into hours and minutes, for
                    // example 135 gives 2 h 15 min. Unlike the quality loop, this one does not
                    // skip null items.
                    deepTime = deepTime + item.getDeepSleepTime();
                }
                int hour = deepTime / 60;
                int min = deepTime % 60;
                tv_time.setText(hour + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + min + " " + getMyActivity().getString(R.string.app_sleep_min_unit));
                tv_time2.setText(hour + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + min + " " + getMyActivity().getString(R.string.app_sleep_min_unit));
                // Fall-asleep time comes from the first record and wake-up time from the last, so
                // this relies on the DAO returning records in time order.
                tv_fall_sleep.setText(DateUtil.formatHm(sdbs.get(0).getSleepDown()));
                tv_wake_up.setText(DateUtil.formatHm(sdbs.get(sdbs.size() - 1).getSleepUp()));
            }
        } else {
            if (isAdded) {
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");
                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
            }

        }
    }
    //查询天的睡眠是
    private void queryDaySleep(final long t, final boolean willQueryPrecisionSleep) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                long sleepInfoDay = t;
                // Non-precise sleep is stored under the previous day, so the query moves back 24
                // hours, or 86,400,000 ms, and the type, span and accurate flags are read for that
                // same day.
                if (!willQueryPrecisionSleep) {// 非精准睡眠按前一天查询
                    sleepInfoDay = sleepInfoDay - 24 * 60 * 60 * 1000;
                }
                List<SleepDataBean> sdbs = sdd.queryByDate(sleepInfoDay);
                sleepType = sdd.queryTypeByDate(sleepInfoDay);
                span2 = sdd.querySpanByDate(sleepInfoDay);
                accurateType = sdd.queryAccurateType(sleepInfoDay);
                Message m = new Message();
                m.what = 9;
                m.obj = sdbs;
                handler.sendMessage(m);
            }
        }).start();
    }
    //绘制天的心率
    private void updateDayRate(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                // The empty chart keeps a default range of 40 to 160 and hides the unit label. The
                // typeface is reset to null, which undoes the medium face set by the data branch.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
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
            }
        }
    }
    //绘制天的心率2
    private void updateDayRate2(List<HrStatisticsBean> hrbs) {
        // Same as updateDayRate but draws on the second heart-rate view. Both versions write the
        // same text views, so whichever runs last decides the labels.
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate2.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);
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
            }
        }
    }
    //查询天的心率
    private void queryDayRate(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                // Reset on the worker thread before querying, so the handler's later read sees
                // only this day's values; the fields are shared with the UI thread without
                // synchronization.
                rateSum = 0;
                rateMax = 0;
                rateMin = 0;
                rateAverage = 0;
                rateRecent = 0;
                int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                if (rateStyle == 1) {
                    List<HrStatisticsBean> hrbsA = new ArrayList<>();
                    HrStatisticsBean hrb;
                    for (int a = 0; a < 24; a++) {
                        // Hour bucket a runs from t + a hours to the last millisecond of that
                        // hour: the end is t + a*3600000 + 3600000 - 60000 + 59999, which is one
                        // millisecond before the next bucket starts, so buckets never overlap. The
                        // first product is int arithmetic; at a = 23 it is 82,800,000, well inside
                        // int range.
                        hrb = hrd.queryStatistics2(t, t + 60 * 60 * 1000 * a, t + 60 * 60 * 1000L * a + 60 * 60 * 1000L - 60 * 1000L + 59999L);
                        // Buckets with no reading or a zero average are skipped, so the list can
                        // be shorter than the bucket count and the min/max only take readings that
                        // were present.
                        if (hrb != null && hrb.getAvgHr() > 0) {
                            // The first kept bucket seeds min and max directly; starting from the
                            // zero defaults would pin rateMin at 0.
                            if (hrbsA.isEmpty()) {
                                rateMax = hrb.getMax();
                                rateMin = hrb.getMin();
                                rateSum = hrb.getAvgHr();
                            } else {
                                rateSum += hrb.getAvgHr();
                                rateMax = Math.max(rateMax, hrb.getMax());
                                rateMin = Math.min(rateMin, hrb.getMin());
                            }
                            hrbsA.add(hrb);
                        }
                    }
                    // The displayed average comes from the DAO for the whole day, not from
                    // rateSum, which is only accumulated.
                    rateAverage = hrd.getAvgRate(t);
                    rateRecent = hrd.getRecent(t);
                    // Pads the chart bounds by rounding to tens and widening by 20 on each side,
                    // for example max 137 gives 150 and min 58 gives 30. With no data both stay 0,
                    // giving a range of 20 down to -20.
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message m = new Message();
                    m.what = 10;
                    m.obj = hrbsA;
                    handler.sendMessage(m);
                } else {
                    List<HrStatisticsBean> hrbsA = new ArrayList<>();
                    HrStatisticsBean hrb;
                    for (int a = 0; a < 144; a++) {
                        // Ten-minute bucket a covers t + a*600000 up to t + a*600000 + 599999, so
                        // 144 buckets span exactly one day. The int product peaks at 143*600000 =
                        // 85,800,000, which stays within int range.
                        hrb = hrd.queryStatistics2(t, t + 60 * 10 * 1000 * a, t + 60 * 10 * 1000L * a + 10 * 60 * 1000L - 60 * 1000L + 59999L);
                        if (hrb != null && hrb.getAvgHr() > 0) {
                            if (hrbsA.isEmpty()) {
                                rateMax = hrb.getMax();
                                rateMin = hrb.getMin();
                                rateSum = hrb.getAvgHr();
                            } else {
                                rateSum += hrb.getAvgHr();
                                rateMax = Math.max(rateMax, hrb.getMax());
                                rateMin = Math.min(rateMin, hrb.getMin());
                            }
                            hrbsA.add(hrb);
                        }
                    }
                    rateAverage = hrd.getAvgRate(t);
                    rateRecent = hrd.getRecent(t);
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message m = new Message();
                    m.what = 10;
                    m.obj = hrbsA;
                    handler.sendMessage(m);
                }
            }
        }).start();
    }

}
