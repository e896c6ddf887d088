/*
 * Builds the post-composing screen and hands the finished post to the publish service. When the
 * WORD_TYPE argument is non-empty, the screen is in action mode: it asks the server for a user id
 * and tags the post with src and pageType. When WORD_TYPE is empty, the TYPE argument (0, 1 or
 * anything else) chooses which comment arguments are read, the text limit and the publishType.
 * Media picks start at UploadImageAdapter's add tile, go to onAddButtonClick and then
 * PictureSelector. Results come back through onResult, and startCreate reads mPhotoList,
 * topicsBeans and the mode fields to build a PublishInfo.
 */
package com.evterio.ugc.createugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.recyclerextension.AutoLineFeedLayoutManager;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.network.Api;
import com.evterio.ugc.ugcdetail.select_topic.SelectTopicsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddMoreListener so that the add tile in the media grid opens the media menu defined
 * here.
 */
public class UgcCreateFragment extends Fragment implements UploadImageAdapter.AddMoreListener {

    private ImageView ivPublish;
    private RecyclerView recyclerView;
    private UploadImageAdapter adapter;
    private EditText contentEdit;
    private TextView contentLength;
    private LinearLayout locationLayout;
    private TextView location;
    private TextView rightText;
    private RecyclerView rv_topics_node;
    private TextView tv_topics_select;
    /**
     * Built in intViews over topicsBeans; its item delete button removes by adapter position.
     */
    CreateUgcTopicsAdapter createUgcTopicsAdapter;
    /**
     * Topics the user has picked; onResult appends to it and startCreate passes this list to
     * PublishInfo.
     */
    List<UgcTopicsBean> topicsBeans = new ArrayList<>();

    /**
     * Counter denominator used only when type is 2.
     */
    public static final int DYNAMIC_COUNT = 2000;
    /**
     * Text limit and counter denominator for types 0 and 1; in action mode it is used only by the
     * counter.
     */
    public static final int OTHER_COUNT = 300;

    /**
     * Null until the first successful pick, then replaced as a whole by each picker result; it is
     * also given to the adapter and passed back to the picker as the preselection.
     */
    private List<LocalMedia> mPhotoList;
    /**
     * Width and height in pixels that the picker uses for its thumbnail loads.
     */
    private int photoWidth = 200;
    private BottomMenuDialog bottomMenu;
    private String wordType;
    private String pageType;
    private String title;
    private String parentId;
    private String userId;
    private String commentType;
    private String isCache;
    private String namePinyin;
    /**
     * Only set in comment mode; in action mode it stays 0, so the counter shows a denominator of
     * 300.
     */
    private int type;
    private String id_2;
    /**
     * Stays null unless getLocationStr succeeds, and startCreate passes it on as is.
     */
    private String locationAddress;

    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    private static final String COMMONT_ID = "COMMONT_ID";
    private static final String COMMONT_TITLE = "COMMONT_TITLE";
    private static final String COMMONT_PARENT_ID = "COMMONT_PARENT_ID";
    private static final String USER_ID = "USER_ID";
    private static final String COMMENT_TYPE = "COMMENT_TYPE";
    private static final String IS_CACHE = "IS_CACHE";
    private static final String NAME_PINYIN = "NAME_PINYIN";
    private static final String TYPE = "TYPE";
    /**
     * Read from the literal key "CIRCLE_COMPANYID", which has no constant, so the writer and
     * reader must use the same string.
     */
    private String companyId;


