package com.eltavel.fitup.health.fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.BloodSugarView3;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.HrvRtkView;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.StepView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.SpeedRecyclerView;
import com.wind.me.xskinloader.SkinManager;

/**
 * Home screen fragment. It acts as a click listener and as the write-response callback for device
 * commands. It holds the home page widgets that initView binds. Many cards come in pairs (name and
 * name2), and both views of a pair are looked up separately.
 */
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {
    /**
     * Paired numeric text fields for the health cards. Each plain and "2" field is bound to a
     * different layout id in initView, so updating only one of a pair leaves the other stale.
     */
    private TextView tv_health_index,tv_health_index2, tv_hrv_num, tv_hrv_num2,
            tv_spo2_num, tv_spo2_num2, tv_spo2_num3, tv_spo2_num4,
            tv_sum_apnea_num, tv_sum_apnea_num2, tv_sum_apnea_num3, tv_sum_apnea_num4, tv_ecg_avage_num, tv_ecg_avage_num2, tv_pressure_num, tv_pressure_num2,
            tv_max_pressure_num, tv_max_pressure_num2, tv_avg_hrv, tv_avg_hrv2;
   private TextView tv_connect_states;
   private TextView tv_current_date;
   private TextView rb_home2;
   private TextView tv_refresh_state01;
   private TextView tv_refresh_state1;
   private ImageView iv_refresh;
   private ProgressBar pb_refresh;
   private RelativeLayout ll_home_top;
   private RelativeLayout rl_home_menu;
   private ImageButton ib_date;
   private RelativeLayout rl_update_time;
   private ImageView ib_device;
   private RelativeLayout rl_device2;

   private RelativeLayout rl_tab;
   private ScrollView sv_home;
   private SmartRefreshLayout srl_home;

   /*page1*/
   //底部日期时间
   private ImageButton ib_left,ib_right, ib_today;
   private RadioButton rb_date;
   //bg theme
   private ThemeChangeView dmv_theme;
   private HomePagerIndicator2 hpi_home;
   //步数睡眠总合
   private LinearLayout ll_not_connect, ll_home_chart, ll_home_short;
   private RelativeLayout rl_step, rl_step2, rl_sleep, rl_sleep2;
   private StepView sv_step;
   private SpeedRecyclerView srv_home;
   private SleepView sv_sleep;
   private TextView tv_percent, tv_percent2, tv_status, tv_status2, tv_fall_sleep;
   //心率
   private RelativeLayout rl_rate, rl_rate2, rl_blood_sugar, rl_blood_sugar2;
   private HeartRateView hrv_rate;
   private HeartRateView3 hrv_rate2;
   private BloodSugarView3 hrv_blood_sugar;
   private TextView tv_rate_num, tv_rate_num2, tv_rate_unit, tv_rate_unit2;
   private TextView tv_recent_rate_num, tv_recent_rate_num2, tv_recent_sugar_num, tv_recent_sugar_num2, tv_recent_temp_num, tv_recent_temp_num2;
   private TextView tv_sugar_unit, tv_sugar_unit2;
   private TextView tv_sugar_avage_num, tv_sugar_avage_num2;
   //血压
   private RelativeLayout rl_bp, rl_bp2;
   private BloodPressureView bpv_pressure;
   //血氧
   private FrameLayout rl_spo2;
   private TextView tv_sum_apnea_unit3, tv_sum_apnea_unit4;
   private Spo2View sp_spo2;
   private Spo2View2 sp_spo23;
   private RelativeLayout rl_spo2h, rl_spo2h2, rl_spo22, rl_spo2h3, rl_spo2h4;
   //HRV+Ecg
   private RelativeLayout rl_hrv, rl_hrv2, rl_ecg, rl_ecg2;
   private TextView tv_avg_hrv_value,tv_avg_hrv_value2;

   private HrvView hv_hrv;
   private HrvRtkView hv_hrv_rtk;
   private EcgPreview efv_ecg;
   // Temp+weight
   private RelativeLayout rl_temp, rl_temp2, rl_weight, rl_weight2;
   private TextView tv_avage_temp,tv_avage_temp2;
   private TempPreviewView tpv_temp;
   private TextView tv_recorder_date_num, tv_recorder_date_num2;

   /*Page2端*/
   private RelativeLayout rl_connect_status;

   //badge
   private RelativeLayout rl_badge;
   private HorizontalListView2 hsv_badge;
   //Sport运动历史
   private RelativeLayout rl_sport;
   private RecyclerView rcy_sport;
   //share health
   private TextView btn_share_health;
   //account_promise
   private TextView tv_account_pro;
   //account main avatar
   private RoundedImageView riv_main_avatar;

    private ImageView iv_progress;
    private ImageView iv_last_arrow;
    private TextView tv_last_arrow;
    private LinearLayout ll_update;

    /**
     * Root view of the fragment layout. Every lookup in initView goes through it, so it must be
     * set before initView runs.
     */
    private View view;

    /**
     * Binds every widget field from the root view. It must run after view is assigned; otherwise
     * each findViewById call throws NullPointerException. A field whose id is missing from the
     * layout is left null without any error, and later calls on it fail.
     */
    private void initView() {
        tv_health_index2 = view.findViewById(R.id.tv_health_index2);
        tv_health_index = view.findViewById(R.id.tv_health_index);
        tv_avg_hrv2 = view.findViewById(R.id.tv_avg_hrv2);
        tv_avg_hrv = view.findViewById(R.id.tv_avg_hrv);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        // These refresh indicators and the not-connected banner start hidden. Other code has to
        // show them explicitly when they are needed.
        iv_refresh.setVisibility(View.GONE);
        tv_refresh_state1.setVisibility(View.GONE);
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        ll_home_top = view.findViewById(R.id.ll_home_top);
        rl_home_menu = view.findViewById(R.id.rl_home_menu);
        tv_current_date = view.findViewById(R.id.tv_current_date);
        rb_home2 = view.findViewById(R.id.rb_home2);
        riv_main_avatar = view.findViewById(R.id.riv_main_avatar);
        ib_date = view.findViewById(R.id.ib_date);
        ib_device = view.findViewById(R.id.ib_device);
        rl_device2 = view.findViewById(R.id.rl_device2);
       // Some fields assigned here (view_bg, tv_update_date, vp_step_sleep_total and others) are
       // not declared in the shown field list, so they belong to the enclosing class.
       view_bg = view.findViewById(R.id.view_bg);
       rl_tab = view.findViewById(R.id.rl_tab);
       sv_home = view.findViewById(R.id.sv_home);
       srl_home = view.findViewById(R.id.srl_home);

       rl_update_time = view.findViewById(R.id.rl_update_time);
       tv_update_date = view.findViewById(R.id.tv_update_date);
        iv_progress = view.findViewById(R.id.iv_progress);

        iv_last_arrow = view.findViewById(R.id.iv_last_arrow);
        tv_last_arrow = view.findViewById(R.id.tv_last_arrow);
        ll_update = view.findViewById(R.id.ll_update);

       vp_step_sleep_total = view.findViewById(R.id.vp_step_sleep_total);
       ib_left = view.findViewById(R.id.ib_left);
       ib_right = view.findViewById(R.id.ib_right);
       rb_date = view.findViewById(R.id.rb_date);
       ib_today = view.findViewById(R.id.ib_today);
       dmv_theme = view.findViewById(R.id.dmv_theme);
       hpi_home = view.findViewById(R.id.hpi_home);
       ll_home_chart = view.findViewById(R.id.ll_home_chart);
       ll_home_short = view.findViewById(R.id.ll_home_short);

       // The Java field names do not always match the layout ids. For example, rl_step comes from
       // rl_home_step and tv_rate_num from tv_avage_num. Check the id, not the field name, when
       // changing the layout.
       rl_step = view.findViewById(R.id.rl_home_step);
       tv_percent = view.findViewById(R.id.tv_percent);
       tv_target_step_num = view.findViewById(R.id.tv_target_step_num);
       sv_step = view.findViewById(R.id.sv_step);
       srv_home = view.findViewById(R.id.srv_home);
       rl_step2 = view.findViewById(R.id.rl_home_step2);
       tv_percent2 = view.findViewById(R.id.tv_percent2);
       tv_target_step_num2 = view.findViewById(R.id.tv_target_step_num2);
       rl_sleep = view.findViewById(R.id.rl_home_sleep);

       tv_status = view.findViewById(R.id.tv_status);
       tv_time = view.findViewById(R.id.tv_sleep_num);
       sv_sleep = view.findViewById(R.id.sv_sleep);
       tv_fall_sleep = view.findViewById(R.id.tv_fall_sleep);
       tv_wake_up = view.findViewById(R.id.tv_wake_up);
       rl_sleep2 = view.findViewById(R.id.rl_home_sleep2);

       tv_status2 = view.findViewById(R.id.tv_status2);
       tv_time2 = view.findViewById(R.id.tv_sleep_num2);

       rl_rate = view.findViewById(R.id.rl_heart_rate);
       tv_rate_num = view.findViewById(R.id.tv_avage_num);
       tv_rate_unit = view.findViewById(R.id.tv_bpm);

       tv_recent_rate_num = view.findViewById(R.id.tv_recent_rate_num);

       hrv_rate = view.findViewById(R.id.hrv_rate);
       hrv_rate2 = view.findViewById(R.id.hrv_rate2);
      hrv_blood_sugar = view.findViewById(R.id.hrv_blood_sugar);
      tv_recent_sugar_num = view.findViewById(R.id.tv_recent_sugar_num);
      tv_sugar_avage_num = view.findViewById(R.id.tv_sugar_avage_num);

        tv_recent_sugar_num2 = view.findViewById(R.id.tv_recent_sugar_num2);
        tv_sugar_avage_num2 = view.findViewById(R.id.tv_sugar_avage_num2);

      tv_sugar_unit = view.findViewById(R.id.tv_sugar_unit);
      tv_sugar_unit2 = view.findViewById(R.id.tv_sugar_unit2);

       rl_rate2 = view.findViewById(R.id.rl_heart_rate2);
       tv_rate_num2 = view.findViewById(R.id.tv_avage_num2);
       tv_rate_unit2 = view.findViewById(R.id.tv_bpm2);
       tv_recent_rate_num2 = view.findViewById(R.id.tv_recent_rate_num2);

       rl_bp = view.findViewById(R.id.rl_blood_pressure);
       tv_pressure_num = view.findViewById(R.id.tv_recent_pressure_num);
       tv_max_pressure_num = view.findViewById(R.id.tv_max_pressure_num);
       bpv_pressure = view.findViewById(R.id.bpv_pressure);

       rl_bp2 = view.findViewById(R.id.rl_blood_pressure2);
       tv_pressure_num2 = view.findViewById(R.id.tv_recent_pressure_num2);
       tv_max_pressure_num2 = view.findViewById(R.id.tv_max_pressure_num2);

       rl_spo2 = view.findViewById(R.id.rl_spo2);
       rl_spo2h = view.findViewById(R.id.rl_spo2h);
       tv_spo2_num = view.findViewById(R.id.tv_spo2_num);
       tv_sum_apnea_num = view.findViewById(R.id.tv_sum_apnea_num);
       sp_spo2 = view.findViewById(R.id.sp_spo2);

        rl_spo2h3 = view.findViewById(R.id.rl_spo2h3);
        tv_spo2_num3 = view.findViewById(R.id.tv_spo2_num3);
        tv_sum_apnea_num3 = view.findViewById(R.id.tv_sum_apnea_num3);
        tv_sum_apnea_unit3 = view.findViewById(R.id.tv_sum_apnea_unit3);
        sp_spo23 = view.findViewById(R.id.sp_spo23);

       rl_spo22 = view.findViewById(R.id.rl_spo22);
       rl_spo2h2 = view.findViewById(R.id.rl_spo2h2);
       tv_spo2_num2 = view.findViewById(R.id.tv_spo2_num2);
       tv_sum_apnea_num2 = view.findViewById(R.id.tv_sum_apnea_num2);

       rl_spo2h4 = view.findViewById(R.id.rl_spo2h4);
       tv_spo2_num4 = view.findViewById(R.id.tv_spo2_num4);
       tv_sum_apnea_num4 = view.findViewById(R.id.tv_sum_apnea_num4);
       tv_sum_apnea_unit4 = view.findViewById(R.id.tv_sum_apnea_unit4);

       rl_hrv = view.findViewById(R.id.rl_hrv);
       tv_hrv_num = view.findViewById(R.id.tv_hrv_num);
       tv_avg_hrv_value = view.findViewById(R.id.tv_avg_hrv_value);
       hv_hrv = view.findViewById(R.id.hv_hrv);
       hv_hrv_rtk = view.findViewById(R.id.hv_hrv_rtk);

        // The field rl_hrv2 is bound to id rl_hrv02, not rl_hrv2.
        rl_hrv2 = view.findViewById(R.id.rl_hrv02);
        tv_hrv_num2 = view.findViewById(R.id.tv_hrv_num2);
        tv_avg_hrv_value2 = view.findViewById(R.id.tv_avg_hrv_value2);

       rl_ecg = view.findViewById(R.id.rl_ecg);
       tv_ecg_avage_num = view.findViewById(R.id.tv_ecg_avage_num);
       efv_ecg = view.findViewById(R.id.efv_ecg);

       rl_ecg2 = view.findViewById(R.id.rl_ecg2);
       tv_ecg_avage_num2 = view.findViewById(R.id.tv_ecg_avage_num2);

       rl_temp = view.findViewById(R.id.rl_temp);
       tv_avage_temp = view.findViewById(R.id.tv_avage_temp);
       tv_temp_unit = view.findViewById(R.id.tv_temp_unit);
       tv_recent_temp_num = view.findViewById(R.id.tv_recent_temp_num);
       tpv_temp = view.findViewById(R.id.tpv_temp);

        rl_temp2 = view.findViewById(R.id.rl_temp2);
        tv_avage_temp2 = view.findViewById(R.id.tv_avage_temp2);
        tv_temp_unit2 = view.findViewById(R.id.tv_temp_unit2);
        tv_recent_temp_num2 = view.findViewById(R.id.tv_recent_temp_num2);

       rl_weight = view.findViewById(R.id.rl_weight);
       tv_weight_num = view.findViewById(R.id.tv_weight_num);
       tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
       tv_recorder_date_num = view.findViewById(R.id.tv_recorder_date_num);
       wpv_weight = view.findViewById(R.id.wpv_weight);

        rl_weight2 = view.findViewById(R.id.rl_weight2);
        tv_weight_num2 = view.findViewById(R.id.tv_weight_num2);
        tv_weight_unit2 = view.findViewById(R.id.tv_weight_unit2);
        tv_recorder_date_num2 = view.findViewById(R.id.tv_recorder_date_num2);
        rl_connect_status = view.findViewById(R.id.rl_connect_status);
        tv_connect_states = view.findViewById(R.id.tv_connect_states);
        rl_badge = view.findViewById(R.id.rl_badge);
        hsv_badge = view.findViewById(R.id.hsv_badge);

        rl_sport = view.findViewById(R.id.rl_sport);
        rcy_sport = view.findViewById(R.id.rcy_sport);
       btn_share_health = view.findViewById(R.id.btn_share_health);
       tv_account_pro = view.findViewById(R.id.tv_account_pro);

       // ll_update is hidden and the update-time row is shown. This must come after both fields
       // are bound above, or the calls hit null.
       ll_update.setVisibility(View.GONE);
       rl_update_time.setVisibility(View.VISIBLE);

       // The blood sugar containers are bound last, after the visibility setup. Nothing earlier in
       // this method touches them, so the order does not matter here.
       rl_blood_sugar = view.findViewById(R.id.rl_blood_sugar);
        rl_blood_sugar2 = view.findViewById(R.id.rl_blood_sugar2);
    }

    /**
     * Writes the title into the date text view. There is no null check, so calling this before
     * initView throws.
     */
    public void setHomeTitle(String title) {
        tv_current_date.setText(title);
    }

    /**
     * Guarded against null because this may be called before initView has bound rb_home2. In that
     * case the name is dropped, not queued.
     */
    public void setUserText(String name) {
        if (rb_home2 != null){
            rb_home2.setText(name);
        }
    }

    /**
     * Connection state callbacks. At present each one only writes a log line and does not change
     * any view.
     */
    public void startConnect() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "startConnect");
    }
    public void disConnected() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "disConnected");


    }

    public void connected(){
        Logger.i(getMyActivity(), "HomeFragmentNew", "connected");

    }

    /**
     * Called when ear pairing fails. It picks the device icon according to whether the stored
     * device number is in the audio device list.
     */
    public void pairEarFail() {
        Logger.i(getMyActivity(), "HomeFragmentNew", "pairEarFail");
        // With no password data, the device number is unknown, so the else branch falls back to
        // the generic ear icon.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            int deviceNumber = pwdData.getDeviceNumber();
            // getAudioNums() is called on the result without a null check, so it must return a
            // non-null collection. The contains check relies on the int device number being boxed
            // to match the stored entries.
            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                // Set through SkinManager rather than directly on the view so the icon follows the
                // active skin.
                SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_gt3_audio_unpair);
            } else {
                SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_ear_connected);
            }
        } else {
            SkinManager.get().setImageDrawable(ib_device, R.drawable.ic_device_ear_connected);
        }
    }
}
