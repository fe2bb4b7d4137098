/*
 * Reaches the bonding and profile-connect methods by reflection. The lookup and call exceptions
 * are left for the caller, and any result that is not a Boolean true reads as not started.
 */
package com.eltavel.fitup.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Bluetooth calls the public API hides: bonding a device and connecting a profile (audio of the
 * watch's classic Bluetooth part) to it.
 */
public class ClsUtils {

    /** Starts bonding with the device through its createBond method; true when started. */
    public static boolean createBond(Class<? extends BluetoothDevice> btClass, BluetoothDevice device)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod looks only at public methods of the class passed in, not of device.getClass().
        // It throws NoSuchMethodException when the method is absent.
        Method createBond = btClass.getMethod("createBond");
        Object result = createBond.invoke(device);
        // A null or non-Boolean return counts as false.
        return result instanceof Boolean && (Boolean) result;
    }

    /** Connects the profile (e.g. A2DP or headset proxy) to the device; true when started. */
    public static boolean connectProfile(BluetoothProfile proxy, BluetoothDevice device)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method connect = proxy.getClass().getMethod("connect", BluetoothDevice.class);
        // setAccessible lets invoke go ahead even when the method's declaring class is not
        // accessible from here.
        connect.setAccessible(true);
        Object result = connect.invoke(proxy, device);
        return result instanceof Boolean && (Boolean) result;
    }
}
