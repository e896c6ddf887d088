/*
 * Shows a topic's detail screen: a collapsing toolbar over a 16:9 header image, a share button,
 * and a content area filled by a child fragment. The fields start from the newInstance arguments,
 * read in onCreateView. initViews wires the views and calls getDetails, whose callback overwrites
 * the company, user, title and description fields with the server's values and picks the child
 * fragment. doShare and the logging helpers read those same fields. So a share started before the
 * query answers uses the argument values and a productId still null.
 */
package com.evterio.news.page.topic;

import android.os.Build;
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
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.persontopic.TopicListFragment;

public class TopicDetailFragment extends Fragment {

    /**
     * Bundle keys: newInstance writes each one and onCreateView reads it back, so both sides
     * depend on these shared constants.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    private String userName;
    private String userId;
    private String doCompanyId;

    private String titleStr;
    private String descStr;
    private String imageUrl;
    private String topicId;
    /**
     * The default of true is overwritten in onCreateView, where Bundle.getBoolean yields false if
     * the IS_TOPIC key is absent.
     */
    private boolean isTopic = true;

    private Toolbar toolbar;
    private ImageView ivShare;
    private ImageView topicImage;

    /**
     * Set only inside the getDetails callback from doCompanyId, and used to build the share and
     * copy URLs.
     */
    private String productId;

    /**
     * The values travel in the arguments Bundle, so they are restored with the fragment when the
     * system recreates it.
     */
    public static TopicDetailFragment newInstance(String topicId, String name, String userId, String companyId,
                                                  String title, String desc, String image, boolean isTopic) {

        Bundle bundle = new Bundle();
        TopicDetailFragment fragment = new TopicDetailFragment();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_USER_NAME, name);
        bundle.putString(TOPIC_USER_ID, userId);
        bundle.putString(TOPIC_COMPANY_ID, companyId);
        bundle.putString(TOPIC_TITLE, title);
        bundle.putString(TOPIC_DESC, desc);
        bundle.putString(TOPIC_IMAGE, image);
        bundle.putBoolean(IS_TOPIC, isTopic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);

        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        topicId = getArguments().getString(TOPIC_ID);
        userName = getArguments().getString(TOPIC_USER_NAME);
        userId = getArguments().getString(TOPIC_USER_ID);
        doCompanyId = getArguments().getString(TOPIC_COMPANY_ID);
        titleStr = getArguments().getString(TOPIC_TITLE);
        descStr = getArguments().getString(TOPIC_DESC);
        imageUrl = getArguments().getString(TOPIC_IMAGE);
        isTopic = getArguments().getBoolean(IS_TOPIC);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar and the collapsed scrim get the same main colour, so the bar looks
        // continuous once the header collapses.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        topicImage = view.findViewById(R.id.topicImage);
        ivShare = view.findViewById(R.id.iv_share);
        CollapsingToolbarLayout collapsingLayout = view.findViewById(R.id.collapsingLayout);
        collapsingLayout.setContentScrimColor(MainColorUtils.getMainColor(getActivity()));

        // Runs before getDetails so the header already has its size and shows the image from the
        // arguments while the query is pending.
        setBgHeight();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation finishes the whole host activity rather than popping this
                // fragment.
                getActivity().finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        getDetails();

    }

    private void getDetails() {
        TopicDetailsApi topicDetailsApi = new TopicDetailsApi(topicId);
        topicDetailsApi.queryTopicContent(isTopic,new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(TopicInfoModel topicInfoModel) {
                // Activity.isDestroyed only exists from API 17, so the entire callback body sits
                // inside this version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (getActivity() != null && !getActivity().isDestroyed()) {

                        // With a null model the argument values stay in place, but productId is
                        // still derived and a child fragment is still attached.
                        if (topicInfoModel != null) {
                            doCompanyId = topicInfoModel.getCompanyId();
                            userName = topicInfoModel.getUserName();
                            userId = topicInfoModel.getCuserId();
                            titleStr = topicInfoModel.getName();
                            descStr = topicInfoModel.getRemark();
                            // The header is rebound to the server thumbnail, but the imageUrl
                            // field is not updated, so sharing keeps the argument image URL.
                            ImageBinder.bind(topicImage, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 640), R.drawable.default_img);
                        }
                        productId = OnAirConsts.getProductId(doCompanyId);
                        // A topic gets the tabbed TopicDetailTabFragment; otherwise a single
                        // TopicListFragment is shown directly.
                        if (isTopic) {
                            // commitAllowingStateLoss lets the transaction go through even if the
                            // async answer arrives after the fragment state was saved.
                            getChildFragmentManager().beginTransaction().replace(R.id.contentView, TopicDetailTabFragment.newInstance(topicId))
                                    .commitAllowingStateLoss();
                        } else {
                            // Resets the shared RippleApi tab position that TopicDetailTabFragment
                            // otherwise maintains, since this branch has no tabs.
                            RippleApi.getInstance().setTabPosition(0);
                            getChildFragmentManager().beginTransaction().replace(R.id.contentView, TopicListFragment.newInstance(topicId,doCompanyId,true,false,0))
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            }
        });
    }

    private void setBgHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topicImage.getLayoutParams();
        int screenWidth = DPUtils.getScreenWidth(getActivity());
        params.width = screenWidth;
        // Keeps a 16:9 ratio with integer division; for example, a 1080 px wide screen gives 1080
        // * 9 / 16 = 607 px height.
        params.height = screenWidth * 9 / 16;
        topicImage.setLayoutParams(params);
        ImageBinder.bind(topicImage, ImageSizeUtils.getLoadedImageSize(imageUrl, 640), R.drawable.default_img);
    }

    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.shareTopic = true;
        shareInfo.imgUrl = imageUrl;
        shareInfo.title = titleStr;
        // The description may hold HTML and is sent as plain text; a null or empty description
        // becomes "".
        shareInfo.description = TextUtils.isEmpty(descStr) ? "" : UtilsTools.Html2Text(descStr);
        // The shared link is the H5 topic base URL plus topicId, followed by query parameters
        // marking the download tips, app code and special type.
        shareInfo.pathUrl = CommonApi.getH5TopicUrl(isTopic,doCompanyId, productId) + topicId + "&downloadTips=true&jumpCode=" + OnAirConsts.APP_CODE + "&type=special";
        // The listeners are registered on the share service before share() is called, so the start
        // and result events reach this fragment.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // The share count is bumped only on a successful share, not on start, error or
                // cancel.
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
                // The copied link is only the H5 base plus topicId, without the extra query
                // parameters that the shared link carries.
                String url = CommonApi.getH5TopicUrl(isTopic,doCompanyId, productId) + topicId;
                CopyUtils.copy(getActivity(), url);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    /**
     * Reports one share for this topic to the interact service, passing no result callback.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = topicId;
        supportInfo.name = titleStr;
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Builds a fresh log record from the current field values, so it reflects server data once
     * getDetails has answered; the viewer's id comes from the user data service.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = topicId;
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = doCompanyId;
        statisticsInfo.docType = StatisticsInfo.getDocType(-4);
        statisticsInfo.title = titleStr;
        statisticsInfo.type = "special";
        statisticsInfo.pageId = "specialList";
        statisticsInfo.docUserId = userId;
        statisticsInfo.userName = userName;
        return statisticsInfo;
    }

    /**
     * Called both when a share starts and when the link is copied, tagging the record with the
     * channel derived from the platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }
}
