/*
 * Binds one row per user in the follow list: the avatar, nickname and group name. Each bind posts
 * a status query and sets the row's button label from the reply. A tap on the button then posts a
 * follow or unfollow request, chosen by the label's current text, and flips the label on success.
 * All three requests send the same three fields. Because rows are recycled while replies are still
 * pending, the button view carries the bound entry as a tag. Every callback compares that tag with
 * its own entry before it writes to the row.
 */
package com.evterio.qicaihao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.bean.FollowBean;
import com.evterio.qicaihao.bean.HotTabBean;
import com.evterio.qicaihao.bean.QueryStatusGZ;
import com.evterio.qicaihao.bean.UnFollowBean;
import com.evterio.qicaihao.network.Api;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 关注页面列表的适配器
 */
public class FollowListAdapter extends CommonAdapter<HotTabBean.DataBean.ResultsBean> {

    private Context context;

    public FollowListAdapter(Context context,int item_recyclerview,List<HotTabBean.DataBean.ResultsBean> list) {
        super(context, item_recyclerview,list);
        this.context = context;

    }

    @Override
    protected void convert(final ViewHolder holder, final HotTabBean.DataBean.ResultsBean resultsBean, int position) {
        // 头像 用户名 描述
        // 头像
        RequestOptions options = new RequestOptions();
        // If the thumbnail fails to load, the default user icon is shown instead.
        options.error(R.drawable.user_icon);
        Glide.with(context).load(resultsBean.getThumbnail()).apply(options).into((ImageView) holder.getView(R.id.item_follow_icon));
        // 名字
        holder.setText(R.id.item_follow_name,resultsBean.getNickname());
        // 描述
        holder.setText(R.id.item_follow_content,resultsBean.getColorfulCloudName());
        // 关注或者取消关注
        // 当前用户对该用户的关注状态
        String queryStatus = Api.queryGZStatus();
        // The body names the company, the signed-in user as fansId, and this row's user as
        // attentionFansId. follow and unfollow send the same body.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("companyId", OnAirConsts.COMPANY_ID);
            jsonObject1.put("fansId", IService.getService(IUserData.class).getUserId());
            jsonObject1.put("attentionFansId",resultsBean.getFansId());
        } catch (JSONException e) {

        }

        // Each bind fires its own status query. On a network error the label stays blank.
        holder.getView(R.id.is_follow).setTag(R.id.is_follow, resultsBean);
        // Clearing the label means a recycled row never shows the previous user's state. While the
        // label is blank, a tap matches neither label and only logs.
        holder.setText(R.id.is_follow, "");
        DefaultHttpManager.getInstance().postJsonStringForData(2, queryStatus, jsonObject1.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // This compares by identity with the entry captured at bind time. A mismatch means
                // the row now shows another user.
                if (holder.getView(R.id.is_follow).getTag(R.id.is_follow) != resultsBean) {
                    return;
                }
                QueryStatusGZ queryStatusGZ = JSONObject.parseObject(response, QueryStatusGZ.class);
                // Null data means there is no follow record, so the row offers to follow. Any
                // non-null data counts as already followed.
                if (queryStatusGZ.getData() == null) {
                    // 未关注，就点击关注
                    holder.setText(R.id.is_follow, "关注");
                }else {
                    holder.setText(R.id.is_follow, "取关");
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });


        // A new listener is set on each bind. The label text is the only record of follow state,
        // so the action taken depends on what the label currently reads.
        holder.getView(R.id.is_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消关注
                if (((TextView)holder.getView(R.id.is_follow)).getText().toString().equals("取关")) {
                    unfollow(((TextView)holder.getView(R.id.is_follow)),resultsBean);
                } else if (((TextView)holder.getView(R.id.is_follow)).getText().toString().equals("关注")) {
                    // 关注
                    follow(((TextView)holder.getView(R.id.is_follow)),resultsBean);
                } else {
                    // Reached while the label is blank, which happens when the status reply is
                    // pending, failed, or was dropped as stale.
                    Log.e("TAG","关注或者取消关注error");
                }
            }
        });

    }

    /**
     * Follows this row's user. The label changes to "取关" only when the code is 0 and data is
     * non-null, and while the row still shows this user. Otherwise the server message is logged and the label stays as it was. Network
     * errors are ignored.
     */
    private void follow(final TextView textView, HotTabBean.DataBean.ResultsBean resultsBean) {
        String followIRL = Api.follow();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId",OnAirConsts.COMPANY_ID);
            jsonObject.put("fansId",IService.getService(IUserData.class).getUserId());
            jsonObject.put("attentionFansId",resultsBean.getFansId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultHttpManager.getInstance().postJsonStringForData(2, followIRL, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                FollowBean followBean = JSONObject.parseObject(response, FollowBean.class);
                if (followBean.getCode() == 0 && followBean.getData() != null) {
                    if (textView.getTag(R.id.is_follow) == resultsBean) {
                        textView.setText("取关");
                    }
                    // The toast is shown whenever the request succeeds, even if the row has since
                    // been rebound to another user.
                    Toast.makeText(context,followBean.getMessage(),Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("TAG","关注失败："+followBean.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    /**
     * Mirrors follow. When the code is 0 and data is non-null, the label changes to "关注" if the
     * row still shows this user, and the server message is toasted. Otherwise the message is
     * logged. Network errors are ignored, and the label stays as it was.
     */
    private void unfollow(final TextView textView, HotTabBean.DataBean.ResultsBean resultsBean) {
        // 取消关注
        String unfollowIRL = Api.unfollow();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId",OnAirConsts.COMPANY_ID);
            jsonObject.put("fansId",IService.getService(IUserData.class).getUserId());
            jsonObject.put("attentionFansId",resultsBean.getFansId());
        } catch (JSONException e) {

        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, unfollowIRL, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The raw response is logged before parsing, on success and failure alike.
                Log.e("TAG","取消关注："+response);
                UnFollowBean unFollowBean = JSONObject.parseObject(response, UnFollowBean.class);
                if (unFollowBean.getCode() == 0 && unFollowBean.getData() != null) {
                    if (textView.getTag(R.id.is_follow) == resultsBean) {
                        textView.setText("关注");
                    }
                    Toast.makeText(context,unFollowBean.getMessage(),Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("TAG","取消关注："+unFollowBean.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

}
