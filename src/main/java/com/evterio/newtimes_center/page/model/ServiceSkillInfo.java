/*
 * Plain bean for one service type, used both for order types and for volunteer skills, holding
 * only an id and a display name.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 服务类型（需求点单、志愿者服务技能）
 */
public class ServiceSkillInfo {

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
