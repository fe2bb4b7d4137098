/*
 * Wraps an array of FindUserInfo entries in a result type derived from BaseResultBean and makes it
 * parcelable. writeToParcel writes the users array as a typed array and the protected constructor
 * rebuilds it with FindUserInfo.CREATOR, so the two must change together.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class FindUserResult extends BaseResultBean implements Parcelable {
    private FindUserInfo[] users;

    public FindUserResult() {
    }

    public FindUserInfo[] getUsers() {
        return users;
    }

    public void setUsers(FindUserInfo[] users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "FindUserResult{" +
                "users=" + Arrays.toString(users) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray writes the array length, or -1 for a null array, and then each element
        // without its class name. createTypedArray reads that length back, so a null array comes
        // back as null.
        dest.writeTypedArray(this.users, flags);
    }

    protected FindUserResult(Parcel in) {
        this.users = in.createTypedArray(FindUserInfo.CREATOR);
    }

    public static final Creator<FindUserResult> CREATOR = new Creator<FindUserResult>() {
        @Override
        public FindUserResult createFromParcel(Parcel source) {
            return new FindUserResult(source);
        }

        @Override
        public FindUserResult[] newArray(int size) {
            return new FindUserResult[size];
        }
    };
}
