package com.eltavel.fitup.health.fragment;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen cards for HRV, ECG, weight, SpO2, badges and sport. Each card is shown in two copies
 * (the views with and without the "2" suffix), and both are always updated together. Each query
 * runs on its own thread and hands its result to the handler through a numbered message.
 */
public class HomeFragment extends Fragment implements View.OnClickListener , IBleWriteResponse {
    private EcgDao ecgDao;
    private VisitInfoDao dao;
    private boolean isMertricSystem;
    private HrvDao hrvDao;
    private MyHandler handler;
    private EcgPreview efv_ecg;
    private HrvView hv_hrv;
    private int healthIndex1;//体检指数
    private int avgHrv;//平均HRV
    private int avgSpo2;//平均血氧
    private int lastSpo2;//最新血氧
    private int sumApnea;//累计呼吸暂停次数
    private int lastSpo2High;//最新血氧
    private int lastSpo2Low;//最新血氧
    private TextView tv_avg_hrv_value;
    private TextView tv_avg_hrv_value2;
    private TextView tv_ecg_avage_num;
    private TextView tv_ecg_avage_num2;
    private TextView tv_hrv_num;
    private TextView tv_hrv_num2;
    private TextView tv_recorder_date_num;
    private TextView tv_recorder_date_num2;
    private TextView tv_weight_num;
    private TextView tv_weight_num2;
    private TextView tv_weight_unit;
    private TextView tv_weight_unit2;
    private WeightPreviewView wpv_weight;
    private BadgeDao badgeDao;

    private void updateDayHrv(List<HrvStatisticsBean> hrvStatisticsBeans) {
        if (null != hrvStatisticsBeans && hrvStatisticsBeans.size() > 0) {
            // The index and average are shown only when both are positive. Otherwise both views
            // show the empty placeholder, even if windows were found.
            if (healthIndex1 > 0&&avgHrv>0) {
                tv_hrv_num.setTextSize(18.9f);
                tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_hrv_num.setText(healthIndex1 + "");
                tv_avg_hrv_value.setText(avgHrv + "");
            } else {
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
            }
            if (healthIndex1 > 0&&avgHrv>0) {
                tv_hrv_num2.setTextSize(18.9f);
                tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                tv_hrv_num2.setText(healthIndex1 + "");
                tv_avg_hrv_value2.setText(avgHrv + "");
            } else {
                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
            }

            // The chart is cleared when the average is not positive, even though statistic windows
            // exist.
            if(avgHrv<=0){
                hv_hrv.setData(null);
            }else {
                hv_hrv.setData(hrvStatisticsBeans);
            }
        } else {
            // No windows were found, so both copies fall back to the placeholder and the chart is
            // cleared.
            hv_hrv.setData(null);


            tv_hrv_num.setTextSize(15.8f);
            tv_hrv_num.setTypeface(null);
            tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value.setText("--");

            tv_hrv_num2.setTextSize(15.8f);
            tv_hrv_num2.setTypeface(null);
            tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value2.setText("--");
        }
    }

