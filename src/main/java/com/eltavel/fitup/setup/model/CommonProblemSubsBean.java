/*
 * Holds the same six scalar fields as CommonProblemBean but has no child list; it is the element
 * type of that class's subs list. Its Parcel layout is int, string, int, string, string, int. The
 * constructor and writeToParcel must keep that order, because CommonProblemBean reads these
 * entries one after another out of the same Parcel it shares with other data.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonProblemSubsBean implements Parcelable {
    private int language_code;
    private String link;
    private int sort_index;
    private String title;
    private String content;
    private int is_top;


    /**
     * A mismatch with writeToParcel would not fail here. Instead it would shift every later read
     * in the enclosing Parcel, including the next list element and the fields that follow it.
     */
    protected CommonProblemSubsBean(Parcel in) {
        language_code = in.readInt();
        link = in.readString();
        sort_index = in.readInt();
        title = in.readString();
        content = in.readString();
        is_top = in.readInt();
    }

    public static final Creator<CommonProblemSubsBean> CREATOR = new Creator<CommonProblemSubsBean>() {
        @Override
        public CommonProblemSubsBean createFromParcel(Parcel in) {
            return new CommonProblemSubsBean(in);
        }

        @Override
        public CommonProblemSubsBean[] newArray(int size) {
            return new CommonProblemSubsBean[size];
        }
    };

    public int getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(int language_code) {
        this.language_code = language_code;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSort_index() {
        return sort_index;
    }

    public void setSort_index(int sort_index) {
        this.sort_index = sort_index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.language_code);
        dest.writeString(this.link);
        dest.writeInt(this.sort_index);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.is_top);
    }

    /**
     * Leaves the strings null and the ints 0. A null string passes through writeString and
     * readString and comes back as null.
     */
    public CommonProblemSubsBean() {

    }
}
