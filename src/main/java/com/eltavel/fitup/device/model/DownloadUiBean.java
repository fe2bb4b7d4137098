/*
 * Holds an int array nums and a DownloadUi array UIs behind plain accessors. toString prints array
 * contents through Arrays.toString and shows null for an unset array.
 */
package com.eltavel.fitup.device.model;

import java.util.Arrays;

public class DownloadUiBean {

    private int[] nums;
    private DownloadUi[] UIs;

    public int[] getNums() {
        return nums;
    }

    public void setNums(int[] nums) {
        this.nums = nums;
    }

    public DownloadUi[] getUIs() {
        return UIs;
    }

    public void setUIs(DownloadUi[] UIs) {
        this.UIs = UIs;
    }

    @Override
    public String toString() {
        return "DownloadUiBean{" +
                "nums=" + Arrays.toString(nums) +
                ", UIs=" + Arrays.toString(UIs) +
                '}';
    }

}
