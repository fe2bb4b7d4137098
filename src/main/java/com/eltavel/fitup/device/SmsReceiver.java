/*
 * Forwards each received SMS to the paired device as one SMS message, titled with the sender's
 * contact name, or with the sender address when no contact matches. onReceive joins the bodies of
 * all PDUs in the broadcast, then walks the PDUs again to take the first non-empty originating
 * address. It resolves that address through getContactNameByPhoneNumber and sends through
 * DeviceOptManager only when the device's message status is SUPPORT_OPEN. Sub-account users get
 * nothing forwarded.
 */
package com.eltavel.fitup.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.model.MessageType;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * 收到短信
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * A multi-part SMS arrives as several PDUs, and their bodies are joined and forwarded to the
     * device as one message.
     */
    private String tag = "SmsReceiver";

    private boolean subFlag;//子账号标志，true是子账号

    @Override
    public void onReceive(Context context, Intent intent) {
        String number;
        String content;
        Logger.d(context.getApplicationContext(), tag, "接收短信1");
        Bundle bundle = intent.getExtras();
        Logger.d(context.getApplicationContext(), tag, "接收短信2");
        // Checked before any PDU is parsed, so sub-account users cause no parsing or contact
        // lookup.
        subFlag = UserManager.getInstance(context.getApplicationContext()).isSubUser();
        Logger.d(context.getApplicationContext(), tag, "接收短信3");
        if(!subFlag) {
            Logger.d(context.getApplicationContext(), tag, "接收短信4");
            if (bundle != null) {
                Logger.d(context.getApplicationContext(), tag, "接收短信5");
                // pdus holds one byte array per SMS part; a missing key leaves objArray null, and
                // nothing is sent.
                Object[] objArray = (Object[]) bundle.get("pdus");
                Logger.d(context.getApplicationContext(), tag, "接收短信6");
                if (objArray != null) {
                    Logger.d(context.getApplicationContext(), tag, "接收短信7");
                    SmsMessage smsMessages;
                    StringBuilder fullContent = new StringBuilder();
                    // Parts that fail to parse and parts with no body are skipped, so the joined
                    // text keeps the order of the parts that could be read.
                    for (Object part : objArray) {
                        SmsMessage partMessage = SmsMessage.createFromPdu((byte[]) part);
                        if (partMessage != null && partMessage.getMessageBody() != null) {
                            fullContent.append(partMessage.getMessageBody());
                        }
                    }
                    //遍历获取短信
                    for (Object object : objArray) {
                        smsMessages = SmsMessage.createFromPdu((byte[]) object);
                        if (smsMessages != null) {
                            number = smsMessages.getDisplayOriginatingAddress();
                            // The content is the joined text of all parts, not the body of this
                            // one part.
                            content = fullContent.toString();
                            if (number != null && !number.isEmpty()) {
                                Logger.d(context.getApplicationContext(), tag, "number = " + number + "content = " + content);
                                String name = getContactNameByPhoneNumber(context.getApplicationContext(), number);
                                // An empty name leaves the raw address as the title.
                                if (name != null && !name.isEmpty()) {
                                    number = name;
                                }
                                SocialMsg smsFunct = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                                if (smsFunct != null) {
                                    if (smsFunct.getMsg() == EFunctionStatus.SUPPORT_OPEN) {
                                        SendMessage smsMess = new SendMessage(MessageType.SMS, number, content);
                                        Logger.d(context.getApplicationContext(), tag, "smsMess=" + smsMess.toString());
                                        sendMsg(context.getApplicationContext(), smsMess);
                                        // The loop stops after the first send, so a message of
                                        // several parts is sent once. When message forwarding is
                                        // off, it keeps going, repeats the same check for each
                                        // part and sends nothing.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
        通过电话号码查询联系人而获得姓名
     */
    private String getContactNameByPhoneNumber(Context context, String address) {
        // Unlike the lookup in PhoneReceiver, this tries only two spellings, and on API 23 and
        // later it wraps the query so any exception yields an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.d(context, tag, "sdk>=23");
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                String[] projection = {
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor;
                try {
                    cursor = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                            ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                            new String[]{address, parsePhoneNumber(address)}, null);
                } catch (Exception e) {
                    // A failed query returns an empty name, so the sender address is used instead.
                    return "";
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        String name = cursor.getString(index);
                        cursor.close();
                        Logger.d(context, tag, "name = " + name);
                        return name;
                    }
                    cursor.close();
                } else {
                    Logger.d(context, tag, "cursor == null");
                }
            }
        } else {
            Logger.d(context, tag, "sdk<23");
            String[] projection = {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " in (?,?)",
                    new String[]{address, parsePhoneNumber(address)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    String name = cursor.getString(index);
                    cursor.close();
                    Logger.d(context, tag, "name = " + name);
                    return name;
                }
                cursor.close();
            } else {
                Logger.d(context, tag, "cursor == null");
            }
        }
        return "";
    }

    /*
       格式化电话号码。
       000 0000 0000, 0000 0000 0000, 14位时去掉前3位后为 000 0000 0000
     */
    private String parsePhoneNumber(String numberStr) {
        // Same 11- and 12-character splits as in PhoneReceiver. A 14-character input drops its
        // first three characters and splits the rest 3-4-4, e.g. 00012345678901 becomes 123 4567
        // 8901.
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
            } else if (numberStr.length() == 14) {
                number = builder.append(numberStr, 3, 6).append(" ").
                        append(numberStr, 6, 10).append(" ").
                        append(numberStr, 10, 14).toString();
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
        // The callbacks are empty, so a failed send is neither reported nor retried.
        DeviceOptManager.getInstance(context).sendMessage(sendMessage, new SendMessageListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {

            }
        });
    }
}
