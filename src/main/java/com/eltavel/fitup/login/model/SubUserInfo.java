/*
 * Extends the parceled UserInfo with session and user identifiers plus a local flag and a
 * selection flag. writeToParcel appends its own fields after the parent's, and the Parcel
 * constructor reads them back after super(in), so both sides must keep the same order.
 * subSessionID and pwd are not written, so a copy rebuilt from a parcel has both null.
 */
package com.eltavel.fitup.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubUserInfo extends UserInfo implements Parcelable {

    private boolean isLocal;
    private String sessionID;
    private String userID;
    private String subSessionID;
    private String subUserID;
    private String pwd;
    private boolean selectFlag;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getSubSessionID() {
        return subSessionID;
    }

    public void setSubSessionID(String subSessionID) {
        this.subSessionID = subSessionID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSubUserID() {
        return subUserID;
    }

    public void setSubUserID(String subUserID) {
        this.subUserID = subUserID;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans travel as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeString(this.sessionID);
        dest.writeString(this.userID);
        dest.writeString(this.subUserID);
        dest.writeByte(this.selectFlag ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at null, false or 0 for filling through the setters.
     */
    public SubUserInfo() {
    }

    /**
     * Protected so a further subclass can chain to it with super(in), as this one does to
     * UserInfo.
     */
    protected SubUserInfo(Parcel in) {
        super(in);
        this.isLocal = in.readByte() != 0;
        this.sessionID = in.readString();
        this.userID = in.readString();
        this.subUserID = in.readString();
        this.selectFlag = in.readByte() != 0;
    }

    /**
     * Declaring CREATOR here hides UserInfo.CREATOR, so unparceling through this class builds a
     * SubUserInfo and reads the extra fields instead of stopping at a plain UserInfo.
     */
    public static final Parcelable.Creator<SubUserInfo> CREATOR = new Parcelable.Creator<SubUserInfo>() {
        @Override
        public SubUserInfo createFromParcel(Parcel source) {
            return new SubUserInfo(source);
        }

        @Override
        public SubUserInfo[] newArray(int size) {
            return new SubUserInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SubUserInfo{" +
                "isLocal=" + isLocal +
                ", sessionID='" + sessionID + '\'' +
                ", userID='" + userID + '\'' +
                ", subSessionID='" + subSessionID + '\'' +
                ", subUserID='" + subUserID + '\'' +
                ", pwd='" + pwd + '\'' +
                ", selectFlag=" + selectFlag +
                '}';
    }
}
