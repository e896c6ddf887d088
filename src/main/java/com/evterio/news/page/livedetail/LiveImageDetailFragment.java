/*
 * Shows one live broadcast's detail page: a 16:9 cover, title, participant count and a tabbed
 * ViewPager whose tabs come from the broadcast's menu. onCreateView reads the live id from the
 * arguments and starts queryDetailData. Each successful load fills the shared fields (title,
 * company, times, cover, count settings) that commenting, sharing and the statistics logs read
 * later. Only the first, main-channel load records a page view, sets liveInfoModel and sends the
 * view log; later loads are refreshes scheduled by loopLiveState through mStateHandler. EventBus
 * delivers hot-sell page views and reply requests, and onDestroy undoes the EventBus,
 * share-listener and handler registrations.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.TabLayoutUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.hotsell.HotSellPv;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveImageDetailFragment extends Fragment implements View.OnClickListener {

    private TextView viewCount;
    private TextView tvTitle;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TabLayout tab;
    private LiveDetailPageAdapter mPageAdapter;
    private ImageView backImage;

    private String liveId;     // 直播详情页id，根据id去获取直播详情数据
    /**
     * Cover image URL from the last successful load; used both for the header image and as the
     * share image.
     */
    private String thumb;
    private TextView tvPingLun;
    private ImageView ivThumb;
    /**
     * Cover height in pixels, set by setBgHeight; the app-bar offset listener compares against it.
     */
    private int heiht;
    private String companyId;
    private String title;
    private String desc = "";
    private ImageView share_pic;
    private LiveInfoModel liveInfoModel;
    /**
     * Offset added to the real page-view count when baseCountOpend is "yes"; stays 0 until a load
     * brings a non-empty pvBase.
     */
    private int baseCount;
    private String baseCountOpend;
    private StateFrameLayout stateFrameLayout;
    private CommentDialog commentDialog;
    /**
     * Pending reply target; it is non-null only while replayComment is opening a dialog, so
     * buidlBundle builds a reply instead of a top-level comment.
     */
    private BeComment beComment;
    /**
     * Delay in milliseconds (10 s) between status refresh requests.
     */
    private final int stateHanderTime = 10 * 1000;
    private final int pvHanderTime = 5 * 60 * 1000;
    private String startTime;
    private String endTime;

    /**
     * Main-channel loads also record a page view, set liveInfoModel and send the view log; refresh
     * loads only update fields, tabs and the status loop.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    private int TYPE_REFRESH = 1;

    /**
     * The id travels in the arguments Bundle under "liveId", which onCreateView reads back with ""
     * as the default.
     */
    public static LiveImageDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("liveId", id);
        LiveImageDetailFragment fragment = new LiveImageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_liveimagedetail, container, false);
        Bundle bundle = getArguments();
        liveId = bundle.getString("liveId", "");
        initViews(view);
        addListener();
        // Only logged-in users are asked for speak status; the comment entry is enabled when the
        // status is true and disabled with a "cannot speak" hint otherwise.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean status) {
                    if (status) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint(R.string.comment_hint);
                    } else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        queryDetailData(TYPE_MAIN_CHANNEL);
        EventBus.getDefault().register(this);
        return view;
    }

    // 请求直播详情接口，更新直播状态
    private void queryDetailData(final int type) {
        // The request body carries the access token, the current time in milliseconds and the live
        // id as JSON.
        String url = Api.getLiveById();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("id", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        stateFrameLayout.hideStateView();
                        LiveDetailResult liveDetailResult = JSON.parseObject(response, LiveDetailResult.class);
                        // Nothing is updated when parsing yields null or the code is not 0, and
                        // loopLiveState is not called either, so polling stops after such a
                        // response.
                        if (liveDetailResult != null && liveDetailResult.getCode() == 0) {
                            title = liveDetailResult.getData().getRoomName();
                            tvTitle.setText(title+"");
                            desc = liveDetailResult.getData().getDesc();
                            companyId = liveDetailResult.getData().getCompanyId();
                            startTime = liveDetailResult.getData().getStartTime();
                            endTime = liveDetailResult.getData().getEndTime();
                            initTab(liveDetailResult.getData().getMenu(),liveDetailResult.getData().getCuserId());
                            thumb = liveDetailResult.getData().getListImg();
                            ImageBinder.bind(ivThumb, ImageSizeUtils.getLoadedImageSize(thumb, 640), R.drawable.default_img);
                            baseCountOpend = liveDetailResult.getData().getViewSet().getPvShow();
                            // When pvBase is non-empty, Integer.valueOf needs it to be a decimal
                            // integer; when it is empty, baseCount keeps its earlier value.
                            if (!TextUtils.isEmpty(liveDetailResult.getData().getViewSet().getPvBase())) {
                                baseCount = Integer.valueOf(liveDetailResult.getData().getViewSet().getPvBase());
                            }
                            // liveInfoModel is assigned only here, so comment dialogs and
                            // statistics stay unavailable until a main-channel load succeeds.
                            if(type== TYPE_MAIN_CHANNEL){
                                queryPv();
                                liveInfoModel=liveDetailResult.getData();
                                pvUploadLog();
                            }
                            // Each successful load re-evaluates the status and may schedule the
                            // next refresh, so the loop continues only through successful
                            // responses.
                            loopLiveState();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        // A failed request replaces the content with the error view, whose retry
                        // runs a main-channel load again.
                        error.printStackTrace();
                        stateFrameLayout.hideStateView();
                        stateFrameLayout.showErrorDataView();
                    }
                }
        );
    }

    /**
     * Registers one view under the "videoLivePv" type and shows the resulting participant count.
     */
    private void queryPv() {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int pvCount) {
                Log.d("live detail:", "num：" + pvCount);
                int tempNum = 0;
                // Example: pvCount 120, baseCount 1000 and pvShow "yes" display "1120人参与"; with
                // any other pvShow the text is "120人参与".
                if ("yes".equals(baseCountOpend)) {
                    tempNum = pvCount + baseCount;
                } else {
                    tempNum = pvCount;
                }
                viewCount.setText(tempNum + "人参与");
            }

            @Override
            public void onError(String message) {
                // On failure the display falls back to the base offset alone, or 0 when the offset
                // is not shown.
                int tempNum = 0;
                if ("yes".equals(baseCountOpend)) {
                    tempNum = tempNum + baseCount;
                }
                viewCount.setText(tempNum + "人参与");
            }
        });
    }

    /**
     * Returns 3 when compareTwoTime(now, startTime) holds, otherwise 2 when
     * compareTwoTime(endTime, now) holds, otherwise 1; the value also goes to the page adapter
     * through initTab.
     */
    private int getStatus(){
        String curTime=UtilsTools.getCurrentTime();
        boolean before= UtilsTools.compareTwoTime(curTime,startTime);
        if(before){
            return 3;
        }else{
            boolean show=UtilsTools.compareTwoTime(endTime,curTime);
            if(show){
                return 2;
            }else{
                return 1;
            }
        }
    }

    /*
     * 定时重新请求直播详情，刷新直播状态和TAB.
     * */
    Handler mStateHandler = new Handler() {
        // Every message triggers a refresh load, whatever its what value; loopLiveState is the
        // only sender.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryDetailData(TYPE_REFRESH);
        }
    };

    /**
     * Status seen on the previous pass; -1 before the first one.
     */
    private  int preState=-1;
    /**
     * Statuses 3 and 1 schedule another refresh in 10 s; status 2 schedules one only right after a
     * 1. Example: the sequence 3, 1, 2, 2 refreshes after the 3, the 1 and the first 2, then
     * stops.
     */
    private void loopLiveState() {
        int status=getStatus();
        Logger.e("=====","status=="+status);
        //未开始
        if(status==3){
            mStateHandler.sendEmptyMessageDelayed(0,stateHanderTime);
        }else if(status==2){
            if(preState==1){
                mStateHandler.sendEmptyMessageDelayed(0,stateHanderTime);
            }
        }else if(status==1){
            mStateHandler.sendEmptyMessageDelayed(0,stateHanderTime);
        }
        preState=status;
    }

    //定义TAB
    private void initTab(List<String> menu,String userId) {
        // Menu keys without a display name are dropped, so the tab count can be smaller than the
        // menu size.
        List<String> mTab=new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            String tabName=getTabName(menu.get(i));
            if(!TextUtils.isEmpty(tabName)){
                mTab.add(tabName);
            }
        }
        mPageAdapter.setStatus(getStatus());
        // The self flag is true when the logged-in user's id equals the broadcast creator's id.
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(userId));
        mPageAdapter.setmTab(mTab);
        mPageAdapter.notifyDataSetChanged();
        // Called after the adapter is updated so it adjusts the tab layout for the final tab
        // count.
        TabLayoutUtil.reflex(tab,mTab.size());
    }

    /**
     * Maps a menu key to an intermediate code and then to its display label; any key not listed
     * returns "", which initTab skips.
     */
    private String getTabName(String item) {
        int type=-1;
        String name="";
        switch (item) {
            case "imgText":
                type=0;
                break;
            case "comment":
                type=1;
                break;
            case "review":
                type=2;
                break;
            case "hotSell":
                type=3;
                break;
        }
        //定义显示名
        switch (type){
            case 0:
                name="看现场";
                break;
            case 1:
                name="热门评论";
                break;
            case 2:
                name="精彩回顾";
                break;
            case 3:
                name="热卖";
                break;
        }
        return name;
    }

    private void addListener() {
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Retry shows the loading view and repeats a full main-channel load, including the
        // page-view count.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                queryDetailData(TYPE_MAIN_CHANNEL);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when fully expanded and grows negative while collapsing; with a
                // 607 px cover, an offset of -607 or lower hides the count.
                if (i <= -heiht) {
                    viewCount.setVisibility(View.INVISIBLE);
                } else {
                    viewCount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hot-sell page-view events are logged only when isAddPv is true.
     */
    @Subscribe
    public void pvPotSell(HotSellPv pv){
        if(pv.isAddPv()){
            pvHotSellUploadLog(pv);
        }
    }

    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        // Replying to a comment whose target is the current user only shows a toast and clears the
        // pending target.
        if (this.beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
            return;
        }
        if (this.beComment != null) {
            showCommentDialog();
            // Cleared after the dialog is built, so a later tap on the comment box starts a
            // top-level comment.
            this.beComment = null;
        }
    }

    private void initViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        backImage = view.findViewById(R.id.backImage);
        ivThumb = view.findViewById(R.id.iv_live_top);
        viewCount = view.findViewById(R.id.viewCount);
        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.viewPager);
        appBarLayout = view.findViewById(R.id.live_appbar_layout);
        // The adapter gets the live id now, but its tabs, status and self flag arrive only with
        // initTab after a load.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps up to two pages on each side of the current one alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);
        tvPingLun = view.findViewById(R.id.editview);
        share_pic = view.findViewById(R.id.share_pic);
        stateFrameLayout = view.findViewById(R.id.live_detail_state_layout);
        // Runs before any app-bar offset change, so heiht is set by the time the offset listener
        // compares against it.
        setBgHeight();
        tvPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login screen instead of the comment dialog.
                if (IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });

    }


    /**
     * Returns silently until the first main-channel load has set liveInfoModel.
     */
    private void showCommentDialog() {
        if (liveInfoModel == null) {
            return;
        }
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        // The listener is attached after show(); resultListener dismisses this dialog through the
        // commentDialog field.
        commentDialog.setListener(resultListener);
    }

    /**
     * A top-level comment uses the live id as pid with stype "videoLive"; a reply passes the
     * target comment's pid as commentId, its author id and name, and stype "comment". Both add the
     * title, the company, the H5 comment link (company URL plus live id) and the creator data.
     */
    private Bundle buidlBundle() {
        boolean secondComment = false;
        Bundle bundle = new Bundle();
        String stype = "";
        bundle.putString("sid", liveId);
        if (beComment == null) {
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            secondComment = false;
            stype = "videoLive";
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            stype = "comment";
            secondComment = true;
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", title);
        bundle.putString("commentLink", CommonApi.getH5Url(companyId) + liveId);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putString("sourceType", "2");

        // liveInfoModel is set only after a successful first load, so showCommentDialog opens
        // no dialog before that.
        bundle.putString("docCompanyId", liveInfoModel.getCompanyId());
        bundle.putString("docUserId", liveInfoModel.getCuserId());
        bundle.putString("source", "dazzle");
        bundle.putString("pageId", "liveDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-1));
        bundle.putString("userName",liveInfoModel.getCuserName());
        return bundle;
    }

    /**
     * After a successful post it closes the dialog and posts a CommentsUpdateEvent of type 1 on
     * EventBus for the comment lists.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent commentsUpdateEvent = new CommentsUpdateEvent();
            commentsUpdateEvent.type = 1;
            EventBus.getDefault().post(commentsUpdateEvent);
        }
    };

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two fields; other clicks are ignored.
        if (v == share_pic) {
            doShare(v);
        } else if (v == backImage) {
            getActivity().finish();
        }
    }

    /**
     * The shared URL is the company's H5 live URL plus the live id, with "&downloadTips=true"
     * appended. The '&' makes it a further query parameter only when the base URL already carries
     * a query.
     */
    private void doShare(View v) {
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumb;
        info.title = title;
        info.description = desc;
        String curl = CommonApi.getH5LiveUrl(companyId) + liveId;
        info.pathUrl = curl + "&downloadTips=true";
        final String currentUrl = curl + "&downloadTips=true";
        // The listeners are set on the shared share service each time a share starts, and
        // onDestroy clears them with null.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Each share start is logged with its platform, before it is known whether the
                // share succeeds.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                ToastUtils.show("分享成功！");
                addShareCount();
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
                // The copy action copies the same link that was shared and logs it as a COPY
                // share.
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), info);
    }

    /**
     * Counts one successful share against the live id, with no callback for the result.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLive";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        IService.getService(IShare.class).addShareListener(null);
        IService.getService(IShare.class).addActionListener(null);
        // Drops pending refresh messages so no load runs after the fragment is destroyed.
        mStateHandler.removeCallbacksAndMessages(null);
    }

    /*
     * 设置封面宽高为动态比例
     * */
    private void setBgHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        // Integer arithmetic rounds down: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        layoutParams.height = (layoutParams.width * 9) / 16;
        ivThumb.setLayoutParams(layoutParams);
        heiht = layoutParams.height;
    }

    /**
     * Logs a commodity page view opened from the hot-sell tab; the doc user fields still come from
     * the broadcast's creator, so it needs liveInfoModel.
     */
    private void pvHotSellUploadLog(HotSellPv pv){
        if(pv==null) {
            return;
        }
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = pv.getId();
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = pv.getCompanyId();
        statisticsInfo.docType = StatisticsInfo.getDocType(-5);
        statisticsInfo.title = pv.getName();
        statisticsInfo.type="commodity";
        statisticsInfo.pageId = "commodityDetails";
        //被点赞或评论作者或被回复人的userId
        statisticsInfo.docUserId = liveInfoModel.getCuserId();
        //被点赞或评论作者或被回复人的名称
        statisticsInfo.userName = liveInfoModel.getCuserName();
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    /**
     * Returns an empty StatisticsInfo before the first main-channel load, so share logs sent that
     * early carry no document data.
     */
    private StatisticsInfo getInfo(){
        if(liveInfoModel==null){
            return new StatisticsInfo();
        }
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = liveId;
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        //docCompanyId 优先使用companyid
        if(TextUtils.isEmpty(liveInfoModel.getCompanyid())) {
            statisticsInfo.docCompanyId = liveInfoModel.getCompanyId();
        }else{
            statisticsInfo.docCompanyId = liveInfoModel.getCompanyid();
        }
        statisticsInfo.docType = StatisticsInfo.getDocType(-1);
        statisticsInfo.title = liveInfoModel.getRoomName();
        statisticsInfo.type="videoLive";
        statisticsInfo.pageId = "liveDetails";
        //	被点赞或评论作者或被回复人的userId
        statisticsInfo.docUserId = liveInfoModel.getCuserId();
        //	被点赞或评论作者或被回复人的名称
        statisticsInfo.userName = liveInfoModel.getCuserName();
        statisticsInfo.watchSource="0";
        return statisticsInfo;
    }

    /**
     * Runs once per main-channel load, right after liveInfoModel is assigned, so getInfo returns
     * filled data.
     */
    private void pvUploadLog() {
        Logger.e("=====status",preState+"---"+getStatus());
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Uses the same document data as the view log, plus the share channel derived from the
     * platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

}
