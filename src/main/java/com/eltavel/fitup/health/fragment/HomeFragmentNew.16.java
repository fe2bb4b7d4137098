package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeGluBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.BloodSugarView3;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.StepView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Loads daily step, sleep, blood sugar and heart rate data on worker threads and hands each result
 * to the handler, which draws it. Every text value is written twice, once to the plain view and
 * once to its "2" twin, so both layouts always show the same figures.
 */
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private MyHandler handler;
    private StepView sv_step;
    private SleepView sv_sleep;
    private TextView tv_percent, tv_target_step_num, tv_status, tv_time, tv_fall_sleep, tv_wake_up,
            tv_sugar_avage_num, tv_recent_sugar_num, tv_sugar_unit, tv_recent_rate_num, tv_rate_num, tv_rate_unit;
    private BloodSugarView3 hrv_blood_sugar;
    private HeartRateView hrv_rate;
    private TextView tv_percent2, tv_target_step_num2, tv_status2, tv_time2, tv_sugar_avage_num2, tv_recent_sugar_num2, tv_sugar_unit2, tv_recent_rate_num2, tv_rate_num2, tv_rate_unit2;
    private boolean isAdded;

    private int target;
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private int stepMax;
    private int step;
    private int span;
    private int span2;
    private int sleepType;
    private int accurateType;
    private HeartRateView3 hrv_rate2;
    private float gluAverage;
    private float gluMax;
    private float gluMin;
    private float gluRecent;
    private int rateAverage;
    private int rateMax;
    private int rateMin;
    private int rateRecent;
    private int maxRate;
    private int curTarget;


    private void translateData2(List<DownloadDataBean> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    // The count of 10 must match the ten save calls below, each of which is given
                    // this latch. If a save is added or removed without changing this number, or a
                    // save never counts down, await() blocks this thread forever.
                    CountDownLatch countDownLatch = new CountDownLatch(10);
                    List totalStep = new ArrayList<>();
                    List totalSleep = new ArrayList<>();
                    ArrayList<HomeRateBean> totalRate = new ArrayList<>();
                    ArrayList<HomeBpBean> totalBp = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> totalSpo2 = new ArrayList<>();
                    ArrayList<HomeHrvBean> totalHrv = new ArrayList<>();
                    ArrayList<DevFunBean> totalDevFun = new ArrayList<>();
                    ArrayList<EcgData> totalEcg = new ArrayList<>();
                    ArrayList<HomeTempBean> totalTemp = new ArrayList<>();
                    ArrayList<HomeGluBean> totalGlu = new ArrayList<>();
                    long startTime = System.currentTimeMillis();

                    // The ten result lists start empty and are filled by this call. They must be
                    // complete before any save starts, because each save reads its list.
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).dearDlownload2(list, totalStep, totalSleep, totalRate, totalBp, totalSpo2, totalHrv, totalDevFun, totalEcg, totalTemp, totalGlu);
                    Logger.d(getMyActivity(),"HomeFragmentNew","totalStep.size=" + totalStep.size() + "totalSleep.size=" + totalSleep.size());
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveStep(totalStep, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleep(totalSleep, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRate(totalRate, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBp(totalBp, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2(totalSpo2, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrv(totalHrv, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveDevFun(totalDevFun, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveEcg(totalEcg, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(totalTemp, countDownLatch);
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveGlu(totalGlu, countDownLatch);
                    try {
                        // Blocks until all ten saves have counted down, so the timing logged below
                        // covers every save.
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long endTime = System.currentTimeMillis();
                        // Whole seconds only: a save that takes 1999 ms logs as 1.
                        long seconds = (endTime - startTime) / 1000;
                        Logger.i(getMyActivity(),"HomeFragmentNew","save seconds=" + seconds);
                    }
                }
                // Sent whether or not the list held any entries, so the handler always learns that
                // this pass has ended, even for a null or empty download.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);
            }

        }).start();
    }

    /**
     * Runs on the handler's thread with the list that queryDayStep produced. Nothing is drawn
     * unless isAdded is set.
     */
    private void updateDayStep(List<SportStepBean> ssbs) {
            if (ssbs != null && ssbs.size() > 0) {
                if (isAdded) {
                    // A span of 3600 selects chart mode 1; any other span, including 0 when
                    // nothing was stored, selects mode 0.
                    if (span == 3600) {
                        sv_step.setData(1, ssbs, stepMax);
                    } else {
                        sv_step.setData(0, ssbs, stepMax);
                    }
                    sv_step.startDraw();
                    Message msg = new Message();
                    msg.what = 49;
                    // The step total is passed on in a message rather than written here, so the
                    // percentage label is updated in a separate handler pass.
                    msg.obj = step;
                    handler.sendMessage(msg);
                }
            } else {
                if (isAdded) {
                    // With no data, the chart still gets a fixed scale of 2000 so it draws empty
                    // axes, and both percentage labels show 0 against the current target.
                    sv_step.setData(0, null, 2000);
                    sv_step.startDraw();
                    tv_percent.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + 0 + getMyActivity().getResources().getString(R.string.app_percent_suf));
                    tv_target_step_num.setText("" + target);
                    tv_percent2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + 0 + getMyActivity().getResources().getString(R.string.app_percent_suf));
                    tv_target_step_num2.setText("" + target);
                }

        }
    }
    /**
     * Both percentage labels and both target labels are set from the same values, so the two
     * layouts agree.
     */
    private void updateTvPercent(int step) {
        // A curTarget of zero or less is replaced by target, so an unset goal does not become the
        // divisor.
        if(curTarget<=0){
            curTarget=target;
        }
        // The ratio is rounded by FloatUtil.parser2, scaled by 100, then cut to an int. For
        // example, 4350 steps against 8000 gives about 0.54, which shows as 54. Steps above the
        // goal give more than 100.
        int percent = (int) (FloatUtil.parser2((float) step/(float)curTarget) * 100);
        if (getMyActivity() != null) {
            tv_percent.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + percent + getMyActivity().getResources().getString(R.string.app_percent_suf));
            tv_percent2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + percent + getMyActivity().getResources().getString(R.string.app_percent_suf));

        }
        // The target labels are set even when the activity is gone and the percentage labels were
        // skipped.
        tv_target_step_num.setText("" + curTarget);
        tv_target_step_num2.setText("" + curTarget);
    }

    /**
     * Reads the stored steps for one day off the main thread, then sends them to the handler. The
     * span and stepMax fields are set here and read later on the handler's thread.
     */
    private void queryDayStep(final long date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(getMyActivity(),"HomeFragmentNew","queryDayStep()");
                if (ssd == null) {

                    ssd = new SportStepDao(getMyActivity());
                }
                List<SportStepBean> ssbs = ssd.queryByDate(date);
                // The span is read separately from the rows and decides the chart mode in
                // updateDayStep.
                span = ssd.querySpanByDate(date);
                if (ssbs != null && ssbs.size() > 0) {
                    stepMax = 0;
                    for (SportStepBean ssb : ssbs) {
                        Logger.d(getMyActivity(),"HomeFragmentNew","queryDayStep()-"+ssb.toString());
                        stepMax = Math.max(stepMax, ssb.getStep());
                    }
                    // Rounds the largest value up to the next whole thousand, always strictly
                    // above it, so the top bar never reaches the chart edge. For example, 4350
                    // becomes 5000, and exactly 3000 becomes 4000. With no rows, stepMax keeps its
                    // previous value.
                    stepMax = (stepMax / 1000 + 1) * 1000;

                }
                else {
                    Logger.d(getMyActivity(),"HomeFragmentNew","ssbs = null");
                }
                Message msg = new Message();
                msg.what = 8;
                // May be null or empty. updateDayStep handles both cases by drawing the empty
                // chart.
                msg.obj = ssbs;
                handler.sendMessage(msg);
            }

        }).start();
    }
    /**
     * Picks the sleep chart mode from sleepType, accurateType and span2, which queryDaySleep sets
     * before it posts this list.
     */
    private void updateDaySleep(List<SleepDataBean> sdbs) {
        if (sdbs != null && sdbs.size() > 0) {
            if (isAdded) {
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
                // The label reflects the best quality seen across all entries. Null entries are
                // skipped here.
                int quality = 0;
                for (SleepDataBean bean : sdbs) {
                    if (bean != null) {
                        quality = Math.max(quality, bean.getSleepQulity());
                    }
                }
                // Only 5, 4, 3 and 2 have their own labels. 0, 1 and anything above 5 all show as
                // poor.
                if (quality == 5) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_perfet));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_perfet));

                } else if (quality == 4) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_well));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_well));

                } else if (quality == 3) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_good));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_good));

                } else if (quality == 2) {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_general));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_general));

                } else {
                    tv_status.setText(getMyActivity().getResources().getString(R.string.app_poor));
                    tv_status2.setText(getMyActivity().getResources().getString(R.string.app_poor));

                }
                // Sums deep sleep minutes over all entries. For example, 135 minutes shows as 2
                // hours and 15 minutes.
                int total = 0;
                for (SleepDataBean bean : sdbs) {
                    total += bean.getDeepSleepTime();
                }
                int hours = total / 60;
                int minutes = total % 60;
                tv_time.setText(hours + " " + getMyActivity().getResources().getString(R.string.app_sleep_hour_unit) + " " + minutes + " " + getMyActivity().getResources().getString(R.string.app_sleep_min_unit));
                tv_time2.setText(hours + " " + getMyActivity().getResources().getString(R.string.app_sleep_hour_unit) + " " + minutes + " " + getMyActivity().getResources().getString(R.string.app_sleep_min_unit));
                // The fall-asleep time comes from the first entry and the wake-up time from the
                // last, so the list is expected in time order.
                tv_fall_sleep.setText(DateUtil.formatHm(sdbs.get(0).getSleepDown()));
                tv_wake_up.setText(DateUtil.formatHm(sdbs.get(sdbs.size() - 1).getSleepUp()));
            }
        } else {
            if (isAdded) {
                // With no data, both times show 00:00 and the status and duration labels show the
                // empty text.
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");

                tv_status2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }
        }
    }
    /**
     * The stored type, span and accuracy fields are read on this thread, and the handler reads
     * them afterwards when it draws the list.
     */
    private void queryDaySleep(final long time, final boolean precisionSleep) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {

                    sdd = new SleepDataDao(getMyActivity());
                }
                long date = time;
                // without precise sleep, the data is stored under the previous day
                if (!precisionSleep) {
                    // Subtracts 86,400,000 ms, which is exactly one day, so a date at midnight
                    // moves to midnight of the day before.
                    date -= 24 * 60 * 60 * 1000;
                }
                List<SleepDataBean> sdbs = sdd.queryByDate(date);
                sleepType = sdd.queryTypeByDate(date);
                span2 = sdd.querySpanByDate(date);
                accurateType = sdd.queryAccurateType(date);

                Message msg = new Message();

                msg.what = 9;
                msg.obj = sdbs;
                handler.sendMessage(msg);
            }

        }).start();
    }
    /**
     * Reads the chart bounds and the recent and max values from the glu fields, so those fields
     * must be set before this message is handled.
     */
    private void updateDayGlu(List<BloodSugarStatisticsBean> glus) {
        if (glus != null && glus.size() > 0) {
            if (isAdded) {
                String type = SpUtil.getGluUnit(getMyActivity());

                // The last argument, 15, is passed the same way here and in the empty case below.
                hrv_blood_sugar.setGlus(glus, gluAverage, FloatUtil.formatGLuMax(gluMax), FloatUtil.formatGLuMin(gluMin), 15);
                tv_sugar_avage_num.setTextSize(18.9f);
                tv_sugar_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_sugar_avage_num2.setTextSize(18.9f);
                tv_sugar_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                // When checkGluUnit accepts the stored unit, values are shown as stored. Otherwise
                // they are multiplied by 18 and rounded to one decimal place.
                if (Utils.checkGluUnit(type) ) {
                    tv_sugar_avage_num.setText("" + gluRecent);
                    tv_recent_sugar_num.setText(gluMax + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                    tv_sugar_avage_num2.setText("" + gluRecent);
                    tv_recent_sugar_num2.setText(gluMax + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));

                    tv_sugar_unit.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                    tv_sugar_unit2.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                }
                else {
                    // For example, a stored 5.5 shows as 99.0.
                    tv_sugar_avage_num.setText("" + FloatUtil.parser1Round(gluRecent * 18));
                    tv_recent_sugar_num.setText(FloatUtil.parser1Round(gluMax * 18) + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                    tv_sugar_avage_num2.setText("" + FloatUtil.parser1Round(gluRecent * 18));
                    tv_recent_sugar_num2.setText(FloatUtil.parser1Round(gluMax * 18) + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                    tv_sugar_unit.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                    tv_sugar_unit2.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));

                }
                Logger.d(getMyActivity(),"HomeFragmentNew","\u66f4\u65b0\u8840\u7cd6\u56fe\u8868 gluMax=" + gluMax + "\tgluMin=" + gluMin);
            }
        } else {
            if (isAdded) {
                // With no data, the chart is given fixed bounds of 15 and 0, and the number labels
                // return to the smaller size and default typeface used for the empty text.
                hrv_blood_sugar.setGlus(null, 0, 15, 0, 15);
                tv_sugar_avage_num.setTextSize(15.8f);
                tv_sugar_avage_num.setTypeface(null);
                tv_sugar_avage_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_recent_sugar_num.setText("--");
                tv_sugar_unit.setText("");

                tv_sugar_avage_num2.setTextSize(15.8f);
                tv_sugar_avage_num2.setTypeface(null);
                tv_sugar_avage_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_recent_sugar_num2.setText("--");
                tv_sugar_unit2.setText("");
            }
        }
    }
    /**
     * Fills the first heart rate chart. Both this method and updateDayRate2 write the same text
     * views, so whichever runs last decides what they show.
     */
    private void updateDayRate(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                // With no data, the chart gets a fixed range of 160 down to 40, and the unit
                // labels are hidden rather than left showing beside the empty text.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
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

            }
        }
    }

    /**
     * Same as updateDayRate except that it draws hrv_rate2. Any change to the labels here should
     * be mirrored there.
     */
    private void updateDayRate2(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            if (isAdded) {
                hrv_rate2.setHrbs(hrbs, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num.setText("" + rateAverage);
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_rate_num2.setText("" + rateAverage);
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getResources().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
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

            }
        }
    }
}
