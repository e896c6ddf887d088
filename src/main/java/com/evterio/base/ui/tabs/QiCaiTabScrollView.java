/*
 * Horizontal tab strip bound to a ViewPager. setViewPager registers a page listener and an adapter
 * observer, and each data change rebuilds one text tab per page title inside a horizontal
 * LinearLayout. After the next layout pass the strip sizes the tabs, scrolls to the current page
 * and highlights that tab. While pages are dragged, PageListener stores the position and
 * fractional offset and invalidates, and onDraw then places an indicator between the current and
 * next tab. Flags set from outside (newHomeStyle, isHomeTab, otherTabPadding, tabStyle,
 * isIndPatch) change spacing, scrolling and whether the indicator is drawn.
 */
package com.evterio.base.ui.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.utils.DPUtils;

@SuppressLint("NewApi")
public class QiCaiTabScrollView extends HorizontalScrollView {

	/**
	 * A single instance lets setViewPager remove it before adding it again, so repeated calls do
	 * not stack page callbacks.
	 */
	private final PageListener pageListener  =new PageListener();
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;

	/**
	 * Bounds of the indicator bitmap; only its width and height are read, to size indDst.
	 */
	private Rect indSrc =new Rect();
	/**
	 * Destination of the indicator in view coordinates, recomputed by buildIndDst on every draw.
	 */
	private Rect indDst=new Rect();
	private Bitmap indicator;

	/**
	 * Page index, and fraction from 0 up to 1 toward the next page, as last reported by
	 * onPageScrolled. onDraw interpolates the indicator from these two values.
	 */
	private int currentPosition  =0;
	private float currentPositionOffset  =0f;
	/**
	 * The spacing values below start in dp and are turned into pixels once, in the constructor.
	 * scrollOffset is the gap kept to the left of a tab that is scrolled to.
	 */
	private int scrollOffset =52;
	private int lastScrollX =0;

	private int tabTextSize =15;
	private int tabPadding =10;
	private int hpTabPadding =12;//首页tab间距
	private int tabFirstMargin =8;

	private NinePatch indPatch;

	/**
	 * These defaults are overwritten in the constructor by color resources. setTabColors can
	 * replace them again, but tabs already built keep their old normal color until their select
	 * state is updated.
	 */
	private int normalColor =0x99999999;
	private int highLightColor =0xFFE50013;

	private Tab.TabClickListener tabClickListener =null;
	private Tab.TabSelectListener tabSelectListener =null;
	private Tab.TabScrollStateChangedListener tabScrollStateChangedListener =null;
	private boolean isHomeTab;//首页的tab会有不同的处理
	private boolean isChartsTab;//排行榜tab的样式
	private int otherTabPadding;//其他频道的间距

	/**
	 * In newHomeStyle, the first layout pass jumps straight to the tab; later passes center it
	 * with a smooth scroll.
	 */
	private boolean isFrist = true;

	private boolean newHomeStyle;

	private Tab.TabStyle tabStyle;
	
	private boolean isIndPatch = true;
	
	/**
	 * Points at the TextView of the most recently added tab, since addTextTab overwrites it for
	 * each tab.
	 */
	public TextView tabText;
	
	private Paint tabPaint;

	public QiCaiTabScrollView(Context context) {
		this(context, null);
	}

	public QiCaiTabScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QiCaiTabScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport stretches the container to at least the strip's width.
		// setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and without
		// it no indicator would be drawn.
		setFillViewport(true);
		setWillNotDraw(false);

		normalColor = context.getResources().getColor(R.color.tab_normal_color);
		highLightColor = context.getResources().getColor(R.color.tab_highlight_color);

