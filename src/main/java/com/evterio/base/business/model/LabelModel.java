/*
 * Holds four strings for one label and implements Parcelable so the whole object can be passed
 * between screens in a Bundle. writeToParcel writes labelId, labelName, labelUrl and status_zh in
 * that order, and the Parcel constructor reads them back in the same order. CREATOR is what the
 * platform calls to rebuild an instance.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A label (主播) of the seeding-master module; passed to its detail page as a Parcelable.
 */
public class LabelModel implements Parcelable {

    private String labelId;
    private String labelName;
    private String labelUrl;
    private String status_zh;

    public LabelModel() {
    }

    /**
     * A Parcel stores values without names, so swapping two reads here would put labelName into
     * labelId without any error.
     */
    protected LabelModel(Parcel in) {
        labelId = in.readString();
        labelName = in.readString();
        labelUrl = in.readString();
        status_zh = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelId);
        dest.writeString(labelName);
        dest.writeString(labelUrl);
        dest.writeString(status_zh);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR for unparceling to find it.
     */
    public static final Creator<LabelModel> CREATOR = new Creator<LabelModel>() {
        @Override
        public LabelModel createFromParcel(Parcel in) {
            return new LabelModel(in);
        }

        @Override
        public LabelModel[] newArray(int size) {
            return new LabelModel[size];
        }
    };

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }
}
