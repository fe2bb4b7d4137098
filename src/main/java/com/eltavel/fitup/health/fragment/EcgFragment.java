/*
 * Shows the ECG records stored on the phone for one selected day, and lets the user move between
 * days by swipe, arrows, a today button or a calendar dialog. It also shows the total record
 * count, starts a measurement when the connected device supports ECG, and shares a screenshot.
 * Setup is lazy: loadData binds views, data and listeners once, after both onActivityCreated and a
 * visible hint have arrived. Pull-to-refresh asks HomeFragmentNew.instance to sync. Its result
 * comes back through an UpdateEcgListener that posts message 5 or 4 to MyHandler, which runs
 * updateSuccess or updateFail. The shared curDate field drives every query, and navigation always
 * sets it, calls show, then checkOpt.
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
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.health.activity.EcgDataActivity;
import com.eltavel.fitup.health.activity.EcgInfoActivity;
import com.eltavel.fitup.health.activity.EcgMeasurePostureActivity;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.adapter.EcgDataAdapter;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.listener.UpdateEcgListener;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心电界面
 */
public class EcgFragment extends Fragment implements View.OnClickListener {

    //界面声明部分
    private RelativeLayout rl_refresh;
    /**
     * Views of the refresh header, which initRefView and the refresh listener switch between the
     * idle, syncing and not-connected states.
     */
    private LinearLayout ll_ecg_content, ll_not_connect;
    private SmartRefreshLayout srl_ecg;
    private TextView tv_refresh_state01, tv_refresh_state1;
    private ImageView iv_refresh;
    private ProgressBar pb_refresh;

    /**
     * These and the views below are looked up in the host activity's hierarchy in initView, not in
     * this fragment's inflated layout.
     */
    private ScrollView hsv_ecg;
    private DateMoveView dmv_ecg;
    private ImageButton ib_ecg_today;
    private TextView tv_ecg_date, tv_ecg_turn_left, tv_ecg_turn_right;
    private Button btn_start_measure;
    private View view_enable;
    private RelativeLayout rl_show_all_data;
    private TextView tv_ecg_all_value;
    private TextView tv_data_value;
    private RecyclerView rcy_ecg;
    private RelativeLayout rl_how_measure;

    //其他变量
    private MyHandler handler;

    private View view;
    private Activity myActivity;
    /**
     * isCreate is set in onActivityCreated and isVisible in setUserVisibleHint(true), and neither
     * is reset in this class; isLoaded makes the one-time setup in loadData run once.
     */
    private boolean isCreate;
    private boolean isVisible;
    private boolean isLoaded;

    /**
     * today is read once in initData, so it stays fixed for the life of this fragment. curDate is
     * the day on screen and is compared with today by equals and by DateUtil.getDate.
     */
    private String today;
    private String curDate;
    /**
     * Dates that have ECG records, loaded from the DAO in initData and again after each successful
     * sync.
     */
    private List<String> hasDataList;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    private EcgDao ecgDao;
    /**
     * This exact list instance is handed to the adapter in initData, so it must only be changed in
     * place (clear/addAll) and never reassigned.
     */
    private List<EcgData> ecgDataList;
    private EcgDataAdapter adapter;

    /**
     * Used as the page name for the analytics calls in onResume/onPause and as the log tag.
     */
    private String tag = "EcgFragment";

