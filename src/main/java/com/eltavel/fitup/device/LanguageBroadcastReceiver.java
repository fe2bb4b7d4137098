/*
 * Listens for system locale changes. It calls the listener given to setChangeListener only when
 * the language choice stored through SpUtil is -1 or 0. If no listener has been set when the
 * broadcast arrives, the change is dropped.
 */
package com.eltavel.fitup.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.eltavel.fitup.deviceopt.listener.VolumeChangeListener;
import com.eltavel.fitup.utils.SpUtil;

public class LanguageBroadcastReceiver extends BroadcastReceiver  {
    private static final String TAG = "LanguageBroadcastReceiver";
    private static final String ACTION_BOOT = "android.intent.action.ACTION_LOCALE_CHANGED";
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.i(TAG, "Boot this system , LanguageBroadcastReceiver onReceive()");
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            int select = SpUtil.getSelectLanguage(context);
            Log.i(TAG, "LanguageBroadcastReceiver onReceive(), Do thing! select="+select);
            if(select == -1 || select == 0){
                if (changeListener != null)
                changeListener.onLanguageChange();
            }
        }
    }
    /**
     * Called back through onLanguageChange. It stays null until setChangeListener is called.
     */
    private VolumeChangeListener changeListener;
    public void setChangeListener(VolumeChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
