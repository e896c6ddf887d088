/*
 * Lets the user pick a topic and returns it to the caller through setResult. Categories arrive
 * from the presenter in setTopicsSort, which highlights the first one and loads its topics.
 * Tapping another category moves the highlight and reloads the topic list, and tapping a topic
 * returns its category name together with the topic. A keyboard search fills a separate result
 * list whose taps return only the topic. The three data lists are shared with their adapters, so
 * they are cleared and refilled in place and then notified.
 */
package com.evterio.ugc.ugcdetail.select_topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.topics.TopicsList;
import com.evterio.ugc.model.topics.TopicsResult;
import com.evterio.ugc.model.topics.sort.TopicSort;
import com.evterio.ugc.network.Api;
import com.evterio.ugc.ugcdetail.topic_detail.MyTopicSortDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicsActivity extends BaseActivity<SelectTopicsPresenter> implements SelectTopicsConstant.myView,View.OnClickListener {
    /**
     * A request code constant; the startActivity helper below takes its own parameter of the same
     * name, which hides this field.
     */
    public static final int request_code = 222;
    //View
    private EditText et_input_topics_key;
    private View tv_confirm_topic;
    private RecyclerView rv_topics_sort,rv_topics_list,rv_search_topics_list;
    private StateFrameLayout sfl_sort_state;
    //Data
    private MyTopicSortAdapter myTopicSortAdapter;
    private MyTopicSortDetailAdapter myTopicSortDetailAdapter,myTopicListAdapter;
    /**
     * These backing lists are handed to the adapters in initView, and the adapters read these same
     * objects.
     */
    private List<TopicSort> lists1 = new ArrayList<>();
    private List<UgcTopicsBean> lists2 = new ArrayList<>();
    private List<UgcTopicsBean> listsSearch = new ArrayList<>();
    /**
     * Positions of the highlighted category and topic, or -1 before initData sets both to 0 to
     * match setTopicsSort marking the first category selected.
     */
    int last_selectSort = -1,last_selectTopic = -1;
    private View leftButton;

    /**
     * 跳转
     */
    public static void startActivity(Activity activity,int request_code) {
        Intent intent = new Intent(activity, SelectTopicsActivity.class);
        // The caller gets the result in onActivityResult under its own code, with the extras set
        // in confirmSelect or in the search click.
        activity.startActivityForResult(intent,request_code);
    }
    @Override
    protected SelectTopicsPresenter createPresenter() {
        return new SelectTopicsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_topics;
    }

    @Override
    protected void initView() {
        // 状态栏适配
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_topics_top));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.darkMode(this);
        }
        sfl_sort_state = findViewById(R.id.sfl_sort_state);
        tv_confirm_topic = findViewById(R.id.tv_confirm_topic);
        // The confirm view stays hidden because a tap on a topic finishes the selection.
        tv_confirm_topic.setVisibility(View.GONE);
        leftButton = findViewById(R.id.leftButton);
        et_input_topics_key = findViewById(R.id.et_input_topics_key);
        rv_topics_sort = findViewById(R.id.rv_topics_sort);
        rv_topics_list = findViewById(R.id.rv_topics_list);
        rv_search_topics_list = findViewById(R.id.rv_search_topics_list);

        myTopicSortAdapter = new MyTopicSortAdapter(lists1);
        myTopicSortDetailAdapter = new MyTopicSortDetailAdapter(lists2);
        myTopicListAdapter = new MyTopicSortDetailAdapter(listsSearch);

        rv_topics_sort.setAdapter(myTopicSortAdapter);
        rv_topics_list.setAdapter(myTopicSortDetailAdapter);
        rv_search_topics_list.setAdapter(myTopicListAdapter);
        initListener();
        // Tapping the state view after an empty or failed load shows loading and repeats the whole
        // category fetch.
        sfl_sort_state.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                sfl_sort_state.showLoadingDataView();
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Setting both indices to 0 makes the first category count as the previous selection, so
        // the first tap on another category clears its highlight.
        last_selectSort = 0;
        last_selectTopic = 0;
        mPresenter.getTopicsSorts();
    }

    private void initListener(){
        et_input_topics_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tmpKey = v.getText().toString();
                    // Empty input is ignored; a non-empty key searches with an empty sort id, so
                    // no category condition is sent.
                    if (!TextUtils.isEmpty(tmpKey)) {
                        getUgcTopicsData("",tmpKey);
                    }
                }
                // Returning false leaves the event unconsumed, so the editor still runs its
                // default handling.
                return false;
            }
        });
        leftButton.setOnClickListener(this);
        tv_confirm_topic.setOnClickListener(this);
        myTopicSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicSort sort = myTopicSortAdapter.getItem(position);
                // Tapping the already highlighted category does nothing and sends no repeat
                // request.
                if (sort.isSelect()) {
                    return;
                }
                //点击改变颜色
                if (last_selectSort != -1) {
                    // Clearing the old flag first keeps a single category highlighted; both rows
                    // are notified so each rebinds with its new color.
                    TopicSort last  = myTopicSortAdapter.getItem(last_selectSort);
                    last.setSelect(false);
                    myTopicSortAdapter.notifyItemChanged(last_selectSort);//之前的改变了
                }
                sort.setSelect(true);
                myTopicSortAdapter.notifyItemChanged(position);//当前的改变了
                last_selectSort = position;
                // Replaces the middle list with the topics of the tapped category.
                getUgcTopicsData(sort.getId());
            }
        });
        myTopicSortDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-highlight rule as for categories, but tapping the current topic is
                // not ignored; it selects it again and confirms.
                if (last_selectTopic != -1) {
                    UgcTopicsBean last  = myTopicSortDetailAdapter.getItem(last_selectTopic);
                    last.setSelect(false);
                    myTopicSortDetailAdapter.notifyItemChanged(last_selectTopic);//之前的改变了
                }
                UgcTopicsBean topic = myTopicSortDetailAdapter.getItem(position);
                topic.setSelect(true);
                myTopicSortDetailAdapter.notifyItemChanged(position);//当前的改变了
                last_selectTopic = position;
                // Once initData has set both indices, the check in confirmSelect passes and the
                // activity closes right after the tap.
                confirmSelect();
            }
        });
        myTopicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UgcTopicsBean topic = myTopicListAdapter.getItem(position);
                Intent intent = new Intent();
                // Search results carry no category, so only topic_info is returned and a caller
                // reading sort_info gets null.
                intent.putExtra("topic_info",topic);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftButton) {
            finish();
        }else if(v.getId()==R.id.tv_confirm_topic){
        }
    }

    private void confirmSelect(){
        if (last_selectSort != -1 && last_selectTopic != -1) {
            // Indices are read from lists1 and lists2 directly, which are the same objects the
            // adapters show.
            TopicSort sort  = lists1.get(last_selectSort);
            UgcTopicsBean topic = lists2.get(last_selectTopic);
            Intent intent = new Intent();
            intent.putExtra("sort_info",sort.getName());
            // The category goes back by name while the topic goes back as the whole bean, so the
            // bean must be a Parcelable or Serializable extra.
            intent.putExtra("topic_info",topic);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    public void getUgcTopicsData(String topicsSortId) {
        // An empty key routes the reply to the topic list, not the search list.
        getUgcTopicsData(topicsSortId, "");
    }
    /**
     * The key decides both the request body and where the reply goes: an empty key fills lists2, a
     * non-empty key fills listsSearch.
     */
    public void getUgcTopicsData(String topicsSortId, String key) {
        String url = Api.queryTopicPage("APP爆料");//参数写死为APP爆料
        JSONObject jsonObject = new JSONObject();
        //查询第一页，每页十条
        jsonObject.put("pageNum", String.valueOf(10));
        jsonObject.put("currentPage", "1");
        if (!TextUtils.isEmpty(key)) {
            // With a key, the server is asked to match it against the title field.
            jsonObject.put("keyWord", "title");
            jsonObject.put("keyValue", key);
        }

        JSONObject conditionParam = new JSONObject();
        // For sort id "5" and no key, the body holds pageNum "10", currentPage "1" and
        // conditionParam with topicClassify.tcid "5" and state "0"; a search sends no tcid.
        if (!TextUtils.isEmpty(topicsSortId)) {
            conditionParam.put("topicClassify.tcid", topicsSortId);
        }
        conditionParam.put("state","0");
        jsonObject.put("conditionParam", conditionParam);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                TopicsResult result = JSON.parseObject(data, TopicsResult.class);
                // A reply counts only when it parses, has code 0 and has data; anything else takes
                // the same path as a network error.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    if (TextUtils.isEmpty(key)) {
                        setUgcTopicSuccess(result.getData().getResults());
                    } else {
                        setSearchTopicSuccess(result.getData().getResults());
                    }
                } else {
                    if (TextUtils.isEmpty(key)) {
                        // On failure the topic list is cleared with an empty list, while a search
                        // passes null so that a toast shows and the earlier results stay.
                        setUgcTopicSuccess(new ArrayList<UgcTopicsBean>());
                    } else {
                        setSearchTopicSuccess(null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (TextUtils.isEmpty(key)) {
                    setUgcTopicSuccess(new ArrayList<UgcTopicsBean>());
                } else {
                    setSearchTopicSuccess(null);
                }
                e.printStackTrace();
            }
        });
    }

    private void setUgcTopicSuccess(List<UgcTopicsBean> dataList) {
        // Null leaves the list untouched, and an empty list clears it.
        if (dataList == null) {
            return;
        }
        lists2.clear();
        lists2.addAll(dataList);
        myTopicSortDetailAdapter.notifyDataSetChanged();
    }

    private void setSearchTopicSuccess(List<UgcTopicsBean> dataList) {
        // Null means failure and only shows a toast; an empty list hides the search list, and a
        // non-empty one shows it.
        if (dataList == null) {
            ToastUtils.show("暂无数据");
            return;
        }
        listsSearch.clear();
        listsSearch.addAll(dataList);
        if (listsSearch != null && listsSearch.size() > 0) {
            rv_search_topics_list.setVisibility(View.VISIBLE);
            myTopicListAdapter.notifyDataSetChanged();
        } else {
            rv_search_topics_list.setVisibility(View.GONE);
        }

    }

    @Override
    public void setTopicsSort(List<TopicSort> dataList) {
        // With no categories there is nothing to pick, so the empty view is shown and its tap
        // retries through initData.
        if (dataList == null || dataList.size() == 0) {
            sfl_sort_state.showEmptyDataView();
            return;
        }
        sfl_sort_state.hideStateView();
        lists1.clear();
        lists1.addAll(dataList);
        // The first category is marked selected to agree with last_selectSort being 0 after
        // initData.
        lists1.get(0).setSelect(true);
        myTopicSortAdapter.notifyDataSetChanged();
        if (dataList != null && dataList.size() > 0) {
            // Loading the first category's topics here fills the middle list without a tap.
            getUgcTopicsData(dataList.get(0).getId());
        }
    }
}
