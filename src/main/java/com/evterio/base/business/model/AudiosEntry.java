/*
 * Plain mutable holder for one audio item: a long duration, a name, a description and three URL
 * strings. Each field has a matching getter and setter that stores or returns the value unchanged.
 * Fields start as 0 or null until set.
 */
package com.evterio.base.business.model;

public class AudiosEntry {

    /**
     * No unit is fixed here; the setter's value comes back as given.
     */
    private long duration;
    private String aurl;
    private String apcurl;
    private String aname;
    private String ah5url;
    private String describe;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAurl() {
        return aurl;
    }

    public void setAurl(String aurl) {
        this.aurl = aurl;
    }

    public String getApcurl() {
        return apcurl;
    }

    public void setApcurl(String apcurl) {
        this.apcurl = apcurl;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getAh5url() {
        return ah5url;
    }

    public void setAh5url(String ah5url) {
        this.ah5url = ah5url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
