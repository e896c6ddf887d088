/*
 * Two-page tab fragment for a live stream: page 0 shows the program list and page 1 the comments,
 * whose tab title tracks the comment total. The static factory stores the ids in the arguments
 * bundle, and getPagerAdapter copies them into the public fields. The adapter reads those fields
 * when it builds each page, so pages depend on getPagerAdapter having run first.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;

/**
 *  节目单 「节目」 + 「评论」
 *
 */
public class ProgramWithCommentFrag extends BaseTabFragment {
    /**
     * Argument keys. companyId uses a literal key instead, which getInstance and getPagerAdapter
     * must keep in step.
     */
    private static final String LIVEID_KEY = "liveid_key";
    private static final String LIVENAME_KEY = "livename_key";

    public String liveId = "";
    public String liveName = "";
    public String companyId = "";

    public static ProgramWithCommentFrag getInstance(String liveid, String livename, String companyId) {
        ProgramWithCommentFrag instance = new ProgramWithCommentFrag();
        Bundle bundle = new Bundle();
        bundle.putString(LIVEID_KEY, liveid);
        bundle.putString(LIVENAME_KEY, livename);
        bundle.putString("companyId", companyId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        Bundle bundle = getArguments();
         liveId = bundle.getString(LIVEID_KEY);
         liveName = bundle.getString(LIVENAME_KEY);
        companyId = bundle.getString("companyId");
        return new ProgramWithCommentFrag.myProgramCommentFragAdapter(getChildFragmentManager());
    }

    @Override
    public void handleTabLocation() {
        // 让底部下划线
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) indecatorLayoutMain.getLayoutParams();
        // Insets the indicator row by 13 dp on each side, converted to pixels for the current
        // density.
        linearParams.leftMargin = DPUtils.dp2px(13);
        linearParams.rightMargin = DPUtils.dp2px(13);
        indecatorLayoutMain.setLayoutParams(linearParams);
        tab.setFirstTabPadding(0);
        tab.setTabPadding(50);
        tab.setIsIndPatch(true);
        tab.setIsUnderlineWidthFollowTab(false);
    }

    @Override
    public int getBottomLine() {
        return 0;
    }

    class myProgramCommentFragAdapter extends BasePagerAdapter {

        public myProgramCommentFragAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        protected Fragment getPage(int position) {
            if (position == 0) {
                return  TvBroadcastProgram1.getInstance(liveId, companyId);
            } else {
                TvBroadcastComment2 comment1 = TvBroadcastComment2.getInstance(liveId, liveName);
                // Each comment load reports its total through this listener, which rewrites the
                // title of tab 1; e.g. a total of 7 shows 评论(7).
                comment1.setOnCommentListener(new TvBroadcastComment2.OnCommentInfoAllNumListener(){

                    @Override
                    public void setNum(int num) {
                        tab.setTabTextByIndex(1, "评论("+num+")");
                    }
                });

                return comment1;
            }
        }
        @Override
        public int getCount() {
            return 2;
        }
        @Override
        public CharSequence getPageTitle(int position) {

            if (position == 0) {
                return "节目";
            }
            // Initial title until the comment page reports its total; every position other than 0
            // is the comment tab.
            return "评论(0)";
        }
    }
}
