/*
 * Keeps a saved wristband connected from a foreground Android service that takes commands through
 * start intents and drives DeviceOptManager to scan, connect, disconnect or unbind. With no
 * command and auto-connect saved, it rebuilds the device from preferences and either connects
 * directly or scans first; a matching scan result leads to connectDevice. Failed scans, failed
 * connections and disconnects all lead back to delayScan, which tries again ten seconds later
 * while the application's auto-connect flag stays on. scanStatus, findedFlag, myDevices and the
 * single lazily built scan and connect listeners are shared by these callbacks and the handler.
 * Stopping reconnection takes three steps: clear the auto-connect flag, remove the listener and
 * drop pending handler callbacks.
 */
package com.eltavel.fitup.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivityNew;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.renrilin.ukprotocollibary.WristbandManager;

public class BlueToothConnectService extends Service {
    private final String tag = "BlueToothConnectService";
    /**
     * Notification id passed to startForeground on every Android version.
     */
    private final int notiID = 55630;
    /**
     * Notification channel id, used only on Android 8 and later.
     */
    private final String chanelID = "connectService";
    /**
     * Target device, taken from the application or rebuilt from preferences; read by the retry
     * runnable and by the scan and connect callbacks.
     */
    private Devices myDevices;
    private ConnectListener listener;
    /**
     * Set when the target was found or the service is shutting down, so the stop or cancel
     * callback that follows stopScan does not queue a retry; each scanDevice call resets it to
     * false.
     */
    private boolean findedFlag;
    private DeviceScanListener scanListener;
    /**
     * Set when connectDevice hands off a connection attempt, cleared by the bind-error,
     * connect-fail and disconnect callbacks.
     */
    private boolean connectFlag;
    private DeviceInfoBean infoBean;
    /**
     * Bound to the thread that constructs the service, which for a service is the main thread, so
     * the delayed retry runnables run there.
     */
    private final Handler handler = new Handler();
    /**
     * 0 before any attempt, 2 after a scan reports it started, 3 when idle after an attempt;
     * delayScan only schedules in state 0 or 3, so no retry is queued while a scan is running.
     */
    private int scanStatus = 0;
    /**
     * Makes startForground run its notification setup once per service instance.
     */
    private boolean forgroundFlag = false;

    public BlueToothConnectService() {
    }

