/*
 * Stand-in for SmartRefreshLayout 1.x (not served): a layout that hosts one content view (usually a
 * list) with an optional header (RefreshHeader) above it and footer (RefreshFooter) below it.
 * Pulling the content down past the header height and letting go starts a refresh; pulling it up at
 * the end of the list starts a load-more (or, with auto load-more on, reaching the end does). The
 * listeners are told, the header/footer get their callbacks, and finishRefresh()/finishLoadMore()
 * close them again. autoRefresh() starts a refresh from code.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Drags on the content become a signed offset, positive to show the header and negative to show
 * the footer, which moveSpinner applies as a translation to content, header and footer. Meanwhile
 * onDrag moves the state through the pull and release states, and onRelease either starts a
 * refresh or load-more or animates the offset back to zero. Each change of state goes to whichever
 * of header and footer are set. Finishing waits the delay returned by their onFinish, then returns
 * the offset to zero and the state to None. The footer is taken only from a child view, found
 * again on each measure, since this stub has no setRefreshFooter, unlike the library's
 * RefreshLayout, which offers one.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int ANIMATION_DURATION = 250;
    private static final float FOOTER_MAX_DRAG_RATE = 2.0f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enablePureScrollMode = false;
    private boolean enableOverScrollDrag = false;
    private boolean enableOverScrollBounce = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableFooterFollowWhenLoadFinished = false;
    private boolean enableScrollContentWhenLoaded = true;
    private boolean disableContentWhenRefresh = false;
    private boolean noMoreData = false;
    private float dragRate = 0.5f;
    private float headerMaxDragRate = 2.0f;
    private int headerHeight;
    private int footerHeight;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator spinnerAnimator;
    private int initializedHeaderHeight = -1;
    private int initializedFooterHeight = -1;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean touching;
    private boolean dragging;
    private boolean draggingDown;
    private boolean lastCanScrollUp;
    private boolean lastCanScrollDown;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            onContentScrolled();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp2px(60);
        footerHeight = dp2px(60);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- settings ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Load more by itself when the list is scrolled to its end. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Only drag and spring back: no refresh, no load-more. */
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        enablePureScrollMode = enabled;
        return this;
    }

    /** Let the content be dragged past its ends even where no refresh / load-more would start. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** Spring a little when a fling of the list hits its top or end. */
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    /** Whether load-more may start while the content is shorter than the layout. */
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** With no more data, the footer (showing that) may still be pulled into view below the content. */
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        enableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    /** After a successful load-more, scroll the list on so the new rows take the footer's place. */
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    /** Whether the content ignores touches while refreshing. */
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    /** Header height in dp: how far it must be pulled to refresh, and where it rests meanwhile. */
    public RefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = dp2px(heightDp);
        requestLayout();
        return this;
    }

    /** How far the header may be dragged, as a multiple of its height. */
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    /** How far the content moves per pixel the finger moves. */
    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        initializedHeaderHeight = -1;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(view, 0, lp);
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---- refresh / load-more ----

    @Override
    public boolean autoRefresh() {
        findChildren();
        if (state != RefreshState.None || !refreshAllowed()) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(final boolean success) {
        if (state != RefreshState.Loading) {
            return this;
        }
        int delay = refreshFooter != null ? refreshFooter.onFinish(this, success) : 0;
        setState(RefreshState.LoadFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View target = scrollTarget();
                if (success && enableScrollContentWhenLoaded && target != null && target.canScrollVertically(1)) {
                    int distance = -spinner;
                    moveSpinner(0);
                    scrollContentBy(target, distance);
                    setState(RefreshState.None);
                } else {
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
            }
        }, Math.max(delay, 0));
        return this;
    }

    /** Same as finishLoadMore(success). */
    public RefreshLayout finishLoadmore(boolean success) {
        return finishLoadMore(success);
    }

    private void startRefresh(boolean released) {
        int maxDrag = (int) (headerHeight * headerMaxDragRate);
        if (released && refreshHeader != null) {
            refreshHeader.onReleased(this, headerHeight, maxDrag);
        }
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, null);
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, headerHeight, maxDrag);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // nobody refreshes anything: the refresh is over at once
            finishRefresh(true);
        }
    }

    private void startLoadMore(boolean released) {
        int maxDrag = (int) (footerHeight * FOOTER_MAX_DRAG_RATE);
        if (released && refreshFooter != null) {
            refreshFooter.onReleased(this, footerHeight, maxDrag);
        }
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight, null);
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, footerHeight, maxDrag);
        }
        loadMoreListener.onLoadMore(this);
    }

    private boolean refreshAllowed() {
        return enableRefresh && !enablePureScrollMode;
    }

    private boolean loadMoreAllowed() {
        if (!enableLoadMore || enablePureScrollMode || noMoreData || loadMoreListener == null) {
            return false;
        }
        return enableLoadMoreWhenContentNotFull || contentIsFull();
    }

    private boolean contentIsFull() {
        View target = scrollTarget();
        return target != null && (target.canScrollVertically(-1) || target.canScrollVertically(1));
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    // ---- moving the content ----

    /** Positions content, header and footer for this offset (>0: header shown, <0: footer shown). */
    protected void moveSpinner(int offset) {
        spinner = offset;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        if (refreshHeader != null) {
            refreshHeader.getView().setTranslationY(offset);
        }
        if (refreshFooter != null) {
            refreshFooter.getView().setTranslationY(offset);
        }
        if (offset >= 0 && refreshHeader != null) {
            onHeaderMoving(dragging, headerHeight == 0 ? 0 : offset * 1f / headerHeight, offset,
                    headerHeight, (int) (headerHeight * headerMaxDragRate));
        }
        if (offset <= 0 && refreshFooter != null) {
            int maxDrag = (int) (footerHeight * FOOTER_MAX_DRAG_RATE);
            float percent = footerHeight == 0 ? 0 : -offset * 1f / footerHeight;
            if (dragging) {
                refreshFooter.onPulling(percent, -offset, footerHeight, maxDrag);
            } else {
                refreshFooter.onReleasing(percent, -offset, footerHeight, maxDrag);
            }
        }
    }

    /** The header moved: while dragged it is told onPulling, otherwise onReleasing. */
    protected void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        if (isDragging) {
            refreshHeader.onPulling(percent, offset, headerHeight, maxDragHeight);
        } else {
            refreshHeader.onReleasing(percent, offset, headerHeight, maxDragHeight);
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        if (spinner == to) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerAnimator == animator) {
                    spinnerAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        spinnerAnimator = animator;
        animator.start();
    }

    private void bounce(int offset) {
        animateSpinner(offset, new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, null);
            }
        });
    }

    private static void scrollContentBy(View target, int distance) {
        if (target instanceof AbsListView) {
            ((AbsListView) target).scrollListBy(distance);
        } else {
            target.scrollBy(0, distance);
        }
    }

    // ---- children ----

    private void findChildren() {
        View content = null;
        RefreshHeader header = null;
        RefreshFooter footer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (refreshHeader == null || refreshHeader.getView().getParent() != this) {
            refreshHeader = header;
        }
        if (refreshFooter != footer) {
            refreshFooter = footer;
            initializedFooterHeight = -1;
            if (footer != null && noMoreData) {
                footer.setNoMoreData(true);
            }
        }
        contentView = content;
    }

    private boolean isHeaderOrFooter(View child) {
        return (refreshHeader != null && child == refreshHeader.getView())
                || (refreshFooter != null && child == refreshFooter.getView());
    }

    /** The view that scrolls: the content itself or the first list / scroll view inside it. */
    private View scrollTarget() {
        if (contentView == null) {
            findChildren();
        }
        if (contentView == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(contentView);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView
                    || view instanceof ScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isHeaderOrFooter(child)) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));

        int innerWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        if (refreshHeader != null) {
            View view = refreshHeader.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                headerHeight = lp.height;
            }
            view.measure(innerWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (refreshFooter != null) {
            View view = refreshFooter.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                footerHeight = lp.height;
            }
            view.measure(innerWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isHeaderOrFooter(child)) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            int t = paddingTop + lp.topMargin;
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
        if (refreshHeader != null) {
            View view = refreshHeader.getView();
            view.layout(paddingLeft, paddingTop - view.getMeasuredHeight(),
                    paddingLeft + view.getMeasuredWidth(), paddingTop);
            if (initializedHeaderHeight != headerHeight) {
                initializedHeaderHeight = headerHeight;
                refreshHeader.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
            }
        }
        if (refreshFooter != null) {
            View view = refreshFooter.getView();
            int footerTop = getMeasuredHeight() - getPaddingBottom();
            view.layout(paddingLeft, footerTop, paddingLeft + view.getMeasuredWidth(),
                    footerTop + view.getMeasuredHeight());
            if (initializedFooterHeight != footerHeight) {
                initializedFooterHeight = footerHeight;
                refreshFooter.onInitialized(kernel, footerHeight, (int) (footerHeight * FOOTER_MAX_DRAG_RATE));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /** Auto load-more when the list reaches its end; a small spring when a fling hits an end. */
    private void onContentScrolled() {
        View target = scrollTarget();
        if (target == null) {
            return;
        }
        boolean canScrollUp = target.canScrollVertically(-1);
        boolean canScrollDown = target.canScrollVertically(1);
        if (state == RefreshState.None && spinner == 0) {
            if (enableAutoLoadMore && lastCanScrollDown && !canScrollDown && loadMoreAllowed()) {
                startLoadMore(false);
            } else if (enableOverScrollBounce && !touching && isFlinging(target)) {
                if (lastCanScrollUp && !canScrollUp) {
                    bounce(headerHeight / 3);
                } else if (lastCanScrollDown && !canScrollDown) {
                    bounce(-footerHeight / 3);
                }
            }
        }
        lastCanScrollUp = canScrollUp;
        lastCanScrollDown = canScrollDown;
    }

    private static boolean isFlinging(View target) {
        return target instanceof RecyclerView
                && ((RecyclerView) target).getScrollState() == RecyclerView.SCROLL_STATE_SETTLING;
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        if (disableContentWhenRefresh && state == RefreshState.Refreshing && !dragging) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPullDown() {
        if (state != RefreshState.None) {
            return false;
        }
        View target = scrollTarget();
        if (target == null || target.canScrollVertically(-1)) {
            return false;
        }
        return refreshAllowed() || enableOverScrollDrag || enablePureScrollMode;
    }

    private boolean canPullUp() {
        if (state != RefreshState.None) {
            return false;
        }
        View target = scrollTarget();
        if (target == null || target.canScrollVertically(1)) {
            return false;
        }
        return loadMoreAllowed() || (noMoreData && enableFooterFollowWhenLoadFinished && refreshFooter != null)
                || enableOverScrollDrag || enablePureScrollMode;
    }

    /** Starts a drag once the finger moved far enough vertically towards an end that can be pulled. */
    private boolean tryStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            draggingDown = true;
        } else if (dy < 0 && canPullUp()) {
            draggingDown = false;
        } else {
            return false;
        }
        dragging = true;
        downY = ev.getY();
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return dragging || tryStartDrag(ev);
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(ev)) {
                    return true;
                }
                onDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onDrag(MotionEvent ev) {
        float dy = (ev.getY() - downY) * dragRate;
        if (draggingDown) {
            int offset = (int) Math.max(0, Math.min(dy, headerHeight * headerMaxDragRate));
            moveSpinner(offset);
            if (refreshAllowed()) {
                setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
            if (refreshHeader != null && refreshHeader.isSupportHorizontalDrag() && getWidth() > 0) {
                refreshHeader.onHorizontalDrag(ev.getX() / getWidth(), (int) ev.getX(), getWidth());
            }
        } else {
            int offset = (int) Math.min(0, Math.max(dy, -footerHeight * FOOTER_MAX_DRAG_RATE));
            moveSpinner(offset);
            if (loadMoreAllowed()) {
                setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
            if (refreshFooter != null && refreshFooter.isSupportHorizontalDrag() && getWidth() > 0) {
                refreshFooter.onHorizontalDrag(ev.getX() / getWidth(), (int) ev.getX(), getWidth());
            }
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh(true);
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore(true);
        } else {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }
}
