package com.eltavel.fitup.health.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private MyHandler handler;
    private Devices myDevices;
    public static HomeFragment instance;
    private SportDataDao sdd2;
    private int todayTempStep;
    private int targetKcal;
    private int target;
    private String today;
    private String lastTime;
    private int lastPos;
    private Bitmap bitmap;
    private boolean dataLost;

    private int type;

    /**
     * Runs one health sync with the device. The listener callbacks fill the lists below; the
     * *Complete callbacks write them to storage and upload them, and onHealthDataComplete or
     * onHealthDataFail ends the run. troubleNum is the number of past days whose stored records
     * are replaced when a full set arrives.
     */
    private void differentialSync(final String mac, final int troubleNum, final int position, final int day, boolean fullData) {
        Logger.i(getMyActivity(), "HomeFragment", "mac=" + mac + "day=" + troubleNum + "position=" + position + "watchDay=" + day);

        final List<Sleep> sps = new ArrayList<>();
        final List<OriginData> datas = new ArrayList<>();
        final List<OriginData> ratList1 = new ArrayList<>();
        final List<HalfHourSportData> sss = new ArrayList<>();
        final List<HalfHourBpData> bps = new ArrayList<>();
        final List<HalfHourSportData> sss2 = new ArrayList<>();
        final Map<String, Integer> indexMap = new HashMap<>();
        final List<HomeHrvBean> hrvDatas = new ArrayList<>();
        final List<HRVOriginData> hrvOriginDataList = new ArrayList<>();
        final List<HomeSpo2Bean> spo2s = new ArrayList<>();
        final List<Spo2hOriginData> spo2OriginDataList = new ArrayList<>();
        final List<TemperatureBean> temps = new ArrayList<>();
        final List<TemperatureBean> tempsL = new ArrayList<>();
        final List<ApplicationLayerSpo2Packet> spo2Packets = new ArrayList<>();
        // Reset on every sync so a sync point is recorded only when this run receives today's
        // final heart rate package. If none arrives, an empty time and position 0 are saved.
        lastPos = 0;
        lastTime = "";
        // Stored by onBaseDataComplete so that the failure path can pass the same type to
        // saveBaseData.
        type = 0;

        // Start of today in milliseconds. All delete windows run from troubleNum days before this
        // to the end of today. For troubleNum = 3, that is the three past days plus today.
        long todayDate = DateUtil.getDate(DateUtil.getTodayDate());
        DeviceOptManager.getInstance(getMyActivity()).syncHealthData(troubleNum, position, day, fullData, new HealthDataListener() {
            @Override
            public void onHealthDataFail() {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHealthDataFail");

                // On failure, whatever has arrived so far is still saved and uploaded, so records
                // from a partial sync are kept rather than dropped.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(day, myDevices);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(datas, ratList1);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(type, sss, sss2, bps, target, targetKcal);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2s);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, indexMap);

                // The sync point is saved both through DataUtils and in SpUtil under this mac, the
                // same as on success.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);


                List<HalfHourSportData> sps2 = new ArrayList<>(sss);
                // Half-hour step records are uploaded with an interval of 1800 seconds and hourly
                // ones with 3600.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(sps2, 1800, target);
                List<HalfHourSportData> hours = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(hours, 3600, target);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(spo2Packets);
                List<OriginData> originDataList = new ArrayList<>();
                if (datas != null)
                    originDataList.addAll(datas);
                if (ratList1 != null)
                    originDataList.addAll(ratList1);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList);
                List<HalfHourBpData> bpData = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpData);
                List<TemperatureBean> tempDatas = new ArrayList<>();
                if (temps != null)
                    tempDatas.addAll(temps);
                if (tempsL != null)
                    tempDatas.addAll(tempsL);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(tempDatas);


                // what = 0 marks a failed sync and what = 4 a completed one. Both pass the watch
                // day as obj.
                Message mssage = new Message();
                mssage.what = 0;
                mssage.obj = day;
                handler.sendMessage(mssage);
                // Set on failure too, so the health sync counts as finished either way.
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onSleepDataChange(Sleep sleepData) {
                if (null != sleepData) {
                    Logger.i(getMyActivity(), "HomeFragment", "HealthDataListener onSleepDataChange sleep data = " + sleepData.toString());
                    sps.add(sleepData);
                }
            }

            @Override
            public void onSleepDataComplete() {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSleepDataComplete");
                // Sleep records are saved only here, once the device reports that sleep transfer
                // is done.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleepData(sps);

            }

            /**
             * 心率数据
             */
            @Override
            public void onFiveMinuteData(OriginData originData) {
                if (originData != null) {
                    Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onFiveMinuteData originData=" + originData.toString());

                    // OriginData3 records are always kept. Other records are kept only when the
                    // rate is above 40, so a rate of 40 or less is dropped.
                    if (originData instanceof OriginData3) {
                        datas.add(originData);
                    } else {
                        if (originData.getRateValue() > 40)
                            datas.add(originData);
                    }


                    //当且仅当收到的是当前日期的最后一包数据，记录当前标志位
                    if (originData.getDate().equals(DateUtil.getTodayDate())) {
                        if (originData.getPackageNumber() == originData.getAllPackage()) {

                            lastPos = originData.getAllPackage();
                            TimeData timeData = originData.getmTime();
                            lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                        }
                    }
                }
            }

            @Override
            public void onRateDataList(List<OriginData> ratList) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onRateDataList");
                if (null != ratList && ratList.size() > 0) {
                    // The whole list is kept for saving, even the entries checked after the loop
                    // below stops.
                    ratList1.addAll(ratList);
                    Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onRateDataList ratList=" + ratList.size() + "\t" + "originRateList.size=" + ratList1.size());
                    for (OriginData data : ratList) {
                        Logger.d(getMyActivity(), "HomeFragment", "心率数据：" + data.toString());

                        //数据分包，当且仅当收到的是当前日期的最后一包数据，记录当前标志位
                        if (data.getDate().equals(DateUtil.getTodayDate())) {
                            if (data.getPackageNumber() == data.getAllPackage()) {

                                lastPos = data.getAllPackage();
                                TimeData timeData = data.getmTime();
                                lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                                // Stops at the first final package of today, so a list sets
                                // lastPos and lastTime at most once.
                                break;
                            }
                        }
                    }

                }
            }

            @Override
            public void onHrComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrComplete");

                // Stored heart rate in the window is deleted only when the device sent the full
                // set, so a partial sync adds to the existing data instead of replacing it.
                if (allData) {
                    // 1000l makes the product a long. troubleNum * 24 * 60 * 60 is still computed
                    // as an int first, which stays well in range for small day counts.
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHr(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(datas, ratList1);

            }

            @Override
            public void onHalfHourData(OriginHalfHourData originHalfHourData) {
                if (originHalfHourData != null) {
                    Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHalfHourData=" + originHalfHourData.toString());

                    List<HalfHourSportData> sportDatas = originHalfHourData.getHalfHourSportDatas();
                    if (sportDatas != null)
                        sss.addAll(sportDatas);
                    List<HalfHourBpData> halfHourBpDatas = originHalfHourData.getHalfHourBps();
                    if (halfHourBpDatas != null) {
                        bps.addAll(halfHourBpDatas);
                    }
                }
            }

            @Override
            public void onHourData(OneHourData oneHourData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHourData");
                // This local list hides the outer heart rate list of the same name. It holds only
                // this hour's sport records.
                List<HalfHourSportData> datas = oneHourData.getSportDatas();
                if (null != datas)
                    sss2.addAll(datas);
            }

            @Override
            public void onBaseDataComplete(int type, boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onBaseDataComplete t=" + type + "\t" + "fullData=" + allData);
                // Steps in the window are always deleted before saveBaseData, whether or not the
                // full set arrived. Blood pressure is deleted only for a full set.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteStep(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);


                if (allData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteBp2(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }

                HomeFragment.this.type = type;
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(HomeFragment.this.type, sss, sss2, bps, target, targetKcal);

                int temp = 0;
                // A copy is used so that later callbacks adding to sss do not change the list
                // while it is summed or uploaded.
                List<HalfHourSportData> sps2 = new ArrayList<>(sss);
                for (HalfHourSportData hshd : sps2) {
                    temp += hshd.getStepValue();
                }
                // This is the sum over every half-hour record received in this sync, not only
                // today's.
                todayTempStep = temp;

                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(sps2, 1800, target);

                List<HalfHourSportData> hours = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(hours, 3600, target);

            }


            @Override
            public void onSpo2hData(HomeSpo2Bean oxygem30Bean) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2hData");
                if (oxygem30Bean != null) {
                    Logger.i(getMyActivity(), "HomeFragment", "spo2hData = " + oxygem30Bean.toString());
                    spo2s.add(oxygem30Bean);
                }
            }

            @Override
            public void onSpo2DataList(List<Spo2hOriginData> originDataList) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2DataList");

                if (originDataList != null) {
                    spo2OriginDataList.addAll(originDataList);
                    for (Spo2hOriginData oxygem30Bean : originDataList) {
                        Logger.i(getMyActivity(), "HomeFragment", "spo2hData = " + oxygem30Bean.toString());
                    }
                }
            }

            @Override
            public void onSpo2Complete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2Complete");
                if (allData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteSpo2(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }
                // Summary SpO2 records are saved even when this was not a full set. The raw list
                // is saved only when it is not empty.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2s);

                if (spo2OriginDataList != null && spo2OriginDataList.size() > 0) {
                    List<Spo2hOriginData> originDataList = new ArrayList<>(spo2OriginDataList);
                    // Raw SpO2 records are saved in reverse of the order they arrived.
                    Collections.reverse(originDataList);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List(originDataList);
                }

            }

            @Override
            public void onHrvIndex(int hrvNum, String date, int hrvValue) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvIndex");
                // A repeated date overwrites the earlier value, so each date keeps its last HRV
                // index.
                indexMap.put(date, hrvValue);
            }

            @Override
            public void onHrvData(HomeHrvBean hrvOriginData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvData");
                if (hrvOriginData != null) {
                    hrvDatas.add(hrvOriginData);
                }
            }

            @Override
            public void onHrvDataList(List<HRVOriginData> hrvOriginDataList1) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvDataList");
                if (hrvOriginDataList1 != null) {
                    Logger.i(getMyActivity(), "HomeFragment", "hrv list = " + hrvOriginDataList1.size());
                    hrvOriginDataList.addAll(hrvOriginDataList1);
                }
            }

            @Override
            public void onHrvComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHrvComplete");

                if (allData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHrv(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }

                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, indexMap);

                if (hrvOriginDataList != null && hrvOriginDataList.size() > 0 && indexMap != null) {
                    List<HRVOriginData> originItemDatas = new ArrayList<>(hrvOriginDataList);
                    // Raw HRV records are saved in reverse of the order they arrived. The index
                    // map is copied so later onHrvIndex calls cannot change what is passed on.
                    Collections.reverse(originItemDatas);
                    Map<String, Integer> indexMap2 = new HashMap<>(indexMap);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvList(originItemDatas, indexMap2);
                }


            }

            @Override
            public void onSpo2List(List<ApplicationLayerSpo2Packet> oxygemOriginDatas) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2List");
                if (spo2Packets != null) {
                    // The list keeps growing during the run, so each call saves and uploads every
                    // packet received so far, including ones sent by earlier calls.
                    spo2Packets.addAll(oxygemOriginDatas);
                    for (ApplicationLayerSpo2Packet oxy : spo2Packets) {
                        Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSpo2List-->" + oxy.toString());
                    }

                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(spo2Packets);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadSpo2Data2(spo2Packets);
                }
            }

            @Override
            public void onTemperatureData(TemperatureBean temperatureBean) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onTemperatureData");
                if (temperatureBean != null) {
                    temps.add(temperatureBean);
                }
            }

            @Override
            public void onTemperatureList(List<TemperatureBean> temperatureBeanList) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onTemperatureList");

                if (temperatureBeanList != null) {
                    for (int i = 0; i < temperatureBeanList.size(); i++) {
                        Logger.d(getMyActivity(), "HomeFragment", temperatureBeanList.get(i).toString());
                    }
                    // Values from onTemperatureData go to temps and values from lists go to
                    // tempsL. Both are saved separately and uploaded together.
                    tempsL.addAll(temperatureBeanList);
                }
            }

            @Override
            public void onTemperatureComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onTemperatureComplete");
                if (allData) {
                    // Stored temperatures in the window are deleted only for a full set.
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteTemp(todayDate - troubleNum * 24 * 60 * 60 * 1000l, todayDate + 24 * 60 * 60 * 1000l);
                }
                if (temps != null && temps.size() > 0) {
                    List<TemperatureBean> temperatureBeanList1 = new ArrayList<>(temps);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(temperatureBeanList1);
                }

                if (tempsL != null && tempsL.size() > 0) {
                    List<TemperatureBean> temperatureBeanList2 = new ArrayList<>(tempsL);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(temperatureBeanList2);
                }

                List<TemperatureBean> beanList = new ArrayList<>();
                if (temps != null)
                    beanList.addAll(temps);
                if (tempsL != null)
                    beanList.addAll(tempsL);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(beanList);

            }

            @Override
            public void onHealthDataComplete(boolean allData) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onHealthDataComplete " + "last post = " + lastPos + "\t" + "lastTime = " + lastTime + "\t" + "mac=" + mac);

                // Unlike the failure path, step, SpO2, HRV and temperature data are not saved or
                // uploaded again here. Their own completion callbacks already did that.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(day, myDevices);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);

                List<OriginData> originDataList = new ArrayList<>();
                if (datas != null)
                    originDataList.addAll(datas);
                if (ratList1 != null)
                    originDataList.addAll(ratList1);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList);
                List<HalfHourBpData> bpData = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpData);

                Message mssage = new Message();
                mssage.what = 4;
                mssage.obj = day;
                handler.sendMessage(mssage);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onDataLost() {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onDataLost");
                // Only the first data-lost report in the fragment's life posts message 34, five
                // seconds later. This method never clears the flag, so later reports are ignored.
                if (!dataLost) {
                    handler.sendEmptyMessageDelayed(34, 5000);
                    dataLost = true;
                }
            }

            @Override
            public void onSportData(SportInfoBean sportInfoBean) {
                Logger.d(getMyActivity(), "HomeFragment", "HealthDataListener onSportData");
                Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                if (null != devices) {
                    // The record key is the sport time joined to the bound device's mac. Without a
                    // bound device, the key is left as it was.
                    sportInfoBean.setDmKey(sportInfoBean.getT() + "-" + devices.getMac());
                }
                if (sportInfoBean != null) {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo=" + sportInfoBean.toString());
                } else {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo = null");
                }


                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                // The record is stored locally before the badge check and the upload. It is stored
                // even when no user is logged in.
                sdd2.insertOrUpdate(sportInfoBean);

                //勋章进度更新(运动持续时间)
                if (sportInfoBean.getSportModel() == 10) {
                    long duration = sportInfoBean.getDuration();// 运动时长，单位毫秒
                    if (duration >= 10 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(12);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (duration >= 5 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(11);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (duration >= 2 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(10);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    }
                }
                // Uploading needs a logged-in user for the session and user IDs. Without one, the
                // record stays local only.
                UserInfoResultBean userInfor = ((MyApplication) getMyActivity().getApplication()).getUirb();
                if (null != userInfor) {
                    UploadSportBean uploadSportBean = new UploadSportBean();
                    uploadSportBean.setSessionID(userInfor.getSessionID());
                    uploadSportBean.setUserID(userInfor.getUserID());
                    // The picture field holds a file path. Before upload it is replaced with the
                    // image as Base64, or with an empty string when there is no path or the file
                    // does not decode. This also changes the record already stored in sdd2's bean
                    // object.
                    String picture = sportInfoBean.getPicture();
                    if (null != picture) {
                        Bitmap bitmap2 = BitmapFactory.decodeFile(picture);
                        if (bitmap2 != null) {
                            sportInfoBean.setPicture(BitmapUtil.bitmap2Base64(bitmap2));
                        } else {
                            sportInfoBean.setPicture("");
                        }
                    } else {
                        sportInfoBean.setPicture("");
                    }
                    uploadSportBean.setData(sportInfoBean);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBandSportData(uploadSportBean);

                }
            }
        });
    }

}
