/*
 * Holds one device's feature-support table, where each EFunctionStatus field says whether a
 * feature is supported and a few int fields carry counts and settings reported with it. An
 * instance is built in one of two ways. The no-argument constructor marks the listed statuses
 * UNSUPPORT and gives the ints fixed defaults. The other constructor takes a
 * FunctionDeviceSupportData: it copies some statuses from it, fixes a few at SUPPORT and fixes the
 * rest at UNSUPPORT. After construction, callers read and overwrite entries through getters and
 * setters that store whatever they are given, except the watch-day count, which both its getter
 * and setter raise to 3 when it is zero or below.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Mutable and without synchronization: every field can be rewritten through its setter at any
 * time, so an instance read and written from several threads needs coordination outside this
 * class.
 */
public class DeviceFunction {
    private EFunctionStatus drinkWaterReminder;
    private EFunctionStatus medicationReminder;
    private EFunctionStatus temperatureReminder;
    /**
     * Bp, BpTest, privateBp and privateBpTest are four separately settable statuses. A change
     * through one setter does not touch the other three, even though construction from support
     * data gives them a common value.
     */
    private EFunctionStatus Bp;
    private EFunctionStatus BpTest;
    private EFunctionStatus privateBp;
    private EFunctionStatus privateBpTest;
    private EFunctionStatus Drink;
    private EFunctionStatus Longseat;
    private EFunctionStatus HeartWaring;
    private EFunctionStatus WeChatSport;
    private EFunctionStatus Camera;
    private EFunctionStatus Fatigue;
    private EFunctionStatus Spo2H;
    private EFunctionStatus Spo2HAdjuster;
    private EFunctionStatus Spo2HBreathBreak;
    private EFunctionStatus Women;
    private EFunctionStatus Alarm2;
    private EFunctionStatus eventFunction;
    private EFunctionStatus eventFunction2;
    private EFunctionStatus newCalcSport;
    private EFunctionStatus CountDown;
    private EFunctionStatus AngioAdjuster;
    private EFunctionStatus ScreenLight;
    private EFunctionStatus heartDetect;
    private EFunctionStatus SportModel;
    private EFunctionStatus NightTurnSetting;
    private EFunctionStatus hidFuction;
    private EFunctionStatus screenStyleFunction;
    private EFunctionStatus beathFunction;
    private EFunctionStatus hrvFunction;
    private EFunctionStatus screenLightTime;
    private EFunctionStatus ecgDetect;
    private EFunctionStatus deviceStateSync;
    private EFunctionStatus precisionSleep;
    private EFunctionStatus pwdFunction;
    private EFunctionStatus drinkWaterFunction;
    private EFunctionStatus medicineFunction;
    private EFunctionStatus meetingFunction;
    private EFunctionStatus disturbFunction;
    private EFunctionStatus findDeviceFunction;
    private EFunctionStatus weatherFunction;
    private EFunctionStatus defaultPagerFunction;
    private EFunctionStatus customHrDetect;
    private EFunctionStatus clearData;
    private EFunctionStatus lowPower;
    private EFunctionStatus earPhone;
    private EFunctionStatus sportRate;
    private EFunctionStatus baseSwitch;
    private EFunctionStatus todayAdjust;
    private EFunctionStatus sleepAdjust;
    private EFunctionStatus temperatureMeasure;
    private EFunctionStatus rtkBpSetting;
    private EFunctionStatus labelAlarm;//标签闹钟
    private EFunctionStatus customUi;
    private EFunctionStatus musicControl;
    private EFunctionStatus downloadUi;
    private EFunctionStatus spo2Measure;
    private EFunctionStatus modeUpgrade;
    private EFunctionStatus sleepQuality2;
    private EFunctionStatus spo2Continuous;
    /**
     * Raw watch-day value. It starts at 0 here and may hold 0 or a negative number after
     * construction, because neither constructor applies the floor of 3 that getWathcDay and
     * setWathcDay use.
     */
    private int WathcDay = 0;
    private int contactMsgLength = 0;
    /**
     * The int initializers run before either constructor body. The no-argument constructor writes
     * the same values again, while the data-based constructor replaces all six ints with reported
     * values. allMsgLength 4 and protocolVersion 1 are the only non-zero defaults.
     */
    private int allMsgLength = 4;
    private int sportmodelday = 0;
    private int screenstyle = 0;
    private int protocolVersion = 1;
    /**
     * These eleven statuses get no value from the support data. Both constructors set them to
     * UNSUPPORT, so SUPPORT can only appear after a later setter call.
     */
    private EFunctionStatus rtkHrv;
    private EFunctionStatus sportRate2;
    private EFunctionStatus rateTempPressure;
    private EFunctionStatus addressBook;
    private EFunctionStatus sosNumber;
    private EFunctionStatus rtkBp3;
    private EFunctionStatus glu;
    private EFunctionStatus hypoxia;
    private EFunctionStatus highHrv;
    private EFunctionStatus sleepAll;
    private EFunctionStatus dateFormat;

