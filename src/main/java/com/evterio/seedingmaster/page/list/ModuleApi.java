/*
 * Pages through labels of the "主播" type, ten per page and sorted on ctime, and forwards each
 * page's label list to one ModuleListener. Server errors and network failures both arrive as a
 * null list, which AllMasterListFragment treats the same as an empty page.
 */
package com.evterio.seedingmaster.page.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelListModel;
import com.evterio.seedingmaster.model.LabelListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.List;

public class ModuleApi {

    /**
     * Returns at once; the page arrives later through the listener with the same pageNo, so
     * callers can tell the pages apart.
     */
    public void queryAppModule4page(final int pageNo) {

        String url = Api.	queryModuleLabel4Page();
        JSONObject params = new JSONObject();
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        JSONObject subJSON = new JSONObject();
        // The same "主播" word goes through ModuleTypeManger, here into labelType and not into the
        // post type that MastNoteListApi uses.
        subJSON.put("labelType", ModuleTypeManger.getWordType("主播"));
        params.put("conditionParam", subJSON);
        JSONObject sortJSON = new JSONObject();
        sortJSON.put("ctime",-1);
        params.put("sort",sortJSON);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "queryAppModule4page: " + data);
                LabelListResult moduleListResult = JSON.parseObject(data, LabelListResult.class);
                if(moduleListResult != null && moduleListResult.getCode() == 0) {
                    // On code 0 the label list is taken from the nested data results, and it may
                    // itself be null or empty.
                    handleSuccess(pageNo, moduleListResult.getData().getResults());
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * With no listener set the result is dropped, so setListener must be called before
     * queryAppModule4page.
     */
    private void handleSuccess(final int pageNo, List<LabelModel> moduleModels) {
        if(listener != null)
            listener.onSuccess(pageNo, moduleModels);
    }

    private ModuleListener listener;

    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    public interface ModuleListener {

        void onSuccess(int pageNo, List<LabelModel> moduleModels);
    }
}
