// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class OriginData3 extends OriginData {
    private int[] ppgs;
    private int[] ecgs;

    public OriginData3() {
    }

    public OriginData3(int[] ppgs, int[] ecgs) {
        this.ppgs = ppgs;
        this.ecgs = ecgs;
    }

    public int[] getPpgs() {
        return ppgs;
    }

    public int[] getEcgs() {
        return ecgs;
    }

    @Override
    public String toString() {
        return "OriginData3{" + "ppgs=" + java.util.Arrays.toString(ppgs) + ", " + "ecgs=" + java.util.Arrays.toString(ecgs) + "}";
    }
}
