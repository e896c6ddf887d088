/*
 * Shows a topic's header and, below it, either a tab fragment or a topic list fragment, and
 * handles sharing. The header is a collapsing toolbar with a 16:9 cover image and the title.
 * onCreateView copies the arguments into fields, and initViews draws the header from them.
 * getDetails then asks TopicDetailsApi for the topic. When a model comes back, the callback
 * overwrites the company, user, title, description and special type fields and rebinds the image.
 * Sharing and logging read the fields when they run, so they use the launch arguments before the
 * details arrive and the fetched values after.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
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
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.page.persontopic.TopicListFragment;

public class CourseTopicDetailFragment extends Fragment {
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";
    private Toolbar toolbar;
    private ImageView topicImage;
    private ImageView ivShare;
    private String topicId;
    private String userName;
    private String userId;
    private String doCompanyId;
    private String titleStr;
    private String descStr;
    private String imageUrl;
    /**
     * Stays null until the details callback derives it from doCompanyId. Both share URLs are built
     * with it.
     */
    private String productId;
    private boolean isTopic = true;
    /**
     * Kept as "course" when the details callback gets no model, and passed on to
     * TopicDetailTabFragment.
     */
    private String specialType= "course";


    public static CourseTopicDetailFragment newInstance(String topicId, String name, String userId, String companyId,
                                                        String title, String desc, String image, boolean isTopic) {
        Bundle args = new Bundle();
        CourseTopicDetailFragment fragment = new CourseTopicDetailFragment();
        args.putString(TOPIC_ID, topicId);
        args.putString(TOPIC_USER_NAME, name);
        args.putString(TOPIC_USER_ID, userId);
        args.putString(TOPIC_COMPANY_ID, companyId);
        args.putString(TOPIC_TITLE, title);
        args.putString(TOPIC_DESC, desc);
        args.putString(TOPIC_IMAGE, image);
        args.putBoolean(IS_TOPIC, isTopic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);
        // Requires creation through newInstance, since every field here is read from the arguments
        // bundle.
        topicId = getArguments().getString(TOPIC_ID);
        userName = getArguments().getString(TOPIC_USER_NAME);
        userId = getArguments().getString(TOPIC_USER_ID);
        doCompanyId = getArguments().getString(TOPIC_COMPANY_ID);
        titleStr = getArguments().getString(TOPIC_TITLE);
        descStr = getArguments().getString(TOPIC_DESC);
        imageUrl = getArguments().getString(TOPIC_IMAGE);
        isTopic = getArguments().getBoolean(IS_TOPIC);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        topicImage = rootView.findViewById(R.id.topicImage);
        ivShare = rootView.findViewById(R.id.iv_share);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsingLayout);
        collapsingToolbarLayout.setContentScrimColor(MainColorUtils.getMainColor(getActivity()));
        // The toolbar title comes from the launch argument. A later change to titleStr affects
        // sharing and logging only.
        collapsingToolbarLayout.setTitle(titleStr);
        // Sizes the image before getDetails, so both the initial bind and the later thumbnail bind
        // use the final dimensions.
        setBgHeight();
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        ivShare.setOnClickListener(v -> {
            doShare();
        });
        getDetails();
    }

    private void getDetails() {
        new TopicDetailsApi(topicId).queryTopicContent(isTopic, model -> {
            // With no model, the fields keep the launch values, but the child content is still
            // added below.
            if(model != null){
                doCompanyId = model.getCompanyId();
                userName = model.getUserName();
                userId = model.getCuserId();
                titleStr = model.getName();
                descStr = model.getRemark();
                specialType = model.getSpecialType();
                ImageBinder.bind(topicImage, ImageSizeUtils.getLoadedImageSize(model.getThumbnailUrl(), 640), R.drawable.default_img);
            }
            // Derived after the company id may have been replaced, so it matches the company that
            // the content and share URLs use.
            productId = OnAirConsts.getProductId(doCompanyId);
            if (isTopic) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.contentView, TopicDetailTabFragment.newInstance(topicId,specialType))
                        .commitAllowingStateLoss();
            } else {
                // Resets the shared tab position to 0 before adding the list fragment.
                RippleApi.getInstance().setTabPosition(0);
                getChildFragmentManager().beginTransaction()
                        .add(R.id.contentView, TopicListFragment.newInstance(topicId, doCompanyId, true, false, 0))
                        .commitAllowingStateLoss();
            }
        });
    }

    private void setBgHeight() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topicImage.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        // Keeps a 16:9 ratio with integer division. A 1080-pixel-wide screen gives 1080 * 9 / 16 =
        // 607.
        layoutParams.height = layoutParams.width * 9 / 16;
        topicImage.setLayoutParams(layoutParams);
        // Shows the launch image first. The details callback rebinds the view with the fetched
        // thumbnail, but imageUrl is not updated, so sharing still uses the launch image.
        ImageBinder.bind(topicImage, ImageSizeUtils.getLoadedImageSize(imageUrl, 640), R.drawable.default_img);
    }

    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.shareTopic = true;
        shareInfo.imgUrl = imageUrl;
        shareInfo.title = titleStr;
        // HTML in the description is converted to plain text. An empty or null description becomes
        // an empty string.
        shareInfo.description = TextUtils.isEmpty(descStr) ? "" : UtilsTools.Html2Text(descStr);
        // Built as the course topic base URL followed by the topic id and fixed query parameters.
        // For example, topic id 42 ends with "42&downloadTips=true&jumpCode=" plus the app code
        // and "&type=special".
        shareInfo.pathUrl = CommonApi.getH5CourseTopicUrl(isTopic, doCompanyId, productId) + topicId + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=special";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Logs the share attempt with its platform as soon as sharing starts, before the
                // result is known.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // The share count is incremented only on success, not on error or cancel.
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
                // The copied link uses getH5TopicUrl with only the topic id appended, unlike the
                // course URL with extra parameters that is shared. The copy is logged under the
                // COPY platform.
                String shareUrl = CommonApi.getH5TopicUrl(isTopic, doCompanyId, productId) + topicId;
                CopyUtils.copy(getActivity(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = topicId;
        supportInfo.name = titleStr;
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        // Adds one to the topic's share count, with no callback.
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Collects the fields common to every share log from their current values, so the fetched
     * details are used once they have arrived.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = doCompanyId;
        info.docType = StatisticsInfo.getDocType(-4);
        info.title = titleStr;
        info.type = "special";
        info.pageId = "specialList";
        info.docUserId = userId;
        info.userName = userName;
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // Adds the share channel for the platform to the common info before sending the log.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }
}
