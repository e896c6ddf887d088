/*
 * Supplies a single comment page to a pager: every position returns the one fragment given to the
 * constructor, titled for comments, and a null fragment leaves the pager empty.
 */
package com.evterio.news.page.videodetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 视频详情下方的页面：评论列表
 */
public class VideoDetailPageAdapter extends FragmentPagerAdapter {

    private final VideoCommentFragment commentFragment;

    public VideoDetailPageAdapter(FragmentManager fm, VideoCommentFragment commentFragment) {
        super(fm);
        this.commentFragment = commentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is ever requested, since getCount is at most 1.
        return commentFragment;
    }

    @Override
    public int getCount() {
        return commentFragment == null ? 0 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "评论";
    }
}
