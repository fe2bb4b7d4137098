package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.listener.PrivateGluResultListener;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.listener.TestGluListener;
import com.eltavel.fitup.deviceopt.listener.UnitResultListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.WristbandManagerCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMedicationReminderListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUnitPacket;
import com.renrilin.ukprotocollibary.v2.JWCallback;
import com.renrilin.ukprotocollibary.v2.JWValueCallback;
import com.renrilin.ukprotocollibary.v2.common.JWContext;
import com.renrilin.ukprotocollibary.v2.common.executor.JWArchTaskExecutor;
import com.renrilin.ukprotocollibary.v2.entity.JWMedicationReminderInfo;
import java.util.List;

public class UkOptManager implements IOptManager
{
    private final WristbandManagerCallback callback;
    private Context context;

    private TestGluListener gluListener;
    private PrivateGluResultListener gluResultListener;
    private UnitResultListener unitListener;
    private JWValueCallback<List<JWMedicationReminderInfo>> getMedicationReminderCallback;
    /**
     * Set false when a glucose test starts successfully and true when it is stopped.
     */
    private boolean receivedGlu;///是否已经接收到了通知
    private boolean gluTestFlag;

    /**
     * The write runs on a new thread so the caller is not blocked. Its result comes back through
     * handler as 139 for written or 140 for not written. The listener field holds only the most
     * recent caller.
     */
    public void setPrivateGlu(final int height, final int normal, final PrivateGluResultListener gluResultListener)
    {
        final UkOptManager optManager = this;
        this.gluResultListener = gluResultListener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(optManager.context).setPrivateGlu(height, normal)) {
                    handler.sendEmptyMessage(139);////data written
                } else {
                    handler.sendEmptyMessage(140);////data not written
                }
            }
        }).start();
    }
    public void getPrivateGlu(PrivateGluResultListener gluResultListener)
    {
        final UkOptManager optManager = this;
        this.gluResultListener = gluResultListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failure to send is signalled here, as 141. A successful read produces no
                // message at this point, so the value is expected through the stored
                // gluResultListener.
                if (!WristbandManager.getInstance(optManager.context).getPrivateGlu()) {
                    handler.sendEmptyMessage(141);
                }
            }
        }).start();
    }
    public void setTemperatureReminder(boolean isOpen, int value, final JWCallback callback)
    {
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                final boolean result = WristbandManager.getInstance(context).setTemperatureReminder(isOpen, value);
                // The request is sent even with a null callback; only the result report is
                // skipped. The report is posted to the main thread so the callback can touch UI.
                if (callback == null) {
                    return;
                }
                JWArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onError(-1, "send data error");
                        }
                    }
                });
            }
        });
    }

    public void setDrinkWaterReminder(boolean isOpen, int startHour, int startMin, int endHour, int endMin, int interval, final JWCallback callback)
    {
        JWArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            final boolean result = WristbandManager.getInstance(context).setDrinkWaterReminder(isOpen, startHour, startMin, endHour, endMin, interval);
            if (callback == null) {
                return;
            }
            JWArchTaskExecutor.getInstance().postToMainThread(() -> {
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "send data error");
                }
            });
        });
    }

    /**
     * An empty list sends an empty packet. Each JWMedicationReminderInfo becomes one alarm packet,
     * in list order.
     */
    public void setMedicationReminder(List<JWMedicationReminderInfo> reminderInfoList, final JWCallback callback) {
        JWArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            ApplicationLayerMedicationReminderListPacket packet = new ApplicationLayerMedicationReminderListPacket();

            for (JWMedicationReminderInfo info : reminderInfoList) {
                packet.add(new ApplicationLayerAlarmPacket(info));
            }

            // This uses the application context from JWContext rather than the field context.
            final boolean result = WristbandManager.getInstance(JWContext.getInstance().getApplicationContext()).setMedicationReminder(packet);
            if (callback == null) {
                return;
            }

            JWArchTaskExecutor.getInstance().postToMainThread(() -> {
                if (result) {
                    callback.onSuccess();
                } else {
                    // Unlike the other setters, failures here report code 6018 rather than -1.
                    callback.onError(6018, "setMedicationReminder failed");
                }

            });
        });
    }


    /**
     * The callback is kept in a field before the request goes out. Only a failure to send is
     * reported from here; the list itself is expected to arrive later through the stored callback.
     * A later call replaces the stored callback, and a null callback still sends the request.
     */
    public void getMedicationReminder(JWValueCallback<List<JWMedicationReminderInfo>> callback) {
        getMedicationReminderCallback = callback;

        JWArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            final boolean result = WristbandManager.getInstance(JWContext.getInstance().getApplicationContext()).getMedicationReminder();
            if (callback == null) {
                return;
            }

            JWArchTaskExecutor.getInstance().postToMainThread(() -> {
                if (!result) {
                    callback.onError(6018, "getMedicationReminder failed");
                }
            });
        });
    }

    private Handler handler;
    @Override
    public void enterDfu(DfuListener dfuListener) {

    }
    @Override
    public void clearDevice(ClearDeviceListener clearDeviceListener) {

    }
    @Override
    public void startTestBreathe(TestBreatheListener breatheListener) {

    }
    @Override
    public void stopTestBreathe(TestBreatheListener breatheListener) {

    }

    /**
     * This runs on the caller's thread, unlike the setters. receivedGlu is cleared only when the
     * start succeeds, while gluTestFlag is set whether or not the device accepted the command.
     */
    public void startTestGlu(final boolean val, TestGluListener gluListener) {
        this.gluListener = gluListener;
        final UkOptManager optManager = this;
        // The outcome goes to handler as message 136 for started or 135 for not started. The
        // listener stored above is the only one kept, so a second call replaces it.
        if (WristbandManager.getInstance(optManager.context).startTestGlu(val)) {
            this.handler.sendEmptyMessage(136);//get started
            this.receivedGlu = false;
        } else {
            this.handler.sendEmptyMessage(135);///get not started
        }
        gluTestFlag = true;
    }

    ///关闭gluTest
    public void stopTestGlu(TestGluListener gluListener) {
        this.gluListener = gluListener;
        final UkOptManager optManager = this;
        // Stopping reuses startTestGlu with false. Afterwards receivedGlu and gluTestFlag are set
        // so that later glucose notifications count as already handled and no test is running.
        if (WristbandManager.getInstance(optManager.context).startTestGlu(false)) {
            this.handler.sendEmptyMessage(137);
        } else {
            handler.sendEmptyMessage(138);
        }
        this.receivedGlu = true;
        this.gluTestFlag = false;
    }


    @Override
    public void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener defaultPagerConfigListener) {

    }

    @Override
    public void readDefaultPager(DefaultPagerConfigListener defaultPagerConfigListener) {

    }

    @Override
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener drinkWaterListener) {

    }

    @Override
    public void readDrinkWater(DrinkWaterListener drinkWaterListener) {

    }

    @Override
    public void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener heartRateReminderListener) {

    }

    @Override
    public void readHeartRateReminder(HeartRateReminderListener heartRateReminderListener) {

    }

    @Override
    public void sendDefaultPager(DefaultPagerData defaultPagerData, DefaultPagerDataListener defaultPagerDataListener) {

    }

    /**
     * Synchronous: it returns whether the request was sent, not the units. The units are expected
     * later through the stored unitListener.
     */
    public boolean getUnitSetting(UnitResultListener unitResultListener)
    {
        this.unitListener = unitResultListener;
        return WristbandManager.getInstance(this.context).getUnitSetting();
    }

    public void setUnitSetting(final ApplicationLayerUnitPacket unitPacket, UnitResultListener unitResultListener)
    {
        final UkOptManager optManager = this;
        this.unitListener = unitResultListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results come back through handler as 144 for success or 145 for failure, from
                // the worker thread.
                if (WristbandManager.getInstance(optManager.context).setUnitSetting(unitPacket)) {
                    handler.sendEmptyMessage(144);
                } else {
                    handler.sendEmptyMessage(145);
                }
            }
        }).start();
    }

    @Override
    public void setMeeting(Meeting meeting, MeetingListener meetingListener) {

    }

    @Override
    public void readMeeting(MeetingListener meetingListener) {

    }

    @Override
    public void setMedical(Medical medical, MedicalListener medicalListener) {

    }

    @Override
    public void readMedical(MedicalListener medicalListener) {

    }

    @Override
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener iWeatherStatusDataListener) {

    }

    @Override
    public void setWearDetect(boolean openSwitch, WearDetectListener wearDetectListener) {

    }

    @Override
    public void readCustomSetting(SwitchSettingListener settingListener) {

    }

    @Override
    public void resetPwd(String newPwd, PwdListener pwdListener) {

    }

    // Sleep score 0..5 from total sleep minutes, deep sleep share and number of awakenings
    public int getSleepQuality2(float all, float deep, int awakeNum)
    {
        float awakeFactor = 0.8F;
        float deepFactor;
        float deepRatio;
        float timeFactor;
        // Thresholds are checked from the top down, so each band is [threshold, previous
        // threshold). Under 120 minutes the time factor is 0, which forces a score of 0 whatever
        // the other inputs are.
        if (all >= 840.0F) {
            timeFactor = 0.7F;
        } else if (all >= 780.0F) {
            timeFactor = 0.8F;
        } else if (all >= 720.0F) {
            timeFactor = 0.5F;
        } else if (all >= 660.0F) {
            timeFactor = 0.9F;
        } else if (all >= 600.0F) {
            timeFactor = 0.95F;
        } else if (all >= 420.0F) {
            timeFactor = 1.0F;
        } else if (all >= 360.0F) {
            timeFactor = 0.9F;
        } else if (all >= 300.0F) {
            timeFactor = 0.7F;
        } else if (all >= 240.0F) {
            timeFactor = 0.6F;
        } else if (all >= 180.0F) {
            timeFactor = 0.5F;
        } else if (all >= 120.0F) {
            timeFactor = 0.2F;
        } else {
            timeFactor = 0.0F;
        }

        // When all is 0, deep/all is NaN or infinite. NaN fails every comparison below, so
        // deepFactor falls to 0.5. Infinity takes the first branch, which is also 0.5. Either way
        // timeFactor is already 0, so the result is 0.
        deepRatio = deep / all;
        if (deepRatio >= 0.6F) {
            deepFactor = 0.5F;
        } else if (deepRatio >= 0.5F) {
            deepFactor = 0.9F;
        } else if (deepRatio >= 0.2F) {
            deepFactor = 1.0F;
        } else if (deepRatio >= 0.1F) {
            deepFactor = 0.7F;
        } else {
            deepFactor = 0.5F;
        }

        // Exactly three awakenings matches no branch and keeps the default 0.8. Zero to two give
        // 1.0, and ten or more give 0.1.
        if (awakeNum >= 10) {
            awakeFactor = 0.1F;
        } else if (awakeNum >= 9) {
            awakeFactor = 0.2F;
        } else if (awakeNum >= 8) {
            awakeFactor = 0.3F;
        } else if (awakeNum >= 7) {
            awakeFactor = 0.4F;
        } else if (awakeNum >= 6) {
            awakeFactor = 0.5F;
        } else if (awakeNum >= 5) {
            awakeFactor = 0.6F;
        } else if (awakeNum >= 4) {
            awakeFactor = 0.7F;
        } else if (awakeNum < 3) {
            awakeFactor = 1.0F;
        }

        // The three factors multiply, so any one near zero sinks the score, and the cast truncates
        // toward zero. For example, all=480, deep=120 and awakeNum=2 give 1.0*1.0*1.0*5 = 5. With
        // all=380, deep=38 and awakeNum=3 it is 0.9*0.7*0.8*5 = 2.52, which returns 2.
        return (int)((timeFactor * deepFactor * awakeFactor) * 5.0F);
    }
}
