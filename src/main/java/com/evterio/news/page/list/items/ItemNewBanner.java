/*
 * A banner carousel built on BannerView2 that shows a list of NewBannerInfo entries and routes a
 * tap to a screen chosen by each entry's src code. loadData stores the list and passes the
 * thumbnails and vh5url values to setBannerData as parallel arrays, so a position received in a
 * callback indexes straight back into the list. currentSelect keeps the entry on screen in bean
 * and shows its title, and getInfo reads bean when an H5 live entry is logged. The constructor
 * registers the view as its own BannerListener.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemNewBanner extends BannerView2 implements BannerView2.BannerListener {

    /**
     * Entries in banner order. Both callbacks index into it, so loadData must run before any tap
     * or selection.
     */
    private List<NewBannerInfo> newBannerInfos;
    /**
     * Entry last passed to currentSelect. It stays null until the first selection.
     */
    private NewBannerInfo bean;

    public ItemNewBanner(Context context) {
        this(context, null);
    }

    public ItemNewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view receives its own item taps and page changes through itemOnClick and
        // currentSelect.
        this.setListener(this);
    }


    /**
     * Replaces the list and rebuilds the banner. An empty list produces zero-length arrays.
     */
    public void loadData(List<NewBannerInfo> beans) {
        newBannerInfos = beans;
        parseData();
    }

    private void parseData() {
        // Both arrays match the list's size: index i holds entry i's thumbnail and vh5url.
        String[] infoUrls = new String[newBannerInfos.size()];
        String[] infoContents = new String[newBannerInfos.size()];

        for (int i = 0; i < infoUrls.length; i++) {
            infoUrls[i] = newBannerInfos.get(i).getThumbnail();
            infoContents[i] = newBannerInfos.get(i).getVh5url();
        }

        setBannerData(infoUrls, infoContents);
    }


    /**
     * Routes by src: "1" opens an article or link, "2" a live room, "3" a topic, person page or
     * link, "9" a link, and "4" an audio station. Any other value does nothing.
     */
    @Override
    public void itemOnClick(int position) {
        NewBannerInfo info = newBannerInfos.get(position);

        String opentype = info.getSrc();
        info.getArticleType();
        String outerUrl = info.getSrclink();
        String docId = info.getDocid();
        // 没有docid时用contentId
        String id = TextUtils.isEmpty(docId) ? info.getContentId() : docId;

        if ("1".equals(opentype)) {
            // With no external link the article opens by its docid, or its content id when the
            // docid is empty. Otherwise the link is opened
            // through SkipData.
            if (TextUtils.isEmpty(outerUrl)) {
                JumpUtils.jumpDetailNew(getContext(), id);
            } else {
                // The link jump gets srclink together with the entry's title, thumbnail, user and
                // company.
                SkipData skipData=new SkipData();
                skipData.srcLink = outerUrl;
                skipData.title = info.getTitle();
                skipData.imageUrl = info.getThumbnail();
                skipData.userName = info.getUserName();
                skipData.userId = info.getCuserId();
                skipData.companyId = info.getCompanyId();

                JumpUtils.jumpFormModel(getContext(), skipData, false);
            }
        } else if ("2".equals(opentype)) {
            String type = info.getType();
            String liveTemplate = info.getLiveTemplate();

            // landscape横屏 vertical竖屏
            String viewType = info.getViewType();
            // This branch routes exactly like the picture tap in ItemLiveBigPicView, using the
            // same bundle keys and the floating-window check.
            SkinUtils.setSkinType(liveTemplate);

            Bundle bundle = new Bundle();
            bundle.putString("roomId", info.getLiveRoomId());
            bundle.putString("roomName", info.getRoomName());
            bundle.putString("IS_OPEN", info.getIsOpen());
            bundle.putString("LIVE_STATUS", info.getLiveStatus());
            bundle.putString("START_TIME", info.getStartTime());
            if ("stream".equals(type)) {
                if ("landscape".equals(viewType)) {
                    // 横板直播
                    FloatViewReStartEvent event = new FloatViewReStartEvent();
                    // When the floating window already holds this room, the event carries true and
                    // no activity opens. Otherwise it carries false and the small-screen audience
                    // activity opens.
                    boolean isCamer = FloatWindow.getRoomid().equals(info.getLiveRoomId());
                    event.setReStart(isCamer);
                    EventBus.getDefault().post(event);
                    if (!isCamer){
                        Router.launchAudienceSmallScreenActivity(getContext(), bundle, false);
                    }
                } else {
                    // 竖板直播
                    Router.launchVerticalAudientRoomActivity(getContext(), bundle, false);
                }
            } else if ("H5".equals(type)) {
                // H5链接
                bundle.putString("WEB_URL", info.getH5url());
                Router.launchWebViewActivity(getContext(), bundle, false);
                // 上报日志(访问量)
                IService.getService(ILog.class).addActionLogByPv(getInfo());
            } else if ("imgText".equals(type)) {
                // 图文直播
                Router.launchPictureAndTextLiveActivity(getContext(), bundle, false);
            }
        } else if ("3".equals(opentype)) {//话题详情页或人物详情页
            // An empty outer URL leads to a person page when specialType is "person", and to topic
            // detail otherwise. A non-empty outer URL is opened through SkipData.
            if (TextUtils.isEmpty(info.getOuterUrl())) {
                // 个人页
                String specialType = info.getSpecialType();
                if ("person".equals(specialType)) {
                    String companyId = info.getCompanyId();
                    String sourceName = info.getPersonName();
                    String sourceHearder = info.getPersonHead();
                    String sourceBic= info.getPersonBiography();
                    String topicBic = info.getPersonDescription();
                    Bundle bundle = new Bundle();
                    // TOPIC_ID carries id, which is the docid or the content id when the docid is
                    // empty.
                    bundle.putString("TOPIC_ID", id);
                    bundle.putString("TOPIC_USER_HEAD", sourceHearder);
                    bundle.putString("TOPIC_USER_NAME", sourceName);
                    bundle.putString("TOPIC_USER_BIO", sourceBic);
                    bundle.putString("TOPIC_USER_DES", topicBic);
                    bundle.putString("TOPIC_COMPANYID", companyId);
                    Router.launchPersonTopicDetailsActivity(getContext(), bundle, false);
                }else {
                    // Topic detail gets the id, author, company, title and thumbnail, with an
                    // empty string and true as its other two arguments.
                    TopicDetailActivity.launch(getContext(), id, info.getUserName(), info.getCuserId(), info.getCompanyId(), info.getTitle(), "", info.getThumbnail(), true);
                }
            } else {
                SkipData skipData=new SkipData();
                skipData.srcLink = info.getOuterUrl();
                skipData.title = info.getTitle();
                skipData.imageUrl = info.getThumbnail();
                skipData.userName = info.getUserName();
                skipData.userId = info.getCuserId();
                skipData.companyId = info.getCompanyId();

                JumpUtils.jumpFormModel(getContext(), skipData, false);
            }
        }else if ("9".equals(opentype)) {
            SkipData skipData=new SkipData();
            // Unlike type "1", this link comes from getOuterUrl rather than getSrclink.
            skipData.srcLink = info.getOuterUrl();
            skipData.title = info.getTitle();
            skipData.imageUrl = info.getThumbnail();
            skipData.userName = info.getUserName();
            skipData.userId = info.getCuserId();
            skipData.companyId = info.getCompanyId();

            JumpUtils.jumpFormModel(getContext(), skipData, false);
        } else if ("4".equals(opentype)) {//广播跳转
            String stationId = info.get_id();
            String path = info.getThumbnail();
            String stationName = info.getName();
            String label = info.getRemark();
            String frequency = info.getDescription();
            // The station screen gets the entry's id, thumbnail, name, remark and description, in
            // that order.
            AudioProgramActivity.launch(getContext(), stationId, path, stationName, label, frequency);
        }
    }

    /**
     * The superclass runs first. Then bean and the bannerDesc text follow the selected entry, and
     * a null entry leaves the previous title in place.
     */
    @Override
    public void currentSelect(int position) {
        super.currentSelect(position);
        bean = newBannerInfos.get(position);
        if (bean!=null){
            bannerDesc.setText(bean.getTitle());
        }

    }

    /**
     * Returns an empty record until an entry has been selected. Otherwise it fills a live-room
     * record from bean, using OnAirConsts.COMPANY_ID when the entry's company id is empty.
     */
    private StatisticsInfo getInfo(){
        if (bean == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = bean.getLiveRoomId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = !TextUtils.isEmpty(bean.getCompanyId())
                ? bean.getCompanyId()
                : OnAirConsts.COMPANY_ID;
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = bean.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = bean.getCuserId();
        info.userName = bean.getCuserName();
        info.watchSource = "0";
        return info;
    }

}
