// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

public class ApplicationLayerDeviceStatusPacket {
    public DeviceFunctionStatus lowPower;

    public ApplicationLayerDeviceStatusPacket() {
    }

    public DeviceFunctionStatus getLowPower() {
        return lowPower;
    }
}
