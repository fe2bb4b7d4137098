/*
 * Describes one help entry: text fields, integer codes and a nested list of CommonProblemSubsBean
 * children. The entry can be carried through a Parcel. The seven fields are written and read in
 * one fixed order, so the Parcel constructor and writeToParcel are a pair that must change
 * together. The only declared constructor takes a Parcel and is protected, so code outside this
 * package gets instances through CREATOR.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonProblemBean implements Parcelable {
    private int language_code;
    private String link;
    private int sort_index;
    private String title;
    private String content;
    private int is_top;
    private List<CommonProblemSubsBean> subs;

    /**
     * Reads each field at the same position where writeToParcel wrote it: int, string, int,
     * string, string, int, then the child list. A new field must have its read and its write at
     * matching positions.
     */
    protected CommonProblemBean(Parcel in) {
        language_code = in.readInt();
        link = in.readString();
        sort_index = in.readInt();
        title = in.readString();
        content = in.readString();
        is_top = in.readInt();
        // The children are rebuilt through CommonProblemSubsBean.CREATOR because the typed list
        // stores no class names.
        subs = in.createTypedArrayList(CommonProblemSubsBean.CREATOR);
    }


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

    public List<CommonProblemSubsBean> getSubs() {
        return subs;
    }

    public void setSubs(List<CommonProblemSubsBean> subs) {
        this.subs = subs;
    }

    public static final Creator<CommonProblemBean> CREATOR = new Creator<CommonProblemBean>() {
        @Override
        public CommonProblemBean createFromParcel(Parcel in) {
            return new CommonProblemBean(in);
        }

        @Override
        public CommonProblemBean[] newArray(int size) {
            return new CommonProblemBean[size];
        }
    };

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
        // The child list is written last, so any field added after it must also be read after subs
        // in the constructor.
        dest.writeTypedList(this.subs);
    }


}
