/*
 * Custom module title settings. TextBean describes either a text or an image through its type, and
 * LinkBean describes where "more" leads.
 */
package com.evterio.news.model;

/**
 * 自定义标题：标题与"更多"各为文字（type 0：content为文字，color为颜色）或图片（type 1：content为图片地址）；
 * link为"更多"的跳转（type 0：切换到底部第assignPlate个栏目，type 1：打开assignLink）
 */
public class CustomTitleModel {
    private String moduleIcon;
    private TextBean moduleTitle;
    private TextBean moreLogo;
    private LinkBean link;

    public String getModuleIcon() {
        return moduleIcon;
    }

    public void setModuleIcon(String moduleIcon) {
        this.moduleIcon = moduleIcon;
    }

    public TextBean getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(TextBean moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public TextBean getMoreLogo() {
        return moreLogo;
    }

    public void setMoreLogo(TextBean moreLogo) {
        this.moreLogo = moreLogo;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    /**
     * Fields are public. type is an int defaulting to 0, so an unset type reads as text.
     */
    public static class TextBean {
        public int type;
        public String content;
        /**
         * Only read as a color when type is 0. It is kept as a string, so the reader parses it.
         */
        public String color;
    }

    /**
     * type defaults to 0, so an unset link reads as a switch to assignPlate, which also defaults
     * to 0.
     */
    public static class LinkBean {
        public int type;
        public int assignPlate;
        public String assignLink;
    }
}