    /**
     * Returns the activity stored in onAttach; the code below casts it to HealthDataInfoActivity
     * and its application to MyApplication.
     */
    public Activity getMyActivity() {
        return myActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here; views are bound later in initView because loading waits until the
        // fragment is both created and visible.
        view = inflater.inflate(R.layout.view_ecg, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before loadData, so a fragment that was already marked visible finishes its setup
        // here; otherwise setup waits for the visibility hint.
        isCreate = true;
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onActivityCreated, in which case loadData returns early and
        // onActivityCreated performs the setup instead.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with setPageEnd in onPause so the time on this page is measured between resume
        // and pause.
        DataCollectionUtils.setPageStart(tag);
        // When returning from another screen, such as one started from this fragment, the day's
        // list and the total are read again so new records appear. This is skipped before the
        // first load, because the views are not bound yet.
        if (isCreate && isVisible) {
            if (isLoaded) {
                show(curDate);
                queryAll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    /**
     * The order matters: initData uses views bound by initView, and addListener relies on the
     * handler that initData creates.
     */
    private void loadData() {
        if (isCreate && isVisible) {
            if (!isLoaded) {
                isLoaded = true;
                initView();
                initData();
                addListener();
            }
        }
    }

    //初始化界面函数
    private void initView() {
        //刷新部分
        rl_refresh = view.findViewById(R.id.rl_refresh);
        ll_ecg_content = view.findViewById(R.id.ll_ecg_content);
        srl_ecg = view.findViewById(R.id.srl_ecg);
        ll_not_connect = view.findViewById(R.id.ll_not_connect);
        tv_refresh_state01 = view.findViewById(R.id.tv_refresh_state01);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        pb_refresh = view.findViewById(R.id.pb_refresh);
        tv_refresh_state1 = view.findViewById(R.id.tv_refresh_state1);

        // getActivity() is non-null here because loadData runs its setup only after
        // onActivityCreated.
        hsv_ecg = getActivity().findViewById(R.id.hsv_ecg);
        dmv_ecg = getActivity().findViewById(R.id.dmv_ecg);
        ib_ecg_today = getActivity().findViewById(R.id.ib_ecg_today);
        tv_ecg_date = getActivity().findViewById(R.id.tv_ecg_date);
        tv_ecg_turn_left = getActivity().findViewById(R.id.tv_ecg_turn_left);
        tv_ecg_turn_right = getActivity().findViewById(R.id.tv_ecg_turn_right);
        btn_start_measure = getActivity().findViewById(R.id.btn_start_measure);
        view_enable = getActivity().findViewById(R.id.view_enable);
        tv_data_value = getActivity().findViewById(R.id.tv_data_value);
        rcy_ecg = getActivity().findViewById(R.id.rcy_ecg);
        rl_show_all_data = getActivity().findViewById(R.id.rl_show_all_data);
        tv_ecg_all_value = getActivity().findViewById(R.id.tv_ecg_all_value);
        rl_how_measure = getActivity().findViewById(R.id.rl_how_measure);
        // Unless the package-name resource equals one specific value, the how-to-measure entry is
        // GONE and takes no space; otherwise it is INVISIBLE, keeping its space while hidden.
        if (!getResources().getString(R.string.app_package_name).equals("com.hl.deepfit")) {
            rl_how_measure.setVisibility(View.GONE);
        } else {
            rl_how_measure.setVisibility(View.INVISIBLE);
        }
        initRefView();
    }

    /**
     * Puts the refresh header in its idle state: the prompt text and refresh icon are shown, and
     * the progress bar and not-connected row are hidden. It is called at setup and after every
     * sync outcome.
     */
    private void initRefView() {
        tv_refresh_state01.setText("");
        tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text10));
        pb_refresh.setVisibility(View.GONE);
        ll_not_connect.setVisibility(View.GONE);
        iv_refresh.setVisibility(View.VISIBLE);
        tv_refresh_state1.setVisibility(View.VISIBLE);
    }

    private void initData() {
        handler = new MyHandler(this);
        today = DateUtil.getTodayDate();
        // getArguments() must be non-null here; a missing or empty "date" argument makes the
        // screen open on today.
        String date2 = getArguments().getString("date");
        if (date2 == null || date2.isEmpty()) {
            curDate = today;
        } else {
            curDate = date2;
        }
        // The DAO is created lazily here and in the other query methods, so whichever runs first
        // creates it.
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        hasDataList = ecgDao.queryHasDataDate();
        ecgDataList = new ArrayList<>();
        adapter = new EcgDataAdapter(getMyActivity(), ecgDataList, 0);
        adapter.setListener(new EcgDataAdapter.EcgItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check guards against a click on a position that no longer exists
                // after the list was cleared or refilled.
                if (ecgDataList != null && position < ecgDataList.size()) {
                    Intent intent = new Intent();
                    intent.setClass(getMyActivity(), EcgInfoActivity.class);
                    // The cast requires EcgData to be Parcelable, or the click throws
                    // ClassCastException before the detail screen opens.
                    intent.putExtra("ecgData", (Parcelable) ecgDataList.get(position));
                    startActivity(intent);
                }
            }
        });
        // The layout manager refuses vertical scrolling, so the list never scrolls by itself.
        rcy_ecg.setLayoutManager(new LinearLayoutManager(getMyActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcy_ecg.setAdapter(adapter);
        // show fills the list for curDate before checkOpt enables or disables measuring for that
        // same date.
        show(curDate);
        if (isVisible) {
            checkOpt();
        }
        queryAll();
    }

    /**
     * Runs after a successful sync: reloads the dates that have data and the day's records. The
     * ecgDataList is cleared in place, so queryEcg from show() refills the list the adapter holds.
     */
    private void updateData() {
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        hasDataList = ecgDao.queryHasDataDate();
        ecgDataList.clear();
        show(curDate);
        // checkOpt is applied again because onUpdateEcg may have moved curDate to the synced day
        // before this ran.
        checkOpt();
        queryAll();
    }

    //初始化事件
    private void addListener() {
        // A left swipe moves one day forward, but only while the right arrow is enabled, that is
        // while curDate is before today. A right swipe moves one day back with no lower limit. For
        // example, from the day before today one left swipe reaches today, show then disables the
        // right arrow, and further left swipes do nothing.
        dmv_ecg.setListener(new CustomCalendarTouchListener() {

            @Override
            public void onLeftMove() {
                if (tv_ecg_turn_right.isEnabled()) {
                    String date = DateUtil.getDateByDate(curDate, 1);
                    // An empty result from getDateByDate leaves curDate and the screen unchanged.
                    if (!date.isEmpty()) {
                        curDate = date;
                        show(date);
                        checkOpt();
                    }
                }
            }

            @Override
            public void onRightMove() {
                String date = DateUtil.getDateByDate(curDate, -1);
                if (!date.isEmpty()) {
                    curDate = date;
                    show(date);
                    checkOpt();
                }
            }

            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onClick() {

            }
        });

        // All of these route to onClick, which tells them apart by view id.
        ib_ecg_today.setOnClickListener(this);
        tv_ecg_date.setOnClickListener(this);
        tv_ecg_turn_left.setOnClickListener(this);
        tv_ecg_turn_right.setOnClickListener(this);
        btn_start_measure.setOnClickListener(this);
        rl_show_all_data.setOnClickListener(this);
        rl_how_measure.setOnClickListener(this);

        // Pull-to-refresh has three outcomes. If Bluetooth is off or no device is connected, a
        // message shows in the not-connected row and message 4 is posted after 2000 ms. That
        // message runs updateFail, which restores the idle header and ends the refresh. If a
        // device is connected, the header shows progress and the sync is handed to
        // HomeFragmentNew.instance, whose result arrives through the listener registered below.
        srl_ecg.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()) {//蓝牙打开
                    Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                    if (devices != null && devices.isConnect()) {//连接了设备
                        //先将刷新按钮隐藏，显示正在同步中的进度条
                        if (HomeFragmentNew.instance != null) {
                            tv_refresh_state01.setText("");
                            tv_refresh_state1.setText(getMyActivity().getResources().getString(R.string.app_update_data_text1));
                            iv_refresh.setVisibility(View.GONE);
                            ll_not_connect.setVisibility(View.GONE);
                            pb_refresh.setVisibility(View.VISIBLE);
                            tv_refresh_state1.setVisibility(View.VISIBLE);
                            // The header is switched to the syncing state before the sync starts;
                            // the refresh stays open until a callback posts message 4 or 5.
                            HomeFragmentNew.instance.setUpdateIdent(8);
                            HomeFragmentNew.instance.syncData();
                        }
                    } else {//未连接设备
                        tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text3));
                        tv_refresh_state1.setText("");
                        pb_refresh.setVisibility(View.GONE);
                        iv_refresh.setVisibility(View.GONE);
                        tv_refresh_state1.setVisibility(View.GONE);
                        ll_not_connect.setVisibility(View.VISIBLE);
                        // The 2000 ms delay keeps the not-connected message visible for two
                        // seconds before updateFail resets the header.
                        handler.sendEmptyMessageDelayed(4, 2000);
                    }
                } else {//蓝牙没打开
                    tv_refresh_state01.setText(getMyActivity().getResources().getString(R.string.app_update_data_text5));
                    tv_refresh_state1.setText("");
                    pb_refresh.setVisibility(View.GONE);
                    iv_refresh.setVisibility(View.GONE);
                    tv_refresh_state1.setVisibility(View.GONE);
                    ll_not_connect.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(4, 2000);
                }
            }
        });
        //判断静态对象不为空，注意程序销毁或弱引用问题
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.setUpdateEcgListener(new UpdateEcgListener() {
                @Override
                public void onUpdateEcg(String date) {
                    Logger.d(getMyActivity(),tag, "onUpdateEcg-->date=" + date);
                    // curDate is moved to the synced day before message 5, so updateSuccess shows
                    // that day's records.
                    curDate = date;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onUpdateEcgFail() {
                    Logger.d(getMyActivity(),tag, "onUpdateEcgFail");
                    handler.sendEmptyMessageDelayed(4, 2000);
                }
            });
        }
    }

    /**
     * On failure the header is reset and the refresh animation ends; the displayed records are
     * left as they were.
     */
    private void updateFail() {
        initRefView();
        srl_ecg.finishRefresh();
    }

    /**
     * Success ends the refresh like updateFail and then reloads the dates, the day's records and
     * the total through updateData.
     */
    private void updateSuccess() {
        initRefView();
        srl_ecg.finishRefresh();
        updateData();
    }

    /**
     * Public so the host can call it. Before initData sets curDate and today, it does nothing.
     * Only today allows measuring: the host's options are shown, the start button is enabled, the
     * overlay is hidden and the calendar background is transparent. Any other day reverses all
     * four.
     */
    public void checkOpt() {
        if (curDate != null && today != null) {
            if (curDate.equals(today)) {
                ((HealthDataInfoActivity) getMyActivity()).showOpt();
                btn_start_measure.setEnabled(true);
                view_enable.setVisibility(View.INVISIBLE);
                dmv_ecg.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).hideOpt();
                btn_start_measure.setEnabled(false);
                view_enable.setVisibility(View.VISIBLE);
                dmv_ecg.setBackgroundColor(getResources().getColor(R.color.nor_cl_ecg_enable));
            }
        }
    }

    /**
     * The right arrow is enabled only when the date is before today; today and later dates disable
     * it. For example, a date one day before today shows the today button and an enabled right
     * arrow.
     */
    private void show(String date) {
        if (date.equals(today)) {
            ib_ecg_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_ecg_turn_right, R.color.nor_cl_health_top_turn_enable);
            tv_ecg_turn_right.setEnabled(false);
        } else {
            ib_ecg_today.setVisibility(View.VISIBLE);
            if (DateUtil.getDate(date) < DateUtil.getDate(today)) {
                SkinManager.get().setTextViewColor(tv_ecg_turn_right, R.color.nor_cl_health_top_turn);
                tv_ecg_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_ecg_turn_right, R.color.nor_cl_health_top_turn_enable);
                tv_ecg_turn_right.setEnabled(false);
            }
        }
        tv_ecg_date.setText(DateUtil.toDate3(getMyActivity(), DateUtil.getDate(date)));
        // This queries curDate, not the date parameter. Every caller either sets curDate first or
        // passes curDate itself, so the header and the list match.
        queryEcg(curDate);
    }

    /**
     * Counts the records over all dates for the total label; a null result is shown as 0.
     */
    private void queryAll() {
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        List<EcgData> list = ecgDao.query();
        if (list != null) {
            tv_ecg_all_value.setText(list.size() + "");
        } else {
            tv_ecg_all_value.setText("0");
        }
    }

    /**
     * Replaces the shared list's contents in place and then notifies the adapter. The count label
     * is the size followed by the unit string in parentheses, so three records give "(3" + unit +
     * ")".
     */
    private void queryEcg(String date) {
        if (ecgDao == null) {
            ecgDao = new EcgDao(getMyActivity());
        }
        List<EcgData> list = ecgDao.query(date);
        if (list != null && list.size() > 0) {
            ecgDataList.clear();
            ecgDataList.addAll(list);
            adapter.notifyDataSetChanged();
            tv_data_value.setText("(" + ecgDataList.size() + getMyActivity().getString(R.string.app_ecg_data_unit) + ")");
        } else {
            ecgDataList.clear();
            adapter.notifyDataSetChanged();
            tv_data_value.setText("(0" + getMyActivity().getString(R.string.app_ecg_data_unit) + ")");
        }
    }

    /**
     * The dialog and its listener are created once and reused; each call only passes the latest
     * data dates and the selected date. A date after today is refused with a toast.
     */
    private void showDateDialog(String curDate, List<String> hasDataList) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    if (DateUtil.getDate(date) > DateUtil.getDate(today)) {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    } else {
                        EcgFragment.this.curDate = date;
                        show(EcgFragment.this.curDate);
                        checkOpt();
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    /**
     * The dialog is built on the first call, and its listener keeps the today value passed at that
     * time; later calls only refresh its data and selected date. The pager map is copied into a
     * new HashMap before it is handed over, so the dialog gets a snapshot of the map's entries.
     */
    private void showDateDialog2(String curDate, String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int year, int month, int day) {
                    // The dialog closes before the date is checked, so it closes even when a
                    // future date is refused.
                    dismissDateDialog2();
                    if (DateUtil.getDate(date) > DateUtil.getDate(today)) {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    } else {
                        EcgFragment.this.curDate = date;
                        show(EcgFragment.this.curDate);
                        checkOpt();
                    }
                }
            });
        }
        Map<String, HomePagerBean> homePagerBeans = new HashMap<>();
        homePagerBeans.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(homePagerBeans, DeviceDataManager.getInstance().stepFlag, "ecgData");
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * Public so the host can call it. It saves a PNG named by the current millisecond time under
     * the path FileUtils returns, draws hsv_ecg into it through ScreenShootUtil, and opens a share
     * chooser. If the bitmap is null or anything throws, a failure toast is shown instead.
     */
    public void screenShoot() {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            String path = file.getPath();
            Bitmap bitmap = ScreenShootUtil.getScrollViewBitmap(hsv_ecg, path);
            if (bitmap != null) {
                Intent share = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileUtils.getImageContentUri(file, getMyActivity());
                } else {
                    uri = Uri.fromFile(file);
                }
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("image/*");
                startActivity(Intent.createChooser(share, getMyActivity().getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_ecg_today:
                // Does nothing when today is already shown; otherwise it jumps to today and
                // re-applies the measuring state.
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                    checkOpt();
                }
                break;
            case R.id.tv_ecg_date:
                curDate.isEmpty();
                showDateDialog2(curDate, today);
                break;
            case R.id.tv_ecg_turn_left:
                // The left arrow goes back one day; the right arrow goes forward one day but is
                // disabled by show once today is reached.
                String date1 = DateUtil.getDateByDate(curDate, -1);
                if (!date1.isEmpty()) {
                    curDate = date1;
                    show(curDate);
                    checkOpt();
                }
                break;
            case R.id.tv_ecg_turn_right:
                String date2 = DateUtil.getDateByDate(curDate, 1);
                if (!date2.isEmpty()) {
                    curDate = date2;
                    show(curDate);
                    checkOpt();
                }
                break;
            case R.id.rl_how_measure:
                Intent intent1 = new Intent();
                intent1.setClass(getMyActivity(), EcgMeasurePostureActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_show_all_data:
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), EcgDataActivity.class);
                startActivity(intent);
                break;
            // A measurement starts only if a device is connected and its function data reports ECG
            // detection as SUPPORT. Missing function data or any other status shows the
            // not-supported toast; no connected device shows the unconnected toast.
            case R.id.btn_start_measure:
                Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (devices != null && devices.isConnect()) {
                    if (deviceFunction != null) {
                        EFunctionStatus ecgDetect = deviceFunction.getEcgDetect();
                        if (ecgDetect == EFunctionStatus.SUPPORT) {
                            Intent intent2 = new Intent();
                            intent2.setClass(getMyActivity(), EcgTestActivity.class);
                            startActivity(intent2);
                        } else {
                            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_not_support));
                        }
                    } else {
                        ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_not_support));
                    }
                } else {
                    ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    /**
     * Removing every pending message stops a delayed message 4 from running against a destroyed
     * fragment. The shared HomeFragmentNew instance is then asked to clear its update listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (HomeFragmentNew.instance != null) {
            HomeFragmentNew.instance.clearUpdateListener();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
     * if it has been collected, the message is dropped. Message 4 runs updateFail, 5 runs
     * updateSuccess, and any other value is ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<EcgFragment> reference;

        public MyHandler(EcgFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EcgFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 4:
                    fragment.updateFail();
                    break;
                case 5:
                    fragment.updateSuccess();
                    break;
            }
        }
    }
}
