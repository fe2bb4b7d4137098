// Stand-in for the ZH bracelet SDK (com.melrenia.zhbraceletsdk) (not served): a small working replacement with only the members the app calls.
package com.melrenia.zhbraceletsdk.bean;

public class MedicalInfo {
    public boolean medicalEnable;
    public int medicalEndHour;
    public int medicalEndMin;
    public int medicalPeriod;
    public int medicalStartHour;
    public int medicalStartMin;

    public MedicalInfo() {
    }

    public void setMedicalEnable(boolean value) {
        this.medicalEnable = value;
    }

    public void setMedicalEndHour(int value) {
        this.medicalEndHour = value;
    }

    public void setMedicalEndMin(int value) {
        this.medicalEndMin = value;
    }

    public void setMedicalPeriod(int value) {
        this.medicalPeriod = value;
    }

    public void setMedicalStartHour(int value) {
        this.medicalStartHour = value;
    }

    public void setMedicalStartMin(int value) {
        this.medicalStartMin = value;
    }
}
