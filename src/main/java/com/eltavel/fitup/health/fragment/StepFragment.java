/*
 * Shows a user's step data for one chosen day, with week and month statistics and lifetime totals,
 * all read from SportStepDao. Loading starts only after both onActivityCreated and a visible hint
 * have happened. initData then queues message 16 to build a 1000-day pager that ends today and
 * opens the page for curDate. Every page selection runs show, which always starts a day query but
 * starts week or month queries only when the date leaves the cached lists tw or tm. Worker threads
 * hand results to the main thread through MyHandler, and results overtaken by a newer query are
 * dropped. Pull-to-refresh asks HomeFragmentNew to sync, and its listener posts message 7 to
 * reload or 6 to reset the header.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.StepInfoDataActivity;
import com.eltavel.fitup.health.adapter.StepHeadAdapter;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.listener.UpdateStepListener;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.model.StepHeadBean;
import com.eltavel.fitup.health.model.StepTotal;
import com.eltavel.fitup.health.model.StepTotalInfo;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyHorizontalProgressBar;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.StepMonthView;
import com.eltavel.fitup.widget.StepTouchView;
import com.eltavel.fitup.widget.StepWeekView;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   :计步界面
 */
public class StepFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this fragment.
     */
    private final String tag = "StepFragment";

    /**
     * Set in onAttach and returned by getMyActivity; it is null until the fragment is attached,
     * and the code that uses it casts it to HealthDataInfoActivity in several places.
     */
    private Activity myActivity;//宿主Activity

    /**
     * Root view inflated in onCreateView; initView resolves every widget field from it, so
     * initView must not run before onCreateView.
     */
    private View view;//上下文view

    /**
     * 主页面
     */
    //顶部栏
    private RelativeLayout rl_step_top1;//截屏头
    private RelativeLayout rl_refresh;//刷新头
    private LinearLayout ll_step_content;//主体容器
    private SmartRefreshLayout srl_step;//刷新控件
    private LinearLayout ll_not_connect;//未连接
    private ImageView iv_refresh;//刷新图片
    private ProgressBar pb_refresh;//刷新进度条
    private TextView tv_refresh_state01;
    private TextView tv_refresh_state1;

    private ScrollView hsv_step_info;//内容

    private DateMoveView dmv_step;//日期切换条
    private TextView tv_left;//左旋转键
    private TextView tv_date;//日期
    private TextView tv_right;//右旋转键
    private ImageButton ib_today;//回到今天

    //浮标
    private RelativeLayout rl_step_buoys;//浮标
    private RelativeLayout rl_step_buoys_info;//浮标信息
    private TextView tv_sleep_begin_time;//开始时间
    private TextView tv_sleep_end_time;//结束时间
    private TextView tv_buoys_step;//步数
    private TextView tv_buoys_calc;//卡路里

    //header
    private LinearLayout ll_head_content;//header主体容器

    //统计
    private RelativeLayout rl_step_show_statistics_data;//查看统计数据
    private LinearLayout ll_step_statistics;//统计主体容器
    private RelativeLayout rl_step_collapse;//收起统计数据
    private TextView tv_week_num;//周数
    private StepWeekView scv_week;//周视图
    private TextView tv_month_num;//月份
    private StepMonthView scv_month;//月视图
    private TextView tv_month_max_step_num;//月最大步数
    private TextView tv_month_reach_day_num;//月达标天数
    private TextView tv_month_day_sum;//月总数
    private TextView tv_distance_month_sum;//月距离
    private TextView tv_month_distance_unit2;//月距离单位
    private TextView tv_calorie_month_sum;//月卡路里
    private RelativeLayout rl_step_show_all_data;//查看全部数据
    private TextView tv_user_step_total;//总步数
    private TextView tv_total_year;//年
    private TextView tv_day_max_step_num;//日最大步数
    private TextView tv_sum_distance_num;//总距离
    private TextView tv_day_total_distance_unit;//总距离单位
    private TextView tv_total_calorie_num;//总卡路里
    private TextView tv_total_sum_reach_num;//总达标天数
    private TextView tv_total_max_reach_num;//最大达标天数
    private RelativeLayout rl_step_set_goal;//修改目标
    private TextView tv_week_max_step_num;//周最大步数
    private TextView tv_week_reach_day_num;//周达标天数
    private TextView tv_step_day_avg;//周日平均步数
    private TextView tv_step_week_sum;//周总步数
    private TextView tv_distance_week_avg;//周日平均距离
    private TextView tv_distance_week_sum;//周总距离
    private TextView tv_week_distance_unit2;//周距离单位
    private TextView tv_calorie_week_avg;//周日平均卡路里
    private TextView tv_calorie_week_sum;//周总卡路里
    /**
     * Week aggregates, copied here on the main thread by the runnable that queryWeekStep posts and
     * then read by updateWeek. updateWeek overwrites wmax with the chart ceiling, so after it runs
     * wmax is no longer the raw daily maximum.
     */
    private int wmax;
    private int wcurReachDay;
    private int wcount;
    private int wsum;
    private float wKcal;
    private float wDistance;

    //计步环
    private TextView tv_target_percent;//百分比
    private TextView tv_serial_num;//连续达标天数
    private TextView tv_sapce;//空字符分隔
    private TextView tv_max_num;//最大连续达标天数
    private MyHorizontalProgressBar hpb_percent;//横向进度
    private TextView tv_finish_step_num;//已完成步数
    private TextView tv_target_step_num;//目标步数
    private TextView tv_day_step_num;//步数
    private TextView tv_sport_distance;// 运动距离
    private TextView tv_distance_unit;//单位
    private TextView tv_calorie_num;//卡


    private DateDialog dateDialog;//日期选择Dialog
    private DateDialog2 dateDialog2;//日期选择Dialog2

    /**
     * Created in initData; it stays null until loadData has run, which is why onDestroy checks it
     * before clearing queued messages.
     */
    private MyHandler handler; //主线程handler


    //总和数据
    private int stepCount;
    private float distanceCount;
    private float calcCount;
    /**
     * Earliest record time from ssd.getMinDate; updateTotal swaps in the current time when it is
     * zero or negative, so the "since" label then shows the current year and month.
     */
    private long minDate;

    private UserInfoResultDao uDao;

    /**
     * Result of ssd.getMaxStep(target): the best day, the longest and total reach-day counts, and
     * the per-day list that the streak loops walk.
     */
    private StepTotal st;


    /**
     * One bean per calendar day; pager position i maps to stepHeadBeans.get(i), with index 0 the
     * oldest day and the last index today.
     */
    private StepHeadAdapter stepHeadAdapter;
    private List<StepHeadBean> stepHeadBeans;
    private MyViewPager vp_step_head;

    /**
     * isCreate and isVisible must both be true before loadData does anything; isLoaded then makes
     * its work run once per fragment instance.
     */
    private boolean isVisible;
    private boolean isCreate;
    private boolean isLoaded;

    /**
     * Set once in initData; every later today comparison uses this stored string and not a fresh
     * date.
     */
    private String today;
    private String curDate;

    /**
     * -1 means the caller supplied no step count; updateDay shows such a value as 0.
     */
    private int todayStep;


    /**
     * Passed to SportUtil when distance or calories have to be estimated from a step count because
     * the stored value is zero.
     */
    private int height = 170;
    /**
     * Bucket length returned by querySpanByDate; updateDay picks chart type 1 when it equals 3600
     * and type 0 for any other value.
     */
    private int span;
    // Id of the newest day query. Only the result of that query is shown.
    private int dayQueryId;

    /**
     * Buckets and day totals of the last accepted day query; updateDay reads both, and scb being
     * null selects its fallback branch.
     */
    private List<SportStepBean> steps;
    private StepCountBean scb;

    private SportStepDao ssd;

    /**
     * Day timestamps of the shown week. show keeps this list while the shown date is in it, and
     * queryWeekStep accepts a result only while this field still holds the very list instance it
     * queried.
     */
    private List<Long> tw;
    private String weekFirstDay = "";
    private List<StepCountBean> wscbs;

    /**
     * Month counterpart of tw, checked by show and by queryMonthStep in the same way.
     */
    private List<Long> tm;
    private String monthFirstDay = "";
    private List<StepCountBean> mscbs;

    /**
     * Pager position of curDate; it stays 999 (today) when curDate is null or more than 999 days
     * back.
     */
    private int firstIndex;
    /**
     * Daily goal; getTagStep replaces it from the user or visitor profile and maps 0 back to
     * 10000. Queries take the value current at the time they start.
     */
    private int target = 10000;

    /**
     * Filled from the fragment arguments (-1 when absent) and from onUpdateStep.
     */
    private float todayDistance;
    private float todayKcal;

    /**
     * Flag passed to SportUtil.getKcal0 in every calorie estimate in this file.
     */
    private boolean isNew = true;

    /**
     * Month aggregates copied by queryMonthStep's posted runnable and read by updateMonth, which
     * also overwrites mmax with the chart ceiling.
     */
    private int msum;
    private int mmax;
    private int mreachDay;
    private float mKcal;
    private float mDistance;

    /**
     * Dates that have step records, reloaded from ssd in initData and again in updateData.
     */
    private List<String> hasDataList;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.view_step, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag goes up before loadData runs, so a visible hint that arrived earlier now lets
        // the load go ahead.
        isCreate = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This callback can arrive before onActivityCreated, and loadData then returns without
        // work until isCreate is set. A false hint never clears isVisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so that getMyActivity returns the host even where getActivity is not used.
        myActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面埋点
        DataCollectionUtils.setPageStart("StepFragment");
        // Reloads the goal on every resume, so a goal changed in TargetSetActivity shows up on
        // return. Only the goal label changes here; day, week and month values already on screen
        // keep the old goal until the next query.
        getTagStep();
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面埋点
        DataCollectionUtils.setPageEnd("StepFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops messages still queued, such as the delayed 5, 6, 8 and 9, and posted result
            // runnables, so they do not run against a destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
        if (scv_week != null) {
            scv_week.release();
        }

        if (scv_month != null) {
            scv_month.release();
        }

        //更新数据监听器
        if (HomeFragmentNew.instance != null) {
            // Removes the UpdateStepListener that addListener registered, so HomeFragmentNew no
            // longer calls into this fragment.
            HomeFragmentNew.instance.clearUpdateListener();
        }

    }

    //设置数据
    private void loadData() {
        if (isCreate && isVisible && !isLoaded) {
            // The flag is set first, so a second visible hint or a repeated lifecycle call cannot
            // bind listeners or start queries twice. The order of the calls matters: initView
            // binds the widgets that initData, addListener and getTotal all use.
            isLoaded = true;
            //初始化控件
            initView();
            //初始化是数据
            initData();
            //添加监听
            addListener();
            //获取总和
            getTotal();
        }
    }


    private Activity getMyActivity() {
        return myActivity;
    }

    //初始化控件s
    private void initView() {
        rl_step_top1 = view.findViewById(R.id.rl_step_top1);
        rl_refresh = view.findViewById(R.id.rl_refresh);
        // The screenshot header stays hidden until screenShoot shows it and hideView hides it
        // again.
        rl_step_top1.setVisibility(View.GONE);
        ll_step_content = view.findViewById(R.id.ll_step_content);
        srl_step = view.findViewById(R.id.srl_step);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);
        //内容
        hsv_step_info = view.findViewById(R.id.hsv_step_info);

        dmv_step = view.findViewById(R.id.dmv_step);
        tv_left = view.findViewById(R.id.tv_turn_left);
        tv_date = view.findViewById(R.id.tv_step_date);
        tv_right = view.findViewById(R.id.tv_turn_right);
        ib_today = view.findViewById(R.id.ib_today);

        rl_step_buoys = view.findViewById(R.id.rl_step_buoys);
        rl_step_buoys_info = view.findViewById(R.id.rl_step_buoys_info);
        tv_sleep_begin_time = view.findViewById(R.id.tv_sleep_begin_time);
        tv_sleep_end_time = view.findViewById(R.id.tv_sleep_end_time);
        tv_buoys_step = view.findViewById(R.id.tv_buoys_step);
        tv_buoys_calc = view.findViewById(R.id.tv_buoys_calc);


        ll_head_content = view.findViewById(R.id.ll_head_content);
        vp_step_head = view.findViewById(R.id.vp_step_head);


        tv_target_percent = view.findViewById(R.id.tv_target_percent);
        tv_serial_num = view.findViewById(R.id.tv_serial_num);
        tv_sapce = view.findViewById(R.id.tv_sapce);
        tv_max_num = view.findViewById(R.id.tv_max_num);
        hpb_percent = view.findViewById(R.id.hpb_percent);
        tv_finish_step_num = view.findViewById(R.id.tv_finish_step_num);
        tv_target_step_num = view.findViewById(R.id.tv_target_step_num);
        tv_day_step_num = view.findViewById(R.id.tv_step_num);
        tv_sport_distance = view.findViewById(R.id.tv_sport_distance);
        tv_distance_unit = view.findViewById(R.id.tv_distance_unit);
        tv_calorie_num = view.findViewById(R.id.tv_calorie_num);

        rl_step_show_all_data = view.findViewById(R.id.rl_step_show_all_data);
        rl_step_show_statistics_data = view.findViewById(R.id.rl_step_show_statistics_data);

        ll_step_statistics = view.findViewById(R.id.ll_step_statistics);

        tv_week_num = view.findViewById(R.id.tv_week_num);
        scv_week = view.findViewById(R.id.scv_week);
        tv_week_max_step_num = view.findViewById(R.id.tv_week_max_step_num);
        tv_week_reach_day_num = view.findViewById(R.id.tv_week_reach_day_num);
        tv_step_day_avg = view.findViewById(R.id.tv_step_day_avg);
        tv_step_week_sum = view.findViewById(R.id.tv_step_week_sum);

        tv_distance_week_avg = view.findViewById(R.id.tv_distance_week_avg);
        tv_distance_week_sum = view.findViewById(R.id.tv_distance_week_sum);
        tv_week_distance_unit2 = view.findViewById(R.id.tv_week_distance_unit2);
        tv_calorie_week_avg = view.findViewById(R.id.tv_calorie_week_avg);
        tv_calorie_week_sum = view.findViewById(R.id.tv_calorie_week_sum);

        tv_month_num = view.findViewById(R.id.tv_month_num);
        scv_month = view.findViewById(R.id.scv_month);
        tv_month_max_step_num = view.findViewById(R.id.tv_month_max_step_num);
        tv_month_day_sum = view.findViewById(R.id.tv_month_day_sum);
        tv_month_reach_day_num = view.findViewById(R.id.tv_month_reach_day_num);
        tv_distance_month_sum = view.findViewById(R.id.tv_distance_month_sum);
        tv_month_distance_unit2 = view.findViewById(R.id.tv_month_distance_unit2);
        tv_calorie_month_sum = view.findViewById(R.id.tv_calorie_month_sum);
        tv_total_year = view.findViewById(R.id.tv_total_year);
        tv_user_step_total = view.findViewById(R.id.tv_user_step_total);
        tv_day_max_step_num = view.findViewById(R.id.tv_day_max_step_num);
        tv_sum_distance_num = view.findViewById(R.id.tv_sum_distance_num);
        tv_day_total_distance_unit = view.findViewById(R.id.tv_day_total_distance_unit);
        tv_total_calorie_num = view.findViewById(R.id.tv_total_calorie_num);

        tv_total_sum_reach_num = view.findViewById(R.id.tv_total_sum_reach_num);
        tv_total_max_reach_num = view.findViewById(R.id.tv_total_max_reach_num);
        rl_step_set_goal = view.findViewById(R.id.rl_step_set_goal);
        rl_step_collapse = view.findViewById(R.id.rl_step_collapse);


        // Puts the refresh header into its idle state before anything can pull it.
        initRefView();

        //默认星期
        String week = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), "0");
        tv_week_num.setText(week);

        // Pulling is disabled here and turned back on by message 5, which initData sends 1500 ms
        // later after the pager has been queued.
        srl_step.setEnableRefresh(false);
    }

    //初始化刷新控件
    private void initRefView() {
        // Idle header state: hint text shown, spinner and the not-connected row hidden. The
        // refresh outcome paths call this again before finishing the refresh.
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }

    //设置可刷新
    private void setRefresh() {
        // Runs from message 5; until then a pull gesture does not start a sync.
        srl_step.setEnableRefresh(true);
    }

    //设置字体
    private void setFont() {
        // Applies the same typeface to every numeric label; TypeFaceUtil is asked for the instance
        // each time, which is fine here because this runs once per load.
        tv_buoys_step.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_buoys_calc.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_target_percent.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_serial_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_sapce.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_max_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_sport_distance.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_calorie_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_max_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_week_reach_day_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_step_day_avg.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_step_week_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_distance_week_avg.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_distance_week_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_calorie_week_avg.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_calorie_week_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_max_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_reach_day_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_month_day_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_distance_month_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_calorie_month_sum.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_user_step_total.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_day_max_step_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_sum_distance_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_total_calorie_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_total_sum_reach_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_total_max_reach_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());

    }

    //获取目标步数s
    private void getTagStep() {
        // Looks up the goal from the signed-in user's info first. If the application has no result
        // object, or the result has no user info, it uses the visitor info from UserManager
        // instead. If neither is present, target keeps its earlier value.
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                target = userinfo.getTargetStep();
            } else {
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if (virb != null) {
                    UserInfo visitInfo = virb.getVisitInfo();
                    if (visitInfo != null) {
                        target = visitInfo.getTargetStep();

                    }
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    target = visitInfo.getTargetStep();
                }
            }
        }

        // A zero goal would make the percentage in updateDay divide by zero, so it falls back to
        // the default.
        if (target == 0) {
            target = 10000;
        }

        // onResume can run before initView has bound the widgets, and the label is then left for
        // updateDay to fill.
        if (tv_target_step_num != null) {
            tv_target_step_num.setText("" + target);
        }
    }

    //初始化数据A
    private void initData() {

        // setFont needs the views that initView bound. The handler must exist before the
        // sendEmptyMessage calls at the end of this method.
        setFont();
        handler = new MyHandler(this);

        if (uDao == null) {
            uDao = new UserInfoResultDao(getMyActivity());
        }

        // Starts with the date bar showing and the bucket buoy hidden; the pager touch listener
        // swaps the two while a bar is touched.
        dmv_step.setVisibility(View.VISIBLE);
        rl_step_buoys.setVisibility(View.INVISIBLE);

        // -------  公制/英制设置------
        Activity activity = getMyActivity();
        if (activity != null) {
            // The unit labels are chosen once per load; the update methods read the same
            // preference each time and convert values with parseKm2Mile when the metric setting is
            // off.
            if (SpUtil.getMertricSystem(activity.getApplicationContext())) {
                tv_distance_unit.setText(R.string.app_distance_unit);
                tv_week_distance_unit2.setText(R.string.app_distance_unit);
                tv_month_distance_unit2.setText(R.string.app_distance_unit);
                tv_day_total_distance_unit.setText(R.string.app_distance_unit);
            } else {
                tv_distance_unit.setText(R.string.app_distance_unit2);
                tv_week_distance_unit2.setText(R.string.app_distance_unit2);
                tv_month_distance_unit2.setText(R.string.app_distance_unit2);
                tv_day_total_distance_unit.setText(R.string.app_distance_unit2);
            }
        }
        today = DateUtil.getTodayDate();
        Bundle bundle = getArguments();
        // Without arguments, curDate keeps its earlier value (null on first load), and initPager
        // then opens the today page.
        if (bundle != null) {
            String date = bundle.getString("date");
            // The -1 defaults mark values the caller did not pass.
            todayStep = bundle.getInt("todayStep", -1);
            todayDistance = bundle.getFloat("todayDistance", -1);
            todayKcal = bundle.getFloat("todayCalc", -1);
            Logger.i(getMyActivity(), tag, "date = " + date + "todayStep" + todayStep + "todayDistance" + todayDistance + "todayCalc" + todayKcal);
            if (date != null && !date.isEmpty()) {
                curDate = date;
            } else {
                curDate = today;
            }
        }

        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        // Snapshot of the dates that have data, reloaded on each successful refresh by updateData.
        hasDataList = ssd.queryHasDataDate();
        // Queued instead of called directly, so showPager runs after loadData has also run
        // addListener, which means the page-change listener is already in place when initPager
        // sets the adapter and current item.
        handler.sendEmptyMessage(16);
        // Turns pull-to-refresh on 1500 ms later via setRefresh.
        handler.sendEmptyMessageDelayed(5, 1500);
    }

    //显示切换日期
    private void showPager() {
        // Builds a new pager and shows the page for curDate; show is called directly so the data
        // loads even when no page change is reported.
        initPager();
        show(stepHeadBeans.get(firstIndex));
    }

    //刷新数据
    private void updateData() {
        // Runs after a successful sync. Clearing tw and tm forces show to query week and month
        // again even for the same date. It also makes any week or month result still in flight
        // fail its identity check, because the field no longer holds the list it queried.
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        tw = null;
        tm = null;
        hasDataList = ssd.queryHasDataDate();
        initPager();
        show(stepHeadBeans.get(firstIndex));
        // Sends message 5 again; refresh is already enabled at this point.
        handler.sendEmptyMessageDelayed(5, 1500);
    }


    //初始化Adapter
    private void initPager() {
        // Loops i from 999 down to 0 and adds the date today minus i days, so index 0 is 999 days
        // ago and index 999 is today. For example, if curDate is two days before today, the match
        // happens at i = 2 and firstIndex becomes 997.
        stepHeadBeans = new ArrayList<>();
        firstIndex = 999;
        for (int i = 999; i >= 0; i--) {
            StepHeadBean stepHeadBean = new StepHeadBean();
            String date = DateUtil.getDateByDate(today, -i);
            stepHeadBean.setDate(date);
            if (curDate != null && curDate.equals(date)) {
                firstIndex = 999 - i;
            }
            stepHeadBeans.add(stepHeadBean);
        }
        // A pos below zero means no bar is touched, so the date bar comes back. Otherwise the buoy
        // shows the bucket start time, an end time one hour later for type 1 or half an hour later
        // otherwise, the step and calorie values, and moves horizontally to the x offset the view
        // reports.
        stepHeadAdapter = new StepHeadAdapter(getMyActivity(), stepHeadBeans, new StepTouchView.TouchListener() {
            @Override
            public void onTouch(int type, int pos, long t, int step, int calc, float left) {
                if (pos < 0) {
                    dmv_step.setVisibility(View.VISIBLE);
                    rl_step_buoys.setVisibility(View.INVISIBLE);
                } else {
                    dmv_step.setVisibility(View.INVISIBLE);
                    rl_step_buoys.setVisibility(View.VISIBLE);
                    tv_sleep_begin_time.setText(DateUtil.formatHm(t));
                    //按小时统计时跨度一小时，否则半小时
                    if (type == 1) {
                        tv_sleep_end_time.setText(DateUtil.formatHm(t + 60 * 60 * 1000L));
                    } else {
                        tv_sleep_end_time.setText(DateUtil.formatHm(t + 60 * 30 * 1000L));
                    }
                    tv_buoys_step.setText("" + step);
                    tv_buoys_calc.setText("" + calc);
                    rl_step_buoys_info.setTranslationX(left);
                }
            }
        });
        // A new adapter with fresh beans replaces the old one, so any day data set on the previous
        // beans is gone until the next updateDay fills the current page.
        vp_step_head.setAdapter(stepHeadAdapter);
        vp_step_head.setCurrentItem(firstIndex);
    }


    //获取总和
    private void getTotal() {
        // Reads the totals on a worker thread and hands them to updateTotal through message 4. The
        // stored distance and calorie sums are rounded by parser1 first. When ssd reports steps
        // from older records, an estimate of their distance and calories is worked out from the
        // step count and height and added on top.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                stepCount = ssd.getStepCount();
                int oldStepCount = ssd.getOldStepCount();
                distanceCount = ssd.getDistanceCount();
                distanceCount = FloatUtil.parser1(distanceCount);
                calcCount = ssd.getKcalCount();
                calcCount = FloatUtil.parser1(calcCount);
                if (oldStepCount > 0) {
                    distanceCount += SportUtil.getDistance1(oldStepCount, height);
                    calcCount += SportUtil.getKcal0(oldStepCount, height, isNew);

                }
                minDate = ssd.getMinDate();
                // Uses the goal as it stands when getTotal runs; a goal changed later takes effect
                // on the next getTotal.
                st = ssd.getMaxStep(target);

                handler.sendEmptyMessage(4);
            }
        }).start();
    }


    //显示某天数据
    private void show(StepHeadBean shb) {
        // Sets the arrows first: on today the right arrow is disabled and the back-to-today button
        // hidden; on a past day the right arrow is enabled; on a later date it is disabled again.
        // The day query always starts, while the week and month queries start only when needed.
        String date = shb.getDate();
        Logger.i(getMyActivity(), tag, "date = " + date);
        if (date.equals(today)) {
            ib_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn_enable);
            tv_right.setEnabled(false);
        } else {
            ib_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn);
                tv_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_right, R.color.nor_cl_health_top_turn_enable);
                tv_right.setEnabled(false);
            }
        }
        tv_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        //查询日数据
        queryDayStep(date);
        //查询周数据
        String week;
        // tw is null on the first show and after updateData, so both the week label and the week
        // query are rebuilt from scratch.
        if (tw == null) {
            Logger.d(getMyActivity(), tag, "tw=null");
            //日期所在星期数
            int weekNum = DateUtil.getWeekNum(date);
            week = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), "" + weekNum);
            tv_week_num.setText(week);
            tw = DateUtil.getWeekDate(date);
            if (tw != null && tw.size() > 0) {
                weekFirstDay = DateUtil.toDate(tw.get(0));
                queryWeekStep(tw);
            } else {
                showWeekEmpty();
            }

        } else {
            // contains compares Long values with equals, so the cached week is kept only when this
            // timestamp exactly matches one of the entries from getWeekDate.
            Long t = DateUtil.getDate(date);
            Logger.d(getMyActivity(), tag, "tw=" + tw.toString() + "" + "\tt=" + t);
            if (!tw.contains(t)) {
                //日期所在星期数
                int weekNum = DateUtil.getWeekNum(date);
                week = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week), "" + weekNum);
                tv_week_num.setText(week);
                tw = DateUtil.getWeekDate(date);
                if (tw != null && tw.size() > 0) {
                    weekFirstDay = DateUtil.toDate(tw.get(0));
                    queryWeekStep(tw);
                } else {
                    showWeekEmpty();
                }

            }
        }
        //查询月数据
        if (tm == null) {
            Logger.i(getMyActivity(), tag, "tm=null" + "\tdate=" + date);
            // Builds the month label from the first two dash-separated parts of the date joined by
            // a dot; this depends on curDate using '-' as its separator.
            String[] ss = date.split("-");
            String month = ss[0] + "." + ss[1];
            tv_month_num.setText(month);
            tm = DateUtil.getMonthDate(date);
            if (tm != null && tm.size() > 0) {
                monthFirstDay = DateUtil.toDate(tm.get(0));
                queryMonthStep(tm);
            } else {
                showMonthEmpty();
            }

        } else {
            Long t = DateUtil.getDate(date);
            Logger.d(getMyActivity(), tag, "tm=" + tm.toString() + "" + "\tt=" + t);
            if (!tm.contains(t)) {
                String[] ss = date.split("-");
                String month = ss[0] + "." + ss[1];
                tv_month_num.setText(month);
                tm = DateUtil.getMonthDate(date);
                if (tm != null && tm.size() > 0) {
                    monthFirstDay = DateUtil.toDate(tm.get(0));
                    queryMonthStep(tm);
                } else {
                    showMonthEmpty();
                }
            }
        }
        ((HealthDataInfoActivity) getMyActivity()).dismissProgress(getMyActivity());
    }

    //月数据为空
    private void showMonthEmpty() {
        // Clears the month chart and totals when getMonthDate returns nothing; note the chart gets
        // a ceiling of 0 here, while showWeekEmpty uses 1000.
        Logger.i(getMyActivity(), tag, "size=0");
        tv_month_max_step_num.setText("0");
        scv_month.setData(null, "", 0, true);
        tv_month_day_sum.setText("0");
        tv_distance_month_sum.setText("0");
        tv_calorie_month_sum.setText("0");
    }

    //显示周为空
    private void showWeekEmpty() {
        scv_week.setData(null, "", 1000, true);
        tv_week_reach_day_num.setText("0");
        tv_week_max_step_num.setText("0");
        tv_step_week_sum.setText("0");
        tv_step_day_avg.setText("0");
        tv_distance_week_sum.setText("0");
        tv_distance_week_avg.setText("0");
        tv_calorie_week_sum.setText("0");
        tv_calorie_week_avg.setText("0");
    }

    //查询日记步s
    private synchronized void queryDayStep(final String date) {
        // The increment and the thread start sit under the fragment lock. The posted runnable
        // compares its id with dayQueryId on the main thread, so for swipes that produce ids 5
        // then 6, a late result for 5 sees 6 and is discarded.
        final int queryId = ++dayQueryId;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // The day is built in locals on this worker thread and copied to the fields on
                // the main thread, only while this is still the newest day query.
                final List<SportStepBean> dSteps = ssd.queryByDate(DateUtil.getDate(date));
                final StepCountBean dScb = ssd.getStepCountByDate(DateUtil.getDate(date), target);
                int step = dScb.getStepSum();
                // A stored total of zero calories or distance is replaced by an estimate from the
                // step count, so days synced without those values still show numbers.
                if (dScb.getCalcSum() == 0) {
                    dScb.setCalcSum(SportUtil.getKcal0(step, height, isNew));
                }
                if (dScb.getDistanceSum() == 0) {
                    dScb.setDistanceSum((float) SportUtil.getDistance1(step, height));
                }

                // Read in the same worker pass so that the buckets, totals and bucket length all
                // refer to one date.
                final int dSpan = ssd.querySpanByDate(DateUtil.getDate(date));
                handler.post(new Runnable() {
                    public void run() {
                        if (queryId != dayQueryId) {
                            return;
                        }
                        steps = dSteps;
                        scb = dScb;
                        span = dSpan;
                        updateDay();
                    }
                });
            }
        }).start();

    }

    //查询周d数据
    private synchronized void queryWeekStep(final List<Long> tw) {

        // Works on the list instance passed in, which is the one show just stored in tw. lwCount
        // counts only days with at least one step, and updateWeek later divides by it for the
        // daily averages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // The week totals are built in locals on this worker thread and copied to the
                // shared fields on the main thread just before updateWeek reads them.
                List<StepCountBean> list = new ArrayList<>();
                int lwMax = 0, lwSum = 0, lwCount = 0, lwReach = 0;
                float lwKcal = 0, lwDist = 0;
                for (int i = 0; i < tw.size(); i++) {
                    // Each day is looked up separately with the goal current at the time of the
                    // query, and its stored target decides whether the day counts as reached.
                    StepCountBean scb = ssd.getStepCountByDate(tw.get(i), target);
                    int step = scb.getStepSum();
                    float calc = scb.getCalcSum();
                    if (step > 0) {
                        lwCount++;
                    }
                    if (calc == 0) {
                        scb.setCalcSum(SportUtil.getKcal0(step, height, isNew));
                    }
                    lwKcal += scb.getCalcSum();
                    if (scb.getDistanceSum() == 0) {
                        scb.setDistanceSum((float) SportUtil.getDistance1(step, height));
                    }
                    lwDist += scb.getDistanceSum();
                    lwMax = Math.max(lwMax, step);
                    lwSum += scb.getStepSum();
                    list.add(scb);
                    // Streak within the week. A missed day resets it unless that day is today or
                    // later, so an unfinished today or a future day does not break the run. The
                    // final value is the streak ending at the last day up to today.
                    if (step >= scb.getTarget()) {
                        lwReach++;
                    } else {
                        if (tw.get(i) < DateUtil.getDate(DateUtil.getTodayDate())) {
                            lwReach = 0;
                        }
                    }
                }
                final int fMax = lwMax, fSum = lwSum, fCount = lwCount, fReach = lwReach;
                final float fKcal = lwKcal, fDist = lwDist;
                handler.post(new Runnable() {
                    public void run() {
                        // The check uses identity, not equality: show stores a fresh list from
                        // getWeekDate whenever the week changes, so any result built for an older
                        // list is ignored.
                        if (StepFragment.this.tw != tw) {
                            return;
                        }
                        wscbs = list;
                        wmax = fMax;
                        wsum = fSum;
                        wcount = fCount;
                        wcurReachDay = fReach;
                        wKcal = fKcal;
                        wDistance = fDist;
                        updateWeek();
                    }
                });
            }
        }).start();
    }

    //查询月数据
    private synchronized void queryMonthStep(final List<Long> months) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getActivity());
                }
                // The same locals as for the week, applied to the month totals that updateMonth
                // reads once they are copied on the main thread.
                List<StepCountBean> list = new ArrayList<>();
                int lmSum = 0, lmMax = 0, lmReach = 0;
                float lmKcal = 0, lmDist = 0;
                // Collects each day's totals in the same way as the week loop, but without the
                // active-day count.
                for (int i = 0; i < months.size(); i++) {
                    long t = months.get(i);
                    StepCountBean scb = ssd.getStepCountByDate(t, target);

                    int step = scb.getStepSum();

                    if (scb.getCalcSum() == 0) {
                        scb.setCalcSum(SportUtil.getKcal0(step, height, isNew));
                    }
                    lmKcal += scb.getCalcSum();
                    if (scb.getDistanceSum() == 0) {
                        scb.setDistanceSum((float) SportUtil.getDistance1(step, height));
                    }
                    lmDist += scb.getDistanceSum();
                    lmMax = Math.max(lmMax, step);
                    lmSum += step;
                    list.add(scb);

                    // Unlike the week streak, this counts every day up to and including today that
                    // met its target, with no reset. For example, if today is the tenth day of the
                    // month and six of those ten days met their target, it shows 6.
                    if (t <= DateUtil.getDate(DateUtil.getTodayDate())) {
                        if (step >= scb.getTarget()) {
                            lmReach++;
                        }
                    }
                }
                final int fSum = lmSum, fMax = lmMax, fReach = lmReach;
                final float fKcal = lmKcal, fDist = lmDist;
                handler.post(new Runnable() {
                    public void run() {
                        // Same identity check as for the week, against the current tm.
                        if (StepFragment.this.tm != months) {
                            return;
                        }
                        mscbs = list;
                        msum = fSum;
                        mmax = fMax;
                        mreachDay = fReach;
                        mKcal = fKcal;
                        mDistance = fDist;
                        updateMonth();
                    }
                });
            }
        }).start();
    }

    //添加监听s
    private void addListener() {
        //顶部栏跳转
        dmv_step.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onLeftMove() {

                if (tv_right.isEnabled()) {
                    int index = vp_step_head.getCurrentItem();
                    if (index < stepHeadBeans.size() - 1) {
                        index = index + 1;
                        vp_step_head.setCurrentItem(index);
                    }
                }
            }

            @Override
            public void onRightMove() {

                if (tv_left.isEnabled()) {
                    int index = vp_step_head.getCurrentItem();
                    if (index > 0) {
                        index = index - 1;
                        vp_step_head.setCurrentItem(index);
                    }
                }
            }

        });

        // Every page change goes through here, including those from the arrows, swipes, the today
        // button and the date dialog, and it updates curDate before show runs.
        vp_step_head.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions line up with stepHeadBeans because the adapter was built from that
                // same list.
                StepHeadBean shb = stepHeadBeans.get(position);
                curDate = shb.getDate();
                show(shb);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //点击事件
        tv_date.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ib_today.setOnClickListener(this);
        //点击事件
        rl_step_show_all_data.setOnClickListener(this);
        rl_step_show_statistics_data.setOnClickListener(this);
        rl_step_set_goal.setOnClickListener(this);
        rl_step_collapse.setOnClickListener(this);


        // With Bluetooth off, or with no connected device, the header shows a message and the
        // not-connected row, and message 6 resets it after 2 s. With a connected device and a
        // HomeFragmentNew instance, the spinner shows and a sync starts; its result comes back
        // through the UpdateStepListener registered below.
        srl_step.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                //检查蓝牙是否开启
                if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {
                    Devices myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    //检查设备是否连接
                    if (myDevices == null || !myDevices.isConnect()) {
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));

                        tv_refresh_state1.setText("");
                        pb_refresh.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.GONE);
                        ll_not_connect.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(6, 2000);
                    } else {
                        //修改状态
                        if (HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);
                            // The update ident of 1 is set before syncData runs, so it is already
                            // in place for the sync this call starts.
                            HomeFragmentNew.instance.setUpdateIdent(1);
                            HomeFragmentNew.instance.syncData();
                        }
                    }
                } else {
                    tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text5));


                    tv_refresh_state1.setText("");
                    pb_refresh.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.GONE);
                    tv_refresh_state1.setVisibility(View.GONE);
                    ll_not_connect.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(6, 2000);
                }
            }
        });

        //更新数据监听
        if (HomeFragmentNew.instance != null) {
            // The callbacks only store values and post messages, so the pager and header updates
            // run through the handler on the main thread. A successful sync moves curDate to the
            // date it reports, and updateSuccess then rebuilds the pager on that date.
            HomeFragmentNew.instance.setUpdateStepListener(new UpdateStepListener() {
                @Override
                public void onUpdateStep(String date, int todayStep1, float todayDistance1, float todayCalc1) {
                    Logger.d(getMyActivity(), tag, "onUpdateStep-->date=" + date + "\ttodayStep=" + todayStep1 + "\ttodayDistance=" + todayDistance1 + "\ttodayCalc=" + todayCalc1);
                    curDate = date;
                    todayStep = todayStep1;
                    todayDistance = todayDistance1;
                    todayKcal = todayCalc1;
                    handler.sendEmptyMessage(7);
                }

                @Override
                public void onUpdateStepFail() {
                    Logger.d(getMyActivity(), tag, "onUpdateStepFail");
                    // A failed sync leaves the spinner up for 2 s before message 6 resets the
                    // header.
                    handler.sendEmptyMessageDelayed(6, 2000);
                }
            });
        }
    }


    //如果刷新失败
    private void updateFail() {
        // Resets the header and ends the refresh animation without reloading any data.
        initRefView();
        srl_step.finishRefresh();
    }

    private void updateSuccess() {
        // After resetting the header it rebuilds the pager and queries for curDate, then reloads
        // the lifetime totals on a worker thread.
        initRefView();
        srl_step.finishRefresh();
        updateData();
        getTotal();
    }

    /**
     * Asks the host to show its option controls only while today is the shown date; it does
     * nothing while either date is still null.
     */
    public void checkOpt() {
        if (curDate != null && today != null) {
            if (curDate.equals(today)) {
                ((HealthDataInfoActivity) getMyActivity()).showOpt();
            } else {
                ((HealthDataInfoActivity) getMyActivity()).hideOpt();
            }
        }
    }

    //显示dialog
    private void showDateDialog(String curDate, final List<String> hasDataList) {
        // The dialog and its listener are created once and reused. A picked date later than today,
        // or one outside the 1000 days of the pager, gets a no-data toast. Otherwise the pager
        // jumps to that date's index.
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int monty, int day) {
                    //目前不能查看未来数据
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int index = -1;
                        for (int i = 0; i < stepHeadBeans.size(); i++) {
                            StepHeadBean stepHeadBean = stepHeadBeans.get(i);
                            if (stepHeadBean.getDate().equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            StepFragment.this.curDate = date;
                            // If the index differs from the current item, onPageSelected also
                            // calls show. Both calls start a day query, and only the newer result
                            // is applied; the second week and month check finds the date cached.
                            vp_step_head.setCurrentItem(index);
                            StepHeadBean shb = stepHeadBeans.get(index);
                            show(shb);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                        }

                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                    }

                }
            });
        }
        // The data list and current date are set on every open, so the reused dialog reflects the
        // latest values.
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    //显示dialog
    private void showDateDialog2(String curDate, final String today) {
        // The today parameter hides the field, and the listener, created only once, captures the
        // value from the first call.
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int monty, int day) {
                    // The dialog is closed before the date is checked, so it is gone even when the
                    // pick is refused with a toast.
                    dismissDateDialog2();

                    //目前不能查看未来数据
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int index = -1;
                        for (int i = 0; i < stepHeadBeans.size(); i++) {
                            StepHeadBean stepHeadBean = stepHeadBeans.get(i);
                            if (stepHeadBean.getDate().equals(date)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            StepFragment.this.curDate = date;
                            vp_step_head.setCurrentItem(index);
                            StepHeadBean shb = stepHeadBeans.get(index);
                            show(shb);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                        }

                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getString(R.string.app_day_no_data));
                    }

                }
            });
        }
        // putAll copies the entries into a new map, so changes to DeviceDataManager's map after
        // this point do not reach the dialog.
        Map<String, HomePagerBean> hpbs = new HashMap<>();
        hpbs.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(hpbs, DeviceDataManager.getInstance().stepFlag);

        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    //隐藏dialog
    private void dismissDateDialog2() {
        // Closes the second date dialog, but only if it exists and is showing.
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }


    /**
     * 截屏
     */
    public void screenShoot() {
        // Hides the pager header and shows the screenshot header, then waits 500 ms (message 9) so
        // the layout has changed before startScreen captures it.
        ll_head_content.setVisibility(View.GONE);
        rl_step_top1.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(9, 500);
    }

    //截屏下一步
    private void startScreen() {
        // The file name uses the current time in milliseconds inside FileUtils' root folder; an
        // existing file of the same name is deleted and created again.
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            //创建文件
            file.createNewFile();
            Logger.i(getMyActivity(), tag, "create file success rl_step_top1.isshow=" + rl_step_top1.getVisibility());
            // Renders the whole scroll view, not only its visible part, into the given path; a
            // null bitmap is handled as a failed capture.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_step_info, file.getPath());
            Logger.i(getMyActivity(), tag, "create bitmap success");
            if (bitmap != null) {
                Intent shareIntent = new Intent();
                Uri uri;
                //7.0及以上使用ContentUri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileUtils.getImageContentUri(file, getMyActivity());
                } else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getMyActivity().getString(R.string.app_share_to)));
                // Brings the normal header back 500 ms after the chooser starts, through message 8
                // and hideView.
                handler.sendEmptyMessageDelayed(8, 500);
            } else {
                Logger.i(getMyActivity(), tag, "create bitmap exception");
                //截屏失败恢复原页面
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                hideView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(getMyActivity(), tag, "create file exception");
            //截屏失败恢复原页面
            hideView();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));

        }

    }

    /**
     * Undoes screenShoot's header swap; used after sharing and on every failure path.
     */
    private void hideView() {
        rl_step_top1.setVisibility(View.GONE);
        ll_head_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_step_collapse:
                //收起统计数据
                rl_step_show_statistics_data.setVisibility(View.VISIBLE);
                // Collapse and expand only swap which of the two views is visible; no data is
                // reloaded.
                ll_step_statistics.setVisibility(View.GONE);
                break;
            case R.id.rl_step_show_statistics_data:
                //查看统计数据
                rl_step_show_statistics_data.setVisibility(View.GONE);
                ll_step_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_step_show_all_data:
                //查看所有数据
                Intent intent0 = new Intent();
                intent0.setClass(getMyActivity(), StepInfoDataActivity.class);
                // Passes the shown date so that the detail screen opens at the same day.
                intent0.putExtra("date", curDate);
                startActivity(intent0);
                break;
            case R.id.rl_step_set_goal:

                //修改目标

                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    int deviceNumber = pwdInfo.getDeviceNumber();
                    if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                        if (!DeviceDataManager.getInstance().isSyncData()) {
                            Intent intent = new Intent();
                            intent.setClass(getMyActivity(), TargetSetActivity.class);
                            startActivity(intent);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_is_sync));
                        }
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(getMyActivity(), TargetSetActivity.class);
                        startActivity(intent);
                    }
                } else {

                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), TargetSetActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_turn_left:
                //计步环左切换
                int index = vp_step_head.getCurrentItem();
                if (index > 0) {
                    index = index - 1;
                    vp_step_head.setCurrentItem(index);
                }
                break;
            case R.id.tv_step_date:
                //显示日期对话框
                showDateDialog2(curDate, today);
                break;
            case R.id.tv_turn_right:
                //计步环右切换
                int index2 = vp_step_head.getCurrentItem();
                if (index2 < stepHeadBeans.size() - 1) {
                    index2 = index2 + 1;
                    vp_step_head.setCurrentItem(index2);
                }
                break;
            case R.id.ib_today:
                //回到今天
                vp_step_head.setCurrentItem(stepHeadBeans.size() - 1);
                break;

        }
    }


    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep it alive.
     * The message codes run: 4 totals, 5 enable refresh, 16 build pager, 7 sync success, 6 sync
     * failure, 1 to 3 day, week and month updates, 9 capture, 8 restore header.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<StepFragment> reference;

        MyHandler(StepFragment fragment) {
            reference = new WeakReference<StepFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A collected fragment means the message is dropped without action.
            final StepFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 4:
                    //处理Step
                    fragment.updateTotal();
                    break;
                case 5:
                    //设置可刷新
                    fragment.setRefresh();
                    break;
                case 16:
                    fragment.showPager();
                    break;
                case 7:
                    fragment.updateSuccess();
                    break;
                case 6:
                    fragment.updateFail();
                    break;
                case 3:
                    fragment.updateMonth();
                    break;
                case 2:
                    fragment.updateWeek();
                    break;
                case 1:
                    fragment.updateDay();
                    break;
                case 9:
                    fragment.startScreen();
                    break;
                case 8:
                    fragment.hideView();
                    break;

            }
        }
    }

    private void updateTotal() {

        // Puts the lifetime step count into the template through Utils.replaceString.
        String step = Utils.replaceString(getMyActivity().getResources().getString(R.string.app_user_step), "" + stepCount);
        tv_user_step_total.setText(step);
        if (minDate <= 0) {
            minDate = DateUtil.getCurTime();
        }
        int year = DateUtil.getYear(minDate);
        int month = DateUtil.getMonth(minDate);
        String total_year = getMyActivity().getResources().getString(R.string.app_from);

        // Pads single-digit months to two digits, so 3 becomes "03" and 11 stays "11".
        if (month > 9) {
            total_year = Utils.replaceString(total_year, "" + year, "" + month);
        } else {
            total_year = Utils.replaceString(total_year, "" + year, "0" + month);
        }
        tv_total_year.setText(total_year);
        if (st != null) {
            tv_day_max_step_num.setText("" + st.getMaxStepCount());
            tv_max_num.setText("" + st.getMaxReachDay());

            tv_total_sum_reach_num.setText("" + st.getSumReachDay());
            tv_total_max_reach_num.setText("" + st.getMaxReachDay());
            List<StepTotalInfo> sciAll = st.getDatas();
            if (sciAll != null && sciAll.size() > 0) {

                if (curDate != null && !curDate.isEmpty()) {
                    long date = DateUtil.getDate(curDate);
                    int serialNum = 0;
                    // Walks the per-day list and stops at the first entry after the shown date, so
                    // the list must be in ascending date order. A met day adds one, and a missed
                    // day other than today resets to zero. For example, met, missed, met, met
                    // (with the last being the shown date) gives 2.
                    for (StepTotalInfo si : sciAll) {
                        if (si.getDate() > date) {
                            break;
                        }
                        if (si.getStepCount() >= si.getTarget()) {
                            serialNum++;
                        } else if (si.getDate() != DateUtil.getDate(today)) {
                            //如果不是今天，连续天数清零
                            serialNum = 0;
                        }
                    }
                    tv_serial_num.setText("" + serialNum);
                }
            }
        }


        Activity activity = getMyActivity();
        if (activity != null) {
            if (SpUtil.getMertricSystem(activity.getApplicationContext())) {
                //公制
                tv_sum_distance_num.setText("" + FloatUtil.parser1(distanceCount));
            } else {
                //英制
                tv_sum_distance_num.setText("" + FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(distanceCount)));
            }
        }
        // calcCount was already rounded by parser1 in getTotal.
        tv_total_calorie_num.setText("" + calcCount);
    }

    private void updateMonth() {


        // The labels show the raw values before mmax is overwritten below.
        tv_month_reach_day_num.setText("" + mreachDay);
        tv_month_max_step_num.setText("" + mmax);
        // Rounds up to the next whole thousand as the chart ceiling, always above the max: 7450
        // gives 8000, 8000 gives 9000, and 0 gives 1000.
        mmax = (mmax / 1000 + 1) * 1000;
        // A month with no steps at all is flagged so that the chart can draw its empty state.
        boolean isEmpty = msum <= 0;
        scv_month.setData(mscbs, monthFirstDay, mmax, isEmpty);
        Logger.i(getMyActivity(), tag, "mscbs size=" + mscbs.size());
        tv_month_day_sum.setText("" + msum);

        Activity activity = getMyActivity();
        if (activity != null) {
            if (SpUtil.getMertricSystem(activity.getApplicationContext())) {
                //公制
                tv_distance_month_sum.setText("" + FloatUtil.parser1(mDistance));
            } else {
                //英制
                tv_distance_month_sum.setText("" + FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(mDistance)));
            }
        }

        tv_calorie_month_sum.setText("" + FloatUtil.parser1(mKcal));
    }

    private void updateWeek() {


        tv_week_reach_day_num.setText("" + wcurReachDay);
        tv_week_max_step_num.setText("" + wmax);
        // Same ceiling rule as for the month; wmax holds the ceiling from here on.
        wmax = (wmax / 1000 + 1) * 1000;
        boolean isEmpty = wsum <= 0;
        scv_week.setData(wscbs, weekFirstDay, wmax, isEmpty);

        tv_step_week_sum.setText("" + wsum);

        Activity activity = getMyActivity();
        if (activity != null) {
            if (SpUtil.getMertricSystem(activity.getApplicationContext())) {
                //公制
                tv_distance_week_sum.setText("" + FloatUtil.parser1(wDistance));
            } else {
                //英制
                tv_distance_week_sum.setText("" + FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(wDistance)));
            }
        }
        tv_calorie_week_sum.setText("" + FloatUtil.parser1(wKcal));

        // Averages divide by the days that had steps, not by seven. For example, 21000 steps over
        // 3 active days shows 7000, with integer division for steps.
        if (wcount > 0) {
            tv_step_day_avg.setText("" + wsum / wcount);
            // The average distance is rounded in kilometres first and then converted and rounded
            // again for the imperial display.
            float davg = wDistance / wcount;
            davg = FloatUtil.parser1(davg);

            Activity activity1 = getMyActivity();
            if (activity1 != null) {
                if (SpUtil.getMertricSystem(activity1.getApplicationContext())) {
                    //公制
                    tv_distance_week_avg.setText("" + davg);
                } else {
                    //英制
                    tv_distance_week_avg.setText("" + FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(davg)));
                }
            }


            tv_calorie_week_avg.setText("" + FloatUtil.parser1(wKcal / wcount));
        } else {
            tv_step_day_avg.setText("0");
            tv_distance_week_avg.setText("0");
            tv_calorie_week_avg.setText("0");
        }
    }

    private void updateDay() {
        //当天数据中的最大目标步数，没有则用用户目标
        int dayTarget = 0;
        // With no buckets for the day, the current page gets type 0, a chart ceiling of 2000 and
        // no bars.
        if (steps == null) {
            // Writes into the current page. Results of a day query older than the newest one are
            // dropped before they get here.
            StepHeadBean stepHeadBean = stepHeadBeans.get(vp_step_head.getCurrentItem());
            stepHeadBean.setType(0);
            stepHeadBean.setMaxStep(2000);
            stepHeadBean.setSteps(null);
            stepHeadAdapter.notifyDataSetChanged();
        } else {
            // step ends up as the largest single bucket, not the day's total, and it sets the
            // chart ceiling with the thousand rule: a 1234-step bucket gives 2000. dayTarget takes
            // the highest target among the buckets.
            int step = 0;
            for (SportStepBean ssb : steps) {
                step = Math.max(step, ssb.getStep());
                dayTarget = Math.max(dayTarget, ssb.getTarget());
            }
            int max = (step / 1000 + 1) * 1000;
            Logger.i(getMyActivity(), tag, "max = " + max);
            StepHeadBean stepHeadBean = stepHeadBeans.get(vp_step_head.getCurrentItem());
            // A 3600 span gives type 1, which the touch listener treats as one-hour buckets; other
            // spans draw as half-hour buckets.
            if (span == 3600) {
                stepHeadBean.setType(1);
                stepHeadBean.setMaxStep(max);
                stepHeadBean.setSteps(steps);
            } else {
                stepHeadBean.setType(0);
                stepHeadBean.setMaxStep(max);
                stepHeadBean.setSteps(steps);
            }
            stepHeadAdapter.notifyDataSetChanged();
        }
        // Falls back to the profile goal when no bucket carried a target.
        if (dayTarget == 0) {
            dayTarget = target;
        }
        // The label shows the profile goal while the bar's maximum uses dayTarget, so the two can
        // differ on days whose records carry their own target.
        tv_target_step_num.setText("" + target);
        hpb_percent.setMax(dayTarget);

        if (scb != null) {
            Logger.d(getMyActivity(), tag, "scb=" + scb.toString());
            int stepSum = scb.getStepSum();
            float distanceSum = scb.getDistanceSum();
            // Calories are floored for display, so 182.9 shows as 182.
            int CalcSum = (int) Math.floor(scb.getCalcSum());
            tv_day_step_num.setText("" + stepSum);

            tv_finish_step_num.setText("" + stepSum);
            // The ratio is rounded by parser2 and scaled to a percent with no upper clamp, so a
            // day above its goal shows more than 100.
            int percent = (int) (FloatUtil.parser2((float) stepSum / dayTarget) * 100);
            tv_target_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + percent + getMyActivity().getString(R.string.app_percent_suf));
            if (st != null) {
                List<StepTotalInfo> sciAll = st.getDatas();
                if (sciAll != null && sciAll.size() > 0) {
                    if (curDate != null && !curDate.isEmpty()) {
                        long date = DateUtil.getDate(curDate);
                        int serialNum = 0;
                        for (StepTotalInfo si : sciAll) {
                            if (si.getDate() > date) {
                                break;
                            }
                            if (si.getStepCount() >= si.getTarget()) {
                                serialNum++;
                            } else if (si.getDate() != DateUtil.getDate(today)) {
                                //如果不是今天，连续天数清零
                                serialNum = 0;
                            }
                        }
                        tv_serial_num.setText("" + serialNum);
                    }
                }
            }
            hpb_percent.draw(stepSum);
            Activity activity1 = getMyActivity();
            if (activity1 != null) {
                if (SpUtil.getMertricSystem(activity1.getApplicationContext())) {
                    tv_sport_distance.setText("" + FloatUtil.parser1(distanceSum));
                } else {
                    tv_sport_distance.setText("" + FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile(distanceSum)));
                }
            }
            tv_calorie_num.setText("" + CalcSum);

        } else {
            // Without day totals, today falls back to the step count from the arguments or from
            // the last sync callback, with distance and calories estimated from it; any other day
            // shows zeros.
            Logger.d(getMyActivity(), tag, "scb=null");
            if (curDate.equals(today)) {
                int curStep = todayStep;
                // -1 is the "not supplied" default from initData.
                if (curStep == -1) {
                    curStep = 0;
                }
                tv_day_step_num.setText("" + curStep);

                tv_finish_step_num.setText("" + curStep);
                int percent = (int) (FloatUtil.parser2((float) curStep / dayTarget) * 100);
                tv_target_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + percent + getMyActivity().getString(R.string.app_percent_suf));
                if (st != null) {
                    List<StepTotalInfo> sciAll = st.getDatas();
                    if (sciAll != null && sciAll.size() > 0) {
                        if (curDate != null && !curDate.isEmpty()) {
                            long date = DateUtil.getDate(curDate);
                            int serialNum = 0;
                            for (StepTotalInfo si : sciAll) {
                                if (si.getDate() > date) {
                                    break;
                                }
                                if (si.getStepCount() >= si.getTarget()) {
                                    serialNum++;
                                } else if (si.getDate() != DateUtil.getDate(today)) {
                                    //如果不是今天，连续天数清零
                                    serialNum = 0;
                                }
                            }
                            tv_serial_num.setText("" + serialNum);
                        }
                    }
                }
                hpb_percent.draw(curStep);

                // Estimated from the step count and height because there is no stored distance for
                // today here.
                double distance = SportUtil.getDistance1(curStep, height);
                Logger.i(getMyActivity(), tag, "height=" + height + "distance=" + distance);
                Activity activity1 = getMyActivity();
                if (activity1 != null) {
                    if (SpUtil.getMertricSystem(activity1.getApplicationContext())) {
                        tv_sport_distance.setText("" + distance);
                    } else {
                        tv_sport_distance.setText("" + FloatUtil.parser1(SportMathConvetUtil.parseKm2Mile((float) distance)));
                    }
                }
                tv_calorie_num.setText("" + SportUtil.getKcal0(curStep, height, isNew));
            } else {
                // A past or future day with no totals resets the step, percentage, streak, bar and
                // distance displays to zero.
                tv_day_step_num.setText("0");

                tv_finish_step_num.setText("0");
                tv_target_percent.setText(getMyActivity().getString(R.string.app_percent_pre) + "0" + getMyActivity().getString(R.string.app_percent_suf));
                tv_serial_num.setText("0");
                hpb_percent.draw(0);
                tv_sport_distance.setText("0");
            }
        }
    }
}
