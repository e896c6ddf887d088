/*
 * Builds a vertical white header by inflating a layout into itself. It shows a team's logo, name
 * and introduction, a nested list of responsible users, and a member count row. setDetails and
 * setMemberNum are called separately, so the count can be updated apart from the rest of the
 * details. Both setters rely on initView having found the child views, and the constructor does
 * that right after the inflate.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;

public class WishTeamDetailsHeadView extends LinearLayout {

    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvDesc;
    private LinearLayout llTeamLeader;
    private RecyclerView mRecyclerView;
    private WishTeamLeaderAdapter mAdapter;
    private LinearLayout llTeamNum;
    private View viewLine;
    private TextView tvPersonNum;


    public WishTeamDetailsHeadView(Context context) {
        // Passes null attributes on to the two-argument constructor, which does all of the setup.
        this(context, null);
    }

    public WishTeamDetailsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // The layout is inflated into this view, so its children become this header's own
        // children. Because of that, initView can find them only after this call.
        inflate(context, R.layout.wish_team_detail_header_item, this);
        initView();
    }

    private void initView() {
        ivLogo = findViewById(R.id.wish_team_logo);
        tvName = findViewById(R.id.wish_team_name);
        tvDesc = findViewById(R.id.wish_team_desc);
        llTeamLeader = findViewById(R.id.ll_team_leader);
        llTeamNum = findViewById(R.id.ll_team_num);
        viewLine = findViewById(R.id.line_member_num);
        tvPersonNum = findViewById(R.id.wish_team_personal_num);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_team_leader);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The leader adapter is created once here and only gets new data from setDetails.
        mAdapter = new WishTeamLeaderAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setDetails(WishTeamInfo details) {
        String url = details.getThumbnail();
        url = ImageSizeUtils.getLoadedImageSize(url, 320);
        ImageBinder.bind(ivLogo,url,R.drawable.tx);
        tvName.setText(details.getName());
        tvDesc.setText(details.getIntroduction());
        List<TeamMemberInfo> memberList = details.getResponsibleUsers();
        // getResponsibleUsers must not be null. An empty list hides the whole leader section and
        // leaves the adapter's earlier list in place.
        if(memberList.isEmpty()){
            //没有负责团队人员
            llTeamLeader.setVisibility(GONE);
        } else {
            //有负责人团队
            llTeamLeader.setVisibility(VISIBLE);
            mAdapter.setMemberList(memberList);
        }
    }

    public void setMemberNum(int num){
        // A count of 0 or less hides both the divider and the row. A count of 12 shows both, with
        // 12 in the text.
        if(num >0){
            viewLine.setVisibility(VISIBLE);
            llTeamNum.setVisibility(VISIBLE);
            tvPersonNum.setText("团队成员（" + num + "人）");
        } else {
            viewLine.setVisibility(GONE);
            llTeamNum.setVisibility(GONE);
        }
    }
}