    /**
     * The setters for rtkHrv, sportRate2, rateTempPressure, addressBook and sosNumber sit ahead of
     * the constructors, and their getters are near the end of the class. Each one stores its
     * argument as given, null included.
     */
    public void setRtkHrv(EFunctionStatus rtkHrv) {
        this.rtkHrv = rtkHrv;
    }

    public void setSportRate2(EFunctionStatus sportRate2) {
        this.sportRate2 = sportRate2;
    }

    public void setRateTempPressure(EFunctionStatus rateTempPressure) {
        this.rateTempPressure = rateTempPressure;
    }

    public void setAddressBook(EFunctionStatus addressBook) {
        this.addressBook = addressBook;
    }

    /**
     * JavaBeans introspection keeps a name whose first two letters are upper case, so it derives
     * the property name SOSNumber from this accessor pair, not sosNumber. Tools that map
     * properties by accessor name will use that spelling.
     */
    public void setSOSNumber(EFunctionStatus sosNumber) {
        this.sosNumber = sosNumber;
    }

    /**
     * Builds a baseline where the device supports nothing. Each status assigned here becomes
     * UNSUPPORT and the ints repeat their field defaults, so an instance made before any support
     * data arrives reports no features. It shows WathcDay as 0 until getWathcDay turns that into
     * 3. The three reminder statuses are not assigned here and stay null.
     */
    public DeviceFunction() {
        // Each line writes a different field and none reads another, so the order of these
        // assignments has no effect on the result.
        this.Bp = EFunctionStatus.UNSUPPORT;
        this.BpTest = EFunctionStatus.UNSUPPORT;
        this.privateBp = EFunctionStatus.UNSUPPORT;
        this.privateBpTest = EFunctionStatus.UNSUPPORT;
        this.Drink = EFunctionStatus.UNSUPPORT;
        this.Longseat = EFunctionStatus.UNSUPPORT;
        this.HeartWaring = EFunctionStatus.UNSUPPORT;
        this.WeChatSport = EFunctionStatus.UNSUPPORT;
        this.Camera = EFunctionStatus.UNSUPPORT;
        this.Fatigue = EFunctionStatus.UNSUPPORT;
        this.Spo2H = EFunctionStatus.UNSUPPORT;
        this.Spo2HAdjuster = EFunctionStatus.UNSUPPORT;
        this.Spo2HBreathBreak = EFunctionStatus.UNSUPPORT;
        this.Women = EFunctionStatus.UNSUPPORT;
        this.Alarm2 = EFunctionStatus.UNSUPPORT;
        this.eventFunction = EFunctionStatus.UNSUPPORT;
        this.eventFunction2 = EFunctionStatus.UNSUPPORT;
        this.newCalcSport = EFunctionStatus.UNSUPPORT;
        this.CountDown = EFunctionStatus.UNSUPPORT;
        this.AngioAdjuster = EFunctionStatus.UNSUPPORT;
        this.ScreenLight = EFunctionStatus.UNSUPPORT;
        this.heartDetect = EFunctionStatus.UNSUPPORT;
        this.SportModel = EFunctionStatus.UNSUPPORT;
        this.NightTurnSetting = EFunctionStatus.UNSUPPORT;
        this.hidFuction = EFunctionStatus.UNSUPPORT;
        this.screenStyleFunction = EFunctionStatus.UNSUPPORT;
        this.beathFunction = EFunctionStatus.UNSUPPORT;
        this.hrvFunction = EFunctionStatus.UNSUPPORT;
        this.screenLightTime = EFunctionStatus.UNSUPPORT;
        this.ecgDetect = EFunctionStatus.UNSUPPORT;
        this.deviceStateSync = EFunctionStatus.UNSUPPORT;
        this.precisionSleep = EFunctionStatus.UNSUPPORT;
        this.pwdFunction = EFunctionStatus.UNSUPPORT;
        this.drinkWaterFunction = EFunctionStatus.UNSUPPORT;
        this.medicineFunction = EFunctionStatus.UNSUPPORT;
        this.meetingFunction = EFunctionStatus.UNSUPPORT;
        this.disturbFunction = EFunctionStatus.UNSUPPORT;
        this.findDeviceFunction = EFunctionStatus.UNSUPPORT;
        this.weatherFunction = EFunctionStatus.UNSUPPORT;
        this.defaultPagerFunction = EFunctionStatus.UNSUPPORT;
        this.customHrDetect = EFunctionStatus.UNSUPPORT;
        this.clearData = EFunctionStatus.UNSUPPORT;
        this.lowPower = EFunctionStatus.UNSUPPORT;
        this.earPhone = EFunctionStatus.UNSUPPORT;
        this.sportRate = EFunctionStatus.UNSUPPORT;
        this.baseSwitch = EFunctionStatus.UNSUPPORT;
        this.todayAdjust = EFunctionStatus.UNSUPPORT;
        this.sleepAdjust = EFunctionStatus.UNSUPPORT;
        this.temperatureMeasure = EFunctionStatus.UNSUPPORT;
        this.rtkBpSetting = EFunctionStatus.UNSUPPORT;
        this.labelAlarm = EFunctionStatus.UNSUPPORT;
        this.customUi = EFunctionStatus.UNSUPPORT;
        this.musicControl = EFunctionStatus.UNSUPPORT;
        this.downloadUi = EFunctionStatus.UNSUPPORT;
        this.spo2Measure = EFunctionStatus.UNSUPPORT;
        this.modeUpgrade = EFunctionStatus.UNSUPPORT;
        this.sleepQuality2 = EFunctionStatus.UNSUPPORT;
        this.spo2Continuous = EFunctionStatus.UNSUPPORT;

        // These values repeat the field initializers. A new default must be changed in both
        // places, or the initializer's value is overwritten here on every no-argument
        // construction.
        this.WathcDay = 0;
        this.contactMsgLength = 0;
        this.allMsgLength = 4;
        this.sportmodelday = 0;
        this.screenstyle = 0;
        this.protocolVersion = 1;
        // The trailing eleven statuses get UNSUPPORT exactly as in the data-based constructor, so
        // both construction paths agree on them.
        this.rtkHrv = EFunctionStatus.UNSUPPORT;
        this.sportRate2 = EFunctionStatus.UNSUPPORT;
        this.rateTempPressure = EFunctionStatus.UNSUPPORT;
        this.addressBook = EFunctionStatus.UNSUPPORT;
        this.sosNumber = EFunctionStatus.UNSUPPORT;
        this.rtkBp3 = EFunctionStatus.UNSUPPORT;
        this.glu = EFunctionStatus.UNSUPPORT;
        this.hypoxia = EFunctionStatus.UNSUPPORT;
        this.highHrv = EFunctionStatus.UNSUPPORT;
        this.sleepAll = EFunctionStatus.UNSUPPORT;
        this.dateFormat = EFunctionStatus.UNSUPPORT;
    }

