/*
 * Holds the data for one module as a mutable bean: an id, name, type, style and view count, plus
 * many optional payload objects, each null until its setter is called. Models can nest, because
 * subModels is a list of the same class, so a module can carry child modules to any depth. Every
 * setter stores the given reference as is and every getter hands it back, so a list passed in or
 * read out stays shared with the caller. The special type can be set from a String or an int, and
 * the int form is kept as decimal text.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.news.SpecialListInfo;

import java.util.List;

public class Model {
    /**
     * Accessor names follow this field's spelling (getMyMoudleId, setMyMoudleId), so callers must
     * change along with any rename of them.
     */
    private String myMoudleId;
    private ArticlesListInfo articlesListInfo;
    private PicsCollectionInfo picsCollectionInfo;
    private MediaNumInfo mediaNumInfo;
    /**
     * Child modules of the same class; nothing here limits the depth or checks that a model is not
     * its own descendant.
     */
    private List<Model> subModels;
    private H5LinkInfo h5LinkInfo;
    private String moduleName;
    /**
     * Zero until setViewCount is called; there is no range check, so a negative value is kept as
     * given.
     */
    private int viewCount;
    /**
     * Raw int with no constants or checks in this class; it is 0 when never set.
     */
    private int type;
    private int moduleStyle;
    /**
     * Kept as a String even when set through the int overload, so comparisons must use text such
     * as "1".
     */
    private String specialType;
    private ArticleInfoModel banners;
    private String src;
    /**
     * Starts with a capital letter, unlike the other fields; its accessors are getTopArticleLists
     * and setTopArticleLists.
     */
    private List<ArticleInfo> TopArticleLists;

    private ScrollNoticeTextModel scrollNoticeTextModel;
    private ScrollNoticeArticleModel scrollNoticeArticleModel;
    private TopicInfoModel topicInfoModel;
    private TopicModel topicModel;
    private ShortVideoInfoModel shortVideoInfoModel;
    private List<ShortVideoInfoModel> shortVideoListsModel;
    private LiveInfoModel liveInfoModel;
    private LiveModel liveModel;
    private BoardInfo boardModel;
    private ArticleInfo articleModel;
    private CustomPicModel customPicModel;
    private CustomTitleModel customTitleModel;
    /**
     * Same SpecialListInfo type from com.evterio.news that SpecialListModel holds in its results
     * list.
     */
    private SpecialListInfo specialListInfo;
    /**
     * Package-private rather than private, so classes in com.evterio.news.model can read and
     * replace it without the accessors.
     */
    List<NewBannerInfo> newBannerInfos;
    /**
     * The accessors are isRefreshTopType and setRefreshTopType, so the setter drops the is prefix;
     * the value is false by default.
     */
    private boolean isRefreshTopType;
    private CourseSpecialIntroductionBean courseSpecialIntroductionBean;
    /**
     * False until setSpecial(true) is called; it is read back with isSpecial.
     */
    private boolean special;

    public boolean isRefreshTopType() {
        return isRefreshTopType;
    }

    public void setRefreshTopType(boolean refreshTopType) {
        // No this. is needed, because the parameter name differs from the field's.
        isRefreshTopType = refreshTopType;
    }

    public List<ArticleInfo> getTopArticleLists() {
        return TopArticleLists;
    }

    public void setTopArticleLists(List<ArticleInfo> topArticleLists) {
        // Java names are case-sensitive, so topArticleLists (the parameter) and TopArticleLists
        // (the field) are distinct and no this. is needed.
        TopArticleLists = topArticleLists;
    }

    public SpecialListInfo getSpecialListInfo() {
        return specialListInfo;
    }

    public void setSpecialListInfo(SpecialListInfo specialListInfo) {
        this.specialListInfo = specialListInfo;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    /**
     * 专题频道里第几种专题样式（1、2）
     */
    public void setSpecialType(int specialType) {
        // For example, 2 is stored as "2" and getSpecialType then returns "2"; a later call to the
        // String setter overwrites it.
        this.specialType = String.valueOf(specialType);
    }

    /**
     * 专题频道的条目标记为专题
     */
    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getMyMoudleId() {
        return myMoudleId;
    }

    public void setMyMoudleId(String myMoudleId) {
        this.myMoudleId = myMoudleId;
    }

    public int getModuleStyle() {
        return moduleStyle;
    }

    public void setModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
    }

    public List<ShortVideoInfoModel> getShortVideoListsModel() {
        return shortVideoListsModel;
    }

    public void setShortVideoListsModel(List<ShortVideoInfoModel> shortVideoListsModel) {
        this.shortVideoListsModel = shortVideoListsModel;
    }

    public CourseSpecialIntroductionBean getCourseSpecialIntroductionBean() {
        return courseSpecialIntroductionBean;
    }

    public void setCourseSpecialIntroductionBean(CourseSpecialIntroductionBean courseSpecialIntroductionBean) {
        this.courseSpecialIntroductionBean = courseSpecialIntroductionBean;
    }

    public List<NewBannerInfo> getNewBannerInfos() {
        // Returns the stored list itself, or null if it was never set, so changes to it alter this
        // model.
        return newBannerInfos;
    }

    public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
    }

    public H5LinkInfo getH5LinkInfo() {
        return h5LinkInfo;
    }

    public void setH5LinkInfo(H5LinkInfo h5LinkInfo) {
        this.h5LinkInfo = h5LinkInfo;
    }

    public BoardInfo getBoardModel() {
        return boardModel;
    }

    public void setBoardModel(BoardInfo boardModel) {
        this.boardModel = boardModel;
    }

    public ArticlesListInfo getArticlesListInfo() {
        return articlesListInfo;
    }

    public void setArticlesListInfo(ArticlesListInfo articlesListInfo) {
        this.articlesListInfo = articlesListInfo;
    }

    public PicsCollectionInfo getPicsCollectionInfo() {
        return picsCollectionInfo;
    }

    public void setPicsCollectionInfo(PicsCollectionInfo picsCollectionInfo) {
        this.picsCollectionInfo = picsCollectionInfo;
    }

    public MediaNumInfo getMediaNumInfo() {
        return mediaNumInfo;
    }

    public void setMediaNumInfo(MediaNumInfo mediaNumInfo) {
        this.mediaNumInfo = mediaNumInfo;
    }

    public List<Model> getSubModels() {
        // Returns the live child list, or null if it was never set; adding to it adds children to
        // this model.
        return subModels;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setSubModels(List<Model> subModels) {
        // The list is stored without copying, so later edits by the caller show up in this model's
        // children.
        this.subModels = subModels;
    }

    public TopicInfoModel getTopicInfoModel() {
        return topicInfoModel;
    }

    public void setTopicInfoModel(TopicInfoModel topicInfoModel) {
        this.topicInfoModel = topicInfoModel;
    }

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }


    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ScrollNoticeTextModel getScrollNoticeTextModel() {
        return scrollNoticeTextModel;
    }

    public void setScrollNoticeTextModel(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }

    public ShortVideoInfoModel getShortVideoInfoModel() {
        return shortVideoInfoModel;
    }

    public void setShortVideoInfoModel(ShortVideoInfoModel shortVideoInfoModel) {
        this.shortVideoInfoModel = shortVideoInfoModel;
    }

    public ScrollNoticeArticleModel getScrollNoticeArticleModel() {
        return scrollNoticeArticleModel;
    }

    public void setScrollNoticeArticleModel(ScrollNoticeArticleModel scrollNoticeArticleModel) {
        this.scrollNoticeArticleModel = scrollNoticeArticleModel;
    }

    public CustomPicModel getCustomPicModel() {
        return customPicModel;
    }

    public void setCustomPicModel(CustomPicModel customPicModel) {
        this.customPicModel = customPicModel;
    }

    public CustomTitleModel getCustomTitleModel() {
        return customTitleModel;
    }

    public void setCustomTitleModel(CustomTitleModel customTitleModel) {
        this.customTitleModel = customTitleModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfoModel getBanners() {
        return banners;
    }

    public void setBanners(ArticleInfoModel banners) {
        this.banners = banners;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
