/*
 * Shows an endless, auto-advancing carousel of NewBannerInfo items with a row of indicator dots
 * under it. setBannerData installs a fresh adapter whose page count is Integer.MAX_VALUE, starts
 * on page 2000, and maps every page to an item by page modulo the item count, so the user can
 * swipe either way without reaching an end. A Handler posts a runnable that advances one page
 * every mRollTime seconds and reposts itself. A touch removes the pending roll, lifting the finger
 * restarts it, and attaching or detaching the view starts or stops it. Both swipes and timer steps
 * update currentIndex and the dot images, and pages for live items also show a status label, icon
 * and viewer count.
 */
package com.evterio.news.widget.gallery;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.live.utils.NumFormatUtil;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.NewBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryBannerView extends RelativeLayout {
    private ViewPager mViewPager;
    private LinearLayout llRadioGroup;

    private int currentIndex = 0; //当前位置
    /**
     * Example: with 3 items, page 2000 maps to item 2000 % 3 = 2, so the third dot is the one
     * selected at first.
     */
    private int startCurrentIndex=2000; //取2000的原因是避免手动向左划时,currentIndex <0的情况

    /**
     * Number of banner items. 0 means no data, and the page listener, startTimer and
     * instantiateItem check for 0 before using it as a modulo divisor.
     */
    private int mMaxNumber;
    /**
     * startTimer multiplies this by 1000 for postDelayed, so the default 5 gives a 5000 ms delay
     * between pages.
     */
    private int mRollTime=5;//轮播时间，默认5秒
    private MyPagerAdapter adapter;

    /**
     * One dot per item, rebuilt by addndecator; it stays null until the first setBannerData, which
     * is why currentSelect checks for null.
     */
    private ImageView[] mImageView ; //ImageView数组

    /**
     * Created on the first startTimer call and bound to that thread's Looper; it is used only to
     * post and remove mAutoRollRunnable.
     */
    private Handler mHandler;
    // indecator定位点的背景style
    private int indecator_point_press  = R.drawable.fehome_banner_indecator_point_press;
    private int indecator_point         = R.drawable.fehome_banner_indecator_point;

    /**
     * Receives the item index (0 to mMaxNumber-1), not the pager's page number.
     */
    private BannerListener listener;
    public interface BannerListener {
        public void itemOnClick(int index);
    }
    public GalleryBannerView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view itself; offscreen limit 2 keeps two pages on each side
     * alive, so the zoom transformer can show the smaller, faded neighbours.
     */
    public GalleryBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.fehome_gallery_banner_view,this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        llRadioGroup = (LinearLayout) findViewById(R.id.radio_group);
        mViewPager.setPageTransformer(true, new ZoomPageTransformer(0.5f));
        mViewPager.setOffscreenPageLimit(2);
        setPagerListener();

    }


    //主要设置滑动viewpager时,indecator的位置的更新
    private void setPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mMaxNumber == 0) return;
                // Example: page 2001 with 3 items gives item 2001 % 3 = 0.
                currentIndex = position % mMaxNumber;
                //传入当前的页索引
                currentSelect(currentIndex);


            }
        });

        // 按下或滑动时暂停轮播，抬起后重新开始
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN has no break, so it falls through to the same cancel as ACTION_MOVE.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_MOVE:
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mAutoRollRunnable);
                        }

                        break;
                    // CANCEL is handled like UP, so rolling resumes even when a parent takes over
                    // the gesture.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        startTimer();

                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }

        });
    }


    /**
     * @param currentPosition 选中点的位置，其他位置为未选中的点的样式
     * @Description:增加当前选择的指示点
     */
    public void currentSelect(int currentPosition) {
        // Selects only the dot at currentPosition; any index outside the array leaves every dot
        // unselected.
        if(mImageView!=null){
        for (int i = 0; i < mImageView.length; i++) {
            if (i == currentPosition)
               mImageView[i].setImageResource(indecator_point_press);
            else
                mImageView[i].setImageResource(indecator_point);
        }
        }
    }

    public void setBannerData(List<NewBannerInfo> newBannerInfos){
        // A new adapter on every call; getItemPosition returns POSITION_NONE, so
        // notifyDataSetChanged rebuilds every page instead of keeping stale ones.
        mViewPager.setAdapter(adapter=new MyPagerAdapter());
        mMaxNumber=newBannerInfos.size(); //获取传入数据的多少
        // With no items, the dot row is emptied and startTimer only cancels a pending roll without
        // posting a new one.
        if (mMaxNumber == 0) {
            addndecator();
            startTimer();
            return;
        }
        // currentSelect here still works on the previous dot array; addndecator below marks the
        // same index when it builds the new row.
        currentIndex=startCurrentIndex % mMaxNumber;
        currentSelect(currentIndex);
        adapter.getNewBannerInfos().clear();
        // The adapter keeps a reference to the caller's list, not a copy, so later changes to that
        // list appear in newly built pages.
        adapter.setNewBannerInfos(newBannerInfos);
        adapter.notifyDataSetChanged(); //刷新
        mViewPager.setCurrentItem(startCurrentIndex); //起始位置
        addndecator(); // 按数据多少创建指示器
        startTimer();
    }

    private void addndecator() {
        llRadioGroup.removeAllViews();
        mImageView = new ImageView[mMaxNumber];
        for (int i = 0; i < mMaxNumber; i++) {
            ImageView indecator = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Dot width shrinks as the count grows: under 4 items 60dp, 4 or 5 items 45dp,
            // otherwise 20dp, each with 3dp side margins. Example: 3 items take 3 × (60 + 6) =
            // 198dp.
            if (mMaxNumber < 4) {
                params.width = DPUtils.dp2px(60f);
            } else if (mMaxNumber < 6) {
                params.width = DPUtils.dp2px(45f);
            } else
                params.width = DPUtils.dp2px(20f);
            params.setMargins(DPUtils.dp2px(3f), 0, DPUtils.dp2px(3f), 0);
            indecator.setLayoutParams(params);
            if (i == currentIndex)
                indecator.setImageResource(indecator_point_press);
            else
                indecator.setImageResource(indecator_point);
            mImageView[i] = indecator;
            llRadioGroup.addView(indecator);
        }
    }

    /**
     * @Description:开始滚动
     */
    public void startTimer() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Removing before posting keeps at most one roll pending, so calls from attach, touch-up
        // and the runnable itself do not stack timers.
        mHandler.removeCallbacks(mAutoRollRunnable);
        if (mMaxNumber == 0) return;
        mHandler.postDelayed(mAutoRollRunnable, mRollTime * 1000);
    }

    private Runnable mAutoRollRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: on page 2002 with 3 items, it moves to page 2003 and selects item 2003 % 3
            // = 2. onPageSelected then sets the same index again.
            int position = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(position);
            position = position % mMaxNumber;
            currentIndex = position;
            currentSelect(currentIndex);
            // Reschedules itself, so rolling continues until a touch or detaching removes the callback.
            startTimer();
        }
    };



    class MyPagerAdapter extends PagerAdapter {
        private List<NewBannerInfo> newBannerInfos;
        public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos) {
            this.newBannerInfos = newBannerInfos;
        }


        /**
         * Returns an empty list rather than null, so setBannerData can call clear() on a fresh
         * adapter.
         */
        public List<NewBannerInfo> getNewBannerInfos() {
            if(newBannerInfos==null)
                newBannerInfos=new ArrayList<>();
        return newBannerInfos;
    }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View  child = LayoutInflater.from(getContext()).inflate(R.layout.fehome_item_gallery_banner, container, false);

            //直播状态
            LinearLayout ll_live_status = (LinearLayout)child.findViewById(R.id.ll_live_status);
            ImageView imgBigPic = (ImageView) child.findViewById(R.id.bigPicImage);
            LottieAnimationView liveStatusIV = (LottieAnimationView) child.findViewById(R.id.liveStatusIV);
            LinearLayout onlineNumLayout = (LinearLayout) child.findViewById(R.id.onlineNumLayout);
            TextView liveStatusTV = (TextView) child.findViewById(R.id.liveStatusTV);
            TextView onlineNum = (TextView) child.findViewById(R.id.onlineNum);

            TextView tvTitle = (TextView) child.findViewById(R.id.itemTitle);
            // With no data, it returns the inflated view without binding any content.
            if(mMaxNumber==0||newBannerInfos==null||newBannerInfos.size()==0)return child;


            // Captured as final so the click listener reports the item index rather than the page
            // number.
            final int posi = position%mMaxNumber;
            final NewBannerInfo info = newBannerInfos.get(posi);
            String thumbnail = info.getThumbnail();
            // GIF thumbnails go through the GIF binder; all other thumbnails load rounded (corner
            // value 6) at a size that ImageSizeUtils derives from 640.
            if(UrlUtils.isGif(thumbnail)){
                ImageBinder.bindGifFromNet(imgBigPic,thumbnail,R.drawable.default_img);
            }else {
                ImageBinder.bindRoundImage(imgBigPic, ImageSizeUtils.getLoadedImageSize(thumbnail, 640), R.drawable.default_img,6);
            }
            tvTitle.setText(info.getTitle());
            // Only items whose src is "2" show the live status block; all other items hide it.
            if ("2".equals(info.getSrc())){
                ll_live_status.setVisibility(View.VISIBLE);
                // The count is pvBase plus viewCount, and it is 0 when viewSet or pvBase is
                // missing. Example: pvBase "100" with viewCount 25 shows formatNum(125). pvBase
                // must be a decimal integer string, or Integer.valueOf throws.
                int onlineNumConst = 0;
                // Defaults to showing the count; only an exact "no" hides it, so a null pvShow
                // still shows it.
                String pvShow = "yes";
                LiveInfoModel.ViewSetBean viewSet = info.getViewSet();
                if(viewSet!=null){
                    pvShow = viewSet.getPvShow();
                    if(!TextUtils.isEmpty(viewSet.getPvBase())){
                        onlineNumConst = Integer.valueOf(viewSet.getPvBase());
                        onlineNumConst = onlineNumConst+info.getViewCount();
                    }
                }
                onlineNum.setText(""+ NumFormatUtil.formatNum(onlineNumConst));
                if("no".equals(pvShow)){
                    onlineNumLayout.setVisibility(View.GONE);
                }else{
                    onlineNumLayout.setVisibility(View.VISIBLE);
                }
                // "wait" hides the count even when pvShow allows it. "live" and "pause" loop the
                // Lottie animation. Any unmatched status is shown as its raw text, with the icon
                // left unchanged.
                String status = info.getLiveStatus();
                if("wait".equals(status)){
                    liveStatusIV.setImageResource(R.drawable.live_status_announcement_icon);
                    onlineNumLayout.setVisibility(View.GONE);
                    status = "预告";
                }else if("live".equals(status) || "pause".equals(status)){
                    liveStatusIV.setImageResource(R.drawable.live_status_living_icon);
                    liveStatusIV.setAnimation("live.json");//设置动画资源文件
                    liveStatusIV.setRepeatCount(-1);//动画播放次数 -1:一直播放
                    liveStatusIV.playAnimation();//播放动画
                    status = "直播中";
                }else if("end".equals(status)){
                    liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
                    status = "已结束";
                }else if("back".equals(status)){
                    liveStatusIV.setImageResource(R.drawable.live_status_preview_icon);
                    status = "回看";
                }else if("cancel".equals(status)){
                    liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
                    status = "已下线";
                }
                liveStatusTV.setText(status);

            }else{
                ll_live_status.setVisibility(View.GONE);
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null) listener.itemOnClick(posi);
                }
            });
            container.addView(child);
            return child;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // An effectively endless count; instantiateItem maps each page back to an item with a
            // modulo.
            return  Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            //默认是POSITION_UNCHANGED,修改为POSITION_NONE强制刷新
            return POSITION_NONE;
        }

    }

    /**
     * 设置间隔，边距
     * @param magrinDp view 之间的间距
     * @param paddingDp view 距离屏幕两边的边距
     */
    protected void addPageMargin(int magrinDp, int paddingDp) {
        mViewPager.setPageMargin(DPUtils.dp2px(magrinDp));
        // This cast requires the pager's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        lp.setMargins(DPUtils.dp2px((float) paddingDp), 0, DPUtils.dp2px((float) paddingDp), 0);
        lp.width=DPUtils.getScreenWidth(getContext())-DPUtils.dp2px(paddingDp*2);
        // Keeps a 16:9 page with integer division. Example: a width of 1000px gives a height of
        // 1000 × 9 / 16 = 562px.
        lp.height=lp.width*9/16;
        mViewPager.setLayoutParams(lp);
    }


    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending roll, so the runnable stops touching the pager after the view leaves
        // the window.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoRollRunnable);
        }
        super.onDetachedFromWindow();
    }


}
