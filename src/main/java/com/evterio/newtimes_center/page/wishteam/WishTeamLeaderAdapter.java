/*
 * Lists a team's leaders with avatar, name and, when present, a phone line. setMemberList replaces
 * the whole list and redraws.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 队伍负责人：头像、姓名和联系电话
 */
public class WishTeamLeaderAdapter extends RecyclerView.Adapter<WishTeamLeaderAdapter.LeaderHolder> {

    private List<TeamMemberInfo> memberList = new ArrayList<>();

    /**
     * Replaces rather than appends. A null list leaves the adapter empty.
     */
    public void setMemberList(List<TeamMemberInfo> list) {
        memberList.clear();
        if (list != null) {
            memberList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_leader, parent, false);
        return new LeaderHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaderHolder holder, int position) {
        TeamMemberInfo info = memberList.get(position);
        ImageBinder.bindCircleImage(holder.ivHead, info.getHeadImg(), R.drawable.tx);
        holder.tvName.setText(info.getName());
        // An empty or null phone hides the line, so no bare "联系电话：" label is shown.
        if (TextUtils.isEmpty(info.getPhone())) {
            holder.tvPhone.setVisibility(View.GONE);
        } else {
            // The phone line is made visible again because holders are recycled: one that was
            // hidden for an earlier leader would otherwise stay hidden.
            holder.tvPhone.setVisibility(View.VISIBLE);
            holder.tvPhone.setText("联系电话：" + info.getPhone());
        }
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    static class LeaderHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvPhone;

        LeaderHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_leader_head);
            tvName = itemView.findViewById(R.id.tv_leader_name);
            tvPhone = itemView.findViewById(R.id.tv_leader_phone);
        }
    }
}
