/*
 * Shows a person topic's header from its arguments: a circular avatar, the name and an optional
 * bio. PersonTopicHomeFragment is embedded below the header for the tabs. It then queries
 * TopicDetailsApi, whose callback overwrites companyId and userName and fills the title, image,
 * remark, author id and product id that sharing needs. The share button builds a ShareInfo and
 * registers share and copy listeners on the IShare service. Those listeners write share logs
 * through ILog and count successful shares through IInteract.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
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
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.topic.TopicDetailsApi;

public class PersonTopicDetailsFragment extends Fragment {
    private Toolbar toolbar;
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvBio;
    private TextView tvLine;
    private TextView tvTitle;
    private String topicId;
    private String topicImage;
    private String title;
    private String remark;
    private String userId;
    private String userName;
    private String companyId;
    private String userBio;
    private String userDes;
    private String productId;
    /**
     * Bundle keys shared by newInstance and initView; a renamed key must change in both places.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_HEAD = "TOPIC_USER_HEAD";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_BIO = "TOPIC_USER_BIO";
    private static final String TOPIC_USER_DES = "TOPIC_USER_DES";
    private static final String TOPIC_COMPANYID = "TOPIC_COMPANYID";

    /**
     * Packs every display value into the arguments so they come back when the fragment is
     * re-created; the head image URL is read back only in initView and never kept in a field.
     */
    public static PersonTopicDetailsFragment newInstance(String topicId, String userHead, String userName, String userBio, String userDes, String companyId) {
        Bundle bundle = new Bundle();
        PersonTopicDetailsFragment fragment = new PersonTopicDetailsFragment();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_USER_HEAD, userHead);
        bundle.putString(TOPIC_USER_NAME, userName);
        bundle.putString(TOPIC_USER_BIO, userBio);
        bundle.putString(TOPIC_USER_DES, userDes);
        bundle.putString(TOPIC_COMPANYID, companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_person_topic_detail_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * Requires arguments from newInstance, since getArguments() is dereferenced without a check.
     * Wires the back and share buttons, fills the header from the arguments, then attaches the
     * home tabs and starts the details request.
     */
    private void initView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        tvLine = view.findViewById(R.id.line);
        tvLine.setVisibility(View.GONE);
        tvTitle = view.findViewById(R.id.title);
        ivBack = view.findViewById(R.id.leftButton);
        ivBack.setVisibility(View.VISIBLE);
        ivShare = view.findViewById(R.id.rightButton);
        ivShare.setVisibility(View.VISIBLE);
        ivHead = view.findViewById(R.id.iv_person_head);
        tvName = view.findViewById(R.id.tv_person_name);
        tvBio = view.findViewById(R.id.tv_person_desc);
        ivShare.setImageResource(R.drawable.base_icon_more_black);
        tvTitle.setText("人物主页");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
        String userHead = getArguments().getString(TOPIC_USER_HEAD);
        userName = getArguments().getString(TOPIC_USER_NAME);
        userBio = getArguments().getString(TOPIC_USER_BIO);
        userDes = getArguments().getString(TOPIC_USER_DES);
        topicId = getArguments().getString(TOPIC_ID);
        companyId = getArguments().getString(TOPIC_COMPANYID);
        ImageBinder.bindCircleImage(ivHead, userHead, R.drawable.tx);
        tvName.setText(""+userName);
        // A null or empty bio hides the line entirely instead of leaving a blank row.
        if (TextUtils.isEmpty(userBio)) {
            tvBio.setVisibility(View.GONE);
        } else {
            tvBio.setVisibility(View.VISIBLE);
            tvBio.setText(""+userBio);
        }
        // The tabs receive the argument values, not the ones the details request loads later.
        // commitAllowingStateLoss avoids an exception if state was already saved, at the cost of
        // possibly losing the transaction.
        getChildFragmentManager().beginTransaction().add(R.id.contentView, PersonTopicHomeFragment.newInstance(topicId, userDes, companyId)).commitAllowingStateLoss();
        getDetails();
    }

    /**
     * Until the callback runs, title, topicImage, remark, userId and productId stay null, while
     * companyId and userName hold the argument values.
     */
    private void getDetails() {
        final TopicDetailsApi topicDetailsApi = new TopicDetailsApi(topicId);
        topicDetailsApi.queryTopicContent(true, new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(TopicInfoModel item) {
                if (item != null) {
                    companyId = item.getCompanyId();
                    userName = item.getUserName();
                    userId = item.getCuserId();
                    title = item.getName();
                    topicImage = item.getThumbnailUrl();
                    remark = item.getRemark();
                }
                // Runs even when item is null, so productId is then derived from the argument
                // companyId.
                productId = OnAirConsts.getProductId(companyId);

            }
        });
    }

    /**
     * The payload uses whatever the fields hold at tap time, so a tap before the details arrive
     * shares null title, image and description.
     */
    private void doShare() {
        ShareInfo mShareInfo = new ShareInfo();
        mShareInfo.shareTopic = true;
        mShareInfo.imgUrl = topicImage;
        mShareInfo.title = title;
        mShareInfo.description = remark;
        // The link is the H5 person-topic base followed by the topic id and three query
        // parameters, e.g. topic 42 gives base + "42&downloadTips=true&jumpCode=" + APP_CODE +
        // "&type=special".
        mShareInfo.pathUrl = CommonApi.getH5PersonTopicUrl(true, companyId, productId)
                + topicId
                + "&" + "downloadTips=true"
                + "&" + "jumpCode=" + OnAirConsts.APP_CODE
                + "&" + "type=" + "special";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // Only a successful share bumps the server-side share counter.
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
                // Copying uses the bare link without the extra query parameters and is logged as
                // the COPY platform.
                String shareUrl = CommonApi.getH5PersonTopicUrl(true, companyId, productId) + topicId;
                CopyUtils.copy(getActivity(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        IService.getService(IShare.class).share(getActivity(), mShareInfo);
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);

    }

    /**
     * Collects the topic, viewer and author identifiers for the log; docUserId stays null until
     * the details response has arrived.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = companyId;
        info.docType = StatisticsInfo.getDocType(-4);
        // The log title falls back to the description when the bio is empty.
        info.title = TextUtils.isEmpty(userBio) ? userDes : userBio;
        info.type = "special";
        info.pageId = "specialList";
        info.docUserId = userId;
        info.userName = userName;
        return info;
    }

    /**
     * Reports one share of this topic to IInteract, keyed by the topic id, with the content type
     * and the share count type.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = topicId;
        info.name = userName;
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

}
