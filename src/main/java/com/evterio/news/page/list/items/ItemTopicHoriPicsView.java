/*
 * Shows one topic as a fixed-width 250dp card in a horizontal row, with a cover image and company
 * name; the title view is hidden. setTopicData sets the card's margins from its position and
 * stores the TopicInfoModel and company id that the click, share, copy and logging paths read
 * later. A tap on the cover opens the outer URL through JumpUtils when there is one. Otherwise it
 * opens a person topic page through Router for "person" topics, or TopicDetailActivity for other
 * topics. Sharing registers share and copy listeners on the IShare service, logs each share start
 * and adds one share count on success.
 */
package com.evterio.news.page.list.items;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

/**
 * 专题横向图片item
 */
public class ItemTopicHoriPicsView extends LinearLayout {
    private FrameLayout flItem;
    private ImageView bigPicImage;
    private TextView itemTitle;
    private TextView userName;
    private ImageView mShare;
    private LinearLayout containerLayout;

    /**
     * Bound topic, read when the cover or share button is tapped; it must be non-null by then,
     * because those paths dereference it.
     */
    private TopicInfoModel topicData;
    private String companyId;
    /**
     * Set through setSrc; the cover click compares it with "3" when opening TopicDetailActivity.
     */
    private String src;

    public ItemTopicHoriPicsView(Context context) {
        this(context, null);
    }

    public ItemTopicHoriPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.fehome_commonlist_horipic_topicitem_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        // The container's margins are set per position in setTopicData.
        containerLayout = findViewById(R.id.containerLayout);
        flItem = (FrameLayout) findViewById(R.id.fl_big_live);
        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        userName = (TextView) findViewById(R.id.userName);
        mShare = (ImageView) findViewById(R.id.itemShare);


