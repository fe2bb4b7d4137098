package com.eltavel.fitup.health.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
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
import com.eltavel.fitup.health.activity.MainActivity;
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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private ConfirmDialog2 musicDialog;
    private Map<String, BandSportData> bandSportDatas;
    private String classicAddress;

    private Dialog reminderDialog;//找耳机提示框


    /***
     * 同步完设备的运动数据之后保存
     */
    private static class SaveSportThread extends Thread {
        /**
         * Held weakly so a running save does not keep a closed fragment alive. If the fragment has
         * already been collected, nothing is saved and no message is sent.
         */
        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragment fragment, Collection<BandSportData> sportDataCollections) {
            this.reference = new WeakReference<>(fragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragment fragment = reference.get();
            if (fragment != null) {
                MyApplication myApplication = (MyApplication) fragment.getMyActivity().getApplication();
                DataUtils.getInstance(myApplication).saveSport(sportDataCollections);
                // Message 15 is sent only after saveSport returns, so its handler runs once the
                // records are stored.
                fragment.handler.sendEmptyMessage(15);
            }

        }
    }

    /**
     * 读取运动数据
     */


    private void syncSportData() {
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).readSportModelOrigin(this, new ISportModelOriginListener() {

            @Override
            public void onHeadChangeListListener(SportModelOriginHeadData heads) {
                if (heads != null) {
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    // Heads and item lists are joined by CRC, using the CRC as a string key.
                    // Either one may arrive first, and both end up on the same BandSportData.
                    BandSportData bandSportData = bandSportDatas.get(heads.getCrc() + "");
                    if (bandSportData == null) {
                        bandSportData = new BandSportData();
                        bandSportData.setCrc(heads.getCrc() + "");
                        bandSportData.setHeadData(heads);
                        bandSportDatas.put(heads.getCrc() + "", bandSportData);
                    } else {
                        // A later head with the same CRC replaces the earlier head and keeps any
                        // list already stored.
                        bandSportData.setHeadData(heads);
                    }
                }
            }

            @Override
            public void onItemChangeListListener(List<SportModelOriginItemData> items) {
                // An empty or null list is only logged and never creates an entry.
                if (items != null && items.size() > 0) {
                    // 分相同CRC的数据
                    SportModelOriginItemData modelOriginItem = items.get(0);
                    if (bandSportDatas == null) {
                        bandSportDatas = new HashMap<>();
                    }
                    // The whole list is filed under the CRC of its first item. A later list with
                    // the same CRC replaces the stored one rather than adding to it.
                    BandSportData bandSportData = bandSportDatas.get(modelOriginItem.getCrc() + "");
                    if (bandSportData == null) {
                        Logger.i(getMyActivity(), "HomeFragment", "bandSportData is null");
                        bandSportData = new BandSportData();
                        bandSportData.setCrc(modelOriginItem.getCrc() + "");
                        // The list is copied, so later changes the listener makes to items do not
                        // reach the stored record.
                        bandSportData.setListData(new ArrayList<>(items));
                        bandSportDatas.put(modelOriginItem.getCrc() + "", bandSportData);
                    } else {
                        Logger.i(getMyActivity(), "HomeFragment", "bandSportData is not null");
                        bandSportData.setListData(new ArrayList<>(items));
                    }
                } else {
                    Logger.i(getMyActivity(), "HomeFragment", "lis is null");
                }
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {

            }

            @Override
            public void onReadOriginProgress(float progress) {

            }

            @Override
            public void onReadOriginComplete() {
                Logger.i(getMyActivity(), "HomeFragment", "onReadOriginComplete");
                // Each read-complete call moves one step along a fixed chain: custom settings,
                // then language, then the notify check and step sync. Flags in DeviceDataManager
                // pick the step.
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
                // Saving runs whatever step was chosen above. It is skipped when no head or list
                // arrived in this session.
                if (bandSportDatas != null) {
                    Collection<BandSportData> collection = bandSportDatas.values();
                    // The save runs on its own thread so database work stays off the callback's
                    // thread.
                    saveSportData(collection);
                }
            }
        });
    }

    /**
     * 检查消息提醒设置
     */
    private void checkNotify() {
        // The prompt needs four things: the function data is present, music control is SUPPORT,
        // the stored music-notify flag is set, and notification access is off. A missing value at
        // any point means no prompt.
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction != null) {
            EFunctionStatus status = deviceFunction.getMusicControl();
            if (status != null) {
                if (status == EFunctionStatus.SUPPORT) {
                    //支持
                    //判断是否有同步提示
                    boolean notify = SpUtil.getMusicNotify(getMyActivity());
                    if (notify) {
                        boolean flag = PermissionUtils.isNotifyEnabled(getMyActivity());
                        if (!flag) {
                            //打开通知权限
                            showMusicDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * 音乐控制提示框
     */
    private void showMusicDialog() {
        // The dialog is built once and reused. Later calls only show it again.
        if (musicDialog == null) {
            musicDialog = new ConfirmDialog2(getMyActivity());
            musicDialog.setContent(getString(R.string.app_music_control_des));
            //打开通知
            musicDialog.setActiveOpt(getString(R.string.app_notify_to_set), new View.OnClickListener() {
                // Both buttons clear the music-notify flag. After either choice, checkNotify will
                // not prompt again until the flag is set elsewhere.
                @Override
                public void onClick(View v) {
                    //点击之后，不再弹出设置框
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    //关闭
                    dismissMusicDialog();
                    /**
                     * 打开消息提示设置
                     */

                    goOpenNotify();
                }
            });
            musicDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击之后，不再弹出设置框
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    //关闭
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

    /**
     * 打开消息提示
     */
    private void goOpenNotify() {
        try {
            // Some systems have no screen for this action. The catch keeps a missing activity from
            // crashing the fragment and only logs it.
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(getMyActivity(), "HomeFragment", "notification setting can't find");
        }
    }

    private void setLanguage() {
        MainActivity activity = (MainActivity) getMyActivity();
        // Without a MainActivity the language is marked as synced anyway and the chain goes on. A
        // sync is therefore never held up by a missing activity.
        if (activity != null) {
            //先读取
            DLanguage DLanguage = LanguageUtil.getLanguage(getMyActivity());
            DeviceLanguage deviceLanguage = new DeviceLanguage();
            deviceLanguage.setLanguage(DLanguage);
            setLanguage(deviceLanguage);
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
                // The synced flag is set before the next steps run, so a later read-complete goes
                // straight to notify and step sync.
                DeviceDataManager.getInstance().setSyncedLangue(true);
                scheduleSyncStepValue();
                checkNotify();

            }
        });
    }


    /**
     * Every path through this method ends in startSync, either directly or from the ear-status or
     * ear-address callbacks. Ear status values used here: 0 not supported, 1 pairing, 2 connected,
     * 3 pair failed, 4 closed.
     */
    private void checkEarPhone() {
        Logger.d(getMyActivity(), "HomeFragment", "配对耳机1");
        DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (deviceFunction != null) {
            Logger.d(getMyActivity(), "HomeFragment", "配对耳机2 function=" + deviceFunction.toString());
            EFunctionStatus bandFunction = deviceFunction.getEarPhone();
            boolean subFlag = UserManager.getInstance(getMyActivity()).isSubUser();
            if (bandFunction == EFunctionStatus.SUPPORT) {
                Logger.i(getMyActivity(), "HomeFragment", "ear phone support");
                if (subFlag) {
                    // showSubEarDialog is a static counter. The sub-user prompt therefore appears
                    // at most once while the counter stays at zero, across all fragment instances.
                    if (AppConstants.showSubEarDialog == 0) {
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }
                    startSync();
                } else {
                    // For sub users this flag is not set here. It is set on the non-sub path and
                    // when earphones are not supported.
                    DeviceDataManager.getInstance().setCheckEarMac(true);
                    DeviceOptManager.getInstance(getMyActivity()).queryEarStatus(new EarStatusListener() {
                        @Override
                        public void onEarStatus(int bindState, int connectState) {
                            // bindState 0 means not bound. connectState 0 to 2 triggers an address
                            // read, 4 means binding, and any other value is treated as connected.
                            if (bindState == 0) {
                                Logger.i(getMyActivity(), "HomeFragment", "not bind");
                                //没绑定，再判断连接状态
                                if (connectState == 0 || connectState == 1 || connectState == 2) {
                                    //连接断开
                                    Logger.i(getMyActivity(), "HomeFragment", "not connect");
                                    DeviceOptManager.getInstance(getMyActivity()).readEarAddress(new EarAddressListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i(getMyActivity(), "HomeFragment", "get ear phone address fail");
                                            startSync();
                                            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                            if (deviceFunction != null) {
                                                EFunctionStatus bandFunction = deviceFunction.getEarPhone();
                                                // subFlag is always false on this path because this
                                                // callback is only reached from the non-sub branch.
                                                // The function data is read again because it may
                                                // have changed while the address read was running.
                                                if (!subFlag && bandFunction == EFunctionStatus.SUPPORT) {
                                                    ((MainFragment) getParentFragment()).pairEarFail();
                                                    // 设置耳机配对数据状态  失败
                                                    DeviceDataManager.getInstance().setEarPairStatus(3);
                                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                                    if (null != pwdData) {
                                                        int deviceNumber = pwdData.getDeviceNumber();
                                                        // Devices whose number is in the audio list get the
                                                        // GT3 failure text without the extra option flag.
                                                        // Others get the general ear tip.
                                                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                                            showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail), false);
                                                        } else {
                                                            showEarTipDialog(getString(R.string.app_ear_tip), true);
                                                        }
                                                    } else {
                                                        showEarTipDialog(getString(R.string.app_ear_tip), true);
                                                    }

                                                }
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String s, int bindState, int pairState) {
                                            Logger.i(getMyActivity(), "HomeFragment", "ear phone address is" + s + "bindState = " + bindState + "pairState = " + pairState);
                                            // The address is kept so the classic scan started next
                                            // can find this earphone.
                                            classicAddress = s;
                                            DeviceDataManager.getInstance().setEarPairStatus(1);
                                            //绑定工具 连接经典蓝牙
                                            initClassicData();
                                            startClassicScan();
                                            startSync();
                                        }
                                    });
                                } else if (connectState == 4) {
                                    //耳机绑定中
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone binding ");
                                    DeviceDataManager.getInstance().setEarPairStatus(1);
                                    startSync();
                                } else {
                                    //耳机已连接
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone connect ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                    if (null != pwdData) {
                                        int deviceNumber = pwdData.getDeviceNumber();
                                        if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                            showGt3AudioDialog();
                                        }
                                    }
                                    startSync();
                                }
                            } else {
                                //已经绑定
                                if (connectState == 0) {
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone closed");
                                    DeviceDataManager.getInstance().setEarPairStatus(4);
                                    ((MainFragment) getParentFragment()).pairEarFail();
                                } else {
                                    Logger.i(getMyActivity(), "HomeFragment", "ear phone has bind ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                }
                                startSync();
                            }
                        }
                    });
                }
            } else {
                Logger.i(getMyActivity(), "HomeFragment", "ear phone not support");
                DeviceDataManager.getInstance().setCheckEarMac(true);
                DeviceDataManager.getInstance().setEarPairStatus(0);
                startSync();
            }
        } else {
            Logger.i(getMyActivity(), "HomeFragment", "ear phone not support");
            DeviceDataManager.getInstance().setCheckEarMac(true);
            DeviceDataManager.getInstance().setEarPairStatus(0);
            startSync();
        }
    }

    /**
     * ｇｔ３配对耳机成功提示框
     */

    private void showGt3AudioDialog() {
        // Built once and reused. The isShowing check below stops a second show when the ear status
        // is reported again.
        if (null == reminderDialog) {
            reminderDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_gt3_audio, null);
            Button btn_ecg_measure_get = (Button) view.findViewById(R.id.btn_ecg_measure_get);
            reminderDialog.setContentView(view);
            btn_ecg_measure_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGt3AudioDialog();
                }
            });
            // The dialog can also be closed by touching outside it, not only with the button.
            reminderDialog.setCanceledOnTouchOutside(true);
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    private void dismissGt3AudioDialog() {
        if (null != reminderDialog && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }


    /***
     * 同步完设备的运动数据之后保存
     * @param collection 要保存的运动数据
     */
    private void saveSportData(final Collection<BandSportData> collection) {
        // A new thread is started on each completed read. Two reads close together can save at the
        // same time.
        SaveSportThread sportThread = new SaveSportThread(this, collection);
        sportThread.start();
    }
}
