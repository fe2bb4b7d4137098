/*
 * Builds a monthly health summary for one month: steps, sleep, heart rate, blood glucose, blood
 * pressure, HRV, SpO2 with apnea levels, and temperature, each with an average label and a per-day
 * chart. The month comes from the "date" argument. When "isLocal" is set, show hands off to
 * loadLocal, which starts nine worker threads. Each thread queries a DAO day by day, stores month
 * totals in fields, and posts a typed list under its own message code to MyHandler, whose matching
 * update method draws it on the main thread. Otherwise setDatas supplies a map of per-day beans
 * and show computes and draws everything directly. onAttach must run first, then onActivityCreated
 * runs initView, initData and addListener.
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

import com.eltavel.fitup.R;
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
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.health.model.AvgGluBean;
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.OsahsStatisticsBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SleepShortBean;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CareAvgHrvMonthView;
import com.eltavel.fitup.widget.CareHrvMonthView;
import com.eltavel.fitup.widget.CareMonthBpView;
import com.eltavel.fitup.widget.CareMonthRateView;
import com.eltavel.fitup.widget.CareMonthSleepView;
import com.eltavel.fitup.widget.CareMonthStepView;
import com.eltavel.fitup.widget.CareOSAHSMonthView;
import com.eltavel.fitup.widget.GluMonthView2;
import com.eltavel.fitup.widget.RateMonthView2;
import com.eltavel.fitup.widget.Spo2MonthView;
import com.eltavel.fitup.widget.TempMonthView;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only to switch between the two HRV chart tabs; no other view
 * registers this fragment as its listener.
 */
public class MonthFragment extends Fragment implements View.OnClickListener {
    /**
     * rl_month_tab1 and rl_month_tab2 hold the two HRV charts; onClick makes exactly one of them
     * visible at a time.
     */
    private RelativeLayout rl_month_tab1;
    private RelativeLayout rl_month_tab2;
    private RelativeLayout rl_month_hrv;
    private TextView tv_month_step_date;
    private TextView tv_month_step_num;
    private CareMonthStepView cmsv_step;
    private TextView tv_month_sleep_date;
    private TextView tv_month_sleep_hour;
    private TextView tv_month_sleep_min;
    private CareMonthSleepView cmsv_sleep;
    private TextView tv_month_rate_date;
    private TextView tv_month_rate_num;
    private CareMonthRateView cmrv_rate;
    private RateMonthView2 cmrv_rate2;
    private RelativeLayout rl_month_bp;
    private TextView tv_month_bp_date;
    private TextView tv_month_bp_num;
    private CareMonthBpView cmbv_bp;

    private TextView tv_month_hrv_date;
    private TextView tv_month_hrv_num;

    private TextView tv_month_hrv_avg;
    private TextView tv_month_hrv_hrv;
    private CareHrvMonthView cmv_hrv;
    private CareAvgHrvMonthView camv_hrv;


    private RelativeLayout rl_month_spo2;
    private RelativeLayout rl_month_spo22;
    private TextView tv_month_spo2_date;
    private TextView tv_month_spo2_date2;
    private TextView tv_month_spo2_num;
    private CareOSAHSMonthView comv_osahs;

    private TextView tv_month_spo2_num2;

    private Spo2MonthView smv_spo2;

    /**
     * Month string split on '-' in show and loadLocal; it also passes through DateUtil to get the
     * month's day list and first day, so it must keep the format DateUtil expects.
     */
    private String date;

    /**
     * Per-day data keyed by the string DateUtil.toDate returns for each day's start time; show
     * only reads it on the non-local path, and a null map leads to updateEmpty.
     */
    private Map<String, DayDataBean> datas;

    /**
     * Created in initData, so any loader started before initData would post to a null handler;
     * every worker thread reports back through it.
     */
    private Handler myHandler;

    private RelativeLayout rl_month_temp;
    private TextView tv_month_temp_month_num;
    private TextView tv_month_temp_num;

    private TextView tv_month_temp_unit;


    private TempMonthView temp_month_view;

    private RelativeLayout rl_month_glu;
    private TextView tv_month_glu_date;
    private TextView tv_month_glu_num;
    private GluMonthView2 cmrv_glu2;


    /**
     * Step totals: written by the loadStep thread and read by updateStep after message 1 arrives;
     * only days with more than zero steps are counted.
     */
    private SportStepDao ssd;
    private int stepSum;
    private int stepMax;
    private int stepCount;

    private SleepDataDao sdd;
    /**
     * sleepSum counts minutes across days with sleep, while sleepTotal, sleepLight and sleepDeep
     * are whole-hour chart maxima that loadSleep seeds with 10, 4 and 4 so the axes never start
     * smaller.
     */
    private int sleepSum, sleepTotal, sleepLight, sleepDeep;
    private int sleepCount;

    private HeartRateDao hrd;

    /**
     * rateMax and rateMin start at 100 and 60 in loadRate, so the chart range always covers at
     * least that band; updateRate then overwrites both with padded axis bounds.
     */
    private int rateSum;
    private int rateMax;
    private int rateMin;
    private int rateCount;

    private BloodSugarDao gluDao;
    /**
     * Glucose totals from loadGlu; a gluMax and gluMin both at 0 means no valid day has been seen,
     * which is how the first valid day seeds them.
     */
    private float gluSum;
    private float gluMax;
    private float gluMin;
    private int gluCount;

    private BloodPressureDao bpd;
    /**
     * Blood pressure totals from loadBp; a day only counts when both its high and low values are
     * above zero.
     */
    private int bpLowSum, bpHighSum, bpMax;
    private int bpCount;

    private HrvDao hrvDao;
    /**
     * Filled by queryHrv from days whose average HRV is above zero and read by updateHrv.
     */
    private int hrvSum;
    private int hrvCount;

    private Spo2Dao spo2Dao;
    /**
     * Filled by queryOsahs, not by queryMonthSpo2, and read by updateOsahs for the SpO2 average
     * label.
     */
    private int spo2Sum;
    private int spo2Count;


    /**
     * avgSpo22 is the mean of the rounded daily SpO2 averages over days above zero; updateSpo2
     * shows the section only when it is positive.
     */
    private int avgSpo22;
    /**
     * Set by queryMonthSpo2 to the high and low of the last day in the month that has a last
     * reading.
     */
    private int lastSpo2High;
    private int lastSpo2Low;


    /**
     * Static and holding the fragment through a WeakReference, so a message still queued after the
     * fragment is gone does not keep it reachable.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<MonthFragment> reference;

        public MyHandler(MonthFragment monthFragment) {
            reference = new WeakReference<>(monthFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A cleared reference means the fragment was collected; the message is then dropped
            // without touching any view.
            MonthFragment monthFragment = reference.get();
            if (monthFragment != null) {//如果fragment没有被销毁
                // Codes map 1 step, 2 sleep, 3 rate, 4 bp, 5 hrv, 6 osahs, 7 spo2, 8 temp, 9
                // glucose; each cast is unchecked and relies on the matching loader putting that
                // exact list type into msg.obj.
                switch (msg.what) {
                    case 1:
                        monthFragment.updateStep((List<StepCountBean>) msg.obj);
                        break;
                    case 2:
                        monthFragment.updateSleep((List<SleepShortBean>) msg.obj);
                        break;
                    case 3:
                        monthFragment.updateRate((List<AvgRateBean>) msg.obj);
                        break;
                    case 9:
                        monthFragment.updateGlu((List<AvgGluBean>) msg.obj);
                        break;
                    case 4:
                        monthFragment.updateBp((List<AvgBpBean>) msg.obj);
                        break;
                    case 5:
                        monthFragment.updateHrv((List<HrvStatisticsBean>) msg.obj);
                        break;
                    case 6:
                        monthFragment.updateOsahs((List<OsahsStatisticsBean>) msg.obj);
                        break;
                    case 7:
                        monthFragment.updateSpo2((List<Spo2StatisticsBean>) msg.obj);
                        break;

                    case 8:
                        monthFragment.updateTemp((List<TempStatisticsBean>) msg.obj);
                        break;
                }
            }


        }
    }


    /**
     * Stored in onAttach and used wherever a Context or resources are needed; it stays null until
     * attach.
     */
    private Activity myActivity;

