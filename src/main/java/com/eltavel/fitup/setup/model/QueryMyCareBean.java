/*
 * Links two CareUserInfo records, a follower and a followee, with a status string, and passes the
 * link between components as a Parcelable. writeToParcel writes the follower, then the followee,
 * then the status, and the protected constructor reads them in that order.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryMyCareBean implements Parcelable {
    private CareUserInfo follower;
    private CareUserInfo followee;
    private String status;

    public CareUserInfo getFollower() {
        return follower;
    }

    public void setFollower(CareUserInfo follower) {
        this.follower = follower;
    }

    public CareUserInfo getFollowee() {
        return followee;
    }

    public void setFollowee(CareUserInfo followee) {
        this.followee = followee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QueryMyCareBean{" +
                "follower=" + follower +
                ", followee=" + followee +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.follower, flags);
        // Both users have the same type. Swapping this write with the one above, or swapping the
        // matching reads, would not fail; it would silently exchange follower and followee.
        dest.writeParcelable(this.followee, flags);
        dest.writeString(this.status);
    }

    public QueryMyCareBean() {
    }

    protected QueryMyCareBean(Parcel in) {
        // readParcelable uses CareUserInfo's class loader to resolve the class name written in
        // front of each object. A null user comes back as null.
        this.follower = in.readParcelable(CareUserInfo.class.getClassLoader());
        this.followee = in.readParcelable(CareUserInfo.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Creator<QueryMyCareBean> CREATOR = new Creator<QueryMyCareBean>() {
        @Override
        public QueryMyCareBean createFromParcel(Parcel source) {
            return new QueryMyCareBean(source);
        }

        @Override
        public QueryMyCareBean[] newArray(int size) {
            return new QueryMyCareBean[size];
        }
    };
}
