/*
 * Reacts to system Bluetooth adapter state broadcasts to keep the watch connection in step with
 * the radio. When the adapter turns on, it waits two seconds and asks the live HomeFragmentNew
 * instance to reconnect, unless the scan screen is open. When the adapter turns off, it pushes a
 * synthetic disconnected state into the GlobalGatt2 connection callback for the current or saved
 * device, then tells DeviceOptManager that Bluetooth closed. The indent field ties the two
 * branches together so that only one reconnect is scheduled per off-to-on cycle.
 */
package com.eltavel.fitup.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.DeviceScanActivity1;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.utils.Logger;
import com.renrilin.ukprotocollibary.gattlayer.GlobalGatt2;

public class BluetoothListenerReceiver extends BroadcastReceiver {
    private String tag = BluetoothListenerReceiver.class.getSimpleName();
    /**
     * Reconnect guard for this receiver instance. 0 means the next STATE_ON may schedule a
     * reconnect; it becomes 1 once that reconnect runs, and STATE_OFF resets it to 0.
     */
    private int indent = 0;
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null)
            return;
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra yields 0, which matches none of the adapter state cases below,
                // so nothing happens.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.i(context.getApplicationContext(), tag, "onReceive-------- - 蓝牙正在打开中");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.i(context.getApplicationContext(), tag, "onReceive---------蓝牙已经打开");
                        // Repeated STATE_ON broadcasts after a completed reconnect are skipped
                        // until a STATE_OFF resets indent.
                        if(indent == 0 ) {
                            // The two-second delay gives the adapter time to settle before a
                            // connection attempt.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // While the scan activity is showing, no reconnect is made and
                                    // indent stays 0, so a later STATE_ON can still schedule one.
                                    if (DeviceScanActivity1.instance == null) {
                                        if (HomeFragmentNew.instance != null) {
                                            Logger.d(context.getApplicationContext(), tag, "onReceive---------开始连接");
                                            HomeFragmentNew.instance.resConnect();
                                        }else{
                                            Logger.d(context.getApplicationContext(), tag, "onReceive---------HomeFragment = null");
                                        }
                                        // Set even when the fragment is absent, so a missing
                                        // fragment also uses up this cycle's reconnect.
                                        indent =1;
                                    }
                                }
                            }, 2000);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.i(context.getApplicationContext(), tag, "onReceive---------蓝牙正在关闭中");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Logger.i(context.getApplicationContext(), tag, "onReceive---------蓝牙已经关闭");
                        // The GATT layer only learns of a lost link through its callback, so a
                        // disconnected state is fed to it directly.
                        GlobalGatt2 globalGatt = GlobalGatt2.getInstance();
                        if(globalGatt!=null) {
                            Devices devices = ((MyApplication) (context.getApplicationContext())).getMyDevices();
                            if(devices!=null){
                                Logger.i(context.getApplicationContext(), tag, "onReceive---devices=" + devices.toString());
                                // The current GATT object is tried first; otherwise the one stored
                                // under the saved device's MAC address is used.
                                BluetoothGatt bluetoothGatt = globalGatt.getGatt();
                                if (bluetoothGatt != null) {
                                    globalGatt.callback1.onConnectionStateChange(bluetoothGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);//断开连接
                                }else{
                                    Logger.i(context.getApplicationContext(), tag, "onReceive---gatt=null");
                                    BluetoothGatt gatt1 = globalGatt.mBluetoothGatts.get(devices.getMac());
                                    if(gatt1!=null){
                                        globalGatt.callback1.onConnectionStateChange(gatt1, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);//断开连接
                                    }else{
                                        Logger.i(context.getApplicationContext(), tag, "onReceive---gatt1=null");
                                    }
                                }
                            }else{
                                Logger.i(context.getApplicationContext(), tag, "onReceive---devices=null");
                            }
                        }
                        // Runs whether or not a GATT object was found, so the device manager
                        // always hears of the close.
                        DeviceOptManager.getInstance(context.getApplicationContext()).bluetoothClose();
                        // Re-arms the reconnect for the next time the adapter turns on.
                        if(indent!=0){ //监听蓝牙打开情况，如果打开，开始连接
                            indent =0;
                        }
                        break;
                }
                break;
        }

    }
}