    /**
     * Returning null means the service can only be started, so every command arrives through
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application-wide marker that the service is alive; onDestroy clears it again.
        MyApplication.getInstance().setBleServiceRun(true);
        Logger.d(getApplicationContext(), "BBBBB",
                "WristbandManager SDK hashCode = " + WristbandManager.getInstance(getApplicationContext()).hashCode());
        Logger.d(getApplicationContext(), "BBBBB", "BlueToothConnectService onCreate hashCode = "
                + this.hashCode() + ", process = " + Process.myPid()
                + ", app uid = " + this.getApplicationInfo().uid + ", app pro name = "
                + this.getApplicationInfo().processName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(getApplicationContext(), "BBBBB", "BlueToothConnectService onDestroy hashCode = "
                + this.hashCode()  + ", process = " + Process.myPid()
                + ", app uid = " + this.getApplicationInfo().uid + ", app pro name = "
                + this.getApplicationInfo().processName);
        MyApplication.getInstance().setBleServiceRun(false);
        // A scan started by this service is stopped without queueing another retry.
        if (scanStatus == 2) {
            findedFlag = true;
            stopScan();
        }
        // listener only exists after a connect or a listener registration, so a service that never
        // got that far skips the disconnect.
        if (listener != null) {
            disconnect();
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
        // Drops any queued ten-second retry so it cannot run after the service is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before the null check so the service goes to the foreground on every start, even
        // one with no intent.
        startForground();
        if (intent == null) {
            return START_NOT_STICKY;
        }
        myDevices = ((MyApplication) getApplication()).getMyDevices();
        String cmd = "";
        // A missing or empty cmd means an automatic reconnect, which only proceeds while the saved
        // auto-connect preference is on.
        if ((cmd = intent.getStringExtra("cmd")) == null || cmd.isEmpty()) {
            if (SpUtil.getAutoConnect(getApplicationContext())) {
                // Falls back to the "mac" preferences file when the application holds no device;
                // the rebuilt device starts as not connected.
                if (myDevices == null) {
                    myDevices = new Devices();
                    SharedPreferences macDevice = getSharedPreferences("mac", MODE_PRIVATE);
                    myDevices.setName(macDevice.getString("name", ""));
                    myDevices.setMac(macDevice.getString("mac", ""));
                    myDevices.setRssi(macDevice.getString("rssi", ""));
                    myDevices.setConnect(false);
                }
                String mac = myDevices.getMac();
                // Without a saved MAC there is nothing to reconnect to, so auto-connect is
                // switched off and any earlier listener is unregistered.
                if (mac == null || mac.isEmpty()) {
                    MyApplication.getInstance().setAutoConnect(false);
                    if (listener != null) {
                        removeConnectListener(listener);
                    }
                    return START_NOT_STICKY;
                }
                MyApplication.getInstance().setAutoConnect(true);
                String rssi = myDevices.getRssi();
                // An empty saved rssi becomes 0; any other text is parsed as an int, for example
                // "-60" gives -60.
                int devRssi = rssi.isEmpty() ? 0 : Integer.parseInt(rssi);
                infoBean = new DeviceInfoBean(myDevices.getName(),
                        devRssi,
                        myDevices.getMac(), myDevices.getDevNum());
                // Registered before the attempt, so connection events for infoBean reach this
                // service whichever branch runs next.
                registerConnectListener();
                // Marks the service idle, so a failed scan or connect may schedule a retry through
                // delayScan.
                scanStatus = 3;
                String devName = infoBean.getName();
                // A direct connect needs three things: the name is in the UK name list, its saved
                // connect-service value is "service is UK", and Bluetooth is on. In every other
                // case the device is scanned for before connecting.
                if (DeviceDataManager.getInstance().getUkNames().contains(devName)) {
                    Logger.d(getApplicationContext(), tag, "IS UK");
                    String isUk = SpUtil.getConnectService(getApplicationContext(), myDevices.getName(), myDevices.getMac());
                    if (isUk.equals("service is UK")) {
                        if (DeviceOptManager.getInstance(this).isOpenBt()) {
                            connectDevice();
                        } else {
                            scanDevice();
                        }
                    } else {
                        Logger.d(getApplicationContext(), tag, "IS NOT UK");
                        scanDevice();
                    }
                } else {
                    Logger.d(getApplicationContext(), tag, "IS NOT UK");
                    scanDevice();
                }
            }
            return START_NOT_STICKY;
        }
        Logger.d(getApplicationContext(), "BBBBB", "BlueToothConnectService onStartCommand hashCode = "
                + this.hashCode() + ", cmd = " + cmd
                + ", process = " + Process.myPid()
                + ", app uid = " + this.getApplicationInfo().uid + ", app pro name = "
                + this.getApplicationInfo().processName);
        Logger.d(getApplicationContext(), tag, "cmd = " + cmd);
        int rssi = 0;
        switch (cmd) {
            // Auto-connect goes off first, so any delayScan reached through a later disconnect
            // callback returns early; then the listener and pending retries are dropped before the
            // link is closed.
            case "disconnect":
                MyApplication.getInstance().setAutoConnect(false);
                if (listener != null) removeConnectListener(listener);
                handler.removeCallbacksAndMessages(null);
                Logger.d(this.getApplicationContext(), tag, "disconnect disconnect");
                disconnect();
                break;
            // Shuts down reconnection the same way as disconnect, then removes the bond with the
            // device.
            case "removeBind":
                MyApplication.getInstance().setAutoConnect(false);
                if (listener != null) removeConnectListener(listener);
                Logger.d(this.getApplicationContext(), tag, "removeBind");
                handler.removeCallbacksAndMessages(null);
                removeBind();
                break;
            // Auto-connect is cleared before stopScan, so the retry that a scan stop or cancel
            // callback asks for is refused by delayScan.
            case "cancelScan":
                MyApplication.getInstance().setAutoConnect(false);
                stopScan();
                if (listener != null) removeConnectListener(listener);
                handler.removeCallbacksAndMessages(null);
                break;
            case "connect":
                if (myDevices != null) {
                    Logger.d(this.getApplicationContext(), tag, "myDevices not null");
                    String mac = myDevices.getMac();
                    if (mac == null || mac.isEmpty()) {
                        Logger.d(this.getApplicationContext(), tag, "mac is empty");
                        MyApplication.getInstance().setAutoConnect(false);
                        return START_NOT_STICKY;
                    }
                    Logger.d(this.getApplicationContext(), tag, "mac not empty" + mac);
                    MyApplication.getInstance().setAutoConnect(true);
                    String rssiStr = myDevices.getRssi();
                    rssi = rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr);
                    infoBean = new DeviceInfoBean(myDevices.getName(),
                            rssi,
                            myDevices.getMac(), myDevices.getDevNum());
                    // Already connected: only re-registers the listener so events keep arriving,
                    // and starts no scan.
                    if (myDevices.isConnect()) {
                        registerConnectListener();
                        break;
                    }
                    // Clearing earlier queued retries first means the new attempt is the one that
                    // fires, ten seconds from now.
                    handler.removeCallbacksAndMessages(null);
                    delayScan();
                } else {
                    Logger.d(this.getApplicationContext(), tag, "myDevices is null");
                    // Rebuilds the device from SpUtil's saved name, MAC and rssi, and stores it
                    // back in the application so later starts reuse it.
                    if (SpUtil.getAutoConnect(getApplicationContext())) {
                        myDevices = new Devices();
                        String name = SpUtil.getDeviceName(getApplicationContext());
                        String mac = SpUtil.getDeviceMac(getApplicationContext());
                        String rssiStr = SpUtil.getDeviceRssi(getApplicationContext());
                        myDevices.setName(name);
                        myDevices.setMac(mac);
                        myDevices.setRssi(rssiStr);
                        myDevices.setConnect(false);
                        ((MyApplication) getApplication()).setMyDevices(myDevices);

                        MyApplication.getInstance().setAutoConnect(true);
                        rssi = rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr);
                        infoBean = new DeviceInfoBean(myDevices.getName(),
                                rssi,
                                myDevices.getMac(), myDevices.getDevNum());
                        handler.removeCallbacksAndMessages(null);
                        delayScan();
                    } else {
                        // Nothing saved to reconnect to, so auto-connect stays off.
                        MyApplication.getInstance().setAutoConnect(false);
                    }
                }
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    private void startForground() {
        if (forgroundFlag) return;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android 8 and later needs a channel before startForeground; calling
        // createNotificationChannel with an existing id does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(chanelID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Intent bellNatiIntent = new Intent(this, MainActivityNew.class);
            PendingIntent pi;
            // Android 12 and later requires an explicit mutability flag on a PendingIntent, so
            // FLAG_IMMUTABLE is used there; Android 8 to 11 uses FLAG_ONE_SHOT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getActivity(this, 0, bellNatiIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(this, 0, bellNatiIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            Notification noti = new Notification.Builder(this, chanelID)
                    .setShowWhen(false)//设置不显示时间
                    .setAutoCancel(false)
                    .setContentTitle(getString(R.string.app_notify_title))
                    .setContentText(getString(R.string.app_notify_content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pi)
                    .build();
            startForeground(notiID, noti);//实现前台服务
        } else {
            // Before Android 8 the builder takes no channel, and the PendingIntent gets no flags.
            Intent bellNatiIntent = new Intent(this, MainActivityNew.class);
            PendingIntent pi = PendingIntent.getActivity(this, 0, bellNatiIntent, 0);
            Notification noti = new Notification.Builder(this)
                    .setShowWhen(false)//设置不显示时间
                    .setAutoCancel(false)
                    .setContentTitle(getString(R.string.app_notify_title))
                    .setContentText(getString(R.string.app_notify_content))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pi)
                    .build();
            startForeground(notiID, noti);//实现前台服务
        }
        forgroundFlag = true;
    }

    /**
     * Starts a connection to infoBean using the saved device password and a 12 or 24 hour flag;
     * the outcome arrives through the shared listener, whose fail, bind-error and disconnect
     * callbacks schedule the next retry.
     */
    private void connectDevice() {
        Logger.d(getApplicationContext(), tag, "connectDevice" + infoBean.toString());
        checkListener();

        boolean is24 = false;
        // Time unit setting: 1 follows the phone's own clock format, 2 forces 24-hour, and any
        // other value leaves is24 false.
        int bleType = SpUtil.getTimeUnit(getApplicationContext());
        if (bleType == 1) {
            is24 = PhoneSystemUtil.is24Hour(getApplicationContext());
        } else if (bleType == 2) {
            is24 = true;
        }
        // Lets the home screen follow this attempt when that fragment instance exists.
        if (HomeFragmentNew.instance != null)
            HomeFragmentNew.instance.addConnectListener(infoBean);
        DeviceOptManager.getInstance(this).connectDevice(infoBean, SpUtil.getDevicePwd(getApplicationContext()),
                is24, listener);
        // Marked as connecting until one of the listener callbacks clears it.
        DeviceDataManager.getInstance().setConnecting(true);
        connectFlag = true;
    }

