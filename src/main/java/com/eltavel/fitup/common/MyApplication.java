/*
 * Application object that sets up the process and links the connected device to phone features.
 * onCreate registers the network receiver, skin manager and device-type table. It then runs
 * initApplication only when privacy consent is already stored, which initialises the SDKs, the
 * call and music control listener and the media-session watchers. Media-session, broadcast and
 * volume events all funnel through processNotify into a music packet, sent to the device only when
 * it differs from prePacket. It also keeps the activity stack used by exit and reLogin, builds the
 * sub-account list, and shuts services down when the main screen is destroyed.
 */
package com.eltavel.fitup.common;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.qweather.sdk.view.HeConfig;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.BluetoothListenerReceiver;
import com.eltavel.fitup.device.LanguageBroadcastReceiver;
import com.eltavel.fitup.device.NotifycationService;
import com.eltavel.fitup.device.SmsReceiver;
import com.eltavel.fitup.device.VolumeBroadcastReceiver;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.MusicInfo;
import com.eltavel.fitup.device.model.RestrictedDeviceInfo;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.ZhOptManager;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.VolumeChangeListener;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserInfoResultBean;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.CrashHandler;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.MusicControlUtils;
import com.eltavel.fitup.utils.NetUtil;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneControlUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.util.VPLogger;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.util.SDKLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with MediaSessionManager as its OnActiveSessionsChangedListener in registerListener;
 * a single instance is reachable through getInstance once onCreate has run.
 */
public class MyApplication extends MultiDexApplication implements MediaSessionManager.OnActiveSessionsChangedListener {
    private final String tag = "MyApplication";
    private BluetoothListenerReceiver btReceiver;
    /**
     * Fixed string handed out by getDeviceToken; nothing in this class reassigns it.
     */
    private final String deviceToken = "userID";

    /**
     * Device the rest of the app treats as current; its connect flag gates loadMusicControl,
     * setMusicStatus and volumeChange, and reLogin sets it to null.
     */
    private Devices myDevices;

    /**
     * Built when the application object is constructed, which happens on the main thread, so the
     * no-argument Handler binds to the main looper and processNotify's delayed work runs there.
     */
    private Handler mHandler = new Handler();
    private MediaPlayer mMediaPlayer;

    private LanguageBroadcastReceiver languageBroadcastReceiver;

    /**
     * Set only by registerListener and cleared only by unRegisterListener.
     */
    private boolean hasRegisterNotifyReceiver = false;
    private NotifyReceiver mNotifyReceiver = new NotifyReceiver();
    private MusicActionReceiver musicActionReceiver = new MusicActionReceiver();
    /**
     * Custom action names NotifyReceiver is registered for; NOTIFY_SMS and NOTIFY_CALL_PHONE also
     * trigger the permission prompts in NotifyReceiver.
     */
    private String NOTIFY_POSTED = "notify_posted";
    private String NOTIFY_REMOVED = "notify_removed";
    private String NOTIFY_SMS = "notify_sms";
    private String NOTIFY_CALL_PHONE = "notify_call_phone";

    /**
     * Component of NotifycationService, created in initData; passed to getActiveSessions and to
     * the control helpers as the notification-listener component, so it must be set before any
     * media-session call.
     */
    private ComponentName mNotifyReceiveService;
    private VolumeBroadcastReceiver volumeBroadcastReceiver;
    private MediaSessionManager mediaSessionManager;
    /**
     * Snapshot of active media sessions built by loadMusicControl; every reader uses only entry 0.
     * Null until a load finds at least one session, and a load that finds no controller leaves the
     * previous snapshot in place.
     */
    private List<MusicInfo> musicInfos;

    private SmsReceiver smsReceiver;
    /**
     * Last packet the device is taken to hold; setMusicStatus sends only when toggle, play state
     * or volume differs from it.
     */
    private ApplicationLayerMusicPlayerPacket prePacket;

    private Vibrator vibrator;

    private UserInfoResultDao uDao;

    private VisitInfoDao visitDao;
    /**
     * Stack of live activities kept by push and pop; created in onCreate, so push and pop return
     * without effect if called before that.
     */
    private List<AppCompatActivity> activitys;

    /**
     * Find-phone countdown: the timer ticks once a second, time counts the ticks, and the eleventh
     * tick stops sound and vibration.
     */
    private Timer timer;
    private TimerTask timerTask;
    private int time = 0;


    private SubUserInfoDao subDao;

    private FemaleSettingDao femaleDao;

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MyApplication sInstance;

    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Defaults to true; only read and written through the two accessors below.
     */
    private boolean autoConnect = true;

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    private boolean isBleServiceRun = false;

    public void setBleServiceRun(boolean bleServiceRun) {
        isBleServiceRun = bleServiceRun;
    }

