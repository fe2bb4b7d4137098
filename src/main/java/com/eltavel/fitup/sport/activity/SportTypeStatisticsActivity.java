/*
 * Shows statistics for one sport type over a week, month, year or all time. onCreate must run
 * initView, then initData, then addListener, because the later steps use views and the adapter
 * made by the earlier ones. initData fills the type tabs from SportDataDao queries and builds the
 * period pages through initDate. formatDate or a page change then works out the period bounds in
 * epoch seconds and calls querySport. querySport loads the records, fills the best and total
 * labels, and stores the records in the current SportTypeDateBean so the pager page can redraw.
 * The fields shared by all these steps are index (period mode), currDate (anchor date), startDay
 * and endDay (bounds), type (tab tag), others (last query result) and otherInfos (the single
 * record shown in rcy_other).
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.adapter.SportItemAdapter2;
import com.eltavel.fitup.sport.adapter.SportItemClickListener;
import com.eltavel.fitup.sport.adapter.SportTypesAdapter;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.DeleteSportBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportTypeDateBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SportStatisticsTagView;
import com.eltavel.fitup.widget.SportStatisticsView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportTypeStatisticsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bottom navigation buttons. The rg_main_tab listener keeps exactly one of them checked before
     * it leaves or stays on this screen.
     */
    private RadioButton rb_home, rb_device, rb_sport, rb_my;
    private RadioGroup rg_sport_select, rg_main_tab;
    /**
     * Three views whose visibility each period button switches in its own pattern. They are set
     * directly and do not depend on any other state.
     */
    private View rg_view_sport1, rg_view_sport2, rg_view_sport3;
    private ImageButton ib_back, iv_sport_left, iv_sport_right;
    private DateMoveView rl_sport_date;
    private RelativeLayout rl_sport_left;
    /**
     * Log tag passed to every Logger call in this activity.
     */
    private String tag = SportTypeStatisticsActivity.class.getSimpleName();
    private TextView tv_sport_date, tv_sport_unit1, tv_sport_unit2, tv_highest_recoder, tv_total_duration, tv_total_duration_des, tv_other_unit;
    private RelativeLayout rl_show_all_data;
    private MyViewPager mvp_sport_type;
    private LinearLayout ll_sport_date;
    private TabLayout tab_sport_model;
    /**
     * Anchor date string for the current period. An empty value is replaced by today in initDate,
     * formatDate and the date label click. In the year paths it can carry a trailing " 23:59:59".
     */
    private String currDate;
    /**
     * Bounds of the current period in epoch seconds, since every source value is divided by 1000.
     * When both are 0, querySport reads all records of the type with no time filter.
     */
    private long startDay = 0, endDay = 0;
    /**
     * index is the period mode: 1 week, 2 month, 3 year, 4 all. firstIndex is the pager position
     * that initDate opens after it rebuilds the pages.
     */
    private int index = 1, firstIndex;
    /**
     * One bean per pager page, ordered from oldest period to newest. querySport writes into the
     * bean at the pager's current position, so this list must not be empty when a query runs.
     */
    private List<SportTypeDateBean> sportTypeDateBeans;
    private SportTypesAdapter sportTypesAdapter;
    private String today;
    /**
     * Read once in initData. It picks metric or imperial distance labels in querySport and is
     * passed to rstv_other on chart moves.
     */
    private boolean isMertricSystem;
    private SportDataDao sdd;
    /**
     * Tag of the selected tab, one of the codes 0 to 20 that querySport switches on. It stays 0 if
     * no tab was added.
     */
    private int type = 0;
    private SportStatisticsTagView rstv_other;
    private SportStatisticsView rsv_other;
    /**
     * Result of the last querySport. SSVSelectListener uses chart positions directly as indexes
     * into this list.
     */
    private List<SportInfoBean> others;//其他運動數據
    /**
     * Sport type string of the last record in others, or "" when the last query found nothing. It
     * is passed to rstv_other.setMax.
     */
    private String sportType = "";
    private Handler handler;
    /**
     * The list given to otherAdapter. Every path here leaves it holding at most one record:
     * querySport keeps only the last record, onSelected keeps the picked one, and a delete removes
     * one.
     */
    private List<SportInfoBean> otherInfos;
    private RecyclerView rcy_other, rcy_plank;
    private SportItemAdapter2 otherAdapter, plankAdapter;
    private RelativeLayout rl_other_chart, rl_empty_other_data;
    private RelativeLayout rl_other_data, rl_other_data_list, rl_plank_data_list,
            rl_other_top,rl_plank_data_list_head;
    private TextView tv_other_year;
    private View view_other;
    private boolean otherModify, plankModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_type_statistics);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initView must run first because initData styles and fills views found there. addListener
        // needs otherAdapter, which is only created in initData.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        rg_sport_select = (RadioGroup) findViewById(R.id.rg_sport_select);
        rg_view_sport1 = findViewById(R.id.rg_view_sport1);
        rg_view_sport2 = findViewById(R.id.rg_view_sport2);
        rg_view_sport3 = findViewById(R.id.rg_view_sport3);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_sport_date = findViewById(R.id.rl_sport_date);
        rl_sport_left = findViewById(R.id.rl_sport_left);
        iv_sport_left = findViewById(R.id.iv_sport_left);
        iv_sport_right = findViewById(R.id.iv_sport_right);
        tv_sport_date = (TextView) findViewById(R.id.tv_sport_date);
        tv_sport_unit2 = findViewById(R.id.tv_sport_unit2);//統計總距離時間
        tv_sport_unit1 = findViewById(R.id.tv_sport_unit1);//最高記錄
        tv_total_duration_des = findViewById(R.id.tv_total_duration_des);

        rl_other_chart = findViewById(R.id.rl_other_chart);//其他運動圖表
        rl_empty_other_data = findViewById(R.id.rl_empty_other_data);//空視圖
        rl_other_data = findViewById(R.id.rl_other_data);//其他運動數組
        tv_other_year = findViewById(R.id.tv_other_year);
        view_other = findViewById(R.id.view_other);
        tv_other_unit = findViewById(R.id.tv_other_unit);
        rstv_other = findViewById(R.id.rstv_other);
        rsv_other = findViewById(R.id.rsv_other);

        rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        rb_home = findViewById(R.id.rb_home);
        rb_sport = findViewById(R.id.rb_sport);
        rb_device = findViewById(R.id.rb_device);
        rb_my = findViewById(R.id.rb_my);
        tab_sport_model = findViewById(R.id.tab_sport_model);

        rl_other_data_list = findViewById(R.id.rl_other_data_list);
        rcy_other = findViewById(R.id.rcy_other);
        rl_plank_data_list = findViewById(R.id.rl_plank_data_list);
        rl_plank_data_list_head = findViewById(R.id.rl_plank_data_list_head);
        tv_highest_recoder = findViewById(R.id.tv_highest_recoder);
        tv_total_duration = findViewById(R.id.tv_total_duration);
        rcy_plank = findViewById(R.id.rcy_plank);

        rl_show_all_data = (RelativeLayout) findViewById(R.id.rl_show_all_data);
        mvp_sport_type = (MyViewPager) findViewById(R.id.mvp_sport_type);
        ll_sport_date = findViewById(R.id.ll_sport_date);
        rl_other_top = findViewById(R.id.rl_other_top);

        // The week button is checked before addListener attaches the period listener, so this call
        // starts no rebuild. index already defaults to 1 to match it.
        rg_sport_select.check(R.id.rb_sport_week);
        rg_view_sport1.setVisibility(View.INVISIBLE);
        // The back button starts hidden. Leaving this screen goes through rg_main_tab, whose home,
        // device and my buttons finish the activity.
        ib_back.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        handler = new Handler();
        // Captured once here and never refreshed. It is the default for currDate, the date
        // dialog's reference day and the year shown in tv_other_year.
        today = DateUtil.getTodayDate();
        currDate = today;
        setFont();
        isMertricSystem = SpUtil.getMertricSystem(getApplicationContext());
        boolean isSubUser = UserManager.getInstance(this).isSubUser();
        int selectTheme = SpUtil.getSelectTheme(getApplicationContext());
        // Themes 0, 1 and 2 each set their own selected-tab text and indicator colours. Any other
        // value leaves TabLayout's defaults.
        if (selectTheme == 0) {
            tab_sport_model.setTabTextColors(getResources().getColor(R.color.nor_cl_sport_type_statics_normal), getResources().getColor(R.color.nor_cl_sport_type_statics_select0));
            tab_sport_model.setSelectedTabIndicatorColor(getResources().getColor(R.color.nor_cl_sport_type_statics_ind0));
        } else if (selectTheme == 1) {
            tab_sport_model.setTabTextColors(getResources().getColor(R.color.nor_cl_sport_type_statics_normal), getResources().getColor(R.color.nor_cl_sport_type_statics_select));
            tab_sport_model.setSelectedTabIndicatorColor(getResources().getColor(R.color.nor_cl_sport_type_statics_ind));
        } else if (selectTheme == 2) {
            tab_sport_model.setTabTextColors(getResources().getColor(R.color.nor_cl_sport_type_statics_normal2), getResources().getColor(R.color.nor_cl_sport_type_statics_select2));
            tab_sport_model.setSelectedTabIndicatorColor(getResources().getColor(R.color.nor_cl_sport_type_statics_ind2));
        }
        if (sdd == null) {
            sdd = new SportDataDao(this);
        }
        // Sub users get a tab only for types that have stored records. Other users always get run,
        // ride, plank, free train and walk tabs, and get indoor ride only when it has data.
        if (isSubUser) {
            //只显示数据库中有数据的运动类型
//            跑步
            List<String> runLD = sdd.queryRunDay();
            if (runLD != null && runLD.size() > 0) {
                // The tab tag is the sport type code that querySport switches on. It is stored as
                // an Integer and read back with an (int) cast, so it must stay an Integer or the
                // unboxing cast fails.
                TabLayout.Tab tab_outdoors_run = tab_sport_model.newTab();
                tab_outdoors_run.setTag(0);
                tab_outdoors_run.setText(getString(R.string.app_run));
                tab_sport_model.addTab(tab_outdoors_run);
            }
//            骑行
            List<String> rideLD = sdd.queryRide();
            if (rideLD != null && rideLD.size() > 0) {
                TabLayout.Tab tab_outdoors_ride = tab_sport_model.newTab();
                tab_outdoors_ride.setTag(1);
                tab_outdoors_ride.setText(getString(R.string.app_ride));
                tab_sport_model.addTab(tab_outdoors_ride);
            }
//            固定车
            List<String> indoorRide = sdd.queryIndoorRide();
            if (indoorRide != null && indoorRide.size() > 0) {
                TabLayout.Tab tab_outdoors_indoorRide = tab_sport_model.newTab();
                tab_outdoors_indoorRide.setTag(2);
                tab_outdoors_indoorRide.setText(getString(R.string.app_sport_ride_indoor));
                tab_sport_model.addTab(tab_outdoors_indoorRide);
            }
//            平板支撑
            List<String> plankData = sdd.queryPlank();
            if (plankData != null && plankData.size() > 0) {
                TabLayout.Tab tab_outdoors_plank = tab_sport_model.newTab();
                tab_outdoors_plank.setTag(3);
                tab_outdoors_plank.setText(getString(R.string.app_plank));
                tab_sport_model.addTab(tab_outdoors_plank);
            }
//            自由训练
            List<String> freeTrainData = sdd.queryFreeTrain();
            if (freeTrainData != null && freeTrainData.size() > 0) {
                TabLayout.Tab tab_outdoor_free_train = tab_sport_model.newTab();
                tab_outdoor_free_train.setTag(4);
                tab_outdoor_free_train.setText(getString(R.string.app_free_train));
                tab_sport_model.addTab(tab_outdoor_free_train);
            }
//            步行
            List<String> walkData = sdd.queryWalk();
            if (walkData != null && walkData.size() > 0) {
                TabLayout.Tab tab_outdoor_walk = tab_sport_model.newTab();
                tab_outdoor_walk.setTag(5);
                tab_outdoor_walk.setText(getString(R.string.app_sport_walking));
                tab_sport_model.addTab(tab_outdoor_walk);
            }
        } else {
            TabLayout.Tab tab_outdoors_run = tab_sport_model.newTab();
            tab_outdoors_run.setTag(0);
            tab_outdoors_run.setText(getString(R.string.app_run));
            tab_sport_model.addTab(tab_outdoors_run);
            TabLayout.Tab tab_outdoors_ride = tab_sport_model.newTab();
            tab_outdoors_ride.setTag(1);
            tab_outdoors_ride.setText(getString(R.string.app_ride));
            tab_sport_model.addTab(tab_outdoors_ride);
            // Even for users who are not sub users, indoor ride appears only when queryIndoorRide
            // returns records.
            List<String> indoorRide = sdd.queryIndoorRide();
            if (indoorRide != null && indoorRide.size() > 0) {
                TabLayout.Tab tab_outdoors_indoorRide = tab_sport_model.newTab();
                tab_outdoors_indoorRide.setTag(2);
                tab_outdoors_indoorRide.setText(getString(R.string.app_sport_ride_indoor));
                tab_sport_model.addTab(tab_outdoors_indoorRide);
            }
            TabLayout.Tab tab_outdoors_plank = tab_sport_model.newTab();
            tab_outdoors_plank.setTag(3);
            tab_outdoors_plank.setText(getString(R.string.app_plank));
            tab_sport_model.addTab(tab_outdoors_plank);
            TabLayout.Tab tab_outdoor_free_train = tab_sport_model.newTab();
            tab_outdoor_free_train.setTag(4);
            tab_outdoor_free_train.setText(getString(R.string.app_free_train));
            tab_sport_model.addTab(tab_outdoor_free_train);
            TabLayout.Tab tab_outdoor_walk = tab_sport_model.newTab();
            tab_outdoor_walk.setTag(5);
            tab_outdoor_walk.setText(getString(R.string.app_sport_walking));
            tab_sport_model.addTab(tab_outdoor_walk);
        }

        // From here on, each tab is added for every user only when its query returns records. Tab
        // order follows this code rather than the tag numbers, and no tab is ever built with tag
        // 15.
        List<String> breathData = sdd.queryBreath();
        if (breathData != null && breathData.size() > 0) {
            TabLayout.Tab tab_breath = tab_sport_model.newTab();
            tab_breath.setTag(13);
            tab_breath.setText(getString(R.string.app_sport_breath_training));
            tab_sport_model.addTab(tab_breath);
        }

        List<String> ropeData = sdd.queryRope();
        if (ropeData != null && ropeData.size() > 0) {
            TabLayout.Tab tab_rope = tab_sport_model.newTab();
            tab_rope.setTag(12);
            tab_rope.setText(getString(R.string.app_sport_rope));
            tab_sport_model.addTab(tab_rope);
        }

        List<String> yogaData = sdd.queryYoga();
        if (yogaData != null && yogaData.size() > 0) {
            TabLayout.Tab tab_yoga = tab_sport_model.newTab();
            tab_yoga.setTag(14);
            tab_yoga.setText(getString(R.string.app_sport_yoga));
            tab_sport_model.addTab(tab_yoga);
        }

        List<String> climbData = sdd.queryClimb();
        if (climbData != null && climbData.size() > 0) {
            TabLayout.Tab tab_outdoor_climb = tab_sport_model.newTab();
            tab_outdoor_climb.setTag(11);
            tab_outdoor_climb.setText(getString(R.string.app_sport_climb));
            tab_sport_model.addTab(tab_outdoor_climb);
        }

        List<String> hikingData = sdd.queryHiking();
        if (hikingData != null && hikingData.size() > 0) {
            TabLayout.Tab tab_outDoor_hiking = tab_sport_model.newTab();
            tab_outDoor_hiking.setTag(6);
            tab_outDoor_hiking.setText(getString(R.string.app_sport_hiking));
            tab_sport_model.addTab(tab_outDoor_hiking);
        }

        List<String> boatingData = sdd.queryBoating();
        if (boatingData != null && boatingData.size() > 0) {
            // The stored values are only logged; the tab decision depends only on the list being
            // non-empty.
            for (int i = 0; i < boatingData.size(); i++) {
                Logger.d(this, tag, "boatingData=" + boatingData.get(i));
            }
            TabLayout.Tab tab_outDoor_boating = tab_sport_model.newTab();
            tab_outDoor_boating.setTag(8);
            tab_outDoor_boating.setText(getString(R.string.app_sport_boating));
            tab_sport_model.addTab(tab_outDoor_boating);
        }

        List<String> stepperData = sdd.queryStepper();
        if (stepperData != null && stepperData.size() > 0) {
            TabLayout.Tab tab_stepper = tab_sport_model.newTab();
            tab_stepper.setTag(7);
            tab_stepper.setText(getString(R.string.app_sport_stepper));
            tab_sport_model.addTab(tab_stepper);
        } else {
            // Logged both when the query returns null and when it returns an empty list.
            Logger.d(this, tag, "stepperData = null");
        }

        List<String> ellipticalMachineData = sdd.queryEllipticalMachine();
        if (ellipticalMachineData != null && ellipticalMachineData.size() > 0) {
            TabLayout.Tab tab_elliptical_machine = tab_sport_model.newTab();
            tab_elliptical_machine.setTag(9);
            tab_elliptical_machine.setText(getString(R.string.app_sport_elliptical_machine));
            tab_sport_model.addTab(tab_elliptical_machine);
        }

        List<String> basketData = sdd.queryBasketBall();
        if (basketData != null && basketData.size() > 0) {
            TabLayout.Tab tab_basketball = tab_sport_model.newTab();
            tab_basketball.setTag(16);
            tab_basketball.setText(getString(R.string.app_sport_basketball));
            tab_sport_model.addTab(tab_basketball);
        }

        List<String> tennisData = sdd.queryTennis();
        if (tennisData != null && tennisData.size() > 0) {
            TabLayout.Tab tab_tennis = tab_sport_model.newTab();
            tab_tennis.setTag(17);
            tab_tennis.setText(getString(R.string.app_sport_tennis));
            tab_sport_model.addTab(tab_tennis);
        }

        List<String> badmintonData = sdd.queryBadminton();
        if (badmintonData != null && badmintonData.size() > 0) {
            TabLayout.Tab tab_badminton = tab_sport_model.newTab();
            tab_badminton.setTag(18);
            tab_badminton.setText(getString(R.string.app_sport_badminton));
            tab_sport_model.addTab(tab_badminton);
        }

        List<String> footballData = sdd.queryFootball();
        if (footballData != null && footballData.size() > 0) {
            TabLayout.Tab tab_outdoor_football = tab_sport_model.newTab();
            tab_outdoor_football.setTag(10);
            tab_outdoor_football.setText(getString(R.string.app_sport_football));
            tab_sport_model.addTab(tab_outdoor_football);
        }

        List<String> baseballData = sdd.queryBaseBall();
        if (baseballData != null && baseballData.size() > 0) {
            TabLayout.Tab tab_baseball = tab_sport_model.newTab();
            tab_baseball.setTag(19);
            tab_baseball.setText(getString(R.string.app_sport_baseball));
            tab_sport_model.addTab(tab_baseball);
        }

        List<String> rugbyData = sdd.queryRugby();
        if (rugbyData != null && rugbyData.size() > 0) {
            TabLayout.Tab tab_rugby = tab_sport_model.newTab();
            tab_rugby.setTag(20);
            tab_rugby.setText(getString(R.string.app_sport_rugby));
            tab_sport_model.addTab(tab_rugby);
        }

        // The record list and its adapter start empty. querySport and the chart listeners fill the
        // list later and notify the adapter.
        otherInfos = new ArrayList<>();
        rcy_other.setLayoutManager(new LinearLayoutManager(this));
        otherAdapter = new SportItemAdapter2(this, otherInfos);
        rcy_other.setAdapter(otherAdapter);
        // Attaches the swipe touch handling used by the list rows, whose delete action ends in
        // onItemDelete.
        rcy_other.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // The chart's move listener updates rstv_other's maximum. Its select listener puts the
        // tapped record into otherInfos.
        rsv_other.setMoveListener(new SSVMoveListener());
        rsv_other.setListener(new SSVSelectListener());

        // initDate runs while type still holds its default 0, so every page is stamped with 0.
        // querySport later overwrites the type only on the page that is current when it runs.
        initDate();
        // TabLayout selects the first tab added to an empty layout, so position 0 here is the
        // first tab this method added. The tab listener is attached later in addListener, so that
        // selection ran no query.
        if (tab_sport_model.getTabCount() > 0) {
            int position = tab_sport_model.getSelectedTabPosition();
            type = (int) tab_sport_model.getTabAt(position).getTag();
        }
        // The first query for the opening week. It runs only after type holds the selected tab's
        // tag.
        formatDate(index);
    }

    /**
     * Rebuilds every pager page for the current mode in index. The list goes from oldest to
     * newest, so the current period is the last item, and swiping left moves forward in time.
     * Each page starts with an empty record list and reset=true, and it keeps the type that was
     * selected when the pages were built.
     */
    private void initDate() {
        if (TextUtils.isEmpty(currDate)) {
            currDate = today;
        }

        if (sportTypeDateBeans == null) {
            sportTypeDateBeans = new ArrayList<SportTypeDateBean>();
        } else {
            sportTypeDateBeans.clear();
        }

        if (index == 1) {
            //周
            firstIndex = 200;
            int day = DateUtil.getDayOfWeek(currDate);
            for (int i = firstIndex; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
                // Moves back to the first day of currDate's week and then i more whole weeks. For
                // example, day 3 gives dif -2 for i = 0 and dif -16 for i = 2.
                int dif = -(day - 1 + i * 7);
                String startDate = DateUtil.getDateByDate2(currDate, dif);
                String endDate = DateUtil.getDateByDate3(startDate, 6);
                // firstIndex is read only once, as the loop's start value, so changing it here
                // does not alter the loop. Page position p holds i = 200 - p, so 200 - i is the
                // page's list position. With no match, firstIndex keeps 200, the last page.
                if (currDate != null && currDate.equals(startDate)) {
                    firstIndex = 200 - i;
                }
                sportTypeDateBean.setStartDate(startDate);
                sportTypeDateBean.setEndDate(endDate);
                // Start and end are stored in seconds. The end uses 23:59:59 of the sixth day
                // after the start, so the whole last day falls inside the week.
                long startDateL = DateUtil.getDate3(startDate + " 00:00:00") / 1000;
                long endDateL = DateUtil.getDate3(endDate + " 23:59:59") / 1000;
                sportTypeDateBean.setStartDateL(startDateL);
                sportTypeDateBean.setEndDateL(endDateL);
                sportTypeDateBean.setReset(true);
                sportTypeDateBean.setType(type);
                sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(sportTypeDateBean);
            }
        } else if (index == 2) {
            //月(需要记录连续50个月份可以滑动)
            firstIndex = 50;
            for (int i = firstIndex; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
                // Month pages count back from getLastMonth(i), not from currDate. The 51 pages
                // always run from 50 months back up to the page built for i = 0.
                String md = DateUtil.getLastMonth(i);
                String sd = DateUtil.formatDate(md);
                sd += "-01";
                int dom = DateUtil.getDayCountOfMonth(sd);
                String ed = DateUtil.getDateByDate(sd, dom);
                // Both bounds are parsed with getDate and turned into seconds. The page's month
                // label comes from md rather than from these strings.
                long sL = DateUtil.getDate(sd) / 1000;
                long eL = DateUtil.getDate(ed) / 1000;

                sportTypeDateBean.setStartDate(sd);
                sportTypeDateBean.setEndDate(ed);
                sportTypeDateBean.setMonthDate(md);
                sportTypeDateBean.setStartDateL(sL);
                sportTypeDateBean.setEndDateL(eL);
                sportTypeDateBean.setReset(true);
                sportTypeDateBean.setType(type);
                sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(sportTypeDateBean);
            }
        } else if (index == 3) {
            //年(需要记录连续十年)
            firstIndex = 10;
            for (int i = firstIndex; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
                // Year pages are anchored to currDate's year. The 11 pages run from that year
                // minus 10 up to that year, each from January 1 to the end time getYearEndTime
                // returns.
                long td = DateUtil.getDate(currDate);
                int y = DateUtil.getYear(td) - i;
                String sd = y + "-01-01";
                String ed = y + "-12-31";
                long sL = DateUtil.getDate(sd) / 1000;
                long eL = DateUtil.getYearEndTime(DateUtil.getDate(sd)) / 1000;

                sportTypeDateBean.setStartDate(sd);
                sportTypeDateBean.setEndDate(ed);
                sportTypeDateBean.setYearDate(y + "");
                sportTypeDateBean.setStartDateL(sL);
                sportTypeDateBean.setEndDateL(eL);
                sportTypeDateBean.setReset(true);
                sportTypeDateBean.setType(type);
                sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(sportTypeDateBean);
            }
        } else if (index == 4) {
            //全部
            firstIndex = 0;
            List<SportInfoBean> sportInfoBeans = new ArrayList<>();
            SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
            sportTypeDateBean.setStartDateL(0);
            sportTypeDateBean.setEndDateL(0);
            sportTypeDateBean.setReset(true);
            sportTypeDateBean.setType(type);
            sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
            sportTypeDateBeans.add(sportTypeDateBean);
        }

        // On a rebuild the same adapter is notified and the pager jumps to firstIndex. When the
        // position changes, setCurrentItem fires onPageSelected, which runs its own query for the
        // new page.
        if (sportTypesAdapter != null) {
            sportTypesAdapter.notifyDataSetChanged();
            mvp_sport_type.setCurrentItem(firstIndex);
        } else {
            sportTypesAdapter = new SportTypesAdapter(this, sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
            mvp_sport_type.setAdapter(sportTypesAdapter);
            mvp_sport_type.setCurrentItem(firstIndex);
        }
    }

    private void setFont() {
        // The same typeface is given to both value labels and both unit labels.
        tv_highest_recoder.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_total_duration.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_sport_unit1.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_sport_unit2.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    /**
     * The index parameter hides the field. Every caller passes the field, so both hold the same
     * mode.
     */
    private void formatDate(int index) {
        if (TextUtils.isEmpty(currDate)) {
            currDate = today;
        }
        Logger.d(this, tag, "format--currDate=" + currDate);
        if (index == 1) {
            int day = DateUtil.getDayOfWeek(currDate);
            // The week starts day - 1 days before currDate. getDateByDate3 adds 6 days to that
            // start to give the label's end date.
            String sd = DateUtil.getDateByDate2(currDate, -(day - 1));
            String ed = DateUtil.getDateByDate3(sd, 6);
            tv_sport_date.setText(sd + "-" + ed);
            startDay = DateUtil.getDate2(sd) / 1000;
            // The week ends one second before the next Monday: Sunday at 23:59:59, as the pager
            // pages use.
            endDay = startDay + 7 * 24 * 3600 - 1;
            //判断endDay是否超出今天
            long ctd = DateUtil.getDate(currDate);
            ctd = DateUtil.getDate(DateUtil.getTodayDate());
            // Compares the period end in milliseconds with the start of today. A period that
            // reaches today disables the right arrow and, through onLeftMove, the forward swipe.
            checkDate(endDay * 1000, ctd);
        } else if (index == 2) {
            //通过当前日期算出当月第一天和当月最后一天的时间戳
            int dom = DateUtil.getDayOfMonth(currDate);
            String sd = DateUtil.getDateByDate(currDate, -(dom - 1));
            int dcom = DateUtil.getDayCountOfMonth(sd);
            String ed = DateUtil.getDateByDate(sd, dcom);

            // The label is formatted from currDate itself, while the bounds come from the computed
            // first day sd and the end date ed.
            String ds = DateUtil.formatYM2(DateUtil.getDate(currDate));
            tv_sport_date.setText(ds);
            startDay = DateUtil.getDate(sd) / 1000;
            endDay = DateUtil.getDate(ed) / 1000;
            long ctd = DateUtil.getDate(currDate);
            ctd = DateUtil.getDate(DateUtil.getTodayDate());
            checkDate(endDay * 1000, ctd);
        } else if (index == 3) {
            int year = DateUtil.getYear(DateUtil.getDate(currDate));
            // Year bounds come straight from getYearStartTime and getYearEndTime on currDate's
            // year, in seconds.
            startDay = DateUtil.getYearStartTime(DateUtil.getDate(currDate)) / 1000;
            endDay = DateUtil.getYearEndTime(DateUtil.getDate(currDate)) / 1000;
            tv_sport_date.setText(year + "");
            long ctd = DateUtil.getDate(DateUtil.getTodayDate());
            checkDate(endDay * 1000, ctd);
        } else if (index == 4) {
            //全部
            startDay = 0;
            endDay = 0;
        }
        Logger.d(this, tag, startDay + "--" + endDay);
        // Every path through formatDate ends with a query for the selected type using the bounds
        // just stored.
        querySport(true, type, startDay, endDay);
    }

    //    判断日历是否可右移
    private void checkDate(long ctd, long td) {
        // ctd is the period end and td is the start of today, both in milliseconds. For example,
        // the current week ends after today's start, so the arrow is disabled; last week ends
        // before it, so the arrow is enabled.
        if (ctd >= td) {
            iv_sport_right.setEnabled(false);
        } else {
            iv_sport_right.setEnabled(true);
        }
    }

    private void toMain(int tab) {
        // Uses the static MainActivityNew.instance. Each caller checks it for null first and
        // passes 0 for home, 2 for device or 3 for my.
        MainActivityNew.instance.setTabState(tab);
    }

    private void addListener() {
        rg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_home:
                        rb_sport.setChecked(false);
                        rb_home.setChecked(true);
                        rb_device.setChecked(false);
                        rb_my.setChecked(false);
                        // The activity finishes first and then asks the main screen to switch
                        // tabs. The sport button only re-checks itself and keeps this screen.
                        finish();
                        if (MainActivityNew.instance != null) {
                            toMain(0);
                        }
                        break;
                    case R.id.rb_sport:
                        rb_sport.setChecked(true);
                        rb_home.setChecked(false);
                        rb_device.setChecked(false);
                        rb_my.setChecked(false);
                        break;
                    case R.id.rb_device:
                        rb_sport.setChecked(false);
                        rb_home.setChecked(false);
                        rb_device.setChecked(true);
                        rb_my.setChecked(false);
                        finish();
                        if (MainActivityNew.instance != null) {
                            toMain(2);
                        }
                        break;
                    case R.id.rb_my:
                        rb_sport.setChecked(false);
                        rb_home.setChecked(false);
                        rb_device.setChecked(false);
                        rb_my.setChecked(true);
                        finish();
                        if (MainActivityNew.instance != null) {
                            toMain(3);
                        }
                        break;
                }
            }
        });
        mvp_sport_type.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                Logger.d(SportTypeStatisticsActivity.this, tag, "onPageSelected--position=" + index);
                if (SportTypeStatisticsActivity.this.index == 1) {
                    SportTypeDateBean stdb = sportTypeDateBeans.get(index);
                    startDay = stdb.getStartDateL();
                    endDay = stdb.getEndDateL();
                    // The query uses the bounds stored in the bean, so a swipe and an arrow click
                    // load the same period.
                    querySport(stdb.isReset(), type, startDay, endDay);
                    String d = stdb.getStartDate();
                    // The week page reformats its start date through formatDate. The month and
                    // year pages take the start date string as it is.
                    currDate = DateUtil.formatDate(d);
                    tv_sport_date.setText(stdb.getStartDate() + "-" + stdb.getEndDate());
                } else if (SportTypeStatisticsActivity.this.index == 2) {
                    SportTypeDateBean stdb = sportTypeDateBeans.get(index);
                    startDay = stdb.getStartDateL();
                    endDay = stdb.getEndDateL();
                    querySport(stdb.isReset(), type, startDay, endDay);
                    currDate = stdb.getStartDate();
                    tv_sport_date.setText(stdb.getMonthDate());
                } else if (SportTypeStatisticsActivity.this.index == 3) {
                    SportTypeDateBean stdb = sportTypeDateBeans.get(index);
                    startDay = stdb.getStartDateL();
                    endDay = stdb.getEndDateL();
                    querySport(stdb.isReset(), type, startDay, endDay);
                    currDate = stdb.getStartDate();
                    tv_sport_date.setText(stdb.getYearDate());
                }
                Logger.d(SportTypeStatisticsActivity.this, tag, "onPageSelected-currDate=" + currDate);
                refOtherData();
                //                判断日历是否可以右移
                long ctd = DateUtil.getDate(DateUtil.getTodayDate());
                // Runs for every mode. In all-time mode endDay is 0, which is less than today's
                // start, so the right arrow is enabled.
                checkDate(endDay * 1000, ctd);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.d(SportTypeStatisticsActivity.this, tag, "onPageScrollStateChanged--state=" + state);
            }
        });

        rl_sport_date.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
            }

            @Override
            public void onLeftMove() {
                // A left swipe moves forward in time to the next page. It only acts while the
                // right arrow is enabled and the pager is not already on the last page.
                if (iv_sport_right.isEnabled()) {
                    int position = mvp_sport_type.getCurrentItem();
                    if (position < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(position + 1);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // A right swipe moves to the earlier page and is guarded by the left arrow's
                // enabled state. The position also stops at page 0.
                if (iv_sport_left.isEnabled()) {
                    int position = mvp_sport_type.getCurrentItem();
                    if (position > 0) {
                        mvp_sport_type.setCurrentItem(position - 1);
                    }
                }
            }

            @Override
            public void onClick() {

            }
        });

        rg_sport_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sport_week:
                        // Each period button clears currDate so initDate and formatDate restart
                        // from today, sets the mode, rebuilds the pages and queries. index must be
                        // set before initDate, because initDate branches on it.
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.INVISIBLE);
                        rg_view_sport2.setVisibility(View.VISIBLE);
                        rg_view_sport3.setVisibility(View.VISIBLE);
                        ll_sport_date.setVisibility(View.VISIBLE);
                        rl_other_top.setVisibility(View.GONE);
                        currDate = "";
                        SportTypeStatisticsActivity.this.index = 1;
                        initDate();
                        formatDate(SportTypeStatisticsActivity.this.index);
                        break;
                    case R.id.rb_sport_month:
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.INVISIBLE);
                        rg_view_sport2.setVisibility(View.INVISIBLE);
                        rg_view_sport3.setVisibility(View.VISIBLE);
                        ll_sport_date.setVisibility(View.VISIBLE);
                        rl_other_top.setVisibility(View.GONE);
                        currDate = "";
                        SportTypeStatisticsActivity.this.index = 2;
                        initDate();
                        formatDate(SportTypeStatisticsActivity.this.index);
                        break;
                    case R.id.rb_sport_year:
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.VISIBLE);
                        rg_view_sport2.setVisibility(View.INVISIBLE);
                        rg_view_sport3.setVisibility(View.INVISIBLE);
                        ll_sport_date.setVisibility(View.VISIBLE);
                        rl_other_top.setVisibility(View.GONE);
                        currDate = "";
                        SportTypeStatisticsActivity.this.index = 3;
                        initDate();
                        formatDate(SportTypeStatisticsActivity.this.index);
                        break;
                    case R.id.rb_sport_total:
                        refOtherData();
                        rg_view_sport1.setVisibility(View.VISIBLE);
                        rg_view_sport2.setVisibility(View.VISIBLE);
                        rg_view_sport3.setVisibility(View.INVISIBLE);
                        // All-time mode hides the date row and shows rl_other_top. It does not
                        // touch rl_sport_date's visibility.
                        ll_sport_date.setVisibility(View.GONE);
                        rl_other_top.setVisibility(View.VISIBLE);
                        currDate = "";
                        SportTypeStatisticsActivity.this.index = 4;
                        initDate();
                        formatDate(SportTypeStatisticsActivity.this.index);
                        break;
                }
            }
        });
        // These five clicks are all handled in onClick by view id.
        ib_back.setOnClickListener(this);
        rl_show_all_data.setOnClickListener(this);
        iv_sport_left.setOnClickListener(this);
        iv_sport_right.setOnClickListener(this);
        tv_sport_date.setOnClickListener(this);


        tab_sport_model.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the type changes; the pages are not rebuilt. The query reuses the current
                // startDay and endDay, so the period stays the same.
                int type = (int) tab.getTag();
                SportTypeStatisticsActivity.this.type = type;
                querySport(true, type, startDay, endDay);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        otherAdapter.setListener(new SportItemClickListener() {
            @Override
            public void onItemShortClick(int pos) {
                // Positions at or beyond the list size are ignored. The same check guards the info
                // and delete handlers.
                if (otherInfos == null || pos >= otherInfos.size()) {
                    return;
                }
                SportInfoBean sportInfoBean = otherInfos.get(pos);
                if (sportInfoBean != null) {
                    // Toggles the record's show flag and redraws the list. Nothing is written to
                    // the database.
                    sportInfoBean.setShow(!sportInfoBean.isShow());
                    otherAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemInfoClick(int pos) {
                if (otherInfos == null || pos >= otherInfos.size()) {
                    return;
                }
                SportInfoBean sportInfoBean = otherInfos.get(pos);
                if (sportInfoBean != null) {
                    Intent intent = new Intent();
                    intent.setClass(SportTypeStatisticsActivity.this, SportInfoDataActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole record is passed under the key "info" as a Parcelable.
                    bundle.putParcelable("info", sportInfoBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemDelete(int pos) {
                if (otherInfos == null || pos >= otherInfos.size()) {
                    return;
                }
                SportInfoBean sportInfoBean = otherInfos.get(pos);
                if (sdd == null) {
                    sdd = new SportDataDao(SportTypeStatisticsActivity.this);
                }
                // The record's getT value is the key for both the local delete and the server
                // request.
                sdd.delete(sportInfoBean.getT());
                otherInfos.remove(pos);
                otherAdapter.notifyDataSetChanged();
                if (otherInfos.size() > 0) {
                    // Re-queries the same type and period so the totals and chart drop the deleted
                    // record. querySport then refills otherInfos from the fresh result.
                    querySport(false, type, startDay, endDay);
                } else {
                    querySport(true, type, startDay, endDay);
                }
                // The server delete is sent only when the application has user info. The local
                // delete above has already happened either way.
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null) {
                    DeleteSportBean dsb = new DeleteSportBean();
                    dsb.setSessionID(uirb.getSessionID());
                    dsb.setUserID(uirb.getUserID());
                    dsb.setSportType(sportInfoBean.getSportType());
                    dsb.setT(sportInfoBean.getT());
                    deleteSportData(dsb);
                }
            }
        });
    }

    private void deleteSportData(DeleteSportBean dsb) {
        // The outcome is only logged. A failure or network error does not restore the local
        // record.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteSportData(dsb, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(SportTypeStatisticsActivity.this, tag, "delete sportData start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(SportTypeStatisticsActivity.this, tag, "delete sportData result = " + result);
            }

            @Override
            public void onFail(String error) {
                Logger.i(SportTypeStatisticsActivity.this, tag, "delete sportData fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }


    private void querySport(boolean ref, int type, long startDay, long endDay) {
        Logger.i(SportTypeStatisticsActivity.this, tag, "type = " + type + "\tstartDay=" + startDay + "\tendDay=" + endDay);
        if (sdd == null) {
            sdd = new SportDataDao(this);
        }
        // Both bounds 0 reads every record of the type. Any other pair filters by the range in
        // seconds.
        if (startDay == 0 && endDay == 0) {
            others = sdd.querySportByType(type);
        } else {
            others = sdd.querySportByType(type, startDay, endDay);
        }
        // 1: 距离, 2: 时长, 3: 卡路里
        int sportType1 = 1;
        // Each type code selects a measure kind and a chart colour pair. Some types share
        // palettes, for example 13 uses the hiking colours. An unknown code is treated like
        // running.
        switch (type) {
            case 0:
//                        OUTDOOR_RUNNING
                sportType1 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running2);
                break;
            case 1:
//                        OUTDOOR_RIDE
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride2);
                break;
            case 2:
//                        INDOOR_RIDE
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride2);
                break;
            case 3:
//                        PLANK
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_plank2);
                break;
            case 4:
//                        FREE_TRAIN
                sportType1 = 3;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_free_train1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_free_train2);
                break;
            case 5:
//                        WALKING
                sportType1 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_walking2);
                break;
            case 6:
//                        HIKING
                sportType1 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_hiking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_hiking2);
                break;
            case 7:
//                        STEPPER
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_stepper1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_stepper2);
                break;
            case 8:
