/*
 * Holds three separate WishTeamInfo lists (center, suo and zhan) together in one object, each with
 * a plain getter and setter.
 */
package com.evterio.newtimes_center.page.model;

import java.util.ArrayList;

public class WishTeamLocationEvent {

    /**
     * The text of each key equals the name of the list field it pairs with.
     */
    public static final String KEY_CENTER_LISTS = "centerLists";
    public static final String KEY_SUO_LISTS = "suoLists";
    public static final String KEY_ZHAN_LISTS = "zhanLists";

    /**
     * The setters store the given list itself rather than a copy, so later changes to the caller's
     * list show through the getters.
     */
    private ArrayList<WishTeamInfo> centerLists;
    private ArrayList<WishTeamInfo> suoLists;
    private ArrayList<WishTeamInfo> zhanLists;

    public ArrayList<WishTeamInfo> getCenterLists() {
        return centerLists;
    }

    public void setCenterLists(ArrayList<WishTeamInfo> centerLists) {
        this.centerLists = centerLists;
    }

    public ArrayList<WishTeamInfo> getSuoLists() {
        return suoLists;
    }

    public void setSuoLists(ArrayList<WishTeamInfo> suoLists) {
        this.suoLists = suoLists;
    }

    public ArrayList<WishTeamInfo> getZhanLists() {
        return zhanLists;
    }

    public void setZhanLists(ArrayList<WishTeamInfo> zhanLists) {
        this.zhanLists = zhanLists;
    }
}
