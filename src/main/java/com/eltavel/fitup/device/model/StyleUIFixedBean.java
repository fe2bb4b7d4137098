/*
 * Holds two two-dimensional String arrays, normal and black, which the accessors store and return
 * by reference.
 */
package com.eltavel.fitup.device.model;

import java.util.Arrays;

public class StyleUIFixedBean {
    private String[][] normal;
    private String[][] black;

    public String[][] getNormal() {
        return normal;
    }

    public void setNormal(String[][] normal) {
        this.normal = normal;
    }

    public String[][] getBlack() {
        return black;
    }

    public void setBlack(String[][] black) {
        this.black = black;
    }

    /**
     * Arrays.toString prints only the outer level, so each inner row shows as an array reference
     * rather than its contents.
     */
    @Override
    public String toString() {
        return "StyleUIFixedBean{" +
                "normal=" + Arrays.toString(normal) +
                ", black=" + Arrays.toString(black) +
                '}';
    }
}
