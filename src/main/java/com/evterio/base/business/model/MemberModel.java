/*
 * Plain bean for one circle member: id, name, photo, identity code, fan and view counts, and a
 * follow flag, with no logic in any getter or setter.
 */
package com.evterio.base.business.model;

/**
 * A member (主播) of a circle.
 */
public class MemberModel {

    private String memberId;
    private String memberName;
    private String memberPhoto;
    /**
     * 1 = 管理员
     */
    private int identity;
    /**
     * fanCount and pvCount are ints stored as given; an unset count reads 0.
     */
    private int fanCount;
    private int pvCount;
    /**
     * 1 when the current user follows the member
     */
    private int isAttention;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    /**
     * Returns the int as stored; any value other than 1 is passed back unchanged, and an instance
     * never given a value reads 0.
     */
    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
