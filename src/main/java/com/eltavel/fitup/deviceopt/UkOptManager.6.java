package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TestGluListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerNotifyPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.NotifyType;
import com.renrilin.ukprotocollibary.v2.common.executor.JWArchTaskExecutor;
import java.util.Random;

/**
 * Implements IOptManager on top of WristbandManager. Each request stores its listener in a single
 * field and reports back through handler using message codes.
 */
public class UkOptManager implements IOptManager {
    private Context context;
    private String tag = "UkOptManager";
    private ControlPhoneListener controlPhoneListener;
    private FindPhoneListener findPhoneListener;
    private SendMessageListener sendMessageListener;
    private DismissCallListener dismissCallListener;
    private CheckSpo2Listener checkSpo2Listener;
    private TestSpo2Listener startSpo2Listener, stopSpo2Listener;
    private TestBpListener bpListener;
    private TakePhotoListener takePhotoListener;
    private TestGluListener gluListener;
    private SocialMsgListener socialMsgListener;
    private boolean bpTestFlag;
    private boolean gluTestFlag;
    private boolean receivedBp;
    private boolean receivedGlu;
    private CountDownTimer timer, gluTestTimer;
    private Handler handler;

    @Override
    public void addFindPhoneListener(FindPhoneListener listener) {
        // Each listener slot holds one listener, and adding a new one replaces the previous one.
        findPhoneListener = listener;
    }

    @Override
    public void removeFindPhoneListener() {
        findPhoneListener = null;
    }

