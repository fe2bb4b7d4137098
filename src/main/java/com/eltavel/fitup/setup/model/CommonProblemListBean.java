/*
 * Pairs one CommonProblemBean question with a list of further CommonProblemBean entries. This
 * gives a two-level grouping in which each item also carries its own CommonProblemSubsBean
 * children. The question is parcelled first and the list second, and the protected constructor
 * reads them back in that order.
 */
package com.eltavel.fitup.setup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonProblemListBean implements Parcelable {
    private CommonProblemBean question;
    private List<CommonProblemBean> subs;

    protected CommonProblemListBean(Parcel in) {
        // readParcelable expects the class name that writeParcelable put in front of the object
        // and uses the given class loader to resolve it. A null question written here comes back
        // as null.
        question = in.readParcelable(CommonProblemBean.class.getClassLoader());
        subs = in.createTypedArrayList(CommonProblemBean.CREATOR);
    }

    public static final Creator<CommonProblemListBean> CREATOR = new Creator<CommonProblemListBean>() {
        @Override
        public CommonProblemListBean createFromParcel(Parcel in) {
            return new CommonProblemListBean(in);
        }

        @Override
        public CommonProblemListBean[] newArray(int size) {
            return new CommonProblemListBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.question, flags);
        // Unlike the question, the list items are written without class names and are rebuilt
        // through CommonProblemBean.CREATOR.
        dest.writeTypedList(this.subs);
    }

    public CommonProblemBean getQuestion() {
        return question;
    }

    public void setQuestion(CommonProblemBean question) {
        this.question = question;
    }

    public List<CommonProblemBean> getSubs() {
        return subs;
    }

    public void setSubs(List<CommonProblemBean> subs) {
        this.subs = subs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CommonProblemListBean() {
    }

    public CommonProblemListBean(CommonProblemBean question, List<CommonProblemBean> subs) {
        this.question = question;
        this.subs = subs;
    }

    @Override
    public String toString() {
        return "CommonProblemListBean{" +
                "question=" + question +
                ", subs=" + subs +
                '}';
    }
}
