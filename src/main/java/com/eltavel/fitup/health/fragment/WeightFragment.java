/*
 * Shows a user's weight history in several forms and lets the user add or delete entries and set a
 * target weight. The forms are a per-entry chart, a monthly summary chart, a BMI gauge marker, and
 * paged week, month and year charts with a swipe-deletable row list. Setup runs initView, initData
 * and addListener in that order. initData loads the profile height, weight and target, then starts
 * four worker threads (queryList2, queryWeek, queryMonth, queryYear); they read WeightListDao and
 * pass their results through MyHandler to updateList2, updateWeek, updateMonth and updateYear. The
 * store keeps kilograms, while weights, weightStatics and the week, month and year beans hold
 * values in the display unit, converted to pounds when isMertricSystem is false. Adding or
 * deleting an entry writes the local store and, when a signed-in bean exists, the server, then
 * reruns the queries; choosing a point in either chart moves the gauge marker through
 * startAnimotion.
 */
package com.eltavel.fitup.health.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.adapter.WeightMonthAdapter;
import com.eltavel.fitup.health.adapter.WeightTouchListener;
import com.eltavel.fitup.health.adapter.WeightWeekAdapter;
import com.eltavel.fitup.health.adapter.WeightYearAdapter;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.UpdateWeightBean;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.health.model.WeightStaticsBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.WeightAdapter;
import com.eltavel.fitup.sport.model.DeleteT;
import com.eltavel.fitup.sport.model.DeleteWeightBean;
import com.eltavel.fitup.utils.DataCollectionUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.EmptyRecyclerView;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.eltavel.fitup.widget.WeightLeftView;
import com.eltavel.fitup.widget.WeightLeftView2;
import com.eltavel.fitup.widget.WeightListView;
import com.eltavel.fitup.widget.WeightListView2;
import com.eltavel.fitup.widget.WeightStatusView;
import com.evmero.protocol.model.enums.ESex;
import com.wind.me.xskinloader.SkinManager;
import com.yuyh.library.imgsel.utils.FileUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 体重页面
 */
