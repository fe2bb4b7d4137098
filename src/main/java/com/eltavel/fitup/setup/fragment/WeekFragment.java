/*
 * Shows one week of health summaries as cards, each with an average and a chart: steps, sleep,
 * heart rate, blood pressure, HRV, SpO2 with apnea levels, temperature and blood glucose. When
 * isLocal is set, show() calls loadLocal, which starts one background thread per metric. Each
 * thread queries its DAO for every day of the week, stores sums, counts and axis bounds in shared
 * fields, and posts a Message to MyHandler; the message's what code (1 to 9) picks the update
 * method that fills that card on the main thread. Otherwise setDatas supplies per-day DayDataBean
 * records keyed by date string, and show() computes every card inline using only local variables.
 * initView has to run before initData and before any show call, because every later method writes
 * to the views it finds.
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
import com.eltavel.fitup.widget.CareAvgHrvWeekView;
import com.eltavel.fitup.widget.CareHrvWeekView;
import com.eltavel.fitup.widget.CareOSAHSWeekView;
import com.eltavel.fitup.widget.CareWeekBpView;
import com.eltavel.fitup.widget.CareWeekRateView;
import com.eltavel.fitup.widget.CareWeekSleepView;
import com.eltavel.fitup.widget.CareWeekStepView;
import com.eltavel.fitup.widget.GluWeekView2;
import com.eltavel.fitup.widget.RateWeekView2;
import com.eltavel.fitup.widget.Spo2WeekView;
import com.eltavel.fitup.widget.TempWeekView;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：周
 */
