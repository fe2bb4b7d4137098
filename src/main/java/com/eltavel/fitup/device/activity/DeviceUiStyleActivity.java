/*
 * Shows the home-screen layouts a connected device offers as rows of preview images, and sends the
 * one the user taps back to that device. onCreate reads the device type, current style index and
 * name from the launching intent and looks up ten row containers with their horizontal lists. It
 * then asks the device manager for the current home style, and the callback hands control to
 * initData. initData picks the branch for the device type, shows as many rows as that type has
 * layouts, gives each row an adapter and marks the row that holds the current style. Each row's
 * tap handler moves the single mark to that row and turns the row and list position into one flat
 * style index for setUiStyle, which sends it and reports the outcome in a toast. The fields
 * deviceType, style and name, and the ten adapters, are shared state: getData and the read
 * callback write them, and initData and the tap handlers read them later.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.adapter.UiStyleAdapter;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.wind.me.xskinloader.SkinManager;
import android.widget.AdapterView;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import java.util.ArrayList;
import java.util.List;

public class DeviceUiStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to Logger when the result of the home-style read is logged in getHomeStyle.
     */
    private String tag = "DeviceUiStyleActivity";
    /**
     * Device type code from the intent's "type" extra, 0 when the extra is absent. initData
     * branches on it to choose how many rows appear, which drawables they hold and how row
     * positions map to style indices. A code that no branch handles leaves every adapter null and
     * attaches no tap handlers.
     */
    private int deviceType = 0;
    /**
     * Flat index of the active home style. It starts as the intent's "style" extra and is replaced
     * by the device's answer when the read succeeds. initData maps it to exactly one row and
     * position. Taps never write it back, because setUiStyle takes its own parameter of the same
     * name and uses that instead.
     */
    private int style = 0;
    /**
     * Device name from the intent's "name" extra. getStringExtra returns null when the extra is
     * missing, which replaces this empty default. The only reader is the deviceType 9 branch,
     * which checks for null before comparing the value with "V16".
     */
    private String name = "";
    /**
     * Layout count from a successful home-style read. It stays 0 when the read reports any other
     * status.
     */
    private int count = 0;

    /**
     * Back button. addListener sends its clicks to onClick, which finishes the activity.
     */
    private ImageButton ib_back;

    /**
     * Each numbered trio below is one row: a container whose visibility initData toggles, the
     * horizontal list inside it, and the adapter initData builds for it. Row n's adapter covers a
     * consecutive block of style indices. A tap at position p in row n is therefore sent as p plus
     * the number of styles held by rows 1 to n-1.
     */
    private RelativeLayout rl_style1;
    private HorizontalListView2 hsv_style1;
    private UiStyleAdapter adapter1;
    private RelativeLayout rl_style2;
    private HorizontalListView2 hsv_style2;
    private UiStyleAdapter adapter2;
    private RelativeLayout rl_style3;
    private HorizontalListView2 hsv_style3;
    private UiStyleAdapter adapter3;
    private RelativeLayout rl_style4;
    private HorizontalListView2 hsv_style4;
    private UiStyleAdapter adapter4;
    private RelativeLayout rl_style5;
    private HorizontalListView2 hsv_style5;
    private UiStyleAdapter adapter5;
    private RelativeLayout rl_style6;
    private HorizontalListView2 hsv_style6;
    private UiStyleAdapter adapter6;
    /**
     * Rows seven to ten are shown and given adapters only in the deviceType 19 and 22 branches.
     * Every other branch hides them and leaves adapter7 to adapter10 null, and no handler in those
     * branches touches them.
     */
    private RelativeLayout rl_style7;
    private HorizontalListView2 hsv_style7;
    private UiStyleAdapter adapter7;
    private RelativeLayout rl_style8;
    private HorizontalListView2 hsv_style8;
    private UiStyleAdapter adapter8;
    private RelativeLayout rl_style9;
    private HorizontalListView2 hsv_style9;
    private UiStyleAdapter adapter9;
    private RelativeLayout rl_style10;
    private HorizontalListView2 hsv_style10;
    private UiStyleAdapter adapter10;


    /**
     * Runs the set-up steps in an order that each later step needs. getData must fill deviceType,
     * style and name before initData reads them. initView must find the rows before getHomeStyle's
     * callback calls initData, which sets their visibility and adapters. The back button is wired
     * last, and nothing before it depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout holding the back button and the ten row containers and lists.
        // initView looks these up by id, and any findViewById call made before this point would
        // find nothing.
        setContentView(R.layout.activity_device_ui_style);
        // Tints the window's status bar through the skin library's manager, using the normal
        // status-bar colour resource.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // 初始化数据
        getData();
        // 初始化控件
        initView();
        // 获取屏幕样式
        getHomeStyle();
        // 添加监听
        addListener();
    }

    /**
     * Copies the launch extras into fields. With no intent, every field keeps its declared
     * default. With an intent that lacks an extra, the int extras fall back to 0 and name becomes
     * null. Example: an intent with type 2 and style 6 yields deviceType 2 and style 6, which
     * initData later marks as the single image in row 4.
     */
    private void getData(){
        Intent intent = getIntent();
        // getIntent normally returns the launching intent; the check keeps the defaults in place
        // if it does not.
        if (intent != null){
            deviceType = intent.getIntExtra("type", 0);
            style = intent.getIntExtra("style", 0);
            // Unlike the two int reads, this read has no fallback value, so a missing "name" extra
            // stores null here rather than the empty string.
            name = intent.getStringExtra("name");
        }
    }

    /**
     * Looks up the back button and all ten row containers and lists by id, whatever the device
     * type; initData decides later which rows stay visible. Each cast assumes the layout declares
     * that id with that view class; otherwise a ClassCastException is thrown here.
     */
    private void initView(){
        // The back button is found here, but its click listener is set only later, in addListener.
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_style1 = (RelativeLayout) findViewById(R.id.rl_style1);
        hsv_style1 = (HorizontalListView2) findViewById(R.id.hsv_style1);
        rl_style2 = (RelativeLayout) findViewById(R.id.rl_style2);
        hsv_style2 = (HorizontalListView2) findViewById(R.id.hsv_style2);
        rl_style3 = (RelativeLayout) findViewById(R.id.rl_style3);
        hsv_style3 = (HorizontalListView2) findViewById(R.id.hsv_style3);
        rl_style4 = (RelativeLayout) findViewById(R.id.rl_style4);
        hsv_style4 = (HorizontalListView2) findViewById(R.id.hsv_style4);
        rl_style5 = (RelativeLayout) findViewById(R.id.rl_style5);
        hsv_style5 = (HorizontalListView2) findViewById(R.id.hsv_style5);
        rl_style6 = (RelativeLayout) findViewById(R.id.rl_style6);
        hsv_style6 = (HorizontalListView2) findViewById(R.id.hsv_style6);
        rl_style7 = (RelativeLayout) findViewById(R.id.rl_style7);
        hsv_style7 = (HorizontalListView2) findViewById(R.id.hsv_style7);
        rl_style8 = (RelativeLayout) findViewById(R.id.rl_style8);
        hsv_style8 = (HorizontalListView2) findViewById(R.id.hsv_style8);
        rl_style9 = (RelativeLayout) findViewById(R.id.rl_style9);
        hsv_style9 = (HorizontalListView2) findViewById(R.id.hsv_style9);
        rl_style10 = (RelativeLayout) findViewById(R.id.rl_style10);
        hsv_style10 = (HorizontalListView2) findViewById(R.id.hsv_style10);
    }

    /**
     * 获取屏幕样式
     */
    private void getHomeStyle(){
        // The progress indicator shown here is hidden by initData, which the listener calls
        // whatever the read's status.
        showProgress("");
        // Asks the device manager singleton, obtained with the application context, to read the
        // device's current home style. The answer arrives in onHomeStyle. That callback is the
        // only place in this code that calls initData, so the rows get adapters and handlers only
        // once the read answers.
        DeviceOptManager.getInstance(getApplicationContext()).readHomeStyle(new HomeStyleListener() {
            @Override
            public void onHomeStyle(HomeStyle homeStyle) {
                // Logs the whole result under this activity's tag before any of its fields are
                // used.
                Logger.i(DeviceUiStyleActivity.this, tag, "home style = " + homeStyle.toString());
                // Only a successful read updates style and count; on any other status the fields
                // keep their intent values, and initData builds the rows from them.
                if (homeStyle.getOptStatus() == EScreenStyle.READ_SUCCESS){
                    // Example: if deviceType is 11 and the device reports style 3, initData marks
                    // the single image in row 4 instead of whatever row the intent's style pointed
                    // to.
                    style = homeStyle.getStyle();
                    count = homeStyle.getCount();
                }
                // Called for every result, success or not, so each read builds the rows once.
                // Example: if the read fails and the intent carried style 1, initData marks row 2
                // from that intent value.
                initData();
            }
        });
    }

    /**
     * Builds the rows for the current deviceType and marks the row that holds style. Each branch
     * does the same four steps: set row visibility, give each visible list an adapter over
     * drawable ids, select the offset of style within its row, and install one tap handler per
     * row. Each handler gives -1 to every other adapter, gives the tapped adapter its position and
     * sends the flat index. A deviceType with no branch leaves the rows as the layout declares
     * them. The progress indicator is dismissed after any branch.
     */
    private void initData() {
        // Three layouts with one image per row, so the flat index is the row number minus one:
        // style 0 is row 1, style 1 is row 2 and style 2 is row 3.
        if (deviceType == 0) {
            // Only rows 1 to 3 are shown. GONE on rows 4 to 10 also removes their space from the
            // layout, which INVISIBLE would keep.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Each row gets its own list and adapter holding one drawable id. That is why every
            // tap in this branch arrives with position 0.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v06s_1);
            // Built with the two-argument constructor, unlike the branches that pass a third
            // argument of 1.
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06s_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06s_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            // Marks position 0 of the row whose index equals style. A style outside 0 to 2 matches
            // no case, so nothing is marked until the user taps.
            if (style == 0) {
                adapter1.setSelectPos(0);
                // notifyDataSetChanged makes the list rebind its views, so the new selection
                // position is drawn.
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }

            // Row 1 handler. It sets all three adapters of this branch, then sends the style index
            // for the tapped image.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // The tapped adapter gets the position and rows 2 and 3 get -1, so at most one
                    // row carries a selection. Each change is followed by its own
                    // notifyDataSetChanged so that row redraws.
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    // Row 1 starts the flat numbering, so the list position is sent unchanged:
                    // position 0 sends style 0.
                    setUiStyle(position);
                }
            });
            // Row 2 comes after one style in row 1, so its handler adds an offset of 1.
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // Rows 1 and 3 are cleared before row 2 is marked. The order does not matter,
                    // because each adapter is notified separately.
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    // Example: the single image at position 0 gives 0 + 1 = style 1.
                    setUiStyle(position + 1);
                }
            });

            // Row 3 comes after one style each in rows 1 and 2, so its offset is 2.
            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    // Position 0 + 2 = style 2, the last index this device type uses.
                    setUiStyle(position + 2);
                }
            });
        } else if (deviceType == 11) {
            // deviceType 11 shows four rows, each with one preview image, so style n belongs to
            // row n + 1 and rows 5 to 10 are hidden.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Each list holds one drawable; row order, not the drawable name, fixes the style
            // index it stands for.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v06c_1_2);
            // Every adapter in this branch passes 1 as a third constructor argument, as in the
            // branches for types 24, 15, 7, 8, 16, 18 and 20. The other branches use the
            // two-argument form.
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06c_2_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06c_3_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v06c_4_2);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);

            // Style 0 to 3 marks row 1 to 4. Any other value marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }

            // Each of the four handlers in this branch writes all four adapters. Adding a fifth
            // row would need a reset line for its adapter in every handler here.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // The tapped row gets the position; rows 2, 3 and 4 get -1.
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    // Row 1, offset 0: position 0 sends style 0.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    // Row 2, offset 1: position 0 sends style 1.
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    // Row 3, offset 2: position 0 sends style 2.
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    // Row 4 follows three one-image rows: position 0 + 3 = style 3.
                    setUiStyle(position + 3);
                }
            });
        } else if (deviceType == 24) {
            // deviceType 24 shows five one-image rows, styles 0 to 4 in row order.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Row 1 shows ui_v06c_3_2, which is row 3 in the deviceType 11 branch, yet here it is
            // style 0. The index comes from the row, not from the drawable.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v06c_3_2);
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06c_2_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06c_4_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v06c_5_2);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);

            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v06c_7_2);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);

            // Style 0 to 4 marks row 1 to 5; any other value marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }

            // Five handlers, each writing all five adapters: the tapped one gets its position and
            // the other four get -1.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // Row 1 is marked with the tapped position and rows 2 to 5 are cleared before
                    // the style is sent.
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    // Offset 1: position 0 sends style 1, the ui_v06c_2_2 image in this branch.
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    // Offset 2: position 0 sends style 2, which here shows ui_v06c_4_2.
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    // Offset 3: position 0 sends style 3.
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    // Position 0 + 4 = style 4, the ui_v06c_7_2 image and the highest index for
                    // this type.
                    setUiStyle(position + 4);
                }
            });
        } else if (deviceType == 15) {
            // deviceType 15 shows six rows, styles 0 to 5, with images ui_v06c_1 to ui_v06c_6 in
            // that order.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // All six adapters here are built with the extra argument 1.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v06c_1);
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v06c_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v06c_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v06c_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);

            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v06c_5);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);

            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v06c_6);
            adapter6 = new UiStyleAdapter(this, list6, 1);
            hsv_style6.setAdapter(adapter6);

            // Style 5 marks row 6. A style of 6 or more, or a negative one, marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            } else if (style == 5) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            }

            // Each of the six handlers writes all six adapters, so the tapped row is the only one
            // with a position other than -1.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // Marks the tapped position in row 1 and resets rows 2 to 6 before sending.
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });

            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    // Row 6 follows five one-image rows: position 0 + 5 = style 5.
                    setUiStyle(position + 5);
                }
            });
        } else if (deviceType == 1) {
            // deviceType 1 shows three one-image rows with the ui_v08 images, numbered 0 to 2 by
            // row. The deviceType 3 branch builds the same rows.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Lists and adapters are built per row, exactly as in the deviceType 0 branch but with
            // different drawables.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v08_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            // Style 0, 1 or 2 marks row 1, 2 or 3. Other values leave every row unmarked.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }

            // Row 1 handler: clears rows 2 and 3 and sends the position as the style.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    // Offset 0: position 0 sends style 0.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    // Offset 1: position 0 sends style 1.
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    // Offset 2: position 0 sends style 2.
                    setUiStyle(position + 2);
                }
            });

        } else if (deviceType == 2) {
            // deviceType 2 shows five rows that hold different numbers of images, so the flat
            // index is no longer the row number. Row 1 holds styles 0 and 1, row 2 styles 2 to 4,
            // row 3 style 5, row 4 style 6 and row 5 styles 7 and 8.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Two images, so list positions 0 and 1 are styles 0 and 1.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v08s_1);
            list.add(R.drawable.ui_v08s_2);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            // Three images at positions 0 to 2, which are styles 2 to 4.
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08s_3);
            list2.add(R.drawable.ui_v08s_4);
            list2.add(R.drawable.ui_v08s_5);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            // Rows 3 and 4 hold one image each, styles 5 and 6.
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08s_6);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08s_7);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // ui_v08s_9 comes before ui_v08s_8, so position 0 is style 7 and position 1 is style
            // 8. List order sets the index, not the drawable names.
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08s_9);
            list5.add(R.drawable.ui_v08s_8);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);

            // Walks the upper bound of each row's block and subtracts the block's first index to
            // get the position. Example: style 3 fails style <= 1, passes style <= 4 and marks
            // position 3 - 2 = 1 in row 2; style 8 reaches the last case and marks 8 - 7 = 1 in
            // row 5. A negative style lands in the first case and passes that negative position to
            // row 1, and a style above 8 marks nothing.
            if (style <= 1) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 4) {
                adapter2.setSelectPos(style - 2);
                adapter2.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter3.setSelectPos(style - 5);
                adapter3.notifyDataSetChanged();
            } else if (style <= 6) {
                adapter4.setSelectPos(style - 6);
                adapter4.notifyDataSetChanged();
            } else if (style <= 8) {
                adapter5.setSelectPos(style - 7);
                adapter5.notifyDataSetChanged();
            }

            // Taps in this branch can arrive at positions above 0, so every handler passes the
            // real position to the tapped adapter.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // Row 1 gets the tapped position, 0 or 1; rows 2 to 5 are reset.
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    // Row 1 starts at 0: position 1 sends style 1.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    // Offset 2 because row 1 holds two styles: position 2, the third image, sends
                    // style 4.
                    setUiStyle(position + 2);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    // Offset 5 = the 2 images in row 1 plus the 3 in row 2; position 0 sends style
                    // 5.
                    setUiStyle(position + 5);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    // Offset 6 = 2 + 3 + 1: position 0 sends style 6.
                    setUiStyle(position + 6);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    // Offset 7 = 2 + 3 + 1 + 1: position 1, the ui_v08s_8 image, sends style 8.
                    setUiStyle(position + 7);
                }
            });
        } else if (deviceType==17){
            // deviceType 17 shows six one-image rows with ui_v08pro drawables, styles 0 to 5 by
            // row.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Row 1 shows ui_v08pro_3 and row 2 ui_v08pro_1, so the drawable names do not follow
            // the style order here.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v08pro_3);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08pro_1);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08pro_2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08pro_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08pro_5);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);

            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v08pro_6);
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);

            // Style 0 to 5 marks row 1 to 6; any other value marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            } else if (style == 5) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            }

            // Six handlers, each setting all six adapters before sending; the row's offset equals
            // its number minus one.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    // Row 1, offset 0: the tapped ui_v08pro_3 image sends style 0.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });

            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    // Position 0 + 5 = style 5, the ui_v08pro_6 image.
                    setUiStyle(position + 5);
                }
            });
        }else if(deviceType==3){
            // deviceType 3 builds the same three rows, images and numbering as deviceType 1:
            // styles 0 to 2 in rows 1 to 3.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // One ui_v08 drawable per row, in the same order as the deviceType 1 branch.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v08_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            // Marks the row whose number is style + 1. A style outside 0 to 2 marks none.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }

            // Handlers clear the two other rows and send the row offset plus the position.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    // Position 0 + 2 = style 2.
                    setUiStyle(position + 2);
                }
            });
        }else if(deviceType==4){
            // deviceType 4 has the first four rows of deviceType 2: row 1 holds styles 0 and 1,
            // row 2 styles 2 to 4, row 3 style 5 and row 4 style 6. Row 5 is hidden.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Same two-image first row as deviceType 2, positions 0 and 1.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v08s_1);
            list.add(R.drawable.ui_v08s_2);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08s_3);
            list2.add(R.drawable.ui_v08s_4);
            list2.add(R.drawable.ui_v08s_5);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08s_6);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08s_7);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // Same bound walk as deviceType 2 without the last block. Example: style 4 marks
            // position 4 - 2 = 2 in row 2, and style 6 marks row 4 at position 0. A style of 7 or
            // more marks nothing.
            if (style <= 1) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 4) {
                adapter2.setSelectPos(style-2);
                adapter2.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter3.setSelectPos(style - 5);
                adapter3.notifyDataSetChanged();
            } else if (style <= 6) {
                adapter4.setSelectPos(style - 6);
                adapter4.notifyDataSetChanged();
            }

            // Handlers write all four adapters and use the per-row offsets 0, 2, 5 and 6.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    // Offset 2 skips row 1's two styles: position 1 sends style 3.
                    setUiStyle(position + 2);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    // Offset 5 = 2 + 3: position 0 sends style 5.
                    setUiStyle(position + 5);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    // Offset 6 = 2 + 3 + 1: position 0 sends style 6.
                    setUiStyle(position + 6);
                }
            });
        }else if(deviceType==5){
            // deviceType 5 shows three rows holding four, two and two images: styles 0 to 3, 4 to
            // 5 and 6 to 7.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // List order sets the index: ui_v10_1, ui_v10_3, ui_v10_4 and ui_v10_2 are styles 0,
            // 1, 2 and 3.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v10_1);
            list.add(R.drawable.ui_v10_3);
            list.add(R.drawable.ui_v10_4);
            list.add(R.drawable.ui_v10_2);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            // ui_v10_6 comes first, then ui_v10_5, so they are styles 4 and 5.
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v10_6);
            list2.add(R.drawable.ui_v10_5);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            // ui_v10_8 comes first, then ui_v10_7, so they are styles 6 and 7.
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v10_8);
            list3.add(R.drawable.ui_v10_7);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            // Example: style 2 marks position 2 in row 1; style 5 marks 5 - 4 = 1 in row 2; style
            // 7 marks 7 - 6 = 1 in row 3. A style above 7 marks nothing, and a negative one lands
            // in the first case.
            if (style <= 3) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter2.setSelectPos(style-4);
                adapter2.notifyDataSetChanged();
            } else if (style <= 7) {
                adapter3.setSelectPos(style - 6);
                adapter3.notifyDataSetChanged();
            }

            // Each of the three handlers passes the tapped position to its own adapter and -1 to
            // the other two.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    // Row 1 holds styles 0 to 3, so position 3, the ui_v10_2 image, sends style 3.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    // Offset 4 because row 1 holds four images: position 1 sends style 5.
                    setUiStyle(position + 4);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    // Offset 6 = 4 + 2: position 1 sends style 7.
                    setUiStyle(position + 6);
                }
            });
        }else if(deviceType==6){
            // deviceType 6 shows only rows 1 and 2, one image each, styles 0 and 1. Row 3 is
            // hidden as well.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.GONE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // adapter3 and the higher adapters are not rebuilt in this branch, and no handler here
            // touches them.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v11_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v11_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);


            // Style 0 marks row 1 and style 1 marks row 2. Other values mark nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            }

            // Each handler sets both adapters: the tapped one gets its position and the other gets
            // -1.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    // Position 0 + 1 = style 1.
                    setUiStyle(position + 1);
                }
            });
        } else if(deviceType==7) {
            // deviceType 7 shows five one-image rows with ui_v12 drawables, styles 0 to 4, each
            // adapter built with the extra argument 1.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Row order is ui_v12_1, ui_v12_3, ui_v12_2, ui_v12_4, ui_v12_5, so row 2 shows
            // ui_v12_3 and is style 1.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v12_1);
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v12_3);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v12_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v12_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);

            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v12_5);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);

            // Style 0 to 4 marks row 1 to 5; other values leave all rows unmarked.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }

            // Five handlers, each writing all five adapters. The offset sent is the row number
            // minus one.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    // Position 0 + 4 = style 4, the ui_v12_5 image.
                    setUiStyle(position + 4);
                }
            });
        }else if(deviceType==8 ){
            // deviceType 8 matches deviceType 7 row for row, except that row 5 shows ui_v12_6.
            // Styles are 0 to 4.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v12_1);
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            // Declared as ArrayList rather than List, which changes nothing for the adapter call
            // that follows.
            ArrayList<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v12_3);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            ArrayList<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v12_2);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            ArrayList<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v12_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);

            // The only difference from deviceType 7 is this row's drawable.
            ArrayList<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v12_6);
            adapter5 = new UiStyleAdapter(this, list5, 1);
            hsv_style5.setAdapter(adapter5);

            // Style 0 to 4 marks row 1 to 5.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }

            // Handlers follow the same reset-then-mark pattern with offsets 0 to 4.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    // Position 0 + 4 = style 4, the ui_v12_6 image.
                    setUiStyle(position + 4);
                }
            });
        }else if(deviceType==9) {
            // deviceType 9 changes its last two rows and its numbering depending on whether the
            // device name is "V16".
            boolean is16 = false;
            // Checks name for null first, because getData stores null when the extra is missing.
            // equals is case-sensitive, so only the exact text "V16" sets the flag.
            if(name != null && name.equals("V16")){
                is16 = true;
            }
            // Six one-image rows are shown whatever the name is.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v16_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v16_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v16_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v16_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // With is16 true, row 5 shows ui_v16_6 and row 6 shows ui_v16_7. Otherwise row 5 shows
            // ui_v16_5 and row 6 shows ui_v16_6. So ui_v16_6 sits in row 6 for other names and in
            // row 5 for "V16".
            List<Integer> list5 = new ArrayList<>();
            if(is16){
                list5.add(R.drawable.ui_v16_6);
            }else {
                list5.add(R.drawable.ui_v16_5);
            }
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);

            // Row 6 follows the same switch as row 5.
            List<Integer> list6 = new ArrayList<>();
            if(is16){
                list6.add(R.drawable.ui_v16_7);
            }else {
                list6.add(R.drawable.ui_v16_6);
            }
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);

            // Rows 1 to 4 are styles 0 to 3 for any name. With is16 false, rows 5 and 6 are styles
            // 4 and 5. With is16 true, they are styles 5 and 6 and no row stands for style 4.
            // Example: style 5 marks adapter5 for "V16" and adapter6 for other names.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                // For "V16", style 4 has no row, so nothing is marked.
                if(!is16){
                    adapter5.setSelectPos(0);
                    adapter5.notifyDataSetChanged();
                }
            }else if(style == 5){
                // Style 5 belongs to row 5 for "V16" and to row 6 otherwise.
                if (is16){
                    adapter5.setSelectPos(0);
                    adapter5.notifyDataSetChanged();
                }else {
                    adapter6.setSelectPos(0);
                    adapter6.notifyDataSetChanged();
                }
            }else if(style == 6){
                // Style 6 exists only for "V16"; for other names it marks nothing.
                if (is16){
                    adapter6.setSelectPos(0);
                    adapter6.notifyDataSetChanged();
                }
            }

            // These handlers mark position 0 outright instead of the tapped position. Each row
            // holds one image, so the tap position is 0 too and both give the same result.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // The tapped row is marked at 0 and rows 2 to 6 are reset.
                    adapter1.setSelectPos(0);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    // Position 0 sends style 0.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(0);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    // Offset 1: sends style 1 for any name.
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(0);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(0);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            // Copied into a separate local because the anonymous listeners below capture it. A
            // captured local must be effectively final, and is16 was reassigned above.
            boolean finalIs1 = is16;
            // Row 5 handler: marks row 5, clears the rest, then chooses its offset by name.
            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(0);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    // Row 5 sends style 5 for "V16", skipping 4, and style 4 otherwise, matching
                    // the selection cascade above.
                    if (finalIs1){
                        setUiStyle(position + 5);
                    }else {
                        setUiStyle(position + 4);
                    }
                }
            });

            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(0);
                    adapter6.notifyDataSetChanged();
                    // Row 6 sends style 6 for "V16" and style 5 otherwise.
                    if (finalIs1){
                        setUiStyle(position + 6);
                    }else {
                        setUiStyle(position + 5);
                    }
                }
            });
        }else if(deviceType==10){
            // deviceType 10 shows the first three ui_v16 rows, styles 0 to 2, with no name check.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Same drawables as rows 1 to 3 of deviceType 9.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v16_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v16_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v16_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            // Style 0, 1 or 2 marks row 1, 2 or 3.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            }

            // As in deviceType 9, the handlers mark position 0 directly, which matches the only
            // position a one-image row can report.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    // Row 1 is marked and rows 2 and 3 are cleared before style 0 is sent.
                    adapter1.setSelectPos(0);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(0);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(0);
                    adapter3.notifyDataSetChanged();
                    // Position 0 + 2 = style 2.
                    setUiStyle(position + 2);
                }
            });
        }else if(deviceType==12){
            // deviceType 12 shows four one-image rows with ui_v19 drawables, styles 0 to 3.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Row 1 shows ui_v19_2. ui_v19_1 comes last, in row 4, as style 3.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v19_2);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v19_3);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v19_4);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            // This row's drawable is ui_v19_1, yet its index is 3 because it is the fourth row.
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v19_1);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // Style 0 to 3 marks row 1 to 4; other values mark nothing.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }

            // Handlers mark position 0 and reset the three other adapters before sending.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(0);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(0);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(0);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(0);
                    adapter4.notifyDataSetChanged();
                    // Position 0 + 3 = style 3.
                    setUiStyle(position + 3);
                }
            });
        }else if (deviceType==13){
            // deviceType 13 shows four one-image rows with ui_v100 drawables, styles 0 to 3.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Row order is ui_v100_1, ui_v100_3, ui_v100_2, ui_v100_4, so row 2 shows ui_v100_3
            // and sends style 1.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v100_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v100_3);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v100_2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v100_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // Style 0 to 3 marks row 1 to 4.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }

            // Handlers pass the tapped position to their own adapter and -1 to the others.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    // Position 0 + 3 = style 3.
                    setUiStyle(position + 3);
                }
            });
        }else if(deviceType==14){
            // deviceType 14 shows four rows holding one, two, three and one images: style 0;
            // styles 1 and 2; styles 3 to 5; style 6. These are the ui_v08s images of deviceType 4
            // in a different grouping.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Row 1 holds only ui_v08s_6, which is style 5 under deviceType 4 but style 0 here.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v08s_6);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            // Two images, positions 0 and 1, which are styles 1 and 2.
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08s_1);
            list2.add(R.drawable.ui_v08s_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            // Three images, positions 0 to 2, which are styles 3 to 5.
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08s_3);
            list3.add(R.drawable.ui_v08s_4);
            list3.add(R.drawable.ui_v08s_5);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08s_7);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // Example: style 0 marks row 1; style 2 marks 2 - 1 = position 1 in row 2; style 4
            // marks 4 - 3 = 1 in row 3; style 6 marks row 4. The first test uses ==, so a negative
            // style lands in the style <= 2 case and gives row 2 a negative position. A style
            // above 6 marks nothing.
            if (style == 0) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style <= 2) {
                adapter2.setSelectPos(style-1);
                adapter2.notifyDataSetChanged();
            } else if (style <= 5) {
                adapter3.setSelectPos(style - 3);
                adapter3.notifyDataSetChanged();
            } else if (style <= 6) {
                adapter4.setSelectPos(style - 6);
                adapter4.notifyDataSetChanged();
            }

            // Four handlers with offsets 0, 1, 3 and 6, each writing all four adapters.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    // Offset 1 because row 1 holds one style: position 1 sends style 2.
                    setUiStyle(position+1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    // Offset 3 = 1 + 2: position 2 sends style 5.
                    setUiStyle(position + 3);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    // Offset 6 = 1 + 2 + 3: position 0 sends style 6.
                    setUiStyle(position + 6);
                }
            });
        }else if (deviceType==16){
            // deviceType 16 shows three one-image rows with ui_gt1 drawables, styles 0 to 2.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_gt1_1);
            // Built with the extra argument 1, as are rows 2 and 3.
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_gt1_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_gt1_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            // Each case subtracts the row's first index. With one image per row, style - 1 and
            // style - 2 are 0 in their cases, so each case marks position 0.
            if (style == 0) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(style - 1);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(style - 2);
                adapter3.notifyDataSetChanged();
            }

            // Handlers clear the two other rows and send the row offset plus the position.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    // Position 0 + 2 = style 2.
                    setUiStyle(position + 2);
                }
            });
        }else if(deviceType==18){
            // deviceType 18 follows deviceType 16 exactly, with ui_v15c drawables: three rows,
            // styles 0 to 2.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.GONE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Adapters here also take the extra argument 1.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v15c_1);
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v15c_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v15c_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            // Style 0, 1 or 2 marks position 0 of row 1, 2 or 3.
            if (style == 0) {
                adapter1.setSelectPos(style);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(style - 1);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(style - 2);
                adapter3.notifyDataSetChanged();
            }

            // Three handlers with offsets 0, 1 and 2.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    // Position 0 + 2 = style 2.
                    setUiStyle(position + 2);
                }
            });
        }else if(deviceType==19){
            // deviceType 19 shows all ten rows, one image each, styles 0 to 9. It is one of the
            // two branches that use rows 7 to 10.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.VISIBLE);
            rl_style8.setVisibility(View.VISIBLE);
            rl_style9.setVisibility(View.VISIBLE);
            rl_style10.setVisibility(View.VISIBLE);

            // Rows in order show ui_v08pro_4, ui_v08pro_2, ui_v08pro_3, ui_v08pro_1, ui_v08pro_5,
            // ui_v08pro_6, then ui_v16_1, ui_v16_7, ui_v10_5 and ui_v16_4. Row 7's ui_v16_1 is
            // therefore style 6.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v08pro_4);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08pro_2);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08pro_3);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08pro_1);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08pro_5);
            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v08pro_6);
            List<Integer> list7 = new ArrayList<>();
            list7.add(R.drawable.ui_v16_1);
            List<Integer> list8 = new ArrayList<>();
            list8.add(R.drawable.ui_v16_7);
            List<Integer> list9 = new ArrayList<>();
            list9.add(R.drawable.ui_v10_5);
            List<Integer> list10 = new ArrayList<>();
            list10.add(R.drawable.ui_v16_4);

            // All ten adapters use the two-argument constructor and are attached in row order.
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);
            adapter7 = new UiStyleAdapter(this, list7);
            hsv_style7.setAdapter(adapter7);
            adapter8 = new UiStyleAdapter(this, list8);
            hsv_style8.setAdapter(adapter8);
            adapter9 = new UiStyleAdapter(this, list9);
            hsv_style9.setAdapter(adapter9);
            adapter10 = new UiStyleAdapter(this, list10);
            hsv_style10.setAdapter(adapter10);

            // Uses strict upper bounds: style below 1, including any negative value, marks row 1;
            // below 2 marks row 2; and so on up to below 10 for row 10. Style 10 or above marks
            // nothing. Example: style 7 fails the first seven tests and marks row 8.
            if (style < 1) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style < 2) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style < 3) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style < 4) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }else if (style < 5) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }else if (style < 6) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            }else if (style < 7) {
                adapter7.setSelectPos(0);
                adapter7.notifyDataSetChanged();
            }else if (style < 8) {
                adapter8.setSelectPos(0);
                adapter8.notifyDataSetChanged();
            }else if (style < 9) {
                adapter9.setSelectPos(0);
                adapter9.notifyDataSetChanged();
            }else if (style < 10) {
                adapter10.setSelectPos(0);
                adapter10.notifyDataSetChanged();
            }



            // Each of the ten handlers sets all ten adapters, so any new row here needs a reset
            // line in every handler.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Row 1, offset 0: sends style 0.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 1: sends style 1.
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 2: sends style 2.
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 3: sends style 3.
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 4: sends style 4.
                    setUiStyle(position + 4);
                }
            });


            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 5: sends style 5.
                    setUiStyle(position + 5);
                }
            });

            hsv_style7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(position);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 6: row 7's ui_v16_1 image sends style 6.
                    setUiStyle(position + 6);
                }
            });

            hsv_style8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(position);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 7: sends style 7.
                    setUiStyle(position + 7);
                }
            });

            hsv_style9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(position);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Offset 8: sends style 8.
                    setUiStyle(position + 8);
                }
            });

            hsv_style10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(position);
                    adapter10.notifyDataSetChanged();
                    // Position 0 + 9 = style 9, the highest index this type uses.
                    setUiStyle(position + 9);
                }
            });
        }else if(deviceType==22){
            // deviceType 22 also shows ten one-image rows, styles 0 to 9. It uses the same
            // drawables as deviceType 19, with ui_v16_1 moved to row 1.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.VISIBLE);
            rl_style8.setVisibility(View.VISIBLE);
            rl_style9.setVisibility(View.VISIBLE);
            rl_style10.setVisibility(View.VISIBLE);

            // Row 1 is ui_v16_1, and the six ui_v08pro rows move down one place. Rows 8 to 10
            // match deviceType 19. ui_v16_1 is style 0 here and style 6 under deviceType 19.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v16_1);
            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v08pro_4);
            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v08pro_2);
            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v08pro_3);
            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v08pro_1);
            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_v08pro_5);
            List<Integer> list7 = new ArrayList<>();
            list7.add(R.drawable.ui_v08pro_6);
            List<Integer> list8 = new ArrayList<>();
            list8.add(R.drawable.ui_v16_7);
            List<Integer> list9 = new ArrayList<>();
            list9.add(R.drawable.ui_v10_5);
            List<Integer> list10 = new ArrayList<>();
            list10.add(R.drawable.ui_v16_4);

            // Adapters are attached in row order, all with the two-argument constructor.
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);
            adapter7 = new UiStyleAdapter(this, list7);
            hsv_style7.setAdapter(adapter7);
            adapter8 = new UiStyleAdapter(this, list8);
            hsv_style8.setAdapter(adapter8);
            adapter9 = new UiStyleAdapter(this, list9);
            hsv_style9.setAdapter(adapter9);
            adapter10 = new UiStyleAdapter(this, list10);
            hsv_style10.setAdapter(adapter10);

            // Same strict-bound cascade as deviceType 19: a negative style marks row 1 and 10 or
            // above marks none. Example: style 4 marks row 5, which shows ui_v08pro_1 here.
            if (style < 1) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style < 2) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style < 3) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style < 4) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }else if (style < 5) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }else if (style < 6) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            }else if (style < 7) {
                adapter7.setSelectPos(0);
                adapter7.notifyDataSetChanged();
            }else if (style < 8) {
                adapter8.setSelectPos(0);
                adapter8.notifyDataSetChanged();
            }else if (style < 9) {
                adapter9.setSelectPos(0);
                adapter9.notifyDataSetChanged();
            }else if (style < 10) {
                adapter10.setSelectPos(0);
                adapter10.notifyDataSetChanged();
            }

            // Ten handlers, each clearing nine adapters and marking its own; the offset is the row
            // number minus one.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    // Position 0 sends style 0, the ui_v16_1 image.
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });


            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 5);
                }
            });

            hsv_style7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(position);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 6);
                }
            });

            hsv_style8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(position);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 7);
                }
            });

            hsv_style9.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(position);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(-1);
                    adapter10.notifyDataSetChanged();
                    setUiStyle(position + 8);
                }
            });

            hsv_style10.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    adapter7.setSelectPos(-1);
                    adapter7.notifyDataSetChanged();
                    adapter8.setSelectPos(-1);
                    adapter8.notifyDataSetChanged();
                    adapter9.setSelectPos(-1);
                    adapter9.notifyDataSetChanged();
                    adapter10.setSelectPos(position);
                    adapter10.notifyDataSetChanged();
                    // Position 0 + 9 = style 9, the ui_v16_4 image.
                    setUiStyle(position + 9);
                }
            });
        }else if(deviceType==20){
            // deviceType 20 shows four one-image rows with ui_gt2 drawables, styles 0 to 3, each
            // adapter built with the extra argument 1.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Rows hold ui_gt2_1 to ui_gt2_4 in order.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_gt2_1);
            adapter1 = new UiStyleAdapter(this, list, 1);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_gt2_2);
            adapter2 = new UiStyleAdapter(this, list2, 1);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_gt2_3);
            adapter3 = new UiStyleAdapter(this, list3, 1);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_gt2_4);
            adapter4 = new UiStyleAdapter(this, list4, 1);
            hsv_style4.setAdapter(adapter4);

            // Style 0 to 3 marks row 1 to 4.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }

            // Four handlers with offsets 0 to 3.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    // Position 0 + 3 = style 3.
                    setUiStyle(position + 3);
                }
            });
        }else if(deviceType==21){
            // deviceType 21 shows four one-image rows with ui_v100 drawables, styles 0 to 3.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Row 1 shows ui_v100_2 and row 3 shows ui_v100_1, which is the reverse of those two
            // rows in deviceType 13. Each is still numbered by its row.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v100_2);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v100_3);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v100_1);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v100_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // Style 0 to 3 marks row 1 to 4.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }

            // Handlers reset the other three adapters and send the row offset plus the position.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    // Position 0 + 3 = style 3.
                    setUiStyle(position + 3);
                }
            });
        }else if(deviceType==23){
            // deviceType 23 shows five one-image rows, ui_v101_1 to ui_v101_5 in order, styles 0
            // to 4.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Two-argument constructor for every row in this branch.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v101_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v101_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v101_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v101_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_v101_5);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);

            // Style 0 to 4 marks row 1 to 5.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }

            // Five handlers, each writing all five adapters.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    // Position 0 + 4 = style 4.
                    setUiStyle(position + 4);
                }
            });
        }else if(deviceType==25){
            // deviceType 25 shows four one-image rows, styles 0 to 3. Row 1 shows ui_v19_1; rows 2
            // to 4 share drawables with rows 2 to 4 of deviceType 21.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.GONE);
            rl_style6.setVisibility(View.GONE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // ui_v19_1 is style 0 here but style 3 under deviceType 12.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_v19_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_v100_3);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_v100_1);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_v100_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            // Style 0 to 3 marks row 1 to 4.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            }

            // Handlers follow the reset-then-mark pattern with offsets 0 to 3.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    // Position 0 + 3 = style 3.
                    setUiStyle(position + 3);
                }
            });
        }else if(deviceType==26){
            // deviceType 26 shows six one-image rows, ui_tk31_1 to ui_tk31_6 in order, styles 0 to
            // 5.
            rl_style1.setVisibility(View.VISIBLE);
            rl_style2.setVisibility(View.VISIBLE);
            rl_style3.setVisibility(View.VISIBLE);
            rl_style4.setVisibility(View.VISIBLE);
            rl_style5.setVisibility(View.VISIBLE);
            rl_style6.setVisibility(View.VISIBLE);
            rl_style7.setVisibility(View.GONE);
            rl_style8.setVisibility(View.GONE);
            rl_style9.setVisibility(View.GONE);
            rl_style10.setVisibility(View.GONE);

            // Two-argument constructor for all six adapters.
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.ui_tk31_1);
            adapter1 = new UiStyleAdapter(this, list);
            hsv_style1.setAdapter(adapter1);

            List<Integer> list2 = new ArrayList<>();
            list2.add(R.drawable.ui_tk31_2);
            adapter2 = new UiStyleAdapter(this, list2);
            hsv_style2.setAdapter(adapter2);

            List<Integer> list3 = new ArrayList<>();
            list3.add(R.drawable.ui_tk31_3);
            adapter3 = new UiStyleAdapter(this, list3);
            hsv_style3.setAdapter(adapter3);

            List<Integer> list4 = new ArrayList<>();
            list4.add(R.drawable.ui_tk31_4);
            adapter4 = new UiStyleAdapter(this, list4);
            hsv_style4.setAdapter(adapter4);

            List<Integer> list5 = new ArrayList<>();
            list5.add(R.drawable.ui_tk31_5);
            adapter5 = new UiStyleAdapter(this, list5);
            hsv_style5.setAdapter(adapter5);

            List<Integer> list6 = new ArrayList<>();
            list6.add(R.drawable.ui_tk31_6);
            adapter6 = new UiStyleAdapter(this, list6);
            hsv_style6.setAdapter(adapter6);

            // Style 0 to 5 marks row 1 to 6.
            if (style == 0) {
                adapter1.setSelectPos(0);
                adapter1.notifyDataSetChanged();
            } else if (style == 1) {
                adapter2.setSelectPos(0);
                adapter2.notifyDataSetChanged();
            } else if (style == 2) {
                adapter3.setSelectPos(0);
                adapter3.notifyDataSetChanged();
            } else if (style == 3) {
                adapter4.setSelectPos(0);
                adapter4.notifyDataSetChanged();
            } else if (style == 4) {
                adapter5.setSelectPos(0);
                adapter5.notifyDataSetChanged();
            }  else if (style == 5) {
                adapter6.setSelectPos(0);
                adapter6.notifyDataSetChanged();
            }

            // Six handlers, each writing all six adapters, with the row offset added to the
            // position.
            hsv_style1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(position);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position);
                }
            });
            hsv_style2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(position);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 1);
                }
            });

            hsv_style3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(position);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 2);
                }
            });

            hsv_style4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(position);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 3);
                }
            });

            hsv_style5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(position);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(-1);
                    adapter6.notifyDataSetChanged();
                    setUiStyle(position + 4);
                }
            });

            hsv_style6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent,
                        View view,
                        int position,
                        long id
                ) {
                    adapter1.setSelectPos(-1);
                    adapter1.notifyDataSetChanged();
                    adapter2.setSelectPos(-1);
                    adapter2.notifyDataSetChanged();
                    adapter3.setSelectPos(-1);
                    adapter3.notifyDataSetChanged();
                    adapter4.setSelectPos(-1);
                    adapter4.notifyDataSetChanged();
                    adapter5.setSelectPos(-1);
                    adapter5.notifyDataSetChanged();
                    adapter6.setSelectPos(position);
                    adapter6.notifyDataSetChanged();
                    // Position 0 + 5 = style 5.
                    setUiStyle(position + 5);
                }
            });
        }

        // Runs after whichever branch matched, or none, so the indicator shown in getHomeStyle is
        // closed even for an unhandled device type.
        if (isShowProgress()) {
            // Skipped when no indicator is showing.
            dismissProgress();
        }
    }

    /**
     * Wires only the back button; the rows get their tap handlers in initData once the home-style
     * read answers.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    /**
     * Handles clicks for the views this activity registered, which in this code is only the back
     * button.
     */
    @Override
    public void onClick(View v) {
        // The back button's id finishes the activity; any other id falls to default and is
        // ignored.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends one flat style index to the device. When DeviceDataManager does not report a confirmed
     * state, nothing is sent and the failure toast appears at once. Otherwise the result listener
     * shows the success toast only for SETTING_SUCCESS and the failure toast for any other status.
     * The tap handler has already moved the highlight before this call, and nothing here changes
     * it when the setting fails.
     */
    private void setUiStyle(int style) {
        // Checked on every tap, so a tap made while the state is not confirmed only produces the
        // failure toast.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            // The style parameter shadows the field of the same name, and the field is not updated
            // here. A later call to initData would still mark the style from the read or the
            // intent.
            DeviceOptManager.getInstance(this.getApplicationContext()).setHomeStyle(style, new HomeStyleListener() {
                @Override
                public void onHomeStyle(HomeStyle homeStyle) {
                    // A null result shows no toast at all.
                    if (homeStyle != null) {
                        // Only SETTING_SUCCESS counts as success; every other status takes the
                        // failure path.
                        if (homeStyle.getOptStatus() == EScreenStyle.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        } else {
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                }
            });
        } else {
            // Same failure text as a rejected setting, so the user cannot tell the two cases apart
            // from the toast.
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }
}
