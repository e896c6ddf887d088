/*
 * Carries one responsible member of a team (id, name, avatar, phone) and can be packed into an
 * Android Parcel so it can travel in an Intent or Bundle, either alone or inside WishTeamInfo's
 * member list. The Parcel constructor and writeToParcel form a pair that must stay in step.
 */
package com.evterio.newtimes_center.page.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 团队成员（负责人）
 */
public class TeamMemberInfo implements Parcelable {

    private String userId;
    private String name;
    private String headImg;
    private String phone;

    public TeamMemberInfo() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; a Parcel has no field
     * names, so adding or reordering a field on one side only would shift every later value.
     */
    protected TeamMemberInfo(Parcel in) {
        userId = in.readString();
        name = in.readString();
        headImg = in.readString();
        phone = in.readString();
    }

    /**
     * Required by Parcel to rebuild instances; WishTeamInfo passes it to createTypedArrayList to
     * restore its list of members.
     */
    public static final Creator<TeamMemberInfo> CREATOR = new Creator<TeamMemberInfo>() {
        @Override
        public TeamMemberInfo createFromParcel(Parcel in) {
            return new TeamMemberInfo(in);
        }

        @Override
        public TeamMemberInfo[] newArray(int size) {
            return new TeamMemberInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which matches the fact that only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(headImg);
        dest.writeString(phone);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
