/*
 * Groups a list of device time positions with a list of custom items; both package-private lists
 * are null until set, and each setter keeps the caller's list reference itself.
 */
package com.eltavel.fitup.device.model;

import java.util.List;

/**
 * 自定义表盘样式
 */
public class StyleUICustomBean {

    /**
     * 设备时间位置
     */
    List<StyleUICustomDevicePosition> deviceTimePosition;

    public List<StyleUICustomDevicePosition> getDeviceTimePosition() {
        return deviceTimePosition;
    }

    public void setDeviceTimePosition(List<StyleUICustomDevicePosition> deviceTimePosition) {
        this.deviceTimePosition = deviceTimePosition;
    }

    /**
     * Package access means classes in this package can replace the list without calling setItems.
     */
    List<StyleUICustomItems> items;

    public List<StyleUICustomItems> getItems() {
        return items;
    }

    public void setItems(List<StyleUICustomItems> items) {
        this.items = items;
    }
}