    private void updateDayEcg(EcgData ecgData) {
        if (ecgData != null) {
            tv_ecg_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num.setTextSize(18.9f);
            // Only the time of the latest ECG record is shown, formatted as h:m:s.
            tv_ecg_avage_num.setText(DateUtil.formatHms(ecgData.getT()));
            tv_ecg_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num2.setTextSize(18.9f);
            tv_ecg_avage_num2.setText(DateUtil.formatHms(ecgData.getT()));
            List<Integer> filterSigns = ecgData.getFilterSigns();

            int aa = 0;
            int sumPlus = 0;
            int mSumMinus = 0;
            int nPlus = 0;
            int mMinus = 0;
            // mean of the positive and negative samples, ignoring outliers beyond ±3000
            for (int a : filterSigns) {
                if (a > 0 && a < 3000) {
                    sumPlus = sumPlus + a;
                    nPlus++;
                } else if (a < 0 && a > -3000) {
                    mSumMinus = mSumMinus + a;
                    mMinus++;
                }
            }

            // A sign with no samples in range gives a mean of 0, which avoids dividing by zero.
            // Integer division truncates toward zero.
            int meanPlus = nPlus > 0 ? sumPlus / nPlus : 0;
            int meanMinus = mMinus > 0 ? mSumMinus / mMinus : 0;
            int a1 = Math.abs(meanPlus);
            int a2 = Math.abs(meanMinus);
            // For example, a positive mean of 800 and a negative mean of -1200 give aa = max(800,
            // 1200) = 600. That is halved to 300 before being passed to the preview.
            aa = Math.max(a1, a2);

            if (aa > 0) {
                aa = aa / 2;
            } else {
                // If no sample lies within ±3000, the preview falls back to 200. This is the same
                // value used when there is no ECG record at all.
                aa = 200;
            }
            efv_ecg.setAdc(filterSigns, aa);
        } else {
            // An empty list, rather than null, is passed so the preview clears its trace.
            efv_ecg.setAdc(new ArrayList<>(), 200);

            tv_ecg_avage_num.setTextSize(15.8f);
            tv_ecg_avage_num.setTypeface(null);
            tv_ecg_avage_num.setText(getMyActivity().getString(R.string.app_empty));

            tv_ecg_avage_num2.setTextSize(15.8f);
            tv_ecg_avage_num2.setTypeface(null);
            tv_ecg_avage_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }

    /**
     * 查询一天的HRV数据
     *
     * @param d
     */
    private void queryDayHrv(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on the first query. Because this happens on the worker
                // thread, concurrent first calls may each build one.
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                long start = DateUtil.getDate(d);
                List<HrvStatisticsBean> list = new ArrayList<>();
                for (int i = 0; i < 21; i++) {
                    // There are 21 windows of 20 minutes each, covering the first 7 hours from the
                    // start of the day. Each window ends 1 ms before the next one starts. For
                    // example, i=1 covers 00:20:00.000 to 00:39:59.999. The offsets are computed
                    // in int and stay below 24,000,000, so they do not overflow before being added
                    // to the long start.
                    HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics(start + i * 20 * 1000 * 60, start + i * 20 * 1000 * 60 + 60 * 1000 * 19 + 59999, false);
                    if (null != hrvStatisticsBean) {
                        list.add(hrvStatisticsBean);
                    }
                }
                // 3600000 * 7 = 25,200,000 ms, which is the same 7-hour span used by the windows
                // above.
                avgHrv = Math.round(hrvDao.queryAvgHrv(start, start + 3600000 * 7));
                // These fields are written on this worker thread and read later on the handler's
                // thread after message 13 arrives.
                healthIndex1 = hrvDao.queryIndex(start, start + 3600000 * 7);
                Message msg = new Message();
                msg.what = 13;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 查询一天的ECG数据
     *
     * @param d
     */
    private void queryDayEcg(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(getMyActivity());
                }
                EcgData ecgData = ecgDao.queryLast(d);
                Message msg = new Message();
                msg.what = 17;
                msg.obj = ecgData;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void queryDayBadge(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(getMyActivity());
                }
                List<Badge> badgeList = badgeDao.query(d);
                Message msg = new Message();
                msg.what = 22;
                msg.obj = badgeList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private RelativeLayout rl_badge;
    private RelativeLayout rl_sport;
    private List<Badge> badges;
    private HomeBadgeAdapter badgeAdapter;

    private void updateBadge(List<Badge> badgeList) {
        if (null != badgeList && badgeList.size() > 0) {
            rl_badge.setVisibility(View.VISIBLE);
            // The shared list is refilled in place so the adapter keeps the same backing list.
            badges.clear();
            badges.addAll(badgeList);
            badgeAdapter.notifyDataSetChanged();
        } else {
            // When there are no badges, the card is hidden but the previous items stay in the
            // list.
            rl_badge.setVisibility(View.GONE);
        }
    }


    private void queryDaySport(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                List<SportInfoBean> sportInfoBeans = sdd2.queryByDate(d);
                Message msg = new Message();
                msg.what = 23;
                msg.obj = sportInfoBeans;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private HomeSportAdapter sportAdapter;
    private List<SportInfoBean> sports;
    private SportDataDao sdd2;

    private void updateSport(List<SportInfoBean> sportInfoBeans) {
        if (null != sportInfoBeans && sportInfoBeans.size() > 0) {
            rl_sport.setVisibility(View.VISIBLE);
            sports.clear();
            sports.addAll(sportInfoBeans);
            sportAdapter.notifyDataSetChanged();
        } else {
            rl_sport.setVisibility(View.GONE);
            // Unlike badges, the sport list is emptied and the adapter notified, so no stale rows
            // remain.
            sports.clear();
            sportAdapter.notifyDataSetChanged();
        }
    }


    private WeightListDao weightDao;
    private WeightInfoBean weightInfo;
    private List<WeightInfoBean> weightInfoList;

    private void updateDayWeight() {
        // Only the styling is set here. The value, unit and date text are set further down, once
        // it is known whether to show kg or lb.
        if (weightInfo != null) {
            tv_weight_unit.setVisibility(View.VISIBLE);
            tv_weight_num.setTextSize(18.9f);
            tv_weight_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());

            tv_weight_unit2.setVisibility(View.VISIBLE);
            tv_weight_num2.setTextSize(18.9f);
            tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        } else {
            tv_weight_unit.setVisibility(View.GONE);
            tv_weight_num.setTextSize(15.8f);
            tv_weight_num.setTypeface(null);
            tv_weight_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num.setText(getMyActivity().getString(R.string.app_empty));

            tv_weight_unit2.setVisibility(View.GONE);
            tv_weight_num2.setTextSize(15.8f);
            tv_weight_num2.setTypeface(null);
            tv_weight_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
        if (weightInfoList != null) {
            // chart the last 7 entries, with 10% padding above and below
            int s = weightInfoList.size();
            // For example, 10 entries give start = 3 and subList(3, 10), which is the last 7. With
            // 7 or fewer entries, all of them are used. subList is a view over weightInfoList, not
            // a copy.
            int start = s - 7 < 0 ? 0 : s - 7;
            List<WeightInfoBean> infoList = weightInfoList.subList(start, s);
            float max = 0;
            // -1 marks "no minimum yet", so the first weight seeds min.
            float min = -1;
            for (WeightInfoBean w : infoList) {
                max = Math.max(max, w.getWeight());
                if (min == -1) {
                    min = w.getWeight();
                } else {
                    min = Math.min(min, w.getWeight());
                }
            }
            // For example, weights spanning 60 to 80 give a chart range of 54 to 88.
            if (max > 0) {
                max = 1.1f * max;
            }
            if (min > 0) {
                min = 0.9f * min;
            } else {
                // A minimum of 0 or below, or an empty list, falls back to a floor of 20.
                min = 20;
            }
            wpv_weight.setData(infoList, max, min);
        } else {
            // With no list at all, the chart gets a fixed range of 20 to 100.
            wpv_weight.setData(null, 100, 20);
        }
        // The stored weight is in kilograms and is converted only for display when the metric
        // system is off.
        if (weightInfo != null) {
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num.setText("" + FloatUtil.parser1Round(weightInfo.getWeight()));

                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num2.setText("" + FloatUtil.parser1Round(weightInfo.getWeight()));
            } else {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num.setText("" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())));


                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num2.setText("" + FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())));
            }
            tv_recorder_date_num.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
            tv_recorder_date_num2.setText(DateUtil.toDate(weightInfo.getT() * 1000L));

        }
    }

    private void queryDayWeight(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (weightDao == null) {
                    weightDao = new WeightListDao(getMyActivity());
                }
                // end is the start of the next day. Weight timestamps are in seconds (see the *
                // 1000L when they are displayed), so end is divided by 1000 before querying.
                long end = t + 24 * 60 * 60 * 1000;
                weightInfo = weightDao.queryLast(end / 1000);
                weightInfoList = weightDao.queryUnitEnd(end / 1000);
                // No object is sent with message 14. The handler reads weightInfo and
                // weightInfoList from the fields set just above.
                handler.sendEmptyMessage(14);
            }
        }).start();
    }



    private Spo2Dao spo2Dao;


    private void queryDaySpo2(final String d, final boolean isFull) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long start = DateUtil.getDate(d);
                int size = isFull ? 144 : 42;
                Logger.i(getMyActivity(), "HomeFragment", "full Spo2 " + isFull);
                for (int i = 0; i < size; i++) {
                    Spo2StatisticsBean spo2StatisticsBean;
                    if (i >= 42) {
                        // These are 10-minute windows, each ending at +9:59.999. A full query uses
                        // 144 windows (24 h); otherwise it uses 42 windows (the first 7 h). From
                        // window 42 onward the third argument is 90 instead of 75. The largest
                        // offset is 143 * 600,000 = 85,800,000 ms, which still fits in an int.
                        spo2StatisticsBean = spo2Dao.queryStatistics(start + i * 10 * 60 * 1000, start + i * 10 * 60 * 1000 + 60 * 1000 * 9 + 59999, 90);
                    } else {
                        spo2StatisticsBean = spo2Dao.queryStatistics(start + i * 10 * 60 * 1000, start + i * 10 * 60 * 1000 + 60 * 1000 * 9 + 59999, 75);
                    }
                    if (null != spo2StatisticsBean) {
                        list.add(spo2StatisticsBean);
                        Logger.i(getMyActivity(), "HomeFragment", spo2StatisticsBean.toString());
                    }
                }
                avgSpo2 = Math.round(spo2Dao.queryAvgSpo2(d));
                // The apnea sum always covers only the first 7 hours, even for a full-day query.
                // The average, by contrast, is taken for the whole date.
                sumApnea = Math.round(spo2Dao.querySumApnea(start, start + 3600000 * 7));
                Message msg = new Message();
                // The message code tells the handler which variant finished: 18 for a full day, 12
                // for 7 hours.
                if (isFull) {
                    msg.what = 18;
                } else {
                    msg.what = 12;
                }
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }


    private void queryDaySpo22(final String d) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long start = DateUtil.getDate(d);
                int size = 24;
                for (int i = 0; i < size; i++) {
                    // These are hourly windows. 3540 * 1000 + 59999 = 3,599,999 ms, so each window
                    // ends 1 ms before the next hour starts.
                    Spo2StatisticsBean spo2StatisticsBean = spo2Dao.queryStatistics3(start + i * 60 * 60 * 1000, start + i * 60 * 60 * 1000 + 3540 * 1000 + 59999);
                    if (spo2StatisticsBean != null) {
                        list.add(spo2StatisticsBean);
                    }
                }
                // If no latest reading exists, the three fields are reset to 0 so values from an
                // earlier day are not shown.
                HomeSpo2Bean bean = spo2Dao.queryLast(d);
                if (bean != null) {
                    lastSpo2 = bean.getOxygenValue();
                    lastSpo2High = bean.getHighValue();
                    lastSpo2Low = bean.getLowValue();
                } else {
                    lastSpo2 = 0;
                    lastSpo2High = 0;
                    lastSpo2Low = 0;
                }
                Message msg = new Message();
                msg.what = 39;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
