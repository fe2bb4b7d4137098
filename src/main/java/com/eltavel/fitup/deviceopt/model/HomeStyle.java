/*
 * Records a screen-style query or setting result: the operation type, the chosen style index and
 * how many styles exist.
 */
package com.eltavel.fitup.deviceopt.model;

import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;

public class HomeStyle {
    private EScreenStyle optStatus; // 操作类型 查询状态 或设置状态
    private int style; //亮屏界面的样式
    private int count; //亮屏界面样式的总个数

    public HomeStyle() {
    }

    /**
     * Only optStatus and style come from the data, with style taken as the screen index; count
     * stays 0 until setCount is called.
     */
    public HomeStyle(ScreenStyleData screenStyleData) {
        this.optStatus = screenStyleData.getStatus();
        this.style = screenStyleData.getScreenIndex();
    }

    public EScreenStyle getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(EScreenStyle optStatus) {
        this.optStatus = optStatus;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "HomeStyle{" +
                "optStatus=" + optStatus +
                ", style=" + style +
                ", count=" + count +
                '}';
    }
}
