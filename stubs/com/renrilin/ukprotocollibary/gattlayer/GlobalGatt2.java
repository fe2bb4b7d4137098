// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
// The stand-in watch link is not a real GATT connection, so no BluetoothGatt is ever held here; a disconnect fed
// into callback1 drops the link to the in-memory watch.
package com.renrilin.ukprotocollibary.gattlayer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

import java.util.HashMap;
import java.util.Map;

import watchstandin.InMemoryWatch;

public class GlobalGatt2 {
    private static GlobalGatt2 instance;

    public final Map<String, BluetoothGatt> mBluetoothGatts = new HashMap<>();
    private BluetoothGatt gatt;

    public final BluetoothGattCallback callback1 = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                InMemoryWatch watch = InMemoryWatch.connectedWatch();
                if (watch != null) {
                    watch.drop();
                }
            }
        }
    };

    public static synchronized GlobalGatt2 getInstance() {
        if (instance == null) {
            instance = new GlobalGatt2();
        }
        return instance;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }
}
