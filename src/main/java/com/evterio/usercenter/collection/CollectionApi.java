/*
 * Queries one page of the user's saved items of a single type and reports it through
 * CollectionListener. The instance holds the type; queryCollections(page, listener) posts a JSON
 * body to the address from the static queryCollections(), parses the raw string response with
 * fastjson into CollectionResult, and calls onSuccess or onError with the requested page. The
 * nested classes mirror the response: CollectionResult wraps a CollectionPage of CollectionInfo
 * rows, each with an optional Others.
 */
package com.evterio.usercenter.collection;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.onair.OnAirConsts;

import java.util.List;

/**
 * 我的收藏：按类型分页查询用户收藏（详情页"收藏"按 beFollowedType 保存）的内容
 */
public class CollectionApi {

    /** 收藏的新闻、视频（详情页收藏时的 beFollowedType） */
    public static final String TYPE_NEWS = "collection";

    /**
     * Rows asked for per page, sent as pageNum.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Sent as beFollowedType on every query; TYPE_NEWS is one value for it.
     */
    private final String type;

    public CollectionApi(String type) {
        this.type = type;
    }

    /**
     * 用户收藏列表，调用方的用户由地址中的 userId 指明
     */
    public static String queryCollections() {
        // The app code is appended right after the fixed path with no separator, so the address is
        // the base URL, path and code joined as they are.
        return new StringBuilder(OnAirConsts.publicUrl()).append("api/xy/app/v1/queryFollowByApp").append(OnAirConsts.faBuAppCode()).toString();
    }

    /**
     * The body carries the shared access token, the current time in milliseconds, the type, the
     * page and PAGE_SIZE.
     */
    public void queryCollections(final int page, final CollectionListener listener) {
        JSONObject body = new JSONObject();
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("beFollowedType", type);
        body.put("currentPage", page);
        body.put("pageNum", PAGE_SIZE);
        DefaultHttpManager.getInstance().postJsonStringForData(2, queryCollections(), body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The callback is typed as String, so the body is parsed here into
                // CollectionResult rather than by the HTTP layer.
                CollectionResult result = JSON.parseObject(response, CollectionResult.class);
                // Success needs a non-null result, code 0 and data; the results inside may still
                // be null and are passed on as they are.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    // The page is handed back so the caller can tell which request answered.
                    listener.onSuccess(page, result.getData().getResults(), result.getData().getTotalRecord());
                } else {
                    listener.onError(page);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                listener.onError(page);
            }
        });
    }

    public interface CollectionListener {
        /**
         * total is the record count from BaseDoc, not the number of rows in list.
         */
        void onSuccess(int page, List<CollectionInfo> list, int total);

        void onError(int page);
    }

    /**
     * Concrete subclass that fixes the generic data type, so fastjson can bind data to
     * CollectionPage.
     */
    public static class CollectionResult extends BaseBodyDataModel<CollectionPage> {
    }

    public static class CollectionPage extends BaseDoc {
        private List<CollectionInfo> results;

        public List<CollectionInfo> getResults() {
            return results;
        }

        public void setResults(List<CollectionInfo> results) {
            this.results = results;
        }
    }

    /**
     * 一条收藏：被收藏内容的 id、标题及收藏时带上的封面、地址、类型、作者
     */
    public static class CollectionInfo {
        private String beFollowedId;
        private String beFollowedName;
        private String beFollowedType;
        private long createTime;
        /**
         * May be null; the collection screen then shows no author and falls back to the default
         * image.
         */
        private Others others;

        public String getBeFollowedId() {
            return beFollowedId;
        }

        public void setBeFollowedId(String beFollowedId) {
            this.beFollowedId = beFollowedId;
        }

        public String getBeFollowedName() {
            return beFollowedName;
        }

        public void setBeFollowedName(String beFollowedName) {
            this.beFollowedName = beFollowedName;
        }

        public String getBeFollowedType() {
            return beFollowedType;
        }

        public void setBeFollowedType(String beFollowedType) {
            this.beFollowedType = beFollowedType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Others getOthers() {
            return others;
        }

        public void setOthers(Others others) {
            this.others = others;
        }
    }

    public static class Others {
        private String thumbnail;
        private String url;
        private String type;
        private String author;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }
}
