package com.evterio.base.model;

/**
 * One report reason: the text shown and the type sent with the report.
 */
public class ReportBean {

    private String name;
    private String type;

    public ReportBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
