// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;

public class ApplicationLayerSwitchPacket {
    public DeviceFunctionStatus autoLock;
    public DeviceFunctionStatus dualSlide;
    public DeviceFunctionStatus findPhone;
    public DeviceFunctionStatus stopWatch;
    public DeviceFunctionStatus voiceAssistant;

    public ApplicationLayerSwitchPacket() {
    }

    public DeviceFunctionStatus getAutoLock() {
        return autoLock;
    }

    public DeviceFunctionStatus getDualSlide() {
        return dualSlide;
    }

    public DeviceFunctionStatus getFindPhone() {
        return findPhone;
    }

    public DeviceFunctionStatus getStopWatch() {
        return stopWatch;
    }

    public DeviceFunctionStatus getVoiceAssistant() {
        return voiceAssistant;
    }

    public void setAutoLock(DeviceFunctionStatus value) {
        this.autoLock = value;
    }

    public void setDualSlide(DeviceFunctionStatus value) {
        this.dualSlide = value;
    }

    public void setFindPhone(DeviceFunctionStatus value) {
        this.findPhone = value;
    }

    public void setStopWatch(DeviceFunctionStatus value) {
        this.stopWatch = value;
    }

    public void setVoiceAssistant(DeviceFunctionStatus value) {
        this.voiceAssistant = value;
    }
}