    /**
     * Schedules one reconnect attempt ten seconds ahead, but only while the application's
     * auto-connect flag is on and no scan is running. The runnable repeats the direct-connect or
     * scan decision used by onStartCommand.
     */
    private synchronized void delayScan() {
        Logger.d(getApplicationContext(), tag, "delay scan");

        if (!MyApplication.getInstance().isAutoConnect()) {
            return;
        }
        Logger.d(getApplicationContext(), tag, "scan status = " + scanStatus);
        // State 2 means a scan is in progress; its own stop or cancel callback will call here
        // again once it ends.
        if (scanStatus == 0 || scanStatus == 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d(getApplicationContext(), tag, "myDevices = " + myDevices);
                    // Checked again when the timer fires, since the device may have connected, or
                    // its MAC been cleared, during the wait; in that case only the status is reset
                    // and no new attempt is made.
                    if (myDevices != null && !myDevices.isConnect() && !myDevices.getMac().isEmpty()) {
                        scanStatus = 3;
                        String devName = myDevices.getName();
                        if (DeviceDataManager.getInstance().getUkNames().contains(devName)) {
                            Logger.d(getApplicationContext(), tag, "IS UK");
                            String isUk = SpUtil.getConnectService(getApplicationContext(), myDevices.getName(), myDevices.getMac());
                            if (isUk.equals("service is UK")) {
                                if (DeviceOptManager.getInstance(BlueToothConnectService.this).isOpenBt()) {
                                    connectDevice();
                                } else {
                                    scanDevice();
                                }
                            } else {
                                Logger.d(getApplicationContext(), tag, "IS NOT UK");
                                scanDevice();
                            }
                        } else {
                            Logger.d(getApplicationContext(), tag, "IS NOT UK");
                            scanDevice();
                        }
                    } else {
                        scanStatus = 3;
                    }
                }
            }, 10000L);
        }
    }

    /**
     * Starts a scan for infoBean's MAC. A match stops the scan and connects; a scan that ends
     * without a match asks delayScan for another try.
     */
    private void scanDevice() {
        Logger.d(getApplicationContext(), tag, "scan Device");
        findedFlag = false;
        // One scan listener is built per service and the same instance is passed to every
        // startScan.
        if (scanListener == null) {
            scanListener = new DeviceScanListener() {
                @Override
                public void onScanStart() {
                    Logger.d(getApplicationContext(), tag, "scan start");
                    scanStatus = 2;
                }

                @Override
                public void onDeviceFond(BleDevice device) {

                    // The match is by MAC address against infoBean, not by name.
                    if (myDevices != null && device != null &&
                            device.getMac().equals(infoBean.getMac())) {
                        Logger.d(getApplicationContext(), tag, "scan find");
                        // Set before stopScan, so the stop or cancel callback that follows does
                        // not queue a retry on top of the connect.
                        findedFlag = true;
                        stopScan();
                        connectDevice();
                    }
                }

                @Override
                public void onScanCancel() {
                    Logger.d(getApplicationContext(), tag, "scan cancel");
                    // Only a scan that ended without finding the device schedules a retry.
                    if (!findedFlag) {
                        scanStatus = 3;
                        delayScan();

                    }
                }

                @Override
                public void onScanStop() {
                    Logger.d(getApplicationContext(), tag, "scan stop");

                    if (!findedFlag) {
                        scanStatus = 3;
                        delayScan();
                    }

                }
            };
        }
        DeviceOptManager.getInstance(this).startScan(false, scanListener);
    }

    /**
     * Status goes to 3 before the stop request, so delayScan will accept a later retry request.
     */
    private void stopScan() {
        scanStatus = 3;
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * Makes sure the shared listener exists, then attaches it to infoBean so events for an
     * existing or coming connection are delivered.
     */
    private void registerConnectListener() {
        checkListener();
        DeviceOptManager.getInstance(this).addConnectListener(infoBean, listener);
    }

    /**
     * Builds the connect listener once and keeps it for the life of the service, so
     * removeConnectListener and onDestroy remove the same instance that was added.
     */
    private void checkListener() {
        if (listener == null) {
            listener = new ConnectListener() {
                @Override
                public void onBindError() {
                    Logger.d(getApplicationContext(), tag, "bind error");
                    DeviceDataManager.getInstance().setConnecting(false);
                    scanStatus = 3;
                    connectFlag = false;
                    disconnect();
                    delayScan();
                }

                @Override
                public void onConnectFail() {
                    Logger.d(getApplicationContext(), tag, "connect fail");
                    DeviceDataManager.getInstance().setConnecting(false);
                    scanStatus = 3;
                    connectFlag = false;
                    delayScan();
                }

                @Override
                public void onConnectSuccess() {
                    Logger.d(getApplicationContext(), tag, "connect success");
                    DeviceDataManager.getInstance().setConnecting(false);
                }

                @Override
                public void onDisconnect() {
                    Logger.d(getApplicationContext(), tag, "onDisConnect");
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();
                    if (myDevices != null) {
                        myDevices.setConnect(false);
                    }
                    Logger.d(getApplicationContext(), tag, "autoConnect = " + MyApplication.getInstance().isAutoConnect());
                    connectFlag = false;
                    delayScan();
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {
                    if (pwdInfo != null) {
                        EPwdStatus strbleStatus = pwdInfo.getmStatus();
                        // Only a successful password check leads anywhere. The device number must
                        // then be in the accepted list; otherwise auto-connect is turned off
                        // before disconnecting, so the disconnect callback does not reconnect.
                        if (strbleStatus == EPwdStatus.CHECK_SUCCESS || strbleStatus == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                            int devNum = pwdInfo.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getDeviceNums().contains(devNum)) {
                                DeviceDataManager.getInstance().setConfirmed(true);
                                DeviceDataManager.getInstance().setPwdData(pwdInfo);
                            } else {
                                MyApplication.getInstance().setAutoConnect(false);
                                Logger.d(getApplicationContext(), tag, "onPwd disconnect");
                                BlueToothConnectService.this.disconnect();
                            }
                        }
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {
                    if (deviceFunction != null) {
                        DeviceDataManager.getInstance().setFunctionDeviceSupportData(deviceFunction);
                    }
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {
                    if (socialMsg != null) {
                        DeviceDataManager.getInstance().setFunctionSocailMsgData(socialMsg);
                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onChipType(int chipType) {
                    // Stored in a shared static, so other code reads the chip type of the last
                    // connected device.
                    Logger.d(getApplicationContext(), tag, "deviceChipType = " + chipType);
                    AppConstants.deviceChipType = chipType;
                }
            };
        }
    }

    /**
     * Passes a password check through to DeviceOptManager; the result comes back through the given
     * listener.
     */
    private void confirmPwd(String pwd, boolean is24, ConnectListener listener) {
        DeviceOptManager.getInstance(this).checkPwd(pwd, is24, listener);
    }

    /**
     * Asks DeviceOptManager to drop the link. The call does not wait for the link to drop, and its
     * callback only logs.
     */
    private void disconnect() {
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                Logger.d(getApplicationContext(), tag, "BlueToothService disConnect2 断开连接调用成功");
            }
        });
    }

    /**
     * Asks DeviceOptManager to remove the device bond; the completion callback does nothing.
     */
    private void removeBind() {
        DeviceOptManager.getInstance(this).removeBond(new DisconnectListener() {
            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * Detaches the given listener from DeviceOptManager; the field itself is kept, so a later
     * checkListener reuses the same instance.
     */
    private void removeConnectListener(ConnectListener listener) {
        DeviceOptManager.getInstance(this).removeConnectListener(listener);
    }
}
