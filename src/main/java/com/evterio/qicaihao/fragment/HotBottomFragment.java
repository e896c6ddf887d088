/*
 * Shows the entry passed in through the "list" argument: its avatar, four counts and nickname,
 * whether the current user follows it, and a list of its items fetched by a presenter.
 * onCreateView calls initView, initData and initListener in that order. initView has to run first
 * because it reads the argument and creates the presenter, the adapter and the shared data list
 * that the later steps use. The follow state is held in status. The status query sets it, and each
 * avatar tap sends follow or unfollow according to it, flipping status and the label when the
 * reply reports success. Presenter results arrive in getListSuccess and are appended to data,
 * which item clicks also read.
 */
package com.evterio.qicaihao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.adapter.HotBottomAdapter;
import com.evterio.qicaihao.bean.FollowBean;
import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.bean.QueryStatusGZ;
import com.evterio.qicaihao.bean.UnFollowBean;
import com.evterio.qicaihao.fragment.m.HotBottomBean;
import com.evterio.qicaihao.fragment.p.HotBottomPresenter;
import com.evterio.qicaihao.fragment.p.HotBottomPresenterImpl;
import com.evterio.qicaihao.fragment.v.HotBottomView;
import com.evterio.qicaihao.network.Api;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotBottomFragment extends Fragment implements HotBottomView {

    private CircleImageView user_icon;
    private TextView tv_dianzan;
    private TextView tv_fans;
    private TextView tv_guanzhu;
    private RecyclerView recyclerView;
    private TextView qicaiyun_name;
    private TextView tv_fabu;
    private HotBottomAdapter adapter;
    private HotBottomPresenter presenter;
    /**
     * Backing list handed to the adapter as the same instance, so getListSuccess appends to what
     * the adapter shows and item clicks can index it by adapter position.
     */
    private List<HotBottomBean.DataBean.ResultsBean> data;
    private TextView follow_status;
    private LinearLayout rootView;
    /**
     * Stays -1 until the status query answers and stays -1 if that request fails. 0 means not
     * following and 1 means following. The avatar listener only acts on 0 or 1 and just logs for
     * -1.
     */
    private int status = -1;
    /**
     * Entry read from the arguments in initView. Its fansId becomes attentionFansId in every
     * follow-related request and is passed to the presenter's list query, so it must be set before
     * initData runs.
     */
    private HotTabBean.DataBean.ResultsBean list;

    public HotBottomFragment() {
        // Required empty public constructor
    }

    /**
     * Only "list" is read back in the shown code. "position" and "type" are stored but never read
     * here.
     */
    public static HotBottomFragment newInstance(HotTabBean.DataBean.ResultsBean data, int position, String type) {
        Bundle arg = new Bundle();
        arg.putSerializable("list",data);
        arg.putInt("position",position);
        arg.putString("type",type);
        HotBottomFragment fragment = new HotBottomFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qicaihao, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initData() {
        queryStatusGZ();
        queryBottomList();
    }

    private void queryBottomList() {
        Log.e("chaxun", "查询了一次");
        // The fixed work mark "小视频" comes back with the result in getListSuccess, where it makes
        // each reply add at most one item.
        presenter.queryList(list.getFansId(), "小视频");
    }

    private void queryStatusGZ() {
        // The body carries companyId, the current user's id as fansId and the entry's fansId as
        // attentionFansId. follow and unfollow send the same three fields to their own URLs.
        String url = Api.queryGZStatus();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
            jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
            jsonObject.put("attentionFansId",list.getFansId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "关注状态url"+url);
        Log.e("TAG", "数据"+jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "关注status" + data);
                QueryStatusGZ queryStatusGZ = JSONObject.parseObject(data, QueryStatusGZ.class);
                // A null data field is read as "not following". Any non-null data, whatever it
                // holds, counts as following.
                if (queryStatusGZ.getData() == null){
                    follow_status.setText("关注");
                    status = 0;
                }else {
                    status = 1;
                    follow_status.setText("取关");
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    private void initListener() {
        user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the request from the last known state: a tap while not following follows,
                // and a tap while following unfollows.
                if (status == 0){
                    follow();
                }else if (status == 1){
                    unfollow();
                }else {
                    Log.e("TAG", "请求关注error");
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Appends the tapped item's docid to the H5 base URL. For example, a base of
                // ".../detail?id=" and docid "42" give ".../detail?id=42".
                String url = Api.getH5Url() + data.get(position).getDocid();
                Router.launchH5Activity(getContext(),url);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll callback, whatever dx and dy are, so video players are
                // released as soon as the list moves.
                JZVideoPlayerStandard.releaseAllVideos();
            }

        });
    }

    private void follow() {
        String url = Api.follow();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
            jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
            jsonObject.put("attentionFansId",list.getFansId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                FollowBean followBean = JSONObject.parseObject(data, FollowBean.class);
                // Success needs both code 0 and non-null data. Only then do the label and status
                // switch to "following". Any other reply only logs and leaves status as it was.
                if (followBean.getCode() == 0 && followBean.getData() != null){
                    follow_status.setText("取关");
                    status = 1;
                    // The reply can arrive after the fragment has detached, when getContext()
                    // returns null and the toast could not be shown.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), followBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Log.e("TAG", "关注失败："+followBean.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    private void unfollow(){
        String url = Api.unfollow();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
            jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
            jsonObject.put("attentionFansId",list.getFansId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                UnFollowBean unFollowBean = JSONObject.parseObject(data, UnFollowBean.class);
                // Mirrors follow(): on success status goes back to 0, so the next avatar tap
                // follows again. No toast is shown here.
                if (unFollowBean.getCode() == 0 && unFollowBean.getData() != null){
                    follow_status.setText("关注");
                    status = 0;
                }else {
                    Log.e("TAG", "取消关注："+unFollowBean.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }


    private void initView(View view) {
        user_icon = view.findViewById(R.id.user_icon);
        tv_dianzan = view.findViewById(R.id.tv_dianzan);
        tv_fans = view.findViewById(R.id.tv_fans);
        rootView = view.findViewById(R.id.rootView);
        tv_guanzhu = view.findViewById(R.id.tv_guanzhu);
        recyclerView = view.findViewById(R.id.recycler);
        qicaiyun_name = view.findViewById(R.id.qicaiyun_name);
        tv_fabu = view.findViewById(R.id.tv_fabu);
        follow_status = view.findViewById(R.id.follow_status);
        // Created before initData so that queryBottomList has a presenter to call.
        presenter = new HotBottomPresenterImpl(getContext(), this);
        TypefaceUtil.replaceFont(rootView, "font/qicaiyun.ttf");
        // getArguments() must be non-null, as it is when the fragment comes from newInstance.
        list = (HotTabBean.DataBean.ResultsBean) getArguments().getSerializable("list");
        RequestOptions requestOptions = new RequestOptions();
        // Glide shows this drawable when the avatar URL fails to load.
        requestOptions.error( R.drawable.user_icon);
        Glide.with(getContext()).load(list.getThumbnail()).apply(requestOptions).into(user_icon);
        // Appending "" turns each count into a String, so setText displays it as text.
        tv_fabu.setText(list.getContentNum()+"");
        tv_guanzhu.setText(list.getVolumeOfAttention()+"");
        tv_fans.setText(list.getVolumeOfFollowed()+"");
        tv_dianzan.setText(list.getLikeNum()+"");
        qicaiyun_name.setText(list.getNickname());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created before the adapter because the adapter is given this same list.
        data = new ArrayList<>();
        adapter = new HotBottomAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getListError(String message) {
        // Guards against the presenter answering after the fragment has detached.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getListSuccess(List<HotBottomBean.DataBean.ResultsBean> list, String workMark) {
        // For the mark "小视频" with a non-empty reply, only the first item is added. For example, a
        // 5-item reply adds 1. Other marks add all items, and an empty reply under any mark falls
        // to the else branch and adds nothing.
        if (workMark.equals("小视频") && list.size() > 0){
            data.add(list.get(0));
            adapter.notifyDataSetChanged();
        }else {
            data.addAll(list);
            adapter.notifyDataSetChanged();
            // Setting the same adapter again makes the RecyclerView drop its views and rebind
            // every row.
            recyclerView.setAdapter(adapter);
        }
    }
}
