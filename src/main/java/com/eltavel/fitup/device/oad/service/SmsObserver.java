/*
 * Content observer that reacts to each change notification by checking SMS permission against
 * BaseActivity.instance. When the check passes it only logs. When it fails it posts an SmsInfo
 * with action 0 through the SmsHandler. The same handler is passed to the base class, which makes
 * it the one that receives the change callbacks.
 */
package com.eltavel.fitup.device.oad.service;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Message;
import android.util.Log;

import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.device.model.SmsInfo;
import com.eltavel.fitup.utils.PermissionUtils;

public class SmsObserver extends ContentObserver {

    private ContentResolver mResolver;
    public BaseActivity.SmsHandler smsHandler;

    public SmsObserver(ContentResolver resolver, BaseActivity.SmsHandler handler) {
        // ContentObserver delivers onChange on the thread of the handler given here, and the same
        // handler later carries the permission message.
        super(handler);
        mResolver = resolver;
        this.smsHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.d("SmsService", "onChange");
        if (PermissionUtils.isSmsEnabled(BaseActivity.instance)) {
            Log.d("SmsService", "SmsObserver--有短信权限");
        } else {
            Log.d("SmsService", "SmsObserver--没有短信权限");
            // Only the permission-failure branch builds a message; its SmsInfo carries no fields
            // other than action 0.
            Message msg = this.smsHandler.obtainMessage();
            SmsInfo smsInfo = new SmsInfo();
            smsInfo.action = 0;
            msg.obj = smsInfo;
            this.smsHandler.sendMessage(msg);
        }
    }
}
