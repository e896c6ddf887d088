package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

/**
 * A fragment that knows when the user can see it: resumed, view created, current in its pager
 * (user visible hint), not hidden and inside a parent that is itself shown.
 * <ul>
 * <li>onPageInit runs once per view, the first time the page is shown (lazy loading);</li>
 * <li>onPageShow runs each time it becomes visible, onPageHide each time it stops being.</li>
 * </ul>
 * Child pages are re-checked whenever this page changes state.
 */
public class BasePageFragment extends Fragment {

    private boolean pageInited = false;
    private boolean pageShowing = false;

    /**
     * First time the page is shown; the view exists.
     */
    protected void onPageInit() {
    }

    protected void onPageShow() {
    }

    protected void onPageHide() {
    }

    public boolean isPageInited() {
        return pageInited;
    }

    public boolean isPageShowing() {
        return pageShowing;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updatePageState();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageState();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePageState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageState();
    }

    @Override
    public void onDestroyView() {
        if (pageShowing) {
            pageShowing = false;
            onPageHide();
        }
        // onPageInit looks up views; a new view gets a new init.
        pageInited = false;
        super.onDestroyView();
    }

    private boolean shouldShow() {
        View view = getView();
        return isAdded() && isResumed() && view != null && getUserVisibleHint() && !isHidden()
                && isParentShowing();
    }

    private boolean isParentShowing() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof BasePageFragment) {
            return ((BasePageFragment) parent).pageShowing;
        }
        return parent.isResumed() && parent.getUserVisibleHint() && !parent.isHidden();
    }

    void updatePageState() {
        boolean show = shouldShow();
        if (show == pageShowing) {
            return;
        }
        pageShowing = show;
        if (show) {
            if (!pageInited) {
                pageInited = true;
                onPageInit();
            }
            onPageShow();
        } else {
            onPageHide();
        }
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof BasePageFragment) {
                    ((BasePageFragment) child).updatePageState();
                }
            }
        }
    }
}
