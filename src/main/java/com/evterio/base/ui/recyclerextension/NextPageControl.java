/*
 * Keeps paging state for a RecyclerView and asks a Listener for the next page when scrolling stops
 * with the last item visible. setupWithRecyclerView attaches the scroll listener, linkHFRecycler
 * creates the DefaultLoadingMore footer and adds it through HFRecyclerControl, and setListener
 * supplies the callback. All three should run before any data is reported, since the footer and
 * listener are used without null checks in most paths. After each response the caller reports
 * counts through parsePageData or parsePageDataHome, which store pageNo, set hasMore, clear the
 * in-flight flag and set the footer state. isRequestNexting blocks further requests until one of
 * those calls or requestNextPageFinished clears it.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.evterio.base.ui.DefaultLoadingMore;
import com.evterio.base.utils.DPUtils;

/**
 * 这个类是用来计算  recycle view 是否滑动到底部,如果到底部并且有数据服务器提供,那么就发起下一页请求
 *
 * 这个类需要结合 setupWithRecyclerView 和 linkHFRecycler 和recycleView使用
 */

public class NextPageControl {

    /**
     * Default page size: a response with at least this many items means another page is expected.
     */
    public static final int PAGE_COUNT = 10;
    private RecyclerView recyclerView;
    /**
     * Set true when a request goes out; cleared by the parse methods and requestNextPageFinished.
     */
    private boolean isRequestNexting;
    private boolean hasMore;
    private DefaultLoadingMore nextPageView;
    /**
     * The last page number reported by the caller; it is incremented before each request, so it
     * then holds the page being fetched.
     */
    private int pageNo;

    private Listener listener;
    private OnScrollListener onScrollListener;

    private HFRecyclerControl hfRecyclerControl;

    public interface Listener {
        void requestNextPageData(int page);
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * 最近一次滑动是否向下
             */
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                //如果还有更多并且不是正在请求下一页数据时执行
                if (hasMore && !isRequestNexting) {
                    //在满足以上条件的情况下计算是否滑动到底部,如果滑动到底部,就执行
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The footer switches to its loading layout on every idle stop while more
                        // data exists, even if the end was not reached.
                        nextPageView.setChangeLoadingLayout();
                        //计算是否滑动到底部
                        parseNextPage(isSlidingToLast);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }

                // Positive dy means the content moved toward its end; zero or negative resets the
                // flag.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * Requests the next page without checking scroll position, for example pageNo 2 requests 3.
     * The listener must already be set.
     */
    public void preLoadNextPage() {
        if (hasMore && !isRequestNexting) {
            isRequestNexting = true;
            listener.requestNextPageData(++pageNo);
        }
    }
    //滑动停止时判断最后一项是否可见,可见则请求下一页
    private void parseNextPage(boolean isSlidingToLast) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean needLoadNextPage = false;

        // For any other layout manager both values stay 0, and 0 never equals -1, so no request is
        // made.
        int lastVisibleItem = 0;
        int allItemCount = 0;
        //线性LayoutManager
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
            lastVisibleItem = linearManager.findLastVisibleItemPosition();
            allItemCount = linearManager.getItemCount();
        }
        //非线性LayoutManager
        else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            // One position per span is returned; the largest is used, so [7, 9] gives 9.
            int[] lastPositions = staggeredManager.findLastVisibleItemPositions(null);
            //取各列中最大的下标
            int max = 0;
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            lastVisibleItem = max;
            allItemCount = staggeredManager.getItemCount();
        }

        // The last position must be visible; with 21 items that is position 20. A missing listener
        // also blocks the request.
        if (lastVisibleItem == allItemCount - 1 && listener != null) {
            needLoadNextPage = true;
        }

        if (needLoadNextPage) {
            // The flag is set before the callback so that idle events during the request are
            // ignored.
            isRequestNexting = true;
            nextPageView.setShowEnd(true);
            listener.requestNextPageData(++pageNo);
        }
    }

    /**
     * 上下滑动来判断是否有更多,左右滑动那个地方不判断会加载两次
     */
    public void parsePageDataHome(int cnt, int pageNo) {
        // The page number is overwritten with the caller's value, so the next request uses this
        // value plus one.
        this.pageNo = pageNo;
        //hasMore改变值
        hasMore = cnt > 0;
        //如果不是更多就会显示没有更多
        if (!hasMore) {
            isRequestNexting = false;
            //显示没有更多
            nextPageView.setChangeEndLoadingLayout();
        }
        //如果是还有更多
        else {
            //标志没有不是在请求下一页加载数据
            isRequestNexting = false;
            //如果是一页
            if (pageNo == 1) {
                //直接500毫秒隐藏加载更多(如果不是空内容)
                recyclerView.postDelayed(runnable, 500);
            }else{
                //如果不是空内容,切换进行加载更多的布局
                nextPageView.setChangeLoadingLayout();
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            nextPageView.hide();
        }
    };

    /**
     * 按每页10条设置加载更多视图状态
     */
    public void parsePageData(int responseCount, int pageNo) {
        // For example, 10 items sets hasMore true, while 7 items shows the end layout.
        parsePageData(responseCount, PAGE_COUNT, pageNo);
    }

    /**
     * 设置nextPageView(加载更多的视图)状态
     *
     * @param responseCount 服务器的一次给过来的对象数量
     * @param localCount    本地接口的每页数
     */
    public void parsePageData(int responseCount, int localCount, int pageNo) {


        this.pageNo = pageNo;

        // Equal counts count as full: 10 of 10 means more, 9 of 10 means the last page.
        hasMore = responseCount >= localCount;

        if (!hasMore) {
            isRequestNexting = false;
            nextPageView.setChangeEndLoadingLayout();
        } else {
            isRequestNexting = false;
            // On the first page the footer is hidden; on later pages it shows the loading layout
            // until the next scroll check.
            if (pageNo == 1) {
                nextPageView.hide();
            }else{
                nextPageView.setChangeLoadingLayout();
            }
        }
    }

    /**
     * 下一页请求完毕或开始请求下一页的时候,会状态改为false
     */
    public void requestNextPageFinished() {
        isRequestNexting = false;
    }

    public void hideEndLayout() {
        nextPageView.setHiddlenLoadingEndLayout();
    }
    //隐藏布局
    public void hideLayout() {
        nextPageView.hide();
    }

    public void showEndLayout() {
        nextPageView.setShownLoadingEndLayout();
    }

    public void setEndLayoutColor(int color) {
        nextPageView.setEndLoadingBackgroundColor(color);
    }

    //功能加载更多
    public void linkHFRecycler(HFRecyclerControl hfRecyclerControl) {
        // The footer is full width and 65 dp tall, built with the recycler view's context and
        // appended through HFRecyclerControl.
        this.hfRecyclerControl = hfRecyclerControl;

        //加载更多
        nextPageView = new DefaultLoadingMore(hfRecyclerControl.getRecyclerView().getContext());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(65));
        nextPageView.setLayoutParams(layoutParams);
        hfRecyclerControl.addFooterView(nextPageView);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void error() {
        // Only the footer layout changes here; isRequestNexting stays as it was.
        nextPageView.setChangeLoadingRefreshFailLayout();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public void setHasMore(boolean hasMore) {
        // Turns the scroll-triggered request on or off without changing the footer or pageNo.
        this.hasMore = hasMore;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
