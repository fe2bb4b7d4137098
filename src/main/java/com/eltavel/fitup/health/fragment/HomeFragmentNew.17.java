package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {
    private TextView tv_max_pressure_num;
    private TextView tv_pressure_num;
    private TextView tv_max_pressure_num2;

    private float gluAvg;
    private float gluMin, gluMax;

    private TextView tv_recent_temp_num, tv_temp_unit, tv_avage_temp; //体温
    private TextView tv_temp_unit2, tv_avage_temp2;
    private TextView tv_recent_temp_num2;

    private TempPreviewView tpv_temp;

    private BloodPressureDao bpd;

    private BloodPressureView bpv_pressure;

    private boolean isAdded; //fragment 是否依附在activity
    private HeartRateDao hrd;
    private TemperatureDao tempDao;
    private BloodSugarDao gluDao;
    private VisitInfoDao dao;


    private boolean isMertricSystem;
    private MyHandler handler;


    private int bpMax;
    private int bpMin;




    private float gluRecent;
    private float gluAverage;
    private int maxHigh;
    private int maxLow;
    private int lastHigh;
    private int lastLow;

    private int rateAverage;
    private int rateSum;
    private int rateMax;
    private int rateMin;
    private int rateRecent;


    private float recentTemp;
    private float avgTemp;
    private float maxTemp;
    private float minTemp;
    private String currService;


    /**
     * Runs on a worker thread and writes the glucose fields before posting message 70, so the
     * handler must read those fields only after it receives that message.
     */
    private void queryDayGlu(final long todayMill) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gluDao == null) {
                    gluDao = new BloodSugarDao(getMyActivity());
                }
                //查询每天24小时的血糖值
                gluAvg = 0.0f;
                gluMax = 0.0f;
                gluMin = 0.0f;
                gluAverage = 0.0f;
                gluRecent = 0.0f;
                //24小时数据
                List<BloodSugarStatisticsBean> list24 = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    // Each hourly window runs from todayMill + i h to 3540000 + 59999 = 3599999 ms
                    // later, ending 1 ms before the next hour. For i = 23 the start offset is
                    // 82,800,000 ms, which still fits in an int.
                    BloodSugarStatisticsBean bean = gluDao.queryGluStatistics(todayMill, todayMill + i * 60 * 60 * 1000, todayMill + i * 60 * 60 * 1000 + 3540000 + 59999);
                    // Hours with no reading are left out, so list24 holds only non-empty hours and
                    // a bean's position in it does not give its hour.
                    if ((bean != null) && bean.getAvgGlu() > 0) {
                        if (i == 0) {
                            gluAvg = bean.getAvgGlu();
                            gluMax = bean.getMax();
                            // A minimum of 0 or less is ignored, so a bucket with a zero minimum
                            // cannot pull gluMin down.
                            if(bean.getMin()>0){
                                gluMin = bean.getMin();
                            }

                        } else {
                            // gluAvg accumulates the sum of the hourly averages. It is never
                            // divided here; the day average shown comes from gluDao.getAvgGlu
                            // instead.
                            gluAvg = gluAvg + bean.getAvgGlu();
                            gluMax = Math.max(gluMax, bean.getMax());
                            if(bean.getMin()>0){
                                gluMin = Math.min(gluMin, bean.getMin());
                            }
                        }
                        list24.add(bean);
                    }

                }
                gluAverage = gluDao.getAvgGlu(todayMill);
                gluRecent = gluDao.getRecentGlu(todayMill);
                // What code 70 must match the glucose case in the handler.
                Message msg = new Message();
                msg.what = 70;
                msg.obj = list24;
                handler.sendMessage(msg);
            }
        }).start();

    }


    //心率
    private void queryDayRate(final long todayMill) {
        // Worker thread. The rate fields are reset first so a day without data does not keep the
        // previous day's values, and message 10 is posted only after they are all written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                rateSum = 0;
                rateMax = 0;
                rateMin = 0;
                rateAverage = 0;
                rateRecent = 0;

                // A rate style of 1 selects 24 hourly buckets. Any other value selects 144
                // ten-minute buckets.
                int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                if (rateStyle == 1) {
                    List<HrStatisticsBean> listHour = new ArrayList<>(); //每小时
                    for (int i = 0; i < 24; i++) {
                        // Each hour window spans 3599999 ms, the same layout as the glucose query.
                        HrStatisticsBean bean = hrd.queryStatistics2(todayMill, todayMill + i * 60 * 60 * 1000, todayMill + i * 60 * 60 * 1000 + 3540000 + 59999);
                        if ((bean != null) && bean.getAvgHr() > 0) {
                            if (i == 0) {
                                rateMax = bean.getMax();
                                rateMin = bean.getMin();
                                rateSum = bean.getAvgHr();
                            } else {
                                rateSum = rateSum + bean.getAvgHr();
                                rateMax = Math.max(rateMax, bean.getMax());
                                rateMin = Math.min(rateMin, bean.getMin());
                            }
                            listHour.add(bean);
                        }

                    }
                    rateAverage = hrd.getAvgRate(todayMill);
                    rateRecent = hrd.getRecent(todayMill);
                    // Integer division snaps the chart range outward to a multiple of 10 with 20
                    // of headroom. For example, max 87 gives (8 + 2) * 10 = 100 and min 62 gives
                    // (6 - 2) * 10 = 40. With no data, 0 becomes 20 and -20.
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = listHour;
                    handler.sendMessage(msg);
                } else {
                    List<HrStatisticsBean> listHour = new ArrayList<>(); //每10分钟
                    // 24 * 60 / 10 = 144 slots.
                    for (int i = 0; i < 24 * 60 / 10; i++) {
                        // Each ten-minute window spans 540000 + 59999 = 599999 ms. For i = 143 the
                        // start offset is 85,800,000 ms, which still fits in an int.
                        HrStatisticsBean bean = hrd.queryStatistics2(todayMill, todayMill + i * 10 * 60 * 1000, todayMill + i * 10 * 60 * 1000 + 540000 + 59999);
                        if ((bean != null) && bean.getAvgHr() > 0) {
                            if (i == 0) {
                                rateMax = bean.getMax();
                                rateMin = bean.getMin();
                                rateSum = bean.getAvgHr();
                            } else {
                                rateSum = rateSum + bean.getAvgHr();
                                rateMax = Math.max(rateMax, bean.getMax());
                                rateMin = Math.min(rateMin, bean.getMin());
                            }
                            listHour.add(bean);
                        }
                    }
                    rateAverage = hrd.getAvgRate(todayMill);
                    rateRecent = hrd.getRecent(todayMill);
                    rateMax = (rateMax / 10 + 2) * 10;
                    rateMin = (rateMin / 10 - 2) * 10;
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = listHour;
                    handler.sendMessage(msg);
                }


            }
        }).start();

    }

    //体温
    private void updateDayTemp(List<TempStatisticsBean> tempStatisticsBeans) {
        // For a device whose name is in the UK list, the Celsius flag decides the unit when
        // currService is "service is UK". Otherwise the metric-system flag decides it.
        String devName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        boolean isHealthTeper;
        if(devName!=null&&DeviceDataManager.getInstance().getUkNames().contains(devName)){
            //uk
            if(currService.equals("service is UK")){
                isHealthTeper = SpUtil.getCelsius(getMyActivity().getApplicationContext());
            }else{
                isHealthTeper = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            }
        }else{
            isHealthTeper = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        if (tempStatisticsBeans != null) {
            if (tempStatisticsBeans.size() > 0) {
                if (isAdded) {
                    // An average of 0 or less is treated as no data for the day and shows the
                    // empty state, even when the list is non-empty.
                    if(avgTemp>0){

                        if (isHealthTeper) {
                            tv_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
                            tv_temp_unit2.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
                        } else {
                            tv_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
                            tv_temp_unit2.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
                        }
                        tv_avage_temp.setTextSize(18.9F);
                        tv_avage_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        if (isHealthTeper) {
                            // When isHealthTeper is true the stored value is shown unchanged with
                            // app_temp_unit. Otherwise it is passed through
                            // parseCentigrade2Fahrenheit and shown with app_temp_unit2.
                            tv_avage_temp.setText(""+avgTemp);//平均
                            tv_recent_temp_num.setText(recentTemp + getMyActivity().getResources().getString(R.string.app_temp_unit));
                        } else {
                            tv_avage_temp.setText(""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));//平均
                            tv_recent_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getMyActivity().getResources().getString(R.string.app_temp_unit2));
                        }

                        tv_avage_temp2.setTextSize(18.9F);
                        tv_avage_temp2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        if (isHealthTeper) {
                            tv_avage_temp2.setText(""+avgTemp);//平均
                            tv_recent_temp_num2.setText(recentTemp + getMyActivity().getResources().getString(R.string.app_temp_unit));
                        } else {
                            tv_avage_temp2.setText(""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));//平均
                            tv_recent_temp_num2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getMyActivity().getResources().getString(R.string.app_temp_unit2));
                        }
                        //绘制
                        float chartMax;float chartMin;
                        // When the day's spread is over 2 degrees, the chart range is widened
                        // proportionally. For example, max 37.5 and min 35.0 give 37.5 * 1.1 + 0.3
                        // = 41.55 and 35.0 * 0.9 - 0.3 = 31.2 before parser1.
                        if(maxTemp-minTemp>2){
                            //变化大
                            chartMax = FloatUtil.parser1(maxTemp*1.1f+0.3f);
                            chartMin = FloatUtil.parser1(minTemp*0.9f-0.3f);
                        }else{
                            //变化小
                            chartMax = FloatUtil.parser1(maxTemp+0.3f);
                            chartMin = FloatUtil.parser1(minTemp-0.3f);
                        }
                        tpv_temp.setData(tempStatisticsBeans, chartMax, chartMin, isMertricSystem);

                    }else{
                        // The empty chart uses a fixed 0 to 45 range.
                        tpv_temp.setData(null, 45.0f, 0.0f, isMertricSystem);
                        tv_avage_temp.setTextSize(15.8F);
                        tv_avage_temp.setTypeface(null);
                        tv_avage_temp.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_temp_unit.setText("");
                        tv_recent_temp_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                        tv_avage_temp2.setTextSize(15.8F);
                        tv_avage_temp2.setTypeface(null);
                        tv_avage_temp2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_temp_unit2.setText("");
                        tv_recent_temp_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    }

                }
            } else {
                //空
                tpv_temp.setData(null, 45.0f, 0.0f, isMertricSystem);
                tv_avage_temp.setTextSize(15.8F);
                tv_avage_temp.setTypeface(null);
                tv_avage_temp.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_temp_unit.setText("");
                tv_recent_temp_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_avage_temp2.setTextSize(15.8F);
                tv_avage_temp2.setTypeface(null);
                tv_avage_temp2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_temp_unit2.setText("");
                tv_recent_temp_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }
        } else {
            //空
            tpv_temp.setData(null, 45.0f, 0.0f, isMertricSystem);
            tv_avage_temp.setTextSize(15.8F);
            tv_avage_temp.setTypeface(null);
            tv_avage_temp.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_temp_unit.setText("");
            tv_recent_temp_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

            tv_avage_temp2.setTextSize(15.8F);
            tv_avage_temp2.setTypeface(null);
            tv_avage_temp2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            tv_temp_unit2.setText("");
            tv_recent_temp_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
        }


    }

    //体温
    private void queryDayTemp(final long todayMill) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> listTemp48 = new ArrayList<>();
                for (int i = 0; i < 48; i++) {
                    // There are 48 half-hour windows, each spanning 1740000 + 59999 = 1799999 ms.
                    // For i = 47 the start offset is 84,600,000 ms.
                    TempStatisticsBean bean = tempDao.queryStatistics2(todayMill, todayMill + i * 30 * 60 * 1000, todayMill + i * 30 * 60 * 1000 + 1740000 + 59999, false);
                    if (bean != null) {
                        listTemp48.add(bean);
                    }
                }
                // Max, min, average and recent come from separate whole-day queries rather than
                // from the buckets. They are written before message 33 is posted.
                maxTemp = tempDao.queryMaxByDate(todayMill);
                minTemp = tempDao.queryMinByDate(todayMill);
                avgTemp = tempDao.getAvgTemp(todayMill);
                recentTemp = tempDao.getRecent(todayMill);
                Message msg = new Message();
                // What code 33 must match the temperature case in the handler.
                msg.what = 33;
                msg.obj = listTemp48;
                handler.sendMessage(msg);
            }
        }).start();

    }

    //根据日期更新血压显示
    private void updateDayBp(List<BpStatisticsBean> bpbs) {
        if (bpbs != null) {
            // queryDayBp always passes 24 entries, so this empty branch is reached only by other
            // callers. For that path, "no readings" is decided by maxHigh and maxLow both being 0.
            if (bpbs.size() > 0) {

                if (isAdded) {
                    // Both are 0 only when queryDayBp found no raw readings for the day.
                    if(maxHigh==0&&maxLow==0){
                        bpv_pressure.setData(null, bpMax, bpMin);
                        bpv_pressure.setData(null, 120, 30);
                        tv_pressure_num.setTextSize(15.8F);
                        tv_pressure_num.setTypeface(null);
                        tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                        tv_pressure_num2.setTextSize(15.8F);
                        tv_pressure_num2.setTypeface(null);
                        tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));

                    }else{
                        // bpMax and bpMin were already rounded outward by queryDayBp when readings
                        // existed. Otherwise they remain 150 and 50.
                        bpv_pressure.setData(bpbs, bpMax, bpMin);
                        // Shown as systolic/diastolic, for example "128/82".
                        String lastPre = lastHigh +"/" +lastLow ;
                        tv_pressure_num.setTextSize(18.9F);
                        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        tv_pressure_num.setText(lastPre);
                        String maxPre = maxHigh + "/" + maxLow ;
                        tv_max_pressure_num.setText(maxPre);

                        tv_pressure_num2.setTextSize(18.9F);
                        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                        tv_pressure_num2.setText(lastPre);
                        tv_max_pressure_num2.setText(maxPre);
                    }

                }

            } else {
                //空
                if (isAdded) {
                    bpv_pressure.setData(null, 120, 30);
                    tv_pressure_num.setTextSize(15.8F);
                    tv_pressure_num.setTypeface(null);
                    tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                    tv_pressure_num2.setTextSize(15.8F);
                    tv_pressure_num2.setTypeface(null);
                    tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                }
            }
        } else {
            if (isAdded) {
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8F);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8F);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }

        }


    }

    //血压
    private void queryDayBp(final long todayMill) {
        // Worker thread. It fills the BP fields and then posts message 11.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                //查询当天
                List<BpStatisticsBean> listDayData = new ArrayList<>();
                // Empty hours are still added, possibly as null, so the list always has 24 entries
                // and a bean's index is its hour.
                for (int i = 0; i < 24; i++) {
                    BpStatisticsBean bean = bpd.queryStatistics(todayMill + i * 60 * 60 * 1000, todayMill + i * 60 * 60 * 1000 + 3540000 + 59999);
                    listDayData.add(bean);
                }
                // The raw query spans 86,400,000 - 60,000 ms, which is the day minus its last
                // minute.
                List<BloodPressureBean> listTodayRaw = bpd.queryBetweenTime(todayMill, todayMill + 3600 * 24 * 1000 - 60 * 1000);
                // These are the default chart bounds when the day has no readings. They also act
                // as a floor of 150 and a ceiling of 50 for the bounds when readings exist.
                bpMax = 150;
                bpMin = 50;
                maxHigh = 0;
                maxLow = 0;
                lastLow=0;
                lastHigh=0;
                if (listTodayRaw != null && listTodayRaw.size() > 0) {
                    for (int i = 0; i < listTodayRaw.size(); i++) {
                        BloodPressureBean bpb = listTodayRaw.get(i);
                        int high = bpb.getHighPressure();
                        int lower = bpb.getLowPressure();
                        // The diastolic value is taken from the same reading as the highest
                        // systolic. On a tie, the earlier reading is kept.
                        if (high > maxHigh) {
                            maxHigh = high;
                            maxLow = lower;
                        }
                        bpMax = Math.max(bpMax, high);
                        bpMin = Math.min(bpMin, lower);
                        // The last element of the list counts as the most recent, so this relies
                        // on queryBetweenTime returning readings in time order.
                        lastHigh = high;
                        lastLow = lower;
                    }

                    // For example, a top of 163 gives (16 + 2) * 10 = 180, and a bottom of 50
                    // gives (5 - 2) * 10 = 30.
                    bpMax = (bpMax / 10 + 2) * 10;
                    bpMin = (bpMin / 10 - 2) * 10;
                }
                Message msg = new Message();
                // What code 11 must match the blood pressure case in the handler.
                msg.what = 11;
                msg.obj = listDayData;
                handler.sendMessage(msg);

            }
        }).start();

    }

}
