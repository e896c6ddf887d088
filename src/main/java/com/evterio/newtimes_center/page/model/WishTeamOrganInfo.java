/*
 * Groups volunteer teams under one organization category for an expandable list: id and name
 * describe the category, select records whether it is expanded, and data holds the teams loaded
 * for it.
 */
package com.evterio.newtimes_center.page.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿组织的一个分类；data 是展开后已加载的队伍，select 表示是否展开
 */
public class WishTeamOrganInfo {

    private String id;
    private String name;
    private boolean select;
    /**
     * Starts empty so teams can be added without a null check; setData stores whatever it is
     * given, null included.
     */
    private List<WishTeamInfo> data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<WishTeamInfo> getData() {
        return data;
    }

    public void setData(List<WishTeamInfo> data) {
        this.data = data;
    }
}