    private Activity getMyActivity() {
        return myActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView later finds these views through
        // the activity rather than through this returned root.
        return inflater.inflate(R.layout.view_care_month, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first because initData sets fonts, visibility and colors on the views
        // it finds, and addListener needs the HRV tab labels.
        initView();
        initData();
        addListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so background threads and later callbacks can still reach a Context through
        // getMyActivity.
        this.myActivity = activity;
    }


    @Override
    public void onDestroy() {
        // Releases the step, sleep, rate and BP charts; the null checks cover the case where
        // onActivityCreated never ran initView.
        super.onDestroy();
        if (cmsv_step != null)
            cmsv_step.release();
        if (cmsv_sleep != null)
            cmsv_sleep.release();
        if (cmrv_rate != null)
            cmrv_rate.release();
        if (cmbv_bp != null)
            cmbv_bp.release();

    }

    private void initView() {
        // Every lookup searches the whole activity hierarchy, which by onActivityCreated already
        // contains this fragment's inflated layout, so the first view with each id in that
        // hierarchy is the one bound.
        tv_month_step_date = (TextView) getActivity().findViewById(R.id.tv_month_step_date);
        tv_month_step_num = (TextView) getActivity().findViewById(R.id.tv_month_step_num);
        cmsv_step = (CareMonthStepView) getActivity().findViewById(R.id.cmsv_step);
        tv_month_sleep_date = (TextView) getActivity().findViewById(R.id.tv_month_sleep_date);
        tv_month_sleep_hour = (TextView) getActivity().findViewById(R.id.tv_month_sleep_hour);
        tv_month_sleep_min = (TextView) getActivity().findViewById(R.id.tv_month_sleep_min);
        cmsv_sleep = (CareMonthSleepView) getActivity().findViewById(R.id.cmsv_sleep);

        tv_month_rate_date = (TextView) getActivity().findViewById(R.id.tv_month_rate_date);
        tv_month_rate_num = (TextView) getActivity().findViewById(R.id.tv_month_rate_num);
        cmrv_rate = (CareMonthRateView) getActivity().findViewById(R.id.cmrv_rate);
        cmrv_rate2 = (RateMonthView2) getActivity().findViewById(R.id.cmrv_rate2);
        rl_month_bp = (RelativeLayout) getActivity().findViewById(R.id.rl_month_bp);
        tv_month_bp_date = (TextView) getActivity().findViewById(R.id.tv_month_bp_date);
        tv_month_bp_num = (TextView) getActivity().findViewById(R.id.tv_month_bp_num);
        cmbv_bp = (CareMonthBpView) getActivity().findViewById(R.id.cmbv_bp);

        rl_month_hrv = (RelativeLayout) getActivity().findViewById(R.id.rl_month_hrv);
        tv_month_hrv_date = (TextView) getActivity().findViewById(R.id.tv_month_hrv_date);
        tv_month_hrv_num = (TextView) getActivity().findViewById(R.id.tv_month_hrv_num);

        tv_month_hrv_avg = (TextView) getActivity().findViewById(R.id.tv_month_hrv_avg);
        tv_month_hrv_hrv = (TextView) getActivity().findViewById(R.id.tv_month_hrv_hrv);
        rl_month_tab1 = (RelativeLayout) getActivity().findViewById(R.id.rl_month_tab1);
        cmv_hrv = (CareHrvMonthView) getActivity().findViewById(R.id.cmv_hrv);

        rl_month_tab2 = (RelativeLayout) getActivity().findViewById(R.id.rl_month_tab2);
        camv_hrv = (CareAvgHrvMonthView) getActivity().findViewById(R.id.camv_hrv);


        rl_month_spo2 = (RelativeLayout) getActivity().findViewById(R.id.rl_month_spo2);
        tv_month_spo2_date = (TextView) getActivity().findViewById(R.id.tv_month_spo2_date);
        tv_month_spo2_num = (TextView) getActivity().findViewById(R.id.tv_month_spo2_num);
        comv_osahs = (CareOSAHSMonthView) getActivity().findViewById(R.id.comv_osahs);

        rl_month_spo22 = (RelativeLayout) getActivity().findViewById(R.id.rl_month_spo22);
        tv_month_spo2_date2 = (TextView) getActivity().findViewById(R.id.tv_month_spo2_date2);
        tv_month_spo2_num2 = (TextView) getActivity().findViewById(R.id.tv_month_spo2_num2);
        smv_spo2 = (Spo2MonthView) getActivity().findViewById(R.id.smv_spo2);


        rl_month_temp = (RelativeLayout) getActivity().findViewById(R.id.rl_month_temp);
        tv_month_temp_month_num = (TextView) getActivity().findViewById(R.id.tv_month_temp_month_num);
        tv_month_temp_num = (TextView) getActivity().findViewById(R.id.tv_month_temp_num);

        tv_month_temp_unit = (TextView) getActivity().findViewById(R.id.tv_month_temp_unit);

        temp_month_view = (TempMonthView) getActivity().findViewById(R.id.temp_month_view);

        rl_month_glu = (RelativeLayout) getActivity().findViewById(R.id.rl_month_glu);
        tv_month_glu_date = (TextView) getActivity().findViewById(R.id.tv_month_glu_date);
        tv_month_glu_num = (TextView) getActivity().findViewById(R.id.tv_month_glu_num);
        cmrv_glu2 = (GluMonthView2) getActivity().findViewById(R.id.cmrv_glu2);


    }

    /**
     * True shows temperature as stored, false converts it with parseCentigrade2Fahrenheit;
     * initData picks which preference supplies it.
     */
    private boolean isMertric;
    /**
     * supportTemp and supportGlu come from the device function string in queryDevFun; gluUnitTemp
     * true keeps glucose values as stored, false multiplies them by 18.
     */
    private boolean supportTemp = false;
    private boolean supportGlu = false;
    private boolean gluUnitTemp = true;

    /**
     * Created lazily on the first queryDevFun call and reused afterwards.
     */
    private DevFuncDao funcDao;


    private void initData() {
        setFont();
        // Rate style 1 shows the second rate chart; the loaders also use style 1 to widen the axis
        // with each day's max and min instead of the average.
        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
            cmrv_rate.setVisibility(View.INVISIBLE);
            cmrv_rate2.setVisibility(View.VISIBLE);
        } else {
            cmrv_rate.setVisibility(View.VISIBLE);
            cmrv_rate2.setVisibility(View.INVISIBLE);
        }


        // Starts on the first HRV tab, matching hrvType's default of 0 and the select and unselect
        // colors set just below.
        rl_month_tab1.setVisibility(View.VISIBLE);
        rl_month_tab2.setVisibility(View.INVISIBLE);
        String name = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        // Device names in the manager's UK list take the Celsius preference; any other name, or no
        // saved name, falls back to the metric-system preference.
        if (name != null && DeviceDataManager.getInstance().getUkNames().contains(name)) {
            isMertric = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        } else {
            isMertric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }

        SkinManager.get().setTextViewColor(tv_month_hrv_hrv, R.color.nor_cl_care_hrv_select);
        SkinManager.get().setTextViewColor(tv_month_hrv_avg, R.color.nor_cl_care_hrv_unselect);


        // Decided once per initData, so a later change of the glucose unit preference is picked up
        // only when this runs again.
        if (Utils.checkGluUnit(SpUtil.getGluUnit(getMyActivity()))) {
            gluUnitTemp = true;
        } else {
            gluUnitTemp = false;
        }


        // Must be created before show runs, because every local loader thread posts to it.
        myHandler = new MyHandler(this);
        // The fragment needs a Bundle with "date", "isLocal" and "userID"; a missing Bundle fails
        // on the next line, and a missing "date" fails later when the date is parsed or split.
        Bundle bundle = getArguments();
        date = bundle.getString("date");
        isLocal = bundle.getBoolean("isLocal");
        userID = bundle.getString("userID");


        // Runs on the main thread and decides whether the temperature and glucose sections start
        // visible, before any data is loaded.
        queryDevFun(DateUtil.getDate(date));

        // On the non-local path nothing is drawn here; the screen waits for setDatas or setDate to
        // call show.
        if (isLocal)
            show(date);
    }


    /**
     * Reads the feature string saved for this date and treats the character at index 7 as the
     * temperature flag and index 10 as the glucose flag. For example, a string whose eighth
     * character is "1" turns supportTemp on. Integer.parseInt throws if that character is not a
     * digit. With no saved bean, both sections are hidden.
     */
    private void queryDevFun(long date) {

        // Only supportTemp is reset here; supportGlu keeps its earlier value whenever the string
        // is shorter than 11 characters.
        supportTemp = false;

        if (funcDao == null)
            funcDao = new DevFuncDao(getMyActivity());
        DevFunBean bean = funcDao.query(DateUtil.toDate(date));
        String devFunc = "";
        if (bean != null) {
            devFunc = bean.getDevFunc();
            // Strings shorter than 8 characters leave supportTemp false, so the temperature
            // section is hidden.
            if (devFunc.length() >= 8) {
                supportTemp = Integer.parseInt(devFunc.substring(7, 8)) == 1 ? true : false;
            }
            if (supportTemp) {
                rl_month_temp.setVisibility(View.VISIBLE);
            } else {
                rl_month_temp.setVisibility(View.GONE);
            }

            if (devFunc.length() >= 11) {
                supportGlu = Integer.parseInt(devFunc.substring(10, 11)) == 1 ? true : false;
            }

            if (supportGlu) {
                rl_month_glu.setVisibility(View.VISIBLE);
            } else {
                rl_month_glu.setVisibility(View.GONE);
            }

        } else {
            rl_month_temp.setVisibility(View.GONE);
            rl_month_glu.setVisibility(View.GONE);
        }


        // Logs whether a bean was found and the raw string, which is empty when no bean exists.
        Logger.d(getMyActivity(), tag, "devFunBean=null?" + (bean == null) + "\tdevFunc=" + devFunc);

    }


    /**
     * Only the two HRV tab labels are wired; the other views have no click handling here.
     */
    private void addListener() {
        tv_month_hrv_avg.setOnClickListener(this);
        tv_month_hrv_hrv.setOnClickListener(this);
    }


    /**
     * 0 means the per-day HRV tab is shown and 1 means the average tab; onClick compares against
     * it to skip work when the tapped tab is already active.
     */
    private int hrvType;


    /**
     * Gives the numeric labels the medium typeface from TypeFaceUtil; the glucose number is not
     * included.
     */
    private void setFont() {
        tv_month_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_bp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_temp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }


    @Override
    public void onClick(View v) {

        // Each case swaps tab visibility and the two label colors together, so hrvType, the
        // visible tab and the highlighted label stay in step.
        switch (v.getId()) {

            case R.id.tv_month_hrv_avg:
                if (hrvType != 1) {
                    rl_month_tab1.setVisibility(View.INVISIBLE);
                    rl_month_tab2.setVisibility(View.VISIBLE);
                    SkinManager.get().setTextViewColor(tv_month_hrv_hrv, R.color.nor_cl_care_hrv_unselect);
                    SkinManager.get().setTextViewColor(tv_month_hrv_avg, R.color.nor_cl_care_hrv_select);
                    hrvType = 1;
                }

                break;

            case R.id.tv_month_hrv_hrv:
                if (hrvType != 0) {
                    rl_month_tab1.setVisibility(View.VISIBLE);
                    rl_month_tab2.setVisibility(View.INVISIBLE);
                    SkinManager.get().setTextViewColor(tv_month_hrv_hrv, R.color.nor_cl_care_hrv_select);
                    SkinManager.get().setTextViewColor(tv_month_hrv_avg, R.color.nor_cl_care_hrv_unselect);
                    hrvType = 0;
                }

                break;
        }
    }


    /**
     * Replaces the month and redraws; on the non-local path the existing datas map is reused as it
     * is.
     */
    public void setDate(String date) {
        this.date = date;
        show(date);
    }


    /**
     * Entry point for the non-local path: stores the map and month, then redraws through show.
     */
    public void setDatas(Map<String, DayDataBean> dataMap, String date) {
        this.datas = dataMap;
        this.date = date;
        show(date);
    }

