package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.TextView;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HrvRtkView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {
    private String currService;
    private VisitInfoDao dao;
    private MyHandler handler;

    private Spo2View sp_spo2;
    private HrvView hv_hrv;
    private HrvRtkView hv_hrv_rtk;
    private Spo2View2 sp_spo23;

    private TextView tv_spo2_num;
    private TextView tv_spo2_num2;
    private TextView tv_spo2_num3;
    private TextView tv_spo2_num4;

    private TextView tv_avg_hrv;
    private TextView tv_avg_hrv2;
    private TextView tv_hrv_num;
    private TextView tv_hrv_num2;
    private TextView tv_health_index;
    private TextView tv_health_index2;
    private TextView tv_sum_apnea_num;
    private TextView tv_sum_apnea_num2;
    private TextView tv_sum_apnea_num3;
    private TextView tv_sum_apnea_num4;
    private TextView tv_sum_apnea_unit3;
    private TextView tv_sum_apnea_unit4;
    private TextView tv_avg_hrv_value;
    private TextView tv_avg_hrv_value2;

    private EcgPreview efv_ecg;
    private TextView tv_ecg_avage_num;
    private TextView tv_ecg_avage_num2;

    private Spo2Dao spo2Dao;
    private HrvDao hrvDao;

    private int avgSpo2;
    private int avgHrv;
    private int healthIndex1;
    private int sumApnea;


    private int lastSpo2;
    private int lastSpo2High;
    private int lastSpo2Low;

    /**
     * Fills the SpO2 chart, its two average labels and the apnea count from the slots built by
     * queryDaySpo2. It returns without touching views when the activity is gone.
     */
    private void updateDaySpo2(List<Spo2StatisticsBean> data, boolean isLong) {
        MainActivityNew activity = (MainActivityNew) getMyActivity();
        if (activity == null) {
            return;
        }
        if (data != null && data.size() > 0) {
            // When the day's average is not positive, the chart is cleared even though slot data
            // exists, so that the chart and the empty average label agree.
            if(avgSpo2<=0){
                sp_spo2.setData(null,false);
            }else {
                sp_spo2.setData(data, isLong);
            }

            if(avgSpo2>0){
                tv_spo2_num.setTextSize(18.9f);

                tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());

                tv_spo2_num.setText(activity.getResources().getString(R.string.app_percent_pre)+avgSpo2+activity.getResources().getString(R.string.app_percent_suf));

                tv_spo2_num2.setTextSize(18.9f);
                tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());
                tv_spo2_num2.setText(activity.getResources().getString(R.string.app_percent_pre)+avgSpo2+activity.getResources().getString(R.string.app_percent_suf));

            }else{
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(activity.getResources().getString(R.string.app_empty));

                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(activity.getResources().getString(R.string.app_empty));
            }
            // sumApnea is shown as soon as any slot data exists, even when the average is empty.
            tv_sum_apnea_num.setText(""+sumApnea);
            tv_sum_apnea_num2.setText(""+sumApnea);

        } else {

            sp_spo2.setData(null,false);

            tv_spo2_num.setTextSize(15.8f);
            tv_spo2_num.setTypeface(null);
            tv_spo2_num.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num.setText("--");

            tv_spo2_num2.setTextSize(15.8f);
            tv_spo2_num2.setTypeface(null);
            tv_spo2_num2.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num2.setText("--");
        }
    }


    /**
     * Fills the hourly SpO2 chart, the latest reading and the day's min-max range from
     * queryDaySpo22.
     */
    private void updateDaySpo23(List<Spo2StatisticsBean> data) {
        MainActivityNew activity = (MainActivityNew) getMyActivity();
        if (activity == null) {
            return;
        }
        if (data != null && data.size() > 0) {

            Logger.d(getMyActivity(),"HomeFragmentNew","lastSpo2="+lastSpo2+"\tlastSpo2High="+lastSpo2High+"\tlastSpo2Low="+lastSpo2Low);

            // The list alone does not decide what is shown. With data present but no last reading,
            // the chart and all labels are still cleared.
            if(lastSpo2>0){
               String tempSpo2= activity.getResources().getString(R.string.app_percent_pre)+lastSpo2+activity.getResources().getString(R.string.app_percent_suf);
                tv_spo2_num3.setTextSize(18.9f);

                tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());

                tv_spo2_num3.setText(tempSpo2);

                tv_spo2_num4.setTextSize(18.9f);

                tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDiont_medium());

                tv_spo2_num4.setText(tempSpo2);

                sp_spo23.setData(data);

                // min starts at 1000 so that any real reading is lower. Zero minimums are skipped
                // so that an empty slot does not become the day's lowest value.
                int max=0;
                int min=1000;
                for(int i=0;i<data.size();i++){
                    Spo2StatisticsBean temp=data.get(i);
                    if(temp.getMaxValue()>max){
                        max=temp.getMaxValue();
                    }
                    if(temp.getMinValue()<min&&temp.getMinValue()!=0){
                        min=temp.getMinValue();
                    }

                }

                Logger.d(getMyActivity(),"HomeFragmentNew","max="+max+"\tmin="+min);

                // The range is shown as "min" in the number view and "-max" in the unit view, so
                // together they read as low-high.
                if(max>0&&min>0){
                    String text1=getMyActivity().getResources().getString(R.string.app_percent_pre)+min+getMyActivity().getResources().getString(R.string.app_percent_suf);
                    String text2="-"+getMyActivity().getResources().getString(R.string.app_percent_pre)+max+getMyActivity().getResources().getString(R.string.app_percent_suf);
                    tv_sum_apnea_num3.setText(text1
                    );
                    tv_sum_apnea_num4.setText(text1+"");
                    tv_sum_apnea_unit3.setText(text2);
                    tv_sum_apnea_unit4.setText(text2);
                }else {
                    tv_sum_apnea_num3.setText("--");
                    tv_sum_apnea_num4.setText("--");

                    tv_sum_apnea_unit3.setText("");
                    tv_sum_apnea_unit4.setText("");

                }

            }else{
               sp_spo23.setData(null);

                tv_spo2_num3.setTextSize(15.8f);
                tv_spo2_num3.setTypeface(null);
                tv_spo2_num3.setText(activity.getResources().getString(R.string.app_empty));

                tv_spo2_num4.setTextSize(15.8f);
                tv_spo2_num4.setTypeface(null);
                tv_spo2_num4.setText(activity.getResources().getString(R.string.app_empty));

                tv_sum_apnea_num3.setText("--");
                tv_sum_apnea_num4.setText("--");

                tv_sum_apnea_unit3.setText("");
                tv_sum_apnea_unit4.setText("");
            }

        } else {

            sp_spo23.setData(null);
            tv_spo2_num3.setTextSize(15.8f);
            tv_spo2_num3.setTypeface(null);
            tv_spo2_num3.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num3.setText("--");
            tv_spo2_num4.setTextSize(15.8f);
            tv_spo2_num4.setTypeface(null);
            tv_spo2_num4.setText(activity.getResources().getString(R.string.app_empty));

            tv_sum_apnea_num4.setText("--");
            tv_sum_apnea_unit3.setText("");
            tv_sum_apnea_unit4.setText("");

        }
    }



    /**
     * Runs the slot queries off the main thread. The DAO is created lazily here, so the first
     * caller constructs it.
     */
    private void queryDaySpo2(final String date, final boolean isLong) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long startTime = DateUtil.getDate(date);
                int count = isLong ? 144 : 42;
                Logger.i(getMyActivity(), "HomeFragmentNew", "full Spo2 " + isLong);
                // 10-minute slots; the first 42 slots (before 7:00) use threshold 75, later ones 90
                for (int i = 0; i < count; i++) {
                    Spo2StatisticsBean bean = null;
                    if (i >= 42) {
                         bean = spo2Dao.queryStatistics(startTime + i * 10 * 60 * 1000L, startTime + i * 10 * 60 * 1000L+9*60*1000L+59999L, 90);
                    } else {
                         bean = spo2Dao.queryStatistics(startTime + i * 10 * 60 * 1000L, startTime + i * 10 * 60 * 1000L+9*60*1000L+59999L, 75);
                    }

                    if (bean != null) {
                        list.add(bean);
                        Logger.i(getMyActivity(), "HomeFragmentNew", bean.toString());
                    }
                }
                // avgSpo2 and sumApnea are assigned on this worker thread before the message is
                // sent, so the handler-side updateDaySpo2 reads the values for this date. sumApnea
                // covers only the first 7 hours of the day.
                avgSpo2 = Math.round(spo2Dao.queryAvgSpo2(date));
                sumApnea = Math.round(spo2Dao.querySumApnea(startTime, startTime + 7 * 3600 * 1000));
                Message msg = new Message();
                // The handler tells the full-day and 7-hour results apart only by the message
                // code, 18 or 12.
                if (isLong) {
                    msg.what = 18;
                } else {
                    msg.what = 12;
                }
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Collects the day's hourly SpO2 statistics and the latest single reading, then posts them
     * with code 39.
     */
    private void queryDaySpo22(final String date) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }

                List<Spo2StatisticsBean> list = new ArrayList<>();
                long startTime = DateUtil.getDate(date);
                int count =  24;
                // There are 24 hourly slots, each ending one millisecond before the next hour. For
                // example, i = 2 covers 2:00:00.000 to 2:59:59.999. Hours with no bean are left
                // out, so the list can hold fewer than 24 entries.
                for (int i = 0; i < count; i++) {
                    Spo2StatisticsBean bean = spo2Dao.queryStatistics3(startTime + i * 60 * 60 * 1000L, startTime + i * 60 * 60 * 1000L+59*60*1000L+59999L);

                    if (bean != null) {
                        list.add(bean);
                    }
                }
                // The last reading is stored in fields before the message is sent, because
                // updateDaySpo23 takes its big number and its branch from lastSpo2 rather than
                // from the list. With no reading, all three fields drop to 0, which updateDaySpo23
                // shows as empty.
                HomeSpo2Bean bean = spo2Dao.queryLast(date);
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


    /**
     * isHrv and isHrv2 are the 1/0 flags from the message. Only one chart receives data, and isHrv
     * takes priority when both are 1.
     */
    private void updateDayHrv(List<HrvStatisticsBean> data, int isHrv,int isHrv2) {
        if (data != null && data.size() > 0) {

            Devices device = MyApplication.getInstance().getMyDevices();
            if(device!=null){
                currService = SpUtil.getConnectService(getMyActivity(),device.getName(),device.getMac());
            }
            // This connection type shows the first HRV of the last slot that has values, and
            // labels the average as the recent value. Other types show the health index with the
            // average beside it.
            if (currService.equals("service is UK")) {
                int  currHrv=0;
                // The loop keeps overwriting, so currHrv ends as the first value of the last
                // non-empty slot, not the first slot.
                for(int i=0;i<data.size();i++){
                    List<Integer> currHrvs = data.get(i).getHrvs();
                    if(currHrvs!=null&&currHrvs.size()>0){
                        currHrv=currHrvs.get(0);
                    }
                }
                if( currHrv>0){
                    tv_avg_hrv_value.setText(""+ currHrv);
                    tv_avg_hrv_value2.setText(""+ currHrv);
                }else{
                    tv_avg_hrv_value.setText("--");
                    tv_avg_hrv_value2.setText("--");
                }

                if (avgHrv > 0) {

                    tv_hrv_num.setTextSize(18.9f);
                    tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());

                    tv_hrv_num2.setTextSize(18.9f);
                    tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());


                    tv_hrv_num.setText(avgHrv+getMyActivity().getResources().getString(R.string.app_hrv_unit));
                    tv_hrv_num2.setText(avgHrv +getMyActivity().getResources().getString(R.string.app_hrv_unit));

                    tv_avg_hrv2.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"");
                    tv_avg_hrv.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"");

                } else {

                    tv_hrv_num.setTextSize(15.8f);
                    tv_hrv_num.setTypeface(null);

                    tv_hrv_num2.setTextSize(15.8f);
                    tv_hrv_num2.setTypeface(null);

                    tv_hrv_num.setText("--");
                    tv_hrv_num2.setText("--");
                    tv_avg_hrv2.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"--");
                    tv_avg_hrv.setText(getMyActivity().getResources().getString(R.string.app_recent)+"HRV："+"--");
                }

                tv_health_index2.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv2));
                tv_health_index.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv2));
            }else{

                tv_avg_hrv2.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv)+"");
                tv_avg_hrv.setText(getMyActivity().getResources().getString(R.string.app_avg_hrv)+"");

                tv_health_index2.setText(getMyActivity().getResources().getString(R.string.app_hrv_health_index));
                tv_health_index.setText(getMyActivity().getResources().getString(R.string.app_hrv_health_index));

                // Both the index and the average must be positive. Otherwise the two views show
                // empty together, so that the index never appears without its average.
                if (healthIndex1>0&&avgHrv>0) {
                    tv_hrv_num.setTextSize(18.9f);
                    tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_hrv_num.setText( healthIndex1 +"");
                    tv_avg_hrv_value.setText(avgHrv+"");
                } else {
                    tv_hrv_num.setTextSize(15.8f);
                    tv_hrv_num.setTypeface(null);
                    tv_hrv_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_avg_hrv_value.setText("--");
                }

                if (healthIndex1>0&&avgHrv>0) {
                    tv_hrv_num2.setTextSize(18.9f);
                    tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
                    tv_hrv_num2.setText( healthIndex1 +"");
                    tv_avg_hrv_value2.setText(avgHrv+"");
                } else {
                    tv_hrv_num2.setTextSize(15.8f);
                    tv_hrv_num2.setTypeface(null);
                    tv_hrv_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
                    tv_avg_hrv_value2.setText("--");
                }
            }
            // The chart is cleared whenever the average is not positive, even if slot beans exist.
            if(avgHrv<=0){
                hv_hrv.setData(null);
                hv_hrv_rtk.setData(null);
            }else {
                if (isHrv == 1) {
                    hv_hrv.setData(data);
                } else if(isHrv2==1){
                    hv_hrv_rtk.setData(data);
                }
            }

        } else {


            Logger.d(getMyActivity(),"HomeFragmentNew","hrvData=null");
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
        }

    }

    /**
     * Builds HRV slots in one of two layouts: 7 hours in 20-minute slots, or 24 hours in hourly
     * slots. The worker thread assigns avgHrv and healthIndex1 before posting code 13.
     */
    private void queryDayHrv(final String date, final boolean isHrv, final boolean isHrv2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                long startTime = DateUtil.getDate(date);
                List<HrvStatisticsBean> list = new ArrayList<>();
                if (isHrv) {
                    // There are 21 slots of 20 minutes, which is 7 hours. For example, i = 1
                    // covers 20:00.000 to 39:59.999. The average and the index use the same 7-hour
                    // window.
                    for (int i = 0; i < 21; i++) {
                        HrvStatisticsBean bean = hrvDao.queryStatistics(startTime + i * 20 * 60 * 1000L, startTime + i * 20 * 60 * 1000L + 19 * 60 * 1000L + 59999L, false);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                    avgHrv = Math.round(hrvDao.queryAvgHrv(startTime, startTime + 7 * 3600 * 1000));
                    healthIndex1 = hrvDao.queryIndex(startTime, startTime + 7 * 3600 * 1000);
                } else if (isHrv2) {
                    // Here each hourly slot ends exactly at the next hour's start, so the two
                    // ranges meet at that millisecond. The average and the index span the whole 24
                    // hours.
                    for (int i = 0; i < 24; i++) {
                        HrvStatisticsBean bean = hrvDao.queryStatistics(startTime + i * 60 * 60 * 1000L, startTime + i * 60 * 60 * 1000L + 3600000L, false);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                    avgHrv = Math.round(hrvDao.queryAvgHrv(startTime, startTime + 24 * 3600 * 1000));
                    healthIndex1 = hrvDao.queryIndex(startTime, startTime + 24 * 3600 * 1000);

                    Logger.d(getMyActivity(), "HomeFragmentNew", "avgHrv=" + avgHrv + "\thealthIndex1="+healthIndex1);
                }

                Message msg = new Message();
                msg.what = 13;
                msg.obj = list;
                // The two flags travel in arg1 and arg2 so that updateDayHrv can pick the chart
                // without reading fields the worker thread could change. If both are false, the
                // list is sent empty.
                msg.arg1 = isHrv?1:0;
                msg.arg2=isHrv2?1:0;
                handler.sendMessage(msg);
            }
        }).start();
    }



    /**
     * Shows the ECG time and preview. A record without filtered signals is shown as empty, with a
     * blank trace at the default scale of 200.
     */
    private void updateDayEcg(EcgData data) {
        if (data != null) {
            tv_ecg_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num.setTextSize(18.9f);
            tv_ecg_avage_num.setText(DateUtil.formatHms(data.getT()));

            tv_ecg_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
            tv_ecg_avage_num2.setTextSize(18.9f);
            tv_ecg_avage_num2.setText(DateUtil.formatHms(data.getT()));

            List<Integer> ecgs = data.getFilterSigns();
            if(ecgs != null ){

                // scale from half the larger of the average positive and negative amplitudes
                int pCount = 0;
                int pValue = 0;
                int nCount = 0;
                int nValue = 0;
                for (int p : ecgs) {

                    // Zeros and samples at or beyond ±3000 are left out of both averages, so they
                    // do not pull the scale.
                    if (p > 0&&p<3000) {
                        pCount++;
                        pValue += p;
                    }else if(p < 0&&p>-3000){
                        nCount++;
                        nValue += p;
                    }
                }
                int pAvg=0;
                if(pCount>0){
                    pAvg = pValue / pCount;
                }
                int nAvg=0;
                if(nCount>0){
                    nAvg = nValue / nCount;
                }
                // For example, positives 400 and 600 average 500, and negatives -300 average -300,
                // so avgAdc becomes 500 / 2 = 250. Integer division truncates. When no sample
                // falls in range, both averages stay 0 and the fallback of 200 applies.
                int avgAdc=Math.max(Math.abs(pAvg),Math.abs(nAvg));
                if(avgAdc>0){
                    avgAdc=avgAdc/2;
                }else{
                    avgAdc=200;
                }

                efv_ecg.setAdc(ecgs, avgAdc);

            }else{
                efv_ecg.setAdc(new ArrayList<Integer>(), 200);
                tv_ecg_avage_num.setTextSize(15.8f);
                tv_ecg_avage_num.setTypeface(null);
                tv_ecg_avage_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

                tv_ecg_avage_num2.setTextSize(15.8f);
                tv_ecg_avage_num2.setTypeface(null);
                tv_ecg_avage_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }
        } else {
            efv_ecg.setAdc(new ArrayList<Integer>(), 200);
            tv_ecg_avage_num.setTextSize(15.8f);
            tv_ecg_avage_num.setTypeface(null);
            tv_ecg_avage_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

            tv_ecg_avage_num2.setTextSize(15.8f);
            tv_ecg_avage_num2.setTypeface(null);
            tv_ecg_avage_num2.setText(getMyActivity().getResources().getString(R.string.app_empty));
        }
    }


}
