/*
 * Shows one topic as a wide 16:9 card with a cover image, the topic name and the company name, and
 * handles taps on the cover and on the share button. setTopicData stores the TopicInfoModel and
 * its company id, which the click, share, copy and logging paths all read later. It must therefore
 * have run with a non-null model before any of those paths are used. A tap on the cover opens
 * TopicDetailActivity when the topic has no outer URL, and otherwise hands the outer URL to
 * JumpUtils. Sharing registers share and copy listeners on the IShare service, logs the platform
 * when a share starts and adds one share count on success.
 */
package com.evterio.news.page.list.items;

import android.app.Activity;
import android.content.Context;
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
 * 专题大图item
 */
public class ItemTopicBigPicView extends LinearLayout {
    private FrameLayout flItem;
    private LinearLayout llStatus;
    private ImageView bigPicImage;
    private TextView itemTitle;
    private TextView userName;
    private ImageView mShare;

    /**
     * Bound topic; read at tap time by the cover listener and by the share, count and log methods,
     * so they always act on the latest bind.
     */
    private TopicInfoModel topicData;
    /**
     * Copied from topicData in setTopicData; read by doShare, the copy action and getInfo to build
     * the share address and log entries.
     */
    private String companyId;
    private String src;

    public ItemTopicBigPicView(Context context) {
        this(context, null);
    }

    public ItemTopicBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inflate(context, R.layout.fehome_commonlist_item_interact_live_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        flItem = (FrameLayout) findViewById(R.id.fl_big_live);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        View onlineNumLayout = findViewById(R.id.onlineNumLayout);
        userName = (TextView) findViewById(R.id.userName);
        mShare = (ImageView) findViewById(R.id.itemShare);

        // Both areas stay hidden because nothing in this class makes them visible again, including
        // on rebinds.
        onlineNumLayout.setVisibility(View.GONE);//在线人数
        llStatus.setVisibility(View.GONE);//直播标记
        //设置大图的比例布局
        LayoutParams bigPicLp = (LayoutParams) flItem.getLayoutParams();
        // The card is the screen width less 24dp. For example, a 1080px screen at density 3 loses
        // 72px, giving 1008px.
        bigPicLp.width = DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(24);
        // Multiplying before dividing keeps the integer result close to 16:9: 1008 * 9 = 9072 and
        // 9072 / 16 = 567px.
        bigPicLp.height = bigPicLp.width * 9 / 16;
        flItem.setLayoutParams(bigPicLp);

        bigPicImage.setOnClickListener(view -> {
            // An empty outer URL means the topic opens in the in-app detail page; otherwise the
            // outer URL wins.
            if (TextUtils.isEmpty(topicData.getOuterUrl())) {
                TopicDetailActivity.launch(view.getContext(), topicData.get_id(), topicData.getCuserName(), topicData.getCuserId(), topicData.getCompanyId(), topicData.getName(), topicData.getRemark(), topicData.getThumbnailUrl(), true);
            } else {
                SkipData data = new SkipData();
                data.srcLink = topicData.getOuterUrl();
                data.title = topicData.getName();
                data.imageUrl = topicData.getThumbnailUrl();
                data.userName = topicData.getUuserName();
                data.userId = topicData.getCuserId();
                data.companyId = topicData.getCompanyId();
                // The SkipData carries the outer URL with the topic's name, thumbnail and owner
                // fields, so the target page can show them.
                JumpUtils.jumpFormModel(getContext(), data, false);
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
        if (this.topicData != null) {
            //处理不同的item,图片复用问题
            final Object posTag = bigPicImage.getTag(R.id.news_image_tag);
            if (posTag != null && ((Integer) posTag).intValue() != pos) {
                ImageBinder.clear(bigPicImage);  //释放该图片View
            }
            // GIFs are loaded from the original URL by bindGifFromNet. Other images go through
            // bindRoundImage with the URL ImageSizeUtils.getLoadedImageSize returns for 640.
            if (UrlUtils.isGif(topicData.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(bigPicImage, ImageSizeUtils.getLoadedImageSize(topicData.getThumbnailUrl(), 640), R.drawable.default_img, 6);
            }
            itemTitle.setText(topicData.getName());
            companyId = topicData.getCompanyId();
            userName.setText(topicData.getCompanyName());
            // The position is tagged only after binding, so the next setTopicData call can compare
            // against it. The autoboxed Integer is what the cast above expects.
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

        // The local copy fixes the company id for building pathUrl at the moment share is tapped.
        final String companyId = this.companyId;
        final String productId = OnAirConsts.getProductId(companyId);
        // The share address is the H5 topic URL for this company and its product id, with the
        // topic id appended.
        info.pathUrl = CommonApi.getH5TopicUrl(true, companyId, productId) + topicData.get_id();
        // Added on each share tap, before share() is called. start logs the chosen platform,
        // onSuccess adds one share count and shows a toast, and errors and cancels only show a
        // toast.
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
                // Builds the same address as pathUrl, but from the fields as they are when copy is
                // tapped. It then copies it, shows a toast and logs the share with the COPY
                // platform.
                String path = CommonApi.getH5TopicUrl(true, ItemTopicBigPicView.this.companyId,
                        OnAirConsts.getProductId(ItemTopicBigPicView.this.companyId)) + topicData.get_id();
                CopyUtils.copy(v.getContext(), path);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        // The cast requires this view to have been created with an Activity context; any other
        // context throws ClassCastException here.
        IService.getService(IShare.class).share((Activity) getContext(), info);
    }

    /**
     * Reports one share of this topic to the IInteract service, with type "content" and count type
     * "share".
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = topicData.get_id();
        info.name = topicData.getName();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;

        // The count is 1 and the callback is null, so no result is handled here.
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /**
     * Builds the log entry used for every share event. It takes ids and names from topicData, the
     * company id from the field and the user id from IUserData. The type and page are fixed to
     * "special" and "specialList".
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

    private void shareUploadLog(IShare.Platform platform) {
        // Adds the share channel derived from the platform to the common entry, so each platform
        // and the copy action are logged separately.
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
