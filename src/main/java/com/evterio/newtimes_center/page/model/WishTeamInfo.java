/*
 * Describes one volunteer team together with the current user's standing in it, the team's
 * position and its responsible members, and can be written to and rebuilt from an Android Parcel
 * so a team can be handed between screens. writeToParcel and the Parcel constructor must move the
 * same fields in the same order, ending with the member list, which travels through
 * TeamMemberInfo's own Parcel code. Defaults make a team built with the empty constructor read as
 * not joined, without a position, and with an empty member list rather than a null one.
 */
package com.evterio.newtimes_center.page.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿服务队伍。applyStatus 是当前用户的申请状态（check 审核中；pass 已通过），status 是当前用户与队伍的关系
 * （-1 未加入，0 审核中，1 已加入）；没有位置的队伍经纬度为 -1000。
 */
public class WishTeamInfo implements Parcelable {

    private String teamId;
    private String name;
    private String thumbnail;
    private String introduction;
    private String phone;
    private String sortType;
    private int number;
    private String applyStatus;
    /**
     * Starts at -1 so a team whose status was never set counts as not joined.
     */
    private int status = -1;
    /**
     * -1000 lies outside every real longitude and latitude range (±180 and ±90), so it cannot be
     * mistaken for a real point; map or distance code that skipped this check would use a position
     * that does not exist.
     */
    private double longitude = -1000;
    private double latitude = -1000;
    /**
     * Created empty here and kept non-null by the setter, so writeToParcel always writes a list
     * and a rebuilt team also gets one.
     */
    private List<TeamMemberInfo> responsibleUsers = new ArrayList<>();

    public WishTeamInfo() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, mixing strings, ints and doubles;
     * any mismatch in order or type misreads every later field instead of failing at once.
     */
    protected WishTeamInfo(Parcel in) {
        teamId = in.readString();
        name = in.readString();
        thumbnail = in.readString();
        introduction = in.readString();
        phone = in.readString();
        sortType = in.readString();
        number = in.readInt();
        applyStatus = in.readString();
        status = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        // Rebuilds each member through TeamMemberInfo.CREATOR, matching the writeTypedList call at
        // the end of writeToParcel.
        responsibleUsers = in.createTypedArrayList(TeamMemberInfo.CREATOR);
    }

    public static final Creator<WishTeamInfo> CREATOR = new Creator<WishTeamInfo>() {
        @Override
        public WishTeamInfo createFromParcel(Parcel in) {
            return new WishTeamInfo(in);
        }

        @Override
        public WishTeamInfo[] newArray(int size) {
            return new WishTeamInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamId);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(introduction);
        dest.writeString(phone);
        dest.writeString(sortType);
        dest.writeInt(number);
        dest.writeString(applyStatus);
        dest.writeInt(status);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeTypedList(responsibleUsers);
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public List<TeamMemberInfo> getResponsibleUsers() {
        return responsibleUsers;
    }

    public void setResponsibleUsers(List<TeamMemberInfo> responsibleUsers) {
        // The adapters read the list without a null check, so a missing list stays empty.
        this.responsibleUsers = responsibleUsers == null ? new ArrayList<TeamMemberInfo>() : responsibleUsers;
    }
}
