/*
 * Shows one module's detail page: an optional live player above a list of content rows. launch
 * passes the module id and company id as extras. initData uses them to fetch the module's labels
 * and then starts one request per label. Special labels append content rows to the list shared
 * with YunnanSecondAdapter. Live labels load and start the first stream in the JZ player. Tapping
 * a row opens NewsDetailActivity with an H5 URL. Playback is released on pause and destroy, and
 * back presses are offered to the player first.
 */
package com.evterio.news.page.yunnan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.news.R;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanDataModel;
import com.evterio.news.model.YunnanLiveModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.newsdetail.NewsDetailActivity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class YunnanSecondActivity extends BaseActivity {
    private RecyclerView recycler;
    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String COMPANY_ID = "COMPANYID";
    private YunnanSecondAdapter adapter;
    private List<YunnanContentModel.DataBean.ResultsBean> data;
    private JZVideoPlayerStandard videoPlayerStandard;
    private RelativeLayout video_title;
    private String videoUrl = "";
    private TextView title;
    private  boolean isHaveLive=false;


    /**
     * Puts the module id under WORD_TYPE and the company id under COMPANY_ID. initData reads both
     * back to pass to queryModelsData.
     */
    public static void launch(Context activity, String id, String companyId) {
        Intent intent = new Intent(activity, YunnanSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, id);
        bundle.putString(COMPANY_ID, companyId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, since Android rejects
        // requestWindowFeature once content has been added.
        setActivityFull();
        setContentView(R.layout.fehome_activity_yunnan_second);
        // initView must run first, because initData's callbacks and initListener use the adapter,
        // player and views it assigns.
        initView();
        initData();
        initListener();
    }

    private void setActivityFull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The detail URL is the H5 base followed by the docid, with thumbnail and title
                // added as query parameters. Uri.encode escapes characters such as spaces and '&'
                // so a title cannot split the query.
                String url=Api.getH5Url()+data.get(position).getDocid()+
                        "&thumbnail="+Uri.encode(data.get(position).getThumbnail())+"&title="+Uri.encode(data.get(position).getTitle());
                NewsDetailActivity.launch(getApplication(), url);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The player's own back button closes the whole activity.
        videoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    private void initData() {
        YunnanConfig yunnanConfig = new YunnanConfig();
        yunnanConfig.queryModelsData(getIntent().getStringExtra(WORD_TYPE), getIntent().getStringExtra(COMPANY_ID), new YunnanConfig.TabYunnanListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void success(List<YunnanDataModel.DataBean.ResultsBean> listBeans) {

                // Each label starts its own request. With several special labels, their content is
                // appended in the order the responses arrive, not in label order.
                for (int i = 0; i < listBeans.size(); i++) {
                    // Labels of any type other than special or live are skipped.
                    if (listBeans.get(i).getLabelType().equals("special")) {
                        yunnanConfig.queryReleaseContentByZtid(listBeans.get(i).getLabelId(), listBeans.get(i).getCompanyId(), new YunnanConfig.TabYunnanContentListener() {
                            @Override
                            public void success(List<YunnanContentModel.DataBean.ResultsBean> listBeans) {
                                data.addAll(listBeans);
                                adapter.notifyDataSetChanged();

                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void error() {
                                Log.e("TAG", "获取列表模块error");

                            }
                        });
                    } else if (listBeans.get(i).getLabelType().equals("live")) {
                        // The flag is set as soon as a live label is seen, before its request
                        // returns. So the visibility decision below depends on label types, not on
                        // whether any stream was found.
                        isHaveLive=true;
                        yunnanConfig.queryLiveData(listBeans.get(i).getLabelId(), listBeans.get(i).getCompanyId(), new YunnanConfig.TabYunnanLiveListener() {
                            @SuppressLint("LongLogTag")
                            @Override
                            public void success(List<YunnanLiveModel.DataBean.ResultsBean> listBeans) {
                                // Only the first live result and its first stream are used. If
                                // that result has no lives, the player is never set up.
                                if (listBeans.get(0).getLives() != null && listBeans.get(0).getLives().size() > 0) {
                                    videoPlayerStandard.setUp(listBeans.get(0).getLives().get(0).getStream(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, listBeans.get(0).getLives().get(0).getName());
                                    JZVideoPlayer.setVideoImageDisplayType(2);

                                    // Clicking the start button in code starts playback as soon as
                                    // the stream is set.
                                    videoPlayerStandard.startButton.performClick();
                                    title.setText(listBeans.get(0).getLives().get(0).getName());


                                }
                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void error() {
                                // Runs after the block below has already made the player visible,
                                // and hides it again. The title bar keeps its visibility.
                                videoPlayerStandard.setVisibility(View.GONE);
                                Log.e("TAG", "获取云南子级直播列表为空");

                            }
                        });

                    }
                }

                // Runs right after the loop, before any of the requests started above has
                // answered.
                if (isHaveLive){
                    videoPlayerStandard.setVisibility(View.VISIBLE);
                    video_title.setVisibility(View.VISIBLE);
                }else {
                    videoPlayerStandard.setVisibility(View.GONE);
                    video_title.setVisibility(View.GONE);
                }

            }

            // A failed module query leaves the list empty and the player views as the layout
            // defines them.
            @Override
            public void error() {

            }
        });

    }

    private void initView() {
        videoPlayerStandard = findViewById(R.id.yunnan_video);
        title = findViewById(R.id.yunnan_video_title);
        recycler = (RecyclerView) findViewById(R.id.yunnan_recycler);
        video_title = findViewById(R.id.video_title);
        data = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // data is created here and shared by reference with the adapter, so the callbacks in
        // initData only append and notify.
        adapter = new YunnanSecondAdapter(this, R.layout.item_yunnan_second, data);
        TypefaceUtil.replaceFont(this, "font/qicaiyun.ttf");
        recycler.setAdapter(adapter);
    }

    //重写onBackPressed方法
    @Override
    public void onBackPressed() {
        // When the player consumes the back press, backPress returns true and the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the activity leaves the foreground. Nothing restarts it on
        // return, because initData runs only from onCreate.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayerStandard.releaseAllVideos();

    }


}
