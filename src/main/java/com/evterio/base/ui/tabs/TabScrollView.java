/*
 * Horizontally scrolling tab strip kept in step with a ViewPager. setViewPager hooks a page
 * listener and an adapter observer, and onDataSetChanged inflates one tab per page (a text tab, or
 * an image tab when the title looks like an image address), then after the next layout scrolls to
 * and highlights the pager's current item. Page scroll callbacks store the current position and
 * offset, scroll the strip and invalidate; onDraw then places the indicator between the current
 * and next tab, as a nine-patch for the LEFT style or a rounded bar otherwise. Margin, size and
 * gravity settings are read when tabs are built, so they apply only to tabs created afterwards.
 */
package com.evterio.base.ui.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;

/**
 * ScrollTab
 */
public class TabScrollView extends HorizontalScrollView {

    private LinearLayout tabsContainer; //Tab容器

    /**
     * One instance is reused so setViewPager can remove it from the previous pager.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;

    /**
     * Any notifyDataSetChanged on the observed adapter rebuilds every tab.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            onDataSetChanged();
        }
    };
    /**
     * Stored separately so it can be unregistered even if the pager later holds a different
     * adapter.
     */
    private PagerAdapter observedAdapter;

    /**
     * Refreshed from the adapter count; while it is 0, onDraw and buildScrollpace do nothing.
     */
    private int tabCount;

    private Rect indSrc = new Rect(); //绘制的原始区域
    private Rect indDst = new Rect(); //绘制的目标区域

    private int currentPosition = 0; //当前选中的Tab

    private float currentPositionOffset = 0f; //选中与下一个当前的距离比例 如:0 ~ 1

    /**
     * This and the spacing and text size values below start in dp and are converted to pixels once
     * in the constructor.
     */
    private int scrollOffset = 52; //选中的Tab偏离最左边的偏移值

    private int lastScrollX = 0; //上一次滚动的距离

    private int tabTextSize = 15; //文字的大小
    private int tabPadding = 22;  //tab间的间距

    private int hpTabPadding = 10;  //两边的间距

    private int tabFirstMargin = 16; //第一个tab的开始的偏移值

    /**
     * Replaced in the constructor, as is highLightColor below.
     */
    private int normalColor = 0x99999999; //未选中的颜色

    private int highLightColor = 0xFFE50013; //选中的颜色

    private Tab.TabClickListener tabClickListener = null; //点击Tab事件

    private Tab.TabSelectListener tabSelectListener = null; //Tab切换事件

    private Tab.TabScrollStateChangedListener tabScrollStateChangedListener = null; //Tab滑动状态切换事件

    private NinePatch indPatch;

    private Bitmap indicator;
    /**
     * When false, no indicator is drawn in either style.
     */
    private boolean isIndPatch = true;

    private boolean isBoldSelected = false;
    private boolean isUnderlineWidthFollowTab;

    /**
     * Null by default, which is not LEFT, so the rounded center style is used.
     */
    private Tab.TabStyle tabStyle;

    private Paint tabPaint;

    /**
     * When true, tabs get no left margin and each takes an equal share of the screen width.
     */
    private boolean gravityCenter;

