/*
 * Stand-in for HBanner (com.lake, not served): drives a BannerViewPager over a list of SubViews
 * (pictures and videos). Each page shown tells its OnViewChangeListener; play() turns auto-play
 * on, moving to the next page when the shown page's duration is over (back to the first after
 * the last one when looping). Video pages can be paused and resumed as a whole.
 */
package com.lake.hbanner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lake.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class HBanner {

    private static final long DEFAULT_DURATION = 3000;

    private final BannerViewPager viewPager;
    private final List<SubView> subViews = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private boolean autoPlay;
    private boolean loop;
    private int current = -1;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = subViews.size();
            if (!autoPlay || count < 2) {
                return;
            }
            int target = viewPager.getCurrentItem() + 1;
            if (target >= count) {
                if (!loop) {
                    return;
                }
                target = 0;
            }
            viewPager.setCurrentItem(target, true);
        }
    };

    private HBanner(BannerViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
    }

    public static HBanner create(BannerViewPager viewPager) {
        return new HBanner(viewPager);
    }

    public HBanner sources(List<SubView> list) {
        if (current >= 0 && current < subViews.size()) {
            subViews.get(current).onHide();
        }
        current = -1;
        subViews.clear();
        if (list != null) {
            subViews.addAll(list);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        if (!subViews.isEmpty()) {
            show(0);
        }
        return this;
    }

    /**
     * Starts auto-play; with loop the last page is followed by the first.
     */
    public void play(boolean loop) {
        this.loop = loop;
        autoPlay = true;
        scheduleNext();
    }

    /**
     * Pauses the video of the shown page; true when a video was playing.
     */
    public boolean pauseVideoPlay() {
        viewPager.removeCallbacks(next);
        SubView subView = currentSubView();
        return subView instanceof VideoSubView && ((VideoSubView) subView).pause();
    }

    public void resumeVideoPlay() {
        SubView subView = currentSubView();
        if (subView instanceof VideoSubView) {
            ((VideoSubView) subView).resume();
        }
        scheduleNext();
    }

    private SubView currentSubView() {
        return current >= 0 && current < subViews.size() ? subViews.get(current) : null;
    }

    private void show(int position) {
        if (position == current) {
            return;
        }
        SubView old = currentSubView();
        if (old != null) {
            old.onHide();
        }
        current = position;
        subViews.get(position).onShow(position);
        scheduleNext();
    }

    private void scheduleNext() {
        viewPager.removeCallbacks(next);
        SubView subView = currentSubView();
        if (autoPlay && subView != null) {
            long duration = subView.getDuration() > 0 ? subView.getDuration() : DEFAULT_DURATION;
            viewPager.postDelayed(next, duration);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return subViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = subViews.get(position).getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
