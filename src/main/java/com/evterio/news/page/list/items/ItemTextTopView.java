/*
 * Renders a text-only article row with a title, creator and relative time, and opens the article
 * when tapped. setData stores the article and greys the title if ScanUtils has it as read. onClick
 * ignores taps until an article is bound; after that it navigates and records the article as read,
 * so later binds keep it grey.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

public class ItemTextTopView extends LinearLayout implements View.OnClickListener {

    public ItemTextTopView(Context context) {
        this(context, null);
    }

    public ItemTextTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_texttop, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle = (TextView) findViewById(R.id.title);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        this.setOnClickListener(this);
    }

    private TextView tvTitle;
    private TextView creator;
    private TextView time;
    private ArticleInfo data;
    public void setData(ArticleInfo data) {
        this.data = data;
        if (data != null){
            String title = data.getTitle();
            if(!TextUtils.isEmpty(title)){
                // Long titles are cut to 100 characters plus "...", so a 150-character title shows
                // as 103 characters. The length is checked after trimming, but the cut is taken
                // from the untrimmed text, which is at least as long, so substring cannot run past
                // the end.
                if (title.trim().length() > 100) {
                    title = title.substring(0, 100) + "...";
                }
            }

            tvTitle.setText(title);
            // Font size follows the app-wide setting on every bind.
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            tvTitle.setTextSize(fontSize);
            boolean isScanNews = ScanUtils.getInstance().isScan(data.getDocid());
            data.setScan(isScanNews);
            if (isScanNews) {
                tvTitle.setTextColor(this.getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                tvTitle.setTextColor(this.getContext().getResources().getColor(R.color.news_title_color));
            }
            // Official content credits the author; other content credits the source.
            if ("official".equals(data.getContentType())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(data.getSource());
            }
            // Uses the push time, falling back to the creation time when the push time is null or
            // empty.
            time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushTime()) ? data.getCtime() : data.getPushTime()));
        }
    }
    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        String srcLink = data.getSrclink();
        // With no source link, the article opens in the in-app detail page by docid. Otherwise the
        // link and article details travel in SkipData to jumpFormModel.
        if(TextUtils.isEmpty(srcLink)){
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        }else {
            SkipData skipData = new SkipData();
            skipData.srcLink = srcLink;
            skipData.imageUrl = data.getThumbnail();
            skipData.title = data.getTitle();
            skipData.companyId = data.getCompanyid();
            skipData.userName = data.getSource();
            skipData.userId = data.getUserid();
            JumpUtils.jumpFormModel(getContext(),skipData,false);
        }
        // Records the read state on the model, in the title colour and in ScanUtils.
        data.setScan(true);
        tvTitle.setTextColor(this.getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }
}
