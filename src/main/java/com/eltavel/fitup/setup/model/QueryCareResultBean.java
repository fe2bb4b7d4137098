/*
 * Carries a result's explain text and result_code, both declared in BaseResultBean, together with
 * an array of QueryCareBean entries, and makes the whole result parcelable. The inherited fields
 * are written before the array, and the protected constructor reads all three back in the same
 * order.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltavel.fitup.common.BaseResultBean;

import java.util.Arrays;

public class QueryCareResultBean extends BaseResultBean implements Parcelable {
    private QueryCareBean[] data;

    public QueryCareBean[] getData() {
        return data;
    }

    public void setData(QueryCareBean[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Reads the inherited explain and result_code directly, so those fields must stay visible
        // to this subclass.
        return "QueryCareResultBean{" +
                "explain='" + explain + '\'' +
                ", result_code=" + result_code +
                ", data=" + Arrays.toString(data) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.explain);
        dest.writeInt(this.result_code);
        // The elements are written without class names and come back through
        // QueryCareBean.CREATOR. A null data array is written as length -1 and read back as null.
        dest.writeTypedArray(this.data, flags);
    }

    public QueryCareResultBean() {
    }

    protected QueryCareResultBean(Parcel in) {
        this.explain = in.readString();
        this.result_code = in.readInt();
        this.data = in.createTypedArray(QueryCareBean.CREATOR);
    }

    public static final Parcelable.Creator<QueryCareResultBean> CREATOR = new Parcelable.Creator<QueryCareResultBean>() {
        @Override
        public QueryCareResultBean createFromParcel(Parcel source) {
            return new QueryCareResultBean(source);
        }

        @Override
        public QueryCareResultBean[] newArray(int size) {
            return new QueryCareResultBean[size];
        }
    };
}
