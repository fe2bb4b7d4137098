/*
 * Describes one followed user and can be carried between components as a Parcelable. It holds two
 * names, an id, a status text, a nested UserInfo, a step count, a like count and a liked flag.
 * writeToParcel and the protected constructor handle these eight fields in one order: four
 * strings, the UserInfo, two ints and a byte. Any change must be made in both places.
 * QueryCareResultBean parcels arrays of these through CREATOR.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.login.model.UserInfo;

public class QueryCareBean implements Parcelable {
    private String subUserName;//子用户名
    private String username;//被关注人的用户名
    private String userID;
    private String status;
    private UserInfo userinfo;
    private int steps;
    private int likes;
    private boolean liked;//表示是否被点过赞

    public String getSubUserName() {
        return subUserName;
    }

    public void setSubUserName(String subUserName) {
        this.subUserName = subUserName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public String toString() {
        return "QueryCareBean{" +
                "subUserName='" + subUserName + '\'' +
                "username='" + username + '\'' +
                ", userID='" + userID + '\'' +
                ", status='" + status + '\'' +
                ", userinfo=" + userinfo +
                ", steps=" + steps +
                ", likes=" + likes +
                ", liked=" + liked +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subUserName);
        dest.writeString(this.username);
        dest.writeString(this.userID);
        dest.writeString(this.status);
        // writeParcelable puts the object's class name in front of it, so userinfo may be null.
        // The constructor supplies UserInfo's class loader to resolve that name when reading.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeInt(this.steps);
        dest.writeInt(this.likes);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
    }

    public QueryCareBean() {
    }

    /**
     * Reads strictly in write order. Because steps and likes are both ints, swapping their reads
     * here would silently exchange the two counts.
     */
    protected QueryCareBean(Parcel in) {
        this.subUserName = in.readString();
        this.username = in.readString();
        this.userID = in.readString();
        this.status = in.readString();
        this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.steps = in.readInt();
        this.likes = in.readInt();
        // Any nonzero byte reads as true, so 1 maps back to liked = true and 0 maps back to false.
        this.liked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<QueryCareBean> CREATOR = new Parcelable.Creator<QueryCareBean>() {
        @Override
        public QueryCareBean createFromParcel(Parcel source) {
            return new QueryCareBean(source);
        }

        @Override
        public QueryCareBean[] newArray(int size) {
            return new QueryCareBean[size];
        }
    };
}