    @Override
    public void addTakePhotoListener(final TakePhotoListener listener) {
        Logger.i(context, tag, "addTakePhotoListener");
        takePhotoListener = listener;
        // Band commands block, so each one runs on its own thread. The outcome is posted to
        // handler as a numeric code and not delivered directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 1 is posted only when camera mode was switched on. A failure posts
                // nothing, and the listener stays registered.
                if (WristbandManager.getInstance(context).sendCameraControlCommand(true))
                    handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void removeTakePhotoListener() {
        Logger.i(context, tag, "removeTakePhotoListener");
        // The listener is cleared before camera mode is switched off, so nothing is delivered
        // after removal even if the band sends events late.
        takePhotoListener = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result of switching camera mode off is ignored.
                WristbandManager.getInstance(context).sendCameraControlCommand(false);
            }
        }).start();
    }

    @Override
    public void sendMessage(final SendMessage message, SendMessageListener listener) {
        Logger.i(context, tag, "sendMessage");
        // Only one send listener is kept, so overlapping sends report to whichever listener was
        // registered last.
        sendMessageListener = listener;
        // Each message type maps to the band's notification type of the same app. PHONE goes
        // through the call path instead. A type with no case sends nothing and never reports back.
        switch (message.getType()) {
            case PHONE:
                sendCall(message);
                break;
            case SMS:
                sendNotify(message, NotifyType.SMS);
                break;
            case QQ:
                sendNotify(message, NotifyType.QQ);
                break;
            case WECHAT:
                sendNotify(message, NotifyType.WECHAT);
                break;
            case LINE:
                sendNotify(message, NotifyType.LINE);
                break;
            case TWITTER:
                sendNotify(message, NotifyType.TWITTER);
                break;
            case FACEBOOK:
                sendNotify(message, NotifyType.FACEBOOK);
                break;
            case MESSENGER:
                sendNotify(message, NotifyType.MESSENGER);
                break;
            case WHATS:
                sendNotify(message, NotifyType.WHATSAPP);
                break;
            case LINKIN:
                sendNotify(message, NotifyType.LINKEDIN);
                break;
            case INSTAGRAM:
                sendNotify(message, NotifyType.INSTAGRAM);
                break;
            case SKYPE:
                sendNotify(message, NotifyType.SKYPE);
                break;
            case VIBER:
                sendNotify(message, NotifyType.VIBER);
                break;
            case KAKAOTALK:
                sendNotify(message, NotifyType.KAKAOTALK);
                break;
            case VKONTAKTE:
                sendNotify(message, NotifyType.VKONTAKTE);
                break;
            case TIM:
                sendNotify(message, NotifyType.TIM);
                break;
            case GMAIL:
                sendNotify(message, NotifyType.GMAIL);
                break;
            case DINGTALK:
                sendNotify(message, NotifyType.DINGTALK);
                break;
            case WORKWECHAT:
                sendNotify(message, NotifyType.WORKWECHAT);
                break;
            case OTHER:
                sendNotify(message, NotifyType.OTHER);
                break;
        }
    }

    private void sendNotify(final SendMessage message, final NotifyType notifyType) {
        Logger.i(context, tag, "sendNotify");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds "title:content" when both are present, and just the one that is present
                // otherwise. When both are null or empty, an empty string is sent.
                StringBuilder builder = new StringBuilder();
                String title = message.getTitle();
                String content = message.getContent();
                if (title != null && !title.isEmpty()) {
                    builder.append(title);
                    if (content != null && !content.isEmpty()) {
                        builder.append(":");
                        builder.append(content);
                    }
                } else if (content != null && !content.isEmpty()) {
                    builder.append(content);
                }
                String content2Send = builder.toString();
                // Delivery success posts 2 and failure posts 3. Calls use the same two codes, so
                // one listener handles both paths.
                if (WristbandManager.getInstance(context).sendOtherNotifyInfo(notifyType, content2Send))
                    handler.sendEmptyMessage(2);
                else
                    handler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void sendCall(final SendMessage message) {
        Logger.i(context, tag, "sendCall");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = message.getTitle();
                String content = message.getContent();
                // The caller's title is preferred as the text shown for a call. The content is
                // sent only when the title is null or empty, and in that case it is sent even if
                // it is null or empty too.
                if (title != null && !title.isEmpty()) {
                    if (WristbandManager.getInstance(context).sendCallNotifyInfo(title))
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendEmptyMessage(3);
                } else {
                    if (WristbandManager.getInstance(context).sendCallNotifyInfo(content))
                        handler.sendEmptyMessage(2);
                    else
                        handler.sendEmptyMessage(3);
                }
            }
        }).start();

    }

    @Override
    public void dismissCall(final DismissCallListener listener) {
        Logger.i(context, tag, "dismissCall");
        dismissCallListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success posts 4 and failure posts 5 to the listener stored just above.
                if (WristbandManager.getInstance(context).sendCallAcceptNotifyInfo())
                    handler.sendEmptyMessage(4);
                else
                    handler.sendEmptyMessage(5);
            }
        }).start();

    }

    @Override
    public void addControlListener(ControlPhoneListener listener) {
        Logger.i(context, tag, "addControlListener");
        controlPhoneListener = listener;
    }

    @Override
    public void removeControlListener() {
        Logger.i(context, tag, "removeControlListener");
        controlPhoneListener = null;
    }

    @Override
    public void readPrivateBp(BpSettingListener listener) {
        // The read runs on the caller's thread, so this method blocks until WristbandManager
        // returns the packet.
        ApplicationLayerPrivateBpPacket packet = WristbandManager.getInstance(context).readPrivateBp();
        if (listener != null) {
            // A plain read reports no adjustment and zero progress, with READ_SUCCESS, alongside
            // the stored mode and limits.
            PrivateBpSetting setting = new PrivateBpSetting();
            setting.setAdjust(false);
            setting.setProgress(0);
            setting.setPrivateMode(packet.isOpen());
            setting.setHigh(packet.getHighValue());
            setting.setLow(packet.getLowValue());
            setting.setStatus(EBPStatus.READ_SUCCESS);
            listener.onBpSetting(setting);
        }
    }

    @Override
    public void setPrivateBp(PrivateBpSetting setting, BpSettingListener listener) {
        ApplicationLayerPrivateBpPacket packet = new ApplicationLayerPrivateBpPacket();
        packet.setOpen(setting.isPrivateMode());
        packet.setHighValue(setting.getHigh());
        packet.setLowValue(setting.getLow());
        JWArchTaskExecutor.getInstance().executeOnDiskIO(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setPrivateBp(packet);
            }
        });
        // The listener is told the setting succeeded right away. The write to the band runs later
        // on the disk IO executor, and its result is not checked.
        if (listener != null && setting != null) {
            // The reported status follows the requested mode: private mode reports
            // SETTING_PRIVATE_SUCCESS and normal mode reports SETTING_NORMAL_SUCCESS.
            if (setting.isPrivateMode())
                setting.setStatus(EBPStatus.SETTING_PRIVATE_SUCCESS);
            else
                setting.setStatus(EBPStatus.SETTING_NORMAL_SUCCESS);
            listener.onBpSetting(setting);
        }
    }

    @Override
    public void startTestBp(boolean isNormalMode, TestBpListener listener) {
        Logger.i(context, tag, "startTestBp");
        bpListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).readBpValue())
                    handler.sendEmptyMessage(6);
                else {
                    // receivedBp is cleared before message 28 is posted, so the handler and the
                    // timer see the new test as still waiting for a reading.
                    receivedBp = false;
                    handler.sendEmptyMessage(28);
                }
                // The flag is set after the request whether or not readBpValue succeeded.
                bpTestFlag = true;
            }
        }).start();
    }

    private void checkReceiverBp() {
        // Reports busy only when a pressure test has started and no reading has arrived yet.
        // Outside a test, nothing is reported.
        if (bpTestFlag && !receivedBp) {
            if (bpListener != null) {
                BpTest test = new BpTest();
                test.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                bpListener.onTestBp(test);
            }
        }
    }

    private void startTimer() {
        if (timer != null)
            timer.cancel();
        // Reports an estimated progress every second until the band delivers the result
        timer = new CountDownTimer(32 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i(context, tag, "millisUntilFinished=" + millisUntilFinished);
                // Ticks only report while a started test still has no result. Once receivedBp is
                // set, the timer keeps running but stays silent until it expires.
                if (bpTestFlag && !receivedBp) {
                    if (bpListener != null) {
                        BpTest test = new BpTest();
                        test.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                        Random random = new Random();
                        // sec counts the seconds elapsed. The first tick arrives with about 32000
                        // ms left, giving sec 0. A tick with about 1000 ms left gives sec 31.
                        int sec = 32 - (int) (millisUntilFinished / 1000);
                        // The estimate grows linearly to just under 100. For example, sec 10 gives
                        // pre 31 and sec 31 gives pre 96, because 96.875 is truncated.
                        int pre = (int) ((float) sec * 3.125f);
                        // Adds 1 to 3 so the value moves on every tick even when pre stays the
                        // same. At sec 31 this gives 97 to 99.
                        int progress = pre + random.nextInt(3) + 1;
                        // The cap keeps the estimate below 100, so a full 100 can only come from a
                        // real result.
                        if (progress > 99)
                            progress = 99;
                        Logger.i(context, tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                        test.setProgress(progress);
                        bpListener.onTestBp(test);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    private void startGluTimer() {
        if (gluTestTimer != null) {
            gluTestTimer.cancel();
        }
        // The glucose estimate runs for 30 s with a step of 3.225. For example, sec 29 gives pre
        // 93 (93.525 truncated) and progress 94 to 96.
        gluTestTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i(context, tag, "gluTestTimer millisUntilFinished=" + millisUntilFinished);
                if (gluTestFlag && !receivedGlu) {
                    if (gluListener != null) {
                        Random random = new Random();
                        int sec = 30 - (int) (millisUntilFinished / 1000);
                        int pre = (int) ((float) sec * 3.225f);
                        int progress = pre + random.nextInt(3) + 1;
                        // Keeps the glucose estimate at 99 or below, the same way as the pressure
                        // timer.
                        if (progress >= 100)
                            progress = 99;
                        Logger.i(context, tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                        gluListener.onTestProgress(progress);
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        };
        gluTestTimer.start();

    }

    @Override
    public void stopTestBp(boolean isNormalMode, final TestBpListener listener) {
        Logger.i(context, tag, "stopTestBp");
        // The stop call replaces the listener given at start. Later results go only to this
        // listener.
        bpListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).stopReadBpValue())
                    handler.sendEmptyMessage(7);
                else
                    handler.sendEmptyMessage(8);
                // The flag is cleared after the stop request whatever its outcome, so timer ticks
                // stop reporting progress either way.
                bpTestFlag = false;
            }
        }).start();

    }

    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener listener) {
        checkSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Code 113 means the status check succeeded and 114 means it failed.
                if (WristbandManager.getInstance(context).checkSpo2Status())
                    handler.sendEmptyMessage(113);
                else
                    handler.sendEmptyMessage(114);
            }
        }).start();
    }

    @Override
    public void startTestSpo2(TestSpo2Listener listener) {
        Logger.i(context, tag, "startTestSpo2");
        // Start and stop keep separate listeners, so a stop request does not take over the start
        // callback. Start posts 107 or 108, and stop posts 111 or 112.
        startSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(true))
                    handler.sendEmptyMessage(107);
                else
                    handler.sendEmptyMessage(108);
            }
        }).start();
    }

    @Override
    public void stopTestSpo2(TestSpo2Listener listener) {
        Logger.i(context, tag, "stopTestSpo2");
        stopSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(false))
                    handler.sendEmptyMessage(111);
                else
                    handler.sendEmptyMessage(112);
            }
        }).start();
    }

    @Override
    public void setSocialReminder(final SocialMsg msg, SocialMsgListener listener) {
        Logger.i(context, tag, "setSocialReminder");
        socialMsgListener = listener;
        // The listener is stored before this check, so a null msg still replaces the previous
        // listener but sends nothing and reports nothing.
        if (msg == null)
            return;
        final EFunctionStatus phone = msg.getPhone();
        final EFunctionStatus sms = msg.getMsg();
        final EFunctionStatus qq = msg.getQq();
        final EFunctionStatus weChat = msg.getWechat();
        final EFunctionStatus line = msg.getLine();
        final EFunctionStatus twitter = msg.getTwitter();
        final EFunctionStatus facebook = msg.getFacebook();
        final EFunctionStatus messenger = msg.getMessenger();
        final EFunctionStatus whatsApp = msg.getWhats();
        final EFunctionStatus linkedIn = msg.getLinkin();
        final EFunctionStatus instagram = msg.getInstagram();
        final EFunctionStatus skype = msg.getSkype();
        final EFunctionStatus viber = msg.getViber();
        final EFunctionStatus kakaoTalk = msg.getKakaoTalk();
        final EFunctionStatus vkonTakte = msg.getVkonTakte();
        final EFunctionStatus tim = msg.getTim();
        final EFunctionStatus gmail = msg.getGmail();
        final EFunctionStatus dingTalk = msg.getDingTalk();
        final EFunctionStatus workWeChat = msg.getWorkWeChat();
        final EFunctionStatus other = msg.getOther();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerNotifyPacket packet = new ApplicationLayerNotifyPacket();
                // Each status is captured into a final local before the thread starts. Any value
                // other than SUPPORT_OPEN, including null, is sent to the band as SUPPORT_CLOSE.
                packet.setCall(phone == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setSms(sms == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setQQ(qq == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setWeChat(weChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setLine(line == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setTwitter(twitter == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setFacebook(facebook == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setMessenger(messenger == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setWhatsApp(whatsApp == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setLinkedIn(linkedIn == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setInstagram(instagram == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setSkype(skype == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setViber(viber == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setKakaoTalk(kakaoTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setVkonTakte(vkonTakte == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setTim(tim == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setGmail(gmail == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setDingTalk(dingTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setWorkWechat(workWeChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                packet.setOther(other == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                if (WristbandManager.getInstance(context).setAllNotify(packet)) {
                    Message message = new Message();
                    message.what = 9;
                    // The original SocialMsg rides along as obj so the handler can hand it back
                    // with success (9) or failure (10).
                    message.obj = msg;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 10;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }
}
