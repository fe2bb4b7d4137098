/*
 * Holds one badge record as three values, two ints and a long, and lets Android pass it between
 * components as a Parcelable. A Parcel stores no field names, so writeToParcel and the protected
 * Parcel constructor must use the same order: ID, num, lastT. CREATOR is what the platform calls
 * to rebuild an instance from that Parcel.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BadgeInfo implements Parcelable {
    private int ID;// 徽章id
    private int num;// 徽章数量
    private long lastT;// 最后获得时间

    public BadgeInfo() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getLastT() {
        return lastT;
    }

    public void setLastT(long lastT) {
        this.lastT = lastT;
    }

    @Override
    public String toString() {
        return "BadgeInfo{" +
                "ID=" + ID +
                ", num=" + num +
                ", lastT=" + lastT +
                '}';
    }

    public static final Creator<BadgeInfo> CREATOR = new Creator<BadgeInfo>() {
        @Override
        public BadgeInfo createFromParcel(Parcel in) {
            return new BadgeInfo(in);
        }

        @Override
        public BadgeInfo[] newArray(int size) {
            return new BadgeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(num);
        dest.writeLong(lastT);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. Swapping ID and num, or reading
     * lastT as an int, would not raise an error; it would only mislabel or shift the values.
     */
    protected BadgeInfo(Parcel in) {
        this.ID = in.readInt();
        this.num = in.readInt();
        this.lastT = in.readLong();
    }
}
