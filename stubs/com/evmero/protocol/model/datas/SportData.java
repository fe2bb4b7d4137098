// Stand-in for the VEP watch SDK (com.evmero.protocol, not served): a small working replacement
// with only the members the app calls.
package com.evmero.protocol.model.datas;

public class SportData {
    private int step;
    private float dis;
    private float kcal;

    public SportData() {
    }

    public int getStep() {
        return step;
    }

    public float getDis() {
        return dis;
    }

    public float getKcal() {
        return kcal;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setDis(float dis) {
        this.dis = dis;
    }

    public void setKcal(float kcal) {
        this.kcal = kcal;
    }

    @Override
    public String toString() {
        return "SportData{" + "step=" + step + ", " + "dis=" + dis + ", " + "kcal=" + kcal + "}";
    }
}
