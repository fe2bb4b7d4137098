package com.eltavel.fitup.health.fragment;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseFragment;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.UnitResultListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.utils.ClsUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements View.OnClickListener,IBleWriteResponse {

    private static class MyHandler extends Handler {
        private final WeakReference<HomeFragmentNew> reference;

        MyHandler(HomeFragmentNew homeFragment) {
            reference = new WeakReference<>(homeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment is held weakly so queued messages do not keep a destroyed fragment
            // alive; once it is collected, pending messages are dropped here.
            HomeFragmentNew homeFragment = reference.get();
            if (null == homeFragment) {
                return;
            }
            // Runs on the thread whose Looper built this handler, so every branch below touches
            // the fragment and its views without extra locking; message codes are fixed numbers
            // shared with the senders.
            if (msg.what == 0) {
                homeFragment.handler00(msg);
            } else if (msg.what == 1) {
                homeFragment.updateData((List) msg.obj);
            } else if (msg.what == 3) {
                homeFragment.handler03(msg);
            } else if (msg.what == 4) {
                homeFragment.handler04(msg);
            } else if (msg.what == 8) {
                homeFragment.updateDayStep((List) msg.obj);
            } else if (msg.what == 9) {
                homeFragment.updateDaySleep((List) msg.obj);
            } else if (msg.what==10) {
                // Rate style 1 selects the alternate day-rate layout; any other stored value falls
                // back to the default one.
                int rateStyle = SpUtil.getRateStyle(homeFragment.getMyActivity().getApplicationContext());
                if (rateStyle==1){
                    homeFragment.updateDayRate2((List) msg.obj);
                }else {
                    homeFragment.updateDayRate((List) msg.obj);
                }
            } else if (msg.what==11) {
                homeFragment.updateDayBp((List) msg.obj);
            } else if (msg.what==12) {
                homeFragment.updateDaySpo2((List) msg.obj,false);
            } else if (msg.what==13) {
                homeFragment.updateDayHrv((List) msg.obj,msg.arg1,msg.arg2);
            } else if (msg.what==14) {
                homeFragment.updateDayWeight();
            } else if (msg.what==15) {
                homeFragment.queryRunDistance();
                homeFragment.queryWeekExercise(DateUtil.getCurTime());
            } else if (msg.what==16) {
                homeFragment.showBadge((Badge) msg.obj);
            } else if (msg.what==17) {
                homeFragment.updateDayEcg((EcgData) msg.obj);
            } else if (msg.what==18) {
                homeFragment.updateDaySpo2((List) msg.obj,true);
            }else if (msg.what==19){
                // Set on both start and connecting callbacks, marking that a classic pairing
                // attempt is under way.
                homeFragment.bondPair=true;
            }else if (msg.what==20){
                Logger.d(homeFragment.getMyActivity(), "HomeFragmentNew", "handler14 pairEarFail"+" headsetFlag="+homeFragment.headsetFlag+"\ta2dpFlag="+homeFragment.a2dpFlag);
                // Both classic profiles connected, so no tip is shown; only a failure on either
                // profile leads to the dialog below.
                if (homeFragment.headsetFlag==1&&homeFragment.a2dpFlag==1){

                }else if (homeFragment.headsetFlag==2||homeFragment.a2dpFlag==2){//2代表失败，1代表成功
                    DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionDeviceSupportData!=null&&functionDeviceSupportData.getEarPhone()== EFunctionStatus.SUPPORT){
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData!=null){
                            int deviceNumber = pwdData.getDeviceNumber();
                            List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
                            // Device numbers in the audio list get the pair-failure text with
                            // false as the second argument; every other earphone-capable device,
                            // or a missing password record, gets the general ear tip with true.
                            if (audioNums.contains(deviceNumber)){
                                homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_gt3_audio_pair_fail),false);
                            }else {
                                homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                            }
                        }else {
                            homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                        }

                    }
                }
            }else if (msg.what==21){
                Logger.d(homeFragment.getMyActivity(), "HomeFragmentNew", "handler15 pairEarFail");
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData!=null&&functionDeviceSupportData.getEarPhone()== EFunctionStatus.SUPPORT){
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData!=null){
                        int deviceNumber = pwdData.getDeviceNumber();
                        List<Integer> audioNums = DeviceDataManager.getInstance().getAudioNums();
                        if (audioNums.contains(deviceNumber)){
                            homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_gt3_audio_pair_fail),false);
                        }else {
                            homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                        }
                    }else {
                        homeFragment.showEarTipDialog(homeFragment.getResources().getString(R.string.app_ear_tip),true);
                    }

                }
            } else if (msg.what == 22) {
                homeFragment.updateBadge((List) msg.obj);
            } else if (msg.what==23) {
                homeFragment.updateSport((List) msg.obj);
            } else if (msg.what==24) {
                homeFragment.checkShoProgress((Boolean) msg.obj);
            } else if (msg.what==33) {
                homeFragment.updateDayTemp((List) msg.obj);
            } else if (msg.what==34) {
                homeFragment.autoRefresh();
            } else if (msg.what==35) {
                homeFragment.handlerDisconnect(0);
            } else if (msg.what==36) {
                homeFragment.handlerConnectSuccess();
            } else if (msg.what==37) {
                homeFragment.handlerPwd();
            } else if (msg.what==38) {
                homeFragment.updateHomeNotify((List) msg.obj);
            } else if (msg.what==39) {
                homeFragment.updateDaySpo23((List) msg.obj);
            } else if (msg.what==48) {
                // The progress dialog is dismissed after checkDownload, and the cast assumes the
                // host activity is MainActivityNew.
                homeFragment.checkDownload();
                ((MainActivityNew)homeFragment.getMyActivity()).dismissProgress();
            } else if (msg.what==49) {
                homeFragment.updateTvPercent((Integer) msg.obj);
            }else if (msg.what==50) {
                homeFragment.startBlueService();
            }else if (msg.what==51) {
                homeFragment.setRequestListener();
            }else if (msg.what==52) {
                homeFragment.handlerDisconnect(msg.arg1);
            }else if (msg.what==53) {
                homeFragment.updateRefView();
            }else if (msg.what==54) {
                homeFragment.updateRefViewData();
            }else if (msg.what==55) {
                homeFragment.connectDeviceTimeOut();
            }else if (msg.what==56) {
                homeFragment.setOpenApp();
            }else if (msg.what==57) {
                homeFragment.checkEarPhone();
            }else if (msg.what==64) {
                homeFragment.setEcgToDeviceListener();
            }else if (msg.what==65) {
                homeFragment.setToHomeRefresh();
            }else if (msg.what==66) {
                homeFragment.formatRateData((List) msg.obj);
            }
            else if (msg.what==67) {
                homeFragment.formatTempData((List) msg.obj);
            }
            else if (msg.what==68) {
                homeFragment.setTempDefault();
            }
            else if (msg.what==69) {
                homeFragment.setCustomBpControl();
            }
            else if (msg.what==70) {
                homeFragment.updateDayGlu((List) msg.obj);
            }
            else if (msg.what==71) {
                homeFragment.setAutoGluControl((Boolean) msg.obj);
            }
            else if (msg.what==72) {
                homeFragment.setSpo2Continuous((Boolean) msg.obj);
            }
            else if (msg.what==73) {
                homeFragment.setPrivateBp();
            }
            else if (msg.what==80) {
                homeFragment.setGluUnit();
            }
        }
    }

    private void setPrivateBp() {
        boolean bpPrivateMode = SPWristbandConfigInfo.getBpPrivateMode(getMyActivity());
        int bpPrivateHigh = SPWristbandConfigInfo.getBpPrivateHigh(getMyActivity());
        int bpPrivateLow = SPWristbandConfigInfo.getBpPrivateLow(getMyActivity());
        PrivateBpSetting privateBpSetting = new PrivateBpSetting(bpPrivateMode, bpPrivateHigh, bpPrivateLow);
        DeviceOptManager.getInstance(getMyActivity()).setPrivateBp(privateBpSetting, new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting bpSetting) {

            }
        });
    }

    private void setGluUnit() {
        ApplicationLayerUnitPacket packet = new ApplicationLayerUnitPacket();
        boolean gluUnit = Utils.checkGluUnit(SpUtil.getGluUnit(getMyActivity()));
        // Stored unit that passes checkGluUnit is sent as 0, anything else as 1.
        packet.setGluUnit(gluUnit?0:1);
        UkOptManager.getInstance(getMyActivity()).setUnitSetting(packet, new UnitResultListener() {
            @Override
            public void onGetSuccess() {

            }

            @Override
            public void onUnitResult(ApplicationLayerUnitPacket applicationLayerUnitPacket) {

            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onGetFail() {

            }

            @Override
            public void onSetFail() {

            }
        });
    }

    private void setSpo2Continuous(boolean flag) {
        // The 10 is passed unchanged as the second argument of the continuous SpO2 setting.
        UkOptManager.getInstance(getMyActivity()).setSpo2Continuous(flag, 10);
    }

    private void setAutoGluControl(boolean flag) {

        // Same fixed 10 as the SpO2 setting, here for continuous glucose.
        UkOptManager.getInstance(getMyActivity()).setGluContinuous(flag, 10);

    }

    private void setEcgToDeviceListener() {

        Devices myDevices = MyApplication.getInstance().getMyDevices();
        // The ECG characteristic is enabled only while a device is both present and connected;
        // otherwise the request is skipped silently.
        if (myDevices!=null&&myDevices.isConnect()){
            UkOptManager.getInstance(getMyActivity()).setEcgCharacteristic(true);
        }

    }

    private MyHandler handler;

    /**
     * Resets all classic-earphone state before a new attempt; the listeners built here report back
     * only by posting handler messages, so results reach the UI thread.
     */
    private void initClassicData() {

        Logger.i(getMyActivity(), "HomeFragmentNew","init classic data");
        mHeadset = null;
        mA2dp = null;
        headsetFlag=-1;
        a2dpFlag=-1;
        bondPair=false;

        // Start and connecting both post 19; success posts 20, which then checks both flags, and
        // failure posts 21, which warns at once.
        classicConnectListener=new ClassicConnectListener() {
            @Override
            public void onStartConnect() {
                Log.i("HomeFragmentNew","start connect");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnecting() {
                Log.i("HomeFragmentNew"," connecting");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnectSuccess() {
                Log.i("HomeFragmentNew","connect success");
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onConnectFail() {
                Log.i("HomeFragmentNew","connect fail");
                handler.sendEmptyMessage(21);
            }
        };
        // Each profile proxy arrives in its own callback, so success is reported once per profile
        // and code 20 may be handled while the other flag is still -1.
        listener=new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                        Log.i("HomeFragmentNew","onServiceConnected ");
                        if (profile == BluetoothProfile.HEADSET) {
                            mHeadset = null;
                        } else if (profile == BluetoothProfile.A2DP) {
                            mA2dp = null;
                        }
                    }

                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Log.i("HomeFragmentNew","onServiceConnected ");
                        if (profile == BluetoothProfile.HEADSET) {
                            mHeadset = (BluetoothHeadset) proxy;
                            try {
                                // remoteDevice must already be set by connect(); this runs when
                                // the proxy becomes available, possibly long after getProfileProxy
                                // was called.
                                connectProfile(mHeadset,remoteDevice);
                                Log.i("HomeFragmentNew","connect file success 2");
                                headsetFlag=1;
                                classicConnectListener.onConnectSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("HomeFragmentNew","connect file fail 2");
                                headsetFlag=2;
                                classicConnectListener.onConnectFail();
                            }
                        } else if (profile == BluetoothProfile.A2DP) {
                            mA2dp = (BluetoothA2dp) proxy;
                            try {
                                connectProfile(mA2dp,remoteDevice);
                                Log.i("HomeFragmentNew","connect file success 1");
                                a2dpFlag=1;
                                classicConnectListener.onConnectSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("HomeFragmentNew","connect file fail 1");
                                a2dpFlag=2;
                                classicConnectListener.onConnectFail();
                            }
                        }
                    }
        };

    }

    /**
     * Stores the device for the later profile connections, then starts bonding through ClsUtils;
     * returns false only when that call throws.
     */
    private boolean connect(final BluetoothDevice device) {
        Log.i("HomeFragmentNew","ear connect");
        remoteDevice=device;
        try {
            ClsUtils.createBond(device.getClass(), device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized because the A2DP and headset callbacks can each call it, keeping the two
     * reflective connects from overlapping.
     */
    private synchronized void connectProfile(BluetoothProfile profile,BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ClsUtils.connectProfile(profile, device);
    }

    /**
     * Lazily obtains the adapter on first use; both flags are reset to -1 before requesting
     * proxies so the results of an earlier attempt are not mixed in.
     */
    private void connectProfile() {
        Log.i("HomeFragmentNew","ear connect profile");
        if (mBluetoothManager==null||mBluetoothAdapter==null){
            mBluetoothManager = (BluetoothManager) getMyActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        headsetFlag=-1;
        a2dpFlag=-1;
        classicConnectListener.onStartConnect();
        // A2DP is requested before the headset profile, but the callbacks may arrive in either
        // order.
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.HEADSET);
        classicConnectListener.onConnecting();
    }

    private BluetoothProfile.ServiceListener listener;
    private ClassicConnectListener classicConnectListener;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    // classic earphone pairing state: -1 unset, 1 success, 2 fail
    private int headsetFlag;
    /**
     * Uses the same -1, 1, 2 codes as headsetFlag.
     */
    private int a2dpFlag;
    private BluetoothHeadset mHeadset;
    private BluetoothA2dp mA2dp;
    private BluetoothDevice remoteDevice;
    /**
     * Written on the handler thread when code 19 is handled.
     */
    private boolean bondPair;

    @Override
    public void onResponse(int code) {
    }


    private interface ClassicConnectListener{
        void onStartConnect();

        void onConnecting();

        void onConnectSuccess();

        void onConnectFail();
    }

    /**
     * Saves sport data off the UI thread and then posts 15 so distance and weekly exercise are
     * reread from the saved data.
     */
    private static class SaveSportThread extends Thread{

        private final WeakReference<HomeFragmentNew> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragmentNew homeFragment, Collection<BandSportData> sportDataCollection) {
            this.reference = new WeakReference<>(homeFragment);
            this.sportDataCollections = sportDataCollection;
        }

        @Override
        public void run() {
            super.run();
            HomeFragmentNew homeFragment = reference.get();
            // If the fragment has been collected the data is not saved at all.
            if (null == homeFragment) {
                return;
            }
            DataUtils.getInstance((MyApplication) homeFragment.getMyActivity().getApplication()).saveSport(sportDataCollections);
            // Posted only after saveSport returns, so the queries triggered by 15 see the new
            // records.
            homeFragment.handler.sendEmptyMessage(15);
        }
    }
}
