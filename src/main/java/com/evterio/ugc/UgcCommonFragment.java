/*
 * Shows the UGC list as a child fragment below a create button, and passes the "WORD_TYPE"
 * argument on to both the list and the create screen. onCreateView reuses a list fragment that the
 * child manager already holds or adds a new one, then binds the button. When a publish is already
 * running, a click only notifies the registered ClickPublish callback. Otherwise a logged-in user
 * opens UgcCreateActivity and anyone else is sent to login. A stored gray-mode flag greys the
 * whole inflated view.
 */
package com.evterio.ugc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ViewUtils;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.list.UgcListFragment;

public class UgcCommonFragment extends Fragment {

    private ImageView ugcCreateImage;
    private UgcListFragment ugcListFragment;

    private ClickPublish clickPublish;


    /**
     * The word type travels in the arguments Bundle so it survives fragment recreation;
     * onCreateView reads it back for the list and for pageType.
     */
    public static UgcCommonFragment newInstance(String wordType) {
        Bundle args = new Bundle();
        args.putString("WORD_TYPE", wordType);
        UgcCommonFragment fragment = new UgcCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ugc_fragment_home_layout, container, false);
        // After recreation the child manager restores the list fragment on its own, so looking it
        // up first keeps a second copy from being added into contentView.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.contentView);
        if (existing instanceof UgcListFragment) {
            ugcListFragment = (UgcListFragment) existing;
        } else {
            ugcListFragment = UgcListFragment.newInstance(getArguments().getString("WORD_TYPE"));
            // commitAllowingStateLoss lets the add go through even after state has been saved, but
            // the transaction can then be lost if the host is destroyed.
            getChildFragmentManager().beginTransaction().add(R.id.contentView, ugcListFragment).commitAllowingStateLoss();
        }
        initViews(view);
        addListener();
        String pageType = getArguments().getString("WORD_TYPE");
        // Assigned after addListener, which is fine because the click handler reads this field
        // only when the button is tapped.
        this.pageType = pageType;
        if (SpManager.getInstance().get("APP_PUT_GRAY_KEY", false)) {
            ViewUtils.setViewGray(view);
        }
        return view;
    }

    private String pageType;

    private void addListener() {
        ugcCreateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a publish is in progress no new editor opens; the tap only goes to the
                // callback, and nothing happens when no callback is set.
                if (IService.getService(IPublish.class).isPublishing()) {
                    if (clickPublish != null) {
                        clickPublish.clickPublish();
                    }
                    return;
                }
                if (IService.getService(IUserData.class).isLogined()) {
                    String baoliaoId = SpManager.getInstance().get("BAOLIAOID", "");
                    // A stored BAOLIAOID takes precedence; only when it equals the empty default
                    // is the page word type, mapped through WordKeyTypeManger, sent instead.
                    UgcCreateActivity.launch(v.getContext(), "".equals(baoliaoId) ? WordKeyTypeManger.getWordType(pageType) : baoliaoId);
                } else {
                  Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    private void initViews(View view) {
        ugcCreateImage = view.findViewById(R.id.ugcCreateImage);
    }

    private void showStatusBar(View view) {
        View statusBar = view.findViewById(com.evterio.base.R.id.view_status_bar_place);
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(lp);
    }


    public interface ClickPublish {
        void clickPublish();
    }

    /**
     * Replacing the callback drops the previous one, and passing null makes taps during publishing
     * do nothing.
     */
    public void setClickPublish(ClickPublish clickPublish) {
        this.clickPublish = clickPublish;
    }
}
