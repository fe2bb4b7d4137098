/*
 * Holds one user found by a search or a contact check and carries it through a Parcel. Most fields
 * have only getters; name and userID also have setters. writeToParcel and the protected Parcel
 * constructor must handle the eight strings and the friend flag in the same order, because a
 * Parcel is read by position.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user found by findUser/checkContacts; friend tells whether he is already cared for.
 */
public class FindUserInfo implements Parcelable {
    private String userID;
    private String username;
    private String name;
    private String subUserID;
    private String subUserName;
    private String profilePhoto;
    private String recCountry;
    private String recCity;
    /**
     * Has no setter, so it is false unless it arrives from a reply or a Parcel.
     */
    private boolean friend;

    /**
     * Leaves every string null and friend false.
     */
    public FindUserInfo() {
    }

    public String getName() {
        return name;
    }

    public String getSubUserName() {
        return subUserName;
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

    public String getSubUserID() {
        return subUserID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFriend() {
        return friend;
    }

    /**
     * name and userID are the only fields code can change after construction.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, because string concatenation turns null into that
        // word.
        return "FindUserInfo{" +
                "userID='" + userID + '\'' +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", subUserID='" + subUserID + '\'' +
                ", subUserName='" + subUserName + '\'' +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", recCountry='" + recCountry + '\'' +
                ", recCity='" + recCity + '\'' +
                ", friend=" + friend +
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
        dest.writeString(this.username);
        dest.writeString(this.name);
        dest.writeString(this.subUserID);
        dest.writeString(this.subUserName);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
        // Writes friend last as one byte, 1 for true and 0 for false.
        dest.writeByte(this.friend ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. Moving one line in either
     * method shifts every later string into the wrong field.
     */
    protected FindUserInfo(Parcel in) {
        this.userID = in.readString();
        this.username = in.readString();
        this.name = in.readString();
        this.subUserID = in.readString();
        this.subUserName = in.readString();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.friend = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when rebuilding instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<FindUserInfo> CREATOR = new Creator<FindUserInfo>() {
        @Override
        public FindUserInfo createFromParcel(Parcel source) {
            return new FindUserInfo(source);
        }

        @Override
        public FindUserInfo[] newArray(int size) {
            return new FindUserInfo[size];
        }
    };
}
