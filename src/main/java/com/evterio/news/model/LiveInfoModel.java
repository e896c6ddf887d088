/*
 * Holds one live room's details as plain fields, each with a getter and setter. Three nested
 * holders cover streams, view-count settings and share settings. Most values, including status,
 * open flag, times and types, are kept as strings, so callers compare or parse them themselves.
 * Nothing here validates or links fields, and lists and nested objects stay null until set.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 直播间
 */
public class LiveInfoModel {
    private String _id;
    private String liveRoomId;
    private String roomName;
    private String listImg;
    private String type;
    /**
     * A String, not an enum or number, so any comparison must match the stored text exactly.
     */
    private String liveStatus;
    /**
     * Also a String rather than a boolean. getIsOpen returns that text unchanged.
     */
    private String isOpen;
    private String liveTemplate;
    private String viewType;
    /**
     * Start and end times are kept as strings. Nothing in this class parses them or checks their
     * order.
     */
    private String startTime;
    private String endTime;
    private String h5url;
    /**
     * companyId and companyid are two separate fields with separate accessors. Setting one leaves
     * the other unchanged, so code reading the company must know which one was filled.
     */
    private String companyId;
    private String companyid;
    private String companyName;
    private String companyThumbnail;
    private String cuserId;
    private String cuserName;
    private String cuserType;
    /**
     * An int that defaults to 0. The separate viewSet holds its base as a String, and nothing here
     * adds the two together.
     */
    private int viewCount;
    private ViewSetBean viewSet;
    private ShareConfigBean shareConfig;
    /**
     * getLives returns the same list reference that was passed to setLives, or null before that
     * call.
     */
    private List<LivesBean> lives;
    /**
     * 直播简介
     */
    private String desc;
    /**
     * 详情页的标签页：imgText、comment、review、hotSell
     */
    private List<String> menu;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getLiveTemplate() {
        return liveTemplate;
    }

    public void setLiveTemplate(String liveTemplate) {
        this.liveTemplate = liveTemplate;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyThumbnail() {
        return companyThumbnail;
    }

    public void setCompanyThumbnail(String companyThumbnail) {
        this.companyThumbnail = companyThumbnail;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getCuserType() {
        return cuserType;
    }

    public void setCuserType(String cuserType) {
        this.cuserType = cuserType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    public ShareConfigBean getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareConfigBean shareConfig) {
        this.shareConfig = shareConfig;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the list passed to setMenu, or null before that call. Callers must handle both null
     * and an empty list.
     */
    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    /**
     * 直播流
     */
    public static class LivesBean {
        /**
         * stream and backUrl are both plain strings; this class does not choose between them.
         */
        private String stream;
        private String backUrl;
        private String thumbnail;
        /**
         * Defaults to false and changes only through setSelected. Nothing here keeps a single
         * entry of lives selected.
         */
        private boolean selected;

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 浏览量设置：pvShow为"yes"时显示，pvBase为基数
     */
    public static class ViewSetBean {
        /**
         * pvShow is a flag in text form, so null or any text other than the expected value does
         * not turn display on.
         */
        private String pvShow;
        /**
         * A number kept as text, so a reader must parse it before adding it to viewCount.
         */
        private String pvBase;

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }
    }

    /**
     * 分享设置
     */
    public static class ShareConfigBean {
        /**
         * The share title, desc and thumbnail are stored apart from the room's own roomName, desc
         * and listImg, and setting one set does not change the other.
         */
        private String title;
        private String desc;
        private String thumbnail;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
