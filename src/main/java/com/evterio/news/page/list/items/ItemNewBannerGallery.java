/*
 * Shows a paging gallery of banner cards as a row of a RecyclerView list and opens a matching
 * screen when a card is tapped. loadData stores the list and, when it is non-empty, asks the
 * server for view counts keyed by each banner's live room id. The banners reach setBannerData only
 * after that request settles (success, non-zero code or error), or at once when the joined id
 * string is empty. Counts are written into the same NewBannerInfo objects by list index before
 * display. Taps arrive through the BannerListener callback, which branches on the banner's src
 * code and then its type fields.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.FloatViewReStartEvent;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.floatUtil.FloatWindow;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.network.Api;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.gallery.GalleryBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ItemNewBannerGallery extends GalleryBannerView implements GalleryBannerView.BannerListener {

  /**
   * Banners from the last loadData call. Positions given to itemOnClick index straight into this
   * list, and setViewCount updates its entries in place.
   */
  private List<NewBannerInfo> newBannerInfos;
  /**
   * Live room ids in the same order as newBannerInfos, so id i carries the count for banner i.
   */
  private List<String> queryPvUvIds;

  public ItemNewBannerGallery(Context context) {
    this(context, null);
  }

  public ItemNewBannerGallery(Context context, AttributeSet attrs){
    super(context, attrs);
    // RecyclerView params because the view is added directly as a list row: full width, height
    // from content.
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    setLayoutParams(params);
    // Registers this view as its own listener so that card taps come back to itemOnClick.
    setListener(this);
    addPageMargin(-12, 32);
  }

  public void loadData(List<NewBannerInfo> dataList){
    newBannerInfos = dataList;
    // A null or empty list stops here: no request is sent and setBannerData is not called.
    if(null != newBannerInfos && newBannerInfos.size() > 0){
      queryViewCount();
    }
  }

  @Override
  public void itemOnClick(int position) {
    // position must lie within the list that loadData last stored.
    NewBannerInfo model = newBannerInfos.get(position);
    String src = model.getSrc();
    String srcLink = model.getSrclink();
    String docId = model.getDocid();
    // Falls back to contentId when docid is missing; this id feeds the detail page and the topic
    // branches below.
    if (TextUtils.isEmpty(docId)) {
      docId = model.getContentId();
    }
    // "1" opens a detail page or link, "2" a live screen chosen by type, "3" a topic page or outer
    // URL, "9" the outer URL; any other src does nothing.
    if ("1".equals(src)) {
      // A non-empty srclink replaces the detail page and is opened through JumpUtils with the
      // banner's title, thumbnail and author fields.
      if (TextUtils.isEmpty(srcLink)) {
        JumpUtils.jumpDetailNew(getContext(), docId);
      } else {
        SkipData skipData = new SkipData();
        skipData.srcLink = srcLink;
        skipData.title = model.getTitle();
        skipData.imageUrl = model.getThumbnail();
        skipData.userName = model.getUserName();
        skipData.userId = model.getCuserId();
        skipData.companyId = model.getCompanyId();
        JumpUtils.jumpFormModel(getContext(), skipData, false);
      }
    }else if ("2".equals(src)) {
      String type = model.getType();
      String liveTmpl = model.getLiveTemplate();
      String viewType = model.getViewType();
      // The skin type is set from the live template before any of the live screens below is
      // launched.
      SkinUtils.setSkinType(liveTmpl);

      // All live types share this bundle; only the H5 branch adds WEB_URL.
      Bundle data = new Bundle();
      data.putString("roomId", model.getLiveRoomId());
      data.putString("roomName", model.getRoomName());
      data.putString("IS_OPEN", model.getIsOpen());
      data.putString("LIVE_STATUS", model.getLiveStatus());
      data.putString("START_TIME", model.getStartTime());

      if ("stream".equals(type)) {
        if ("landscape".equals(viewType)) { //横屏
          // Compares this room with the one FloatWindow reports. The event tells subscribers
          // whether the same room is being reopened, and a new small-screen activity is launched
          // only for a different room.
          FloatViewReStartEvent event = new FloatViewReStartEvent();
          String roomId = model.getLiveRoomId();
          String recentRoomId = FloatWindow.getRoomid();
          boolean reStart = recentRoomId.equals(roomId);
          event.setReStart(reStart);
          EventBus.getDefault().post(event);
          if (!reStart) {
            Router.launchAudienceSmallScreenActivity(getContext(), data, false);
          }
        } else {
          Router.launchVerticalAudientRoomActivity(getContext(), data, false);
        }
      } else if ("H5".equals(type)) {
        data.putString("WEB_URL", model.getH5url());
        Router.launchWebViewActivity(getContext(), data, false);
        // Only the H5 live branch records a page-view log, built by getInfo from this banner.
        IService.getService(ILog.class).addActionLogByPv(getInfo(model));
      } else if ("imgText".equals(type)) {
        Router.launchPictureAndTextLiveActivity(getContext(), data, false);
      }
    } else if ("3".equals(src)) {
      // With no outer URL, a "person" special type opens the person topic page with the same
      // bundle keys ItemPersonTopicView uses; any other type opens TopicDetailActivity with docId.
      if(TextUtils.isEmpty(model.getOuterUrl())) {
        if("person".equals(model.getSpecialType())){
          String companyId = model.getCompanyId();
          String userName = model.getPersonName();
          String userHead = model.getPersonHead();
          String userBio = model.getPersonBiography();
          String userDes = model.getPersonDescription();

          Bundle data = new Bundle();
          data.putString("TOPIC_ID", docId);
          data.putString("TOPIC_USER_HEAD", userHead);
          data.putString("TOPIC_USER_NAME", userName);
          data.putString("TOPIC_USER_BIO", userBio);
          data.putString("TOPIC_USER_DES", userDes);
          data.putString("TOPIC_COMPANYID", companyId);
          Router.launchPersonTopicDetailsActivity(getContext(), data, false);

        }else {
          TopicDetailActivity.launch(getContext(),docId, model.getUserName(), model.getCuserId(),
                  model.getCompanyId(), model.getTitle(), "", model.getThumbnail(), true);
        }
      }else {
        // An outer URL takes precedence over both topic pages.
        SkipData skipData = new SkipData();
        skipData.srcLink = model.getOuterUrl();
        skipData.title = model.getTitle();
        skipData.imageUrl = model.getThumbnail();
        skipData.userName = model.getUserName();
        skipData.userId = model.getCuserId();
        skipData.companyId = model.getCompanyId();
        JumpUtils.jumpFormModel(getContext(), skipData, false);
      }
    } else if ("9".equals(src)) {
      SkipData skipData = new SkipData();
      skipData.srcLink = model.getOuterUrl();
      skipData.title = model.getTitle();
      skipData.imageUrl = model.getThumbnail();
      skipData.userName = model.getUserName();
      skipData.userId = model.getCuserId();
      skipData.companyId = model.getCompanyId();
      JumpUtils.jumpFormModel(getContext(), skipData, false);
    }
  }


  /**
   * 会话阅读数 - 批量查询 pv uv
   */
  private void queryViewCount() {
    // Rebuilt from scratch on each call, one entry per banner in list order, so ids stay aligned
    // with banner indexes.
    queryPvUvIds = new ArrayList<>();
    for(int index = 0; index < newBannerInfos.size(); index++){
      queryPvUvIds.add( newBannerInfos.get(index).getLiveRoomId());
    }
    String url = Api.queryPvUvNumBatch();
    Map<String, String> params = new HashMap<>();
    params.put("token", "TOKEN");
    String beCountIds = buildIds();
    params.put("beCountIds", beCountIds);
    // An empty id string means nothing to count, so banners are shown without counts. For example,
    // a single banner with an empty room id gives "," trimmed to nothing.
    if (TextUtils.isEmpty(beCountIds)) {
      setBannerData(newBannerInfos);
      return;
    }

    // Asynchronous request; each callback path below leads to setBannerData, directly or through
    // setViewCount.
    DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {

      @Override
      public void handleResponse(String result) {
        Log.d("TAG", "pv uv: " + result);
        JSONObject obj = JSON.parseObject(result);
        // Counts are applied only when the body parses and code is 0; otherwise the banners are
        // shown without counts.
        if (obj != null && obj.getInteger("code") == 0) {
          JSONObject json = obj.getJSONObject("data");
          setViewCount(json);
        } else {
          setBannerData(newBannerInfos);
        }
      }

      @Override
      public void onResponseError(Throwable throwable) {
        Log.e("TAG", "query pv uv error:" + throwable.getMessage());
        throwable.printStackTrace();
        setBannerData(newBannerInfos);
      }
    });
  }


  /**
   * 拼装ids，用逗号分隔
   */
  private String buildIds() {
    // Appends a comma after every id, then drops the last character. Ids "a","b" give "a,b," cut
    // to "a,b". With no ids the builder holds only ",", so the result is an empty string.
    StringBuilder ids = new StringBuilder();
    if (null != queryPvUvIds && queryPvUvIds.size() > 0) {
      for (String id : queryPvUvIds) {
        ids.append(id);
        ids.append(",");
      }
    } else {
      ids.append(",");
    }
    return ids.toString().substring(0, ids.toString().length() - 1);
  }

  /**
   * 阅读数 - 设置回调
   */
  public void setViewCount(JSONObject json) {
    // With no ids there is nothing to map, and this returns without calling setBannerData.
    if (null == queryPvUvIds || queryPvUvIds.size() <= 0) return;
    JSONObject pvResults = json.getJSONObject("pvResults");
    if (pvResults.isEmpty()) {
      // no counts returned: still show the banners
      setBannerData(newBannerInfos);
      return;
    }

    // Writes each count into the banner at the same index; ids missing from pvResults leave that
    // banner's count unchanged. With ids [r1, r2] and pvResults {r2: 7}, only banner 1 gets 7.
    for (int index = 0; index < queryPvUvIds.size(); index++) {
      if (pvResults.containsKey(queryPvUvIds.get(index))) {
        int pv = pvResults.getInteger(queryPvUvIds.get(index));
        NewBannerInfo model = newBannerInfos.get(index);
        model.setViewCount(pv);
        newBannerInfos.set(index, model);
      }
    }
    setBannerData(newBannerInfos);
  }


  /**
   * Builds the page-view record for the H5 live tap. A null item yields an empty StatisticsInfo,
   * and the company id falls back to OnAirConsts.COMPANY_ID when the banner has none.
   */
  private StatisticsInfo getInfo(NewBannerInfo mItem){
    if (mItem == null) {
      return new StatisticsInfo();
    }
    StatisticsInfo statInfo = new StatisticsInfo();
    statInfo.docId = mItem.getLiveRoomId();
    statInfo.source = "dazzle";
    statInfo.userId = IService.getService(IUserData.class).getUserId();
    statInfo.docCompanyId = !TextUtils.isEmpty(mItem.getCompanyId()) ? mItem.getCompanyId() : OnAirConsts.COMPANY_ID;
    statInfo.docType = StatisticsInfo.getDocType(-1);
    statInfo.title = mItem.getRoomName();
    statInfo.type = "videoLive";
    statInfo.pageId = "liveDetails";
    statInfo.docUserId = mItem.getCuserId();
    statInfo.userName = mItem.getCuserName();
    statInfo.watchSource = "0";
    return statInfo;
  }


}
