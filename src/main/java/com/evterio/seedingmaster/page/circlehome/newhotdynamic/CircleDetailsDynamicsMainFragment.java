/*
 * Embeds the same circle feed layout as a fragment, nesting a CircleDynamicsFragment through the
 * child fragment manager and hiding the layout's own title bar. The nested fragment's callback
 * drives the join button's text and visibility and the member header. Its upload-button and
 * company-id callbacks do nothing here, so there is no upload handling or mute status. Joining and
 * leaving go through clickApplyCicle, and nothing is posted when the user navigates away.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterHeaderView;

import java.util.List;

public class CircleDetailsDynamicsMainFragment extends Fragment {
    private CircleDynamicsFragment dynamicsFragment;
    private  String circleId;
    private RelativeLayout rlTitle;
    private TextView tvApply;
    private BottomMenuDialog bottomMenu ;
    private MasterHeaderView headerView;

    /**
     * The circle id travels in the arguments bundle, so it survives the system recreating the
     * fragment.
     */
    public static CircleDetailsDynamicsMainFragment newInstance(String id){
        CircleDetailsDynamicsMainFragment fragment = new CircleDetailsDynamicsMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_ID",id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_activity_master_dynamics_layout,container,false);
        // Without arguments the id falls back to an empty string, which is then passed on to the
        // nested fragment.
        circleId = getArguments()!=null?getArguments().getString("CIRCLE_ID"):"";

        // The child manager, not the activity's, owns the nested fragment. Looking it up first
        // reuses a restored instance instead of adding a duplicate.
        dynamicsFragment = (CircleDynamicsFragment) getChildFragmentManager().findFragmentById(R.id.container);
        if (dynamicsFragment == null) {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            this.getChildFragmentManager().beginTransaction().add(R.id.container,dynamicsFragment).commitAllowingStateLoss();
        }
        initView(view);
        return view;
    }

    private void initView(View view){
        rlTitle = view.findViewById(R.id.master_title);
        tvApply = view.findViewById(R.id.tv_apply_circle);
        headerView = view.findViewById(R.id.headView);
        // Hides the title bar that the shared layout contains.
        rlTitle.setVisibility(View.GONE);
        if (dynamicsFragment!=null) {
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean isShow, int status) {

                }

                @Override
                public void setApplyStatus(boolean noApply, boolean isJoin) {
                    if (noApply){
                        tvApply.setVisibility(View.GONE);
                    }else {
                        tvApply.setVisibility(View.VISIBLE);
                    }
                    // Same mapping as the activity: true shows "加入" unselected, false shows "已加入"
                    // selected. The click handler reads this text back.
                    if (isJoin){
                        tvApply.setText("加入");
                    }else{
                        tvApply.setText("已加入");
                    }

                    tvApply.setSelected(!isJoin);
                }

                @Override
                public void setHeadViewData(List<MemberModel> datas) {
                    if (datas==null||datas.size() ==0){
                        headerView.setVisibility(View.GONE);
                    }else {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setCircleId(circleId);
                        headerView.setModuleData(datas);
                    }
                }

                @Override
                public void getCompayId(String id) {

                }
            });
        }
        // The lambda parameter is named view1 because Java forbids a lambda parameter from
        // shadowing the method's view parameter.
        tvApply.setOnClickListener(view1 -> {
            if ("已加入".equals(tvApply.getText().toString())){
                showBottomDialog();
            }else{
                if (dynamicsFragment!=null){
                    dynamicsFragment.clickApplyCicle(true);
                }
            }
        });
    }

    private void showBottomDialog() {
        // Builds against getActivity(), so it must only run while the fragment is attached.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .addMenu("退出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaving the circle is handed to the nested fragment, and then the menu
                        // closes.
                        if (dynamicsFragment!=null){
                            dynamicsFragment.clickApplyCicle(false);
                        }
                        bottomMenu.dismiss();
                    }
                }).create();
        bottomMenu.show();
    }
}
