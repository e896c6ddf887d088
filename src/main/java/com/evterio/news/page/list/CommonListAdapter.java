/*
 * Feeds a RecyclerView of mixed modules, where each Model's type picks a custom item view that is
 * built in code and then filled by a cast in onBindViewHolder. setModels routes incoming lists by
 * mode. isFour 1 gathers every sub-model's MediaNumInfo into one colorful row. Waterfall mode
 * keeps replacing models while piling every page into waterList. Otherwise pages are appended to
 * one list. The mode setters and setFromHome have to run before views are created, because view
 * creation, binding and the row count all read them. On the home list, binding ends by greying
 * each row except short videos when a stored switch is on.
 */
package com.evterio.news.page.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemBroadView;
import com.evterio.news.page.list.items.ItemColorfulView;
import com.evterio.news.page.list.items.ItemCourseSpecialIntroductionView;
import com.evterio.news.page.list.items.ItemCourseSpecialListView;
import com.evterio.news.page.list.items.ItemCourseSpecialVideoPicView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.list.items.ItemH5LinkGovernmentView;
import com.evterio.news.page.list.items.ItemHoriPicsView;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;
import com.evterio.news.page.list.items.ItemMediaNumberView;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.list.items.ItemScrollNoticeView;
import com.evterio.news.page.list.items.ItemShortVideoView;
import com.evterio.news.page.list.items.ItemSmallPicsGovernmentView;
import com.evterio.news.page.list.items.ItemSmallPicsView;
import com.evterio.news.page.list.items.ItemSomePicsView;
import com.evterio.news.page.list.items.ItemSpecialListView;
import com.evterio.news.page.list.items.ItemTextTopView2;
import com.evterio.news.page.list.items.ItemTitleModelView;
import com.evterio.news.page.list.items.ItemWaterFallView;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {
    /**
     * One row per entry, except in colorful mode; each entry's getType() is its view type.
     */
    private List<Model> models;
    /**
     * True only when the last setPNo call passed page 1; it is handed to the waterfall view on
     * bind.
     */
    private boolean isClear = false;
    private ChannelItem channelItem;
    private boolean isFromHome;
    /**
     * Flattened MediaNumInfo of every sub-model, filled by setColorData and shown by the single
     * ItemColorfulView row.
     */
    private List<MediaNumInfo> mediaNumInfos;
    private int isFour;//0:政务小图列表  1:百花齐放  其它:媒体号列表
    /**
     * Collects every list passed in waterfall mode, so the waterfall row receives all loaded
     * pages, not just the newest.
     */
    private List<Model> waterList;
    private boolean isWaterList;


    public CommonListAdapter() {
    }

    public CommonListAdapter(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }

    /**
     * Returns the live list, creating an empty one if none exists, so changes made by the caller
     * affect the adapter directly. Calling it also empties waterList, so the next waterfall list
     * starts collecting afresh.
     */
    public List<Model> getModels() {
        if (waterList != null) {
            waterList.clear();
        }
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The mode is chosen in order: isFour 1 wins over waterfall mode. In the default mode the
     * first list becomes the adapter's own list object and later lists are added to it, so pages
     * of 10 and 10 give 20 rows. The other two modes replace models each time. No notify call is
     * made here, so the caller has to refresh the view.
     */
    public void setModels(List<Model> models) {
        if (isFour == 1) {
            setColorData(models);
        } else if (isWaterList) {
            setWaterList(models);
        } else {
            if (this.models == null) {
                this.models = models;
            } else {
                this.models.addAll(models);
            }
        }


    }

    /**
     * models points at the newest list only, while waterList keeps growing. For example, two pages
     * of 5 give models size 5 and waterList size 10.
     */
    private void setWaterList(List<Model> models) {
        this.models = models;
        if (waterList == null) {
            waterList = new ArrayList<>();
        }
        waterList.addAll(models);
    }

    /**
     * Empties the media list, creating it if absent, and returns the same object so the caller can
     * work on it before the next setModels appends again.
     */
    public List<MediaNumInfo> clearMediaNumInfo() {
        if (mediaNumInfos == null) {
            mediaNumInfos = new ArrayList<>();
        } else {
            mediaNumInfos.clear();
        }
        return mediaNumInfos;
    }

    /**
     * Appends without clearing, so entries from earlier calls stay unless clearMediaNumInfo runs
     * first. Every model here needs a non-null sub-model list, or the inner loop fails.
     */
    private void setColorData(List<Model> models) {
        this.models = models;
        if (mediaNumInfos == null) {
            mediaNumInfos = new ArrayList<>();
        }
        for (int i = 0; i < models.size(); i++) {
            for (int j = 0; j < models.get(i).getSubModels().size(); j++) {
                mediaNumInfos.add(models.get(i).getSubModels().get(j).getMediaNumInfo());
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        switch (viewType) {
            case TypeConsts.BANNER_TYPE:
                v = new ItemBanner(parent.getContext());
                break;
            case TypeConsts.CUSTOM_PIC_TYPE:
                v = new ItemCustomPicView(parent.getContext());
                break;
            case TypeConsts.SCROLL_NOTICE_TYPE:
                v = new ItemScrollNoticeView(parent.getContext());
                break;
            case TypeConsts.HORI_PICS_TYPE:
                v = new ItemHoriPicsView(parent.getContext());
                break;
            case TypeConsts.BIG_PIC_TYPE:
                v = new ItemBigPicView(parent.getContext());
                break;
            case TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE:
                v = new ItemLeftTextRightPicView(parent.getContext());
                break;
            case TypeConsts.SOME_PICS_TYPE:
                v = new ItemSomePicsView(parent.getContext());
                break;
            case TypeConsts.SMALL_PICS_TYPE:
                v = new ItemSmallPicsView(parent.getContext());
                break;
            case TypeConsts.SHORT_VIDEO_TYPE:
            case TypeConsts.NEW_SHORT_VIDEO_TYPE:
                v = new ItemShortVideoView(parent.getContext());
                break;
            case TypeConsts.MEDIA_NUM_TYPE:
                // The class chosen here must match the cast in onBindViewHolder, which tests
                // isFour again. Changing isFour while such views exist makes that cast fail.
                if (isFour == 0) {
                    v = new ItemSmallPicsGovernmentView(parent.getContext());
                } else if (isFour == 1) {
                    v = new ItemColorfulView(parent.getContext());
                } else {
                    v = new ItemMediaNumberView(parent.getContext());
                }
                break;
            case TypeConsts.PICS_COLLECTION_TYPE:
            case TypeConsts.NEW_PICS_COLLECTION_TYPE:
                v = new ItemPicsCollectionView(parent.getContext());
                break;
            case TypeConsts.ARTICLE_LIST_TYPE:
                v = new ItemArticlesListView(parent.getContext());
                break;
            case TypeConsts.EMER_BROAD_TYPE:
                v = new ItemBroadView(parent.getContext());
                break;
            case TypeConsts.H5_LINK_TYPE:
                v = new ItemH5LinkGovernmentView(parent.getContext());
                break;
            case TypeConsts.IMAGES_NEW_TYPE:
                v = new ItemNewBanner(parent.getContext());
                break;
            case TypeConsts.WATER_FALL_TYPE:
                v = new ItemWaterFallView(parent.getContext());
                break;
            case TypeConsts.SPECIAL_LIST_TYPE:
                v = new ItemSpecialListView(parent.getContext());
                break;
            case TypeConsts.TEXT_TOP_TYPE:
                v = new ItemTextTopView2(parent.getContext());
                break;
            case TypeConsts.SPECIAL_LIST_COURSE_TYPE:
                v = new ItemCourseSpecialListView(parent.getContext());
                break;
            case TypeConsts.SPECIAL_LIST_COURSE_VIDEO_TYPE:
                v = new ItemCourseSpecialVideoPicView(parent.getContext());
                break;
            case TypeConsts.SPECIAL_LIST_COURSE_VIDEO_INTRODUCTION_TYPE:
                v = new ItemCourseSpecialIntroductionView(parent.getContext());
                break;
            case TypeConsts.CUSTOM_TITLE_TYPE:
                v = new ItemTitleModelView(parent.getContext());
                break;

            default:
                v = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Position indexes models directly; getItemCount keeps it in range, including the single
        // row of colorful mode.
        Model model = models.get(position);
        String src = model.getSrc();
        switch (holder.getItemViewType()) {
            case TypeConsts.BANNER_TYPE:
                ArticleInfoModel bannerInfoModel = model.getBanners();
                ItemBanner itemBanner = (ItemBanner) holder.itemView;
                if (bannerInfoModel != null) {
                    itemBanner.loadData(bannerInfoModel.getResults());
                }

                break;
            case TypeConsts.CUSTOM_PIC_TYPE:
                ItemCustomPicView itemImageView = (ItemCustomPicView) holder.itemView;
                itemImageView.setCustomPic(model.getCustomPicModel(),position);
                break;
            case TypeConsts.SCROLL_NOTICE_TYPE:
                ItemScrollNoticeView scrollNoticeView = (ItemScrollNoticeView) holder.itemView;
                scrollNoticeView.setSrc(src);
                // 判断如果src是文章公告，则数据源为文章数据，其它为文本数据
                if ("1".equals(src) || "8".equals(src)) {
                    scrollNoticeView.setNotices(model.getScrollNoticeArticleModel().getResults());
                } else {
                    scrollNoticeView.setNotices(model.getScrollNoticeTextModel());
                }
                break;
            case TypeConsts.HORI_PICS_TYPE:
                ItemHoriPicsView itemHoriPicsView = (ItemHoriPicsView) holder.itemView;
                itemHoriPicsView.setSrc(src);
                // src "3" selects topic data; any other src, including null, selects live data,
                // because the literal is the receiver of equals.
                if ("3".equals(src )){
                    itemHoriPicsView.setTopicData(model.getTopicModel().getResults());
                }else {
                    itemHoriPicsView.setLiveData(model.getLiveModel().getResults());
                }

                break;
            case TypeConsts.BIG_PIC_TYPE:
                ItemBigPicView itemBigPicView = (ItemBigPicView) holder.itemView;
                itemBigPicView.setSrc(src);
                if ("3".equals(src )){
                    itemBigPicView.setTopicData(model.getTopicInfoModel(), position);
                }else {
                    itemBigPicView.setLiveData(model.getLiveInfoModel(), position);
                }

                break;
            case TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE:
                ItemLeftTextRightPicView leftTextRightPicView = (ItemLeftTextRightPicView) holder.itemView;
                leftTextRightPicView.setData(model.getArticleModel(), position);
                break;
            case TypeConsts.SOME_PICS_TYPE:
                ItemSomePicsView somePicsView = (ItemSomePicsView) holder.itemView;
                somePicsView.setData(model.getArticleModel());
                break;
            case TypeConsts.SMALL_PICS_TYPE:
                ItemSmallPicsView itemSmallPicsView = (ItemSmallPicsView) holder.itemView;
                itemSmallPicsView.setData(model);
                break;
            case TypeConsts.NEW_SHORT_VIDEO_TYPE:
            case TypeConsts.SHORT_VIDEO_TYPE:
                ItemShortVideoView shortVideoView = (ItemShortVideoView) holder.itemView;
                shortVideoView.setFromHome(isFromHome);
                // Module style 0 shows one video. Any other style passes the list with the style,
                // module id and channel to the view.
                if (model.getModuleStyle() == 0) {
                    shortVideoView.setData(model.getShortVideoInfoModel(), position);
                } else {
                    shortVideoView.setDataLists(model.getShortVideoListsModel(), position, model.getModuleStyle(), model.getMyMoudleId(), channelItem);
                }
                break;
            case TypeConsts.MEDIA_NUM_TYPE:
                if (isFour == 0) {
                    ItemSmallPicsGovernmentView smallPicsGovernmentView = (ItemSmallPicsGovernmentView) holder.itemView;
                    smallPicsGovernmentView.setData(model);
                } else if (isFour == 1) {
                    ItemColorfulView smallPicsGovernmentView = (ItemColorfulView) holder.itemView;
                    // Binds the whole flattened media list rather than this model; getItemCount
                    // limits colorful mode to this one row.
                    smallPicsGovernmentView.setData(mediaNumInfos);
                } else {
                    ItemMediaNumberView mediaNumberView = (ItemMediaNumberView) holder.itemView;
                    mediaNumberView.setData(model, position);
                }

                break;
            case TypeConsts.PICS_COLLECTION_TYPE:
            case TypeConsts.NEW_PICS_COLLECTION_TYPE:
                ItemPicsCollectionView picsCollectionView = (ItemPicsCollectionView) holder.itemView;
                picsCollectionView.setData(model.getPicsCollectionInfo(), position);
                break;
            case TypeConsts.ARTICLE_LIST_TYPE:
                ItemArticlesListView articlesListView = (ItemArticlesListView) holder.itemView;
                articlesListView.setData(model.getArticlesListInfo(), position);
                break;
            case TypeConsts.EMER_BROAD_TYPE:
                ItemBroadView broadView = (ItemBroadView) holder.itemView;
                broadView.setBroadData(model.getBoardModel());
                break;
            case TypeConsts.H5_LINK_TYPE:
                ItemH5LinkGovernmentView h5LinkGovernmentView = (ItemH5LinkGovernmentView) holder.itemView;
                h5LinkGovernmentView.setData(model);
                break;
            case TypeConsts.IMAGES_NEW_TYPE:
                ItemNewBanner itemNewBanner = (ItemNewBanner) holder.itemView;
                // Loads only while the model's refresh flag is set, then clears the flag.
                // Rebinding the same model on scroll therefore does not reload the banner, and new
                // data has to set the flag again.
                if (model.isRefreshTopType()) {
                    itemNewBanner.loadData(model.getNewBannerInfos());
                    model.setRefreshTopType(false);
                }
                break;
            case TypeConsts.WATER_FALL_TYPE:
                ItemWaterFallView itemWaterFallView = (ItemWaterFallView) holder.itemView;
                itemWaterFallView.setSrc(model.getSrc());
                // Waterfall mode passes every collected page, not the model at this position.
                // isClear is true only after setPNo(1).
                if (isWaterList) {
                    itemWaterFallView.setData(waterList, isClear);
                } else {
                    itemWaterFallView.setModelData(model, isClear);
                }
                break;
            case TypeConsts.SPECIAL_LIST_TYPE:
                ItemSpecialListView itemSpecialListView = (ItemSpecialListView) holder.itemView;
                itemSpecialListView.setData(model.getArticlesListInfo(), position);
                break;
            case TypeConsts.TEXT_TOP_TYPE:
                ItemTextTopView2 itemTextTopView2 = (ItemTextTopView2) holder.itemView;
                // The same one-shot refresh as the new banner: the top articles load once per set
                // flag.
                if (model.isRefreshTopType()) {
                    itemTextTopView2.setData(model.getTopArticleLists());
                    model.setRefreshTopType(false);
                }
                break;
            case TypeConsts.SPECIAL_LIST_COURSE_TYPE:
                ItemCourseSpecialListView itemCourseSpecialListView = (ItemCourseSpecialListView) holder.itemView;
                itemCourseSpecialListView.setData(model.getSpecialListInfo());
                break;
            case TypeConsts.SPECIAL_LIST_COURSE_VIDEO_TYPE:
                ItemCourseSpecialVideoPicView itemCourseSpecialVideoPicView = (ItemCourseSpecialVideoPicView) holder.itemView;
                ArticlesListInfo articlesListInfo = model.getArticlesListInfo();
                int articleType = articlesListInfo.getArticleType();
                // Only article type 3 is bound. For other types the recycled view keeps whatever
                // it showed before.
                if (3 == articleType) {
                    itemCourseSpecialVideoPicView.setData(articlesListInfo);
                }
                break;
            case TypeConsts.SPECIAL_LIST_COURSE_VIDEO_INTRODUCTION_TYPE:
                ItemCourseSpecialIntroductionView introductionView = (ItemCourseSpecialIntroductionView) holder.itemView;
                introductionView.setData(model.getCourseSpecialIntroductionBean());
                break;
            case TypeConsts.CUSTOM_TITLE_TYPE:
                ItemTitleModelView titleModelView = (ItemTitleModelView) holder.itemView;
                titleModelView.setCustomPic(model.getCustomTitleModel(),position);
                break;
        }
        /**
         * 小视频模块或非首页时恢复原色，
         * 首页其它模块则按灰度开关设置灰度
         *
         * */
        if ((holder.getItemViewType() == TypeConsts.SHORT_VIDEO_TYPE || holder.getItemViewType() == TypeConsts.NEW_SHORT_VIDEO_TYPE) || !isFromHome) {
            ViewUtils.setViewColours(holder.itemView);
        } else {
            // The switch is read from storage on every bind and defaults to false. When it is
            // false, nothing is changed on these home rows.
            boolean grayState = SpManager.getInstance().get("APP_PUT_GRAY_KEY", false);
            if (grayState) {
                ViewUtils.setViewGray(holder.itemView);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 can only come back when models is null, and then getItemCount is already 0. -1
        // matches no case and would produce the placeholder.
        if (models != null) {
            return models.get(position).getType();
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        // In colorful mode, two or more models collapse to one row, because that row shows every
        // MediaNumInfo. For example, 4 models give 1, a single model gives 1 and an empty list
        // gives 0.
        if (isFour == 1 && models != null && models.size() > 1) {
            return 1;
        }
        return models == null ? 0 : models.size();
    }

    /**
     * A bare holder; binding works by casting itemView to the class that onCreateViewHolder built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Set this before the first setModels and before views are created, since setModels, view
     * creation, binding and the row count all branch on it.
     */
    public void setIsFour(int isFour) {
        this.isFour = isFour;
    }

    public void setIsWater(boolean water) {
        isWaterList = water;
    }

    /**
     * Page 1 sets isClear to true and any other page number sets it to false, so setPNo(2) gives
     * false.
     */
    public void setPNo(int pNo){
        isClear=pNo==1;
    }
}