public class WeekFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed as the log tag to every Logger call in this class, so all output from both the inline
     * and the threaded paths can be filtered together.
     */
    private final String tag = "WeekFragment";

    private RelativeLayout rl_week_glu;//周血糖的模块
    /**
     * Fields ending in _week_num show the "week N" label built from app_di_week in show() or
     * loadLocal. The rest show the week's averages and are written by show(), updateEmpty or the
     * update methods.
     */
    private TextView tv_week_step_week_num, tv_week_step_num, tv_sleep_week_num, tv_week_rate_num, tv_bp_week_num,
            tv_week_bp_num, tv_week_sleep_hour, tv_week_sleep_min, tv_week_hrv_num, tv_week_spo2_num, tv_spo2_week_num;
    private TextView tv_week_spo2_num2, tv_spo2_week_num2, tv_week_temp_week_num, tv_week_temp_num, tv_week_temp_unit, tv_rate_week_num;
    private TextView tv_glu_week_num, tv_week_glu_num;//周血糖的模块
    private RelativeLayout rl_week_bp, rl_week_hrv, rl_week_spo2, rl_week_spo22, rl_week_temp;
    private TextView tv_hrv_week_num, tv_hrv_avg, tv_hrv_hrv;
    private RelativeLayout rl_tab1, rl_tab2;

    private String userID;//用户ID
    private boolean isLocal;//是否是本地数据
    /**
     * Per-day records keyed by the string DateUtil.toDate produces for each day's timestamp. Set
     * only through setDatas and read only in the non-local branch of show(); while it is null that
     * branch falls back to updateEmpty.
     */
    private Map<String, DayDataBean> datas;
    /**
     * Any date inside the week being shown. The update methods derive the chart start from it with
     * DateUtil.getWeekFirstDay, so it has to hold the current week by the time the handler
     * delivers a query result.
     */
    private String date;

    private CareOSAHSWeekView cowv_osahs;
    private CareWeekStepView cwsv_step;
    private TempWeekView hwk_temp;
    private CareWeekSleepView cwsv_sleep;
    private CareWeekRateView cwrv_rate;
    private RateWeekView2 cwrv_rate2;//周心率的模块
    private GluWeekView2 cwrv_glu2;//周血糖的模块
    private CareWeekBpView cwbv_bp;
    private CareHrvWeekView cwv_hrv;
    private Spo2WeekView swv_spo2;
    private CareAvgHrvWeekView cawv_hrv;

    /**
     * Accumulators for the local path. Each query thread resets its own group before looping, and
     * the matching update method reads the group after the handler message arrives. The inline
     * path in show() declares locals with the same names, so it never touches these fields.
     */
    private int stepMax;
    /**
     * Sleep chart ceilings, on an hour scale. querySleep resets them to 10, 4 and 4, so a week of
     * short nights still gets a chart of at least that height; a day can only raise them.
     */
    private int sleepLight, sleepDeep, sleepTotal;
    /**
     * rateMax and rateMin start at 100 and 60 in queryRate, and a day can only widen that range.
     * weekTempCount counts the days whose average temperature is positive.
     */
    private int rateMax, rateMin, weekTempCount;
    /**
     * bpMax is the largest daily high-pressure value seen. updateBp raises it to at least 160
     * before it rounds the axis.
     */
    private int bpHighSum, bpLowSum, bpMax = 0;
    /**
     * Selected HRV tab. 0 shows rl_tab1, 1 shows rl_tab2 and 2 hides both; onClick changes the
     * views only when the new value differs from the current one.
     */
    private int hrvType = 0;
    private int hrvSum, hrvCount;
    /**
     * Glucose totals from queryGlu, already in the display unit chosen by gluUnitTemp. gluCount is
     * a float, but it only ever goes up in whole days.
     */
    private float gluSum, gluMax, gluMin, gluCount;
    /**
     * spo2Count and spo2Sum come from queryOsahs and drive the OSAHS card. avgSpo22 comes from
     * queryWeekSpo2 and drives the second SpO2 card.
     */
    private int spo2Count, spo2Sum, avgSpo22, lastSpo2High, lastSpo2Low;
    /**
     * wTempSum is the sum of daily average temperatures for the week. It is
     * divided by weekTempCount in updateTemp.
     */
    private float wTempSum;
    /**
     * When true, temperatures are shown as stored, with the app_temp_unit label. When false,
     * averages are converted with SportMathConvetUtil.parseCentigrade2Fahrenheit and labelled
     * app_temp_unit2, and the flag is passed on to the temperature chart.
     */
    private boolean isMertric;
    /**
     * Week temperature bounds for the local path. queryWeekTemp sets weekMin to -1 to mean "not
     * set yet" and weekMax to 0, so a week with no temperature data keeps weekMax at 0 and
     * updateTemp hides the card.
     */
    private float weekMin;
    private float weekMax;

    /**
     * Sums are totals over the days with data, and the counts are numbers of such days; each
     * update method divides one by the other as integers.
     */
    private int stepSum, stepCount, sleepSum, sleepCount, bpCount, rateSum, rateCount;

    /**
     * Created in initData before any query starts. The background threads post their results here,
     * so the update methods run on the thread that created it.
     */
    private Handler myHandler;
    /**
     * Each DAO is created lazily inside the query thread that first needs it and is then reused by
     * later queries. spo2Dao is shared by queryOsahs and queryWeekSpo2.
     */
    private BloodPressureDao bpd;
    private HrvDao hrvDao;
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private TemperatureDao tempDao;
    private DevFuncDao funcDao;
    private Spo2Dao spo2Dao;

    /**
     * queryDevFun sets this to false at the start of every call. supportGlu is not reset there, so
     * a flag string shorter than 11 characters leaves its earlier value in place.
     */
    private boolean supportTemp = false;
    private boolean supportGlu = false;//是否支持血糖
    private BloodSugarDao gluDao;
    /**
     * True keeps the stored glucose values; false multiplies every stored value by 18 before it is
     * summed or shown. Set once in initData from the saved glucose unit.
     */
    private boolean gluUnitTemp = true;


    /**
     * Set in onAttach and read through getMyActivity for resources, preferences and DAO contexts,
     * including from the background query threads.
     */
    private Activity myActivity;

    private Activity getMyActivity() {
        return myActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching it to the container. initView then finds the views through
        // the activity rather than through this returned view.
        return inflater.inflate(R.layout.view_care_week, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView fills the view fields, initData needs them for fonts,
        // visibility and possibly a first load, and addListener needs the HRV tab labels.
        initView();
        initData();
        addListener();
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        // getMyActivity returns this reference; it stays null until the fragment is attached.
        myActivity = context;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only these four chart views are released. The null checks cover a fragment destroyed
        // before initView assigned them.
        if (cwsv_step != null) {
            cwsv_step.release();
        }

        if (cwsv_sleep != null) {
            cwsv_sleep.release();
        }

        if (cwrv_rate != null) {
            cwrv_rate.release();
        }

        if (cwbv_bp != null) {
            cwbv_bp.release();
        }

    }


    private void initView() {
        // Lookups go through getActivity(), so this fragment's layout has to be in the activity's
        // view hierarchy already, which holds by onActivityCreated. findViewById returns null for
        // an id that is not in that hierarchy.
        tv_week_step_week_num = getActivity().findViewById(R.id.tv_week_step_week_num);
        tv_week_step_num = getActivity().findViewById(R.id.tv_week_step_num);
        cwsv_step = getActivity().findViewById(R.id.cwsv_step);
        tv_sleep_week_num = getActivity().findViewById(R.id.tv_sleep_week_num);
        tv_week_sleep_hour = getActivity().findViewById(R.id.tv_week_sleep_hour);
        tv_week_sleep_min = getActivity().findViewById(R.id.tv_week_sleep_min);
        cwsv_sleep = getActivity().findViewById(R.id.cwsv_sleep);
        tv_rate_week_num = getActivity().findViewById(R.id.tv_rate_week_num);
        tv_week_rate_num = getActivity().findViewById(R.id.tv_week_rate_num);
        cwrv_rate = getActivity().findViewById(R.id.cwrv_rate);
        cwrv_rate2 = getActivity().findViewById(R.id.cwrv_rate2);
        rl_week_bp = getActivity().findViewById(R.id.rl_week_bp);
        tv_bp_week_num = getActivity().findViewById(R.id.tv_bp_week_num);
        tv_week_bp_num = getActivity().findViewById(R.id.tv_week_bp_num);
        cwbv_bp = getActivity().findViewById(R.id.cwbv_bp);
        rl_week_hrv = getActivity().findViewById(R.id.rl_week_hrv);
        tv_hrv_week_num = getActivity().findViewById(R.id.tv_hrv_week_num);
        tv_week_hrv_num = getActivity().findViewById(R.id.tv_week_hrv_num);
        tv_hrv_avg = getActivity().findViewById(R.id.tv_hrv_avg);
        tv_hrv_hrv = getActivity().findViewById(R.id.tv_hrv_hrv);
        rl_tab1 = getActivity().findViewById(R.id.rl_tab1);
        cwv_hrv = getActivity().findViewById(R.id.cwv_hrv);
        rl_tab2 = getActivity().findViewById(R.id.rl_tab2);
        cawv_hrv = getActivity().findViewById(R.id.cawv_hrv);
        rl_week_spo2 = getActivity().findViewById(R.id.rl_week_spo2);
        tv_spo2_week_num = getActivity().findViewById(R.id.tv_spo2_week_num);
        tv_week_spo2_num = getActivity().findViewById(R.id.tv_week_spo2_num);
        cowv_osahs = getActivity().findViewById(R.id.cowv_osahs);
        rl_week_spo22 = getActivity().findViewById(R.id.rl_week_spo22);
        tv_spo2_week_num2 = getActivity().findViewById(R.id.tv_spo2_week_num2);
        tv_week_spo2_num2 = getActivity().findViewById(R.id.tv_week_spo2_num2);
        swv_spo2 = getActivity().findViewById(R.id.swv_spo2);
        rl_week_temp = getActivity().findViewById(R.id.rl_week_temp);
        tv_week_temp_week_num = getActivity().findViewById(R.id.tv_week_temp_week_num);
        tv_week_temp_num = getActivity().findViewById(R.id.tv_week_temp_num);
        tv_week_temp_unit = getActivity().findViewById(R.id.tv_week_temp_unit);
        hwk_temp = getActivity().findViewById(R.id.hwk_temp);
        rl_week_glu = getActivity().findViewById(R.id.rl_week_glu);
        tv_glu_week_num = getActivity().findViewById(R.id.tv_glu_week_num);
        tv_week_glu_num = getActivity().findViewById(R.id.tv_week_glu_num);
        cwrv_glu2 = getActivity().findViewById(R.id.cwrv_glu2);
    }


    private void initData() {

        setFont();

        // Rate style 1 shows cwrv_rate2 and hides cwrv_rate; any other value does the reverse.
        // INVISIBLE, unlike GONE, keeps the hidden chart's space in the layout.
        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
            cwrv_rate.setVisibility(View.INVISIBLE);
            cwrv_rate2.setVisibility(View.VISIBLE);
        } else {
            cwrv_rate.setVisibility(View.VISIBLE);
            cwrv_rate2.setVisibility(View.INVISIBLE);
        }


        // This starting tab state matches hrvType's initial value of 0, so onClick's first
        // comparison is correct.
        rl_tab1.setVisibility(View.VISIBLE);
        rl_tab2.setVisibility(View.INVISIBLE);

        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        // For device names in the getUkNames list, the temperature unit comes from the Celsius
        // preference; for every other device, or with no saved name, it comes from the
        // metric-system preference.
        if (deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            isMertric = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        } else {
            isMertric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_select);
        SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_unselect);

        // Read once here. A unit change made while this fragment is alive is not picked up until
        // initData runs again.
        gluUnitTemp = Utils.checkGluUnit(SpUtil.getGluUnit(getMyActivity()));

        // The no-argument Handler binds to the Looper of the thread that creates it;
        // onActivityCreated runs on the main thread, so every update method runs there too.
        myHandler = new MyHandler(this);
        Bundle bundle = getArguments();
        // getArguments() has to be non-null and carry date, isLocal and userID; a missing bundle
        // throws here. The date has to be in a form DateUtil.getDate accepts.
        date = bundle.getString("date");
        isLocal = bundle.getBoolean("isLocal");
        userID = bundle.getString("userID");
        // The device's function flags for that day decide whether the temperature and glucose
        // cards are visible before any week data arrives.
        queryDevFun(DateUtil.getDate(date));
        // In remote mode nothing is drawn until setDatas supplies the per-day map.
        if (isLocal) {
            show(date);
        }
    }

    private void queryDevFun(long ti) {
        supportTemp = false;
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        // Flags are looked up by the date string of the given day. A null bean hides both the
        // temperature and the glucose cards.
        DevFunBean devFunBean = funcDao.query(DateUtil.toDate(ti));

        String devFunc = "";
        if (devFunBean != null) {
            devFunc = devFunBean.getDevFunc();
            //第8位：是否支持体温
            if (devFunc.length() >= 8) {
                // substring(7, 8) is the eighth character. parseInt throws NumberFormatException
                // on a non-digit, and only "1" enables the card. For example, in "00000001000"
                // index 7 is '1', so temperature is shown, and index 10 is '0', so glucose is
                // hidden.
                String devFunc7 = devFunc.substring(7, 8);
                supportTemp = (Integer.parseInt(devFunc7) == 1);

            }
            if (supportTemp) {
                rl_week_temp.setVisibility(View.VISIBLE);
            } else {
                rl_week_temp.setVisibility(View.GONE);
            }

            //第11位：是否支持血糖
            if (devFunc.length() >= 11) {
                // The eleventh character drives glucose support in the same way. A string of
                // exactly 8 to 10 characters sets the temperature flag but leaves supportGlu as it
                // was.
                String devFunc10 = devFunc.substring(10, 11);
                supportGlu = (Integer.parseInt(devFunc10) == 1);
            }

            if (supportGlu) {
                rl_week_glu.setVisibility(View.VISIBLE);
            } else {
                rl_week_glu.setVisibility(View.GONE);
            }

        } else {
            rl_week_temp.setVisibility(View.GONE);
            rl_week_glu.setVisibility(View.GONE);
        }
        Logger.d(getMyActivity(), tag, "devFunBean=null?" + (devFunBean == null) + "\tdevFunc=" + devFunc);
    }

    private void addListener() {
        tv_hrv_avg.setOnClickListener(this);
        tv_hrv_hrv.setOnClickListener(this);
    }

    private void setFont() {
        // Only the main value TextViews get the medium typeface. Labels and the glucose value keep
        // the typeface set in the layout.
        tv_week_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_sleep_hour.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_sleep_min.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_bp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_temp_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }


    @Override
    public void onClick(View view) {
        // Each branch swaps the HRV tab containers and the two label colours only when hrvType
        // differs, so tapping the tab that is already selected changes nothing.
        switch (view.getId()) {
            case R.id.tv_hrv_avg:
                if (hrvType != 1) {
                    rl_tab1.setVisibility(View.INVISIBLE);
                    rl_tab2.setVisibility(View.VISIBLE);
                    SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_unselect);
                    SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_select);
                    hrvType = 1;
                }
                break;
            case R.id.tv_hrv_hrv:
                if (hrvType != 0) {
                    rl_tab1.setVisibility(View.VISIBLE);
                    rl_tab2.setVisibility(View.INVISIBLE);
                    SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_select);
                    SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_unselect);
                    hrvType = 0;
                }
                break;
            case R.id.tv_hrv_index:
                if (hrvType != 2) {
                    rl_tab1.setVisibility(View.INVISIBLE);
                    rl_tab2.setVisibility(View.INVISIBLE);
                    SkinManager.get().setTextViewColor(tv_hrv_hrv, R.color.nor_cl_care_hrv_unselect);
                    SkinManager.get().setTextViewColor(tv_hrv_avg, R.color.nor_cl_care_hrv_unselect);
                    hrvType = 2;
                }
                break;
        }
    }

    /**
     * Reloads for a new date. In local mode this starts all nine queries again; in remote mode it
     * recomputes from the current datas, or shows the empty state if there are none.
     */
    public void setDate(String date) {
        this.date = date;
        show(date);
    }

    /**
     * Replaces the per-day map and redraws. This is the entry point for remote mode, since
     * initData draws nothing there.
     */
    public void setDatas(Map<String, DayDataBean> datas, String date) {
        this.datas = datas;
        this.date = date;
        show(date);
    }

    private void show(String date) {

        if (isLocal) {
            loadLocal(date);
        } else {
            // The week number is substituted into the app_di_week text by Utils.replaceString, and
            // the same label is put on every card.
            int week = DateUtil.getWeekNum(date);
            String weekStr = getMyActivity().getResources().getString(R.string.app_di_week);
            String weekStr1 = Utils.replaceString(weekStr, week + "");
            tv_week_step_week_num.setText(weekStr1);
            tv_sleep_week_num.setText(weekStr1);
            tv_rate_week_num.setText(weekStr1);
            tv_bp_week_num.setText(weekStr1);
            tv_hrv_week_num.setText(weekStr1);
            tv_spo2_week_num.setText(weekStr1);
            tv_spo2_week_num2.setText(weekStr1);
            tv_week_temp_week_num.setText(weekStr1);
            tv_glu_week_num.setText(weekStr1);
            if (datas != null) {
                // tw holds one timestamp per day of the week containing date, and its first entry
                // becomes each chart's start date. When tw is null or empty inside this branch,
                // nothing is updated at all.
                List<Long> tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    // Every list except gluWeeks gets exactly one entry per day, in tw order, so a
                    // chart's index matches the weekday even for days missing from datas.
                    List<StepCountBean> stepWeeks = new ArrayList<>();
                    List<SleepShortBean> sleepShortBeans = new ArrayList<>();
                    List<AvgRateBean> avgRateBeans = new ArrayList<>();
                    List<AvgBpBean> bpWeeks = new ArrayList<>();
                    List<OsahsStatisticsBean> osahsWeeks = new ArrayList<>();
                    List<HrvStatisticsBean> hrvWeeks = new ArrayList<>();
                    List<Spo2StatisticsBean> spo2Weeks = new ArrayList<>();
                    List<TempStatisticsBean> tempWeeks = new ArrayList<>();
                    List<AvgGluBean> gluWeeks = new ArrayList<>();

                    // Here stepCount is a count of days with steps, not a step total. week_step_sum
                    // holds the total.
                    int stepCount = 0, week_step_sum = 0;
                    int stepMax = 0;
                    // These starting values act as minimum axis heights. A day's reading can only
                    // raise a maximum or, for rateMin, lower it.
                    int sleepTotal = 10, sleepLight = 4, sleepDeep = 4;
                    int week_sleep_sum = 0, week_sleep_total = 0;
                    int rateMax = 100, rateMin = 60;
                    int week_rate_sum = 0, week_rate_total = 0;
                    int bpMax = 0;
                    int week_bp_high_sum = 0, week_bp_low_sum = 0, week_bp_total = 0;
                    int week_hrv_sum = 0, week_hrv_total = 0;
                    int week_spo2_sum = 0, week_spo2_total_sum = 0, week_spo2_last_high = 0, week_spo2_last_low = 0;
                    boolean hasBp = false;
                    float week_temp_sum = 0;
                    int week_temp_total = 0;
                    float wMax = 0;
                    float wMin = 0;
                    int week_glu_sum = 0, gluHigh = 0, gluLow = 0, week_glu_total = 0;
                    for (int i = 0; i < tw.size(); i++) {
                        // The key must be formatted exactly like the keys in datas. A day with no
                        // record goes to the else branch and gets empty placeholder beans.
                        String key = DateUtil.toDate(tw.get(i));
                        Logger.i(getMyActivity(), tag, "key=" + key);
                        DayDataBean ddb = datas.get(key);
                        if (ddb != null) {
                            Logger.d(getMyActivity(), tag, "ddb" + ddb.toString());
                            // The BP card is shown if any present day supports BP, even when none
                            // of those days has a reading.
                            if (ddb.isSupportBp()) {
                                hasBp = true;
                            }

                            StepCountBean stepCountBean = new StepCountBean();
                            stepCountBean.setDate(ddb.getDatestr());
                            int stepSum2 = ddb.getSteps();
                            // Days with zero steps are left out of the average and the axis
                            // maximum but are still charted with their zero.
                            if (stepSum2 > 0) {
                                week_step_sum += stepSum2;
                                stepCount++;
                                stepMax = Math.max(stepMax, stepSum2);
                            }
                            stepCountBean.setStepSum(stepSum2);

                            float calValue = ddb.getCalcValue();
                            // When no calorie value is stored, it is estimated from the step count
                            // with getKcal0. The constant arguments are passed as they are.
                            if (calValue <= 0) {
                                calValue = SportUtil.getKcal0(stepSum2, 170, true);
                            }
                            stepCountBean.setCalcSum(calValue);

                            stepWeeks.add(stepCountBean);
                            //sleep
                            SleepShortBean sleepShortBean = new SleepShortBean();
                            sleepShortBean.setDate(ddb.getDatestr());
                            // Values are scaled by 60 and rounded to whole minutes for the chart
                            // and the average. For example, 7.5 becomes 450. The axis maxima use
                            // the unscaled value rounded, so 7.5 counts as 8.
                            sleepShortBean.setDeepSleep(Math.round(ddb.getSleepDeep() * 60));
                            sleepShortBean.setLowSleep(Math.round(ddb.getSleepLight() * 60));
                            int totalSleep = Math.round(ddb.getSleepTotal() * 60);
                            if (totalSleep > 0) {
                                week_sleep_sum += totalSleep;
                                week_sleep_total++;
                                sleepTotal = Math.max(sleepTotal, Math.round(ddb.getSleepTotal()));
                                sleepLight = Math.max(sleepLight, Math.round(ddb.getSleepLight()));
                                sleepDeep = Math.max(sleepDeep, Math.round(ddb.getSleepDeep()));
                            }
                            sleepShortBean.setTotalSleep(totalSleep);
                            sleepShortBeans.add(sleepShortBean);
                            //rate
                            AvgRateBean avgRateBean = new AvgRateBean();
                            avgRateBean.setDate(ddb.getDatestr());
                            int heartRate = ddb.getHeartbeat();
                            if (heartRate > 0) {
                                // A day adds to the rate average only when it has a positive heart
                                // rate and the activity is still attached.
                                Activity myActivity = getMyActivity();
                                if (myActivity != null) {
                                    // In style 1 the axis range comes from each day's max and min;
                                    // only a positive min can lower rateMin. Otherwise both bounds
                                    // come from the daily average.
                                    if (SpUtil.getRateStyle(myActivity.getApplicationContext()) == 1) {
                                        rateMax = Math.max(rateMax, ddb.getMaxRate());
                                        if (ddb.getMinRate() > 0) {
                                            rateMin = Math.min(rateMin, ddb.getMinRate());
                                        }
                                    } else {
                                        rateMax = Math.max(rateMax, heartRate);
                                        rateMin = Math.min(rateMin, heartRate);
                                    }
                                    week_rate_sum += heartRate;
                                    week_rate_total++;
                                }
                            }
                            avgRateBean.setAvgRate(heartRate);
                            avgRateBean.setMaxRate(ddb.getMaxRate());
                            avgRateBean.setMinRate(ddb.getMinRate());

                            List<Integer> rates = ddb.getRates();
                            if (rates == null) {
                                rates = new ArrayList<>();
                            }
                            // A HashSet drops duplicates; for example, 72, 75, 72 leaves two
                            // values. Their order afterwards follows HashSet iteration, not the
                            // original order. The list from getRates is cleared and refilled
                            // rather than copied.
                            Set<Integer> avgWeeks = new HashSet<>(rates);
                            rates.clear();
                            rates.addAll(avgWeeks);
                            avgRateBean.setRates(rates);
                            avgRateBeans.add(avgRateBean);
                            //平均血压
                            AvgBpBean avgBpBean = new AvgBpBean();
                            avgBpBean.setDate(ddb.getDatestr());
                            int hp = ddb.getBpHigh();
                            int lp = ddb.getBpLow();
                            // A day counts toward the BP average and bpMax only when both
                            // pressures are positive; the bean is charted either way.
                            if (hp > 0 && lp > 0) {
                                bpMax = Math.max(bpMax, hp);
                                week_bp_high_sum += hp;
                                week_bp_low_sum += lp;
                                week_bp_total++;
                            }
                            avgBpBean.setHighPressure(hp);
                            avgBpBean.setLowPressure(lp);
                            bpWeeks.add(avgBpBean);
                            //hrv
                            HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                            int avgHrv = ddb.getHrvAvg();

                            // HRV, OSAHS, SpO2 and temperature beans use a timestamp parsed from
                            // the key, while the step, sleep, rate, BP and glucose beans use a
                            // date string.
                            hrvStatisticsBean.setTime(DateUtil.getDate(key));
                            hrvStatisticsBean.setIndex(ddb.getHealthIndex());
                            hrvStatisticsBean.setMin(ddb.getHrvMin());
                            hrvStatisticsBean.setMax(ddb.getHrvMax());

                            List<Integer> hrvList = ddb.getHrvList();
                            if (hrvList != null && hrvList.size() > 0) {
                                // Same de-duplication as for heart rates. An empty or null list is
                                // replaced by a new empty list, so the chart always receives a
                                // non-null list for present days.
                                Set<Integer> hrvWeeks1 = new HashSet<>(hrvList);
                                hrvList.clear();
                                hrvList.addAll(hrvWeeks1);
                                hrvStatisticsBean.setHrvs(hrvList);
                            } else {
                                hrvStatisticsBean.setHrvs(new ArrayList<>());
                            }
                            hrvStatisticsBean.setAvgHrv(avgHrv);
                            if (avgHrv > 0) {
                                week_hrv_sum += avgHrv;
                                week_hrv_total++;
                            }
                            hrvWeeks.add(hrvStatisticsBean);
                            //osahs
                            OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                            osahsStatisticsBean.setTime(DateUtil.getDate(key));
                            int avgSpo2 = ddb.getSpo2Avg();
                            // Only days with a positive average SpO2 get apnea details. Each apnea
                            // time is multiplied by 1000 before charting. Level -1 marks a day
                            // without SpO2 data.
                            if (avgSpo2 > 0) {
                                week_spo2_total_sum += avgSpo2;
                                week_spo2_sum++;
                                List<Long> apneas = new ArrayList<>();
                                List<Long> apneaTimes = ddb.getApneaTime();
                                if (apneaTimes != null && apneaTimes.size() > 0) {
                                    for (Long t : ddb.getApneaTime()) {
                                        apneas.add(t * 1000);
                                    }
                                }
                                osahsStatisticsBean.setApneas(apneas);
                                osahsStatisticsBean.setSumApnea(ddb.getApneaCount());
                                osahsStatisticsBean.setLevel(ddb.getOsahsLevel());
                            } else {
                                osahsStatisticsBean.setLevel(-1);
                            }
                            osahsWeeks.add(osahsStatisticsBean);
                            //spo2
                            Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                            List<Integer> rtkSpo2s = ddb.getRtkSpo2s();
                            spo2StatisticsBean.setTime(DateUtil.getDate(key));
                            if (rtkSpo2s != null && rtkSpo2s.size() > 0) {
                                //每两个值为一组：高值、低值
                                int k = rtkSpo2s.size() / 2;
                                List<Spo2IntervalBean> spo2IntervalBeans = new ArrayList<>();
                                int max = 0, min = 0;
                                for (int i1 = 0; i1 < k; i1++) {
                                    Spo2IntervalBean spo2IntervalBean = new Spo2IntervalBean();
                                    int h = rtkSpo2s.get(i1 * 2);
                                    int l = rtkSpo2s.get(i1 * 2 + 1);
                                    spo2IntervalBean.setHighValue(h);
                                    spo2IntervalBean.setLowValue(l);
                                    if (h > 0 && l > 0) {
                                        // 0 means min is not set yet, so the first valid low seeds
                                        // it. Pairs with a zero in them are charted but skipped
                                        // here.
                                        min = min == 0 ? l : Math.min(min, l);
                                        max = Math.max(h, max);
                                        // Each later valid pair overwrites these, so after the
                                        // week loop they hold the last valid pair of the latest
                                        // day that had one.
                                        week_spo2_last_low = l;
                                        week_spo2_last_high = h;
                                    }
                                    spo2IntervalBeans.add(spo2IntervalBean);
                                }
                                spo2StatisticsBean.setMaxValue(max);
                                spo2StatisticsBean.setMinValue(min);
                                spo2StatisticsBean.setValues(spo2IntervalBeans);
                            }
                            spo2Weeks.add(spo2StatisticsBean);
                            //temp
                            TempStatisticsBean tempStatisticsBean = new TempStatisticsBean();
                            List<Float> temps = ddb.getTemps();
                            float avg = ddb.getAvgTemp();
                            float max = ddb.getMaxTemp();
                            float min = ddb.getMinTemp();
                            // Stored values of 0 are treated as missing and rebuilt from the raw
                            // temps list when one exists.
                            if (max == 0 && temps != null && temps.size() > 0) {
                                max = Collections.max(temps);
                            }
                            if (min == 0 && temps != null && temps.size() > 0) {
                                min = Collections.min(temps);
                            }
                            if (avg == 0 && temps != null && temps.size() > 0) {
                                float sum = 0;
                                for (int i1 = 0; i1 < temps.size(); i1++) {
                                    sum += temps.get(i1);
                                }
                                int size = temps.size();
                                float avg1 = sum / size;
                                // The mean is rounded half-up to one decimal. For example, 36.5,
                                // 36.8 and 37.0 sum to 110.3, and 110.3 / 3 = 36.766… gives 36.8.
                                BigDecimal bigDecimal = new BigDecimal(avg1);
                                float avg2 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                                avg = avg2;
                            }

                            tempStatisticsBean.setTime(DateUtil.getDate(key));
                            tempStatisticsBean.setMax(max);
                            tempStatisticsBean.setMin(min);

                            wMax = Math.max(wMax, max);
                            // 0 marks wMin as not set; whenever it is 0, the day's min replaces it
                            // instead of being compared.
                            if (wMin != 0) {
                                wMin = Math.min(wMin, min);
                            } else {
                                wMin = min;
                            }


                            if (temps != null && temps.size() > 0) {
                                // Duplicate readings are removed the same way as for heart rates,
                                // and their order follows the HashSet.
                                Set<Float> tempSet = new HashSet<>(temps);
                                temps.clear();
                                temps.addAll(tempSet);
                                tempStatisticsBean.setTemps(temps);

                            } else {
                                tempStatisticsBean.setTemps(new ArrayList<>());
                            }
                            tempStatisticsBean.setAvgTemp(avg);
                            // Only days with a positive average add to the week's temperature
                            // average; the bean is charted regardless.
                            if (avg > 0) {
                                week_temp_sum += avg;
                                week_temp_total++;
                            }
                            Logger.d(getMyActivity(), tag, "avgTemp=" + avg + "\ntempList=" + temps);
                            tempWeeks.add(tempStatisticsBean);


                            AvgGluBean avgGluBean = new AvgGluBean();
                            avgGluBean.setDate(ddb.getDatestr());

                            int bloodGlucose;
                            // With gluUnitTemp false, the daily average, max and min are all
                            // multiplied by 18 before being compared or summed, so the totals stay
                            // in one unit.
                            if (gluUnitTemp) {
                                bloodGlucose = ddb.getBloodGlucose();
                                if (bloodGlucose > 0) {
                                    // The first day with a positive reading seeds both bounds with
                                    // its average, and later days only widen them using their own
                                    // max and positive min.
                                    if (gluHigh == 0 && gluLow == 0) {
                                        gluHigh = bloodGlucose;
                                        gluLow = gluHigh;
                                    }
                                    gluHigh = Math.max(gluHigh, ddb.getMaxBloodGlucose());
                                    if (ddb.getMinBloodGlucose() > 0) {
                                        gluLow = Math.min(gluLow, ddb.getMinBloodGlucose());
                                    }

                                    week_glu_sum += bloodGlucose;
                                    week_glu_total++;
                                }
                            } else {
                                bloodGlucose = ddb.getBloodGlucose() * 18;
                                if (bloodGlucose > 0) {
                                    if (gluHigh == 0 && gluLow == 0) {
                                        gluHigh = bloodGlucose;
                                        gluLow = gluHigh;
                                    }
                                    gluHigh = Math.max(gluHigh, ddb.getMaxBloodGlucose() * 18);
                                    if (ddb.getMinBloodGlucose() > 0) {
                                        gluLow = Math.min(gluLow, ddb.getMinBloodGlucose() * 18);
                                    }

                                    week_glu_sum += bloodGlucose;
                                    week_glu_total++;
                                }
                            }
                            // Stored values are tenths: 56 becomes 5.6, or 1008 becomes 100.8
                            // after scaling by 18. The max and min set here are the running
                            // week-wide bounds up to this day, not this day's own.
                            avgGluBean.setAvgGlu(FloatUtil.parser1Round(bloodGlucose / 10f));
                            avgGluBean.setMaxGlu(FloatUtil.parser1Round(gluHigh / 10f));
                            avgGluBean.setMinGlu(FloatUtil.parser1Round(gluLow / 10f));

                            List<Integer> gluList = ddb.getBloodGlucoseArr();
                            // A present day's bean is added only when its glucose array is
                            // non-null, so gluWeeks can have fewer entries than days, while
                            // missing days still add an empty bean.
                            if (gluList != null) {
                                List<Float> glus = new ArrayList<>();
                                for (int j = 0; j < gluList.size(); j++) {
                                    glus.add(FloatUtil.parser1Round((gluUnitTemp ? gluList.get(j) : gluList.get(j) * 18) / 10f));
                                }
                                avgGluBean.setGlus(glus);
                                gluWeeks.add(avgGluBean);
                            }


                        } else {
                            // Placeholder beans keep each list aligned with tw. The OSAHS
                            // placeholder gets level -1 to match days without SpO2.
                            StepCountBean stepCountBean = new StepCountBean();
                            stepCountBean.setDate(key);
                            stepWeeks.add(stepCountBean);

                            SleepShortBean sleepShortBean = new SleepShortBean();
                            sleepShortBean.setDate(key);
                            sleepShortBeans.add(sleepShortBean);

                            AvgRateBean avgRateBean = new AvgRateBean();
                            avgRateBean.setDate(key);
                            avgRateBeans.add(avgRateBean);

                            AvgBpBean avgBpBean = new AvgBpBean();
                            avgBpBean.setDate(key);
                            bpWeeks.add(avgBpBean);

                            HrvStatisticsBean hrvStatisticsBean = new HrvStatisticsBean();
                            hrvStatisticsBean.setTime(DateUtil.getDate(key));
                            hrvWeeks.add(hrvStatisticsBean);

                            OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                            osahsStatisticsBean.setTime(DateUtil.getDate(key));
                            osahsStatisticsBean.setLevel(-1);
                            osahsWeeks.add(osahsStatisticsBean);

                            Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();
                            spo2StatisticsBean.setTime(DateUtil.getDate(key));
                            spo2Weeks.add(spo2StatisticsBean);

                            TempStatisticsBean tempStatisticsBean = new TempStatisticsBean();
                            tempStatisticsBean.setTime(DateUtil.getDate(key));
                            tempWeeks.add(tempStatisticsBean);

                            AvgGluBean avgGluBean = new AvgGluBean();
                            avgGluBean.setDate(key);
                            gluWeeks.add(avgGluBean);
                        }
                    }
                    //step
                    Logger.i(getMyActivity(), tag, "stepsum=" + week_step_sum);
                    // Rounds up to the next whole thousand: 8450 becomes 9000 and 12000 becomes
                    // 13000. A week without steps gets a 1000 axis.
                    stepMax = stepMax / 1000 + 1;
                    stepMax = stepMax * 1000;
                    // With no step days, the chart receives null instead of the zero-filled list.
                    if (stepCount == 0) {
                        tv_week_step_num.setText("0");
                        cwsv_step.setData(null, DateUtil.toDate(tw.get(0)), stepMax);
                    } else {
                        tv_week_step_num.setText((week_step_sum / stepCount) + "");
                        cwsv_step.setData(stepWeeks, DateUtil.toDate(tw.get(0)), stepMax);
                    }
                    //sleep
                    if (week_sleep_total == 0) {
                        tv_week_sleep_hour.setText("0");
                        tv_week_sleep_min.setText("0");
                    } else {
                        // Average minutes are split for display; 450 minutes shows as 7 and 30.
                        int avg = week_sleep_sum / week_sleep_total;
                        tv_week_sleep_hour.setText((avg / 60) + "");
                        tv_week_sleep_min.setText((avg % 60) + "");
                    }
                    // Each value is raised to the next even number above it: 10 becomes 12, 9
                    // becomes 10 and 11 becomes 12.
                    sleepTotal = sleepTotal / 2 + 1;
                    sleepTotal = sleepTotal * 2;
                    sleepLight = sleepLight / 2 + 1;
                    sleepLight = sleepLight * 2;
                    sleepDeep = sleepDeep / 2 + 1;
                    sleepDeep = sleepDeep * 2;
                    cwsv_sleep.setData(sleepShortBeans, sleepTotal, sleepLight, sleepDeep, DateUtil.toDate(tw.get(0)));
                    //rate
                    rateMax = rateMax / 10 + 2;
                    rateMax = rateMax * 10;
                    rateMin = rateMin / 10 - 2;
                    rateMin = rateMin * 10;
                    if (week_rate_total == 0) {
                        tv_week_rate_num.setText("--");
                        cwrv_rate.setData(null, DateUtil.toDate(tw.get(0)), rateMax, rateMin);
                        cwrv_rate2.setData(null, DateUtil.toDate(tw.get(0)), -1, rateMax, rateMin);
                    } else {
                        int avg = week_rate_sum / week_rate_total;
                        if (avg > 0) {
                            tv_week_rate_num.setText(avg + "");
                        } else {
                            tv_week_rate_num.setText("--");
                        }
                        cwrv_rate.setData(avgRateBeans, DateUtil.toDate(tw.get(0)), rateMax, rateMin);
                        cwrv_rate2.setData(avgRateBeans, DateUtil.toDate(tw.get(0)), -1, rateMax, rateMin);
                    }

                    //bp
                    if (week_bp_total == 0) {
                        tv_week_bp_num.setText("--/--");
                    } else {
                        // Integer division truncates, so daily highs of 120 and 125 show as 122.
                        tv_week_bp_num.setText((week_bp_high_sum / week_bp_total) + "/" + (week_bp_low_sum / week_bp_total));
                    }

                    if (hasBp) {
                        rl_week_bp.setVisibility(View.VISIBLE);
                        // The axis is at least 160 before rounding: 145 gives 180 and 172 gives
                        // 190.
                        bpMax = Math.max(160, bpMax);
                        bpMax = bpMax / 10 + 2;
                        bpMax = bpMax * 10;
                        cwbv_bp.setData(bpWeeks, DateUtil.toDate(tw.get(0)), bpMax);
                    } else {
                        rl_week_bp.setVisibility(View.GONE);
                    }


                    //hrv
                    if (week_hrv_total == 0) {
                        // The HRV card is hidden, but both charts are still reset with null, so
                        // stale data does not remain in them.
                        rl_week_hrv.setVisibility(View.GONE);
                        tv_week_hrv_num.setText("0");
                        cawv_hrv.setData(null, DateUtil.toDate(tw.get(0)));
                        cwv_hrv.setData(null, DateUtil.toDate(tw.get(0)));
                    } else {
                        rl_week_hrv.setVisibility(View.VISIBLE);
                        int avg = week_hrv_sum / week_hrv_total;
                        tv_week_hrv_num.setText(avg + "");
                        cawv_hrv.setData(hrvWeeks, DateUtil.toDate(tw.get(0)));
                        cwv_hrv.setData(hrvWeeks, DateUtil.toDate(tw.get(0)));
                    }
                    //spo2
                    if (week_spo2_sum == 0) {
                        rl_week_spo2.setVisibility(View.GONE);
                        // Text updates are skipped when detached, but the chart calls below still
                        // run.
                        if (getActivity() != null) {
                            tv_week_spo2_num.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "--" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                        }
                        cowv_osahs.setData(null, DateUtil.toDate(tw.get(0)));
                    } else {
                        rl_week_spo2.setVisibility(View.VISIBLE);
                        int avg = week_spo2_total_sum / week_spo2_sum;
                        if (getActivity() != null) {
                            tv_week_spo2_num.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) +
                                    avg + getMyActivity().getResources().getString(R.string.app_percent_suf));
                        }
                        cowv_osahs.setData(osahsWeeks, DateUtil.toDate(tw.get(0)));
                    }

                    String spo2Str2 = "";
                    // The second SpO2 card is shown only when some day had a valid pair. Its text
                    // is prefix, high, suffix, a hyphen, then prefix, low, suffix, using the
                    // app_percent strings.
                    if (week_spo2_last_high > 0 && week_spo2_last_low > 0) {
                        rl_week_spo22.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            String string = getMyActivity().getResources().getString(R.string.app_percent_pre);
                            String suf = getMyActivity().getResources().getString(R.string.app_percent_suf);
                            spo2Str2 = string + week_spo2_last_high + suf + "-" + string + week_spo2_last_low + suf;
                            tv_week_spo2_num2.setText(spo2Str2);
                        }
                        swv_spo2.setData(spo2Weeks, DateUtil.toDate(tw.get(0)));
                    } else {
                        rl_week_spo22.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            tv_week_spo2_num2.setText(getMyActivity().getResources().getString(R.string.app_percent_pre) + "--" + getMyActivity().getResources().getString(R.string.app_percent_suf));
                        }
                        swv_spo2.setData(null, DateUtil.toDate(tw.get(0)));
                    }


                    //temp
                    float tMax, tMin;
                    // A spread over 2 degrees widens the range proportionally: 38.5 and 35.0 give
                    // 42.65 and 31.2. Otherwise 37.2 and 36.1 give 37.5 and 35.8.
                    if (wMax - wMin > 2) {
                        tMax = wMax * 1.1f + 0.3f;
                        tMin = wMin * 0.9f - 0.3f;
                    } else {
                        tMax = wMax + 0.3f;
                        tMin = wMin - 0.3f;
                    }

                    Logger.d(getMyActivity(), tag, "tempCount=" + week_temp_total + "\ntempBeans=" + tempWeeks.size());
                    for (int i = 0; i < tempWeeks.size(); i++) {
                        Logger.d(getMyActivity(), tag, "temps=" + tempWeeks.get(i).toString());
                    }
                    if (week_temp_total == 0) {
                        // With no temperature days the card is hidden here, even when queryDevFun
                        // showed it earlier.
                        tv_week_temp_num.setText("--");
                        hwk_temp.setData(null, DateUtil.toDate(tw.get(0)), tMax, tMin, isMertric);
                        rl_week_temp.setVisibility(View.GONE);
                    } else {
                        float avg = (week_temp_sum / week_temp_total);
                        BigDecimal bigDecimal = new BigDecimal(avg);
                        // The week average is rounded half-up to one decimal before any unit
                        // conversion, so a converted value is computed from the rounded figure.
                        float avg3 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                        if (isMertric) {
                            tv_week_temp_num.setText(avg3 + "");
                        } else {
                            avg3 = SportMathConvetUtil.parseCentigrade2Fahrenheit(avg3);
                            tv_week_temp_num.setText(avg3 + "");
                        }
                        hwk_temp.setData(tempWeeks, DateUtil.toDate(tw.get(0)), tMax, tMin, isMertric);
                        rl_week_temp.setVisibility(View.VISIBLE);
                    }


                    if (isMertric) {
                        if (getMyActivity() != null) {
                            tv_week_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit));
                        }
                    } else {
                        if (getMyActivity() != null) {
                            tv_week_temp_unit.setText(getMyActivity().getResources().getString(R.string.app_temp_unit2));
                        }
                    }

                    //glu
                    if (week_glu_total > 0) {

                        // The integer division happens before the float division: a sum of 167
                        // over 3 days gives 55 and shows 5.5.
                        float avg = week_glu_sum / week_glu_total / 10f;
                        avg = FloatUtil.parser1Round(avg);
                        if (gluUnitTemp) {
                            tv_week_glu_num.setText(avg + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                        } else {
                            tv_week_glu_num.setText(avg + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                        }

                        // The axis bounds are the week's high and low as tenths, rounded and then
                        // passed through formatGLuMax and formatGLuMin. The card is shown whenever
                        // a day has glucose, whatever queryDevFun set.
                        cwrv_glu2.setData(gluWeeks, DateUtil.toDate(tw.get(0)), -1, FloatUtil.formatGLuMax(FloatUtil.parser1Round(gluHigh / 10f)), FloatUtil.formatGLuMin(FloatUtil.parser1Round(gluLow / 10f)));
                        rl_week_glu.setVisibility(View.VISIBLE);
                    } else {
                        tv_week_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
                        rl_week_glu.setVisibility(View.GONE);
                    }
                }
            } else {
                updateEmpty(date);
            }
        }
    }

    private void loadLocal(String date) {
        int week = DateUtil.getWeekNum(date);

        String weekStr = getMyActivity().getResources().getString(R.string.app_di_week);
        String weekStr1 = Utils.replaceString(weekStr, week + "");

        // tv_week_step_week_num receives only the bare number, while every other label gets the
        // formatted app_di_week text.
        tv_week_step_week_num.setText(week + "");
        tv_sleep_week_num.setText(weekStr1);
        tv_rate_week_num.setText(weekStr1);
        tv_bp_week_num.setText(weekStr1);
        tv_hrv_week_num.setText(weekStr1);
        tv_spo2_week_num.setText(weekStr1);
        tv_spo2_week_num2.setText(weekStr1);
        tv_week_temp_week_num.setText(weekStr1);
        tv_glu_week_num.setText(weekStr1);
        List<Long> tw = DateUtil.getWeekDate(date);

        if (tw != null && tw.size() > 0) {
            // All nine queries run at once on separate threads, so their results reach the handler
            // in any order. Each update method touches only its own card.
            queryStep(tw);
            querySleep(tw);
            queryRate(tw);
            queryBp(tw);
            queryHrv(tw);
            queryOsahs(tw);
            queryWeekSpo2(tw);
            queryWeekTemp(tw);
            queryGlu(tw);
        } else {
            updateEmpty(date);
        }
    }

    private void updateEmpty(String date) {
        // Resets every value text and redraws the step, sleep, rate, temperature and glucose
        // charts with null data and fixed placeholder axes. Only the BP card is hidden.
        long ti = DateUtil.getWeekFirstDay(date);
        String dateStr = DateUtil.toDate(ti);
        tv_week_step_num.setText("0");
        tv_week_sleep_hour.setText("0");
        tv_week_sleep_min.setText("0");
        tv_week_rate_num.setText("--");
        tv_week_bp_num.setText("--/--");
        tv_week_temp_week_num.setText("0");
        tv_week_temp_num.setText("--");
        tv_week_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));

        if (getActivity() != null) {
            if (isMertric) {
                tv_week_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit));
            } else {
                tv_week_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit2));
            }
        }

        tv_glu_week_num.setText("0");
        cwsv_step.setData(null, dateStr, 2000);
        cwsv_sleep.setData(null, 12, 6, 6, dateStr);
        cwrv_rate.setData(null, dateStr, 100, 60);
        cwrv_rate2.setData(null, dateStr, -1, 100, 60);
        hwk_temp.setData(null, dateStr, 0, 0, isMertric);
        cwrv_glu2.setData(null, dateStr, 0, 15, 0);

        rl_week_bp.setVisibility(View.GONE);
    }

    /**
     * Runs on the Handler thread after queryWeekTemp. Card visibility depends on weekMax, while
     * the average depends on wTempSum.
     */
    private void updateTemp(List<TempStatisticsBean> tempBeans) {
        // weekMax stays 0 unless some day had a positive average temperature.
        if (weekMax > 0) {
            rl_week_temp.setVisibility(View.VISIBLE);
        } else {
            rl_week_temp.setVisibility(View.GONE);
        }
        if (tempBeans != null) {
            long ti = DateUtil.getWeekFirstDay(date);
            String dateStr = DateUtil.toDate(ti);
            if (wTempSum > 0) {
                // For example, a sum of 110.1 over 3 days gives 36.7 after half-up rounding to one
                // decimal.
                float temp = (float) wTempSum / weekTempCount;
                BigDecimal bigDecimal = new BigDecimal(temp);
                float temp2 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if (isMertric) {
                    tv_week_temp_num.setText(temp2 + "");
                } else {
                    temp2 = SportMathConvetUtil.parseCentigrade2Fahrenheit(temp2);
                    tv_week_temp_num.setText(temp2 + "");
                }
                float tMax, tMin;
                // This uses the same axis rule as the inline path in show(), with the values from
                // queryWeekTemp.
                if (weekMax - weekMin > 2) {
                    tMax = weekMax * 1.1f + 0.3f;
                    tMin = weekMin * 0.9f - 0.3f;
                } else {
                    tMax = weekMax + 0.3f;
                    tMin = weekMin - 0.3f;
                }
                Logger.i(getMyActivity(), tag, "max = " + tMax + "min = " + tMin);
                hwk_temp.setData(tempBeans, dateStr, tMax, tMin, isMertric);
            } else {
                tv_week_temp_num.setText("--");
                // Without data the chart gets a fixed 45 to 0 range.
                hwk_temp.setData(null, dateStr, 45, 0, isMertric);
            }
        } else {
            tv_week_temp_num.setText("--");

            hwk_temp.setData(null, "", 45, 0, isMertric);
        }

        if (getActivity() != null) {
            if (isMertric) {
                tv_week_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit));
            } else {
                tv_week_temp_unit.setText(getActivity().getResources().getString(R.string.app_temp_unit2));
            }
        }
    }

    private void updateOsahs(List<OsahsStatisticsBean> osahss) {
        if (spo2Count > 0) {
            rl_week_spo2.setVisibility(View.VISIBLE);
            if (getActivity() != null) {

                // This is the integer average of the daily rounded SpO2 averages: 97 and 94 show
                // as 95.
                String apnea = getMyActivity().getResources().getString(R.string.app_percent_pre) +
                        (spo2Sum / spo2Count) + getMyActivity().getResources().getString(R.string.app_percent_suf);

                tv_week_spo2_num.setText(apnea);

            }
            long ti = DateUtil.getWeekFirstDay(date);
            String dateStr = DateUtil.toDate(ti);
            cowv_osahs.setData(osahss, dateStr);
        } else {
            rl_week_spo2.setVisibility(View.GONE);
        }
    }

    private void updateSpo2(List<Spo2StatisticsBean> spo2StatisticsBeans) {
        // avgSpo22 is 0 when no day had a positive average, which hides the card.
        if (spo2StatisticsBeans != null && avgSpo22 > 0) {
            rl_week_spo22.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                String string = getMyActivity().getString(R.string.app_percent_pre);
                String suf = getMyActivity().getString(R.string.app_percent_suf);
                String spo2Str = string + avgSpo22 + suf;
                tv_week_spo2_num2.setText(spo2Str);
            }
            long ti = DateUtil.getWeekFirstDay(date);
            String dateStr = DateUtil.toDate(ti);
            // This list can have fewer entries than the week, because queryWeekSpo2 skips days
            // whose statistics are null.
            swv_spo2.setData(spo2StatisticsBeans, dateStr);
        } else {
            rl_week_spo22.setVisibility(View.GONE);
        }
    }

    private void updateHrv(List<HrvStatisticsBean> hrvWeeks) {
        if (hrvCount > 0) {
            rl_week_hrv.setVisibility(View.VISIBLE);
            // The integer average covers only days with a positive HRV average; both HRV tab
            // charts receive the same list.
            tv_week_hrv_num.setText((hrvSum / hrvCount) + "");
            long ti = DateUtil.getWeekFirstDay(date);
            String dateStr = DateUtil.toDate(ti);
            cawv_hrv.setData(hrvWeeks, dateStr);
            cwv_hrv.setData(hrvWeeks, dateStr);
        } else {
            rl_week_hrv.setVisibility(View.GONE);
        }
    }

    private void updateBp(List<AvgBpBean> bps) {
        if (bpCount > 0) {
            rl_week_bp.setVisibility(View.VISIBLE);
            tv_week_bp_num.setText((bpHighSum / bpCount) + "/" + (bpLowSum / bpCount));
            long ti = DateUtil.getWeekFirstDay(date);
            String dateStr = DateUtil.toDate(ti);
            // This is the same axis rule as in show(): the value is raised to at least 160, then
            // rounded up to the next tens plus ten.
            int max = Math.max(160, bpMax);
            max = max / 10 + 2;
            max = max * 10;
            cwbv_bp.setData(bps, dateStr, max);
        } else {
            rl_week_bp.setVisibility(View.GONE);
        }
    }

    private void updateRate(List<AvgRateBean> rates) {
        long ti = DateUtil.getWeekFirstDay(date);
        String dateStr = DateUtil.toDate(ti);
        // The fields are rescaled in place, so this relies on queryRate having reset them just
        // before. A second call without a new query would widen the axis again.
        rateMax = rateMax / 10 + 2;
        rateMax = rateMax * 10;
        rateMin = rateMin / 10 - 2;
        rateMin = rateMin * 10;
        if (rateCount == 0) {
            tv_week_rate_num.setText("--");
            cwrv_rate.setData(null, dateStr, rateMax, rateMin);
            cwrv_rate2.setData(null, dateStr, -1, rateMax, rateMin);
        } else {
            int avg = rateSum / rateCount;

            if (avg > 0) {
                tv_week_rate_num.setText(avg + "");
            } else {
                tv_week_rate_num.setText("--");
            }
            cwrv_rate.setData(rates, dateStr, rateMax, rateMin);
            cwrv_rate2.setData(rates, dateStr, -1, rateMax, rateMin);
        }
    }

    private void updateGlu(List<AvgGluBean> rates) {
        long ti = DateUtil.getWeekFirstDay(date);
        String dateStr = DateUtil.toDate(ti);
        // With no glucose days the chart gets a fixed 15 to 0 range.
        if (gluCount == 0) {
            tv_week_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            cwrv_glu2.setData(null, dateStr, -1, 15, 0);
        } else {
            // This is a float average of the daily averages, rounded by parser1Round; 5.6 and 6.1
            // give 5.85 before rounding.
            float avg = FloatUtil.parser1Round(gluSum / gluCount);
            if (avg > 0) {
                if (gluUnitTemp) {
                    tv_week_glu_num.setText(avg + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit));
                } else {
                    tv_week_glu_num.setText(avg + " " + getMyActivity().getResources().getString(R.string.app_blood_sugar_unit1));
                }

            } else {
                tv_week_glu_num.setText(getMyActivity().getResources().getString(R.string.app_empty));
            }
            cwrv_glu2.setData(rates, dateStr, -1, FloatUtil.formatGLuMax(gluMax), FloatUtil.formatGLuMin(gluMin));
        }
    }

    private void updateSleep(List<SleepShortBean> sleeps) {
        String dateStr = DateUtil.toDate(DateUtil.getWeekFirstDay(date));
        if (sleepCount == 0) {
            tv_week_sleep_hour.setText("0");
            tv_week_sleep_min.setText("0");
        } else {
            int sleep = sleepSum / sleepCount;
            tv_week_sleep_hour.setText((sleep / 60) + "");
            tv_week_sleep_min.setText((sleep % 60) + "");
        }
        // The same in-place rounding as in show() is applied to the fields, so querySleep has to
        // reset them before each call.
        sleepTotal = sleepTotal / 2 + 1;
        sleepTotal = sleepTotal * 2;
        sleepLight = sleepLight / 2 + 1;
        sleepLight = sleepLight * 2;
        sleepDeep = sleepDeep / 2 + 1;
        sleepDeep = sleepDeep * 2;
        cwsv_sleep.setData(sleeps, sleepTotal, sleepLight, sleepDeep, dateStr);
    }

    private void updateStep(List<StepCountBean> steps) {
        String dateStr = DateUtil.toDate(DateUtil.getWeekFirstDay(date));
        // stepMax is rounded in place to the next thousand, so queryStep has to reset it to 0
        // beforehand.
        stepMax = stepMax / 1000 + 1;
        stepMax = stepMax * 1000;
        if (stepCount == 0) {
            tv_week_step_num.setText("0");
            cwsv_step.setData(null, dateStr, stepMax);
        } else {
            tv_week_step_num.setText((stepSum / stepCount) + "");
            cwsv_step.setData(steps, dateStr, stepMax);
        }
    }

    private void queryStep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<StepCountBean> stepCountBeans = new ArrayList<>();
                // Resets happen inside the thread, just before the loop. The stepSum declared
                // further down shadows the field, which is why the field is reached through
                // WeekFragment.this.
                stepSum = 0;
                stepCount = 0;
                stepMax = 0;
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    // Each day is queried with its timestamp and the current userID. The returned
                    // bean is used directly, so it is expected to be non-null.
                    StepCountBean stepCountBean = ssd.getStepCountByDate2(ti, 10000, userID);
                    int stepSum = stepCountBean.getStepSum();
                    if (stepSum > 0) {
                        WeekFragment.this.stepSum += stepSum;
                        stepCount++;
                        WeekFragment.this.stepMax = Math.max(WeekFragment.this.stepMax, stepSum);
                    }
                    // Calories are estimated from steps when none are stored, matching the inline
                    // path.
                    if (stepCountBean.getCalcSum() <= 0) {
                        float calValue = SportUtil.getKcal0(stepSum, 170, true);
                        stepCountBean.setCalcSum(calValue);
                    }
                    stepCountBeans.add(stepCountBean);
                }
                // what 1 routes to updateStep. Each query thread uses its own code from 1 to 9,
                // matching the switch in MyHandler.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = stepCountBeans;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void querySleep(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SleepShortBean> sleepShortBeans = new ArrayList<>();
                sleepSum = 0;
                sleepCount = 0;
                sleepTotal = 10;
                sleepLight = 4;
                sleepDeep = 4;
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    List<SleepDataBean> sleepData = sdd.queryByDate2(ti, userID);
                    SleepShortBean sleepShortBean = new SleepShortBean();
                    sleepShortBean.setDate(DateUtil.toDate(ti));
                    if (sleepData != null && sleepData.size() > 0) {
                        int deepSleepTime = 0, lowSleepTime = 0, otherDuration = 0, allDuration = 0;
                        // All records for the day are summed, and awake time is what remains. For
                        // example, 480 total, 120 deep, 240 light and 60 other leave 60 awake.
                        for (SleepDataBean sleepDataBean : sleepData) {
                            deepSleepTime += sleepDataBean.getDeepSleepTime();
                            lowSleepTime += sleepDataBean.getLowSleepTime();
                            otherDuration += sleepDataBean.getOtherDuration();
                            allDuration += sleepDataBean.getAllSleepTime();
                        }
                        sleepShortBean.setDeepSleep(deepSleepTime);
                        sleepShortBean.setLowSleep(lowSleepTime);
                        sleepShortBean.setEyeMoveSleep(otherDuration);
                        sleepShortBean.setAwakeSleep(allDuration - deepSleepTime - lowSleepTime - otherDuration);
                        sleepShortBean.setTotalSleep(allDuration);
                    } else {
                        sleepShortBean.setDeepSleep(0);
                        sleepShortBean.setLowSleep(0);
                        sleepShortBean.setEyeMoveSleep(0);
                        sleepShortBean.setAwakeSleep(0);
                        sleepShortBean.setTotalSleep(0);
                    }
                    int totalSleep = sleepShortBean.getTotalSleep();
                    if (totalSleep > 0) {
                        WeekFragment.this.sleepSum += totalSleep;
                        sleepCount++;
                        // Minutes are integer-divided to hours for the axis: 540 gives 9, which
                        // stays under the floor of 10.
                        sleepTotal = Math.max(WeekFragment.this.sleepTotal, sleepShortBean.getTotalSleep() / 60);
                        sleepLight = Math.max(WeekFragment.this.sleepLight, sleepShortBean.getLowSleep() / 60);
                        sleepDeep = Math.max(WeekFragment.this.sleepDeep, sleepShortBean.getDeepSleep() / 60);
                    }
                    sleepShortBeans.add(sleepShortBean);
                }
                Message msg = new Message();
                msg.what = 2;
                msg.obj = sleepShortBeans;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryRate(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgRateBean> rates = new ArrayList<>();
                rateSum = 0;
                rateMax = 100;
                rateMin = 60;
                rateCount = 0;
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    AvgRateBean avgRateBean = hrd.queryAvgRateByDate2(ti, userID);
                    List<Integer> rate = hrd.queryRates2(ti, userID);
                    // The day's individual rates are attached to the average bean for the chart;
                    // the average is truncated to an int for the totals.
                    avgRateBean.setRates(rate);
                    int avg = (int) avgRateBean.getAvgRate();
                    if (avg > 0) {
                        // This uses the same style rule as show(): style 1 takes the axis bounds
                        // from the daily max and positive min, and any other style takes both from
                        // the daily average.
                        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
                            int maxRate = avgRateBean.getMaxRate();
                            int minRate = avgRateBean.getMinRate();
                            if (minRate > 0) {
                                rateMin = Math.min(rateMin, minRate);
                            }
                            rateMax = Math.max(rateMax, maxRate);
                        } else {
                            rateMax = Math.max(rateMax, avg);
                            rateMin = Math.min(rateMin, avg);
                        }
                        rateSum += avg;
                        rateCount++;
                    }
                    rates.add(avgRateBean);
                }
                Message msg = new Message();
                msg.what = 3;
                msg.obj = rates;
                myHandler.sendMessage(msg);
            }
        }).start();
    }


    private void queryGlu(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgGluBean> gluBeans = new ArrayList<>();
                gluSum = 0;
                gluMax = 0;
                gluMin = 0;
                gluCount = 0;
                if (gluDao == null) {
                    gluDao = new BloodSugarDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    AvgGluBean avgGluBean = gluDao.queryAvgGluByDate2(ti, userID);
                    List<Float> rate = gluDao.queryGlu2(ti, userID);

                    List<Float> gluBeans1 = new ArrayList<>();
                    // With the stored unit, the queried list is used as it is. Otherwise each
                    // value and the bean's max, min and average are multiplied by 18 and rounded
                    // to one decimal.
                    if (gluUnitTemp) {
                        avgGluBean.setGlus(rate);
                    } else {
                        float maxGlu = FloatUtil.parser1Round(avgGluBean.getMaxGlu() * 18);
                        float minGlu = FloatUtil.parser1Round(avgGluBean.getMinGlu() * 18);
                        float avgGlu = FloatUtil.parser1Round(avgGluBean.getAvgGlu() * 18);
                        for (int j = 0; j < rate.size(); j++) {
                            float f = FloatUtil.parser1Round(rate.get(j) * 18);
                            gluBeans1.add(f);
                        }
                        avgGluBean.setGlus(gluBeans1);
                        avgGluBean.setMaxGlu(maxGlu);
                        avgGluBean.setMinGlu(minGlu);
                        avgGluBean.setAvgGlu(avgGlu);
                    }
                    float avg = avgGluBean.getAvgGlu();

                    if (avg > 0) {

                        float maxGlu = avgGluBean.getMaxGlu();
                        float minGlu = avgGluBean.getMinGlu();

                        // Both 0 means not seeded yet, so the first day with a positive average
                        // sets both bounds to that average.
                        if (gluMax == 0 && gluMin == 0) {
                            gluMax = avg;
                            gluMin = avg;
                        }
                        if (minGlu > 0) {
                            gluMin = Math.min(gluMin, minGlu);
                        }
                        gluMax = Math.max(gluMax, maxGlu);

                        gluSum += avg;
                        gluCount++;
                    }
                    gluBeans.add(avgGluBean);
                }
                Message msg = new Message();
                msg.what = 9;
                msg.obj = gluBeans;
                myHandler.sendMessage(msg);
            }
        }).start();
    }


    private void queryBp(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AvgBpBean> bps = new ArrayList<>();
                bpMax = 0;
                bpHighSum = 0;
                bpLowSum = 0;
                bpCount = 0;
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    AvgBpBean avgBpBean = bpd.queryAvgByDate2(ti, userID);
                    int hp = avgBpBean.getHighPressure();
                    int lp = avgBpBean.getLowPressure();
                    // A day is counted only when both pressures are positive, matching the inline
                    // path.
                    if (hp > 0 && lp > 0) {
                        bpMax = Math.max(bpMax, hp);
                        bpHighSum += hp;
                        bpLowSum += lp;
                        bpCount++;
                    }
                    bps.add(avgBpBean);
                }
                Message msg = new Message();
                msg.what = 4;
                msg.obj = bps;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryHrv(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                List<HrvStatisticsBean> hrvWeeks = new ArrayList<>();
                hrvCount = 0;
                hrvSum = 0;
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    //当天0点起7小时内
                    long endTime = ti + 25200000L;
                    // The statistics and health index cover the window starting at the day's
                    // timestamp; the index is stored into the returned bean before it is charted.
                    HrvStatisticsBean hrvStatisticsBean = hrvDao.queryStatistics2(ti, endTime, true, userID);
                    int healthIndex = hrvDao.queryIndex2(ti, endTime, userID);
                    hrvStatisticsBean.setIndex(healthIndex);
                    int avgHrv = hrvStatisticsBean.getAvgHrv();
                    if (avgHrv > 0) {
                        hrvSum += avgHrv;
                        hrvCount++;
                    }
                    hrvWeeks.add(hrvStatisticsBean);
                }
                Message msg = new Message();
                msg.what = 5;
                msg.obj = hrvWeeks;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryOsahs(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<OsahsStatisticsBean> spo2Weeks = new ArrayList<>();
                spo2Count = 0;
                spo2Sum = 0;
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    String s = DateUtil.toDate(ti);
                    // Each day's average comes from the date string and userID, rounded to a whole
                    // number.
                    int avg = Math.round(spo2Dao.queryAvgSpo22(s, userID));

                    OsahsStatisticsBean osahsStatisticsBean = new OsahsStatisticsBean();
                    osahsStatisticsBean.setTime(ti);
                    if (avg > 0) {
                        // Apnea records come from the same seven-hour window (25200000 ms) after
                        // the day's start that queryHrv uses.
                        List<HomeSpo2Bean> sps = spo2Dao.queryApnea2(ti, ti + 25200000L, userID);
                        List<Long> apneas = new ArrayList<>();
                        int sumApnea = 0;
                        int level = 0;
                        if (sps != null && sps.size() > 0) {
                            for (HomeSpo2Bean spo2Bean : sps) {
                                sumApnea += spo2Bean.getApneaResult();
                                int hypoxia_time = spo2Bean.getHypoxiaTime();
                                int oxygenValue = spo2Bean.getOxygenValue();
                                int lev = 0;
                                // For example, hypoxia 25 with oxygen 88 gives level 2, and
                                // hypoxia 15 with oxygen 80 also gives 2. A hypoxia time of 10 or
                                // less gives 0. The day keeps its highest level.
                                if (hypoxia_time > 20) {
                                    if (oxygenValue < 85) {
                                        lev = 3;
                                    } else if (oxygenValue > 90) {
                                        lev = 1;
                                    } else {
                                        lev = 2;
                                    }
                                } else if (hypoxia_time > 10) {
                                    if (oxygenValue < 85) {
                                        lev = 2;
                                    } else {
                                        lev = 1;
                                    }
                                }
                                level = Math.max(level, lev);
                                apneas.add(spo2Bean.getT());
                            }
                        }
                        osahsStatisticsBean.setSumApnea(sumApnea);
                        osahsStatisticsBean.setLevel(level);
                        osahsStatisticsBean.setApneas(apneas);
                        spo2Weeks.add(osahsStatisticsBean);
                        spo2Count++;
                        spo2Sum += avg;
                    } else {
                        // A day without an average gets level -1 and null apneas, but it is still
                        // added so the list stays aligned with the week.
                        osahsStatisticsBean.setSumApnea(0);
                        osahsStatisticsBean.setLevel(-1);
                        osahsStatisticsBean.setApneas(null);
                        spo2Weeks.add(osahsStatisticsBean);
                    }
                }
                Message msg = new Message();
                msg.what = 6;
                msg.obj = spo2Weeks;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The lock covers only creating and starting the thread; the loop itself runs on the new
     * thread without it.
     */
    private synchronized void queryWeekSpo2(final List<Long> tw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                lastSpo2High = 0;
                lastSpo2Low = 0;
                List<Spo2StatisticsBean> spo2StatisticsBeans = new ArrayList<>();
                int avgSpo2Total = 0, avgSpo2Count = 0;
                for (int j = 0; j < tw.size(); j++) {
                    long ti = tw.get(j);
                    //avg
                    Spo2StatisticsBean spo2StatisticsBean = spo2Dao.queryStatistics3(ti, ti + 86400000L);
                    if (spo2StatisticsBean != null) {
                        spo2StatisticsBeans.add(spo2StatisticsBean);
                    }
                    String strTime = DateUtil.toDate(ti);
                    //latest
                    HomeSpo2Bean spo2Bean = spo2Dao.queryLast(strTime);
                    // Each day with a reading overwrites the last high and low, so they end up
                    // holding the latest day's values.
                    if (spo2Bean != null) {
                        lastSpo2High = spo2Bean.getHighValue();
                        lastSpo2Low = spo2Bean.getLowValue();
                    }

                    int avgSpo2s = Math.round(spo2Dao.queryAvgSpo22(strTime, userID));
                    if (avgSpo2s > 0) {
                        avgSpo2Total = avgSpo2Total + avgSpo2s;
                        avgSpo2Count++;
                    }
                }
                if (avgSpo2Count != 0) {
                    // This is an integer average of the rounded daily averages: 97, 95 and 96 give
                    // 96.
                    avgSpo22 = avgSpo2Total / avgSpo2Count;
                } else {
                    avgSpo22 = 0;
                }
                Message msg = new Message();
                msg.what = 7;
                msg.obj = spo2StatisticsBeans;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void queryWeekTemp(final List<Long> tw) {
        // Unlike the other queries, the resets happen on the calling thread before the worker
        // starts. weekMin uses -1 to mean "not set yet".
        weekTempCount = 0;
        wTempSum = 0;
        weekMax = 0;
        weekMin = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> tempBeans = new ArrayList<>();
                Logger.d(getMyActivity(), tag, "tw.size=" + tw.size());
                for (int i = 0; i < tw.size(); i++) {
                    long ti = tw.get(i);
                    // Statistics cover the 24-hour window starting at each day's timestamp. The
                    // returned bean is used directly, so it is expected to be non-null.
                    TempStatisticsBean tempStatisticsBean = tempDao.queryStatistics(ti, ti + 86400000L, true);
                    float avgTemp = tempStatisticsBean.getAvgTemp();
                    float maxTemp = tempStatisticsBean.getMax();
                    float minTemp = tempStatisticsBean.getMin();
                    Logger.d(getMyActivity(), tag, tempStatisticsBean.toString());
                    // Only days with a positive average affect the bounds and the sum; the first
                    // such day seeds weekMin.
                    if (avgTemp > 0) {
                        weekMax = Math.max(weekMax, maxTemp);
                        if (weekMin == -1) {
                            weekMin = minTemp;
                        } else {
                            weekMin = Math.min(weekMin, minTemp);
                        }

                        wTempSum += avgTemp;
                        weekTempCount++;
                    }
                    tempBeans.add(tempStatisticsBean);
                }
                Message msg = new Message();
                msg.what = 8;
                msg.obj = tempBeans;
                myHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Static with a weak reference, so pending messages from the query threads do not keep a
     * destroyed fragment reachable.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<WeekFragment> reference;

        public MyHandler(WeekFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeekFragment fragment = reference.get();
            // Each what code matches one query thread, and msg.obj carries that thread's per-day
            // list, cast back to its element type.
            switch (msg.what) {
                case 1:
                    fragment.updateStep((List<StepCountBean>) msg.obj);
                    break;
                case 2:
                    fragment.updateSleep((List<SleepShortBean>) msg.obj);
                    break;
                case 3:
                    fragment.updateRate((List<AvgRateBean>) msg.obj);
                    break;
                case 4:
                    fragment.updateBp((List<AvgBpBean>) msg.obj);
                    break;
                case 5:
                    fragment.updateHrv((List<HrvStatisticsBean>) msg.obj);
                    break;
                case 6:
                    fragment.updateOsahs((List<OsahsStatisticsBean>) msg.obj);
                    break;
                case 7:
                    fragment.updateSpo2((List<Spo2StatisticsBean>) msg.obj);
                    break;
                case 8:
                    fragment.updateTemp((List<TempStatisticsBean>) msg.obj);
                    break;
                case 9:
                    fragment.updateGlu((List<AvgGluBean>) msg.obj);
                    break;
            }
        }
    }
}
