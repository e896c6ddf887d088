/*
 * Wraps a RecyclerView in a state layout and wires up paging for list screens whose subclasses
 * supply the adapter and load the pages. The constructor inflates the layout and runs initView.
 * initView asks the subclass hooks for the layout manager, the optional decoration and the
 * adapter, hands the adapter to an HFRecyclerControl, and links a NextPageControl that calls back
 * requestNextPageData. Page 1 is requested by startRefresh or by the state view's retry click.
 * Subclasses then report the outcome through requestComplete, requestEmpty, requestCommentsEmpty,
 * requestNetError and hasMoreData.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evterio.add_comment.R;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;

public abstract class BaseRecyclerViewLayout extends FrameLayout
        implements NextPageControl.Listener {

    protected RecyclerView.LayoutManager linearLayoutManager;

    protected RecyclerView recyclerView;

    private TextView tvSofa;
    private StateFrameLayout stateFrameLayout;
    private NextPageControl nextPageControl;
    private HFRecyclerControl hfRecyclerControl;

    private boolean needItemDecoration;

    public BaseRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        needItemDecoration = false;
        inflate(context, R.layout.febase_list_layout, this);
        setClickable(true);
        initView();
    }

    /**
     * Runs from the constructor, so the overridden getLayoutManager, isNeedItemDecoration,
     * getItemDecoration and getAdapter execute before the subclass's own field initializers and
     * constructor body; they must not depend on subclass fields.
     */
    private void initView() {
        stateFrameLayout = (StateFrameLayout) findViewById(R.id.febase_state_layout);
        tvSofa = (TextView) findViewById(R.id.tv_empty_sofa);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Fixes the list width to the full screen width in pixels, whatever size the parent
        // measures.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        //是否有间隔
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();

        //禁止动画及优化
        recyclerView.setItemViewCacheSize(2);
        // Kept in a field so subclasses can reach the same manager that the list uses.
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);

        /**
         * 初始化HFRecyclerControl
         */
        hfRecyclerControl = new HFRecyclerControl();
        // getAdapter is called only once, here, and its result goes to hfRecyclerControl, which
        // NextPageControl is linked to just below.
        hfRecyclerControl.setAdapter(recyclerView, getAdapter());

        /**
         * 初始化分页控制器
         */
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {

            @Override
            public void loadData() {
                // Retry path: hides the empty text, shows the loading view and restarts from page
                // 1, the same request startRefresh makes.
                tvSofa.setVisibility(View.GONE);
                stateFrameLayout.showLoadingDataView();
                requestData(1);
            }
        });
    }

    @Override
    public void requestNextPageData(int page) {
        requestData(page);
    }

    public void startRefresh() {
        requestData(1);
    }

    public void requestEmpty() {
        stateFrameLayout.showEmptyDataView();
    }

    /**
     * Used when a page holds no comments: the state view is hidden so the list and the empty text
     * show, and pagination receives a total and page size of zero with its end layout hidden.
     */
    public void requestCommentsEmpty() {
        stateFrameLayout.hideStateView();
        tvSofa.setVisibility(View.VISIBLE);
        nextPageControl.parsePageData(0, 0);
        nextPageControl.hideEndLayout();
    }

    public void requestComplete() {
        stateFrameLayout.hideStateView();
        tvSofa.setVisibility(View.GONE);
    }

    public void requestNetError() {
        stateFrameLayout.showErrorDataView();
    }

    /**
     * Passes the server's total and page size to nextPageControl for its paging state.
     */
    public void hasMoreData(int total, int pageSize) {
        nextPageControl.parsePageData(total, pageSize);
    }

    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }

    public void showEndLayout() {
        nextPageControl.showEndLayout();
    }

    /**
     * Returns false unless a subclass overrides it, because the constructor sets the field to
     * false and nothing else writes it.
     */
    public boolean isNeedItemDecoration() {
        return needItemDecoration;
    }

    /**
     * 设置分割线
     *
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except adapter position 0 gets a top gap of 5 dp converted to pixels;
                // for example, items 1, 2 and 3 each get dp2px(5) above them, while item 0 sits
                // flush.
                int position = parent.getChildAdapterPosition(view); // item position
                if (position != 0) {
                    int topHeight = DPUtils.dp2px(5);
                    outRect.top = topHeight;
                }
            }
        };
    }

    /**
     * Overridable hook; the default is a vertical LinearLayoutManager for this view's context.
     */
    protected RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(getContext());
    }

    /**
     * 获取adapter
     */
    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Called with 1 for a refresh or retry, and with the page number from NextPageControl for
     * later pages; implementations report back through the request methods and hasMoreData.
     */
    public abstract void requestData(final int page);
}
