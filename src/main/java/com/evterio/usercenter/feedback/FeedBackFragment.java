/*
 * Builds and submits the feedback form: a three-tag type picker, a content field, up to three
 * images and a phone number. The two text fields copy their text into content and phone, and each
 * change re-runs showSubmitStatus. Picking a tag sets type. The image picker's result comes back
 * through the host activity into onResult, which fills mPhotoList. On submit, startCreate reads
 * all of this shared state into a PublishInfo and hands it to the IPublish service, then closes
 * the screen. A user who is not logged in is sent to login instead.
 */
package com.evterio.usercenter.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.model.PublishInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.createugc.BottomMenuDialog;
import com.evterio.ugc.createugc.UploadImageAdapter;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.TagInfoModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 意见反馈主界面
 */
public class FeedBackFragment extends Fragment implements UploadImageAdapter.AddMoreListener {
    private RecyclerView tagRecyclerView;
    private EditText etContent;
    private RecyclerView ivRecyclerView;
    private EditText etPhone;
    private TextView tvPublish;
    /**
     * Null until the picker first returns; startCreate treats null and empty the same way.
     */
    private List<LocalMedia> mPhotoList;
    /**
     * Width and height in pixels that Glide uses for picker thumbnails.
     */
    private int photoWidth = 200;
    private UploadImageAdapter imageAdapter;
    private FeedBackTagAdapter tagAdapter;
    /**
     * Starts as "advice" to match the tag that setTagData marks as selected, so submitting without
     * touching the tags sends a consistent type.
     */
    private String type = "advice";
    /**
     * phone and content mirror their edit texts and stay null until the user types, which
     * showSubmitStatus treats as empty.
     */
    private String phone;
    private String content;
    private BottomMenuDialog bottomMenu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_feedback, container, false);
        // The order matters: setTagData needs tagRecyclerView from initView, and setListener needs
        // the tagAdapter created by setTagData.
        initView(view);
        setTagData();
        setListener();
        return view;
    }

    private void initView(View view) {
        tagRecyclerView = view.findViewById(R.id.tag_recyclerView);
        etContent = view.findViewById(R.id.et_feed);
        ivRecyclerView = view.findViewById(R.id.image_recyclerView);
        etPhone = view.findViewById(R.id.et_feed_phone);
        tvPublish = view.findViewById(R.id.tv_submit);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        tagRecyclerView.setLayoutManager(gridLayoutManager);
        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // In the three-column grid, positions whose remainder by 3 is 0 or 1 get an 18dp
                // right gap, and the last column gets none. For example, position 4 is in column 1
                // of row 2, so it gets both the right gap and the top gap.
                if (parent.getChildAdapterPosition(view) % 3 != 2) {
                    outRect.right = DPUtils.dp2px(18);
                }
                // Positions above 2 are in the second row or later, so only they get a top gap;
                // the first row sits flush.
                if (parent.getChildAdapterPosition(view) > 2) {
                    outRect.top = DPUtils.dp2px(18);
                }
                outRect.left = 0;
                outRect.bottom = 0;
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        ivRecyclerView.setLayoutManager(layoutManager);

        // Passing this as the AddMoreListener makes the adapter's add button call
        // onAddButtonClick.
        imageAdapter = new UploadImageAdapter(getActivity(), this, "feedback");
        ivRecyclerView.setAdapter(imageAdapter);
    }

    private void setTagData() {
        List<TagInfoModel> dataList = new ArrayList<>();
        tagAdapter = new FeedBackTagAdapter(getActivity());
        tagRecyclerView.setAdapter(tagAdapter);
        // Exactly one tag starts selected, and its type matches the default value of the type
        // field.
        dataList.add(new TagInfoModel("功能建议", true, "advice"));
        dataList.add(new TagInfoModel("问题反馈", false, "problem"));
        dataList.add(new TagInfoModel("其他", false, "others"));
        tagAdapter.setDataList(dataList);
    }

    private void setListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = etContent.getText().toString();
                // The toast fires only when the length is exactly 300, not for every length above
                // it.
                if(!TextUtils.isEmpty(content)&&content.length()==300){
                    ToastUtils.show("最多可输入300个字");
                }
                showSubmitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = etPhone.getText().toString();
                showSubmitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tagAdapter.setClickItem(new FeedBackTagAdapter.ClickItem() {
            @Override
            public void onClickItem(TagInfoModel model) {
                // Every tag is cleared before the clicked one is set, so exactly one stays
                // selected. model is the same object held in the adapter's list, so setting it
                // changes what the adapter draws.
                for (int i = 0; i < tagAdapter.getDataList().size(); i++) {
                    tagAdapter.getDataList().get(i).setSelect(false);
                }
                model.setSelect(true);
                type = model.getType();
                // A full refresh is needed, because the previously selected row also has to be
                // redrawn as unselected.
                tagAdapter.notifyDataSetChanged();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is not cleared when login is required, so the user can submit after
                // returning.
                if (IService.getService(IUserData.class).isLogined()) {
                    startCreate();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    /**
     * 发布反馈
     */
    private void startCreate() {
        // Only the length is checked: any text of 11 or more characters passes, and null, empty or
        // shorter text is rejected before anything else happens.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // Disabled to block a second tap while publishing. It is re-enabled only on the no-network
        // path, because the success path finishes the activity.
        tvPublish.setEnabled(false);
        List<String> sources = new ArrayList<>();
        PublishInfo info = new PublishInfo();
        info.setImgPath(IService.getService(IUserData.class).getUserHead());
        info.setTitle(IService.getService(IUserData.class).getNickName());
        info.setContent(content);
        info.setFeedbackPhone(phone);
        info.setFeedbackTag(type);
        info.setPublishType(4);
        // When there are photos, the type becomes IMAGES, every local path goes into sources, and
        // the first path and the count become the cover and the size. With no photos, sources
        // stays an empty list and the type is left untouched.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            for (LocalMedia localMedia : mPhotoList) {
                info.setType(PublishInfo.PublishType.IMAGES);
                sources.add(localMedia.getPath());
            }
            info.setImgUrl(mPhotoList.get(0).getPath());
            info.setImgSize(mPhotoList.size());
        }
        info.setSource(sources);
        if (NetUtils.isNetworkAvailable()) {
            IPublish publish = IService.getService(IPublish.class);
            publish.startPublish(info);
            // The activity closes as soon as the info is handed to the publish service, so the
            // form state is not kept after this point.
            getActivity().finish();
        } else {
            tvPublish.setEnabled(true);
            ToastUtils.show("请您检查网络是否连接");
        }
    }

    private void showSubmitStatus() {
        // Submit is enabled only when both phone and content are non-empty. Phone length is
        // checked later, in startCreate.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(content)) {
            tvPublish.setEnabled(true);
        } else {
            tvPublish.setEnabled(false);
        }
    }

    @Override
    public void onAddButtonClick() {
        // The menu has a single "图片" entry. It dismisses itself before opening the gallery, so the
        // dialog does not stay over the picker.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .setTitle("添加素材").addMenu("图片", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomMenu.dismiss();
                                // Up to three images can be picked. The current mPhotoList is
                                // passed so earlier picks show as already selected, and request
                                // code 1 is matched in onResult.
                                PictureSelector.create(getActivity())
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(3)
                                        .glideOverride(photoWidth, photoWidth)
                                        .selectionMedia(mPhotoList)
                                        .forResult(1);
                            }
                        }
                ).create();
        bottomMenu.show();
    }


    /**
     * Called by the host activity's onActivityResult. Cancelled or failed results are ignored, so
     * the previous photo list stays.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker returns the complete selection, so the list is replaced rather
                    // than appended to.
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setData(mPhotoList);
                    imageAdapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                case 2:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    String path = "";
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        for (LocalMedia localMedia : mPhotoList) {
                            // The loop keeps only the last item's path, so the format check below
                            // looks at the final selected file.
                            path = localMedia.getPath();
                        }
                    }
                    if (!TextUtils.isEmpty(path) && !path.endsWith("mp4")) {
                        // The extension is the text after the last dot; for example, "clip.mov"
                        // gives "mov". A path with no dot yields the whole path, because
                        // lastIndexOf returns -1.
                        String imageType = path.substring(path.lastIndexOf(".") + 1, path.length());
                        ToastUtils.show("暂不支持." + imageType + "格式视频");
                        if (mPhotoList != null) {
                            mPhotoList.clear();
                        }
                    } else {
                        imageAdapter.setData(mPhotoList);
                        imageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
