package com.evterio.news.model;

import android.os.Parcel;

/**
 * 频道（栏目）。The news pages' name for the shared channel model
 * {@link com.evterio.base.business.model.ChannelItem}; it adds nothing.
 */
public class ChannelItem extends com.evterio.base.business.model.ChannelItem {

    public ChannelItem() {
    }

    protected ChannelItem(Parcel in) {
        super(in);
    }

    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new ChannelItem[size];
        }
    };
}
