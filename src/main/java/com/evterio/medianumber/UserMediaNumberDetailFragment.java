/*
 * Shows one media number's profile page: a header with avatar, blurred background, name, counts,
 * description and a follow button, above a tabbed pager of its content. onCreateView reads two ids
 * from the arguments, builds a MediaNumberDetailApi with them, registers on EventBus and asks for
 * details. Results return through detailDataListener, which fills the header, creates the pager
 * for non-cached results and queries follow state unless the viewed id is the logged-in user's
 * own. Follow clicks go through the same API, and focusStatus updates the label, a locally kept
 * fans count and a shared focus-state singleton, then posts a ShortVideoFocusFansEvent. EventBus
 * events can switch the shown id or mirror follow changes made on the video detail page.
 */
package com.evterio.medianumber;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.PageShowNotify;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserMediaNumberDetailFragment extends Fragment {
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private TextView name;
    private TextView focus;
    private ImageView thumbnail;
    private ImageView backgroudIV;
    private ImageView adminImage;

    private TextView focusCount;
    private TextView likeCount;
    private TextView articleCount;
    private TextView fansCount;
    private TextView mediaNumDesc;

    /**
     * Decides whether a click on the follow button adds or cancels a follow; it is written only by
     * focusStatus and onFocusFansStateChange.
     */
    private boolean isFocused = false;
    private MediaNumberDetailApi detailApi;
    /**
     * Taken from the detail result; 1 shows the admin badge, and the value is also handed to the
     * pager adapter, so it must be set before initPager runs.
     */
    private int identity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyMediaPagerAdapter pageAdapter;

    private String mediaNumId;
    private String fansId;

    /**
     * Opened in a web view when the background image is tapped; while empty, the tap does nothing.
     */
    private String linkUrl;

    private String docCompanyId;

    /**
     * Avatar URL kept for the full-size preview in loadBigHead; it stays null until the first
     * detail result arrives.
     */
    private String thumUrl;


    /**
     * onCreateView reads both ids back from these arguments without a null check, so the fragment
     * has to be created through this factory.
     */
    public static UserMediaNumberDetailFragment newInstance(String mediaNumsId, String fansId) {
        Bundle args = new Bundle();
        UserMediaNumberDetailFragment fragment = new UserMediaNumberDetailFragment();
        args.putString(MEDIA_NUM_ID, mediaNumsId);
        args.putString(FANS_ID, fansId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mn_fragment_user_medianum_detail_layout, container, false);
        mediaNumId = getArguments().getString(MEDIA_NUM_ID);
        fansId = getArguments().getString(FANS_ID);
        // The listener is attached before the first query and the views are looked up before it
        // too, so the callback has both a receiver and widgets to fill.
        detailApi = new MediaNumberDetailApi(mediaNumId, fansId);
        detailApi.setDetailDataListener(detailDataListener);
        // Registration is undone in onDestroyView; events posted after that no longer reach this
        // fragment.
        EventBus.getDefault().register(this);
        initViews(root);
        queryDetail(false);
        return root;
    }
    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo detailInfo, boolean hasCache) {
            thumUrl = detailInfo.getThumbnail();
            ImageBinder.bindCircleImage(thumbnail, detailInfo.getThumbnail(), R.drawable.tx);
            // When the result has no colorful background, the avatar URL is blurred and used
            // instead.
            ImageBinder.loadImageBlurTransformation(backgroudIV, TextUtils.isEmpty(detailInfo.getColorfulCloudBackGround())? detailInfo.getThumbnail() : detailInfo.getColorfulCloudBackGround(), R.drawable.default_img);
            linkUrl = detailInfo.getBackImgLinkUrl();
            name.setText(detailInfo.getColorfulCloudName());

            articleCount.setText(UtilsTools.numberFormatToString(detailInfo.getContentNum()));
            likeCount.setText(UtilsTools.numberFormatToString(detailInfo.getLikeNum()));
            // Seeds the locally tracked fans count from the server; follow and unfollow then
            // adjust it by one until the next detail result overwrites it.
            currentFocusCount = detailInfo.getVolumeOfFollowed();
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            focusCount.setText(UtilsTools.numberFormatToString(detailInfo.getVolumeOfAttention()));
            likeCount.setText(UtilsTools.numberFormatToString(detailInfo.getLikeNum()));
            // Prefixes the description with "简介"; an empty description is replaced by a fixed
            // placeholder text.
            mediaNumDesc.setText(String.format("简介: %s", TextUtils.isEmpty(detailInfo.getUserDesc()) ? "还没有完善简介..." : detailInfo.getUserDesc()));
            identity = detailInfo.getIdentity();

            // Prefers getCompanyid and falls back to getCompanyId only when the first is empty;
            // the value feeds both company fields of the statistics log.
            docCompanyId = detailInfo.getCompanyid();
            if (TextUtils.isEmpty(docCompanyId)) {
                docCompanyId = detailInfo.getCompanyId();
            }

            if (identity == 1) {
                adminImage.setVisibility(View.VISIBLE);
            } else {
                adminImage.setVisibility(View.GONE);
            }
            // Reads the current ids from the fields, which updateFansId overwrites when the page
            // switches to another id.
            String mediaNumId = UserMediaNumberDetailFragment.this.mediaNumId;
            String fansId = UserMediaNumberDetailFragment.this.fansId;
            // A result marked as cached fills only the header; the pager is created on a
            // non-cached result, so the refresh in updateFansId, which passes false, rebuilds the
            // tabs for the new ids.
            if (!hasCache) {
                initPager(mediaNumId, fansId);
            }

            // Looking at one's own page hides the follow button and skips the follow-state query.
            if (IService.getService(IUserData.class).getUserId().equals(mediaNumId)) {
                focus.setVisibility(View.GONE);
            } else {
                focus.setVisibility(View.VISIBLE);
                queryFocus();
            }
            // A page-view log is sent on every detail success, cached ones included, after the
            // name text is set so that getInfo can read it.
            pvUploadLog();
        }

        @Override
        public void onDetailInfoImgSuccess(MediaNumberDetailInfo mediaNumberDetailInfo) {

        }

        @Override
        public void onDetailInfoFail(boolean hasCache) {

        }

        @Override
        public void onListSuccess(int page, List<DynamicInfo> list) {

        }

        @Override
        public void focusStatus(boolean b, boolean isFocused) {
            UserMediaNumberDetailFragment.this.isFocused = isFocused;
            focus.setSelected(isFocused);
            focusStateChange(isFocused);
            if (b) {
                if (UserMediaNumberDetailFragment.this.isFocused) {
                    focus.setText("已关注");
                    currentFocusCount++;
                    ToastUtils.show("关注成功");
                    //发送关注log
                    attentionUploadLog();
                } else {
                    focus.setText("关注");
                    if (currentFocusCount > 0) {
                        currentFocusCount--;
                    }
                    ToastUtils.show("取消关注");
                }
                fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            } else {
                if (UserMediaNumberDetailFragment.this.isFocused) {
                    focus.setText("已关注");
                } else {
                    focus.setText("关注");
                }
            }
            // The event is posted in both branches; onFocusFansStateChange reacts only to events
            // marked PAGE_VIDEO_DETAIL.
            ShortVideoFocusFansEvent event = new ShortVideoFocusFansEvent();
            event.isFocused = UserMediaNumberDetailFragment.this.isFocused;
            event.page = ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL;
            EventBus.getDefault().post(event);
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }
    };

    /**
     * Each call makes a fresh adapter from the given ids and the current identity, replacing any
     * previous one on the ViewPager.
     */
    private void initPager(String mediaNumId, String fansId) {
        pageAdapter = new MyMediaPagerAdapter(getChildFragmentManager(), mediaNumId, fansId, identity);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    /**
     * A new record is built on every call; title and userName are read from the name view, so they
     * reflect whatever name was shown last, and fansId fills the doc id, doc user id and followed
     * fans id.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = fansId;
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = docCompanyId;
        statisticsInfo.docType = StatisticsInfo.getDocType(-3);
        statisticsInfo.title = name.getText().toString();
        statisticsInfo.type = "anchor";
        statisticsInfo.pageId = "officialHomePage";
        statisticsInfo.docUserId = fansId;
        statisticsInfo.userName = name.getText().toString();
        statisticsInfo.beAttentionCompanyId = docCompanyId;
        statisticsInfo.beAttentionFansId = fansId;
        return statisticsInfo;
    }
    /**
     * 访问log统计
     */
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }
    /**
     * 关注log
     */
    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }
    /**
     * 关注状态变化
     */
    private void focusStateChange(boolean isFocused) {
        // Records the new state in a shared singleton under the current media-number id, so
        // other screens can pick up the change.
        FocusStateChageUtil.getInstance().setUserId(mediaNumId);
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocused);
    }

    private void initViews(View root) {
        name = root.findViewById(R.id.name);
        focus = root.findViewById(R.id.focus);
        thumbnail = root.findViewById(R.id.thumbnail);
        backgroudIV = root.findViewById(R.id.backgroudIV);
        adminImage = root.findViewById(R.id.adminImage);
        focusCount = root.findViewById(R.id.focusCount);
        likeCount = root.findViewById(R.id.likeCount);
        articleCount = root.findViewById(R.id.articleCount);
        fansCount = root.findViewById(R.id.fansCount);
        likeCount = root.findViewById(R.id.likeCount);
        mediaNumDesc = root.findViewById(R.id.mediaNumDesc);

        RelativeLayout mRLTitleBar = root.findViewById(R.id.topLayout);
        // Pads the title bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(getActivity(), mRLTitleBar);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The toolbar is hidden; the custom top layout with leftButton acts as the title bar
        // instead.
        toolbar.setVisibility(View.GONE);

        ImageView leftButton = root.findViewById(R.id.leftButton);
        root.findViewById(R.id.line).setVisibility(View.GONE);
        leftButton.setImageResource(R.drawable.base_icon_back_black);
        leftButton.setVisibility(View.VISIBLE);
        // BackEvent is posted before the activity finishes so that subscribers can react to the
        // back action.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackEvent event = new BackEvent();
                EventBus.getDefault().post(event);
                getActivity().finish();
            }
        });

        // The button starts in the followed look until focusStatus reports the real state.
        focus.setSelected(true);
        focus.setText("已关注");
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh flag is set on every tap, even when the user is sent to login
                // instead.
                FocusChangeApi.getInstance().setRefreshItem(true);
                // Logged-out users are sent to login and no follow request is made.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (!isFocused) {
                        detailApi.addFocus();
                    } else {
                        detailApi.cancelFocus();
                    }
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);

        //查看原图
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBigHead();
            }
        });

        // Bound through ViewUtils.bindSingleClick rather than a plain listener, so taps go through
        // its single-click handling.
        ViewUtils.bindSingleClick(root, R.id.backgroudIV, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", linkUrl);
                    Router.launchWebViewActivity(view.getContext(), bundle, false);
                }
            }
        });
    }

    private ArrayList<ImageInfo> imageInfo;
    ImageInfo info = new ImageInfo();
    /**
     * Reuses one list and one ImageInfo across calls, clearing the list first so it always holds
     * exactly one entry, shown at position 0.
     */
    private void loadBigHead() {
        if (imageInfo == null) {
            imageInfo = new ArrayList<>();
        } else {
            imageInfo.clear();
        }
        // GIF avatars keep their original URL as the thumbnail; other images ask ImageSizeUtils
        // for size 320, while the big image always asks for 1080.
        if (UrlUtils.isGif(thumUrl)) {
            info.setThumbnailUrl(thumUrl);
        } else {
            info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(thumUrl, 320));
        }
        info.setBigImageUrl(ImageSizeUtils.getLoadedImageSize(thumUrl, 1080));
        imageInfo.add(info);

        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", imageInfo);
        bundle.putInt("CURRENT_ITEM", 0);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // Passing 0 for both animations starts the preview without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Subscribe
    public void updateFansId(UserEvent msg) {
        this.mediaNumId = msg.fansId;
        this.fansId = msg.fansId;
        detailApi.setFansAndMediaId(msg.fansId);
        detailApi.queryDetail(false);
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        if (event.page != ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL) {
            return;
        }
        isFocused = event.isFocused;
        setFocusBackground(event.isFocused);
        if (event.isFocused) {
            focus.setText("已关注");
            currentFocusCount++;
        } else {
            focus.setText("关注");
            if (currentFocusCount > 0) {
                currentFocusCount--;
            }
        }
        fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
    }

    private void setFocusBackground(boolean isFocused) {
        // mutate gives this drawable its own state, so setting its color does not change other
        // drawables loaded from the same resource.
        GradientDrawable itemDrawable = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.user_media_focus_bg).mutate();
        if (isFocused) {
            focus.setTextColor(Color.parseColor("#999999"));
            itemDrawable.setColor(Color.parseColor("#EBEDEF"));
        } else {
            // The not-followed button takes the app's main color from MainColorUtils and uses
            // white text.
            itemDrawable.setColor(MainColorUtils.getMainColor(getActivity()));
            focus.setTextColor(Color.WHITE);
        }
        focus.setBackgroundDrawable(itemDrawable);
    }

    private void queryDetail(boolean hasCache) {
        detailApi.queryDetail(hasCache);
    }

    /**
     * Read and written by the detail callback, focusStatus and onFocusFansStateChange; it stays 0
     * until the first detail result arrives.
     */
    private int currentFocusCount = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this);
    }

    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment fragment) {

        }

        @Override
        public void onPageHide(BasePageFragment fragment) {

        }
    };

}
