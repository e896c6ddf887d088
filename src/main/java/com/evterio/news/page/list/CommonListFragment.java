/*
 * Shows one news channel as a paged RecyclerView list. It also merges waterfall items into grouped
 * rows and auto-plays the first fully visible video. getDataFromBundle reads the arguments and
 * builds CommonListApi; onPageInit asks for page 1, and the api reports back through loadSucceeded
 * or loadFailed, which fill the adapter that getAdapter created. The merge uses the shared
 * modelList and waterList buffers and addWaterList. pageShow, visibleCount and videoPalyer decide
 * whether and which player starts after a load, a scroll stop or a page show. onResume and the
 * EventBus subscribers patch rows in place when like, comment, view or follow state changed
 * elsewhere.
 */
package com.evterio.news.page.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.Model;
import com.evterio.news.network.CommonListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 该fragment用来加载listView，包括滑动，分页加载
 */
public class CommonListFragment extends BaseRecyclerViewFragment implements CommonListApi.GetDataListener {

    /**
     * Argument keys written by newInstance and read back in getDataFromBundle and
     * showShimmerAdapter.
     */
    private static final String TAB_MODEL = "tab_model";
    private static final String TAG = "CommonListFragment";
    private static final String TAB_POSITION = "tab_position";

    private CommonListApi commonListApi;
    private ChannelItem channelItem;
    private List<Model> modelList;
    /**
     * 0 or 1 for the two channel names checked in getDataFromBundle, 2 for any other; passed to
     * the adapter and used by isNeedItemDecoration.
     */
    private int isFour = 0;
    /**
     * Buffer of consecutive waterfall items waiting to be merged into one row by addWaterList;
     * emptied after each merge and at the start of each load.
     */
    private List<Model> waterList;
    private CommonListAdapter adapter;
    private int currentPosition = -1;
    /**
     * Set only when page 1 loads, then kept for later pages, so a list whose first page was a
     * single waterfall item treats every later page the same way.
     */
    private boolean isWaterList = false;
    private int position;

    public static CommonListFragment newInstance(ChannelItem channelItem, int position) {
        return newInstance(channelItem, position, false);
    }


    /**
     * The flag is stored under its own literal key, and getDataFromBundle reads it from that key.
     */
    public static CommonListFragment newInstance(ChannelItem channelItem, int position, boolean isFromHome) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle b = new Bundle();
        b.putParcelable(TAB_MODEL, channelItem);
        b.putInt(TAB_POSITION, position);
        b.putBoolean("isFromHome",isFromHome);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // On detach, the shared player is released only if this row's player holds a
                // source that matches the one the media manager is playing, so scrolling other
                // rows away does not stop playback.
                VideoPlayerStandard videoPlayerStandard = (VideoPlayerStandard) view.findViewById(R.id.jz_video);
                Object[] objects = videoPlayerStandard != null ? videoPlayerStandard.dataSourceObjects : null;
                LinkedHashMap dataSourceObjects = objects != null ? (LinkedHashMap) objects[0] : null;
                String url = dataSourceObjects != null ? (String) dataSourceObjects.get("URL_KEY_DEFAULT") : "";
                String currentUrl = (String) JZMediaManager.getCurrentDataSource();
                if (videoPlayerStandard != null && !TextUtils.isEmpty(url) && url.contains(TextUtils.isEmpty(currentUrl) ? "111" : currentUrl)) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void getDataFromBundle() {
        // Each later step reads getArguments(), so the fragment must be built through newInstance.
        isFromHome = getArguments().getBoolean("isFromHome");

        // The flag defaults to true, so route injection only runs once the stored flag has been
        // set to false.
        if (!SpManager.getInstance().get("FIRST_OPEN", true)){//不等于true
            ARouter.getInstance().inject(this);

        }
        channelItem = getArguments().getParcelable(TAB_MODEL);
        if ("政务".equals(channelItem.getName())) {
            isFour = 0;
        } else if ("七彩号".equals(channelItem.getName())) {
            isFour = 1;
        } else {
            isFour = 2;
        }
        modelList = new ArrayList<>();
        waterList = new ArrayList<>();
        position = getArguments().getInt(TAB_POSITION);
        commonListApi = new CommonListApi(channelItem);
        commonListApi.setListener(this);
        // EventBus throws if the same subscriber registers twice; onDestroy does the matching
        // unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Page numbers start at 1, and the callbacks treat page 1 as a full reset of the list.
        requestData(1);
        setHasExtraAction(false);
    }



