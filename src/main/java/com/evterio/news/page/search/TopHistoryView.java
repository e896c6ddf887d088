/*
 * Header view for the search page that combines a top-news list fetched from the server with the
 * locally stored search history, shown as tappable chips. The attribute constructor inflates the
 * layout, hides both sections and starts the top-news request. The outcome of that request decides
 * what is shown and tells the host, through CallBack, whether the whole view should be visible.
 * History chips pass the chosen text to searchContent, while top-news items open a detail or link
 * page directly. updateHistoryData saves a new query and rebuilds the chips, and a confirmation
 * dialog clears the history.
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.view.FlowLayout;
import com.evterio.base.utils.SearchHistoryUtils;
import com.evterio.news.R;
import com.evterio.news.model.SearchTopNewsItemResult;
import com.evterio.news.model.SearchTopNewsModel;
import com.evterio.news.network.Api;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class TopHistoryView extends LinearLayout {

    private TextView tvTopNews;
    private RecyclerView topRecyclerView;

    private RelativeLayout historyRl;
    private ImageView ivDelete;
    private FlowLayout mFlowLayout;

    private SearchTopNewsAdapter mAdapter;

    /**
     * Last history read from storage under SEARCH_HISTORY_DATA; loadFailed uses its size to decide
     * whether the view is shown.
     */
    private List<String> historyList;

    /**
     * Host callback; it can still be null while the request started in the constructor is running,
     * so every use is null-checked.
     */
    private CallBack callBack;

    private CommonDialog commonDialog;


    /**
     * Only stores the context: nothing is inflated and every view field stays null, so the other
     * methods need an instance built with the two-argument constructor.
     */
    public TopHistoryView(Context context) {
        super(context);
    }


    public TopHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = View.inflate(context, R.layout.top_history_search_layout, this);
        tvTopNews = view.findViewById(R.id.tv_top_news);
        topRecyclerView = view.findViewById(R.id.top_recyclerView);

        historyRl = view.findViewById(R.id.rl_histroy);
        ivDelete = view.findViewById(R.id.iv_delete_history);
        mFlowLayout = view.findViewById(R.id.flowLayout);

        topRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SearchTopNewsAdapter();
        topRecyclerView.setAdapter(mAdapter);


        // Both sections start hidden and are revealed only when top news loads or stored history
        // exists.
        tvTopNews.setVisibility(GONE);
        historyRl.setVisibility(GONE);

        initData();


    }

    /**
     * Rebuilds the history chips from storage in stored order. When the history is empty, the
     * section visibility and any existing chips are left unchanged. The delete listener is set
     * again on each call, replacing the previous one.
     */
    public void setSearchData() {
        historyList = SearchHistoryUtils.getSearchHistory("SEARCH_HISTORY_DATA");
        if (historyList != null && historyList.size() > 0) {
            historyRl.setVisibility(VISIBLE);
            mFlowLayout.removeAllViews();
            for (int i = 0; i < historyList.size(); i++) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.base_flow_item_layout, null);
                TextView tv_name = (TextView) childView.findViewById(R.id.tv_label_name);
                // Each chip captures its own tag, so tapping it sends that exact text to
                // searchContent.
                final String tag = historyList.get(i);
                tv_name.setText(tag);

                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.searchContent(tag);
                        }
                    }
                });
                mFlowLayout.addView(childView);
            }
        }

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * A new dialog is built on every tap. The left, confirming button dismisses it, hides the
     * history section and clears storage; if the top-news list is also empty, the host is told to
     * hide the whole view. The right button only dismisses the dialog.
     */
    private void showDeleteDialog() {
       commonDialog = new CommonDialog(getContext());
       commonDialog.setMessage("确定要清空历史记录吗？");
       commonDialog.setLeftButtonText("确定");
       commonDialog.setRightButtonText("取消");
       commonDialog.setLeftButtonClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               commonDialog.dismiss();
               historyRl.setVisibility(GONE);
               SearchHistoryUtils.clearSearchHistory("SEARCH_HISTORY_DATA");
               if (mAdapter.getData().size() == 0) {
                   if (callBack != null) {
                       callBack.showHideHistoryView(false);
                   }
               }
           }
       });

       commonDialog.setRightButtonClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               commonDialog.dismiss();
           }
       });
       commonDialog.show();
    }

    /**
     * Loads top news once. A response with code 0 and non-null data fills the list, shows its
     * title, rebuilds the history and tells the host to show the view; any other outcome falls
     * back to loadFailed.
     */
    private void initData() {
        String url = Api.getTopContent();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseString) {

                SearchTopNewsItemResult result = JSON.parseObject(responseString, SearchTopNewsItemResult.class);
                if(result != null && result.getCode() == 0 && result.getData() != null) {
                    ArrayList<SearchTopNewsModel> list = result.getData();
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                    tvTopNews.setVisibility(VISIBLE);
                    setSearchData();
                    if (callBack != null) {
                        callBack.showHideHistoryView(true);
                    }
                } else {
                    loadFailed();
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                loadFailed();
            }
        });

        // Items without a source link open the detail page by docId; items with a link open
        // through a SkipData that carries the link, title, company and author.
        mAdapter.setClickBack(new SearchTopNewsAdapter.OnItemClickBack() {
            @Override
            public void onClickItem(SearchTopNewsModel topNewsModel) {
                String srcLink = topNewsModel.getSrclink();
                if (TextUtils.isEmpty(srcLink)) {
                    JumpUtils.jumpDetailNew(getContext(), topNewsModel.getDocId());
                } else {
                    SkipData skipData = new SkipData();
                    skipData.srcLink = srcLink;
                    skipData.title = topNewsModel.getTitle();
                    skipData.companyId = topNewsModel.getCompanyId();
                    skipData.userName = topNewsModel.getAuthor();
                    JumpUtils.jumpFormModel(getContext(), skipData, false);
                }
            }
        });
    }

    /**
     * Without top news, the view is shown only when stored history is non-empty; for example, one
     * saved query gives true and an empty history gives false.
     */
    private void loadFailed() {
        setSearchData();
        if(callBack != null) {
            callBack.showHideHistoryView(historyList != null && historyList.size() > 0);
        }
    }

    /**
     * Saves the query first and then rebuilds from storage, so the chips follow whatever order and
     * duplicate handling SearchHistoryUtils applies.
     */
    public void updateHistoryData(String query) {
        SearchHistoryUtils.saveSearchHistory("SEARCH_HISTORY_DATA", query);
        setSearchData();
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void showHideHistoryView(boolean show);

        void searchContent(String query);
    }
}
