/*
 * Describes one channel entry and lets it cross Android component boundaries through Parcel.
 * writeToParcel and the Parcel constructor form a pair: the constructor reads the sixteen fields
 * in exactly the order writeToParcel writes them, because a Parcel carries only a sequence of
 * values and no field names. CREATOR is what the platform calls to rebuild one instance or an
 * array of them. The remaining methods are plain getters and setters with no checks, so any field
 * may be null or 0.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One channel (tab) of a channel list. Parcelable, since pages receive it in their arguments.
 */
public class ChannelItem implements Parcelable {

    private String _id;
    private String name;
    /**
     * page, sitelink, outerUrl, circle ...
     */
    private String type;
    private String pageId;
    private String outerUrl;
    private String companyId;
    private String productId;
    /**
     * NAVIGATION (上方导航的栏目) or SECTION
     */
    private String sourceType;
    private String source;
    /**
     * normal or delete while the channels are edited
     */
    private String mode;
    /**
     * 1 shows iconUrl in place of the name
     */
    private int showType;
    private int position;
    private String iconUrl;
    private String backgroundImg;
    private String circleId;
    private String cuserId;

    /**
     * Leaves every String null and showType and position at 0; callers fill the object through the
     * setters.
     */
    public ChannelItem() {
    }

    /**
     * Rebuilds an instance written by writeToParcel; each read must match the write at the same
     * place, so adding, removing or reordering a field means changing both methods together, or
     * every later value shifts into the wrong field.
     */
    protected ChannelItem(Parcel in) {
        _id = in.readString();
        name = in.readString();
        type = in.readString();
        pageId = in.readString();
        outerUrl = in.readString();
        companyId = in.readString();
        productId = in.readString();
        sourceType = in.readString();
        source = in.readString();
        mode = in.readString();
        // The two ints sit between the mode string and iconUrl; reading them as strings or moving
        // them would misalign all four strings that follow.
        showType = in.readInt();
        position = in.readInt();
        iconUrl = in.readString();
        backgroundImg = in.readString();
        circleId = in.readString();
        cuserId = in.readString();
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor expects; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(pageId);
        dest.writeString(outerUrl);
        dest.writeString(companyId);
        dest.writeString(productId);
        dest.writeString(sourceType);
        dest.writeString(source);
        dest.writeString(mode);
        dest.writeInt(showType);
        dest.writeInt(position);
        dest.writeString(iconUrl);
        dest.writeString(backgroundImg);
        dest.writeString(circleId);
        dest.writeString(cuserId);
    }

    /**
     * Returning 0 tells the platform the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the class,
     * so it must keep that name.
     */
    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            // Gives an array of the requested size with every slot null, used when unparceling
            // arrays of ChannelItem.
            return new ChannelItem[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Any int is accepted; only the value 1 has a meaning given in the field comment, and other
     * values are stored and parcelled unchanged.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }
}
