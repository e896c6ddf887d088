/*
 * Shows one paged list of a circle's posts, either not yet released (page 0) or released, and runs
 * the moderation actions on them. requestData sends page number, page size and release filter to
 * the presenter, whose answers arrive through queryDynamicSuccess, showFinish and showError and
 * fill mDynamics, the list the adapter renders. A child click records currentPosition before
 * publishing, recalling or pinning, and the matching success callbacks use that index to remove or
 * update the row. initViews must run before initData, which uses the adapter created there.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicManagerListFragment extends BaseFragment<DynamicManagerListPresenterImpl> implements
        DynamicManagerListConstant.DynamicManagerListView {

    private String circleId;

    private int page;

    /**
     * Page size sent as pageNum, and the threshold for deciding whether another page exists.
     */
    private int pageCount = 10;

    private DynamicManagerListAdapter mAdapter;
    private List<DynamicInfo> mDynamics;

    /**
     * Index of the last clicked row, -1 until the first click; result callbacks do nothing while
     * it is -1.
     */
    private int currentPosition = -1;

    private BottomMenuDialog bottomMenu;

    public static DynamicManagerListFragment newInstance(int page, String circleId) {
        DynamicManagerListFragment fragment = new DynamicManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected DynamicManagerListPresenterImpl createPresenter() {
        return new DynamicManagerListPresenterImpl();
    }

    @Override
    protected void initData() {
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup)mRecyclerView.getParent());
        page = getArguments() != null ? getArguments().getInt("page") : 0;
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        // Starting at page 1 makes queryDynamicSuccess replace the list rather than append to it.
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mDynamics = new ArrayList<>();
        // The adapter reads page straight from the arguments, default -1, because initData has not
        // filled the field yet.
        mAdapter = new DynamicManagerListAdapter(R.layout.uc_dynamicmanagerlist_itemview_layout, mDynamics, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Every row except the first gets a 1 dp top gap that acts as a divider.
                if (position != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPosition = position;
                DynamicInfo dynamicInfo = mDynamics.get(position);
                if (dynamicInfo == null) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.rightBtnLayout) {
                    // On page 0 the right button publishes at once; on other pages it opens the
                    // pin and recall menu.
                    if (page == 0) {
                        publishDynamic(dynamicInfo);
                    } else {
                        showDialog(mDynamics.get(position));
                    }
                } else if (id == R.id.videoLayout) {
                    String videoUrl = "";
                    List<DynamicInfo.VideosBean> videoList = dynamicInfo.getVideos();
                    // Same first-non-empty URL search as the adapter uses, so fullscreen plays the
                    // video whose thumbnail the row shows.
                    for (DynamicInfo.VideosBean video : videoList) {
                        if (video != null) {
                            videoUrl = video.getVurl();
                        }
                        if (!TextUtils.isEmpty(videoUrl)) {
                            break;
                        }
                    }
                    JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, videoUrl);
                }
            }
        });
    }

    //发布->审核通过
    private void publishDynamic(DynamicInfo dynamicInfo) {
        JSONObject param = new JSONObject();
        param.put("docid", dynamicInfo.getDocid());
        param.put("phone", IService.getService(IUserData.class).getPhoneNum());
        mPresenter.releaseContent(param.toString());
    }

    private void showDialog(final DynamicInfo item) {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        // The menu offers the opposite of the current pin state, then a recall entry drawn in red.
        if (item.getIsTop() == 1) {
            builder.addMenu("取消置顶", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bottomMenu is assigned by create below before show, so it is set by the time
                    // any entry is tapped.
                    bottomMenu.dismiss();
                    changeDynamicTop(item, 0);
                }
            });
        } else {
            builder.addMenu("设为置顶", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    changeDynamicTop(item, 1);
                }
            });
        }
        builder.addMenu("撤回", Color.parseColor("#ff0000"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                rebackDynamic(item);
            }
        });
        bottomMenu = builder.create();
        bottomMenu.show();
    }

    //审核通过->撤回
    private void rebackDynamic(DynamicInfo dynamicInfo) {
        JSONObject param = new JSONObject();
        param.put("docid", dynamicInfo.getDocid());
        param.put("phone", IService.getService(IUserData.class).getPhoneNum());
        mPresenter.disRecallContent(param.toString());
    }

    //置顶/取消置顶
    private void changeDynamicTop(DynamicInfo dynamicInfo, int isTop) {
        Map<String, String> param = new HashMap<>();
        param.put("docId", dynamicInfo.getDocid());
        param.put("isTop", isTop + "");
        // isTop goes out as text "0" or "1"; only unpinning also sends the post's ctime.
        if (isTop == 0) {
            param.put("ctime", dynamicInfo.getCtime());
        }
        // isTop is passed on so changeTopContentSuccess can tell which way the change went.
        mPresenter.changeTop(param, isTop);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void requestData() {
        JSONObject json = new JSONObject();
        json.put("currentPage", pageNo);
        json.put("pageNum", pageCount);
        JSONObject jsonObject = new JSONObject();
        // Page 0 asks with isRelease "no", other pages "yes"; the body is {currentPage, pageNum:
        // 10, conditionParam: {isRelease, articleType: 0, circleId}}.
        if (page == 0) {
            jsonObject.put("isRelease", "no");
        } else {
            jsonObject.put("isRelease", "yes");
        }
        jsonObject.put("articleType", 0);
        jsonObject.put("circleId", circleId);
        json.put("conditionParam", jsonObject);
        mPresenter.getDynamicsByCircleId(json.toString());
    }

    @Override
    public void showFinish(boolean isSuccess) {
        if(mSmartRefreshLayout == null){
            return;
        }
        // The first page ends pull-to-refresh; later pages end load-more, and a failed later page
        // steps pageNo back by one, e.g. 3 becomes 2.
        if(pageNo == 1){
            mSmartRefreshLayout.finishRefresh(isSuccess);
        }else{
            if(!isSuccess){
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadmore(isSuccess);
        }
    }

    @Override
    public void queryDynamicSuccess(List<DynamicInfo> dynamicList) {
        if (dynamicList != null && dynamicList.size() > 0) {
            // A short page ends paging: 7 items sets isNextPage false, exactly 10 keeps it true,
            // and a following empty page then only finishes load-more.
            if (dynamicList.size() < pageCount) {
                this.isNextPage = false;
            } else {
                this.isNextPage = true;
            }
            if (pageNo == 1) {
                // Page 1 replaces the rows so a refresh does not duplicate them.
                mDynamics.clear();
                mAdapter.notifyDataSetChanged();
            }
            mDynamics.addAll(dynamicList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            if(pageNo == 1){
                // An empty first page marks the refresh failed, empties the list and shows the
                // no-data view.
                showFinish(false);
                mDynamics.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }else{
                showFinish(true);
            }
        }
    }

    @Override
    public void disRecallContentSuccess(boolean success) {
        if (currentPosition > -1) {
            if (success) {
                showToast("撤回成功");
                // The recalled row is dropped locally instead of reloading; once the last row
                // goes, the no-data view appears.
                mDynamics.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
                if (mDynamics.size() == 0) {
                    mAdapter.setEmptyView(notDataView);
                }
            } else {
                showToast("撤回失败");
            }
        }
    }

    @Override
    public void changeTopContentSuccess(boolean success, int isTop) {
        if (currentPosition > -1) {
            // Success with isTop 1 or 0 updates the row in place; any failure only shows a toast.
            if (success && isTop == 1) {
                updateItem(isTop);
                showToast("已置顶");
            } else if (success && isTop == 0) {
                updateItem(isTop);
                showToast("已取消置顶");
            } else {
                showToast("操作失败");
            }
        }
    }

    @Override
    public void releaseContentSuccess(boolean success) {
        if (currentPosition > -1) {
            if (success) {
                showToast("发布成功");
                // The released post is removed from this list the same way a recalled one is.
                mDynamics.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
                if (mDynamics.size() == 0) {
                    mAdapter.setEmptyView(notDataView);
                }
            } else {
                showToast("发布失败");
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // A first-page failure replaces the list with the error view; a later page keeps the
        // loaded rows and only shows a toast.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    private void updateItem(int isTop) {
        // Sets the isTop flag on the stored item and redraws only that row, so the pin marker
        // shows or hides without a reload.
        DynamicInfo item = mDynamics.get(currentPosition);
        item.setIsTop(isTop);
        mDynamics.set(currentPosition, item);
        mAdapter.notifyItemChanged(currentPosition);
    }
}
