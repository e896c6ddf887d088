/*
 * Loads posts in pages of 10 for one id fixed at construction, keyed either by module id or by
 * label id, and posts the JSON through DefaultHttpManager. Each response is parsed with fastjson.
 * A null result or a nonzero code goes through handleError to onError with the same page number,
 * as a transport failure does. Results reach the single listener set by setListener and are
 * dropped while none is set.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ModuleDetailModel;
import com.evterio.base.business.model.ModuleDetailResult;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelNoteListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailApi {

    private MasterNoteListener listener;
    private String id;
    private List<PostModel> showModelList;

    public interface MasterNoteListener {

        public void onDetail(ModuleModel moduleModel);

        public void onSuccess(int pageNo, List<PostModel> showModelList);

        public void onError(int pageNo);
    }

    public MasterDetailApi(String id) {
        this.id = id;
        this.showModelList = new ArrayList();
    }

    /**
     * The page number is final so the asynchronous callbacks can report which page answered. The
     * request carries currentPage, pageNum 10 and moduleId.
     */
    public void queryPostByModuleId(final int pageNo) {
        String url = Api.queryPostByModelId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", 10);
        jsonObject.put("moduleId", id);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "api/xy/app/v1/queryPostByModuleId: " + data);
                ModuleDetailResult result = JSON.parseObject(data, ModuleDetailResult.class);
                if (result == null || result.getCode() != 0) {
                    handleError(pageNo);
                    return;
                }
                showModelList.clear();
                if (listener != null) {
                    // Module details are delivered only with page 1 and before its posts, so a
                    // listener can fill its header once. Later pages carry posts only.
                    if (pageNo == 1) {
                        listener.onDetail(result.getData().getModuleMap());
                    }
                    listener.onSuccess(pageNo, result.getData().getPostList());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                handleError(pageNo);
            }
        });
    }

    /**
     * Follows the same flow as queryPostByModuleId but is keyed by labelId. The response is parsed
     * as LabelNoteListResult, whose data is the post list itself, and onDetail is never called.
     */
    public void queryPost4page(final int pageNo) {
        String url = Api.queryPost4page();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", 10);
        jsonObject.put("labelId", id);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "api/xy/app/v1/queryPostByModuleId: " + data);
                LabelNoteListResult result = JSON.parseObject(data, LabelNoteListResult.class);
                if (result == null || result.getCode() != 0) {
                    handleError(pageNo);
                    return;
                }
                showModelList.clear();
                if (listener != null) {
                    listener.onSuccess(pageNo, result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                handleError(pageNo);
            }
        });
    }

    /**
     * Shares the null-listener check, so parse failures and network errors reach the listener the
     * same way.
     */
    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    public void setListener(MasterNoteListener listener) {
        this.listener = listener;
    }
}