    /**
     * Chooses between the DAO loaders and the in-memory map. Both paths set the same month labels
     * first and fall back to updateEmpty when there is nothing to show.
     */
    private void show(String date) {
        Logger.d(getMyActivity(), tag, "isLocal=" + isLocal);
        if (isLocal) {
            loadLocal(date);
        } else {

            // Needs at least two dash-separated parts; otherwise indexing throws. Parts "A" and
            // "B" become the label "A.B".
            String[] dateFormat = date.split("-");
            String showDate = dateFormat[0] + "." + dateFormat[1];
            tv_month_step_date.setText("" + showDate);
            tv_month_sleep_date.setText("" + showDate);
            tv_month_rate_date.setText("" + showDate);
            tv_month_bp_date.setText("" + showDate);
            tv_month_hrv_date.setText("" + showDate);
            tv_month_spo2_date.setText("" + showDate);
            tv_month_spo2_date2.setText("" + showDate);
            tv_month_temp_month_num.setText("" + showDate);
            tv_month_glu_date.setText("" + showDate);

            if (datas != null) {
                // One day-start time per day of the month; a null or empty list leaves only the
                // labels updated.
                List<Long> monthDate = DateUtil.getMonthDate(date);
                if (monthDate != null && monthDate.size() > 0) {
                    List<StepCountBean> sumStep = new ArrayList<>();
                    List<SleepShortBean> sleepList = new ArrayList<>();
                    List<AvgRateBean> rateList = new ArrayList<>();
                    List<AvgBpBean> bpList = new ArrayList<>();
                    List<OsahsStatisticsBean> osahsList = new ArrayList<>();
                    List<HrvStatisticsBean> hrvList = new ArrayList<>();
                    List<Spo2StatisticsBean> spo2List = new ArrayList<>();
                    List<TempStatisticsBean> tempList = new ArrayList<>();
                    List<AvgGluBean> gluList = new ArrayList<>();
                    Logger.d(getMyActivity(), tag, "datas===" + datas.toString());

                    // These locals shadow the fields of the same names, so this path never touches
                    // the totals the worker threads write; their start values match the loaders'
                    // seeds.
                    int stepSum = 0;
                    int stepCount = 0;
                    int stepMax = 0;

                    int sleepSum = 0;
                    int sleepCount = 0;
                    int sleepTotal = 10;
                    int sleepLight = 4;
                    int sleepDeep = 4;

                    int rateSum = 0;
                    int rateMax = 100;
                    int rateMin = 60;
                    int rateCount = 0;

                    int gluSum = 0;
                    int gluMax = 0;
                    int gluMin = 0;
                    int gluCount = 0;

                    int bpLowSum = 0;
                    int bpHighSum = 0;
                    int bpCount = 0;

                    int bpMax = 0;
                    boolean supportBp = false;


                    int hrvSum = 0;
                    int hrvCount = 0;

                    int spo2Sum = 0;
                    int spo2Count = 0;


                    int lastSpo2High = 0;
                    int lastSpo2Low = 0;

                    float tempMax = 0;
                    float tempMin = 0;
                    int tempCount = 0;
                    float tempSum = 0;


                    // Every day adds exactly one bean to each list, except glucose: a day with
                    // data adds its glucose bean only when it has a reading array, while a day
                    // without data always adds an empty one.
                    for (int i = 0; i < monthDate.size(); i++) {

                        String key = DateUtil.toDate(monthDate.get(i));

                        DayDataBean dayDataBean = datas.get(key);
                        if (dayDataBean != null) {
                            // A single day reporting BP support is enough to show the BP section
                            // for the whole month.
                            if (dayDataBean.isSupportBp()) {
                                supportBp = true;
                            }

                            StepCountBean stepCountBean = new StepCountBean();
                            stepCountBean.setDate(dayDataBean.getDatestr());
                            int step = dayDataBean.getSteps();
                            // Zero-step days are left out of the sum and count, so they do not
                            // pull the average down.
                            if (step > 0) {
                                stepSum += step;
                                stepCount++;
                                stepMax = Math.max(stepMax, step);
                            }

                            stepCountBean.setStepSum(step);
                            float calc = dayDataBean.getCalcValue();
                            // A day with no stored calories gets an estimate from
                            // SportUtil.getKcal0 based on its step count.
                            if (calc <= 0) {
                                calc = (float) SportUtil.getKcal0(step, (double) 170, true);
                            }
                            stepCountBean.setCalcSum(calc);
                            sumStep.add(stepCountBean);

                            //sleep
                            SleepShortBean sleepShortBean = new SleepShortBean();
                            sleepShortBean.setDate(dayDataBean.getDatestr());
                            // Sleep hours become whole minutes through truncation; for example 7.5
                            // hours gives 450 and 7.99 gives 479.
                            sleepShortBean.setDeepSleep((int) (60 * dayDataBean.getSleepDeep()));
                            sleepShortBean.setLowSleep((int) (60 * dayDataBean.getSleepLight()));
                            int total = (int) (60 * dayDataBean.getSleepTotal());
                            if (total > 0) {
                                sleepSum += total;
                                sleepCount++;
                                // The chart maxima take each value truncated to whole hours, never
                                // less than the 10, 4 and 4 seeds.
                                sleepTotal = Math.max(sleepTotal, (int) dayDataBean.getSleepTotal());
                                sleepLight = Math.max(sleepLight, (int) dayDataBean.getSleepLight());
                                sleepDeep = Math.max(sleepDeep, (int) dayDataBean.getSleepDeep());
                            }

                            sleepShortBean.setTotalSleep(total);
                            sleepList.add(sleepShortBean);


                            //avg rate

                            AvgRateBean avgRateBean = new AvgRateBean();
                            avgRateBean.setDate(dayDataBean.getDatestr());
                            int avgRate = dayDataBean.getHeartbeat();
                            if (avgRate > 0) {

                                // Without an attached activity the rate style cannot be read, so
                                // the day is left out of the rate totals even though its bean is
                                // still charted.
                                Activity activity = getMyActivity();
                                if (activity != null) {
                                    // Style 1 widens the range with each day's max and with its
                                    // min only when above zero; otherwise the day's average moves
                                    // both bounds.
                                    if (SpUtil.getRateStyle(activity.getApplicationContext()) == 1) {
                                        rateMax = Math.max(rateMax, dayDataBean.getMaxRate());
                                        if (dayDataBean.getMinRate() > 0) {
                                            rateMin = Math.min(rateMin, dayDataBean.getMinRate());
                                        }
                                    } else {
                                        rateMax = Math.max(rateMax, avgRate);
                                        rateMin = Math.min(rateMin, avgRate);
                                    }

                                    rateSum += avgRate;
                                    rateCount++;
                                }


                            }
                            avgRateBean.setAvgRate(avgRate);
                            avgRateBean.setMaxRate(dayDataBean.getMaxRate());
                            avgRateBean.setMinRate(dayDataBean.getMinRate());
                            //此处需要去重
                            List<Integer> rates = dayDataBean.getRates();
                            if (rates == null) {
                                rates = new ArrayList<>();
                            }
                            HashSet<Integer> hashSet = new HashSet<>(rates);
                            rates.clear();
                            rates.addAll(hashSet);
                            avgRateBean.setRates(rates);
                            rateList.add(avgRateBean);


                            //blood sugar
                            AvgGluBean gluBean = new AvgGluBean();
                            gluBean.setDate(dayDataBean.getDatestr());

                            int avgGlu = 0;

                            if (gluUnitTemp) {
                                avgGlu = dayDataBean.getBloodGlucose();
                                if (avgGlu > 0) {
                                    // The first valid day seeds both bounds with its average, so
                                    // gluMin does not stay stuck at the unset value of 0.
                                    if (gluMax == 0 && gluMin == 0) {
                                        gluMax = avgGlu;
                                        gluMin = avgGlu;
                                    }
                                    gluMax = Math.max(gluMax, dayDataBean.getMaxBloodGlucose());
                                    if (dayDataBean.getMinBloodGlucose() > 0) {
                                        gluMin = Math.min(gluMin, dayDataBean.getMinBloodGlucose());
                                    }

                                    gluSum += avgGlu;
                                    gluCount++;
                                }

                            } else {
                                // Every glucose value on this branch, the average and the bounds
                                // alike, is multiplied by 18 so sums and comparisons stay in one
                                // unit.
                                avgGlu = dayDataBean.getBloodGlucose() * 18;
                                if (avgGlu > 0) {
                                    if (gluMax == 0 && gluMin == 0) {
                                        gluMax = avgGlu;
                                        gluMin = avgGlu;
                                    }
                                    gluMax = Math.max(gluMax, dayDataBean.getMaxBloodGlucose() * 18);
                                    if (dayDataBean.getMinBloodGlucose() > 0) {
                                        gluMin = Math.min(gluMin, dayDataBean.getMinBloodGlucose() * 18);
                                    }

                                    gluSum += avgGlu;
                                    gluCount++;
                                }
                            }


                            // Values are kept in tenths; 65 becomes 6.5 after dividing by 10 and
                            // rounding to one decimal. The max and min stored here are the month's
                            // running bounds so far, not this day's.
                            gluBean.setAvgGlu(FloatUtil.parser1Round(avgGlu / 10f));
                            gluBean.setMaxGlu(FloatUtil.parser1Round(gluMax / 10f));
                            gluBean.setMinGlu(FloatUtil.parser1Round(gluMin / 10f));

                            // Without a reading array the day's glucose bean is built but never
                            // added to gluList.
                            List<Integer> bloodGlucoseArr = dayDataBean.getBloodGlucoseArr();
                            if (bloodGlucoseArr != null) {
                                List<Float> gluList1 = new ArrayList<>();
                                for (int j = 0; j < bloodGlucoseArr.size(); j++) {
                                    if (gluUnitTemp)
                                        gluList1.add(FloatUtil.parser1Round(bloodGlucoseArr.get(j) / 10f));
                                    else
                                        gluList1.add(FloatUtil.parser1Round(bloodGlucoseArr.get(j) * 18.0f / 10.0f));
                                }

                                gluBean.setGlus(gluList1);

                                gluList.add(gluBean);
                            }


                            //blood pressure
                            AvgBpBean avgBpBean = new AvgBpBean();
                            avgBpBean.setDate(dayDataBean.getDatestr());

                            int highBp = dayDataBean.getBpHigh();
                            int lowBp = dayDataBean.getBpLow();
                            // Only days with both values above zero feed the averages and the axis
                            // maximum; the bean still carries the raw values.
                            if (highBp > 0 && lowBp > 0) {
                                bpMax = Math.max(bpMax, highBp);
                                bpHighSum += highBp;
                                bpLowSum += lowBp;
                                bpCount++;
                            }
                            avgBpBean.setHighPressure(highBp);
                            avgBpBean.setLowPressure(lowBp);

                            bpList.add(avgBpBean);

                            //hrv
                            HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                            // HRV min, max, index and average come straight from the day bean;
                            // only a positive average counts toward the month mean.
                            int avgHrv = dayDataBean.getHrvAvg();
                            hrvStatisticsBean.setTime(DateUtil.getDate(key));
                            hrvStatisticsBean.setIndex(dayDataBean.getHealthIndex());
                            hrvStatisticsBean.setMin(dayDataBean.getHrvMin());
                            hrvStatisticsBean.setMax(dayDataBean.getHrvMax());

                            List<Integer> hrvList1 = dayDataBean.getHrvList();
                            // Deduplicated in place, as with the rates, so order is lost and the
                            // map's list is changed.
                            if (hrvList1 != null && hrvList1.size() > 0) {
                                HashSet<Integer> hrvSet = new HashSet<>(hrvList1);
                                hrvList1.clear();
                                hrvList1.addAll(hrvSet);
                                hrvStatisticsBean.setHrvs(hrvList1);
                            } else {
                                hrvStatisticsBean.setHrvs(new ArrayList<Integer>());
                            }
                            hrvStatisticsBean.setAvgHrv(avgHrv);
                            if (avgHrv > 0) {
                                hrvSum += avgHrv;
                                hrvCount++;
                            }
                            hrvList.add(hrvStatisticsBean);


                            //spoOsahs
                            OsahsStatisticsBean osahs = new OsahsStatisticsBean();
                            osahs.setTime(DateUtil.getDate(key));
                            // Days with a positive SpO2 average carry apnea data; all others get
                            // level -1, the same value used for days missing from the map.
                            int avg = dayDataBean.getSpo2Avg();
                            if (avg > 0) {
                                spo2Sum += avg;
                                spo2Count++;
                                List<Long> apneas = new ArrayList<>();
                                List<Long> spo2Times = dayDataBean.getApneaTime();
                                if (spo2Times != null && spo2Times.size() > 0) {
                                    for (Long time : dayDataBean.getApneaTime()) {
                                        apneas.add(time * 1000);
                                    }
                                }
                                int apneaCount = dayDataBean.getApneaCount();
                                osahs.setSumApnea(apneaCount);
                                osahs.setApneas(apneas);
                                osahs.setLevel(dayDataBean.getOsahsLevel());
                            } else {
                                osahs.setLevel(-1);
                            }

                            osahsList.add(osahs);


                            //spo2
                            Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();

                            // The readings form a flat list of high, low pairs. Halving the size
                            // drops any unpaired last element, so 5 elements give 2 pairs and
                            // index 4 is ignored.
                            List<Integer> spo2Arr = dayDataBean.getRtkSpo2s();

                            spo2StatisticsBean.setTime(DateUtil.getDate(key));

                            if (spo2Arr != null && spo2Arr.size() > 0) {
                                Logger.i(getMyActivity(), tag, "spo2 values not null");
                                int length = spo2Arr.size() / 2;
                                int maxValue = 0;
                                int minValue = 0;
                                List<Spo2IntervalBean> intervalBeans = new ArrayList<>();
                                for (int j = 0; j < length; j++) {
                                    int index = 2 * j;

                                    Spo2IntervalBean intervalBean = new Spo2IntervalBean();

                                    int hightValue = spo2Arr.get(index);
                                    int lowValue = spo2Arr.get(index + 1);
                                    intervalBean.setHighValue(hightValue);
                                    intervalBean.setLowValue(lowValue);

                                    // Only pairs with both values above zero move the day's
                                    // bounds; a minValue of 0 means no low has been taken yet.
                                    if (hightValue > 0 && lowValue > 0) {
                                        if (minValue == 0) {
                                            minValue = lowValue;
                                        } else {
                                            minValue = Math.min(minValue, lowValue);
                                        }
                                        maxValue = Math.max(maxValue, hightValue);


                                        // Days run in month order, so after the loop these hold
                                        // the last valid pair of the latest day that has one.
                                        lastSpo2High = hightValue;
                                        lastSpo2Low = lowValue;

                                    }


                                    intervalBeans.add(intervalBean);

                                }
                                spo2StatisticsBean.setMaxValue(maxValue);
                                spo2StatisticsBean.setMinValue(minValue);
                                spo2StatisticsBean.setValues(intervalBeans);

                            } else {
                                Logger.i(getMyActivity(), tag, "spo2 values is null");
                            }
                            spo2List.add(spo2StatisticsBean);

                            //temperature
                            TempStatisticsBean temperatureTempBean = new TempStatisticsBean();
                            // Zero max, min or average values are rebuilt from the day's
                            // temperature list. For example, readings 36.4 and 36.8 give an
                            // average of 36.6 after rounding half-up to one decimal.
                            List<Float> tempArr = dayDataBean.getTemps();
                            float temp = dayDataBean.getAvgTemp();

                            float max = dayDataBean.getMaxTemp();
                            float min = dayDataBean.getMinTemp();

                            if (max == 0 && (tempArr != null && tempArr.size() > 0)) {
                                float max0 = Collections.max(tempArr);
                                max = max0;
                            }
                            if (min == 0 && (tempArr != null && tempArr.size() > 0)) {
                                min = Collections.min(tempArr);
                            }
                            if (temp == 0 && (tempArr != null && tempArr.size() > 0)) {
                                float sum = 0;
                                for (int j = 0; j < tempArr.size(); j++) {
                                    sum += tempArr.get(j);
                                }
                                float v = sum / tempArr.size();
                                BigDecimal b = new BigDecimal(v);
                                temp = b.setScale(1, BigDecimal.ROUND_HALF_UP)
                                        .floatValue();
                            }

                            temperatureTempBean.setTime(DateUtil.getDate(key));
                            temperatureTempBean.setMax(max);
                            temperatureTempBean.setMin(min);

                            // tempMin of 0 means unset, so the day's min is taken as it is;
                            // afterwards a day min of 0 keeps the stored value. For example, a
                            // stored 36.2 stays 36.2 against a day min of 0 but becomes 35.9
                            // against 35.9.
                            if (tempMin != 0)
                                min = min > 0 ? Math.min(tempMin, min) : tempMin;
                            tempMin = min;
                            tempMax = Math.max(tempMax, max);
                            if (tempArr != null && tempArr.size() > 0) {
                                // The day's list is deduplicated in place before charting, so the
                                // map's own list loses duplicates and order.
                                HashSet<Float> tempSet = new HashSet<>(tempArr);
                                tempArr.clear();
                                tempArr.addAll(tempSet);
                                temperatureTempBean.setTemps(tempArr);
                            } else {
                                temperatureTempBean.setTemps(new ArrayList<Float>());
                            }
                            temperatureTempBean.setAvgTemp(temp);
                            // Only days with a positive average, whether stored or rebuilt, count
                            // toward the month mean and toward showing the section.
                            if (temp > 0) {
                                tempSum += temp;
                                tempCount++;
                            }

                            tempList.add(temperatureTempBean);


                        } else {


                            // A day missing from the map still gets one empty bean per chart,
                            // dated by its key, so every chart keeps one slot per day.
                            StepCountBean stepCountBean = new StepCountBean();
                            stepCountBean.setDate(key);
                            sumStep.add(stepCountBean);

                            // sleep
                            SleepShortBean sleepShortBean = new SleepShortBean();
                            sleepShortBean.setDate(key);
                            sleepList.add(sleepShortBean);


                            //avg rate

                            AvgRateBean avgRateBean = new AvgRateBean();
                            avgRateBean.setDate(key);
                            rateList.add(avgRateBean);


                            //blood pressure
                            AvgBpBean avgBpBean = new AvgBpBean();
                            avgBpBean.setDate(key);
                            bpList.add(avgBpBean);

                            //blood sugar
                            AvgGluBean gluBean = new AvgGluBean();
                            gluBean.setDate(key);
                            gluList.add(gluBean);


                            //hrv
                            HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                            hrvStatisticsBean.setTime(DateUtil.getDate(key));
                            hrvList.add(hrvStatisticsBean);


                            OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                            osahsStatisticsBean.setTime(DateUtil.getDate(key));
                            osahsStatisticsBean.setLevel(-1);
                            osahsList.add(osahsStatisticsBean);

                            //spo2
                            Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                            spo2StatisticsBean.setTime(DateUtil.getDate(key));
                            spo2List.add(spo2StatisticsBean);


                            //temperature
                            TempStatisticsBean temperatureTempBean = new TempStatisticsBean();
                            temperatureTempBean.setTime(DateUtil.getDate(key));
                            tempList.add(temperatureTempBean);

                        }


                    }
                    // Rounds up to the next thousand strictly above the max: 8450 gives 9000, 9000
                    // gives 10000 and 0 gives 1000.
                    stepMax = (stepMax / 1000 + 1) * 1000;
                    if (stepCount == 0) {
                        tv_month_step_num.setText("0");
                        // With no counted days the chart gets a null list, but still the month's
                        // first day and an axis maximum.
                        cmsv_step.setData(null, DateUtil.toDate(monthDate.get(0)), stepMax);
                    } else {
                        // Integer average over counted days only, so the remainder is dropped.
                        tv_month_step_num.setText("" + stepSum / stepCount);
                        cmsv_step.setData(sumStep, DateUtil.toDate(monthDate.get(0)), stepMax);
                    }

                    if (sleepCount == 0) {
                        tv_month_sleep_hour.setText("0");
                        tv_month_sleep_min.setText("0");
                    } else {
                        // Minutes split into hours and leftover minutes; 450 shows as 7 and 30.
                        int avgSleep = sleepSum / sleepCount;
                        tv_month_sleep_hour.setText("" + avgSleep / 60);
                        tv_month_sleep_min.setText("" + avgSleep % 60);
                    }
                    //sleep


                    sleepTotal = (sleepTotal / 2 + 1) * 2;
                    sleepLight = (sleepLight / 2 + 1) * 2;
                    sleepDeep = (sleepDeep / 2 + 1) * 2;

                    // The three sleep bounds above were each raised to the next even number
                    // strictly above them, so 10 becomes 12 and 7 becomes 8.
                    cmsv_sleep.setData(sleepList, sleepTotal, sleepLight, sleepDeep, DateUtil.toDate(monthDate.get(0)));

                    //rate


                    int max = (rateMax / 10 + 2) * 10;
                    // Integer division pads the rate axis: rateMax 100 gives 120 on the line
                    // above, and rateMin 60 gives 40, while 57 gives 30.
                    int min = (rateMin / 10 - 2) * 10;

                    // rateCount stays 0 both when no day has a positive average and when the
                    // activity was detached during the loop.
                    if (rateCount == 0) {
                        tv_month_rate_num.setText("--");
                        cmrv_rate.setData(null, DateUtil.toDate(monthDate.get(0)), max, min);
                        cmrv_rate2.setData(null, DateUtil.toDate(monthDate.get(0)), -1, max, min);

                    } else {
                        int avgRate = rateSum / rateCount;
                        if (avgRate > 0)
                            tv_month_rate_num.setText("" + avgRate);
                        else {
                            tv_month_rate_num.setText("--");
                        }
                        cmrv_rate.setData(rateList, DateUtil.toDate(monthDate.get(0)), max, min);

                        cmrv_rate2.setData(rateList, DateUtil.toDate(monthDate.get(0)), -1, max, min);
                    }

                    if (gluCount > 0) {
                        // gluSum and gluCount are ints here, so their quotient is truncated before
                        // scaling from tenths: 131 over 2 gives 65, shown as 6.5.
                        float value = FloatUtil.parser1Round(gluSum / gluCount / 10f);
                        if (gluUnitTemp) {
                            tv_month_glu_num.setText(value + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                        } else {
                            tv_month_glu_num.setText(value + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                        }

                        cmrv_glu2.setData(gluList, DateUtil.toDate(monthDate.get(0)), -1, FloatUtil.formatGLuMax(FloatUtil.parser1Round(gluMax / 10f)), FloatUtil.formatGLuMin(FloatUtil.parser1Round(gluMin / 10f)));

                        // The glucose section's visibility is decided here from the data,
                        // replacing whatever queryDevFun chose.
                        rl_month_glu.setVisibility(View.VISIBLE);

                    } else {

                        tv_month_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        rl_month_glu.setVisibility(View.GONE);
                    }


                    //bp
                    if (bpCount == 0) {
                        tv_month_bp_num.setText("--/--");
                    } else {
                        // Integer averages of the counted days only, shown as high/low.
                        tv_month_bp_num.setText((bpHighSum / bpCount) + "/" + (bpLowSum / bpCount));
                    }

                    if (supportBp) {
                        rl_month_bp.setVisibility(View.VISIBLE);
                        // The axis top is at least 160 before padding: bpMax 145 gives 180, and
                        // 173 gives 190.
                        int max0 = (Math.max(160, bpMax) / 10 + 2) * 10;
                        cmbv_bp.setData(bpList, DateUtil.toDate(monthDate.get(0)), max0);

                    } else {
                        rl_month_bp.setVisibility(View.GONE);
                    }

                    //hrv
                    if (hrvCount == 0) {
                        // With no positive HRV day the whole section is hidden and its charts keep
                        // their earlier data.
                        rl_month_hrv.setVisibility(View.GONE);
                        tv_month_hrv_num.setText("0");
                    } else {
                        rl_month_hrv.setVisibility(View.VISIBLE);
                        int avgHrv = hrvSum / hrvCount;
                        tv_month_hrv_num.setText("" + avgHrv);

                        camv_hrv.setData(hrvList, DateUtil.toDate(monthDate.get(0)));
                        cmv_hrv.setData(hrvList, DateUtil.toDate(monthDate.get(0)));

                    }

                    //spo2
                    if (spo2Count == 0) {
                        // The OSAHS chart is only given data when some day had a positive SpO2
                        // average.
                        rl_month_spo2.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            tv_month_spo2_num.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "--" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                        }
                    } else {
                        rl_month_spo2.setVisibility(View.VISIBLE);
                        int avgSpo2 = spo2Sum / spo2Count;
                        if (getActivity() != null)
                            tv_month_spo2_num.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + avgSpo2 + getMyActivity().getResources().getString(R.string.app_percent_suf));

                        comv_osahs.setData(osahsList, DateUtil.toDate(monthDate.get(0)));

                    }

                    // The range label needs both values of the last valid pair; either one at 0
                    // hides the section and clears the chart.
                    if (lastSpo2High > 0 && lastSpo2Low > 0) {
                        rl_month_spo22.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            tv_month_spo2_num2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + lastSpo2High + getMyActivity().getResources().getString(R.string.app_percent_suf) + "" + "-" + getMyActivity().getResources().getString(R.string.app_percent_pre) + lastSpo2Low + getMyActivity().getResources().getString(R.string.app_percent_suf));
                        }
                        smv_spo2.setData(spo2List, DateUtil.toDate(monthDate.get(0)));
                    } else {
                        rl_month_spo22.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            tv_month_spo2_num2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "--" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                        }
                        smv_spo2.setData(null, DateUtil.toDate(monthDate.get(0)));
                    }


                    //temperature
                    //chart
                    float tempArea = tempMax - tempMin;
                    // Axis padding: a spread above 2 scales the max by 1.1 and the min by 0.9,
                    // otherwise only 0.3 is added to the max; the min always loses 0.3 more. For
                    // example, max 37.2 and min 36.1 give 37.5 and 35.8.
                    float maxTemp1 = tempMax;
                    float minTemp1 = tempMin;
                    if (tempArea > 2) {
                        maxTemp1 = tempMax * 1.1f + 0.3f;
                        minTemp1 = tempMin * 0.9f;
                    } else {
                        maxTemp1 = tempMax + 0.3f;
                    }
                    minTemp1 = minTemp1 - 0.3f;

                    if (tempCount == 0) {
                        rl_month_temp.setVisibility(View.GONE);
                        tv_month_temp_num.setText("--");
                        temp_month_view.setData(null, DateUtil.toDate(monthDate.get(0)), maxTemp1, minTemp1, isMertric);
                    } else {
                        // The mean of the daily averages is rounded half-up to one decimal before
                        // any unit conversion.
                        BigDecimal b = new BigDecimal(tempSum / tempCount);
                        float temp = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                        if (isMertric) {
                            tv_month_temp_num.setText("" + temp);
                        } else {
                            // Only the shown number is converted; the chart gets the raw values
                            // along with the isMertric flag.
                            tv_month_temp_num.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(temp));
                        }

                        temp_month_view.setData(tempList, DateUtil.toDate(monthDate.get(0)), maxTemp1, minTemp1, isMertric);
                        rl_month_temp.setVisibility(View.VISIBLE);

                    }

