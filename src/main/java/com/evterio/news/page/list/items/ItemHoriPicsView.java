/*
 * Renders one horizontal strip of recommendation cards in a news list, either topic cards or
 * live-room cards, each added as a child of the inflated content row. Topic data is drawn at once.
 * Live data first goes through a batch view-count request that joins the room ids into one
 * parameter, and the cards are built only after the reply, after its failure, or when the id
 * string is empty. Counts from the reply are written into the same LiveInfoModel list by index
 * before setLiveInfoModels rebuilds the row. Both callbacks compare the list they were started for
 * with the current one, so a late reply for an earlier list is dropped.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemHoriPicsView extends LinearLayout {
    private LinearLayout horiPicsContent;
    private TextView typeName;

    /**
     * Room ids in the same order as liveInfoModels; setViewCount relies on index i of both lists
     * naming the same room.
     */
    private List<String> queryPvUvIds;
    /**
     * Forwarded to each topic card, so it must be set before setTopicData; cards created earlier
     * keep the value they got.
     */
    private String src;
    private List<LiveInfoModel> liveInfoModels;

    public ItemHoriPicsView(Context context) {
        this(context, null);
    }

    public ItemHoriPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        horiPicsContent = findViewById(R.id.horiPicsContent);
        typeName = findViewById(R.id.typeName);
    }

    public void setSrc(String src){
        this.src = src;
    }

    /**
     * A null or empty list returns without touching the header or the existing cards. Otherwise
     * the old children are removed and one card per topic is added, with its zero-based index and
     * the topic itself as the view tag.
     */
    public void setTopicData(List<TopicInfoModel> topicData) {
        if (topicData != null && topicData.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("专题推荐");
            horiPicsContent.removeAllViews();
            int i = 0;
            for (TopicInfoModel topic : topicData) {
                ItemTopicHoriPicsView mapleMonkItemView = new ItemTopicHoriPicsView(getContext());
                mapleMonkItemView.setTopicData(topic, i++);
                mapleMonkItemView.setSrc(src);
                mapleMonkItemView.setTag(topic);
                horiPicsContent.addView(mapleMonkItemView);
            }
        }
    }


    public void setLiveData(List<LiveInfoModel> liveData) {
        // Stored before the check, so a later call with null or an empty list still replaces the
        // reference. Any count reply still in flight for the old list is then discarded, and
        // nothing is redrawn.
        liveInfoModels = liveData;
        if (liveData != null && liveData.size() > 0) {
            queryViewCount();
        }
    }

    /**
     * Rebuilds the row from liveInfoModels, which must be non-null. Each card gets its index, the
     * "list" type and view type 3, which sizes it to two thirds of the screen width less margins.
     */
    public void setLiveInfoModels() {
        typeName.setVisibility(View.VISIBLE);
        typeName.setText("直播推荐");
        horiPicsContent.removeAllViews();
        int j = 0;
        for (LiveInfoModel liveInfoModel : liveInfoModels) {
            ItemInteractLivePicView itemInteractLivePicView = new ItemInteractLivePicView(getContext());
            itemInteractLivePicView.setLiveData(liveInfoModel, j++);
            itemInteractLivePicView.setType("list");
            itemInteractLivePicView.setViewType(3);
            itemInteractLivePicView.setTag(liveInfoModel);
            horiPicsContent.addView(itemInteractLivePicView);
        }
    }

    private void queryViewCount() {
        // A fresh id list is built for every request, so ids from an earlier list never reach the
        // new query.
        queryPvUvIds = new ArrayList<>();
        for (int i = 0; i < liveInfoModels.size(); i++) {
            queryPvUvIds.add(liveInfoModels.get(i).getLiveRoomId());
        }
        String queryUrl = Api.queryPvUvNumBatch();
        // The list this request was made for; the callbacks compare it by reference with the field
        // to detect that setLiveData ran again in the meantime.
        final List<LiveInfoModel> requestedModels = liveInfoModels;
        Map<String, String> params = new HashMap<>();
        String token = "TOKEN";
        params.put("token", token);
        String beCountIds = buildIds();
        params.put("beCountIds", beCountIds);
        // An empty id string skips the network and draws the cards with whatever view counts the
        // models already carry.
        if (TextUtils.isEmpty(beCountIds)) {
            setLiveInfoModels();
        } else {
            DefaultHttpManager.getInstance().callForStringData(1, queryUrl, params,
                    new DefaultHttpCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            Log.d("TAG", "pv uv: " + response);
                            // If another list was set after this request started, the reply
                            // belongs to stale data and is ignored.
                            if (requestedModels != liveInfoModels) {
                                return;
                            }
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (jsonObject != null) {
                                int code = jsonObject.getInteger("code");
                                // Only code 0 carries usable counts. Any other code, or a reply
                                // that parses to null, still draws the cards with their existing
                                // counts.
                                if (code == 0) {
                                    JSONObject result = jsonObject.getJSONObject("data");
                                    setViewCount(result);
                                } else {
                                    setLiveInfoModels();
                                }
                            } else {
                                setLiveInfoModels();
                            }
                        }

                        @Override
                        public void onResponseError(Throwable t) {
                            Log.e("TAG", "query pv uv error:" + t.getMessage());
                            if (requestedModels != liveInfoModels) {
                                return;
                            }
                            t.printStackTrace();
                            setLiveInfoModels();
                        }
                    });
        }
    }

    // Joins the ids with commas and drops the trailing separator.
    private String buildIds() {
        StringBuilder builder = new StringBuilder();
        // With no ids a single comma is appended, so the final substring step yields an empty
        // string rather than an invalid range. Example: ids [a, b] build "a,b," and return "a,b".
        if (null != queryPvUvIds && queryPvUvIds.size() > 0) {
            Iterator it = queryPvUvIds.iterator();
            while (it.hasNext()) {
                String s = (String) it.next();
                builder.append(s);
                builder.append(",");
            }
        } else {
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * Copies counts from data.pvResults, an object keyed by room id, into the matching models.
     * Example: ids [r1, r2] with pvResults {r1: 12} set the first model's count to 12 and leave
     * the second unchanged. A null result or a missing or empty pvResults changes no counts but
     * still redraws. If queryPvUvIds is null or empty, nothing is drawn.
     */
    public void setViewCount(JSONObject result) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject pvResults = result == null ? null : result.getJSONObject("pvResults");
            if (pvResults != null && !pvResults.isEmpty()) {
                for (int i = 0; i < queryPvUvIds.size(); i++) {
                    if (pvResults.containsKey(queryPvUvIds.get(i))) {
                        int count = pvResults.getInteger(queryPvUvIds.get(i));
                        LiveInfoModel liveInfoModel = liveInfoModels.get(i);
                        liveInfoModel.setViewCount(count);
                        liveInfoModels.set(i, liveInfoModel);
                    }
                }
            }
            setLiveInfoModels();
        }

    }
}
