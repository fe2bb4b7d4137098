package com.eltavel.fitup.health.fragment;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.TempPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private MyHandler handler;
    private boolean isAdded = false;

    //FOR HOME
    private BloodPressureView bpv_pressure;
    private Spo2View sp_spo2;
    private Spo2View2 sp_spo23;
    private TempPreviewView tpv_temp;
    private TextView tv_avage_temp;
    private TextView tv_avage_temp2;
    private TextView tv_max_pressure_num;
    private TextView tv_max_pressure_num2;
    private TextView tv_pressure_num;
    private TextView tv_pressure_num2;
    private TextView tv_recent_temp_num;
    private TextView tv_recent_temp_num2;
    private TextView tv_spo2_num;
    private TextView tv_spo2_num2;
    private TextView tv_spo2_num3;
    private TextView tv_spo2_num4;
    private TextView tv_sum_apnea_num;
    private TextView tv_sum_apnea_num2;
    private TextView tv_sum_apnea_num3;
    private TextView tv_sum_apnea_num4;
    private TextView tv_sum_apnea_unit3;
    private TextView tv_sum_apnea_unit4;
    private TextView tv_temp_unit;
    private TextView tv_temp_unit2;

    private BloodPressureDao bpd;
    private TemperatureDao tempDao;
    private VisitInfoDao dao;


    private int bpMax;
    private int bpMin;
    private int maxHigh;
    private int maxLow;
    private int lastHigh;
    private int lastLow;
    private int avgSpo2;
    private int lastSpo2;
    private int lastSpo2High;
    private int lastSpo2Low;

    private int sumApnea;
    private float maxTemp;
    private float minTemp;
    private float avgTemp;
    private float recentTemp;
    private boolean isMertricSystem;

    private String currService;

    private void updateDayTemp(List<TempStatisticsBean> presenter) {
        // The unit setting is chosen by device and service. A device on the UK name list uses the
        // Celsius preference while currService is "service is UK", and every other case uses the
        // metric preference. currService must be non-null when a UK device is connected, or equals
        // throws.
        boolean mertricSystem = false;
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        if (deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            if (currService.equals("service is UK")) {
                mertricSystem = SpUtil.getCelsius(getMyActivity().getApplicationContext());
            } else {
                mertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            }
        } else {
            mertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }


        if (presenter != null && presenter.size() > 0) {
            // With data present but the fragment not added, nothing is updated. The empty-data
            // branch below runs without this check and touches the views directly.
            if (isAdded) {
                // Buckets can exist while the day's average is 0. That case is shown the same as
                // no data, with an empty chart on a fixed 0 to 45 range.
                if (avgTemp > 0) {
                    if (mertricSystem) {
                        tv_temp_unit.setText(getString(R.string.app_temp_unit));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit));
                    } else {
                        tv_temp_unit.setText(getString(R.string.app_temp_unit2));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit2));
                    }

                    tv_avage_temp.setTextSize(18.9f);
                    tv_avage_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    if (mertricSystem) {
                        tv_avage_temp.setText("" + avgTemp);
                        tv_recent_temp_num.setText("" + recentTemp + getString(R.string.app_temp_unit));
                    } else {
                        tv_avage_temp.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));
                        tv_recent_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getString(R.string.app_temp_unit2));

                    }

                    tv_avage_temp2.setTextSize(18.9f);
                    tv_avage_temp2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    if (mertricSystem) {
                        tv_avage_temp2.setText("" + avgTemp);
                        tv_recent_temp_num2.setText("" + recentTemp + getString(R.string.app_temp_unit));
                    } else {
                        tv_avage_temp2.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp));
                        tv_recent_temp_num2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp) + getString(R.string.app_temp_unit2));

                    }
                    float max;
                    float min;
                    // When the day's spread is over 2 degrees, the range is widened by 10% on each
                    // side plus 0.3. For example, max 38.0 gives 1.1*38+0.3 = 42.1, and min 35.0
                    // gives 0.9*35-0.3 = 31.2. Otherwise only a 0.3 margin is added, giving 38.3
                    // and 34.7.
                    if (maxTemp - minTemp > 2) {
                        max = FloatUtil.parser1(1.1f * maxTemp + 0.3f);
                        min = FloatUtil.parser1(0.9f * minTemp - 0.3f);
                    } else {
                        max = FloatUtil.parser1(maxTemp + 0.3f);
                        min = FloatUtil.parser1(minTemp - 0.3f);
                    }

                    // The chart receives the field isMertricSystem, not the local mertricSystem
                    // computed above. The labels and the chart can therefore follow different unit
                    // settings.
                    tpv_temp.setData(presenter, max, min, isMertricSystem);
                } else {
                    tpv_temp.setData(null, 45, 0, isMertricSystem);

                    tv_avage_temp.setTextSize(15.8f);
                    tv_avage_temp.setTypeface(null);
                    tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit.setText("");
                    tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_avage_temp2.setTextSize(15.8f);
                    tv_avage_temp2.setTypeface(null);
                    tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit2.setText("");
                    tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));

                }

            }

        } else {
            tpv_temp.setData(null, 45, 0, isMertricSystem);

            tv_avage_temp.setTextSize(15.8f);
            tv_avage_temp.setTypeface(null);
            tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit.setText("");
            tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_avage_temp2.setTextSize(15.8f);
            tv_avage_temp2.setTypeface(null);
            tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit2.setText("");
            tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }


    private void queryDayTemp(final long todayStart) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on this worker thread and is kept for later queries.
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                // 48 half-hour buckets of the day
                List<TempStatisticsBean> tempStatisticsBeans = new ArrayList<>();
                for (int i = 0; i < 48; i++) {
                    // Each bucket spans [start, next start - 1] in milliseconds. For example, i =
                    // 1 covers todayStart+1800000 to todayStart+3599999. Empty buckets are
                    // skipped, so the list's positions do not map to time slots and it may be
                    // empty.
                    TempStatisticsBean statistics = tempDao.queryStatistics2(todayStart, todayStart + i * 30 * 60 * 1000L, todayStart + (i + 1) * 30 * 60 * 1000L - 1, false);
                    if (statistics == null) {
                        continue;
                    }
                    tempStatisticsBeans.add(statistics);
                }
                // These four values are read in updateDayTemp after message 33 is handled. They
                // must be assigned before sendMessage so the UI thread sees the same day's figures
                // as the bucket list.
                maxTemp = tempDao.queryMaxByDate(todayStart);
                minTemp = tempDao.queryMinByDate(todayStart);
                avgTemp = tempDao.getAvgTemp(todayStart);
                recentTemp = tempDao.getRecent(todayStart);

                Message m = new Message();
                // Message 33 carries the temperature bucket list and message 11 carries the hourly
                // blood-pressure list. The two values must match whatever MyHandler dispatches on.
                m.what = 33;
                m.obj = tempStatisticsBeans;
                handler.sendMessage(m);
            }
        }).start();
    }


    private void updateDayBp(List<BpStatisticsBean> bpsb) {
        if (bpsb != null && bpsb.size() > 0) {
            if (isAdded) {
                // A zero maximum means bpb3 had no readings even though the 24 hourly slots exist.
                // Because of that, this branch is the usual empty-day path, not the outer else.
                // The second setData call overrides the first with a fixed 120/30 range.
                if (maxHigh == 0 && maxLow == 0) {
                    bpv_pressure.setData(null, bpMax, bpMin);
                    bpv_pressure.setData(null, 120, 30);
                    tv_pressure_num.setTextSize(15.8f);
                    tv_pressure_num.setTypeface(null);
                    tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_pressure_num2.setTextSize(15.8f);
                    tv_pressure_num2.setTypeface(null);
                    tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));

                } else {
                    // bpMax and bpMin here are the rounded axis bounds computed in queryDayBp, not
                    // raw readings.
                    bpv_pressure.setData(bpsb, bpMax, bpMin);

                    String sh = lastHigh + "/" + lastLow;
                    tv_pressure_num.setTextSize(18.9f);
                    tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_pressure_num.setText(sh);
                    String max = maxHigh + "/" + maxLow;
                    tv_max_pressure_num.setText(max);
                    tv_pressure_num2.setTextSize(18.9f);
                    tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_pressure_num2.setText(sh);
                    tv_max_pressure_num2.setText(max);

                }

            }
        } else {
            if (isAdded) {
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }


    private void queryDayBp(final long todayStart) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                List<BpStatisticsBean> bpb2 = new ArrayList<>();
                //历史血压数据获取
                for (int i = 0; i < 24; i++) {
                    // All 24 hourly results are added, including any null result, so the list
                    // always has 24 entries. Position i therefore stands for hour i, and the size
                    // check in updateDayBp never sees an empty list from this path.
                    BpStatisticsBean bpsb = bpd.queryStatistics(
                            todayStart + i * 60 * 60 * 1000L,
                            todayStart + (i + 1) * 60 * 60 * 1000L - 1
                    );
                    bpb2.add(bpsb);
                }
                // whole day up to 23:59
                List<BloodPressureBean> bpb3 = bpd.queryBetweenTime(
                        todayStart,
                        todayStart + 24 * 60 * 60 * 1000L - 60 * 1000L
                );

                // Reset the running values before each query so a day without readings does not
                // show the previous query's figures. These fields are written on the worker thread
                // and read by updateDayBp after message 11 arrives.
                bpMax = 150;
                bpMin = 50;
                maxHigh = 0;
                maxLow = 0;
                lastHigh = 0;
                lastLow = 0;
                if (bpb3 != null && bpb3.size() > 0) {
                    for (int i = 0; i < bpb3.size(); i++) {
                        BloodPressureBean bpb = bpb3.get(i);
                        int hp = bpb.getHighPressure();
                        int lp = bpb.getLowPressure();
                        // Only a strictly higher systolic value replaces the maximum, so on a tie
                        // the earlier reading's diastolic value is kept. The diastolic value is
                        // paired with its own reading and is not the day's highest diastolic.
                        if (hp > maxHigh) {
                            maxHigh = hp;
                            maxLow = lp;
                        }
                        bpMax = Math.max(bpMax, hp);
                        bpMin = Math.min(bpMin, lp);

                        // The list is walked to its end and each reading overwrites these fields,
                        // so they hold the final element. That element is the latest reading only
                        // if queryBetweenTime returns rows in time order.
                        lastHigh = hp;
                        lastLow = lp;
                    }

                    // Round the axis bounds outward to multiples of 10 with a 20-unit margin.
                    // Integer division truncates, so a high of 163 gives 163/10+2 = 18, which
                    // becomes 180. A low of 48 gives 4-2 = 2, which becomes 20. With no readings
                    // the defaults of 150 and 50 are not rounded and stay as they are.
                    bpMax = bpMax / 10 + 2;
                    bpMax *= 10;
                    bpMin = bpMin / 10 - 2;
                    bpMin *= 10;
                }


                Message m = new Message();
                m.what = 11;
                m.obj = bpb2;
                handler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Nothing is updated when the activity is gone. This method does not check isAdded, only
     * whether getMyActivity returns non-null.
     */
    private void updateDaySpo2(final List<Spo2StatisticsBean> ssb, final boolean isFitUp) {
        final MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            if (ssb != null && ssb.size() > 0) {
                // With buckets present but no average, the chart is drawn empty, while the apnea
                // count below is still shown as a number.
                if (avgSpo2 <= 0) {
                    sp_spo2.setData(null, false);
                } else {
                    sp_spo2.setData(ssb, isFitUp);
                }

                if (avgSpo2 > 0) {
                    tv_spo2_num.setTextSize(18.9f);
                    tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
                    tv_spo2_num2.setTextSize(18.9f);
                    tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num2.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
                } else {
                    tv_spo2_num.setTextSize(15.8f);
                    tv_spo2_num.setTypeface(null);
                    tv_spo2_num.setText(activity.getString(R.string.app_empty));
                    tv_spo2_num2.setTextSize(15.8f);
                    tv_spo2_num2.setTypeface(null);
                    tv_spo2_num2.setText(activity.getString(R.string.app_empty));
                }

                tv_sum_apnea_num.setText(sumApnea + "");
                tv_sum_apnea_num2.setText(sumApnea + "");
            } else {
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num.setText("--");
                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("--");
            }
        }


    }

    private void updateDaySpo23(List<Spo2StatisticsBean> ssb) {
        final MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            if (ssb != null && ssb.size() > 0) {
                Logger.d(getActivity(), "HomeFragment", "lastSpo2=" + lastSpo2 + "\tlastSpo2High=" + lastSpo2High + "\tlastSpo2Low=" + lastSpo2Low);

                // A single last value is preferred. Otherwise a high-low pair is shown, and the
                // range is only filled in when both ends are positive.
                if (lastSpo2 > 0) {
                    String newLastSpo2 = activity.getString(R.string.app_percent_pre) + lastSpo2 + activity.getString(R.string.app_percent_suf);
                    tv_spo2_num3.setTextSize(18.9f);
                    tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num3.setText(newLastSpo2);
                    tv_spo2_num4.setTextSize(18.9f);
                    tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                    tv_spo2_num4.setText(newLastSpo2);
                    sp_spo23.setData(ssb);
                } else {
                    if (lastSpo2High > 0 && lastSpo2Low > 0) {

                        String newLastSpo2High = activity.getString(R.string.app_percent_pre) + lastSpo2High + activity.getString(R.string.app_percent_suf);
                        String newLastSpo2Low = "-" + activity.getString(R.string.app_percent_pre) + lastSpo2Low + activity.getString(R.string.app_percent_suf);
                        tv_spo2_num3.setTextSize(18.9f);
                        tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                        tv_spo2_num3.setText(newLastSpo2High + newLastSpo2Low);
                        tv_spo2_num4.setTextSize(18.9f);
                        tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                        tv_spo2_num4.setText(newLastSpo2High + newLastSpo2Low);
                        sp_spo23.setData(ssb);
                        int max = 0;
                        // The minimum starts at 1000 so the first non-zero bucket minimum replaces
                        // it. Zero minimums are skipped because they would otherwise always win.
                        // If every minimum is 0, min stays at 1000, which passes the check below;
                        // only max being 0 gives the "--" result.
                        int min = 1000;
                        for (int i = 0; i < ssb.size(); i++) {
                            Spo2StatisticsBean s = ssb.get(i);
                            if (s.getMaxValue() > max) {
                                max = s.getMaxValue();
                            }
                            if (s.getMinValue() < min && s.getMinValue() != 0) {
                                min = s.getMinValue();
                            }
                        }
                        Logger.d(getMyActivity(), "HomeFragment", "max=" + max + "\tmin=" + min);
                        if (max > 0 && min > 0) {
                            String newMaxApnea = getMyActivity().getString(R.string.app_percent_pre) + max + getMyActivity().getString(R.string.app_percent_suf);
                            String newMinApnea = "-" + getMyActivity().getString(R.string.app_percent_pre) + min + getMyActivity().getString(R.string.app_percent_suf);
                            tv_sum_apnea_num3.setText(newMaxApnea);
                            tv_sum_apnea_num4.setText(newMaxApnea);
                            tv_sum_apnea_unit3.setText(newMinApnea);
                            tv_sum_apnea_unit4.setText(newMinApnea);
                        } else {
                            tv_sum_apnea_num3.setText("--");
                            tv_sum_apnea_num4.setText("--");
                            tv_sum_apnea_unit3.setText("");
                            tv_sum_apnea_unit4.setText("");
                        }
                    } else {
                        sp_spo23.setData(null);
                        tv_spo2_num3.setTextSize(15.8f);
                        tv_spo2_num3.setTypeface(null);
                        tv_spo2_num3.setText(activity.getString(R.string.app_empty));
                        tv_spo2_num4.setTextSize(15.8f);
                        tv_spo2_num4.setTypeface(null);
                        tv_spo2_num4.setText(activity.getString(R.string.app_empty));
                        tv_sum_apnea_num3.setText("--");
                        tv_sum_apnea_num4.setText("--");
                        tv_sum_apnea_unit3.setText("");
                        tv_sum_apnea_unit4.setText("");
                    }

                }

            } else {
                sp_spo23.setData(null);
                tv_spo2_num3.setTextSize(15.8f);
                tv_spo2_num3.setTypeface(null);
                tv_spo2_num3.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num3.setText("--");
                tv_spo2_num4.setTextSize(15.8f);
                tv_spo2_num4.setTypeface(null);
                tv_spo2_num4.setText(activity.getString(R.string.app_empty));
                tv_sum_apnea_num4.setText("--");
                tv_sum_apnea_unit3.setText("");
                tv_sum_apnea_unit4.setText("");
            }
        }
    }
}
