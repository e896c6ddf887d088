/*
 * Shows up to three headline rows that each scroll their text sideways, and after every row in use
 * has finished and a 3-second pause, moves each row to the article returned by its getNext(). An
 * adapter calls setData(List) to reset the rows: it cancels the pending move, hides rows beyond
 * the list size and binds each row through setData(view, info), which records the article under
 * the view's id in maps. Each row's marquee-complete callback sets its flag and calls
 * AllScrollFinishStartNext, which posts the move; the move binds the next articles and clears
 * their flags, so the cycle repeats. Clicking a row opens its article and marks it read.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.HashMap;
import java.util.List;

public class ItemTextTopView2 extends LinearLayout implements View.OnClickListener {
    //一次仅显示三行 每行文字依次向左侧滚动，直至滚动至最左侧暂停，停留时间间隔3S。
    private List<ArticleInfo> data;
    private MarqueeTextView title, title2, title3;
    private LinearLayout ll_titles, ll_titles2, ll_titles3;        //背景层的元素
    /**
     * Each of the three flags is true once its row has finished its marquee or has nothing
     * scrolling; they start true so an idle row never blocks the check, and every binding that
     * starts a new scroll sets its flag back to false.
     */
    private boolean scrollFinish = true;
    private boolean scrollFinish2 = true;
    private boolean scrollFinish3 = true;
    /**
     * Last move posted by AllScrollFinishStartNext, kept so setData(List) can remove it from the
     * queue before rebinding.
     */
    private Runnable runnable = null;
    /**
     * Raised by setData(List) for 3 seconds: a move that runs while it is set does nothing and
     * lowers it, which drops a move still queued from the previous data.
     */
    private boolean isClearRunnable = false;
    //根据view的id 获取到实体info
    HashMap<Integer, ArticleInfo> maps = new HashMap<>();
    //根据view的id 获取到未读时的文字颜色
    private final HashMap<Integer, ColorStateList> unreadColors = new HashMap<>();


    public ItemTextTopView2(Context context) {
        this(context, null);
    }

    public ItemTextTopView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.fehome_commonlist_item_texttop2, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = (MarqueeTextView) findViewById(R.id.title);
        title2 = (MarqueeTextView) findViewById(R.id.title2);
        title3 = (MarqueeTextView) findViewById(R.id.title3);

        ll_titles = (LinearLayout) findViewById(R.id.ll_titles);
        ll_titles2 = (LinearLayout) findViewById(R.id.ll_titles2);
        ll_titles3 = (LinearLayout) findViewById(R.id.ll_titles3);

        // Captured right after inflation, before any row is grayed, so setData(view, info) can
        // restore the layout's unread color when a row is reused for an unread article.
        unreadColors.put(title.getId(), title.getTextColors());
        unreadColors.put(title2.getId(), title2.getTextColors());
        unreadColors.put(title3.getId(), title3.getTextColors());

        // Each listener marks only its own row done; the shared check decides whether every row in
        // use has finished.
        title.setOnMarqueeCompleteListener(new MarqueeTextView.OnMarqueeCompleteListener() {
            @Override
            public void onMarqueeComplete() {
                scrollFinish = true;
                AllScrollFinishStartNext();
            }
        });
        this.title2.setOnMarqueeCompleteListener(new MarqueeTextView.OnMarqueeCompleteListener() {
            @Override
            public void onMarqueeComplete() {
                scrollFinish2 = true;
                AllScrollFinishStartNext();
            }
        });
        this.title3.setOnMarqueeCompleteListener(new MarqueeTextView.OnMarqueeCompleteListener() {
            @Override
            public void onMarqueeComplete() {
                scrollFinish3 = true;
                AllScrollFinishStartNext();
            }
        });
        title.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);

        // All three rows take the app-wide font size from RippleApi, replacing whatever size the
        // layout sets.
        float currentFontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(currentFontSize);
        title2.setTextSize(currentFontSize);
        title3.setTextSize(currentFontSize);
    }

    //滚动结束以后的下一次的动画效果
    private void AllScrollFinishStartNext() {
        // Only the flags of rows in use count: one article needs the first flag, two need the
        // first two, any other size needs all three. Example: with two articles, row 1 done and
        // row 2 still scrolling gives false; when row 2 then completes, this call gives true and
        // posts the move.
        boolean startNext = scrollFinish && scrollFinish2 && scrollFinish3;
        //让三个字符都滚动完毕
        if (this.data != null && this.data.size() == 1) {
            startNext = (scrollFinish);
        } else if (this.data != null && this.data.size() == 2) {
            startNext = (scrollFinish && scrollFinish2);
        }


        if (startNext) {
            // Each visible row moves to its article's getNext(); a row with no next article keeps
            // its text and its flag stays true, so only rows that received a new article must
            // finish before the following move.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (isClearRunnable) {
                        isClearRunnable = false;
                        return;
                    }
                    if (title.getVisibility() == VISIBLE) {
                        ArticleInfo currentModel = maps.get(title.getId());
                        ArticleInfo nextInfo = currentModel.getNext();
                        if (nextInfo != null) {
                            setData(title, nextInfo);
                            scrollFinish = false;
                        }
                    }
                    if (title2.getVisibility() == VISIBLE) {
                        ArticleInfo currentModel = maps.get(title2.getId());
                        ArticleInfo nextInfo = currentModel.getNext();
                        if (nextInfo != null) {
                            setData(title2, nextInfo);
                            scrollFinish2 = false;
                        }
                    }
                    if (title3.getVisibility() == VISIBLE) {
                        ArticleInfo currentModel = maps.get(title3.getId());
                        ArticleInfo nextInfo = currentModel.getNext();
                        if (nextInfo != null) {
                            setData(title3, nextInfo);
                            scrollFinish3 = false;
                        }
                    }
                }
            };
            // 3000 ms is how long the rows rest after scrolling before the next titles slide in.
            postDelayed(runnable, 3000);
        }
    }

    //给适配器调用的函数传递数据并初始化视图
    public void setData(List<ArticleInfo> model) {
        this.data = model;
        // A null or empty list leaves the rows, flags and any queued move as they were.
        if (this.data != null && this.data.size() > 0) {

            title.setVisibility(VISIBLE);
            title2.setVisibility(VISIBLE);
            title3.setVisibility(VISIBLE);

            // Stops any running marquee so old text does not keep scrolling while the rows are
            // rebound.
            title.startStopMarquee(false);
            title2.startStopMarquee(false);
            title3.startStopMarquee(false);
            //清除runnable

            this.isClearRunnable = true;
            this.removeCallbacks(runnable);
            this.runnable = null;


            // Rows follow the list size; articles past the third are not bound here.
            if (this.data.size() == 1) {
                title2.setVisibility(GONE);
                title3.setVisibility(GONE);
                setData(title, this.data.get(0));
                scrollFinish = false;
            } else if (this.data.size() == 2) {
                title3.setVisibility(GONE);
                setData(title, this.data.get(0));
                setData(title2, this.data.get(1));
                scrollFinish = false;
                scrollFinish2 = false;
            } else {
                setData(title, this.data.get(0));
                setData(title2, this.data.get(1));
                setData(title3, this.data.get(2));
                scrollFinish = false;
                scrollFinish2 = false;
                scrollFinish3 = false;
            }
            //设置背景
            ll_titles.setVisibility(title.getVisibility());
            ll_titles2.setVisibility(title2.getVisibility());
            ll_titles3.setVisibility(title3.getVisibility());

            // Lowers the skip flag after the same 3-second window used as the move delay.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClearRunnable = false;
                }
            }, 3000);
        }
    }

    /**
     * Joins the docids of the given articles with no separator; a null or empty list gives an
     * empty string.
     */
    private String getAllDocId(List<ArticleInfo> model) {
        String allIds = "";
        if (model != null && model.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (ArticleInfo info : model) {
                buffer.append(info.getDocid());
            }
            allIds = buffer.toString();
        }
        return allIds;
    }


    //主要是把Model转化为视图

    public void setData(final MarqueeTextView tvTitle, ArticleInfo ArticleInfo) {
        // Stored before the null check, so a null article still replaces the row's previous entry
        // in maps.
        maps.put(tvTitle.getId(), ArticleInfo);

        if (ArticleInfo != null) {
            String title = ArticleInfo.getTitle();
            // Length is checked on the trimmed title but the cut is made on the untrimmed one;
            // e.g. a 130-character title becomes its first 100 characters plus "...".
            if (!TextUtils.isEmpty(title) && title.trim().length() > 100) {
                title = title.substring(0, 100) + "...";
            }
            Animation animation_in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_activity_out);
            tvTitle.startAnimation(animation_in);
            tvTitle.setText(title);
            // Stops the marquee for the new text, then restarts it from the start 120 ms later
            // through startFor0, after the text has been set.
            tvTitle.startStopMarquee(false);
            tvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvTitle.startFor0();
                }
            }, 120);
            //赋动画效果
            Animation animation_out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_activiy_in);
            tvTitle.startAnimation(animation_out);

            // Read state comes from ScanUtils by docid and is copied into the article; read rows
            // turn gray, unread rows get the color saved at construction.
            boolean scanned = ScanUtils.getInstance().isScan(ArticleInfo.getDocid());
            ArticleInfo.setScan(scanned);
            if (scanned) {
                tvTitle.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                tvTitle.setTextColor(unreadColors.get(tvTitle.getId()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view's id selects the article that setData(view, info) last bound to that
        // row.
        ArticleInfo model = maps.get(view.getId());
        MarqueeTextView marqueeTextView = (MarqueeTextView) view;
        String srclink = model.getSrclink();
        // Articles with no source link open the built-in detail page by docid; otherwise the link
        // and article fields are passed on as SkipData.
        if (TextUtils.isEmpty(srclink)) {
            JumpUtils.jumpDetailNew(getContext(), model.getDocid());
        } else {
            SkipData skipData = new SkipData();
            skipData.srcLink = srclink;
            skipData.imageUrl = model.getThumbnail();
            skipData.title = model.getTitle();
            skipData.companyId = model.getCompanyid();
            skipData.userName = model.getSource();
            skipData.userId = model.getUserid();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
        //标记为已点击
        model.setScan(true);
        marqueeTextView.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(model.getDocid());
    }
}
