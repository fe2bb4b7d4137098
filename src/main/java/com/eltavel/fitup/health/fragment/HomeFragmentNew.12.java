package com.eltavel.fitup.health.fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.BloodSugarBean;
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
import com.eltavel.fitup.utils.DataCollectionUtils;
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
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEcgToDevicePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.util.SDKLogger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private MyHandler handler;

    private int lastPos;//最后一次数据同步的position

    private String lastTime;//最后一次数据同步的时间

    private int type;

    public static HomeFragmentNew instance;

    private Bitmap bitmap;
    private List<ApplicationLayerEcgToDevicePacket> packets;
    private String currService;
    private int todayTempStep;
    private int target;
    private SportDataDao sdd2;
    private final Object mSyncStepLock;
    private String today;
    private int targetKcal;
    private List<TemperatureBean> tempList;
    private List<OriginData> originRateList;

    /**
     * Starts one health sync with the device and collects every record type into lists local to
     * this call. Each listener callback saves or uploads its own type. Both onHealthDataComplete
     * and onHealthDataFail end the sync by flushing what was gathered and posting a message to the
     * handler, with watchDay as its payload.
     */
    private void differentialSync(final String mac, final int day, final int position, final int watchDay, boolean readPreSleep) {
        Logger.i(getMyActivity(), "HomeFragmentNew", "mac=" + mac + "day=" + day + "position=" + position + "watchDay=" + watchDay);
        final List<Sleep> sleepList = new ArrayList<>();
        final List<OriginData> originDataList = new ArrayList<>();
        final List<HalfHourSportData> stepList = new ArrayList<>();
        final List<HalfHourBpData> bpList = new ArrayList<>();
        final List<HalfHourSportData> hourSportList = new ArrayList<>();
        final HashMap<String, Integer> healthIndex = new HashMap<>();
        final List<HRVOriginData> hrv = new ArrayList<>();
        final List<HomeHrvBean> hrvDatas = new ArrayList<>();
        final List<HomeSpo2Bean> spo2Beans = new ArrayList<>();
        final List<Spo2hOriginData> spo2List = new ArrayList<>();
        final List<TemperatureBean> tempBeans = new ArrayList<>();
        final List<ApplicationLayerSpo2Packet> spo2PacketList = new ArrayList<>();
        final List<BloodSugarBean> sugarBeans = Collections.synchronizedList(new ArrayList<BloodSugarBean>());
        // The field lists are reused across syncs, so they are cleared here rather than replaced.
        // Anything that already holds a reference to them sees the same object emptied.
        if (tempList != null) {
            tempList.clear();
        } else {
            tempList = new ArrayList<>();
        }
        if (originRateList != null) {
            originRateList.clear();
        } else {
            originRateList = new ArrayList<>();
        }
        // The sync cursor is reset before the request is sent. If no five-minute record from today
        // arrives with its last package, the saved last-sync time stays empty and the position
        // stays 0.
        lastPos = 0;
        lastTime = "";
        type = 0;
        // This is the end of the sync window. The readNewData deletions below clear from day days
        // before it up to one day after it. For example, with day = 2 the range is syncEndDate -
        // 172800000 ms to syncEndDate + 86400000 ms.
        long syncEndDate = DateUtil.getDate(DateUtil.getTodayDate());
        DeviceOptManager.getInstance(getMyActivity()).syncHealthData(day, position, watchDay, readPreSleep, new HealthDataListener() {

            @Override
            public void onHealthDataFail() {
                SDKLogger.i(true, "onTodayAdjust", "onHealthDataFail thread name =  " + Thread.currentThread().getName());
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHealthDataFail");
                Devices device = MyApplication.getInstance().getMyDevices();
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(watchDay, device);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(originDataList, originRateList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(type, stepList, hourSportList, bpList, target, targetKcal);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2Beans);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, healthIndex);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);
                // Copies are handed to the upload calls so that later callbacks adding to the live
                // lists do not change what is being uploaded.
                List<HalfHourSportData> stepList2 = new ArrayList<>(stepList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList2, 1800, target);
                List<HalfHourSportData> stepList3 = new ArrayList<>(hourSportList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList3, 60 * 60, target);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(new ArrayList<>(spo2PacketList));
                ArrayList<OriginData> originDataList2 = new ArrayList<>();
                if (originDataList != null) {
                    originDataList2.addAll(originDataList);
                }
                if (originRateList != null) {
                    originDataList2.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList2);
                List<HalfHourBpData> bpList2 = new ArrayList<>(bpList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpList2);
                List<TemperatureBean> tempBeans2 = new ArrayList<>();
                if (tempBeans != null) {
                    tempBeans2.addAll(tempBeans);
                }
                if (tempList != null) {
                    tempBeans2.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(tempBeans2);
                Message msg = new Message();
                // 0x00 marks the failure path to the handler. 0x04 marks the normal completion.
                msg.what = 0x00;
                msg.obj = watchDay;
                handler.sendMessage(msg);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onSleepDataChange(Sleep data) {
                if (data != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSleepDataChange sleep data = " + data.toString());
                    sleepList.add(data);
                }
            }

            @Override
            public void onSleepDataComplete() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSleepDataComplete");
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSleepData(sleepList);
            }

            @Override
            public void onFiveMinuteData(OriginData originData) {
                if (originData != null) {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onFiveMinuteData originData=" + originData.toString());
                    // OriginData3 records are always kept. Other records are kept only when their
                    // rate is above 40, so a rate of 40 or lower is dropped.
                    if (originData instanceof OriginData3) {
                        originDataList.add(originData);
                    } else if (originData.getRateValue() > 40) {
                        originDataList.add(originData);
                    }
                    // The cursor only moves on a record dated today that is the last package of
                    // its batch. Records from earlier days never change lastPos or lastTime.
                    if (originData.getDate().equals(DateUtil.getTodayDate()) && originData.getPackageNumber() == originData.getAllPackage()) {
                        lastPos = originData.getAllPackage();
                        TimeData timeData = originData.getmTime();
                        // Builds the time as "yyyy-MM-dd HH:mm" using two-digit fields. This is
                        // the same format used to compare step entries in onHalfHourData.
                        lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                    }
                }
            }

            @Override
            public void onRateDataList(List<OriginData> originDataList) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onRateDataList");
                // The rate list is passed to the handler instead of being stored here. 0x42 is the
                // message code the handler uses for rate lists.
                Message msg = new Message();
                msg.what = 0x42;
                msg.obj = originDataList;
                handler.sendMessage(msg);
            }

            @Override
            public void onHrComplete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrComplete");
                // readNewData means a full re-read. Stored heart-rate data in the sync window is
                // deleted first so the new records do not duplicate it.
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHr(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                // This save runs whether or not the delete ran, and it includes originRateList
                // alongside the five-minute records.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveRateData(originDataList, originRateList);
            }

            @Override
            public void onHalfHourData(OriginHalfHourData originHalfHourData) {
                if (originHalfHourData != null) {
                    Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHalfHourData=" + originHalfHourData.toString());
                    // The step and blood-pressure lists are changed only while holding
                    // mSyncStepLock. Other access to these lists in this method does not take the
                    // lock.
                    synchronized (mSyncStepLock) {
                        List<HalfHourSportData> halfHourSportDatas = originHalfHourData.getHalfHourSportDatas();
                        // An entry is skipped only when both its minute timestamp and its step
                        // count match an existing entry. An entry with the same time but a
                        // different step count is added as another record.
                        if (halfHourSportDatas != null && halfHourSportDatas.size() > 0) {
                            for (HalfHourSportData halfHourSportData : halfHourSportDatas) {
                                TimeData td = halfHourSportData.getTime();
                                String a = TimeData.getTwoStr(td.year) + "-" + TimeData.getTwoStr(td.month) + "-" + TimeData.getTwoStr(td.day) + " " + TimeData.getTwoStr(td.hour) + ":" + TimeData.getTwoStr(td.minute);
                                // skip entries already collected with the same time and step count
                                boolean isExist = false;
                                for (HalfHourSportData aStepList : stepList) {
                                    TimeData timeData = aStepList.getTime();
                                    String b = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                                    if (TextUtils.equals(a, b)) {
                                        if (aStepList.getStepValue() == halfHourSportData.getStepValue()) {
                                            isExist = true;
                                        }
                                    }
                                }
                                if (!isExist) {
                                    stepList.add(halfHourSportData);
                                }
                            }
                        }
                        List<HalfHourBpData> hBps = originHalfHourData.getHalfHourBps();
                        if (hBps != null && hBps.size() > 0) {
                            bpList.addAll(hBps);
                        }
                    }
                }
            }

            @Override
            public void onHourData(OneHourData originHalfHourData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHourData");
                // Unlike onHalfHourData, this method has no null check on its argument and no
                // de-duplication. Every hour record received is appended.
                List<HalfHourSportData> hourSports = originHalfHourData.getSportDatas();
                if (hourSports != null && hourSports.size() > 0) {
                    hourSportList.addAll(hourSports);
                }
            }

            @Override
            public void onBaseDataComplete(int type, boolean readNewData) {
                SDKLogger.i(true, "onTodayAdjust", "onBaseDataComplete thread name =  " + Thread.currentThread().getName());
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onBaseDataComplete t=" + type + "\tfullData=" + readNewData);
                // A full read clears the stored blood-pressure range before saving. The same
                // window is used for every data type.
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteBp2(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                // The type is stored on the fragment so that onHealthDataFail can pass the last
                // reported type to saveBaseData.
                HomeFragmentNew.this.type = type;
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBaseData(HomeFragmentNew.this.type, stepList, hourSportList, bpList, target, targetKcal);

                // The total of today's steps is the sum over the half-hour entries. Hourly entries
                // are not counted. For example, entries of 300, 0 and 1200 give todayTempStep =
                // 1500.
                int todayAllValue = 0;
                List<HalfHourSportData> stepList2 = new ArrayList<>(stepList);
                for (HalfHourSportData hSport : stepList2) {
                    todayAllValue = todayAllValue + hSport.getStepValue();
                }
                todayTempStep = todayAllValue;
                // 1800 and 3600 are the slot lengths in seconds for the half-hour and hourly step
                // lists.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList2, 1800, target);
                List<HalfHourSportData> stepList3 = new ArrayList<>(hourSportList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadStepData2(stepList3, 60 * 60, target);
                List<HalfHourBpData> bpList2 = new ArrayList<>(bpList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpList2);
            }

            @Override
            public void onBloodSugarData(BloodSugarBean data) {
                if (data != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "onBloodSugarData = " + data.toString());
                    // This is the only list created synchronized. It is written here and then
                    // saved and uploaded in onHealthDataComplete.
                    sugarBeans.add(data);
                }
            }

            @Override
            public void onSpo2hData(HomeSpo2Bean spo2hOriginData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2hData");
                if (spo2hOriginData != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "spo2hData = " + spo2hOriginData.toString());
                    spo2Beans.add(spo2hOriginData);
                }
            }

            @Override
            public void onSpo2DataList(List<Spo2hOriginData> spo2list) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2DataList");
                if (spo2list != null) {
                    spo2List.addAll(spo2list);
                }
            }

            @Override
            public void onSpo2Complete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2Complete");
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteSpo2(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2Data(spo2Beans);
                // The raw SpO2 list is reversed before saving, so it is stored in the opposite
                // order from the order it arrived in.
                if (spo2List != null && spo2List.size() > 0) {
                    List<Spo2hOriginData> spo2List3 = new ArrayList<>(spo2List);
                    Collections.reverse(spo2List3);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List(spo2List3);
                }
            }

            @Override
            public void onHrvIndex(int index, String date, int dayIndex) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvIndex");
                // Each date keeps only the latest dayIndex reported for it. The index parameter is
                // not stored.
                healthIndex.put(date, dayIndex);
            }

            @Override
            public void onHrvData(HomeHrvBean hrvOriginData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvData");
                if (hrvOriginData != null) {
                    hrvDatas.add(hrvOriginData);
                }
            }

            @Override
            public void onHrvDataList(List<HRVOriginData> hrvList) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvDataList");
                if (hrvList != null) {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "hrv list = " + hrvList.size());
                    hrv.addAll(hrvList);
                }
            }

            @Override
            public void onHrvComplete(boolean readNewData) {
                Devices device = MyApplication.getInstance().getMyDevices();
                if (device != null) {
                    currService = SpUtil.getConnectService(getMyActivity(), device.getName(), device.getMac());
                }
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHrvComplete hrvDatas.size=" + hrvDatas.size() + "\tcurrService=" + currService);
                // This throws if currService has never been set and no device is connected. For
                // the "service is UK" connection, stored HRV is never deleted, even on a full
                // read.
                if (!currService.equals("service is UK") && readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteHrv(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvData(hrvDatas, healthIndex);
                // The HRV list is reversed, and a copy of the index map is saved with it, so later
                // onHrvIndex calls do not change the saved map.
                if (hrv != null && hrv.size() > 0 && healthIndex != null) {
                    List<HRVOriginData> hrvList = new ArrayList<>(hrv);
                    Collections.reverse(hrvList);
                    HashMap<String, Integer> index = new HashMap<>(healthIndex);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveHrvList(hrvList, index);
                }
            }

            @Override
            public void onSpo2List(List<ApplicationLayerSpo2Packet> packetList) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSpo2List");
                if (spo2PacketList != null) {
                    // Each batch is added to all packets received so far, and the whole list is
                    // saved and uploaded again. Earlier packets are therefore sent once per later
                    // batch.
                    spo2PacketList.addAll(packetList);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveSpo2List2(new ArrayList<>(spo2PacketList));
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadSpo2Data2(new ArrayList<>(spo2PacketList));
                }
            }

            @Override
            public void onTemperatureData(TemperatureBean data) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onTemperatureData");
                if (data != null) {
                    tempBeans.add(data);
                }
            }

            @Override
            public void onTemperatureList(List<TemperatureBean> tbs) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onTemperatureList");
                // The temperature list goes to the handler under 0x43. tempList is used later in
                // this method, alongside tempBeans, in the saves and the combined upload.
                Message msg = new Message();
                msg.what = 0x43;
                msg.obj = tbs;
                handler.sendMessage(msg);
            }

            @Override
            public void onTemperatureComplete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onTemperatureComplete");
                if (readNewData) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteTemp(syncEndDate - day * 24 * 60 * 60 * 1000L, syncEndDate + 24 * 60 * 60 * 1000L);
                }
                // Temperature records arrive through two paths, single records and tempList. Each
                // path is saved separately, then both are uploaded together as one list.
                if (tempBeans != null && tempBeans.size() > 0) {
                    List<TemperatureBean> tempBeans2 = new ArrayList<>(tempBeans);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(tempBeans2);
                }
                if (tempList != null && tempList.size() > 0) {
                    List<TemperatureBean> tempBeans3 = new ArrayList<>(tempList);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveTemp(tempBeans3);
                }
                List<TemperatureBean> tempBeans4 = new ArrayList<>();
                if (tempBeans != null) {
                    tempBeans4.addAll(tempBeans);
                }
                if (tempList != null) {
                    tempBeans4.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadTempData(tempBeans4);
            }

            @Override
            public void onHealthDataComplete(boolean readNewData) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onHealthDataComplete last post = " + lastPos + "\tlastTime = " + lastTime + "\tmac=" + mac);
                // Completion saves the sync cursor to both the data layer and preferences. The
                // next sync can resume from lastTime and lastPos.
                Devices device = MyApplication.getInstance().getMyDevices();
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).updateDevice(watchDay, device);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveLastSyncTime(mac, lastTime, lastPos);
                SpUtil.setLastSyncTime(getMyActivity(), mac, lastTime);
                // Five-minute and list-delivered heart-rate records are merged into one list for a
                // single upload.
                ArrayList<OriginData> originDataList2 = new ArrayList<>();
                if (originDataList != null) {
                    originDataList2.addAll(originDataList);
                }
                if (originRateList != null) {
                    originDataList2.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadRateData2(originDataList2);
                List<HalfHourBpData> bpList2 = new ArrayList<>(bpList);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBpData2(bpList2);
                // Blood sugar is only saved and uploaded here. The failure path drops any sugar
                // readings already received.
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBloodSugar(sugarBeans);
                DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadGluData(sugarBeans);
                Message msg = new Message();
                msg.what = 0x04;
                msg.obj = watchDay;
                handler.sendMessage(msg);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onDataLost() {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onDataLost");
            }

            @Override
            public void onSportData(SportInfoBean sportInfo) {
                Logger.d(getMyActivity(), "HomeFragmentNew", "HealthDataListener onSportData");
                Devices device = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                if (device != null) {
                    // The key is the record time joined to the device MAC address. When no device
                    // is connected, the key is left as it was.
                    sportInfo.setDmKey(sportInfo.getT() + "-" + device.getMac());
                }

                if (sportInfo != null) {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo=" + sportInfo.toString());
                } else {
                    Logger.d(getMyActivity(), "UkOptManager", "HomeFrag onSportData sportInfo = null");
                }
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                sdd2.insertOrUpdate(sportInfo);
                // For sport model 10, the duration in ms picks a single badge: 10 min or more
                // gives 12, 5 min or more gives 11, and 2 min or more gives 10. Anything under 2
                // min (120000 ms) gives no badge.
                if (sportInfo.getSportModel() == 10) {
                    long duration = sportInfo.getDuration();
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
                // With loginType 1 and a known user profile, the sport start is also reported to
                // data collection under event 17.
                if (AppConstants.loginType == 1) {
                    UserManager manager = UserManager.getInstance(getMyActivity());
                    UserInfoResultBean uirb = manager.getUirb();
                    if (uirb != null && uirb.getUserinfo() != null) {
                        DataCollectionUtils.setDataCollection(getMyActivity(), uirb.getUserinfo(), 17, "deviceStartMotion", sportInfo.getSportModel());
                    }
                }
                UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                // The workout is uploaded only when a session exists. It is still stored locally
                // and can still earn badges without one.
                if (uirb != null) {
                    UploadSportBean bean = new UploadSportBean();
                    bean.setSessionID(uirb.getSessionID());
                    bean.setUserID(uirb.getUserID());
                    // Before upload, the picture path is replaced with the image as Base64. If
                    // there is no path, or the file cannot be decoded, it becomes an empty string.
                    // This happens after insertOrUpdate, so the stored record keeps the path.
                    String picPath = sportInfo.getPicture();
                    if (picPath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                        if (bitmap != null) {
                            sportInfo.setPicture(BitmapUtil.bitmap2Base64(bitmap));
                        } else {
                            sportInfo.setPicture("");
                        }
                    } else {
                        sportInfo.setPicture("");
                    }

                    bean.setData(sportInfo);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadBandSportData(bean);

                }
            }
        });
    }
}
