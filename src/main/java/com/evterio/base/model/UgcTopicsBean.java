/*
 * Topic data carried between screens as a Parcelable: five strings plus a select flag that holds
 * UI selection state. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so a new field must be added at the same position in both.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A UGC topic (话题); passed between the topic pages as a Parcelable.
 */
public class UgcTopicsBean implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String image;
    /**
     * "1" = 已结束
     */
    private String state;
    /**
     * Crosses the Parcel as a single byte, written with writeByte, not as a boolean.
     */
    private boolean select;

    public UgcTopicsBean() {
    }

    protected UgcTopicsBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        state = in.readString();
        // Any nonzero byte reads as true. writeToParcel only writes 1 or 0, so select true goes
        // out as 1 and comes back true.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(state);
        // Must stay last, matching the final readByte in the Parcel constructor.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UgcTopicsBean> CREATOR = new Creator<UgcTopicsBean>() {
        @Override
        public UgcTopicsBean createFromParcel(Parcel in) {
            return new UgcTopicsBean(in);
        }

        @Override
        public UgcTopicsBean[] newArray(int size) {
            return new UgcTopicsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
