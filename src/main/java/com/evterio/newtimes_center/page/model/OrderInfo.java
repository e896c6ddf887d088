/*
 * Plain data holder for one service order as parsed from the order list. It carries the
 * requester's contact details, service type and id, place, description, two time strings, a status
 * and an optional appraisal.
 */
package com.evterio.newtimes_center.page.model;

import java.util.List;

/**
 * 需求点单。status："0" 待审核，"1" 已派单（待认领），"4" 已接单，"2" 已完成，"3" 已结单；
 * appraiseEnd 为 "no" 时尚未评价，appraise 是点单人的评价。
 */
public class OrderInfo {

    /**
     * The accessors keep the leading underscore (get_id/set_id), so code refers to this property
     * by that name.
     */
    private String _id;
    private String userName;
    private String phone;
    private String serveType;
    private String serveId;
    private String locality;
    private String address;
    private String details;
    /**
     * ctime and operationTime stay as the raw strings from the response and are not parsed into
     * dates here.
     */
    private String ctime;
    private String operationTime;
    /**
     * Status codes are strings, and their numeric order is not the workflow order: accepted is "4"
     * yet comes before completed "2". Compare by equality, never by numeric size.
     */
    private String status;
    /**
     * Also a string. Use "no".equals(appraiseEnd) so that a null value is not mistaken for not yet
     * evaluated.
     */
    private String appraiseEnd;
    /**
     * Stays null when the response has no appraisal object.
     */
    private Praise appraise;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getServeType() {
        return serveType;
    }

    public void setServeType(String serveType) {
        this.serveType = serveType;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppraiseEnd() {
        return appraiseEnd;
    }

    public void setAppraiseEnd(String appraiseEnd) {
        this.appraiseEnd = appraiseEnd;
    }

    public Praise getAppraise() {
        return appraise;
    }

    public void setAppraise(Praise appraise) {
        this.appraise = appraise;
    }

    /**
     * 评价：星级、评语和图片
     */
    public static class Praise {
        /**
         * A primitive, so a missing star count reads as 0.
         */
        private int star;
        private String replyMessage;
        /**
         * Each image has its own url and type string. The list stays null when the response omits
         * it.
         */
        private List<ReplyImagesBean> replyImages;

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getReplyMessage() {
            return replyMessage;
        }

        public void setReplyMessage(String replyMessage) {
            this.replyMessage = replyMessage;
        }

        public List<ReplyImagesBean> getReplyImages() {
            return replyImages;
        }

        public void setReplyImages(List<ReplyImagesBean> replyImages) {
            this.replyImages = replyImages;
        }

        public static class ReplyImagesBean {
            private String url;
            private String type;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
