// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
// The link goes to the in-memory watch of watchstandin.InMemoryWatch.
package com.melrenia.zhbraceletsdk.service;

import android.app.Service;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverSetInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SwitchInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import watchstandin.InMemoryWatch;

public abstract class BaseBraceletService extends Service {
    protected final List<ConnectorListener> connectorListeners = new CopyOnWriteArrayList<>();
    protected WatchGatt bluetoothGatt;
    protected volatile boolean bleConnected;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The open link to the bracelet. */
    public final class WatchGatt {
        final InMemoryWatch watch;

        WatchGatt(InMemoryWatch watch) {
            this.watch = watch;
        }

        public void disconnect() {
            watch.release();
            lost(this);
        }
    }

    private void lost(WatchGatt gatt) {
        if (bluetoothGatt != gatt) {
            return;
        }
        bluetoothGatt = null;
        bleConnected = false;
        BraceletCommandSender.setWatch(null);
        handler.post(() -> {
            for (ConnectorListener l : connectorListeners) {
                l.onDisconnect();
            }
        });
    }

    /** Connects to the address kept in BraceletSettingsStore. */
    protected void connectSavedDevice() {
        final InMemoryWatch watch = InMemoryWatch.find(BraceletSettingsStore.getDeviceAddress());
        final WatchGatt[] gatt = new WatchGatt[1];
        boolean ok = watch != null && watch.accept(new InMemoryWatch.Link() {
            @Override
            public void onLinkLost() {
                lost(gatt[0]);
            }

            @Override
            public void onEvent(String event) {
                BraceletCommandSender.watchEvent(event);
            }
        });
        if (!ok) {
            handler.post(() -> {
                for (ConnectorListener l : connectorListeners) {
                    l.onConnectFailed();
                }
            });
            return;
        }
        gatt[0] = new WatchGatt(watch);
        bluetoothGatt = gatt[0];
        bleConnected = true;
        BraceletCommandSender.setWatch(watch);
        handler.post(() -> {
            for (ConnectorListener l : connectorListeners) {
                l.onConnect();
            }
        });
    }

    /** Sends the screensaver settings kept in BraceletSettingsStore. */
    protected void sendScreensaverSettings() {
        BraceletCommandSender.sendScreensaverSettings(BraceletSettingsStore.getScreensaverTextColor(),
                BraceletSettingsStore.getScreensaverX(), BraceletSettingsStore.getScreensaverY(),
                BraceletSettingsStore.isScreensaverEnabled());
    }

    public abstract void addConnectorListener(ConnectorListener connectorListener);

    public abstract void removeConnectorListener(ConnectorListener connectorListener);

    public abstract void addSimplePerformerListenerLis(com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener listener);

    public abstract void removeSimplePerformerListenerLis(com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener listener);

    public abstract void closeMeasurement();

    public abstract void connectDevice(String deviceAddress);

    public abstract void disconnectDevice();

    public abstract void findDevice();

    public abstract boolean getBleConnectState();

    public abstract void getDeviceCheckValue();

    public abstract void getDeviceInfo();

    public abstract void getDeviceScreensaverInfo();

    public abstract void input_dfu();

    public abstract void openMeasurement();

    public abstract void restore_factory();

    public abstract void sendCloseCall();

    public abstract void sendScreensaverData(Bitmap photoImg, int num);

    public abstract void sendShowPhoto();

    public abstract void setAlarmData(ArrayList<AlarmInfo> list);

    public abstract void setContinuousHr(boolean enable);

    public abstract void setDeviceScreensaverInfo(ScreensaverSetInfo bs);

    public abstract void setDrinkInfo(DrinkInfo drinkInfo);

    public abstract void setLanguagen(int lan);

    public abstract void setMeasureInfo(MesureInfo mi);

    public abstract void setMedicalInfo(MedicalInfo mi);

    public abstract void setMeetingInfo(MeetingInfo mi);

    public abstract void setNotDisturb(boolean enable);

    public abstract void setRemind(String title, int color);

    public abstract void setSitInfo(SitInfo sitInfo);

    public abstract void setSwitchState(SwitchInfo switchInfo);

    public abstract void setTaiWan(boolean enable);

    public abstract void setTimeFormat(boolean is24);

    public abstract void setUnit(boolean isMetric);

    public abstract void setUserCalibration(UserCalibration userCalibration);

    public abstract void setUserInfo(UserInfo userInfo);

    public abstract void setUserTargetSleep(int sleep);

    public abstract void setUserTargetStep(int step);

    public abstract void setWatherInfo(List<WeatherInfo> weatherInfos);

    public abstract void syncTime();
}