public class WeightFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the log tag, as the page name given to DataCollectionUtils in onResume and onPause,
     * and as the prefix of the Google Fit stream name in syncWeightToGoogleFit.
     */
    private String tag = "WeightFragment";

    /**
     * The whole scroll view is rendered to a bitmap by screenShoot, so anything placed inside it
     * ends up in the shared image.
     */
    private ScrollView sv_weight;
    private TextView tv_cur_weight;
    /**
     * Holds the selected entry's weight, or the selected month's average in summary mode, rounded
     * to one decimal through FloatUtil.parser1Round.
     */
    private TextView tv_cur_weight_value;
    private TextView tv_weight_unit;
    /**
     * Made visible by the per-entry chart listener when the chosen point may be removed; a click
     * opens showDialog, whose confirm button calls delete().
     */
    private ImageButton ib_delete;
    private TextView tv_recoder;
    private TextView tv_time;
    private Button btn_add_weight;
    private TextView tv_weight_status;
    private ImageView iv_weight_status;

    /**
     * The per-entry chart, drawn from weights with the bounds computed in queryLocalWeightList,
     * showWeightDialog and delete(); its selection callback sets selectIndex and drives the BMI
     * marker.
     */
    private WeightListView wlv_weight;
    private RelativeLayout rl_recoder_time;

    private RelativeLayout rl_target_weight;

    private TextView tv_target_weight_unit;
    private TextView tv_target_weight_value;

    private ImageButton ib_zoom;
    /**
     * False while the per-entry list (rl_list) is shown, true while the monthly summary (rl_list2)
     * is shown; only the ib_zoom branch of onClick flips it.
     */
    private boolean zoom;

    /**
     * Axis views beside the three pagers; each receives the max, min and target of the page
     * currently shown.
     */
    private WeightLeftView wlv_week;
    private WeightLeftView wlv_month;
    private WeightLeftView wlv_year;

    private ViewPager vp_week;
    private ViewPager vp_month;
    private ViewPager vp_year;

    private TextView tv_date;
    private TextView tv_value;

    /**
     * Axis and chart of the monthly summary view, filled from weightStatics in updateList2.
     */
    private WeightLeftView2 wlv_list2;
    private WeightListView2 wlv_weight2;

    private RelativeLayout rl_weight_week;
    private RelativeLayout rl_weight_month;
    private RelativeLayout rl_weight_year;

    private RelativeLayout rl_weight_show_statistics_data;
    private RelativeLayout rl_weight_collapse;
    private RadioGroup rg_weight_type;
    private RadioButton rb_week;
    private RadioButton rb_month;
    private RadioButton rb_year;
    private PercentRelativeLayout rl_weight_statistics;

    /**
     * Each adapter is built in initData over weekWeights, monthWeights or yearWeights, and those
     * same list objects are later refilled in place by updateWeek, updateMonth and updateYear.
     */
    private WeightMonthAdapter monthAdapter;
    private WeightWeekAdapter weekAdapter;
    private WeightYearAdapter yearAdapter;

    private View view_empty;

    /**
     * Lists the raw stored rows of whichever week, month or year page is current; it is backed by
     * weightInfos and allows swipe deletion when updateModify enables it.
     */
    private EmptyRecyclerView rcy_weight;
    private WeightAdapter adapter;

    /**
     * Floating label shown while a finger is on a week, month or year chart; rl_opt is hidden
     * while it is visible and restored when the touch no longer addresses a point.
     */
    private RelativeLayout rl_weight_buoys;
    private RelativeLayout rl_opt;
    private RelativeLayout rl_buoys_info;

    /**
     * One entry per month that has a stored row, oldest first, in the display unit; queryList2
     * replaces the whole list on the handler's thread before message 7 is handled.
     */
    private List<WeightStatics> weightStatics;

    /**
     * rl_list holds the per-entry chart and rl_list2 the monthly summary; onClick swaps their
     * visibility and shows view_thumb only with rl_list.
     */
    private RelativeLayout rl_list2;
    private RelativeLayout rl_list;
    private View view_thumb;
    private WeightLeftView2 wlv_list;

    /**
     * Read once in initData from SpUtil; true leaves stored kilograms as they are, false converts
     * every displayed value to pounds and every entered value back to kilograms before it is
     * stored.
     */
    private boolean isMertricSystem;
    /**
     * Millisecond timestamp of the oldest stored entry: queryMinDate returns seconds, hence the
     * multiplication by 1000. It sets the first page of every pager and the start of the summary
     * range, and it is read from the store only while still 0.
     */
    private long minDate;

    /**
     * Two separate DAO instances, both created on first use: wld serves the per-entry list, adding
     * and the delete button, and weightDao serves the period rows, the swipe delete and the
     * statistics queries.
     */
    private WeightListDao wld;

    /**
     * BMI band edges used by both chart listeners; values below THIN, between the edges, and from
     * FP up each pick a status text and one segment of the 0 to 360 gauge scale.
     */
    private final float THIN = 18.5f;
    private final float NORMAL = 24.0f;
    private final float FAT = 28.0f;
    private final float FP = 35.0f;

    /**
     * Scratch bounds written by the worker threads: w for each week page, m for each month page, y
     * for each year page, and minHeights/maxHeights for the summary. In all of them -1 means no
     * minimum has been found yet.
     */
    private float mMinHeight;
    private float mMaxHeight;
    private float wMaxHeight;
    private float wMinHeight;
    private float yMaxHeight;
    private float yMinHeight;
    private float minHeights;
    private float maxHeights;

    /**
     * mHeight is in centimetres, which is why BMI divides its square by 10000 and wsv_weight gets
     * mHeight / 100; mWeight and mTarget are in the display unit and start at 60 until initData
     * reads the profile.
     */
    private float mHeight = 170.0f;
    public float mWeight = 60.0f;
    private float mTarget = 60.0f;

    private TextView tv_unit2;

    /**
     * Last gauge position on the 0 to 360 scale, used as the start of the next animation; after a
     * cleared selection the marker animates to 360 but this is set to 0, so the next animation
     * starts from 0.
     */
    private float lastRoation;

    private Handler handler;

    private Dialog dialog;

    /**
     * Index into weights of the point picked in the per-entry chart, or -1 when nothing is picked;
     * delete() removes that element.
     */
    private int selectIndex = -1;

    /**
     * The add dialog and its two pickers, built once in showWeightDialog and reused; selectWeight
     * holds the whole part and selectWeight2 the decimal part such as ".4", and the two are
     * concatenated before parsing.
     */
    private Dialog weightDialog;
    private SlidePickerView spv_weight;
    private SlidePickerView spv_weight2;
    private String selectWeight;
    private String selectWeight2;

    /**
     * The target dialog uses the same layout and the same pairing of whole and decimal pickers as
     * the add dialog.
     */
    private Dialog targetDialog;
    private SlidePickerView spv_target;
    private SlidePickerView spv_target2;
    private String selectTarget;
    private String selectTarget2;

    /**
     * weights holds converted copies of every stored entry for the per-entry chart; weightInfos
     * holds the raw rows of the current period for rcy_weight.
     */
    private List<WeightInfoBean> weights;
    private List<WeightInfoBean> weightInfos;
    private WeightListDao weightDao;


    /**
     * One bean per pager page, oldest first, each carrying its point list, padded max and min,
     * target and begin date string.
     */
    private List<WeightStaticsBean> weekWeights;
    private List<WeightStaticsBean> monthWeights;
    private List<WeightStaticsBean> yearWeights;

    /**
     * Delivers worker-thread results to the fragment. It is created in initData, so its messages
     * are handled on the thread that ran initData. The weak reference lets a queued message be
     * dropped once the fragment is no longer reachable, instead of keeping it alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WeightFragment> reference;

        public MyHandler(WeightFragment reference) {
            this.reference = new WeakReference<WeightFragment>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeightFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            // Codes 1, 2 and 3 carry a finished list of beans in msg.obj; code 7 carries nothing
            // and relies on the Runnable that queryList2 posts right before it, which has already
            // stored weightStatics.
            switch (msg.what) {
                case 1:
                    fragment.updateWeek((List<WeightStaticsBean>) msg.obj);
                    break;
                case 2:
                    fragment.updateMonth((List<WeightStaticsBean>) msg.obj);
                    break;
                case 3:
                    fragment.updateYear((List<WeightStaticsBean>) msg.obj);
                    break;
                case 7:
                    fragment.updateList2();
                    break;
            }
        }
    }

    /**
     * Set in onAttach and used for every context lookup through getMyActivity; it stays null
     * before attachment.
     */
    private Activity myActivity;

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * The layout is inflated without attaching, since the fragment manager adds the returned view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_weight, container, false);
    }

    /**
     * The order matters: initView must fill the view fields before initData writes to them, and
     * initData creates adapter, which addListener then registers a delete listener on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    /**
     * Every lookup goes through the activity's window, which already contains this fragment's
     * inflated layout at this point; rl_opt and rl_buoys_info are searched only inside their
     * parent layouts. wsv_weight and tv_unit are declared next to onClick.
     */
    private void initView() {
        sv_weight = getActivity().findViewById(R.id.sv_weight);
        tv_cur_weight = getActivity().findViewById(R.id.tv_cur_weight);
        tv_cur_weight_value = getActivity().findViewById(R.id.tv_cur_weight_value);
        tv_weight_unit = getActivity().findViewById(R.id.tv_weight_unit);
        ib_delete = getActivity().findViewById(R.id.ib_delete);
        rl_list = getActivity().findViewById(R.id.rl_list);
        wlv_list = getActivity().findViewById(R.id.wlv_list);
        wlv_weight = getActivity().findViewById(R.id.wlv_weight);
        rl_list2 = getActivity().findViewById(R.id.rl_list2);
        wlv_list2 = getActivity().findViewById(R.id.wlv_list2);
        wlv_weight2 = getActivity().findViewById(R.id.wlv_weight2);
        view_thumb = getActivity().findViewById(R.id.view_thumb2);
        rl_recoder_time = getActivity().findViewById(R.id.rl_recoder_time);
        tv_recoder = getActivity().findViewById(R.id.tv_recoder);
        tv_time = getActivity().findViewById(R.id.tv_time);
        tv_weight_status = getActivity().findViewById(R.id.tv_weight_status);
        iv_weight_status = getActivity().findViewById(R.id.iv_weight_status);
        wsv_weight = getActivity().findViewById(R.id.wsv_weight);
        rl_target_weight = getActivity().findViewById(R.id.rl_target_weight);
        tv_target_weight_unit = getActivity().findViewById(R.id.tv_target_weight_unit);
        tv_target_weight_value = getActivity().findViewById(R.id.tv_target_weight_value);
        ib_zoom = getActivity().findViewById(R.id.ib_zoom);
        rl_weight_show_statistics_data = getActivity().findViewById(R.id.rl_weight_show_statistics_data);
        rl_weight_statistics = getActivity().findViewById(R.id.rl_weight_statistics);
        rg_weight_type = getActivity().findViewById(R.id.rg_weight_type);
        rb_week = getActivity().findViewById(R.id.rb_week);
        rb_month = getActivity().findViewById(R.id.rb_month);
        rb_year = getActivity().findViewById(R.id.rb_year);
        rl_opt = rl_weight_statistics.findViewById(R.id.rl_opt);
        tv_unit2 = getActivity().findViewById(R.id.tv_unit2);
        rl_weight_buoys = getActivity().findViewById(R.id.rl_weight_buoys);
        rl_buoys_info = rl_weight_buoys.findViewById(R.id.rl_buoys_info);
        tv_date = getActivity().findViewById(R.id.tv_date);
        tv_value = getActivity().findViewById(R.id.tv_value);
        tv_unit = getActivity().findViewById(R.id.tv_unit);
        rl_weight_week = getActivity().findViewById(R.id.rl_weight_week);
        wlv_week = getActivity().findViewById(R.id.wlv_week);
        vp_week = getActivity().findViewById(R.id.vp_week);
        rl_weight_month = getActivity().findViewById(R.id.rl_weight_month);
        wlv_month = getActivity().findViewById(R.id.wlv_month);
        vp_month = getActivity().findViewById(R.id.vp_month);
        rl_weight_year = getActivity().findViewById(R.id.rl_weight_year);
        wlv_year = getActivity().findViewById(R.id.wlv_year);
        vp_year = getActivity().findViewById(R.id.vp_year);
        rcy_weight = getActivity().findViewById(R.id.rcy_weight);
        view_empty = getActivity().findViewById(R.id.rl_empty);
        rl_weight_collapse = getActivity().findViewById(R.id.rl_weight_collapse);
        btn_add_weight = getActivity().findViewById(R.id.btn_add_weight);
    }

    /**
     * Sets the unit labels, reads height and target from the profile, wires the three pager
     * adapters and the two chart listeners, reads the profile weight, sets up the row list and
     * DAO, and finally starts the four background queries.
     */
    private void initData() {
        setFont();
        isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        if (isMertricSystem) {
            tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
            tv_target_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
            tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
            tv_unit2.setText(getMyActivity().getText(R.string.app_weight_unit));
        } else {
            tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
            tv_target_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
            // The 60 kg default is converted so mWeight is in pounds like every other displayed
            // value when the metric setting is off.
            mWeight = SportMathConvetUtil.parseKg2lb(60.0f);
            tv_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
            tv_unit2.setText(getMyActivity().getString(R.string.app_weight_unit2));
        }

        // The signed-in bean wins; only when it is absent is the visitor bean from UserManager
        // consulted. A stored target of 0 falls back to 60 kg before conversion, so the target
        // label never shows 0 from a missing value.
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo ui = uirb.getUserinfo();
            if (ui != null) {
                mHeight = ui.getHeight();
                float tmp_target = ui.getTargetWeight();
                if (tmp_target == 0f) {
                    tmp_target = 60f;
                }
                if (isMertricSystem) {
                    mTarget = tmp_target;
                } else {
                    mTarget = SportMathConvetUtil.parseKg2lb(tmp_target);
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo ui = virb.getVisitInfo();
                if (ui != null) {
                    mHeight = ui.getHeight();
                    float tmp_target = ui.getTargetWeight();
                    if (tmp_target == 0f) {
                        tmp_target = 60f;
                    }
                    if (isMertricSystem) {
                        mTarget = tmp_target;
                    } else {
                        mTarget = SportMathConvetUtil.parseKg2lb(tmp_target);
                    }
                }
            }
        }

        // The status view receives height in metres, e.g. 170 cm becomes 1.7.
        wsv_weight.setData(mHeight / 100f, isMertricSystem);
        tv_target_weight_value.setText(FloatUtil.parser1Round(mTarget) + "");

        weekWeights = new ArrayList<>();
        weekAdapter = new WeightWeekAdapter(getMyActivity(), weekWeights);
        // Shows the buoy only when index names an existing week page and pos an existing point in
        // that page's list; for example index 3 and pos 2 read weekWeights.get(3) and then point
        // 2, show its date as month-day with the value the adapter passed, and shift the label by
        // move pixels.
        weekAdapter.setListener(new WeightTouchListener() {
            @Override
            public void onTouch(int index, int pos, float data, float move) {
                // A negative index or pos clears the buoy and brings rl_opt back.
                if (index < 0 || pos < 0) {
                    rl_opt.setVisibility(View.VISIBLE);
                    rl_weight_buoys.setVisibility(View.INVISIBLE);
                } else {
                    rl_opt.setVisibility(View.INVISIBLE);
                    // The buoy is shown first; each failed range check below hides it again, so
                    // only a fully valid index and pos leave it visible.
                    rl_weight_buoys.setVisibility(View.VISIBLE);
                    if (weekWeights == null) {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    } else if (index >= weekWeights.size()) {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    } else {
                        WeightStaticsBean wsb = weekWeights.get(index);
                        List<WeightStatics> list = wsb.getWeightStaticsList();
                        if (list == null) {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        } else if (pos >= list.size()) {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        } else {
                            WeightStatics ws = list.get(pos);
                            String date = ws.getDate();
                            tv_date.setText(DateUtil.formatMd(DateUtil.getDate(date)));
                            tv_value.setText(data + "");
                            rl_buoys_info.setTranslationX(move);
                            rl_opt.setVisibility(View.INVISIBLE);
                            rl_weight_buoys.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        vp_week.setAdapter(weekAdapter);

        monthWeights = new ArrayList<>();
        monthAdapter = new WeightMonthAdapter(getMyActivity(), monthWeights);
        // Same rules as the week listener; month points are days, so the date is also shown as
        // month-day.
        monthAdapter.setListener(new WeightTouchListener() {
            @Override
            public void onTouch(int index, int pos, float data, float move) {
                if (index < 0 || pos < 0) {
                    rl_opt.setVisibility(View.VISIBLE);
                    rl_weight_buoys.setVisibility(View.INVISIBLE);
                } else {
                    rl_opt.setVisibility(View.INVISIBLE);
                    rl_weight_buoys.setVisibility(View.VISIBLE);
                    if (monthWeights == null) {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    } else if (index >= monthWeights.size()) {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    } else {
                        WeightStaticsBean wsb = monthWeights.get(index);
                        List<WeightStatics> list = wsb.getWeightStaticsList();
                        if (list == null) {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        } else if (pos >= list.size()) {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        } else {
                            WeightStatics ws = list.get(pos);
                            String date = ws.getDate();
                            tv_date.setText(DateUtil.formatMd(DateUtil.getDate(date)));
                            tv_value.setText(data + "");
                            rl_buoys_info.setTranslationX(move);
                            rl_opt.setVisibility(View.INVISIBLE);
                            rl_weight_buoys.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        vp_month.setAdapter(monthAdapter);

        yearWeights = new ArrayList<>();
        yearAdapter = new WeightYearAdapter(getMyActivity(), yearWeights);
        // Same rules again, but each year point is a monthly aggregate, so the date is formatted
        // as year-month.
        yearAdapter.setListener(new WeightTouchListener() {
            @Override
            public void onTouch(int index, int pos, float data, float move) {
                if (index < 0 || pos < 0) {
                    rl_opt.setVisibility(View.VISIBLE);
                    rl_weight_buoys.setVisibility(View.INVISIBLE);
                } else {
                    rl_opt.setVisibility(View.INVISIBLE);
                    rl_weight_buoys.setVisibility(View.VISIBLE);
                    if (yearWeights == null) {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    } else if (index >= yearWeights.size()) {
                        rl_opt.setVisibility(View.VISIBLE);
                        rl_weight_buoys.setVisibility(View.INVISIBLE);
                    } else {
                        WeightStaticsBean wsb = yearWeights.get(index);
                        List<WeightStatics> list = wsb.getWeightStaticsList();
                        if (list == null) {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        } else if (pos >= list.size()) {
                            rl_opt.setVisibility(View.VISIBLE);
                            rl_weight_buoys.setVisibility(View.INVISIBLE);
                        } else {
                            WeightStatics ws = list.get(pos);
                            String date = ws.getDate();
                            tv_date.setText(DateUtil.formatYM(DateUtil.getDate(date)));
                            tv_value.setText(data + "");
                            rl_buoys_info.setTranslationX(move);
                            rl_opt.setVisibility(View.INVISIBLE);
                            rl_weight_buoys.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        vp_year.setAdapter(yearAdapter);

        // Turns a point picked in the per-entry chart into the status text, time label,
        // delete-button state and gauge position. An index that is negative or outside weights
        // resets all of these.
        wlv_weight.setListener(new WeightListView.OnSelectedListener() {
            @Override
            public void onSelect(int index, final float height) {
                selectIndex = index;
                if (index > -1) {
                    if (weights == null) {
                        startAnimotion(lastRoation, 360);
                        lastRoation = 0;
                        tv_weight_status.setText("");
                        ib_delete.setVisibility(View.INVISIBLE);
                        rl_recoder_time.setVisibility(View.INVISIBLE);
                    } else if (index >= weights.size()) {
                        startAnimotion(lastRoation, 360);
                        lastRoation = 0;
                        tv_weight_status.setText("");
                        ib_delete.setVisibility(View.INVISIBLE);
                        rl_recoder_time.setVisibility(View.INVISIBLE);
                    } else {
                        wlv_weight.measureMax();
                        WeightInfoBean wib = weights.get(index);
                        // The last element is the newest entry, so picking it makes its weight the
                        // starting value of the add dialog; if it is also the only entry (index
                        // 0), the delete button stays hidden.
                        if (index == weights.size() - 1) {
                            mWeight = wib.getWeight();
                            if (index == 0) {
                                ib_delete.setVisibility(View.INVISIBLE);
                            } else {
                                ib_delete.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ib_delete.setVisibility(View.VISIBLE);
                        }
                        rl_recoder_time.setVisibility(View.VISIBLE);
                        // Entry times are stored in seconds, so they are multiplied by 1000 to get
                        // milliseconds before formatting.
                        tv_time.setText(DateUtil.toTime(wib.getT() * 1000l));
                        tv_cur_weight_value.setText(FloatUtil.parser1Round(wib.getWeight()) + "");
                        // BMI needs kilograms and metres: a pound value is converted back, and
                        // height in cm squared over 10000 gives m². For example 60 kg at 170 cm
                        // gives 60 / 2.89 ≈ 20.76.
                        float weight = isMertricSystem ? wib.getWeight() : SportMathConvetUtil.parselb2kg(wib.getWeight());
                        final float BMI = weight / (mHeight * mHeight / 10000f);
                        // Gender comes from the same profile source as in initData; any value
                        // other than "FEMALE", or no value at all, counts as male and selects the
                        // first of each pair of status strings.
                        boolean isman = true;
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo ui = uirb.getUserinfo();
                            if (ui != null) {
                                String sex = ui.getGender();
                                if (sex != null) {
                                    isman = sex.equals("FEMALE") ? false : true;
                                }
                            }
                        } else {
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if (virb != null) {
                                UserInfo ui = virb.getVisitInfo();
                                if (ui != null) {
                                    String sex = ui.getGender();
                                    if (sex != null) {
                                        isman = sex.equals("FEMALE") ? false : true;
                                    }
                                }
                            }
                        }

                        // Below 18.5 the BMI is floored at 8.5 and scaled over 8.5–18.5 into 0–35;
                        // for example BMI 16 gives per 0.75 and a target of 26.25.
                        if (BMI < THIN) {
                            float real_bmi = BMI < 8.5f ? 8.5f : BMI;
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight2));
                            }
                            float per = (real_bmi - 8.5f) / 10.0f;
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = (0.0f * 1.0f) + (per * 35.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else if (BMI < NORMAL) {
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight2));
                            }
                            float per = (BMI - THIN) / (NORMAL - THIN);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 35.0f + (per * 135.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else if (BMI < FAT) {
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight2));
                            }
                            float per = (BMI - NORMAL) / (FAT - NORMAL);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 170.0f + (per * 60.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else if (BMI < FP) {
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fp_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fp_weight2));
                            }
                            float per = (BMI - FAT) / (FP - FAT);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 230.0f + (per * 80.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else {
                            float real_bmi = BMI > 45 ? 45 : BMI;
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight2));
                            }
                            float per = (real_bmi - FP) / (45.0f - FP);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 310.0f + (per * 50.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        }
                    }
                } else {
                    // No point picked: the marker runs to the right end, and the status, delete
                    // button and time label are cleared.
                    startAnimotion(lastRoation, 360);
                    lastRoation = 0;
                    tv_weight_status.setText("");
                    ib_delete.setVisibility(View.INVISIBLE);
                    rl_recoder_time.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Same gauge logic for the monthly summary chart, using the month's average weight;
        // picking a month also makes that average the add dialog's starting value.
        wlv_weight2.setListener(new WeightListView2.OnSelectedListener() {
            @Override
            public void onSelect(int index) {
                Logger.i(getMyActivity(), tag, "wlv_weight2 pos = " + index);
                if (index > -1) {
                    if (weightStatics == null) {
                        startAnimotion(lastRoation, 360);
                        lastRoation = 0;
                        tv_weight_status.setText("");
                        ib_delete.setVisibility(View.INVISIBLE);
                        rl_recoder_time.setVisibility(View.INVISIBLE);
                    } else if (index >= weightStatics.size()) {
                        startAnimotion(lastRoation, 360);
                        lastRoation = 0;
                        tv_weight_status.setText("");
                        ib_delete.setVisibility(View.INVISIBLE);
                        rl_recoder_time.setVisibility(View.INVISIBLE);
                    } else {
                        WeightStatics ws = weightStatics.get(index);
                        mWeight = ws.getAvgWeight();
                        rl_recoder_time.setVisibility(View.VISIBLE);
                        String date = ws.getDate();
                        date = DateUtil.formatYM(DateUtil.getDate(date));
                        if (isMertricSystem) {
                            tv_cur_weight_value.setText(FloatUtil.parser1Round(ws.getAvgWeight()) + "");
                            // The time label joins the year-month with the month's maximum and
                            // minimum, each truncated by the int cast, and the unit label; a
                            // maximum of 64.8 and a minimum of 60.2 appear as 64-60.
                            tv_time.setText(date + " " + (int) ws.getMaxWeight() + "-" + (int) ws.getMinWeight() + " " + getMyActivity().getString(R.string.app_weight_unit));
                        } else {
                            tv_cur_weight_value.setText(FloatUtil.parser1Round(ws.getAvgWeight()) + "");
                            tv_time.setText(date + " " + (int) ws.getMaxWeight() + "-" + (int) ws.getMinWeight() + " " + getMyActivity().getString(R.string.app_weight_unit2));
                        }

                        // BMI from the monthly average, converted back to kilograms when needed,
                        // exactly as in the per-entry listener.
                        float weight = isMertricSystem ? ws.getAvgWeight() : SportMathConvetUtil.parselb2kg(ws.getAvgWeight());
                        final float BMI = weight / (mHeight * mHeight / 10000.0f);
                        boolean isman = true;
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        if (uirb != null) {
                            UserInfo ui = uirb.getUserinfo();
                            if (ui != null) {
                                String sex = ui.getGender();
                                if (sex != null) {
                                    isman = sex.equals("FEMALE") ? false : true;
                                }
                            }
                        } else {
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if (virb != null) {
                                UserInfo ui = virb.getVisitInfo();
                                if (ui != null) {
                                    String sex = ui.getGender();
                                    if (sex != null) {
                                        isman = sex.equals("FEMALE") ? false : true;
                                    }
                                }
                            }
                        }

                        if (BMI < THIN) {
                            float real_bmi = BMI < 8.5f ? 8.5f : BMI;
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_thin_weight2));
                            }
                            float per = (real_bmi - 8.5f) / 10.0f;
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = (0.0f * 1.0f) + (per * 35.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else if (BMI < NORMAL) {
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_normal_weight2));
                            }
                            float per = (BMI - THIN) / (NORMAL - THIN);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 35.0f + (per * 135.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else if (BMI < FAT) {
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fat_weight2));
                            }
                            float per = (BMI - NORMAL) / (FAT - NORMAL);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 170.0f + (per * 60.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else if (BMI < FP) {
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fp_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_fp_weight2));
                            }
                            float per = (BMI - FAT) / (FP - FAT);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 230.0f + (per * 80.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        } else {
                            float real_bmi = BMI > 45 ? 45 : BMI;
                            if (isman) {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight));
                            } else {
                                tv_weight_status.setText(getMyActivity().getString(R.string.app_jp_weight2));
                            }
                            float per = (real_bmi - FP) / (45.0f - FP);
                            per = per < 0 ? 0 : per > 1 ? 1 : per;
                            float target = 310.0f + (per * 50.0f);
                            startAnimotion(lastRoation, target);
                            lastRoation = target;
                        }
                    }
                } else {
                    startAnimotion(lastRoation, 360);
                    lastRoation = 0;
                    tv_weight_status.setText("");
                    rl_recoder_time.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Reads the profile a second time to set mWeight from the stored weight in the display
        // unit, replacing the default; a profile weight of 0 is taken as it is.
        UserInfoResultBean uirb1 = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb1 != null) {
            UserInfo ui = uirb1.getUserinfo();
            if (ui != null) {
                mHeight = ui.getHeight();
                float tmp_weight = ui.getWeight();
                if (isMertricSystem) {
                    mWeight = tmp_weight;
                } else {
                    mWeight = SportMathConvetUtil.parseKg2lb(tmp_weight);
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo ui = virb.getVisitInfo();
                if (ui != null) {
                    mHeight = ui.getHeight();
                    float tmp_weight = ui.getWeight();
                    if (isMertricSystem) {
                        mWeight = tmp_weight;
                    } else {
                        mWeight = SportMathConvetUtil.parseKg2lb(tmp_weight);
                    }
                }
            }
        }

        // The handler must exist before the queries below start, because their threads send to it.
        handler = new MyHandler(this);
        rcy_weight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // The row list keeps stored kilograms and gets the unit flag for display. Deletion ends up
        // disabled here; updateModify turns it on once a period with rows is loaded and more than
        // one record exists overall.
        weightInfos = new ArrayList<>();
        adapter = new WeightAdapter(getMyActivity(), weightInfos, isMertricSystem);
        adapter.setCanDelete(true);
        rcy_weight.setAdapter(adapter);
        rcy_weight.setEmptyView(view_empty);
        rcy_weight.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getMyActivity()));
        adapter.setCanDelete(false);
        // minDate is taken from the store only on the first run, while still 0, and every period
        // query below starts from it.
        if (weightDao == null) {
            weightDao = new WeightListDao(getMyActivity());
        }
        if (minDate == 0) {
            minDate = weightDao.queryMinDate() * 1000L;
        }
        // The four queries run on separate threads and may finish in any order; each result is
        // applied by its own handler case, so they do not depend on each other.
        queryList2();
        queryWeek();
        queryMonth();
        queryYear();
    }

    /**
     * Only the two large numeric labels get the custom typeface.
     */
    private void setFont() {
        tv_cur_weight_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
        tv_value.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDiont_medium());
    }

    /**
     * Registers clicks, the period tabs, the row swipe delete and the three pager page listeners;
     * adapter must already exist from initData.
     */
    private void addListener() {
        btn_add_weight.setOnClickListener(this);
        ib_delete.setOnClickListener(this);
        rl_target_weight.setOnClickListener(this);
        ib_zoom.setOnClickListener(this);
        rl_weight_show_statistics_data.setOnClickListener(this);
        rl_weight_collapse.setOnClickListener(this);
        // A tab shows its chart and hides the other two, then reloads the rows of that pager's
        // current page when the page exists; a page index beyond the list leaves the rows as they
        // are.
        rg_weight_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_week:
                        SkinManager.get().setTextViewColor(rb_week,R.color.nor_cl_sport_stat_tab_select);
                        SkinManager.get().setTextViewColor(rb_month,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_year,R.color.nor_cl_sport_stat_tab_normal);
                        rl_weight_week.setVisibility(View.VISIBLE);
                        rl_weight_month.setVisibility(View.INVISIBLE);
                        rl_weight_year.setVisibility(View.INVISIBLE);
                        int index = vp_week.getCurrentItem();
                        if (weekWeights != null && index < weekWeights.size()) {
                            WeightStaticsBean wsb = weekWeights.get(index);
                            long start = DateUtil.getDate(wsb.getBeginDate());
                            // A week page covers seven days from its begin date; both bounds go to
                            // the DAO in seconds.
                            long end = start + 7 * 24 * 60 * 60 * 1000L;
                            if (weightDao == null) {
                                weightDao = new WeightListDao(getMyActivity());
                            }
                            List<WeightInfoBean> list = weightDao.query(start / 1000L, end / 1000L);
                            weightInfos.clear();
                            weightInfos.addAll(list);
                            adapter.notifyDataSetChanged();
                            updateModify();
                        }
                        break;
                    case R.id.rb_month:
                        SkinManager.get().setTextViewColor(rb_week,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_month,R.color.nor_cl_sport_stat_tab_select);
                        SkinManager.get().setTextViewColor(rb_year,R.color.nor_cl_sport_stat_tab_normal);
                        rl_weight_week.setVisibility(View.INVISIBLE);
                        rl_weight_month.setVisibility(View.VISIBLE);
                        rl_weight_year.setVisibility(View.INVISIBLE);
                        int index2 = vp_month.getCurrentItem();
                        if (monthWeights != null && index2 < monthWeights.size()) {
                            WeightStaticsBean wsb = monthWeights.get(index2);
                            String month = wsb.getBeginDate();
                            int days = DateUtil.getDayCountOfMonth(month);
                            long start = DateUtil.getDate(month);
                            // A month page covers its own day count; a 30-day month spans 30 ×
                            // 86,400,000 ms, which is 2,592,000 s in the query.
                            long end = start + days * 24 * 60 * 60 * 1000L;
                            if (weightDao == null) {
                                weightDao = new WeightListDao(getMyActivity());
                            }
                            List<WeightInfoBean> list = weightDao.query(start / 1000L, end / 1000L);
                            weightInfos.clear();
                            weightInfos.addAll(list);
                            adapter.notifyDataSetChanged();
                            updateModify();
                        }
                        break;
                    case R.id.rb_year:
                        SkinManager.get().setTextViewColor(rb_week,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_month,R.color.nor_cl_sport_stat_tab_normal);
                        SkinManager.get().setTextViewColor(rb_year,R.color.nor_cl_sport_stat_tab_select);
                        rl_weight_week.setVisibility(View.INVISIBLE);
                        rl_weight_month.setVisibility(View.INVISIBLE);
                        rl_weight_year.setVisibility(View.VISIBLE);
                        int index3 = vp_year.getCurrentItem();
                        if (yearWeights != null && index3 < yearWeights.size()) {
                            WeightStaticsBean wsb = yearWeights.get(index3);
                            String start_date = wsb.getBeginDate();
                            int days = DateUtil.getDayCountOfYear(start_date);
                            long start = DateUtil.getDate(start_date);
                            // A year page covers the day count returned for that year, so a
                            // 366-day year spans one day more than a 365-day one.
                            long end = start + days * 24 * 60 * 60 * 1000L;
                            if (weightDao == null) {
                                weightDao = new WeightListDao(getMyActivity());
                            }
                            List<WeightInfoBean> list = weightDao.query(start / 1000L, end / 1000L);
                            weightInfos.clear();
                            weightInfos.addAll(list);
                            adapter.notifyDataSetChanged();
                            updateModify();
                        }
                        break;
                }
            }
        });
        // Swipe delete on a row: the row is removed from weightInfos and from the store by its
        // time in seconds, deletion is re-enabled only while more than one record remains in
        // total, the server is told when a signed-in bean exists, and every chart and summary is
        // rebuilt.
        adapter.setListener(new WeightAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                if (weightInfos != null && pos < weightInfos.size()) {
                    WeightInfoBean wib = weightInfos.get(pos);
                    weightInfos.remove(pos);
                    if (weightDao == null) {
                        weightDao = new WeightListDao(getMyActivity());
                    }
                    weightDao.delete(wib.getT());
                    if (weightDao == null) {
                        weightDao = new WeightListDao(getMyActivity());
                    }
                    List<WeightInfoBean> list = weightDao.queryAll();
                    if (list != null && list.size() > 1) {
                        adapter.setCanDelete(true);
                    } else {
                        adapter.setCanDelete(false);
                    }
                    adapter.notifyDataSetChanged();
                    // A visitor has no session, so only the local record is removed.
                    UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                    if (uirb != null) {
                        DeleteWeightBean dwb = new DeleteWeightBean();
                        dwb.setUserID(uirb.getUserID());
                        dwb.setSessionID(uirb.getSessionID());
                        DeleteT dt = new DeleteT(wib.getT());
                        dwb.setFilter(dt);
                        deleteWeight(dwb);
                    }
                    // Reloading the per-entry list and all four queries keeps every chart in line
                    // with the store after the removal.
                    queryLocalWeightList();
                    queryList2();
                    queryWeek();
                    queryMonth();
                    queryYear();
                }
            }
        });
        // Only page selection matters: it rescales the chart and reloads the rows for the newly
        // shown period.
        vp_week.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                updateWeekInfo(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp_month.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                updateMonthInfo(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp_year.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                updateYearInfo(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Rescales the year chart and its axis to the selected page's bounds and loads that year's raw
     * rows; an index past the end is ignored. The row reload matches the year tab branch of
     * onCheckedChanged.
     */
    private void updateYearInfo(int index) {
        if (yearWeights == null) {
            return;
        }
        if (index >= yearWeights.size()) {
            return;
        }
        WeightStaticsBean wsb = yearWeights.get(index);
        yearAdapter.setMaxMin(wsb.getMax(), wsb.getMin());
        yearAdapter.doAnimation(wsb.getMax(), wsb.getMin());
        wlv_year.setData(wsb.getMax(), wsb.getMin(), mTarget);
        String start_str = wsb.getBeginDate();
        int days = DateUtil.getDayCountOfYear(start_str);
        long start = DateUtil.getDate(start_str);
        long end = start + days * 24 * 60 * 60 * 1000L;
        if (weightDao == null) {
            weightDao = new WeightListDao(getMyActivity());
        }
        List<WeightInfoBean> list = weightDao.query(start / 1000L, end / 1000L);
        weightInfos.clear();
        weightInfos.addAll(list);
        adapter.notifyDataSetChanged();
        updateModify();
    }

    /**
     * Week counterpart of updateYearInfo: a seven-day range from the page's begin date.
     */
    private void updateWeekInfo(int index) {
        if (weekWeights == null) {
            return;
        }
        if (index >= weekWeights.size()) {
            return;
        }
        WeightStaticsBean wsb = weekWeights.get(index);
        weekAdapter.setMaxMin(wsb.getMax(), wsb.getMin());
        weekAdapter.doAnimation(wsb.getMax(), wsb.getMin());
        wlv_week.setData(wsb.getMax(), wsb.getMin(), mTarget);
        long start = DateUtil.getDate(wsb.getBeginDate());
        long end = start + 7 * 24 * 60 * 60 * 1000L;
        if (weightDao == null) {
            weightDao = new WeightListDao(getMyActivity());
        }
        List<WeightInfoBean> list = weightDao.query(start / 1000L, end / 1000L);
        weightInfos.clear();
        weightInfos.addAll(list);
        adapter.notifyDataSetChanged();
        updateModify();
    }

    /**
     * Month counterpart of updateYearInfo, covering the month's day count.
     */
    private void updateMonthInfo(int index) {
        if (monthWeights == null) {
            return;
        }
        if (index >= monthWeights.size()) {
            return;
        }
        WeightStaticsBean wsb = monthWeights.get(index);
        monthAdapter.setMaxMin(wsb.getMax(), wsb.getMin());
        monthAdapter.doAnimation(wsb.getMax(), wsb.getMin());
        wlv_month.setData(wsb.getMax(), wsb.getMin(), mTarget);
        String month = wsb.getBeginDate();
        int days = DateUtil.getDayCountOfMonth(month);
        long start = DateUtil.getDate(month);
        long end = start + days * 24 * 60 * 60 * 1000L;
        if (weightDao == null) {
            weightDao = new WeightListDao(getMyActivity());
        }
        List<WeightInfoBean> list = weightDao.query(start / 1000L, end / 1000L);
        weightInfos.clear();
        weightInfos.addAll(list);
        adapter.notifyDataSetChanged();
        updateModify();
    }

    /**
     * The per-entry chart is rebuilt from the store every time the page becomes visible, and the
     * page timer started here is closed in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(getMyActivity(), "onResume", "WeightFragment onresume");
        DataCollectionUtils.setPageStart(tag);
        queryLocalWeightList();
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCollectionUtils.setPageEnd(tag);
    }

    /**
     * Keeps the host activity for getMyActivity; this overload receives it directly.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Maps the 0 to 360 gauge scale onto the usable width, screen width minus 23 dp on each side,
     * and slides iv_weight_status there over one second. With a 1080 px screen and 69 px margins
     * the width is 942 px, so about 2.62 px per unit, and a target of 90.5 sits about 237 px from
     * the left.
     */
    private void startAnimotion(float start, float end) {
        float screen_width = ScreenUtil.getScreenWidth(getMyActivity().getApplicationContext());
        float margin = ScreenUtil.dip2px(getMyActivity().getApplicationContext(), 23.0f);
        float icon_width = screen_width - margin * 2.0f;
        float per = icon_width / 360f;
        ObjectAnimator translation = ObjectAnimator.ofFloat(iv_weight_status, "translationX", new float[]{start * per, end * per});
        translation.setDuration(1000);
        translation.start();
    }

    /**
     * Both are looked up in initView together with the other views.
     */
    private WeightStatusView wsv_weight;
    private TextView tv_unit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_weight:
                // The add dialog opens at the latest known weight, rounded to one decimal.
                showWeightDialog(FloatUtil.parser1Round(mWeight));
                break;
            case R.id.ib_delete:
                showDialog();
                break;
            case R.id.rl_target_weight:
                showTargetDialog(FloatUtil.parser1Round(mTarget));
                break;
            case R.id.ib_zoom:
                // Switching back to the per-entry view shows the delete button again without
                // checking the selection; switching to the summary hides it, because summary
                // points are not deletable.
                if (zoom) {
                    tv_cur_weight.setText(getMyActivity().getString(R.string.app_cur_weight));
                    ib_delete.setVisibility(View.VISIBLE);
                    tv_recoder.setText(getMyActivity().getString(R.string.app_recoder));
                    zoom = false;
                    SkinManager.get().setImageDrawable(ib_zoom, R.drawable.ic_zoom_small);
                    rl_list.setVisibility(View.VISIBLE);
                    rl_list2.setVisibility(View.INVISIBLE);
                    view_thumb.setVisibility(View.VISIBLE);
                } else {
                    tv_cur_weight.setText(getMyActivity().getString(R.string.app_avg_weight));
                    ib_delete.setVisibility(View.INVISIBLE);
                    tv_recoder.setText("");
                    zoom = true;
                    SkinManager.get().setImageDrawable(ib_zoom, R.drawable.ic_zoom_big);
                    rl_list.setVisibility(View.INVISIBLE);
                    rl_list2.setVisibility(View.VISIBLE);
                    view_thumb.setVisibility(View.INVISIBLE);
                }
                break;
            // GONE removes the collapsed header from layout entirely while the statistics panel is
            // open, and the collapse button reverses this.
            case R.id.rl_weight_show_statistics_data:
                rl_weight_show_statistics_data.setVisibility(View.GONE);
                rl_weight_statistics.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_weight_collapse:
                rl_weight_show_statistics_data.setVisibility(View.VISIBLE);
                rl_weight_statistics.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds weights from every stored entry as new beans carrying display-unit weights, so the
     * DAO's objects are left untouched. It then pads the chart bounds by 10% and includes the
     * target in them. If queryAll returns null, weights stays empty and neither chart is updated.
     */
    private void queryLocalWeightList() {
        if (wld == null) {
            wld = new WeightListDao(getMyActivity());
        }
        if (weights == null) {
            weights = new ArrayList<>();
        } else {
            weights.clear();
        }
        List<WeightInfoBean> list = wld.queryAll();
        if (list != null) {
            float max = 0;
            float min = -1;
            for (WeightInfoBean wib : list) {
                float weight = wib.getWeight();
                if (!isMertricSystem) {
                    weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                }
                max = Math.max(max, weight);
                if (min == -1) {
                    min = weight;
                } else {
                    min = Math.min(min, weight);
                }
                WeightInfoBean tmp_wib = new WeightInfoBean();
                tmp_wib.setDatestr(wib.getDatestr());
                tmp_wib.setWeight(weight);
                tmp_wib.setT(wib.getT());
                tmp_wib.setShow(wib.isShow());
                weights.add(tmp_wib);
            }
            // Example with entries 60 and 65 and a target of 62: max becomes 65 × 1.1 = 71.5 and
            // min 60 × 0.9 = 54. With no entries min stays at -1, so min(-1, target) is still -1
            // and the floor of 20 applies.
            max = Math.max(max, mTarget);
            if (max > 0.0f) {
                max *= 1.1f;
            }
            min = Math.min(min, mTarget);
            if (min > 0.0f) {
                min *= 0.9f;
            } else {
                min = 20;
            }
            wlv_list.setData(max, min, mTarget);
            wlv_weight.setData(weights, max, min, mTarget);
        }
    }

    /**
     * The outcome is only logged; neither success nor failure changes local data.
     */
    private void uploadWeight(UpdateWeightBean uw) {
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateWeight(uw, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(getMyActivity(), tag, "response=" + response);
            }

            @Override
            public void onFail(String msg) {
                Logger.i(getMyActivity(), tag, "update weight fail");
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    public void screenShoot() {
        File file = new File(FileUtils.createRootPath(getMyActivity()) + "/" + System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            if (ScreenShootUtil.getScrollViewBitmap(sv_weight, file.getPath()) != null) {
                Intent intent = new Intent();
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileUtils.getImageContentUri(file, getMyActivity());
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
            } else {
                ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((HealthDataInfoActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * The dialog, its pickers and listeners are built on the first call only; every call, the
     * first included, then resets both picker selections from tmp_weight.
     */
    public void showWeightDialog(float tmp_weight) {
        if (weightDialog == null) {
            weightDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_weight_dialog, null);
            View empty_view = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_weight = view.findViewById(R.id.spv_weight);
            spv_weight2 = view.findViewById(R.id.spv_weight2);
            TextView tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
            List<String> weight_list = new ArrayList<>();
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                // Metric offers 10–270 (261 values) and imperial 55–605 (551 values), each
                // followed by a one-digit decimal picker.
                for (int i = 10; i <= 270; i++) {
                    weight_list.add(i + "");
                }
            } else {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    weight_list.add(i + "");
                }
            }
            spv_weight.setData(weight_list);

            List<String> sub_list = new ArrayList<>();
            // Decimal choices are the strings ".0" to ".9", so joining them with the whole part
            // gives a parseable number.
            for (int i = 0; i <= 9; i++) {
                sub_list.add("." + i);
            }
            spv_weight2.setData(sub_list);
            // The listeners only remember the picked text; nothing is saved until the confirm
            // button is pressed.
            spv_weight.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight = text;
                }

                @Override
                public void onScroll(boolean up, String curItem) {

                }
            });
            spv_weight2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectWeight2 = text;
                }

                @Override
                public void onScroll(boolean up, String curItem) {

                }
            });
            empty_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                }
            });
            // Dismisses first, then saves only when both parts are non-empty, e.g. "72" + ".5"
            // parses to 72.5 in the display unit.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWeightDialog();
                    if (selectWeight != null && !selectWeight.isEmpty() && selectWeight2 != null && !selectWeight2.isEmpty()) {
                        // Signed-in path: updates the profile weight in kilograms, creating a
                        // UserInfo when the bean has none, stores the entry, extends the per-entry
                        // chart, syncs Google Fit, uploads the entry and pushes the profile to a
                        // connected device.
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        if (uirb != null) {
                            float weight = Float.parseFloat(selectWeight + selectWeight2);
                            mWeight = weight;
                            UserInfo ui = uirb.getUserinfo();
                            if (ui != null) {
                                if (isMertricSystem) {
                                    ui.setWeight(weight);
                                } else {
                                    ui.setWeight(SportMathConvetUtil.parselb2kg(weight));
                                }
                            } else {
                                ui = new UserInfo();
                                if (isMertricSystem) {
                                    ui.setWeight(weight);
                                } else {
                                    ui.setWeight(SportMathConvetUtil.parselb2kg(weight));
                                }
                                uirb.setUserinfo(ui);
                            }
                            // The stored entry is in kilograms and stamped with today's date
                            // string and the current time in seconds; that time is later the key
                            // for deleting it.
                            WeightInfoBean wib = new WeightInfoBean();
                            if (isMertricSystem) {
                                wib.setWeight(weight);
                            } else {
                                wib.setWeight(SportMathConvetUtil.parselb2kg(weight));
                            }
                            wib.setDatestr(DateUtil.getTodayDate());
                            wib.setT(DateUtil.getCurTime() / 1000L);
                            if (wld == null) {
                                wld = new WeightListDao(getMyActivity());
                            }
                            wld.save(wib);

                            if (weights == null) {
                                weights = new ArrayList<>();
                            }

                            // A separate bean in the display unit is appended to weights, so the
                            // chart gains the new point without a store reload.
                            WeightInfoBean addWE = new WeightInfoBean();
                            addWE.setDatestr(DateUtil.getTodayDate());
                            addWE.setT(DateUtil.getCurTime() / 1000l);
                            addWE.setWeight(mWeight);
                            weights.add(addWE);
                            // Same bounds rule as queryLocalWeightList: 10% beyond the extremes
                            // including the target, with a floor of 20 when min is not positive.
                            float max = 0;
                            float min = -1;
                            for (WeightInfoBean tmp : weights) {
                                max = Math.max(max, tmp.getWeight());
                                if (min == -1) {
                                    min = tmp.getWeight();
                                } else {
                                    min = Math.min(min, tmp.getWeight());
                                }
                            }

                            max = Math.max(max, mTarget);
                            if (max > 0.0f) {
                                max *= 1.1f;
                            }
                            min = Math.min(min, mTarget);
                            if (min > 0.0f) {
                                min *= 0.9f;
                            } else {
                                min = 20;
                            }

                            wlv_list.setData(max, min, mTarget);
                            wlv_weight.setData(weights, max, min, mTarget);
                            // Google Fit always receives kilograms, and only when the signed-in
                            // account has write access to the types listed in checkGoogleFit.
                            if (checkGoogleFit()) {
                                if (isMertricSystem) {
                                    syncWeightToGoogleFit(mWeight);
                                } else {
                                    syncWeightToGoogleFit(SportMathConvetUtil.parselb2kg(mWeight));
                                }
                            } else {
                                Logger.i(getMyActivity(), tag, "google fit permission not get");
                            }
                            // Only the newly added entry is sent to the server.
                            UpdateWeightBean uw = new UpdateWeightBean();
                            uw.setUserID(uirb.getUserID());
                            uw.setSessionID(uirb.getSessionID());
                            uw.setData(new WeightInfoBean[]{wib});
                            uploadWeight(uw);

                            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                            // Age is the whole number of 365-day years since the birthday; 30.5
                            // such years give 30, and zero or negative results are replaced by 18.
                            String sex = ui.getGender();
                            ESex esex = sex != null && sex.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                            long birthday = DateUtil.getDate(ui.getBirthday());
                            long cur = DateUtil.getCurTime();
                            long space = cur - birthday;
                            int age = (int) (space / (365 * 24 * 60 * 60 * 1000L));
                            if (age <= 0) {
                                age = 18;
                            }
                            // The device receives height and profile weight as truncated integers;
                            // the profile weight was set above in kilograms.
                            DeviceUserInfo dui = new DeviceUserInfo(esex, (int) ui.getHeight(), (int) ui.getWeight(), age, ui.getTargetStep());
                            dui.setTargetSleep(ui.getTargetSleepPeriod() * 90);
                            dui.setTargetCalc(ui.getTargetKcal());
                            syncPersonInfo(dui);
                        } else {
                            // Visitor path: runs only when a visitor bean with info exists, and
                            // saves the updated info back through UserManager. It stores the
                            // entry, updates the chart, syncs Google Fit and the device, but sends
                            // nothing to the server.
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if (virb != null) {
                                UserInfo ui = virb.getVisitInfo();
                                if (ui != null) {
                                    float weight = Float.parseFloat(selectWeight + selectWeight2);
                                    mWeight = weight;

                                    if (isMertricSystem) {
                                        ui.setWeight(weight);
                                    } else {
                                        ui.setWeight(SportMathConvetUtil.parselb2kg(weight));
                                    }
                                    if (virb == null) {
                                        virb = new VisitInfoResultBean();
                                        virb.setUserID("visitor");
                                    }
                                    virb.setVisitInfo(ui);
                                    UserManager.getInstance(getMyActivity()).setVirb(virb);

                                    WeightInfoBean wib = new WeightInfoBean();
                                    if (isMertricSystem) {
                                        wib.setWeight(weight);
                                    } else {
                                        wib.setWeight(SportMathConvetUtil.parselb2kg(weight));
                                    }
                                    wib.setDatestr(DateUtil.getTodayDate());
                                    wib.setT(DateUtil.getCurTime() / 1000L);
                                    if (wld == null) {
                                        wld = new WeightListDao(getMyActivity());
                                    }
                                    wld.save(wib);

                                    if (weights == null) {
                                        weights = new ArrayList<>();
                                    }

                                    WeightInfoBean addWE = new WeightInfoBean();
                                    addWE.setDatestr(DateUtil.getTodayDate());
                                    addWE.setT(DateUtil.getCurTime() / 1000l);
                                    addWE.setWeight(mWeight);
                                    weights.add(addWE);
                                    float max = 0;
                                    float min = -1;
                                    for (WeightInfoBean tmp : weights) {
                                        max = Math.max(max, tmp.getWeight());
                                        if (min == -1) {
                                            min = tmp.getWeight();
                                        } else {
                                            min = Math.min(min, tmp.getWeight());
                                        }
                                    }

                                    max = Math.max(max, mTarget);
                                    if (max > 0.0f) {
                                        max *= 1.1f;
                                    }
                                    min = Math.min(min, mTarget);
                                    if (min > 0.0f) {
                                        min *= 0.9f;
                                    } else {
                                        min = 20;
                                    }

                                    wlv_list.setData(max, min, mTarget);
                                    wlv_weight.setData(weights, max, min, mTarget);
                                    if (checkGoogleFit()) {
                                        if (isMertricSystem) {
                                            syncWeightToGoogleFit(mWeight);
                                        } else {
                                            syncWeightToGoogleFit(SportMathConvetUtil.parselb2kg(mWeight));
                                        }
                                    } else {
                                        Logger.i(getMyActivity(), tag, "google fit permission not get");
                                    }

                                    String sex = ui.getGender();
                                    ESex esex = sex != null && sex.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                                    long birthday = DateUtil.getDate(ui.getBirthday());
                                    long cur = DateUtil.getCurTime();
                                    long space = cur - birthday;
                                    int age = (int) (space / (365 * 24 * 60 * 60 * 1000L));
                                    if (age <= 0) {
                                        age = 18;
                                    }
                                    DeviceUserInfo dui = new DeviceUserInfo(esex, (int) ui.getHeight(), (int) ui.getWeight(), age, ui.getTargetStep());
                                    dui.setTargetSleep(ui.getTargetSleepPeriod() * 90);
                                    dui.setTargetCalc(ui.getTargetKcal());
                                    syncPersonInfo(dui);
                                }
                            }
                        }
                        // The summary and the three pagers are recomputed after any confirmed
                        // entry, whichever branch ran.
                        queryList2();
                        queryWeek();
                        queryMonth();
                        queryYear();
                    }
                }
            });
            weightDialog.setContentView(view);
            weightDialog.setCanceledOnTouchOutside(false);
        }
        // Splits the start value into picker strings: 65.4 × 10 truncates to 654, giving "65" and
        // ".4"; resetting both fields here means a selection from a cancelled dialog never carries
        // over.
        int weight = (int) (tmp_weight * 10);
        int prefix = weight / 10;
        int subfix = weight % 10;
        selectWeight = prefix + "";
        selectWeight2 = "." + subfix;
        spv_weight.setSelected(selectWeight);
        spv_weight2.setSelected(selectWeight2);
        weightDialog.show();
    }

    private void dismissWeightDialog() {
        if (weightDialog != null) {
            weightDialog.dismiss();
        }
    }

    /**
     * Returns true only when the last signed-in Google account holds write access to all six
     * listed data types, so weight sync depends on the full set being granted.
     */
    private boolean checkGoogleFit() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getMyActivity());
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .build();
        return GoogleSignIn.hasPermissions(account, fitnessOptions);
    }

    /**
     * Writes one weight sample, which callers pass in kilograms, covering the last second, from a
     * raw source named after this app and tag. Insertion happens only when an account exists, and
     * the returned task is not observed.
     */
    private void syncWeightToGoogleFit(float weight) {
        Logger.i(getMyActivity(), tag, "start sync");
        long start = DateUtil.getCurTime();
        DataSource ds = new DataSource.Builder().setAppPackageName(getMyActivity()).setDataType(DataType.TYPE_WEIGHT).setStreamName(tag + " - weight").setType(DataSource.TYPE_RAW).build();
        DataSet dataSet = DataSet.create(ds);
        DataPoint dp = dataSet.createDataPoint().setTimeInterval(start - 1000L, start, TimeUnit.MILLISECONDS);
        dp.getValue(Field.FIELD_WEIGHT).setFloat(weight);
        dataSet.add(dp);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getMyActivity());
        if (account != null) {
            Fitness.getHistoryClient(getMyActivity(), account).insertData(dataSet);
        }
        Logger.i(getMyActivity(), tag, "end sync");
    }

    /**
     * Reuses the add dialog's layout and picker ids, with its own dialog instance, pickers and
     * selection fields, so the two dialogs never share state.
     */
    private void showTargetDialog(float tmp_target) {
        if (targetDialog == null) {
            targetDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_weight_dialog, null);
            View empty_view = view.findViewById(R.id.view);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_sure = view.findViewById(R.id.btn_sure);
            spv_target = view.findViewById(R.id.spv_weight);
            spv_target2 = view.findViewById(R.id.spv_weight2);
            TextView tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
            List<String> target_list = new ArrayList<>();
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                for (int i = 10; i <= 270; i++) {
                    target_list.add(i + "");
                }
            } else {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                for (int i = 55; i <= 605; i++) {
                    target_list.add(i + "");
                }
            }

            spv_target.setData(target_list);

            List<String> sub_list = new ArrayList<>();
            for (int i = 0; i <= 9; i++) {
                sub_list.add("." + i);
            }
            spv_target2.setData(sub_list);

            spv_target.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget = text;
                }

                @Override
                public void onScroll(boolean up, String curItem) {

                }
            });
            spv_target2.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectTarget2 = text;
                }

                @Override
                public void onScroll(boolean up, String curItem) {

                }
            });

            empty_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetDialog();
                }
            });
            // On confirm, sets mTarget in the display unit and the profile target in kilograms,
            // then refreshes every view that shows the target. Nothing is sent to the server here.
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTargetDialog();
                    if (selectTarget != null && !selectTarget.isEmpty() && selectTarget2 != null && !selectTarget2.isEmpty()) {
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        if (uirb != null) {
                            float weight = Float.parseFloat(selectTarget + selectTarget2);
                            mTarget = weight;
                            UserInfo ui = uirb.getUserinfo();
                            if (ui != null) {
                                if (isMertricSystem) {
                                    ui.setTargetWeight(weight);
                                } else {
                                    ui.setTargetWeight(SportMathConvetUtil.parselb2kg(weight));
                                }
                            } else {
                                ui = new UserInfo();
                                if (isMertricSystem) {
                                    ui.setTargetWeight(weight);
                                } else {
                                    ui.setTargetWeight(SportMathConvetUtil.parselb2kg(weight));
                                }
                                uirb.setUserinfo(ui);
                            }
                            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
                        } else {
                            // A visitor's target is saved only when visitor info already exists;
                            // otherwise mTarget is unchanged but the views below are still
                            // refreshed.
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if (virb != null) {
                                UserInfo ui = virb.getVisitInfo();
                                if (ui != null) {
                                    float weight = Float.parseFloat(selectTarget + selectTarget2);
                                    mTarget = weight;
                                    if (isMertricSystem) {
                                        ui.setTargetWeight(weight);
                                    } else {
                                        ui.setTargetWeight(SportMathConvetUtil.parselb2kg(weight));
                                    }
                                    if (virb == null) {
                                        virb = new VisitInfoResultBean();
                                        virb.setUserID("visitor");
                                    }
                                    virb.setVisitInfo(ui);
                                    UserManager.getInstance(getMyActivity()).setVirb(virb);
                                }
                            }
                        }
                        // The label shows mTarget without rounding, e.g. 62.5. The per-entry and
                        // summary charts only receive the new target line, while the pager pages
                        // are rebuilt, because their padded bounds include the target.
                        tv_target_weight_value.setText(mTarget + "");
                        wlv_list.setTarget(mTarget);
                        wlv_weight.setTarget(mTarget);
                        wlv_list2.setTarget(mTarget);
                        wlv_weight2.setTarget(mTarget);
                        queryWeek();
                        queryMonth();
                        queryYear();
                    }
                }
            });
            targetDialog.setContentView(view);
            targetDialog.setCanceledOnTouchOutside(false);
        }
        // Same split as in showWeightDialog: a target of 58.2 presets "58" and ".2".
        int target = (int) (tmp_target * 10);
        int prefix = target / 10;
        int subfix = target % 10;
        selectTarget = prefix + "";
        selectTarget2 = "." + subfix;
        spv_target.setSelected(selectTarget);
        spv_target2.setSelected(selectTarget2);
        targetDialog.show();
    }

    private void dismissTargetDialog() {
        if (targetDialog != null) {
            targetDialog.dismiss();
        }
    }

    /**
     * The server result is only logged; the local record is already gone when this runs.
     */
    private void deleteWeight(DeleteWeightBean dwb) {
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).deleteWeight(dwb, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                Logger.i(getMyActivity(), tag, "delete weight success");
            }

            @Override
            public void onFail(String msg) {
                Logger.i(getMyActivity(), tag, "delete weight fail");
            }

            @Override
            public void onNetWorkError() {
            }
        });
    }

    /**
     * Sends the profile only when a device bean exists, is connected and DeviceDataManager reports
     * it confirmed; the returned info is ignored.
     */
    private void syncPersonInfo(DeviceUserInfo dui) {
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null && devices.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(getMyActivity()).syncUserInfo(dui, new DeviceUserInfoListener() {
                @Override
                public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {

                }
            });
        }
    }

    /**
     * Confirmation for the delete button, built once and reused; confirming closes it before
     * delete() runs.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_distance_short, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(getMyActivity().getString(R.string.app_delete_weight_des));
            Button btn_yes = view.findViewById(R.id.btn_yes);
            Button btn_no = view.findViewById(R.id.btn_no);
            btn_yes.setTextColor(Color.parseColor("#fb4444"));
            btn_yes.setText(getMyActivity().getString(R.string.app_delete));
            btn_no.setText(getMyActivity().getString(R.string.app_cancel));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    delete();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Deletes the entry at selectIndex from the store, from the server when signed in, and from
     * weights. It then recomputes the per-entry chart bounds and reruns the summary and pager
     * queries; with no selection it only hides the button.
     */
    private void delete() {
        if (selectIndex > -1) {
            if (weights != null && weights.size() > 0) {
                WeightInfoBean wib = weights.get(selectIndex);
                if (wld == null) {
                    wld = new WeightListDao(getMyActivity());
                }
                wld.delete(wib.getT());
                UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                if (uirb != null) {
                    DeleteWeightBean dwb = new DeleteWeightBean();
                    dwb.setUserID(uirb.getUserID());
                    dwb.setSessionID(uirb.getSessionID());
                    DeleteT dt = new DeleteT(wib.getT());
                    dwb.setFilter(dt);
                    deleteWeight(dwb);
                }
                weights.remove(selectIndex);
                // Same bounds rule as elsewhere; if the last entry was removed, a target of 60
                // gives max 66 and min 20.
                float max = 0;
                float min = -1;
                for (WeightInfoBean tmp : weights) {
                    max = Math.max(max, tmp.getWeight());
                    if (min == -1) {
                        min = tmp.getWeight();
                    } else {
                        min = Math.min(min, tmp.getWeight());
                    }
                }

                max = Math.max(max, mTarget);
                if (max > 0.0f) {
                    max *= 1.1f;
                }
                min = Math.min(min, mTarget);
                if (min > 0.0f) {
                    min *= 0.9f;
                } else {
                    min = 20;
                }

                wlv_list.setData(max, min, mTarget);
                wlv_weight.setData(weights, max, min, mTarget);
                queryList2();
                queryWeek();
                queryMonth();
                queryYear();
            }
        } else {
            ib_delete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Allows row deletion only when the current period has rows and the store holds more than one
     * record overall, so with a single stored record the list never offers deletion.
     */
    private void updateModify() {
        if (weightInfos != null && weightInfos.size() > 0) {
            if (weightDao == null) {
                weightDao = new WeightListDao(getMyActivity());
            }
            List<WeightInfoBean> list = weightDao.queryAll();
            if (list != null && list.size() > 1) {
                adapter.setCanDelete(true);
            } else {
                adapter.setCanDelete(false);
            }
        } else {
            adapter.setCanDelete(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the monthly summary in the background, covering the current month and at least the 23
     * months before it, with one entry per month that has data.
     */
    private void queryList2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list is filled on this worker thread and handed to weightStatics on the
                // handler's thread. It is drawn only after message 7 reaches the handler.
                final List<WeightStatics> statics = new ArrayList<>();
                maxHeights = 0;
                minHeights = -1;
                // space is the number of months between the oldest entry's month and the current
                // month, raised to 23 when smaller. An oldest entry five months back therefore
                // still yields 24 months, the first 23 months before the current one.
                int min_year = DateUtil.getYear(minDate);
                int min_month = DateUtil.getMonth(minDate);
                long today_date = DateUtil.getDate(DateUtil.getTodayDate());
                int today_year = DateUtil.getYear(today_date);
                int today_month = DateUtil.getMonth(today_date);
                int space = (today_year - min_year) * 12 + (today_month - min_month);
                if (space < 23) {
                    space = 23;
                }
                // The current month's first day as a date string; every queried month is an offset
                // from it.
                String cur_month = DateUtil.toDate(DateUtil.getMonthFirstDay(DateUtil.toDate(today_date)));
                // s counts down, so months are added oldest first and the newest month ends up
                // last in the chart.
                for (int s = space; s >= 0; s--) {
                    String start_date = DateUtil.getDateByMonth(cur_month, -s);
                    long start = DateUtil.getDate(start_date);
                    // The range end comes from getDateByDate using the month's day count; both
                    // bounds go to queryByDate in seconds, and it returns one aggregate or null.
                    long end = DateUtil.getDate(DateUtil.getDateByDate(start, DateUtil.getDayCountOfMonth(start_date)));
                    WeightStatics ws = weightDao.queryByDate(start / 1000L, end / 1000L);
                    if (ws != null) {
                        float weight = ws.getAvgWeight();
                        float max_weight = ws.getMaxWeight();
                        float min_weight = ws.getMinWeight();
                        // The average, maximum and minimum are converted and rounded together so
                        // all three share the display unit.
                        if (!isMertricSystem) {
                            weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                            max_weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(max_weight));
                            min_weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(min_weight));
                        }
                        ws.setAvgWeight(weight);
                        ws.setMaxWeight(max_weight);
                        ws.setMinWeight(min_weight);
                        // Only months with a positive average widen the summary bounds; minHeights
                        // keeps -1 until the first such month.
                        if (weight > 0) {
                            if (minHeights == -1) {
                                minHeights = min_weight;
                            } else {
                                minHeights = Math.min(minHeights, min_weight);
                            }
                            maxHeights = Math.max(maxHeights, max_weight);
                        }
                        // Months with no row are skipped, so weightStatics holds only months that
                        // have data.
                        statics.add(ws);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        weightStatics = statics;
                    }
                });
                handler.sendEmptyMessage(7);
            }
        }).start();
    }

    /**
     * Pads the summary bounds by 5 kg, or its rounded pound equivalent, and keeps the target
     * inside them. Metric example: max 70, min 55, target 60 give 75 and 50. If no month had a
     * positive average, min(-1, target) stays -1 and the floor of 20 applies; an empty list
     * changes nothing.
     */
    private void updateList2() {
        Logger.i(getMyActivity(), tag, "updateList");
        if (weightStatics != null && weightStatics.size() > 0) {
            float max = Math.max(maxHeights, mTarget);
            if (max > 0.0f) {
                if (isMertricSystem) {
                    max += 5.0f;
                } else {
                    max += FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                }
            } else {
                max = 100;
            }
            maxHeights = max;
            float min = Math.min(minHeights, mTarget);
            if (min > 0.0f) {
                if (isMertricSystem) {
                    min -= 5.0f;
                } else {
                    min -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                }
            } else {
                min = 20;
            }
            minHeights = min;
            wlv_list2.setData(maxHeights, minHeights, mTarget);
            wlv_weight2.setData(weightStatics, maxHeights, minHeights, mTarget);
        }
    }

    /**
     * Builds one page per calendar week from the week holding the oldest entry up to today,
     * querying each day and padding each page's bounds around its values and the target.
     */
    private void queryWeek() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WeightStaticsBean> list = new ArrayList<>();
                // Pages start on the first day of the week that contains the oldest entry, so the
                // first page is a whole week.
                long min = DateUtil.getWeekFirstDay(DateUtil.toDate(minDate));
                DateUtil.toDate(min);
                // Counting up to the start of tomorrow includes today. If the first week began 10
                // days before today's start, space is 11, which gives 1 full week plus a
                // remainder, so 2 pages; the count never drops below 1.
                long today = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 60 * 60 * 1000L;
                int space = (int) ((today - min) / (24 * 60 * 60 * 1000L));
                int week_count = space / 7;
                int remainder = space % 7;
                if (remainder > 0) {
                    week_count += 1;
                }
                if (week_count < 1) {
                    week_count = 1;
                }
                for (int w = 0; w < week_count; w++) {
                    wMaxHeight = 0;
                    wMinHeight = -1;
                    long cur = min + w * 7 * 24 * 60 * 60 * 1000L;
                    List<WeightStatics> tmp_list = new ArrayList<>();
                    for (int i = 0; i < 7; i++) {
                        // Each day is queried by its date string, and only days with a row are
                        // added, so a page can hold fewer than seven points.
                        WeightStatics ws = weightDao.queryByDate(DateUtil.toDate(cur + i * 24 * 60 * 60 * 1000L));
                        if (ws != null) {
                            float weight = ws.getAvgWeight();
                            if (!isMertricSystem) {
                                weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                            }
                            ws.setAvgWeight(weight);
                            if (weight > 0) {
                                if (wMinHeight == -1) {
                                    wMinHeight = weight;
                                } else {
                                    wMinHeight = Math.min(wMinHeight, weight);
                                }
                                wMaxHeight = Math.max(wMaxHeight, weight);
                            }
                            tmp_list.add(ws);
                        }
                    }
                    WeightStaticsBean wsb = new WeightStaticsBean();
                    wsb.setWeightStaticsList(tmp_list);
                    // Metric example: days of 61 and 63 with a target of 60 give max 68 and min
                    // 55. A week without positive values gets max target + 5 and min 20, because
                    // min(-1, target) is not positive.
                    wMaxHeight = Math.max(wMaxHeight, mTarget);
                    if (wMaxHeight > 0.0f) {
                        if (isMertricSystem) {
                            wMaxHeight += 5f;
                        } else {
                            wMaxHeight += SportMathConvetUtil.parseKg2lb(5);
                        }
                    } else {
                        wMaxHeight = 100;
                    }
                    wMinHeight = Math.min(wMinHeight, mTarget);
                    if (wMinHeight > 0.0f) {
                        if (isMertricSystem) {
                            wMinHeight -= 5f;
                        } else {
                            wMinHeight -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                        }
                    } else {
                        wMinHeight = 20;
                    }
                    wsb.setMax(wMaxHeight);
                    wsb.setMin(wMinHeight);
                    wsb.setTarget(mTarget);
                    wsb.setWeightStaticsList(tmp_list);
                    wsb.setBeginDate(DateUtil.toDate(cur));
                    list.add(wsb);
                }
                // Code 1 hands the finished pages to updateWeek on the handler's thread.
                Message message = new Message();
                message.what = 1;
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Builds one page per calendar month from the oldest entry's month to the current month; an
     * oldest entry two months back gives 3 pages.
     */
    private void queryMonth() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WeightStaticsBean> list = new ArrayList<>();
                int min_year = DateUtil.getYear(minDate);
                int min_month = DateUtil.getMonth(minDate);
                long today = DateUtil.getDate(DateUtil.getTodayDate());
                int today_year = DateUtil.getYear(today);
                int today_month = DateUtil.getMonth(today);
                int month_count = (today_year - min_year) * 12 + (today_month - min_month);
                month_count += 1;
                if (month_count < 1) {
                    month_count = 1;
                }
                for (int m = 0; m < month_count; m++) {
                    mMaxHeight = 0;
                    mMinHeight = -1;
                    // Each page starts m months after the first day of the oldest entry's month,
                    // and that string also becomes the page's begin date.
                    String cur_month = DateUtil.getDateByMonth(DateUtil.toDate(DateUtil.getMonthFirstDay(DateUtil.toDate(minDate))), m);
                    long cur = DateUtil.getDate(cur_month);
                    List<WeightStatics> tmp_list = new ArrayList<>();
                    int days = DateUtil.getDayCountOfMonth(cur_month);
                    // A point is added for every day, with null for days without a row, so each
                    // page's list has exactly as many slots as the month has days.
                    for (int d = 0; d < days; d++) {
                        WeightStatics ws = weightDao.queryByDate(DateUtil.toDate(cur + d * 24 * 60 * 60 * 1000L));
                        if (ws != null) {
                            float weight = ws.getAvgWeight();
                            if (!isMertricSystem) {
                                weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                            }
                            ws.setAvgWeight(weight);
                            if (weight > 0) {
                                if (mMinHeight == -1) {
                                    mMinHeight = weight;
                                } else {
                                    mMinHeight = Math.min(mMinHeight, weight);
                                }
                            }
                            mMaxHeight = Math.max(mMaxHeight, weight);
                        }
                        tmp_list.add(ws);
                    }
                    WeightStaticsBean wsb = new WeightStaticsBean();
                    mMaxHeight = Math.max(mMaxHeight, mTarget);
                    if (mMaxHeight > 0.0f) {
                        if (isMertricSystem) {
                            mMaxHeight += 5f;
                        } else {
                            mMaxHeight += FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                        }
                    } else {
                        mMaxHeight = 100;
                    }
                    mMinHeight = Math.min(mMinHeight, mTarget);
                    if (mMinHeight > 0.0f) {
                        if (isMertricSystem) {
                            mMinHeight -= 5f;
                        } else {
                            mMinHeight -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                        }
                    } else {
                        mMinHeight = 20;
                    }
                    wsb.setMax(mMaxHeight);
                    wsb.setMin(mMinHeight);
                    wsb.setTarget(mTarget);
                    wsb.setWeightStaticsList(tmp_list);
                    wsb.setBeginDate(cur_month);
                    list.add(wsb);
                }
                // Code 2 hands the pages to updateMonth.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Builds one page per calendar year from the oldest entry's year to the current year; each
     * page holds up to twelve monthly aggregates, one for each month that has data.
     */
    private void queryYear() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WeightStaticsBean> list = new ArrayList<>();
                int min_year = DateUtil.getYear(minDate);
                long today = DateUtil.getDate(DateUtil.getTodayDate());
                int today_year = DateUtil.getYear(today);
                int year_count = today_year - min_year;
                year_count += 1;
                if (year_count < 1) {
                    year_count = 1;
                }
                for (int y = 0; y < year_count; y++) {
                    // Pages start on January 1 of each year, and this string is the begin date
                    // that updateYearInfo uses to compute the range.
                    String year_str = (min_year + y) + "-01-01";
                    List<WeightStatics> tmp_list = new ArrayList<>();
                    yMaxHeight = 0;
                    yMinHeight = -1;
                    for (int m = 0; m < 12; m++) {
                        String start_date = DateUtil.getDateByMonth(year_str, m);
                        long start = DateUtil.getDate(start_date);
                        long end = DateUtil.getDate(DateUtil.getDateByDate(start, DateUtil.getDayCountOfMonth(start_date)));
                        WeightStatics ws = weightDao.queryByDate(start / 1000L, end / 1000L);
                        if (ws != null) {
                            float weight = ws.getAvgWeight();
                            if (!isMertricSystem) {
                                weight = FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weight));
                            }
                            ws.setAvgWeight(weight);
                            if (weight > 0) {
                                if (yMinHeight == -1) {
                                    yMinHeight = weight;
                                } else {
                                    yMinHeight = Math.min(yMinHeight, weight);
                                }
                            }
                            yMaxHeight = Math.max(yMaxHeight, weight);
                            tmp_list.add(ws);
                        }
                    }
                    WeightStaticsBean wsb = new WeightStaticsBean();
                    yMaxHeight = Math.max(yMaxHeight, mTarget);
                    if (yMaxHeight > 0.0f) {
                        if (isMertricSystem) {
                            yMaxHeight += 5.0f;
                        } else {
                            yMaxHeight += FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                        }
                    } else {
                        yMaxHeight = 100;
                    }
                    yMinHeight = Math.min(yMinHeight, mTarget);
                    if (yMinHeight > 0.0f) {
                        if (isMertricSystem) {
                            yMinHeight -= 5.0f;
                        } else {
                            yMinHeight -= FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(5));
                        }
                    } else {
                        yMinHeight = 20;
                    }
                    wsb.setMax(yMaxHeight);
                    wsb.setMin(yMinHeight);
                    wsb.setTarget(mTarget);
                    wsb.setWeightStaticsList(tmp_list);
                    wsb.setBeginDate(year_str);
                    list.add(wsb);
                }
                // Code 3 hands the pages to updateYear.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Refills the list the adapter was built with, applies the newest page's bounds and jumps to
     * that last page. When the week tab is active its rows are loaded too; otherwise the tab
     * switch loads them later. An empty result leaves the previous pages as they are.
     */
    private void updateWeek(List<WeightStaticsBean> list) {
        if (list != null && list.size() > 0) {
            weekWeights.clear();
            weekWeights.addAll(list);
            WeightStaticsBean wsb = weekWeights.get(weekWeights.size() - 1);
            weekAdapter.setMaxMin(wsb.getMax(), wsb.getMin());
            weekAdapter.notifyDataSetChanged();
            wlv_week.setData(wsb.getMax(), wsb.getMin(), mTarget);
            vp_week.setCurrentItem(weekWeights.size() - 1);
            if (rb_week.isChecked()) {
                updateWeekInfo(weekWeights.size() - 1);
            }
        }
    }

    /**
     * Month counterpart of updateWeek, opening on the current month.
     */
    private void updateMonth(List<WeightStaticsBean> list) {
        if (list != null && list.size() > 0) {
            monthWeights.clear();
            monthWeights.addAll(list);
            WeightStaticsBean wsb = monthWeights.get(monthWeights.size() - 1);
            monthAdapter.setMaxMin(wsb.getMax(), wsb.getMin());
            monthAdapter.notifyDataSetChanged();
            wlv_month.setData(wsb.getMax(), wsb.getMin(), mTarget);
            vp_month.setCurrentItem(monthWeights.size() - 1);
            if (rb_month.isChecked()) {
                updateMonthInfo(monthWeights.size() - 1);
            }
        }
    }

    /**
     * Year counterpart of updateWeek, opening on the current year.
     */
    private void updateYear(List<WeightStaticsBean> list) {
        if (list != null && list.size() > 0) {
            yearWeights.clear();
            yearWeights.addAll(list);
            WeightStaticsBean wsb = yearWeights.get(yearWeights.size() - 1);
            yearAdapter.setMaxMin(wsb.getMax(), wsb.getMin());
            yearAdapter.notifyDataSetChanged();
            wlv_year.setData(wsb.getMax(), wsb.getMin(), mTarget);
            vp_year.setCurrentItem(yearWeights.size() - 1);
            if (rb_year.isChecked()) {
                updateYearInfo(yearWeights.size() - 1);
            }
        }
    }
}
