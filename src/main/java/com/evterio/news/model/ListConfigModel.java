/*
 * Configuration for one module on a page. It holds identity strings plus three ints that default
 * to 0 until set.
 */
package com.evterio.news.model;

/**
 * 页面中一个模块的配置：id、类型、来源、名称，pNo为下一次请求的页码
 */
public class ListConfigModel {
    private String _id;
    private String type;
    private String src;
    private String moduleName;
    /**
     * An int style code that defaults to 0, kept apart from the string type.
     */
    private int moduleStyle;
    private String pageId;
    /**
     * Defaults to 0 until set. The caller updates it with setpNo before asking for the next page.
     */
    private int pNo;
    /**
     * An int that defaults to 0. Nothing here ties it to the module's place on the page.
     */
    private int position;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getModuleStyle() {
        return moduleStyle;
    }

    public void setModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * The lower-case p in getpNo and setpNo follows the field name pNo.
     */
    public int getpNo() {
        return pNo;
    }

    public void setpNo(int pNo) {
        this.pNo = pNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
