/*
 * Lets the user turn the device's call, SMS, per-app and "other" message reminders on and off, and
 * pushes each change to the connected device. onCreate reads the cached SocialMsg from
 * DeviceDataManager, and checkStatus copies each entry into an SmsRemind item (0 unsupported, 1
 * open, 2 closed) and into its row and switch. Switch listeners update those items, and
 * setRemindEnable rebuilds a complete SocialMsg from all of them, sends it through
 * DeviceOptManager and caches the device's reply. Phone and SMS switches first go through a
 * runtime-permission chain keyed by request codes 1, 2 and 3. Listeners are detached around bulk
 * programmatic switch changes so those changes do not each trigger a send.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.SmsRemind;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.InstallApkUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;

/**
 * A single activity owns both the views and the SmsRemind state, so every handler reads and writes
 * the same fields on the main thread.
 */
public class NotifyRemindSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag passed to every Logger call in this activity.
     */
    private final String tag = "SmsRemindSetting";

    private ImageButton ib_back, btn_notify_help;
    private Button btn_opt_all;
    private RelativeLayout rl_phone_remind;
    private Switch sb_phone_remind;
    private RelativeLayout rl_msg_remind;
    private Switch sb_msg_remind;
    private RelativeLayout rl_wechat_remind;
    private Switch sb_wechat_remind;
    private RelativeLayout rl_qq_remind;
    private Switch sb_qq_remind;
    private RelativeLayout rl_facebook_remind;
    private Switch sb_facebook_remind;
    private RelativeLayout rl_twitter_remind;
    private Switch sb_twitter_remind;
    private RelativeLayout rl_linkin_remind;
    private Switch sb_linkin_remind;
    private RelativeLayout rl_what_remind;
    private Switch sb_what_remind;
    private RelativeLayout rl_instagram_remind;
    private Switch sb_instagram_remind;
    private RelativeLayout rl_skype_remind;
    private Switch sb_skype_remind;
    private RelativeLayout rl_gmail_remind;
    private Switch sb_gmail_remind;
    private RelativeLayout rl_snapchat_remind;
    private Switch sb_snapchat_remind;
    private RelativeLayout rl_line_remind;
    private Switch sb_line_remind;
    private RelativeLayout rl_viber_remind;
    private Switch sb_viber_remind;
    private RelativeLayout rl_messenger_remind;
    private Switch sb_messenger_remind;
    private RelativeLayout rl_kakaotalk_remind;
    private Switch sb_kakaotalk_remind;
    private RelativeLayout rl_vkontakte_remind;
    private Switch sb_vkontakte_remind;
    private RelativeLayout rl_tim_remind;
    private Switch sb_tim_remind;
    private RelativeLayout rl_work_wechat_remind;
    private Switch sb_work_wechat_remind;
    private RelativeLayout rl_dingtalk_remind;
    private Switch sb_dingtalk_remind;
    private RelativeLayout rl_other_remind;
    private Switch sb_other_remind;

    /**
     * One SmsRemind per reminder row. Its isRemind value is the source of truth that
     * setRemindEnable sends: 1 maps to SUPPORT_OPEN, 2 to SUPPORT_CLOSE and anything else to
     * UNSUPPORT.
     */
    private SmsRemind phone, msg, wechat, qq, facebook, twitter, linkedin, whatsapp, instagram, skype, gmail, snapchat, line, viber, other, messenger, kakaotalk, vkontakte, tim, dingtalk, workWeChat;

    /**
     * Notification-access prompt, created on first use and then reused for later calls to
     * showTipDialog.
     */
    private TipDialog tipDialog;
    /**
     * Permission explanation dialog. showInfoDialog builds a new one on each call, and
     * dismissInfoDialog clears it again.
     */
    private TipDialog2 perTipDialog;
    /**
     * Package names of the apps whose reminders the device supports, filled by checkStatus and
     * handed to OtherNotifyReminderActivity when the "other" row is tapped.
     */
    private ArrayList<String> supportApps;
    /**
     * True while no reminder is open. It decides whether the turn-all-off button starts out
     * enabled, and several handlers clear it when they switch an item on.
     */
    private boolean closedAll = true;

    /**
     * Views must be bound before initData, because initData may call checkStatus, which writes to
     * every row and switch. addListener runs last and attaches the click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_remind_setting);
        // Status bar colour comes from the skin manager, so it follows the active skin and not a
        // fixed colour.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();

    }


    /**
     * Binds every row layout and its switch. Later code uses these fields without null checks, so
     * every id must exist in activity_sms_remind_setting.
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_notify_help = (ImageButton) findViewById(R.id.btn_notify_help);
        btn_opt_all = (Button) findViewById(R.id.btn_opt_all);
//phone
        rl_phone_remind = (RelativeLayout) findViewById(R.id.rl_phone_remind);
        sb_phone_remind = (Switch) findViewById(R.id.sb_phone_remind);
//message
        rl_msg_remind = (RelativeLayout) findViewById(R.id.rl_msg_remind);
        sb_msg_remind = (Switch) findViewById(R.id.sb_msg_remind);
//wechat
        rl_wechat_remind = (RelativeLayout) findViewById(R.id.rl_wechat_remind);
        sb_wechat_remind = (Switch) findViewById(R.id.sb_wechat_remind);
//qq
        rl_qq_remind = (RelativeLayout) findViewById(R.id.rl_qq_remind);
        sb_qq_remind = (Switch) findViewById(R.id.sb_qq_remind);
//facebook
        rl_facebook_remind = (RelativeLayout) findViewById(R.id.rl_facebook_remind);
        sb_facebook_remind = (Switch) findViewById(R.id.sb_facebook_remind);
//twitter
        rl_twitter_remind = (RelativeLayout) findViewById(R.id.rl_twitter_remind);
        sb_twitter_remind = (Switch) findViewById(R.id.sb_twitter_remind);
//linkin
        rl_linkin_remind = (RelativeLayout) findViewById(R.id.rl_linkin_remind);
        sb_linkin_remind = (Switch) findViewById(R.id.sb_linkin_remind);
//whatapp
        rl_what_remind = (RelativeLayout) findViewById(R.id.rl_what_remind);
        sb_what_remind = (Switch) findViewById(R.id.sb_what_remind);
//instagram
        rl_instagram_remind = (RelativeLayout) findViewById(R.id.rl_instagram_remind);
        sb_instagram_remind = (Switch) findViewById(R.id.sb_instagram_remind);
//skype
        rl_skype_remind = (RelativeLayout) findViewById(R.id.rl_skype_remind);
        sb_skype_remind = (Switch) findViewById(R.id.sb_skype_remind);
//gmail
        rl_gmail_remind = (RelativeLayout) findViewById(R.id.rl_gmail_remind);
        sb_gmail_remind = (Switch) findViewById(R.id.sb_gmail_remind);
//snapchat
        rl_snapchat_remind = (RelativeLayout) findViewById(R.id.rl_snapchat_remind);
        sb_snapchat_remind = (Switch) findViewById(R.id.sb_snapchat_remind);
//line
        rl_line_remind = (RelativeLayout) findViewById(R.id.rl_line_remind);
        sb_line_remind = (Switch) findViewById(R.id.sb_line_remind);
//viber
        rl_viber_remind = (RelativeLayout) findViewById(R.id.rl_viber_remind);
        sb_viber_remind = (Switch) findViewById(R.id.sb_viber_remind);
//other app
        rl_other_remind = (RelativeLayout) findViewById(R.id.rl_other_remind);
        sb_other_remind = (Switch) findViewById(R.id.sb_other_remind);
//messenger
        rl_messenger_remind = (RelativeLayout) findViewById(R.id.rl_messenger_remind);
        sb_messenger_remind = (Switch) findViewById(R.id.sb_messenger_remind);
//kakaotalk
        rl_kakaotalk_remind = (RelativeLayout) findViewById(R.id.rl_kakaotalk_remind);
        sb_kakaotalk_remind = (Switch) findViewById(R.id.sb_kakaotalk_remind);
//vkontakte
        rl_vkontakte_remind = (RelativeLayout) findViewById(R.id.rl_vkontakte_remind);
        sb_vkontakte_remind = (Switch) findViewById(R.id.sb_vkontakte_remind);
//tim
        rl_tim_remind = (RelativeLayout) findViewById(R.id.rl_tim_remind);
        sb_tim_remind = (Switch) findViewById(R.id.sb_tim_remind);
//dingtalk
        rl_dingtalk_remind = (RelativeLayout) findViewById(R.id.rl_dingtalk_remind);
        sb_dingtalk_remind = (Switch) findViewById(R.id.sb_dingtalk_remind);
//workWeChat
        rl_work_wechat_remind = (RelativeLayout) findViewById(R.id.rl_work_wechat_remind);
        sb_work_wechat_remind = (Switch) findViewById(R.id.sb_work_wechat_remind);
    }

    /**
     * All reminder items start at isRemind 0 (unsupported). They keep that value unless the
     * device's cached SocialMsg says otherwise.
     */
    private void initData() {
        // Created before the early return below, so the "other" row always passes a non-null list,
        // which stays empty when there is no confirmed device data.
        supportApps = new ArrayList<>();

        phone = new SmsRemind(1, R.drawable.setting_device_message_phone, getString(R.string.app_phone), 0);
        msg = new SmsRemind(2, R.drawable.setting_device_message_message, getString(R.string.app_message), 0);
        wechat = new SmsRemind(3, R.drawable.setting_device_message_wechat, getString(R.string.app_wechat), 0);
        qq = new SmsRemind(4, R.drawable.setting_device_message_qq, getString(R.string.app_qq), 0);
        facebook = new SmsRemind(5, R.drawable.setting_device_message_fb, getString(R.string.app_facebook), 0);
        twitter = new SmsRemind(6, R.drawable.setting_device_message_wt, getString(R.string.app_twitter), 0);
        linkedin = new SmsRemind(7, R.drawable.setting_device_message_li, getString(R.string.app_linkin), 0);
        whatsapp = new SmsRemind(8, R.drawable.setting_device_message_wha, getString(R.string.app_whatsapp), 0);
        instagram = new SmsRemind(9, R.drawable.setting_device_message_ig, getString(R.string.app_instagram), 0);
        skype = new SmsRemind(10, R.drawable.setting_device_message_sp, getString(R.string.app_skype), 0);
        gmail = new SmsRemind(11, R.drawable.setting_device_message_gmail, getString(R.string.app_gmail), 0);
        snapchat = new SmsRemind(12, R.drawable.setting_device_message_sc, getString(R.string.app_snapchat), 0);
        line = new SmsRemind(13, R.drawable.setting_device_message_line, getString(R.string.app_line), 0);
        viber = new SmsRemind(14, R.drawable.setting_device_message_viber, getString(R.string.app_viber), 0);
        messenger = new SmsRemind(16, R.drawable.setting_device_message_mg, getString(R.string.app_notify_messenger), 0);//sub facebook
        kakaotalk = new SmsRemind(17, R.drawable.setting_device_message_kkt, getString(R.string.app_notify_kakaotalk), 0);
        vkontakte = new SmsRemind(18, R.drawable.setting_device_message_vk, getString(R.string.app_notify_vkontakte), 0);
        tim = new SmsRemind(19, R.drawable.setting_device_message_tim, getString(R.string.app_notify_tim), 0);
        dingtalk = new SmsRemind(20, R.drawable.setting_device_message_dd, getString(R.string.app_notify_dingtalk), 0);
        workWeChat = new SmsRemind(21, R.drawable.setting_device_message_we_chat_2, getString(R.string.app_notify_work_wechat), 0);
        // The "other" item is built last but uses id 15, so the id passed to SmsRemind does not
        // follow creation order.
        other = new SmsRemind(15, R.drawable.setting_device_message_others, getString(R.string.app_other_app), 0);



        // The notification-access prompt is shown whether or not a device is confirmed, because
        // this check comes before the device check.
        if (!PermissionUtils.isNotifyEnabled(NotifyRemindSettingActivity.this)) {
            showTipDialog();
        } else {

            Logger.i(NotifyRemindSettingActivity.this, tag, "notifycation permission is open");
        }

        // With no confirmed device data the method returns here. Every item stays at 0 and
        // switches keep their layout defaults, although addListener still attaches the listeners
        // afterwards.
        if (!DeviceDataManager.getInstance().isConfirmed()) {
            return;
        }
        // Reads the last reminder state cached in DeviceDataManager, which is the same store that
        // setRemindEnable's callback writes device replies into.
        SocialMsg socailMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();

        if (socailMsg != null) {
            // checkStatus calls setChecked on many switches. Without detaching the listeners
            // first, each change would fire a listener and send a SocialMsg to the device while
            // the screen is still loading.
            clearSwitchListener();
            checkStatus(socailMsg, true);
            setSwitchListener();
        }
    }

    /**
     * The dialog's button closes the prompt and opens the system notification-listener settings.
     * Showing the prompt again reuses the dialog that already exists.
     */
    private void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(NotifyRemindSettingActivity.this);
            tipDialog.setContent(getString(R.string.app_notify_promission_des)
            );
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissTip();
                    goOpenNotify();
                }
            });

        }

        tipDialog.show();
    }

    /**
     * A null check is enough here, because the tip dialog is never cleared once created.
     */
    private void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Some devices have no activity for this settings action. The exception is caught and logged,
     * and the user simply stays on this screen.
     */
    private void goOpenNotify() {
        try {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(NotifyRemindSettingActivity.this, tag, "notification setting can't find");
        }
    }

    /**
     * Copies one SocialMsg into the items, switches and row visibility, and recomputes closedAll
     * along the way. The needpro argument is not read in this body. Example: if every entry is
     * SUPPORT_CLOSE, closedAll stays true and the turn-all-off button ends up disabled.
     */
    private void checkStatus(SocialMsg socialMsg, boolean needpro) {
        // Reset first so that only the entries found open in this pass can clear the flag.
        closedAll = true;
        Logger.i(NotifyRemindSettingActivity.this, tag, "checkStatus===" + socialMsg.toString());

        // An unsupported entry hides its row and stores 0, so setRemindEnable later sends
        // UNSUPPORT back for it.
        if (socialMsg.getPhone() == EFunctionStatus.UNSUPPORT) {
            rl_phone_remind.setVisibility(View.GONE);
            phone.setIsRemind(0);
        } else {
            rl_phone_remind.setVisibility(View.VISIBLE);
            // Phone counts as open only if the device reports it open and PermissionUtils confirms
            // the phone permission. Open without the permission stores 2, so the next send reports
            // phone as closed.
            if (socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                if (PermissionUtils.isPhoneEnabled(NotifyRemindSettingActivity.this)) {
                    closedAll = false;
                    phone.setIsRemind(1);
                    sb_phone_remind.setChecked(true);
                } else {
                    phone.setIsRemind(2);
                    sb_phone_remind.setChecked(false);
                }
            } else {
                phone.setIsRemind(2);
                sb_phone_remind.setChecked(false);
            }
        }
        // Same rule as phone, but gated by the SMS permission check.
        if (socialMsg.getMsg() == EFunctionStatus.UNSUPPORT) {
            rl_msg_remind.setVisibility(View.GONE);
            msg.setIsRemind(0);
        } else {
            rl_msg_remind.setVisibility(View.VISIBLE);
            if (socialMsg.getMsg() == EFunctionStatus.SUPPORT_OPEN) {
                if (PermissionUtils.isSmsEnabled(NotifyRemindSettingActivity.this)) {
                    closedAll = false;
                    msg.setIsRemind(1);
                    sb_msg_remind.setChecked(true);
                } else {
                    msg.setIsRemind(2);
                    sb_msg_remind.setChecked(false);
                }
            } else {
                msg.setIsRemind(2);
                sb_msg_remind.setChecked(false);
            }
        }
        // From here on each app entry follows one pattern: record its package as supported, take
        // open or closed from the device, then show the row only if that package is installed.
        if (socialMsg.getWechat() == EFunctionStatus.UNSUPPORT) {
            rl_wechat_remind.setVisibility(View.GONE);
            wechat.setIsRemind(0);
        } else {
            // The package is added for supported-but-closed apps too, so the list handed to the
            // "other" screen covers every supported app, not only the open ones.
            supportApps.add("com.tencent.mm");
            // closedAll is cleared even when the row is hidden below. Example: an open entry for
            // an app that is not installed keeps isRemind 1, hides its row and still leaves the
            // turn-all-off button enabled.
            if (socialMsg.getWechat() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                wechat.setIsRemind(1);
                sb_wechat_remind.setChecked(true);
            } else {
                wechat.setIsRemind(2);
                sb_wechat_remind.setChecked(false);
            }
            // Installation only affects whether the row is visible. The item's isRemind value is
            // set above and is sent unchanged either way.
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.tencent.mm")) {
                rl_wechat_remind.setVisibility(View.VISIBLE);
            } else {
                rl_wechat_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getQq() == EFunctionStatus.UNSUPPORT) {
            rl_qq_remind.setVisibility(View.GONE);
            qq.setIsRemind(0);
        } else {
            supportApps.add("com.tencent.mobileqq");
            if (socialMsg.getQq() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                qq.setIsRemind(1);
                sb_qq_remind.setChecked(true);
            } else {
                qq.setIsRemind(2);
                sb_qq_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.tencent.mobileqq")) {
                rl_qq_remind.setVisibility(View.VISIBLE);
            } else {
                rl_qq_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getFacebook() == EFunctionStatus.UNSUPPORT) {
            rl_facebook_remind.setVisibility(View.GONE);
            facebook.setIsRemind(0);

        } else {
            supportApps.add("com.facebook.katana");
            if (socialMsg.getFacebook() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                facebook.setIsRemind(1);
                sb_facebook_remind.setChecked(true);
            } else {
                facebook.setIsRemind(2);
                sb_facebook_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.facebook.katana")) {
                rl_facebook_remind.setVisibility(View.VISIBLE);
            } else {
                rl_facebook_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getTwitter() == EFunctionStatus.UNSUPPORT) {
            rl_twitter_remind.setVisibility(View.GONE);
            twitter.setIsRemind(0);
        } else {
            supportApps.add("com.twitter.android");
            if (socialMsg.getTwitter() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                twitter.setIsRemind(1);
                sb_twitter_remind.setChecked(true);
            } else {
                twitter.setIsRemind(2);
                sb_twitter_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.twitter.android")) {
                rl_twitter_remind.setVisibility(View.VISIBLE);
            } else {
                rl_twitter_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getWhats() == EFunctionStatus.UNSUPPORT) {
            rl_what_remind.setVisibility(View.GONE);
            whatsapp.setIsRemind(0);
        } else {
            supportApps.add("com.whatsapp");
            if (socialMsg.getWhats() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                whatsapp.setIsRemind(1);
                sb_what_remind.setChecked(true);
            } else {
                whatsapp.setIsRemind(2);
                sb_what_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.whatsapp")) {
                rl_what_remind.setVisibility(View.VISIBLE);
            } else {
                rl_what_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getLinkin() == EFunctionStatus.UNSUPPORT) {
            rl_linkin_remind.setVisibility(View.GONE);
            linkedin.setIsRemind(0);
        } else {
            supportApps.add("com.linkedin.android");
            if (socialMsg.getLinkin() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                linkedin.setIsRemind(1);
                sb_linkin_remind.setChecked(true);
            } else {
                linkedin.setIsRemind(2);
                sb_linkin_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.linkedin.android")) {
                rl_linkin_remind.setVisibility(View.VISIBLE);
            } else {
                rl_linkin_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getLine() == EFunctionStatus.UNSUPPORT) {
            rl_line_remind.setVisibility(View.GONE);
            line.setIsRemind(0);
        } else {
            supportApps.add("jp.naver.line.android");
            if (socialMsg.getLine() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                line.setIsRemind(1);
                sb_line_remind.setChecked(true);
            } else {
                line.setIsRemind(2);
                sb_line_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "jp.naver.line.android")) {
                rl_line_remind.setVisibility(View.VISIBLE);
            } else {
                rl_line_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getInstagram() == EFunctionStatus.UNSUPPORT) {
            rl_instagram_remind.setVisibility(View.GONE);
            instagram.setIsRemind(0);
        } else {
            supportApps.add("com.instagram.android");
            if (socialMsg.getInstagram() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                instagram.setIsRemind(1);
                sb_instagram_remind.setChecked(true);
            } else {
                instagram.setIsRemind(2);
                sb_instagram_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.instagram.android")) {
                rl_instagram_remind.setVisibility(View.VISIBLE);
            } else {
                rl_instagram_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getSnapchat() == EFunctionStatus.UNSUPPORT) {
            rl_snapchat_remind.setVisibility(View.GONE);
            snapchat.setIsRemind(0);
        } else {
            supportApps.add("com.snapchat.android");
            if (socialMsg.getSnapchat() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                snapchat.setIsRemind(1);
                sb_snapchat_remind.setChecked(true);
            } else {
                snapchat.setIsRemind(2);
                sb_snapchat_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.snapchat.android")) {
                rl_snapchat_remind.setVisibility(View.VISIBLE);
            } else {
                rl_snapchat_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getSkype() == EFunctionStatus.UNSUPPORT) {
            rl_skype_remind.setVisibility(View.GONE);
            skype.setIsRemind(0);
        } else {
            supportApps.add("com.skype.raider");
            if (socialMsg.getSkype() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                skype.setIsRemind(1);
                sb_skype_remind.setChecked(true);
            } else {
                skype.setIsRemind(2);
                sb_skype_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.skype.raider")) {
                rl_skype_remind.setVisibility(View.VISIBLE);
            } else {
                rl_skype_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getGmail() == EFunctionStatus.UNSUPPORT) {
            rl_gmail_remind.setVisibility(View.GONE);
            gmail.setIsRemind(0);
        } else {
            supportApps.add("com.google.android.gm");
            if (socialMsg.getGmail() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                gmail.setIsRemind(1);
                sb_gmail_remind.setChecked(true);
            } else {
                gmail.setIsRemind(2);
                sb_gmail_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.google.android.gm")) {
                rl_gmail_remind.setVisibility(View.VISIBLE);
            } else {
                rl_gmail_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getViber() == EFunctionStatus.UNSUPPORT) {
            rl_viber_remind.setVisibility(View.GONE);
            viber.setIsRemind(0);
        } else {
            supportApps.add("com.viber.voip");
            if (socialMsg.getViber() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                viber.setIsRemind(1);
                sb_viber_remind.setChecked(true);
            } else {
                viber.setIsRemind(2);
                sb_viber_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.viber.voip")) {
                rl_viber_remind.setVisibility(View.VISIBLE);
            } else {
                rl_viber_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getMessenger() == EFunctionStatus.UNSUPPORT) {
            rl_messenger_remind.setVisibility(View.GONE);
            messenger.setIsRemind(0);
        } else {
            supportApps.add("com.facebook.orca");
            if (socialMsg.getMessenger() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                messenger.setIsRemind(1);
                sb_messenger_remind.setChecked(true);
            } else {
                messenger.setIsRemind(2);
                sb_messenger_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.facebook.orca")) {
                rl_messenger_remind.setVisibility(View.VISIBLE);
            } else {
                rl_messenger_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getKakaoTalk() == EFunctionStatus.UNSUPPORT) {
            rl_kakaotalk_remind.setVisibility(View.GONE);
            kakaotalk.setIsRemind(0);
        } else {
            supportApps.add("com.kakao.talk");
            if (socialMsg.getKakaoTalk() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                kakaotalk.setIsRemind(1);
                sb_kakaotalk_remind.setChecked(true);
            } else {
                kakaotalk.setIsRemind(2);
                sb_kakaotalk_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.kakao.talk")) {
                rl_kakaotalk_remind.setVisibility(View.VISIBLE);
            } else {
                rl_kakaotalk_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getVkonTakte() == EFunctionStatus.UNSUPPORT) {
            rl_vkontakte_remind.setVisibility(View.GONE);
            vkontakte.setIsRemind(0);
        } else {
            supportApps.add("com.vkontakte.android");
            if (socialMsg.getVkonTakte() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                vkontakte.setIsRemind(1);
                sb_vkontakte_remind.setChecked(true);
            } else {
                vkontakte.setIsRemind(2);
                sb_vkontakte_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.vkontakte.android")) {
                rl_vkontakte_remind.setVisibility(View.VISIBLE);
            } else {
                rl_vkontakte_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getTim() == EFunctionStatus.UNSUPPORT) {
            rl_tim_remind.setVisibility(View.GONE);
            tim.setIsRemind(0);
        } else {
            supportApps.add("com.tencent.tim");
            if (socialMsg.getTim() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                tim.setIsRemind(1);
                sb_tim_remind.setChecked(true);
            } else {
                tim.setIsRemind(2);
                sb_tim_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.tencent.tim")) {
                rl_tim_remind.setVisibility(View.VISIBLE);
            } else {
                rl_tim_remind.setVisibility(View.GONE);
            }
        }
        if (socialMsg.getDingTalk() == EFunctionStatus.UNSUPPORT) {
            rl_dingtalk_remind.setVisibility(View.GONE);
            dingtalk.setIsRemind(0);
        } else {
            supportApps.add("com.alibaba.android.rimet");
            if (socialMsg.getDingTalk() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                dingtalk.setIsRemind(1);
                sb_dingtalk_remind.setChecked(true);
            } else {
                dingtalk.setIsRemind(2);
                sb_dingtalk_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.alibaba.android.rimet")) {
                rl_dingtalk_remind.setVisibility(View.VISIBLE);
            } else {
                rl_dingtalk_remind.setVisibility(View.GONE);
            }
        }

        if (socialMsg.getWorkWeChat() == EFunctionStatus.UNSUPPORT) {
            rl_work_wechat_remind.setVisibility(View.GONE);
            workWeChat.setIsRemind(0);
        } else {
            supportApps.add("com.tencent.wework");
            if (socialMsg.getWorkWeChat() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                workWeChat.setIsRemind(1);
                sb_work_wechat_remind.setChecked(true);
            } else {
                workWeChat.setIsRemind(2);
                sb_work_wechat_remind.setChecked(false);
            }
            if (InstallApkUtils.isApplicationAvilible(NotifyRemindSettingActivity.this, "com.tencent.wework")) {
                rl_work_wechat_remind.setVisibility(View.VISIBLE);
            } else {
                rl_work_wechat_remind.setVisibility(View.GONE);
            }
        }


        // The "other" entry has no package name and no install check. If the device supports it,
        // its row is always shown.
        if (socialMsg.getOther() == EFunctionStatus.UNSUPPORT) {
            rl_other_remind.setVisibility(View.GONE);
            other.setIsRemind(0);
        } else {
            // This row is also the click target that opens the per-app "other" screen, so it must
            // be visible to reach that screen.
            rl_other_remind.setVisibility(View.VISIBLE);
            if (socialMsg.getOther() == EFunctionStatus.SUPPORT_OPEN) {
                closedAll = false;
                other.setIsRemind(1);
                sb_other_remind.setChecked(true);
            } else {
                other.setIsRemind(2);
                sb_other_remind.setChecked(false);
            }
        }

        // The button is enabled exactly when at least one entry above cleared closedAll.
        if (closedAll)
            btn_opt_all.setEnabled(false);
        else
            btn_opt_all.setEnabled(true);

    }

    /**
     * Click handling covers back, help, turn-all-off and the "other" row. The check-change
     * listeners are attached separately by setSwitchListener.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_notify_help.setOnClickListener(this);
        btn_opt_all.setOnClickListener(this);
        rl_other_remind.setOnClickListener(this);
        setSwitchListener();

    }

    /**
     * Detaches every switch listener, so that setChecked calls made afterwards change only the UI
     * and the local state. It must be paired with setSwitchListener, or later user toggles are
     * ignored.
     */
    private void clearSwitchListener() {
        sb_phone_remind.setOnCheckedChangeListener(null);
        sb_msg_remind.setOnCheckedChangeListener(null);
        sb_wechat_remind.setOnCheckedChangeListener(null);
        sb_qq_remind.setOnCheckedChangeListener(null);
        sb_facebook_remind.setOnCheckedChangeListener(null);
        sb_twitter_remind.setOnCheckedChangeListener(null);
        sb_linkin_remind.setOnCheckedChangeListener(null);
        sb_what_remind.setOnCheckedChangeListener(null);
        sb_instagram_remind.setOnCheckedChangeListener(null);
        sb_skype_remind.setOnCheckedChangeListener(null);
        sb_gmail_remind.setOnCheckedChangeListener(null);
        sb_snapchat_remind.setOnCheckedChangeListener(null);
        sb_line_remind.setOnCheckedChangeListener(null);
        sb_viber_remind.setOnCheckedChangeListener(null);
        sb_messenger_remind.setOnCheckedChangeListener(null);
        sb_kakaotalk_remind.setOnCheckedChangeListener(null);
        sb_vkontakte_remind.setOnCheckedChangeListener(null);
        sb_tim_remind.setOnCheckedChangeListener(null);
        sb_dingtalk_remind.setOnCheckedChangeListener(null);
        sb_work_wechat_remind.setOnCheckedChangeListener(null);
        sb_other_remind.setOnCheckedChangeListener(null);
    }

    /**
     * Phone and SMS get the permission-aware listener, and every app switch plus "other" gets the
     * common one. A new switch must be added here, in clearSwitchListener, and in
     * getRemindBySwitch for the common listener.
     */
    private void setSwitchListener() {

        sb_phone_remind.setOnCheckedChangeListener(NologinOnCheckedChangeListener);
        sb_msg_remind.setOnCheckedChangeListener(NologinOnCheckedChangeListener);
        sb_wechat_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_qq_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_facebook_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_twitter_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_linkin_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_what_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_instagram_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_skype_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_gmail_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_snapchat_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_line_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_viber_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_messenger_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_kakaotalk_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_vkontakte_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_tim_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_dingtalk_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_work_wechat_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);
        sb_other_remind.setOnCheckedChangeListener(commonOnCheckedChangeListener);

    }

    // phone and message switches need runtime permissions before they can be turned on
    private CompoundButton.OnCheckedChangeListener NologinOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
            // Turning the switch on does not change isRemind directly. The permission checks
            // decide whether phone or SMS ends up as 1, and they may ask the user first while the
            // switch already shows as checked.
            if (b) {
                checkStatueByPermission(compoundButton);
            } else {
                // b is false in this branch, so both cases store 2.
                switch (compoundButton.getId()) {
                    case R.id.sb_phone_remind:
                        phone.setIsRemind(b ? 1 : 2);
                        break;
                    case R.id.sb_msg_remind:
                        msg.setIsRemind(b ? 1 : 2);
                        break;
                }
                // Sends the full state, including the item just closed, to the device.
                setRemindEnable();
            }
        }
    };

    /**
     * Toggling an app switch stores its state and pushes the full reminder set immediately.
     * Turning a switch off never re-disables the turn-all-off button, because closedAll is only
     * cleared here, never set.
     */
    private CompoundButton.OnCheckedChangeListener commonOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
            // Any switch turned on means at least one reminder is open, so turn-all-off becomes
            // available.
            if (b) {
                closedAll = false;
                btn_opt_all.setEnabled(true);
            }
            // Returns null for a switch id it does not list, such as phone or SMS. In that case
            // nothing is stored, but the send below still happens.
            SmsRemind remind = getRemindBySwitch(compoundButton);
            if (remind != null) {
                remind.setIsRemind(b ? 1 : 2);
            }
            // Runs even when no device is connected. setRemindEnable then shows a toast and sends
            // nothing, while the local item keeps its new value.
            setRemindEnable();

        }
    };

    // the reminder item that belongs to the given app switch
    private SmsRemind getRemindBySwitch(CompoundButton compoundButton) {
        // Maps a switch id to its SmsRemind field. It pairs each switch with the item that
        // checkStatus and onClick use for the same row.
        switch (compoundButton.getId()) {
            case R.id.sb_wechat_remind:
                return wechat;
            case R.id.sb_qq_remind:
                return qq;
            case R.id.sb_facebook_remind:
                return facebook;
            case R.id.sb_twitter_remind:
                return twitter;
            case R.id.sb_linkin_remind:
                return linkedin;
            case R.id.sb_what_remind:
                return whatsapp;
            case R.id.sb_instagram_remind:
                return instagram;
            case R.id.sb_skype_remind:
                return skype;
            case R.id.sb_gmail_remind:
                return gmail;
            case R.id.sb_snapchat_remind:
                return snapchat;
            case R.id.sb_line_remind:
                return line;
            case R.id.sb_viber_remind:
                return viber;
            case R.id.sb_messenger_remind:
                return messenger;
            case R.id.sb_kakaotalk_remind:
                return kakaotalk;
            case R.id.sb_vkontakte_remind:
                return vkontakte;
            case R.id.sb_tim_remind:
                return tim;
            case R.id.sb_dingtalk_remind:
                return dingtalk;
            case R.id.sb_work_wechat_remind:
                return workWeChat;
            case R.id.sb_other_remind:
                return other;
            default:
                return null;
        }
    }

    /**
     * Sends phone to the phone permission chain and SMS to the SMS chain. Any other id is ignored.
     */
    private void checkStatueByPermission(CompoundButton compoundButton) {

        switch (compoundButton.getId()) {
            case R.id.sb_phone_remind:
                checkPhonePromission();
                break;
            case R.id.sb_msg_remind:
                checkSmsPromission();
                break;
        }

    }

    /**
     * Phone reminders need the call log permission, checked first. The request also asks for phone
     * state, answering calls and contacts, and uses request code 1. Below SDK 23 permissions are
     * granted at install, so phone is enabled at once.
     */
    private void checkPhonePromission() {
        // Below API 23 the ≥23 branch is skipped and phone is switched on without any permission
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            // Only READ_CALL_LOG is tested. Example: if it is held but contacts access is not,
            // this branch is skipped and phone is enabled without ever asking for contacts.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG)
                    != PackageManager.PERMISSION_GRANTED) {
                Logger.i(NotifyRemindSettingActivity.this, tag, "phone permission not granted");
                // Request code 1 is matched in onRequestPermissionsResult. Because READ_CALL_LOG
                // is first in the array, grantResults[0] there is its result.
                showInfoDialog(getString(R.string.app_permission3_des),
                        new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS}, 1);


            } else {
                // On this path the turn-all-off button is not touched. It still reflects whatever
                // state it was in before.
                Logger.i(NotifyRemindSettingActivity.this, tag, "phone permission granted");

                closedAll = false;
                phone.setIsRemind(1);
                // The switch is already checked when this runs from the listener, and
                // CompoundButton only notifies when the state changes, so no second listener call
                // occurs. The explicit send below does the work.
                sb_phone_remind.setChecked(true);
                setRemindEnable();

            }
        } else {
            // Pre-API-23 path: the switch is not set here because the user's own toggle already
            // checked it.
            closedAll = false;
            btn_opt_all.setEnabled(true);
            phone.setIsRemind(1);
            setRemindEnable();
        }
    }

    /**
     * Second step of the phone chain, reached only after the call-log grant (code 1). A missing
     * contacts permission starts request 2, and a held one finishes enabling phone right away.
     * Below API 23 this method does nothing.
     */
    private void checkContractPromission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                Logger.i(NotifyRemindSettingActivity.this, tag, "read contract permission not granted");
                // Request code 2 only asks for READ_CONTACTS, so grantResults[0] for code 2 is the
                // contacts result.
                showInfoDialog(getString(R.string.app_permission2_des),
                        new String[]{Manifest.permission.READ_CONTACTS}, 2);

            } else {
                Logger.i(NotifyRemindSettingActivity.this, tag, "read contract permission granted");
                // The do-not-disturb access check runs before phone is enabled, so the settings
                // screen may open on top of this activity while the send below starts.
                checkDisturb();

                closedAll = false;
                btn_opt_all.setEnabled(true);
                phone.setIsRemind(1);
                sb_phone_remind.setChecked(true);
                setRemindEnable();

            }
        }

    }

    /**
     * Opens the system notification-policy access screen when this app lacks that access. It does
     * nothing below API 23, when access is already granted, or when no NotificationManager is
     * returned.
     */
    private void checkDisturb() {
        if (Build.VERSION.SDK_INT >= 23) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, and there is nothing to check without a manager,
            // so the method returns.
            if (mNotificationManager == null) {
                return;
            }
            // Check if the notification policy access has been granted for the app.
            if (!mNotificationManager.isNotificationPolicyAccessGranted()) {

                Logger.i(NotifyRemindSettingActivity.this, tag, "disturb permission not granted");
                // Starting the settings screen can throw if no activity handles the action. The
                // exception is logged and the flow continues without the access.
                try {
                    // 打开勿扰权限设置界面
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(NotifyRemindSettingActivity.this, tag, "disturb setting not find");

                }
            } else {

                Logger.i(NotifyRemindSettingActivity.this, tag, "disturb permission granted");


            }
        }
    }

    /**
     * SMS reminders need RECEIVE_SMS. Contacts is requested together with it under request code 3.
     * As with phone, below SDK 23 SMS is enabled at once.
     */
    private void checkSmsPromission() {
        // Below API 23 SMS is enabled immediately, mirroring the phone chain.
        if (Build.VERSION.SDK_INT >= 23) {
            // Only RECEIVE_SMS decides. If it is already granted, contacts access is not requested
            // on this path.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                Logger.i(NotifyRemindSettingActivity.this, tag, "sms permission not granted");

                showInfoDialog(getString(R.string.app_permission4_des),
                        new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS}, 3);


            } else {
                Logger.i(NotifyRemindSettingActivity.this, tag, "sms permission granted");
                closedAll = false;
                msg.setIsRemind(1);
                sb_msg_remind.setChecked(true);
                btn_opt_all.setEnabled(true);
                setRemindEnable();
            }
        } else {
            closedAll = false;
            msg.setIsRemind(1);
            btn_opt_all.setEnabled(true);
            setRemindEnable();
        }
    }


    /**
     * Shows an explanation before a runtime permission request. The type value doubles as the
     * request code passed to ActivityCompat, which is how onRequestPermissionsResult knows which
     * chain to continue.
     */
    private void showInfoDialog(String content, final String[] permissions, final int type) {

        // A fresh dialog is built on each call, replacing any reference held from a previous one.
        perTipDialog = new TipDialog2(NotifyRemindSettingActivity.this);
        perTipDialog.setContent(
                content
        );
        // The second button label depends on whether there is anything to request: it is one
        // string for a real request and a plain hint string for an empty array.
        String cancel;
        if (permissions.length > 0)
            cancel = getResources().getString(R.string.app_permission_pro);
        else
            cancel = getResources().getString(R.string.app_hint);
        perTipDialog.setOpt(getString(R.string.app_spo2_i_get), cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissInfoDialog();
                // The dialog is dismissed before the system permission prompt appears, so the two
                // never overlap.
                if (permissions.length > 0) {
                    // The result comes back asynchronously through onRequestPermissionsResult, and
                    // until then the switch stays checked while its item keeps its old value.
                    ActivityCompat.requestPermissions(NotifyRemindSettingActivity.this, permissions, type);
                } else {
                    if (type == 1) {

                        closedAll = false;
                        phone.setIsRemind(1);
                        sb_phone_remind.setChecked(true);

                        setRemindEnable();
                    } else if (type == 3) {
                        closedAll = false;
                        msg.setIsRemind(1);
                        sb_msg_remind.setChecked(true);
                        btn_opt_all.setEnabled(true);
                        setRemindEnable();
                    }
                }
            }
        });


        perTipDialog.show();
    }


    /**
     * Clearing the field lets the next showInfoDialog start from a new instance and makes a repeat
     * dismiss harmless.
     */
    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
            perTipDialog = null;
        }
    }


    /**
     * Continues the permission chains started by showInfoDialog. Code 1 checks the call log, code
     * 2 checks contacts for phone, and code 3 checks SMS. Only grantResults[0] is read, so the
     * result of the first permission in each request decides.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Call-log result. If granted, the chain moves on to the contacts step, and phone is
            // not enabled yet.
            case 1:
                if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Logger.i(NotifyRemindSettingActivity.this, tag, "read phone granted");
                        checkContractPromission();
                    } else {
                        // setChecked(false) here fires the phone listener's off branch, which
                        // stores 2 again and sends the state, so a denial also reaches the device.
                        phone.setIsRemind(2);
                        sb_phone_remind.setChecked(false);
                    }
                } else {
                    phone.setIsRemind(2);
                    sb_phone_remind.setChecked(false);
                }
                break;
            // Contacts result for phone. Example: call log granted, then contacts granted, so
            // phone becomes 1 and is sent, and the do-not-disturb check follows.
            case 2:
                if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        closedAll = false;
                        btn_opt_all.setEnabled(true);
                        phone.setIsRemind(1);
                        sb_phone_remind.setChecked(true);
                        setRemindEnable();
                        // The do-not-disturb access check runs after the send, so the settings
                        // screen opens once phone is already enabled.
                        checkDisturb();
                    } else {
                        phone.setIsRemind(2);
                        sb_phone_remind.setChecked(false);
                        // Even after a contacts denial the do-not-disturb check still runs, while
                        // the unchecked switch above has already sent phone as closed through its
                        // listener.
                        checkDisturb();
                    }
                } else {
                    phone.setIsRemind(2);
                    sb_phone_remind.setChecked(false);
                }
                break;
            // SMS result. RECEIVE_SMS is first in the request, so its result alone decides whether
            // SMS is enabled.
            case 3://权限申请返回
                if (grantResults.length > 0) {
                    // This logs the array object's default string, not the individual grant
                    // values.
                    Logger.d(NotifyRemindSettingActivity.this, tag, "grantResults=" + grantResults.toString());

                    if (grantResults[0] == PackageManager
                            .PERMISSION_GRANTED) {
                        closedAll = false;
                        msg.setIsRemind(1);
                        sb_msg_remind.setChecked(true);
                        btn_opt_all.setEnabled(true);
                        setRemindEnable();
                    } else {
                        msg.setIsRemind(2);
                        // As with phone, unchecking the switch fires the SMS listener, which
                        // stores 2 and sends the state.
                        sb_msg_remind.setChecked(false);

                    }
                } else {
                    msg.setIsRemind(2);
                    sb_msg_remind.setChecked(false);
                }

                break;
        }

    }

    /**
     * Runs on every resume, including the return from the notification-listener settings opened by
     * goOpenNotify, so an access grant made there is acted on without restarting this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // checkMusicControl on the application is only called while notification access is
        // enabled.
        if (PermissionUtils.isNotifyEnabled(NotifyRemindSettingActivity.this))
            ((MyApplication) getApplication()).checkMusicControl();
    }

    /**
     * Handles the back, help, turn-all-off and "other" row clicks. Switch toggles go through the
     * check-change listeners, not this method.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_notify_help:
                intent = new Intent();
                intent.setClass(NotifyRemindSettingActivity.this, NotifyHelpActivity.class);
                startActivity(intent);
                break;
            // Turns every open reminder off in one send. Items at 0 (unsupported) and 2 (closed)
            // are left untouched.
            case R.id.btn_opt_all:
                // Without detaching the listeners first, each setChecked(false) below would fire
                // its own send. Example: with five open items, the device would receive five
                // partial updates before the final one.
                clearSwitchListener();
                // Only open items change. Moving an item from 1 to 2 makes setRemindEnable send
                // SUPPORT_CLOSE for it.
                if (phone.getIsRemind() == 1) {
                    phone.setIsRemind(2);
                    sb_phone_remind.setChecked(false);
                }
                if (msg.getIsRemind() == 1) {
                    msg.setIsRemind(2);
                    sb_msg_remind.setChecked(false);
                }
                if (wechat.getIsRemind() == 1) {
                    wechat.setIsRemind(2);
                    sb_wechat_remind.setChecked(false);
                }
                if (qq.getIsRemind() == 1) {
                    qq.setIsRemind(2);
                    sb_qq_remind.setChecked(false);
                }
                if (facebook.getIsRemind() == 1) {
                    facebook.setIsRemind(2);
                    sb_facebook_remind.setChecked(false);
                }
                if (twitter.getIsRemind() == 1) {
                    twitter.setIsRemind(2);
                    sb_twitter_remind.setChecked(false);
                }
                if (linkedin.getIsRemind() == 1) {
                    linkedin.setIsRemind(2);
                    sb_linkin_remind.setChecked(false);
                }
                if (whatsapp.getIsRemind() == 1) {
                    whatsapp.setIsRemind(2);
                    sb_what_remind.setChecked(false);
                }
                if (instagram.getIsRemind() == 1) {
                    instagram.setIsRemind(2);
                    sb_instagram_remind.setChecked(false);
                }
                if (skype.getIsRemind() == 1) {
                    skype.setIsRemind(2);
                    sb_skype_remind.setChecked(false);
                }
                if (gmail.getIsRemind() == 1) {
                    gmail.setIsRemind(2);
                    sb_gmail_remind.setChecked(false);
                }
                if (snapchat.getIsRemind() == 1) {
                    snapchat.setIsRemind(2);
                    sb_snapchat_remind.setChecked(false);
                }
                if (line.getIsRemind() == 1) {
                    line.setIsRemind(2);
                    sb_line_remind.setChecked(false);
                }
                if (viber.getIsRemind() == 1) {
                    viber.setIsRemind(2);
                    sb_viber_remind.setChecked(false);
                }
                if (messenger.getIsRemind() == 1) {
                    messenger.setIsRemind(2);
                    sb_messenger_remind.setChecked(false);
                }
                if (kakaotalk.getIsRemind() == 1) {
                    kakaotalk.setIsRemind(2);
                    sb_kakaotalk_remind.setChecked(false);
                }
                if (vkontakte.getIsRemind() == 1) {
                    vkontakte.setIsRemind(2);
                    sb_vkontakte_remind.setChecked(false);
                }
                if (tim.getIsRemind() == 1) {
                    tim.setIsRemind(2);
                    sb_tim_remind.setChecked(false);
                }
                if (dingtalk.getIsRemind() == 1) {
                    dingtalk.setIsRemind(2);
                    sb_dingtalk_remind.setChecked(false);
                }
                if (workWeChat.getIsRemind() == 1) {
                    workWeChat.setIsRemind(2);
                    sb_work_wechat_remind.setChecked(false);
                }

                if (other.getIsRemind() == 1) {
                    other.setIsRemind(2);
                    sb_other_remind.setChecked(false);
                }
                // One send carrying the whole new state replaces the per-switch sends suppressed
                // above.
                setRemindEnable();
                // Listeners are reattached only after the send so that user toggles work again.
                // Leaving this out would disconnect every switch.
                setSwitchListener();
                // Everything is now closed, so turn-all-off has nothing left to do until a switch
                // is turned on again.
                btn_opt_all.setEnabled(false);
                break;
            // Opens the per-app "other" screen, passing the supported package list under the
            // "supportApps" key that OtherNotifyReminderActivity is expected to read.
            case R.id.rl_other_remind:
                Intent i = new Intent();
                i.setClass(NotifyRemindSettingActivity.this, OtherNotifyReminderActivity.class);
                i.putStringArrayListExtra("supportApps", supportApps);
                startActivity(i);
                break;
        }
    }

    /**
     * Sends the complete reminder state built from all SmsRemind items and caches the device's
     * reply. Every caller relies on this full rebuild, so one change always resends every entry.
     * With no connected device it only shows a toast, and the local items keep their changes.
     */
    private void setRemindEnable() {

        // The device comes from the application object, which this method reads fresh on each call
        // instead of caching it.
        Devices bleDevice = ((MyApplication) getApplication()).getMyDevices();
        if (bleDevice == null) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;

        }
        // A known but disconnected device gets the same toast as a missing one, and nothing is
        // sent.
        if (!bleDevice.isConnect()) {
            showInfoToast(getString(R.string.app_device_unconnect));
            return;

        }

        // The progress indicator is dismissed only in the reply callback below.
        showProgress2("");
        // A new SocialMsg is filled field by field, so no entry carries over from the cached copy.
        final SocialMsg socailMsg = new SocialMsg();

        // Every entry uses the same mapping. Example: isRemind 1 becomes SUPPORT_OPEN, 2 becomes
        // SUPPORT_CLOSE, and 0 or any other value becomes UNSUPPORT.
        if (phone.getIsRemind() == 1)
            socailMsg.setPhone(EFunctionStatus.SUPPORT_OPEN);
        else if (phone.getIsRemind() == 2)
            socailMsg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setPhone(EFunctionStatus.UNSUPPORT);
        if (msg.getIsRemind() == 1)
            socailMsg.setMsg(EFunctionStatus.SUPPORT_OPEN);
        else if (msg.getIsRemind() == 2)
            socailMsg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setMsg(EFunctionStatus.UNSUPPORT);
        if (wechat.getIsRemind() == 1)
            socailMsg.setWechat(EFunctionStatus.SUPPORT_OPEN);
        else if (wechat.getIsRemind() == 2)
            socailMsg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setWechat(EFunctionStatus.UNSUPPORT);
        if (qq.getIsRemind() == 1)
            socailMsg.setQq(EFunctionStatus.SUPPORT_OPEN);
        else if (qq.getIsRemind() == 2)
            socailMsg.setQq(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setQq(EFunctionStatus.UNSUPPORT);
        if (facebook.getIsRemind() == 1)
            socailMsg.setFacebook(EFunctionStatus.SUPPORT_OPEN);
        else if (facebook.getIsRemind() == 2)
            socailMsg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setFacebook(EFunctionStatus.UNSUPPORT);
        if (twitter.getIsRemind() == 1)
            socailMsg.setTwitter(EFunctionStatus.SUPPORT_OPEN);
        else if (twitter.getIsRemind() == 2)
            socailMsg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setTwitter(EFunctionStatus.UNSUPPORT);
        if (whatsapp.getIsRemind() == 1)
            socailMsg.setWhats(EFunctionStatus.SUPPORT_OPEN);
        else if (whatsapp.getIsRemind() == 2)
            socailMsg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setWhats(EFunctionStatus.UNSUPPORT);
        if (line.getIsRemind() == 1)
            socailMsg.setLine(EFunctionStatus.SUPPORT_OPEN);
        else if (line.getIsRemind() == 2)
            socailMsg.setLine(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setLine(EFunctionStatus.UNSUPPORT);
        if (linkedin.getIsRemind() == 1)
            socailMsg.setLinkin(EFunctionStatus.SUPPORT_OPEN);
        else if (linkedin.getIsRemind() == 2)
            socailMsg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setLinkin(EFunctionStatus.UNSUPPORT);
        if (instagram.getIsRemind() == 1)
            socailMsg.setInstagram(EFunctionStatus.SUPPORT_OPEN);
        else if (instagram.getIsRemind() == 2)
            socailMsg.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setInstagram(EFunctionStatus.UNSUPPORT);
        if (snapchat.getIsRemind() == 1)
            socailMsg.setSnapchat(EFunctionStatus.SUPPORT_OPEN);
        else if (snapchat.getIsRemind() == 2)
            socailMsg.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setSnapchat(EFunctionStatus.UNSUPPORT);
        if (gmail.getIsRemind() == 1)
            socailMsg.setGmail(EFunctionStatus.SUPPORT_OPEN);
        else if (gmail.getIsRemind() == 2)
            socailMsg.setGmail(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setGmail(EFunctionStatus.UNSUPPORT);
        if (skype.getIsRemind() == 1)
            socailMsg.setSkype(EFunctionStatus.SUPPORT_OPEN);
        else if (skype.getIsRemind() == 2)
            socailMsg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setSkype(EFunctionStatus.UNSUPPORT);
        if (viber.getIsRemind() == 1)
            socailMsg.setViber(EFunctionStatus.SUPPORT_OPEN);
        else if (viber.getIsRemind() == 2)
            socailMsg.setViber(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setViber(EFunctionStatus.UNSUPPORT);
        if (messenger.getIsRemind() == 1)
            socailMsg.setMessenger(EFunctionStatus.SUPPORT_OPEN);
        else if (messenger.getIsRemind() == 2)
            socailMsg.setMessenger(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setMessenger(EFunctionStatus.UNSUPPORT);
        if (kakaotalk.getIsRemind() == 1)
            socailMsg.setKakaoTalk(EFunctionStatus.SUPPORT_OPEN);
        else if (kakaotalk.getIsRemind() == 2)
            socailMsg.setKakaoTalk(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setKakaoTalk(EFunctionStatus.UNSUPPORT);
        if (vkontakte.getIsRemind() == 1)
            socailMsg.setVkonTakte(EFunctionStatus.SUPPORT_OPEN);
        else if (vkontakte.getIsRemind() == 2)
            socailMsg.setVkonTakte(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setVkonTakte(EFunctionStatus.UNSUPPORT);
        if (tim.getIsRemind() == 1)
            socailMsg.setTim(EFunctionStatus.SUPPORT_OPEN);
        else if (tim.getIsRemind() == 2)
            socailMsg.setTim(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setTim(EFunctionStatus.UNSUPPORT);
        if (dingtalk.getIsRemind() == 1)
            socailMsg.setDingTalk(EFunctionStatus.SUPPORT_OPEN);
        else if (dingtalk.getIsRemind() == 2)
            socailMsg.setDingTalk(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setDingTalk(EFunctionStatus.UNSUPPORT);

        if (workWeChat.getIsRemind() == 1)
            socailMsg.setWorkWeChat(EFunctionStatus.SUPPORT_OPEN);
        else if (workWeChat.getIsRemind() == 2)
            socailMsg.setWorkWeChat(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setWorkWeChat(EFunctionStatus.UNSUPPORT);

        // The "other" entry is mapped last with the same rule, so it is sent even though it has no
        // package name or install check.
        if (other.getIsRemind() == 1)
            socailMsg.setOther(EFunctionStatus.SUPPORT_OPEN);
        else if (other.getIsRemind() == 2)
            socailMsg.setOther(EFunctionStatus.SUPPORT_CLOSE);
        else
            socailMsg.setOther(EFunctionStatus.UNSUPPORT);

        Logger.i(NotifyRemindSettingActivity.this, tag, "socailMsgData=" + socailMsg.toString());
        // The callback receives the device's reply as a SocialMsg, which becomes the new cached
        // state read by initData the next time this screen opens.
        DeviceOptManager.getInstance(NotifyRemindSettingActivity.this).setMessage(socailMsg, new SocialMsgListener() {
            @Override
            public void onSocialMsg(SocialMsg msg) {
                // The progress indicator is dismissed whether or not the reply is null.
                dismissProgress2();
                // A null reply leaves DeviceDataManager's cached state as it was, even though the
                // local items already hold the new values.
                if (msg != null) {
                    // The gmail entry is taken from the message that was sent, replacing the
                    // reply's gmail value before the reply is cached.
                    msg.setGmail(socailMsg.getGmail());
                    Logger.d(NotifyRemindSettingActivity.this, tag, "msg=" + msg.toString());
                    // The cache is updated here and not at send time, so it only changes when the
                    // device answers.
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(msg);
                }
            }
        });


    }


}
