/*
 * Two-string holder that can travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must use the same order, id then title, because a Parcel is read back strictly in
 * the order it was written.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic a post belongs to.
 */
public class TopicsBean_s implements Parcelable {

    private String topicId;
    private String topicTitle;

    public TopicsBean_s() {
    }

    /**
     * Reads in write order; swapping these two lines would load the title into topicId.
     */
    protected TopicsBean_s(Parcel in) {
        topicId = in.readString();
        topicTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable for rebuilding instances; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<TopicsBean_s> CREATOR = new Creator<TopicsBean_s>() {
        @Override
        public TopicsBean_s createFromParcel(Parcel in) {
            return new TopicsBean_s(in);
        }

        @Override
        public TopicsBean_s[] newArray(int size) {
            return new TopicsBean_s[size];
        }
    };

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
