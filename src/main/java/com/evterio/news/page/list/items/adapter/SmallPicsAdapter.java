/*
 * Binds a RecyclerView of picture cards whose content depends on each Model's src string: "3" and
 * "4" read a TopicInfoModel, "2" a LiveInfoModel, "5" a MediaNumInfo, and any other value gets a
 * card with everything optional hidden and no click action. Callers fill the list through
 * setModels or getModels and choose a card style with setModelStyle, which onBindViewHolder reads
 * for the image shape, card elevation and corner radius of topic cards. Each bind first hides all
 * optional views, then the branch for the src re-shows what it uses and installs a click listener
 * that picks a target screen from the model's fields. Live cards also get a status label derived
 * from start and end time, and H5 live clicks send a page-view log entry built by getInfo.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmallPicsAdapter extends RecyclerView.Adapter<SmallPicsAdapter.SmallViewHolder> {

    /**
     * Holds the list adopted by the first setModels call or created by getModels; it stays null
     * until one of them runs, which getItemCount treats as zero rows.
     */
    List<Model> models;
    /**
     * Card style read only by topic cards: 0 selects the 16:9 image, 2 and 3 flatten the card, and
     * 3 also hides the title of src "4" cards; it stays -1 until setModelStyle is called, so the
     * defaults apply.
     */
    int modelStyle = -1;

    /**
     * Creates an empty list on first use so callers can add to it directly; later setModels calls
     * then append to that same list.
     */
    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    public void setModelStyle(int modelStyle) {
        this.modelStyle = modelStyle;
    }

    /**
     * The first call keeps the caller's list itself, so later changes to that list show here too;
     * every later call appends to the held list. No notify call is made, so the caller has to
     * refresh the adapter.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_smallpics_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        Model model = models.get(position);
        String contentSrc = model.getSrc();

        // Holders are recycled, so every optional view is hidden first; each branch below then
        // shows only what its card needs, and a src outside "2" to "5" leaves all of them hidden.
        holder.itemTitle.setVisibility(View.GONE);
        holder.tvType.setVisibility(View.GONE);
        holder.tvJoinTopic.setVisibility(View.GONE);
        holder.bigPicImage.setVisibility(View.GONE);
        holder.bigPicImage16_9.setVisibility(View.GONE);

        if ("3".equals(contentSrc) || "4".equals(contentSrc)) {
            holder.tvType.setVisibility(View.GONE);
            // Styles 2 and 3 get an almost flat card with 0.1dp elevation and radius; any other
            // style, including the default -1, gets 2dp elevation and 4dp corners, converted to
            // pixels by dp2px.
            holder.cv_smallpics_layout.setCardElevation(DPUtils.dp2px(modelStyle == 2 || modelStyle == 3 ? 0.1f : 2));
            holder.cv_smallpics_layout.setRadius(DPUtils.dp2px(modelStyle == 2 || modelStyle == 3 ? 0.1f : 4));
            TopicInfoModel topicInfoModel = model.getTopicInfoModel();
            // Prefers the list thumbnail and falls back to the full thumbnail when it is empty;
            // the click handlers below pass this same URL on.
            final String imgUrl = TextUtils.isEmpty(topicInfoModel.getListThumbnailUrl()) ? topicInfoModel.getThumbnailUrl() : topicInfoModel.getListThumbnailUrl();
            // Only style 0 uses the 16:9 image view, every other style uses bigPicImage. GIFs are
            // bound at their URL as is, other images through getLoadedImageSize with 640.
            if (modelStyle == 0) {
                holder.bigPicImage16_9.setVisibility(View.VISIBLE);
                if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                    ImageBinder.bindGifFromNet(holder.bigPicImage16_9, imgUrl, R.drawable.default_img);
                } else {
                    ImageBinder.bind(holder.bigPicImage16_9, ImageSizeUtils.getLoadedImageSize(imgUrl, 640), R.drawable.default_img);
                }
            } else {
                holder.bigPicImage.setVisibility(View.VISIBLE);
                if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                    ImageBinder.bindGifFromNet(holder.bigPicImage, imgUrl, R.drawable.default_img);
                } else {
                    ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(imgUrl, 640), R.drawable.default_img);
                }
            }

            if ("3".equals(contentSrc)) {
                holder.tvType.setText("专题");
            } else {
                holder.tvType.setText("栏目");
            }
            // Only src "4" cards re-show the title, and not under style 3; src "3" cards keep the
            // title hidden from the reset above while its text is still set.
            if ("4".equals(contentSrc)) {
                holder.itemTitle.setVisibility(modelStyle == 3 ? View.GONE : View.VISIBLE);
            }
            holder.itemTitle.setText(topicInfoModel.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String specialType = topicInfoModel.getSpecialType();

                    // Template 1 opens the audio program page and returns before the outer URL is
                    // looked at, so it takes priority over every other route below.
                    if (topicInfoModel.getTemplate() == 1) {
                        String topicId = topicInfoModel.get_id();
                        String topicName = topicInfoModel.getName();
                        String remark = topicInfoModel.getRemark();
                        String description = topicInfoModel.getDescription();
                        AudioProgramActivity.launch(v.getContext(), topicId, imgUrl, topicName, remark, description);
                        return;
                    }

                    // An empty or null outer URL keeps navigation inside the app, choosing between
                    // the person topic page and the topic detail page; a non-empty one is packed
                    // into SkipData and handed to JumpUtils.
                    if (TextUtils.isEmpty(topicInfoModel.getOuterUrl())) {
                        if ("person".equals(specialType)) {
                            String companyID = topicInfoModel.getCompanyId();
                            String topicId = topicInfoModel.get_id();
                            String personName = topicInfoModel.getPersonName();
                            String personHead = topicInfoModel.getPersonHead();
                            String personBiography = topicInfoModel.getPersonBiography();
                            String personDescription = topicInfoModel.getPersonDescription();
                            // The person topic page receives its data only through these bundle
                            // keys.
                            Bundle bundle = new Bundle();
                            bundle.putString("TOPIC_ID", topicId);
                            bundle.putString("TOPIC_USER_HEAD", personHead);
                            bundle.putString("TOPIC_USER_NAME", personName);
                            bundle.putString("TOPIC_USER_BIO", personBiography);
                            bundle.putString("TOPIC_USER_DES", personDescription);
                            bundle.putString("TOPIC_COMPANYID", companyID);
                            Router.launchPersonTopicDetailsActivity(v.getContext(), bundle, false);

                        } else {
                            // The last argument is true for src "3" cards and false for src "4"
                            // cards.
                            TopicDetailActivity.launch(v.getContext(), topicInfoModel.get_id(),
                                    topicInfoModel.getUserName(), topicInfoModel.getCuserId(),
                                    topicInfoModel.getCompanyId(), topicInfoModel.getName(),
                                    topicInfoModel.getRemark(), imgUrl, "3".equals(contentSrc));
                        }
                    } else {
                        //外链地址
                        SkipData skipData = new SkipData();
                        skipData.id = topicInfoModel.get_id();
                        skipData.srcLink = topicInfoModel.getOuterUrl();
                        skipData.title = topicInfoModel.getName();
                        skipData.imageUrl = imgUrl;
                        skipData.userName = topicInfoModel.getUuserName();
                        skipData.userId = topicInfoModel.getCuserId();
                        skipData.companyId = topicInfoModel.getCompanyId();
                        skipData.remark = topicInfoModel.getRemark();
                        skipData.description = topicInfoModel.getDescription();
                        JumpUtils.jumpFormModel(v.getContext(), skipData, false);
                    }
                }
            });
        } else if ("2".equals(contentSrc)) {
            holder.tvType.setVisibility(View.VISIBLE);
            holder.bigPicImage.setVisibility(View.VISIBLE);
            // Live cards always use bigPicImage whatever modelStyle is, and show the type label
            // holding the status from getLiveStatus.
            final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
            if (UrlUtils.isGif(liveInfoModel.getListImg())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, liveInfoModel.getListImg(), R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 640), R.drawable.default_img);
            }
            holder.itemTitle.setText(liveInfoModel.getRoomName());
            holder.tvType.setText(getLiveStatus(liveInfoModel.getStartTime(), liveInfoModel.getEndTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String type = liveInfoModel.getType();
                    final String roomType = liveInfoModel.getLiveTemplate();
                    String viewType = liveInfoModel.getViewType();
                    // The skin type is set before any branch, so it changes even when the type
                    // matches none of the branches below and nothing is launched.
                    SkinUtils.setSkinType(roomType);
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", liveInfoModel.getLiveRoomId());
                    bundle.putString("roomName", liveInfoModel.getRoomName());
                    bundle.putString("IS_OPEN", liveInfoModel.getIsOpen());
                    bundle.putString("LIVE_STATUS", liveInfoModel.getLiveStatus());
                    bundle.putString("START_TIME", liveInfoModel.getStartTime());
                    // Routing by type: "stream" opens a landscape or vertical player depending on
                    // the view type, "H5" a web page plus a page-view log, "imgText" the
                    // picture-and-text page; any other type launches nothing.
                    if ("stream".equals(type)) {
                        if ("landscape".equals(viewType)) {
                            FloatViewReStartEvent floatViewReStartEvent = new FloatViewReStartEvent();
                            // reStart is true when the floating window's room id equals this
                            // room's id; the event is posted in both cases, but the small-screen
                            // player is launched only when reStart is false.
                            boolean reStart = FloatWindow.getRoomid().equals(liveInfoModel.getLiveRoomId()) ? true : false;
                            floatViewReStartEvent.setReStart(reStart);
                            EventBus.getDefault().post(floatViewReStartEvent);
                            if (!reStart) {
                                Router.launchAudienceSmallScreenActivity(v.getContext(), bundle, false);
                            }
                        } else {
                            Router.launchVerticalAudientRoomActivity(v.getContext(), bundle, false);
                        }
                    } else if ("H5".equals(type)) {
                        // Only the H5 route adds WEB_URL, on top of the room keys shared by all
                        // live routes.
                        bundle.putString("WEB_URL", liveInfoModel.getH5url());
                        Router.launchWebViewActivity(v.getContext(), bundle, false);
                        //pv上报
                        StatisticsInfo info = getInfo(liveInfoModel);
                        IService.getService(ILog.class).addActionLogByPv(info);
                    } else if ("imgText".equals(type)) {
                        Router.launchPictureAndTextLiveActivity(v.getContext(), bundle, false);
                    }
                }
            });
        } else if ("5".equals(contentSrc)) {
            // Media cards show the thumbnail in bigPicImage, while the title view stays hidden
            // from the reset; a click always opens the media detail page with both id keys set to
            // the fans id and IS_ZF_OR_QIYE "no".
            final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
            holder.bigPicImage.setVisibility(View.VISIBLE);
            if (UrlUtils.isGif(mediaNumInfo.getThumbnail())) {
                ImageBinder.bindGifFromNet(holder.bigPicImage, mediaNumInfo.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(holder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(), 640), R.drawable.default_img);
            }
            holder.itemTitle.setText(mediaNumInfo.getNickname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                    bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                    bundle.putString("IS_ZF_OR_QIYE", "no");
                    Router.launchMediaNumDetailActivity(v.getContext(), bundle);
                }
            });
        } else {
            // Clears any listener left from an earlier bind of this recycled holder, so a card
            // with an unknown src does nothing on click.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Builds the page-view entry for an H5 live click. A null model yields an empty
     * StatisticsInfo; otherwise it combines room fields with the current user id from IUserData
     * and fixed source, type and page values, and an empty company id falls back to
     * OnAirConsts.COMPANY_ID.
     */
    private StatisticsInfo getInfo(LiveInfoModel liveInfo) {
        if (liveInfo == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        // 详情Id
        info.docId = liveInfo.getLiveRoomId();
        // dazzle
        info.source = "dazzle";
        //用户ID
        IUserData userData = IService.getService(IUserData.class);
        info.userId = userData.getUserId();
        //运营商
        info.docCompanyId = !TextUtils.isEmpty(liveInfo.getCompanyId()) ? liveInfo.getCompanyId()
                : OnAirConsts.COMPANY_ID;
        // 类型
        info.docType = StatisticsInfo.getDocType(-1);
        //标题
        info.title = liveInfo.getRoomName();
        // 视频直播
        info.type = "videoLive";
        // 直播
        info.pageId = "liveDetails";
        // The document's owner id and name come from the live model's creator fields, separate
        // from the viewing user's id set above.
        info.docUserId = liveInfo.getCuserId();
        info.userName = liveInfo.getCuserName();
        info.watchSource = "0";
        return info;
    }

    /**
     * 预告、直播、回看
     */
    private String getLiveStatus(String startTime, String endTime) {
        // The start-time check runs first, so when compareTwoTime(current, start) holds the result
        // is 预告 whatever the end time is; only otherwise does the end-time check pick 回看, and 直播中
        // is the fallback. The label is computed at bind time and does not change until the row is
        // bound again.
        String currentTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            return "预告";
        } else {
            if (UtilsTools.compareTwoTime(endTime, currentTime)) {
                return "回看";
            } else {
                return "直播中";
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero before any models are set, so the list renders empty instead of failing.
        return models != null ? models.size() : 0;
    }

    /**
     * Holds the card, both image variants, the title, the type label and a join-topic label that
     * binding only ever hides.
     */
    public class SmallViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView bigPicImage;
        private RoundedImageView bigPicImage16_9;
        private TextView itemTitle;
        private TextView tvType;
        private TextView tvJoinTopic;
        private CardView cv_smallpics_layout;

        public SmallViewHolder(View itemView) {
            super(itemView);

            cv_smallpics_layout = itemView.findViewById(R.id.cv_smallpics_layout);
            bigPicImage = itemView.findViewById(R.id.bigPicImage);
            bigPicImage16_9 = itemView.findViewById(R.id.bigPicImage16_9);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            tvType = itemView.findViewById(R.id.type);
            tvJoinTopic = itemView.findViewById(R.id.tv_join_topic);
        }
    }
}