    /**
     * Mixes three kinds of assignment: statuses copied from functionData, statuses fixed at
     * SUPPORT (pwdFunction and clearData), and statuses fixed at UNSUPPORT whatever the device
     * reported. functionData must not be null, because the first getter call on it would throw
     * NullPointerException before any field is set.
     */
    public DeviceFunction(FunctionDeviceSupportData functionData) {
        // All four blood-pressure statuses read getBp(). A device reporting SUPPORT there is
        // therefore treated as supporting BpTest, privateBp and privateBpTest as well.
        this.Bp = functionData.getBp();
        this.BpTest = functionData.getBp();
        this.privateBp = functionData.getBp();
        this.privateBpTest = functionData.getBp();
        // From Drink through AngioAdjuster, each status copies the getter with the matching name.
        // The one exception is eventFunction below.
        this.Drink = functionData.getDrink();
        this.Longseat = functionData.getLongseat();
        this.HeartWaring = functionData.getHeartWaring();
        this.WeChatSport = functionData.getWeChatSport();
        this.Camera = functionData.getCamera();
        this.Fatigue = functionData.getFatigue();
        this.Spo2H = functionData.getSpo2H();
        this.Spo2HAdjuster = functionData.getSpo2HAdjuster();
        this.Spo2HBreathBreak = functionData.getSpo2HBreathBreak();
        this.Women = functionData.getWomen();
        this.Alarm2 = functionData.getAlarm2();
        // eventFunction takes the Alarm2 value rather than a getter of its own, so right after
        // construction it always equals Alarm2.
        this.eventFunction = functionData.getAlarm2();
        this.newCalcSport = functionData.getNewCalcSport();
        this.CountDown = functionData.getCountDown();
        this.AngioAdjuster = functionData.getAngioAdjuster();

        // From ScreenLight to precisionSleep, statuses are copied one-for-one from getters with
        // the same name, except ecgDetect, which reads getEcg().
        this.ScreenLight = functionData.getScreenLight();
        this.heartDetect = functionData.getHeartDetect();
        this.SportModel = functionData.getSportModel();
        this.NightTurnSetting = functionData.getNightTurnSetting();
        this.hidFuction = functionData.getHidFuction();
        this.screenStyleFunction = functionData.getScreenStyleFunction();
        this.beathFunction = functionData.getBeathFunction();
        this.hrvFunction = functionData.getHrvFunction();
        this.screenLightTime = functionData.getScreenLightTime();
        this.ecgDetect = functionData.getEcg();
        this.precisionSleep = functionData.getPrecisionSleep();
        // pwdFunction is fixed at SUPPORT whatever the data holds. In the rest of this block only
        // weatherFunction comes from functionData, and the others are fixed at UNSUPPORT.
        this.pwdFunction = EFunctionStatus.SUPPORT;
        this.drinkWaterFunction = EFunctionStatus.UNSUPPORT;
        this.medicineFunction = EFunctionStatus.UNSUPPORT;
        this.meetingFunction = EFunctionStatus.UNSUPPORT;
        this.disturbFunction = EFunctionStatus.UNSUPPORT;
        this.findDeviceFunction = EFunctionStatus.UNSUPPORT;
        this.weatherFunction = functionData.getWeatherFunction();
        this.defaultPagerFunction = EFunctionStatus.UNSUPPORT;
        this.customHrDetect = EFunctionStatus.UNSUPPORT;

        // clearData is also fixed at SUPPORT. lowPower is the only status after this point whose
        // value comes from functionData.
        this.clearData = EFunctionStatus.SUPPORT;
        this.lowPower = functionData.getLowPower();

        // The fifteen statuses from earPhone to spo2Continuous get no value from the device here.
        // Code that enables any of them must call the matching setter after construction.
        this.earPhone = EFunctionStatus.UNSUPPORT;
        this.sportRate = EFunctionStatus.UNSUPPORT;
        this.baseSwitch = EFunctionStatus.UNSUPPORT;
        this.todayAdjust = EFunctionStatus.UNSUPPORT;
        this.sleepAdjust = EFunctionStatus.UNSUPPORT;
        this.temperatureMeasure = EFunctionStatus.UNSUPPORT;
        this.rtkBpSetting = EFunctionStatus.UNSUPPORT;
        this.labelAlarm = EFunctionStatus.UNSUPPORT;
        this.customUi = EFunctionStatus.UNSUPPORT;
        this.musicControl = EFunctionStatus.UNSUPPORT;
        this.downloadUi = EFunctionStatus.UNSUPPORT;
        this.spo2Measure = EFunctionStatus.UNSUPPORT;
        this.modeUpgrade = EFunctionStatus.UNSUPPORT;
        this.sleepQuality2 = EFunctionStatus.UNSUPPORT;
        this.spo2Continuous = EFunctionStatus.UNSUPPORT;

        // WathcDay takes the reported value without the floor that setWathcDay applies. A reported
        // 0 is stored as 0 and becomes 3 only when getWathcDay is first called. For example, data
        // reporting 0 gives a first getWathcDay() result of 3, and 3 is then written back into the
        // field.
        this.WathcDay = functionData.getWathcDay();
        this.contactMsgLength = functionData.getContactMsgLength();
        // The message lengths, sportmodelday and screenstyle are taken as reported with no range
        // check. A device value of 0 for allMsgLength therefore replaces the default of 4.
        this.allMsgLength = functionData.getAllMsgLength();
        this.sportmodelday = functionData.getSportmodelday();
        this.screenstyle = functionData.getScreenstyle();
        // protocolVersion is read from getOriginProtcolVersion(), so for this path it reflects the
        // device-reported value instead of the default 1.
        this.protocolVersion = functionData.getOriginProtcolVersion();
        this.rtkHrv = EFunctionStatus.UNSUPPORT;
        this.sportRate2 = EFunctionStatus.UNSUPPORT;
        this.rateTempPressure = EFunctionStatus.UNSUPPORT;
        this.addressBook = EFunctionStatus.UNSUPPORT;
        this.sosNumber = EFunctionStatus.UNSUPPORT;
        this.rtkBp3 = EFunctionStatus.UNSUPPORT;
        this.glu = EFunctionStatus.UNSUPPORT;
        this.hypoxia = EFunctionStatus.UNSUPPORT;
        this.highHrv = EFunctionStatus.UNSUPPORT;
        this.sleepAll = EFunctionStatus.UNSUPPORT;
        this.dateFormat = EFunctionStatus.UNSUPPORT;
    }

