/*
 * Listens to system notifications and forwards chosen ones to a connected device as typed
 * messages, and it also relays media-key commands to the phone's player. onNotificationPosted
 * reads the title and text from the notification extras. It picks a message type from the posting
 * package, or from the channel id for relay packages, and passes it to checkMessage. checkMessage
 * consults the per-type status in SocialMsg, falls back to a stored list of extra packages, and
 * then calls sendMsg, which hands the message to DeviceOptManager. sendMsg also clears isSend, and
 * a Handler sets it again one second later; that flag gates one package's posts. onStartCommand
 * turns a "cmd" extra into a media key, sent through the RemoteController registered in onCreate
 * or else through AudioManager.
 */
package com.eltavel.fitup.device;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.dao.OtherNotifyDao;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.model.MessageType;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;

import java.util.List;

public class NotifycationService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    private final String tag = "NotifycationService";
    /**
     * Created lazily by whichever posting path first needs the list of extra packages, then reused
     * for the rest of the service's life.
     */
    private OtherNotifyDao otherNotifyDao;
    /**
     * Action strings for the bare broadcasts sent on post, removal, SMS and incoming call; none of
     * these intents carries extras.
     */
    private String NOTIFY_POSTED = "notify_posted";
    private String NOTIFY_REMOVED = "notify_removed";
    private String NOTIFY_SMS = "notify_sms";
    private String NOTIFY_CALL_PHONE = "notify_call_phone";
    /**
     * Refreshed from UserManager on every post; when true, the whole post handler is skipped,
     * including the NOTIFY_POSTED broadcast.
     */
    private boolean subFlag;

    /**
     * Set by registerRemoteController; sendMusicKeyEvent uses it only while registered is true.
     */
    private RemoteController remoteController;
    private boolean registered;
    /**
     * Copies of the last sent message's content and title, read only by a log statement in the
     * posting path.
     */
    private String sendContent;
    private String sendTitle;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

        subFlag = UserManager.getInstance(this).isSubUser();
        if (!subFlag) {
            // Sent before any null checks, so listeners hear of every post for a non-sub user even
            // when nothing is forwarded to the device.
            sendBroadcast(new Intent(NOTIFY_POSTED));
            if (null != sbn) {
                Logger.i(getApplicationContext(), tag, "post = " + sbn.toString());

                String packageName = sbn.getPackageName();
                Notification notification = sbn.getNotification();

                if (null != notification) {
                    Bundle extras = notification.extras;
                    if (null != extras) {
                        // A missing title or text becomes an empty string, so a notification with
                        // only a title is still forwarded, with empty content.
                        String title = "";
                        CharSequence cTitle = extras.getCharSequence(Notification.EXTRA_TITLE);
                        if (null != cTitle) {
                            title = cTitle.toString();
                        }
                        String content = "";
                        CharSequence cContent = extras.getCharSequence(Notification.EXTRA_TEXT);
                        if (null != cContent) {
                            content = cContent.toString();
                        }
                        Logger.i(getApplicationContext(), tag, "title = " + title + "content = " + content);
                        if (null != packageName) {
                            Logger.i(getApplicationContext(), tag, "package name = " + packageName);
                            // SocialMsg holds one EFunctionStatus per message type; when it is
                            // null, nothing is forwarded and no SMS or call broadcast is sent
                            // either.
                            SocialMsg msgData = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                            if (null != msgData) {
                                Logger.d(this, tag, "msgData =" + msgData.toString());
                                switch (packageName) {
                                    case "com.alibaba.android.rimet":
                                        checkMessage(packageName, title, content, msgData, msgData.getDingTalk(), MessageType.DINGTALK);
                                        break;
                                    // Posts from this package are dropped here, before the default
                                    // case could treat them as an extra package.
                                    case "com.android.systemui":
                                        break;
                                    case "com.xiaomi.xmsf":
                                    case "com.google.android.gms":
                                    case "com.huawei.hms":
                                        // Push services relay other apps' notifications; the channel id names the real source app
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            // getChannelId exists only from API 26, so on older
                                            // devices relayed posts are dropped. The contains
                                            // tests run top to bottom and the first match wins; a
                                            // channel id matching none is dropped. The packageName
                                            // passed on is still the relay package, so
                                            // checkMessage's fallback looks up the relay package
                                            // in the extra list, not the source app.
                                            String channelId = notification.getChannelId();
                                            if (channelId != null) {
                                                if (channelId.contains("com.tencent.mm")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getWechat(), MessageType.WECHAT);
                                                } else if (channelId.contains("com.tencent.mobileqq")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getQq(), MessageType.QQ);
                                                } else if (channelId.contains("com.facebook.katana")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getFacebook(), MessageType.FACEBOOK);
                                                } else if (channelId.contains("com.twitter.android")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getTwitter(), MessageType.TWITTER);
                                                } else if (channelId.contains("com.linkedin.android")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getLinkin(), MessageType.LINKIN);
                                                } else if (channelId.contains("com.whatsapp")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getWhats(), MessageType.WHATS);
                                                } else if (channelId.contains("com.instagram.android")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getInstagram(), MessageType.INSTAGRAM);
                                                } else if (channelId.contains("com.skype.raider")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getSkype(), MessageType.SKYPE);
                                                } else if (channelId.contains("com.google.android.gm")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getGmail(), MessageType.GMAIL);
                                                } else if (channelId.contains("com.snapchat.android")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getSnapchat(), MessageType.SNAPCHAT);
                                                } else if (channelId.contains("jp.naver.line.android")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getLine(), MessageType.LINE);
                                                } else if (channelId.contains("com.viber.voip")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getViber(), MessageType.VIBER);
                                                } else if (channelId.contains("com.facebook.orca")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getMessenger(), MessageType.MESSENGER);
                                                } else if (channelId.contains("com.kakao.talk")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getKakaoTalk(), MessageType.KAKAOTALK);
                                                } else if (channelId.contains("com.vkontakte.android")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getVkonTakte(), MessageType.VKONTAKTE);
                                                } else if (channelId.contains("com.tencent.tim")) {
                                                    checkMessage(packageName, title, content, msgData, msgData.getTim(), MessageType.TIM);
                                                }else if (channelId.contains("com.alibaba.android.rimet")){
                                                    checkMessage(packageName, title, content, msgData, msgData.getDingTalk(), MessageType.DINGTALK);
                                                }else if (channelId.contains("com.tencent.wework")){
                                                    checkMessage(packageName, title, content, msgData, msgData.getWorkWeChat(), MessageType.WORKWECHAT);
                                                }
                                            }
                                        }
                                        break;
                                    case "com.tencent.mm":
                                        // A post with this one id is skipped; every other id from
                                        // this package goes through checkMessage.
                                        if (sbn.getId() != 419430) {
                                            checkMessage(packageName, title, content, msgData, msgData.getWechat(), MessageType.WECHAT);
                                        }
                                        break;
                                    case "com.tencent.mobileqq":
                                        checkMessage(packageName, title, content, msgData, msgData.getQq(), MessageType.QQ);
                                        break;
                                    case "com.facebook.katana":
                                        checkMessage(packageName, title, content, msgData, msgData.getFacebook(), MessageType.FACEBOOK);
                                        break;
                                    case "com.twitter.android":
                                        checkMessage(packageName, title, content, msgData, msgData.getTwitter(), MessageType.TWITTER);
                                        break;
                                    case "com.linkedin.android":
                                        checkMessage(packageName, title, content, msgData, msgData.getLinkin(), MessageType.LINKIN);
                                        break;
                                    case "com.whatsapp":
                                        String notifyTag = sbn.getTag();
                                        // Only posts carrying a non-empty tag are checked;
                                        // untagged posts from this package are dropped.
                                        if (null != notifyTag && !notifyTag.isEmpty()) {
                                            checkMessage(packageName, title, content, msgData, msgData.getWhats(), MessageType.WHATS);
                                        }
                                        break;
                                    case "com.instagram.android":
                                        checkMessage(packageName, title, content, msgData, msgData.getInstagram(), MessageType.INSTAGRAM);
                                        break;
                                    case "com.skype.raider":
                                        checkMessage(packageName, title, content, msgData, msgData.getSkype(), MessageType.SKYPE);
                                        break;
                                    case "com.google.android.gm":
                                        checkMessage(packageName, title, content, msgData, msgData.getGmail(), MessageType.GMAIL);
                                        break;
                                    case "com.snapchat.android":
                                        checkMessage(packageName, title, content, msgData, msgData.getSnapchat(), MessageType.SNAPCHAT);
                                        break;
                                    case "jp.naver.line.android":
                                        Logger.d(getApplicationContext(), tag, "isSend = " + isSend+"\tsendTitle="+sendTitle+"\tsendContent="+sendContent);
                                        // isSend is false from the moment sendMsg runs until the
                                        // handler resets it, so a post from this package arriving
                                        // within that window is dropped rather than queued.
                                        if (isSend) {
                                            checkMessage(packageName, title, content, msgData, msgData.getLine(), MessageType.LINE);
                                        }
                                        break;
                                    case "com.viber.voip":
                                        checkMessage(packageName, title, content, msgData, msgData.getViber(), MessageType.VIBER);
                                        break;
                                    case "com.facebook.orca":
                                        checkMessage(packageName, title, content, msgData, msgData.getMessenger(), MessageType.MESSENGER);
                                        break;
                                    case "com.kakao.talk":
                                        checkMessage(packageName, title, content, msgData, msgData.getKakaoTalk(), MessageType.KAKAOTALK);
                                        break;
                                    case "com.vkontakte.android":
                                        checkMessage(packageName, title, content, msgData, msgData.getVkonTakte(), MessageType.VKONTAKTE);
                                        break;
                                    case "com.tencent.tim":
                                        checkMessage(packageName, title, content, msgData, msgData.getTim(), MessageType.TIM);
                                        break;
                                    case "com.tencent.wework":
                                        checkMessage(packageName, title, content, msgData, msgData.getWorkWeChat(), MessageType.WORKWECHAT);
                                        break;
                                    default:
                                        Logger.d(this, tag, "other");
                                        // Packages with no dedicated case are sent as OTHER only
                                        // when the OTHER status is open and the package is in the
                                        // stored list, which is re-read from the DAO on every such
                                        // post.
                                        if (msgData.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                                            if (otherNotifyDao == null) {
                                                otherNotifyDao = new OtherNotifyDao(this);
                                            }
                                            List<String> packages = otherNotifyDao.queryAll();
                                            Logger.d(this, tag, "other packages=\tpackageName="+packageName);
                                            if (packages != null) {
                                                if (packages.contains(packageName)) {
                                                    SendMessage message = new SendMessage(MessageType.OTHER, title, content);
                                                    Logger.d(this, tag,"other="+message.toString());
                                                    sendMsg(message);
                                                }
                                            }
                                        }
                                        // These checks run after and apart from the OTHER check,
                                        // so a stored package matching here both sends an OTHER
                                        // message and fires the broadcast; the broadcast carries
                                        // no title or text.
                                        if (msgData.getMsg() == EFunctionStatus.SUPPORT_OPEN && packageName.equals("com.android.mms")){
                                            Logger.d(this,tag,"来短信了");
                                            sendBroadcast(new Intent(NOTIFY_SMS));
                                        }
                                        if (msgData.getPhone()==EFunctionStatus.SUPPORT_OPEN&&packageName.equals("com.android.incallui")){
                                            Logger.d(this,tag,"来电话了");
                                            sendBroadcast(new Intent(NOTIFY_CALL_PHONE));
                                        }
                                        break;
                                }
                            } else {
                                Logger.i(getApplicationContext(), tag, "msg data is null");
                            }
                        }
                    } else {
                        Logger.i(getApplicationContext(), tag, "content is null");
                    }
                    Logger.i(getApplicationContext(), tag, notification.toString());
                }
            } else {
                Logger.i(getApplicationContext(), tag, "post is null");
            }
        }
    }

    /**
     * Sends under messageType when its status is SUPPORT_OPEN. Otherwise it falls back to
     * MessageType.OTHER, but only if the OTHER status is open and packageName is in the DAO list.
     * For example, a closed type from package p, with OTHER open and p stored, still reaches the
     * device as OTHER; if p is not in the list, nothing is sent.
     */
    private void checkMessage(String packageName, String title, String content, SocialMsg msgData, EFunctionStatus status, MessageType messageType) {
        if (status == EFunctionStatus.SUPPORT_OPEN) {
            Logger.i(getApplicationContext(), tag, "open");
            SendMessage message = new SendMessage(messageType, title, content);
            sendMsg(message);
        } else {
            Logger.i(getApplicationContext(), tag, "not open");

            if (msgData.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                if (otherNotifyDao == null) {
                    otherNotifyDao = new OtherNotifyDao(this);
                }
                List<String> packages = otherNotifyDao.queryAll();
                if (packages != null && packages.contains(packageName)) {
                    Logger.i(getApplicationContext(), tag, "other contain");
                    SendMessage message = new SendMessage(MessageType.OTHER, title, content);
                    sendMsg(message);
                } else {
                    Logger.i(getApplicationContext(), tag, "other not contain");
                }
            }
        }
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // Unlike posting, removal broadcasts for sub users too and for every notification.
        sendBroadcast(new Intent(NOTIFY_REMOVED));
    }

    /**
     * Read only by one package's case in onNotificationPosted; cleared by sendMsg and restored by
     * the handler.
     */
    private boolean isSend = true;
    private int flags;


    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the service; message 1 re-opens the gate for that package's posts.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                isSend = true;
            }
        }
    };

    private void sendMsg(SendMessage message) {
        Logger.i(getApplicationContext(), tag, "send message");
        // Each call posts its own delayed reset without removing earlier ones, so after sends at 0
        // ms and 600 ms the flag is true again at 1000 ms, not at 1600 ms.
        isSend = false;
        sendContent = message.getContent();
        sendTitle = message.getTitle();
        handler.sendEmptyMessageDelayed(1,1000);
        // Sending is handed to DeviceOptManager with a listener that only logs the outcome; a
        // failed send is not retried here.
        DeviceOptManager.getInstance(this).sendMessage(message, new SendMessageListener() {
            @Override
            public void onSendSuccess() {
                Logger.d(getApplicationContext(), tag, "发送成功-->"+message.toString());
            }

            @Override
            public void onSendFail() {
                Logger.d(getApplicationContext(), tag, "发送失败");
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(getApplicationContext(), tag, "MusicStateListener on create");
        // The remote controller is registered only when PermissionUtils.isNotifyEnabled reports
        // true; otherwise registered stays false and every key goes through AudioManager.
        if (PermissionUtils.isNotifyEnabled(this)) {
            registerRemoteController();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // Drops any pending reset of isSend so the handler keeps no message for the destroyed
            // service.
            handler.removeMessages(1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(getApplicationContext(), tag, "MusicStateListener onStartCommand");
        if (intent != null) {
            // An unknown command, a null intent or a missing extra does nothing; the return value
            // always comes from the superclass.
            String cmd = intent.getStringExtra("cmd");
            if (cmd != null) {
                Logger.i(getApplicationContext(), tag, "cmd = " + cmd);
                switch (cmd) {
                    case "play":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        break;
                    case "pre":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        break;
                    case "next":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                        break;
                    // Volume codes are excluded from the RemoteController path in
                    // sendMusicKeyEvent, so these two commands always go through AudioManager.
                    case "volumeUp":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
                        break;
                    case "volumeDown":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * These callbacks are required by RemoteController.OnClientUpdateListener; player state is not
     * tracked, so they are left empty.
     */
    @Override
    public void onClientChange(boolean b) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int i) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int i, long l, long l1, float v) {

    }

    @Override
    public void onClientTransportControlUpdate(int i) {

    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

    }

    /*********************************** 注册音乐会话监听 ***************************************/

    /**
     * 注册远程控制
     */
    public void registerRemoteController() {
        // The controller is created before the try, so it stays non-null even if registration
        // fails; registered records whether AudioManager accepted it, and a NullPointerException
        // counts as not registered.
        remoteController = new RemoteController(this, this);
        try {

            AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            registered = mAudioManager.registerRemoteController(remoteController);
        } catch (NullPointerException e) {

            registered = false;
        }

    }

    /**
     * Sends the key as a down/up pair. It returns true only when the remote controller accepts
     * both events; the AudioManager path always returns false because its dispatch reports no
     * result.
     */
    public boolean sendMusicKeyEvent(int keyCode) {
        boolean result = false;
        if (registered && remoteController != null
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            Logger.i(getApplicationContext(), tag, "remote send = " + keyCode);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            boolean down = remoteController.sendMediaKeyEvent(keyEvent);
            KeyEvent upKeyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            boolean up = remoteController.sendMediaKeyEvent(upKeyEvent);
            if (down && up) {
                result = true;
            }

        } else {
            Logger.i(getApplicationContext(), tag, "AudioManager send = " + keyCode);
            // Both events share one uptime timestamp and a repeat count of 0; changeAction copies
            // the down event as the up event, so the pair matches.
            long eventtime = SystemClock.uptimeMillis();
            KeyEvent keyEvent = new KeyEvent(eventtime, eventtime,
                    KeyEvent.ACTION_DOWN, keyCode, 0);
            dispatchMediaKeyToAudioService(keyEvent);
            dispatchMediaKeyToAudioService(KeyEvent.changeAction(
                    keyEvent, KeyEvent.ACTION_UP));

        }
        return result;
    }

    /**
     * 发送事件给AudioService
     *
     * @param keyEvent key事件
     */
    private void dispatchMediaKeyToAudioService(KeyEvent keyEvent) {
        // A null AudioManager, or an exception during dispatch, is swallowed (the exception after
        // printing), so callers cannot tell whether the key reached the player.
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (null != mAudioManager) {
            try {
                //将key事件发送给AudioService
                mAudioManager.dispatchMediaKeyEvent(keyEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
