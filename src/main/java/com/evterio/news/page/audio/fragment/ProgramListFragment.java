/*
 * Shows the episode list of one audio story and drives playback of its episodes through the shared
 * PlayService. requestData fetches pages of ten episodes. On the first page it picks an episode to
 * play, preferring one whose saved progress belongs to the current user. setPlaySource copies that
 * episode's cover, title and stream into fields, which playVoice then turns into a Music object.
 * Progress is saved under "STORY_ID_KEY" as "userId&streamUrl&progress" while playing, and reset
 * to 0 on completion. EventBus events for replay, episode switching and player state feed back
 * into the same fields. After each page loads, view counts for every listed episode are fetched in
 * one batch request.
 */
package com.evterio.news.page.audio.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.model.AudiosEntry;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.network.Api;
import com.evterio.news.R;
import com.evterio.news.model.ProgramShortVideoResult;
import com.evterio.news.model.ShortVideoModel;
import com.evterio.news.page.audio.ProgramDetailActivity;
import com.evterio.news.page.audio.adapter.ProgramAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 音频页--节目列表
public class ProgramListFragment extends BaseFragment {


    private TextView tv_audio_allAudioNum;
    private TextView tv_audio_playstatus;
    private ImageView tv_program_sort;

    /**
     * Backing list handed to the adapter by reference, so changes here show after a notify call;
     * later pages are appended to it, and list indices double as positions for currentPlayIndex
     * and for the view-count ids.
     */
    private List<ShortVideoInfoModel> mProgramLists = new ArrayList<>();
    private ProgramAdapter programAdapter;

    /**
     * Static, so every instance of this fragment shares it and it outlives a single instance; it
     * is only valid as an index into mProgramLists once a page has loaded.
     */
    private static int currentPlayIndex = 0; //当前播放到第几期
    /**
     * Toggled between 0 and 1 by the sort button and sent unchanged as the isDesc request
     * parameter.
     */
    private int sort_type = 0;//排序方式，作为isDesc参数

    private PlayService playService;
    /**
     * Both history fields are set when page one finds a saved position, and onPlayerStart consumes
     * them once, seeking there and then clearing them so later starts begin at zero.
     */
    private boolean isHasHistoryPlay = false;
    private int history_progress = 0;

    /**
     * Describe the episode currently loaded into the player; setPlaySource writes them and the
     * forced branch of playVoice reads them to build the Music object.
     */
    private String sourceId = "";
    private String thumbnail = "";
    private String storyName = "";
    private String streamUrl = "";
    private boolean isAutoComplete;
    /**
     * -1 until playBtn first runs, then 3 while the button shows the playing look and 5 otherwise;
     * the play-status click compares against 3.
     */
    private int currentState = -1;//播放器状态


    /**
     * Rebuilt on every view-count query in the same order as mProgramLists, so setViewCount can
     * map the i-th id back to the i-th list item.
     */
    private List<String> queryPvUvIds;// 获取阅读数的 ids

