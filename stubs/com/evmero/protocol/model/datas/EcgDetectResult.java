// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EECGResultType;

public class EcgDetectResult {
    private EECGResultType type;
    private TimeData timeBean;
    private int duration;
    private int leadSign;
    private int aveResRate;

    public EcgDetectResult(EECGResultType type, TimeData timeBean, int duration, int leadSign, int aveResRate) {
        this.type = type;
        this.timeBean = timeBean;
        this.duration = duration;
        this.leadSign = leadSign;
        this.aveResRate = aveResRate;
    }

    public EECGResultType getType() {
        return type;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public int getDuration() {
        return duration;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public int getAveResRate() {
        return aveResRate;
    }

    @Override
    public String toString() {
        return "EcgDetectResult{" + "type=" + type + ", " + "timeBean=" + timeBean + ", " + "duration=" + duration + ", " + "leadSign=" + leadSign + ", " + "aveResRate=" + aveResRate + "}";
    }
}
