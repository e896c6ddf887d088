/*
 * Loads posts of the "主播" type ten per page and wraps each one in a SeedingMasterShowModel of type
 * 1 for the listener. Every outcome, including a bad response code or a network error, ends in
 * handleSuccess, so the listener gets one callback per request with a list that is never null but
 * may be empty.
 */
package com.evterio.seedingmaster.page.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.PostsResult;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.List;

public class MastNoteListApi {
    public void queryModuleLabel4Page(final int pageNo) {

        String url = Api.	queryPost4page();
        JSONObject params = new JSONObject();
        // pageNum is the page size and currentPage the page passed in, so pageNo 3 covers the 21st
        // to 30th posts.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        params.put("isCache","yes");
        JSONObject subJSON = new JSONObject();
        subJSON.put("type", ModuleTypeManger.getWordType("主播"));
        params.put("conditionParam", subJSON);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                    Log.d("TAG", "queryAppModule4page: " + data);
                    PostsResult postsResult = JSON.parseObject(data, PostsResult.class);
                    // A null parse result or a non-zero code is turned into an empty page as well.
                    if(postsResult != null && postsResult.getCode() == 0) {
                        handleSuccess(pageNo, postsResult.getData());
                    } else {
                        handleSuccess(pageNo, null);
                    }
            }

            @Override
            public void onResponseError(Throwable t) {
                    Log.e("TAG", String.valueOf(t.getMessage()));
                    t.printStackTrace();
                    // Errors are logged and then reported as an empty page, not as a failure.
                    handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * Nothing is delivered when listener is null, so setListener must run before the response
     * arrives. Type 1 is the value SeedingMasterListAdapter maps to a NoteItemView.
     */
    private void handleSuccess(int pageNo, List<PostModel> results) {
        List<SeedingMasterShowModel> showModels = new ArrayList<>();
        if(listener != null) {
            if(results != null && results.size() > 0) {
                for(PostModel postModel : results) {
                    SeedingMasterShowModel showModel = new SeedingMasterShowModel();
                    showModel.setType(1);
                    showModel.setPostModel(postModel);

                    showModels.add(showModel);
                }

            }

            listener.onSuccess(pageNo, showModels);
        }
    }

    private MastNoteListener listener;

    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public interface MastNoteListener {

        void onSuccess(int pageNo, List<SeedingMasterShowModel> showModels);
    }
}
