/*
 * Fetches the data for the live-stream list screens over HTTP and hands it back through three
 * listener interfaces. Each query method sends a request through the shared DefaultHttpManager,
 * parses the string body with fastjson, and reports to the listener field that owns that request.
 * A missing body, missing data or a transport error becomes an empty list or a zero-count
 * WaitLiveModel, so each handled response ends in exactly one listener call. The four methods that
 * feed the main list share the callBack field, while the company-label query and the full upcoming
 * list each report to their own field. Listener fields are read when the response arrives, so a
 * listener set after the call but before the reply still receives it.
 */
package com.evterio.news.page.livelist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.LiveModel;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播列表接口
 */
public class LiveListApi {

    /**
     * 直播预告类型
     */
    public static final int WAIT_LIVE_TYPE = 0;
    /**
     * 公司标签类型
     */
    public static final int COMPANY_LABEL_TYPE = 1 ;
    /**
     * 热门直播类型
     */
    public static final int HOT_LIVE_TYPE = 2 ;
    /**
     * 往期回顾类型
     */
    public static final int END_BACK_TYPE = 3 ;

    /**
     * Receives the four first-page results: the upcoming summary, company labels, the hot list and
     * the past-stream list. While it is null, responses to those queries are dropped.
     */
    private LiveLabelHotCallBack callBack ;
    /**
     * Only queryLiveRoomByCompanyLabelId reports here.
     */
    private CompanyLabelLiveCallBack companyCallBack ;
    /**
     * Only queryWaitLiveRoomList reports here.
     */
    private WaitLiveCallBack waitCallBack ;
    /**
     *  即将直播列表
     */
    public void queryWaitLiveRoom(int number) {

        // The server gets the count as a string, so number 5 is sent as limit "5".
        Map<String,String> paramMap = new HashMap<>(1);
        paramMap.put("limit",number+"");
        DefaultHttpManager.getInstance().callForStringData(1,
                Api.queryWaitLiveRoom(), paramMap, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        WaitLiveResult result = JSON.parseObject(response,WaitLiveResult.class);
                        // A null parse or a body without data is reported as a WaitLiveModel with
                        // count 0 rather than as an error, so the listener needs no separate
                        // failure path.
                        if (result== null || result.getData()== null){
                            if (callBack != null) {
                                WaitLiveModel model = new WaitLiveModel();
                                model.setCount(0);
                                callBack.getWaitLiveRoomSuccess(model);
                            }
                        }else {
                            if (callBack != null) {
                                callBack.getWaitLiveRoomSuccess(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // A transport failure produces the same zero-count model as an empty body.
                        if (callBack != null) {
                            WaitLiveModel model = new WaitLiveModel();
                            model.setCount(0);
                            callBack.getWaitLiveRoomSuccess(model);
                        }
                    }
                });
    }

    /**
     * 查询公司标签
     */
    public void queryCompanyLabel() {
        // The label query sends no parameters.
        Map<String,String> paramMap = new HashMap<>();
        DefaultHttpManager.getInstance().callForStringData(1,
                Api.queryCompanyLabel(), paramMap, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        CompanyLabelModel model = JSON.parseObject(response,CompanyLabelModel.class);
                        // An unparseable or data-less response is delivered as an empty label
                        // list.
                        if(model == null || model.getData() == null) {
                            if (callBack != null) {
                                callBack.getCompanyLabelSuccess(new ArrayList<>());
                            }
                        } else {
                            if (callBack != null){
                                callBack.getCompanyLabelSuccess(model.getData());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (callBack != null) {
                            callBack.getCompanyLabelSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * 获取热门直播列表
     */
    public void getHotLiveList() {
        // The body is fixed: the first page of up to 100 entries whose status is "live".
        JSONObject paramMap = new JSONObject();
        paramMap.put("currentPage",1);
        paramMap.put("pageNum",100);
        paramMap.put("liveStatus","live");
        // This is the same endpoint that queryLiveRoomByLiveStatus uses. Only the listener method
        // differs, so these results go to getHotLiveListSuccess rather than to the past-stream
        // slot.
        String url = Api.queryLiveRoomByLiveStatus();
        DefaultHttpManager.getInstance().postJsonStringForData(2,url,paramMap.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        LiveListResult result = JSON.parseObject(response,LiveListResult.class);
                        if(result == null || result.getData()== null){
                            if (callBack != null) {
                                callBack.getHotLiveListSuccess(new ArrayList<>());
                            }
                        } else {
                            if (callBack != null) {
                                // Passes on the results list exactly as the parsed model returns
                                // it; the fragment checks it for null and for emptiness.
                                callBack.getHotLiveListSuccess(result.getData().getResults());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (callBack != null) {
                            callBack.getHotLiveListSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * 根据直播状态获取直播列表
     */
    public void queryLiveRoomByLiveStatus(String paramMap) {
        // paramMap is JSON text already built by the caller, for example with currentPage 2,
        // pageNum 10 and liveStatus "end,back". It is posted unchanged.
        String url = Api.queryLiveRoomByLiveStatus();
        DefaultHttpManager.getInstance().postJsonStringForData(2,url,paramMap,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        // Every outcome of this status query, including failure, goes to
                        // getEndBackLiveListSuccess, whatever status the caller asked for.
                        LiveListResult result = JSON.parseObject(response,LiveListResult.class);
                        if(result == null || result.getData() == null) {
                            if (callBack!= null) {
                                callBack.getEndBackLiveListSuccess(new ArrayList<>());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.getEndBackLiveListSuccess(result.getData().getResults());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (callBack != null ) {
                            callBack.getEndBackLiveListSuccess(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Posts a caller-built JSON body to the company-label endpoint. It reports the matching
     * streams to companyCallBack, or an empty list on any failure.
     */
    public void queryLiveRoomByCompanyLabelId(String paramMap) {
        String url = Api.queryLiveRoomByCompanyLabelId();
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url, paramMap, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        LiveListResult result = JSON.parseObject(response,LiveListResult.class);
                        if(result == null || result.getData() == null) {
                            if (companyCallBack!= null) {
                                companyCallBack.getLiveList(new ArrayList<>());
                            }
                        } else {
                            if (companyCallBack != null) {
                                companyCallBack.getLiveList(result.getData().getResults());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (companyCallBack != null ) {
                            companyCallBack.getLiveList(new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * Loads the whole upcoming list from the same endpoint as queryWaitLiveRoom but without a
     * limit parameter. It returns only the results list to waitCallBack, not the whole
     * WaitLiveModel.
     */
    public void queryWaitLiveRoomList() {
        HashMap<String,String> paramMap = new HashMap<>(1);
        DefaultHttpManager.getInstance().callForStringData(1,
                Api.queryWaitLiveRoom(), paramMap, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        WaitLiveResult result = JSON.parseObject(response,WaitLiveResult.class);
                        if (result== null || result.getData()== null){
                            if (waitCallBack != null) {
                                waitCallBack.getLiveList(new ArrayList<>());
                            }
                        }else {
                            if (waitCallBack != null) {
                                waitCallBack.getLiveList(result.getData().getResults());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        if (waitCallBack != null) {
                            waitCallBack.getLiveList(new ArrayList<>());
                        }
                    }
                });
    }


    /**
     * Replaces any earlier listener; passing null silences the four first-page queries.
     */
    public void setCallBack(LiveLabelHotCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCompanyCallBack(CompanyLabelLiveCallBack companyCallBack) {
        this.companyCallBack = companyCallBack;
    }

    public void setWaitCallBack(WaitLiveCallBack waitCallBack) {
        this.waitCallBack = waitCallBack;
    }


    /**
     * 即将直播回调
     */
    public interface WaitLiveCallBack {
        /**
         * Gets an empty list when the request fails or returns no data.
         */
        void getLiveList(List<LiveInfoModel> liveInfoModelList);
    }
    /**
     * 公司标签下直播回调
     */
    public interface CompanyLabelLiveCallBack {
        /**
         * Gets an empty list when the request fails or returns no data.
         */
        void getLiveList(List<LiveInfoModel> liveInfoModelList);
    }

    /**
     * 公司标签与热门直播回调
     */
    public interface LiveLabelHotCallBack {

        /**
         * Also called on failure, with a model whose count is 0, so an empty result can only be
         * recognised by its count.
         */
        void getWaitLiveRoomSuccess(WaitLiveModel waitLiveModel) ;

        /**
         * An empty list means either that there are no labels or that the request failed.
         */
        void getCompanyLabelSuccess(List<CompanyLabelInfo> companyLabelInfoList);

        /**
         * Receives the results of the fixed "live" status query sent by getHotLiveList.
         */
        void getHotLiveListSuccess(List<LiveInfoModel> liveInfoModelList);

        /**
         * Receives each outcome of queryLiveRoomByLiveStatus, on the first page or on later ones.
         */
        void getEndBackLiveListSuccess(List<LiveInfoModel> liveInfoModelList) ;
    }
}
