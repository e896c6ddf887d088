/*
 * Holds one programme entry as a plain data object, with getters and setters and no checks or
 * logic. Most fields are strings as received, such as date, room, name, type, start and end times
 * and status. isPlayBack and backUrl describe a replay, and isSelected carries a per-item
 * selection flag that is not among the fields listed in the doc comment.
 */
package com.evterio.frequencyroom.model;

public class ProgrammeInfo {

    /**
     * companyId : 公司ID
     * isDel : 是否删除
     * programDate : 日期
     * rid : 房间号
     * programTime : 节目播放时间
     * type : 节目类型
     * programName : 节目名称
     * programStartTime : 节目开始时段
     * programEndTime : 节目结束时段
     * status : 状态
     */

    private String _id;
    /**
     * Every documented field is a String, including isDel and status, so callers compare text
     * values rather than booleans or numbers.
     */
    private String companyId;
    private String isDel;
    private String programDate;
    private String rid;
    private String programTime;
    private String type;
    private String programName;
    private String programStartTime;
    private String programEndTime;
    private String status;

    private boolean isPlayBack;  //直播还是回放 true:回放
    /**
     * Nothing here ties this to isPlayBack; a caller sets the two independently.
     */
    private String backUrl;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;

    /**
     * The boolean accessors follow the JavaBeans isX/setX pattern, so this maps to a property
     * named selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public boolean isPlayBack() {
        return isPlayBack;
    }

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    /**
     * Keeps the underscore in its name, so the bean property is _id.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getProgramDate() {
        return programDate;
    }

    public void setProgramDate(String programDate) {
        this.programDate = programDate;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getProgramTime() {
        return programTime;
    }

    public void setProgramTime(String programTime) {
        this.programTime = programTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(String programStartTime) {
        this.programStartTime = programStartTime;
    }

    public String getProgramEndTime() {
        return programEndTime;
    }

    public void setProgramEndTime(String programEndTime) {
        this.programEndTime = programEndTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