    public TabScrollView(Context context) {
        this(context, null);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container when tabs are narrower than the strip;
        // setWillNotDraw(false) lets onDraw draw the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        normalColor = Color.parseColor("#666666");
        highLightColor = getResources().getColor(R.color.maincolor);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams mWrapContentLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(mWrapContentLP);
        addView(tabsContainer);

        indicator = BitmapFactory.decodeResource(getResources(), R.drawable.febase_yellow_line);
        // The source height leaves out the bitmap's bottom 2 pixels; setIndicator keeps the full
        // height.
        indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight() - 2);
        indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);


        // Converted exactly once here; setters taking pixels must not be passed through dp2px
        // again.
        scrollOffset = DPUtils.dp2px(scrollOffset);
        tabPadding = DPUtils.dp2px(tabPadding);
        hpTabPadding = DPUtils.dp2px(hpTabPadding);
        tabFirstMargin = DPUtils.dp2px(tabFirstMargin);
        tabTextSize = DPUtils.dp2px(tabTextSize);

        tabPaint = new Paint();
    }

    /**
     * The LEFT style stretches this bitmap into indDst; the center style takes only its height.
     */
    public void setIndicator(int resId) {
        indicator = BitmapFactory.decodeResource(getResources(), resId);
        indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
        indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);
    }

    /**
     * Only stores the colors; existing tabs keep their text color until their selection state is
     * next updated or the tabs are rebuilt.
     */
    public void setTabColors(int normalColor, int highLightColor) {
        this.normalColor = normalColor;
        this.highLightColor = highLightColor;
    }

    /**
     * Returns early when both colors are unchanged; otherwise recolors every existing tab at once,
     * highlighting the pager's current item, so setViewPager must have run first.
     */
    public void setAllTabColors(int normalColor, int highLightColor) {
        if (this.normalColor == normalColor && this.highLightColor == highLightColor) {
            return;
        }
        this.normalColor = normalColor;
        this.highLightColor = highLightColor;
        tabCount = pager.getAdapter().getCount();
        int curItem = pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            View titleContainer = tabsContainer.getChildAt(i);
            TextView v = (TextView) titleContainer.findViewById(R.id.tv_tab_name);
            if (curItem == i) {
                v.setTextColor(highLightColor);
            } else {
                v.setTextColor(normalColor);
            }
        }
    }

    /**
     * Out-of-range indexes are ignored; setViewPager must have run first.
     */
    public void setTabTextByIndex(int index, String title) {
        tabCount = pager.getAdapter().getCount();
        if(index < 0 || index >= tabCount){
                return;
        }
        View titleContainer = tabsContainer.getChildAt(index);
        TextView tvTabName = titleContainer.findViewById(R.id.tv_tab_name);
        tvTabName.setText(title);
    }

    /**
     * Takes dp and affects only tabs built afterwards.
     */
    public void setTabTextSize(int size) {
        tabTextSize = DPUtils.dp2px(size);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        this.pager = pager;

        // The adapter must be set first. A previously attached pager and adapter are detached.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.addOnPageChangeListener(pageListener);

        observedAdapter = pager.getAdapter();
        observedAdapter.registerDataSetObserver(adapterObserver);

        onDataSetChanged();
    }

    /**
     * Every call discards and re-inflates all tabs; each adapter title must be non-null because
     * toString is called on it.
     */
    private void onDataSetChanged() {
        tabsContainer.removeAllViews(); //移除所有View
        tabCount = pager.getAdapter().getCount();

        //根据ViewPager的Adapter动态生成Tab
        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
        }

        // Child positions are not valid until layout, so the scroll and highlight wait for the
        // next global layout, and the listener removes itself so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
                updateTabSelectState(currentPosition, true);
            }
        });
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Clamps to the last child so drawing never looks past the strip, e.g. position 5 with
            // 5 tabs becomes 4.
            currentPosition = position;
            if(currentPosition >= tabsContainer.getChildCount()){
                currentPosition = tabsContainer.getChildCount() -1;
            }
            currentPositionOffset = positionOffset;
            // 设置滚动时，被选中item的偏移值
            if (tabsContainer.getChildAt(position) != null) {
                // 当position小于tabCount时，positionOffset=[0,1]
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Recolors every tab from the pager's current item, then notifies the select listener
            // with the selected position.
            for (int i = 0; i < tabCount; i++) {
                updateTabSelectState(i, i == pager.getCurrentItem());
            }

            if (tabSelectListener != null) {
                tabSelectListener.onTabSelect(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle state snaps the strip to the selected tab and reaches the listener;
            // dragging and settling states are not forwarded.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
                if (tabScrollStateChangedListener != null) {
                    tabScrollStateChangedListener.onTabScrollStateChanged(state);
                }
            }
        }
    }

    private void addTextTab(final int position, String title) {
        //TabStyle Flag 0为TextView 1为ImageView
        int tabStyle = 0;
        // A title ending in jpg or png, or starting with http, makes an image tab whose title is
        // used as the image address.
        if(title.endsWith("jpg") || title.endsWith("png") || title.startsWith("http")){
            tabStyle = 1;
        }
        View tabView = View.inflate(getContext(), R.layout.febase_tab_item, null);
        final TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_name);
        final ImageView tabImg = tabView.findViewById(R.id.tv_tab_img);
        textView.setVisibility(tabStyle == 0 ? View.VISIBLE : View.GONE);
        tabImg.setVisibility(tabStyle == 0 ? View.GONE : View.VISIBLE);

        if(tabStyle == 0){
            textView.setText(title);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            textView.setTextColor(normalColor);

            textView.setFocusable(true);
            // The position tag is set only on text tabs.
            String itemTag = "TabItem" + position;
            textView.setTag(R.id.rip2_tab_item_tag, itemTag);;
        }else{
            //绑定图片(暂时目前目前写死 不做成配置项)
            ImageBinder.bindToImageViewWH(tabImg, title, new ImageBinder.UpdateImageViewWH() {
                @Override
                public void updateSuccessWH(int imgWidth, int imgHeight, int mode) {
                    ViewGroup.LayoutParams lp = tabImg.getLayoutParams();
                    // Width is the px2dp value of the image width capped at 240, then converted
                    // back to pixels. Height keeps imgHeight.
                    float pxwidth = DensityUtil.px2dp(imgWidth);
                    lp.width = DPUtils.dp2px(pxwidth >= 240 ? 240 : pxwidth);
                    lp.height = imgHeight;
                    tabImg.setLayoutParams(lp);
                    // Gif addresses use the animated binder; both paths show the default image as
                    // a placeholder.
                    if(UrlUtils.isGif(title)){
                        ImageBinder.bindGifFromNet(tabImg, title, R.drawable.default_img);
                    }else {
                        ImageBinder.bind(tabImg, title, R.drawable.default_img);
                    }
                }
            });
        }

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs before the pager is switched.
                if (tabClickListener != null) {
                    tabClickListener.onClick(position);
                }
                pager.setCurrentItem(position);
            }
        });

        // Applied to the text view for both tab kinds, including when it is hidden.
        textView.setSingleLine();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The first tab gets tabFirstMargin and the others tabPadding as their left margin;
        // centered tabs get none.
        if (!gravityCenter) {
            if (position == 0) {
                param.leftMargin = tabFirstMargin;
            } else {
                param.leftMargin = tabPadding;
            }
        }
        param.gravity = Gravity.CENTER;
        // Inserting at the page index keeps the child order equal to the page order.
        tabsContainer.addView(tabView, position, param);

        // tabCount is already set from the adapter when this runs, so the width division has a
        // nonzero divisor.
        setTabContainerGravity(tabView);
    }

    /**
     * Called from page scrolling, from the idle state and after layout; lastScrollX records the
     * last value scrolled to.
     */
    public void scrollToChild(final int position, final int offset) {
        final int newScrollX = buildScrollpace(position, offset);
        // A result of 0, which includes an empty strip or a missing child, is skipped. The current
        // scroll position avoids repeating scrollTo for the same value.
        if (newScrollX == 0) return;
        if (newScrollX != getScrollX()) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

   /**
    * Unlike scrollToChild, this does not compare with the current scroll or update lastScrollX,
    * and computes the target twice.
    */
   public void scrollToCurrentChild(final int position, final int offset){
       if(buildScrollpace(position, offset) != 0){
           scrollTo(buildScrollpace(position, offset), 0);
       }
    }

    /**
     * Example with 3.0 density: tab left 500 px, offset 0, tabPadding 66 px, scrollOffset 156 px
     * gives 500 - 66 - 156 = 278; tab 0 with offset 0 skips scrollOffset, so left 48 gives -18.
     */
    public int buildScrollpace(final int position, final int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return 0;
        }
        // tab左边缘减去间距
        int futureScrollTo = tabsContainer.getChildAt(position).getLeft() + offset - (otherTabPadding == 0 ? tabPadding : otherTabPadding);
        if (position > 0 || offset > 0) {
            futureScrollTo -= scrollOffset;
        }
        return futureScrollTo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        buildIndDst(canvas);
        // The center style already drew its bar inside buildIndDst; only the LEFT style draws the
        // nine-patch here.
        if(tabStyle == Tab.TabStyle.LEFT && isIndPatch)
            indPatch.draw(canvas, indDst);
    }

    /**
     * The indicator edges are interpolated toward the next tab: current 100 to 200, next 200 to
     * 350, offset 0.25 gives left 125 and right 237.
     */
    private void buildIndDst(Canvas canvas) {
        final int height = getHeight();
        final View currentTab = tabsContainer.getChildAt(currentPosition);
        int tabLeft = currentTab.getLeft();
        int indicatorLeft = currentTab.getLeft();
        int indicatorRight = currentTab.getRight();

        // The last tab has no next tab, so no interpolation happens there.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            final View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final int nextTabLeft = nextTab.getLeft();
            final int nextTabRight = nextTab.getRight();
            indicatorLeft = (int) (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * indicatorLeft);
            indicatorRight = (int) (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * indicatorRight);
        }

        /**********************目前有两种图样**************************/
        if(tabStyle == Tab.TabStyle.LEFT){
            drawLeftStyle(indicatorRight, indicatorLeft, tabLeft, height);
        }else{
            drawCenterStyle(indicatorRight, indicatorLeft, height, canvas, currentTab);
        }
    }

    private void drawLeftStyle(int indicatorRight, int indicatorLeft, int tabLeft, int height) {
        // Starts from the tab width minus the padding on both sides.
        int indWidth = indicatorRight - indicatorLeft - (tabPadding * 2);
        if (otherTabPadding != 0) {
            indWidth = indicatorRight - indicatorLeft - (otherTabPadding * 2);
        }

        // The factor is 0 at offsets 0 and 1 and peaks at 1 halfway, adding how far the left edge
        // has moved: width 100, moved 50, offset 0.5 gives 150, then 80% makes 120.
        float scaledWidth = indWidth + (indicatorLeft - tabLeft) * (1f - Math.abs(currentPositionOffset - 0.5f) * 2f);
        indDst.set(0, 0, (int) (scaledWidth * 0.8), indSrc.height());

        int indLeft = indicatorLeft + (otherTabPadding == 0 ? tabPadding : otherTabPadding);
        // The bar sits 4 dp above the strip's bottom edge.
        int indTop = height - indDst.height() - DPUtils.dp2px(4.0F);
        indDst.offset(indLeft, indTop);
    }

    private void drawCenterStyle(int indicatorRight, int indicatorLeft, int height, Canvas canvas, View currentTab) {
        // Anchors the bar to whichever of the text or image view is visible in the tab.
        View tvTabName = currentTab.findViewById(R.id.tv_tab_name);
        if(tvTabName.getVisibility() == View.GONE){
            tvTabName = currentTab.findViewById(R.id.tv_tab_img);
        }
        /**** 移动的同时size变小,增大面积 ****/
        int indWidth = 0;
        // Same mid-swipe factor as the LEFT style: 0 at rest, 1 halfway.
        float changePercent = (1f - Math.abs(currentPositionOffset - 0.5f) * 2);
        // Following the tab, a 200 px span at offset 0.5 gives 400 px; otherwise it gives 200 px
        // plus 26 dp, and at rest only 26 dp.
        if(isUnderlineWidthFollowTab){ // 设置下划线的宽度是否随着改变
            indWidth = indicatorRight - indicatorLeft;
            indWidth += (int) (indWidth * changePercent);
        }else{
            indWidth = (int)((indicatorRight - indicatorLeft) * changePercent);
            indWidth += DPUtils.dp2px(26.0F);
        }

        indDst.set(0, 0, indWidth, indSrc.height());
        // Centers the bar horizontally within the interpolated span.
        int indLeft = indicatorLeft + (indicatorRight - indicatorLeft - indDst.width()) / 2;
        int indTop = indDst.height();

        RectF rect = new RectF();
        rect.left = indLeft;
        rect.right = indLeft + indDst.width();
        // The bar runs from 5 dp to 9 dp below the anchor view, so it is 4 dp tall.
        rect.top = tvTabName.getBottom() + DPUtils.dp2px(5.0F);
        rect.bottom = tvTabName.getBottom() + DPUtils.dp2px(9.0F);  //距离TVtabName的距离

        // Both gradient stops use the highlight color, so the bar is filled with one solid color.
        LinearGradient indBGLiearGradient = new LinearGradient(rect.left, rect.bottom - rect.top,
                rect.right, rect.bottom - rect.top, new int[]{highLightColor, highLightColor}
                , new float[]{0.0f, 0.9f}, Shader.TileMode.CLAMP);
        tabPaint.setShader(indBGLiearGradient);
        if(isIndPatch)
        canvas.drawRoundRect(rect, DPUtils.dp2px(2.0F), DPUtils.dp2px(2.0F), tabPaint);
    }

    public void setTabClickListener(Tab.TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTabSelectListener(Tab.TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setTabScrollStateChangedListener(Tab.TabScrollStateChangedListener tabScrollStateChangedListener) {
        this.tabScrollStateChangedListener = tabScrollStateChangedListener;
    }

    /**
     * The tab root must be a RelativeLayout; image tabs are recolored too because their hidden
     * text view still exists.
     */
    private void updateTabSelectState(int i, boolean isSelect) {
        if ((i + 1) <= tabCount) {
            RelativeLayout titleContainer = (RelativeLayout) tabsContainer.getChildAt(i);
            TextView v = (TextView) titleContainer.findViewById(R.id.tv_tab_name);
            if (v == null) return;

            if (isSelect) {
                v.setTextColor(this.highLightColor);
                TextPaint tp = v.getPaint();
                // Bold is changed only when enabled, so turning it off later leaves the current
                // bold state as it is.
                if (isBoldSelected) {
                    tp.setFakeBoldText(true);
                }
            } else {
                v.setTextColor(this.normalColor);
                TextPaint tp = v.getPaint();
                if (isBoldSelected) {
                    tp.setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * In pixels; 0 means tabPadding is used, and it is also the side padding restored when the red
     * dot is hidden.
     */
    private int otherTabPadding;

    /**
     * Missing positions are ignored; a visible dot sets 4 dp side padding, and a hidden one
     * restores otherTabPadding.
     */
    public void setRedPot(int position, boolean isVisible) {
        RelativeLayout titleContainer = (RelativeLayout) tabsContainer.getChildAt(position);
        if (titleContainer == null) return;
        ImageView redImg = (ImageView) titleContainer.findViewById(R.id.tab_red_img);
        redImg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if(redImg.getVisibility() == View.VISIBLE){
            titleContainer.setPadding(DPUtils.dp2px(4.0F), 0, DPUtils.dp2px(4.0F), 0);
            titleContainer.requestLayout();
        }else{
            titleContainer.setPadding(otherTabPadding, 0, otherTabPadding, 0);
            titleContainer.requestLayout();
        }
    }

    /**
     * Returns a View visibility constant; the position must have a tab.
     */
    public int getCurrentViewRedVisible(int position){
        RelativeLayout titleContainer = (RelativeLayout) tabsContainer.getChildAt(position);
        ImageView redImg = (ImageView) titleContainer.findViewById(R.id.tab_red_img);
        return redImg.getVisibility();
    }

    /**
     * Lets the container shrink to its tabs instead of filling the strip.
     */
    public void setTabsContainerLPWithWidthWRAP(){
        if(tabsContainer != null){
            FrameLayout.LayoutParams mWrapContentLp = (FrameLayout.LayoutParams) tabsContainer.getLayoutParams();
            mWrapContentLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabsContainer.setLayoutParams(mWrapContentLp);
        }
    }

    public void setOtherTabPadding(int otherTabPadding) {
        this.otherTabPadding = otherTabPadding;
    }

    /**
     * Takes pixels directly, unlike the dp default converted in the constructor, and affects
     * margins only for tabs built afterwards.
     */
    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
    }

    /**
     * Pixels, applied to the first tab at its next build.
     */
    public void setTabFirstMargin(int tabFirstMargin) {
        this.tabFirstMargin = tabFirstMargin;
    }

    public void setTabStyle(Tab.TabStyle tabStyle) {
        this.tabStyle = tabStyle;
    }

    public void setIsIndPatch(boolean isIndPatch) {
        this.isIndPatch = isIndPatch;
    }

    public void setBoldSelected(boolean boldSelected) {
        isBoldSelected = boldSelected;
    }

    public void setIsUnderlineWidthFollowTab(boolean underlineWidthFollowTab) {
        isUnderlineWidthFollowTab = underlineWidthFollowTab;
    }

    public void setTabGravityCenter(boolean tabGravityCenter) {
        this.gravityCenter = tabGravityCenter;
    }

    /**
     * Example: a 1080 px screen with 4 tabs gives each tab 270 px with zero weight.
     */
    private void setTabContainerGravity(View itemView) {
        if (gravityCenter) {
            Context context = itemView.getContext();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = screenWidth / tabCount;
            layoutParams.weight = 0f;
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * In pixels: the left margin of the first tab (like setTabFirstMargin).
     */
    public void setFirstTabPadding(int firstTabPadding) {
        this.tabFirstMargin = firstTabPadding;
    }

    /**
     * Background colour of the box the strip sits in.
     */
    public void setParentBackgroundColor(int color) {
        // Nothing happens when the parent is not a View.
        if (getParent() instanceof View) {
            ((View) getParent()).setBackgroundColor(color);
        }
    }

    /**
     * Tabs keep their own width and sit together in the middle of the strip.
     */
    public void setStyleForCenterInParent() {
        // The container must wrap its tabs first so the horizontal centering places the group in
        // the middle.
        setTabsContainerLPWithWidthWRAP();
        tabsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
