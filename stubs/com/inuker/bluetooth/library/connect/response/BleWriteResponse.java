// Stand-in for the BluetoothKit scan library (com.inuker.bluetooth.library) (not served): a small working replacement with only the members the app calls.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int i);
}
