/*
 * Lets the user view and change the countdown duration stored on the connected device, start a
 * countdown on the device, and manage saved quick presets that TimerDao stores and a four-column
 * grid shows. onCreate runs getData, initView, initData and addListener in that order: initData
 * loads the presets and asks the device for its countdown state through readCountDown, and
 * addListener then wires the adapter that initData created. The quick dialog, the tag dialog and
 * the preset grid share selectHour, selectMin, selectSec and tagPos. tagPos is -1 when a new
 * preset is being created and a list index when an existing preset is being edited. When the
 * device reports a running countdown, a blurred overlay appears, and the remaining time either
 * comes straight from the device or from a local CountDownTimer started through MyHandler after a
 * one-second delay.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.adapter.TimerAdapter;
import com.eltavel.fitup.device.dao.TimerDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.TimerBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.InputMethodUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.FullDialog2;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时设置界面
 */
public class TimerSettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag passed to every Logger call here. Inside the anonymous listeners, a bare "tag" also
     * resolves to this field wherever no local variable shadows it.
     */
    private final String tag = "TimerSettingActivity";

    private ImageButton ib_back;
    private RelativeLayout rl_count_setting;//倒计时设置
    private RelativeLayout rl_device_time;
    private TextView tv_device_time_value;
    private Button btn_start_timer;
    private RelativeLayout rl_quick_opt;//快速设置
    private ImageView iv_quick_setting_right;
    private RecyclerView rcy_timer;

    private FrameLayout fl_counting;//倒计时中
    private ImageButton ib_back2;
    private RelativeLayout rl_content;
    private TextView tv_timer_num;

    /**
     * True while the preset grid is expanded. The quick-setting row flips it, and the arrow icon
     * follows it.
     */
    private boolean showFlag;

    private Dialog deviceTimeDialog;
    private Button btn_device_sure;
    private SlidePickerView spv_device_hour;
    private SlidePickerView spv_device_minute;
    private SlidePickerView spv_device_second;
    /**
     * Device-dialog picker values, kept as zero-padded two-digit strings such as "05" so they
     * match picker entries and can go through translate.
     */
    private String selectDeviceHour = "00";
    private String selectDeviceMin = "00";
    private String selectDeviceSec = "00";

    private Dialog quickTimeDialog;
    private View view_quick_time;
    private Button btn_quick_sure;
    private SlidePickerView spv_quick_hour;
    private SlidePickerView spv_quick_minute;
    private SlidePickerView spv_quick_second;
    /**
     * Quick-dialog picker values. The tag dialog also reads them as the hours, minutes and seconds
     * of a new preset and for its duplicate check.
     */
    private String selectHour = "00";
    private String selectMin = "00";
    private String selectSec = "00";
    private RelativeLayout rl_sync;
    private Switch sb_sync_device;

    /**
     * Read once from the launching intent and copied into the open flag of every TimerData sent to
     * the device.
     */
    private boolean isOpen;

    private TimerAdapter adapter;
    private List<TimerBean> timers;
    private TimerDao timerDao;
    /**
     * Index of the preset being edited, or -1 for a new one. onSelected, onEditTag and onAdd set
     * it, and the quick and tag dialogs use it to pick between insert and update.
     */
    private int tagPos = -1;

    /**
     * Local countdown, used only when the device does not report the remaining seconds itself.
     * startTime replaces it and stopTimer cancels it.
     */
    private CountDownTimer timer;

    private Dialog tagDialog;
    private EditText et_tag;
    private ImageButton ib_clean;

    private Handler handler;

    /**
     * Snapshot of the settings panel, taken once the first time a running countdown is seen.
     * blurImage is its blurred copy and becomes the overlay background. Both are recycled in
     * onDestroy.
     */
    private Bitmap bgImage;
    private Bitmap blurImage;
    private final float radius = 25;

    /**
     * Connection callback registered in onResume and removed in onPause. It stays null if no
     * device was connected at the first resume.
     */
    private ConnectListener listener;

    /**
     * Countdown duration in seconds, as last read from or confirmed by the device. The main start
     * button sends it and the device dialog opens on it.
     */
    private int second;

    /**
     * Set from the device's countdown read. It decides whether the quick dialog shows the switch
     * that syncs its time to the device.
     */
    private boolean supportNormal;//是否支持普通倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData must run before anything that reads isOpen. initView must run before initData,
        // which touches the views. initData must run before addListener, which attaches to the
        // adapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        // isOpen stays false when there is no intent or the extra is missing.
        Intent intent = getIntent();
        if(intent != null){
            isOpen = intent.getBooleanExtra("isOpen", false);
        }
    }

    private void initView() {
        // Two layers share this screen: the settings panel with the preset grid, and the counting
        // overlay that holds the second back button and the remaining-time text.
        ib_back = findViewById(R.id.ib_back);
        rl_count_setting = findViewById(R.id.rl_count_setting);
        rl_device_time = findViewById(R.id.rl_device_time);
        tv_device_time_value = findViewById(R.id.tv_device_time_value);
        btn_start_timer = findViewById(R.id.btn_start_timer);
        rl_quick_opt = findViewById(R.id.rl_quick_opt);
        iv_quick_setting_right = findViewById(R.id.iv_quick_setting_right);
        rcy_timer = findViewById(R.id.rcy_timer);

        fl_counting = findViewById(R.id.fl_counting);
        ib_back2 = findViewById(R.id.ib_back2);
        rl_content = findViewById(R.id.rl_content);
        tv_timer_num = findViewById(R.id.tv_timer_num);
    }

    private void initData() {
        // The handler is created before readCountDown because the device reply may post a delayed
        // message to it. The adapter is created before queryTimer because queryTimer calls
        // setSelectIndex on it.
        setFont();

        handler = new MyHandler(this);

        // The overlay stays hidden until the device reports a running countdown.
        fl_counting.setVisibility(View.INVISIBLE);

        timers = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rcy_timer.setLayoutManager(manager);
        // The adapter holds this same list instance, so queryTimer refills the list in place
        // instead of replacing it.
        adapter = new TimerAdapter(this, timers);
        rcy_timer.setAdapter(adapter);

        // The grid starts collapsed, with the closed-arrow icon, to match showFlag being false.
        showFlag = false;
        rcy_timer.setVisibility(View.GONE);
        SkinManager.get().setImageDrawable(iv_quick_setting_right, R.drawable.fatiguel_aron);

        queryTimer();

        // Asks the device for its current countdown, so an already running countdown shows the
        // overlay right away.
        readCountDown();
    }

    private void setFont(){
        tv_device_time_value.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
        tv_timer_num.setTypeface(TypeFaceUtil.getInstance(this).getDiont_medium());
    }

    private void queryTimer(){
        // Reloads every stored preset into the list. Clearing and refilling the list, rather than
        // assigning a new one, keeps the adapter's reference valid. The selection is also reset,
        // so no preset is highlighted after a reload.
        if(timerDao == null){
            timerDao = new TimerDao(this);
        }
        List<TimerBean> query = timerDao.queryAll();
        if(timers == null){
            timers = new ArrayList<>();
        }else{
            timers.clear();
        }
        timers.addAll(query);
        adapter.setSelectIndex(-1);//默认不选中
        adapter.notifyDataSetChanged();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_back2.setOnClickListener(this);
        rl_device_time.setOnClickListener(this);
        rl_quick_opt.setOnClickListener(this);

        // Grid callbacks. Selecting a preset opens the quick dialog on its time. Delete removes
        // the preset from both the database and the list. Edit-tag opens the label editor. Add
        // opens the quick dialog at zero.
        adapter.setListener(new TimerAdapter.TimerListener() {
            @Override
            public void onSelected(int pos) {
                // Remembering the index turns the quick dialog's confirm button into an update of
                // this preset instead of the start of a new one.
                tagPos = pos;
                adapter.notifyDataSetChanged();
                TimerBean bean = timers.get(pos);
                int hour = bean.getHour();
                int min = bean.getMin();
                int sec = bean.getSec();
                // Each part is padded to two characters to match the picker entries: 5 becomes
                // "05", 12 stays "12".
                if(hour > 9){
                    selectHour = hour + "";
                }else{
                    selectHour = "0" + hour;
                }
                if(min > 9){
                    selectMin = min + "";
                }else{
                    selectMin = "0" + min;
                }
                if(sec > 9){
                    selectSec = sec + "";
                }else{
                    selectSec = "0" + sec;
                }
                showQuickDialog(selectHour, selectMin, selectSec);
            }

            @Override
            public void onLongClick(int pos) {
                // The bounds check drops callbacks whose position no longer exists, for example
                // after a reload shrank the list.
                if(timers != null && pos < timers.size()){
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDelete(int pos) {
                if(timers != null && pos < timers.size()){
                    // The row is deleted by its database id first, then removed from the in-memory
                    // list at the same position, so grid and database stay in step without a full
                    // reload.
                    TimerBean bean = timers.get(pos);
                    if(timerDao == null){
                        timerDao = new TimerDao(TimerSettingActivity.this);
                    }
                    timerDao.delete(bean.getId());
                    timers.remove(pos);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResume(int pos) {
                if(timers != null && pos < timers.size()){
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onEditTag(int pos) {
                // Builds the text to prefill in the label editor. Built-in labels are stored as
                // "#id_" plus a key, and the key is mapped to its localized string: "#id_tag3"
                // becomes key "tag3" and then the app_timer_tag3 text. A key outside tag1 to tag10
                // leaves the raw stored text, and a null tag becomes an empty string.
                TimerBean bean = timers.get(pos);
                tagPos = pos;
                String tag = bean.getTag();
                if(tag != null){
                    if(tag.startsWith("#id_")){
                        String tagKey = tag.substring(4);
                        if(tagKey != null && !tagKey.isEmpty()){
                            switch (tagKey){
                                case "tag1":{
                                    tag = getString(R.string.app_timer_tag1);
                                    break;
                                }
                                case "tag2":{
                                    tag = getString(R.string.app_timer_tag2);
                                    break;
                                }
                                case "tag3":{
                                    tag = getString(R.string.app_timer_tag3);
                                    break;
                                }
                                case "tag4":{
                                    tag = getString(R.string.app_timer_tag4);
                                    break;
                                }
                                case "tag5":{
                                    tag = getString(R.string.app_timer_tag5);
                                    break;
                                }
                                case "tag6":{
                                    tag = getString(R.string.app_timer_tag6);
                                    break;
                                }
                                case "tag7":{
                                    tag = getString(R.string.app_timer_tag7);
                                    break;
                                }
                                case "tag8":{
                                    tag = getString(R.string.app_timer_tag8);
                                    break;
                                }
                                case "tag9":{
                                    tag = getString(R.string.app_timer_tag9);
                                    break;
                                }
                                case "tag10":{
                                    tag = getString(R.string.app_timer_tag10);
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    tag = "";
                }
                showTagEditDialog(tag);
            }

            @Override
            public void onAdd() {
                // Resets the shared selection to -1 and 00:00:00, so the quick dialog's confirm
                // button later goes on to the tag dialog and creates a new preset.
                tagPos = -1;
                selectHour = "00";
                selectMin = "00";
                selectSec = "00";
                showQuickDialog(selectHour, selectMin, selectSec);
            }
        });

        btn_start_timer.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on every resume and removed on pause, so device callbacks
        // only arrive while the screen is in the foreground.
        watchConnectState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener made by the last watchConnectState call. If no device was connected
        // at resume, this may be an earlier listener or nothing.
        if(listener != null){
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the snapshot and blur bitmaps created when a running countdown was first shown.
        if(bgImage != null){
            bgImage.recycle();
        }
        if(blurImage != null){
            blurImage.recycle();
        }
    }

    private void watchConnectState() {
        // Returns early without registering anything when no device is known or it is not
        // connected.
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if(myDevices == null || !myDevices.isConnect()){
            return;
        }
        String rssi = myDevices.getRssi();
        // An empty RSSI string becomes 0. Otherwise the string is parsed as an integer, so "-60"
        // gives -60.
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac(), myDevices.getDevNum());
        listener = new ConnectListener() {
            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onDisconnect() {
                DeviceDataManager.getInstance().setConnecting(false);
                DeviceDataManager.getInstance().clearDeviceData();
                stopTimer();
            }

            @Override
            public void onBindError() {

            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if(switchSetting != null){
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {

            }

            @Override
            public void onDeviceFunction(DeviceFunction function) {
                readCountDown();
            }

            @Override
            public void onChipType(int type) {
                AppConstants.deviceChipType = type;
            }

            @Override
            public void onSocial(SocialMsg socialMsg) {

            }
        };
        DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
    }

    @Override
    public void onClick(View v) {
        // Click dispatch by view id for both back buttons, the start button, the device-time row
        // and the quick-setting row.
        switch (v.getId()){
            case R.id.ib_back:{
                finish();
                break;
            }
            case R.id.btn_start_timer:{
                // Starts the device countdown with the stored duration. It needs a connected
                // device and more than three seconds: 3 only shows a hint, 4 goes ahead. For
                // device numbers listed in getUkNums, start is refused when DeviceDataManager
                // reports low power or the battery status is 1, which shows the charging hint.
                // Other devices, or a missing PwdInfo, start straight away.
                MyApplication application = (MyApplication) getApplication();
                Devices myDevices = application.getMyDevices();
                if(myDevices != null && myDevices.isConnect()){
                    if(second > 3) {
                        PwdInfo data = DeviceDataManager.getInstance().getPwdData();
                        if(data != null) {
                            int deviceNumber = data.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                                if (DeviceDataManager.getInstance().isLowPower()) {
                                    showInfoToast(getString(R.string.app_uk_low_power_des));
                                    return;
                                }
                                if(data.getBatteryStatus() == 1){
                                    showInfoToast(getString(R.string.app_charging_hint));
                                    return;
                                }
                                startTimerCount(second);
                            } else {
                                startTimerCount(second);
                            }
                        }else{
                            startTimerCount(second);
                        }
                    }else{
                        showInfoToast(getString(R.string.app_timer_quick_hint2));
                    }
                }else{
                    showInfoToast(getString(R.string.app_device_unconnect));
                }
                break;
            }
            case R.id.ib_back2:{
                finish();
                break;
            }
            case R.id.rl_device_time:{
                // Opens the device dialog with the pickers set to the current stored duration.
                showDeviceTimeDialog(second);
                break;
            }
            case R.id.rl_quick_opt:{
                // Toggles the preset grid and swaps the arrow icon to match.
                if(showFlag){
                    showFlag = false;
                    rcy_timer.setVisibility(View.GONE);
                    SkinManager.get().setImageDrawable(iv_quick_setting_right, R.drawable.fatiguel_aron);
                }else{
                    showFlag = true;
                    rcy_timer.setVisibility(View.VISIBLE);
                    SkinManager.get().setImageDrawable(iv_quick_setting_right, R.drawable.fatiguel_aron_1);
                }
                break;
            }
        }
    }

    private void startTimerCount(int second){
        // Asks the device to start counting the given duration. The count-by-app flag is false
        // here, unlike syncDeviceTime requests, which set it to true.
        TimerData setting = new TimerData();
        setting.setOpen(isOpen);
        setting.setCountByApp(false);
        setting.setTimerSeconds(second);
        startTimerCount(setting);
    }

    //标签编辑弹框
    private void showTagEditDialog(String tag){
        // The dialog is built on the first call only. Later calls reuse the same views and
        // listeners and only refill the text, place the cursor, show the dialog and open the
        // keyboard.
        if(tagDialog == null){
            tagDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_tag_edit, null);
            ib_clean = view.findViewById(R.id.ib_clean);
            et_tag = view.findViewById(R.id.et_tag);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            Button btn_complite = view.findViewById(R.id.btn_complite);

            et_tag.addTextChangedListener(new TextWatcher(){
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is shown only while the field has text.
                    String text = s.toString();
                    if(text.isEmpty()){
                        ib_clean.setVisibility(View.INVISIBLE);
                    }else{
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_tag.setText("");
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTagDialog();
                }
            });

            btn_complite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whitespace around the label is trimmed. A label that is blank after trimming
                    // is refused with a toast.
                    String newTag = et_tag.getText().toString().trim();
                    if(newTag.isEmpty()){
                        showInfoToast(getString(R.string.app_tag_is_empty));
                    }else{
                        //查重
                        int hour = translate(selectHour);
                        int min = translate(selectMin);
                        int sec = translate(selectSec);

                        boolean isExist = false;
                        if(timers != null && timers.size() > 0){
                            for(TimerBean timer : timers){
                                String oldTag = timer.getTag();
                                if(oldTag != null){
                                    // Stored built-in keys are mapped the same way as in
                                    // onEditTag, so a typed label is compared with the displayed
                                    // text and not with the "#id_" key.
                                    if(oldTag.startsWith("#id_")){
                                        String tagKey = oldTag.substring(4);
                                        if(tagKey != null && !tagKey.isEmpty()){
                                            switch (tagKey){
                                                case "tag1":{
                                                    oldTag = getString(R.string.app_timer_tag1);
                                                    break;
                                                }
                                                case "tag2":{
                                                    oldTag = getString(R.string.app_timer_tag2);
                                                    break;
                                                }
                                                case "tag3":{
                                                    oldTag = getString(R.string.app_timer_tag3);
                                                    break;
                                                }
                                                case "tag4":{
                                                    oldTag = getString(R.string.app_timer_tag4);
                                                    break;
                                                }
                                                case "tag5":{
                                                    oldTag = getString(R.string.app_timer_tag5);
                                                    break;
                                                }
                                                case "tag6":{
                                                    oldTag = getString(R.string.app_timer_tag6);
                                                    break;
                                                }
                                                case "tag7":{
                                                    oldTag = getString(R.string.app_timer_tag7);
                                                    break;
                                                }
                                                case "tag8":{
                                                    oldTag = getString(R.string.app_timer_tag8);
                                                    break;
                                                }
                                                case "tag9":{
                                                    oldTag = getString(R.string.app_timer_tag9);
                                                    break;
                                                }
                                                case "tag10":{
                                                    oldTag = getString(R.string.app_timer_tag10);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    oldTag = "";
                                }
                                // Counts as a duplicate only when both the label and the hours,
                                // minutes and seconds match. "Run" at 00:10:00 clashes with an
                                // existing "Run" at 00:10:00 but not with "Run" at 00:05:00.
                                if(newTag.equals(oldTag)){
                                    int oldHour = timer.getHour();
                                    int oldMin = timer.getMin();
                                    int oldSec = timer.getSec();

                                    if(hour == oldHour && min == oldMin && sec == oldSec){
                                        isExist = true;
                                        break;
                                    }
                                }
                            }
                            if(isExist){
                                showInfoToast(getString(R.string.app_timer_quick_hint));
                            }else {
                                // -1 means a new preset: it is inserted with the label and
                                // selected time, then the list is reloaded from the database.
                                if (tagPos == -1) {
                                    TimerBean bean = new TimerBean();
                                    bean.setTag(newTag);
                                    bean.setHour(hour);
                                    bean.setMin(min);
                                    bean.setSec(sec);
                                    if (timerDao == null) {
                                        timerDao = new TimerDao(TimerSettingActivity.this);
                                    }
                                    timerDao.insert(bean);
                                    queryTimer();
                                    dismissTagDialog();
                                } else {
                                    // An existing preset only gets its label changed here and
                                    // keeps its stored time. The database update is followed by a
                                    // full reload, which also clears the grid selection.
                                    TimerBean bean = timers.get(tagPos);
                                    bean.setTag(newTag);
                                    adapter.notifyDataSetChanged();
                                    if (timerDao == null) {
                                        timerDao = new TimerDao(TimerSettingActivity.this);
                                    }
                                    timerDao.update(bean);
                                    queryTimer();
                                    dismissTagDialog();
                                }
                            }
                        }else{
                            // When no presets exist there is nothing to compare against, so the
                            // duplicate check is skipped and the same insert or update follows.
                            if (tagPos == -1) {
                                TimerBean bean = new TimerBean();
                                bean.setTag(newTag);
                                bean.setHour(hour);
                                bean.setMin(min);
                                bean.setSec(sec);
                                if (timerDao == null) {
                                    timerDao = new TimerDao(TimerSettingActivity.this);
                                }
                                timerDao.insert(bean);
                                queryTimer();
                                dismissTagDialog();
                            } else {
                                TimerBean bean = timers.get(tagPos);
                                bean.setTag(newTag);
                                adapter.notifyDataSetChanged();
                                if (timerDao == null) {
                                    timerDao = new TimerDao(TimerSettingActivity.this);
                                }
                                timerDao.update(bean);
                                queryTimer();
                                dismissTagDialog();
                            }
                        }
                    }
                }
            });
            tagDialog.setContentView(view);
            tagDialog.setCanceledOnTouchOutside(false);
            tagDialog.show();
        }

        et_tag.setText(tag);
        // The cursor is placed at the end of the text but capped at the label_edit_length
        // resource. A 30-character label with a limit of 20 puts the cursor at 20.
        int length = tag.length();
        int labelEditLength = getResources().getInteger(R.integer.label_edit_length);
        if(length > labelEditLength){
            length = labelEditLength;
        }
        et_tag.setSelection(length);//光标移到尾部
        et_tag.requestFocus();
        tagDialog.show();
        //打开软键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showInputMethod(TimerSettingActivity.this);
            }
        }, 200);
    }

    private void dismissTagDialog() {
        // The dialog is dismissed first, and the keyboard is hidden 200 ms later through the
        // handler.
        if(tagDialog != null) {
            tagDialog.dismiss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.hideInputMethod(TimerSettingActivity.this);
            }
        }, 200);
    }

    /**
     * 设置手环的倒计时
     */
    private void showDeviceTimeDialog(int second){
        // Splits the duration into picker values: 3725 seconds gives hour 1, minute (3725 % 3600)
        // / 60 = 2 and second 125 % 60 = 5, shown as "01", "02", "05".
        int hour = second / (60 * 60);
        int min = (second % (60 * 60)) / 60;
        int sec = (second % (60 * 60)) % 60;

        if(hour > 9){
            selectDeviceHour = hour + "";
        }else{
            selectDeviceHour = "0" + hour;
        }
        if(min > 9){
            selectDeviceMin = min + "";
        }else{
            selectDeviceMin = "0" + min;
        }
        if(sec > 9){
            selectDeviceSec = sec + "";
        }else{
            selectDeviceSec = "0" + sec;
        }

        // The dialog is built once. Every call after that only presets the pickers and disables
        // the confirm button.
        if(deviceTimeDialog == null) {
            deviceTimeDialog = new FullDialog2(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_timer_second, null);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);
            btn_device_sure = view.findViewById(R.id.btn_sure);
            spv_device_hour = view.findViewById(R.id.spv_hour);
            spv_device_minute = view.findViewById(R.id.spv_minute);
            spv_device_second = view.findViewById(R.id.spv_second);

            List<String> hourData = new ArrayList<>();
            // Hour entries are "00" to "23", zero-padded to match the strings produced by the
            // split above.
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    hourData.add(i + "");
                } else {
                    hourData.add("0" + i);
                }
            }
            spv_device_hour.setData(hourData);

            List<String> minData = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i > 9) {
                    minData.add(i + "");
                } else {
                    minData.add("0" + i);
                }
            }
            // The same 00 to 59 list feeds both the minute and the second pickers.
            spv_device_minute.setData(minData);
            spv_device_second.setData(minData);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDeviceDialog();
                }
            });

            btn_device_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before validation, so a hint toast appears with the dialog
                    // already gone.
                    dismissDeviceDialog();

                    MyApplication application = (MyApplication) getApplication();
                    Devices myDevices = application.getMyDevices();
                    if (myDevices != null && myDevices.isConnect()) {
                        int hour = translate(selectDeviceHour);
                        int min = translate(selectDeviceMin);
                        int sec = translate(selectDeviceSec);
                        // Rebuilds the total seconds: 01:02:05 gives 3600 + 120 + 5 = 3725. Only
                        // totals above 3 are sent, with count-by-app true, through syncDeviceTime.
                        int second = hour * 60 * 60 + min * 60 + sec;
                        if(second > 3) {
                            TimerData setting = new TimerData();
                            setting.setOpen(isOpen);
                            setting.setCountByApp(true);
                            setting.setTimerSeconds(second);
                            syncDeviceTime(setting);
                        }else{
                            showInfoToast(getString(R.string.app_timer_quick_hint2));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }
            });

            spv_device_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Any picker selection stores the value and enables the confirm button, which
                    // each opening of the dialog leaves disabled.
                    selectDeviceHour = text;
                    SkinManager.get().setTextViewColor(btn_device_sure, R.color.color_dialog_button);
                    btn_device_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean isScrollDown, String text) {

                }
            });

            spv_device_minute.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDeviceMin = text;
                    SkinManager.get().setTextViewColor(btn_device_sure, R.color.color_dialog_button);
                    btn_device_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean isScrollDown, String text) {

                }
            });

            spv_device_second.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectDeviceSec = text;
                    SkinManager.get().setTextViewColor(btn_device_sure, R.color.color_dialog_button);
                    btn_device_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean isScrollDown, String text) {

                }
            });

            deviceTimeDialog.setContentView(view);
            deviceTimeDialog.setCanceledOnTouchOutside(false);
        }
        // The pickers are preset on every opening, and the confirm button is greyed out and
        // disabled until the user moves a picker.
        spv_device_hour.setSelected(selectDeviceHour);
        spv_device_minute.setSelected(selectDeviceMin);
        spv_device_second.setSelected(selectDeviceSec);
        SkinManager.get().setTextViewColor(btn_device_sure, R.color.color_dialog_button_enable);
        btn_device_sure.setEnabled(false);
        deviceTimeDialog.show();
    }

    private void dismissDeviceDialog() {
        if(deviceTimeDialog != null) {
            deviceTimeDialog.dismiss();
        }
    }

    /**
     * 快捷设置弹框
     */
    private void showQuickDialog(String hour, String min, String sec) {
        // The dialog is built once. Confirm either goes on to the tag dialog for a new preset
        // (tagPos -1) or saves the new time into the selected preset. The in-dialog start button
        // starts the device countdown with the picked time. When the device supports a normal
        // countdown, a switch sends the picked time to the device as its stored duration.
        if (quickTimeDialog == null) {
            quickTimeDialog = new FullDialog2(this);
            view_quick_time = LayoutInflater.from(this).inflate(R.layout.view_time_quick_setting, null);

            rl_sync = view_quick_time.findViewById(R.id.rl_sync);
            Button btn_cancel = view_quick_time.findViewById(R.id.btn_cancel);
            btn_quick_sure = view_quick_time.findViewById(R.id.btn_save_modify);
            spv_quick_hour = view_quick_time.findViewById(R.id.spv_hour);
            spv_quick_minute = view_quick_time.findViewById(R.id.spv_minute);
            spv_quick_second = view_quick_time.findViewById(R.id.spv_second);
            sb_sync_device = view_quick_time.findViewById(R.id.sb_sync_device);
            Button btn_start_timer = view_quick_time.findViewById(R.id.btn_start_timer);

            // Picker data has the same shape as the device dialog: hours "00" to "23" and minutes
            // and seconds "00" to "59".
            List<String> hourData = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                if (i > 9) {
                    hourData.add(i + "");
                } else {
                    hourData.add("0" + i);
                }
            }
            spv_quick_hour.setData(hourData);

            List<String> minData = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                if (i > 9) {
                    minData.add(i + "");
                } else {
                    minData.add("0" + i);
                }
            }
            spv_quick_minute.setData(minData);
            spv_quick_second.setData(minData);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissQuickDialog();
                }
            });

            btn_quick_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, and every outcome below happens with it already
                    // closed.
                    dismissQuickDialog();
                    if (tagPos == -1) {
                        int time_hour = translate(selectHour);
                        int time_min = translate(selectMin);
                        int time_sec = translate(selectSec);

                        // With no preset selected, a valid time (more than 3 seconds) opens the
                        // label editor with an empty field. The insert itself happens in the tag
                        // dialog's complete button, which reads the same shared time strings.
                        int second = time_hour * 60 * 60 + time_min * 60 + time_sec;
                        if(second > 3) {
                            showTagEditDialog("");
                        }else {
                            showInfoToast(getString(R.string.app_timer_quick_hint2));
                        }
                    } else {
                        // The index is checked against the current list size before the preset is
                        // fetched and changed.
                        if (tagPos >= 0 && tagPos < timers.size()) {
                            TimerBean bean = timers.get(tagPos);
                            int time_hour = translate(selectHour);
                            int time_min = translate(selectMin);
                            int time_sec = translate(selectSec);

                            int second = time_hour * 60 * 60 + time_min * 60 + time_sec;
                            if(second > 3) {
                                //查重
                                boolean isExist = false;
                                // Duplicate scan over every preset: stored built-in keys are
                                // mapped to their localized text and then compared with the label,
                                // together with the new time.
                                if(timers != null && timers.size() > 0){
                                    for(TimerBean timer : timers){
                                        String oldTag = timer.getTag();
                                        if(oldTag != null){
                                            if(oldTag.startsWith("#id_")){
                                                String tagKey = oldTag.substring(4);
                                                if(tagKey != null && !tagKey.isEmpty()){
                                                    switch (tagKey){
                                                        case "tag1":{
                                                            oldTag = getString(R.string.app_timer_tag1);
                                                            break;
                                                        }
                                                        case "tag2":{
                                                            oldTag = getString(R.string.app_timer_tag2);
                                                            break;
                                                        }
                                                        case "tag3":{
                                                            oldTag = getString(R.string.app_timer_tag3);
                                                            break;
                                                        }
                                                        case "tag4":{
                                                            oldTag = getString(R.string.app_timer_tag4);
                                                            break;
                                                        }
                                                        case "tag5":{
                                                            oldTag = getString(R.string.app_timer_tag5);
                                                            break;
                                                        }
                                                        case "tag6":{
                                                            oldTag = getString(R.string.app_timer_tag6);
                                                            break;
                                                        }
                                                        case "tag7":{
                                                            oldTag = getString(R.string.app_timer_tag7);
                                                            break;
                                                        }
                                                        case "tag8":{
                                                            oldTag = getString(R.string.app_timer_tag8);
                                                            break;
                                                        }
                                                        case "tag9":{
                                                            oldTag = getString(R.string.app_timer_tag9);
                                                            break;
                                                        }
                                                        case "tag10":{
                                                            oldTag = getString(R.string.app_timer_tag10);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }else{
                                            oldTag = "";
                                        }

                                        if(tag.equals(oldTag)){
                                            int oldHour = timer.getHour();
                                            int oldMin = timer.getMin();
                                            int oldSec = timer.getSec();

                                            if(time_hour == oldHour && time_min == oldMin && time_sec == oldSec){
                                                isExist = true;
                                                break;
                                            }
                                        }
                                    }
                                    if(isExist){
                                        showInfoToast(getString(R.string.app_timer_quick_hint));
                                    }else {
                                        // Only the time of the selected preset changes, and its
                                        // label is kept. The database row is updated and the list
                                        // is reloaded, which also clears the selection.
                                        bean.setHour(time_hour);
                                        bean.setMin(time_min);
                                        bean.setSec(time_sec);
                                        if (timerDao == null) {
                                            timerDao = new TimerDao(TimerSettingActivity.this);
                                        }
                                        timerDao.update(bean);
                                        showSuccessToast(getString(R.string.app_save_success));
                                        queryTimer();
                                    }
                                }else{
                                    // With an empty list the duplicate scan is skipped and the
                                    // update runs straight away.
                                    bean.setHour(time_hour);
                                    bean.setMin(time_min);
                                    bean.setSec(time_sec);
                                    if (timerDao == null) {
                                        timerDao = new TimerDao(TimerSettingActivity.this);
                                    }
                                    timerDao.update(bean);
                                    showSuccessToast(getString(R.string.app_save_success));
                                    queryTimer();
                                }
                            }else{
                                showInfoToast(getString(R.string.app_timer_quick_hint2));
                            }
                        }
                    }
                }
            });

            spv_quick_hour.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Each picker stores its two-digit string in the shared fields and enables the
                    // confirm button.
                    selectHour = text;
                    SkinManager.get().setTextViewColor(btn_quick_sure, R.color.color_dialog_button);
                    btn_quick_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean isScrollDown, String text) {

                }
            });

            spv_quick_minute.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectMin = text;
                    SkinManager.get().setTextViewColor(btn_quick_sure, R.color.color_dialog_button);
                    btn_quick_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean isScrollDown, String text) {

                }
            });

            spv_quick_second.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    selectSec = text;
                    SkinManager.get().setTextViewColor(btn_quick_sure, R.color.color_dialog_button);
                    btn_quick_sure.setEnabled(true);
                }

                @Override
                public void onScroll(boolean isScrollDown, String text) {

                }
            });

            // Starts a countdown from the picked time, not from the stored duration. It runs the
            // same connection, more-than-3-seconds, low-power and charging checks as the main
            // start button, and toStartCountdown closes the dialog only after the request is sent.
            btn_start_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication application = (MyApplication) getApplication();
                    Devices myDevices = application.getMyDevices();
                    if (myDevices != null && myDevices.isConnect()) {
                        int time_hour = translate(selectHour);
                        int time_min = translate(selectMin);
                        int time_sec = translate(selectSec);

                        int second = time_hour * 60 * 60 + time_min * 60 + time_sec;
                        if(second > 3) {
                            PwdInfo data = DeviceDataManager.getInstance().getPwdData();
                            if(data != null) {
                                int deviceNumber = data.getDeviceNumber();
                                if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                                    if (DeviceDataManager.getInstance().isLowPower()) {
                                        showInfoToast(getString(R.string.app_uk_low_power_des));
                                        return;
                                    }
                                    if(data.getBatteryStatus() == 1){
                                        showInfoToast(getString(R.string.app_charging_hint));
                                        return;
                                    }
                                    toStartCountdown(second);
                                } else {
                                    toStartCountdown(second);
                                }
                            }else{
                                toStartCountdown(second);
                            }
                        }else{
                            showInfoToast(getString(R.string.app_timer_quick_hint2));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }
            });

            // Tapping outside does not close the dialog. Only cancel, confirm or a successful
            // start does.
            quickTimeDialog.setContentView(view_quick_time);
            quickTimeDialog.setCanceledOnTouchOutside(false);
        }
        // The sync switch is reset to off on every opening. Its listener is removed during the
        // reset so that setChecked(false) does not run the old callback.
        if(supportNormal) {
            rl_sync.setVisibility(View.VISIBLE);
            //先移除监听，避免setChecked触发回调
            sb_sync_device.setOnCheckedChangeListener(null);
            sb_sync_device.setChecked(false);
            sb_sync_device.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only turning the switch on sends anything: the picked time goes to the
                    // device as its duration with count-by-app true. Turning it off does nothing.
                    if (isChecked) {
                        MyApplication application = (MyApplication) getApplication();
                        Devices myDevices = application.getMyDevices();
                        if (myDevices.isConnect()) {
                            int time_hour = translate(selectHour);
                            int time_min = translate(selectMin);
                            int time_sec = translate(selectSec);

                            int second = time_hour * 60 * 60 + time_min * 60 + time_sec;
                            if(second > 3) {
                                TimerData setting = new TimerData();
                                setting.setOpen(isOpen);
                                setting.setCountByApp(true);
                                setting.setTimerSeconds(second);
                                syncDeviceTime(setting);
                            }else{
                                showInfoToast(getString(R.string.app_timer_quick_hint2));
                            }
                        } else {
                            // When the device is not connected the switch is turned back off. That
                            // fires this listener with false, which takes no action.
                            sb_sync_device.setChecked(false);
                            showInfoToast(getString(R.string.app_device_unconnect));
                        }
                    }
                }
            });
        }else{
            rl_sync.setVisibility(View.INVISIBLE);
        }
        // Pickers show the values passed by the caller: zeros for a new preset, or the chosen
        // preset's time.
        spv_quick_hour.setSelected(hour);
        spv_quick_minute.setSelected(min);
        spv_quick_second.setSelected(sec);
        SkinManager.get().setTextViewColor(btn_quick_sure, R.color.color_dialog_button_enable);
        btn_quick_sure.setEnabled(false);
        quickTimeDialog.show();
    }

    private void toStartCountdown(int second){
        // The start request is sent first and the quick dialog closed afterwards. Both happen
        // before the device answers.
        startTimerCount(second);
        dismissQuickDialog();
    }

    private void dismissQuickDialog(){
        if(quickTimeDialog != null){
            quickTimeDialog.dismiss();
        }
    }

    private void readCountDown(){
        // Reads the device countdown only once DeviceDataManager reports the device as confirmed.
        // Otherwise nothing happens and the screen keeps its current state.
        if(DeviceDataManager.getInstance().isConfirmed()) {
            DeviceOptManager.getInstance(this).readTimer(new TimerDataListener() {
                @Override
                public void onTimerDataChanged(TimerData timerData) {
                    Logger.i(TimerSettingActivity.this, tag, "read time change " + timerData.toString());
                    if (timerData.isOperateSuccess()) {
                        ECountDownStatus status = timerData.getStatus();
                        // COUNT_READ gives the stored duration and whether a normal countdown is
                        // supported. The start button is enabled only above 3 seconds, and any
                        // local countdown and the overlay are cleared.
                        if(status == ECountDownStatus.COUNT_READ){
                            second = timerData.getTimerSeconds();
                            supportNormal = timerData.isSupportNormalCount();
                            tv_device_time_value.setText(SportMathConvetUtil.getTime(second));
                            if (second <= 3) {
                                SkinManager.get().setTextViewColor(btn_start_timer, R.color.nor_cl_setting_opt_enable);
                                btn_start_timer.setEnabled(false);
                            } else {
                                SkinManager.get().setTextViewColor(btn_start_timer, R.color.nor_cl_setting_opt);
                                btn_start_timer.setEnabled(true);
                            }
                            stopTimer();
                            tv_timer_num.setText("00:00:00");
                            fl_counting.setVisibility(View.INVISIBLE);
                        }else if(status == ECountDownStatus.COUNT_ING){
                            // The blurred snapshot is made only the first time. The drawing-cache
                            // bitmap belongs to the view and is released when caching is turned
                            // off, so it is copied with createBitmap before being blurred with
                            // radius.
                            if(bgImage == null){
                                try {
                                    rl_count_setting.setDrawingCacheEnabled(true);
                                    bgImage = rl_count_setting.getDrawingCache();
                                    if(bgImage != null){
                                        bgImage = Bitmap.createBitmap(bgImage);
                                    }
                                    rl_count_setting.setDrawingCacheEnabled(false);
                                    if(bgImage != null){
                                        blurImage = BitmapUtil.blurBitmap(TimerSettingActivity.this, bgImage, radius);
                                        if(blurImage != null){
                                            rl_content.setBackground(new BitmapDrawable(blurImage));
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // While the countdown runs, the overlay covers the settings and all
                            // three dialogs are closed.
                            fl_counting.setVisibility(View.VISIBLE);
                            dismissDeviceDialog();
                            dismissQuickDialog();
                            dismissTagDialog();

                            int countSeconds = timerData.getCountSeconds();
                            // If the device counts by itself, its reported seconds are shown as
                            // they are. Otherwise a what 1 message carrying the seconds as an
                            // Integer makes MyHandler start the local countdown one second later.
                            if(timerData.isSupportAutoCount()){
                                tv_timer_num.setText(SportMathConvetUtil.getTime(countSeconds));
                            }else {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = countSeconds;
                                handler.sendMessageDelayed(message, 1000);
                            }
                        }else if(status == ECountDownStatus.COUNT_END){
                            stopTimer();
                            tv_timer_num.setText("00:00:00");
                            fl_counting.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the activity only weakly, so pending delayed messages do not keep it strongly
     * reachable. Message 1 closes the progress dialog and then starts the local countdown from the
     * Integer in obj.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TimerSettingActivity> reference;

        MyHandler(TimerSettingActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TimerSettingActivity activity = reference.get();
            switch (msg.what) {
                case 1: {
                    activity.dismissProgress();
                    activity.startTime((Integer) msg.obj);
                    break;
                }
            }
        }
    }

    private void startTime(int seconds){
        // Any running local countdown is cancelled before the new one starts, so two timers never
        // write to the same text view.
        if(timer != null){
            timer.cancel();
        }
        // The total is seconds * 1000 as an int. The largest duration the pickers allow, 23:59:59
        // or 86399 seconds, gives 86,399,000 ms, which fits.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                fl_counting.setVisibility(View.VISIBLE);
                // Remaining whole seconds, truncated: 59,800 ms left shows 59.
                int remain = (int) (millisUntilFinished / 1000);
                tv_timer_num.setText(SportMathConvetUtil.getTime(remain));
            }

            @Override
            public void onFinish() {
                // When the local countdown runs out, the display is reset and the overlay hidden
                // without asking the device.
                tv_timer_num.setText("00:00:00");
                fl_counting.setVisibility(View.INVISIBLE);
            }
        };
        timer.start();
    }

    private void stopTimer(){
        // Cancels but keeps the reference. startTime cancels it again before replacing it.
        if(timer != null){
            timer.cancel();
        }
    }

    private void syncDeviceTime(TimerData setting) {
        // Sends the setting and handles the answer. On success, the duration the device confirms
        // replaces second and the displayed value, and the start button is enabled when the
        // duration is positive. On failure a toast is shown and second is unchanged.
        DeviceOptManager.getInstance(this).setTimer(setting, new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData timerData) {
                Logger.i(TimerSettingActivity.this, tag, "sync timer " + timerData.toString());
                if(timerData.isOperateSuccess()){
                    showSuccessToast(getString(R.string.app_setting_success));
                    second = timerData.getTimerSeconds();
                    tv_device_time_value.setText(SportMathConvetUtil.getTime(second));
                    if (second <= 0) {
                        SkinManager.get().setTextViewColor(btn_start_timer, R.color.nor_cl_setting_opt_enable);
                        btn_start_timer.setEnabled(false);
                    }else{
                        SkinManager.get().setTextViewColor(btn_start_timer, R.color.nor_cl_setting_opt);
                        btn_start_timer.setEnabled(true);
                    }
                }else{
                    showInfoToast(getString(R.string.app_setting_fail));
                }
            }
        });
    }

    private void startTimerCount(final TimerData setting) {
        // The progress dialog stays until the device answers. Every answer path below closes it,
        // directly or through MyHandler.
        showProgress("");
        DeviceOptManager.getInstance(this).setTimer(setting, new TimerDataListener() {
            @Override
            public void onTimerDataChanged(TimerData timerData) {
                Logger.i(TimerSettingActivity.this, tag, "start timer " + timerData.toString());
                // A successful answer is handled by status. COUNT_ING shows the overlay and the
                // countdown, the same way readCountDown does. COUNT_END and any other status stop
                // the local countdown and hide the overlay.
                if(timerData.isOperateSuccess()){
                    ECountDownStatus status = timerData.getStatus();
                    if(status == ECountDownStatus.COUNT_ING){
                        if(bgImage == null){
                            try {
                                rl_count_setting.setDrawingCacheEnabled(true);
                                bgImage = rl_count_setting.getDrawingCache();
                                if(bgImage != null){
                                    bgImage = Bitmap.createBitmap(bgImage);
                                }
                                rl_count_setting.setDrawingCacheEnabled(false);
                                if(bgImage != null){
                                    blurImage = BitmapUtil.blurBitmap(TimerSettingActivity.this, bgImage, radius);
                                    if(blurImage != null){
                                        rl_content.setBackground(new BitmapDrawable(blurImage));
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        fl_counting.setVisibility(View.VISIBLE);
                        dismissDeviceDialog();
                        dismissQuickDialog();
                        dismissTagDialog();

                        int countSeconds = timerData.getCountSeconds();
                        if(timerData.isSupportAutoCount()){
                            dismissProgress();
                            tv_timer_num.setText(SportMathConvetUtil.getTime(countSeconds));
                        }else {
                            // Same as the local-count path in readCountDown. The progress dialog
                            // opened by startTimerCount is closed only when MyHandler handles this
                            // message. In the auto-count branch above it is closed directly.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = countSeconds;
                            handler.sendMessageDelayed(message, 1000);
                        }
                    }else if(status == ECountDownStatus.COUNT_END){
                        dismissProgress();
                        stopTimer();
                        tv_timer_num.setText("00:00:00");
                        fl_counting.setVisibility(View.INVISIBLE);
                    }else{
                        dismissProgress();
                        stopTimer();
                        tv_timer_num.setText("00:00:00");
                        fl_counting.setVisibility(View.INVISIBLE);
                    }
                }else{
                    // A failed request only closes the progress dialog and shows a toast, and the
                    // current display is left unchanged.
                    dismissProgress();
                    showInfoToast(getString(R.string.app_start_timer_fail));
                }
            }
        });
    }

    private int translate(String strValue) {
        // Parses the two-digit picker strings. One starting with "0" uses only its second
        // character, so "05" gives 5 and "00" gives 0. Any other string is parsed whole, so "12"
        // gives 12.
        int value = 0;
        if (strValue.startsWith("0")) {
            value = Integer.parseInt(strValue.substring(1, 2));
        } else {
            value = Integer.parseInt(strValue);
        }
        return value;
    }
}
