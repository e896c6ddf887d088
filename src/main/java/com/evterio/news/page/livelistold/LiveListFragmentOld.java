/*
 * Loads a paged list of live items over HTTP and shows them through a LiveListOldAdapter.
 * requestData asks for one page of ten and parses the JSON reply into a LiveListResult. It hands
 * the results to loadSucceeded, or calls loadFailed when the reply, the result or its data is null
 * or the request errors. A first page that is empty or fails clears the adapter and calls
 * requestEmpty, while a later page reports zero to parsePageDataHome. The fragment is registered
 * with EventBus from getDataFromBundle until onDestroy and receives AddLikeEvent in between.
 */
package com.evterio.news.page.livelistold;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.LiveModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.LiveListOldAdapter;
import com.evterio.news.page.livelist.LiveListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveListFragmentOld extends BaseRecyclerViewFragment {

    private static final String TAB_MODEL = "tab_model";

    /**
     * Created in getAdapter; loadFailed and loadSucceeded dereference it, so getAdapter must have
     * run before any reply arrives.
     */
    private LiveListOldAdapter adapter;

    @Override
    public void getDataFromBundle() {
        ARouter.getInstance().inject(this);
        // EventBus throws if the same subscriber is registered twice, so this check keeps a
        // repeated call to getDataFromBundle harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestData(final int pageNo) {
        Map params = new HashMap();
        params.put("token", "TOKEN");
        // The page number and page size are sent as strings, and the page size is fixed at 10.
        params.put("currentPage",pageNo+"");
        params.put("pageNum","10");
        // The callback captures pageNo, so each reply is routed to the page it was requested for.
        DefaultHttpManager.getInstance().callForStringData(pageNo == 1, 1, Api.getModelsConfigByZhiBo(),params , new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                if (response != null) {
                    LiveListResult result = JSON.parseObject(response, LiveListResult.class);
                    if (result != null && result.getData()!=null) {
                        loadSucceeded(pageNo,result.getData().getResults());
                        return;
                    }
                }
                loadFailed(pageNo);
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
                loadFailed(pageNo);
            }

        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new LiveListOldAdapter();
        return adapter;
    }

    public void loadFailed(int pageNo) {
        if (pageNo == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestEmpty();
        }else {
            parsePageDataHome(0,pageNo);
        }
    }

    public void loadSucceeded(int pageNo, List<LiveInfoModel> results) {
        if (results == null||results.size()<=0) {
            if (pageNo == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            }else {
                parsePageDataHome(0,pageNo);
            }
        } else {
            // On a non-empty first page the old rows are cleared before the new results are set;
            // on later pages nothing is cleared here.
            if (pageNo == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            // parsePageDataHome receives the count of items returned, for example 10 for a full
            // page or 3 for a short last page.
            parsePageDataHome(results.size(), pageNo);
            adapter.setModels(results);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only events whose add equals 1 play the like animation; any other value is ignored.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    protected void showShimmerAdapter(int pageNo) {
        super.showShimmerAdapter(R.layout.shimmer_commonlist_item_shortvideo);
    }
}
