/*
 * A mutable data holder for one live room, built from plain fields with getters and setters. It
 * also defines string constants for room status, live type, owner type and screen orientation, and
 * two nested beans for view settings and share settings. The only logic is in getCuserName, which
 * picks between cuserName and companyName based on cuserType. Lists and nested beans are stored by
 * reference, so changes the caller makes to a list after setting it show up here.
 */
package com.evterio.live.model;

import java.util.List;

public class LiveRoomInfo {

    /**
     * Status values are plain strings, so compare them with equals; == tests String identity and
     * can fail for equal text.
     */
    public static final String LIVE_STATUS_WAIT = "wait";
    public static final String LIVE_STATUS_PAUSE = "pause";
    public static final String LIVE_STATUS_LIVING = "live";//直播中
    public static final String LIVE_STATUS_END = "end";//直播结束
    public static final String LIVE_STATUS_BACK = "back";//直播回看
    public static final String LIVE_STATUS_CANCLE = "cancel";//已取消

    public static final String LIVE_TYPE_H5 = "H5";
    public static final String LIVE_TYPE_STREAM = "stream";
    public static final String LIVE_TYPE_IMGTEXT = "imgText";

    /**
     * ANCHOR is the only one of these constants the class reads itself, in getCuserName.
     * ORGANIZATION is never checked, so any cuserType other than ANCHOR, including null, takes the
     * company-name branch.
     */
    public static final String ANCHOR = "anchor";
    public static final String ORGANIZATION = "organization";

    public static final String LIVE_SCREEN_ORIENTATION_PORTRAIT = "portrait";
    public static final String LIVE_SCREEN_ORIENTATION_LANDSCAPE = "landscape";

    private String liveRoomId;          //直播间id
    private String companyId;           //所属机构
    /**
     * Kept as a String, not a boolean, so the value is held exactly as received and nothing here
     * interprets it.
     */
    private String isOpen;              //是否公开
    private String cuserId;             //主播id
    private String liveStatus;          //直播状态
    private String roomName;            //直播间标题
    private List<LabelBean> label;      //标签
    private List<String> menu;          //菜单功能
    private String listImg;             //列表图
    private String pullStream;          //拉流地址

    /**
     * totalVisits and totalViewers are separate fields with their own accessors; setting one never
     * updates the other.
     */
    private int totalVisits;           //浏览量
    private int onlineViewers;        //当前在线人数
    private String cuserName;          //主播昵称
    private String type;               //直播类型
    private String startTime;           //开始时间


    /**
     * This value decides what getCuserName returns, so a missing or misspelled type silently
     * switches the displayed name to companyName.
     */
    private String cuserType;           //归属人类型 anchor organization
    private String viewType;
    private String companyName;         //机构节目名称
    private String liveTemplate;        //详情页面模板


    private List<MultiCamera> lives;               //mcu子房间列表
    /**
     * The field name starts with a capital letter, but its accessors are getH5url and setH5url.
     */
    private String H5url;              //h5地址
    private List<String> menuName;     //菜单名
    private ShareConfigBean shareConfig;
    private ViewSetBean viewSet;
    private int totalViewers;//浏览量
    private long liveDuration;//时长
    private String showBackwardTime;//追看时间

    public String getShowBackwardTime() {
        return showBackwardTime;
    }

    public void setShowBackwardTime(String showBackwardTime) {
        this.showBackwardTime = showBackwardTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPullStream() {
        return pullStream;
    }

    public void setPullStream(String pullStream) {
        this.pullStream = pullStream;
    }

    public String getLiveTemplate() {
        return liveTemplate;
    }

    public void setLiveTemplate(String liveTemplate) {
        this.liveTemplate = liveTemplate;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public long getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(long liveDuration) {
        this.liveDuration = liveDuration;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }


    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Calling equals on the ANCHOR constant keeps a null cuserType from throwing. For example,
     * with cuserName "Lee" and companyName "Acme", type "anchor" returns "Lee", while
     * "organization" or null returns "Acme", which may itself be null.
     */
    public String getCuserName() {
        if (ANCHOR.equals(getCuserType())) {
            return cuserName;
        } else {
            return getCompanyName();
        }
    }

    /**
     * The value is always stored, but getCuserName only returns it when cuserType equals ANCHOR.
     */
    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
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

    public int getOnlineViewers() {
        return onlineViewers;
    }

    public void setOnlineViewers(int onlineViewers) {
        this.onlineViewers = onlineViewers;
    }

    public int getTotalViewers() {
        return totalViewers;
    }

    public void setTotalViewers(int totalViewers) {
        this.totalViewers = totalViewers;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserType() {
        return cuserType;
    }

    public void setCuserType(String cuserType) {
        this.cuserType = cuserType;
    }

    public List<String> getMenuName() {
        return menuName;
    }

    public void setMenuName(List<String> menuName) {
        this.menuName = menuName;
    }

    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public List<MultiCamera> getLives() {
        return lives;
    }

    /**
     * The list reference is kept as given, with no copy, so later edits to the caller's list are
     * visible through getLives.
     */
    public void setLives(List<MultiCamera> lives) {
        this.lives = lives;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public ShareConfigBean getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareConfigBean shareConfig) {
        this.shareConfig = shareConfig;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The getter reads the capitalised field, and the setter below assigns it without this because
     * the parameter name differs in case.
     */
    public String getH5url() {
        return H5url;
    }

    public void setH5url(String h5url) {
        H5url = h5url;
    }

    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    /**
     * Holds two string settings exactly as set; nothing here parses them as numbers.
     */
    public static class ViewSetBean {
        private String pvBase;
        private String pvShow;

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }
    }

    /**
     * Unset flags default to false and unset strings to null, so a bean built without setters has
     * all three flags off and no title, description or thumbnail.
     */
    public static class ShareConfigBean {
        private boolean commentDownLoad;

        private String thumbnail;
        private String title;
        private boolean likeDownLoad;
        private String desc;
        private boolean rewardDownLoad;

        /**
         * Boolean getters use the is prefix, following JavaBeans naming for boolean properties.
         */
        public boolean isCommentDownLoad() {
            return commentDownLoad;
        }

        public void setCommentDownLoad(boolean commentDownLoad) {
            this.commentDownLoad = commentDownLoad;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isLikeDownLoad() {
            return likeDownLoad;
        }

        public void setLikeDownLoad(boolean likeDownLoad) {
            this.likeDownLoad = likeDownLoad;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isRewardDownLoad() {
            return rewardDownLoad;
        }

        public void setRewardDownLoad(boolean rewardDownLoad) {
            this.rewardDownLoad = rewardDownLoad;
        }
    }
}
