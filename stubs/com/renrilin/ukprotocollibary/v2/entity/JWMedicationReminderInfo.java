// Stand-in for the UK watch SDK (com.renrilin.ukprotocollibary) (not served): a small working replacement with only the members the app calls.
package com.renrilin.ukprotocollibary.v2.entity;

/** A medication reminder: when (time in ms), its id and its repeat-day flags. */
public class JWMedicationReminderInfo implements java.io.Serializable {
    public static final byte FLAG_NONE = 0;

    public int id;
    public long time;
    public byte flags;

    public JWMedicationReminderInfo() {
    }

    public JWMedicationReminderInfo(int id, long time, byte flags) {
        this.id = id;
        this.time = time;
        this.flags = flags;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public byte getFlags() {
        return flags;
    }
}
