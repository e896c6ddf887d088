/*
 * Shows the personal-center screen: a profile header, points and volunteer hours, a dispatch-order
 * badge and menu rows that open other screens. initViews fills the header from the user-data
 * service and SpManager and wires every row to onClick. initData asks the presenter for user
 * details; the result comes back through queryUserDetailsSuccess, which stores it in
 * mUserInfoModel, sets volunteer visibility and fills the statistics. The volunteer row's click
 * logic reads that stored model, so it does nothing until details have arrived. Each onResume asks
 * for the dispatch count again, so the badge refreshes when the user returns from another screen.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.TipOptionDialog;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.UserInfoModel;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.newtimes_center.page.personal.myaction.MyActionActivity;
import com.evterio.newtimes_center.page.personal.mydispatch.MyDispatchOrderActivity;
import com.evterio.newtimes_center.page.personal.myorder.MyOrderActivity;
import com.evterio.newtimes_center.page.personal.myorganize.MyOrganizeActivity;
import com.evterio.newtimes_center.page.utils.WechatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class description：个人中心
 */

public class PersonalFragment extends BaseFragment<PersonalHomePresenterImpl> implements PersonalHomeContract.PersonalHomeView, View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivHead;//头像
    private TextView tvName; //昵称
    private TextView tvIntegral;//积分
    private TextView tvServiceTime;//志愿服务时长
    private RelativeLayout rlOrder;//我的预约
    private RelativeLayout rlDispatchOrder;//我的派单
    private RelativeLayout rlAction;//我的活动
    private RelativeLayout rlOrganize;//我的组织
    private RelativeLayout rlWish;//在线服务
    private RelativeLayout rlKnowledge;//我的点点
    private TextView tvCompanyName;
    /**
     * Created on first use and reused, so repeated clicks never stack several dialogs.
     */
    private TipOptionDialog tipOptionDialog;
    /**
     * Stays null until queryUserDetailsSuccess runs, and the volunteer row checks for that.
     */
    private UserInfoModel mUserInfoModel;
    private TextView dispatchOrderCount;
    private ImageView ivVolunteer;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public PersonalFragment() {

    }

    @Override
    protected PersonalHomePresenterImpl createPresenter() {
        return new PersonalHomePresenterImpl();
    }

    @Override
    protected void initData() {
        // The user-details request sends a single "id" key holding the current user id.
        Map<String, String> param = new HashMap<>();
        String userId = IService.getService(IUserData.class).getUserId();
        param.put("id",userId);
        mPresenter.queryUserDetails(param);
    }

    @Override
    protected void initViews(View view) {
        showStatusBar(view);
        ivBack = view.findViewById(R.id.iv_personal_back);
        ivHead = view.findViewById(R.id.personal_head);
        tvName = view.findViewById(R.id.personal_name);
        tvIntegral = view.findViewById(R.id.personal_integral);
        dispatchOrderCount = view.findViewById(R.id.dispatchOrderCount);
        tvServiceTime = view.findViewById(R.id.personal_service_time);
        rlOrder = view.findViewById(R.id.rl_personal_order);
        rlDispatchOrder = view.findViewById(R.id.rl_personal_dispatchorder);
        rlAction = view.findViewById(R.id.rl_personal_action);
        rlOrganize = view.findViewById(R.id.rl_personal_organize);
        rlWish = view.findViewById(R.id.rl_personal_wish);
        rlKnowledge = view.findViewById(R.id.rl_personal_knowledge);
        tvCompanyName = view.findViewById(R.id.tv_personal_companyName);
        ivVolunteer = view.findViewById(R.id.iv_is_volunteer);
        ivBack.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlDispatchOrder.setOnClickListener(this);
        rlAction.setOnClickListener(this);
        rlOrganize.setOnClickListener(this);
        rlWish.setOnClickListener(this);
        rlKnowledge.setOnClickListener(this);
        // The header is filled at once from locally held user data, before the details request
        // returns.
        String userHead = IService.getService(IUserData.class).getUserHead();
        String nickName = IService.getService(IUserData.class).getNickName();
        String spCompanyName = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYNAME");
        ImageBinder.bindCircleImage(ivHead,userHead,R.drawable.tx);
        tvName.setText(nickName);
        // With no stored company name the layout's own text stays. Otherwise the name gets a fixed
        // suffix, so "X" shows as "X新时代文明实践中心".
        if(!TextUtils.isEmpty(spCompanyName)){
            tvCompanyName.setText(spCompanyName + "新时代文明实践中心");
        }
    }

    @Override
    public void showToast(String msg) {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }
    /**
     * Sets a placeholder view's height to the status bar height, so the content starts below the
     * status bar.
     */
    private void showStatusBar(View view) {
        View view1 = view.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        view1.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_personal_back) {
            getActivity().finish();
        } else if (id == R.id.rl_personal_order) {//我的预约
            MyOrderActivity.launch(getActivity());
        } else if (id == R.id.rl_personal_action) {//我的活动
            MyActionActivity.launch(getActivity());
        } else if (id == R.id.rl_personal_organize) {//我的组织
            MyOrganizeActivity.launch(getActivity());
        } else if (id == R.id.rl_personal_wish) { //在线服务报名
            // This row does not open a screen directly; the volunteer rules below decide between
            // the apply screen and a tip dialog.
            judgeUserIsCanRegisterVolunteer();
        } else if (id == R.id.rl_personal_knowledge) { //我的点点
            WechatUtils.jumpSmallRoutine(getActivity());
        } else if(id == R.id.rl_personal_dispatchorder) { // 我的派单
            MyDispatchOrderActivity.launch(getActivity());
        }
    }

    /**
     * 判断用户是否可以报名志愿者
     */
    private void judgeUserIsCanRegisterVolunteer() {
        // If user details have not loaded, a click is silently ignored.
        if(mUserInfoModel != null) {
            String companyId = mUserInfoModel.getCompanyId();
            String spCompanyId = SpManager.getInstance().get("COMPANDID", null);
            // If either the stored "COMPANDID" or the user's company id is empty, the tip dialog
            // shows and the apply screen never opens.
            if(!TextUtils.isEmpty(spCompanyId) && !TextUtils.isEmpty(companyId)) {
                String isVolunteer = mUserInfoModel.getIsVolunteer();
                if(companyId.equals(spCompanyId)) { //同一单位
                    if(!TextUtils.isEmpty(isVolunteer) && "yes".equals(isVolunteer)) {
                        showTipDialog();
                    } else {
                        ApplyVolunteerActivity.launch(getActivity());
                    }
                } else {
                    // Different company: "yes" shows the tip. Any other value, empty included,
                    // falls to identity, where 0 opens the apply screen and, for example, 1 shows
                    // the tip.
                    int identity = mUserInfoModel.getIdentity();
                    if(!TextUtils.isEmpty(isVolunteer)) {
                        if("yes".equals(isVolunteer)) {
                            showTipDialog();
                        } else {
                            if(identity == 0) {
                                ApplyVolunteerActivity.launch(getActivity());
                            } else {
                                showTipDialog();
                            }
                        }
                    } else {
                        if(identity == 0) {
                            ApplyVolunteerActivity.launch(getActivity());
                        } else {
                            showTipDialog();
                        }
                    }
                }
            } else {
                showTipDialog();
            }

        }
    }

    /**
     * If the dialog is already showing, it is dismissed and shown again rather than ignored.
     */
    private void showTipDialog() {
        if(tipOptionDialog == null) {
            tipOptionDialog = new TipOptionDialog(getActivity());
        }
        if(tipOptionDialog.isShowing()) {
            tipOptionDialog.dismiss();
        }
        tipOptionDialog.show();
    }

    @Override
    public void getVolunteerSuccess(int status) {
        // Only status 1 hides the volunteer row; the presenter sends -1 on failure, so the row
        // then stays visible.
        if (status == 1) {
            rlWish.setVisibility(View.GONE);
        } else {
            rlWish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryUserDetailsSuccess(UserInfoModel userInfoModel) {
        mUserInfoModel = userInfoModel;
        String spCompanyId = SpManager.getInstance().get("COMPANDID", null);
        String companyId = userInfoModel.getCompanyId();
        String isVolunteer = userInfoModel.getIsVolunteer();
        // The volunteer badge shows, and the apply row hides, only when both company ids are
        // present and equal and isVolunteer is "yes"; every other case shows the row and hides the
        // badge.
        if(!TextUtils.isEmpty(spCompanyId) && !TextUtils.isEmpty(companyId)) {
            if(companyId.equals(spCompanyId)) { //本单位
                if(!TextUtils.isEmpty(isVolunteer) && "yes".equals(isVolunteer)) {
                    rlWish.setVisibility(View.GONE);
                    ivVolunteer.setVisibility(View.VISIBLE);
                } else {
                    rlWish.setVisibility(View.VISIBLE);
                    ivVolunteer.setVisibility(View.GONE);
                }
            } else {
                rlWish.setVisibility(View.VISIBLE);
                ivVolunteer.setVisibility(View.GONE);
            }
        } else {
            rlWish.setVisibility(View.VISIBLE);
            ivVolunteer.setVisibility(View.GONE);
        }
        // Points and hours come from the first statistics entry whose companyId matches the stored
        // "NEW_TIMES_CENTER_COMPANYID". This key is separate from "COMPANDID" used above.
        List<UserInfoModel.StatisticInfoBean> statisticInfo = userInfoModel.getStatisticInfo();
        if(statisticInfo != null && statisticInfo.size() > 0) {
            for(int i=0; i<statisticInfo.size();i++) {
                // The "" default keeps equals from being called on null; a null companyId2 then
                // just fails to match.
                String singleCompanyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
                String companyId2 = statisticInfo.get(i).getCompanyId();
                int score = statisticInfo.get(i).getScore();
                double joinHours = statisticInfo.get(i).getJoinHours();
                if(singleCompanyId.equals(companyId2)) {
                    tvIntegral.setText(score + "分");
                    tvServiceTime.setText(joinHours + "小时");
                    // Stops at the first match. If no entry matches, both texts keep their earlier
                    // values.
                    return;
                }
            }
        }
    }

    @Override
    public void getMyDispatchCountSuccess(int count) {
        // Zero hides the badge. Larger counts are capped, so 150 shows as "99".
        dispatchOrderCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        int value = Math.min(count, 99);
        dispatchOrderCount.setText(value + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the count reflects changes made on other
        // screens.
        mPresenter.getMyDispatchCount();
    }
}
