/*
 * Shows one circle's feed screen: a toolbar titled with the circle name, a member header, a join
 * button and an upload button around a CircleDynamicsFragment that loads the content. The fragment
 * reports back through a ShowUploadCallBack, which sets the upload button's visibility and mute
 * status, the join button's text, the header members and the company id. The click handlers then
 * read that shared state. Joining and leaving are both handed to the fragment through
 * clickApplyCicle. On back, the circle id and the last join flag are posted on the default
 * EventBus as a CircleDataUtils event.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterHeaderView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleDetailsDynamicsActivity extends BaseActivity {
    private CircleDynamicsFragment dynamicsFragment;
    private TextView tvApply;
    private BottomMenuDialog bottomMenu ;
    private MasterHeaderView headerView;
    private String circleId;
    /**
     * Mute status reported by the fragment; it starts at 1, and a value of 0 blocks the upload
     * button.
     */
    private int status = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isAddUploadProgressView(true,false);
        setContentView(R.layout.sm_activity_master_dynamics_layout);

        // Expects the extras bundle written by launch. The company id read here may later be
        // replaced by the fragment's getCompayId callback.
        String circleName = getIntent().getExtras().getString("CIRCLE_NAME");
        circleId = getIntent().getExtras().getString("CIRCLE_ID");

        companyId = getIntent().getExtras().getString("CIRCLE_COMPANYID");

        // Must be restored or created before initView, which registers the callback only when the
        // fragment is non-null.
        dynamicsFragment = (CircleDynamicsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // Reusing a fragment restored after recreation avoids adding a second copy into the same
        // container.
        if (dynamicsFragment == null) {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            getSupportFragmentManager().beginTransaction().add(R.id.container,dynamicsFragment).commitAllowingStateLoss();
        }

        initView(circleName);
    }

    /**
     * Packs the three values under the keys onCreate reads back, so callers need not know the key
     * strings.
     */
    public static void launch(Context context,String circleName,String circleId,String companyId){
        Intent intent = new Intent(context,CircleDetailsDynamicsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_NAME",circleName);
        bundle.putString("CIRCLE_ID",circleId);
        bundle.putString("CIRCLE_COMPANYID",companyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private String companyId;
    /**
     * Holds the last isJoin flag the fragment reported; it is posted with the circle id when the
     * screen is left.
     */
    private boolean exitCircle = false;
    private void initView(String circleName){
        tvApply = (TextView)findViewById(R.id.tv_apply_circle);
        headerView = (MasterHeaderView) findViewById(R.id.headView);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(circleName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        ImageView rightButton = (ImageView)findViewById(R.id.rightButton);
        rightButton.setImageResource(R.drawable.upload_master_dynamics);
        if (dynamicsFragment!=null) {
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean isShow, int status) {
                    // Stored so the upload click handler can reject muted users without asking the
                    // fragment again.
                    CircleDetailsDynamicsActivity.this.status = status;
                    rightButton.setVisibility(isShow?View.VISIBLE:View.GONE);
                }

                @Override
                public void setApplyStatus(boolean noApply, boolean isJoin) {
                    exitCircle = isJoin;
                    if (noApply){
                        tvApply.setVisibility(View.GONE);
                    }else {
                        tvApply.setVisibility(View.VISIBLE);
                    }
                    // A true isJoin shows "加入" (join) unselected; false shows "已加入" (joined)
                    // selected. The tvApply click handler keys off this text.
                    if (isJoin){
                        tvApply.setText("加入");
                    }else{
                        tvApply.setText("已加入");
                    }

                    tvApply.setSelected(!isJoin);
                }

                @Override
                public void setHeadViewData(List<MemberModel> datas) {
                    // A null or empty member list hides the header instead of showing an empty
                    // row.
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
                    // Overrides the company id from the intent; the upload click uses whichever
                    // value arrived last.
                    companyId = id;
                }
            });
        }
        rightButton.setOnClickListener(view -> {
            // Status 0 means the user is muted: a toast appears and neither the publishing check
            // nor the editor launch below runs.
            if (status ==0){
                ToastUtils.show("您已被禁言");
                return;
            }
            // While a publish is still running, no new editor opens; instead the shared-preference
            // flag is set and the top message is shown.
            if (IService.getService(IPublish.class).isPublishing()){
                SpManager.getInstance().set("SHOW_PROGRESS_TOP",true);
                showTopMessage();
            }else {
                Bundle bundle = new Bundle();
                bundle.putInt("type",2);
                bundle.putString("CIRCLE_COMPANYID",companyId);
                bundle.putString("id",circleId);
                bundle.putString("isCache","no");
                Router.launchUgcCreateActivity(this,bundle);
            }

        });

        tvApply.setOnClickListener(view -> {
            // The visible label is the join state. "已加入" opens the leave menu, and any other text
            // asks the fragment to join.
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
        // The single red item "退出圈子" (leave circle) asks the fragment to leave, then dismisses the
        // menu.
        bottomMenu = new BottomMenuDialog.Builder(this)
                .addMenu("退出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dynamicsFragment!=null){
                            dynamicsFragment.clickApplyCicle(false);
                        }
                        bottomMenu.dismiss();
                    }
                }).create();
        bottomMenu.show();
    }

    @Override
    public void onBackPressed() {
        // The video player takes the back press first, for example to leave full screen; in that
        // case the screen neither posts the event nor closes.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // Posting before super.onBackPressed sends the event while the activity is still alive,
        // carrying the final exitCircle value.
        updateMineCirclePage();
        super.onBackPressed();
    }
    private void updateMineCirclePage(){
        CircleDataUtils circleDataUtils = new CircleDataUtils();
        circleDataUtils.setCircleId(circleId);
        circleDataUtils.setExitCircle(exitCircle);
        EventBus.getDefault().post(circleDataUtils);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the progress view matches the publish service after
        // returning from the editor or elsewhere.
        if (IService.getService(IPublish.class).isPublishing()){
            this.showProgressView(true);
        }else {
            showProgressView(false);
        }
    }
}
