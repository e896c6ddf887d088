/*
 * Shows a team's details as one RecyclerView list. Position 0 is a single WishTeamDetailsHeadView,
 * created once in the constructor and reused; the rest are member rows. setDetails updates the
 * header view directly. setMemberList replaces or appends members and updates the header's member
 * count, so callers page members without touching the header.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 队伍详情列表：第一行是队伍信息头部（WishTeamDetailsHeadView），其后是成员
 */
public class WishTeamDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type is chosen only by position: 0 is the header and everything else is a member.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MEMBER = 1;

    private Context mContext;
    /**
     * The one header view is reused for every header holder, which is why onCreateViewHolder
     * detaches it before wrapping it again.
     */
    private WishTeamDetailsHeadView headView;
    private List<TeamMemberInfo> memberList = new ArrayList<>();

    public WishTeamDetailsAdapter(Context context) {
        this.mContext = context;
        headView = new WishTeamDetailsHeadView(context);
    }

    /**
     * The header shows the details itself; its row is not rebound (a change animation would need a
     * second holder for the one header view).
     */
    public void setDetails(WishTeamInfo details) {
        headView.setDetails(details);
    }

    /**
     * 第1页替换成员，之后的页追加；头部显示成员总数
     */
    public void setMemberList(int pageNo, List<TeamMemberInfo> list, int totalCount) {
        // Page 1 clears the list, so a refresh replaces the members. For example, loading page 1
        // with 10 members then page 2 with 10 more leaves 20, but reloading page 1 goes back to
        // 10.
        if (pageNo == 1) {
            memberList.clear();
        }
        if (list != null) {
            memberList.addAll(list);
        }
        // The header shows the server's totalCount, not memberList.size(), so it can exceed the
        // rows loaded so far.
        headView.setMemberNum(totalCount);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent. If the header is still attached from an earlier
            // holder, it is removed first, or wrapping it would throw.
            if (headView.getParent() != null) {
                ((ViewGroup) headView.getParent()).removeView(headView);
            }
            return new RecyclerView.ViewHolder(headView) {
            };
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_team_member, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberHolder) {
            // Subtracts the header row: adapter position 1 is memberList index 0.
            TeamMemberInfo info = memberList.get(position - 1);
            MemberHolder memberHolder = (MemberHolder) holder;
            ImageBinder.bindCircleImage(memberHolder.ivHead, info.getHeadImg(), R.drawable.tx);
            memberHolder.tvName.setText(info.getName());
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 1, so the header shows even when there are no members.
        return memberList.size() + 1;
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;

        MemberHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_member_head);
            tvName = itemView.findViewById(R.id.tv_member_name);
        }
    }
}
