/*
 * Records one gift sent in a live room. The gift and sender data are fixed in the constructor, and
 * theGiftCount is the only field with a setter, so it is the only value that changes later.
 * Because the class implements Cloneable, clone returns a shallow field-by-field copy.
 */
package com.evterio.live.model;

/**
 * 一次送礼：礼物、送礼人、本次送出的个数、连击累计个数及横幅停留时间
 */
public class SendGiftBean implements Cloneable {

    private int theGiftId;
    private int theUserId;
    private String userName;
    private String giftName;
    private int giftImg;
    /**
     * A long set only by the constructor; this class fixes no unit for it.
     */
    private long theGiftStay;
    /**
     * Starts at 1 and has no setter, so every instance reports one gift for this send.
     */
    private int theSendGiftSize = 1;
    /**
     * Stays 0 until setTheGiftCount is called.
     */
    private int theGiftCount;

    public SendGiftBean(int theGiftId, int theUserId, String userName, String giftName, int giftImg, long theGiftStay) {
        this.theGiftId = theGiftId;
        this.theUserId = theUserId;
        this.userName = userName;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.theGiftStay = theGiftStay;
    }

    public int getTheGiftId() {
        return theGiftId;
    }

    public int getTheUserId() {
        return theUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftImg() {
        return giftImg;
    }

    public long getTheGiftStay() {
        return theGiftStay;
    }

    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    public int getTheGiftCount() {
        return theGiftCount;
    }

    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }

    /**
     * Object.clone copies each field; the two strings in the copy are the same references as in
     * the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
