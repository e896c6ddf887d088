/*
 * Reuses the whole list-and-audit flow of CommentsManagerActivity for a circle's join requests.
 * Only the title, the two endpoints and the row text are swapped.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.network.Api;

/**
 * 圈子成员管理：列出申请加入圈子的用户，逐个通过或拒绝（列表与审核同评论管理）
 */
public class MembersManagerActivity extends CommentsManagerActivity {

    /**
     * Starts this subclass with the same circleId extra that the parent's onCreate reads.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, MembersManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "成员管理";
    }

    @Override
    protected String listUrl() {
        return Api.queryUntreatedMembers();
    }

    @Override
    protected String auditUrl() {
        return Api.auditMember();
    }

    /**
     * 申请人与申请理由
     */
    @Override
    protected void bindItem(BaseViewHolder helper, JSONObject item) {
        // Uses the same row layout and view ids as the parent, so the pass and refuse buttons work
        // unchanged.
        helper.setText(R.id.name, item.getString("userName"));
        helper.setText(R.id.content, item.getString("reason"));
    }
}
