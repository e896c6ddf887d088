/*
 * Shared constants for the news screens: channel and source type strings, content-source codes,
 * and layout block names paired with integer view-type codes. Each block name is a label paired
 * with the int that follows it. Together the int codes cover 0 through 23, each value used once,
 * though they are declared out of order.
 */
package com.evterio.news;

public class TypeConsts {
    /**
     * These type strings match the literals TabConfig sets on ChannelItem, such as "page" and
     * "sitelink".
     */
    public static final String PAGE_TYPE = "page";
    public static final String SITE_LINK_TYPE = "sitelink";
    public static final String OUT_URL_TYPE = "outerUrl";
    public static final String TV_TYPE = "tv";
    public static final String RADIO_TYPE = "radio";
    public static final String SECTION = "SECTION";
    public static final String CIRCLE_TYPE = "circle";
    /**
     * Same value that TabConfig sets as the source type of its built-in "时政" tab.
     */
    public static final String NAVIGATION = "NAVIGATION";
    public static final String DEFAULT_MENUID = "default";
    /**
     * Block labels are matched as exact strings, so the Chinese text must stay unchanged for the
     * int code beside it to apply.
     */
    public static final String BANNER = "轮播图";
    public static final int BANNER_TYPE = 0;

    /**
     * Content-source codes are held as numeric strings, not ints, and the set skips "7", so code
     * that compares them must use string equality.
     */
    public static final String SRC_TEXT = "0";
    public static final String SRC_ARTICLE = "1";
    public static final String SRC_LIVE = "2";
    public static final String SRC_TOPIC = "3";
    public static final String SRC_WORD_MARK = "4";
    public static final String SRC_MEDIA_NUM = "5";
    public static final String SRC_MEDIA_NUM_CONTENT = "6";
    public static final String SRC_BROADCAST = "8";
    public static final String SRC_OUT_LINK = "9";

    public static final String CUSTOM_PIC = "自定义图片";
    public static final int CUSTOM_PIC_TYPE = 1;

    public static final String SCROLL_NOTICE = "滚动公告区";
    public static final int SCROLL_NOTICE_TYPE = 2;

    public static final String HORI_PICS = "横版多图";
    public static final int HORI_PICS_TYPE = 3;

    public static final String BIG_PIC = "大图列表";
    public static final int BIG_PIC_TYPE = 4;

    public static final String LEFT_TEXT_RIGHT_PIC = "左文右图";
    public static final int LEFT_TEXT_RIGHT_PIC_TYPE = 5;

    public static final String SHORT_VIDEO = "小视频播放";
    public static final int SHORT_VIDEO_TYPE = 6;


    public static final String SOME_PICS = "多图列表";
    public static final int SOME_PICS_TYPE = 7;

    public static final String SMALL_PICS = "小图列表";
    public static final int SMALL_PICS_TYPE = 8;

    public static final String PICS_COLLECTION = "图集";
    public static final int PICS_COLLECTION_TYPE = 10;

    public static final String NEW_PICS_COLLECTION = "新版图集";
    public static final int NEW_PICS_COLLECTION_TYPE = 11;

    public static final String NEW_SHORT_VIDEO = "小视频播放新";
    public static final int NEW_SHORT_VIDEO_TYPE = 12;


    public static final String EMER_BROAD = "应急广播";
    public static final int EMER_BROAD_TYPE = 14;

    public static final String H5_LINK = "H5外链";
    public static final int H5_LINK_TYPE = 15;

    /**
     * Unlike most of the labels around it, this one and the next two are ASCII identifiers, not
     * Chinese names.
     */
    public static final String WATER_FALL = "waterfallFlow";
    public static final int WATER_FALL_TYPE = 17;

    public static final String SPECIAL_LIST = "specialList";
    public static final int SPECIAL_LIST_TYPE = 18;

    public static final String TEXT_TOP = "top";
    public static final int TEXT_TOP_TYPE = 19;

    public static final String MEDIA_NUM = "媒体号推荐";
    /**
     * Declared out of numeric order; 9 falls between SMALL_PICS_TYPE and PICS_COLLECTION_TYPE.
     */
    public static final int MEDIA_NUM_TYPE = 9;

    public static final String CUSTOM_TITLE = "自定义标题";
    /**
     * 23 is the highest view-type code; code that sizes a table by the largest code needs a size
     * of 24.
     */
    public static final int CUSTOM_TITLE_TYPE = 23;
    public static final String ARTICLE_LIST = "文章列表";
    public static final int ARTICLE_LIST_TYPE = 13;

    /**
     * 图文列表
     */
    public static final String IMAGES_NEW = "imagesNew";

    /**
     * Fills 16, the value left free between H5_LINK_TYPE and WATER_FALL_TYPE.
     */
    public static final int IMAGES_NEW_TYPE = 16;

    /**
     * 课程列表
     */
    public static final int SPECIAL_LIST_COURSE_TYPE = 20;
    /**
     * This and the next code extend the course group in sequence after 20.
     */
    public static final int SPECIAL_LIST_COURSE_VIDEO_TYPE = 21;
    public static final int SPECIAL_LIST_COURSE_VIDEO_INTRODUCTION_TYPE = 22;


}
