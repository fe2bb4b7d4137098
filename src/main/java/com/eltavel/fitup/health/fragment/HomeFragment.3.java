package com.eltavel.fitup.health.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.StepView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.SpeedRecyclerView;

/**
 * Home screen fragment that also receives BLE write results through IBleWriteResponse. Every view
 * field is empty until initView has run, and handlers that touch them before that point get a
 * NullPointerException.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        IBleWriteResponse {

    private SmartRefreshLayout srl_home;
    private ScrollView sv_home;
    private ImageButton ib_left, ib_right;
    //spo2
    private FrameLayout rl_spo2;
    private RelativeLayout rl_spo22;
    private RelativeLayout rl_spo2h, rl_spo2h3, rl_spo2h2, rl_spo2h4;
    private Spo2View sp_spo2;
    private Spo2View2 sp_spo23;
    private ImageView iv_progress;
    //ecg
    private RelativeLayout rl_ecg, rl_ecg2;
    private TextView tv_ecg_avage_num, tv_ecg_avage_num2;
    private EcgPreview efv_ecg;
    private TextView tv_spo2_num, tv_sum_apnea_num, tv_sum_apnea_unit3, tv_spo2_num3, tv_sum_apnea_num3,
            tv_sum_apnea_unit4, tv_spo2_num2, tv_sum_apnea_num2, tv_spo2_num4, tv_sum_apnea_num4;
    //temp
    private TextView tv_avage_temp, tv_avage_temp2;
    private TextView tv_temp_unit, tv_temp_unit2;
    private TextView tv_recent_temp_num, tv_recent_temp_num2;
    private TempPreviewView tpv_temp;
    private RelativeLayout rl_temp, rl_temp2;
    //hrv
    private TextView tv_avg_hrv_value, tv_hrv_num, tv_avg_hrv_value2, tv_hrv_num2;
    private HrvView hv_hrv;
    private RelativeLayout rl_hrv, rl_hrv2;
    //heart
    private TextView tv_rate_num, tv_rate_num2, tv_rate_unit, tv_rate_unit2, tv_recent_rate_num, tv_recent_rate_num2;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    private RelativeLayout rl_rate, rl_rate2;
    //sleep
    private TextView tv_status, tv_status2, tv_time, tv_time2, tv_fall_sleep, tv_wake_up;
    private SleepView sv_sleep;
    private RelativeLayout rl_sleep, rl_sleep2;
    private TextView tv_percent, tv_target_step_num, tv_percent2, tv_target_step_num2;
    private StepView sv_step;
    private SpeedRecyclerView srv_home;
    private RelativeLayout rl_step2, rl_step;
    private TextView btn_share_health;
    private TextView tv_recorder_date_num, tv_recorder_date_num2;
    private TextView tv_weight_num, tv_weight_num2;
    private TextView tv_weight_unit, tv_weight_unit2;
    private WeightPreviewView wpv_weight;
    private RelativeLayout rl_weight, rl_weight2;
    private RelativeLayout rl_bp, rl_bp2;
    private TextView tv_pressure_num, tv_pressure_num2;
    private TextView tv_max_pressure_num, tv_max_pressure_num2;
    private BloodPressureView bpv_pressure;
    //account
    private TextView tv_account_pro;
    private ThemeChangeView dmv_theme;
    private HomePagerIndicator2 hpi_home;
    private TextView tv_update_date;
    private RelativeLayout rl_update_time;
    private RelativeLayout rl_connect_status;
    private TextView tv_connect_states;
    private ImageButton ib_today;

    private MyViewPager vp_step_sleep_total;
    private RadioButton rb_date;

    private LinearLayout ll_home_chart, ll_home_short;//chart中内容  ll_home_short 顶部短布局

    private HorizontalListView2 hsv_badge;//勋章
    private RelativeLayout rl_badge;//勋章

    private RecyclerView rcy_sport;//运动
    private RelativeLayout rl_sport;//运动

    /**
     * Every lookup here goes through getActivity(), not the fragment's own root view. It must be
     * called only while the fragment is attached and after the activity's layout holding these ids
     * is inflated. Otherwise getActivity() is null or findViewById returns null, and the failure
     * shows up later when a field is first used.
     */
    private void initView() {
        // Each cast trusts that the id names a view of exactly that class in the activity layout.
        // If a layout tag changes type, for example RelativeLayout to FrameLayout, the cast throws
        // ClassCastException here at startup rather than at the point of use.
        sv_home = (ScrollView) getActivity().findViewById(R.id.sv_home);
        srl_home = (SmartRefreshLayout) getActivity().findViewById(R.id.srl_home);
        rl_update_time = (RelativeLayout) getActivity().findViewById(R.id.rl_update_time);
        tv_update_date = (TextView) getActivity().findViewById(R.id.tv_update_date);
        iv_progress = (ImageView) getActivity().findViewById(R.id.iv_progress);
        vp_step_sleep_total = (MyViewPager) getActivity().findViewById(R.id.vp_step_sleep_total);

        ib_left = (ImageButton) getActivity().findViewById(R.id.ib_left);
        ib_right = (ImageButton) getActivity().findViewById(R.id.ib_right);
        rb_date = (RadioButton) getActivity().findViewById(R.id.rb_date);
        ib_today = (ImageButton) getActivity().findViewById(R.id.ib_today);

        dmv_theme = (ThemeChangeView) getActivity().findViewById(R.id.dmv_theme);
        hpi_home = (HomePagerIndicator2) getActivity().findViewById(R.id.hpi_home);
        ll_home_chart = (LinearLayout) getActivity().findViewById(R.id.ll_home_chart);
        ll_home_short = (LinearLayout) getActivity().findViewById(R.id.ll_home_short);


        // Field names and resource ids differ from here on. rl_step reads rl_home_step, tv_time
        // reads tv_sleep_num, and tv_rate_num reads tv_avage_num, so search by resource id when
        // tracing a view back to its layout.
        rl_step = (RelativeLayout) getActivity().findViewById(R.id.rl_home_step);
        tv_percent = (TextView) getActivity().findViewById(R.id.tv_percent);
        tv_target_step_num = (TextView) getActivity().findViewById(R.id.tv_target_step_num);
        sv_step = (StepView) getActivity().findViewById(R.id.sv_step);
        // srv_home sits with the step views but is a separate SpeedRecyclerView under its own id.
        srv_home = (SpeedRecyclerView) getActivity().findViewById(R.id.srv_home);

        // Most metrics come in two variants, plain and with a 2 suffix, each with its own
        // container and text views. Only the plain variant gets a chart view such as sv_step,
        // sv_sleep, bpv_pressure, hv_hrv, efv_ecg, tpv_temp or wpv_weight. Code that fills the
        // second variant must not expect a chart to be there.
        rl_step2 = (RelativeLayout) getActivity().findViewById(R.id.rl_home_step2);
        tv_percent2 = (TextView) getActivity().findViewById(R.id.tv_percent2);
        tv_target_step_num2 = (TextView) getActivity().findViewById(R.id.tv_target_step_num2);

        rl_sleep = (RelativeLayout) getActivity().findViewById(R.id.rl_home_sleep);
        tv_status = (TextView) getActivity().findViewById(R.id.tv_status);
        tv_time = (TextView) getActivity().findViewById(R.id.tv_sleep_num);
        sv_sleep = (SleepView) getActivity().findViewById(R.id.sv_sleep);
        tv_fall_sleep = (TextView) getActivity().findViewById(R.id.tv_fall_sleep);
        tv_wake_up = (TextView) getActivity().findViewById(R.id.tv_wake_up);

        rl_sleep2 = (RelativeLayout) getActivity().findViewById(R.id.rl_home_sleep2);
        tv_status2 = (TextView) getActivity().findViewById(R.id.tv_status2);
        tv_time2 = (TextView) getActivity().findViewById(R.id.tv_sleep_num2);

        rl_rate = (RelativeLayout) getActivity().findViewById(R.id.rl_heart_rate);
        tv_rate_num = (TextView) getActivity().findViewById(R.id.tv_avage_num);
        tv_rate_unit = (TextView) getActivity().findViewById(R.id.tv_bpm);
        tv_recent_rate_num = (TextView) getActivity().findViewById(R.id.tv_recent_rate_num);
        hrv_rate = (HeartRateView) getActivity().findViewById(R.id.hrv_rate);
        // hrv_rate2 is a HeartRateView3 with no rl_rate2 counterpart among the chart fields. Of
        // the two heart-rate charts, it is the only one looked up outside the plain and 2 pattern.
        hrv_rate2 = (HeartRateView3) getActivity().findViewById(R.id.hrv_rate2);

        rl_rate2 = (RelativeLayout) getActivity().findViewById(R.id.rl_heart_rate2);
        tv_rate_num2 = (TextView) getActivity().findViewById(R.id.tv_avage_num2);
        tv_rate_unit2 = (TextView) getActivity().findViewById(R.id.tv_bpm2);
        tv_recent_rate_num2 = (TextView) getActivity().findViewById(R.id.tv_recent_rate_num2);

        rl_bp = (RelativeLayout) getActivity().findViewById(R.id.rl_blood_pressure);
        tv_pressure_num = (TextView) getActivity().findViewById(R.id.tv_recent_pressure_num);
        tv_max_pressure_num = (TextView) getActivity().findViewById(R.id.tv_max_pressure_num);
        bpv_pressure = (BloodPressureView) getActivity().findViewById(R.id.bpv_pressure);
        rl_bp2 = (RelativeLayout) getActivity().findViewById(R.id.rl_blood_pressure2);
        tv_pressure_num2 = (TextView) getActivity().findViewById(R.id.tv_recent_pressure_num2);
        tv_max_pressure_num2 = (TextView) getActivity().findViewById(R.id.tv_max_pressure_num2);

        // rl_spo2 is a FrameLayout, unlike the other metric containers. rl_spo22 is a
        // RelativeLayout, so the two containers cannot share a cast.
        rl_spo2 = (FrameLayout) getActivity().findViewById(R.id.rl_spo2);
        rl_spo2h = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h);
        tv_spo2_num = (TextView) getActivity().findViewById(R.id.tv_spo2_num);
        tv_sum_apnea_num = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num);
        sp_spo2 = (Spo2View) getActivity().findViewById(R.id.sp_spo2);

        // The blood-oxygen block holds four inner layouts, h, h3, h2 and h4. Only h and h3 have
        // chart views, sp_spo2 and sp_spo23, and only h3 and h4 have apnea unit labels.
        rl_spo2h3 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h3);
        tv_spo2_num3 = (TextView) getActivity().findViewById(R.id.tv_spo2_num3);
        tv_sum_apnea_num3 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num3);
        tv_sum_apnea_unit3 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_unit3);
        sp_spo23 = (Spo2View2) getActivity().findViewById(R.id.sp_spo23);

        rl_spo22 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo22);
        rl_spo2h2 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h2);
        tv_spo2_num2 = (TextView) getActivity().findViewById(R.id.tv_spo2_num2);
        tv_sum_apnea_num2 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num2);
        rl_spo2h4 = (RelativeLayout) getActivity().findViewById(R.id.rl_spo2h4);
        tv_spo2_num4 = (TextView) getActivity().findViewById(R.id.tv_spo2_num4);
        tv_sum_apnea_num4 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_num4);
        tv_sum_apnea_unit4 = (TextView) getActivity().findViewById(R.id.tv_sum_apnea_unit4);


        rl_hrv = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv);
        tv_hrv_num = (TextView) getActivity().findViewById(R.id.tv_hrv_num);
        tv_avg_hrv_value = (TextView) getActivity().findViewById(R.id.tv_avg_hrv_value);
        hv_hrv = (HrvView) getActivity().findViewById(R.id.hv_hrv);
        // The id is rl_hrv02 with a zero, not rl_hrv2. Renaming it in the layout without updating
        // this line leaves rl_hrv2 null.
        rl_hrv2 = (RelativeLayout) getActivity().findViewById(R.id.rl_hrv02);
        tv_hrv_num2 = (TextView) getActivity().findViewById(R.id.tv_hrv_num2);
        tv_avg_hrv_value2 = (TextView) getActivity().findViewById(R.id.tv_avg_hrv_value2);

        rl_ecg = (RelativeLayout) getActivity().findViewById(R.id.rl_ecg);
        tv_ecg_avage_num = (TextView) getActivity().findViewById(R.id.tv_ecg_avage_num);
        efv_ecg = (EcgPreview) getActivity().findViewById(R.id.efv_ecg);
        rl_ecg2 = (RelativeLayout) getActivity().findViewById(R.id.rl_ecg2);
        tv_ecg_avage_num2 = (TextView) getActivity().findViewById(R.id.tv_ecg_avage_num2);

        rl_temp = (RelativeLayout) getActivity().findViewById(R.id.rl_temp);
        tv_avage_temp = (TextView) getActivity().findViewById(R.id.tv_avage_temp);
        tv_temp_unit = (TextView) getActivity().findViewById(R.id.tv_temp_unit);
        tv_recent_temp_num = (TextView) getActivity().findViewById(R.id.tv_recent_temp_num);
        tpv_temp = (TempPreviewView) getActivity().findViewById(R.id.tpv_temp);
        rl_temp2 = (RelativeLayout) getActivity().findViewById(R.id.rl_temp2);
        tv_avage_temp2 = (TextView) getActivity().findViewById(R.id.tv_avage_temp2);
        tv_temp_unit2 = (TextView) getActivity().findViewById(R.id.tv_temp_unit2);
        tv_recent_temp_num2 = (TextView) getActivity().findViewById(R.id.tv_recent_temp_num2);

        rl_weight = (RelativeLayout) getActivity().findViewById(R.id.rl_weight);
        tv_weight_num = (TextView) getActivity().findViewById(R.id.tv_weight_num);
        tv_weight_unit = (TextView) getActivity().findViewById(R.id.tv_weight_unit);
        tv_recorder_date_num = (TextView) getActivity().findViewById(R.id.tv_recorder_date_num);
        wpv_weight = (WeightPreviewView) getActivity().findViewById(R.id.wpv_weight);
        rl_weight2 = (RelativeLayout) getActivity().findViewById(R.id.rl_weight2);
        tv_weight_num2 = (TextView) getActivity().findViewById(R.id.tv_weight_num2);
        tv_weight_unit2 = (TextView) getActivity().findViewById(R.id.tv_weight_unit2);
        tv_recorder_date_num2 = (TextView) getActivity().findViewById(R.id.tv_recorder_date_num2);

        rl_connect_status = (RelativeLayout) getActivity().findViewById(R.id.rl_connect_status);
        tv_connect_states = (TextView) getActivity().findViewById(R.id.tv_connect_states);

        rl_badge = (RelativeLayout) getActivity().findViewById(R.id.rl_badge);
        // This is the only lookup without a cast. It relies on the generic findViewById inferring
        // HorizontalListView2 from the field type, so a type mismatch still fails at runtime.
        hsv_badge = getActivity().findViewById(R.id.hsv_badge);

        rl_sport = (RelativeLayout) getActivity().findViewById(R.id.rl_sport);
        rcy_sport = (RecyclerView) getActivity().findViewById(R.id.rcy_sport);

        btn_share_health = (TextView) getActivity().findViewById(R.id.btn_share_health);
        tv_account_pro = (TextView) getActivity().findViewById(R.id.tv_account_pro);
    }

}
