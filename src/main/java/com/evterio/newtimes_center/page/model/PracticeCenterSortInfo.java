/*
 * Plain bean for one category of practice centers and stations, carrying only an id and a display
 * name that are set and read through setters and getters.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 实践所、实践站的分类
 */
public class PracticeCenterSortInfo {

    private String id;
    private String name;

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
}
