// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSleepTimeAdjustPacket {
    public int fallSleepMinute;
    public int wakeUpMinute;

    public ApplicationLayerSleepTimeAdjustPacket() {
    }

    public ApplicationLayerSleepTimeAdjustPacket(int fallSleepMinute, int wakeUpMinute) {
        this.fallSleepMinute = fallSleepMinute;
        this.wakeUpMinute = wakeUpMinute;
    }
}