//                        BOATING
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_boating1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_boating2);
                break;
            case 9:
//                        ELLIPTICAL_MACHINE
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_elliptical_machine1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_elliptical_machine2);
                break;
            case 10:
//                        OUTDOOR_FOOTBALL
                sportType1 = 3;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football2);
                break;
            case 11:
//                        OUTDOOR_CLIMB
                sportType1 = 3;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_climb1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_climb2);
                break;
            case 12:
//                        JUMP_ROPE
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_rope1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_rope2);
                break;
            case 13:
//                        BREATH
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_hiking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_hiking2);
                break;
            case 14:
//                        YOGA;
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                break;
            case 15:
//                        STATIONARY_BIKE;
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride2);
                break;
            case 16:
//                        BASKETBALL;
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_climb1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_climb2);
                break;
            case 17:
//                        TENNIS;
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football2);
                break;
            case 18:
//                        BADMINTON;
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                break;
            case 19:
//                        BASEBALL;
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football1);
                break;
            case 20:
//                        RUGBY;
                sportType1 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                break;
            default:
                sportType1 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running2);
                break;
        }
        // Sets the chart unit label for the chosen measure. view_other is hidden for all three
        // kinds.
        if (sportType1 == 1) {
            if (isMertricSystem) {
                tv_other_unit.setText(getString(R.string.app_sport_distance_unit));
            } else {
                tv_other_unit.setText(getString(R.string.app_sport_distance_unit2));
            }
            view_other.setVisibility(View.GONE);
        } else if (sportType1 == 2) {
            tv_other_unit.setText("");
            view_other.setVisibility(View.GONE);
        } else if (sportType1 == 3) {
            tv_other_unit.setText(getString(R.string.app_min_calorie_unit2));
            view_other.setVisibility(View.GONE);
        }
        if (others != null && others.size() > 0) {
            Logger.i(SportTypeStatisticsActivity.this, tag, "others size  = " + others.size());
            float maxLen = 0, sunLen = 0, maxCal = 0, sunCal = 0;
            int maxDur = 0, sunDur = 0;
            String maxDs = "", sunDs = "";
            // A single pass collects both the maximum and the running sum of length, duration and
            // energy. For example, durations 600 and 900 give maxDur 900 and sunDur 1500.
            for (int i = 0; i < others.size(); i++) {
                SportInfoBean sportModel = others.get(i);
                maxLen = Math.max(maxLen, sportModel.getLength());
                maxDur = Math.max(maxDur, sportModel.getDuration());
                maxCal = Math.max(maxCal, sportModel.getEnergy());
                sunLen += sportModel.getLength();
                sunDur += sportModel.getDuration();
                sunCal += sportModel.getEnergy();
                // Overwritten on every pass, so it ends as the last record's sport type. equals is
                // called on it, so each record's sport type must not be null.
                sportType = sportModel.getSportType();
                // Plank is shown through parseTimer, either because of the tab type 3 or because
                // of the record's own type. The strings are rebuilt on every pass, so after the
                // loop they cover all records.
                if (sportModel.getSportType().equals("PLANK") || type == 3) {
                    maxDs = SportMathConvetUtil.parseTimer(maxDur);
                    sunDs = SportMathConvetUtil.parseTimer(sunDur);
                } else {
                    maxDs = SportMathConvetUtil.getTime(maxDur);
                    sunDs = SportMathConvetUtil.getTime(sunDur);
                }
                // Only the last record returned is put into otherInfos, replacing any earlier
                // entry. The list then shows one item.
                if (i == others.size() - 1) {
                    if (otherInfos.size() > 0) {
                        otherInfos.clear();
                    }
                    otherInfos.add(sportModel);
                }
            }
            if (sportType1 == 1) {
                if (isMertricSystem) {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    Logger.d(SportTypeStatisticsActivity.this, tag, "maxLen=" + maxLen + "\tsunLen=" + sunLen);
                    tv_highest_recoder.setText(FloatUtil.parserNoUp(maxLen) + "");
                    tv_total_duration.setText(FloatUtil.parserNoUp(sunLen) + "");
                } else {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    // In imperial mode both values go through parseKm2Mile before they are
                    // formatted as a distance.
                    tv_highest_recoder.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(maxLen)) + "");
                    tv_total_duration.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sunLen)) + "");
                }
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                tv_total_duration_des.setText(getString(R.string.app_total_distance));
            } else if (sportType1 == 2) {
                tv_sport_unit1.setVisibility(View.GONE);
                tv_sport_unit2.setVisibility(View.GONE);
                tv_total_duration_des.setText(getString(R.string.app_total_duration));
                tv_highest_recoder.setText(maxDs);
                tv_total_duration.setText(sunDs);
            } else if (sportType1 == 3) {
                tv_sport_unit1.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_sport_unit2.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_total_duration_des.setText(getString(R.string.app_total_calorie));
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                // The (int) cast truncates, so an energy total of 152.9 is shown as "152".
                tv_highest_recoder.setText((int) maxCal + "");
                tv_total_duration.setText((int) sunCal + "");
            }

            rstv_other.setType(sportType1);
            rstv_other.setSportTypeInt(type);

            if (mvp_sport_type != null) {
                // Indexes the page list with the pager's current position, so initDate must
                // already have filled sportTypeDateBeans. The records and the type go to the page
                // being shown, and the adapter is notified so that page redraws.
                SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(mvp_sport_type.getCurrentItem());
                sportTypeDateBean.setSportInfoBeans(others);
                sportTypeDateBean.setType(type);
                if (sportTypesAdapter != null) {
                    sportTypesAdapter.notifyDataSetChanged();
                } else {
                    sportTypesAdapter = new SportTypesAdapter(SportTypeStatisticsActivity.this, sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
                    mvp_sport_type.setAdapter(sportTypesAdapter);
                }
            }


            // The year label uses today's year, not the queried period's. The chart's select
            // listener later replaces it with the year of the record that is picked.
            tv_other_year.setText(DateUtil.getYear(DateUtil.getDate(today)) + "");
            rstv_other.setVisibility(View.VISIBLE);
            rl_plank_data_list_head.setVisibility(View.VISIBLE);
            otherModify = false;
            if (otherAdapter != null) {
                otherAdapter.notifyDataSetChanged();
            }
        } else {
            Logger.i(SportTypeStatisticsActivity.this, tag, "others size  = 0");
            // With no records, each measure kind shows its own zero text: "0.00" for distance,
            // "0:00" for duration and "0" for calories.
            if (sportType1 == 1) {
                if (isMertricSystem) {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    tv_highest_recoder.setText("0.00");
                    tv_total_duration.setText("0.00");
                } else {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    tv_highest_recoder.setText("0.00");
                    tv_total_duration.setText("0.00");
                }
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                tv_total_duration_des.setText(getString(R.string.app_total_distance));
            } else if (sportType1 == 2) {
                tv_sport_unit1.setVisibility(View.GONE);
                tv_sport_unit2.setVisibility(View.GONE);
                tv_total_duration_des.setText(getString(R.string.app_total_duration));
                tv_highest_recoder.setText("0:00");
                tv_total_duration.setText("0:00");
            } else if (sportType1 == 3) {
                tv_sport_unit1.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_sport_unit2.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_total_duration_des.setText(getString(R.string.app_total_calorie));
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                tv_highest_recoder.setText("0");
                tv_total_duration.setText("0");
            }
            sportType = "";
            if (otherInfos.size() > 0) {
                otherInfos.clear();
            }
            if (otherAdapter != null) {
                otherAdapter.notifyDataSetChanged();
            }

            rstv_other.setType(sportType1);
            if (mvp_sport_type != null) {
                SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(mvp_sport_type.getCurrentItem());
                // The current page gets a new empty list, so its chart draws no records.
                sportTypeDateBean.setSportInfoBeans(new ArrayList<SportInfoBean>());
                sportTypeDateBean.setType(type);
                if (sportTypesAdapter != null) {
                    sportTypesAdapter.notifyDataSetChanged();
                } else {
                    sportTypesAdapter = new SportTypesAdapter(SportTypeStatisticsActivity.this, sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
                    mvp_sport_type.setAdapter(sportTypesAdapter);
                }
            }
            rstv_other.setVisibility(View.GONE);
            otherModify = false;
        }
    }

    private void refOtherData() {

    }


    class SSVMoveListener implements SportStatisticsView.onMoveListener {

        @Override
        public void onMove(float max) {
            // Forwards the chart's current maximum together with the unit system and the last
            // queried sport type string.
            rstv_other.setMax(max, isMertricSystem, sportType);
        }
    }

    class SSVSelectListener implements SportStatisticsView.OnSelectListener {

        @Override
        public void onSelected(int position) {
            // A null result or a position outside others clears the shown record and the year
            // label.
            if (others == null || position < 0 || position >= others.size()) {
                if (otherInfos == null) {
                    otherInfos = new ArrayList<>();
                } else {
                    otherInfos.clear();
                }
                otherAdapter.notifyDataSetChanged();
                String year = "";
                tv_other_year.setText(year);
            } else {
                otherModify = false;
                if (sdd == null) {
                    sdd = new SportDataDao(SportTypeStatisticsActivity.this);
                }
                // getT is in seconds. The L suffix makes the product a long, so 1700000000 becomes
                // 1700000000000 instead of wrapping as an int.
                String year = DateUtil.formatYear(others.get(position).getT() * 1000L);
                tv_other_year.setText(year);
                SportInfoBean sportModel = others.get(position);
                if (otherInfos == null) {
                    otherInfos = new ArrayList<>();
                } else {
                    otherInfos.clear();
                }
                otherInfos.add(sportModel);
                otherAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // With loginType 1 an exit event is recorded. getUirb() must not be null in that
                // case, since getUserinfo is called on it.
                if (AppConstants.loginType == 1) {
                    DataCollectionUtils.setDataCollection(this, UserManager.getInstance(this).getUirb().getUserinfo(), 0, "exit_sportDetails", 0);
                }
                finish();
                break;
            case R.id.iv_sport_left:
                int cpsd = rg_sport_select.getCheckedRadioButtonId();
                if (cpsd == R.id.rb_sport_week) {
                    //周
                    int day = DateUtil.getDayOfWeek(currDate);
                    // Moves to the first day of currDate's week and then 7 days back. When the
                    // pager is not at page 0, setCurrentItem fires onPageSelected right away, and
                    // that resets currDate from the earlier page before formatDate runs.
                    currDate = DateUtil.getDateByDate(currDate, -(day - 1));//重置为当前周的星期一
                    currDate = DateUtil.getDateByDate(currDate, -7);//日期减少7 天
                    int position = mvp_sport_type.getCurrentItem();
                    if (position > 0) {
                        mvp_sport_type.setCurrentItem(position - 1);
                    }
                    formatDate(this.index);
                } else if (cpsd == R.id.rb_sport_month) {
                    //月
                    String beforeMonth = DateUtil.getDateByMonth(currDate, -1);
                    // Steps one month back and then to that month's first day.
                    currDate = DateUtil.getDateByDate(beforeMonth, -(DateUtil.getDayOfMonth(beforeMonth) - 1));//重置为当前月的第一天
                    int position = mvp_sport_type.getCurrentItem();
                    if (position > 0) {
                        mvp_sport_type.setCurrentItem(position - 1);
                    }
                    formatDate(this.index);
                } else if (cpsd == R.id.rb_sport_year) {
                    //年
                    currDate = DateUtil.getYear(DateUtil.getDate(currDate)) - 1 + "-12-31";
                    int position = mvp_sport_type.getCurrentItem();
                    if (position > 0) {
                        mvp_sport_type.setCurrentItem(position - 1);
                    }
                    formatDate(this.index);
                }
                refOtherData();
                break;
            case R.id.iv_sport_right:
                int cpsd1 = rg_sport_select.getCheckedRadioButtonId();
                if (cpsd1 == R.id.rb_sport_week) {
                    //周
                    int day = DateUtil.getDayOfWeek(currDate);
                    // Mirrors the left arrow: first day of the week, then 7 days forward. The
                    // pager move stops at the last page.
                    currDate = DateUtil.getDateByDate(currDate, -(day - 1));//重置为当前周的星期一
                    currDate = DateUtil.getDateByDate(currDate, 7);//日期增加7 天
                    int position = mvp_sport_type.getCurrentItem();
                    if (position < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(position + 1);
                    }
                    formatDate(this.index);
                } else if (cpsd1 == R.id.rb_sport_month) {
                    // The month branch shifts currDate by one month but does not reset it to the
                    // first day.
                    currDate = DateUtil.getDateByMonth(currDate, 1);
                    int position = mvp_sport_type.getCurrentItem();
                    if (position < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(position + 1);
                    }
                    String d = currDate;
                    Logger.d(this, tag, "date=" + d);
                    formatDate(this.index);
                } else if (cpsd1 == R.id.rb_sport_year) {
                    //年
                    currDate = DateUtil.getYear(DateUtil.getDate(currDate)) + 1 + "-12-31";
                    int position = mvp_sport_type.getCurrentItem();
                    if (position < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(position + 1);
                    }
                    formatDate(this.index);
                }
                refOtherData();
                break;
            case R.id.rl_show_all_data:
                if (AppConstants.loginType == 1) {
                    String today = DateUtil.getTodayDate();
                    // Keeps a per-day click counter under today's date string. A stored 2 becomes
                    // 3, and 3 is both reported and saved.
                    int n = SpUtil.getClickSportDetails(SportTypeStatisticsActivity.this, today);
                    n += 1;
                    DataCollectionUtils.setDataCollection(this, UserManager.getInstance(this).getUirb().getUserinfo(), 1, "sport_showAll", n);
                    SpUtil.setClickSportDetails(SportTypeStatisticsActivity.this, today, n);
                }
                Intent intent = new Intent(SportTypeStatisticsActivity.this, SportDataActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_sport_date:
                int cpsd2 = rg_sport_select.getCheckedRadioButtonId();
                if (cpsd2 == R.id.rb_sport_week) {
                    //周
                    if (TextUtils.isEmpty(currDate)) {
                        currDate = today;
                    }
                    showDateDialog2(currDate, today);
                } else if (cpsd2 == R.id.rb_sport_month) {
                    //月
                    if (TextUtils.isEmpty(currDate)) {
                        currDate = today;
                    }
                    showDateDialog2(currDate, today);
                } else if (cpsd2 == R.id.rb_sport_year) {
                    //年
                    if (TextUtils.isEmpty(currDate)) {
                        currDate = today;
                    }
                    // In year mode, when currDate is in the current year, today's date with "
                    // 23:59:59" appended is passed to the dialog instead.
                    if (DateUtil.getYear(DateUtil.getDate(today)) == DateUtil.getYear(DateUtil.getDate(currDate))) {
                        currDate = today + " 23:59:59";
                    }
                    showDateDialog2(currDate, today);
                }
                break;
        }
    }

    /**
     * Created on the first showDateDialog2 call and reused after that. Its listener keeps the d
     * from that first call.
     */
    private DateDialog2 dateDialog2;

    private void showDateDialog2(String date, String d) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(SportTypeStatisticsActivity.this, d);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // The dialog closes first. Then currDate takes the picked date and the
                    // matching page is looked up for the active mode.
                    dismissDateDialog2();
                    refOtherData();
                    currDate = date;
                    int cpsd = rg_sport_select.getCheckedRadioButtonId();
                    if (cpsd == R.id.rb_sport_year) {
                        tv_sport_date.setText(year + "");
                        int y = DateUtil.getYear(DateUtil.getDate(d));
                        String sed;
                        if (year == y) {
                            sed = y + "-12-31 23:59:59";
                        } else {
                            sed = year + "-12-31 23:59:59";
                        }
                        // Searches the 11 year pages for one starting on January 1 of the picked
                        // year. If none matches, the pager stays put and currDate keeps the picked
                        // date, but formatDate still queries the picked year.
                        int pos = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(i);
                            if (sportTypeDateBean.getStartDate().equals(year + "-01-01")) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos != -1) {
                            mvp_sport_type.setCurrentItem(pos);
                            currDate = sed;
                        }
                        long edl = DateUtil.getDate(sed);
                        long ctd = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(edl, ctd);
                    } else if (cpsd == R.id.rb_sport_week) {
                        //周

                        int dw = DateUtil.getDayOfWeek(currDate);
                        // Works out the first day of the picked date's week and looks for a page
                        // with that start date. Only the 201 weeks built by initDate can match.
                        String sd = DateUtil.getDateByDate2(currDate, -(dw - 1));
                        String ed = DateUtil.getDateByDate3(sd, 6);
                        tv_sport_date.setText(sd + "-" + ed);
                        int pos = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(i);
                            if (sportTypeDateBean.getStartDate().equals(sd)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos != -1) {
                            mvp_sport_type.setCurrentItem(pos);
                            currDate = DateUtil.formatDate(sd);
                        }
                        long edl = DateUtil.getDate2(ed);
                        long ctd = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(edl, ctd);
                    } else if (cpsd == R.id.rb_sport_month) {
                        //通过当前日期算出当月第一天和当月最后一天的时间戳

                        String md = DateUtil.getDateByMonth(currDate, 0);
                        // sd is the first day of the picked month, which is the start date stored
                        // on the month pages. The end used for the arrow check is the picked date
                        // plus the month's day count minus one.
                        String sd = DateUtil.getDateByDate(md, -(DateUtil.getDayOfMonth(md) - 1));
                        int dom = DateUtil.getDayCountOfMonth(sd);
                        String ed = DateUtil.getDateByDate(currDate, dom - 1);
                        String ds = DateUtil.formatYM2(DateUtil.getDate(currDate));
                        tv_sport_date.setText(ds);
                        int pos = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(i);
                            if (sportTypeDateBean.getStartDate().equals(sd)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos != -1) {
                            mvp_sport_type.setCurrentItem(pos);
                            currDate = sd;
                        }
                        long edl = DateUtil.getDate(ed);
                        long ctd = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(edl, ctd);
                    }
                    // After the pager has moved, formatDate recomputes the bounds from currDate
                    // and queries again.
                    formatDate(SportTypeStatisticsActivity.this.index);
                }
            });
        }
        // putAll copies the entries into a new map, so later changes to the manager's map do not
        // change what this dialog was given.
        Map<String, HomePagerBean> cacheMap = new HashMap<>();
        cacheMap.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(cacheMap, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        // Dismisses only when the dialog exists and is showing, so calling this twice does nothing
        // the second time.
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }


    private void queryPlank(boolean isRef) {


    }


}
