/*
 * Holds one row of the phone contact picker, either a contact or a letter header, told apart by
 * mType, and carries it through a Parcel. Besides name and phone, only selected can change after
 * construction, so a row's kind and initial stay fixed. writeToParcel and the protected Parcel
 * constructor must list the five fields in the same order, because a Parcel is read by position.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone contact (name, phone) or, with mType LABELTYPE, a letter header row of the contact list; letter is the initial the row is sorted under.
 */
public class Contract implements Parcelable {
    private String name;
    private String phone;
    private boolean selected;
    private String letter;
    private int mType;

    /**
     * Leaves the strings null, selected false and mType 0.
     */
    public Contract() {
    }

    /**
     * Sets all five fields at once. letter and mType have no setters, so this constructor is the
     * only way to give a row its kind and initial.
     */
    public Contract(String name, String phone, boolean selected, String letter, int mType) {
        this.name = name;
        this.phone = phone;
        this.selected = selected;
        this.letter = letter;
        this.mType = mType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Keeps the m prefix of the field, so a bean-style reader sees a property named mType.
     */
    public int getmType() {
        return mType;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Lets a row be marked and unmarked in place without rebuilding the list.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "Contract{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", selected=" + selected +
                ", letter='" + letter + '\'' +
                ", mType=" + mType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phone);
        // Writes selected as one byte, 1 for true and 0 for false, between phone and letter.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.letter);
        dest.writeInt(this.mType);
    }

    protected Contract(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.selected = in.readByte() != 0;
        this.letter = in.readString();
        this.mType = in.readInt();
    }

    /**
     * Android finds this field by name when rebuilding instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {
            return new Contract(source);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };
}
