/*
 * Shows a paged list of course videos for one topic or release column, with an introduction header
 * row kept at the top. getDataFromBundle reads the arguments packed by newInstance, registers with
 * EventBus and builds the header model. requestData then picks an endpoint, keeps only articles of
 * type 3, and passes them to loadSuccess or loadFailed, which rebuild or extend the adapter's
 * list. onResume, the child-detach listener and the two event subscribers then patch rows already
 * shown or playing. getDataFromBundle must run before requestData, because the request and its
 * callbacks use topicId, companyId, itemDatas and model, which are only set there.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.ArticlesListModel;
import com.evterio.news.model.CourseSpecialIntroductionBean;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseTopicListFragment extends BaseRecyclerViewFragment {
    private CommonListAdapter mAdapter;
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_COMPNYID = "TOPIC_COMPANYID";
    private static final String IS_TOTAL = "IS_TOTAL";
    private static final String IS_TOPIC = "IS_TOPIC";
    private static final String TAB_POSITION = "tab_position";
    private static final String INTRODUCTION_NAME = "introductionName";
    private static final String LIST_NAME = "listName";
    private static final String COURSE_DESCRIPTION = "courseDescription";
    private String topicId;
    private String companyId;
    private boolean isTotal;
    private boolean isTopic;
    private String productId;
    private int position;
    private String mCourseTitle;
    private String mCourseListName;
    private String mCourseDescription;
    /**
     * Reused buffer for one page's filtered rows: cleared on each successful response, given the
     * header on page 1, and passed to setModels.
     */
    private  List<Model> itemDatas;
    /**
     * Header row with title, list name and description. It is built once in getDataFromBundle and
     * put back at index 0 each time page 1 loads, comes back empty or fails.
     */
    private  Model model;
    /**
     * Raw result count of the last response, taken before filtering to videos, so paging can
     * continue even when a page holds no type-3 articles.
     */
    private int serverCount;

    /**
     * Stays -1 until onResume takes a row index from ViewCountApi.
     */
    private int currentPosition = -1;
    /**
     * Stores every argument in the Bundle under the keys above. getDataFromBundle reads them back
     * under the same keys, so a key must be changed in both places.
     */
    public static CourseTopicListFragment newInstance(String topicId, String companyId, boolean isTotal, boolean isTopic,
                                                      int position,String introductionName,String listName,String courseDescription) {
        CourseTopicListFragment fragment = new CourseTopicListFragment();
        Bundle args = new Bundle();
        args.putString(TOPIC_ID, topicId);
        args.putString(TOPIC_COMPNYID, companyId);
        args.putBoolean(IS_TOTAL, isTotal);
        args.putBoolean(IS_TOPIC, isTopic);
        args.putInt(TAB_POSITION, position);
        args.putString(COURSE_DESCRIPTION,courseDescription);
        args.putString(INTRODUCTION_NAME,introductionName);
        args.putString(LIST_NAME,listName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void getDataFromBundle() {
        // The guard stops a second call from registering twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        topicId = bundle.getString(TOPIC_ID);
        companyId = bundle.getString(TOPIC_COMPNYID);
        isTotal = bundle.getBoolean(IS_TOTAL, false);
        // A missing isTopic flag defaults to true, which selects the topic endpoints. A missing
        // isTotal flag defaults to false.
        isTopic = bundle.getBoolean(IS_TOPIC, true);
        position = bundle.getInt(TAB_POSITION);
        productId = OnAirConsts.getProductId(companyId);

        mCourseTitle = bundle.getString(INTRODUCTION_NAME);
        mCourseDescription = bundle.getString(COURSE_DESCRIPTION);
        mCourseListName = bundle.getString(LIST_NAME);
        itemDatas = new ArrayList<>();
        model = new Model();
        CourseSpecialIntroductionBean introductionBean = new CourseSpecialIntroductionBean();
        introductionBean.setCourseDescription(mCourseDescription);
        introductionBean.setCourseListName(mCourseListName);
        introductionBean.setCourseTitle(mCourseTitle);
        model.setType(TypeConsts.SPECIAL_LIST_COURSE_VIDEO_INTRODUCTION_TYPE);
        model.setCourseSpecialIntroductionBean(introductionBean);
    }

    @Override
    public void requestData(final int pageNo) {
        Map<String, String> paramsMap = new HashMap<>();
        String api;
        // Topic mode sends the id as "id" to either the whole-topic list or the sub-column list.
        // Otherwise the id goes as "cbid" to the release-content query. Page size is fixed at 10.
        if (isTopic) {
            if (isTotal) {//全部
                api = Api.querySpecialDocList(companyId, productId);
            } else {//其它的子栏目
                api = Api.querySubSpecialDocList(companyId, productId);
            }
            paramsMap.put("id", topicId);
        } else {
            api = Api.queryReleaseContent(companyId, productId);
            paramsMap.put("cbid", topicId);
        }
        paramsMap.put("currentPage", String.valueOf(pageNo));
        paramsMap.put("pageNum", String.valueOf(10));
        // Each branch of handleResponse and onResponseError ends in loadSuccess or loadFailed, so
        // the list's loading state is settled for this page.
        DefaultHttpManager.getInstance().callForStringData(1, api, paramsMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                TopicItemResult resultBean = JSON.parseObject(result, TopicItemResult.class);
                if (resultBean != null && resultBean.getCode() == 0) {

                    ArticlesListModel baseModel = resultBean.getData();
                    List<ArticlesListInfo> articleList = baseModel.getResults();
                    itemDatas.clear();
                    // Counted before filtering: a page of 10 articles with 4 of type 3 gives
                    // serverCount 10 but only four rows.
                    serverCount = articleList != null ? articleList.size() : 0;
                    if (articleList != null && articleList.size() > 0) {
                        for (ArticlesListInfo articlesListInfo : articleList) {
                            if (3 == articlesListInfo.getArticleType()) {
                                // This local model shadows the header field of the same name. Each
                                // one is a video row.
                                Model model = new Model();
                                model.setType(TypeConsts.SPECIAL_LIST_COURSE_VIDEO_TYPE);
                                model.setArticlesListInfo(articlesListInfo);
                                itemDatas.add(model);
                            }
                        }
                    }
                    loadSuccess(pageNo, itemDatas);
                } else {
                    loadFailed(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                loadFailed(pageNo);
            }
        });
    }

    /**
     * On page 1 with rows, the header goes in at index 0 of datas and the adapter's list is
     * cleared and redrawn before setModels. positionStart is the adapter size before setModels and
     * itemCount the size after; the gap is reported as inserted. For example, 11 rows before and
     * 15 after announces rows 11 to 14.
     */
    private void loadSuccess(final int pageNo, List<Model> datas) {
        if (datas != null && datas.size() > 0) {
            if (pageNo == 1) {
                requestComplete();
                // datas is the itemDatas buffer, so the header is added to the shared list, not to
                // a copy.
                datas.add(0,model);
                mAdapter.getModels().clear();
                mAdapter.notifyDataSetChanged();
            }
            hasMoreData(serverCount, pageNo);
            int positionStart = 0;
            if (mAdapter.getModels().size() > 0) {
                positionStart = mAdapter.getModels().size();
            }
            mAdapter.setModels(datas);
            int itemCount = 0;
            if (mAdapter.getModels().size() > 0) {
                itemCount = mAdapter.getModels().size();
            }
            if (itemCount > 0) {
                mAdapter.notifyItemRangeInserted(positionStart, itemCount - positionStart);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {//空数据
            // An empty first page still shows the header alone. It still calls requestComplete and
            // hasMoreData so the list leaves its refreshing state.
            if (pageNo == 1) {
                mAdapter.getModels().clear();
                List<Model> datasList = new ArrayList<>();
                datasList.add(0,model);
                mAdapter.setModels(datasList);
                mAdapter.notifyDataSetChanged();
                requestComplete();
                hasMoreData(serverCount, pageNo);
            } else {
                //说明没有更多数据了
                hasMoreData(serverCount, pageNo);
            }
        }
    }

    /**
     * On page 1 itemDatas is reused as the header-only list.
     */
    private void loadFailed(int pageNo) {
        // A failed first page falls back to the header alone. A later page
        // only ends paging.
        if (pageNo == 1) {
            mAdapter.getModels().clear();
            itemDatas.clear();
            itemDatas.add(0,model);
            mAdapter.setModels(itemDatas);
            mAdapter.notifyDataSetChanged();
            requestComplete();
        } else {
            //说明没有更多数据了
            hasMoreData(0, pageNo);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The only place mAdapter is assigned. The load, resume and event methods all read it.
        mAdapter = new CommonListAdapter();
        return mAdapter;
    }

    @Override
    protected void addAction() {
        // When a row scrolls away, its player's default URL is checked against the media manager's
        // current source. All videos are released only when the detached row holds the playing
        // source.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                VideoPlayerStandard videoPlayerStandard = (VideoPlayerStandard) view.findViewById(R.id.jz_video);
                Object[] objects = null;
                if (videoPlayerStandard != null) {
                    objects = videoPlayerStandard.dataSourceObjects;
                }

                LinkedHashMap linkedHashMap;
                if (objects != null) {
                    // Treats the first data-source object as a LinkedHashMap keyed by
                    // "URL_KEY_DEFAULT".
                    linkedHashMap = (LinkedHashMap) objects[0];
                } else {
                    linkedHashMap = null;
                }
                String url = "";
                if (linkedHashMap != null) {
                    url = (String) linkedHashMap.get("URL_KEY_DEFAULT");
                }
                String dataSource = (String) JZMediaManager.getCurrentDataSource();
                if (TextUtils.isEmpty(dataSource)) {
                    dataSource = "111";
                }
                // Rows with no player, or a player without a URL, never stop playback.
                if (null != videoPlayerStandard && !TextUtils.isEmpty(url)) {
                    if (url.contains(dataSource)) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //字体大小改变
        if (RippleApi.getInstance().isFontSizeChange()) {
            mAdapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }

        // Acts only for action type 12 with a valid row index and only when this fragment's tab is
        // the current one. The row at that index is patched only if its docid matches.
        if (ViewCountApi.getInstance().getActionType() == 12
                && ViewCountApi.getInstance().getItemPosition() > -1
                && position == RippleApi.getInstance().getTabPosition()) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            ArticlesListInfo articlesListInfo = mAdapter.getModels().get(currentPosition).getArticlesListInfo();
            if (articlesListInfo != null && articlesListInfo.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                // When a refresh is flagged, the count is copied into likeNum and the liked state
                // into isPushUp as "yes" or "no". The row is redrawn with the "like" payload
                // either way.
                if (ViewCountApi.getInstance().isRefreshItem()) {
                    boolean isLiked = ViewCountApi.getInstance().isLiked();
                    articlesListInfo.setLikeNum(ViewCountApi.getInstance().getViewCount());
                    articlesListInfo.setIsPushUp(isLiked ? "yes" : "no");
                }
                mAdapter.notifyItemChanged(currentPosition, "like");
                // Reset only after a match, so the same change is not applied twice.
                ViewCountApi.getInstance().reset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        // Ignores null events and empty statuses. Every row whose author id matches event.userId
        // gets the new follow status and a redraw with the "attention" payload.
        if (event == null || TextUtils.isEmpty(event.status)) return;
        for (int i = 0; i < mAdapter.getModels().size(); i++) {
            ArticlesListInfo articlesListInfo = mAdapter.getModels().get(i).getArticlesListInfo();
            if (articlesListInfo != null && event.userId.equals(articlesListInfo.getUserid())) {
                articlesListInfo.setIsFollow(event.status);
                mAdapter.notifyItemChanged(i, "attention");
            }
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Plays the like animation only when add equals 1.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

}
