/*
 * Shows one day of health readings (steps, sleep, heart rate, blood pressure, HRV, two
 * blood-oxygen views, temperature and blood glucose) as cards with charts, taken either from the
 * local DAOs or from a server response. setDate records the day and calls show, which labels every
 * card and then picks a path by the isLocal argument. In the local path, loadLocal runs
 * queryDevFun first to set the support flags and then starts one worker thread per metric. Each
 * worker posts its list to MyHandler, whose what code picks the matching update method; values
 * such as span, avgHrv or avgTemp travel through fields written before the post. In the remote
 * path, dowloadDataByDate fetches two days, parses device features, buckets the raw records by
 * time and fills the cards inside the HTTP success callback.
 */
package com.eltavel.fitup.setup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.BloodSugarDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BloodSugarStatisticsBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeGluBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.CareInfoActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CareBpLeftView;
import com.eltavel.fitup.widget.CareDayBpView;
import com.eltavel.fitup.widget.CareDayGluView2;
import com.eltavel.fitup.widget.CareDayHrvRtkTouchView;
import com.eltavel.fitup.widget.CareDayRateView;
import com.eltavel.fitup.widget.CareDayRateView2;
import com.eltavel.fitup.widget.CareDaySleepView;
import com.eltavel.fitup.widget.CareDaySpo2View;
import com.eltavel.fitup.widget.Spo2TouchView2;
import com.eltavel.fitup.widget.CareDayStepView;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempTouchView;
import com.evmero.protocol.util.SportUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static java.math.BigDecimal.ROUND_HALF_UP;

/**
 * The host activity must be a CareInfoActivity, because loadLocal and MyHandler cast
 * getMyActivity() to it to show and dismiss the progress dialog. The fragment also needs an
 * arguments bundle holding isLocal, date and userID before onActivityCreated runs, since initData
 * reads it without a null check.
 */
public class DayFragment extends Fragment {
    private final String tag = "DayFragment";
    private TextView tv_day_step_date;
    private TextView tv_day_step_num;
    private CareDayStepView cdsv_step;
    private TextView tv_day_sleep_date;
    private TextView tv_day_sleep_hour;
    private TextView tv_day_sleep_min;
    private TextView tv_deep_sleep_hour;
    private TextView tv_deep_sleep_min;
    private TextView tv_low_sleep_hour;
    private TextView tv_low_sleep_min;
    private TextView tv_fall_sleep;
    private TextView tv_wake_up;
    private CareDaySleepView cdsv_sleep;
    private TextView tv_day_rate_date;
    private TextView tv_day_rate_num;
    private CareDayRateView cdrv_rate;
    private CareDayRateView2 cdrv_rate2;
    private RelativeLayout rl_day_bp;
    private TextView tv_day_bp_date;
    private TextView tv_day_bp_num;
    private RelativeLayout rl_bp_buoys_info;
    private TextView tv_bp_begin_time;
    private TextView tv_bp_end_time;
    private TextView tv_bp_high_value;
    private TextView tv_bp_low_value;
    private CareBpLeftView blv_left;
    private CareDayBpView cdbv_bp;
    private RelativeLayout rl_day_hrv;
    private TextView tv_day_hrv_date;
    private TextView tv_day_hrv_num;
    private RelativeLayout rl_day_hrv_buoys;
    private RelativeLayout rl_hrv_buoys_info;
    private TextView tv_hrv_begin_time;
    private TextView tv_hrv_end_time;
    private TextView tv_max_hrv_value;
    private TextView tv_min_hrv_value;
    private TextView tv_day_health_index_value;
    private CareDayHrvRtkTouchView cdhv_hrv;
    private CareDayHrvRtkTouchView cdhv_hrv_rtk;
    private RelativeLayout rl_day_spo2;
    private TextView tv_day_spo2_date;
    private TextView tv_day_spo2_num;
    private CareDaySpo2View cdsv_spo2;
    private RelativeLayout rl_day_spo22;
    private TextView tv_day_spo2_date2;
    private TextView tv_day_spo2_num2;
    private Spo2TouchView2 cdsv_spo22;
    private RelativeLayout rl_day_temp;
    private TextView tv_day_temp_date;
    private TextView tv_day_temp_num;
    private RelativeLayout rl_temp_buoys;
    private RelativeLayout rl_temp_buoys_info;
    private TextView tv_buoys_avg_temp;
    private TextView tv_temp_begin_time;
    private TextView tv_temp_end_time;
    private TextView tv_max_temp_value;
    private TextView tv_min_temp_value;
    private TextView tv_min_temp_unit2;
    private TextView tv_day_temp_unit;
    private TempLeftView temp_left;
    private TempTouchView temp_touch;
    private RelativeLayout rl_day_glu;
    private TextView tv_day_glu_date;
    private TextView tv_day_glu_num;
    private CareDayGluView2 cdrv_glu2;
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private BloodPressureDao bpd;
    private HrvDao hrvDao;
    private Spo2Dao spo2Dao;
    private TemperatureDao tempDao;
    private BloodSugarDao gluDao;
    private DevFuncDao funcDao;
    /**
     * Selected day as the string DateUtil.getDate(String) parses. setDate replaces it, and the
     * SpO2 worker threads read this field, not their millisecond argument, when they ask the DAO
     * for the day average and last reading.
     */
    private String date;
    /**
     * Captured once in initData and compared with date in show to decide whether the cards read
     * the today label or the date text.
     */
    private String today;
    /**
     * The support flags below are rebuilt by parseDevFun before each load. loadLocal reads them to
     * decide which queries to start, and the update methods read them to show or hide cards.
     * fullHourSpo2 makes the SpO2 chart cover 144 ten-minute slots instead of 42.
     */
    private boolean fullHourSpo2;
    private boolean supportEcg;
    private boolean supportHrv;
    private boolean supportPrecisionSleep;
    private boolean supportHrvRtk;
    private boolean supportSpo2;
    private boolean supportRtkSpo2;
    private boolean supportBp;
    private boolean supportTemp;
    private boolean supportGlu;
    /**
     * Chooses metric display, which here means Celsius temperature. initData reads the Celsius
     * preference when the paired device's name is in DeviceDataManager's UK name list, and the
     * metric-system preference otherwise.
     */
    private boolean isMertric;
    /**
     * True when Utils.checkGluUnit accepts the saved unit. When false, queryGlu and the download
     * path multiply glucose values by 18 and the second unit string is shown.
     */
    private boolean gluUnitTemp = true;
    /**
     * avgSpo2, avgSpo22, lastSpo2High, lastSpo2Low, avgHrv and index are written by worker threads
     * or the download callback before a message is posted. The handler's update methods therefore
     * read the values that belong to the same load.
     */
    private int avgSpo2;
    private int avgSpo22;
    private int lastSpo2High;
    private int lastSpo2Low;
    private int avgHrv;
    private int index;
    /**
     * Created in initData on the thread running onActivityCreated, so its messages are handled on
     * that thread and the update methods touch views there rather than on the workers.
     */
    private Handler myHandler;
    /**
     * Day temperature maximum, minimum and average. queryTemp or the download callback set them
     * before updateTemp reads them to scale the chart axis and show the rounded average.
     */
    private float maxTemp;
    private float minTemp;
    private float avgTemp;
    /**
     * Step record span from the latest step load. updateStep and the download path draw the step
     * chart in mode 1 when it equals 3600 and in mode 0 for any other value.
     */
    private int span;
    /**
     * Comes from the isLocal argument. True reads the on-device database through the DAOs; false
     * fetches data for userID from the server.
     */
    private boolean isLocal;
    private String userID;
    /**
     * Saved in onAttach so worker threads and the HTTP callback can reach the activity through
     * getMyActivity.
     */
    private Activity myActivity;
    /**
     * sleepType, accurateType and sleepSpan pick the sleep chart mode in updateSleep and in the
     * download path. Type 1 with accurate type 1 gives mode 2, and type 1 otherwise gives mode 3.
     * For any other type, span 1 gives mode 1 and anything else gives mode 0.
     */
    private int sleepType;
    private int accurateType;
    private int sleepSpan;

