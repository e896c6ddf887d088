/*
 * Channel-management screen that fetches the user's subscribed columns and the remaining
 * subscribable ones, and shows them in an upper and a lower grid. A logged-in user can move
 * columns between the grids. getAllChannelFromTask fills both lists, inserts fixed NAVIGATION
 * entries, and records the non-navigation page ids in movedList as the starting order. Taps on the
 * lower grid move an item up with a window-level animation; in edit mode, taps on the upper grid
 * move it down, and isMove blocks taps while a move runs. On leaving, prepareDataForPreFragment
 * compares the current order with movedList. It then either posts an unchanged ChannelChangeEvent
 * and finishes, or saves the new order through updateSubscribe first.
 */
package com.evterio.news.page.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.TabSubcribeResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelTabNewsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 频道管理栏目
     */
    private DragGrid userGridView;
    /**
     * 频道管理栏目－其它栏目
     */
    private OtherGridView otherGridView;

    /**
     * 用户栏目对应的适配器，可以拖动
     */
    private DragAdapter userAdapter;
    /**
     * 其它栏目对应的适配器
     */
    private OtherAdapter otherAdapter;
    /**
     * 其它栏目列表
     */
    private List<ChannelItem> otherList = new ArrayList<>();
    /**
     * 用户栏目列表
     */
    private List<ChannelItem> dragList = new ArrayList<>();
    //选中栏目
    private List<String> movedList = new ArrayList<>();
    /**
     * Wraps the lower grid. Its visibility is reset after the fetch and after each move: it is
     * hidden whenever the lower list is empty.
     */
    private LinearLayout llSection;

    /**
     * Edit toggle. Its text is also read back in onItemClick, where "完成" means edit mode, so the
     * label text drives tap behaviour.
     */
    private TextView mSwitch;
    private ImageView mCloseView;

    /**
     * Company and product ids from the fetch response. They are stamped onto any column moved up
     * from the lower grid.
     */
    private String channelCompanyId;
    private String channelProductId;
    /**
     * Record id from the fetch response. updateSubscribe sends it as id only when it is non-empty.
     */
    private String id_2;
    /**
     * Stored ids read in initView. Both are replaced together by the OnAirConsts defaults if
     * either stored value is empty.
     */
    private String companyId;
    private String productId;
    private String menuId;
    private String pageId;

    /**
     * True while a move is in flight. It is set in onItemClick before the delayed animation and
     * cleared when the animation ends or fails.
     */
    boolean isMove = false; // 避免动画过于频繁
    /**
     * Flipped on each edit-toggle tap in updateDragList, and used to pick the mode written onto
     * every upper-grid item.
     */
    private boolean isDeleteMode = false;

    /**
     * initView reads menuId and pageId back from these arguments, so the fragment needs them in
     * its arguments before onCreateView runs.
     */
    public static ChannelTabNewsFragment newInstance(String menuId, String pageId) {
        Bundle bundle = new Bundle();
        ChannelTabNewsFragment fragment = new ChannelTabNewsFragment();
        bundle.putString("menuId", menuId);
        bundle.putString("pageId", pageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the fetch, because the fetch callback writes into the adapters,
        // grids and llSection that initView creates.
        View view = inflater.inflate(R.layout.fehome_fragment_channel_control, container, false);
        initView(view);
        getAllChannelFromTask();
        return view;
    }

    private void initView(View view) {
        userGridView = (DragGrid) view.findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) view.findViewById(R.id.quyuGridView);
        mSwitch = (TextView) view.findViewById(R.id.switch_mode);
        mCloseView = (ImageView) view.findViewById(R.id.iv_channel_close);

        llSection = (LinearLayout) view.findViewById(R.id.ll_other_secion);
        llSection.setVisibility(View.GONE);
        menuId = getArguments().getString("menuId");
        pageId = getArguments().getString("pageId");
        companyId = SpManager.getInstance().get("COMPANDID", "");
        productId = SpManager.getInstance().get("PRODUCTID", "");
        // If either stored id is missing, both fall back together, so a stored company is never
        // paired with a default product.
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(productId)) {
            companyId = OnAirConsts.COMPANY_ID;
            productId = OnAirConsts.PRODUCT_ID;
        }
        // Both adapters start over the empty field lists. Later loads clear and refill the lists
        // returned by getChannnelLst instead of building new adapters.
        userAdapter = new DragAdapter(getContext(), dragList);
        userAdapter.setSelectPageId(pageId);
        userGridView.setAdapter(userAdapter);
        // 初始化其它可滑动频道Adapter
        otherAdapter = new OtherAdapter(getContext(), otherList);
        otherGridView.setAdapter(otherAdapter);

        //设置列表的点击事件
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);

        mSwitch.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        userGridView.setForbidDrag(true);
    }

    /**
     * 获取用户栏目和其它栏目
     */
    private void getAllChannelFromTask() {
        // The request combines the resolved company and product ids, the menuId argument and the
        // current user id. A failed request leaves both grids as initView set them.
        String url = Api.getUpdateInfo();
        JSONObject params = new JSONObject();
        params.put("companyId", companyId);
        params.put("productId", productId);
        params.put("menuId", menuId);
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance()
                .postJsonStringForData(1, url, params.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void onResponseError(Throwable throwable) {
                    }
                    @Override
                    public void handleResponse(String data) {
                        Log.d("yzp","data: "+data);
                        TabSubcribeResult channelResult = JSON.parseObject(data, TabSubcribeResult.class);
                        // Only code 0 is handled; a null parse or any other code leaves the screen
                        // unchanged. The ids kept here are reused later by moves and
                        // updateSubscribe.
                        if (channelResult != null && channelResult.getCode() == 0) {
                            channelCompanyId = channelResult.getData().getCompanyId();
                            channelProductId = channelResult.getData().getProductId();
                            id_2 = channelResult.getData().getId();
                            if (channelResult.getData().getPages() != null) {
                                dragList = channelResult.getData().getPages();

                                // If no entry is named "时政", a fixed sitelink entry with that name
                                // is placed at index 0 as a NAVIGATION item. After this block the
                                // list holds at least one item.
                                boolean isTime = false;
                                for (ChannelItem data1 : dragList) {
                                    if ("时政".equals(data1.getName())) {
                                        isTime = true;
                                        break;
                                    }
                                }
                                if (!isTime) {
                                    ChannelItem channelItem = new ChannelItem();
                                    channelItem.set_id("62d505052656ba000154131f");
                                    channelItem.setType("sitelink");
                                    channelItem.setName("时政");
                                    channelItem.setOuterUrl(OnAirConsts.H5_HOST + "pages/currentAffairs/index.html?companyId=ysxw&productId=" + OnAirConsts.SHIZHENG_PRODUCT_ID);
                                    channelItem.setPageId("62b28d461a3de4000647d74f");
                                    channelItem.setSourceType("NAVIGATION"); // 上方导航的栏目(状态值为NAVIGATION)
                                    dragList.add(0, channelItem);
                                }
                                // For a company other than the default, a province page entry is
                                // inserted. It goes to index 2 when the list has more than two
                                // items, otherwise to index 1. For example, [时政, A, B] becomes
                                // [时政, A, province, B], while [时政, A] becomes [时政, province, A].
                                if (!OnAirConsts.COMPANY_ID.equals(companyId)) { // 不是默认公司的产品时，插入省份栏目
                                    ChannelItem channelItem = new ChannelItem();
                                    channelItem.setName(OnAirConsts.PROVINCE_NAME);
                                    channelItem.set_id(OnAirConsts.YUNNAN_PAGEID);
                                    channelItem.setType("page");
                                    channelItem.setPageId(OnAirConsts.YUNNAN_PAGEID);
                                    channelItem.setCompanyId(OnAirConsts.COMPANY_ID);
                                    channelItem.setSourceType("NAVIGATION"); // 上方导航的栏目(状态值为NAVIGATION)
                                    if (dragList.size() > 2) {// 栏目列表中已有栏目时，要算上标题(时政)
                                        dragList.add(2, channelItem);
                                    } else {
                                        dragList.add(1, channelItem);
                                    }
                                }
                                // NAVIGATION items are counted rather than recorded, and the
                                // remaining page ids, in order, form movedList. For example,
                                // [时政(NAV), A, province(NAV), B] gives num 2 and movedList [A, B].
                                // movedList is the baseline that prepareDataForPreFragment
                                // compares against.
                                userAdapter.getChannnelLst().clear();
                                if (dragList.size() > 0) {
                                    int num = 0;
                                    for (int i = 0; i < dragList.size(); i++) {
                                        if (!"NAVIGATION".equals(dragList.get(i).getSourceType())) {
                                            movedList.add(dragList.get(i).getPageId());
                                        }else{
                                            num++;
                                        }
                                    }
                                    userGridView.setDefaultNumber(num); // 导航栏目的数量
                                    userAdapter.getChannnelLst().addAll(dragList);
                                    userAdapter.notifyDataSetChanged();
                                }
                            }
                            // The lower list is replaced only when the response carries one. The
                            // check below then sets llSection from whatever otherList now holds,
                            // including the initial empty list.
                            if (channelResult.getData().getSubscribeColumns() != null) {
                                otherList = channelResult.getData().getSubscribeColumns();
                                otherAdapter.getChannnelLst().clear();
                                if (otherList.size() > 0) {
                                    otherAdapter.getChannnelLst().addAll(otherList);
                                    otherAdapter.notifyDataSetChanged();
                                }
                            }
                            if (otherList == null || otherList.size() == 0) {
                                llSection.setVisibility(View.GONE);
                            } else {
                                llSection.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

    }

    /**
     * item移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation,  int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView, final String column_status) {
        // Places moveView in a new overlay at its own window position, then slides it from
        // startLocation to endLocation. A column_status of "cibiao" takes 500 ms; any other value
        // takes 300 ms.
        final int[] initLocation = new int[2];
        // 获取传递过来的VIEW坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        // 设置移动动画的时间
        if (column_status.equals("cibiao")) {
            moveAnimation.setDuration(500L);
        } else {
            moveAnimation.setDuration(300L);
        }
        // 创建动画集合
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // With fill-after off, the floating view is not left at the end position once the
        // animation finishes; it is removed in onAnimationEnd anyway.
        moveAnimationSet.setFillAfter(false);
        // 动画集合添加动画
        moveAnimationSet.addAnimation(moveAnimation);
        // VIEW添加上述动画
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The floating view and then its overlay layout are taken off the decor view, so
                // each move leaves nothing behind in the window.
                moveViewGroup.removeView(mMoveView);
                ViewGroup overlayParent = (ViewGroup) moveViewGroup.getParent();
                if (overlayParent != null) {
                    overlayParent.removeView(moveViewGroup);
                }
                //划分点击时，是在哪个页面上操作(上面的网格还是下面的网格)
                if (clickGridView instanceof DragGrid) {
                    if (column_status.equals("company")) {
                        otherAdapter.setVisible(true);
                        otherAdapter.notifyDataSetChanged();
                    }
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    if (column_status.equals("company")) {
                        otherAdapter.remove();
                    }
                }
                // Clearing the flag here re-enables taps only after the move has fully finished.
                isMove = false;
            }
        });
    }

    /**
     * Positions view inside the full-screen overlay by using its window coordinates as left and
     * top margins. For example, a location of (120, 640) gives leftMargin 120 and topMargin 640.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Adds a new match-parent LinearLayout to the window's decor view as a temporary overlay.
     * MoveAnim's end handler removes it again, so each call must be paired with a finished
     * animation.
     */
    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getContext());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;

    }

    /**
     * Snapshots view into a new ImageView by copying its drawing-cache bitmap. The cache is
     * destroyed and re-enabled first, so the copy reflects the view's current look, and caching is
     * turned off after the copy.
     */
    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(cache);
        return iv;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Editing requires login; a guest tapping the toggle is sent to the login screen instead.
        if (viewId == R.id.switch_mode) {
            if (IService.getService(IUserData.class).isLogined()) {
                updateDragList();
            } else {
                Router.launchLoginActivity(getContext());
            }
        } else if (viewId == R.id.iv_channel_close) {
            // Closing goes through the activity's back handling rather than finishing directly.
            getActivity().onBackPressed();
        }
    }

    private void updateDragList() {
        String mode = "";
        // Each call flips the mode, writes "delete" or "normal" onto every item in the adapter's
        // list, relabels the switch to match, and redraws the grid.
        isDeleteMode = !isDeleteMode;
        if (isDeleteMode) {
            mode = "delete";
        } else {
            mode = "normal";
        }
        dragList = userAdapter.getChannnelLst();
        if (dragList != null && dragList.size() > 0) {
            for (int i = 0; i < dragList.size(); i++) {
                dragList.get(i).setMode(mode);
            }
        }
        if (isDeleteMode) {
            mSwitch.setText("完成");
        } else {
            mSwitch.setText("编辑");
        }
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

        // Taps are ignored while a move is in flight, so a second tap cannot start an overlapping
        // animation or a second removal.
        if (isMove) {
            return;
        }
        int parentId = parent.getId();
        if (parentId == R.id.userGridView) {
            // In edit mode, a tap on a non-NAVIGATION item moves it straight to the lower grid
            // without animation, and NAVIGATION items stay put. Outside edit mode, the tap selects
            // that channel and leaves the screen.
            if ("完成".equals(mSwitch.getText().toString())) {
                ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    ChannelItem channelItem = ((DragAdapter) parent.getAdapter()).getItem(position);
                    if ("NAVIGATION".equals(channelItem.getSourceType())) {
                        return;
                    }
                    otherAdapter.addItem(channelItem);
                    userAdapter.setRemove(position);
                    userAdapter.remove();
                }
                // The lower section is shown again as soon as it holds at least one item.
                if (otherAdapter.getChannnelLst() == null || otherAdapter.getChannnelLst().size() == 0) {
                    llSection.setVisibility(View.GONE);
                } else {
                    llSection.setVisibility(View.VISIBLE);
                }
            } else {
                prepareDataForPreFragment(position);
            }
        } else if (parentId == R.id.quyuGridView) {
            // Adding from the lower grid needs login. The item receives the response's company and
            // product ids and sourceType SECTION, so it is counted in currentLst later. It also
            // takes the current mode so it matches the other upper-grid items.
            if (IService.getService(IUserData.class).isLogined()) {
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    channel.setCompanyId(channelCompanyId);
                    channel.setProductId(channelProductId);
                    channel.setSourceType("SECTION");
                    if ("完成".equals(mSwitch.getText().toString())) {
                        channel.setMode("delete");
                    } else {
                        channel.setMode("normal");
                    }
                    // The upper adapter is set invisible before the item is appended; MoveAnim's
                    // end handler makes it visible again. isMove is raised immediately so that
                    // taps during the 50 ms delay are ignored.
                    userAdapter.setVisible(false);
                    //把点击到的频道添加到用户Adapter
                    userAdapter.addItem(channel);
                    isMove = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标(用户栏目中最后一个可见项)
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView, "company");
                                otherAdapter.setRemove(position);
                                if (otherAdapter.getChannnelLst() == null || otherAdapter.getChannnelLst().size() == 0) {
                                    llSection.setVisibility(View.GONE);
                                } else {
                                    llSection.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception localException) {
                                userAdapter.setVisible(true);
                                userAdapter.notifyDataSetChanged();
                                otherAdapter.setRemove(position);
                                otherAdapter.remove();
                                isMove = false;
                            }
                        }
                    }, 50L);

                }
            } else { // 没有登录时调到登录界面
                Router.launchLoginActivity(getContext());
            }
        }
    }

    /**
     * Passing -1 makes prepareDataForPreFragment look up the selected index from the adapter's
     * current page id instead of a tapped position.
     */
    public void onBackPressedSupport() {
        prepareDataForPreFragment(-1);
    }

    /**
     * 准备用户选择的数据传递给上一个fragment
     */
    private void prepareDataForPreFragment(int clickIndex) {
        // Builds the current order of non-NAVIGATION page ids. When clickIndex is -1, the first
        // item whose page id equals userAdapter.getPageId() becomes the index, since later items
        // no longer pass the -1 check.
        List<String> currentLst = new ArrayList<>();
        for (int i = 0; i < userAdapter.getChannnelLst().size(); i++) {
            if (!"NAVIGATION".equals(userAdapter.getChannnelLst().get(i).getSourceType())) { // 导航栏目不算到currentLst中
                currentLst.add(userAdapter.getChannnelLst().get(i).getPageId());
            }
            if (clickIndex == -1 && userAdapter.getPageId().equals(userAdapter.getChannnelLst().get(i).getPageId())) {
                clickIndex = i;
            }

        }
        Logger.e("====", currentLst.toString() + "----" + movedList.toString());
        ChannelChangeEvent event = new ChannelChangeEvent();
        event.position = clickIndex;
        // The lists are compared by their toString, so order counts: [A, B] against [B, A] is a
        // change. If unchanged, the event is posted with changed false and the activity finishes.
        // If changed, the full adapter list goes with the event, which is posted only after the
        // server replies.
        if (movedList.toString().equals(currentLst.toString())) {
            event.changed = false;
            EventBus.getDefault().post(event);
            getActivity().finish();
        } else {
            event.channelItemList = userAdapter.getChannnelLst();
            event.changed = true;
            updateSubscribe(event, currentLst);
        }
    }

    /**
     * update subscribe columns
     */
    private void updateSubscribe(final ChannelChangeEvent channelChangeEvent, List<String> currentLst) {
        // Sends the new page-id order with the same company, product, menu and user ids as the
        // fetch. id_2 is included only when the fetch supplied one.
        String url = Api.updateSubscribe();
        JSONObject params = new JSONObject();
        params.put("companyId", companyId);
        params.put("productId", productId);
        params.put("menuId", menuId);
        params.put("userId", IService.getService(IUserData.class).getUserId());
        params.put("pageIds", currentLst);
        if (!TextUtils.isEmpty(id_2)) {
            params.put("id", id_2);
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                // On failure the screen still closes, but no ChannelChangeEvent is posted. The
                // null check covers a fragment already detached when the reply arrives.
                if (getActivity() != null)
                    getActivity().finish();
            }

            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/updateSubscribersByOpenId: " + data);
                // The event is posted before finishing, so subscribers receive the new list and
                // the clicked position while this screen is closing.
                EventBus.getDefault().post(channelChangeEvent);
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
    }

}
