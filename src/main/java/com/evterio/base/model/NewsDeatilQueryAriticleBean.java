/*
 * Plain data holder for a query response: a status code and message wrap a DataBean, which in turn
 * nests share settings and a hover window. It has no logic. Every value is read and written
 * through its getter and setter, and each nested object stays null until something assigns it, so
 * a reader of data, share or hoverWindow must check for null before going deeper.
 */
package com.evterio.base.model;

/**
 * Response of the comment / article config query: base map, share texts and the hover window.
 */
public class NewsDeatilQueryAriticleBean {

    /**
     * Held as a primitive int, so it reads 0 until set rather than null; nothing in this class
     * interprets it.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called; the getter hands back this same reference, so changes made
     * through it change this response.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payload; its three fields are independent of each other and any of them may be null.
     */
    public static class DataBean {

        /**
         * A plain string with no format checked here.
         */
        private String baseMap;
        private ShareBean share;
        private HoverWindow hoverWindow;

        public String getBaseMap() {
            return baseMap;
        }

        public void setBaseMap(String baseMap) {
            this.baseMap = baseMap;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public HoverWindow getHoverWindow() {
            return hoverWindow;
        }

        public void setHoverWindow(HoverWindow hoverWindow) {
            this.hoverWindow = hoverWindow;
        }

        /**
         * Each text value comes paired with its own switch string. The class never combines a
         * switch with its value, so deciding whether to use the value or a fallback is left to
         * whoever reads these getters.
         */
        public static class ShareBean {

            /**
             * "0" = use shareUrl
             */
            private String shareUrlSwitch;
            private String shareUrl;
            /**
             * "0" = use shareTitle
             */
            private String shareTitleSwitch;
            private String shareTitle;
            /**
             * "0" = use shareDesc
             */
            private String shareDescSwitch;
            private String shareDesc;

            public String getShareUrlSwitch() {
                return shareUrlSwitch;
            }

            public void setShareUrlSwitch(String shareUrlSwitch) {
                this.shareUrlSwitch = shareUrlSwitch;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getShareTitleSwitch() {
                return shareTitleSwitch;
            }

            public void setShareTitleSwitch(String shareTitleSwitch) {
                this.shareTitleSwitch = shareTitleSwitch;
            }

            public String getShareTitle() {
                return shareTitle;
            }

            public void setShareTitle(String shareTitle) {
                this.shareTitle = shareTitle;
            }

            public String getShareDescSwitch() {
                return shareDescSwitch;
            }

            public void setShareDescSwitch(String shareDescSwitch) {
                this.shareDescSwitch = shareDescSwitch;
            }

            public String getShareDesc() {
                return shareDesc;
            }

            public void setShareDesc(String shareDesc) {
                this.shareDesc = shareDesc;
            }
        }

        /**
         * open is a primitive boolean, so a window that was never set reads as closed (false),
         * while img, jumpLink and title read as null.
         */
        public static class HoverWindow {

            private boolean open;
            private String img;
            private String jumpLink;
            private String title;

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getJumpLink() {
                return jumpLink;
            }

            public void setJumpLink(String jumpLink) {
                this.jumpLink = jumpLink;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
