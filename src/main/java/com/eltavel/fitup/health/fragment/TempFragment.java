/*
 * Shows body temperature for one selected day as a half-hour chart in a pager of 1000 days ending
 * today, plus week and month summary charts, a pull-to-refresh that asks HomeFragmentNew to sync
 * the device, two date pickers and screenshot sharing. Setup runs once, only after both
 * onActivityCreated and setUserVisibleHint(true) have happened, in the order initView, initData,
 * addListener. Every page change goes through show, which starts background database threads whose
 * results come back as MyHandler messages and are drawn on the thread that created the handler.
 * The dayQueryId counter lets only the newest day query reach the chart, and the cached tw and tm
 * lists limit week and month queries to the moments the shown date leaves the cached week or
 * month.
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.TempInfoDataActivity;
import com.eltavel.fitup.health.adapter.TempHeadAdapter;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.listener.UpdateTempListener;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.TempHeadBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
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
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.TempLeftView;
import com.eltavel.fitup.widget.TempMonthView;
import com.eltavel.fitup.widget.TempTouchView;
import com.eltavel.fitup.widget.TempWeekView;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the single onClick below serves every button and row that
 * addListener registers with this.
 */
public class TempFragment extends Fragment implements View.OnClickListener{
    /**
     * Used both as the page name for DataCollectionUtils start/end timing and as the log tag.
     */
    private final String tag="TempFragment";
    /**
     * Root view inflated in onCreateView; initView finds every child through it, so no view field
     * is usable before that.
     */
    private View view;
    private RelativeLayout rl_refresh,rl_head_content,rl_temp_show_all_data,rl_temp_show_statistics_data,rl_temp_buoys,rl_temp_buoys_info,rl_temp_collapse;
    private LinearLayout ll_not_connect,ll_temp_content,ll_temp_statistics,ll_head_content;
    private SmartRefreshLayout srl_temp;
    private TextView tv_refresh_state01, tv_refresh_state1,tv_temp_date,tv_temp_turn_left,tv_temp_turn_right,tv_buoys_avg_temp,tv_temp_begin_time,tv_temp_end_time,tv_max_temp_value,tv_min_temp_value,tv_max_temp_num,tv_max_temp_unit,tv_min_temp_num,tv_min_temp_unit,tv_avg_temp_num,tv_avg_temp_unit,tv_temp_des,tv_min_temp_unit2,tv_temp_week_num,tv_temp_month_num;
    private ProgressBar pb_refresh;
    private ImageView iv_refresh;
    private ScrollView hsv_temp;
    private TempLeftView hlv_left;
    private ImageButton ib_temp_today,ib_temp_land;
    private DateMoveView dmv_temp;
    private MyViewPager vp_temp;
    /**
     * One bean per pager page, oldest first, with the last index holding today; rebuilt from
     * scratch by each initPager call.
     */
    private List<TempHeadBean> tempHeadBeanList;
    private List<TempStatisticsBean> tempStatisticsBeans2;
    /**
     * Per-day statistics for the shown week and month, replaced by the query threads and read by
     * updateWeek and updateMonth.
     */
    private List<TempStatisticsBean> tempWeeks,tempMonths;
    private Handler handler;
    private TempHeadAdapter tempHeadAdapter;
    /**
     * firstIndex is the pager index of curDate; wTempSum and mTempSum add up the daily averages
     * above zero, and updateWeek and updateMonth only test whether they are above zero to decide
     * if there is data.
     */
    private int firstIndex,mTempSum,wTempSum;
    private List<String> hasDataList;
    /**
     * curDate follows the page on screen; weekFirstDay and monthFirstDay are the formatted first
     * days handed to the week and month charts.
     */
    private String today,curDate,weekFirstDay,monthFirstDay;
    private TempMonthView hmw_temp;
    private TempWeekView hwk_temp;
    /**
     * Day-start times of the week (tw) and month (tm) that contain the shown date; null forces
     * show to recompute them and query again.
     */
    private List<Long> tm,tw;
    /**
     * Set in onAttach; getMyActivity returns it and almost every method depends on it.
     */
    private Activity myActivity;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    private TemperatureDao tempDao;