    public boolean isBleServiceRun() {
        return isBleServiceRun;
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * Handles the four custom actions registered in registerListener. Every action schedules
     * processNotify; the SMS action also asks the current BaseActivity for prompt (16, 1) and the
     * call action for prompt (9, 2). Both prompts are skipped when BaseActivity.instance is null.
     */
    class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MyApplication", "NotifyReceiver->收到广播:" + intent.getAction());
            processNotify();
            if (intent.getAction().equals(NOTIFY_SMS)) {
                if (BaseActivity.instance != null) {
                    BaseActivity.instance.showPermissions(16, 1);
                }
            }
            if (intent.getAction().equals(NOTIFY_CALL_PHONE)) {
                if (BaseActivity.instance != null) {
                    BaseActivity.instance.showPermissions(9, 2);
                }
            }
        }
    }

    /**
     * Receives the player broadcast actions listed in registerListener; it ignores the intent's
     * content and only schedules processNotify, which re-reads the sessions.
     */
    class MusicActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MyApplication", "MusicActionReceiver->收到广播:" + intent.getAction());
            processNotify();
        }
    }


    private void umengPreInit() {
    }

    public String getDeviceToken() {
        return deviceToken;
    }


    /**
     * Only flips the flag on the stored device; with no device stored the call has no effect.
     */
    public void setMyDevicesConnectStatus(boolean isConnected) {
        if (myDevices != null) {
            myDevices.setConnect(isConnected);
            Log.e("CCCC","setMyDevices name : "+myDevices.getName() +", mac = "+myDevices.getMac());
        }
    }


    /**
     * Null is accepted and clears the current device; the log line runs only for a non-null
     * device.
     */
    public void setMyDevices(Devices myDevices) {
        if (myDevices != null) {
            Log.e("CCCC", "setMyDevices name : " + myDevices.getName() + ", mac = " + myDevices.getMac());
        }
        this.myDevices = myDevices;
    }

    public Devices getMyDevices() {
        return myDevices;
    }

    /**
     * 注册找手机监听
     */
    public void registerFindPhoneListener() {
        // Two callbacks arrive from the device. The no-argument one gives a short, non-looping
        // alert. The status one starts a looping alert with a cutoff of about ten seconds for 1
        // and stops everything for 0.
        DeviceOptManager.getInstance(this).addFindPhoneListener(new FindPhoneListener() {

            @Override
            public void onFindPhone() {
                // Plays the sound once (setLooping false) and runs the three-pulse vibration; no
                // timer is started, so this alert ends on its own.
                Logger.i(getApplicationContext(), tag, "on find phone");
                startAlarm1(MyApplication.this);
                doVibrator1();
            }

            @Override
            public void onFindPhone(int status) {
                // Status 0 stops sound, vibration and any running countdown; status 1 restarts the
                // countdown from zero; any other value is ignored.
                if (status == 0) {
                    stopAlarm();
                    stopVibrator();
                    if (timer != null) {
                        timer.cancel();
                    }
                    time = 0;
                } else if (status == 1) {
                    time = 0;
                    // The old timer is cancelled before a new one is made, so two countdowns do
                    // not run at once; a cancelled java.util.Timer cannot be scheduled again,
                    // hence the fresh instance.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread. The first tick comes at 100 ms and
                            // then every 1000 ms, so time reaches 11 about 10.1 seconds after the
                            // start, and the alert is stopped then.
                            time++;
                            if (time == 11) {
                                stopAlarm();
                                stopVibrator();
                                if (timer != null) {
                                    timer.cancel();
                                }
                                time = 0;
                            }
                        }
                    };
                    timer.schedule(timerTask, 100, 1000);
                    startAlarm(MyApplication.this);
                    doVibrator();
                }
            }
        });
    }

    /**
     * Delegates to UserManager, which holds the logged-in account result; this class keeps no copy
     * of it.
     */
    public UserInfoResultBean getUirb() {
        return UserManager.getInstance(this).getUirb();
    }

    public void setUirb(UserInfoResultBean uirb) {
        UserManager.getInstance(this).setUirb(uirb);
    }


    /**
     * 取消注册FindPhoneListener
     */
    public void unRegisterFindPhoneListener() {
        DeviceOptManager.getInstance(this).removeFindPhoneListener();
    }

    /**
     * 注册短信广播接收器
     */
    public void registerSMSReceiver() {
        // Registered only on Android N (API 24) and later; on older versions smsReceiver stays
        // null and unRegisterSMSReceiver does nothing. The priority is SYSTEM_HIGH_PRIORITY minus
        // one, 999, which places this receiver ahead of default-priority receivers of ordered
        // broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            smsReceiver = new SmsReceiver();
            getApplicationContext().registerReceiver(smsReceiver, filter);
        }
    }

    public void unRegisterSMSReceiver() {
        if (smsReceiver != null) {
            getApplicationContext().unregisterReceiver(smsReceiver);
        }
    }

    /**
     * 取消注册registerPhoneListener
     */
    public void unRegisterPhoneListener() {
        DeviceOptManager.getInstance(this).removeControlListener();
    }

    /**
     * 注册registerPhoneListener
     */
    public void registerPhoneListener() {
        Logger.i(getApplicationContext(), tag, "registerPhoneListener");
        // A phone command (silence, reject, accept) is carried out only when the stored
        // social-message settings report phone alerts as SUPPORT_OPEN and, from Android M on,
        // READ_PHONE_STATE is granted; otherwise it is only logged. Music and volume commands
        // require notification-listener access from PermissionUtils.isNotifyEnabled.
        DeviceOptManager.getInstance(this).addControlListener(new ControlPhoneListener() {

            @Override
            public void onSilence() {
                Logger.i(getApplicationContext(), tag, "clience phone");
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                // getFunctionSocailMsgData can return null, in which case the command does
                // nothing.
                if (socialMsg != null && socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            PhoneControlUtils.silence(MyApplication.this);
                        }
                    } else {
                        PhoneControlUtils.silence(MyApplication.this);
                    }
                }
            }

            @Override
            public void onReject() {
                Logger.i(getApplicationContext(), tag, "reject phone");
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null && socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            PhoneControlUtils.reject(MyApplication.this);
                        }
                    } else {
                        PhoneControlUtils.reject(MyApplication.this);
                    }
                }
            }

            @Override
            public void onAccept() {
                Logger.i(getApplicationContext(), tag, "accept phone");
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null && socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            PhoneControlUtils.acceptCall(MyApplication.this, mNotifyReceiveService);
                        }
                    } else {
                        PhoneControlUtils.acceptCall(MyApplication.this, mNotifyReceiveService);
                    }
                }
            }

            @Override
            public void onSos() {
                Logger.d(getApplicationContext(), tag, "onSos");
            }

            @Override
            public void onPreMusic() {
                Logger.i(getApplicationContext(), tag, "on music pre");
                // Two routes: on Lollipop or later with a session snapshot, MusicControlUtils
                // drives the first session directly; otherwise NotifycationService is started with
                // cmd "pre". Next and play/pause follow the same pattern with "next" and "play".
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (musicInfos != null && musicInfos.size() > 0) {
                            MusicInfo info = musicInfos.get(0);
                            MusicControlUtils.lastMusic(MyApplication.this, info, mediaSessionManager, mNotifyReceiveService);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(MyApplication.this, NotifycationService.class);
                            intent.putExtra("cmd", "pre");
                            startService(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.this, NotifycationService.class);
                        intent.putExtra("cmd", "pre");
                        startService(intent);
                    }
                }
            }

            @Override
            public void onNextMusic() {
                Logger.i(getApplicationContext(), tag, "on music next");
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (musicInfos != null && musicInfos.size() > 0) {
                            MusicInfo info = musicInfos.get(0);
                            MusicControlUtils.nexMusic(MyApplication.this, info, mediaSessionManager, mNotifyReceiveService);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(MyApplication.this, NotifycationService.class);
                            intent.putExtra("cmd", "next");
                            startService(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.this, NotifycationService.class);
                        intent.putExtra("cmd", "next");
                        startService(intent);
                    }
                }
            }

            @Override
            public void onPlayPauseMusic() {
                Logger.i(getApplicationContext(), tag, "on music play pause");
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (musicInfos != null && musicInfos.size() > 0) {
                            MusicInfo info = musicInfos.get(0);
                            MusicControlUtils.playOrPause(MyApplication.this, info, mediaSessionManager, mNotifyReceiveService);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(MyApplication.this, NotifycationService.class);
                            intent.putExtra("cmd", "play");
                            startService(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.this, NotifycationService.class);
                        intent.putExtra("cmd", "play");
                        startService(intent);
                    }
                }
                // Play/pause is the only music command that schedules a refresh itself, outside
                // the permission check, so the changed play state is re-read and sent to the
                // device about 500 ms later.
                processNotify();
            }

            @Override
            public void onVolumeUp() {
                Logger.i(getApplicationContext(), tag, "on volume up");
                // Volume commands from the device move the phone's music stream; without
                // notification access they are ignored.
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    volumeUp();
                }

            }

            @Override
            public void onVolumeDown() {
                Logger.i(getApplicationContext(), tag, "on volume down");
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    volumeDown();
                }
            }
        });
    }

    private void initData() {
        // mediaSessionManager is only fetched from Lollipop on; each media-session use elsewhere
        // sits behind the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        }
        // Created once and reused; checkMusicControl calls initData before registerListener and
        // loadMusicControl, so those see a non-null component.
        if (mNotifyReceiveService == null) {
            mNotifyReceiveService = new ComponentName(this, NotifycationService.class);
        }
    }

    private void processNotify() {
        // Each call posts a separate Runnable on the main looper; a burst of events yields one
        // reload per event, each 500 ms after it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMusicControl();
                setMusicStatus();
            }
        }, 500);
    }

    /**
     * Runs only while the current device is connected. Reads the music stream volume once and
     * scales it to tenths of the maximum by truncation: current 7 of max 15 gives (7/15)*10 =
     * 4.67, stored as 4. Every session entry gets that same volume.
     */
    public void loadMusicControl() {
        Devices devices = getMyDevices();
        if (devices != null && devices.isConnect()) {
            try {
                AudioManager mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前的媒体音量
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量
                int volume = (int) (((float) currentVolume / maxVolume) * 10);

                Logger.i(getApplicationContext(), tag, "currentVolume = " + currentVolume + ", maxVolume = " + maxVolume);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // getActiveSessions throws SecurityException when the component lacks
                    // notification-listener access; that, and a null mediaSessionManager, both end
                    // in the catch below.
                    List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                    if (mediaControllers.size() > 0) {
                        // A fresh list is made only when at least one controller exists, so zero
                        // sessions keep the old snapshot. If an exception happens partway through,
                        // the new list keeps the entries added before it.
                        musicInfos = new ArrayList<>();
                        for (MediaController controller : mediaControllers) {
                            MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(MyApplication.this,
                                    MediaSessionCompat.Token.fromToken(controller.getSessionToken()));
                            MusicInfo info = new MusicInfo();
                            String pkg = mediaControllerCompat.getPackageName();
                            // getApplicationInfo throws NameNotFoundException for a package it
                            // cannot find, which ends the loop through the catch.
                            String appName = getPackageManager().getApplicationInfo(pkg, 0).loadLabel(getPackageManager()).toString();
                            info.setAppName(appName);
                            info.setPkgName(pkg);
                            PlaybackStateCompat playbackStateCompat = mediaControllerCompat.getPlaybackState();
                            Logger.i(getApplicationContext(), tag, "pkgName = " + pkg + ", playbackStateCompat = " + (null == playbackStateCompat ? null : playbackStateCompat.getState()));
                            // Any non-null state other than STATE_PAUSED counts as playing; a null
                            // state counts as not playing.
                            if (null != playbackStateCompat && playbackStateCompat.getState() != PlaybackStateCompat.STATE_PAUSED) {
                                info.setMusicState(true);
                            } else {
                                info.setMusicState(false);
                            }
                            info.setVolume(volume);
                            // Title stays an empty string when metadata, description or title is
                            // missing or empty.
                            String title = "";
                            MediaMetadataCompat mediaMetadataCompat = mediaControllerCompat.getMetadata();
                            if (null != mediaMetadataCompat) {
                                MediaDescriptionCompat description = mediaMetadataCompat.getDescription();
                                if (description != null) {
                                    CharSequence cs = description.getTitle();
                                    if (!TextUtils.isEmpty(cs)) {
                                        title = cs.toString();
                                    }
                                }
                            }
                            info.setTitle(title);
                            musicInfos.add(info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called after the catch, so the device is updated from whatever snapshot exists even
            // when reading the sessions failed.
            setMusicStatus();
        }
    }

    /**
     * Builds the packet from entry 0 of the snapshot or, with no snapshot, an off packet: toggle
     * false, not playing, volume 0. On the first call the packet is sent and stored as prePacket
     * at once. Afterwards it is sent only if a field differs, and prePacket moves only on a
     * successful send.
     */
    private void setMusicStatus() {
        Devices devices = getMyDevices();
        if (devices != null && devices.isConnect()) {
            Logger.i(getApplicationContext(), tag, "setMusicStatus");
            ApplicationLayerMusicPlayerPacket packet = new ApplicationLayerMusicPlayerPacket();
            if (musicInfos != null && musicInfos.size() > 0) {
                MusicInfo musicInfo = musicInfos.get(0);
                packet.setPlayerToggle(true);
                packet.setPlayStatus(musicInfo.isMusicState());
                packet.setVolumePercent(musicInfo.getVolume());
            } else {
                packet.setPlayerToggle(false);
                packet.setPlayStatus(false);
                packet.setVolumePercent(0);
            }
            if (prePacket == null) {
                Logger.i(getApplicationContext(), tag, "prePacket is null");
                setMusicStatus(packet);
                prePacket = packet;
            } else {
                // Example: prePacket (true, true, 4) against a new (true, true, 5) differs in
                // volume and is sent; (true, true, 4) again is only logged.
                if (prePacket.isPlayerToggle() != packet.isPlayerToggle() ||
                        prePacket.isPlayStatus() != packet.isPlayStatus() ||
                        prePacket.getVolumePercent() != packet.getVolumePercent()) {
                    Logger.i(getApplicationContext(), tag, "music not same");
                    setMusicStatus(packet);
                } else {
                    Logger.i(getApplicationContext(), tag, "music not sam");
                }
            }
        }
    }

    /**
     * On success the packet becomes prePacket; on failure prePacket stays, so the next identical
     * packet still counts as changed and is sent again.
     */
    private void setMusicStatus(final ApplicationLayerMusicPlayerPacket packet) {
        DeviceOptManager.getInstance(this).setMusicStatus(packet, new MusicStatusListener() {
            @Override
            public void onFail() {
                Logger.i(getApplicationContext(), tag, "set music fail");
            }

            @Override
            public void onSuccess() {
                Logger.i(getApplicationContext(), tag, "set music success");
                prePacket = packet;
            }
        });
    }

    /**
     * 音量减少
     **/
    public void volumeChange() {
        // Same steps as volumeDown but first requires a connected current device, and also logs
        // the numbers. The step is value = (int)(0.1 * max): max 15 gives 1, max 7 gives 0. The
        // reported level uses the reading before the adjustment minus value: current 7, max 15
        // gives (6/15)*10 = 4.
        if (myDevices == null || !myDevices.isConnect()) {
            return;
        }
        AudioManager mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前的媒体音量
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量

        float percent = 0.1f;
        int value = (int) (percent * maxVolume);

        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, value);
        int volume = (int) (((float) (currentVolume - value) / maxVolume) * 10);
        if (musicInfos != null && musicInfos.size() > 0) {
            MusicInfo musicInfo = musicInfos.get(0);
            musicInfo.setVolume(volume);
        }
        Logger.d(getApplicationContext(), tag, "volumeChange currentVolume=" + currentVolume + "\tmaxVolume=" + maxVolume
                + "\tvalue=" + value + "\tvolume=" + volume);
        setMusicStatus();
    }

    /**
     * No connection check here; setMusicStatus sends nothing when the device is not connected.
     * With current 7, max 15 and value 1 the reported level is (8/15)*10 = 5.33, truncated to 5.
     * Only entry 0 of the snapshot is updated.
     */
    private void volumeUp() {
        AudioManager mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前的媒体音量
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量

        float percent = 0.1f;
        int value = (int) (percent * maxVolume);

        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, value);
        int volume = (int) (((float) (currentVolume + value) / maxVolume) * 10);
        if (musicInfos != null && musicInfos.size() > 0) {
            MusicInfo musicInfo = musicInfos.get(0);
            musicInfo.setVolume(volume);
        }
        setMusicStatus();
    }

    /**
     * Mirror of volumeUp. With current 0, max 15 and value 1 the level works out to (-1/15)*10 =
     * -0.67, which the int cast truncates toward zero to 0.
     */
    private void volumeDown() {
        AudioManager mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前的媒体音量
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量

        float percent = 0.1f;
        int value = (int) (percent * maxVolume);

        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, value);
        int volume = (int) (((float) (currentVolume - value) / maxVolume) * 10);
        if (musicInfos != null && musicInfos.size() > 0) {
            MusicInfo musicInfo = musicInfos.get(0);
            musicInfo.setVolume(volume);
        }
        setMusicStatus();
    }

    private void registerVolumeListener() {
        IntentFilter filter = new IntentFilter();
        volumeBroadcastReceiver = new VolumeBroadcastReceiver();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getApplicationContext().registerReceiver(volumeBroadcastReceiver, filter);
        Logger.d(getApplicationContext(), tag, "注册音量监听");

        volumeBroadcastReceiver.setVolumeChangeListener(new VolumeChangeListener() {
            @Override
            public void onVolumeChange() {

            }

            @Override
            public void onLanguageChange() {

            }
        });
    }

    private void unRegisterVolumeListener() {
        if (volumeBroadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(volumeBroadcastReceiver);
            volumeBroadcastReceiver = null;
        }
    }

    /**
     * Registered only on Android N and later. A locale change calls exit, which finishes every
     * activity in the stack. The listener type is VolumeChangeListener, whose volume method is not
     * used here.
     */
    private void registerLanguageReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            languageBroadcastReceiver = new LanguageBroadcastReceiver();
            getApplicationContext().registerReceiver(languageBroadcastReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
            languageBroadcastReceiver.setChangeListener(new VolumeChangeListener() {
                @Override
                public void onLanguageChange() {
                    exit();
                }

                @Override
                public void onVolumeChange() {

                }
            });
        }
    }

    /**
     * Uses the same version check as registration; the field is set to null, so a second call does
     * nothing.
     */
    private void unRegisterLanguageReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (languageBroadcastReceiver != null) {
                getApplicationContext().unregisterReceiver(languageBroadcastReceiver);
                languageBroadcastReceiver = null;
            }
        }
    }

    /**
     * Recreates receivers that unRegisterListener set to null, so register, unregister and
     * register again works. Registers the four custom actions, the active-sessions listener, a
     * callback on each session present now, then the player broadcast actions. Sessions that
     * appear later get no callback here; their arrival reaches processNotify through
     * onActiveSessionsChanged.
     */
    private void registerListener() {
        if (mNotifyReceiver == null) {
            mNotifyReceiver = new NotifyReceiver();
        }
        if (musicActionReceiver == null) {
            musicActionReceiver = new MusicActionReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFY_POSTED);
        filter.addAction(NOTIFY_REMOVED);
        filter.addAction(NOTIFY_SMS);
        filter.addAction(NOTIFY_CALL_PHONE);
        getApplicationContext().registerReceiver(mNotifyReceiver, filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // mediaSessionManager and mNotifyReceiveService come from initData, so this must
                // run after it, as checkMusicControl does. A SecurityException without listener
                // access is caught, and the broadcast registration below still happens.
                mediaSessionManager.addOnActiveSessionsChangedListener(this, mNotifyReceiveService);
                List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                for (MediaController mediaController : mediaControllers) {
                    MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(MyApplication.this,
                            MediaSessionCompat.Token.fromToken(mediaController.getSessionToken()));
                    mediaControllerCompat.registerCallback(mediaCompactCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Metadata, play-state and queue broadcast actions of several music players; any of them
        // only triggers a reload.
        IntentFilter musicIntentFilter = new IntentFilter();
        musicIntentFilter.addAction("com.android.music.metachanged");
        musicIntentFilter.addAction("com.android.music.playstatechanged");
        musicIntentFilter.addAction("com.android.mediacenter.metachanged");
        musicIntentFilter.addAction("com.android.mediacenter.playstatechanged");
        musicIntentFilter.addAction("com.oppo.music.service.meta_changed");
        musicIntentFilter.addAction("com.oppo.music.service.playstate_changed");
        musicIntentFilter.addAction("com.miui.player.metachanged");
        musicIntentFilter.addAction("com.miui.player.queuechanged");
        getApplicationContext().registerReceiver(musicActionReceiver, musicIntentFilter);
        hasRegisterNotifyReceiver = true;
    }

    private void unRegisterListener() {
        // The flag keeps the two receivers from being unregistered twice. They are set to null
        // afterwards, and registerListener() creates them again on a later call.
        if (hasRegisterNotifyReceiver) {
            if (mNotifyReceiver != null) {
                getApplicationContext().unregisterReceiver(mNotifyReceiver);
                mNotifyReceiver = null;
            }
            if (musicActionReceiver != null) {
                getApplicationContext().unregisterReceiver(musicActionReceiver);
                musicActionReceiver = null;
            }
            hasRegisterNotifyReceiver = false;
        }
        // Runs whether or not the flag was set; the removal and the callback loop sit in a try, so
        // an exception there is only printed and does not propagate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                mediaSessionManager.removeOnActiveSessionsChangedListener(this);
                List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                for (MediaController mediaController : mediaControllers) {
                    MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(MyApplication.this,
                            MediaSessionCompat.Token.fromToken(mediaController.getSessionToken()));
                    mediaControllerCompat.unregisterCallback(mediaCompactCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One shared callback instance registered on each session controller; every event only
     * schedules processNotify, and the state or metadata passed in is not read.
     */
    private MediaControllerCompat.Callback mediaCompactCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onSessionReady() {
            Log.i(tag, "onSessionReady");
            processNotify();
        }

        @Override
        public void onPlaybackStateChanged(@Nullable PlaybackStateCompat state) {
            Log.i(tag, "onPlaybackStateChanged");
            processNotify();
        }

        @Override
        public void onMetadataChanged(@Nullable MediaMetadataCompat metadata) {
            Log.i(tag, "onMetadataChanged");
            processNotify();
        }
    };

    /**
     * Called by MediaSessionManager when sessions start or end; the list argument is ignored and
     * the sessions are queried again after 500 ms.
     */
    @Override
    public void onActiveSessionsChanged(List<MediaController> list) {
        Log.i(tag, "onActiveSessionsChanged");
        processNotify();
    }

    /**
     * Releases any current player first, so only one alert plays. This looping variant is used for
     * status 1 and ends only through stopAlarm, which the countdown calls.
     */
    private void startAlarm(Context mContext) {
        //new出MediaPlayer
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.findphone);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    /**
     * Same as startAlarm but plays the sound once; mMediaPlayer keeps the finished player until
     * the next start or stopAlarm releases it.
     */
    private void startAlarm1(Context mContext) {
        //new出MediaPlayer
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.findphone);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.start();
    }

    /**
     * Cancels any running pattern, then plays this one once (repeat -1). Android reads the array
     * as wait, on, wait, on in milliseconds, so this is eight 1000 ms pulses with 500 ms gaps, 12
     * seconds in total; the countdown stops it at about 10 seconds.
     */
    private void doVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.cancel();
            if (vibrator.hasVibrator()) {
                Logger.i(getApplicationContext(), tag, "do vibrate");
                long[] pattern = {500, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000};
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * Same layout with three pulses: 3 x (500 + 1000) ms = 4.5 seconds, ending on its own.
     */
    private void doVibrator1() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.cancel();
            if (vibrator.hasVibrator()) {
                Logger.i(getApplicationContext(), tag, "do vibrate");
                long[] pattern = {500, 1000, 500, 1000, 500, 1000};
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * Fetches the vibrator service first when no vibrator was stored yet, then cancels.
     */
    private void stopVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        } else {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
        }
    }

    /**
     * Does nothing when no player exists; otherwise stops and releases it, and the null lets the
     * next start create a fresh player.
     */
    private void stopAlarm() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void disConnect() {
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                Devices devices = getMyDevices();
                if (devices != null) {
                    devices.setConnect(false);
                }
                DeviceDataManager.getInstance().clearDeviceData();
            }
        });
    }

    /**
     * Order matters: sInstance first, so code reached later can use getInstance; the activity
     * stack before any activity can push; the init flag set false; then the network receiver, skin
     * manager, attribute extensions and the device-type file. initApplication runs here only with
     * stored consent, and the lifecycle callbacks are registered either way.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Logger.d(getApplicationContext(), "BBBBB", "App onCreate hashCode = " + this.hashCode()
                + ", auto = " + autoConnect
                + ", process = " + android.os.Process.myPid()
                + ", app uid = " + getApplicationInfo().uid + ", app pro name = " + getApplicationInfo().processName);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        activitys = new LinkedList<>();
        // Reset to false on every start; initApplication sets it to true near its end, so a false
        // value means the SDK setup has not run in this process.
        SpUtil.setIsInit(this, false);
        boolean isAgree = SpUtil.getPrivacy(this);
        // 增加网络广播监听
        initNetStatus();

        //初始化换肤
        SkinManager.get().init(this);

        // 扩展属性初始化
        ExtraAttrRegiester.init();
        //初始化本地配置文件
        checkDeviceInfo();

        Logger.d(getApplicationContext(),tag,"agreePrivacy="+isAgree);
        // Without stored consent initApplication is skipped here; it is public and can be called
        // later.
        if(isAgree){
            initApplication();
        }
        registerActivityLifecycle();
    }

    /**
     * Turns off the protocol SDK's debug logs, initialises the weather config, ZhOptManager and
     * the OTA libraries, enables file logging and prunes old logs. It then registers the phone and
     * music control listener, starts session watching when notification access is on, creates
     * UserManager, marks init done and registers the locale receiver. Find-phone and SMS listeners
     * are not registered here.
     */
    public void initApplication() {
        // 关闭VeepooSDK的debug模式
        VPLogger.setDebug(false);
        umengPreInit();
        umengInit();

        // 1. 初始化推送
        initPush();

        // Both HeConfig values come from string resources.
        HeConfig.init(getString(R.string.app_he_weather_id), getString(R.string.app_he_weather_key));
        HeConfig.switchToDevService();

        ZhOptManager.getInstance(this);

        //OTA配置
        RtkConfigure configure = new RtkConfigure.Builder()
                .debugEnabled(true)
                .printLog(true)
                .logTag("OTA")
                .globalLogLevel(1)
                .build();
        RtkCore.initialize(this, configure);

        //OTA DFU SDK 初始化
        RtkDfu.initialize(this, true);

        Logger.setWriteToFile(true);
        SDKLogger.setIsVerifyUser(0);

        delLogFile();

        // 2. 注册电话监听
        registerPhoneListener();

        // 3. 检测到用户已经将通知打开,则开始监听
        checkMusicControl();

        UserManager.getInstance(this);
        SpUtil.setIsInit(this, true);
        // 4. 注册语言广播
        registerLanguageReceiver();

        Logger.d(getApplicationContext(), tag, "initApplication()");
    }

    public void initPush() {
        Logger.i(getApplicationContext(), tag, "reg push");
    }

    public void umengInit() {
    }

    /**
     * 查询子账号信息
     */
    public void querySubUser() {
        // Builds the account list for UserManager in two modes. With a stored login result, the
        // main account becomes the first entry, its sub-user ID equal to the user ID, and the
        // sub-accounts are fetched from the server. Without one, a visitor entry from
        // VisitInfoDao, if present, plus the sub-accounts cached under the key "visitor" are
        // stored at once.
        List<SubUserInfo> infos = new ArrayList<>();
        if (subDao == null) {
            subDao = new SubUserInfoDao(this);
        }
        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }

        String curUserID = SpUtil.getCurUserID(getApplicationContext());
        Logger.i(getApplicationContext(), tag, "curUserID=" + curUserID);

        UserInfoResultBean bean = uDao.query();
        if (bean != null) {
            UserInfo userInfo = bean.getUserinfo();
            if (userInfo != null) {
                SubUserInfo info = new SubUserInfo();
                info.setSessionID(bean.getSessionID());
                info.setUserID(bean.getUserID());
                info.setSubUserID(bean.getUserID());

                info.setName(userInfo.getName());
                info.setGender(userInfo.getGender());
                info.setProfilePhoto(userInfo.getProfilePhoto());
                info.setBirthday(userInfo.getBirthday());
                info.setMaxRate(userInfo.getMaxRate());

                info.setHeight(userInfo.getHeight());
                info.setWeight(userInfo.getWeight());
                info.setTargetWeight(userInfo.getTargetWeight());
                info.setTargetStep(userInfo.getTargetStep());
                info.setTargetSleepPeriod(userInfo.getTargetSleepPeriod());
                info.setTargetKcal(userInfo.getTargetKcal());

                info.setWakeUpHour(userInfo.getWakeUpHour());
                info.setWakeUpMinute(userInfo.getWakeUpMinute());
                info.setSkinColor(userInfo.getSkinColor());

                // The main entry's device fields come from SpUtil's second set of getters. Pairing
                // is 1 when auto-connect is on and 0 otherwise; pairing and last sync are left
                // unset when no device name is stored.
                String deviceName = SpUtil.getDeviceName2(getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(getApplicationContext());
                info.setDeviceName(deviceName);
                info.setDeviceMac(deviceMac);
                if (deviceName != null && !deviceName.isEmpty()) {
                    boolean autoConnect = SpUtil.getAutoConnect2(getApplicationContext());
                    Logger.i(getApplicationContext(), tag, "autoConnect = " + autoConnect);
                    long lastDate = SpUtil.getLastSync2(getApplicationContext());
                    info.setDeviceIsPair(autoConnect ? 1 : 0);
                    info.setLastSyncDeviceTime(lastDate);
                }
                infos.add(info);
            }

            //设置子账号
            SubUserRequestBean subUserRequestBean = new SubUserRequestBean();
            subUserRequestBean.setUserID(bean.getUserID());
            subUserRequestBean.setSessionID(bean.getSessionID());
            getSubUserInfo(subUserRequestBean, infos, curUserID);
        } else {
            if (visitDao == null) {
                visitDao = new VisitInfoDao(this);
            }
            UserInfo info = visitDao.query();
            if (info != null) {
                SubUserInfo subUserInfo = new SubUserInfo();
                // Visitor entries carry no session ID, use "visitor" as both IDs and are marked
                // local.
                subUserInfo.setSessionID(null);
                subUserInfo.setUserID("visitor");
                subUserInfo.setSubUserID("visitor");

                subUserInfo.setProfilePhoto(info.getProfilePhoto());
                subUserInfo.setName(info.getName());
                subUserInfo.setGender(info.getGender());
                subUserInfo.setBirthday(info.getBirthday());
                subUserInfo.setMaxRate(info.getMaxRate());

                subUserInfo.setHeight(info.getHeight());
                subUserInfo.setWeight(info.getWeight());
                subUserInfo.setTargetWeight(info.getTargetWeight());
                subUserInfo.setTargetStep(info.getTargetStep());
                subUserInfo.setTargetSleepPeriod(info.getTargetSleepPeriod());
                subUserInfo.setTargetKcal(info.getTargetKcal());

                subUserInfo.setWakeUpHour(info.getWakeUpHour());
                subUserInfo.setWakeUpMinute(info.getWakeUpMinute());
                subUserInfo.setSkinColor(info.getSkinColor());

                String deviceName = SpUtil.getDeviceName2(getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(getApplicationContext());
                subUserInfo.setLocal(true);
                subUserInfo.setDeviceName(deviceName);
                subUserInfo.setDeviceMac(deviceMac);
                if (deviceName != null && !deviceName.isEmpty()) {
                    boolean autoConnect = SpUtil.getAutoConnect2(getApplicationContext());
                    Logger.i(getApplicationContext(), tag, "autoConnect = " + autoConnect);
                    long lastDate = SpUtil.getLastSync2(getApplicationContext());
                    subUserInfo.setDeviceIsPair(autoConnect ? 1 : 0);
                    subUserInfo.setLastSyncDeviceTime(lastDate);
                }
                infos.add(subUserInfo);
            }
            // Sub-accounts cached under the "visitor" key follow the visitor entry in the list.
            List<SubUserInfo> subList = subDao.query("visitor");
            if (subList != null) {
                for (SubUserInfo subUserInfo : subList) {
                    // Device fields and selection are filled only when a current user ID is
                    // stored; with none, the cached entries are added as read. SpUtil2.setUserID
                    // is called with the entry's sub-user ID before the SpUtil2 getters are read
                    // for it, and the last call stays in effect after the loop.
                    if (curUserID != null && !curUserID.isEmpty()) {
                        SpUtil2.setUserID(subUserInfo.getSubUserID());
                        String deviceName = SpUtil2.getDeviceName(this);
                        String deviceMac = SpUtil2.getDeviceMac(this);
                        subUserInfo.setLocal(true);
                        subUserInfo.setDeviceName(deviceName);
                        subUserInfo.setDeviceMac(deviceMac);
                        if (deviceName != null && !deviceName.isEmpty()) {
                            boolean autoConnect = SpUtil2.getAutoConnect(this);
                            long lastDate = SpUtil2.getLastSync(this);
                            subUserInfo.setDeviceIsPair(autoConnect ? 1 : 0);
                            subUserInfo.setLastSyncDeviceTime(lastDate);
                        }
                        // The entry whose sub-user ID matches curUserID gets the select flag; the
                        // others keep the default.
                        if (subUserInfo.getSubUserID().equals(curUserID)) {
                            subUserInfo.setSelectFlag(true);
                        }
                    }
                    infos.add(subUserInfo);
                }
            }
            // In visitor mode the list is stored at once. For a logged-in user it is stored by the
            // network callback, from the local cache when the request fails.
            UserManager.getInstance(this).setSubUserInfos(infos);

        }
    }

    /**
     * Completes the logged-in branch of querySubUser. infos already holds the main account. Server
     * sub-accounts are appended when result_code is 0; for any other code or an unreadable answer,
     * the sub-accounts cached under the user ID are appended instead. In every case the list goes
     * to UserManager at the end of onSuccess.
     */
    private void getSubUserInfo(final SubUserRequestBean requestBean, final List<SubUserInfo> infos, final String curUserID) {
        FitupHttpUtil.getInstance(this).getSubUsers(requestBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(getApplicationContext(), tag, "response=" + result);
                Gson gson = new Gson();
                // Gson.fromJson returns null for a null string, which is how onFail and
                // onNetWorkError, passing null, reach the cache branch below.
                SubUserInfoResultBean bean = gson.fromJson(result, SubUserInfoResultBean.class);
                if (bean == null) {
                    Logger.d(getApplicationContext(), tag, "获取子账号信息失败");
                    List<SubUserInfo> subList = subDao.query(requestBean.getUserID());
                    if (subList != null) {
                        for (SubUserInfo subUserInfo : subList) {
                            Logger.i(getApplicationContext(), tag, "subUserID= " + subUserInfo.getSubUserID());
                            if (curUserID != null && !curUserID.isEmpty()) {
                                SpUtil2.setUserID(subUserInfo.getSubUserID());
                                String deviceName = SpUtil2.getDeviceName(getApplicationContext());
                                String deviceMac = SpUtil2.getDeviceMac(getApplicationContext());
                                subUserInfo.setDeviceName(deviceName);
                                subUserInfo.setDeviceMac(deviceMac);
                                if (deviceName != null && !deviceName.isEmpty()) {
                                    boolean autoConnect = SpUtil2.getAutoConnect(getApplicationContext());
                                    long lastDate = SpUtil2.getLastSync(getApplicationContext());
                                    subUserInfo.setDeviceIsPair(autoConnect ? 1 : 0);
                                    subUserInfo.setLastSyncDeviceTime(lastDate);
                                }
                                if (subUserInfo.getSubUserID().equals(curUserID)) {
                                    subUserInfo.setSelectFlag(true);
                                }
                            }
                            infos.add(subUserInfo);
                        }
                    }
                } else {
                    // result_code 0 is the only value whose server list is used; the server list
                    // is not written to subDao here.
                    if (bean.getResult_code() == 0) {
                        List<SubUserInfo> subList = bean.getSubUsers();
                        if (subList != null) {
                            for (int i = 0; i < subList.size(); i++) {
                                SubUserInfo subUserInfo = subList.get(i);
                                if (curUserID != null && !curUserID.isEmpty()) {
                                    SpUtil2.setUserID(subUserInfo.getSubUserID());
                                    String deviceName = SpUtil2.getDeviceName(getApplicationContext());
                                    String deviceMac = SpUtil2.getDeviceMac(getApplicationContext());
                                    subUserInfo.setDeviceName(deviceName);
                                    subUserInfo.setDeviceMac(deviceMac);
                                    if (deviceName != null && !deviceName.isEmpty()) {
                                        boolean autoConnect = SpUtil2.getAutoConnect(getApplicationContext());
                                        long lastDate = SpUtil2.getLastSync(getApplicationContext());
                                        subUserInfo.setDeviceIsPair(autoConnect ? 1 : 0);
                                        subUserInfo.setLastSyncDeviceTime(lastDate);
                                    }
                                    // TextUtils.equals accepts null on either side, unlike the
                                    // equals calls in the cache branches.
                                    if (TextUtils.equals(subUserInfo.getSubUserID(), curUserID)) {
                                        subUserInfo.setSelectFlag(true);
                                    }
                                }
                                infos.add(subUserInfo);
                            }
                        }
                    } else {
                        Logger.d(getApplicationContext(), tag, "获取子账号信息失败（" + bean.getResult_code() + "）");
                        List<SubUserInfo> subList = subDao.query(requestBean.getUserID());
                        if (subList != null) {
                            for (SubUserInfo subUserInfo : subList) {
                                Logger.i(getApplicationContext(), tag, "subUserID= " + subUserInfo.getSubUserID());
                                if (curUserID != null && !curUserID.isEmpty()) {
                                    SpUtil2.setUserID(subUserInfo.getSubUserID());
                                    String deviceName = SpUtil2.getDeviceName(getApplicationContext());
                                    String deviceMac = SpUtil2.getDeviceMac(getApplicationContext());
                                    subUserInfo.setDeviceName(deviceName);
                                    subUserInfo.setDeviceMac(deviceMac);
                                    if (deviceName != null && !deviceName.isEmpty()) {
                                        boolean autoConnect = SpUtil2.getAutoConnect(getApplicationContext());
                                        long lastDate = SpUtil2.getLastSync(getApplicationContext());
                                        subUserInfo.setDeviceIsPair(autoConnect ? 1 : 0);
                                        subUserInfo.setLastSyncDeviceTime(lastDate);
                                    }
                                    if (subUserInfo.getSubUserID().equals(curUserID)) {
                                        subUserInfo.setSelectFlag(true);
                                    }
                                }
                                infos.add(subUserInfo);
                            }
                        }
                    }
                }
                UserManager.getInstance(getApplicationContext()).setSubUserInfos(infos);
            }

            @Override
            public void onFail(String result) {
                // As for an unreadable answer: the main account and the sub-accounts cached under it.
                onSuccess(null);
            }

            @Override
            public void onNetWorkError() {
                onSuccess(null);
            }
        });
    }

    /**
     * 检测本地配置文件
     */
    private void checkDeviceInfo() {
        // Keeps a copy of the raw devicetypeinfo resource in a file and loads it. An existing
        // non-empty file is rewritten from the resource when the package version code is higher
        // than the stored one: stored 10, installed 12 rewrites it and stores 12. Otherwise the
        // file's content is parsed. If the package lookup fails, versionCode stays 0 and an
        // existing file is reused.
        int localVersionCode = SpUtil.getAppVersionCode(getApplicationContext());
        int versionCode = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        File deviceInfoFile = FileUtil.getDeviceInfoFile(this);
        if (deviceInfoFile.exists() && deviceInfoFile.length() != 0) {
            Logger.d(getApplicationContext(), tag, "文件存在");
            if (versionCode > localVersionCode) {
                try {
                    // delete and createNewFile leave an empty file before the write. If the
                    // resource read returns an empty string, the file stays empty and nothing is
                    // parsed, but the new version code is still stored.
                    deviceInfoFile.delete();
                    deviceInfoFile.createNewFile();
                    String content = getMediumContent(R.raw.devicetypeinfo);
                    if (!TextUtils.isEmpty(content)) {
                        FileUtil.writeToFile(content, deviceInfoFile);
                        getDeviceTypeInfo(content);
                    }
                    SpUtil.setAppVersionCode(getApplicationContext(), versionCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String content = FileUtil.readFile(deviceInfoFile.getPath());
                if (!TextUtils.isEmpty(content)) {
                    getDeviceTypeInfo(content);
                }
            }
        } else {
            // A missing or zero-length file takes this branch and is filled from the resource; the
            // stored version code is not touched here.
            Logger.d(getApplicationContext(), tag, "文件不存在");
            try {
                deviceInfoFile.createNewFile();
                String content = getMediumContent(R.raw.devicetypeinfo);
                if (!TextUtils.isEmpty(content)) {
                    FileUtil.writeToFile(content, deviceInfoFile);
                    getDeviceTypeInfo(content);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the device-type JSON with Gson and hands the results to DeviceDataManager. The number
     * and name lists start from what DeviceDataManager already holds and are appended to, while
     * fullSpo2Nums and audioNums start empty on each call. Items of all three groups go into
     * deviceTypeInfoItems and deviceNums, and items flagged userManual add their type to
     * helpNames.
     */
    public void getDeviceTypeInfo(String json) {
        List<DeviceTypeInfoItem> deviceTypeInfoItems = new ArrayList<>();

        List<Integer> deviceNums = DeviceDataManager.getInstance().getDeviceNums();
        if (deviceNums == null) {
            deviceNums = new ArrayList<>();
        }

        List<String> helpNames = DeviceDataManager.getInstance().getHelpNames();
        if (helpNames == null) {
            helpNames = new ArrayList<>();
        }

        List<String> vepNames = DeviceDataManager.getInstance().getVepNames();

        List<String> ukNames = DeviceDataManager.getInstance().getUkNames();
        List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
        if (ukNames == null) {
            ukNames = new ArrayList<>();
        }
        if (ukNums == null) {
            ukNums = new ArrayList<>();
        }
        List<String> zhNames = DeviceDataManager.getInstance().getZhNames();
        if (zhNames == null) {
            zhNames = new ArrayList<>();
        }

        List<Integer> fullSpo2Nums = new ArrayList<>();

        List<Integer> audioNums = new ArrayList<>();
        Gson gson = new Gson();
        DeviceTypeInfo deviceTypeInfo = gson.fromJson(json, DeviceTypeInfo.class);
        if (deviceTypeInfo != null) {
            UkDeviceTypeInfo ukDeviceTypeInfo = deviceTypeInfo.getUK();
            VEPDeviceTypeInfo vepDeviceTypeInfo = deviceTypeInfo.getVEP();
            ZHDeviceTypeInfo zhDeviceTypeInfo = deviceTypeInfo.getZH();
            if (ukDeviceTypeInfo != null) {
                List<DeviceTypeInfoItem> ukInfoItems = ukDeviceTypeInfo.getDevs();
                if (ukInfoItems != null && ukInfoItems.size() > 0) {
                    deviceTypeInfoItems.addAll(ukInfoItems);
                    for (DeviceTypeInfoItem item : ukInfoItems) {
                        Integer[] nums = item.getNums();
                        boolean userManual = item.isUserManual();
                        // UK numbers go to both deviceNums and ukNums; the VEP and ZH groups below
                        // add theirs only to deviceNums.
                        for (int i : nums) {
                            deviceNums.add(i);
                            ukNums.add(i);
                        }
                        if (userManual) {
                            helpNames.add(item.getType());
                        }

                        ukNames.addAll(Arrays.asList(item.getNames()));
                    }
                }
                // audioNums come only from the UK group and fullSpo2Nums only from the VEP group.
                Integer[] audioNumArray = ukDeviceTypeInfo.getAudioNums();
                if (audioNumArray != null && audioNumArray.length > 0) {
                    audioNums.addAll(Arrays.asList(audioNumArray));
                }
            }

            if (vepDeviceTypeInfo != null) {
                List<DeviceTypeInfoItem> vepInfoItems = vepDeviceTypeInfo.getDevs();
                if (vepInfoItems != null && vepInfoItems.size() > 0) {
                    deviceTypeInfoItems.addAll(vepInfoItems);
                    for (DeviceTypeInfoItem item : vepInfoItems) {
                        Integer[] nums = item.getNums();
                        boolean userManual = item.isUserManual();
                        deviceNums.addAll(Arrays.asList(nums));
                        if (userManual) {
                            helpNames.add(item.getType());
                        }
                        vepNames.addAll(Arrays.asList(item.getNames()));
                    }
                }
                Integer[] fullSpos2Nums = vepDeviceTypeInfo.getFullSpo2Nums();
                if (fullSpos2Nums != null && fullSpos2Nums.length > 0) {
                    fullSpo2Nums.addAll(Arrays.asList(fullSpos2Nums));
                }
            }

            if (zhDeviceTypeInfo != null) {
                List<DeviceTypeInfoItem> zhInfoItems = zhDeviceTypeInfo.getDevs();
                if (zhInfoItems != null && zhInfoItems.size() > 0) {
                    deviceTypeInfoItems.addAll(zhInfoItems);
                    for (DeviceTypeInfoItem item : zhInfoItems) {
                        Integer[] nums = item.getNums();
                        boolean userManual = item.isUserManual();
                        deviceNums.addAll(Arrays.asList(nums));
                        if (userManual) {
                            helpNames.add(item.getType());
                        }
                        zhNames.addAll(Arrays.asList(item.getNames()));
                    }
                }
            }
        }
        DeviceDataManager.getInstance().setDeviceTypeInfoItems(deviceTypeInfoItems);
        DeviceDataManager.getInstance().setDeviceNums(deviceNums);
        DeviceDataManager.getInstance().setHelpNames(helpNames);

        DeviceDataManager.getInstance().setVepNames(vepNames);
        DeviceDataManager.getInstance().setUkNames(ukNames);
        DeviceDataManager.getInstance().setUkNums(ukNums);
        DeviceDataManager.getInstance().setZhNames(zhNames);
        DeviceDataManager.getInstance().setFullSpo2Nums(fullSpo2Nums);
        DeviceDataManager.getInstance().setAudioNums(audioNums);

        // The restricted-device map is read with org.json from the same text. Each key has the
        // form name_JWAPP_number: a key "A1_JWAPP_20" gives device name "A1" and number "20", and
        // its array lists the supported app names. The list is set only after every key is read,
        // so any parse error leaves DeviceDataManager's earlier list in place.
        try {
            List<RestrictedDeviceInfo> infos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject restrictedJsonObject = jsonObject.getJSONObject("restrictedDevice");
            Iterator iterator = restrictedJsonObject.keys();
            while (iterator.hasNext()) {
                RestrictedDeviceInfo info = new RestrictedDeviceInfo();
                String key = (String) iterator.next();
                info.setKey(key);
                String[] keys = key.split("_JWAPP_");
                info.setDeviceName(keys[0]);
                info.setDeviceNum(keys[1]);
                List<String> supportAppList = new ArrayList<>();
                JSONArray array = restrictedJsonObject.getJSONArray(key);
                for (int i = 0; i < array.length(); i++) {
                    String appName = (String) array.get(i);
                    Logger.d(getApplicationContext(), tag, "appName=" + appName);
                    supportAppList.add(appName);
                }
                info.setSupportAppNames(supportAppList);
                infos.add(info);
            }
            DeviceDataManager.getInstance().setRestrictedDeviceInfoList(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the .txt files in the cache directory and deletes each whose name is in neither array
     * built from today's date, the count 5 and the two log base names. An empty directory path or
     * an empty listing is only logged.
     */
    private void delLogFile() {
        String fileDir = FileUtil.getWoFitCacheFilePath(this);
        String[] logNames = com.renrilin.ukprotocollibary.util.DateUtil.getDateByLastDate(DateUtil.getTodayDate(), 5, AppConstants.LOG_NAME);
        String[] logNames1 = com.renrilin.ukprotocollibary.util.DateUtil.getDateByLastDate(DateUtil.getTodayDate(), 5, "SDKLog.txt");
        if (!TextUtils.isEmpty(fileDir)) {
            List<String> fileList = FileUtil.getAllFilesToDir(fileDir, "txt");
            if (fileList != null && fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    String fileName = fileList.get(i);
                    List<String> arraysToList = Arrays.asList(logNames);
                    List<String> arraysToList1 = Arrays.asList(logNames1);
                    if (!arraysToList.contains(fileName) && !arraysToList1.contains(fileName)) {
                        File file = new File(fileDir + fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } else {
                Logger.d(this, tag, "fileList = null");
            }
        } else {
            Logger.d(this, tag, "fileDir = null");
        }
    }

    /**
     * Does the whole media setup only with notification-listener access: initData first, because
     * registerListener and loadMusicControl need the manager and component it sets.
     */
    public void checkMusicControl() {
        if (PermissionUtils.isNotifyEnabled(this)) {
            initData();
            registerListener();
            loadMusicControl();
        }
    }

    @Override
    public void onTerminate() {
        Logger.d(getApplicationContext(), tag, "onTerminate");
        super.onTerminate();
    }

    /**
     * Undoes the receivers kept in fields: network, notify and music (only with access on,
     * matching checkMusicControl) and locale. The phone control listener, the find-phone listener
     * and the SMS receiver are not touched here.
     */
    public void onDes() {
        removeNetReceiver();
        if (PermissionUtils.isNotifyEnabled(this)) {
            unRegisterListener();
        }
        unRegisterLanguageReceiver();
        Logger.d(getApplicationContext(), tag, "onDes");
    }

    private void removeNetReceiver() {
        // Android N and later only, matching the registration in initNetStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (netBroadcastReceiver != null) {
                getApplicationContext().unregisterReceiver(netBroadcastReceiver);
                netBroadcastReceiver = null;
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d(getApplicationContext(), tag, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.d(getApplicationContext(), tag, "onTrimMemory level=" + level);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the language code derived from the new locale; nothing is reloaded here.
        Locale newLocale = newConfig.locale;
        String changeLanguage = LanguageUtil.getLanguage(newLocale);
        Logger.d(getApplicationContext(), tag, "onConfigurationChanged language=" + changeLanguage);
    }

    /**
     * Pins the font scale. Whenever the configuration reports a scale other than 1, for example
     * 1.3 from the system font setting, the resources are updated with a freshly defaulted
     * Configuration whose fontScale is 1. This runs on every getResources call on the application.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        final float fontScale = resources.getConfiguration().fontScale;
        if (fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Stores the current network state in NetStatusManager before any change broadcast arrives;
     * the CONNECTIVITY_CHANGE receiver is registered only on Android N and later.
     */
    private void initNetStatus() {
        int status = NetUtil.getNetWorkState(getApplicationContext());
        Logger.d(getApplicationContext(), tag, "netWorkState=" + status);
        NetStatusManager.getInstance().setNetWorkStatus(status);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netBroadcastReceiver = new NetBroadcastReceiver();
            getApplicationContext().registerReceiver(netBroadcastReceiver, filter);
            Logger.d(getApplicationContext(), tag, "注册 netBroadcastReceiver");
        }
    }

    /**
     * 入栈
     */
    public void push(AppCompatActivity activity) {
        // Ignores null and duplicates, so pushing the same activity twice keeps one entry.
        if (activity == null) {
            return;
        }
        if (activitys == null) {
            return;
        }
        if (!activitys.contains(activity))
            activitys.add(activity);
    }

    /**
     * 出栈
     */
    public void pop(AppCompatActivity activity) {
        // Removes the activity if present; an activity not in the stack leaves it unchanged.
        if (activity == null) {
            return;
        }
        if (activitys == null) {
            return;
        }
        activitys.remove(activity);
    }

    /**
     * 清空栈,结束App
     */
    public void exit() {
        // Finishes every activity in insertion order and then empties the stack; finish only
        // requests the close, so the activities are destroyed after this returns.
        if (activitys == null) {
            return;
        }
        for (AppCompatActivity a : activitys) {
            a.finish();
        }
        activitys.clear();
    }

    /**
     * 重登
     */
    public void reLogin() {
        // Clears stored login and visitor data and the two counters, asks BlueToothConnectService
        // to remove the binding, marks the device disconnected and clears device data. The calling
        // thread then blocks for 1000 ms before the female settings and connection preferences are
        // wiped and the device password reset to "0000". Last, the device is dropped, all
        // activities are finished and the login screen opens.
        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }
        uDao.delete();
        UserManager.getInstance(this).setUirb(null);
        if (visitDao == null) {
            visitDao = new VisitInfoDao(this);
        }
        visitDao.delete();

        //清除亲友圈相关数据
        SpUtil.setCaredNum(getApplicationContext(), 0);
        SpUtil.setConfirmNum(getApplicationContext(), 0);
        // 需要解除绑定
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "removeBind");
        startService(intent);
        if (myDevices != null) {
            myDevices.setConnect(false);
        }

        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();

        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (femaleDao == null) {
            femaleDao = new FemaleSettingDao(this);
        }
        femaleDao.delete();

        SpUtil.setLastDowloadDate(getApplicationContext(), "");
        SpUtil.setBindDate(getApplicationContext(), "");
        SpUtil.setDowload(getApplicationContext(), false);
        SpUtil.setSportDowload(getApplicationContext(), false);
        SpUtil.setAutoConnect(getApplicationContext(), false);
        SpUtil.setFemale(getApplicationContext(), 0);
        SpUtil.saveDevicePwd(getApplicationContext(), "0000");

        myDevices = null;
        exit();
        Intent loginIntent = new Intent();
        loginIntent.setClass(this, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the login screen is started from the
        // application context rather than from an activity.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
    }

    private void bandUserId(String uuid) {
    }

    private GoogleInfo googleInfo;

    public GoogleInfo getGoogleInfo() {
        return googleInfo;
    }

    public void setGoogleInfo(GoogleInfo googleInfo) {
        this.googleInfo = googleInfo;
    }

    private void downImage(String imageUrl, String imagePath, DownloadListener downloadListener) {
        FitupHttpUtil.getInstance(this).downloadFile(imageUrl, imagePath, downloadListener);
    }

    /**
     * Marks a language switch; for 5000 ms afterwards, destroying the main screen does not stop
     * the Bluetooth service.
     */
    public void setUpdateLanguageTime() {
        updateLanguageTime = System.currentTimeMillis();
    }

    /**
     * Reads a raw resource line by line with the platform default charset and joins the lines
     * without separators, so line breaks are dropped; JSON still parses, since raw newlines there
     * are only whitespace between tokens. Any read error returns an empty string, which callers
     * treat as no content.
     */
    private String getMediumContent(int rawFile) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String content;
        try {
            inputReader = new InputStreamReader(getResources().openRawResource(rawFile));
            bufReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
        } catch (Exception e) {
            content = "";
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     * Zero at start, so the 5000 ms window stays closed until setUpdateLanguageTime runs.
     */
    private long updateLanguageTime = 0;

    /**
     * Only onActivityDestroyed acts. When the main screen is destroyed outside the language
     * window, it stops the Bluetooth service, marks the device disconnected and not connecting,
     * then calls onDes. Example: setUpdateLanguageTime at t, main screen destroyed at t + 3000 ms
     * is skipped; at t + 6000 ms the shutdown runs.
     */
    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Logger.d(getApplicationContext(), tag, "onActivityDestroyed:" + activity.getLocalClassName());
                boolean isChangeLanguage = System.currentTimeMillis() - updateLanguageTime < 5000;
                if (!isChangeLanguage) {
                    // getLocalClassName gives the name relative to the app package, so both the
                    // short and the full form are compared.
                    if (activity.getLocalClassName().equals("health.activity.MainActivityNew")
                            || activity.getLocalClassName().equals("com.eltavel.fitup.health.activity.MainActivityNew")) {
                        // 只有在主界面关闭时才判断是否需要关闭服务
                        Logger.d(getApplicationContext(), tag, "关闭服务");
                        Logger.i(MyApplication.getInstance(), tag, "BlueToothConnectService disconnect stopBluetoothService");
                        DeviceOptManager.getInstance(getApplicationContext()).stopBluetoothService();
                        if (myDevices != null) {
                            myDevices.setConnect(false);
                        }
                        DeviceDataManager.getInstance().setConnecting(false);

                        onDes();
                    }
                }
            }
        });
    }
}