    /**
     * Each status getter returns the stored reference directly, and each setter stores its
     * argument as given. Nothing enforces non-null, so setBp(null) makes getBp() return null.
     */
    public EFunctionStatus getBp() {
        return Bp;
    }

    public void setBp(EFunctionStatus bp) {
        Bp = bp;
    }

    public EFunctionStatus getBpTest() {
        return BpTest;
    }

    public void setBpTest(EFunctionStatus bpTest) {
        BpTest = bpTest;
    }

    public EFunctionStatus getPrivateBp() {
        return privateBp;
    }

    public void setPrivateBp(EFunctionStatus privateBp) {
        this.privateBp = privateBp;
    }

    public EFunctionStatus getPrivateBpTest() {
        return privateBpTest;
    }

    public void setPrivateBpTest(EFunctionStatus privateBpTest) {
        this.privateBpTest = privateBpTest;
    }

    public EFunctionStatus getDrink() {
        return Drink;
    }

    public void setDrink(EFunctionStatus drink) {
        Drink = drink;
    }

    public EFunctionStatus getLongseat() {
        return Longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        Longseat = longseat;
    }

    public EFunctionStatus getHeartWaring() {
        return HeartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        HeartWaring = heartWaring;
    }

    public EFunctionStatus getWeChatSport() {
        return WeChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        WeChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return Camera;
    }

