/*
 * Stand-in for AndroidPicker (cn.qqtheme, not served): a place of the address picker, with its
 * id and name (a fastjson bean).
 */
package cn.qqtheme.framework.entity;

import java.io.Serializable;

public abstract class Area implements Serializable {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
