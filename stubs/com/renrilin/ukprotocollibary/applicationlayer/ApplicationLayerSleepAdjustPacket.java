// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

public class ApplicationLayerSleepAdjustPacket {
    public int lightMinutes;
    public int deepMinutes;
    public int quality;

    public ApplicationLayerSleepAdjustPacket() {
    }

    public ApplicationLayerSleepAdjustPacket(int lightMinutes, int deepMinutes, int quality) {
        this.lightMinutes = lightMinutes;
        this.deepMinutes = deepMinutes;
        this.quality = quality;
    }
}