    /**
     * Day values are written by the day query thread while holding the fragment lock and read by
     * update; weekMin and monthMin use -1 to mean no day has been seen yet.
     */
    private float maxTemp=45.0f,minTemp,avgTemp,weekMax,weekMin,monthMax,monthMin;
    // Id of the newest day query. Only the result of that query is shown.
    private int dayQueryId;
    /**
     * isCreate, isVisible and isLoaded gate loadData; isMertric true keeps values in the
     * app_temp_uni4 unit, false converts them with parseCentigrade2Fahrenheit.
     */
    private boolean isMertric,isCreate,isVisible,isLoaded,isAdded;
    private Activity getMyActivity(){
        return myActivity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view=inflater.inflate(R.layout.view_temp, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the views as ready; if the page is not yet visible, loadData does nothing until
        // setUserVisibleHint(true) arrives.
        isCreate=true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the true case is handled and isVisible is never reset, so after the first showing
        // the fragment counts as visible for good.
        if(isVisibleToUser){
            isVisible=true;
            loadData();
        }
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Keeps the activity for later use, since the fragment reaches resources, the application
        // and the host activity only through it.
        myActivity=context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with setPageEnd in onPause to time how long this page is shown.
        DataCollectionUtils.setPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    private void loadData(){
        // Both orders of lifecycle calls end up here: if visibility comes first, isCreate is still
        // false and the later onActivityCreated performs the load. isLoaded keeps it to one run,
        // and initData must precede addListener because the listeners post to the handler created
        // there.
        if(isCreate&&isVisible&&!isLoaded){
            isLoaded=true;
            initView();
            initData();
            addListener();
        }
    }

    private void initView(){
        // Looks up every child view once; only called from loadData, after the view has been
        // inflated.
        rl_refresh=view.findViewById(R.id.rl_refresh);
        ll_temp_content=view.findViewById(R.id.ll_temp_content);
        srl_temp=view.findViewById(R.id.srl_temp);
        ll_not_connect=view.findViewById(R.id.ll_not_connect);
        //刷新相关控件
        tv_refresh_state01 =view.findViewById(R.id.tv_refresh_state01);
        iv_refresh =view.findViewById(R.id.iv_refresh);
        pb_refresh =view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 =view.findViewById(R.id.tv_refresh_state1);
        //温度相关页面
        hsv_temp=view.findViewById(R.id.hsv_temp);
        dmv_temp=view.findViewById(R.id.dmv_temp);
        ib_temp_land=view.findViewById(R.id.ib_temp_land);
        ib_temp_today=view.findViewById(R.id.ib_temp_today);
        tv_temp_date=view.findViewById(R.id.tv_temp_date);
        tv_temp_turn_left=view.findViewById(R.id.tv_temp_turn_left);
        tv_temp_turn_right=view.findViewById(R.id.tv_temp_turn_right);
        rl_temp_buoys=view.findViewById(R.id.rl_temp_buoys);
        rl_temp_buoys_info=view.findViewById(R.id.rl_temp_buoys_info);
        tv_buoys_avg_temp=view.findViewById(R.id.tv_buoys_avg_temp);
        tv_temp_begin_time=view.findViewById(R.id.tv_temp_begin_time);
        tv_temp_end_time=view.findViewById(R.id.tv_temp_end_time);
        tv_max_temp_value=view.findViewById(R.id.tv_max_temp_value);
        tv_min_temp_value=view.findViewById(R.id.tv_min_temp_value);
        tv_min_temp_unit2=view.findViewById(R.id.tv_min_temp_unit2);
        hlv_left=view.findViewById(R.id.hlv_left);
        vp_temp=view.findViewById(R.id.vp_temp);
        rl_head_content=view.findViewById(R.id.rl_head_content);
        ll_head_content=view.findViewById(R.id.ll_head_content);
        tv_max_temp_num=view.findViewById(R.id.tv_max_temp_num);
        tv_max_temp_unit=view.findViewById(R.id.tv_max_temp_unit);
        tv_min_temp_num=view.findViewById(R.id.tv_min_temp_num);
        tv_min_temp_unit=view.findViewById(R.id.tv_min_temp_unit);
        tv_avg_temp_num=view.findViewById(R.id.tv_avg_temp_num);
        tv_avg_temp_unit=view.findViewById(R.id.tv_avg_temp_unit);
        tv_temp_des=view.findViewById(R.id.tv_temp_des);
        rl_temp_show_all_data=view.findViewById(R.id.rl_temp_show_all_data);
        rl_temp_show_statistics_data=view.findViewById(R.id.rl_temp_show_statistics_data);
        ll_temp_statistics=view.findViewById(R.id.ll_temp_statistics);
        tv_temp_week_num=view.findViewById(R.id.tv_temp_week_num);
        hwk_temp=view.findViewById(R.id.hwk_temp);
        tv_temp_month_num=view.findViewById(R.id.tv_temp_month_num);
        hmw_temp=view.findViewById(R.id.hmw_temp);
        rl_temp_collapse=view.findViewById(R.id.rl_temp_collapse);

        //公用设置
        initRefView();
        // Shows the week label with 0 until show fills in the real week number.
        String s= Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week),"0");
        tv_temp_week_num.setText(s);
    }

    private void initRefView(){
        // Idle header: only the arrow and the idle text are visible, and the progress bar and
        // not-connected row are hidden.
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }

    private void initData(){
        setFont();
        // When the saved device name is in the UK list the Celsius setting picks the unit,
        // otherwise the general metric setting does.
        String dName=SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        if(dName!=null&& DeviceDataManager.getInstance().getUkNames().contains(dName))
            isMertric=SpUtil.getCelsius(getMyActivity().getApplicationContext());
        else
            isMertric = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        hlv_left.setMertric(isMertric);
        // The handler is created before show below starts the query threads, since their results
        // are posted to it.
        handler = new MyHandler(this);
        dmv_temp.setVisibility(View.VISIBLE);
        // The touch info box stays hidden until the chart reports a touch.
        rl_temp_buoys.setVisibility(View.INVISIBLE);
        if(tempStatisticsBeans2==null)
            tempStatisticsBeans2=new ArrayList<>();
        today= DateUtil.getTodayDate();
        // An optional "date" argument picks the first page; a missing or empty one falls back to
        // today.
        String date=getArguments().getString("date");
        if(date==null||date.isEmpty())
            curDate=today;
        else
            curDate=date;
        if(tempDao ==null)
            tempDao =new TemperatureDao(getMyActivity());
        // Dates that have readings, later handed to DateDialog so it can mark them.
        hasDataList = tempDao.queryHasDataDate();
        initPager();
        // initPager has just set firstIndex, so this loads the page for curDate.
        show(tempHeadBeanList.get(firstIndex));
        // checkOpt runs only when the page is on screen, since it changes the host activity's
        // options.
        if(isVisible)
            checkOpt();
        // Sets all unit labels and the description text once, to match isMertric.
        if(isMertric){
            tv_max_temp_unit.setText(getMyActivity().getString(R.string.app_temp_uni4));
            tv_min_temp_unit.setText(getMyActivity().getString(R.string.app_temp_uni4));
            tv_avg_temp_unit.setText(getMyActivity().getString(R.string.app_temp_uni4));
            tv_min_temp_unit2.setText(getMyActivity().getString(R.string.app_temp_unit));
            tv_temp_des.setText(getMyActivity().getString(R.string.app_temp_des));
        }else{
            tv_max_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit3));
            tv_min_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit3));
            tv_avg_temp_unit.setText(getMyActivity().getString(R.string.app_temp_unit3));
            tv_min_temp_unit2.setText(getMyActivity().getString(R.string.app_temp_unit2));
            tv_temp_des.setText(getMyActivity().getString(R.string.app_temp_des2));
        }
    }

    /**
     * Runs after a successful sync: clearing tw and tm makes show query the week and month again
     * even when the date stays in the same week, and the pager is rebuilt with a new adapter.
     */
    private void updateData(){
        if(tempDao ==null)
            tempDao =new TemperatureDao(getMyActivity());
        tw=null;
        tm=null;
        hasDataList = tempDao.queryHasDataDate();
        initPager();
        show(tempHeadBeanList.get(firstIndex));
    }

    private void initPager(){
        // Builds 1000 pages where i counts down from 999, page index is 999 - i and its date is
        // today minus i days. For curDate one day before today, i = 1 gives firstIndex 998. A
        // curDate outside that window matches no page, so firstIndex stays 999, which is today.
        tempHeadBeanList= new ArrayList<>();
        firstIndex=999;
        for (int i = 999; i >=0; i--) {
            TempHeadBean tempHeadBean=new TempHeadBean();
            String newDate=DateUtil.getDateByDate(today,-i);
            tempHeadBean.setDate(newDate);
            if(curDate!=null&&curDate.equals(newDate))
                firstIndex=999-i;
            tempHeadBeanList.add(tempHeadBean);
        }
        // The chart's touch callback: visible at or above zero shows the info box for the touched
        // slot, and a negative value hides it again.
        tempHeadAdapter = new TempHeadAdapter(getMyActivity(),tempHeadBeanList, new TempTouchView.TouchListener() {
            @Override
            public void onTouch(int visible, long time,float avg ,float max, float min, float left) {
                if(visible>=0){
                    dmv_temp.setVisibility(View.INVISIBLE);
                    rl_temp_buoys.setVisibility(View.VISIBLE);
                    tv_buoys_avg_temp.setText(avg+"");
                    tv_temp_begin_time.setText(DateUtil.formatHm(time));
                    // The slot end is its start plus 30 * 60 * 1000 = 1,800,000 ms, the same
                    // half-hour width queryHrv uses.
                    tv_temp_end_time.setText(DateUtil.formatHm(time+30*60*1000));
                    tv_max_temp_value.setText(max+"");
                    tv_min_temp_value.setText(min+"");
                    // left shifts the info box horizontally so it lines up with the touched point.
                    rl_temp_buoys_info.setTranslationX(left);
                }else{
                    dmv_temp.setVisibility(View.VISIBLE);
                    rl_temp_buoys.setVisibility(View.INVISIBLE);
                }
            }
        },isMertric);
        vp_temp.setAdapter(tempHeadAdapter);
        // Selects the page for curDate right after the adapter is set.
        vp_temp.setCurrentItem(firstIndex);
    }

    private void setFont(){
        tv_max_temp_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_min_temp_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }

    private void addListener(){
        // Swipes on the date strip step one day: a left move goes forward only while the right
        // arrow is enabled, which show turns off on today and later dates.
        dmv_temp.setListener(new CustomCalendarTouchListener(){
            @Override
            public void onLeftMove() {
                if(tv_temp_turn_right.isEnabled()) {
                    int cur = vp_temp.getCurrentItem();
                    // Keeps the index inside the 1000 pages.
                    if (cur < tempHeadBeanList.size() - 1) {
                        cur++;
                        vp_temp.setCurrentItem(cur);
                    }
                }
            }
            @Override
            public void onRightMove() {
                if(tv_temp_turn_left.isEnabled()) {
                    int cur = vp_temp.getCurrentItem();
                    if (cur > 0) {
                        cur--;
                        vp_temp.setCurrentItem(cur);
                    }
                }
            }
            @Override
            public void onClick() {
            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }
        });
        vp_temp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                TempHeadBean bean=tempHeadBeanList.get(i);
                curDate=bean.getDate();
                show(bean);
                checkOpt();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ib_temp_land.setOnClickListener(this);
        ib_temp_today.setOnClickListener(this);
        tv_temp_date.setOnClickListener(this);
        tv_temp_turn_left.setOnClickListener(this);
        tv_temp_turn_right.setOnClickListener(this);
        rl_temp_show_all_data.setOnClickListener(this);
        rl_temp_show_statistics_data.setOnClickListener(this);
        rl_temp_collapse.setOnClickListener(this);
        // Pull-to-refresh has three outcomes: Bluetooth off shows the text5 message, Bluetooth on
        // without a connected device shows the text3 message, and a connected device starts a
        // sync. Both failure paths post message 4 after 2 s, which resets the header and ends the
        // refresh.
        srl_temp.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()){
                    MyApplication myApplication=(MyApplication) getMyActivity().getApplication();
                    Devices devices=myApplication.getMyDevices();
                    if(devices!=null&&devices.isConnect()){
                        if(HomeFragmentNew.instance!=null){
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);
                            // setUpdateIdent(3) is called before syncData; the sync result comes
                            // back through the UpdateTempListener registered below.
                            HomeFragmentNew.instance.setUpdateIdent(3);
                            HomeFragmentNew.instance.syncData();
                        }
                    }else{
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                        tv_refresh_state1.setText("");
                        pb_refresh.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.GONE);
                        ll_not_connect.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(4,2*1000);
                    }
                }else{
                    tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text5));
                    tv_refresh_state1.setText("");
                    pb_refresh.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.GONE);
                    tv_refresh_state1.setVisibility(View.GONE);
                    ll_not_connect.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(4,2*1000);
                }
            }
        });

        // The listener is registered only if HomeFragmentNew exists at this moment, and onDestroy
        // clears it. Both callbacks post to the handler, so the UI work runs on the handler's
        // thread.
        if(HomeFragmentNew.instance!=null){
            HomeFragmentNew.instance.setUpdateTempListener(new UpdateTempListener() {
                @Override
                public void onUpdateTemp(String date) {
                    Logger.d(getMyActivity(),tag,"onUpdateTemp-->date="+date);
                    // The synced date becomes curDate so the rebuilt pager in updateData opens on
                    // it.
                    curDate=date;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onUpdateTempFail() {
                    Logger.d(getMyActivity(),tag,"onUpdateTempFail");
                    handler.sendEmptyMessageDelayed(4,2*1000);
                }
            });
        }
    }

    /**
     * Ends the refresh without reloading any data.
     */
    private void updateFail(){
        initRefView();
        srl_temp.finishRefresh();
    }

    /**
     * Resets the header before reloading, so the spinner stops even while the rebuild runs.
     */
    private void updateSuccess(){
        initRefView();
        srl_temp.finishRefresh();
        updateData();
    }

    /**
     * The host activity must be a HealthDataInfoActivity; its options are shown only when today's
     * page is selected, and nothing changes while either date is still null.
     */
    public void checkOpt(){
        if(curDate!=null&&today!=null)
            if(curDate.equals(today))
                ((HealthDataInfoActivity)getMyActivity()).showOpt();
            else
                ((HealthDataInfoActivity)getMyActivity()).hideOpt();
    }

    /**更新数据*/
    private void show(TempHeadBean bean){
        // The right arrow and the today button are enabled only for dates before today; today and
        // any later date disable forward moves.
        String date=bean.getDate();
        if(date.equals(today)){
            ib_temp_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_temp_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_temp_turn_right.setEnabled(false);
        }else{
            ib_temp_today.setVisibility(View.VISIBLE);
            // Dates are compared as millisecond values from DateUtil.getDate rather than as
            // strings.
            if(DateUtil.getDate(date)<DateUtil.getDate(today)){
                SkinManager.get().setTextViewColor(tv_temp_turn_right, R.color.nor_cl_health_top_turn);
                tv_temp_turn_right.setEnabled(true);
            }else{
                SkinManager.get().setTextViewColor(tv_temp_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_temp_turn_right.setEnabled(false);
            }
        }
        tv_temp_date.setText(DateUtil.toDate3(getMyActivity(),DateUtil.getDate(date)));
        // Starts the asynchronous day query; its result arrives later as message 1.
        queryHrv(date);
        // The week is reloaded only when there is no cached week or the date falls outside it, so
        // moving between two days of the same week issues no new week query.
        if(tw==null){
            int week=DateUtil.getWeekNum(date);
            String s= Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week),week+"");
            tv_temp_week_num.setText(s);
            // The first day of the week list becomes weekFirstDay, the start the week chart uses.
            tw=DateUtil.getWeekDate(date);
            if(tw!=null&&tw.size()>0){
                weekFirstDay=DateUtil.toDate(tw.get(0));
                queryWeekHrv(tw);
            }else
                hwk_temp.setData(null,"",45f,0,isMertric);
        }else{
            // Boxing the value lets contains match it against the cached Long values by equals.
            Long d=DateUtil.getDate(date);
            if(!tw.contains(d)){
                int week=DateUtil.getWeekNum(date);
                String s= Utils.replaceString(getMyActivity().getResources().getString(R.string.app_di_week),week+"");
                tv_temp_week_num.setText(s);
                tw=DateUtil.getWeekDate(date);
                if(tw!=null&&tw.size()>0){
                    weekFirstDay=DateUtil.toDate(tw.get(0));
                    queryWeekHrv(tw);
                }else
                    hwk_temp.setData(null,"",45f,0,isMertric);
            }
        }
        if(tm==null){
            // The month label joins the first two dash-separated fields of the date with a dot; a
            // date without a dash would throw ArrayIndexOutOfBoundsException here.
            String[] paths=date.split("-");
            String m=paths[0]+"."+paths[1];
            tv_temp_month_num.setText(m);
            // Same caching rule as the week: the month is queried only when none is cached or the
            // date leaves it.
            tm=DateUtil.getMonthDate(date);
            if(tm!=null&&tm.size()>0){
                Logger.i(getMyActivity(),"hrvFragment","tm size ="+tm.size());
                monthFirstDay=DateUtil.toDate(tm.get(0));
                queryMonthHrv(tm);
            }else
                hmw_temp.setData(null,"",45f,0,isMertric);
        }else{
            // A date outside the cached month replaces the month list and queries it again.
            Long d=DateUtil.getDate(date);
            if(!tm.contains(d)){
                String[] paths=date.split("-");
                String m=paths[0]+"."+paths[1];
                tv_temp_month_num.setText(m);
                tm=DateUtil.getMonthDate(date);
                if(tm!=null&&tm.size()>0){
                    monthFirstDay=DateUtil.toDate(tm.get(0));
                    queryMonthHrv(tm);
                }else
                    hmw_temp.setData(null,"",45f,0,isMertric);
            }
        }
    }

    /**更新折线图*/
    private synchronized void queryHrv(final String date){
        // synchronized means the increment and the check in the query thread use the same lock, so
        // each call gets a distinct id and only the highest id may publish.
        Logger.i(getMyActivity(),tag,"date= "+date);
        final int queryId = ++dayQueryId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created here if still null, so the thread can run before initData.
                if(tempDao ==null)
                    tempDao =new TemperatureDao(getMyActivity());
                List<TempStatisticsBean> tempList = new ArrayList<>();
                TempStatisticsBean bean=null;
                Logger.i(getMyActivity(),tag,"begin = "+System.currentTimeMillis());
                // Start of the selected day in milliseconds; every slot below is offset from it.
                long startTime=DateUtil.getDate(date);
                // 48 half-hour slots per day
                for (int i = 0; i < 48; i++) {
                    // Slot i covers i * 1,800,000 ms up to 1,799,999 ms later, so the 48 slots
                    // never overlap and cover the whole day. Slot 2, for example, covers 3,600,000
                    // to 5,399,999 ms after the day start. Slots with no bean are skipped, so the
                    // list may hold fewer than 48 entries.
                    bean = tempDao.queryStatistics2(startTime, startTime + i * 30 * 60 * 1000, startTime + i * 30 * 60 * 1000 + 29 * 60 * 1000 + 59 * 1000 + 999,false);
                    if(bean!=null)
                        tempList.add(bean);
                }
                // Whole-day max, min and average, the average taken over 24 * 60 * 60 * 1000 =
                // 86,400,000 ms.
                float dMax =tempDao.queryMaxByDate(startTime);
                float dMin =tempDao.queryMinByDate(startTime);
                float dAvg =tempDao.queryAvgByTime(startTime,startTime + 24 * 60 * 60 * 1000);
                Logger.i(getMyActivity(),tag,"end = "+System.currentTimeMillis());
                // Under the lock a stale result is dropped; the day fields are set before sending,
                // so update reads the values that belong with this list.
                synchronized (TempFragment.this) {
                    // A newer day query has started, so this result is dropped.
                    if (queryId != dayQueryId) {
                        return;
                    }
                    maxTemp = dMax;
                    minTemp = dMin;
                    avgTemp = dAvg;
                    Message message = new Message();
                    message.what =1;
                    // The id goes with the message because a newer query may start after it is
                    // posted; the handler checks again before drawing.
                    message.arg1 = queryId;
                    message.obj = tempList;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Accumulators are reset on the calling thread before the worker starts; weekMin is -1 until
     * the first day with data sets it.
     */
    private void queryWeekHrv(final List<Long> tw){
        wTempSum=0;
        weekMax=0;
        weekMin=-1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(tempDao ==null)
                    tempDao =new TemperatureDao(getMyActivity());
                tempWeeks=new ArrayList<>();
                for (int i = 0; i < tw.size(); i++) {
                    long l = tw.get(i);
                    // Each day's statistics cover l to l plus 24 hours, and the bean is used
                    // without a null check, so queryStatistics must return a bean for every day.
                    TempStatisticsBean bean = tempDao.queryStatistics(l, l + 24 * 60 * 60 * 1000, true);
                    float avg=bean.getAvgTemp();
                    float max=bean.getMax();
                    float min=bean.getMin();
                    // Only days with a positive average count toward the extremes and the sum, but
                    // every bean is added so the list keeps one entry per day of tw.
                    if(avg>0){
                        weekMax=Math.max(weekMax,max);
                        if(weekMin==-1)
                            weekMin=min;
                        else
                            weekMin=Math.min(weekMin,min);
                        wTempSum+=avg;
                    }
                    tempWeeks.add(bean);
                }
                // Message 2 makes the handler call updateWeek.
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Same scheme as queryWeekHrv for the days of the month, with monthMin set to -1 until a day
     * with data appears.
     */
    private void queryMonthHrv(final List<Long> tm){
        mTempSum=0;
        monthMax=0;
        monthMin=-1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(tempDao ==null)
                    tempDao =new TemperatureDao(getMyActivity());
                tempMonths=new ArrayList<>();
                for (int i = 0; i < tm.size(); i++) {
                    Long l = tm.get(i);
                    TempStatisticsBean bean = tempDao.queryStatistics(l, l + 24 * 60 * 60 * 1000, true);
                    float avg=bean.getAvgTemp();
                    float max=bean.getMax();
                    float min=bean.getMin();
                    // Days without a positive average are still listed but do not move the
                    // extremes or the sum.
                    if(avg>0){
                        monthMax=Math.max(monthMax,max);
                        if(monthMin==-1)
                            monthMin=min;
                        else
                            monthMin=Math.min(monthMin,min);
                        mTempSum+=avg;
                    }
                    tempMonths.add(bean);
                }
                // Message 3 makes the handler call updateMonth.
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    /**更新UI*/
    private void update(List<TempStatisticsBean> tempList){
        // The result goes to the bean of the current pager item; the handler's id check ensures it
        // belongs to the newest day query.
        if(vp_temp!=null){
            // An average at or below zero means the day has no readings: the bean is cleared, the
            // numbers show "--" and the side axis falls back to 45 to 0.
            if(avgTemp<=0){
                TempHeadBean bean=tempHeadBeanList.get(vp_temp.getCurrentItem());
                bean.setTemps(null);
                bean.setMax(45);
                bean.setMin(0);
                bean.setAverage(0);
                tempHeadAdapter.notifyDataSetChanged();
                tv_max_temp_num.setText("--");
                tv_min_temp_num.setText("--");
                tv_avg_temp_num.setText("--");
                hlv_left.setMaxMin(45,0,0,isMertric);
            }else{
                TempHeadBean bean=tempHeadBeanList.get(vp_temp.getCurrentItem());
                bean.setTemps(tempList);
                bean.setMax(maxTemp);
                bean.setMin(minTemp);
                bean.setAverage(avgTemp);
                tempHeadAdapter.notifyDataSetChanged();
                // Values are stored in one unit and converted only for display when isMertric is
                // false.
                if(isMertric){
                    tv_max_temp_num.setText(maxTemp+"");
                    tv_min_temp_num.setText(minTemp+"");
                    tv_avg_temp_num.setText(avgTemp+"");
                }else{
                    tv_max_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(maxTemp)+"");
                    tv_min_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(minTemp)+"");
                    tv_avg_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp)+"");
                }
                // The axis gets padding: when the spread is above 2, max becomes max * 1.1 + 0.3
                // and min becomes min * 0.9, otherwise only 0.3 is added to max, and 0.3 is then
                // taken from min in both cases. Max 37 and min 36 give 37.3 and 35.7; max 38 and
                // min 35 give 42.1 and 31.2.
                float max=maxTemp;
                float min=minTemp;
                if(maxTemp-minTemp>2){
                    max=maxTemp*(1+0.1f)+0.3f;
                    min=minTemp*(1-0.1f);
                }else{
                    max=maxTemp+0.3f;
                }
                min=min-0.3f;
                hlv_left.setMaxMin(max,min,avgTemp,isMertric);
            }
        }
    }

    /**
     * tempWeeks is null until a week query has finished, and wTempSum above zero means at least
     * one day of the week had data; the axis padding follows the same rule as in update.
     */
    private void updateWeek(){
        if(tempWeeks!=null){
            if(wTempSum>0){
                float max=weekMax;
                float min=weekMin;
                if(weekMax-min>2){
                    max=weekMax*(1+0.1f)+0.3f;
                    min=weekMin*(1-0.1f);
                }else{
                    max=weekMax+0.3f;
                }
                min=min-0.3f;
                Logger.i(getMyActivity(),tag,"max = "+max+"min = "+min);
                // The chart receives the padded range together with the first day of the week, so
                // it can place each bean on its day.
                hwk_temp.setData(tempWeeks,weekFirstDay,max,min,isMertric);
            }else
                hwk_temp.setData(null,weekFirstDay,45f,0,isMertric);
        }else
            hwk_temp.setData(null,"",45f,0,isMertric);
    }

    /**
     * Same padding and fallbacks as updateWeek, applied to the month totals.
     */
    private void updateMonth(){
        if(tempMonths!=null){
            if(mTempSum>0){
                float max=monthMax;
                float min=monthMin;
                if(monthMax-min>2){
                    max=monthMax*(1+0.1f)+0.3f;
                    min=monthMin*(1-0.1f);
                }else{
                    max=monthMax+0.3f;
                }
                min=min-0.3f;
                hmw_temp.setData(tempMonths,monthFirstDay,max,min,isMertric);
            }else
                hmw_temp.setData(null,monthFirstDay,45f,0,isMertric);
        }else
            hmw_temp.setData(null,"",45f,0,isMertric);
    }

    /**
     * The dialog is created once and then reused; its listener looks up the chosen date among the
     * pager dates by linear search. A future date or one outside the 1000-day window shows the
     * no-data toast.
     */
    private void showDateDialog(String curDate, final List<String> hasDataList){
        if(dateDialog==null){
            dateDialog=new DateDialog(getMyActivity(),today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date,int year,int month,int day) {
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int position = -1;
                        for (int i = 0; i < tempHeadBeanList.size(); i++) {
                            if (tempHeadBeanList.get(i).getDate().equals(date)) {
                                position = i;
                                break;
                            }
                        }
                        // When setCurrentItem moves to a new page, onPageSelected also calls show,
                        // so the day query starts twice and dayQueryId lets only the second one
                        // draw.
                        if (position != -1) {
                            TempFragment.this.curDate=date;
                            vp_temp.setCurrentItem(position);
                            TempHeadBean bean=tempHeadBeanList.get(position);
                            show(bean);
                            checkOpt();
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The data list and current date are passed again at every opening, so a reused dialog
        // stays current.
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * Works like showDateDialog, except that this dialog closes itself before it handles the
     * picked date.
     */
    private void showDateDialog2(String curDate,final String today){
        if(dateDialog2==null){
            dateDialog2=new DateDialog2(getMyActivity(),today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    dismissDateDialog2();
                    if (DateUtil.getDate(date) <= DateUtil.getDate(today)) {
                        int position = -1;
                        for (int i = 0; i < tempHeadBeanList.size(); i++) {
                            if (tempHeadBeanList.get(i).getDate().equals(date)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            TempFragment.this.curDate=date;
                            vp_temp.setCurrentItem(position);
                            TempHeadBean bean=tempHeadBeanList.get(position);
                            show(bean);
                            checkOpt();
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                        }
                    } else {
                        ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // The manager's map is copied into a new HashMap, so the dialog is given a separate map
        // rather than the shared one.
        Map<String, HomePagerBean> map=new HashMap<>();
        map.putAll(DeviceDataManager.getInstance().homePagerBeans);
        // The stepFlag value and the "tempData" key are handed over along with the copied map.
        dateDialog2.setHasDataList(map,DeviceDataManager.getInstance().stepFlag,"tempData");
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2(){
        if(dateDialog2!=null&&dateDialog2.isShowing()){
            dateDialog2.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Removing all pending messages stops delayed refresh, screenshot and restore messages
        // from running after destroy, and the sync listener is detached from HomeFragmentNew.
        super.onDestroy();
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        if(HomeFragmentNew.instance!=null)
            HomeFragmentNew.instance.clearUpdateListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_temp_today:
                // Jumps to the last page, which initPager always fills with today; onPageSelected
                // then loads it.
                vp_temp.setCurrentItem(tempHeadBeanList.size()-1);
                break;
            case R.id.tv_temp_date:
                // The date label opens DateDialog2 on the current date.
                showDateDialog2(curDate,today);
                break;
            case R.id.tv_temp_turn_left:
                // Steps one day back, staying on page 0 at the oldest date.
                int left=vp_temp.getCurrentItem();
                if(left>0){
                    left--;
                    vp_temp.setCurrentItem(left);
                }
                break;
            case R.id.tv_temp_turn_right:
                int right=vp_temp.getCurrentItem();
                // Steps one day forward, staying on the last page; show has also disabled this
                // button on today.
                if(right<tempHeadBeanList.size()-1){
                    right++;
                    vp_temp.setCurrentItem(right);
                }
                break;
            case R.id.rl_temp_show_all_data:
                // Opens the detail list for the shown date.
                Intent intent=new Intent();
                intent.setClass(getMyActivity(), TempInfoDataActivity.class);
                intent.putExtra("date",curDate);
                startActivity(intent);
                break;
            case R.id.rl_temp_show_statistics_data:
                // Expands the statistics section; rl_temp_collapse does the opposite.
                rl_temp_show_statistics_data.setVisibility(View.GONE);
                ll_temp_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_temp_collapse:
                rl_temp_show_statistics_data.setVisibility(View.VISIBLE);
                ll_temp_statistics.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    public void screenShoot(){
        // Swaps in the screenshot header, then waits 500 ms (message 6) so the layout can update
        // before startScreen captures it.
        ll_head_content.setVisibility(View.GONE);
        rl_head_content.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(6,500);
    }

    private void startScreen(){
        // The file name is the current time in milliseconds under the FileUtils root path; any old
        // file with that name is deleted and a new one created.
        File file=new File(FileUtils.createRootPath(getMyActivity())+"/"+System.currentTimeMillis()+".png");
        if(file.exists()){
            file.delete();
        }
        try{
            file.createNewFile();
            // Renders the whole scroll view into a bitmap saved at the file path; null counts as
            // failure.
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_temp,file.getPath());
            if(bitmap!=null){
                Intent shareIntent = new Intent();
                Uri data;
                // From API 24 the image goes out through a content Uri from FileUtils, and older
                // versions use a file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    data = FileUtils.getImageContentUri(file, getMyActivity());
                }else {
                    data = Uri.fromFile(file);
                }
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, data);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getMyActivity().getString(R.string.app_share_to)));
                // The normal header returns 500 ms after the chooser opens, through message 7.
                handler.sendEmptyMessageDelayed(7, 500);
            }else{
                ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                hideView();
            }
        }catch (Exception e){
            // Any exception while creating or sharing the file shows the failure toast and
            // restores the normal header.
            e.printStackTrace();
            ((HealthDataInfoActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            hideView();
        }
    }

    private void hideView(){
        // Undoes the header swap from screenShoot.
        rl_head_content.setVisibility(View.GONE);
        ll_head_content.setVisibility(View.VISIBLE);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the fragment alive;
     * messages are ignored once it has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TempFragment> reference;

        public MyHandler(TempFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TempFragment fragment=reference.get();
            if(fragment==null)
                return;
            // Codes: 1 day chart, 2 week chart, 3 month chart, 4 refresh failed, 5 refresh
            // succeeded, 6 take screenshot, 7 restore header.
            switch (msg.what){
                case 1:
                    // A message from an older day query is skipped, since a newer query for
                    // another date has started since it was posted.
                    if (msg.arg1 != fragment.dayQueryId) {
                        break;
                    }
                    fragment.update((List<TempStatisticsBean>) msg.obj);
                    break;
                case 2:
                    fragment.updateWeek();
                    break;
                case 3:
                    fragment.updateMonth();
                    break;
                case 4:
                    fragment.updateFail();
                    break;
                case 5:
                    fragment.updateSuccess();
                    break;
                case 6:
                    fragment.startScreen();
                    break;
                case 7:
                    fragment.hideView();
                    break;
                default:break;
            }
        }
    }
}
