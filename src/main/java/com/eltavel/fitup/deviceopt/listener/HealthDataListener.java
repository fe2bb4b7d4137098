/*
 * Gathers every health-sync callback into one interface: sleep, steps, hourly and five-minute
 * data, temperature, heart rate, SpO2, HRV and blood sugar, split between older and newer device
 * lines. Completion callbacks for each category take a boolean success flag, and
 * onHealthDataComplete marks the end of the whole sync. Only onBloodSugarData has a default body,
 * so an implementer must override every other method, even ones its device never triggers.
 */
package com.eltavel.fitup.deviceopt.listener;

import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.BloodSugarBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

import java.util.List;

/**
 * ================================================
 * 描述：健康数据同步相关回调接口
 * <p>
 */
public interface HealthDataListener {
    //1.0 旧设备项目的回调
    void onSleepDataChange(Sleep sleep);//当天睡眠数据

    void onSleepDataComplete();//同步睡眠数据完成

    void onSportData(SportInfoBean infoBean);//实时步数相关的回调

    void onHourData(OneHourData data);

    void onFiveMinuteData(OriginData data);

    void onHalfHourData(OriginHalfHourData data);//更新历史步数数据

    void onTemperatureData(TemperatureBean temperatureBean);//更新历史体温数据/当天体温数据(1.0

    /**
     * The boolean is the only outcome signal; a failure carries no reason.
     */
    void onTemperatureComplete(boolean success);//同步体温数据完成的回调

    void onTemperatureList(List<TemperatureBean> temperatureBeanList);//历史体温数据(1.0

    void onRateDataList(List<OriginData> originDataList);//历史心率数据回调(1.0

    void onSpo2DataList(List<Spo2hOriginData> spo2hOriginData);//波特三代历史血氧(1.0

    void onHrvDataList(List<HRVOriginData> hrvOriginData);//波特三代历史hrv(1.0


    //2.0 公模项目回调
    void onHealthDataFail();//健康数据同步失败的回调

    // 健康数据同步完成的回调(包含error)
    void onHealthDataComplete(boolean success);

    // 心率完成的回调
    void onHrComplete(boolean success);

    // 血氧完成的回调
    void onSpo2Complete(boolean success);

    // hrv完成的回调
    void onHrvComplete(boolean success);

    // 基础数据完成的回调
    void onBaseDataComplete(int type, boolean success);

    void onSpo2List(List<ApplicationLayerSpo2Packet> spo2PacketList);//历史血氧回调

    /**
     * Delivers three values in one call: an int HRV index, its grade as text, and an int oxygen
     * difference.
     */
    void onHrvIndex(int hrv, String hrvState, int oxyGenDef);//历史hrv回调 hrv指数 hrv等级 血氧差值


    //最新项目实时数据
    default void onBloodSugarData(BloodSugarBean bloodSugarBean) {//血糖变化的回调
    }

    /**
     * Signals a gap in the X-axis series but gives no detail about which points are missing.
     */
    void onDataLost();//缺失X轴数据的回调

    // hrv数据变化回调(包含history)
    void onHrvData(HomeHrvBean homeHrvBean);//hrv实时数据

    // 血氧变化回调(包含history)
    void onSpo2hData(HomeSpo2Bean spo2Bean);//血氧实时数据

}
