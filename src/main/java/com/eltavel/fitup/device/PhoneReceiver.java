/*
 * Forwards incoming-call alerts from the phone to the paired device, and tells the device to end
 * the alert once the call is answered or over. onReceive reads the call state from
 * TelephonyManager rather than from the intent. On ringing it records whether the ringer is
 * audible through isRing, looks up a contact name, and sends a PHONE message through sendMsg. On
 * off-hook or idle it calls PhoneControlUtils.restoreRinger and offHook, and, if the ring flag
 * recorded earlier is true, forces normal ringer mode. Nothing is forwarded for sub-account users,
 * for outgoing-call broadcasts, or when the device's phone alert status is not SUPPORT_OPEN.
 */
package com.eltavel.fitup.device;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.model.MessageType;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneControlUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;

// 来电监听
public class PhoneReceiver extends BroadcastReceiver {

    private final String tag = "PhoneReceiver";

    private boolean subFlag;//子账号标志，true是子账号

    /**
     * Ringer audibility captured by the last ringing broadcast this instance handled; the later
     * off-hook or idle broadcast reads it to decide whether silentSwitchOff runs. It starts false,
     * so an instance that never saw the ringing state leaves the ringer mode alone.
     */
    private boolean ring = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String state = intent.getAction();
            Logger.i(context.getApplicationContext(), tag, "state=" + state);
            if (state != null) {
                // 如果是去电，则直接return
                subFlag = UserManager.getInstance(context.getApplicationContext()).isSubUser();
                if(!subFlag) {
                    if (!state.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                        // The state comes from TelephonyManager, not from the intent extras, so
                        // any non-outgoing action that reaches here is judged by the phone's
                        // current call state.
                        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
                        if (telephonyManager != null) {
                            int callState = telephonyManager.getCallState();
                            if (callState == TelephonyManager.CALL_STATE_RINGING) {//来电铃声响起
                                // Captured first for this call, so the later hang-up branch knows
                                // whether the user had an audible ringer when the call arrived.
                                ring = isRing(context.getApplicationContext());
                                //来电铃声响起，获取手机号，获取到的是 "+ 国家区号 手机号 ”
                                String phoneNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                // A null or empty number only logs and sends nothing, though the
                                // ring flag above has already been updated.
                                if (phoneNum != null && !phoneNum.isEmpty()) {
                                    Logger.i(context.getApplicationContext(), tag, "phoneNum=" + phoneNum);
                                    SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                                    if (socialMsg != null) {
                                        if (socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                                            // An empty string comes back when no contact matches
                                            // or contacts can't be read, so the raw number becomes
                                            // the display name; the number is always sent as the
                                            // second field as well.
                                            String name = getContactNameByPhoneNumber(context.getApplicationContext(), phoneNum);
                                            if (name == null || name.isEmpty()) {
                                                name = phoneNum;
                                            }
                                            Logger.i(context.getApplicationContext(), tag, "name=" + name);
                                            SendMessage message = new SendMessage(MessageType.PHONE, name, phoneNum);
                                            sendMsg(context.getApplicationContext(), message);
                                        }
                                    }
                                } else {
                                    Logger.i(context.getApplicationContext(), tag, "phoneNum is null");
                                }
                            } else if (callState == TelephonyManager.CALL_STATE_OFFHOOK
                                    || callState == TelephonyManager.CALL_STATE_IDLE) {
                                // The ringer that the watch's silence switched off comes back.
                                PhoneControlUtils.restoreRinger(context.getApplicationContext());
                                // 通知设备结束来电提醒，如果来电时是响铃模式，则恢复响铃
                                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                                if (socialMsg != null) {
                                    if (socialMsg.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                                        // Sent on every off-hook or idle broadcast while phone
                                        // alerts are on, even when this instance saw no ringing
                                        // broadcast first.
                                        offHook(context.getApplicationContext());
                                        // Normal ringer mode is forced only when the ringer was
                                        // audible at ring time; a phone that was already silent or
                                        // vibrating when the call came in is left as it is.
                                        if (ring) {
                                            silentSwitchOff(context.getApplicationContext());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 能否响铃，true表示响铃，false表示静音
     */
    private boolean isRing(Context context){
        // Starts false and becomes true for normal ringer mode, and also whenever the mode can't
        // be read, so every unknown case counts as ringing.
        boolean flag = false;
        AudioManager audioManager;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            if(notificationManager != null) {
                // On API 23 and later the mode is read only with notification policy access;
                // without it the method answers true.
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        int model = audioManager.getRingerMode();
                        Logger.i(context, tag, "model = " + model);
                        // Vibrate and silent modes both leave flag false.
                        if(model == AudioManager.RINGER_MODE_NORMAL){
                            flag = true;
                        }
                    }else {
                        Logger.i(context, tag, "audioManager is not null");
                        flag = true;
                    }
                }else {
                    Logger.i(context, tag, "notificationManager is not granted ");
                    flag = true;
                }
            }else {
                Logger.i(context, tag, "notify manager is null ");
                //判断不了，暂时返回true
                flag = true;
            }
        }else {
            // Below API 23 no policy access is checked, and the mode is read directly.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int model = audioManager.getRingerMode();
                Logger.i(context, tag, "model2 = " + model);
                if(model == AudioManager.RINGER_MODE_NORMAL){
                    flag = true;
                }
            }else {
                Logger.i(context, tag, "audioManager is not null 2");
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 取消静音
     */
    private void silentSwitchOff(Context context){
        AudioManager audioManager;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // On API 23 and later the ringer mode is changed only when notification policy access
            // is granted; otherwise nothing happens and nothing is logged.
            if(notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    Logger.i(context, tag, "RINGING 取消静音");
                }
            }
        }else {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                Logger.i(context, tag, "RINGING 取消静音");
            }
        }
    }

    //通过电话号码查询联系人而获得姓名
    private String getContactNameByPhoneNumber(Context context, String address) {
        // Tries the raw number and two reformatted spellings in one IN query, because NUMBER is
        // matched as exact text. When several contacts match, the first row's display name wins.
        // Returns an empty string when permission is missing, the cursor is null or no row
        // matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.d(context, tag, "sdk >= 23");
            // READ_CONTACTS is a runtime permission from API 23; below that it is granted at
            // install, so the older branch queries without a check.
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                String[] projection = {
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                        ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?,?)",
                        new String[]{address, parsePhoneNumber(address), parsePhoneNumber2(address)}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String name = cursor.getString(index);
                        // Closed before the early return so that exit does not leak the cursor;
                        // the close after the if covers the no-row case.
                        cursor.close();
                        Logger.i(context, tag, "cursor not null name = " + name);
                        return name;
                    } else {
                        Logger.i(context, tag, "cursor not null ");
                    }
                    cursor.close();
                } else {
                    Logger.i(context, tag, "cursor is null");
                }
            } else {
                Logger.i(context, tag, "no permission");
            }
        } else {
            Logger.d(context, tag, "sdk < 23");
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?,?)",
                    new String[]{address, parsePhoneNumber(address), parsePhoneNumber2(address)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    String name = cursor.getString(index);
                    cursor.close();
                    return name;
                }
                cursor.close();
            }
        }
        return "";
    }

    //格式化电话号码。
    //000 0000 0000-----3 4 4
    //0000 0000 0000----4 4 4
    private String parsePhoneNumber(String numberStr) {
        // Splits 11-character input as 3-4-4 and 12-character input as 4-4-4 with single spaces,
        // e.g. 123456789012 becomes 1234 5678 9012. Other lengths come back unchanged, and null
        // gives an empty string. Characters are copied as they are, so a leading + counts toward
        // the length.
        String number = "";
        if (numberStr != null) {
            StringBuilder builder = new StringBuilder();
            if (numberStr.length() == 11) {
                number = builder.append(numberStr, 0, 3).append(" ").
                        append(numberStr, 3, 7).append(" ").
                        append(numberStr, 7, 11).toString();
            } else if (numberStr.length() == 12) {
                number = builder.append(numberStr, 0, 4).append(" ").
                        append(numberStr, 4, 8).append(" ").
                        append(numberStr, 8, 12).toString();
            } else {
                number = numberStr;
            }
        }
        return number;
    }

    //格式化电话号码。
    //0-000-000-0000
    private String parsePhoneNumber2(String numberStr) {
        // Splits 11 characters into groups of 1, 3, 3 and 4 joined by hyphens; other lengths are
        // returned unchanged, and null becomes empty.
        String number = "";
        if (numberStr != null) {
            StringBuilder builder = new StringBuilder();
            if (numberStr.length() == 11) {
                number = builder.append(numberStr, 0, 1).append("-").
                        append(numberStr, 1, 4).append("-").
                        append(numberStr, 4, 7).append("-").
                        append(numberStr, 7, 11).toString();
            } else {
                number = numberStr;
            }
        }
        return number;
    }

    /**
     * 发送消息
     */
    private void sendMsg(Context context, SendMessage sendMessage) {
        // Both callbacks are empty, so the outcome of the send is neither logged nor retried.
        DeviceOptManager.getInstance(context).sendMessage(sendMessage, new SendMessageListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {

            }
        });
    }

    private void offHook(Context context){
        Logger.i(context, tag, "offHook");
        // Asks the device to stop showing the call alert; the result is only logged.
        DeviceOptManager.getInstance(context).dismissCall(new DismissCallListener() {
            @Override
            public void onDismissSuccess() {
                Logger.i(context, tag, "offHook success");
            }

            @Override
            public void onDismissFail() {
                Logger.i(context, tag, "offHook fail");
            }
        });
    }
}
