/*
 * Fills the "follow" channel by placing a FocusMediaListFragment, built with argument 1, into the
 * focusContent container through the child fragment manager.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.usercenter.focus.FocusMediaListFragment;

/**
 * 首页"关注"频道：当前用户关注的媒体号列表
 */
public class FocusFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.medianum_fragment_focus, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only on first creation; after a restore the child fragment manager brings back the
        // earlier child, and replacing it would throw away that child's state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.focusContent, FocusMediaListFragment.getFragment(1))
                    .commitAllowingStateLoss();
        }
    }
}