    @Override
    public void requestData(int pNo) {
        commonListApi.setRequestTwoPage();
        commonListApi.requestData(pNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is made on each call and kept in the field; loadSucceeded, loadFailed,
        // onResume and the subscribers all use this field, so they depend on this having run
        // first.
        adapter = new CommonListAdapter(channelItem);
        adapter.setFromHome(isFromHome);
        adapter.setIsFour(isFour);
        return adapter;
    }

    @Override
    public void loadFailed(int pNo) {
        // A failed first page clears the list and shows the network error view; a failed later
        // page is reported as zero new items.
        if (pNo == 1) {
            adapter.getModels().clear();
            adapter.clearMediaNumInfo();
            adapter.notifyDataSetChanged();
            requestNetError();
        } else {
            parsePageDataHome(0, pNo);
        }
    }

    @Override
    public void loadSucceeded(int nextPage, ArrayList<Model> res) {
        // Both buffers are emptied first, so modelList holds only the rows built from this
        // response and not the whole list.
        waterList.clear();
        modelList.clear();
        if (res != null && res.size() > 0) {//有数据
            if (nextPage == 1) {//如果是第一页
                requestComplete();
                adapter.getModels().clear();
                adapter.clearMediaNumInfo();
                adapter.notifyDataSetChanged();
                //瀑布流只有在第一页且有一条数据，且类型为17时才显示
                if (TypeConsts.WATER_FALL_TYPE == res.get(0).getType() && res.size() == 1) {//这个是瀑布流
                    isWaterList = true;
                } else {
                    isWaterList = false;
                }
            }
            adapter.setIsWater(isWaterList);
            adapter.setPNo(nextPage);
            parsePageDataHome(res.size(), nextPage);
            if (isWaterList) {//是瀑布流
                // In waterfall mode only a waterfall first item is buffered; addWaterList then
                // wraps it as one merged row.
                if (TypeConsts.WATER_FALL_TYPE == res.get(0).getType()) {
                    waterList.add(res.get(0));
                }
                addWaterList();//添加瀑布流
                adapter.setModels(modelList);
                adapter.notifyDataSetChanged();
            } else {//不是瀑布流
                // The row count before this page is added becomes the first index of the range
                // reported as inserted below.
                int start = adapter.getModels().size() > 0 ? adapter.getModels().size() : 0;
                for (int i = 0; i < res.size(); i++) {
                    if (res.get(i).getType() == TypeConsts.WATER_FALL_TYPE) {
                        waterList.add(res.get(i));
                        // A group ends when the next item has a different src. For example [Wa,
                        // Wa, Wb, X], where X is not a waterfall item, gives [merged Wa+Wa, merged
                        // Wb, X]: the Wb group is flushed either by the src test or by the call
                        // made before X is added.
                        if ((i + 1 < res.size()) && !res.get(i).getSrc().equals(res.get(i + 1).getSrc())) {//组装好一组瀑布流数据
                            addWaterList();
                        }
                    } else {
                        addWaterList();
                        modelList.add(res.get(i));
                    }
                }
                // Flushes a waterfall group that ends the response, since the loop only flushes
                // when a following item exists.
                addWaterList();

                adapter.setModels(modelList);
                // For example, 10 rows before this page and 25 after it report 15 rows inserted
                // starting at index 10.
                int number = adapter.getModels().size() > 0 ? adapter.getModels().size() : 0;
                if (number > 0) {
                    adapter.notifyItemRangeInserted(start, number - start);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            //首次打开app，第一次加载数据的时候，要自动播放视频
            //1秒后执行
            if (pageShow) {
                // The delay gives the new rows time to lay out, so visibleCount and the child
                // views match the screen before a player is picked; it is only scheduled while the
                // page is shown.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (linearLayoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager manager = (LinearLayoutManager) linearLayoutManager;
                            int first = manager.findFirstVisibleItemPosition();
                            int last = manager.findLastVisibleItemPosition();
                            visibleCount = last - first + 1;
                        }
                        autoPlayVideo(recyclerView);
                    }
                }, 1000);
            }
        } else {//没有数据了
            // An empty first page clears old rows and shows the empty view; an empty later page is
            // reported as zero new items.
            if (nextPage == 1) {//第一页,显示空页面
                adapter.getModels().clear();
                adapter.clearMediaNumInfo();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, nextPage);
            }
        }
    }

    /**
     * Merges all buffered waterfall items into one new row: their sub-models are joined in order,
     * and the row takes the src of the last buffered item. With an empty buffer it does nothing,
     * so it is safe to call between any two items.
     */
    private void addWaterList() {
        if (waterList.size() > 0) {
            Model model = new Model();
            model.setType(TypeConsts.WATER_FALL_TYPE);
            List<Model> subModels = new ArrayList<>();
            for (int i = 0; i < waterList.size(); i++) {
                model.setSrc(waterList.get(i).getSrc());
                if (waterList.get(i).getSubModels() != null) {
                    for (int j = 0; j < waterList.get(i).getSubModels().size(); j++) {
                        subModels.add(waterList.get(i).getSubModels().get(j));
                    }
                }
            }
            model.setSubModels(subModels);
            modelList.add(model);
            waterList.clear();
        }
    }

    /**
     * 重写此方法,刷新评论数量和点赞数量
     */
    @Override
    public void onResume() {
        super.onResume();
        if (RippleApi.getInstance().isFontSizeChange()) {//字体大小变化了, 则刷新列表
            adapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }
        /**
         * 如果是在详情中点赞评论数变化则刷新数量
         * 才当前tab写在前台的时候才处理
         */
        if (ViewCountApi.getInstance().getActionType() == 12//12用来标示是从列表点击进去的
                && ViewCountApi.getInstance().getItemPosition() > -1 && position == RippleApi.getInstance().getTabPosition()) {
            // The position stored by the detail page is used only if it is inside the current
            // list; otherwise the method returns here, which also skips the follow block below.
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            //得到完数据的位置
            if (adapter.getModels() == null || adapter.getModels().size() == 0 || currentPosition >= adapter.getModels().size())
                return;
            //得到当前点击位置的数据
            ShortVideoInfoModel shortVideoInfoModel = adapter.getModels().get(currentPosition).getShortVideoInfoModel();
            //如果这两个证明同一个数据,则修改数据显示
            if (shortVideoInfoModel != null && shortVideoInfoModel.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                if (ViewCountApi.getInstance().isRefreshItem()) {//点赞
                    boolean isPushUp = ViewCountApi.getInstance().isLiked();
                    shortVideoInfoModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
                    shortVideoInfoModel.setIsPushUp(isPushUp ? "yes" : "no");
                }
                if (ViewCountApi.getInstance().getRefreshViewCount() != -1) {//-1是默认值, 不为默认值则修改
                    shortVideoInfoModel.setViewCount(ViewCountApi.getInstance().getRefreshViewCount());
                }
                if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > -1) {//评论
                    shortVideoInfoModel.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                }
                //重新布置更改过的数据的界面
                adapter.notifyItemChanged(currentPosition, "like");
                ViewCountApi.getInstance().reset();
            }
        }
        /**
         * 稿件关注事件推送到我的关注
         */
        if (ViewCountApi.getInstance().getActionType() == 9 //9用来标示是从媒体号关注进去的
                && ViewCountApi.getInstance().getItemPosition() > -1 && position == RippleApi.getInstance().getTabPosition()) {
            // The follow event is only posted when a doc id was stored, but the stored state is
            // reset in both cases.
            if (!TextUtils.isEmpty(ViewCountApi.getInstance().getDocId())) {
                //docid证明是从里面点进去的.
                EventBus.getDefault().post(new MediaNumberFollowEvent(ViewCountApi.getInstance().getIsFollow()));
            }
            ViewCountApi.getInstance().reset();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent event){
        // Every list fragment gets the event, so only the one whose tab is current starts a
        // refresh.
        if (position ==  RippleApi.getInstance().getTabPosition()){
            startRefresh();
        }
    }

    /**
     * 同步关注状态事件
     */
    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        if (event == null || TextUtils.isEmpty(event.status)) {
            return;
        }
        // Each row with a matching user id is updated, so several posts from one author all change
        // together.
        for (int i = 0; i < adapter.getModels().size(); i++) {
            ShortVideoInfoModel shortVideoInfoModel = adapter.getModels().get(i).getShortVideoInfoModel();
            if (shortVideoInfoModel != null
                    && event.userId.equals(shortVideoInfoModel.getUserid())) {
                shortVideoInfoModel.setIsFollow(event.status);
                adapter.notifyItemChanged(i, "attention");
            }
        }
    }

    /**
     * 政务和七彩号不显示分割线
     */
    @Override
    public boolean isNeedItemDecoration() {
        if (isFour == 0 || isFour == 1) {
            return false;
        } else {
            return super.isNeedItemDecoration();
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    protected void showShimmerAdapter(int id) {
        // The id passed in is ignored: the skeleton layout is chosen from the channel name stored
        // in the arguments.
        String tabName = ((ChannelItem) getArguments().getParcelable(TAB_MODEL)).getName();
        if ("微视频".equals(tabName)) {
            id = R.layout.shimmer_commonlist_item_shortvideo;
        } else if ("专题".equals(tabName)) {
            id = R.layout.shimmer_commonlist_item_shortvideo;
        } else if ("七彩号".equals(tabName)) {
            id = R.layout.shimmer_colorful_item_shortvideo;
        } else if ("政务".equals(tabName) || "便民".equals(tabName)) {
            id = R.layout.shimmer_link_grid_government_item;
        } else if ("应急".equals(tabName)) {
            id = R.layout.shimmer_link_list_government_item;
        } else {
            id = R.layout.shimmer_commonlist_item_lefttextrightpic;
        }
        super.showShimmerAdapter(id);
    }

    /**
     * rv滚动监听
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Players are only picked once scrolling stops, not on each scroll step.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//rv停止了滚动
            autoPlayVideo(recyclerView);
        }
    }
    /**
     * rv滚动监听
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        //判断显示的item数量,用来做下面判断可见区域的item是不是视频
        if (linearLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) linearLayoutManager;
            int first = manager.findFirstVisibleItemPosition();//可见的第一条
            int last = manager.findLastVisibleItemPosition();//最后一条
            // For example, first 3 and last 6 give a visibleCount of 4.
            visibleCount = last - first + 1;
        }
    }
    /**
     * Number of rows on screen, refreshed on scroll, on page show and before the delayed
     * auto-play; it bounds the child loop in autoPlayVideo(RecyclerView).
     */
    private int visibleCount;
    /**
     * True between onPageShow and onPageHide; loadSucceeded only schedules auto-play while it is
     * true.
     */
    private boolean pageShow = false;
    //这个是播放视频的播放器
    private VideoPlayerStandard videoPalyer = null;
    /**
     * 自动播放视频
     */
    private void autoPlayVideo() {
        if (videoPalyer == null){
            return;
        }
        //释放掉之前所有的播放器
        JZVideoPlayer.releaseAllVideos();
        videoPalyer.startButton.performClick();
    }
    /**
     * Scans the visible children in layout order and acts on the first player that is fully on
     * screen, then stops looking. It only starts that player if it is idle or in error; a fully
     * visible player in any other state still ends the scan.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        if (recyclerView == null)
            return;
        //如果不是wifi则不自动播放
        if (!NetUtils.isWifi())
            return;
        //得到rv的layoutmanager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int m = 0; m < visibleCount; m++) {
            //得到播放器
            if (layoutManager == null || layoutManager.getChildAt(m) == null || layoutManager.getChildAt(m).findViewById(R.id.jz_video) == null)
                continue;
            VideoPlayerStandard player = (VideoPlayerStandard) layoutManager.getChildAt(m).findViewById(R.id.jz_video);
            if (player == null)
                continue;
            //得到播放器的显示矩形区域
            Rect rect = new Rect();
            player.getLocalVisibleRect(rect);
            int videoheight = player.getHeight();
            //if是video在屏幕中可见
            if (rect.top == 0 && rect.bottom == videoheight) {
                player.setPrepareListener(new VideoPlayerStandard.PrepareListener() {
                    @Override
                    public void onPrepared() {
                        //根据原来是否有声音播放,设置初始化是否有声音
                        if (RippleApi.getInstance().getPreVolume() == -1){
                            JZMediaManager.instance().jzMediaInterface.setVolume(0,0);
                        }else {
                            JZMediaManager.instance().jzMediaInterface.setVolume(1,1);
                        }
                    }
                });
                //0为初始状态, 7为出错状态
                if (player.currentState == 0 || player.currentState == 7) {
                    videoPalyer = player;
                    JZVideoPlayer.releaseAllVideos();
                    // Hides this row's bottom bar before playback starts.
                    layoutManager.getChildAt(m).findViewById(R.id.bottomLayout).setVisibility(View.GONE);
                    player.startButton.performClick();
                }
                break;
            }
        }
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        //页面显示callback
        pageShow = true;
        if (linearLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) linearLayoutManager;
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            visibleCount = last - first + 1;
        }
        //首次打开app，第一次加载数据的时候，要自动播放视频
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                autoPlayVideo();
            }
        });
    }
    @Override
    protected void onPageHide() {
        super.onPageHide();
        //释放掉之前所有的播放器
        pageShow = false;
        // Leaving the page stops playback and stops delayed loads from starting a player.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected boolean init() {
        return true;
    }
}
