/*
 * Shows a user's stored workouts for one sport at a time, summarised over a week, month, year or
 * all time, with a swipeable chart pager and a one-row detail list. initData builds sport tabs
 * from the records SportDataDao finds, builds the pager pages through initDate and runs the first
 * query. addListener then wires the tabs, period buttons, arrows, swipes and date dialog, and each
 * of them ends in formatDate or querySport. These paths share the sport tag in type, the period
 * mode in index, the anchor date in currDate and the second-based range in startDay and endDay.
 * querySport loads records into others, fills the summary views, puts one record into otherInfos
 * and hands the records to the current page bean, while the lifecycle fixes the order initView,
 * initData, addListener.
 */
package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.activity.SportDataActivity;
import com.eltavel.fitup.sport.activity.SportInfoDataActivity;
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

/**
 * Implements View.OnClickListener so the back button, the all-data row, both arrows and the date
 * label share one onClick switch keyed on view id.
 */
public class SportDetailsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Serves as the log tag and as the page name passed to DataCollectionUtils in onResume and
     * onPause, so renaming it changes both.
     */
    private String tag = "SportDetailsFragment";
    /**
     * Set in onAttach and read through getMyActivity for the status bar window, logging and the
     * MyApplication instance; it is null until the fragment is attached.
     */
    private Activity myActivity;
    /**
     * Root view from onCreateView; initView looks up every widget under it, so initView can only
     * run after onCreateView.
     */
    private View view;
    private RadioGroup rg_sport_select;
    private View rg_view_sport1;
    private View rg_view_sport2;
    private View rg_view_sport3;
    private ImageButton ib_back;
    private TabLayout tab_sport_model;
    private RelativeLayout rl_show_all_data;
    /**
     * Date bar whose left and right swipe callbacks, set in addListener, step the pager by one
     * page.
     */
    private DateMoveView rl_sport_date;
    private RelativeLayout rl_sport_left;
    /**
     * Left arrow; it is never disabled in this fragment, so going back is limited only by page 0.
     */
    private ImageButton iv_sport_left;
    /**
     * Right arrow; checkDate enables it only while the shown range ends before today's start, and
     * swipes toward newer pages also check its enabled state.
     */
    private ImageButton iv_sport_right;
    private TextView tv_sport_date;
    private RelativeLayout rl_other_data;
    private TextView tv_other_year;
    private TextView tv_other_unit;
    /**
     * Tag view for the chart; querySport sets its metric kind and sport tag, and the move
     * listeners pass it the chart's top value.
     */
    private SportStatisticsTagView rstv_other;
    /**
     * Chart whose move and select callbacks feed rstv_other and the one-row list.
     */
    private SportStatisticsView rsv_other;
    private RelativeLayout rl_other_data_list;
    private RecyclerView rcy_other;
    private RelativeLayout rl_plank_data_list;
    private RelativeLayout rl_plank_data_list_head;
    private RecyclerView rcy_plank;
    private SportItemAdapter2 plankAdapter;
    private boolean plankModify;
    /**
     * Adapter for rcy_other, built in initData over otherInfos; addListener attaches its item
     * listener, so addListener must run after initData.
     */
    private SportItemAdapter2 otherAdapter;
    private boolean otherModify;
    /**
     * Created lazily; every method that queries or deletes records first checks it for null and
     * creates it with the current context.
     */
    private SportDataDao sdd;
    /**
     * Records from the latest querySport for the selected tag and range, in DAO order. A null or
     * empty value drives the zero-value branch, and both select listeners index into it.
     */
    private List<SportInfoBean> others;
    /**
     * Backing list of otherAdapter, which was built over this list object, so changes go through
     * clear, add and remove followed by notifyDataSetChanged. On the paths shown it holds at most
     * one record: the last of others, or the one picked on the chart.
     */
    private List<SportInfoBean> otherInfos;

    /**
     * Tag of the selected tab, not its position. Tabs are added only when data exists, so
     * positions shift while tags keep fixed values from 0 to 20, and querySport switches on this
     * value.
     */
    private int type = 0;
    /**
     * Start of the queried range in epoch seconds. When it and endDay are both 0 there is no
     * range, and querySport loads every record of the type.
     */
    private long startDay = 0;
    /**
     * End of the queried range in epoch seconds; it is multiplied by 1000 before checkDate
     * compares it with today's start in milliseconds.
     */
    private long endDay = 0;
    private RelativeLayout rl_other_top;
    private LinearLayout ll_sport_date;
    /**
     * Best single-record value of the current kind: longest distance, longest duration or most
     * calories.
     */
    private TextView tv_highest_recoder;
    /**
     * Sum for the current kind whatever the kind is; its caption tv_total_duration_des switches
     * between total distance, total duration and total calories.
     */
    private TextView tv_total_duration;
    private TextView tv_sport_unit1;
    private TextView tv_sport_unit2;
    private TextView tv_total_duration_des;
    /**
     * Created on first use in showDateDialog2 and kept for later opens.
     */
    private DateDialog2 dateDialog2;
    private RelativeLayout rl_other_chart;
    private RelativeLayout rl_empty_other_data;

    private View view_other;

    /**
     * Anchor date for the period on screen, in the string form DateUtil returns. An empty value
     * means today, which is why each period switch clears it before initDate and formatDate.
     */
    private String currDate;
    /**
     * Sport type string of the last record in others, or empty when there are none; it is passed
     * with the unit flag to rstv_other.setMax whenever the chart moves.
     */
    private String sportType = "";
    private Handler handler;
    /**
     * Read once in initData; true selects the metric distance unit string, false selects the
     * second unit string together with a parseKm2Mile conversion.
     */
    private boolean isMertricSystem;
    /**
     * Shows one page per bean in sportTypeDateBeans; querySport fills the bean of the current
     * item.
     */
    private MyViewPager mvp_sport_type;
    /**
     * One bean per pager page, oldest period first and current period last. initDate clears and
     * refills this same list, so SportTypesAdapter, which holds it, sees the new pages after
     * notifyDataSetChanged.
     */
    private List<SportTypeDateBean> sportTypeDateBeans;
    private SportTypesAdapter sportTypesAdapter;
    /**
     * Captured once in initData; the right-arrow limit, the date dialog and the year label compare
     * against this value instead of reading the clock again.
     */
    private String today;
    /**
     * Period mode: 1 week, 2 month, 3 year, 4 all time. It starts at 1 to match the week button
     * checked in initView, and parameters or locals named index elsewhere shadow it.
     */
    private int index = 1;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; all
     * setup happens in the lifecycle callbacks.
     */
    public SportDetailsFragment() {

    }

    /**
     * Returns the activity stored by onAttach, or null before attachment.
     */
    public Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Inflates without attaching to the container, as onCreateView requires, and keeps the root
     * for initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_sport_details, container, false);
        return view;
    }

    /**
     * Runs setup once the view exists: initView finds widgets, initData fills them and runs the
     * first query, and addListener attaches handlers last. Because the handlers come last,
     * building the tabs and pages and running the first query fire no listener callbacks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colours the window status bar through the skin manager with the settings toolbar colour;
        // onHiddenChanged applies the same colour again whenever the fragment is shown.
        SkinManager.get().setWindowStatusBarColor(getActivity().getWindow(), R.color.nor_cl_setting_toolbar_bg);

        initView();
        initData();
        addListener();
    }

    /**
     * Uses the Activity overload of onAttach to keep the host for getMyActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Logs when the fragment is hidden. When it is shown again it re-applies the status bar colour
     * from onViewCreated, since hiding and showing does not run onViewCreated again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d(getMyActivity(), tag, "settingFragment hidden");
        } else {
            SkinManager.get().setWindowStatusBarColor(getMyActivity().getWindow(), R.color.nor_cl_setting_toolbar_bg);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with setPageEnd in onPause under the same tag, so the page is counted only while
        // resumed.
        DataCollectionUtils.setPageStart(tag);

    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    /**
     * Looks up every widget under the root view; some of the fields assigned here are never read
     * elsewhere in the fragment.
     */
    private void initView() {
        rg_sport_select = view.findViewById(R.id.rg_sport_select);
        rg_view_sport1 = view.findViewById(R.id.rg_view_sport1);
        rg_view_sport2 = view.findViewById(R.id.rg_view_sport2);
        rg_view_sport3 = view.findViewById(R.id.rg_view_sport3);
        ib_back = view.findViewById(R.id.ib_back);
        rl_sport_date = view.findViewById(R.id.rl_sport_date);
        rl_sport_left = view.findViewById(R.id.rl_sport_left);
        iv_sport_left = view.findViewById(R.id.iv_sport_left);
        iv_sport_right = view.findViewById(R.id.iv_sport_right);
        tv_sport_date = view.findViewById(R.id.tv_sport_date);
        tv_sport_unit2 = view.findViewById(R.id.tv_sport_unit2);

        tv_sport_unit1 = view.findViewById(R.id.tv_sport_unit1);
        tv_total_duration_des = view.findViewById(R.id.tv_total_duration_des);

        rl_other_chart = view.findViewById(R.id.rl_other_chart);
        rl_empty_other_data = view.findViewById(R.id.rl_empty_other_data);
        rl_other_data = view.findViewById(R.id.rl_other_data);
        tv_other_year = view.findViewById(R.id.tv_other_year);
        view_other = view.findViewById(R.id.view_other);
        tv_other_unit = view.findViewById(R.id.tv_other_unit);
        rstv_other = view.findViewById(R.id.rstv_other);
        rsv_other = view.findViewById(R.id.rsv_other);
        tab_sport_model = view.findViewById(R.id.tab_sport_model);
        rl_other_data_list = view.findViewById(R.id.rl_other_data_list);
        rcy_other = view.findViewById(R.id.rcy_other);
        rl_plank_data_list = view.findViewById(R.id.rl_plank_data_list);
        rl_plank_data_list_head = view.findViewById(R.id.rl_plank_data_list_head);
        tv_highest_recoder = view.findViewById(R.id.tv_highest_recoder);
        tv_total_duration = view.findViewById(R.id.tv_total_duration);
        rcy_plank = view.findViewById(R.id.rcy_plank);
        rl_show_all_data = view.findViewById(R.id.rl_show_all_data);
        mvp_sport_type = view.findViewById(R.id.mvp_sport_type);
        ll_sport_date = view.findViewById(R.id.ll_sport_date);
        rl_other_top = view.findViewById(R.id.rl_other_top);


        // Checked before addListener attaches the change listener, so it fires no
        // onCheckedChanged; the starting week state comes from index defaulting to 1.
        rg_sport_select.check(R.id.rb_sport_week);
        // Matches the visibility the week branch of onCheckedChanged sets: first divider hidden,
        // the other two shown.
        rg_view_sport1.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the tabs and the list adapter, then the pager pages, then runs the first query for
     * the first tab and the current week through formatDate.
     */
    private void initData() {
        handler = new Handler();
        today = DateUtil.getTodayDate();
        currDate = today;
        setFont();
        isMertricSystem = SpUtil.getMertricSystem(getContext());
        boolean isSubUser = UserManager.getInstance(getContext()).isSubUser();
        // Picks the tab text and indicator colours for themes 0, 1 and 2; any other theme value
        // leaves the TabLayout colours from the layout.
        int selectTheme = SpUtil.getSelectTheme(getContext());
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
            sdd = new SportDataDao(getContext());
        }
        // Both branches add the same tabs in the same order and differ only in the log line: run
        // 0, ride 1, indoor ride 2 only when queryIndoorRide returns rows, plank 3, free training
        // 4 and walking 5.
        if (isSubUser) {
            Logger.d(getMyActivity(), tag, "是子账号");
            TabLayout.Tab tab0 = tab_sport_model.newTab();
            tab0.setTag(0);
            tab0.setText(getString(R.string.app_run));
            tab_sport_model.addTab(tab0);

            TabLayout.Tab tab1 = tab_sport_model.newTab();
            tab1.setTag(1);
            tab1.setText(getString(R.string.app_ride));
            tab_sport_model.addTab(tab1);

            // The indoor ride tab appears only for a non-empty list; a null result counts as
            // empty.
            List<String> indoorRideData2 = sdd.queryIndoorRide();
            if (indoorRideData2 != null && indoorRideData2.size() > 0) {
                TabLayout.Tab tab2 = tab_sport_model.newTab();
                tab2.setTag(2);
                tab2.setText(getString(R.string.app_sport_ride_indoor));
                tab_sport_model.addTab(tab2);
            }

            TabLayout.Tab tab3 = tab_sport_model.newTab();
            tab3.setTag(3);
            tab3.setText(getString(R.string.app_plank));
            tab_sport_model.addTab(tab3);

            TabLayout.Tab tab12 = tab_sport_model.newTab();
            tab12.setTag(4);
            tab12.setText(getString(R.string.app_free_train));
            tab_sport_model.addTab(tab12);

            TabLayout.Tab tab13 = tab_sport_model.newTab();
            tab13.setTag(5);
            tab13.setText(getString(R.string.app_sport_walking));
            tab_sport_model.addTab(tab13);

        } else {
            Logger.d(getMyActivity(), tag, "不是子账号");
            TabLayout.Tab tab0 = tab_sport_model.newTab();
            tab0.setTag(0);
            tab0.setText(getString(R.string.app_run));
            tab_sport_model.addTab(tab0);

            TabLayout.Tab tab1 = tab_sport_model.newTab();
            tab1.setTag(1);
            tab1.setText(getString(R.string.app_ride));
            tab_sport_model.addTab(tab1);

            List<String> indoorRideData2 = sdd.queryIndoorRide();
            if (indoorRideData2 != null && indoorRideData2.size() > 0) {
                TabLayout.Tab tab2 = tab_sport_model.newTab();
                tab2.setTag(2);
                tab2.setText(getString(R.string.app_sport_ride_indoor));
                tab_sport_model.addTab(tab2);
            }

            TabLayout.Tab tab3 = tab_sport_model.newTab();
            tab3.setTag(3);
            tab3.setText(getString(R.string.app_plank));
            tab_sport_model.addTab(tab3);

            TabLayout.Tab tab12 = tab_sport_model.newTab();
            tab12.setTag(4);
            tab12.setText(getString(R.string.app_free_train));
            tab_sport_model.addTab(tab12);

            TabLayout.Tab tab13 = tab_sport_model.newTab();
            tab13.setTag(5);
            tab13.setText(getString(R.string.app_sport_walking));
            tab_sport_model.addTab(tab13);
        }
        // From here each extra sport gets a tab only when its DAO query returns a non-empty list.
        // Tabs appear in the order they are added, so their tags run 13, 12, 14, 11, 6, 8, 7, 9,
        // 16, 17, 18, 10, 19, 20, and no tab gets tag 15.
        List<String> breathData = sdd.queryBreath();
        if (breathData != null && breathData.size() > 0) {
            TabLayout.Tab tab14 = tab_sport_model.newTab();
            tab14.setTag(13);
            tab14.setText(getString(R.string.app_sport_breath_training));
            tab_sport_model.addTab(tab14);
        }
        List<String> ropeData = sdd.queryRope();
        if (ropeData != null && ropeData.size() > 0) {
            TabLayout.Tab tab15 = tab_sport_model.newTab();
            tab15.setTag(12);
            tab15.setText(getString(R.string.app_sport_rope));
            tab_sport_model.addTab(tab15);
        }

        List<String> yogaData = sdd.queryYoga();
        if (yogaData != null && yogaData.size() > 0) {
            TabLayout.Tab tab16 = tab_sport_model.newTab();
            tab16.setTag(14);
            tab16.setText(getString(R.string.app_sport_yoga));
            tab_sport_model.addTab(tab16);
        }

        List<String> climbData = sdd.queryClimb();
        if (climbData != null && climbData.size() > 0) {
            TabLayout.Tab tab17 = tab_sport_model.newTab();
            tab17.setTag(11);
            tab17.setText(getString(R.string.app_sport_climb));
            tab_sport_model.addTab(tab17);
        }

        List<String> hikingData = sdd.queryHiking();
        if (hikingData != null && hikingData.size() > 0) {
            TabLayout.Tab tab18 = tab_sport_model.newTab();
            tab18.setTag(6);
            tab18.setText(getString(R.string.app_sport_hiking));
            tab_sport_model.addTab(tab18);
        }

        // Logs each boating entry before adding its tab; no other type is logged entry by entry.
        List<String> boatingData = sdd.queryBoating();
        if (boatingData != null && boatingData.size() > 0) {
            for (int i = 0; i < boatingData.size(); i++) {
                Logger.d(getContext(), tag, "boatingData=" + boatingData.get(i));
            }
            TabLayout.Tab tab19 = tab_sport_model.newTab();
            tab19.setTag(8);
            tab19.setText(getString(R.string.app_sport_boating));
            tab_sport_model.addTab(tab19);
        }

        // A null or empty stepper result only logs and adds no tab.
        List<String> stepperData = sdd.queryStepper();
        if (stepperData != null && stepperData.size() > 0) {
            TabLayout.Tab tab20 = tab_sport_model.newTab();
            tab20.setTag(7);
            tab20.setText(getString(R.string.app_sport_stepper));
            tab_sport_model.addTab(tab20);

        } else {
            Logger.d(getContext(), tag, "stepperData = null");
        }

        List<String> ellipticalMachineData = sdd.queryEllipticalMachine();
        if (ellipticalMachineData != null && ellipticalMachineData.size() > 0) {
            TabLayout.Tab tab21 = tab_sport_model.newTab();
            tab21.setTag(9);
            tab21.setText(getString(R.string.app_sport_elliptical_machine));
            tab_sport_model.addTab(tab21);
        }

        List<String> basketBallData = sdd.queryBasketBall();
        if (basketBallData != null && basketBallData.size() > 0) {
            TabLayout.Tab tab22 = tab_sport_model.newTab();
            tab22.setTag(16);
            tab22.setText(getString(R.string.app_sport_basketball));
            tab_sport_model.addTab(tab22);
        }

        List<String> tennisData = sdd.queryTennis();
        if (tennisData != null && tennisData.size() > 0) {
            TabLayout.Tab tab220 = tab_sport_model.newTab();
            tab220.setTag(17);
            tab220.setText(getString(R.string.app_sport_tennis));
            tab_sport_model.addTab(tab220);
        }

        List<String> badmintonData = sdd.queryBadminton();
        if (badmintonData != null && badmintonData.size() > 0) {
            TabLayout.Tab tab221 = tab_sport_model.newTab();
            tab221.setTag(18);
            tab221.setText(getString(R.string.app_sport_badminton));
            tab_sport_model.addTab(tab221);
        }

        List<String> footballData = sdd.queryFootball();
        if (footballData != null && footballData.size() > 0) {
            TabLayout.Tab tab23 = tab_sport_model.newTab();
            tab23.setTag(10);
            tab23.setText(getString(R.string.app_sport_football));
            tab_sport_model.addTab(tab23);
        }

        List<String> baseballData = sdd.queryBaseBall();
        if (baseballData != null && baseballData.size() > 0) {
            TabLayout.Tab tab24 = tab_sport_model.newTab();
            tab24.setTag(19);
            tab24.setText(getString(R.string.app_sport_baseball));
            tab_sport_model.addTab(tab24);
        }

        List<String> rugbyData = sdd.queryRugby();
        if (rugbyData != null && rugbyData.size() > 0) {
            TabLayout.Tab tab26 = tab_sport_model.newTab();
            tab26.setTag(20);
            tab26.setText(getString(R.string.app_sport_rugby));
            tab_sport_model.addTab(tab26);
        }
        // otherInfos must exist before the adapter is built over it, and the later code keeps
        // using this same list instance.
        otherInfos = new ArrayList<>();
        rcy_other.setLayoutManager(new LinearLayoutManager(getContext()));
        otherAdapter = new SportItemAdapter2(getContext(), otherInfos);
        rcy_other.setAdapter(otherAdapter);
        // Adds SwipeItemLayout's item touch listener to the list so its rows receive that
        // listener's swipe handling.
        rcy_other.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        // Passes the chart's reported top value to the tag view with the unit flag and the current
        // sport type string, so the labels follow the chart.
        rsv_other.setMoveListener(new SportStatisticsView.onMoveListener() {
            @Override
            public void onMove(float maxy) {
                rstv_other.setMax(maxy, isMertricSystem, sportType);
            }
        });
        // Same logic as SSVSelectListener. An index outside others empties the list and clears the
        // year label; otherwise the list shows only the chosen record and the label shows its
        // year.
        rsv_other.setListener(new SportStatisticsView.OnSelectListener() {
            @Override
            public void onSelected(int index) {
                // Covers a null others and any out-of-range index, including -1, before others.get
                // is reached.
                if (others == null || index < 0 || index >= others.size()) {
                    if (otherInfos == null) {
                        otherInfos = new ArrayList<>();
                    } else {
                        otherInfos.clear();
                    }
                    otherAdapter.notifyDataSetChanged();
                    tv_other_year.setText("");
                    return;
                }
                otherModify = false;
                if (sdd == null) {
                    sdd = new SportDataDao(getContext());
                }
                // The record time is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic for formatYear.
                String date = DateUtil.formatYear(others.get(index).getT() * 1000L);
                tv_other_year.setText(date);
                SportInfoBean sportInfoBean = others.get(index);
                if (otherInfos == null) {
                    otherInfos = new ArrayList<>();
                } else {
                    otherInfos.clear();
                }
                otherInfos.add(sportInfoBean);
                otherAdapter.notifyDataSetChanged();

            }
        });

        // Pages are stamped with type while it still holds its default 0; the selected tab's tag
        // is read afterwards and reaches the visible page through querySport.
        initDate();
        // The run, ride, plank, free training and walking tabs are always added, so the count is
        // at least 5 here; the check guards getTabAt and the cast of its tag.
        if (tab_sport_model.getTabCount() > 0) {
            int selectTabIndex = tab_sport_model.getSelectedTabPosition();
            TabLayout.Tab tab = tab_sport_model.getTabAt(selectTabIndex);
            // TabLayout selects the first tab added, which is always the run tab tagged 0, so type
            // starts as 0; the cast unboxes the Integer stored by setTag.
            type = (int) tab.getTag();
        }

        // First query: index is 1, so formatDate works out the current week from today and loads
        // run records for it.
        formatDate(index);
    }

    /**
     * Rebuilds the page beans for the current mode from currDate, oldest first with the current
     * period last, and marks every page for reset with the current type. Each page starts with an
     * empty record list that querySport fills for the page on screen.
     */
    private void initDate() {
        // An empty anchor means today; every period switch clears currDate before calling this
        // method.
        if (TextUtils.isEmpty(currDate)) {
            currDate = today;
        }
        if (sportTypeDateBeans == null) {
            sportTypeDateBeans = new ArrayList<>();
        } else {
            sportTypeDateBeans.clear();
        }
        // Week mode: 201 pages, i running from 200 down to 0, covering about 3.9 years of weeks
        // that end with the week of currDate.
        if (index == 1) {
            int max = 200;
            firstIndex = max;
            // w is currDate's day of week as DateUtil numbers it; going back w - 1 days reaches
            // the first day of that week.
            int w = DateUtil.getDayOfWeek(currDate);
            for (int i = max; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
                // The page for i starts w - 1 + 7i days before currDate. With w = 3 and i = 2 that
                // is 16 days back, the start of the week two before the current one.
                String days1 = DateUtil.getDateByDate2(currDate, -(w - 1 + i * 7));
                // The week ends six days after its start.
                String days2 = DateUtil.getDateByDate3(days1, 6);
                // Only a zero offset, i = 0 with w = 1, can match currDate, and that sets
                // firstIndex to max - 0. firstIndex therefore stays on the newest page.
                if (currDate != null && currDate.equals(days1)) {
                    firstIndex = max - i;
                }
                sportTypeDateBean.setStartDate(days1);
                sportTypeDateBean.setEndDate(days2);
                // The bounds cover whole days, from midnight of the first day to 23:59:59 of the
                // last, converted from milliseconds to seconds.
                long start = DateUtil.getDate3(days1 + " 00:00:00") / 1000;
                long end = DateUtil.getDate3(days2 + " 23:59:59") / 1000;
                sportTypeDateBean.setStartDateL(start);
                sportTypeDateBean.setEndDateL(end);
                sportTypeDateBean.setReset(true);
                sportTypeDateBean.setType(type);
                sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(sportTypeDateBean);
            }
        } else if (index == 2) {
            int max = 50;
            firstIndex = max;
            for (int i = max; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
                String date = DateUtil.getLastMonth(i);
                date = DateUtil.formatDate(date);
                // The formatted month value plus "-01" gives the month's first day as the page
                // start.
                date += "-01";
                // The end date is the start moved by the month's day count through getDateByDate;
                // getDate converts both bounds, which are then divided down to seconds.
                String date2 = DateUtil.getDateByDate(date, DateUtil.getDayCountOfMonth(date));
                long start = DateUtil.getDate(date) / 1000;
                long end = DateUtil.getDate(date2) / 1000;
                sportTypeDateBean.setStartDate(date);
                sportTypeDateBean.setEndDate(date2);
                // The unformatted month value is kept as the label that onPageSelected shows.
                sportTypeDateBean.setMonthDate(DateUtil.getLastMonth(i));
                sportTypeDateBean.setStartDateL(start);
                sportTypeDateBean.setEndDateL(end);
                sportTypeDateBean.setReset(true);
                sportTypeDateBean.setType(type);
                sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(sportTypeDateBean);
            }
        } else if (index == 3) {
            int max = 10;
            firstIndex = max;
            for (int i = max; i >= 0; i--) {
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
                int y = DateUtil.getYear(DateUtil.getDate(currDate)) - i;
                String year1 = y + "-01-01";
                String year2 = y + "-12-31";
                long start = DateUtil.getDate(year1) / 1000;
                long end = DateUtil.getDate(year2) / 1000;
                sportTypeDateBean.setStartDate(year1);
                sportTypeDateBean.setEndDate(year2);
                sportTypeDateBean.setYearDate(y + "");
                sportTypeDateBean.setStartDateL(start);
                sportTypeDateBean.setEndDateL(end);
                sportTypeDateBean.setReset(true);
                sportTypeDateBean.setType(type);
                sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
                sportTypeDateBeans.add(sportTypeDateBean);
            }
        } else if (index == 4) {
            int max = 0;
            firstIndex = max;
            List<SportInfoBean> sportInfoBeans = new ArrayList<>();
            SportTypeDateBean sportTypeDateBean = new SportTypeDateBean();
            long start = 0;
            long end = 0;
            sportTypeDateBean.setStartDateL(start);
            sportTypeDateBean.setEndDateL(end);
            sportTypeDateBean.setReset(true);
            sportTypeDateBean.setType(type);
            sportTypeDateBean.setSportInfoBeans(sportInfoBeans);
            sportTypeDateBeans.add(sportTypeDateBean);
        }
        // Reusing the adapter keeps the pager bound to the same list, and in both branches the
        // pager then moves to firstIndex, the current period. The call from initData runs before
        // any page listener is attached, so it triggers no page callback.
        if (sportTypesAdapter != null) {
            sportTypesAdapter.notifyDataSetChanged();
            mvp_sport_type.setCurrentItem(firstIndex);
        } else {
            sportTypesAdapter = new SportTypesAdapter(getContext(), sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
            mvp_sport_type.setAdapter(sportTypesAdapter);
            mvp_sport_type.setCurrentItem(firstIndex);
        }
    }

    /**
     * Page to show after initDate: 200, 50 and 10 for week, month and year, and 0 for all time;
     * each is the current period.
     */
    private int firstIndex;

    /**
     * Applies the same medium typeface to the two summary values and their unit labels.
     */
    private void setFont() {
        tv_highest_recoder.setTypeface(TypeFaceUtil.getInstance(getContext()).getDiont_medium());
        tv_total_duration.setTypeface(TypeFaceUtil.getInstance(getContext()).getDiont_medium());
        tv_sport_unit1.setTypeface(TypeFaceUtil.getInstance(getContext()).getDiont_medium());
        tv_sport_unit2.setTypeface(TypeFaceUtil.getInstance(getContext()).getDiont_medium());
    }

    /**
     * Selection listener handed to SportTypesAdapter for the charts it builds in the pager. It
     * repeats the inline listener set on rsv_other in initData, so the two have to be changed
     * together.
     */
    class SSVSelectListener implements SportStatisticsView.OnSelectListener {

        @Override
        public void onSelected(int index) {
            // Any index outside others, including -1, empties the one-row list and clears the year
            // label without reading others.
            if (others == null || index < 0 || index >= others.size()) {
                if (otherInfos == null) {
                    otherInfos = new ArrayList<>();
                } else {
                    otherInfos.clear();
                }
                otherAdapter.notifyDataSetChanged();
                tv_other_year.setText("");
                return;
            }
            otherModify = false;
            if (sdd == null) {
                sdd = new SportDataDao(getContext());
            }
            // Shows the year of the record's second-based time, then makes that record the only
            // row in the list.
            String date = DateUtil.formatYear(others.get(index).getT() * 1000L);
            tv_other_year.setText(date);
            SportInfoBean sportInfoBean = others.get(index);
            if (otherInfos == null) {
                otherInfos = new ArrayList<>();
            } else {
                otherInfos.clear();
            }
            otherInfos.add(sportInfoBean);
            otherAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Move listener handed to SportTypesAdapter; like the inline one in initData, it forwards the
     * chart's top value, the unit flag and the sport type string to rstv_other.
     */
    class SSVMoveListener implements SportStatisticsView.onMoveListener {

        @Override
        public void onMove(float maxy) {
            rstv_other.setMax(maxy, isMertricSystem, sportType);
        }
    }

    /**
     * Derives startDay, endDay and the date label from currDate for the mode passed in, updates
     * the right arrow and queries with reset true. Every caller passes the index field, which this
     * parameter shadows.
     */
    private void formatDate(int  index) {
        if (TextUtils.isEmpty(currDate)) {
            currDate = today;
        }
        Logger.d(getContext(), tag, "format--currDate=" + currDate);
        // Week: the label runs from the week's first day to six days later, and the range starts
        // at that day's start in seconds.
        if (index == 1) {
            int w = DateUtil.getDayOfWeek(currDate);
            String days1 = DateUtil.getDateByDate2(currDate, -(w - 1));
            String days2 = DateUtil.getDateByDate3(days1, 6);
            tv_sport_date.setText(days1 + "-" + days2);
            startDay = DateUtil.getDate2(days1) / 1000;
            // one week in seconds, less one: Sunday at 23:59:59
            endDay = startDay + 604800 - 1;
            long x = DateUtil.getDate(currDate);
            long y = DateUtil.getDate(DateUtil.getTodayDate());
            // The right arrow turns off once the range end reaches today's start, so the newest
            // week cannot be stepped past.
            checkDate(endDay * 1000, y);
        } else if (index == 2) {
            int w = DateUtil.getDayOfMonth(currDate);
            String days1 = DateUtil.getDateByDate(currDate, -(w - 1));
            String days2 = DateUtil.getDateByDate(days1, DateUtil.getDayCountOfMonth(days1));
            // The month label comes from currDate itself, which lies in the same month as the
            // range.
            String date = DateUtil.formatYM2(DateUtil.getDate(currDate));
            tv_sport_date.setText(date);
            startDay = DateUtil.getDate(days1) / 1000;
            endDay = DateUtil.getDate(days2) / 1000;
            long x = DateUtil.getDate(currDate);
            long y = DateUtil.getDate(DateUtil.getTodayDate());
            checkDate(endDay * 1000, y);
        } else if (index == 3) {
            int y = DateUtil.getYear(DateUtil.getDate(currDate));
            startDay = DateUtil.getYearStartTime(DateUtil.getDate(currDate)) / 1000;
            endDay = DateUtil.getYearEndTime(DateUtil.getDate(currDate)) / 1000;

            tv_sport_date.setText("" + y);
            long y1 = DateUtil.getDate(DateUtil.getTodayDate());
            checkDate(endDay * 1000, y1);

        } else if (index == 4) {
            startDay = 0;
            endDay = 0;
        }
        Logger.d(getContext(), tag, startDay + "--" + endDay);
        // Reset is always true here; the range and type come from the fields just set.
        querySport(true, type, startDay, endDay);
    }

    /**
     * Attaches every handler after initData has built the pages, tabs and adapters they use; none
     * of these handlers runs during setup.
     */
    private void addListener() {
        mvp_sport_type.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Moves the range and anchor to the selected page and queries it. The page bean
            // already holds its bounds in seconds, so no date math is repeated here.
            @Override
            public void onPageSelected(int position) {
                Logger.d(getContext(), tag, "onPageSelected--position=" + position);
                // A week page's start goes through DateUtil.formatDate before it becomes the
                // anchor; month and year pages use their start as stored.
                if (index == 1) {
                    SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(position);
                    startDay = sportTypeDateBean.getStartDateL();
                    endDay = sportTypeDateBean.getEndDateL();
                    // Passes the page's own reset flag, which initDate sets to true on every page.
                    querySport(sportTypeDateBean.isReset(), type, startDay, endDay);
                    currDate = DateUtil.formatDate(sportTypeDateBean.getStartDate());
                    tv_sport_date.setText(sportTypeDateBean.getStartDate() + "-" + sportTypeDateBean.getEndDate());
                } else if (index == 2) {

                    SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(position);
                    startDay = sportTypeDateBean.getStartDateL();
                    endDay = sportTypeDateBean.getEndDateL();
                    querySport(sportTypeDateBean.isReset(), type, startDay, endDay);
                    currDate = sportTypeDateBean.getStartDate();
                    tv_sport_date.setText(sportTypeDateBean.getMonthDate());
                } else if (index == 3) {
                    SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(position);
                    startDay = sportTypeDateBean.getStartDateL();
                    endDay = sportTypeDateBean.getEndDateL();
                    querySport(sportTypeDateBean.isReset(), type, startDay, endDay);
                    currDate = sportTypeDateBean.getStartDate();
                    tv_sport_date.setText(sportTypeDateBean.getYearDate());
                }
                Logger.d(getContext(), tag, "onPageSelected-currDate=" + currDate);
                refOtherData();
                long x = DateUtil.getDate(DateUtil.getTodayDate());
                // Compares the range end in milliseconds with today's start: the current period's
                // page disables the right arrow, and older pages enable it.
                checkDate(endDay * 1000, x);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.d(getContext(), tag, "onPageScrollStateChanged--state=" + state);
            }
        });
        // Swipes on the date bar step the pager, and the onPageSelected that follows runs the
        // query.
        rl_sport_date.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {
                // A left move goes to the next page only while the right arrow is enabled, and
                // never past the last page.
                if (iv_sport_right.isEnabled()) {
                    int item = mvp_sport_type.getCurrentItem();
                    if (item < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(item + 1);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // A right move goes to the previous page only while the left arrow is enabled, and
                // never below page 0.
                if (iv_sport_left.isEnabled()) {
                    int item = mvp_sport_type.getCurrentItem();
                    if (item > 0) {
                        mvp_sport_type.setCurrentItem(item - 1);
                    }
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onDateSelected(int i, int j, int k) {

            }
        });
        // Each period button clears currDate so the new pages anchor on today, sets index,
        // rebuilds the pages and queries through formatDate. The divider views and the date-bar
        // and top-row visibility change with the mode.
        rg_sport_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sport_month:
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.INVISIBLE);
                        rg_view_sport2.setVisibility(View.INVISIBLE);
                        rg_view_sport3.setVisibility(View.VISIBLE);
                        ll_sport_date.setVisibility(View.VISIBLE);
                        rl_other_top.setVisibility(View.GONE);
                        currDate = "";
                        index = 2;
                        initDate();
                        formatDate(index);
                        break;
                    // All time hides ll_sport_date and shows rl_other_top, the reverse of the
                    // other three modes.
                    case R.id.rb_sport_total:
                        refOtherData();
                        rg_view_sport1.setVisibility(View.VISIBLE);
                        rg_view_sport2.setVisibility(View.VISIBLE);
                        rg_view_sport3.setVisibility(View.INVISIBLE);
                        ll_sport_date.setVisibility(View.GONE);
                        rl_other_top.setVisibility(View.VISIBLE);
                        currDate = "";
                        index = 4;
                        initDate();
                        formatDate(index);
                        break;
                    case R.id.rb_sport_week:
                        refOtherData();
                        rl_sport_date.setVisibility(View.VISIBLE);
                        rg_view_sport1.setVisibility(View.INVISIBLE);
                        rg_view_sport2.setVisibility(View.VISIBLE);
                        rg_view_sport3.setVisibility(View.VISIBLE);
                        ll_sport_date.setVisibility(View.VISIBLE);
                        rl_other_top.setVisibility(View.GONE);
                        currDate = "";
                        index = 1;
                        initDate();
                        formatDate(index);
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
                        index = 3;
                        initDate();
                        formatDate(index);
                        break;
                }
            }
        });
        // The back button, the all-data row, both arrows and the date label all route to this
        // fragment's onClick.
        ib_back.setOnClickListener(this);
        rl_show_all_data.setOnClickListener(this);
        iv_sport_left.setOnClickListener(this);
        iv_sport_right.setOnClickListener(this);
        tv_sport_date.setOnClickListener(this);
        // A tab change keeps the current range and only swaps the sport tag before re-querying;
        // pages other than the visible one keep the type they last held.
        tab_sport_model.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This local shadows the logging tag field and holds the Integer stored with
                // setTag.
                int tag = (int) tab.getTag();
                type = tag;
                querySport(true,type, startDay, endDay);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Row actions on the detail list; each one checks pos against the list size before reading
        // the row.
        otherAdapter.setListener(new SportItemClickListener() {
            @Override
            public void onItemShortClick(int pos) {
                // Flips the record's show flag and redraws the list so the row reflects the new
                // flag.
                if (otherInfos != null && pos < otherInfos.size()) {
                    SportInfoBean sportInfoBean = otherInfos.get(pos);
                    if (sportInfoBean != null) {
                        sportInfoBean.setShow(!sportInfoBean.isShow());
                        otherAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onItemInfoClick(int pos) {
                // Passes the record as a Parcelable under the key "info" to SportInfoDataActivity.
                if (otherInfos != null && pos < otherInfos.size()) {
                    SportInfoBean sportInfoBean = otherInfos.get(pos);
                    if (sportInfoBean != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SportInfoDataActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", sportInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemDelete(int pos) {
                // Deletes the record locally, removes its row and re-queries the same range, then
                // asks the server to delete it as well.
                if (otherInfos != null && pos < otherInfos.size()) {

                    SportInfoBean sportInfoBean = otherInfos.get(pos);
                    if (sdd == null) {
                        sdd = new SportDataDao(getContext());
                    }
                    // The local delete is keyed on the record's getT value alone.
                    sdd.delete(sportInfoBean.getT());
                    otherInfos.remove(pos);
                    otherAdapter.notifyDataSetChanged();

                    // Re-queries with reset false when rows remain and with reset true when the
                    // list is now empty.
                    if (otherInfos.size() > 0) {
                        querySport(false,type, startDay, endDay);
                    } else {
                        querySport(true,type, startDay, endDay);
                    }

                    // The server request is sent only when the application holds user info;
                    // otherwise the record is removed only from the local store. The request
                    // carries the session and user ids plus the record's sport type and time.
                    UserInfoResultBean uirb = ((MyApplication) getActivity().getApplication()).getUirb();
                    if (uirb != null) {
                        DeleteSportBean dsb = new DeleteSportBean();
                        dsb.setSessionID(uirb.getSessionID());
                        dsb.setUserID(uirb.getUserID());
                        dsb.setSportType(sportInfoBean.getSportType());
                        dsb.setT(sportInfoBean.getT());
                        deleteSportData(dsb);
                    }
                }
            }
        });
    }

    /**
     * Sends the delete request through FitupHttpUtil. The callbacks only log, and a network error
     * does nothing, so the local delete already made stays in place whatever the server answers.
     */
    private void deleteSportData(DeleteSportBean dsb) {
        FitupHttpUtil.getInstance(((MyApplication) getMyActivity().getApplication())).deleteSportData(dsb, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(getContext(), tag, "delete sportData start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(getContext(), tag, "delete sportData result = " + result);

            }

            @Override
            public void onFail(String failString) {
                Logger.i(getContext(), tag, "delete sportData fail");

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    private void queryPlank(boolean reset) {
    }

    /**
     * Loads records for a sport tag and range, then sets the chart colours, unit labels, best and
     * total values, the one-row list and the visible page's records. When both bounds are 0 it
     * loads all records of the type.
     */
    private void querySport(boolean reset,int type, long startDay, long endDay) {
        Logger.i(getContext(), tag, "type = " + type + "\tstartDay=" + startDay + "\tendDay=" + endDay);
        if (sdd == null) {
            sdd = new SportDataDao(getContext());
        }
        if (startDay == 0 && endDay == 0) {
            others = sdd.querySportByType(type);
        } else {
            others = sdd.querySportByType(type, startDay, endDay);
        }
        // Metric kind chosen from type: 1 distance, 2 duration, 3 calories. The kind picks the
        // units, zero formats, totals and tag view mode below.
        int sportType11 = 1;//1 距离   2 时长  3 卡路里
        // Each case also sets the chart's selected and normal colours through SkinManager; several
        // types share a colour pair, and some use one colour for both.
        switch (type) {
            case 0:
                sportType11 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running2);
                break;
            case 1:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride2);
                break;
            case 2:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride2);
                break;
            case 3:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_plank2);
                break;
            case 4:
                sportType11 = 3;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_free_train1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_free_train2);
                break;
            case 5:
                sportType11 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_walking2);
                break;
            case 6:
                sportType11 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_hiking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_hiking2);
                break;
            case 7:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_stepper1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_stepper2);
                break;
            case 8:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_boating1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_boating2);
                break;
            case 9:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_elliptical_machine1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_elliptical_machine2);
                break;
            case 10:
                sportType11 = 3;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football2);
                break;
            case 11:
                sportType11 = 3;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_climb1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_climb2);
                break;
            case 12:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_rope1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_rope2);
                break;
            case 13:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_hiking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_hiking2);
                break;
            case 14:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_plank1);
                break;
            case 15:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_indoor_ride2);
                break;
            case 16:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_climb1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_climb2);
                break;
            case 17:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football2);
                break;
            case 18:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_ride1);
                break;
            case 19:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_football1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_football1);
                break;
            case 20:
                sportType11 = 2;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_walking1);
                break;
            // Any tag outside 0 to 20 is shown as distance with the running colours.
            default:
                sportType11 = 1;
                SkinManager.get().setSportStatisticsSelectColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running1);
                SkinManager.get().setSportStatisticsNormalColor(rsv_other, R.color.nor_cl_sport_type_outdoor_running2);
                break;
        }
        // The unit label follows the kind: metric or imperial distance, none for duration,
        // calories for kind 3. view_other is hidden in all three.
        if (sportType11 == 1) {
            if (isMertricSystem) {
                tv_other_unit.setText(getString(R.string.app_sport_distance_unit));
            } else {
                tv_other_unit.setText(getString(R.string.app_sport_distance_unit2));
            }
            view_other.setVisibility(View.GONE);
        } else if (sportType11 == 2) {
            tv_other_unit.setText("");
            view_other.setVisibility(View.GONE);
        } else if (sportType11 == 3) {
            tv_other_unit.setText(getString(R.string.app_min_calorie_unit2));
            view_other.setVisibility(View.GONE);
        }
        // No records: zeros in the kind's format ("0.00", "0:00" or "0"), the sport type string
        // cleared, the list emptied, the visible page given an empty list and the tag view hidden.
        if (others == null || others.size() <= 0) {
            Logger.i(getContext(), tag, "others size  = 0");
            if (sportType11 == 1) {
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

            } else if (sportType11 == 2) {
                tv_sport_unit1.setVisibility(View.GONE);
                tv_sport_unit2.setVisibility(View.GONE);
                tv_total_duration_des.setText(getString(R.string.app_total_duration));
                tv_highest_recoder.setText("0:00");
                tv_total_duration.setText("0:00");
            } else if (sportType11 == 3) {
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
            rstv_other.setType(sportType11);

            // The visible page gets a new empty list and the current type, then the pager adapter
            // redraws.
            if (mvp_sport_type != null) {
                SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(mvp_sport_type.getCurrentItem());
                sportTypeDateBean.setSportInfoBeans(new ArrayList<>());
                sportTypeDateBean.setType(type);
                if (sportTypesAdapter != null) {
                    sportTypesAdapter.notifyDataSetChanged();
                } else {
                    sportTypesAdapter = new SportTypesAdapter(getContext(), sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
                    mvp_sport_type.setAdapter(sportTypesAdapter);
                }
            }
            rstv_other.setVisibility(View.GONE);
            otherModify = false;


        } else {
            // Records found: one pass finds the longest distance, the longest duration and the
            // most calories, and sums all three.
            Logger.i(getContext(), tag, "others size  = " + others.size());
            float maxLen = 0;
            int maxDuration = 0;
            int totalDuration = 0;
            float maxEnergy = 0;
            float totalEnergy = 0;
            float sunLen = 0;
            String timer = "";
            String timer2 = "";
            // For example, durations 300 and 1200 give maxDuration 1200 and totalDuration 1500.
            // The text is formatted again after each record, so the last pass sets what is shown.
            for (int i = 0; i < others.size(); i++) {
                SportInfoBean sportInfoBean = others.get(i);
                maxLen = Math.max(maxLen, sportInfoBean.getLength());
                maxDuration = Math.max(maxDuration, sportInfoBean.getDuration());
                maxEnergy = Math.max(maxEnergy, sportInfoBean.getEnergy());
                sunLen += sportInfoBean.getLength();
                totalDuration += sportInfoBean.getDuration();
                totalEnergy += sportInfoBean.getEnergy();
                // Ends as the last record's sport type string.
                sportType = sportInfoBean.getSportType();
                // Plank records, found by their type string or by tab tag 3, format durations with
                // parseTimer; all other records use getTime.
                if (sportInfoBean.getSportType().equals("PLANK") || type == 3) {
                    timer = SportMathConvetUtil.parseTimer(maxDuration);
                    timer2 = SportMathConvetUtil.parseTimer(totalDuration);
                } else {
                    timer = SportMathConvetUtil.getTime(maxDuration);
                    timer2 = SportMathConvetUtil.getTime(totalDuration);
                }
                // Only the last record in others goes into the list, so the list shows a single
                // row.
                if (i == others.size() - 1) {
                    if (otherInfos.size() > 0) {
                        otherInfos.clear();
                    }
                    otherInfos.add(sportInfoBean);
                }
            }
            if (sportType11 == 1) {
                if (isMertricSystem) {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit) + "）");
                    Logger.d(getContext(), tag, "maxLen=" + maxLen + "\tsunLen=" + sunLen);
                    // Metric values are formatted with parserNoUp; imperial values go through
                    // parseKm2Mile first and then parseDistance.
                    tv_highest_recoder.setText(FloatUtil.parserNoUp(maxLen) + "");
                    tv_total_duration.setText(FloatUtil.parserNoUp(sunLen) + "");
                } else {
                    tv_sport_unit1.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    tv_sport_unit2.setText("（" + getString(R.string.app_sport_distance_unit2) + "）");
                    tv_highest_recoder.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(maxLen)) + "");
                    tv_total_duration.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(sunLen)) + "");
                }
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                tv_total_duration_des.setText(getString(R.string.app_total_distance));
            } else if (sportType11 == 2) {
                tv_sport_unit1.setVisibility(View.GONE);
                tv_sport_unit2.setVisibility(View.GONE);
                tv_total_duration_des.setText(getString(R.string.app_total_duration));
                tv_highest_recoder.setText(timer);
                tv_total_duration.setText(timer2);
            } else if (sportType11 == 3) {
                tv_sport_unit1.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_sport_unit2.setText("（" + getString(R.string.app_min_calorie_unit2) + "）");
                tv_total_duration_des.setText(getString(R.string.app_total_calorie));
                tv_sport_unit1.setVisibility(View.VISIBLE);
                tv_sport_unit2.setVisibility(View.VISIBLE);
                // Calories are cast to int, which drops the fraction: 123.9 shows as 123.
                tv_highest_recoder.setText((int) maxEnergy + "");
                tv_total_duration.setText((int) totalEnergy + "");
            }

            // The tag view gets the kind and the sport tag before it is made visible.
            rstv_other.setType(sportType11);
            rstv_other.setSportTypeInt(type);

            if (mvp_sport_type != null) {
                SportTypeDateBean sportTypeDateBean = sportTypeDateBeans.get(mvp_sport_type.getCurrentItem());
                // The visible page gets the same list object as others, not a copy.
                sportTypeDateBean.setSportInfoBeans(others);
                sportTypeDateBean.setType(type);
                if (sportTypesAdapter != null) {
                    sportTypesAdapter.notifyDataSetChanged();
                } else {
                    sportTypesAdapter = new SportTypesAdapter(getContext(), sportTypeDateBeans, new SSVSelectListener(), new SSVMoveListener());
                    mvp_sport_type.setAdapter(sportTypesAdapter);
                }
            }
            // The year label shows today's year, not the range's; picking a bar on the chart
            // replaces it with that record's year.
            tv_other_year.setText("" + DateUtil.getYear(DateUtil.getDate(today)));
            rstv_other.setVisibility(View.VISIBLE);
            rl_plank_data_list_head.setVisibility(View.VISIBLE);
            otherModify = false;
            if (otherAdapter != null) {
                otherAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles button clicks: the arrows step the anchor date by one period and the pager by one
     * page, and the date label opens the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                break;
            case R.id.rl_show_all_data:
                startActivity(new Intent(getMyActivity(), SportDataActivity.class));
                break;
            case R.id.iv_sport_left:
                // The arrows check the radio button rather than index, and in all-time mode
                // neither arrow matches a branch.
                int checkedRadioButtonId = rg_sport_select.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_sport_week) {
                    // Week back: with w = 3, days1 is two days before currDate, and the new anchor
                    // is seven days before days1.
                    int w = DateUtil.getDayOfWeek(currDate);
                    String days1 = DateUtil.getDateByDate(currDate, -(w - 1));
                    String date = DateUtil.getDateByDate(days1, -7);
                    currDate = date;
                    // Moving the pager runs onPageSelected, which queries that page and sets
                    // currDate from it; formatDate then queries again from currDate.
                    int item = mvp_sport_type.getCurrentItem();
                    if (item > 0) {
                        mvp_sport_type.setCurrentItem(item - 1);
                    }
                    formatDate(index);
                } else if (checkedRadioButtonId == R.id.rb_sport_month) {
                    // Month back: moves one month with getDateByMonth, then to the 1st of that
                    // month.
                    String date = DateUtil.getDateByMonth(currDate, -1);
                    int w = DateUtil.getDayOfMonth(date);
                    date = DateUtil.getDateByDate(date, -(w - 1));
                    currDate = date;
                    int item = mvp_sport_type.getCurrentItem();
                    if (item > 0) {
                        mvp_sport_type.setCurrentItem(item - 1);
                    }
                    formatDate(index);
                } else if (checkedRadioButtonId == R.id.rb_sport_year) {
                    // Year back: an anchor in year Y becomes the string (Y - 1)-12-31.
                    currDate = DateUtil.getYear(DateUtil.getDate(currDate)) - 1 + "-12-31";
                    int item = mvp_sport_type.getCurrentItem();
                    if (item > 0) {
                        mvp_sport_type.setCurrentItem(item - 1);
                    }
                    formatDate(index);
                }
                refOtherData();
                break;
            case R.id.iv_sport_right:
                int checkedRadioButtonId2 = rg_sport_select.getCheckedRadioButtonId();
                if (checkedRadioButtonId2 == R.id.rb_sport_week) {
                    int w = DateUtil.getDayOfWeek(currDate);
                    String days1 = DateUtil.getDateByDate(currDate, -(w - 1));
                    // Week forward: the new anchor is the first day of the next week.
                    String date = DateUtil.getDateByDate(days1, 7);
                    currDate = date;
                    int item = mvp_sport_type.getCurrentItem();
                    // The pager never moves past the last page, which is the current period.
                    if (item < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(item + 1);
                    }
                    formatDate(index);
                } else if (checkedRadioButtonId2 == R.id.rb_sport_month) {
                    // Month forward keeps whatever day of month getDateByMonth returns, unlike the
                    // back step, which moves to the 1st.
                    String date = DateUtil.getDateByMonth(currDate, 1);
                    currDate = date;
                    int item = mvp_sport_type.getCurrentItem();
                    if (item < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(item + 1);
                    }
                    Logger.d(getContext(), tag, "date=" + date);
                    formatDate(index);
                } else if (checkedRadioButtonId2 == R.id.rb_sport_year) {
                    // Year forward: an anchor in year Y becomes (Y + 1)-12-31.
                    currDate = DateUtil.getYear(DateUtil.getDate(currDate)) + 1 + "-12-31";
                    int item = mvp_sport_type.getCurrentItem();
                    if (item < sportTypeDateBeans.size() - 1) {
                        mvp_sport_type.setCurrentItem(item + 1);
                    }
                    formatDate(index);
                }
                refOtherData();
                break;
            case R.id.tv_sport_date:
                // Opens the picker at currDate, falling back to today. In year mode, when currDate
                // is in today's year, the picker gets today with " 23:59:59" appended.
                int checkedRadioButtonId3 = rg_sport_select.getCheckedRadioButtonId();
                if (checkedRadioButtonId3 == R.id.rb_sport_week) {
                    if (TextUtils.isEmpty(currDate)) {
                        currDate = today;
                    }
                    showDateDialog2(currDate, today);
                } else if (checkedRadioButtonId3 == R.id.rb_sport_month) {
                    if (TextUtils.isEmpty(currDate)) {
                        currDate = today;
                    }
                    showDateDialog2(currDate, today);
                } else if (checkedRadioButtonId3 == R.id.rb_sport_year) {
                    if (TextUtils.isEmpty(currDate)) {
                        currDate = today;
                    }
                    int y1 = DateUtil.getYear(DateUtil.getDate(today));
                    int y2 = DateUtil.getYear(DateUtil.getDate(currDate));
                    if (y1 == y2) {
                        currDate = today + " 23:59:59";
                    }
                    showDateDialog2(currDate, today);
                }
                break;
        }
    }

    private void refOtherData() {
    }

    /**
     * x and y are milliseconds; a range that ends at or after today's start turns the right arrow
     * off, and any earlier end turns it on.
     */
    private void checkDate(long x, long y) {
        if (x >= y) {
            iv_sport_right.setEnabled(false);
        } else {
            iv_sport_right.setEnabled(true);
        }
    }

    /**
     * Creates the dialog and its listener once; each call then refreshes the dialog's data map and
     * current date and shows it.
     */
    private void showDateDialog2(String date, String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getContext(), today);

            dateDialog2.setListener(new DateDialog2.DateListener() {
                // Closes the dialog, sets currDate to the picked date, moves the pager to the
                // matching page if one exists, sets the label and right arrow, and queries through
                // formatDate.
                @Override
                public void onDateSelect(String date, int id, int month, int day) {
                    dismissDateDialog2();
                    refOtherData();
                    currDate = date;

                    int checkedRadioButtonId3 = rg_sport_select.getCheckedRadioButtonId();
                    if (checkedRadioButtonId3 == R.id.rb_sport_year) {
                        // id holds the picked year and becomes the label.
                        tv_sport_date.setText("" + id);
                        // today here is the parameter of the first showDateDialog2 call, captured
                        // when the listener was created.
                        int todayYear = DateUtil.getYear(DateUtil.getDate(today));
                        String sd = "";
                        // Both branches build "Y-12-31 23:59:59" for the picked year Y.
                        if (id == todayYear) {
                            String date2 = todayYear + "-12-31";
                            sd = date2 + " 23:59:59";
                        } else {
                            sd = id + "-12-31" + " 23:59:59";
                        }
                        // the matching page is found by its year start date
                        int index = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            if (sportTypeDateBeans.get(i).getStartDate().equals(id + "-01-01")) {
                                index = i;
                                break;
                            }
                        }

                        // When no page has that start, currDate stays the picked date and the
                        // pager does not move.
                        if (index != -1) {
                            mvp_sport_type.setCurrentItem(index);
                            currDate = sd;

                        }
                        long x = DateUtil.getDate(sd);
                        long y = DateUtil.getDate(DateUtil.getTodayDate());
                        // Compares the picked year's last day with today's start, so the right
                        // arrow turns off for the current year.
                        checkDate(x, y);

                    } else if (checkedRadioButtonId3 == R.id.rb_sport_week) {

                        // Same week math as formatDate: the first day is w - 1 days back and the
                        // last day six days after it.
                        int w = DateUtil.getDayOfWeek(currDate);
                        String days1 = DateUtil.getDateByDate2(currDate, -(w - 1));
                        String days2 = DateUtil.getDateByDate3(days1, 6);
                        tv_sport_date.setText(days1 + "-" + days2);
                        int index = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            if (sportTypeDateBeans.get(i).getStartDate().equals(days1)) {
                                index = i;
                                break;
                            }
                        }
                        // A match moves the pager and anchors currDate on the week's first day
                        // through DateUtil.formatDate, as onPageSelected does.
                        if (index != -1) {
                            mvp_sport_type.setCurrentItem(index);
                            currDate = DateUtil.formatDate(days1);

                        }
                        long x = DateUtil.getDate2(days2);
                        long y = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(x, y);


                    } else if (checkedRadioButtonId3 == R.id.rb_sport_month) {

                        // Month: days1 is the 1st of the picked month, and days2 is currDate plus
                        // the month's day count less one.
                        String date2 = DateUtil.getDateByMonth(currDate, 0);
                        String days1 = DateUtil.getDateByDate(date2, -(DateUtil.getDayOfMonth(date2) - 1));
                        int monthDay = DateUtil.getDayCountOfMonth(days1);
                        String days2 = DateUtil.getDateByDate(currDate, monthDay - 1);
                        tv_sport_date.setText(DateUtil.formatYM2(DateUtil.getDate(currDate)));
                        int index = -1;
                        for (int i = 0; i < sportTypeDateBeans.size(); i++) {
                            if (sportTypeDateBeans.get(i).getStartDate().equals(days1)) {
                                index = i;
                                break;
                            }
                        }
                        // A match moves the pager and anchors currDate on the 1st of the month.
                        if (index != -1) {
                            mvp_sport_type.setCurrentItem(index);
                            currDate = days1;

                        }
                        long x = DateUtil.getDate(days2);
                        long y = DateUtil.getDate(DateUtil.getTodayDate());
                        checkDate(x, y);

                    }
                    // This `index` is the field (the mode) in every mode; the page indexes above
                    // are locals. formatDate branches on the value it receives.
                    formatDate( index);
                }


            });
        }

        // Copies the manager's home page beans into a new map before handing them to the dialog
        // together with the step flag.
        Map<String, HomePagerBean> map = new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);

        dateDialog2.setHasDataList(map, DeviceDataManager.getInstance().stepFlag);
        // The dialog opens on the date passed in, which every caller takes from currDate.
        dateDialog2.setCurDate(date);

        dateDialog2.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called at any time.
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

}
