// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.applicationlayer;

/**
 * Plain holder for start and end hour and minute plus an open flag; setters store any value
 * unchecked.
 */
public class ApplicationLayerDisturbPacket {
    public int endHour;
    public int endMinute;
    public int startHour;
    public int startMinute;
    public boolean open;

    public ApplicationLayerDisturbPacket() {
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEndHour(int value) {
        this.endHour = value;
    }

    public void setEndMinute(int value) {
        this.endMinute = value;
    }

    public void setOpen(boolean value) {
        this.open = value;
    }

    public void setStartHour(int value) {
        this.startHour = value;
    }

    public void setStartMinute(int value) {
        this.startMinute = value;
    }
}
