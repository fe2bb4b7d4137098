/*
 * Lets the user choose the measurement system (metric or imperial), temperature unit, hour format
 * and blood-sugar unit, keeping each choice in local preferences and, when a watch is connected,
 * sending it to the device. initData loads the stored values, lets the sync packets held by
 * DeviceDataManager override the hour format, and sets the check marks. onClick then sends each
 * row tap to a setter that stores the value, updates the marks and calls the matching device
 * manager. Device results come back through listeners, most of which only show a success toast.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.UnitResultListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.WeatherStatusData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EWeatherType;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class UnitSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These mirror the stored metric and Celsius preferences. onClick compares against them so
     * that tapping the row already chosen changes nothing and sends nothing to the watch.
     */
    private boolean isMertric, isCelsius;
    private ImageButton ib_back;
    private RelativeLayout rl_mertric_unit, rl_english_unit, rl_celsius_unit, rl_fahrenheit_unit, rl_system_unit, rl_24hour_unit, rl_12hour_unit, rl_glu_unit, rl_glu_unit1;
    private ImageView iv_mertric_selected, iv_english_selected, iv_celsius_selected, iv_fahrenheit_selected, iv_system_selected, iv_24hour_selected, iv_12hour_selected, iv_glu_selected, iv_glu_selected1;
    private LinearLayout ll_temp, ll_glu;
    /**
     * Fetched once in initData. The setter methods look up the device again from the application
     * on every call, so they see the current connection rather than this snapshot.
     */
    private Devices devices;
    private final String tag = "UnitSettingActivity";
    /**
     * Created in initData. It holds the activity only through a weak reference, so queued messages
     * do not keep the screen alive.
     */
    private MyHandler myHandler;
    /**
     * Replaced in initData by the stored value and then possibly by the watch's sync packet. Any
     * value other than 1, 2 or 3 leaves all three hour marks as the layout set them.
     */
    private int hourUnit = 1;//默认系统 1,24  2,12  3
    /**
     * Compared through Utils.checkGluUnit in initData to decide which blood-sugar row is marked. A
     * click sets it to one of two string resources.
     */
    private String gluUnit = "mmol/L";//默认mmol/L
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_setting);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // initView must run before initData, which changes the visibility of the views it finds.
        // Listeners are attached last, so no tap reaches onClick before the state is loaded.
        initView();
        initData();
        addListener();
    }
    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_mertric_unit = findViewById(R.id.rl_mertric_unit);
        iv_mertric_selected = findViewById(R.id.iv_mertric_selected);
        rl_english_unit = findViewById(R.id.rl_english_unit);
        iv_english_selected = findViewById(R.id.iv_english_selected);
        ll_temp = findViewById(R.id.ll_temp);
        rl_celsius_unit = findViewById(R.id.rl_celsius_unit);
        iv_celsius_selected = findViewById(R.id.iv_celsius_selected);
        rl_fahrenheit_unit = findViewById(R.id.rl_fahrenheit_unit);
        iv_fahrenheit_selected = findViewById(R.id.iv_fahrenheit_selected);
        rl_system_unit = findViewById(R.id.rl_system_unit);
        iv_system_selected = findViewById(R.id.iv_system_selected);
        rl_24hour_unit = findViewById(R.id.rl_24hour_unit);
        iv_24hour_selected = findViewById(R.id.iv_24hour_selected);
        rl_12hour_unit = findViewById(R.id.rl_12hour_unit);
        iv_12hour_selected = findViewById(R.id.iv_12hour_selected);
        ll_glu = findViewById(R.id.ll_glu);
        rl_glu_unit = findViewById(R.id.rl_glu_unit);
        iv_glu_selected = findViewById(R.id.iv_glu_selected);
        rl_glu_unit1 = findViewById(R.id.rl_glu_unit1);
        iv_glu_selected1 = findViewById(R.id.iv_glu_selected1);
    }
    private void initData() {
        myHandler = new MyHandler(this);
        devices = ((MyApplication)getApplication()).getMyDevices();
        isMertric = SpUtil.getMertricSystem(this);//true:公制,false:英制
        hourUnit = SpUtil.getTimeUnit(this)  ;//默认系统 1,24  2,12  3
        gluUnit = SpUtil.getGluUnit(this);//默认mmol/L
        //UK设备才显示温度单位设置
        String deviceName = SpUtil.getDeviceName(this);
        // The temperature-unit group is shown only when the stored device name is in the UK name
        // list. A null name hides it.
        if (deviceName != null && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            ll_temp.setVisibility(View.VISIBLE);
        } else {
            ll_temp.setVisibility(View.GONE);
        }

        if (isMertric) {
            iv_mertric_selected.setVisibility(View.VISIBLE);
            iv_english_selected.setVisibility(View.INVISIBLE);
        } else {
            iv_mertric_selected.setVisibility(View.INVISIBLE);
            iv_english_selected.setVisibility(View.VISIBLE);
        }
        isCelsius = SpUtil.getCelsius(this);//true摄氏 flase华氏
        // Sets the Celsius or Fahrenheit mark from the stored flag. When the group is hidden the
        // marks are still set, just not visible.
        setTempSelected();

        // Sync packets from the watch take precedence over the stored hour format. For example, a
        // packet with switch type 0 and value 1 sets hourUnit to 3, writes 3 back to preferences
        // and marks the 12-hour row. A type-0 packet with any other value rewrites the stored
        // value unchanged. With no type-0 packet the stored value stands, and with several, the
        // last one wins.
        List<ApplicationLayerSyncSwitchItemPacket> syncSwitchItemPackets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
        for (int i = 0; i <syncSwitchItemPackets.size(); i++) {
            ApplicationLayerSyncSwitchItemPacket itemPacket = syncSwitchItemPackets.get(i);
            //开关类型0为时间制: 值0为24小时, 1为12小时
            if(itemPacket.getSwitchType()==0 ) {
                if(itemPacket.getSwitchValue()==0){
                    hourUnit =2;
                }else if (itemPacket.getSwitchValue()==1){
                    hourUnit =3;
                }
                SpUtil.setTimeUnit(this,hourUnit);
            }
        }

        // Exactly one of the three hour marks becomes visible for codes 1 to 3.
        if (hourUnit==1) {//系统
            iv_system_selected.setVisibility(View.VISIBLE);
            iv_24hour_selected.setVisibility(View.INVISIBLE);
            iv_12hour_selected.setVisibility(View.INVISIBLE);
        }else if (hourUnit==2){
            iv_system_selected.setVisibility(View.INVISIBLE);
            iv_24hour_selected.setVisibility(View.VISIBLE);
            iv_12hour_selected.setVisibility(View.INVISIBLE);
        }else if (hourUnit==3){
            iv_system_selected.setVisibility(View.INVISIBLE);
            iv_24hour_selected.setVisibility(View.INVISIBLE);
            iv_12hour_selected.setVisibility(View.VISIBLE);
        }

        //血糖
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        MyApplication myApplication= (MyApplication) getApplication();
        Devices myDevices = myApplication.getMyDevices();
        // The blood-sugar group appears only when the device reports blood-sugar support and the
        // watch is connected when the screen opens. Otherwise it stays hidden for this visit.
        if (functionDeviceSupportData != null && functionDeviceSupportData.getGlu() ==EFunctionStatus.SUPPORT
                && myDevices != null && myDevices.isConnect()) {//血糖功能支持 连接手表才显示
            // If checkGluUnit accepts the stored string, the first row is marked. Any other value
            // marks the second row.
            if (Utils.checkGluUnit(gluUnit)) {
                iv_glu_selected.setVisibility(View.VISIBLE);iv_glu_selected1.setVisibility(View.INVISIBLE);
            }else {
                iv_glu_selected.setVisibility(View.INVISIBLE);iv_glu_selected1.setVisibility(View.VISIBLE);
            }
            ll_glu.setVisibility(View.VISIBLE);
        }else {
            ll_glu.setVisibility(View.GONE);
        }
    }

    /**
     * Every row shares this activity as its listener, so onClick dispatches on the view id.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_mertric_unit.setOnClickListener(this);
        rl_english_unit.setOnClickListener(this);
        rl_celsius_unit.setOnClickListener(this);
        rl_fahrenheit_unit.setOnClickListener(this);
        rl_system_unit.setOnClickListener(this);
        rl_24hour_unit.setOnClickListener(this);
        rl_12hour_unit.setOnClickListener(this);
        rl_glu_unit.setOnClickListener(this);
        rl_glu_unit1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back only closes the screen. Every change is stored at the moment it is made, so
            // there is nothing to save on exit.
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_mertric_unit:
                // Only a real change of system is acted on. The flag and marks are updated before
                // setMetric stores the choice and sends it.
                if (!isMertric) {
                    isMertric = true;
                    iv_mertric_selected.setVisibility(View.VISIBLE);
                    iv_english_selected.setVisibility(View.INVISIBLE);
                    setMetric();
                }

                break;
            case R.id.rl_english_unit:
                if (isMertric) {
                    isMertric = false;
                    iv_mertric_selected.setVisibility(View.INVISIBLE);
                    iv_english_selected.setVisibility(View.VISIBLE);
                    setEnglish();
                }
                break;
            //血糖单位
            case R.id.rl_glu_unit:
                // An invisible mark means this row is not selected, so the mark's visibility is
                // what prevents resending the current unit. The chosen string resource is stored,
                // and the watch receives unit code 0 for this row and 1 for the second row.
                if (iv_glu_selected.getVisibility()==View.INVISIBLE){
                    gluUnit = this.getResources().getString(R.string.app_blood_sugar_unit);
                    SpUtil.setGluUnit(this,gluUnit);
                    iv_glu_selected.setVisibility(View.VISIBLE);
                    iv_glu_selected1.setVisibility(View.INVISIBLE);
                    ApplicationLayerUnitPacket packet = new ApplicationLayerUnitPacket();
                    packet.setGluUnit(0);
                    setGluUnit(packet);
                }
                break;
            case R.id.rl_glu_unit1:
                if (iv_glu_selected1.getVisibility()==View.INVISIBLE){
                    gluUnit = this.getResources().getString(R.string.app_blood_sugar_unit1);
                    SpUtil.setGluUnit(this,gluUnit);
                    iv_glu_selected.setVisibility(View.INVISIBLE);
                    iv_glu_selected1.setVisibility(View.VISIBLE);
                    ApplicationLayerUnitPacket packet = new ApplicationLayerUnitPacket();
                    packet.setGluUnit(1);
                    setGluUnit(packet);
                }
                break;
            case R.id.rl_celsius_unit:
                // The marks change immediately and setCelsius then stores the choice. If the
                // device write fails, the screen and the preferences still show Celsius.
                if (!isCelsius) {
                    isCelsius = true;
                    iv_celsius_selected.setVisibility(View.VISIBLE);
                    iv_fahrenheit_selected.setVisibility(View.INVISIBLE);
                    //更新温度单位
                    setCelsius();
                }
                break;
            case R.id.rl_fahrenheit_unit:
                if (isCelsius) {
                    isCelsius = false;
                    iv_celsius_selected.setVisibility(View.INVISIBLE);
                    iv_fahrenheit_selected.setVisibility(View.VISIBLE);
                    //更新温度单位
                    setFahrenheit();
                }
                break;

            //--------------12/24小时制
            case R.id.rl_system_unit:
                // As with blood sugar, the mark's visibility is the selection test. The new code
                // is stored before setHourUnit runs, and setHourUnit passes only a listener to the
                // device manager.
                if (iv_system_selected.getVisibility()==View.INVISIBLE) {
                    hourUnit = 1;
                    SpUtil.setTimeUnit(this,hourUnit);
                    iv_system_selected.setVisibility(View.VISIBLE);iv_24hour_selected.setVisibility(View.INVISIBLE);iv_12hour_selected.setVisibility(View.INVISIBLE);
                    setHourUnit();
                }
                break;
            case R.id.rl_24hour_unit:
                if (iv_24hour_selected.getVisibility()==View.INVISIBLE) {
                    hourUnit = 2;
                    SpUtil.setTimeUnit(this,hourUnit);
                    iv_system_selected.setVisibility(View.INVISIBLE);iv_24hour_selected.setVisibility(View.VISIBLE);iv_12hour_selected.setVisibility(View.INVISIBLE);
                    setHourUnit();
                }
                break;
            case R.id.rl_12hour_unit:
                if (iv_12hour_selected.getVisibility()==View.INVISIBLE) {
                    hourUnit = 3;
                    SpUtil.setTimeUnit(this,hourUnit);
                    iv_system_selected.setVisibility(View.INVISIBLE);iv_24hour_selected.setVisibility(View.INVISIBLE);iv_12hour_selected.setVisibility(View.VISIBLE);
                    setHourUnit();
                }
                break;
        }
    }

    //血糖单位设置回调
    private UnitResultListener unitListener = new UnitResultListener() {
        @Override
        public void onGetSuccess() {
        }

        @Override
        public void onGetFail() {

        }

        @Override
        public void onSetSuccess() {
            Logger.d(UnitSettingActivity.this, tag, "设置成功");
            showSuccessToast(getString(R.string.app_setting_success));
        }

        @Override
        public void onSetFail() {
            Logger.d(UnitSettingActivity.this, tag, "设置失败");
        }

        @Override
        public void onUnitResult(ApplicationLayerUnitPacket packet) {
        }
    };
    /**
     * Asks the watch for its unit settings only while it is connected. The reply reaches
     * unitListener, whose get and unit callbacks leave the screen unchanged.
     */
    private void readGluUnit() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {//连接了手表
            UkOptManager.getInstance(this).getUnitSetting(unitListener);
        }
    }

    /**
     * Sends the packet only while a watch is connected. When disconnected the choice is still
     * stored locally, but unlike the other setters no toast appears.
     */
    private void setGluUnit(ApplicationLayerUnitPacket packet) {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {//连接了手表
            UkOptManager.getInstance(this).setUnitSetting(packet,unitListener);
        }
    }


    /**
     * 读取设备的温度单位设置
     */
    private void readTemp() {
        // Reads the watch's temperature setting and shows it with the marks, without changing
        // isCelsius or the preferences. A null packet or a failed read falls back to
        // setTempSelected, which uses the local flag. The callback sets view visibility directly.
        DeviceOptManager.getInstance(getApplicationContext()).readTemperatureSetting(new TemperatureSettingListener() {
            @Override
            public void onSetting(final ApplicationLayerTemperatureControlPacket temperaturePacket) {
                if (temperaturePacket != null) {
                    Logger.i(UnitSettingActivity.this, tag, "packet = " + temperaturePacket.toString());
                    if (temperaturePacket.isCelsiusUnit()) {
                        iv_celsius_selected.setVisibility(View.VISIBLE);
                        iv_fahrenheit_selected.setVisibility(View.INVISIBLE);
                    } else {
                        iv_celsius_selected.setVisibility(View.INVISIBLE);
                        iv_fahrenheit_selected.setVisibility(View.VISIBLE);
                    }
                }else {
                    setTempSelected();
                }
            }

            @Override
            public void onSuccess() {
            }
            @Override
            public void onFail() {
                setTempSelected();//读取失败按本地设置的来走
            }
        });
    }
    /**
     * Matches the two temperature marks to isCelsius. It runs when the screen opens and as the
     * fallback when the device read returns nothing.
     */
    private void setTempSelected(){
        if (isCelsius) {
            iv_celsius_selected.setVisibility(View.VISIBLE);
            iv_fahrenheit_selected.setVisibility(View.INVISIBLE);
        } else {
            iv_celsius_selected.setVisibility(View.INVISIBLE);
            iv_fahrenheit_selected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the hour format to the watch only while connected. The success toast appears only
     * after the device confirms; nothing is shown on failure or when disconnected, although
     * onClick has already stored the choice.
     */
    private void setHourUnit(){
        final Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {//连接了手表
            DeviceOptManager.getInstance(this).setTimeUnit(new OptListener() {
                @Override
                public void onSuccess() {
                    showSuccessToast(getString(R.string.app_setting_success));
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * 设置公制
     */
    private void setMetric() {
        // Stored first, so the preference holds the choice whether or not the watch accepts it.
        SpUtil.setMertricSystem(this, true);
        MyApplication myApplication = (MyApplication) getApplication();
        Devices devices = myApplication.getMyDevices();

        if (devices != null && devices.isConnect()) {//连接了手表
            // Rebuilds the device's custom settings from the last cached copy. Only the unit flag
            // changes: the second argument is true here and false in setEnglish. The hour flag
            // comes from the phone's system setting. Auto heart and blood-pressure detection,
            // long-press lock, dual slide and voice assistant are carried over, so the write does
            // not reset them. Without a cached copy the custom write is skipped, but the weather
            // unit is still sent.
            SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
            if (null != settingData) {
                CustomSetting customSetting = new CustomSetting(true, true,
                        PhoneSystemUtil.is24Hour(this),
                        settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN
                );
                customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                SwitchSetting setting = new SwitchSetting(customSetting);
                setting.setDualSlide(settingData.getDualSlide());
                setting.setVoiceAssistant(settingData.getVoiceAssistant());
                setCustomSetting(setting);
            }
            //天气温度单位
            setVpWeatherUnit(true);//true摄氏度
        }else {
            // With no watch connected only the local preference changes, so success is reported at
            // once. When connected, the toast comes from setCustomSetting's callback instead.
            showSuccessToast(getString(R.string.app_setting_success));
        }
    }

    /**
     * 设置英制
     */
    private void setEnglish() {
        // Mirrors setMetric with the unit flag false and Fahrenheit weather. The preference is
        // again written before any device call.
        SpUtil.setMertricSystem(this, false);
        MyApplication myApplication = (MyApplication) getApplication();
        Devices devices = myApplication.getMyDevices();
        if (devices != null && devices.isConnect()) {//连接了手表
            SwitchSetting settingData = DeviceDataManager.getInstance().getCustomSettingData();
            if (null != settingData) {
                CustomSetting customSetting = new CustomSetting(true, false,
                        PhoneSystemUtil.is24Hour(this),
                        settingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        settingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN
                );
                customSetting.setIsOpenLongClickLockScreen(settingData.getAutoLock());
                SwitchSetting setting = new SwitchSetting(customSetting);
                setting.setDualSlide(settingData.getDualSlide());
                setting.setVoiceAssistant(settingData.getVoiceAssistant());
                setCustomSetting(setting);
            }
            //天气温度单位
            setVpWeatherUnit(false);//false华氏度
        }else {
            showSuccessToast(getString(R.string.app_setting_success));
        }

    }

    /**
     * 更新设备天气中的温度单位
     */
    private void setVpWeatherUnit(boolean temp) {
        // Nothing is sent unless the device's support data exists and reports the weather function
        // as supported. The weather display is switched on together with the unit change. Both
        // response callbacks are empty, so the result of this write is never shown to the user.
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction == null) return;
        EFunctionStatus weatherFunction = deviceFunction.getWeatherFunction();
        if (weatherFunction != null && weatherFunction == EFunctionStatus.SUPPORT) {
            WeatherStatusSetting weatherSetting = new WeatherStatusSetting();
            weatherSetting.setOpen(true);//当前是否开启
            // true selects EWeatherType.C and false selects EWeatherType.F. setMetric passes true
            // and setEnglish passes false.
            weatherSetting.seteWeather(temp ? EWeatherType.C : EWeatherType.F);
            VPOperateManager.getMangerInstance(this).settingWeatherStatusInfo(new IBleWriteResponse() {
                @Override
                public void onResponse(int code) {
                }
            }, weatherSetting, new IWeatherStatusDataListener() {
                @Override
                public void onWeatherDataChange(WeatherStatusData weatherStatusData) {
                }
            });
        }
    }
    private void setCustomSetting(SwitchSetting setting) {
        DeviceOptManager.getInstance(this).setCustomSetting(setting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                // Only a SETTING_SUCCESS status updates the cached copy in DeviceDataManager, so
                // the next metric or imperial change builds on what the watch accepted. Any other
                // status leaves the cache and the screen unchanged.
                if (switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                    Logger.i(UnitSettingActivity.this, tag, "set custom success");
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    showSuccessToast(getString(R.string.app_setting_success));
                }
            }
        });
    }

    /**
     * 设置摄氏度
     */

    private void setCelsius() {
        // The unit is written to both the app preferences and the wristband library's config
        // before any device call, so the two local stores agree even if the watch write fails.
        SpUtil.setCelsius(this, true);
        SPWristbandConfigInfo.setTempUnit(this,true);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {//连接了手表
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (functionDeviceSupportData != null) {
                // The watch is told only when it reports temperature measurement as supported. In
                // every other case (no support data, unsupported, or not connected) success is
                // shown at once, because only the local stores changed. A failed device write
                // shows nothing.
                if (functionDeviceSupportData.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                    DeviceOptManager.getInstance(this).setTemperatureUnit(true, new TemperatureSettingListener() {
                        @Override
                        public void onSuccess() {
                            showSuccessToast(getString(R.string.app_setting_success));
                        }

                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onSetting(ApplicationLayerTemperatureControlPacket temperaturePacket) {

                        }
                    });

                }else {
                    showSuccessToast(getString(R.string.app_setting_success));
                }
            }else {
                showSuccessToast(getString(R.string.app_setting_success));
            }
        }else {
            showSuccessToast(getString(R.string.app_setting_success));
        }
    }

    /**
     * 设置华氏度
     */
    private void setFahrenheit() {
        // Same flow as setCelsius with false: both local stores first, then the watch only if it
        // is connected and supports temperature measurement.
        SpUtil.setCelsius(this, false);
        SPWristbandConfigInfo.setTempUnit(this,false);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {//连接了手表
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (functionDeviceSupportData != null) {
                if (functionDeviceSupportData.getTemperatureMeasure() == EFunctionStatus.SUPPORT) {
                    DeviceOptManager.getInstance(this).setTemperatureUnit(false, new TemperatureSettingListener() {
                        @Override
                        public void onSuccess() {
                            showSuccessToast(getString(R.string.app_setting_success));
                        }

                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onSetting(ApplicationLayerTemperatureControlPacket temperaturePacket) {

                        }
                    });

                }else {
                    showSuccessToast(getString(R.string.app_setting_success));
                }
            }else {
                showSuccessToast(getString(R.string.app_setting_success));
            }
        }else {
            showSuccessToast(getString(R.string.app_setting_success));
        }

    }


    /**
     * A message with what code 1 triggers a read of the watch's temperature setting through
     * readTemp. The activity is held weakly, so a queued message does not keep a finished screen
     * in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UnitSettingActivity> reference;

        MyHandler(UnitSettingActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UnitSettingActivity activity = reference.get();
            switch (msg.what) {
                case 1:
                    activity.readTemp();
                    break;
            }
        }
    }

}
