/*
 * Lists the topics of one column type. launch passes a type id and a title. onCreate posts a
 * single page request for page pageNo with ten items. Every returned topic is wrapped as a
 * sub-model of one SMALL_PICS_TYPE model, which CommonListAdapter renders in the RecyclerView.
 */
package com.evterio.news.page.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ColumnSortDataResult;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.model.TopicModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColumnSortActivity extends BaseActivity {
    RecyclerView rv_column_data;
    private CommonListAdapter commonListAdapter;
    /**
     * pageNo is sent as the "currentPage" string in the request body.
     */
    int pageNo = 1;
    /**
     * The activity owns this list and hands it to the adapter. Each successful non-empty response
     * appends exactly one group model.
     */
    private ArrayList<Model> models = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_sort);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_title = findViewById(R.id.title);
        rv_column_data = findViewById(R.id.rv_column_data);
        commonListAdapter = new CommonListAdapter();
        rv_column_data.setAdapter(commonListAdapter);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        Intent intent = getIntent();
        // If the intent is null, no title is set and no request is sent.
        if(intent != null) {
            String  title = intent.getStringExtra("title");
            tv_title.setText(title);
            // launch stores the type id under the "pageId" key, so it is read back here by that
            // key.
            String typeId = intent.getStringExtra("pageId");
            JSONObject pageParam = new JSONObject();
            JSONObject condition = new JSONObject();
            // The body becomes
            // {"currentPage":"1","pageNum":"10","conditionParam":{"typeId":…,"companyId":…}}, with
            // the numbers sent as strings.
            pageParam.put("currentPage", "" + pageNo);
            pageParam.put("pageNum", "" + 10);

            condition.put("typeId", typeId);
            condition.put("companyId", OnAirConsts.COMPANY_ID);
            pageParam.put("conditionParam", condition);
            String url = Api.getColumnSortData();
            DefaultHttpManager.getInstance().postJsonStringForData(2, url,
                    pageParam.toString(), new DefaultHttpCallback<String>() {
                        @Override
                        public void handleResponse(String result) {
                            // A null result, null data, or a null or empty results list adds
                            // nothing and shows no message, so the list stays as it was.
                            ColumnSortDataResult dataResult = JSON.parseObject(result, ColumnSortDataResult.class);
                            if(dataResult != null) {
                                   TopicModel topicModel = dataResult.getData();
                                   if(topicModel != null) {
                                      List<TopicInfoModel> list = topicModel.getResults();
                                      if(list != null && list.size() > 0) {
                                          // All returned topics go into one model of
                                          // SMALL_PICS_TYPE. Each sub-model wraps one
                                          // TopicInfoModel and carries src "4".
                                          Model topicModelList = new Model();
                                          topicModelList.setType(TypeConsts.SMALL_PICS_TYPE);
                                          List<Model> subModels = new ArrayList<>();
                                          for (int i  = 0; i < list.size(); i++) {
                                             Model subModel = new Model();
                                             subModel.setSrc("4");
                                             subModel.setTopicInfoModel(list.get(i));
                                             subModels.add(subModel);
                                          }
                                          topicModelList.setSubModels(subModels);
                                          models.add(topicModelList);
                                          // The adapter is given the whole list again and redrawn
                                          // in full.
                                          commonListAdapter.setModels(models);
                                          commonListAdapter.notifyDataSetChanged();
                                      }
                                   }
                            }
                        }
                        @Override
                        public void onResponseError(Throwable t) {
                            t.printStackTrace();
                            // A request failure shows a short toast in place of the list.
                            Toast.makeText(ColumnSortActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    public static void launch(Context context, String typeId, String title) {
        Intent intent = new Intent(context, ColumnSortActivity.class);
        intent.putExtra("pageId", typeId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
