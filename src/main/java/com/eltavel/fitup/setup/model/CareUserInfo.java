/*
 * Holds the public profile of one side of a care relation and carries it through a Parcel. The
 * no-argument constructor leaves every field null, and there are no setters. writeToParcel and the
 * protected Parcel constructor must handle the four strings in the same order, because a Parcel is
 * read by position.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One side of a care relation (follower or followee) as the server reports it.
 */
public class CareUserInfo implements Parcelable {
    private String name;
    private String profilePhoto;
    private String recCountry;
    private String recCity;

    /**
     * Leaves all four strings null.
     */
    public CareUserInfo() {
    }

    public String getName() {
        return name;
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

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so unset fields still print.
        return "CareUserInfo{" +
                "name='" + name + '\'' +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", recCountry='" + recCountry + '\'' +
                ", recCity='" + recCity + '\'' +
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
        dest.writeString(this.name);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.recCountry);
        dest.writeString(this.recCity);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them. A new field must be added at
     * the same position in both methods, or every later value shifts into the wrong field.
     */
    protected CareUserInfo(Parcel in) {
        this.name = in.readString();
        this.profilePhoto = in.readString();
        this.recCountry = in.readString();
        this.recCity = in.readString();
    }

    /**
     * Android finds this field by name when rebuilding instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<CareUserInfo> CREATOR = new Creator<CareUserInfo>() {
        @Override
        public CareUserInfo createFromParcel(Parcel source) {
            return new CareUserInfo(source);
        }

        @Override
        public CareUserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new CareUserInfo[size];
        }
    };
}