    /**
     * Action-mode factory; a null or empty wordType here still falls into comment mode with type
     * 0, because getInt returns 0 for a missing key.
     */
    public static UgcCreateFragment newInstance(String wordType, String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, wordType);
        bundle.putString(PAGE_TYPE, pageType);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Comment-mode factory; callers pass an empty or null wordType, because a non-empty one
     * switches to action mode and these other arguments are never read.
     */
    public static UgcCreateFragment newInstance(String wordType, String commontId, String  commontTitle,
                                                String  commontParentId, int  type, String userId, String commentType,String isCache
            ,String namePinyin ,String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, wordType);
        bundle.putString(COMMONT_ID, commontId);
        bundle.putString(COMMONT_TITLE, commontTitle);
        bundle.putString(COMMONT_PARENT_ID, commontParentId);
        bundle.putString(USER_ID, userId);
        bundle.putString(COMMENT_TYPE, commentType);
        bundle.putString(IS_CACHE, isCache);
        bundle.putInt(TYPE, type);
        bundle.putString(NAME_PINYIN, namePinyin);
        bundle.putString("CIRCLE_COMPANYID", companyId);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feugc_fragment_create_layout, container, false);
        intViews(view);
        initTitle(view);
        wordType = getArguments().getString(WORD_TYPE);
        pageType = getArguments().getString(PAGE_TYPE);
        // Empty wordType means comment mode, and type then picks among three argument sets.
        if(TextUtils.isEmpty(wordType)){
            // Location is hidden in comment mode; in action mode the row stays visible.
            locationLayout.setVisibility(View.GONE);
            type = getArguments().getInt(TYPE);
            id_2 = getArguments().getString(COMMONT_ID);
            // These 300-character defaults hold for types 0 and 1; the last branch overwrites both
            // the counter and the filter.
            contentLength.setText("0/" + OTHER_COUNT);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTHER_COUNT)});
            companyId = getArguments().getString("CIRCLE_COMPANYID");
            Logger.e("====companyId111",companyId);
            // Type 0 reads the commented item's title, parent, owner and comment kind; type 1
            // reads the cache flag and module pinyin; any other value reads only the cache flag.
            if(type == 0){
                title = getArguments().getString(COMMONT_TITLE);
                parentId = getArguments().getString(COMMONT_PARENT_ID);
                userId = getArguments().getString(USER_ID);
                commentType = getArguments().getString(COMMENT_TYPE);
            }else if(type==1){
                isCache = getArguments().getString(IS_CACHE);
                namePinyin = getArguments().getString(NAME_PINYIN);
            }else{
                contentLength.setText("0/" + DYNAMIC_COUNT);
                // The filter allows 2000*3/2 = 3000 characters, while the counter still shows a
                // denominator of 2000.
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DYNAMIC_COUNT*3 /2)});
                isCache = getArguments().getString(IS_CACHE);
            }
        }else{
            // In action mode the fields for comment mode stay null and type stays 0.
            queryUserId();
        }


        return view;
    }

    /**
     * Posts the access token, the current time and wordType as actionId to the URL built from
     * pageType. A code of 0 stores data.userId in the shared OnAirConsts.UGC_USER_ID. Errors are
     * only logged, and nothing in this fragment waits for or checks the result.
     */
    private void queryUserId() {
        String url = Api.queryToBUerId(pageType);
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("actionId", wordType);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toJSONString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "getActionInfo data----" + response);
               JSONObject res= JSON.parseObject(response);
               // Only a parsed response whose code is 0 changes the shared user id; any other code
               // is ignored.
               if(res != null && res.getInteger("code") == 0){
                   OnAirConsts.UGC_USER_ID=res.getJSONObject("data").getString("userId");
               }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.d("TAG", "接口 getActionInfo error----" + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    private void intViews(View view) {
        tv_topics_select = view.findViewById(R.id.tv_topics_select);
        ivPublish = view.findViewById(R.id.iv_publish);
        rv_topics_node = view.findViewById(R.id.rv_topics_node);
        AutoLineFeedLayoutManager llm = new AutoLineFeedLayoutManager();
        llm.setAutoMeasureEnabled(true);
        rv_topics_node.setLayoutManager(llm);
        createUgcTopicsAdapter = new CreateUgcTopicsAdapter(topicsBeans);
        // Only taps on the delete icon inside a topic item react; other child clicks do nothing.
        createUgcTopicsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete_topics) {
                    createUgcTopicsAdapter.remove(position);
                }
            }
        });
        rv_topics_node.setAdapter(createUgcTopicsAdapter);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Three-column media grid; the "ugc" module name keeps the adapter's nine-item cap and its
        // 44dp width formula.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new UploadImageAdapter(getActivity(), this,"ugc");
        recyclerView.setAdapter(adapter);
        contentEdit = view.findViewById(R.id.contentEdit);
        contentLength = view.findViewById(R.id.contentLength);
        locationLayout = view.findViewById(R.id.locationLayout);
        location = view.findViewById(R.id.location);
        // Opens topic selection; the chosen topic returns through onResult.
        tv_topics_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the case in onResult that adds the chosen topic.
                SelectTopicsActivity.startActivity(getActivity(),SelectTopicsActivity.request_code);

            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The denominator follows type, so typing 12 characters shows "12/2000" when type
                // is 2 and "12/300" otherwise.
                String content = s.toString();
                if(type == 2){
                    contentLength.setText(content.length()+"/"+DYNAMIC_COUNT);
                }else{
                    contentLength.setText(content.length()+"/"+OTHER_COUNT );

                }

            }
        });
    }

    private void initTitle(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // This local title TextView shadows the title field, which is left unchanged.
        TextView title = view.findViewById(R.id.title);
        title.setText("上传发布");
        rightText = view.findViewById(R.id.rightText);
        // The right-hand text is given a label but stays hidden; ivPublish is the submit control.
        rightText.setVisibility(View.GONE);
        rightText.setText("提交");
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens login and leaves the draft as it is; nothing resubmits
                // after login.
                if (IService.getService(IUserData.class).isLogined()) {
                    startCreate();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    /**
     * Checks the trimmed text, builds a PublishInfo from the mode fields, mPhotoList and
     * topicsBeans, and starts the publish service. The screen closes only when the network is up;
     * otherwise the button is re-enabled.
     */
    private void startCreate() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("内容不能为空");
            return;
        }
        // Disabled before the work starts so that repeated taps cannot start a second publish; the
        // offline branch turns it back on.
        ivPublish.setEnabled(false);
        List<String> sourcePaths = new ArrayList<>();
        PublishInfo info = new PublishInfo();
        // Nickname and avatar are the defaults; type 0 later replaces the title with the commented
        // item's title.
        info.setTitle(IService.getService(IUserData.class).getNickName());
        info.setImgPath(IService.getService(IUserData.class).getUserHead());
        info.setContent(content);
        info.setTopicsLists(topicsBeans);
        info.setContentHtml(content);
        info.setLocationAddress(locationAddress);
        if(TextUtils.isEmpty(wordType)){
            // publishType maps type 0 to 1, type 1 to 2 and any other type to 3; only type 0 sends
            // parentId, userId and commentType.
            if(type == 0){
                info.setTitle(title);
                info.setId(id_2);
                info.setParentId(parentId);
                info.setPublishType(1);
                info.setUserId(userId);
                info.setCommentType(commentType);
                info.setCompanyId(companyId);
            }else if(type == 1){
                info.setModuleNamePinyin(namePinyin);
                info.setId(id_2);
                info.setIsCache(isCache);
                info.setCompanyId(companyId);
                info.setPublishType(2);
            }else{
                info.setId(id_2);
                info.setIsCache(isCache);
                info.setCompanyId(companyId);
                info.setPublishType(3);
            }

        }else{
            // Action mode tags the post with wordType as src and with pageType, and sends no id or
            // companyId.
            info.setSrc(wordType);
            info.setPageType(pageType);
        }
        // Each item sets the type, so the last item decides it. For example, two images give
        // IMAGES, imgSize 2 and the first path as imgUrl; a single video gives VIDEO and also sets
        // videoLocalPath.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            for (LocalMedia photoInfo : mPhotoList) {
                if (photoInfo.getMimeType() == PictureMimeType.ofVideo()) {
                    info.setType(PublishInfo.PublishType.VIDEO);
                    info.setVideoLocalPath(photoInfo.getPath());

                } else {
                    info.setType(PublishInfo.PublishType.IMAGES);
                }
                sourcePaths.add(photoInfo.getPath());
            }
            info.setImgUrl(mPhotoList.get(0).getPath());
            info.setImgSize(mPhotoList.size());
        }
        // The source list is set even when it is empty, for a post with text only.
        info.setSource(sourcePaths);
        if (NetUtils.isNetworkAvailable()) {
            IService.getService(IPublish.class).startPublish(info);
            getActivity().finish();
        } else {
            ivPublish.setEnabled(true);
            ToastUtils.show("请您检查网络是否连接");
        }
    }


    @Override
    public void onAddButtonClick() {
        // Type 0 in comment mode gets an image-only menu without compression; every other mode
        // also offers a short video. The request codes 1 and 2 match the cases in onResult.
        if(TextUtils.isEmpty(wordType)&& type == 0){
            bottomMenu = new BottomMenuDialog.Builder(getActivity()).setTitle("添加素材").addMenu("图片",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            // Passing mPhotoList as the preselection keeps earlier picks ticked,
                            // because the result replaces the whole list.
                            PictureSelector.create(getActivity())
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9)                    // 最大图片选择数量 int
                                    .glideOverride(photoWidth, photoWidth)              // int glide 加载宽高
                                    .selectionMedia(mPhotoList)
                                    .forResult(1);       //结果回调 code
                        }
                    }).create();
            bottomMenu.show();
        }else{
            bottomMenu = new BottomMenuDialog.Builder(getActivity()).setTitle("添加素材").addMenu("图片",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            PictureSelector.create(getActivity())
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9)                    // 最大图片选择数量 int
                                    .compress(true)// 是否压缩 true or false
                                    .minimumCompressSize(150)// 小于150kB的图片不压缩
                                    .glideOverride(photoWidth, photoWidth)              // int glide 加载宽高
                                    .selectionMedia(mPhotoList)
                                    .forResult(1);       //结果回调 code
                        }
                    }).addMenu("短视频", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    // Only one clip of 2 to 60 seconds can be picked, so a video pick replaces any
                    // images that were chosen before.
                    PictureSelector.create(getActivity())
                            .openGallery(PictureMimeType.ofVideo())
                            .maxSelectNum(1)                    // 最大选择数量 int
                            .glideOverride(photoWidth, photoWidth)              // int glide 加载宽高
                            .selectionMedia(mPhotoList)
                            .videoMaxSecond(60)
                            .videoMinSecond(2)
                            .recordVideoSecond(60)
                            .forResult(2);       //结果回调 code

                }
            }).create();
            bottomMenu.show();
        }



    }

    /**
     * This is not a Fragment callback; the picker and the topic screen are started on the
     * activity, so the host must forward its activity results here. Any result other than
     * RESULT_OK is ignored, which keeps the earlier selection after a cancel.
     */
    public void onResult(int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // An image pick replaces the list, and the adapter gets the new reference.
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                case 2:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    // The loop leaves the last item's path, which is the only one because the
                    // video pick allows a single item.
                    String path="";
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        for (LocalMedia photoInfo : mPhotoList) {
                            path=photoInfo.getPath();
                        }
                    }
                    // Only paths ending in "mp4" are accepted, and the check ignores case, so
                    // "clip.MP4" is accepted too. For "clip.avi" the toast names "avi" and the
                    // selection is cleared.
                    if(!TextUtils.isEmpty(path)&&!path.regionMatches(true, path.length() - 3, "mp4", 0, 3)){
                        ToastUtils.show("暂不支持." + path.substring(path.lastIndexOf(".") + 1, path.length()) + "格式视频");
                        if (mPhotoList != null) {
                            mPhotoList.clear();
                        }
                        // The cleared list is still handed over, so the grid shows only the add
                        // tile.
                        adapter.setData(mPhotoList);
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter.setData(mPhotoList);
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case SelectTopicsActivity.request_code:
                    // The "sort_info" extra is read but its value is not used.
                    data.getStringExtra("sort_info");
                    UgcTopicsBean topicInfo = data.getParcelableExtra("topic_info");
                    // Topics already in the list by equals are not added again.
                    if (!topicsBeans.contains(topicInfo)) {
                        topicsBeans.add(topicInfo);
                        createUgcTopicsAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
            }
        }

    }

    /**
     * Fetches the current location; on success it sets both locationAddress and the visible text.
     * A missing permission shows a toast, and a failure changes nothing, so the address stays
     * null.
     */
    public void getLocationStr() {

        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == LocationManager.LOCATIONSUCCESS) {
                    locationAddress = aMapLocation.getAddress();
                    location.setText(locationAddress);
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == LocationManager.LOCATIONNOPERMISSION) {
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int i) {

            }
        });
    }
}
