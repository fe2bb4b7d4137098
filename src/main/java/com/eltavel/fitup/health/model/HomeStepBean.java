/*
 * Holds one step and activity record for display: type tag, timestamp, date string, span, step and
 * sport counts, step and calorie targets, and float distance and calorie values. Instances come
 * either from the no-argument constructor plus setters, or from a DownloadDataBean whose ten
 * matching values are copied when the bean is built.
 */
package com.eltavel.fitup.health.model;

public class HomeStepBean {
    private String dataType;         //类型
    private long t;                 //时间戳
    private String datestr;          //yyyy-MM-dd
    private int span;                //有效时间段
    private int stepValue;               //步数
    private int sportValue;              //运动
    private int target;              //目标步数
    private int targetKcal;          //目标卡路里
    /**
     * Distance and calories are floats while the step, sport and target counts are ints, so
     * arithmetic that mixes them promotes to float.
     */
    private float distanceValue;            // 距离
    private float calcValue;                // 卡路里

    public HomeStepBean() {
    }

    /**
     * Takes a one-time snapshot of the source's ten values, so later changes to the source do not
     * reach this bean. A null source throws NullPointerException.
     */
    public HomeStepBean(DownloadDataBean stepBean) {
        this.dataType = stepBean.getDataType();         //类型
        this.t = stepBean.getT();                 //时间戳
        this.datestr = stepBean.getDatestr();          //yyyy-MM-dd
        this.span = stepBean.getSpan();                //有效时间段
        this.stepValue = stepBean.getStepValue();               //步数
        this.sportValue = stepBean.getSportValue();              //运动
        // A zero target is kept as it is. A caller that computes progress as stepValue / target
        // must handle that case.
        this.target = stepBean.getTarget();              //目标步数
        this.targetKcal = stepBean.getTargetKcal();          //目标卡路里
        this.distanceValue = stepBean.getDistanceValue();            // 距离
        this.calcValue = stepBean.getCalcValue();                // 卡路里
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTargetKcal() {
        return targetKcal;
    }

    public void setTargetKcal(int targetKcal) {
        this.targetKcal = targetKcal;
    }

    public float getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(float distanceValue) {
        this.distanceValue = distanceValue;
    }

    public float getCalcValue() {
        return calcValue;
    }

    public void setCalcValue(float calcValue) {
        this.calcValue = calcValue;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, which is also the order in which the
        // constructor copies them.
        return "HomeStepBean{" +
                "dataType='" + dataType + '\'' +
                ", t=" + t +
                ", datestr='" + datestr + '\'' +
                ", span=" + span +
                ", stepValue=" + stepValue +
                ", sportValue=" + sportValue +
                ", target=" + target +
                ", targetKcal=" + targetKcal +
                ", distanceValue=" + distanceValue +
                ", calcValue=" + calcValue +
                '}';
    }
}
