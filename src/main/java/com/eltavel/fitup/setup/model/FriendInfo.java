/*
 * Holds a cared user or a care request as the friend query returns it, and carries it through a
 * Parcel. There are three groups of fields: profile data, the caller's label, note and description
 * for this user, and relation flags. Profile and text fields have setters for local edits. The
 * flags other than dontShow, and subUserID, subUserName and t, are read-only. writeToParcel and
 * the protected Parcel constructor must handle all twenty-one values in one fixed order, because a
 * Parcel is read by position.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cared user (or a care request) as queryFriend reports it: profile data, the label, note and description given to him, and the display flags of the relation.
 */
public class FriendInfo implements Parcelable {
    private String userID;
    private String subUserID;
    private String name;
    private String subUserName;
    private String label;
    private String note;
    private String description;
    /**
     * An array here, while SendFriend sends content as a single String.
     */
    private String[] content;
    private String profilePhoto;
    private String recCountry;
    private String recCity;
    private String gender;
    private String birthday;
    /**
     * height and weight are floats that stay 0 unless set.
     */
    private float height;
    private float weight;
    private String skinColor;
    private long t;
    /**
     * friendToo, deleted and heDontShowMe have only getters. dontShow also has a setter, making it
     * the one relation flag that code can change locally.
     */
    private boolean friendToo;
    private boolean deleted;
    private boolean dontShow;
    private boolean heDontShowMe;

    /**
     * Leaves strings and content null, the floats and t at 0 and every flag false.
     */
    public FriendInfo() {
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public String getSubUserID() {
        return subUserID;
    }

    public String getSubUserName() {
        return subUserName;
    }

    public boolean isFriendToo() {
        return friendToo;
    }

    public String getDescription() {
        return description;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getRecCity() {
        return recCity;
    }

    public String getRecCountry() {
        return recCountry;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDontShow() {
        return dontShow;
    }

    public long getT() {
        return t;
    }

    public boolean isHeDontShowMe() {
        return heDontShowMe;
    }

    /**
     * Returns the array itself, not a copy, so changes the caller makes to its elements reach this
     * object.
     */
    public String[] getContent() {
        return content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * birthday, gender, height, weight and skinColor have setters but no getters. Inside this
     * class, only toString and writeToParcel read them.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDontShow(boolean dontShow) {
        this.dontShow = dontShow;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setRecCity(String recCity) {
        this.recCity = recCity;
    }

    public void setRecCountry(String recCountry) {
        this.recCountry = recCountry;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Passes content through Arrays.toString so its elements print instead of the array
        // identity. A null array prints as null.
        return "FriendInfo{" +
                "userID='" + userID + '\'' +
                ", subUserID='" + subUserID + '\'' +
                ", name='" + name + '\'' +
                ", subUserName='" + subUserName + '\'' +
                ", label='" + label + '\'' +
                ", note='" + note + '\'' +
                ", description='" + description + '\'' +
                ", content=" + java.util.Arrays.toString(content) +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", recCountry='" + recCountry + '\'' +
                ", recCity='" + recCity + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", skinColor='" + skinColor + '\'' +
                ", t=" + t +
                ", friendToo=" + friendToo +
                ", deleted=" + deleted +
                ", dontShow=" + dontShow +
                ", heDontShowMe=" + heDontShowMe +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeString(this.subUserID);
        dest.writeString(this.name);
        dest.writeString(this.subUserName);
        dest.writeString(this.label);
        dest.writeString(this.note);
        dest.writeString(this.description);
        // writeStringArray writes the length before the elements, or -1 for a null array, so
        // createStringArray can rebuild null as well as an empty array.
        dest.writeStringArray(this.content);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        // Writes height and then weight as raw floats. Swapping these two lines would swap the
        // values silently, since both have the same type.
        dest.writeFloat(this.height);
        dest.writeFloat(this.weight);
        dest.writeString(this.skinColor);
        // Writes t as a full long, so no precision is lost.
        dest.writeLong(this.t);
        // Writes the four flags as one byte each, in the order friendToo, deleted, dontShow,
        // heDontShowMe. The constructor must read them in this same order.
        dest.writeByte(this.friendToo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dontShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.heDontShowMe ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Most fields are Strings, so a
     * misordered read fails with no error and just puts values in the wrong fields.
     */
    protected FriendInfo(Parcel in) {
        this.userID = in.readString();
        this.subUserID = in.readString();
        this.name = in.readString();
        this.subUserName = in.readString();
        this.label = in.readString();
        this.note = in.readString();
        this.description = in.readString();
        // Returns null when -1 was written, so a null content survives the round trip.
        this.content = in.createStringArray();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.height = in.readFloat();
        this.weight = in.readFloat();
        this.skinColor = in.readString();
        this.t = in.readLong();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.friendToo = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.dontShow = in.readByte() != 0;
        this.heDontShowMe = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when rebuilding instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel source) {
            return new FriendInfo(source);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new FriendInfo[size];
        }
    };
}
