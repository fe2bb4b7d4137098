package com.eltavel.fitup.health.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.FullDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSyncSwitchItemPacket;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener, IBleWriteResponse {

    private Dialog reminderDialog;
    private String classicAddress;
    private Map<String, BandSportData> bandSportDatas;
    private View view;

    private static class SaveSportThread extends Thread {

        private final WeakReference<HomeFragmentNew> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragmentNew homeFragment, Collection<BandSportData> sportDataCollections) {
            reference = new WeakReference<>(homeFragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragmentNew homeFragment = reference.get();
            if (homeFragment != null) {
                DataUtils.getInstance(((MyApplication) homeFragment.getMyActivity().getApplication())).saveSport(sportDataCollections);
                //通知运动数据保存完成
                homeFragment.handler.sendEmptyMessage(15);
            }
        }
    }

    /**
     * 检测是否有运动记录
     */
    private void checkSportModel() {
        if (DeviceDataManager.getInstance().isConfirmed()) {
            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (function != null) {
                if (function.getSportModel() == EFunctionStatus.SUPPORT) {
                    syncSportData();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                        syncCustomSetting();
                    } else if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
            } else {
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                    setLanguage();
                } else {
                    checkNotify();
                    scheduleSyncStepValue();
                }
            }
        }
    }

    /**
     * 同步离线运动数据
     */
    private void syncSportData() {
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).readSportModelOrigin(this, new ISportModelOriginListener() {
            @Override
            public void onHeadChangeListListener(SportModelOriginHeadData sportModelOriginHeadData) {
                if (null != sportModelOriginHeadData) {
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    BandSportData data = bandSportDatas.get("" + sportModelOriginHeadData.getCrc());
                    if (data == null) {
                        data = new BandSportData();
                        data.setCrc("" + sportModelOriginHeadData.getCrc());
                        data.setHeadData(sportModelOriginHeadData);
                        bandSportDatas.put("" + sportModelOriginHeadData.getCrc(), data);
                    } else {
                        data.setHeadData(sportModelOriginHeadData);
                    }
                }
            }

            @Override
            public void onItemChangeListListener(List<SportModelOriginItemData> list) {
                if (null != list && list.size() > 0) {
                    SportModelOriginItemData item = list.get(0);
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    BandSportData data = bandSportDatas.get("" + item.getCrc());
                    if (data == null) {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "bandSportData is null");
                        data = new BandSportData();
                        data.setCrc("" + item.getCrc());
                        data.setListData(new ArrayList<>(list));
                        bandSportDatas.put("" + item.getCrc(), data);
                    } else {
                        Logger.i(getMyActivity(), "HomeFragmentNew", "bandSportData is not null");
                        data.setListData(new ArrayList<>(list));
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragmentNew", "lis is null");
                }
            }

            @Override
            public void onReadOriginProgress(float progress) {
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int packageSize, int allData) {
            }

            @Override
            public void onReadOriginComplete() {
                //接收运动数据结束
                Logger.i(getMyActivity(), "HomeFragmentNew", "onReadOriginComplete");
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                    setLanguage();
                } else {
                    checkNotify();
                    scheduleSyncStepValue();
                }

                //保存数据
                if (bandSportDatas != null) {
                    Collection<BandSportData> sportDataCollection = bandSportDatas.values();
                    saveSportData(sportDataCollection);
                }
            }
        });
    }

    /**
     * 检测消息推送通知权限
     */
    private void checkNotify() {
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            EFunctionStatus musicControl = functionDeviceSupportData.getMusicControl();
            if (musicControl != null) {
                if (musicControl == EFunctionStatus.SUPPORT) {
                    if (SpUtil.getMusicNotify(getMyActivity())) {
                        if (!PermissionUtils.isNotifyEnabled(getMyActivity())) {
                            showMusicDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * 消息推送通知权限提示弹窗
     */
    private ConfirmDialog2 musicDialog;

    private void showMusicDialog() {
        if (null == musicDialog) {
            musicDialog = new ConfirmDialog2(getMyActivity());
            musicDialog.setContent(getMyActivity().getResources().getString(R.string.app_music_control_des));
            musicDialog.setActiveOpt(getMyActivity().getResources().getString(R.string.app_notify_to_set), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                    goOpenNotify();
                }
            });

            musicDialog.setNegativeOpt(getMyActivity().getResources().getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                }
            });
        }
        musicDialog.show();
    }

    private void dismissMusicDialog() {
        if (musicDialog != null) {
            musicDialog.dismiss();
        }
    }

    private void goOpenNotify() {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(getMyActivity(), "HomeFragmentNew", "notification setting can't find");
        }
    }

    /**
     * 设置语言
     */
    private void setLanguage() {
        MainActivityNew activity = (MainActivityNew) getMyActivity();
        if (activity != null) {
            boolean flag = true;
            List<ApplicationLayerSyncSwitchItemPacket> packets = DeviceDataManager.getInstance().getSyncSwitchItemPackets();
            if (packets.size() > 0) {
                List<Integer> ids = new ArrayList<>();
                for (ApplicationLayerSyncSwitchItemPacket packet : packets) {
                    ids.add(packet.getSwitchType());
                }
                if (ids.contains(1)) {
                    flag = false;
                }
            }
            if (flag) {
                DLanguage language = LanguageUtil.getLanguage(getMyActivity());
                DeviceLanguage deviceLanguage = new DeviceLanguage();
                deviceLanguage.setLanguage(language);
                setLanguage(deviceLanguage);
            }
        } else {
            DeviceDataManager.getInstance().setSyncedLangue(true);
            scheduleSyncStepValue();
            checkNotify();
        }
    }

    private void setLanguage(DeviceLanguage deviceLanguage) {
        DeviceOptManager.getInstance(getMyActivity()).setLanguage(deviceLanguage, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage deviceLanguage) {
                DeviceDataManager.getInstance().setSyncedLangue(true);
                scheduleSyncStepValue();
                checkNotify();
            }
        });
    }

    private boolean isStop;

    /**
     * 检测是否配对耳机
     */
    private void checkEarPhone() {
        Logger.d(getMyActivity(), "HomeFragmentNew", "配对耳机1");
        //配对耳机
        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (function != null) {
            Logger.d(getMyActivity(), "HomeFragmentNew", "配对耳机2 function=" + function.toString());
            EFunctionStatus status = function.getEarPhone();
            boolean subFlag = UserManager.getInstance(getMyActivity()).isSubUser();
            if (status == EFunctionStatus.SUPPORT) {
                Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone support");
                if (subFlag) {
                    if (AppConstants.showSubEarDialog == 0) {
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }
                    startSync();
                } else {
                    Log.e("CCCC", "setCheckEarMac checkEarMac1 = ");
                    DeviceDataManager.getInstance().setCheckEarMac(true);
                    DeviceOptManager manager = DeviceOptManager.getInstance(getMyActivity());
                    manager.queryEarStatus(new EarStatusListener() {
                        @Override
                        public void onEarStatus(int bindState, int pairState) {
                            Logger.i(getMyActivity(), "HomeFragmentNew", "not bind bindState=" + bindState);
                            if (bindState == 0) {  //未绑定
                                Logger.i(getMyActivity(), "HomeFragmentNew", "not connect pairState=" + pairState);
                                if (pairState == 0 || pairState == 1 || pairState == 2) { //未连接
                                    //获取耳机地址，自动走配对流程
                                    DeviceOptManager.getInstance(getMyActivity()).readEarAddress(new EarAddressListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i(getMyActivity(), "HomeFragmentNew", "get ear phone address fail");
                                            startSync();
                                            DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                            if (function != null) {
                                                EFunctionStatus status = function.getEarPhone();
                                                if (!subFlag && status == EFunctionStatus.SUPPORT) {
                                                    pairEarFail();
                                                    //按设备编号选择提示内容
                                                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                                    if (pwdInfo != null) {
                                                        int deviceNum = pwdInfo.getDeviceNumber();
                                                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNum)) {
                                                            //音频设备配对失败提示
                                                            String content = getMyActivity().getResources().getString(R.string.app_gt3_audio_pair_fail);
                                                            showEarTipDialog(content, false);
                                                        } else {
                                                            String content = getMyActivity().getResources().getString(R.string.app_ear_tip);
                                                            showEarTipDialog(content, true);
                                                        }
                                                    } else {
                                                        String content = getMyActivity().getResources().getString(R.string.app_ear_tip);
                                                        showEarTipDialog(content, true);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String address, int bindState, int pairState) {
                                            Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone address is" + address + "bindState = " + bindState + "pairState = " + pairState);
                                            classicAddress = address;
                                            initClassicData();
                                            if (!isStop){
                                                startClassicScan();
                                            }
                                            startSync();
                                        }
                                    });
                                } else if (pairState == 4) {  //正在配对
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone binding ");
                                    startSync();
                                } else { //已连接，但未绑定
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone connect ");
                                    startSync();
                                }
                            } else {
                                if (pairState == 0) {
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone closed");
                                    pairEarFail();
                                } else {
                                    Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone has bind ");
                                }
                                startSync();
                            }
                        }
                    });
                }
            } else {
                Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone not support");
                Log.e("CCCC", "setCheckEarMac checkEarMac2 = ");
                DeviceDataManager.getInstance().setCheckEarMac(true);
                DeviceDataManager.getInstance().setEarPairStatus(0);
                startSync();
            }
        } else {
            Logger.i(getMyActivity(), "HomeFragmentNew", "ear phone not support");
            Log.e("CCCC", "setCheckEarMac checkEarMac3 = ");
            DeviceDataManager.getInstance().setCheckEarMac(true);
            DeviceDataManager.getInstance().setEarPairStatus(0);
            startSync();
        }
    }

    private void showGt3AudioDialog() {
        if (null == reminderDialog) {
            reminderDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_gt3_audio, null);
            Button button = (Button) view.findViewById(R.id.btn_ecg_measure_get);
            reminderDialog.setContentView(view);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGt3AudioDialog();
                }
            });
            reminderDialog.setCanceledOnTouchOutside(true);
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    private void dismissGt3AudioDialog() {
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }

    /**
     * 保存运动数据
     *
     * @param sportDataCollections 运动记录集合
     */
    private void saveSportData(final Collection<BandSportData> sportDataCollections) {
        SaveSportThread thread = new SaveSportThread(HomeFragmentNew.this, sportDataCollections);
        thread.start();
    }
}