    /**
     * Returns the activity stored by onAttach, which background code uses for contexts,
     * preferences and resources.
     */
    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Only inflates the layout. View lookup waits for onActivityCreated because initView searches
     * the activity's view hierarchy, which contains this layout only after it has been attached.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.view_care_day, container, false);
        return view;
    }

    /**
     * Runs setup in a fixed order: views must be found before initData styles and configures them,
     * and before addListener registers touch callbacks on them. No data is loaded here; loading
     * starts only when setDate or onHiddenChanged runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity=activity;
    }

    /**
     * Releases the step, sleep, heart-rate and blood-pressure chart views. The null checks cover a
     * destroy that happens before initView has found them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cdsv_step!=null){
            cdsv_step.release();
        }
        if(cdsv_sleep!=null){
            cdsv_sleep.release();
        }
        if(cdrv_rate!=null){
            cdrv_rate.release();
        }
        if(cdbv_bp!=null){
            cdbv_bp.release();
        }
    }

    /**
     * In local mode, becoming visible again reloads today's data with a freshly read today date.
     * Remote mode keeps whatever day was shown, and being hidden does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            if(isLocal){
                setDate(DateUtil.getTodayDate());
            }
        }
    }

    /**
     * Looks every view up through the activity rather than the fragment's root view. Ids must
     * therefore be unique across the activity's whole layout, or another view with the same id may
     * be returned.
     */
    private void initView() {
        tv_day_step_date=getActivity().findViewById(R.id.tv_day_step_date);
        tv_day_step_num=getActivity().findViewById(R.id.tv_day_step_num);
        cdsv_step=getActivity().findViewById(R.id.cdsv_step);

        tv_day_sleep_date=getActivity().findViewById(R.id.tv_day_sleep_date);
        tv_day_sleep_hour=getActivity().findViewById(R.id.tv_day_sleep_hour);
        tv_day_sleep_min=getActivity().findViewById(R.id.tv_day_sleep_min);
        tv_deep_sleep_hour=getActivity().findViewById(R.id.tv_deep_sleep_hour);
        tv_deep_sleep_min=getActivity().findViewById(R.id.tv_deep_sleep_min);
        tv_low_sleep_hour=getActivity().findViewById(R.id.tv_low_sleep_hour);
        tv_low_sleep_min=getActivity().findViewById(R.id.tv_low_sleep_min);
        tv_fall_sleep=getActivity().findViewById(R.id.tv_fall_sleep);
        tv_wake_up=getActivity().findViewById(R.id.tv_wake_up);
        cdsv_sleep=getActivity().findViewById(R.id.cdsv_sleep);

        tv_day_rate_date=getActivity().findViewById(R.id.tv_day_rate_date);
        tv_day_rate_num=getActivity().findViewById(R.id.tv_day_rate_num);
        cdrv_rate=getActivity().findViewById(R.id.cdrv_rate);
        cdrv_rate2=getActivity().findViewById(R.id.cdrv_rate2);

        rl_day_bp=getActivity().findViewById(R.id.rl_day_bp);
        tv_day_bp_date=getActivity().findViewById(R.id.tv_day_bp_date);
        tv_day_bp_num=getActivity().findViewById(R.id.tv_day_bp_num);
        rl_bp_buoys_info=getActivity().findViewById(R.id.rl_bp_buoys_info);
        tv_bp_begin_time=getActivity().findViewById(R.id.tv_bp_begin_time);
        tv_bp_end_time=getActivity().findViewById(R.id.tv_bp_end_time);
        tv_bp_high_value=getActivity().findViewById(R.id.tv_bp_high_value);
        tv_bp_low_value=getActivity().findViewById(R.id.tv_bp_low_value);
        blv_left=getActivity().findViewById(R.id.blv_left);
        cdbv_bp=getActivity().findViewById(R.id.cdbv_bp);

        rl_day_hrv=getActivity().findViewById(R.id.rl_day_hrv);
        tv_day_hrv_date=getActivity().findViewById(R.id.tv_day_hrv_date);
        tv_day_hrv_num=getActivity().findViewById(R.id.tv_day_hrv_num);
        rl_day_hrv_buoys=getActivity().findViewById(R.id.rl_day_hrv_buoys);
        rl_hrv_buoys_info=getActivity().findViewById(R.id.rl_hrv_buoys_info);
        tv_hrv_begin_time=getActivity().findViewById(R.id.tv_hrv_begin_time);
        tv_hrv_end_time=getActivity().findViewById(R.id.tv_hrv_end_time);
        tv_max_hrv_value=getActivity().findViewById(R.id.tv_max_hrv_value);
        tv_min_hrv_value=getActivity().findViewById(R.id.tv_min_hrv_value);
        tv_day_health_index_value=getActivity().findViewById(R.id.tv_day_health_index_value);
        cdhv_hrv=getActivity().findViewById(R.id.cdhv_hrv);
        cdhv_hrv_rtk=getActivity().findViewById(R.id.cdhv_hrv_rtk);

        rl_day_spo2=getActivity().findViewById(R.id.rl_day_spo2);
        tv_day_spo2_date=getActivity().findViewById(R.id.tv_day_spo2_date);
        tv_day_spo2_num=getActivity().findViewById(R.id.tv_day_spo2_num);
        cdsv_spo2=getActivity().findViewById(R.id.cdsv_spo2);

        rl_day_spo22=getActivity().findViewById(R.id.rl_day_spo22);
        tv_day_spo2_date2=getActivity().findViewById(R.id.tv_day_spo2_date2);
        tv_day_spo2_num2=getActivity().findViewById(R.id.tv_day_spo2_num2);
        cdsv_spo22=getActivity().findViewById(R.id.cdsv_spo22);

        rl_day_temp=getActivity().findViewById(R.id.rl_day_temp);
        tv_day_temp_date=getActivity().findViewById(R.id.tv_day_temp_date);
        tv_day_temp_num=getActivity().findViewById(R.id.tv_day_temp_num);
        rl_temp_buoys=getActivity().findViewById(R.id.rl_temp_buoys);
        rl_temp_buoys_info=getActivity().findViewById(R.id.rl_temp_buoys_info);
        tv_buoys_avg_temp=getActivity().findViewById(R.id.tv_buoys_avg_temp);
        tv_temp_begin_time=getActivity().findViewById(R.id.tv_temp_begin_time);
        tv_temp_end_time=getActivity().findViewById(R.id.tv_temp_end_time);
        tv_max_temp_value=getActivity().findViewById(R.id.tv_max_temp_value);
        tv_min_temp_value=getActivity().findViewById(R.id.tv_min_temp_value);
        tv_min_temp_unit2=getActivity().findViewById(R.id.tv_min_temp_unit2);
        tv_day_temp_unit=getActivity().findViewById(R.id.tv_day_temp_unit);
        temp_left=getActivity().findViewById(R.id.temp_left);
        temp_touch=getActivity().findViewById(R.id.temp_touch);

        rl_day_glu=getActivity().findViewById(R.id.rl_day_glu);
        tv_day_glu_date=getActivity().findViewById(R.id.tv_day_glu_date);
        tv_day_glu_num=getActivity().findViewById(R.id.tv_day_glu_num);
        cdrv_glu2=getActivity().findViewById(R.id.cdrv_glu2);
    }

    /**
     * Reads preferences and arguments: the heart-rate chart style, the temperature unit, the load
     * mode, date and user, and the glucose unit. getArguments() must not return null, since its
     * result is used without a check.
     */
    private void initData() {
        setFont();
        // Must exist before any load starts, because every worker thread and updateTemp post their
        // results or visibility changes through it.
        myHandler = new MyHandler(this);

        // Style 1 shows the hourly chart cdrv_rate2, and any other value shows the ten-minute
        // chart cdrv_rate. INVISIBLE keeps both in the layout so they hold the same space.
        // queryRate and the handler read the same preference to fill the matching chart.
        int rateStyleOld = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
        if (rateStyleOld == 1) {
            cdrv_rate.setVisibility(View.INVISIBLE);
            cdrv_rate2.setVisibility(View.VISIBLE);
        } else {
            cdrv_rate.setVisibility(View.VISIBLE);
            cdrv_rate2.setVisibility(View.INVISIBLE);
        }
        // Devices whose saved name is in the UK list take the Celsius preference. Others,
        // including when no name is saved, take the metric-system preference. temp_left is told
        // the choice at once so its axis labels match.
        String name = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        if(name!=null && DeviceDataManager.getInstance().getUkNames().contains(name)){
            isMertric = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        }else {
            isMertric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        temp_left.setMertric(isMertric);
        Bundle bundle=getArguments();
        // Bundle.getBoolean returns false for a missing key, so arguments without isLocal select
        // the server path.
        isLocal=bundle.getBoolean("isLocal");
        date=bundle.getString("date");
        userID=bundle.getString("userID");
        today= DateUtil.getTodayDate();

        // The blood-pressure tooltip starts hidden and appears only when the chart reports a
        // touch.
        rl_bp_buoys_info.setVisibility(View.INVISIBLE);

        // gluUnitTemp keeps this result for queryGlu, updateGlu and the download path, which all
        // branch on it to scale values and choose the unit string.
        String glu_unit = SpUtil.getGluUnit(getMyActivity());
        if(Utils.checkGluUnit(glu_unit)){
            gluUnitTemp=true;
        }else {
            gluUnitTemp=false;
        }
        Logger.d(getMyActivity(), tag, "isLocal="+isLocal);
    }

    /**
     * Gives the large numeric value texts the medium typeface from TypeFaceUtil. It must run after
     * initView, because it dereferences the found views.
     */
    private void setFont(){
        tv_day_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_bp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_bp_high_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_bp_low_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_max_hrv_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_min_hrv_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_health_index_value.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_temp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }

    /**
     * Registers touch listeners on the temperature, blood-pressure and both HRV charts. Each
     * callback gets the touched slot index, its start time, the values and an x offset l. A
     * negative index hides the tooltip; otherwise the tooltip is filled and moved horizontally by
     * l.
     */
    private void addListener() {
        temp_touch.setListener(new TempTouchView.TouchListener() {
            @Override
            public void onTouch(int position, long time, float tempAvg, float tempMax, float tempMin, float l) {
                if(position>=0){
                    rl_temp_buoys.setVisibility(View.VISIBLE);
                    tv_buoys_avg_temp.setText(tempAvg+"");
                    tv_temp_begin_time.setText(DateUtil.formatHm(time));
                    // Temperature slots are half an hour wide, so the end label is the start plus
                    // 30 minutes: a touch on the 08:00 slot shows 08:00 to 08:30.
                    tv_temp_end_time.setText(DateUtil.formatHm(time+30*60*1000));
                    tv_max_temp_value.setText(tempMax+"");
                    tv_min_temp_value.setText(tempMin+"");
                    // l is the x offset reported by the chart, so the tooltip follows the touched
                    // slot.
                    rl_temp_buoys_info.setTranslationX(l);
                }else {
                    rl_temp_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        cdbv_bp.setListener(new CareDayBpView.TouchListener() {
            @Override
            public void onTouch(int position, long time, int high, int low, float l) {
                if(position>=0){
                    rl_bp_buoys_info.setVisibility(View.VISIBLE);
                    tv_bp_begin_time.setText(DateUtil.formatHm(time));
                    // Blood-pressure slots are one hour wide, matching the 24 hourly buckets built
                    // in queryBp and in the download path.
                    tv_bp_end_time.setText(DateUtil.formatHm(time+60*60*1000));
                    tv_bp_high_value.setText(high+"");
                    tv_bp_low_value.setText(low+"");
                    rl_bp_buoys_info.setTranslationX(l);
                }else {
                    rl_bp_buoys_info.setVisibility(View.INVISIBLE);
                }
            }
        });
        cdhv_hrv.setListener(new CareDayHrvRtkTouchView.TouchListener() {
            @Override
            public void onTouch(int position, long time, int hrvMax, int hrvMin, float l) {
                if(position>=0){
                    rl_day_hrv_buoys.setVisibility(View.VISIBLE);
                    tv_hrv_begin_time.setText(DateUtil.formatHm(time));
                    // The standard HRV chart uses 20-minute slots, matching the 21 buckets queried
                    // when supportHrv is set.
                    tv_hrv_end_time.setText(DateUtil.formatHm(time+20*60*1000));
                    tv_max_hrv_value.setText(hrvMax+"");
                    tv_min_hrv_value.setText(hrvMin+"");
                    rl_hrv_buoys_info.setTranslationX(l);
                }else {
                    rl_day_hrv_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Uses the same tooltip views as cdhv_hrv, so a touch on either chart overwrites them.
        // This chart's slots are an hour wide, so its end label is an hour after the start.
        cdhv_hrv_rtk.setListener(new CareDayHrvRtkTouchView.TouchListener() {
            @Override
            public void onTouch(int position, long time, int hrvMax, int hrvMin, float l) {
                if(position>=0){
                    rl_day_hrv_buoys.setVisibility(View.VISIBLE);
                    tv_hrv_begin_time.setText(DateUtil.formatHm(time));
                    tv_hrv_end_time.setText(DateUtil.formatHm(time+60*60*1000));
                    tv_max_hrv_value.setText(hrvMax+"");
                    tv_min_hrv_value.setText(hrvMin+"");
                    rl_hrv_buoys_info.setTranslationX(l);
                }else {
                    rl_day_hrv_buoys.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Public entry for changing the day. It stores the date and reloads every card through show.
     */
    public void setDate(String date) {
        this.date=date;
        show(date);
    }

    /**
     * Labels each card with the today string when date equals the day captured in initData, or
     * with the date text otherwise, then loads from the database or the server. The today branch
     * skips labelling when the fragment is detached; the date branch does not check.
     */
    private void show(String date) {
        if (date.equals(today)) {
            if(getActivity()!=null){
                tv_day_step_date.setText(R.string.app_today);
                tv_day_sleep_date.setText(R.string.app_today);
                tv_day_rate_date.setText(R.string.app_today);
                tv_day_bp_date.setText(R.string.app_today);
                tv_day_hrv_date.setText(R.string.app_today);
                tv_day_spo2_date.setText(R.string.app_today);
                tv_day_spo2_date2.setText(R.string.app_today);
                tv_day_temp_date.setText(R.string.app_today);
                tv_day_glu_date.setText(R.string.app_today);
            }
        } else {
            tv_day_step_date.setText(date);
            tv_day_sleep_date.setText(date);
            tv_day_rate_date.setText(date);
            tv_day_bp_date.setText(date);
            tv_day_hrv_date.setText(date);
            tv_day_spo2_date.setText(date);
            tv_day_spo2_date2.setText(date);
            tv_day_temp_date.setText(date);
            tv_day_glu_date.setText(date);
        }
        if(isLocal){
            // DateUtil.getDate turns the date string into milliseconds. Every local query takes
            // that value as the start of its time windows.
            loadLocal(DateUtil.getDate(date));
        }else {
            // Requests two days of data because the sleep card can read the record for the day
            // before the selected one.
            dowloadDataByDate(date,userID,2);
        }
    }

    /**
     * Shows the host's progress dialog, then runs the whole load on a background thread.
     * queryDevFun runs inline first, so the support flags it sets decide which metric queries
     * start. Each started query runs on its own thread; each skipped one posts a hide message
     * instead. The loader waits on the latch, then posts 17 to dismiss the dialog.
     */
    private void loadLocal(long t) {
        Logger.i(getMyActivity(),tag,"load local");
        ((CareInfoActivity)getMyActivity()).showProgress("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every query and every skip branch counts this latch down once, whether or not
                // data was found.
                CountDownLatch latch=new CountDownLatch(8);
                queryDevFun(t,latch);
                queryStep(t,latch);
                // With precision sleep the night is read from the selected day; otherwise it is
                // read from the day before, 24 hours earlier in milliseconds.
                if(supportPrecisionSleep){
                    querySleep(t,latch);
                }else {
                    querySleep(t-24*60*60*1000,latch);
                }
                queryRate(t,latch);
                if (supportBp) {
                    queryBp(t,latch);
                } else {
                    // Code 18 hides the blood-pressure card on the handler's thread. The skip
                    // branch still counts down so the wait can end.
                    myHandler.sendEmptyMessage(18);
                    latch.countDown();
                }
                if (supportHrv||supportHrvRtk) {
                    queryHrv(t,latch);
                } else {
                    myHandler.sendEmptyMessage(19);
                    latch.countDown();
                }
                if(supportSpo2){
                    // fullHourSpo2 is passed in so the worker uses the flag as parsed for this
                    // day, and the slot count and what code agree.
                    querySpo2(t,fullHourSpo2,latch);
                }else {
                    myHandler.sendEmptyMessage(20);
                    latch.countDown();
                }
                if(supportRtkSpo2){
                    querySpo22(t,latch);
                }else {
                    myHandler.sendEmptyMessage(22);
                    latch.countDown();
                }
                // Temperature and glucose cards are made visible at once with 369 and 32.
                // updateTemp may hide the temperature card again with 23 when no slots come back.
                if(supportTemp){
                    queryTemp(t,latch);
                    myHandler.sendEmptyMessage(369);
                }else {
                    myHandler.sendEmptyMessage(23);
                    latch.countDown();
                }
                if(supportGlu){
                    queryGlu(t,latch);
                    myHandler.sendEmptyMessage(32);
                }else {
                    myHandler.sendEmptyMessage(33);
                    latch.countDown();
                }
                // An interrupted wait is only printed, and the dismiss message is still posted.
                try {
                    latch.await();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myHandler.sendEmptyMessage(17);
            }
        }).start();
    }

    /**
     * Runs on the loader thread rather than its own thread and finishes before any metric query
     * starts. A missing record for the day gives an empty string, which leaves every flag at the
     * defaults parseDevFun sets.
     */
    private void queryDevFun(long t, CountDownLatch latch) {
        if(funcDao==null){
            funcDao=new DevFuncDao(getMyActivity());
        }
        DevFunBean devFunBean = funcDao.query(DateUtil.toDate(t));
        String devFunc="";
        if(devFunBean!=null){
            devFunc=devFunBean.getDevFunc();
        }
        // Logs whether a record was found, so an empty feature string can be told apart from a
        // missing record.
        Logger.d(getMyActivity(),tag,"devFunBean=null?"+(devFunBean==null)+"\t"+"devFunc="+devFunc);
        parseDevFun(devFunc);
        latch.countDown();
    }

    // Each character of devFunc is a feature flag, "1" meaning supported
    private void parseDevFun(String devFunc) {
        // Resets every flag first, so a shorter or empty string for a new day cannot leave flags
        // set by the previous day. supportPrecisionSleep is the one that starts true, and no
        // character below changes it.
        fullHourSpo2 = false;
        supportPrecisionSleep = true;
        supportEcg = false;
        supportHrv = false;
        supportHrvRtk = false;
        supportSpo2 = false;
        supportRtkSpo2 = false;
        supportBp = false;
        supportTemp = false;
        supportGlu = false;
        // A character is read only when the string reaches that position, so a short string leaves
        // later features off. Example: "0110" sets supportBp from index 1 and supportSpo2 from
        // index 2 and leaves supportHrv at index 3 false. A non-digit at a read position makes
        // Integer.parseInt throw NumberFormatException.
        if (devFunc != null) {
            Logger.i(getMyActivity(),tag,"devFunc = " + devFunc);
            if (devFunc.length() >= 10) {
                // Positions map as follows: 1 blood pressure, 2 SpO2, 3 HRV, 4 ECG, 6 full-day
                // SpO2 slots, 7 temperature, 8 hourly SpO2 card, 9 hourly HRV chart and 10
                // glucose. Each check is independent of the others.
                supportHrvRtk = Integer.parseInt(devFunc.substring(9, 10)) == 1;
            }
            if (devFunc.length() >= 9) {
                supportRtkSpo2 = Integer.parseInt(devFunc.substring(8, 9)) == 1;
            }
            if (devFunc.length() >= 8) {
                supportTemp=Integer.parseInt(devFunc.substring(7, 8)) == 1;
                Logger.d(getMyActivity(),tag,"supportTemp="+supportTemp);
            }
            if (devFunc.length() >= 7) {
                fullHourSpo2=Integer.parseInt(devFunc.substring(6, 7)) == 1;
            }
            if (devFunc.length() >= 5) {
                supportEcg = Integer.parseInt(devFunc.substring(4, 5)) == 1;
            }

            if (devFunc.length() >= 4) {
                supportHrv = Integer.parseInt(devFunc.substring(3, 4)) == 1;
            }
            if (devFunc.length() >= 3) {
                supportSpo2 = Integer.parseInt(devFunc.substring(2, 3)) == 1;
            }
            if (devFunc.length() >= 2) {
                supportBp = Integer.parseInt(devFunc.substring(1, 2)) == 1;
            }
            if (devFunc.length() >= 11) {
                supportGlu = Integer.parseInt(devFunc.substring(10, 11)) == 1;
            }
        }
    }

    /**
     * Sums steps for the number shown and finds the largest record for the y-axis, filling a
     * missing calorie value in place. The axis top rounds the largest record up to the next whole
     * thousand and always leaves headroom: 2350 gives 3000, 3000 gives 4000, and an empty or null
     * list gives 1000.
     */
    private void updateStep(List<SportStepBean> totalData) {
        int stepTotal = 0;
        int stepMax = 0;
        if (totalData != null && totalData.size() > 0) {
            for (SportStepBean todayTotalBean : totalData) {
                if (todayTotalBean != null) {
                    float kalTemp0 = todayTotalBean.getCalcValue();
                    if (kalTemp0 <= 0) {
                        // A stored calorie value of zero or less is replaced by SportUtil.getKcal0
                        // with 170.0 and true, and written back into the bean so the chart draws
                        // the same value.
                        kalTemp0 = SportUtil.getKcal0(todayTotalBean.getStep(), 170.0, true);
                        todayTotalBean.setCalcValue(kalTemp0);
                    }
                    stepTotal += todayTotalBean.getStep();
                    stepMax = Math.max(stepMax, todayTotalBean.getStep());
                }
            }
        }
        tv_day_step_num.setText(stepTotal + "");
        stepMax = (stepMax / 1000 + 1) * 1000;
        Logger.i(getMyActivity(),tag,"stepMax=" + stepMax);
        // span was set by queryStep on the worker thread before this message was posted.
        if(span==3600){
            cdsv_step.setData(1, totalData,stepMax);
        }else {
            cdsv_step.setData(0, totalData,stepMax);
        }
        cdsv_step.startDraw();
    }

    /**
     * Sums deep, light and total minutes over the records and shows each as hours and minutes.
     * Fall-asleep and wake times come from the first and last records, so the list is expected in
     * time order. Example: 455 total minutes shows 7 and 35.
     */
    private void updateSleep(List<SleepDataBean> todo) {
        int sleepTotal = 0;
        int deepTotal = 0;
        int lowTotal = 0;
        if (todo != null && todo.size() > 0) {
            for (SleepDataBean sleepDataBean : todo) {
                if (sleepDataBean != null) {
                    deepTotal += sleepDataBean.getDeepSleepTime();
                    lowTotal += sleepDataBean.getLowSleepTime();
                    sleepTotal += sleepDataBean.getAllSleepTime();
                }
            }
        }
        tv_day_sleep_hour.setText(sleepTotal / 60 + "");
        tv_day_sleep_min.setText(sleepTotal % 60 + "");
        tv_deep_sleep_hour.setText(deepTotal / 60 + "");
        tv_deep_sleep_min.setText(deepTotal % 60 + "");
        tv_low_sleep_hour.setText(lowTotal / 60 + "");
        tv_low_sleep_min.setText(lowTotal % 60 + "");
        // An empty or null list shows 00:00 for both times instead of reading a record.
        if(todo!=null&&todo.size()>0){
            tv_fall_sleep.setText(DateUtil.formatHm(todo.get(0).getSleepDown()));
            tv_wake_up.setText(DateUtil.formatHm(todo.get(todo.size()-1).getSleepUp()));
        }else {
            tv_fall_sleep.setText("00:00");
            tv_wake_up.setText("00:00");
        }
        // sleepType, accurateType and sleepSpan were set by querySleep on its worker thread before
        // posting.
        if(sleepType==1){
            if(accurateType==1){
                cdsv_sleep.setData(2, todo);
            }else {
                cdsv_sleep.setData(3, todo);
            }
        }else {
            if(sleepSpan==1){
                cdsv_sleep.setData(1, todo);
            }else {
                cdsv_sleep.setData(0, todo);
            }
        }
    }

    /**
     * Averages the per-slot averages and finds the day's extreme max and min to set the chart's y
     * range. rate_min starts at 60, so the branch for the first sample needs both values at 0 and
     * is not taken. The min can only fall below 60, and the max grows from 0. Example: slots with
     * min 72 and max 110 keep rate_min at 60, giving an axis of 130 down to 40.
     */
    private void updateRate(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            int rateTotal=0;
            int rate_max=0;
            int rate_min=60;
            for (int i=0;i<hrbs.size();i++){
                HrStatisticsBean hrb=hrbs.get(i);
                if(hrb!=null){
                    rateTotal+=hrb.getAvgHr();
                    int max = hrb.getMax();
                    int min = hrb.getMin();
                    // Slots with a zero max or min still add to the total and count in the
                    // average, but do not move the axis range.
                    if(max>0&&min>0){
                        if(rate_max==0&&rate_min==0){
                            rate_max=max;
                            rate_min=min;
                        }else {
                            rate_max=Math.max(rate_max,max);
                            rate_min=Math.min(rate_min,min);
                        }
                    }
                }
            }
            if(hrbs.size()>0){
                // Integer division of the summed slot averages by the list size: slot averages 70,
                // 75 and 81 give 226 / 3 = 75.
                int rateAvg = rateTotal/hrbs.size();
                // The axis truncates to tens and pads two tens above the max and two tens below
                // the min: 134 becomes 150 and 58 becomes 30.
                rate_max=(rate_max/10+2)*10;
                rate_min=(rate_min/10-2)*10;
                if(rateAvg>0){
                    tv_day_rate_num.setText(""+rateAvg);
                }else{
                    tv_day_rate_num.setText("--");
                }
                cdrv_rate.setHrbs(hrbs, rateAvg, rate_max, rate_min);
            }else {
                tv_day_rate_num.setText("--");
                // Empty data draws an empty chart with a default range of 40 to 160.
                cdrv_rate.setHrbs(null, 0, 160, 40);
            }
        } else {
            tv_day_rate_num.setText("--");
            cdrv_rate.setHrbs(null, 0, 160, 40);
        }
    }

    /**
     * Same computation as updateRate, but feeds the hourly chart cdrv_rate2. The handler chooses
     * between the two by the rate-style preference.
     */
    private void updateRate2(List<HrStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            int rateTotal=0;
            int rate_max=0;
            int rate_min=60;
            for (int i=0;i<hrbs.size();i++){
                HrStatisticsBean hrb=hrbs.get(i);
                if(hrb!=null){
                    rateTotal+=hrb.getAvgHr();
                    int max = hrb.getMax();
                    int min = hrb.getMin();
                    if(max>0&&min>0){
                        if(rate_max==0&&rate_min==0){
                            rate_max=max;
                            rate_min=min;
                        }else {
                            rate_max=Math.max(rate_max,max);
                            rate_min=Math.min(rate_min,min);
                        }
                    }
                }
            }
            if(hrbs.size()>0){
                int rateAvg = rateTotal/hrbs.size();
                rate_max=(rate_max/10+2)*10;
                rate_min=(rate_min/10-2)*10;
                if(rateAvg>0){
                    tv_day_rate_num.setText(""+rateAvg);
                }else{
                    tv_day_rate_num.setText("--");
                }
                cdrv_rate2.setHrbs(hrbs, rateAvg, rate_max, rate_min);
            }else {
                tv_day_rate_num.setText("--");
                cdrv_rate2.setHrbs(null, 0, 160, 40);
            }
        } else {
            tv_day_rate_num.setText("--");
            cdrv_rate2.setHrbs(null, 0, 160, 40);
        }
    }

    /**
     * Averages the hourly glucose averages, rounds with FloatUtil.parser1Round and appends the
     * unit chosen by gluUnitTemp. Unlike the heart-rate versions, glu_min starts at 0, so the
     * first valid hour sets both extremes. The extremes pass through FloatUtil.formatGLuMax and
     * formatGLuMin to give the chart range.
     */
    private void updateGlu(List<BloodSugarStatisticsBean> hrbs) {
        if (hrbs != null && hrbs.size() > 0) {
            float gluTotal=0;
            float glu_max=0;
            float glu_min=0;
            for (int i=0;i<hrbs.size();i++){
                BloodSugarStatisticsBean hrb=hrbs.get(i);
                if(hrb!=null){
                    gluTotal+=hrb.getAvgGlu();
                    float max = hrb.getMax();
                    float min = hrb.getMin();
                    if(max>0&&min>0){
                        if(glu_max==0&&glu_min==0){
                            glu_max=max;
                            glu_min=min;
                        }else {
                            glu_max=Math.max(glu_max,max);
                            glu_min=Math.min(glu_min,min);
                        }
                    }
                }
            }
            if(hrbs.size()>0){
                // Example: hourly averages 5.4, 6.1 and 7.0 sum to 18.5, giving about 6.17 before
                // parser1Round.
                float gluAvg = FloatUtil.parser1Round(gluTotal/hrbs.size());
                if(gluAvg>0){
                    if(gluUnitTemp){
                        // This path appends the unit with no space; the download path puts a space
                        // before it.
                        tv_day_glu_num.setText(gluAvg+getResources().getString(R.string.app_blood_sugar_unit));
                    }else {
                        tv_day_glu_num.setText(gluAvg+getResources().getString(R.string.app_blood_sugar_unit1));
                    }
                }else{
                    tv_day_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                }
                cdrv_glu2.setHrbs(hrbs, gluAvg, FloatUtil.formatGLuMax(glu_max), FloatUtil.formatGLuMin(glu_min));
            }else {
                tv_day_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                // No data gives an empty chart with a default range of 0 to 15 and the empty-value
                // text.
                cdrv_glu2.setHrbs(null, 0, 15, 0);
            }
        } else {
            tv_day_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            cdrv_glu2.setHrbs(null, 0, 15, 0);
        }
    }

    /**
     * Averages only hours whose systolic and diastolic averages are both positive, so empty hours
     * neither lower the shown average nor count in the divisor. The full list, empty hours
     * included, still goes to the chart.
     */
    private void updateBp(List<BpStatisticsBean> bs) {
        int bp_max=0;
        int bp_high_total=0;
        int bp_low_total=0;
        int bp_total=0;
        if (bs != null && bs.size() > 0) {
            for (int i=0;i<bs.size();i++){
                BpStatisticsBean bpStatisticsBean=bs.get(i);
                if(bpStatisticsBean!=null){
                    int avgHigh = bpStatisticsBean.getAvgHigh();
                    int avgLow = bpStatisticsBean.getAvgLow();
                    if(avgHigh>0&&avgLow>0){
                        bp_max=Math.max(bp_max,avgHigh);
                        bp_high_total+=avgHigh;
                        bp_low_total+=avgLow;
                        bp_total++;
                    }
                }
            }
        }
        // The card is hidden outright when the device lacks blood pressure, whatever data came
        // back.
        if(supportBp){
            rl_day_bp.setVisibility(View.VISIBLE);
            if(bp_total>0){
                int bp_high_avg=bp_high_total/bp_total;
                int bp_low_avg=bp_low_total/bp_total;
                tv_day_bp_num.setText(bp_high_avg+"/"+bp_low_avg);
                // The axis top is at least 160 before padding, then truncated to tens with 20
                // added: a day peaking at 142 gives 180, and one peaking at 175 gives 190.
                bp_max=Math.max(160,bp_max);
                bp_max=(bp_max/10+2)*10;
                blv_left.setMax(bp_max);
                cdbv_bp.setData(bs, bp_max);
            }else {
                // Supported but without readings, the card shows placeholder text and a fixed axis
                // top of 180.
                tv_day_bp_num.setText("--/--");
                blv_left.setMax(180);
                cdbv_bp.setData(bs, 180);
            }
        }else {
            rl_day_bp.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the chart by device. supportHrv uses cdhv_hrv; failing that, supportHrvRtk uses
     * cdhv_hrv_rtk. Either way the chart gets the list, and the texts get index and avgHrv as
     * queryHrv set them. With neither flag the whole card is hidden.
     */
    private void updateHrv(List<HrvStatisticsBean> hrvStatisticsBeans) {
        if (supportHrv) {
            rl_day_hrv.setVisibility(View.VISIBLE);
            cdhv_hrv.setVisibility(View.VISIBLE);
            cdhv_hrv.setData(hrvStatisticsBeans);
            tv_day_health_index_value.setText(index+"");
            tv_day_hrv_num.setText(avgHrv+"");
        } else if(supportHrvRtk) {
            rl_day_hrv.setVisibility(View.VISIBLE);
            cdhv_hrv_rtk.setVisibility(View.VISIBLE);
            cdhv_hrv_rtk.setData(hrvStatisticsBeans);
            tv_day_health_index_value.setText(index+"");
            tv_day_hrv_num.setText(avgHrv+"");
        }else {
            rl_day_hrv.setVisibility(View.GONE);
        }
    }

    /**
     * The card is shown only when the device supports SpO2 and avgSpo2, set by querySpo2, is
     * positive. fullHour tells the chart whether the list covers 144 or 42 ten-minute slots.
     */
    private void updateSpo2(List<Spo2StatisticsBean> spo2StatisticsBeans,boolean fullHour) {
        if(supportSpo2&&avgSpo2>0){
            rl_day_spo2.setVisibility(View.VISIBLE);
            Logger.i(getMyActivity(),tag,"spo2StatisticsBeans size = "+spo2StatisticsBeans.size());
            cdsv_spo2.setData(spo2StatisticsBeans,avgSpo2,fullHour);
            if(getActivity()!=null){
                // The number is wrapped in the percent prefix and suffix strings; the text is
                // skipped when the fragment is detached.
                tv_day_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre)+avgSpo2+getMyActivity().getString(R.string.app_percent_suf));
            }
        }else {
            rl_day_spo2.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the hourly SpO2 card, using supportRtkSpo2 and avgSpo22 from querySpo22.
     */
    private void updateSpo22(List<Spo2StatisticsBean> spo2StatisticsBeans) {
        if(supportRtkSpo2&&avgSpo22>0){
            rl_day_spo22.setVisibility(View.VISIBLE);
            Logger.i(getMyActivity(),tag,"spo2StatisticsBeans size = "+spo2StatisticsBeans.size());
            cdsv_spo22.setData(spo2StatisticsBeans);
            if(getActivity()!=null){
                tv_day_spo2_num2.setText(getMyActivity().getString(R.string.app_percent_pre)+avgSpo22+getMyActivity().getString(R.string.app_percent_suf));
            }
        }else {
            rl_day_spo22.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the temperature axis from maxTemp and minTemp, rounds and shows the day average, and
     * sets the unit labels. It then shows or hides the card by posting 369 or 23 to the handler.
     * Every caller in this class passes a non-null list.
     */
    private void updateTemp(List<TempStatisticsBean> tempStatisticsBeans) {
        float maxUp=45;
        float minUp=0;
        // No positive average shows -- and keeps the default axis of 0 to 45, whatever maxTemp and
        // minTemp hold.
        if (avgTemp<=0){
            tv_day_temp_num.setText("--");
        }else {
            // A spread over 2 degrees scales the bounds: max 38.5 and min 35.0 give 42.65 and
            // 31.2. A narrower spread pads by 0.3 only: 37.2 and 36.1 give 37.5 and 35.8.
            if (maxTemp-minTemp>2){
                maxUp=maxTemp*1.1f+0.3f;
                minUp=minTemp*0.9f-0.3f;
            }else {
                maxUp=maxTemp+0.3f;
                minUp=minTemp-0.3f;
            }
            // Rounds to one decimal, half up, before display, so 36.66 shows as 36.7. The rounded
            // value is also what the chart receives.
            avgTemp = new BigDecimal(avgTemp).setScale(1, ROUND_HALF_UP).floatValue();
            if (isMertric){
                tv_day_temp_num.setText(avgTemp+"");
            }else {
                // Non-metric display converts the value with
                // SportMathConvetUtil.parseCentigrade2Fahrenheit; the chart still receives the
                // unconverted value together with isMertric.
                tv_day_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp)+"");
            }
        }
        // Both unit labels follow the same setting, and are skipped when the fragment is detached.
        if (isMertric){
            if(getMyActivity()!=null){
                tv_min_temp_unit2.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
                tv_day_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
            }
        }else {
            if(getMyActivity()!=null){
                tv_min_temp_unit2.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
                tv_day_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
            }
        }

        Logger.d(getMyActivity(),tag,"tempStatisticsBeans size="+tempStatisticsBeans.size());
        // The card's visibility is decided here by whether any slots exist, overriding the 369
        // that loadLocal posted when it started queryTemp.
        if(tempStatisticsBeans.size()>0){
            Logger.d(getMyActivity(),tag,"maxUp="+ maxUp +"\tminUp="+ minUp +"\tavgTemp="+ avgTemp);
            temp_left.setMaxMin(maxUp, minUp,avgTemp,isMertric);
            temp_touch.setData(tempStatisticsBeans,maxUp,minUp,avgTemp,isMertric);
            myHandler.sendEmptyMessage(369);
        }else{
            myHandler.sendEmptyMessage(23);
        }
    }

    /**
     * Each query method starts its own thread, creates its DAO on first use, posts its result with
     * its own what code and counts the latch down after posting. The step query posts code 1 and
     * stores the record span in span before posting.
     */
    private void queryStep(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                List<SportStepBean> datas = ssd.queryByDate2(t, userID);
                span = ssd.querySpanByDate2(t, userID);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = datas;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Posts code 2 after storing the sleep type, span and accurate type, so updateSleep picks the
     * chart mode for this day.
     */
    private void querySleep(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                List<SleepDataBean> datas = sdd.queryByDate2(t, userID);
                sleepType = sdd.queryTypeByDate2(t, userID);
                sleepSpan = sdd.querySpanByDate2(t, userID);
                accurateType=sdd.queryAccurateType(t);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = datas;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Builds the list for the chart style read from the preference. Style 1 queries 24 hourly
     * windows, each running 3,599,999 ms (3,540,000 + 59,999) from the hour start. Any other style
     * queries 144 ten-minute windows of 599,999 ms each (540,000 + 59,999). Only windows with a
     * positive average are kept, so the list holds no empty slots.
     */
    private void queryRate(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                // Read again here instead of reusing initData's value, so the query follows the
                // preference at load time, as the handler does when it picks the chart.
                int rateStyleOld = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                if (rateStyleOld == 1) {
                    List<HrStatisticsBean> heartRates= new ArrayList<>();
                    for(int i=0;i<24;i++){
                        HrStatisticsBean hrb = hrd.queryStatistics2(t+3600000*i, t+3600000*i+3540000+59999L, userID);
                        if(hrb!=null&&hrb.getAvgHr()>0){
                            heartRates.add(hrb);
                        }
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = heartRates;
                    myHandler.sendMessage(msg);
                    latch.countDown();
                } else {
                    List<HrStatisticsBean> heartRates = new ArrayList<>();
                    for (int i = 0; i < 144; i++) {
                        HrStatisticsBean hrb = hrd.queryStatistics2(t + i * 10 * 60 * 1000, t + i * 10 * 60 * 1000 + 6 * 90 * 1000 + 59999L, userID);
                        if (hrb != null && hrb.getAvgHr() > 0) {
                            heartRates.add(hrb);
                        }
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = heartRates;
                    myHandler.sendMessage(msg);
                    latch.countDown();
                }
            }
        }).start();
    }

    /**
     * Queries 24 hourly windows of 3,599,999 ms and keeps only those with a positive average. When
     * gluUnitTemp is false, each value, max, min and the per-reading list are multiplied by 18 and
     * rounded with parser1Round before code 25 is posted, so 5.5 becomes 99.0.
     */
    private void queryGlu(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(gluDao==null){
                    gluDao=new BloodSugarDao(getMyActivity());
                }
                List<BloodSugarStatisticsBean> glus=new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    BloodSugarStatisticsBean gluStatisticsBean = gluDao.queryGluStatistics2(t + i*3600*1000, t + i * 3600 * 1000 + 3540*1000+ 59999L, userID);
                    if (gluStatisticsBean != null && gluStatisticsBean.getAvgGlu() > 0) {
                        if(!gluUnitTemp){
                            float max1 = gluStatisticsBean.getMax();
                            float max = FloatUtil.parser1Round(max1 * 18);
                            float min1 = gluStatisticsBean.getMin();
                            float min = FloatUtil.parser1Round(min1 * 18);
                            float avg1=gluStatisticsBean.getAvgGlu();
                            float avg = FloatUtil.parser1Round(avg1 * 18);
                            // The reading list is rebuilt as a new list of scaled values and set
                            // back on the bean, so the chart and the averages use the same unit.
                            List<Float> gluList = gluStatisticsBean.getGlus();
                            List<Float> values=new ArrayList<>();
                            for (int i1 = 0; i1 < gluList.size(); i1++) {
                                Float value = gluList.get(i1);
                                float v = FloatUtil.parser1Round(value * 18);
                                values.add(v);
                            }
                            gluStatisticsBean.setMax(max);
                            gluStatisticsBean.setMin(min);
                            gluStatisticsBean.setAvgGlu(avg);
                            gluStatisticsBean.setGlus(values);
                        }
                        glus.add(gluStatisticsBean);
                    }
                }
                Message msg = new Message();
                msg.what = 25;
                msg.obj = glus;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Queries 24 hourly windows and keeps every result, so the chart gets one entry per hour and
     * updateBp skips the empty ones. The bean's toString is logged, so the DAO is expected to
     * return a bean for each hour.
     */
    private void queryBp(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                List<BpStatisticsBean> bpStatisticsBeans = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    BpStatisticsBean bpStatisticsBean = bpd.queryStatistics2(t + i * 3600 * 1000, t + i * 3600 * 1000 + 3540*1000+ 59999L, userID);
                    bpStatisticsBeans.add(bpStatisticsBean);
                    Logger.d(getMyActivity(),tag,"bpBean="+bpStatisticsBean.toString());
                }
                Message msg = new Message();
                msg.what = 4;
                msg.obj = bpStatisticsBeans;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Resets index and avgHrv so a day without HRV data does not keep the previous day's values.
     * supportHrv reads 21 twenty-minute windows of 1,199,999 ms (1,140,000 + 59,999), covering the
     * first 7 hours, and takes the health index and average over those 7 hours. supportHrvRtk
     * reads 24 hourly windows and takes both over the whole day.
     */
    private void queryHrv(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                index=0;
                avgHrv=0;
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> hrvStatisticsBeans = new ArrayList<>();
                if (supportHrv) {
                    for (int i = 0; i < 21; i++) {
                        HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics2(t + i * 20 * 60 * 1000, t + i * 20 * 60 * 1000 + 1140*1000+ 59999L, false, userID);
                        if(hrvStatisticsBean!=null){
                            hrvStatisticsBeans.add(hrvStatisticsBean);
                        }
                    }
                    index=hrvDao.queryIndex2(t,t+7*3600*1000,userID);
                    // The DAO average is rounded to the nearest integer for the text.
                    avgHrv=Math.round(hrvDao.queryAvgHrv2(t,t+7*3600*1000,userID));
                } else if(supportHrvRtk){
                    for (int i = 0; i < 24; i++) {
                        HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics2(t + i * 3600 * 1000, t + i * 3600 * 1000 + 3600*1000, false, userID);
                        if(hrvStatisticsBean!=null){
                            hrvStatisticsBeans.add(hrvStatisticsBean);
                        }
                    }
                    index=hrvDao.queryIndex2(t,t+24*3600*1000,userID);
                    avgHrv=Math.round(hrvDao.queryAvgHrv2(t,t+24*3600*1000,userID));
                }
                Message msg = new Message();
                msg.what = 5;
                msg.obj = hrvStatisticsBeans;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Reads 42 ten-minute windows, covering the first 7 hours, or 144 for full-hour devices,
     * covering the whole day, and keeps every non-null result before reading the day average. The
     * what code tells the handler which case applies: 7 for full-hour, 6 otherwise.
     */
    private void querySpo2(long t,boolean isFullHour,CountDownLatch latch){
        Logger.i(getMyActivity(), tag, " full spo2 ="+isFullHour);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();
                int cnt=42;
                if(isFullHour){
                    cnt=144;
                }
                for (int i = 0; i < cnt; i++) {
                    Spo2StatisticsBean spo2Bean = spo2Dao.queryStatistics2(t + i * 10 * 60 * 1000, t + i * 10 * 60 * 1000 + 540*1000+ 59999L, userID);
                    if (spo2Bean != null) {
                        spo2StatisticsBeans.add(spo2Bean);
                    }
                }
                // The average comes from queryAvgSpo22 keyed by the date field, the string form of
                // the same day as t.
                avgSpo2=Math.round(spo2Dao.queryAvgSpo22(date,userID));
                Message msg = new Message();
                if(isFullHour){
                    msg.what = 7;
                }else{
                    msg.what = 6;
                }
                msg.obj = spo2StatisticsBeans;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Reads 24 hourly windows through queryStatistics4 for the hourly SpO2 card, then the last
     * reading's high and low and the day average, and posts code 21. lastSpo2High and lastSpo2Low
     * are cleared first, so they stay 0 when the day has no last reading.
     */
    private void querySpo22(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                lastSpo2High=0;
                lastSpo2Low=0;
                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();
                int cnt=24;
                for (int i = 0; i < cnt; i++) {
                    Spo2StatisticsBean spo2Bean = spo2Dao.queryStatistics4(t + i*3600*1000, t + i * 3600 * 1000 + 3540*1000+ 59999L, userID);
                    if (spo2Bean != null) {
                        spo2StatisticsBeans.add(spo2Bean);
                    }
                }
                HomeSpo2Bean homeSpo2Bean = spo2Dao.queryLast(date);
                if(homeSpo2Bean!=null){
                    lastSpo2High=homeSpo2Bean.getHighValue();
                    lastSpo2Low=homeSpo2Bean.getLowValue();
                }
                avgSpo22=Math.round(spo2Dao.queryAvgSpo22(date,userID));
                Message msg = new Message();
                msg.what = 21;
                msg.obj = spo2StatisticsBeans;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Fetches the day's max, min and average first, because the slot loop keeps slots only when
     * the day average is positive. A day with no average posts an empty list, and updateTemp then
     * hides the card. Each of the 48 half-hour windows runs 1,799,999 ms (1,740,000 + 59,999) from
     * its start, and the day start t is also passed as the first query argument.
     */
    private void queryTemp(long t,CountDownLatch latch){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(tempDao==null){
                    tempDao=new TemperatureDao(getMyActivity());
                }
                maxTemp = tempDao.queryMaxByDate(t);
                minTemp=tempDao.queryMinByDate(t);
                avgTemp=tempDao.queryAvgByTime(t,24*60*60*1000+t);
                List<TempStatisticsBean> tempStatisticsBeans=new ArrayList<>();
                for (int i=0;i<48;i++){
                    TempStatisticsBean tempStatisticsBean = tempDao.queryStatistics2(t,t+i*30*60*1000, t + i * 30 * 60 * 1000 + 29*60*1000+59999L, false);
                    if(tempStatisticsBean!=null&&avgTemp>0){
                        tempStatisticsBeans.add(tempStatisticsBean);
                    }
                }
                Message msg = new Message();
                msg.what = 24;
                msg.obj = tempStatisticsBeans;
                myHandler.sendMessage(msg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Fetches the selected day and the day before from the server and fills the cards in the
     * success callback. Nothing is requested when the application holds no user info. Network
     * errors, failures, bad result codes and empty responses all go to showLoadFail.
     */
    private void dowloadDataByDate(final String date, String userID, int days) {
        Logger.i(getMyActivity(), tag, "date = " + date);
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            QueryTime t = new QueryTime();
            long date1 = DateUtil.getDate(date);
            Logger.i(getMyActivity(), tag, "date = " + date1);
            // The server range is in seconds. With the day starting at second S, $gte is S - 86400
            // and $lt is S + 86400, covering the previous day and the selected one.
            long t1=date1/1000;
            long t2=t1+86400;
            Logger.i(getMyActivity(), tag, "t2 = " + t2);
            t.set$lt(t2);
            t.set$gte(t1-86400);
            GetDataByDateBean getDataByDateBean = new GetDataByDateBean();
            getDataByDateBean.setSessionID(uirb.getSessionID());
            getDataByDateBean.setUserID(userID);
            getDataByDateBean.setT(t);
            // days is 2 from show, matching the two-day range above.
            getDataByDateBean.setDays(days);
            FitupHttpUtil.getInstance(((MyApplication) getMyActivity().getApplication())).getDataByDate(getDataByDateBean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i(getMyActivity(), tag, "onStart");
                }

                @Override
                public void onNetWorkError() {
                    showLoadFail();
                }

                @Override
                public void onSuccess(String res) {
                    // Temperature defaults are reset before parsing, so a failed or empty response
                    // keeps no values from an earlier day.
                    GetDataByDateResultBean dataResult = new Gson().fromJson(res, GetDataByDateResultBean.class);
                    maxTemp = 45;
                    minTemp = 0;
                    avgTemp = 0;
                    if (dataResult != null && dataResult.getResult_code() == 0) {
                        List<UserDataDayBean> data = dataResult.getData();
                        if (data != null && data.size() > 0) {
                            UserDataDayBean userDataDayBef = null;
                            UserDataDayBean userDataDayAft = null;
                            // userDataDayBef becomes the record dated the selected day, and
                            // userDataDayAft the one matching DateUtil.getDateByDate(date, -1). If
                            // a date appears twice, the later record wins.
                            for (UserDataDayBean uddb : data) {
                                    if (uddb.getDatestr().equals(date)) {
                                        userDataDayBef = uddb;
                                    }
                                    if (uddb.getDatestr().equals(DateUtil.getDateByDate(date, -1))) {
                                        userDataDayAft = uddb;
                                    }
                            }
                            // Device features come from the first DEVICE entry of the selected
                            // day. Without one, the empty string leaves parseDevFun's defaults.
                            String devFunc = "";
                            if(userDataDayBef!=null){
                                List<DevFunBean> device = userDataDayBef.getDEVICE();
                                if(device!=null&&device.size()>0){
                                    devFunc=device.get(0).getDevFunc();
                                }
                            }
                            parseDevFun(devFunc);
                            UserDataDayBean tempoData;
                            List<TempStatisticsBean> tempStatisticsBeans=new ArrayList<>();
                            // Sleep defaults to the other day's record; supportPrecisionSleep
                            // switches it to the selected day further down, mirroring loadLocal's
                            // one-day offset.
                            tempoData=userDataDayAft;
                                if(userDataDayBef!=null){
                            List<HomeTempBean> tempois = userDataDayBef.getTEMPERATURE();
                                    if(tempois!=null&&tempois.size()>0){
                                        // Each record list is sorted by time before use, so bucket
                                        // scans and first-or-last lookups see the records in
                                        // order.
                                        Collections.sort(tempois, new Comparator<HomeTempBean>() {
                                            @Override
                                            public int compare(HomeTempBean o1, HomeTempBean o2) {
                                                return Long.compare(o1.getT(),o2.getT());
                                            }
                                        });
                                        // Rebuilds the day's temperature statistics from raw
                                        // readings in 48 half-hour slots. A reading counts only if
                                        // its wear status is set, it falls inside the slot, and it
                                        // is positive after rounding to one decimal. Every slot is
                                        // added, even an empty one, whose max and min stay 0 and
                                        // whose average is not set.
                                        maxTemp = 0;
                                        minTemp = 0;
                                        avgTemp = 0;
                                        long date1 = DateUtil.getDate(date);
                                        float avg=0;
                                        float avgCount=0;
                                        for (int i = 0; i < 48; i++) {
                                            long t1=date1+i*30*60*1000;
                                            long t2=date1+i*30*60*1000+29*60*1000+59999L;
                                            float maxTemp0=0;
                                            float minTemp0=0;
                                            float avgTemp0=0;
                                            float sum=0;
                                            float count=0;
                                            List<Float> tempStatics=new ArrayList<>();
                                            for (int j = 0; j < tempois.size(); j++) {
                                                HomeTempBean tempoi = tempois.get(j);
                                                if(tempoi!=null){
                                                    boolean wearStatus = tempoi.isWearStatus();
                                                    if(wearStatus){
                                                        // Server times are in seconds and are converted to
                                                        // milliseconds to compare with the slot bounds.
                                                        long t0 = tempoi.getT()*1000L;
                                                        if(t0>=t1&&t0<=t2){
                                                            float temperature = tempoi.getTemperature();
                                                            float temperature1=new BigDecimal(temperature).setScale(1, ROUND_HALF_UP).floatValue();
                                                            if(temperature1>0){
                                                                sum+=temperature1;
                                                                count++;
                                                                maxTemp0=Math.max(maxTemp0,temperature1);
                                                                // Zero marks an unset minimum, since counted
                                                                // readings are positive.
                                                                if(minTemp0==0){
                                                                    minTemp0=temperature1;
                                                                }else {
                                                                    minTemp0=Math.min(minTemp0,temperature1);
                                                                }
                                                                tempStatics.add(temperature1);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            TempStatisticsBean tempStatisticsBean=new TempStatisticsBean();
                                            tempStatisticsBean.setTime(t1);
                                            tempStatisticsBean.setMax(maxTemp0);
                                            tempStatisticsBean.setMin(minTemp0);
                                            if(count>0){
                                                // Slot average example: readings 36.4, 36.5 and 36.9
                                                // give 109.8 / 3 = 36.6.
                                                avgTemp0=sum/count;
                                                avgTemp0=new BigDecimal(avgTemp0).setScale(1, ROUND_HALF_UP).floatValue();
                                                tempStatisticsBean.setAvgTemp(avgTemp0);
                                                if(minTemp==0){
                                                    minTemp=minTemp0;
                                                }else {
                                                    minTemp=Math.min(minTemp,minTemp0);
                                                }
                                                maxTemp=Math.max(maxTemp,maxTemp0);
                                                // The day average is the mean of slot averages, not
                                                // of readings: slots at 36.4 and 36.8 give 36.6
                                                // whatever their reading counts.
                                                avg+=avgTemp0;
                                                avgCount++;
                                            }
                                            tempStatisticsBean.setTemps(tempStatics);
                                            tempStatisticsBeans.add(tempStatisticsBean);
                                            Logger.i(getMyActivity(), tag, "max2 = "+maxTemp0+"min2 = "+minTemp0);
                                        }
                                        if(avgCount>0){
                                            BigDecimal bigDecimal = new BigDecimal(avg / avgCount);
                                            avgTemp = bigDecimal.setScale(1, ROUND_HALF_UP).floatValue();
                                        }
                                        Logger.d(getMyActivity(),tag,"maxTemp="+maxTemp+"\tminTemp="+minTemp+"\tavgTemp="+avgTemp);
                                        updateTemp(tempStatisticsBeans);
                                    }else {
                                        // With no readings, avgTemp 0 makes updateTemp show -- on
                                        // its default axis, and the empty list hides the card, so
                                        // these max and min values are not drawn.
                                        maxTemp = 45;
                                        minTemp = 0.3f;
                                        avgTemp = 0;
                                        updateTemp(tempStatisticsBeans);
                                    }
                                }else {
                                    maxTemp = 45;
                                    minTemp = 0;
                                    avgTemp = 0;
                                    updateTemp(tempStatisticsBeans);
                                }
                            // Converts half-hour step records into SportStepBean entries shaped
                            // like the local DAO's, then draws them the same way updateStep does.
                            int stepTotal = 0;
                            int stepMax = 0;
                            List<SportStepBean> stepList = new ArrayList<>();
                            if(userDataDayBef!=null){
                                Logger.i(getMyActivity(), tag, "step curd not null");
                            List<HomeStepBean> htss = userDataDayBef.getHALFHOUR_STEP();
                            if(htss!=null&&htss.size()>0){
                            Collections.sort(htss, new Comparator<HomeStepBean>() {
                                @Override
                                public int compare(HomeStepBean o1, HomeStepBean o2) {
                                    return Long.compare(o1.getT(),o2.getT());
                                }
                            });
                            for (HomeStepBean htsi : htss) {
                                if(htsi!=null){
                                    SportStepBean sportStepBean = new SportStepBean();
                                    // Record times arrive in seconds and are stored as
                                    // milliseconds for both date and time.
                                    sportStepBean.setDate(DateUtil.getDate(htsi.getT() * 1000L));
                                    sportStepBean.setTime(htsi.getT() * 1000L);

                                    int step = htsi.getStepValue();
                                    sportStepBean.setStep(step);

                                    float kal = htsi.getCalcValue();
                                    // Same calorie fallback as updateStep: a value of zero or less
                                    // is computed with SportUtil.getKcal0.
                                    if (kal <= 0) {
                                        kal = SportUtil.getKcal0(step, 170.0, true);
                                    }
                                    sportStepBean.setCalcValue(kal);
                                    stepTotal += htsi.getStepValue();
                                    int sport = htsi.getSportValue();
                                    sportStepBean.setSport(sport);
                                    sportStepBean.setSpan(htsi.getSpan());
                                    // span becomes the record's span, with a floor of 30*60, and
                                    // the last record sets it. A span of 3600 selects chart mode 1
                                    // below.
                                    span=Math.max(30*60,htsi.getSpan());
                                    stepMax = Math.max(stepMax, htsi.getStepValue());
                                    stepList.add(sportStepBean);
                                }
                            }
                            }}
                            tv_day_step_num.setText(stepTotal + "");
                            // Same axis rounding as updateStep: the largest record rounded up to
                            // the next thousand, or 1000 with no records.
                            stepMax = (stepMax / 1000 + 1) * 1000;
                            Logger.i(getMyActivity(), tag, "stepMax=" + stepMax);
                            if(span==3600){
                                cdsv_step.setData(1, stepList,stepMax);
                            }else {
                                cdsv_step.setData(0, stepList,stepMax);
                            }
                            cdsv_step.startDraw();
                            int sleepTotal = 0;
                            int deepTotal = 0;
                            int lowTotal = 0;
                            sleepType = 0;
                            sleepSpan = 0;
                            accurateType = 0;
                            List<SleepDataBean> sleepList = new ArrayList<>();
                            if(supportPrecisionSleep){
                                tempoData=userDataDayBef;
                            }
                            // No record for the chosen day leaves the totals at 0 and the list
                            // empty.
                            if(tempoData!=null){
                                Logger.i(getMyActivity(), tag, "sleep curd not null");
                            List<HomeSleepBean> hsbs = tempoData.getSLEEP();
                            if(hsbs!=null&&hsbs.size()>0){
                                Logger.i(getMyActivity(), tag, ""+hsbs.size());
                            Collections.sort(hsbs, new Comparator<HomeSleepBean>() {
                                @Override
                                public int compare(HomeSleepBean o1, HomeSleepBean o2) {
                                    return Long.compare(o1.getT(),o2.getT());
                                }
                            });
                            for (HomeSleepBean hssi : hsbs) {
                                SleepDataBean sleepDataBean = new SleepDataBean();
                                sleepDataBean.setDate(DateUtil.getDate(hssi.getT() * 1000L));
                                sleepDataBean.setCali_flag(0);
                                sleepDataBean.setSleepQulity(hssi.getSleepLevel());
                                sleepDataBean.setWakeCount(hssi.getWakeupTime());
                                // Deep and light durations are multiplied by 60 and rounded, so
                                // 1.25 gives 75 minutes. Total sleep is whole hours times 60 plus
                                // minutes.
                                sleepDataBean.setDeepSleepTime(Math.round(hssi.getDeepHour()*60));
                                deepTotal+=Math.round(hssi.getDeepHour()*60);
                                sleepDataBean.setLowSleepTime(Math.round(hssi.getLightHour()*60));
                                lowTotal+=Math.round(hssi.getLightHour()*60);
                                sleepDataBean.setAllSleepTime(hssi.getSleHour()*60+hssi.getSleMinute());
                                sleepTotal+=hssi.getSleHour()*60+hssi.getSleMinute();
                                sleepDataBean.setSleepLine(hssi.getSleLine());
                                sleepDataBean.setOneSleLine(hssi.getOneSleLine());
                                sleepDataBean.setSpan(hssi.getSpan());
                                // sleepSpan, accurateType and sleepType only grow, through max,
                                // across the records. They start from 0 for each response.
                                sleepSpan=Math.max(sleepSpan,hssi.getSpan());
                                accurateType=Math.max(accurateType,hssi.getAccurateType());
                                sleepDataBean.setSleepDown(hssi.getSleepTime() * 1000L);
                                sleepDataBean.setSleepUp(hssi.getWakeTime() * 1000L);
                                sleepType=Math.max(sleepType,hssi.getSleepType());
                                sleepDataBean.setSleepType(hssi.getSleepType());
                                sleepDataBean.setSleepTag(hssi.getSleepTag());
                                sleepDataBean.setGetUpScore(hssi.getGetUpScore());
                                sleepDataBean.setDeepScore(hssi.getDeepScore());
                                sleepDataBean.setSleepEfficiencyScore(hssi.getSleepEfficiencyScore());
                                sleepDataBean.setFallAsleepScore(hssi.getFallAsleepScore());
                                sleepDataBean.setSleepTimeScore(hssi.getSleepTimeScore());
                                sleepDataBean.setExitSleepScore(hssi.getExitSleepScore());
                                sleepDataBean.setExitSleepMode(hssi.getExitSleepMode());
                                sleepDataBean.setDeepAndLightMode(hssi.getDeepAndLightMode());
                                // These durations are multiplied by 60 and truncated by the int
                                // cast, so 0.51 gives 30.
                                sleepDataBean.setGetUpDuration((int) (hssi.getGetUpDuration()*60));
                                sleepDataBean.setOtherDuration((int) (hssi.getOtherDuration()*60));
                                sleepDataBean.setFirstDeepDuration(hssi.getFirstDeepDuration());
                                sleepDataBean.setGetUpToDeepAvg(hssi.getGetUpToDeepAvg());
                                sleepDataBean.setOnePointDuration(hssi.getOnePointDuration());
                                sleepDataBean.setAccurateType(hssi.getAccurateType());
                                sleepDataBean.setInsomniaTag(hssi.getInsomniaTag());
                                sleepDataBean.setInsomniaScore(hssi.getInsomniaScore());
                                sleepDataBean.setInsomniaTimes(hssi.getInsomniaTimes());
                                sleepDataBean.setInsomniaLength(hssi.getInsomniaLength());
                                sleepDataBean.setStartInsomniaTime(hssi.getStartInsomniaTime());
                                sleepDataBean.setStopInsomniaTime(hssi.getStopInsomniaTime());
                                sleepDataBean.setInsomniaDuration((int) (hssi.getInsomniaDuration() * 60));
                                sleepList.add(sleepDataBean);
                            }
                            }else {
                                Logger.i(getMyActivity(), tag, "hsbs2 size = 0");
                            }}
                            // Same display as updateSleep: 455 minutes shows 7 and 35, and an
                            // empty list shows 00:00 for both times.
                            tv_day_sleep_hour.setText("" + sleepTotal / 60);
                            tv_day_sleep_min.setText("" + sleepTotal % 60);
                            tv_deep_sleep_hour.setText("" + deepTotal / 60);
                            tv_deep_sleep_min.setText("" + deepTotal % 60);
                            tv_low_sleep_hour.setText("" + lowTotal / 60);
                            tv_low_sleep_min.setText("" + lowTotal % 60);
                            if(sleepList!=null&&sleepList.size()>0){
                                tv_fall_sleep.setText(DateUtil.formatHm(sleepList.get(0).getSleepDown()));
                                tv_wake_up.setText(DateUtil.formatHm(sleepList.get(sleepList.size()-1).getSleepUp()));
                            }else {
                                tv_fall_sleep.setText("00:00");
                                tv_wake_up.setText("00:00");
                            }
                            // Same chart-mode choice as updateSleep, using the maxima taken over
                            // this response's records.
                            if(sleepType==1){
                                if(accurateType==1){
                                    cdsv_sleep.setData(2,sleepList);
                                }else {
                                    cdsv_sleep.setData(3,sleepList);
                                }
                            }else {
                                if(sleepSpan==1){
                                    cdsv_sleep.setData(1,sleepList);
                                }else {
                                    cdsv_sleep.setData(0,sleepList);
                                }
                            }
                            int hrTotal = 0;
                            int rate_max=0;
                            int rate_min=0;
                            List<HrStatisticsBean> rateList = new ArrayList<>();
                            List<HrStatisticsBean> rateList2 = new ArrayList<>();
                            // The rate style picks both the bucket size and the chart that
                            // receives the data, matching queryRate and the handler in the local
                            // path.
                            int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                            if(userDataDayBef!=null){
                                Logger.i(getMyActivity(), tag, "rate curd not null");
                            List<HomeRateBean> hrbs = userDataDayBef.getHALFHOUR_HB();
                            if(hrbs!=null&&hrbs.size()>0){
                                Collections.sort(hrbs, new Comparator<HomeRateBean>() {
                                    @Override
                                    public int compare(HomeRateBean o1, HomeRateBean o2) {
                                        return Long.compare(o1.getT(),o2.getT());
                                    }
                                });
                                // Style 1 rebuilds 24 hourly buckets, each running 3,599,999 ms
                                // from the hour start. Only positive heart values count, and only
                                // buckets holding values are kept.
                                if (rateStyle == 1) {
                                    long date1 = DateUtil.getDate(date);
                                    for (int i = 0; i < 24; i++) {
                                        long t1=date1+i*3600*1000;
                                        long t2=date1+i*3600*1000+3540*1000+59999L;
                                        int hrTotal2=0;
                                        int rate_max2=0;
                                        int rate_min2=0;
                                        int count=0;
                                        List<Integer> rates=new ArrayList<>();
                                        for (int j = 0; j < hrbs.size(); j++) {
                                            HomeRateBean hrbi = hrbs.get(j);
                                            if(hrbi!=null){
                                                long t0 = hrbi.getT()*1000L;
                                                if(t0>=t1&&t0<=t2){
                                                    int heartValue = hrbi.getHeartValue();
                                                    if(heartValue>0){
                                                        hrTotal2+=heartValue;
                                                        count++;
                                                        rate_max2=Math.max(rate_max2,heartValue);
                                                        if(rate_min2==0){
                                                            rate_min2=heartValue;
                                                        }else {
                                                            rate_min2=Math.min(rate_min2,heartValue);
                                                        }
                                                        rates.add(heartValue);
                                                    }
                                                }
                                            }
                                        }
                                        if(count>0){
                                            HrStatisticsBean hrStatisticsBean=new HrStatisticsBean();
                                            hrStatisticsBean.setTime(t1);
                                            hrStatisticsBean.setMax(rate_max2);
                                            hrStatisticsBean.setMin(rate_min2);
                                            // hrTotal2 / count is integer division before
                                            // Math.round, so 145 / 2 gives 72.
                                            int hra = Math.round(hrTotal2 / count);
                                            hrStatisticsBean.setAvgHr(hra);
                                            hrStatisticsBean.setRates(rates);
                                            // Here rate_min starts at 0, so the first kept bucket
                                            // sets both extremes directly.
                                            if(rate_max==0&&rate_min==0){
                                                rate_max=rate_max2;
                                                rate_min=rate_min2;
                                            }else {
                                                rate_max=Math.max(rate_max,rate_max2);
                                                rate_min=Math.min(rate_min,rate_min2);
                                            }
                                            hrTotal+=hra;
                                            rateList2.add(hrStatisticsBean);
                                        }
                                    }
                                } else {
                                    // Other styles use 144 ten-minute buckets of 599,999 ms each,
                                    // with the same rules.
                                    long date1 = DateUtil.getDate(date);
                                    for (int i = 0; i < 144; i++) {
                                        long t1=date1+i*10*60*1000;
                                        long t2=date1+i*10*60*1000+6*90*1000+59999L;
                                        int hrTotal2=0;
                                        int rate_max2=0;
                                        int rate_min2=0;
                                        int count=0;
                                        List<Integer> rates=new ArrayList<>();
                                        for (int j = 0; j < hrbs.size(); j++) {
                                            HomeRateBean hrbi = hrbs.get(j);
                                            if(hrbi!=null){
                                                long t0 = hrbi.getT()*1000L;
                                                if(t0>=t1&&t0<=t2){
                                                    int heartValue = hrbi.getHeartValue();
                                                    if(heartValue>0){
                                                        hrTotal2+=heartValue;
                                                        count++;
                                                        rate_max2=Math.max(rate_max2,heartValue);
                                                        if(rate_min2==0){
                                                            rate_min2=heartValue;
                                                        }else {
                                                            rate_min2=Math.min(rate_min2,heartValue);
                                                        }
                                                        rates.add(heartValue);
                                                    }
                                                }
                                            }
                                        }
                                        if(count>0){
                                            HrStatisticsBean hrStatisticsBean=new HrStatisticsBean();
                                            hrStatisticsBean.setTime(t1);
                                            hrStatisticsBean.setMax(rate_max2);
                                            hrStatisticsBean.setMin(rate_min2);
                                            int hra = Math.round(hrTotal2 / count);
                                            hrStatisticsBean.setAvgHr(hra);
                                            hrStatisticsBean.setRates(rates);
                                            if(rate_max==0&&rate_min==0){
                                                rate_max=rate_max2;
                                                rate_min=rate_min2;
                                            }else {
                                                rate_max=Math.max(rate_max,rate_max2);
                                                rate_min=Math.min(rate_min,rate_min2);
                                            }
                                            hrTotal+=hra;
                                            rateList.add(hrStatisticsBean);
                                        }
                                    }
                                }
                            }
                            }
                            if (rateStyle == 1) {
                                if (rateList2.size() > 0) {
                                    // The day average divides the sum of bucket averages by the
                                    // bucket count. Axis example: max 128 and min 55 give 140 and
                                    // 30.
                                    int rateAvg = hrTotal / rateList2.size();
                                    int rateMaxUp=(rate_max/10+2)*10;
                                    int rateMinUp=(rate_min/10-2)*10;
                                    if(rateAvg>0){
                                        tv_day_rate_num.setText(""+rateAvg);
                                    }else{
                                        tv_day_rate_num.setText("--");
                                    }
                                    cdrv_rate2.setHrbs(rateList2, rateAvg, rateMaxUp, rateMinUp);
                                } else {
                                    tv_day_rate_num.setText("--");
                                    cdrv_rate2.setHrbs(null, 0, 160, 40);
                                }
                            }else {
                                if (rateList.size() > 0) {
                                    int rateAvg = hrTotal / rateList.size();
                                    int rateMaxUp=(rate_max/10+2)*10;
                                    int rateMinUp=(rate_min/10-2)*10;
                                    if(rateAvg>0){
                                        tv_day_rate_num.setText(""+rateAvg);
                                    }else{
                                        tv_day_rate_num.setText("--");
                                    }
                                    cdrv_rate.setHrbs(rateList, rateAvg, rateMaxUp, rateMinUp);
                                } else {
                                    tv_day_rate_num.setText("--");
                                    cdrv_rate.setHrbs(null, 0, 160, 40);
                                }
                            }
                            // Converts blood-pressure records to beans with millisecond times. The
                            // text average uses every record, while the chart's hourly buckets use
                            // only pairs where both values are positive.
                            int highTotal = 0;
                            int bpLowTotal = 0;
                            List<BloodPressureBean> bpList = new ArrayList<>();
                            if(userDataDayBef!=null){
                            List<HomeBpBean> bps = userDataDayBef.getBP();
                            if(bps!=null&&bps.size()>0){
                            Collections.sort(bps, new Comparator<HomeBpBean>() {
                                @Override
                                public int compare(HomeBpBean o1, HomeBpBean o2) {
                                    return Long.compare(o1.getT(),o2.getT());
                                }
                            });
                            for (HomeBpBean hbb : bps) {
                                if (hbb != null) {
                                    BloodPressureBean bpc = new BloodPressureBean();
                                    bpc.setDate(DateUtil.getDate(hbb.getT() * 1000L));
                                    bpc.setTime(hbb.getT() * 1000L);
                                    bpc.setHighPressure(hbb.getSystolic());
                                    highTotal += hbb.getSystolic();
                                    bpc.setLowPressure(hbb.getDiastolic());
                                    bpLowTotal += hbb.getDiastolic();
                                    bpList.add(bpc);
                                }
                            }
                            }}
                            // Any readings in the response turn the card on, even when the feature
                            // string did not.
                            if (bpList.size() > 0) {
                                supportBp = true;
                            }
                            if (supportBp) {
                                rl_day_bp.setVisibility(View.VISIBLE);
                                if (bpList.size() > 0) {
                                    int bpAvgHigh = highTotal / bpList.size();
                                    int bpAvgLow = bpLowTotal / bpList.size();
                                    tv_day_bp_num.setText(bpAvgHigh + "/" + bpAvgLow);

                                    List<BpStatisticsBean> bpStatisticsBeans = new ArrayList<>();

                                    long date1 = DateUtil.getDate(date);
                                    int bp_max=0;
                                    for (int i = 0; i < 24; i++) {
                                        BpStatisticsBean bpStatisticsBean = new BpStatisticsBean();
                                        int highTotal0=0;
                                        int lowTotal0=0;
                                        int ac=0;
                                        long t1=date1+i*3600*1000;
                                        bpStatisticsBean.setTime(t1);
                                        // A reading lands in an hour only if its time equals one
                                        // of that hour's 60 whole-minute marks counted from the
                                        // day start: a reading at 08:15:00 joins hour 8, and one
                                        // at 08:15:30 joins none.
                                        for (int j=0;j<60;j++){
                                            long t2=t1+j*60*1000;
                                            for (BloodPressureBean bpc : bpList) {
                                                long time = bpc.getTime();
                                                if(time==t2){
                                                    int highPressure = bpc.getHighPressure();
                                                    int lowPressure = bpc.getLowPressure();
                                                    if(highPressure>0&&lowPressure>0){
                                                        bp_max=Math.max(bp_max,highPressure);
                                                        highTotal0+=highPressure;
                                                        lowTotal0+=lowPressure;
                                                        ac++;
                                                    }
                                                }
                                            }
                                        }
                                        if(ac>0){
                                            // Hour averages are rounded: 121 and 124 give 245 /
                                            // 2.0 = 122.5, stored as 123.
                                            bpStatisticsBean.setAvgHigh(Math.round(highTotal0/(float)ac));
                                            bpStatisticsBean.setAvgLow(Math.round(lowTotal0/(float)ac));
                                        }else {
                                            bpStatisticsBean.setAvgHigh(0);
                                            bpStatisticsBean.setAvgLow(0);
                                        }
                                        bpStatisticsBeans.add(bpStatisticsBean);
                                    }
                                    // Same axis rule as updateBp: at least 160, truncated to tens
                                    // with 20 added.
                                    bp_max=Math.max(160,bp_max);
                                    bp_max=(bp_max/10+2)*10;
                                    blv_left.setMax(bp_max);
                                    cdbv_bp.setData(bpStatisticsBeans, bp_max);
                                }else {
                                    tv_day_bp_num.setText("--/--");
                                    blv_left.setMax(180);
                                    // A supported card without readings shows placeholders and an
                                    // empty chart on a fixed axis top of 180.
                                    cdbv_bp.setData(null, 180);
                                }
                            } else {
                                rl_day_bp.setVisibility(View.GONE);
                            }
                            int sumSpo2 = 0;
                            int count0 = 0;
                            // SpO2 times are converted to milliseconds in place on the response
                            // beans. A reading is kept if its oxygen value is above 75 and at most
                            // 100, or if it has both a positive high and a positive low.
                            // lastSpo2High and lastSpo2Low end as the values of the last kept
                            // reading in time order.
                            lastSpo2High=0;
                            lastSpo2Low=0;
                            List<HomeSpo2Bean> spo2List = new ArrayList<>();
                            if(userDataDayBef!=null){
                                Logger.i(getMyActivity(), tag, "spo2 curd not null supportSpo2="+supportSpo2+"\tsupportRtkSpo2="+supportRtkSpo2);
                            List<HomeSpo2Bean> hsbs = userDataDayBef.getSPO2();
                            if(hsbs!=null&&hsbs.size()>0){
                            Collections.sort(hsbs, new Comparator<HomeSpo2Bean>() {
                                @Override
                                public int compare(HomeSpo2Bean o1, HomeSpo2Bean o2) {
                                    return Long.compare(o1.getT(),o2.getT());
                                }
                            });
                            for (HomeSpo2Bean hsi : hsbs) {
                                if(hsi!=null){
                                    hsi.setT(hsi.getT() * 1000L);
                                    int oxygenValue = hsi.getOxygenValue();
                                    int highValue=hsi.getHighValue();
                                    int lowValue=hsi.getLowValue();
                                    if ((oxygenValue > 75 && oxygenValue <= 100)||(highValue>0&&lowValue>0)) {
                                        lastSpo2High=highValue;
                                        lastSpo2Low=lowValue;
                                        sumSpo2 += oxygenValue;
                                        count0++;
                                        spo2List.add(hsi);
                                    }
                                }

                            }
                            }}
                            // The ten-minute card is drawn when supportSpo2 is set and any reading
                            // was kept. It shows the rounded mean of kept oxygen values and 42 or
                            // 144 slots, chosen by fullHourSpo2.
                            if (supportSpo2) {
                                int count=42;
                                if(fullHourSpo2){
                                    count=144;
                                }
                                if (count0 > 0) {
                                    rl_day_spo2.setVisibility(View.VISIBLE);
                                    if(getActivity()!=null){
                                        tv_day_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre) + Math.round(sumSpo2 / (float) count0) + getMyActivity().getString(R.string.app_percent_suf));
                                    }
                                    List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();

                                    long date1 = DateUtil.getDate(date);

                                    for (int i = 0; i < count; i++) {
                                        Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                                        long t1=date1+i*10*60*1000;
                                        spo2StatisticsBean.setTime(t1);
                                        int spo2Total=0;
                                        int spo2Count=0;
                                        int apneaCount=0;
                                        // Each slot checks its ten whole-minute marks, and a
                                        // reading counts only when its time matches one exactly.
                                        // Oxygen values from 75 to 100 inclusive feed the average,
                                        // while apnea results add up for every matched reading.
                                        for (int j = 0; j < 10; j++) {
                                            long t2=t1+j*60*1000;
                                            for (HomeSpo2Bean hsb : spo2List) {
                                                long t = hsb.getT();
                                                if(t==t2){
                                                    int oxygenValue = hsb.getOxygenValue();
                                                    if (oxygenValue >= 75 && oxygenValue <= 100) {
                                                        spo2Total += oxygenValue;
                                                        spo2Count++;
                                                    }
                                                    apneaCount+=hsb.getApneaResult();
                                                }
                                            }
                                        }

                                        // Averages are rounded: 96, 97 and 97 give 290 / 3.0 =
                                        // 96.67, stored as 97. A slot with no valid value gets 0.
                                        if (spo2Count > 0) {
                                            spo2StatisticsBean.setAvgSpo2(Math.round(spo2Total / (float) spo2Count));
                                        } else {
                                            spo2StatisticsBean.setAvgSpo2(0);
                                        }
                                        spo2StatisticsBean.setSumApnea(apneaCount);
                                        spo2StatisticsBeans.add(spo2StatisticsBean);
                                    }
                                    Logger.i(getMyActivity(), tag, "spo2StatisticsBeans size = " + spo2StatisticsBeans.size());
                                    // The average argument is 0 here, while the local path passes
                                    // avgSpo2.
                                    cdsv_spo2.setData(spo2StatisticsBeans,0,fullHourSpo2);
                                } else {
                                    rl_day_spo2.setVisibility(View.GONE);
                                    if(getActivity()!=null){
                                        tv_day_spo2_num.setText(getMyActivity().getString(R.string.app_percent_pre) + "--" + getMyActivity().getString(R.string.app_percent_suf));
                                    }
                                    cdsv_spo2.setData(null,0,false);
                                }
                            } else {
                                rl_day_spo2.setVisibility(View.GONE);
                            }

                            // The hourly SpO2 card is shown whenever any reading was kept, without
                            // checking supportRtkSpo2. Its text gives the last reading's high and
                            // low as a range.
                            if (count0 > 0) {
                                rl_day_spo22.setVisibility(View.VISIBLE);
                                if(getActivity()!=null){
                                    String tempText = getMyActivity().getString(R.string.app_percent_pre) + lastSpo2High + getMyActivity().getString(R.string.app_percent_suf);
                                    String tempText2 = "-" + getMyActivity().getString(R.string.app_percent_pre) + lastSpo2Low + getMyActivity().getString(R.string.app_percent_suf);
                                    tv_day_spo2_num2.setText(tempText+tempText2);
                                }
                                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();

                                long date1 = DateUtil.getDate(date);

                                // 24 hourly buckets, each running 3,599,999 ms, average the high
                                // and low values of readings inside the hour: highs 98 and 96 with
                                // lows 94 and 92 give 97 and 93.
                                for (int i = 0; i < 24; i++) {
                                    Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                                    long t1=date1+i*3600*1000;
                                    spo2StatisticsBean.setTime(t1);
                                    List<Spo2IntervalBean> spo2IntervalBeans =new ArrayList<>();
                                    long t2=t1+3540*1000+59999L;
                                    int count=0;
                                    int highTotal0=0;
                                    int lowTotal0=0;
                                    for (HomeSpo2Bean hsb : spo2List) {
                                        if(hsb.getT()>=t1&&hsb.getT()<=t2){
                                            int highValue = hsb.getHighValue();
                                            int lowValue = hsb.getLowValue();
                                            if (highValue > 0&&lowValue>0) {
                                                Spo2IntervalBean spo2IntervalBean=new Spo2IntervalBean();
                                                spo2IntervalBean.setHighValue(highValue);
                                                spo2IntervalBean.setLowValue(lowValue);
                                                spo2IntervalBeans.add(spo2IntervalBean);
                                                highTotal0+=highValue;
                                                lowTotal0+=lowValue;
                                                count++;
                                            }
                                        }
                                    }
                                    if (count > 0) {
                                        spo2StatisticsBean.setMaxValue(Math.round(highTotal0/(float)count));
                                        spo2StatisticsBean.setMinValue(Math.round(lowTotal0/(float)count));
                                        spo2StatisticsBean.setValues(spo2IntervalBeans);
                                    } else {
                                        spo2StatisticsBean.setMaxValue(0);
                                        spo2StatisticsBean.setMinValue(0);
                                    }
                                    spo2StatisticsBeans.add(spo2StatisticsBean);
                                }
                                for(Spo2StatisticsBean spo2StatisticsBean2:spo2StatisticsBeans){
                                    Logger.i(getMyActivity(), tag, "spo2StatisticsBeans2 size = " + spo2StatisticsBean2.toString());
                                }
                                // Hours without pairs keep 0 for both values and have no value
                                // list set.
                                cdsv_spo22.setData(spo2StatisticsBeans);
                            } else {
                                rl_day_spo22.setVisibility(View.GONE);
                                if(getActivity()!=null){
                                    tv_day_spo2_num2.setText(getMyActivity().getString(R.string.app_percent_pre) + "--" + getMyActivity().getString(R.string.app_percent_suf));
                                }
                                cdsv_spo22.setData(null);
                            }

                            // HRV times become milliseconds in place. Values from 1 to 210 count
                            // toward the day average, while the health index shown is the largest
                            // over all records, whatever their HRV value.
                            int hrvTotal = 0;
                            int hrv_count = 0;
                            int indexAll=0;
                            List<HomeHrvBean> hhbs2 = new ArrayList<>();
                            if(userDataDayBef!=null){
                                Logger.i(getMyActivity(), tag, "hrv curd not null");
                            List<HomeHrvBean> hhbs = userDataDayBef.getHRV();
                            if(hhbs!=null&&hhbs.size()>0){
                                Collections.sort(hhbs, new Comparator<HomeHrvBean>() {
                                    @Override
                                    public int compare(HomeHrvBean o1, HomeHrvBean o2) {
                                        return Long.compare(o1.getT(),o2.getT());
                                    }
                                });
                            for (HomeHrvBean hhb : hhbs) {
                                if(hhb!=null){
                                    hhb.setT(hhb.getT() * 1000L);
                                    int hrvValue = hhb.getHrvValue();
                                    int healthIndex = hhb.getHealthIndex();
                                    if (hrvValue >= 1 && hrvValue <= 210) {
                                        hrv_count++;
                                        hrvTotal += hrvValue;
                                    }
                                    indexAll = Math.max(indexAll, healthIndex);
                                    hhbs2.add(hhb);
                                }
                            }
                            }}
                            // supportHrv builds 21 twenty-minute buckets from exact whole-minute
                            // matches, shows cdhv_hrv and hides the other chart. Without valid
                            // values the text shows 0 and the chart is emptied.
                            if (supportHrv) {
                                rl_day_hrv.setVisibility(View.VISIBLE);
                                if (hrv_count > 0) {
                                    // The day value is rounded: a total of 251 over 4 readings
                                    // gives 62.75, shown as 63.
                                    int hrv = Math.round(hrvTotal / (float) hrv_count);
                                    tv_day_hrv_num.setText(hrv + "");

                                    List<HrvStatisticsBean> hrvStatisticsBeans = new ArrayList<>();

                                    long date1 = DateUtil.getDate(date);
                                    for (int i = 0; i < 21; i++) {
                                        HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                                        long t1=date1+i*60*20*1000;
                                        hrvStatisticsBean.setTime(t1);
                                        int max=0;
                                        int min=0;
                                        int hrvTotal2=0;
                                        int hrvCount2=0;
                                        List<Integer> hrvs=new ArrayList<>();
                                        for (int j=0;j<20;j++){
                                            long t2=t1+60*1000*j;
                                            for (HomeHrvBean hhb : hhbs2) {
                                                if(hhb.getT()==t2){
                                                    int hrvValue = hhb.getHrvValue();
                                                    if (hrvValue >= 1 && hrvValue <= 210) {
                                                        if(min==0){
                                                            min=hrvValue;
                                                        }else {
                                                            min=Math.min(min,hrvValue);
                                                        }
                                                        max=Math.max(max,hrvValue);
                                                        hrvTotal2+=hrvValue;
                                                        hrvCount2++;
                                                        hrvs.add(hrvValue);
                                                    }
                                                }
                                            }
                                        }
                                        hrvStatisticsBean.setMax(max);
                                        hrvStatisticsBean.setMin(min);
                                        if(hrvCount2>0){
                                            hrvStatisticsBean.setAvgHrv(Math.round(hrvTotal2/(float)hrvCount2));
                                        }else {
                                            hrvStatisticsBean.setAvgHrv(0);
                                        }
                                        hrvStatisticsBean.setHrvs(hrvs);
                                        hrvStatisticsBeans.add(hrvStatisticsBean);
                                    }
                                    Logger.i(getMyActivity(), tag, "hrvStatisticsBeans size = " + hrvStatisticsBeans.size());
                                    cdhv_hrv.setData(hrvStatisticsBeans);
                                } else {
                                    tv_day_hrv_num.setText("0");
                                    cdhv_hrv.setData(null);
                                }
                                cdhv_hrv.setVisibility(View.VISIBLE);
                                cdhv_hrv_rtk.setVisibility(View.GONE);
                                tv_day_health_index_value.setText(indexAll+"");
                            } else if(supportHrvRtk){
                                rl_day_hrv.setVisibility(View.VISIBLE);
                                if (hrv_count > 0) {
                                    int hrv = Math.round(hrvTotal / (float) hrv_count);
                                    tv_day_hrv_num.setText(hrv + "");

                                    List<HrvStatisticsBean> hrvStatisticsBeans = new ArrayList<>();
                                    long date1 = DateUtil.getDate(date);
                                    for (int i = 0; i < 24; i++) {
                                        HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                                        long t1=date1+i*60*60*1000;
                                        hrvStatisticsBean.setTime(t1);
                                        int max=0;
                                        int min=0;
                                        int hrvTotal2=0;
                                        int hrvCount2=0;
                                        List<Integer> hrvs=new ArrayList<>();
                                        for (int j=0;j<20;j++){
                                            long t2=t1+j*60*1000;
                                            for (HomeHrvBean hhb : hhbs2) {
                                                if(hhb.getT()==t2){
                                                    int hrvValue = hhb.getHrvValue();
                                                    if (hrvValue >= 1 && hrvValue <= 210) {
                                                        if(min==0){
                                                            min=hrvValue;
                                                        }else {
                                                            min=Math.min(min,hrvValue);
                                                        }
                                                        max=Math.max(max,hrvValue);
                                                        hrvTotal2+=hrvValue;
                                                        hrvCount2++;
                                                        hrvs.add(hrvValue);
                                                    }
                                                }
                                            }
                                        }
                                        hrvStatisticsBean.setMax(max);
                                        hrvStatisticsBean.setMin(min);
                                        if(hrvCount2>0){
                                            hrvStatisticsBean.setAvgHrv(Math.round(hrvTotal2/(float)hrvCount2));
                                        }else {
                                            hrvStatisticsBean.setAvgHrv(0);
                                        }
                                        hrvStatisticsBean.setHrvs(hrvs);
                                        hrvStatisticsBeans.add(hrvStatisticsBean);
                                    }
                                    Logger.i(getMyActivity(), tag, "hrvStatisticsBeans size = " + hrvStatisticsBeans.size());
                                    cdhv_hrv_rtk.setData(hrvStatisticsBeans);
                                } else {
                                    tv_day_hrv_num.setText("0");
                                    cdhv_hrv_rtk.setData(null);
                                }
                                cdhv_hrv.setVisibility(View.GONE);
                                cdhv_hrv_rtk.setVisibility(View.VISIBLE);
                                tv_day_health_index_value.setText(indexAll+"");
                            } else {
                                rl_day_hrv.setVisibility(View.GONE);
                            }

                            // Builds 24 hourly glucose buckets. Each window ends 3,540,000 ms
                            // after its start, without the 59,999 ms tail the other metrics add.
                            List<BloodSugarStatisticsBean> gluList = new ArrayList<>();
                            float gluTotal=0;
                            float glu_max=0;
                            float glu_min=0;
                            float avg;
                            if(userDataDayBef!=null){
                                List<HomeGluBean> bloodGlucose = userDataDayBef.getBloodGlucose();
                                if(bloodGlucose!=null&&bloodGlucose.size()>0){
                                    Collections.sort(bloodGlucose, new Comparator<HomeGluBean>() {
                                        @Override
                                        public int compare(HomeGluBean o1, HomeGluBean o2) {
                                            return Long.compare(o1.getT(), o2.getT());
                                        }
                                    });
                                    long date1 = DateUtil.getDate(date);

                                    for (int i = 0; i < 24; i++) {
                                        long t1=date1+i*3600*1000;
                                        long t2=t1+3540*1000;
                                        int gluTotal2=0;
                                        int count=0;
                                        int max=0;
                                        int min=0;
                                        List<Float> values=new ArrayList<>();
                                        for (int j = 0; j < bloodGlucose.size(); j++) {
                                            HomeGluBean homeGluBean=bloodGlucose.get(j);
                                            if(homeGluBean!=null){
                                                long t0 = homeGluBean.getT()*1000L;
                                                if(t0>=t1&&t0<=t2){
                                                    // Values are integers; when gluUnitTemp is false
                                                    // they are multiplied by 18 and truncated. They are
                                                    // divided by 10 for display, so 55 shows as 5.5.
                                                    int value = gluUnitTemp?homeGluBean.getValue():(int)(homeGluBean.getValue()*18.0f);
                                                    if(value>0){
                                                        gluTotal2+=value;
                                                        count++;
                                                        max=Math.max(max,value);
                                                        if(min==0){
                                                            min=value;
                                                        }else {
                                                            min=Math.min(min,value);
                                                        }
                                                        values.add(FloatUtil.parser1Round(value/10.0f));
                                                    }
                                                }
                                            }
                                        }
                                        if(count>0){
                                            BloodSugarStatisticsBean gluStatisticsBean = new BloodSugarStatisticsBean();
                                            gluStatisticsBean.setTime(t1);
                                            gluStatisticsBean.setMax(FloatUtil.parser1Round(max/10.0f));
                                            gluStatisticsBean.setMin(FloatUtil.parser1Round(min/10.0f));
                                            // gluTotal2 / count is integer division before the
                                            // division by 10: readings 55 and 62 give 117 / 2 =
                                            // 58, stored as 5.8.
                                            avg=FloatUtil.parser1Round(gluTotal2/count/10.0f);
                                            gluStatisticsBean.setAvgGlu(avg);
                                            gluStatisticsBean.setGlus(values);
                                            // glu_max and glu_min hold raw integers and are
                                            // divided by 10 only when they are passed to the chart
                                            // below.
                                            if(glu_max==0&&glu_min==0){
                                                glu_max=max;
                                                glu_min=min;
                                            }else {
                                                glu_max=Math.max(glu_max,max);
                                                glu_min=Math.min(glu_min,min);
                                            }
                                            gluTotal+=avg;
                                            gluList.add(gluStatisticsBean);
                                        }
                                    }
                                }
                            }
                            // The day average is the mean of the hourly averages, rounded by
                            // parser1Round. The card is hidden when no hour has data.
                            if (gluList.size() > 0) {
                                float gluAvg = FloatUtil.parser1Round(gluTotal/gluList.size());
                                if(gluAvg>0){
                                    if(gluUnitTemp){
                                        tv_day_glu_num.setText(gluAvg+" "+getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                                    }else {
                                        tv_day_glu_num.setText(gluAvg+" "+getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                                    }
                                }else{
                                    tv_day_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                                }
                                cdrv_glu2.setHrbs(gluList, gluAvg,  FloatUtil.formatGLuMax(FloatUtil.parser1Round(glu_max/10)), FloatUtil.formatGLuMin(FloatUtil.parser1Round(glu_min/10)));
                                rl_day_glu.setVisibility(View.VISIBLE);
                            } else {
                                tv_day_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                                cdrv_glu2.setHrbs(null, 0, 15, 0);
                                rl_day_glu.setVisibility(View.GONE);
                            }
                        } else {
                            Logger.d(getMyActivity(),tag,"网络数据为空");
                            // A successful response with no day records resets every card, as a
                            // network failure does.
                            showLoadFail();
                        }
                    } else {
                        showLoadFail();
                    }
                }

                // Called for failed requests; the cards are reset the same way as for empty data.
                @Override
                public void onFail(String error) {
                    Logger.i(getMyActivity(), tag, "onFail");
                    showLoadFail();
                }
            });
        }
    }

    /**
     * Resets every card to an empty state. Steps and sleep show zeros and heart rate shows --. The
     * blood-pressure, HRV, both SpO2 and glucose cards are hidden. The empty temperature list
     * makes updateTemp hide that card as well.
     */
    private void showLoadFail(){
        tv_day_step_num.setText("0");
        // An empty step chart with the 1000 axis top that updateStep gives for no data.
        cdsv_step.setData(0, null,1000);
        cdsv_step.startDraw();
        tv_day_sleep_hour.setText("0");
        tv_day_sleep_min.setText("0");
        tv_deep_sleep_hour.setText("0");
        tv_deep_sleep_min.setText("0");
        tv_low_sleep_hour.setText("0");
        tv_low_sleep_min.setText("0");
        tv_fall_sleep.setText("00:00");
        tv_wake_up.setText("00:00");
        cdsv_sleep.setData(0, null);
        tv_day_rate_num.setText("--");
        cdrv_rate.setHrbs(null, 0, 160, 40);
        rl_day_bp.setVisibility(View.GONE);
        rl_day_hrv.setVisibility(View.GONE);
        rl_day_spo2.setVisibility(View.GONE);
        rl_day_spo22.setVisibility(View.GONE);
        rl_day_glu.setVisibility(View.GONE);
        maxTemp = 45;
        minTemp = 0;
        avgTemp = 0;
        updateTemp(new ArrayList<>());
    }

    /**
     * Static with a weak reference, so pending messages do not keep the fragment alive after it
     * has gone.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<DayFragment> reference;

        public MyHandler(DayFragment dayFragment) {
            this.reference=new WeakReference<>(dayFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DayFragment dayFragment=reference.get();
            // Codes: 1 steps, 2 sleep, 3 heart rate, 4 blood pressure, 5 HRV, 6 and 7 SpO2 without
            // and with full-day slots, 21 hourly SpO2, 24 temperature and 25 glucose. 17 dismisses
            // the progress dialog, 18, 19, 20, 22, 23 and 33 hide cards, and 32 and 369 show the
            // glucose and temperature cards.
            switch (msg.what) {
                case 1:
                    dayFragment.updateStep((List<SportStepBean>) msg.obj);
                    break;
                case 2:
                    dayFragment.updateSleep((List<SleepDataBean>) msg.obj);
                    break;
                case 3:
                    // Re-reads the rate style to send the list to the chart queryRate built it
                    // for. Without an activity the update is dropped.
                    Activity activity = dayFragment.getMyActivity();
                    if(activity!=null){
                        int rateStyleOld = SpUtil.getRateStyle(activity.getApplicationContext());
                        if (rateStyleOld == 1) {
                            dayFragment.updateRate2((List<HrStatisticsBean>) msg.obj);
                        } else {
                            dayFragment.updateRate((List<HrStatisticsBean>) msg.obj);
                        }
                    }
                    break;
                case 4:
                    dayFragment.updateBp((List<BpStatisticsBean>) msg.obj);
                    break;
                case 5:
                    dayFragment.updateHrv((List<HrvStatisticsBean>) msg.obj);
                    break;
                case 6:
                    dayFragment.updateSpo2((List<Spo2StatisticsBean>) msg.obj,false);
                    break;
                case 7:
                    dayFragment.updateSpo2((List<Spo2StatisticsBean>) msg.obj,true);
                    break;
                // Posted once the loader thread stops waiting on the latch.
                case 17:
                    ((CareInfoActivity)dayFragment.getMyActivity()).dismissProgress();
                    break;
                case 18:
                    dayFragment.rl_day_bp.setVisibility(View.GONE);
                    break;
                case 19:
                    dayFragment.rl_day_hrv.setVisibility(View.GONE);
                    break;
                case 20:
                    dayFragment.rl_day_spo2.setVisibility(View.GONE);
                    break;
                case 21:
                    dayFragment.updateSpo22((List<Spo2StatisticsBean>) msg.obj);
                    break;
                case 22:
                    dayFragment.rl_day_spo22.setVisibility(View.GONE);
                    break;
                case 23:
                    dayFragment.rl_day_temp.setVisibility(View.GONE);
                    break;
                case 24:
                    dayFragment.updateTemp((List<TempStatisticsBean>) msg.obj);
                    break;
                case 25:
                    dayFragment.updateGlu((List<BloodSugarStatisticsBean>) msg.obj);
                    break;
                case 33:
                    dayFragment.rl_day_glu.setVisibility(View.GONE);
                    break;
                case 32:
                    dayFragment.rl_day_glu.setVisibility(View.VISIBLE);
                    break;
                // Posted by loadLocal when the temperature query starts, and by updateTemp when
                // slots exist.
                case 369:
                    dayFragment.rl_day_temp.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


}