    public void setCamera(EFunctionStatus camera) {
        Camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return Fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        Fatigue = fatigue;
    }

    public EFunctionStatus getSpo2H() {
        return Spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        Spo2H = spo2H;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return Spo2HAdjuster;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        Spo2HAdjuster = spo2HAdjuster;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return Spo2HBreathBreak;
    }

    public void setSpo2HBreathBreak(EFunctionStatus spo2HBreathBreak) {
        Spo2HBreathBreak = spo2HBreathBreak;
    }

    public EFunctionStatus getWomen() {
        return Women;
    }

    public void setWomen(EFunctionStatus women) {
        Women = women;
    }

    /**
     * Alarm2 and eventFunction hold the same value right after construction from support data, but
     * setAlarm2 updates only Alarm2. The two differ from then on unless setEventFunction is also
     * called.
     */
    public EFunctionStatus getAlarm2() {
        return Alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        Alarm2 = alarm2;
    }

    public EFunctionStatus getEventFunction() {
        return eventFunction;
    }

    public void setEventFunction(EFunctionStatus eventFunction) {
        this.eventFunction = eventFunction;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    public EFunctionStatus getCountDown() {
        return CountDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        CountDown = countDown;
    }

    public EFunctionStatus getAngioAdjuster() {
        return AngioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        AngioAdjuster = angioAdjuster;
    }

    public EFunctionStatus getScreenLight() {
        return ScreenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        ScreenLight = screenLight;
    }

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public EFunctionStatus getSportModel() {
        return SportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        SportModel = sportModel;
    }

    public EFunctionStatus getNightTurnSetting() {
        return NightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        NightTurnSetting = nightTurnSetting;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    /**
     * Returns null for an instance built from support data until setEventFunction2 is called,
     * because that constructor never assigns this field. The no-argument constructor gives it
     * UNSUPPORT.
     */
    public EFunctionStatus getEventFunction2() {
        return eventFunction2;
    }

    public void setEventFunction2(EFunctionStatus eventFunction2) {
        this.eventFunction2 = eventFunction2;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public void setScreenLightTime(EFunctionStatus screenLightTime) {
        this.screenLightTime = screenLightTime;
    }

    public EFunctionStatus getEcgDetect() {
        return ecgDetect;
    }

    public void setEcgDetect(EFunctionStatus ecgDetect) {
        this.ecgDetect = ecgDetect;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    /**
     * Returns SUPPORT for any instance built from support data and UNSUPPORT for one built with
     * the no-argument constructor, unless setPwdFunction has changed it since.
     */
    public EFunctionStatus getPwdFunction() {
        return pwdFunction;
    }

    public void setPwdFunction(EFunctionStatus pwdFunction) {
        this.pwdFunction = pwdFunction;
    }

    public EFunctionStatus getDrinkWaterFunction() {
        return drinkWaterFunction;
    }

    public void setDrinkWaterFunction(EFunctionStatus drinkWaterFunction) {
        this.drinkWaterFunction = drinkWaterFunction;
    }

    public EFunctionStatus getMedicineFunction() {
        return medicineFunction;
    }

    public void setMedicineFunction(EFunctionStatus medicineFunction) {
        this.medicineFunction = medicineFunction;
    }

    public EFunctionStatus getMeetingFunction() {
        return meetingFunction;
    }

    public void setMeetingFunction(EFunctionStatus meetingFunction) {
        this.meetingFunction = meetingFunction;
    }

    public EFunctionStatus getDisturbFunction() {
        return disturbFunction;
    }

    public void setDisturbFunction(EFunctionStatus disturbFunction) {
        this.disturbFunction = disturbFunction;
    }

    public EFunctionStatus getFindDeviceFunction() {
        return findDeviceFunction;
    }

    public void setFindDeviceFunction(EFunctionStatus findDeviceFunction) {
        this.findDeviceFunction = findDeviceFunction;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public void setWeatherFunction(EFunctionStatus weatherFunction) {
        this.weatherFunction = weatherFunction;
    }

    public EFunctionStatus getDefaultPagerFunction() {
        return defaultPagerFunction;
    }

    public void setDefaultPagerFunction(EFunctionStatus defaultPagerFunction) {
        this.defaultPagerFunction = defaultPagerFunction;
    }

    public EFunctionStatus getCustomHrDetect() {
        return customHrDetect;
    }

    public void setCustomHrDetect(EFunctionStatus customHrDetect) {
        this.customHrDetect = customHrDetect;
    }

    /**
     * Follows the same split as pwdFunction: SUPPORT after construction from support data,
     * UNSUPPORT after the no-argument constructor, until a setter overrides it.
     */
    public EFunctionStatus getClearData() {
        return clearData;
    }

    public void setClearData(EFunctionStatus clearData) {
        this.clearData = clearData;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    public EFunctionStatus getEarPhone() {
        return earPhone;
    }

    public void setEarPhone(EFunctionStatus earPhone) {
        this.earPhone = earPhone;
    }

    public EFunctionStatus getSportRate() {
        return sportRate;
    }

    public void setSportRate(EFunctionStatus sportRate) {
        this.sportRate = sportRate;
    }

    public EFunctionStatus getBaseSwitch() {
        return baseSwitch;
    }

    public void setBaseSwitch(EFunctionStatus baseSwitch) {
        this.baseSwitch = baseSwitch;
    }

    public EFunctionStatus getTodayAdjust() {
        return todayAdjust;
    }

    public void setTodayAdjust(EFunctionStatus todayAdjust) {
        this.todayAdjust = todayAdjust;
    }

    public EFunctionStatus getSpo2Continuous() {
        return spo2Continuous;
    }

    public void setSpo2Continuous(EFunctionStatus spo2Continuous) {
        this.spo2Continuous = spo2Continuous;
    }

    /**
     * This getter has a side effect: a stored value of 0 or below is replaced by 3 in the field
     * itself before being returned, so later reads and toString also see 3. For example, new
     * DeviceFunction().toString() shows WathcDay=0, but after one getWathcDay() call it shows
     * WathcDay=3. Positive values such as 7 pass through unchanged.
     */
    public int getWathcDay() {
        if (WathcDay <= 0) {
            WathcDay = 3;
        }
        return WathcDay;
    }

    public void setWathcDay(int wathcDay) {
        // Applies the same floor as the getter: setWathcDay(0) and setWathcDay(-2) both store 3,
        // while setWathcDay(5) stores 5.
        WathcDay = wathcDay <= 0 ? 3 : wathcDay;
    }

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    /**
     * Unlike setWathcDay, the setters for the message lengths, sportmodelday, screenstyle and
     * protocolVersion accept any int, including zero and negative numbers, and store it unchanged.
     */
    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    /**
     * Returns 1 for a default instance. Otherwise it returns the value read from
     * getOriginProtcolVersion() at construction or the last value passed to setProtocolVersion.
     */
    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public EFunctionStatus getSleepAdjust() {
        return sleepAdjust;
    }

    public void setSleepAdjust(EFunctionStatus sleepAdjust) {
        this.sleepAdjust = sleepAdjust;
    }


    public EFunctionStatus getTemperatureMeasure() {
        return temperatureMeasure;
    }

    public void setTemperatureMeasure(EFunctionStatus temperatureMeasure) {
        this.temperatureMeasure = temperatureMeasure;
    }

    public EFunctionStatus getRtkBpSetting() {
        return rtkBpSetting;
    }

    public void setRtkBpSetting(EFunctionStatus rtkBpSetting) {
        this.rtkBpSetting = rtkBpSetting;
    }

    public EFunctionStatus getLabelAlarm() {
        return labelAlarm;
    }

    public void setLabelAlarm(EFunctionStatus labelAlarm) {
        this.labelAlarm = labelAlarm;
    }

    public EFunctionStatus getCustomUi() {
        return customUi;
    }

    public void setCustomUi(EFunctionStatus customUi) {
        this.customUi = customUi;
    }

    public EFunctionStatus getMusicControl() {
        return musicControl;
    }

    public void setMusicControl(EFunctionStatus musicControl) {
        this.musicControl = musicControl;
    }

    public EFunctionStatus getDownloadUi() {
        return downloadUi;
    }

    public void setDownloadUi(EFunctionStatus downloadUi) {
        this.downloadUi = downloadUi;
    }

    public EFunctionStatus getSpo2Measure() {
        return spo2Measure;
    }

    public void setSpo2Measure(EFunctionStatus spo2Measure) {
        this.spo2Measure = spo2Measure;
    }

    public EFunctionStatus getModeUpgrade() {
        return modeUpgrade;
    }

    public void setModeUpgrade(EFunctionStatus modeUpgrade) {
        this.modeUpgrade = modeUpgrade;
    }

    public EFunctionStatus getSleepQuality2() {
        return sleepQuality2;
    }

    public void setSleepQuality2(EFunctionStatus sleepQuality2) {
        this.sleepQuality2 = sleepQuality2;
    }

    /**
     * Null for an instance built from support data unless setDeviceStateSync has been called,
     * since that constructor does not assign this field. It is UNSUPPORT for a default instance.
     */
    public EFunctionStatus getDeviceStateSync() {
        return deviceStateSync;
    }

    public void setDeviceStateSync(EFunctionStatus deviceStateSync) {
        this.deviceStateSync = deviceStateSync;
    }

    /**
     * These five getters pair with the setters declared near the top of the class. Whichever
     * constructor was used, they return UNSUPPORT until set.
     */
    public EFunctionStatus getRtkHrv() {
        return rtkHrv;
    }

    public EFunctionStatus getSportRate2() {
        return sportRate2;
    }

    public EFunctionStatus getRateTempPressure() {
        return rateTempPressure;
    }

    public EFunctionStatus getAddressBook() {
        return addressBook;
    }

    public EFunctionStatus getSOSNumber() {
        return sosNumber;
    }

    /**
     * Returns null unless setTemperatureReminder was called, because neither constructor assigns
     * this field. The drink-water and medication reminder getters below behave the same way.
     */
    public EFunctionStatus getTemperatureReminder() {
        return temperatureReminder;
    }

    public void setTemperatureReminder(EFunctionStatus temperatureReminder) {
        this.temperatureReminder = temperatureReminder;
    }

    public EFunctionStatus getDrinkWaterReminder() {
        return drinkWaterReminder;
    }

    public void setDrinkWaterReminder(EFunctionStatus drinkWaterReminder) {
        this.drinkWaterReminder = drinkWaterReminder;
    }

    public EFunctionStatus getMedicationReminder() {
        return medicationReminder;
    }

    public void setMedicationReminder(EFunctionStatus medicationReminder) {
        this.medicationReminder = medicationReminder;
    }

    /**
     * rtkBp3 and the statuses after it have both accessors together here. Like the other trailing
     * statuses, they start as UNSUPPORT under either constructor.
     */
    public EFunctionStatus getRtkBp3() {
        return rtkBp3;
    }

    public void setRtkBp3(EFunctionStatus rtkBp3) {
        this.rtkBp3 = rtkBp3;
    }

    public EFunctionStatus getGlu() {
        return glu;
    }

    public void setGlu(EFunctionStatus glu) {
        this.glu = glu;
    }

    public EFunctionStatus getHypoxia() {
        return hypoxia;
    }

    public void setHypoxia(EFunctionStatus hypoxia) {
        this.hypoxia = hypoxia;
    }

    public EFunctionStatus getHighHrv() {
        return highHrv;
    }

    public void setHighHrv(EFunctionStatus highHrv) {
        this.highHrv = highHrv;
    }

    public EFunctionStatus getSleepAll() {
        return sleepAll;
    }

    public void setSleepAll(EFunctionStatus sleepAll) {
        this.sleepAll = sleepAll;
    }

    public EFunctionStatus getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(EFunctionStatus dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Builds a one-line dump of most fields for logging. glu and the three reminder statuses are
     * not included, so they must be read through their getters. WathcDay is printed raw, so it can
     * show 0 where getWathcDay would return 3.
     */
    @Override
    public String toString() {
        // Fields are joined with string concatenation, so a null status prints as the text null
        // instead of throwing, and the order follows this expression, not the field declarations.
        return "DeviceFunction{" +
                "Bp=" + Bp +
                ", BpTest=" + BpTest +
                ", privateBp=" + privateBp +
                ", privateBpTest=" + privateBpTest +
                ", Drink=" + Drink +
                ", Longseat=" + Longseat +
                ", HeartWaring=" + HeartWaring +
                ", WeChatSport=" + WeChatSport +
                ", Camera=" + Camera +
                ", Fatigue=" + Fatigue +
                ", Spo2H=" + Spo2H +
                ", Spo2HAdjuster=" + Spo2HAdjuster +
                ", Spo2HBreathBreak=" + Spo2HBreathBreak +
                ", Women=" + Women +
                ", Alarm2=" + Alarm2 +
                ", eventFunction=" + eventFunction +
                ", eventFunction2=" + eventFunction2 +
                ", newCalcSport=" + newCalcSport +
                ", CountDown=" + CountDown +
                ", AngioAdjuster=" + AngioAdjuster +
                ", ScreenLight=" + ScreenLight +
                ", heartDetect=" + heartDetect +
                ", SportModel=" + SportModel +
                ", NightTurnSetting=" + NightTurnSetting +
                ", hidFuction=" + hidFuction +
                ", screenStyleFunction=" + screenStyleFunction +
                ", beathFunction=" + beathFunction +
                ", hrvFunction=" + hrvFunction +
                ", screenLightTime=" + screenLightTime +
                ", ecgDetect=" + ecgDetect +
                ", deviceStateSync=" + deviceStateSync +
                ", precisionSleep=" + precisionSleep +
                ", pwdFunction=" + pwdFunction +
                ", drinkWaterFunction=" + drinkWaterFunction +
                ", medicineFunction=" + medicineFunction +
                ", meetingFunction=" + meetingFunction +
                ", disturbFunction=" + disturbFunction +
                ", findDeviceFunction=" + findDeviceFunction +
                ", weatherFunction=" + weatherFunction +
                ", defaultPagerFunction=" + defaultPagerFunction +
                ", customHrDetect=" + customHrDetect +
                ", clearData=" + clearData +
                ", lowPower=" + lowPower +
                ", earPhone=" + earPhone +
                ", sportRate=" + sportRate +
                ", baseSwitch=" + baseSwitch +
                ", todayAdjust=" + todayAdjust +
                ", sleepAdjust=" + sleepAdjust +
                ", temperatureMeasure=" + temperatureMeasure +
                ", spo2Measure=" + spo2Measure +
                ", rtkBpSetting=" + rtkBpSetting +
                ", labelAlarm=" + labelAlarm +
                ", customUi=" + customUi +
                ", musicControl=" + musicControl +
                ", downloadUi=" + downloadUi +
                ", modeUpgrade=" + modeUpgrade +
                ", sleepQuality2=" + sleepQuality2 +
                ", spo2Continuous=" + spo2Continuous +
                ", sportRate2=" + sportRate2 +
                ", rateTempPressure=" + rateTempPressure +
                ", addressBook=" + addressBook +
                ", sosNumber=" + sosNumber +
                ", WathcDay=" + WathcDay +
                ", contactMsgLength=" + contactMsgLength +
                ", allMsgLength=" + allMsgLength +
                ", sportmodelday=" + sportmodelday +
                ", screenstyle=" + screenstyle +
                ", protocolVersion=" + protocolVersion +
                ", rtkHrv=" + rtkHrv +
                ", rtkBp3=" + rtkBp3 +
                ", hypoxia=" + hypoxia +
                ", highHrv=" + highHrv +
                ", sleepAll=" + sleepAll +
                ", dateFormat=" + dateFormat +
                '}';
    }
}
