/*
 * Shows heart rate variability statistics for one day as a list of time slots and lets the user
 * move between days. The day comes from the "date" extra or defaults to today. show updates the
 * arrow and today-button state and calls queryHrv, which reads slot statistics from HrvDao on a
 * new thread and posts them to MyHandler. queryToken tags each query so that only the latest
 * result reaches update, which swaps in a new adapter. Tapping a slot runs queryInfoList, which
 * fills a reusable dialog with that slot's readings and their max, min and average.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.adapter.HrvInfoAdapter;
import com.eltavel.fitup.health.adapter.HrvInfoListAdapter;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.FullDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HrvInfoDataActivity extends BaseActivity implements View.OnClickListener {
    private String tag = "HrvInfoDataActivity";

    private ImageButton ib_back;
    private DateMoveView dmv_hrv_info;
    private ImageButton ib_hrv_today;
    private TextView tv_hrv_date;
    private TextView tv_hrv_turn_left;
    private TextView tv_hrv_turn_right;
    private EmptyRecyclerView rcy_hrv_info;
    private View view_empty;

    /**
     * Device capability flags read once in initData. isSupportHrv wins when both are set, and with
     * neither set the day list stays empty.
     */
    private boolean isSupportHrv;
    private boolean isSupportHrvRtk;
    private HrvInfoAdapter adapter;
    /**
     * Selected day as a date string parsed by DateUtil. It is never null or empty after initData,
     * and every navigation path writes it before calling show.
     */
    private String curDate;
    private String today;

    /**
     * Dates that have HRV data, loaded once in initData from HrvDao.queryHasDataDate.
     */
    private List<String> hasDataList;

    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;

    private HrvDao hrvDao;
    private Handler myHandler;
    // Incremented for each queryHrv call; only the result of the latest call is shown.
    private int queryToken;

    /**
     * The list dialog and its views are created on the first queryInfoList call and reused
     * afterwards, so these fields are null until then.
     */
    private FullDialog infoListDialog;
    private EmptyRecyclerView rcy_info_list;
    private TextView tv_max_value;
    private TextView tv_min_value;
    private TextView tv_avg_value;
    private View rl_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv_info_data);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // getData must run before initData, which falls back to today when the extra is missing or
        // empty.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            curDate = intent.getStringExtra("date");
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        dmv_hrv_info = findViewById(R.id.dmv_hrv_info);
        ib_hrv_today = findViewById(R.id.ib_hrv_today);
        tv_hrv_date = findViewById(R.id.tv_hrv_date);
        tv_hrv_turn_left = findViewById(R.id.tv_hrv_turn_left);
        tv_hrv_turn_right = findViewById(R.id.tv_hrv_turn_right);
        rcy_hrv_info = findViewById(R.id.rcy_hrv_info);
        view_empty = findViewById(R.id.rl_empty);
    }

    private void initData() {

        isSupportHrv = SpUtil.getIsSupportHrv(this);
        isSupportHrvRtk = SpUtil.getIsSupportHrvRtk(this);
        // Created here on the main thread, so the handler delivers query results on the main
        // looper, where views may be touched.
        myHandler = new MyHandler(this);

        List<HrvStatisticsBean> list = new ArrayList<>();
        adapter = new HrvInfoAdapter(this, list);
        rcy_hrv_info.setLayoutManager(new LinearLayoutManager(this));
        rcy_hrv_info.setAdapter(adapter);
        // The same listener is set in update and must be attached again whenever a new adapter is
        // created. The end time is inclusive: 20 minutes minus one millisecond with HRV support,
        // or a full hour after the start with the Rtk variant.
        adapter.setItemClickListener(new HrvInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, long millis) {
                if (isSupportHrv) {
                    queryInfoList(millis, millis + 20 * 60 * 1000L - 1);
                } else if (isSupportHrvRtk) {
                    queryInfoList(millis, millis + 60 * 60 * 1000L);
                }
            }
        });
        rcy_hrv_info.setEmptyView(view_empty);

        today = DateUtil.getTodayDate();
        if (curDate == null) {
            curDate = today;
        } else {
            if(curDate.isEmpty()) {
                curDate = today;
            }
        }

        if (hrvDao == null) {
            hrvDao = new HrvDao(this);
        }
        hasDataList = hrvDao.queryHasDataDate();

        show(curDate);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        dmv_hrv_info.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onLeftMove() {
                // Swiping left moves forward one day, but only while the right arrow is enabled,
                // so it never passes today. An empty string from DateUtil leaves the day
                // unchanged.
                if (tv_hrv_turn_right.isEnabled()) {
                    String nextDate = DateUtil.getDateByDate(curDate, 1);
                    if (!nextDate.isEmpty()) {
                        curDate = nextDate;
                        show(curDate);
                    }
                }
            }

            @Override
            public void onRightMove() {
                // Swiping right moves back one day, with no lower limit.
                String nowDate = DateUtil.getDateByDate(curDate, -1);
                if (!nowDate.isEmpty()) {
                    curDate = nowDate;
                    show(curDate);
                }
            }
        });
        tv_hrv_date.setOnClickListener(this);
        tv_hrv_turn_left.setOnClickListener(this);
        tv_hrv_turn_right.setOnClickListener(this);
        ib_hrv_today.setOnClickListener(this);
    }

    private void show(String curDate) {
        // On today the today button is hidden and forward moves are disabled. An earlier day
        // enables them, and a later day, which both date dialog listeners refuse, keeps them
        // disabled.
        if (curDate.equals(today)) {
            ib_hrv_today.setVisibility(View.INVISIBLE);
            SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title_enable);
            tv_hrv_turn_right.setEnabled(false);
        } else {
            ib_hrv_today.setVisibility(View.VISIBLE);
            long curTime = DateUtil.getDate(curDate);
            long toDay = DateUtil.getDate(today);
            if (curTime < toDay) {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title);
                tv_hrv_turn_right.setEnabled(true);
            } else {
                SkinManager.get().setTextViewColor(tv_hrv_turn_right, R.color.nor_cl_spo2_title_enable);
                tv_hrv_turn_right.setEnabled(false);
            }
        }
        tv_hrv_date.setText(DateUtil.toDate3(this, DateUtil.getDate(curDate)));
        // query data
        queryHrv(curDate);
    }

    private void update(List<HrvStatisticsBean> list) {
        // Each result gets a new adapter instead of a change to the current list, so the click
        // listener has to be attached again.
        adapter = new HrvInfoAdapter(this, list);
        rcy_hrv_info.setAdapter(adapter);
        adapter.setItemClickListener(new HrvInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos, long millis) {
                if (isSupportHrv) {
                    queryInfoList(millis, millis + 20 * 60 * 1000L - 1);
                } else if (isSupportHrvRtk) {
                    queryInfoList(millis, millis + 60 * 60 * 1000L);
                }
            }
        });
    }

    private void queryHrv(final String date) {
        // The token is incremented on the main thread before the worker starts. The worker carries
        // its own copy back in arg1 so MyHandler can compare it with the current value.
        final int token = ++queryToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(HrvInfoDataActivity.this);
                }
                List<HrvStatisticsBean> list = new ArrayList<>();
                long startTime = DateUtil.getDate(date);
                if(isSupportHrv) {
                    // Twenty-one 20-minute slots, newest first, span the first 7 hours after
                    // startTime. For i = 20 the slot runs from startTime plus 400 minutes to one
                    // millisecond before startTime plus 420 minutes. Slots without statistics come
                    // back null and are left out, so the list holds only slots with data.
                    for (int i = 20; i >= 0; i--) {
                        long st = startTime + i * 20 * 60 * 1000L;
                        long et = st + 20 * 60 * 1000L - 1;
                        HrvStatisticsBean bean = hrvDao.queryStatistics(st, et, false);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                }else if(isSupportHrvRtk){
                    // Twenty-four hourly slots, newest first, each ending one millisecond before
                    // the next slot starts.
                    for (int i = 23; i >= 0; i--) {
                        long st = startTime + i * 60 * 60 * 1000L;
                        long et = st + 60 * 60 * 1000L - 1;
                        HrvStatisticsBean bean = hrvDao.queryStatistics(st, et, false);
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                }
                // what = 1 is the only case MyHandler handles; arg1 carries the token and obj
                // carries the list, which may be empty.
                Message message = new Message();
                message.what = 1;
                message.arg1 = token;
                message.obj = list;
                myHandler.sendMessage(message);
            }
        }).start();
    }

    private void queryInfoList(long millis, long millis1) {
        if (hrvDao == null) {
            hrvDao = new HrvDao(this);
        }
        // The DAO is queried on the calling thread, here the main thread from an item click.
        List<HomeHrvBean> list = hrvDao.queryList(millis, millis1);

        // The dialog is built once; later calls only refresh the list and the three values in the
        // same dialog.
        if (infoListDialog == null) {
            infoListDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_hrv_info_list, null);
            View viewClose = view.findViewById(R.id.view);
            tv_max_value = view.findViewById(R.id.tv_max_value);
            tv_min_value = view.findViewById(R.id.tv_min_value);
            tv_avg_value = view.findViewById(R.id.tv_avg_value);
            rcy_info_list = view.findViewById(R.id.rcy_info_list);
            rl_no_data = view.findViewById(R.id.rl_no_data);

            tv_max_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_min_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
            tv_avg_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());

            viewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListDialog();
                }
            });

            infoListDialog.setContentView(view);
        }

        // The adapter gets the list returned by SportMathConvetUtil.replese, while the max, min
        // and average below are taken from the raw DAO list.
        List<HomeHrvBean> benList = SportMathConvetUtil.replese("t", list);
        HrvInfoListAdapter infoListAdapter = new HrvInfoListAdapter(this, benList);
        rcy_info_list.setLayoutManager(new LinearLayoutManager(this));
        rcy_info_list.setAdapter(infoListAdapter);
        rcy_info_list.setEmptyView(rl_no_data);

        // Only readings above zero count. min is seeded with the first positive value so the
        // starting 0 cannot win Math.min. For readings 0, 40, 60 and 55 this gives max 60, min 40
        // and avg round(155 / 3) = 52; with no positive reading all three stay 0.
        int max = 0, min = 0, avg = 0;
        if (list != null && list.size() > 0) {
            float allValue = 0;
            int hrvCount = 0;
            for (int i = 0; i < list.size(); i++) {
                int hrv = list.get(i).getHrvValue();
                if (hrv > 0) {
                    if (min == 0) {
                        min = hrv;
                    }
                    max = Math.max(max, hrv);
                    min = Math.min(min, hrv);
                    allValue = allValue + hrv;
                    hrvCount++;
                }
            }
            if (hrvCount > 0) {
                avg = Math.round(allValue / hrvCount);
            }
        }

        // Zero means no usable reading and is shown as "--".
        if (max > 0) {
            tv_max_value.setText("" + max);
        } else {
            tv_max_value.setText("--");
        }
        if (min > 0) {
            tv_min_value.setText("" + min);
        } else {
            tv_min_value.setText("--");
        }
        if (avg > 0) {
            tv_avg_value.setText("" + avg);
        } else {
            tv_avg_value.setText("--");
        }
        infoListDialog.show();
    }

    private void dismissListDialog() {
        if (infoListDialog != null) {
            infoListDialog.dismiss();
        }
    }

    private void showDateDialog(String date, final List<String> list) {
        if (dateDialog == null) {
            // Created once with the field today. Its listener refuses days after today with a
            // toast and otherwise shows the chosen day.
            dateDialog = new DateDialog(HrvInfoDataActivity.this, today);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String day, int year, int month, int dayOfMonth) {
                    long li = DateUtil.getDate(day);
                    long today1 = DateUtil.getDate(today);
                    if (li > today1) {
                        showInfoToast(getString(R.string.app_day_no_data));
                        return;
                    }
                    curDate = day;
                    show(curDate);
                }
            });
        }
        dateDialog.setHasDataList(list);
        dateDialog.setCurDate(date);
        dateDialog.show();
    }

    /**
     * The dialog is built on the first call, so its listener keeps the today argument of that
     * call. Picking a day dismisses the dialog first; days after today are then refused with a
     * toast.
     */
    private void showDateDialog2(String date, final String today) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(this, today);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String day, int year, int month, int dayOfMonth) {
                    dismissDateDialog2();
                    long li = DateUtil.getDate(day);
                    long today1 = DateUtil.getDate(today);
                    if (li > today1) {
                        showInfoToast(getString(R.string.app_day_no_data));
                        return;
                    }
                    curDate = day;
                    show(curDate);
                }
            });
        }
        // homePagerBeans is copied into a new map so the dialog gets its own map rather than the
        // manager's; the map values themselves are shared.
        Map<String, HomePagerBean> map1 = new HashMap<>();
        map1.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(map1, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(date);
        dateDialog2.show();
    }

    private void dismissDateDialog2() {
        if (dateDialog2 != null) {
            if (dateDialog2.isShowing()) {
                dateDialog2.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The arrows move one day back or forward. While on today, show disables the right arrow,
        // so its clicks do not arrive then.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_hrv_today:
                if (!curDate.equals(today)) {
                    curDate = today;
                    show(curDate);
                }
                break;
            case R.id.tv_hrv_date:
                showDateDialog2(curDate.isEmpty() ? today : curDate, today);
                break;
            case R.id.tv_hrv_turn_left:
                String nowDate = DateUtil.getDateByDate(curDate, -1);
                if (!nowDate.isEmpty()) {
                    curDate = nowDate;
                    show(curDate);
                }
                break;
            case R.id.tv_hrv_turn_right:
                String nextDate = DateUtil.getDateByDate(curDate, 1);
                if (!nextDate.isEmpty()) {
                    curDate = nextDate;
                    show(curDate);
                }
                break;
        }
    }

    /**
     * The class is static and holds only a WeakReference, so a message still queued after the
     * activity is gone does not keep it in memory; such messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HrvInfoDataActivity> reference;

        public MyHandler(HrvInfoDataActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HrvInfoDataActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A result whose token is older than the latest queryHrv call is ignored, so a
                    // slow earlier query cannot overwrite a newer day.
                    if (msg.arg1 != activity.queryToken) {
                        break;
                    }
                    List<HrvStatisticsBean> list = (List<HrvStatisticsBean>) msg.obj;
                    activity.update(list);
                    break;
            }
        }
    }
}