                    // The unit label is set on every pass, whether or not any temperature was
                    // found.
                    if (isMertric) {
                        if (getMyActivity() != null)
                            tv_month_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
                    } else {
                        if (getMyActivity() != null)
                            tv_month_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
                    }


                }


            } else {
                // Reached only when no map has been supplied yet.
                updateEmpty(date);
            }
        }

    }


    /**
     * isLocal and userID come from the arguments in initData; userID scopes every local DAO query.
     */
    private boolean isLocal;
    private String userID;
    private String tag = "MonthFragment";


    /**
     * Starts all nine loaders at once. Their messages can arrive in any order, and each update
     * method reads only the fields its own loader wrote, apart from date, which all of them use
     * for the first day.
     */
    private void loadLocal(String date) {

        String[] dateFormat = date.split("-");
        String showDate = dateFormat[0] + "." + dateFormat[1];
        tv_month_step_date.setText("" + showDate);
        tv_month_sleep_date.setText("" + showDate);
        tv_month_rate_date.setText("" + showDate);
        tv_month_bp_date.setText("" + showDate);
        tv_month_hrv_date.setText("" + showDate);
        tv_month_spo2_date.setText("" + showDate);
        tv_month_spo2_date2.setText("" + showDate);
        tv_month_temp_month_num.setText("" + showDate);
        tv_month_glu_date.setText("" + showDate);
        List<Long> monthDate = DateUtil.getMonthDate(date);
        // Logs whether DateUtil produced a day list for this month.
        Logger.d(getMyActivity(), tag, "tw == null?" + (monthDate == null));
        if (monthDate != null && monthDate.size() > 0) {

            // Each call starts its own thread and returns at once, so this block finishes before
            // any data is loaded.
            loadStep(monthDate);
            loadSleep(monthDate);
            loadRate(monthDate);
            loadBp(monthDate);
            queryHrv(monthDate);
            queryOsahs(monthDate);
            queryMonthSpo2(monthDate);
            queryMonthTemp(monthDate);
            loadGlu(monthDate);


        } else {
            updateEmpty(date);
        }
    }


    /**
     * Runs on the main thread when message 8 arrives. mTempSum holds the summed daily average
     * temperatures and monthTempCount counts the days, both filled by queryMonthTemp.
     */
    private void updateTemp(List<TempStatisticsBean> tempStatisticsBeans) {
        // Visibility depends on the month maximum that queryMonthTemp found from days with a
        // positive average.
        if (monthMax > 0)
            rl_month_temp.setVisibility(View.VISIBLE);
        else
            rl_month_temp.setVisibility(View.GONE);

        if (tempStatisticsBeans != null) {

            if (mTempSum > 0) {
                // The float sum keeps each day's fraction, so the mean does too before it is
                // rounded half-up to one decimal. For example, 110.0 over 3 days gives 36.666…,
                // which shows as 36.7.
                BigDecimal b = new BigDecimal((float) mTempSum / (monthTempCount));
                float temp = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if (isMertric) {
                    tv_month_temp_num.setText("" + temp);
                } else {
                    tv_month_temp_num.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(temp));
                }

                // Same axis padding as the non-local path, applied to the month extremes from
                // queryMonthTemp.
                float tempArea = monthMax - monthMin;
                float maxTemp1 = monthMax;
                float minTemp1 = monthMin;
                if (tempArea > 2) {
                    maxTemp1 = monthMax * 1.1f + 0.3f;
                    minTemp1 = monthMin * 0.9f;
                } else {
                    maxTemp1 = monthMax + 0.3f;
                }
                minTemp1 = minTemp1 - 0.3f;
                temp_month_view.setData(tempStatisticsBeans, monthFirstDay, maxTemp1, minTemp1, isMertric);
            } else {
                // Days exist but none has a positive average, so the chart gets no data and fixed
                // bounds of 45 and 0.
                temp_month_view.setData(null, monthFirstDay, 45, 0, isMertric);
            }


        } else {
            tv_month_temp_num.setText("--");
            // Reached only when the handler delivers a null list, which queryMonthTemp does not
            // send.
            temp_month_view.setData(null, "", 45, 0, isMertric);
        }


        // Skipped when the fragment is detached, leaving the old unit text.
        if (getActivity() != null) {
            if (isMertric) {
                tv_month_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit));
            } else {
                tv_month_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit2));
            }
        }

    }

    /**
     * Collects per-day temperature statistics on a worker thread and posts them as message 8. The
     * month totals (mTempSum, monthTempCount, monthMax, monthMin) are reset on the calling thread
     * before the thread starts, so updateTemp only sees totals from this query. A monthMin of -1
     * marks that no valid day has been seen yet.
     */
    private void queryMonthTemp(final List<Long> tw) {
        mTempSum = 0;
        monthTempCount = 0;

        monthMax = 0;
        monthMin = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tw != null && tw.size() > 0) {
                    // Set on the worker thread before the message is sent, so updateTemp reads the
                    // first day of this query.
                    monthFirstDay = DateUtil.toDate(tw.get(0));
                    if (tempDao == null)
                        tempDao = new TemperatureDao(getMyActivity());

                    List<TempStatisticsBean> list = new ArrayList<>();
                    for (int i = 0; i < tw.size(); i++) {
                        // Each day spans 24 hours from its start, 86,400,000 ms; the returned bean
                        // is used without a null check.
                        TempStatisticsBean bean = tempDao.queryStatistics(tw.get(i), tw.get(i) + 60 * 60 * 24 * 1000, true);

                        float avgTemp = bean.getAvgTemp();
                        float max1 = bean.getMax();
                        float min1 = bean.getMin();

                        // Only days with a positive average move the month bounds and totals, but
                        // every day's bean is charted.
                        if (avgTemp > 0) {
                            monthMax = Math.max(monthMax, max1);
                            if (monthMin == -1) {
                                monthMin = min1;
                            } else {
                                monthMin = Math.min(monthMin, min1);
                            }
                            mTempSum += avgTemp;
                            monthTempCount++;
                        }
                        list.add(bean);
                    }
                    Message msg = new Message();
                    msg.what = 8;
                    msg.obj = list;
                    myHandler.sendMessage(msg);
                } else {
                    // No message is sent on this branch; the chart gets null data and fixed bounds
                    // directly.
                    temp_month_view.setData(null, "", 45, 0, isMertric);
                }


            }
        }).start();
    }


    private int monthTempCount;

    private float mTempSum;

    private float monthMax, monthMin;

    /**
     * monthFirstDay is written only by queryMonthTemp; the other update methods compute the first
     * day from date.
     */
    private String monthFirstDay;

    /**
     * Created lazily on the first temperature query and reused afterwards.
     */
    private TemperatureDao tempDao;


    /**
     * Shows the month's average SpO2 as a single value from avgSpo22, not the high and low range
     * the non-local path shows.
     */
    private void updateSpo2(List<Spo2StatisticsBean> spo2DayData) {

        if (spo2DayData != null && avgSpo22 > 0) {
            rl_month_spo22.setVisibility(View.VISIBLE);
            if (getActivity() != null)
                tv_month_spo2_num2.setText(getMyActivity().getString(R.string.app_percent_pre) + avgSpo22 + getMyActivity().getString(R.string.app_percent_suf));

            // Each update method derives the chart's first day from date through DateUtil, so date
            // must still name the queried month when the message arrives.
            String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            smv_spo2.setData(spo2DayData, firstDay);
        } else {
            rl_month_spo22.setVisibility(View.GONE);
        }

    }

    /**
     * The average is integer division of the rounded daily averages queryOsahs counted.
     */
    private void updateOsahs(List<OsahsStatisticsBean> osahs) {
        if (spo2Count > 0) {
            if (getActivity() != null)
                tv_month_spo2_num.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + spo2Sum / spo2Count + getMyActivity().getResources().getString(R.string.app_percent_suf));
            rl_month_spo2.setVisibility(View.VISIBLE);

            String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            comv_osahs.setData(osahs, firstDay);
        } else {
            rl_month_spo2.setVisibility(View.GONE);
        }
    }

    /**
     * HRV label and both charts are filled only when queryHrv found a positive day; otherwise the
     * section is hidden.
     */
    private void updateHrv(List<HrvStatisticsBean> HrvStatisticsBean) {
        if (hrvCount > 0) {
            rl_month_hrv.setVisibility(View.VISIBLE);
            tv_month_hrv_num.setText("" + hrvSum / hrvCount);

            String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            camv_hrv.setData(HrvStatisticsBean, firstDay);
            cmv_hrv.setData(HrvStatisticsBean, firstDay);
        } else {
            rl_month_hrv.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the non-local path, the section is shown only when some day had both pressures above
     * zero. The axis is padded as there: bpMax 145 gives 180.
     */
    private void updateBp(List<AvgBpBean> bpDayData) {
        if (bpCount > 0) {
            rl_month_bp.setVisibility(View.VISIBLE);

            String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));
            tv_month_bp_num.setText((bpHighSum / bpCount) + "/" + (bpLowSum / bpCount));
            int max = (Math.max(160, bpMax) / 10 + 2) * 10;
            cmbv_bp.setData(bpDayData, firstDay, max);

        } else {
            rl_month_bp.setVisibility(View.GONE);
        }
    }

    /**
     * rateMax and rateMin are overwritten with padded bounds, for example 100 becomes 120 and 60
     * becomes 40; they go back to 100 and 60 only when loadRate runs again.
     */
    private void updateRate(List<AvgRateBean> rateDayData) {

        String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));

        rateMax = (rateMax / 10 + 2) * 10;
        rateMin = (rateMin / 10 - 2) * 10;

        if (rateCount == 0) {
            tv_month_rate_num.setText("--");
            cmrv_rate.setData(null, firstDay, rateMax, rateMin);
            cmrv_rate2.setData(null, firstDay, -1, rateMax, rateMin);

        } else {
            int avgRate = rateSum / rateCount;
            if (avgRate > 0)
                tv_month_rate_num.setText("" + avgRate);
            else {
                tv_month_rate_num.setText("--");
            }
            cmrv_rate.setData(rateDayData, firstDay, rateMax, rateMin);

            cmrv_rate2.setData(rateDayData, firstDay, -1, rateMax, rateMin);
        }

    }

    /**
     * With no valid day the chart gets fixed bounds of 15 and 0; otherwise the mean is gluSum over
     * gluCount, rounded to one decimal in the units loadGlu produced.
     */
    private void updateGlu(List<AvgGluBean> gluDayData) {
        String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));

        if (gluCount == 0) {
            tv_month_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            cmrv_glu2.setData(null, firstDay, -1, 15, 0);

        } else {
            float avgGlu = FloatUtil.parser1Round(gluSum / gluCount);
            if (avgGlu > 0) {
                if (gluUnitTemp)
                    tv_month_glu_num.setText(avgGlu + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                else
                    tv_month_glu_num.setText(avgGlu + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
            } else {
                tv_month_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }

            cmrv_glu2.setData(gluDayData, firstDay, -1, FloatUtil.formatGLuMax(gluMax), FloatUtil.formatGLuMin(gluMin));
        }


    }

    /**
     * Shows the average sleep as hours and minutes and raises the three hour bounds to the next
     * even number, so 10 becomes 12; the fields keep the raised values.
     */
    private void updateSleep(List<SleepShortBean> sleepDayData) {

        String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));

        if (sleepCount == 0) {
            tv_month_sleep_hour.setText("0");
            tv_month_sleep_min.setText("0");
        } else {
            int avgSleep = sleepSum / sleepCount;
            tv_month_sleep_hour.setText("" + avgSleep / 60);
            tv_month_sleep_min.setText("" + avgSleep % 60);
        }
        //sleep
        sleepTotal = (sleepTotal / 2 + 1) * 2;
        sleepLight = (sleepLight / 2 + 1) * 2;
        sleepDeep = (sleepDeep / 2 + 1) * 2;
        cmsv_sleep.setData(sleepDayData, sleepTotal, sleepLight, sleepDeep, firstDay);
    }

    /**
     * Same rounding to the next thousand as the non-local path, written back into stepMax.
     */
    private void updateStep(List<StepCountBean> stepDayData) {
        String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));

        stepMax = (stepMax / 1000 + 1) * 1000;
        if (stepCount == 0) {
            tv_month_step_num.setText("0");
            cmsv_step.setData(null, firstDay, stepMax);
        } else {
            tv_month_step_num.setText("" + stepSum / stepCount);
            cmsv_step.setData(stepDayData, firstDay, stepMax);
        }
    }

    /**
     * Resets the labels to zero or dash values and gives the step, sleep, rate and temperature
     * charts empty data with fixed default bounds. BP is hidden, while the HRV, SpO2 and glucose
     * sections keep their current state.
     */
    private void updateEmpty(String date) {
        String firstDay = DateUtil.toDate(DateUtil.getMonthFirstDay(date));

        tv_month_step_num.setText("0");

        tv_month_sleep_hour.setText("0");
        tv_month_sleep_min.setText("0");


        tv_month_rate_num.setText("--");

        tv_month_bp_num.setText("--/--");


        tv_month_temp_num.setText("--");
        tv_month_glu_num.setText(getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));

        if (getActivity() != null) {
            if (isMertric) {
                tv_month_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit));
            } else {
                tv_month_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit2));
            }
        }


        cmsv_step.setData(null, firstDay, 2000);
        cmsv_sleep.setData(null, 12, 6, 6, firstDay);
        cmrv_rate.setData(null, firstDay, 100, 60);
        cmrv_rate2.setData(null, firstDay, -1, 100, 60);

        temp_month_view.setData(null, "", 45, 0, isMertric);
        rl_month_bp.setVisibility(View.GONE);//没测过bp不显示

    }


    /**
     * Totals are reset inside the worker thread rather than before it starts, unlike
     * queryMonthTemp. Each day's bean is used without a null check, and a missing calorie value is
     * estimated from the steps, as on the non-local path.
     */
    private void loadStep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<StepCountBean> vhList = new ArrayList<>();
                stepSum = 0;
                stepCount = 0;
                stepMax = 0;
                if (ssd == null)
                    ssd = new SportStepDao(getMyActivity());

                for (int i = 0; i < tw.size(); i++) {
                    StepCountBean bean = null;


                    bean = ssd.getStepCountByDate2(tw.get(i), 10000, userID);

                    int step = bean.getStepSum();
                    if (step > 0) {
                        stepSum += step;
                        stepCount++;
                        stepMax = Math.max(stepMax, step);
                    }
                    float calc = bean.getCalcSum();
                    if (calc <= 0) {
                        calc = (float) SportUtil.getKcal0(step, (double) 170, true);

                        bean.setCalcSum(calc);
                    }
                    vhList.add(bean);
                }


                Logger.i(getMyActivity(), "monthFragment", "steps size=" + vhList.size());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = vhList;
                myHandler.sendMessage(msg);//发送异步消息 给UI更新
            }
        }).start();

    }

    /**
     * For each day, deep, light and total sleep are summed over its records, while eyeMove is
     * overwritten and holds the last record's value. Awake is the remainder: total 480, deep 120,
     * low 300 and eyeMove 30 give 30.
     */
    private void loadSleep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SleepShortBean> vhList = new ArrayList<>();
                sleepSum = 0;
                sleepCount = 0;
                sleepTotal = 10;
                sleepLight = 4;
                sleepDeep = 4;

                if (sdd == null)
                    sdd = new SleepDataDao(getMyActivity());

                for (int i = 0; i < tw.size(); i++) {
                    List<SleepDataBean> beans = sdd.queryByDate2(tw.get(i), userID);

                    SleepShortBean sleepShortBean = new SleepShortBean();
                    sleepShortBean.setDate(DateUtil.toDate(tw.get(i)));
                    if (beans != null && beans.size() > 0) {
                        int deep = 0;
                        int low = 0;
                        int eyeMove = 0;
                        int total = 0;
                        for (SleepDataBean bean : beans) {
                            deep += bean.getDeepSleepTime();
                            low += bean.getLowSleepTime();
                            eyeMove = bean.getOtherDuration();
                            total += bean.getAllSleepTime();
                        }
                        sleepShortBean.setDeepSleep(deep);
                        sleepShortBean.setLowSleep(low);
                        sleepShortBean.setEyeMoveSleep(eyeMove);
                        int awake = total - deep - low - eyeMove;
                        sleepShortBean.setAwakeSleep(awake);
                        sleepShortBean.setTotalSleep(total);


                    } else {
                        sleepShortBean.setDeepSleep(0);
                        sleepShortBean.setLowSleep(0);
                        sleepShortBean.setEyeMoveSleep(0);
                        sleepShortBean.setAwakeSleep(0);
                        sleepShortBean.setTotalSleep(0);

                    }

                    int total = sleepShortBean.getTotalSleep();
                    if (total > 0) {
                        sleepSum += total;
                        sleepCount++;
                        // Minutes become whole hours through integer division, so 479 minutes
                        // counts as 7 hours for the axis bound.
                        sleepTotal = Math.max(sleepTotal, sleepShortBean.getTotalSleep() / 60);
                        sleepLight = Math.max(sleepLight, sleepShortBean.getLowSleep() / 60);
                        sleepDeep = Math.max(sleepDeep, sleepShortBean.getDeepSleep() / 60);
                    }

                    vhList.add(sleepShortBean);
                }
                Message msg = new Message();
                msg.what = 2;
                msg.obj = vhList;
                myHandler.sendMessage(msg);//发送异步消息 给UI更新
            }
        }).start();

    }


    /**
     * Runs two heart rate queries per day: the average bean, and the list of rates attached to it.
     * The rate style preference is read again for every positive day.
     */
    private void loadRate(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgRateBean> vhList = new ArrayList<>();
                rateSum = 0;
                rateMax = 100;
                rateMin = 60;
                rateCount = 0;
                if (hrd == null)
                    hrd = new HeartRateDao(getMyActivity());

                for (int i = 0; i < tw.size(); i++) {
                    AvgRateBean avgRateBean = hrd.queryAvgRateByDate2(tw.get(i), userID);

                    List<Integer> rateBeans = hrd.queryRates2(tw.get(i), userID);

                    avgRateBean.setRates(rateBeans);

                    int rateValue = (int) avgRateBean.getAvgRate();
                    if (rateValue > 0) {
                        // getMyActivity is used without a null check here, so the fragment must
                        // stay attached while this thread runs.
                        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                            int max = avgRateBean.getMaxRate();
                            int min = avgRateBean.getMinRate();
                            if (min > 0) {
                                rateMin = Math.min(rateMin, min);
                            }
                            rateMax = Math.max(rateMax, max);
                        } else {
                            rateMax = Math.max(rateMax, rateValue);
                            rateMin = Math.min(rateMin, rateValue);
                        }

                        rateSum += rateValue;
                        rateCount++;
                    }
                    vhList.add(avgRateBean);
                }
                Message msg = new Message();
                msg.what = 3;
                msg.obj = vhList;
                myHandler.sendMessage(msg);//发送异步消息 给UI更新
            }
        }).start();

    }


    /**
     * With gluUnitTemp false, every value of the day, including each reading, is multiplied by 18
     * and rounded to one decimal before it is totalled. The reading list must then be non-null.
     */
    private void loadGlu(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgGluBean> vhList = new ArrayList<>();
                gluSum = 0;
                gluMax = 0;
                gluMin = 0;
                gluCount = 0;
                if (gluDao == null)
                    gluDao = new BloodSugarDao(getMyActivity());

                for (int i = 0; i < tw.size(); i++) {
                    AvgGluBean avgRateBean = gluDao.queryAvgGluByDate2(tw.get(i), userID);
                    List<Float> glus = gluDao.queryGlu2(tw.get(i), userID);

                    List<Float> list = new ArrayList<>();

                    if (gluUnitTemp) {
                        avgRateBean.setGlus(glus);

                    } else {
                        float max = FloatUtil.parser1Round(avgRateBean.getMaxGlu() * 18);
                        float min = FloatUtil.parser1Round(avgRateBean.getMinGlu() * 18);
                        float avg = FloatUtil.parser1Round(avgRateBean.getAvgGlu() * 18);

                        for (int j = 0; j < glus.size(); j++) {
                            float glu = FloatUtil.parser1Round(glus.get(j) * 18);
                            list.add(glu);
                        }

                        avgRateBean.setGlus(list);
                        avgRateBean.setMaxGlu(max);
                        avgRateBean.setMinGlu(min);
                        avgRateBean.setAvgGlu(avg);
                    }


                    float rateValue = avgRateBean.getAvgGlu();
                    if (rateValue > 0) {

                        float max = avgRateBean.getMaxGlu();
                        float min = avgRateBean.getMinGlu();
                        // Seeds both bounds from the first valid day's average, as on the
                        // non-local path.
                        if (gluMax == 0 && gluMin == 0) {
                            gluMax = rateValue;
                            gluMin = rateValue;
                        }

                        if (min > 0) {
                            gluMin = Math.min(gluMin, min);
                        }
                        gluMax = Math.max(gluMax, max);

                        gluSum += rateValue;
                        gluCount++;
                    }
                    vhList.add(avgRateBean);
                }
                Message msg = new Message();
                msg.what = 9;
                msg.obj = vhList;
                myHandler.sendMessage(msg);
            }
        }).start();

    }


    /**
     * Per-day averages from the DAO; only days with both pressures above zero feed the totals,
     * while every day's bean is charted.
     */
    private void loadBp(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgBpBean> vhList = new ArrayList<>();
                bpLowSum = 0;
                bpHighSum = 0;
                bpMax = 0;
                bpCount = 0;
                if (bpd == null)
                    bpd = new BloodPressureDao(getMyActivity());

                for (int i = 0; i < tw.size(); i++) {
                    AvgBpBean avgBpBean = bpd.queryAvgByDate2(tw.get(i), userID);

                    int highBp = avgBpBean.getHighPressure();
                    int lowBp = avgBpBean.getLowPressure();
                    if (highBp > 0 && lowBp > 0) {
                        bpMax = Math.max(bpMax, highBp);
                        bpHighSum += highBp;
                        bpLowSum += lowBp;
                        bpCount++;
                    }
                    vhList.add(avgBpBean);
                }
                Message msg = new Message();
                msg.what = 4;
                msg.obj = vhList;
                myHandler.sendMessage(msg);//发送异步消息 给UI更新
            }
        }).start();

    }


    /**
     * Each day's HRV window is the first 7 hours from the day's start, 25,200,000 ms. The index
     * query's result replaces the statistics bean's own index.
     */
    private void queryHrv(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null)
                    hrvDao = new HrvDao(getMyActivity());

                List<HrvStatisticsBean> list = new ArrayList<>();
                hrvCount = 0;
                hrvSum = 0;
                for (int i = 0; i < tw.size(); i++) {
                    long begin = tw.get(i);
                    long theEnd = begin + 60 * 60 * 1000 * 7;
                    HrvStatisticsBean statistics = hrvDao.queryStatistics2(begin, theEnd, true, userID);
                    int index = hrvDao.queryIndex2(begin, theEnd, userID);

                    int avgHrv = statistics.getAvgHrv();

                    if (avgHrv > 0) {
                        hrvCount += 1;
                        hrvSum += avgHrv;
                    }

                    statistics.setIndex(index);

                    list.add(statistics);

                }
                Message msg = new Message();
                msg.what = 5;
                msg.obj = list;
                myHandler.sendMessage(msg);//发送异步消息 给UI更新
            }
        }).start();
    }


    /**
     * Per day: the 24-hour statistics, added only when not null, so the list can have fewer
     * entries than the month; the day's last reading; and the rounded average. Half values round
     * up, so 96.5 counts as 97.
     */
    private synchronized void queryMonthSpo2(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                if (spo2Dao == null)
                    spo2Dao = new Spo2Dao(getMyActivity());
                int spo2High = 0;
                int spo2Low = 0;

                List<Spo2StatisticsBean> list = new ArrayList<>();

                int spoSum = 0;

                int spoCount = 0;
                for (int i = 0; i < tw.size(); i++) {

                    Spo2StatisticsBean spo2StatisticsBean = spo2Dao.queryStatistics3(tw.get(i), tw.get(i) + 60 * 1000 * 60 * 24);
                    if (spo2StatisticsBean != null)
                        list.add(spo2StatisticsBean);

                    String date = DateUtil.toDate(tw.get(i));
                    // Each day with a last reading overwrites the pair, so after the loop it holds
                    // the latest such day.
                    HomeSpo2Bean spo2Bean = spo2Dao.queryLast(date);
                    if (spo2Bean != null) {
                        spo2High = spo2Bean.getHighValue();
                        spo2Low = spo2Bean.getLowValue();
                    }

                    float valueAverage = spo2Dao.queryAvgSpo22(date, userID);

                    int spo2 = Math.round(valueAverage);

                    if (spo2 > 0) {
                        spoSum += spo2;
                        spoCount += 1;

                    }
                }


                if (spoCount == 0) {
                    avgSpo22 = 0;
                } else {
                    // Integer average of the rounded daily values, stored for updateSpo2.
                    avgSpo22 = spoSum / spoCount;
                }

                lastSpo2High = spo2High;
                lastSpo2Low = spo2Low;
                Message msg = new Message();
                msg.what = 7;
                msg.obj = list;
                myHandler.sendMessage(msg);//发送异步消息 给UI更新
            }
        }).start();
    }


    /**
     * A day with a positive rounded SpO2 average gets an apnea level from the records in its first
     * 7 hours. Over 20 of hypoxia time scores 3 below 85 oxygen, 1 above 90, else 2. Over 10
     * scores 2 below 85, else 1. Anything else scores 0. The day takes the highest score, so
     * records (25, 88) and (12, 80) give 2.
     */
    private void queryOsahs(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (spo2Dao == null)
                    spo2Dao = new Spo2Dao(getMyActivity());


                List<OsahsStatisticsBean> list = new ArrayList<>();
                spo2Count = 0;
                spo2Sum = 0;
                for (int i = 0; i < tw.size(); i++) {
                    float valueAverage = spo2Dao.queryAvgSpo22(DateUtil.toDate(tw.get(i)), userID);

                    // Rounded the same way as in queryMonthSpo2, so both loaders agree on which
                    // days count.
                    int spo2 = Math.round(valueAverage);
                    OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                    osahsStatisticsBean.setTime(tw.get(i));
                    if (spo2 > 0) {
                        int level = 0;

                        List<HomeSpo2Bean> homeSpo2Beans = spo2Dao.queryApnea2(tw.get(i), tw.get(i) + 60 * 60 * 7 * 1000, userID);


                        List<Long> apneas = new ArrayList<>();
                        if (homeSpo2Beans != null && homeSpo2Beans.size() > 0) {
                            for (HomeSpo2Bean bean : homeSpo2Beans) {
                                apneas.add(bean.getT());
                                int v = 0;
                                int t = bean.getHypoxiaTime();
                                int o = bean.getOxygenValue();

                                if (t > 20) {//重度
                                    if (o < 85) {
                                        v = 3;
                                    } else if (o > 90) {
                                        v = 1;
                                    } else {
                                        v = 2;
                                    }
                                } else if (t > 10) {//轻度
                                    if (o < 85) {
                                        v = 2;
                                    } else {
                                        v = 1;
                                    }
                                } else {
                                    v = 0;
                                }
                                level = Math.max(level, v);


                            }

                        }
                        // The apnea count is fixed at 0 on this path; only the list of record
                        // times is filled.
                        osahsStatisticsBean.setSumApnea(0);
                        osahsStatisticsBean.setLevel(level);
                        osahsStatisticsBean.setApneas(apneas);
                        list.add(osahsStatisticsBean);


                        spo2Count += 1;
                        spo2Sum += spo2;

                    } else {
                        // Days without a positive average get level -1 and a null apnea list,
                        // while still keeping one slot per day.
                        osahsStatisticsBean.setSumApnea(0);
                        osahsStatisticsBean.setLevel(-1);
                        osahsStatisticsBean.setApneas(null);
                        list.add(osahsStatisticsBean);
                    }
                }


                Message msg = new Message();
                msg.what = 6;
                msg.obj = list;
                myHandler.sendMessage(msg);
            }
        }).start();
    }


}