        // Hidden here and never shown again, so the name set in setTopicData is not visible on
        // this card.
        itemTitle.setVisibility(View.GONE);
        //设置大图的比例布局
        LayoutParams bigPicLp = (LayoutParams) flItem.getLayoutParams();
        // A fixed 250dp width, for example 750px at density 3, so the height below is 750 * 9 / 16
        // = 6750 / 16 = 421px after integer division.
        bigPicLp.width = DPUtils.dp2px(250);
        bigPicLp.height = bigPicLp.width * 9 / 16;
        flItem.setLayoutParams(bigPicLp);

        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // specialType is read on each tap, so it reflects the latest bind. It only matters
                // when there is no outer URL, because an outer URL takes precedence even for a
                // "person" topic.
                String template = topicData.getSpecialType();
                if (TextUtils.isEmpty(topicData.getOuterUrl())) {
                    // "person".equals(...) stays false for a null specialType, so such a topic
                    // opens TopicDetailActivity.
                    if ("person".equals(template)) {
                        String companyId = topicData.getCompanyId();
                        String topicId = topicData.get_id();
                        String userName = topicData.getPersonName();
                        String userHead = topicData.getPersonHead();
                        String biography = topicData.getPersonBiography();
                        String description = topicData.getPersonDescription();

                        // The Bundle carries the topic id, the person's head, name, biography and
                        // description, and the company id under fixed string keys for the person
                        // topic page.
                        Bundle data = new Bundle();
                        data.putString("TOPIC_ID", topicId);
                        data.putString("TOPIC_USER_HEAD", userHead);
                        data.putString("TOPIC_USER_NAME", userName);
                        data.putString("TOPIC_USER_BIO", biography);
                        data.putString("TOPIC_USER_DES", description);
                        data.putString("TOPIC_COMPANYID", companyId);
                        Router.launchPersonTopicDetailsActivity(view.getContext(), data, false);
                    } else {
                        // The last argument is true only when src is exactly "3"; with src never
                        // set it is null, and "3".equals(null) is false.
                        TopicDetailActivity.launch(view.getContext(), topicData.get_id(), topicData.getUserName(), topicData.getCuserId(), topicData.getCompanyId(), topicData.getName(), topicData.getRemark(), topicData.getThumbnailUrl(), "3".equals(src));
                    }
                } else {
                    // The outer URL opens with the topic's name, thumbnail and owner fields, just
                    // as on the big picture card.
                    SkipData data = new SkipData();
                    data.srcLink = topicData.getOuterUrl();
                    data.title = topicData.getName();
                    data.imageUrl = topicData.getThumbnailUrl();
                    data.userName = topicData.getUuserName();
                    data.userId = topicData.getCuserId();
                    data.companyId = topicData.getCompanyId();
                    JumpUtils.jumpFormModel(getContext(), data, false);
                }
            }
        });

        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(view);
            }
        });
    }

    public void setTopicData(TopicInfoModel data, int pos) {
        this.topicData = data;
        LayoutParams contianLp = (LayoutParams) containerLayout.getLayoutParams();
        // Only the first card gets a 16dp left margin; every card gets 16dp on the right. At
        // density 3 the row starts 48px in, with 48px between cards.
        if (pos == 0) {
            contianLp.leftMargin = DPUtils.dp2px(16);
        } else {
            contianLp.leftMargin = DPUtils.dp2px(0);
        }
        contianLp.rightMargin = DPUtils.dp2px(16);
        // Margins are applied before this check, so even a null topic gets its position's spacing;
        // everything else is skipped.
        if (this.topicData != null) {
            //处理不同的item,图片复用问题
            final Object posTag = bigPicImage.getTag(R.id.news_image_tag);
            if (posTag != null && ((Integer) posTag).intValue() != pos) {
                ImageBinder.clear(bigPicImage);  //释放该图片View
            }
            // GIFs load from the original URL via bindGifFromNet. Other images use bindRoundImage
            // with the URL ImageSizeUtils.getLoadedImageSize returns for 640.
            if (UrlUtils.isGif(topicData.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(bigPicImage, ImageSizeUtils.getLoadedImageSize(topicData.getThumbnailUrl(), 640), R.drawable.default_img, 6);
            }
            itemTitle.setText(topicData.getName());
            companyId = topicData.getCompanyId();
            userName.setText(topicData.getCompanyName());
            // Tagged after binding so the next bind can compare positions; the int is autoboxed to
            // the Integer the cast above expects.
            bigPicImage.setTag(R.id.news_image_tag, pos);
        }
    }

    /**
     * 分享
     */
    private void doShare(View v) {
        ShareInfo info = new ShareInfo();
        info.shareTopic = true;
        // The shared card uses the thumbnail and topic name, with an empty description.
        info.imgUrl = topicData.getThumbnailUrl();
        info.title = topicData.getName();
        info.description = "";

        // Captured when share is tapped and used for pathUrl, so the link matches the topic shown
        // at that moment.
        final String companyId = this.companyId;
        final String productId = OnAirConsts.getProductId(companyId);
        // The topic id is appended directly to the H5 topic URL built for this company and its
        // product id.
        info.pathUrl = CommonApi.getH5TopicUrl(true, companyId, productId) + topicData.get_id();
        // Registered on each share tap before share() is called. start logs the platform,
        // onSuccess adds one share count and toasts, and onError and onCancel only toast.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Rebuilds the share address from the current fields when copy is tapped, puts it
                // on the clipboard and logs it under the COPY platform.
                String path = CommonApi.getH5TopicUrl(true, ItemTopicHoriPicsView.this.companyId,
                        OnAirConsts.getProductId(ItemTopicHoriPicsView.this.companyId)) + topicData.get_id();
                CopyUtils.copy(v.getContext(), path);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        // Needs an Activity context; creating this view with any other context makes this cast
        // throw ClassCastException.
        IService.getService(IShare.class).share((Activity) getContext(), info);
    }

    /**
     * Reports one share of this topic to IInteract with type "content" and count type "share".
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = topicData.get_id();
        info.name = topicData.getName();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;

        // Adds a count of 1 with a null callback, so the outcome is not handled here.
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /**
     * Builds the log entry shared by every share event. It draws ids and names from topicData, the
     * company id from the field and the current user id from IUserData, with type and page fixed
     * to "special" and "specialList".
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicData.get_id();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = companyId;
        info.docType = StatisticsInfo.getDocType(-4);
        info.title = topicData.getName();
        info.type = "special";
        info.pageId = "specialList";
        info.docUserId = topicData.getCuserId();
        info.userName = topicData.getCompanyName();
        return info;
    }

    /**
     * Fills in the share channel for the given platform before sending the entry, so the copy
     * action logs under its own channel.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
