/*
 * Loads paged user-generated content lists, popular topics and single topic details over HTTP for
 * one page type, and passes the results to two listeners set from outside. A list load (initData
 * or queryMyUgc) parses the response into a NoteList. handleSuccess then rebuilds the shared
 * showModels and noteIds lists. When the page has ids, queryLikeNum fetches their like counts,
 * setLikeCount writes them into the models, and the models go to the data listener; pages without
 * ids report directly, with handleHasMore choosing between an empty list and null. Each callback
 * reads the listener field when the response arrives and skips delivery if it is null.
 */
package com.evterio.ugc.list;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UgcTopicsBean;
import com.evterio.ugc.model.NoteList;
import com.evterio.ugc.model.NotesResult;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.model.topics.TopicsList;
import com.evterio.ugc.model.topics.TopicsResult;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcFragmentApi {
    private static final String TAG = "UgcFragmentApi";
    /**
     * Both lists are replaced on every successful page load. They stay index-aligned, and
     * queryLikeNum keeps the current pair for the like counts of its own page.
     */
    private List<UgcModel> showModels;
    private List<String> noteIds;
    /**
     * Sent as "pageNum", which is the page size: each list and topic request asks for 10 items.
     */
    private int pageCount = 10;
    /**
     * Selects the endpoints through Api and, except for "culture", is also sent as workMark.
     */
    private String pageType;


    /**
     * onSuccess with null models means a parse failure, a nonzero code or no further data;
     * onFailed is called only from onResponseError.
     */
    private onServiceDataListener listener;
    private onTopicServiceListener topicslistener;

    public UgcFragmentApi(String pageType) {
        this.pageType = pageType;
    }

    /**
     * The empty topic id makes the overload below leave out the topicId parameter.
     */
    public void initData(final int pageNo) {
        initData(pageNo,"");
    }

    public void initData(final int pageNo, final String topicId) {
        String uri = Api.queryContentList(pageType);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageCount));//分页数量
        params.put("currentPage", String.valueOf(pageNo));//当前页
        // Culture pages send WordKeyTypeManger.PAGE_SOUCENAME as workMark instead of the raw page
        // type.
        if ("culture".equals(pageType)) {
            params.put("workMark", WordKeyTypeManger.PAGE_SOUCENAME);
        } else {
            params.put("workMark", pageType);
        }
        // TextUtils.isEmpty is true for both null and "", so either one leaves out the topic
        // filter.
        if (!TextUtils.isEmpty(topicId)){
            params.put("topicId",topicId);
        }
        DefaultHttpManager.getInstance().callForStringData(false, 1, uri, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                NotesResult noteRsp = JSON.parseObject(s, NotesResult.class);
                // A null parse or a nonzero code is reported through onSuccess with null, not
                // onFailed, so callers must handle null models.
                if (null == noteRsp || noteRsp.getCode() != 0) {
                    if (listener != null) {
                        listener.onSuccess(pageNo, null);
                    }
                    return;
                }
                handleSuccess(pageNo, noteRsp.getData());
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.onFailed(pageNo, throwable.getMessage());
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * New lists are allocated before filling, so a queryLikeNum still in flight keeps the pair it
     * captured for its own page.
     */
    private void handleSuccess(int pageNo, NoteList noteList) {
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        List<UgcModel> ugcModels = (null == noteList.getResults()) ? null : noteList.getResults();
        if (null != ugcModels && ugcModels.size() > 0) {
            for (UgcModel sourceModel : ugcModels) {
                noteIds.add(sourceModel.getDocid());
            }
            // The response's own list is kept without copying, so setLikeCount later changes the
            // parsed models in place.
            showModels = ugcModels;
        }
        if (noteIds.size() == 0 && listener != null) {
            if (listener != null) {
                // On the first page an empty result is delivered as an empty list. Later pages go
                // through handleHasMore instead.
                if (pageNo == 1) {
                    listener.onSuccess(pageNo, showModels);
                } else {
                    // Example: currentPage 2, totalRecord 25 and pageNum 10 give 3 pages, so
                    // hasMore is true and the empty list is sent. With currentPage 3, hasMore is
                    // false and null is sent.
                    boolean hasMore = handleHasMore(noteList);
                    if (hasMore) {
                        listener.onSuccess(pageNo, showModels);
                    } else {
                        listener.onSuccess(pageNo, null);
                    }
                }
            }
        } else {
            // Any page with at least one id waits for the like-count request before the listener
            // hears about it.
            queryLikeNum(pageNo, noteList);
        }
    }


    /**
     * Appends a comma after each id and then drops the last character, so ["a","b"] becomes "a,b".
     * With no ids, a lone comma is appended, which the trim turns into "".
     */
    private String buildIds() {
        StringBuilder contentIdBuilder = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String noteId : noteIds) {
                contentIdBuilder.append(noteId);
                contentIdBuilder.append(",");
            }
        } else {
            contentIdBuilder.append(",");
        }

        // The else branch guarantees at least one character, so length - 1 is never negative.
        return contentIdBuilder.toString().substring(0, contentIdBuilder.toString().length() - 1);
    }

    /**
     * Posts a JSON body for the first topic page, filtered by popularStatus "1" and state "0"
     * inside conditionParam. A null parse, a nonzero code, missing data or a transport error all
     * call setUgcTopicListSuccess(null).
     */
    public void getUgcTopicsData() {
        String uri = Api.queryTopicPage(pageType);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("pageNum", String.valueOf(pageCount));//分页数量
        params.put("currentPage", "1");//当前页
        com.alibaba.fastjson.JSONObject conditionParam = new com.alibaba.fastjson.JSONObject();
        conditionParam.put("popularStatus", "1");
        conditionParam.put("state", "0");
        params.put("conditionParam", conditionParam);
        DefaultHttpManager.getInstance().postJsonStringForData(2,uri, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String o) {
                TopicsResult topicsResult =  JSON.parseObject(o, TopicsResult.class);
                if (null == topicsResult || topicsResult.getCode() != 0 || null == topicsResult.getData()) {
                    if (topicslistener != null) {
                        topicslistener.setUgcTopicListSuccess(null);
                    }
                } else {
                    if (topicslistener != null) {
                        topicslistener.setUgcTopicListSuccess(topicsResult.getData().getResults());
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (topicslistener != null) {
                    topicslistener.setUgcTopicListSuccess(null);
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Fetches one topic by id. The "data" object is serialized again and parsed into
     * UgcTopicsBean. The response code is not checked; a null body, missing data or an error
     * delivers null.
     */
    public void searchTopicDetail(final String id) {
        String uri = Api.queryTopicDetail(pageType);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        DefaultHttpManager.getInstance().callForStringData(false, 1, uri, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject respons = JSONObject.parseObject(s);
                if (null == respons) {
                    if (topicslistener != null) {
                        topicslistener.setTopicDetailSuccess(null);
                    }
                    return;
                }
                JSONObject data = respons.getJSONObject("data");
                UgcTopicsBean topicsBeans = null == data ? null : JSON.parseObject(data.toJSONString(), UgcTopicsBean.class);
                if (topicsBeans == null) {
                    if (topicslistener != null) {
                        topicslistener.setTopicDetailSuccess(null);
                    }
                    return;
                }
                if (topicslistener != null) {
                    topicslistener.setTopicDetailSuccess(topicsBeans);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (topicslistener != null) {
                    topicslistener.setTopicDetailSuccess(null);
                }
                throwable.printStackTrace();
            }
        });
    }

    private void queryLikeNum(final int pageNo, final NoteList noteList) {
        // The lists are captured at call time, so this callback updates this page's models even if
        // a newer load replaces the fields first.
        final List<UgcModel> models = showModels;
        final List<String> ids = noteIds;
        String uri = Api.querySupportNumBatch();
        Map<String, String> param = new HashMap<>();
        // The ids go to the server as one comma-joined string built by buildIds.
        param.put("beCountIds", buildIds());
        param.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, uri, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "querySupportNumBatch data:" + s);
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(s);
                if (null != json) {
                    int code = json.getInteger("code");
                    // Like counts are applied only when the code is 0. Any other code keeps the
                    // like numbers that came from the list response.
                    if (code == 0) {
                        com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
                        setLikeCount(data, ids, models);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }
                // Models are delivered on both the success and the error path, so a failed
                // like-count query never holds back the page.
                onSuccess(pageNo, models);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "querySupportNumBatch error:" + throwable.getMessage());
                onSuccess(pageNo, models);
            }
        });
    }

    /**
     * Writes like counts into the page's models by position. This relies on noteIds.get(i) being
     * the docid of showModels.get(i), which holds because handleSuccess fills both from the same
     * result list in the same order. Ids missing from data keep their existing like count.
     */
    public void setLikeCount(com.alibaba.fastjson.JSONObject data, List<String> noteIds, List<UgcModel> showModels) {
        if (noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                // Only ids present as keys in data are updated; every other model keeps its
                // current count.
                if (data.containsKey(noteIds.get(i))) {
                    int count = data.getInteger(noteIds.get(i));
                    UgcModel sourceModel = showModels.get(i);
                    sourceModel.setLikeNum(count);
                    // This stores back the same object that setLikeNum already changed, so the
                    // list contents stay as they were.
                    showModels.set(i, sourceModel);
                }
            }
        }
    }

    private void onSuccess(final int pageNo, List<UgcModel> showModels) {
        if (listener != null) {
            listener.onSuccess(pageNo, showModels);
        }
    }

    /**
     * Compares the server-reported currentPage with the page count worked out from totalRecord and
     * pageNum. A null noteList gives false. A pageNum of 0 or less leaves the total at 1, so
     * hasMore is then true only when currentPage is below 1.
     */
    private boolean handleHasMore(NoteList noteList) {
        boolean hasMore = false;
        if (null == noteList) {
            return hasMore;
        }
        int currentPage = noteList.getCurrentPage();//当前页码
        int totalRecord = noteList.getTotalRecord();//总条目数
        int pageSize = noteList.getPageNum();// 分页 条目
        int totalPageCount = 1;
        if (pageSize > 0) {
            totalPageCount = getTotalPage(totalRecord, pageSize);
        }
        if (currentPage < totalPageCount) {
            hasMore = true;
        }
        return hasMore;
    }


    /**
     * Ceiling division with a minimum of 1. Example: count 25 and size 10 give 3, count 20 gives
     * 2, and count 0 gives 1 through the first branch.
     */
    private int getTotalPage(int count, int pageSize) {
        if (count < pageSize) {
            return 1;
        } else if (count % pageSize == 0) {
            return count / pageSize;
        } else {
            return 1 + count / pageSize;
        }
    }

    /**
     * 搜索个人发布的ugc
     * @param currentPage
     */
    public void queryMyUgc(final int currentPage) {
        // Same flow as initData, but against the current user's content endpoint with a fixed
        // workMarks value instead of the page type. Results still go through handleSuccess and
        // queryLikeNum.
        String url = Api.queryByUserIdUGC();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageCount));//分页数量
        params.put("currentPage", String.valueOf(currentPage));//当前页
        params.put("workMarks", "APP爆料");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                NotesResult noteRsp = JSON.parseObject(s, NotesResult.class);
                if (null == noteRsp || noteRsp.getCode() != 0) {
                    if (listener != null) {
                        listener.onSuccess(currentPage, null);
                    }
                    return;
                }
                handleSuccess(currentPage, noteRsp.getData());
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.onFailed(currentPage, throwable.getMessage());
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Replaces any earlier listener; only one data listener is held at a time.
     */
    public void setListener(onServiceDataListener listener) {
        this.listener = listener;
    }

    public void setTopicListener(onTopicServiceListener listener) {
        this.topicslistener = listener;
    }

    /**
     * onSuccess can receive null, an empty list or the page's models, as described above.
     */
    public interface onServiceDataListener {
        void onSuccess(int pageNo, List<UgcModel> models);

        void onFailed(int pageNo, String msg);
    }

    /**
     * Both callbacks receive null for every failure path of their request.
     */
    public interface onTopicServiceListener {
        void setUgcTopicListSuccess(List<UgcTopicsBean> models);

        void setTopicDetailSuccess(UgcTopicsBean model);
    }

}