    /**
     * The story id stored here is read back from the arguments in every requestData call, so the
     * fragment must be created through this method.
     */
    public static ProgramListFragment getInstance(String storyId) {
        Bundle bundle = new Bundle();
        bundle.putString("storyId", storyId);
        ProgramListFragment fragment = new ProgramListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and unregistered in onDestroy, so the
        // subscriber methods below can receive events even while the view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        playService = RippleApi.getInstance().getPlayService();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        programAdapter = new ProgramAdapter(mProgramLists);
        mRecyclerView.setAdapter(programAdapter);
        // A tap on a different episode first resets the button, then switches playback to it. The
        // detail page opens only if the resulting streamUrl is non-empty, which for an episode
        // without audio may still be the previous episode's URL.
        programAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShortVideoInfoModel programModel = mProgramLists.get(position);
                //点击的不是当前播放的集时，切换到该集
                if (position != currentPlayIndex) {
                    playBtn(false);
                    SwitchProgram_Status obj = new SwitchProgram_Status();
                    obj.setPos(position);
                    switchMusic(obj);
                }
                //跳转媒体详情页
                if (TextUtils.isEmpty(streamUrl)) {
                    ToastUtils.show("播放失败");
                    return;
                }
                ProgramDetailActivity.Launch(getActivity(), thumbnail, storyName, programModel.getDocid());
            }

        });
        // The adapter must exist before this call, because the response handler fills it through
        // setProgramLists.
        requestData();
    }

    @Override
    protected void initViews(View view) {
        tv_program_sort = view.findViewById(R.id.tv_program_sort);
        tv_audio_allAudioNum = view.findViewById(R.id.tv_audio_allAudioNum);
        tv_audio_playstatus = view.findViewById(R.id.tv_audio_playstatus);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.list_root);
        // Pull-to-refresh is off; only load-more paging is used, and its end state is set by
        // setProgramLists via setNoMoreData.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);

        tv_program_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the order restarts from page one, so setProgramLists clears the old
                // items and the response picks a play source again.
                pageNo = 1;
                sort_type = sort_type == 0 ? 1 : 0;
                tv_program_sort.setSelected(!tv_program_sort.isSelected());
                requestData();
            }
        });

        tv_audio_playstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded in the player, the second argument is true and a fresh play
                // is forced. Otherwise playPause toggles the player, and the button is set to the
                // opposite of its current state: if currentState is 3, it becomes the paused look.
                Music music = playService.getPlayingMusic();
                playVoice(currentState != 3, music == null);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.programlist_fragment_layout;
    }

    @Override
    public void requestData() {
        super.requestData();
        String storyId = getArguments().getString("storyId");
        String url = Api.getWordMarkDocList();
        Map<String, String> params = new HashMap<>();
        params.put("id", storyId);
        params.put("currentPage", pageNo + "");
        // The page size of 10 is the same threshold setProgramLists uses to decide whether another
        // page exists.
        params.put("pageNum", "10");
        params.put("articleType", "3");
        params.put("isDesc", sort_type + "");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ProgramShortVideoResult programResult = JSON.parseObject(response, ProgramShortVideoResult.class);
                if (programResult != null) {
                    if (programResult.getCode() == 0 && programResult.getData() != null) {
                        List<ShortVideoInfoModel> results = programResult.getData().getResults();
                        tv_audio_allAudioNum.setText("共" + programResult.getData().getTotalRecord() + "集");
                        if (results != null && results.size() > 0) {
                            int playPos = 0;
                            //默认设置第一个为播放资源
                            ShortVideoInfoModel programInfoModel = results.get(0);
                            //判断是否有历史播放源，有则定位到指定集播放
                            String key = SpManager.getInstance().get("STORY_ID_KEY");
                            // The stored value is "userId&streamUrl&progress", written by
                            // onPublish and on completion. The URL may itself hold "&", so it is
                            // what lies between the first and the last "&".
                            if (pageNo == 1 && !TextUtils.isEmpty(key)) {
                                String[] strKeys = key.split("&");
                                String userId = strKeys[0];
                                String urlStr = key.substring(userId.length() + 1, key.lastIndexOf("&"));
                                history_progress = Integer.parseInt(strKeys[strKeys.length - 1]);
                                for (int i = 0; i < results.size(); i++) {
                                    ShortVideoInfoModel model = results.get(i);
                                    List<AudiosEntry> audios = model.getAudios();
                                    if (audios != null && audios.size() > 0) {
                                        AudiosEntry audiosEntry = audios.get(0);
                                        String h5url = audiosEntry.getAh5url();
                                        // A saved position is only used if it belongs to the
                                        // logged-in user, matches the first audio URL of an
                                        // episode on this page, and is above zero; a completed
                                        // episode is stored with 0 and so is never resumed.
                                        if (IService.getService(IUserData.class).getUserId().equals(userId) &&
                                                h5url.equals(urlStr) && history_progress > 0) {
                                            isHasHistoryPlay = true;
                                            programInfoModel = model;
                                            playPos = i;
                                            break;
                                        }
                                    }
                                }
                            }

                            // Only the first page chooses a source, so loading more pages never
                            // interrupts the current episode.
                            if (pageNo == 1) {
                                setPlaySource(programInfoModel, playPos);
                            }
                        }

                        //设置列表
                        setProgramLists(results);

                        //请求阅读数
                        queryViewCount();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                // A failed request is handled like an empty page: paging stops and the empty view
                // is attached.
                setProgramLists(null);
            }
        });

    }

    //设置播放源
    private void setPlaySource(ShortVideoInfoModel programModel, int playPos) {
        // Cover and title are updated even when the episode has no audio; the index, id and stream
        // then keep their previous values except streamUrl when the list is non-empty.
        thumbnail = programModel.getThumbnail();
        storyName = programModel.getTitle();
        List<AudiosEntry> audios = programModel.getAudios();
        if (audios != null && audios.size() > 0) {
            AudiosEntry audiosEntry = audios.get(0);
            streamUrl = audiosEntry.getAh5url();
            //播放
            if (TextUtils.isEmpty(streamUrl)) {
                ToastUtils.show("播放失败");
            } else {
                // The index is only committed once a non-empty stream is known, so a failed source
                // leaves currentPlayIndex where switchMusic put it.
                currentPlayIndex = playPos;
                sourceId = programModel.get_id();//声音唯一标识，存放在id中
                programModel.setPlaying(true);
                playVoice(true, true);
                //统计
                IService.getService(ILog.class).addActionLogByPv(getInfo(programModel));
                // Bumps the local count by one so the list reflects this play before the next
                // batch query overwrites it with server numbers.
                updateViewCount(programModel);
            }
        }
    }

    //更新本地集model 数据
    private void updateViewCount(ShortVideoInfoModel model) {
        int viewCount = model.getViewCount();
        viewCount += 1;
        model.setViewCount(viewCount);
    }

    //开始统计
    private StatisticsInfo getInfo(ShortVideoInfoModel programModel) {
        StatisticsInfo info = new StatisticsInfo();
        // Each id falls back from the lower-case getter to the camel-case one when the first is
        // empty, since either may be the populated field.
        if(TextUtils.isEmpty(programModel.getDocid())){
            info.docId = programModel.getDocId();
        }else{
            info.docId = programModel.getDocid();
        }
        if(TextUtils.isEmpty(programModel.getCompanyid())){
            info.docCompanyId = programModel.getCompanyId();
        }else{
            info.docCompanyId = programModel.getCompanyid();
        }
        info.source = programModel.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(programModel.getArticleType()); //图文、视频、直播等文章类型
        info.title = programModel.getTitle();
        // Official content is tagged "mthContent" and everything else "content".
        info.type = "official".equals(programModel.getContentType()) ? "mthContent" : "content";
        info.pageId = "articleList";
        info.docUserId = programModel.getUserid();
        info.userName = programModel.getAuthor();
        info.beAttentionCompanyId = programModel.getCompanyid();
        info.beAttentionFansId = programModel.getUserid();
        return info;
    }

    //设置节目列表
    private void setProgramLists(List<ShortVideoInfoModel> results) {
        // Page one replaces the list; any other page appends to it.
        if (pageNo == 1) {
            mProgramLists.clear();
        }
        if (results == null || results.isEmpty()) {
            isNextPage = false;
            showFinish(false);
        } else {
            // A page shorter than the requested 10 is taken as the last one; a full page of
            // exactly 10 allows another load even if the next page turns out empty.
            if (results.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            showFinish(true);
            mProgramLists.addAll(results);
        }

        mSmartRefreshLayout.setNoMoreData(!isNextPage);
        programAdapter.setEmptyView(notDataView);
        programAdapter.notifyDataSetChanged();
    }


    @Subscribe
    public void RePlayMusic(String status) {
        //收到重新播放事件时重新播放当前节目
        if (status.equals("RePlayMusic")) {
            // Forces a fresh play of whatever source fields are current; switchMusic's own String
            // posts also arrive here and are ignored because they never equal this text.
            playVoice(false, true);
        }
    }

    /**
     * isForce rebuilds and starts the current episode, ignores isPlay and always shows the playing
     * look; without it the player only toggles pause and the button follows isPlay.
     */
    private void playVoice(boolean isPlay, boolean isForce) {
        if (isForce) {
            isAutoComplete = false;
            Music music = new Music();
            music.setType(Music.Type.BROADCAST);
            music.setId(sourceId);
            music.setCoverPath(thumbnail);
            music.setTitle(storyName);
            music.setPath(streamUrl);
            playService.play(music);
            // The listener is replaced on every forced play, so only the latest one seeks history
            // or saves progress.
            playService.setOnPlayEventListener(new PlayService.SimplePlayEventListener(){
                @Override
                public void onChange(Music music) {
                    super.onChange(music);
                }

                @Override
                public void onPlayerStart() {
                    super.onPlayerStart();
                    if (isHasHistoryPlay && history_progress != 0) {
                        playService.seekTo(history_progress);
                    }
                    isHasHistoryPlay = false;
                    history_progress = 0;
                }

                @Override
                public void onPublish(int progress) {
                    super.onPublish(progress);
                    //记录用户、播放地址和播放进度
                    SpManager.getInstance().set("STORY_ID_KEY",IService.getService(IUserData.class).getUserId() + "&" + streamUrl + "&" + progress);
                }

                @Override
                public void onBufferingUpdate(int percent) {
                    super.onBufferingUpdate(percent);
                }
            });
            playBtn(true);
        } else {
            playService.playPause();
            playBtn(isPlay);
        }
    }

    @Subscribe
    public void switchMusic(SwitchProgram_Status status) {
        // Clears the old item's playing flag before the index moves, so only the new item is
        // marked once setPlaySource runs.
        mProgramLists.get(currentPlayIndex).setPlaying(false);
        programAdapter.notifyItemChanged(currentPlayIndex);

        if (status.status.equals("tonext")) {
            //最后一集时回到第一集
            if (currentPlayIndex == mProgramLists.size() - 1) {
                currentPlayIndex = 0;
            } else {
                currentPlayIndex++;
            }
        } else if (status.status.equals("tolast")) {
            //第一集时不再向前
            if (currentPlayIndex == 0) {
                currentPlayIndex = 0;
            } else {
                currentPlayIndex--;
            }
        } else {
            //指定切集
            currentPlayIndex = status.pos;
        }
        //切换时需要重新设置参数(封面title url等)
        setPlaySource(mProgramLists.get(currentPlayIndex), currentPlayIndex);
        programAdapter.notifyItemChanged(currentPlayIndex);

        // Broadcasts the new cover and title joined by "&&&" as a plain String event, which every
        // String subscriber receives.
        EventBus.getDefault().post(thumbnail + "&&&" + storyName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent event) {
        // 2 start, 3: pause, 1: complete
        if (event.type == AudioPlayEvent.COMPLETE) {
            if (playService.getPlayingMusic() != null) {
                // Stopping and cancelling the notification only when something is loaded avoids
                // touching an idle player.
                playService.stop();
                Notifier.cancel();
            }
            playBtn(false);
            isAutoComplete = true;
            //当前集播放完,将播放到的位置记录为0
            SpManager.getInstance().set("STORY_ID_KEY",
                    IService.getService(IUserData.class).getUserId() + "&" + streamUrl + "&0");
            //播放完成自动播放下一集
            if(event.isAutoPlayComplete){
                switchMusic(new SwitchProgram_Status("tonext"));
            }
        } else if (event.type == AudioPlayEvent.PLAY) {
            playBtn(true);
        } else if (event.type == AudioPlayEvent.PAUSE) {
            playBtn(false);
        }
    }

    private void playBtn(boolean isPlay) {
        if (isPlay) {
            currentState = 3;
            Drawable drawablePause = getContext().getDrawable(R.mipmap.program_list_pause_icon);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // minimum size is set first in both branches.
            drawablePause.setBounds(0, 0, drawablePause.getMinimumWidth(), drawablePause.getMinimumHeight());
            tv_audio_playstatus.setCompoundDrawables(drawablePause, null, null, null);
            tv_audio_playstatus.setBackgroundResource(R.drawable.base_btn_gray2_rect);
            tv_audio_playstatus.setText("暂停播放");
        } else {
            currentState = 5;
            Drawable drawablePlay = getContext().getDrawable(R.mipmap.program_list_play_icon);
            drawablePlay.setBounds(0, 0, drawablePlay.getMinimumWidth(), drawablePlay.getMinimumHeight());
            tv_audio_playstatus.setCompoundDrawables(drawablePlay, null, null, null);
            tv_audio_playstatus.setBackgroundResource(R.drawable.base_btn_red_rect);
            tv_audio_playstatus.setText("全部播放");
        }
    }

    // 请求阅读数
    private void queryViewCount() {
        queryPvUvIds = new ArrayList<>();// 用于请求浏览数的文章ID列表
        // Ids cover every item in the list across all loaded pages, not just the latest page, so
        // counts on earlier pages are refreshed too.
        for (int i = 0; i < mProgramLists.size(); i++) {
            ShortVideoInfoModel item = mProgramLists.get(i);
            queryPvUvIds.add(item.getDocid());
        }
        String url = com.evterio.news.network.Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        String beCountIds = buildIds();
        params.put("beCountIds", beCountIds);
        //没有id时不请求
        if (TextUtils.isEmpty(beCountIds)) {
            return;
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "pv uv: " + response);
                JSONObject result = JSON.parseObject(response);
                if (result != null) {
                    // A "code" field is expected in every parsed response; only 0 is treated as
                    // success.
                    int code = result.getInteger("code");
                    if (code == 0) {
                        JSONObject data = result.getJSONObject("data");
                        setViewCount(data);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "query pv uv error:" + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    // 拼接请求阅读数的id
    private String buildIds() {
        StringBuilder sbIds = new StringBuilder();
        // Example: ids ["a", "b"] build "a,b," and the last comma is cut to give "a,b"; an empty
        // list builds "," which becomes "", the value that makes queryViewCount skip the request.
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String id : queryPvUvIds) {
                sbIds.append(id);
                sbIds.append(",");
            }
        } else {
            sbIds.append(",");
        }
        return sbIds.substring(0, sbIds.toString().length() - 1);
    }

    // 查询阅读数 回调处理
    public void setViewCount(JSONObject data) {
        if (queryPvUvIds == null || queryPvUvIds.size() <= 0) {
            return;
        }
        JSONObject results = data.getJSONObject("pvResults");
        if (!results.isEmpty()) {
            // Matches by index, so it assumes mProgramLists still has the order it had when
            // queryPvUvIds was built; ids missing from pvResults keep their current counts.
            for (int i = 0; i < queryPvUvIds.size(); i++) {
                if (results.containsKey(queryPvUvIds.get(i))) {
                    int pv = results.getInteger(queryPvUvIds.get(i));
                    ShortVideoInfoModel item = mProgramLists.get(i);
                    item.setViewCount(pv);
                    mProgramLists.set(i, item);
                }
            }
            programAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时停止播放
        if (playService.getPlayingMusic() != null) {
            playService.stop();
            Notifier.cancel();
        }
        playService.removeAllEventListener();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This fragment needs no presenter; all requests are made directly.
        return null;
    }

    @Override
    public void showToast(String msg) {

    }


}
