/*
 * Groups a list of FriendInfo entries under one text label and makes the pair parcelable.
 * writeToParcel writes the label first and the list second, and the protected constructor reads
 * them back in that same order.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CareLabel implements Parcelable {
    //分组的标签
    private String label;
    //关注某个关注人的用户信息
    private List<FriendInfo> friendInfoList;

    public CareLabel() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public List<FriendInfo> getFriendInfoList() {
        return friendInfoList;
    }

    public void setFriendInfoList(List<FriendInfo> friendInfoList) {
        this.friendInfoList = friendInfoList;
    }

    @Override
    public String toString() {
        return "CareLabel{" +
                "label='" + label + '\'' +
                ", friendInfoList=" + friendInfoList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        // writeTypedList stores each element without its class name, so the reader must already
        // know the element type. That is why the constructor passes FriendInfo.CREATOR rather than
        // a class loader.
        dest.writeTypedList(this.friendInfoList);
    }

    protected CareLabel(Parcel in) {
        this.label = in.readString();
        // A null list written by writeTypedList comes back here as null rather than as an empty
        // list.
        this.friendInfoList = in.createTypedArrayList(FriendInfo.CREATOR);
    }

    public static final Creator<CareLabel> CREATOR = new Creator<CareLabel>() {
        @Override
        public CareLabel createFromParcel(Parcel source) {
            return new CareLabel(source);
        }

        @Override
        public CareLabel[] newArray(int size) {
            return new CareLabel[size];
        }
    };
}