		tabsContainer =new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Inside this HorizontalScrollView subclass, LayoutParams means FrameLayout.LayoutParams,
		// which is why setTabsContainerLPWithWidthWRAP can cast to that type.
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicator = BitmapFactory.decodeResource(getResources(), R.drawable.febase_yellow_line);
		indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
		// The nine-patch chunk supplies the stretch regions, so the bar can be drawn at whatever
		// width indDst gets.
		indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);

		// Each dp field is converted in place here, exactly once. setTabTextSize converts its own
		// argument the same way.
		scrollOffset = DPUtils.dp2px(scrollOffset);
		tabPadding = DPUtils.dp2px(tabPadding);
		hpTabPadding = DPUtils.dp2px(hpTabPadding);
		tabFirstMargin = DPUtils.dp2px(tabFirstMargin);
		tabTextSize = DPUtils.dp2px(tabTextSize);

		tabPaint = new Paint();

	}


	public void setIndicator(int type) {
		indicator = BitmapFactory.decodeResource(getResources(), R.drawable.febase_yellow_line);
		indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
		indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);
	}

	public void setTabColors(int normalColor, int highLightColor) {
		this.normalColor =normalColor;
		this.highLightColor =highLightColor;
	}

	public void setTabTextSize(int size) {
		tabTextSize = DPUtils.dp2px(size);
	}
	
	public void setViewPager(ViewPager pager) {
		this.pager =pager;
		if (pager.getAdapter() ==null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		
		if (pageListener !=null)
			pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		// 监听ViewPager的Adapter是否发生变化
		pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				onDataSetChanged();
			}
		});

		// Builds the tabs now for the adapter's current contents; the observer covers only later
		// changes.
		onDataSetChanged();
	}
	
	private void onDataSetChanged() {
		
		// 删除之前创建并添加的tab
		tabsContainer.removeAllViews();
		// Every page must have a non-null title, since toString is called on it.
		tabCount =pager.getAdapter().getCount();
        //这里只涉及到TAB项为纯文字时
		for (int i =0 ;i < tabCount ; i++) {
			addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
		}
		
		// 布局完成后滚动到当前tab并设置选中状态
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
				currentPosition =pager.getCurrentItem();
				// Tabs built before this strip was laid out got no width; each is half the strip.
				for (int i =0 ;i < tabCount ; i++) {
					tabsContainer.getChildAt(i).getLayoutParams().width =getWidth()/2;
				}
				// Needed so the new widths take effect; changing LayoutParams.width alone does not
				// start a layout pass.
				tabsContainer.requestLayout();
				if (!newHomeStyle) {
					scrollToChild(currentPosition, 0);
				}
				else{
					if(isFrist){
						scrollToChild(currentPosition, 0);
					 isFrist = false;
					}
					else{
						// Centers the tab on screen; both branches come to screenI[0] -
						// screenWidth/2 + width/2. For example, with a screen 1080 wide, a tab at
						// 700 that is 200 wide gives 700 - 540 + 100 = 260, which moves its center
						// to 540.
						View v = tabsContainer.getChildAt(pager.getCurrentItem());
						int[] screenI = new int[2];
						v.getLocationOnScreen(screenI);
						@SuppressWarnings("ResourceType") int screenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;
						if(screenI[0]>(screenWidth/2)){
							smoothScrollBy(screenI[0] - (screenWidth/2)+v.getMeasuredWidth()/2,0);
						}
						else{
							smoothScrollBy(-((screenWidth/2) - screenI[0]-v.getMeasuredWidth()/2),0);
						}
			}

				}
				// The tabs were just rebuilt in the normal color, so only the current one needs
				// highlighting here.
				updateTabSelectState(currentPosition,true);
			}
		} );
	}
	
	private void addTextTab(final int position, String title) {
		View view = View.inflate(getContext(), R.layout.febase_tab_item, null);
		tabText = (TextView) view.findViewById(R.id.tv_tab_name);
		tabText.setText(title);
		// The font must exist in assets at this path; createFromAsset throws if it is missing.
		Typeface font = Typeface.createFromAsset(getContext().getAssets(),"font/qicaiyun.ttf");
		tabText.setTypeface(font);
		tabText.setTextColor(normalColor);
		tabText.setFocusable(true);

		// For example, position 3 gets the tag "TabItem3".
		String tag = "TabItem" + position;
		tabText.setTag(R.id.rip2_tab_item_tag,tag);

		// This size is in sp, the default unit for setTextSize.
		tabText.setTextSize(16);

		
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tabClickListener !=null){
					tabClickListener.onClick(position);
				}
				// Tabs 0 and 1 keep the strip at its start. From tab 2 on, the strip moves a third
				// of its width per step. For example, width 900 and position 4 give scrollTo(3 *
				// 300 = 900), which HorizontalScrollView clamps to its scrollable range.
				if (position == 0 ||position == 1 ){
					scrollTo(0, 0);
				}
				else {
					int scrollX = getWidth() / 3;
					scrollTo((position - 1 ) * scrollX, 0);
				}
				// When the page changes, onPageSelected runs the same scroll and updates the
				// highlight of every tab.
				pager.setCurrentItem(position);


			}
		});

		tabText.setSingleLine();
		// Each tab is half the strip's width; the layout pass sets it again once the strip has one.
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(getWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT);
		// The index equals position because tabs are added in order, starting from an emptied
		// container.
		tabsContainer.addView(view, position, params);
	}

	public void scrollToChild(int position, int offset) {

		int newScrollX = buildScrollpace(position, offset);
		// A result of 0 is treated as "nothing to do", so this never scrolls back to x=0. A value
		// equal to the current scroll position is also skipped.
		if (newScrollX !=0 && newScrollX !=getScrollX())
		{
			lastScrollX =newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	/**
	 * Unlike scrollToChild, this also scrolls when the target equals the current position, and it
	 * leaves lastScrollX alone.
	 */
	public void scrollToCurrentChild(int position, int offset){

		if(buildScrollpace(position, offset)!=0){
			scrollTo(buildScrollpace(position,offset),0);
		}
	}

	/**
	 * Gives the scroll x that shows a tab with padding to its left, or 0 when there are no tabs or
	 * no child at position. For example, at density 3: tab left 400, offset 0, position 2,
	 * tabPadding 30 and scrollOffset 156 give 400 - 30 - 156 = 214. A non-zero otherTabPadding
	 * takes the place of tabPadding, and scrollOffset is skipped only for position 0 with an
	 * offset of 0 or less.
	 */
	public int buildScrollpace(int position, int offset) {

		int newScrollX =0;
		if (tabCount ==0 || tabsContainer.getChildAt(position) ==null)
			return newScrollX;

		newScrollX =tabsContainer.getChildAt(position).getLeft() + offset;

		if (otherTabPadding != 0) {
			newScrollX -=otherTabPadding;
		} else {
			newScrollX -=tabPadding;
		}

		if (position >0 || offset >0) {
			newScrollX -=scrollOffset;
		}

		return newScrollX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// buildIndDst reads the child at currentPosition, which exists only when there are tabs.
		if (tabCount ==0)return ;

		// buildIndDst draws the center-style indicator itself. Only the left-style nine-patch is
		// drawn below, and only when newHomeStyle is off.
		buildIndDst(canvas);
		if(!newHomeStyle) {
			if (tabStyle == Tab.TabStyle.LEFT) {
				if (isIndPatch)
				{
					indPatch.draw(canvas, indDst);
				}
			}
		}
	}

	private void buildIndDst(Canvas canvas) {
		int height =getHeight();
		View currentTab =tabsContainer.getChildAt(currentPosition);
		int curLeft = currentTab.getLeft();
		int lineLeft =currentTab.getLeft();
		int lineRight =currentTab.getRight();
        //页面滑动过程中,按currentPositionOffset在当前tab和下一个tab之间插值
		if (currentPositionOffset >0f && currentPosition < tabCount - 1) {
			View nextTab =tabsContainer.getChildAt(currentPosition + 1);
			int nextTabLeft =nextTab.getLeft();
			int nextTabRight =nextTab.getRight();

			// For example, offset 0.25, current left 0 and next left 400 give 0.25 * 400 + 0.75 *
			// 0 = 100.
			lineLeft =(int)(currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) *lineLeft);
			lineRight =(int)(currentPositionOffset * nextTabRight + (1f - currentPositionOffset) *lineRight);
		}

		if (tabStyle == Tab.TabStyle.LEFT) {
           drawLeftStyle(lineRight, lineLeft,curLeft, height);
		} else {
           drawCenterStyle(lineRight, lineLeft,height,canvas,currentTab);
		}
	}
	//计算左对齐样式下指示条的位置
	private void drawLeftStyle(int lineRight, int lineLeft, int curLeft,int height) {

		int dstLeft =0;
		int dstTop =0;
		int lineWidth =lineRight - lineLeft - tabPadding * 2;
		if (otherTabPadding != 0) {
			lineWidth =lineRight - lineLeft - otherTabPadding * 2;
		}
		float power=0.0f;
		float dstWidth =0.0f;

		// power rises from 0 at offset 0 to 1 at offset 0.5, then falls back toward 0; offset 0.25
		// gives 1 - 0.5 = 0.5.
		power=(1f - Math.abs(currentPositionOffset - 0.5f) * 2);
		// The bar stretches by the distance the line has already moved, scaled by power, so it
		// widens mid-swipe and equals lineWidth at rest.
		dstWidth =(lineWidth + (lineLeft - curLeft) *power);

		if (isHomeTab) {
			// Only the left inset differs between home and other tabs. The bar is 80% of dstWidth
			// and as tall as the bitmap.
			indDst.set(0, 0, (int) (dstWidth * 0.8), indSrc.height());
			if (otherTabPadding != 0) {
				dstLeft = lineLeft + otherTabPadding;
			} else {
				dstLeft = lineLeft + hpTabPadding;
			}
		} else {
			indDst.set(0, 0, (int) (dstWidth * 0.8), indSrc.height());
			if (otherTabPadding != 0) {
				dstLeft = lineLeft + otherTabPadding;
			} else {
				dstLeft = lineLeft + tabPadding;
			}
		}
		// Places the bar 4dp above the strip's bottom edge.
		dstTop =height - indDst.height() - DPUtils.dp2px(4);
		indDst.offset(dstLeft, dstTop);
	}

	private void drawCenterStyle(int lineRight, int lineLeft,int height,Canvas canvas,View currentTab) {

		int dstLeft =0;
		float power =0.0f;
		int dstWidth =0;
		int dstTop =0;

		power=(1f - Math.abs(currentPositionOffset - 0.5f) * 2);
		// At rest power is 0, so the width is just the bitmap's width. At half a swipe across a
		// 400 px span, the width becomes 400 plus that width.
		dstWidth =(int)(power * (lineRight - lineLeft)) + indSrc.width();
		indDst.set(0, 0, dstWidth, indSrc.height());

		// Centers the bar within the interpolated span between lineLeft and lineRight.
		dstLeft =lineLeft + (lineRight - lineLeft - indDst.width()) / 2;
		dstTop =height - indDst.height();

		TextView textView = currentTab.findViewById(R.id.tv_tab_name);
		RectF rectF = new RectF();
		rectF.left = dstLeft;
		rectF.right = dstLeft+dstWidth;
		// A 3dp-tall bar, from 9dp to 12dp below the text's bottom.
		rectF.top = textView.getBottom() + DPUtils.dp2px(9);
		rectF.bottom = textView.getBottom() + DPUtils.dp2px(12);

		// Both gradient stops are highLightColor, so the fill is a solid highlight color.
		Shader shader = new LinearGradient(rectF.left,rectF.bottom-rectF.top,rectF.right,rectF.bottom-rectF.top,new int[]{highLightColor , highLightColor},
				new float[]{0f,0.9f}, Shader.TileMode.CLAMP);
		tabPaint.setShader(shader);

		if (isIndPatch) {
			canvas.drawRoundRect(rectF, DPUtils.dp2px(2), DPUtils.dp2px(2), tabPaint);
		}
	}



	//点击监听
	public void setTabClickListener(Tab.TabClickListener tabClickListener){
		this.tabClickListener = tabClickListener;
	}

	public void setTabSelectListener(Tab.TabSelectListener tabSelectListener){
		this.tabSelectListener = tabSelectListener;
	}

	public void setTabScrollStateChangedListener(Tab.TabScrollStateChangedListener tabScrollStateChangedListener){
		this.tabScrollStateChangedListener = tabScrollStateChangedListener;
	}

	/**
	 * The position + 1 <= tabCount check skips indexes past the last tab. Each child must be a
	 * RelativeLayout, or the cast throws.
	 */
	private void updateTabSelectState(int position, boolean select){
		if(position + 1 <= tabCount) {
			RelativeLayout relativeLayout = (RelativeLayout) tabsContainer.getChildAt(position);
			TextView textView = relativeLayout.findViewById(R.id.tv_tab_name);
			if (textView != null) {
				if (select) {
					textView.setTextColor(highLightColor);
					if (newHomeStyle) {
						textView.setBackgroundResource(R.drawable.febase_btn_gray);
					}

					TextPaint tp = textView.getPaint();
					tp.setFakeBoldText(true);


				} else {
					textView.setTextColor(normalColor);
					if (newHomeStyle) {
						textView.setBackgroundResource(0);
					}

					TextPaint tp = textView.getPaint();
					tp.setFakeBoldText(false);

				}
			}
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the left page of the pair on screen and positionOffset the fraction
			// toward the next one. invalidate reruns onDraw to move the indicator.
			currentPosition =position;
			currentPositionOffset =positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {

			// Re-evaluates every tab so that only the pager's current item is highlighted.
			for (int i =0 ; i <tabCount ; i++) {
				updateTabSelectState(i,i ==pager.getCurrentItem());
			}
			if(newHomeStyle) {
				View v = tabsContainer.getChildAt(pager.getCurrentItem());
				int[] screenI = new int[2];
				v.getLocationOnScreen(screenI);
				@SuppressWarnings("ResourceType") int screenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;
				if (screenI[0] > (screenWidth / 2)) {

					smoothScrollBy(screenI[0] - (screenWidth/2)+v.getMeasuredWidth()/2,0);
				} else {

					smoothScrollBy(-((screenWidth / 2) - screenI[0]-v.getMeasuredWidth()/2), 0);
				}
			}

				if (tabSelectListener != null)
					tabSelectListener.onTabSelect(position);

			// Same scroll rule as a tab click: tabs 0 and 1 reset to the start, and later tabs
			// step a third of the width each.
			if (position == 0 ||position == 1){
				scrollTo(0, 0);
			}
			else {
				int scrollX = getWidth() / 3;
				scrollTo((position - 1) * scrollX, 0);
			}
			}

	}
	//首页的tab项的样式
	public void setHPTabScrollViewStyle(){
		isHomeTab = true;
	}

	/**
	 * currentPosition here is the parameter, not the field. Nothing happens unless
	 * setHPTabScrollViewStyle ran first. A visible dot shrinks the side padding to 4dp; otherwise
	 * the padding is otherTabPadding, which is 0 unless it was set.
	 */
	public void setRedPot(int currentPosition, boolean visible){
		if (isHomeTab) {
			RelativeLayout relativeLayout = (RelativeLayout) tabsContainer.getChildAt(currentPosition);
			if (relativeLayout != null) {
				ImageView redImg = relativeLayout.findViewById(R.id.tab_red_img);
				if (visible) {
					redImg.setVisibility(View.VISIBLE);
				} else {
					redImg.setVisibility(View.GONE);
				}
				if (redImg.getVisibility() == View.VISIBLE) {
					relativeLayout.setPadding(DPUtils.dp2px(4), 0, DPUtils.dp2px(4), 0);
					relativeLayout.requestLayout();
				} else {
					relativeLayout.setPadding(otherTabPadding, 0, otherTabPadding, 0);
					relativeLayout.requestLayout();
				}

			}
		}
	}

	/**
	 * position must name an existing tab; no null check is made.
	 */
	public int getCurrentViewRedVisible(int currentPosition){
		RelativeLayout relativeLayout = (RelativeLayout) tabsContainer.getChildAt(currentPosition);
	    ImageView redImg = relativeLayout.findViewById(R.id.tab_red_img);
		return redImg.getVisibility();
	}


	//排行榜图谱tab的样式
	public void setChartsTabStyle(){
		isChartsTab = true;

	}

	//tabsContainer的宽度改为WRAP_CONTENT
	public void setTabsContainerLPWithWidthWRAP(){
		if (tabsContainer != null) {
			// The cast holds because the constructor gave the container FrameLayout params.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabsContainer.getLayoutParams();
			lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			tabsContainer.setLayoutParams(lp);
		}
	}

	public void setNewHomeStyle(boolean newHomeStyle){
		this.newHomeStyle = newHomeStyle;
	}

	/**
	 * Used as given, in pixels, with no dp conversion. When non-zero, it takes the place of
	 * tabPadding in the scroll and indicator math.
	 */
	public void setOtherTabPadding(int TabPadding){
		otherTabPadding = TabPadding;
	}

	public void setTabStyle(Tab.TabStyle style){
		tabStyle = style;
	}
	
	/**
	 * False hides both indicator styles, since the left and center paths each check this flag.
	 */
	public void setIsIndPatch(boolean isIndPatch){
		this.isIndPatch = isIndPatch;
	}

}
