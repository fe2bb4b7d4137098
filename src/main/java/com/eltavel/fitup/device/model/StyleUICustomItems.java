/*
 * Describes one custom entry by a time position code, a background color int and an image path,
 * each stored unchanged through its setter; it is Serializable and is the base class of
 * StyleUIItemBean.
 */
package com.eltavel.fitup.device.model;

import java.io.Serializable;

/**
 * 自定义表盘样式Items里的内容
 */
public class StyleUICustomItems implements Serializable {
    //设备时间的位置
    private int timePosition;
    //表盘背景的色值
    private int color;

    public int getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    //自定义照片路径
    private String imgPath;

    @Override
    public String toString() {
        return "StyleUICustomItems{" +
                "timePosition=" + timePosition +
                ", color=" + color +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
}
