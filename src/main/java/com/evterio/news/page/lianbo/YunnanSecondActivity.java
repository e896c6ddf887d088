/*
 * Shows the articles under one module, plus an optional live stream at the top, for the module id
 * and company id passed through launch. initData first asks YunnanConfig for the module's entries.
 * It then fires one request per entry: "special" entries add their articles to the shared list,
 * and "live" entries set up the video player with the first stream. The content requests run
 * independently, so articles appear in whatever order responses arrive. Tapping an article opens
 * its detail page and marks it as read through ScanUtils, which the adapter reads when it binds
 * the row. The lifecycle methods release the JZ video players and set the player's orientation
 * globals.
 */
package com.evterio.news.page.lianbo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.YunnanContentModel;
import com.evterio.news.model.YunnanDataModel;
import com.evterio.news.model.YunnanLiveModel;
import com.evterio.news.utils.JumpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunnanSecondActivity extends BaseActivity {

    private PlayerStandardShowBack videoPlayerStandard;
    private TextView title;
    private RecyclerView recycler;
    private List<YunnanContentModel.DataBean.ResultsBean> data;
    private YunnanSecondAdapter adapter;
    /**
     * Set while scanning the module entries and read straight after the loop, so it reflects entry
     * types, not whether any live request has succeeded.
     */
    private boolean isHaveLive=false;
    private RelativeLayout video_title;
    private boolean isLive=false;
    private ImageView back_img;
    /**
     * Intent extra keys; WORD_TYPE carries the module id given to launch as articleId.
     */
    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String COMPANY_ID = "COMPANYID";

    /**
     * Starts the screen for one module. Both ids are read back in initData to build the first
     * request.
     */
    public static void launch(Context context, String articleId, String companyId) {
        Intent intent = new Intent(context, YunnanSecondActivity.class);
        Bundle b = new Bundle();
        b.putString(WORD_TYPE,articleId);
        b.putString(COMPANY_ID,companyId);
        intent.putExtras(b);
        context.startActivity(intent);
    }


    private AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_yunnan_second);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // Marks the tapped row as read in the item and in ScanUtils, then rebinds only that row so
        // the adapter can switch its title to the read color.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JumpUtils.jumpDetailNew(view.getContext(),data.get(position).getDocid());
                Logger.e("=========联播1111", data.get(position).isScan()+"");
                data.get(position).setScan(true);
                ScanUtils.getInstance().addScan(data.get(position).getDocid());
                adapter.notifyItemChanged(position);
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        YunnanConfig yunnanConfig=new YunnanConfig();
               // The module id and company id come from the launch extras; if the module query
               // fails, error() does nothing and the screen stays empty.
               yunnanConfig.queryModelsData(getIntent().getStringExtra(WORD_TYPE), getIntent().getStringExtra(COMPANY_ID), new YunnanConfig.TabYunnanListener() {
            @Override
            public void success(List<YunnanDataModel.DataBean.ResultsBean> list) {
                // Each entry triggers its own request by label type; entries of any other type are
                // skipped.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getLabelType().equals("special")){
                        Map<String,String> params = new HashMap<>();
                        params.put("ztid",list.get(i).getLabelId());
                        // Only the first page is requested, with pageNum 999, passed as strings
                        // because the map is sent as plain parameters.
                        params.put("currentPage","1");
                        params.put("pageNum","999");
                        yunnanConfig.queryReleaseContentByZtid(params,list.get(i).getCompanyId(), new YunnanConfig.TabYunnanContentListener() {
                            @Override
                            public void success(List<YunnanContentModel.DataBean.ResultsBean> list) {
                                // Several special entries all feed this one list. For example, two
                                // special entries returning 3 and 5 articles give 8 rows, ordered
                                // by which response arrives first.
                                data.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            @Override
                            public void error() {
                                Log.e("TAG","获取列表模块error");
                            }
                        });
                    }else if(list.get(i).getLabelType().equals("live")){
                        isHaveLive=true;
                        Map<String,String> params = new HashMap<>();
                        params.put("labelId",list.get(i).getLabelId());
                        params.put("currentPage","1");
                        params.put("pageNum","999");
                        yunnanConfig.queryLiveData(params,list.get(i).getCompanyId(), new YunnanConfig.TabYunnanLiveListener() {
                            @Override
                            public void success(List<YunnanLiveModel.DataBean.ResultsBean> list) {
                                // Success guarantees a non-empty results list, so index 0 exists;
                                // only the first result's first live stream is played, and the
                                // player stays unset if that result has no lives.
                                if(list.get(0).getLives()!=null&&list.get(0).getLives().size()>0){
                                    isLive=true;
                                    videoPlayerStandard.setUp(list.get(0).getLives().get(0).getStream(),0, list.get(0).getLives().get(0).getName());
                                    final ImageView thumbImageView=videoPlayerStandard.thumbImageView;
                                    thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(getApplicationContext()).load(list.get(0).getLives().get(0).getThumbnail()).into(thumbImageView);
                                    // Simulates a tap on the start button so the stream begins
                                    // playing without user action.
                                    videoPlayerStandard.startButton.performClick();
                                    title.setText(list.get(0).getLives().get(0).getName());
                                }
                            }
                            @Override
                            public void error() {
                                // Hides the player and its title bar even though the visibility
                                // block after the loop may already have shown them.
                                videoPlayerStandard.setVisibility(View.GONE);
                                video_title.setVisibility(View.GONE);
                                Log.e("TAG","获取云南子级直播列表为空");
                            }
                        });
                    }
                }
                // Runs synchronously after the requests are issued, before any reply. The player
                // is shown if a live entry exists, and a later live error() can still hide it.
                if(isHaveLive){
                    videoPlayerStandard.setVisibility(View.VISIBLE);
                    video_title.setVisibility(View.VISIBLE);
                }else{
                    videoPlayerStandard.setVisibility(View.GONE);
                    video_title.setVisibility(View.GONE);
                }
            }
            @Override
            public void error() {
            }
        });


    }

    private void initView() {
        videoPlayerStandard = (PlayerStandardShowBack)findViewById(R.id.yunnan_video);
        title = (TextView) findViewById(R.id.yunnan_video_title);
        recycler = (RecyclerView)findViewById(R.id.recyclerview);
        video_title = (RelativeLayout) findViewById(R.id.video_title);
        back_img = (ImageView)findViewById(R.id.back_img);
        videoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        data = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YunnanSecondAdapter(R.layout.item_yunnan_second, data);
        recycler.setAdapter(adapter);
    }

    /**
     * Stops every JZ player when leaving the screen and sets the fullscreen orientation to sensor
     * landscape; onResume sets it back to fixed landscape.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayerStandard.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        //普通屏幕显示一种方向
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players again on destroy.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        //普通屏幕显示一种方向
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


}
