/*
 * Holds the default page setting as a switch, a colour and an x and y position, plus the OptStatus
 * of the operation that produced it. The four setting fields match the color, x, y and isOpen
 * columns of DefaultPagerHelper's table, while status has no column there.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * The default watch face setting: on/off, text colour and position.
 */
public class DefaultPagerConfig {
    private boolean open;
    /**
     * An int taken as given; no range or format is checked here.
     */
    private int color;
    private int x;
    private int y;
    /**
     * Null until setStatus is called.
     */
    private OptStatus status;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public OptStatus getStatus() {
        return status;
    }

    public void setStatus(OptStatus status) {
        this.status = status;
    }
}
