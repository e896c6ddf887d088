/*
 * Collects a form of five or six text fields plus picked images, uploads each image, and then
 * posts the form as JSON to Api.uploadQCH(). The "index" intent extra picks the mode. With 0, the
 * sixth field is hidden and five fields are required; any other value shows it, swaps the hints
 * and requires all six. Uploads run through one shared callback that appends each returned URL to
 * imageUrls. qicaihaoCommit posts only once that list's size equals listSize, which the picker
 * result and the adapter's remove callback keep current. initView must run before initListener,
 * because the listeners use the views and lists it creates.
 */
package com.evterio.qicaihao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.loading.AppLoader;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.qicaihao.R;
import com.evterio.qicaihao.adapter.UploadImageAdapter;
import com.evterio.qicaihao.bean.ApplyImageBean;
import com.evterio.qicaihao.bean.ApplyQiCaiHaoBean;
import com.evterio.qicaihao.network.Api;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's add-more and remove callbacks, so the grid can open the picker and
 * report how many images remain.
 */
public class ApplyQiCaiHaoActivity extends BaseActivity implements UploadImageAdapter.AddMoreListener, UploadImageAdapter.RemoveListener {
    private ImageView close;
    private TextView commit;
    private RecyclerView recyclerView;
    private UploadImageAdapter adapter;
    /**
     * Passed to the picker's glideOverride as both width and height of its thumbnails.
     */
    private int photoWidth = 200;
    /**
     * The current picker selection, replaced wholesale on each picker result and reused as the
     * preselection when the picker reopens.
     */
    private List<LocalMedia> mPhotoList;
    /**
     * Holds the URLs returned by uploads; it is cleared at the start of every submission so a
     * retry starts counting from zero.
     */
    private ArrayList<String> imageUrls;
    /**
     * Number of uploads that must succeed before the form is posted; it stays -1 until the picker
     * first returns.
     */
    private int listSize = -1;
    private EditText qicaihao_ed1;
    private EditText qicaihao_ed2;
    private EditText qicaihao_ed3;
    private EditText qicaihao_ed4;
    private EditText qicaihao_ed5;
    private EditText qicaihao_ed6;
    private CircleImageView qch_icon;
    private LinearLayout linear_6;
    /**
     * Mode from the intent: 0 is the five-field form; the default -1 and every other value use the
     * six-field form.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_qi_cai_hao);
        initView();
        initData();
        initListener();

    }

    private void initListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exact 0 uses the five-field check; everything else also requires the
                // sixth field to be non-empty.
                if (index == 0) {
                    if (!qicaihao_ed1.getText().toString().equals("") && !qicaihao_ed2.getText().toString().equals("") && !qicaihao_ed3.getText().toString().equals("") && !qicaihao_ed4.getText().toString().equals("") && !qicaihao_ed5.getText().toString().equals("")) {
                        // An empty selection stops submission with a toast before any upload
                        // starts.
                        if (mPhotoList.size() <= 0) {
                            Toast.makeText(getApplicationContext(), "附件选择不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            applyQicaihao(mPhotoList);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!qicaihao_ed1.getText().toString().equals("") && !qicaihao_ed2.getText().toString().equals("") && !qicaihao_ed3.getText().toString().equals("") && !qicaihao_ed4.getText().toString().equals("") && !qicaihao_ed5.getText().toString().equals("") && !qicaihao_ed6.getText().toString().equals("")) {
                        if (mPhotoList.size() <= 0) {
                            Toast.makeText(getApplicationContext(), "附件选择不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            applyQicaihao(mPhotoList);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Shared by every image upload. Each success appends the parsed URL and calls qicaihaoCommit,
     * which returns early until the count matches. For example, with three images and listSize 3,
     * the first two responses return early and the third triggers the post.
     */
    private DefaultHttpCallback defaultHttpCallback = new DefaultHttpCallback<String>() {
        @Override
        public void handleResponse(String data) {
            ApplyImageBean applyImageBean = JSONObject.parseObject(data, ApplyImageBean.class);
            imageUrls.add(applyImageBean.getUrl());
            qicaihaoCommit();
        }

        @Override
        public void onResponseError(Throwable t) {
            // After a failed upload, imageUrls can no longer reach listSize for this submission,
            // so the form is not posted until the user submits again.
            Log.e("TAG", "upload error, response error");
            AppLoader.stopLoading();
            Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The equality check means a listSize that differs from the number of uploads started, for
     * example after a removal that was not reported, never triggers the post.
     */
    private void qicaihaoCommit() {
        // Commit only once every selected image has been uploaded
        if (listSize == imageUrls.size()) {
            String qicaihaoName = qicaihao_ed1.getText().toString();
            String name = qicaihao_ed2.getText().toString();
            String phone = qicaihao_ed3.getText().toString();
            String eMail = qicaihao_ed4.getText().toString();
            String card = qicaihao_ed5.getText().toString();
            // The sixth field is read in every mode but only sent when index is exactly 1.
            String fCard = qicaihao_ed6.getText().toString();
            String url = Api.uploadQCH();
            JSONObject jsonObject = new JSONObject();
            try {
                // fansId and thumbnail come from the user-data service rather than the form;
                // companyId is a fixed constant.
                jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
                jsonObject.put("nickname", qicaihaoName);
                jsonObject.put("thumbnail", IService.getService(IUserData.class).getUserHead());
                jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
                jsonObject.put("colorfulCloudName", name);
                jsonObject.put("colorfulCloudPhone", phone);
                jsonObject.put("colorfulCloudEmail", eMail);
                jsonObject.put("colorfulCloudIdCard", card);
                // A non-zero index other than 1 shows and requires the sixth field but leaves it
                // out of the request.
                if (index == 1) {
                    jsonObject.put("colorfulCloudBusinessLicense", fCard);
                }

                // The two counters and status are fixed values for every application, not taken
                // from the form.
                jsonObject.put("volumeOfAttention", 0);
                jsonObject.put("volumeOfFollowed", 0);
                jsonObject.put("status", 1);
                // The URLs appear in the order their upload responses arrived, which need not
                // match the order the images were picked.
                jsonObject.put("colorfulCloudAnnex", imageUrls);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("TAG", "url:" + url);
            Log.e("TAG", "json:" + jsonObject.toString());
            DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String data) {
                    Log.e("TAG", "上传个人七彩号资料:" + data);
                    AppLoader.stopLoading();
                    ApplyQiCaiHaoBean applyQiCaiHaoBean = JSONObject.parseObject(data, ApplyQiCaiHaoBean.class);
                    Toast.makeText(ApplyQiCaiHaoActivity.this, applyQiCaiHaoBean.getMessage(), Toast.LENGTH_SHORT).show();
                    // The server message is shown either way; only code 0 closes the screen,
                    // otherwise the user stays on the form and can retry.
                    if (applyQiCaiHaoBean.getCode() == 0) {
                        finish();
                    }
                }

                @Override
                public void onResponseError(Throwable t) {
                    // A failed post only stops the loader; no message is shown to the user.
                    AppLoader.stopLoading();
                }
            });


        }
    }

    /**
     * Clears earlier URLs, gathers the local path of each picked item, then starts one upload per
     * path, all sharing defaultHttpCallback.
     */
    private void applyQicaihao(List<LocalMedia> mPhotoList) {
        List<String> sourcePaths = new ArrayList<>();
        PublishInfo publishInfo = new PublishInfo();
        imageUrls.clear();
        if (null != mPhotoList && mPhotoList.size() > 0) {
            for (LocalMedia localMedia : mPhotoList) {
                int mimeType = localMedia.getMimeType();
                if (mimeType == PictureMimeType.ofVideo()) {
                    publishInfo.setType(PublishInfo.PublishType.VIDEO);
                    publishInfo.setVideoLocalPath(localMedia.getPath());
                } else {
                    publishInfo.setType(PublishInfo.PublishType.IMAGES);
                }
                sourcePaths.add(localMedia.getPath());
            }
            // Uploads are started back to back inside the loop, without waiting for earlier
            // responses.
            for (int i = 0; i < sourcePaths.size(); i++) {
                File file = new File(sourcePaths.get(i));
                String url = OnAirConsts.DOWNLOAD_URL;
                Map<String, String> params = new HashMap<>();
                params.put("companyId", OnAirConsts.COMPANY_ID);
                params.put("appCode", OnAirConsts.APP_CODE);
                params.put("userId", IService.getService(IUserData.class).getUserId());
                // The server receives only the last path segment as the file name, alongside the
                // company, app and user identifiers.
                params.put("fileName", file.getName());
                AppLoader.showLoading(this);
                // Every upload uses the same cancel tag, so all of them are grouped under one tag.
                DefaultHttpManager.getInstance().uploadFile("IMAGE_CANCEL_TAG", url, params, sourcePaths.get(i), defaultHttpCallback, null);

            }


        } else {
            Log.e("TAG", "七彩号申请上传图片出现问题");
        }


    }

    private void initData() {

    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).barColor(R.color.white).init();
        imageUrls = new ArrayList<>();
        linear_6 = (LinearLayout) findViewById(R.id.linear_6);
        commit = (TextView) findViewById(R.id.commit);
        close = (ImageView) findViewById(R.id.close);

        recyclerView = (RecyclerView) findViewById(R.id.pic_recycler);
        qicaihao_ed1 = (EditText) findViewById(R.id.qicaihao_ed1);
        qicaihao_ed2 = (EditText) findViewById(R.id.qicaihao_ed2);
        qicaihao_ed3 = (EditText) findViewById(R.id.qicaihao_ed3);
        qicaihao_ed4 = (EditText) findViewById(R.id.qicaihao_ed4);
        qicaihao_ed5 = (EditText) findViewById(R.id.qicaihao_ed5);
        qicaihao_ed6 = (EditText) findViewById(R.id.qicaihao_ed6);
        qch_icon = (CircleImageView) findViewById(R.id.qch_icon);
        Glide.with(this).load(IService.getService(IUserData.class).getUserHead()).into(qch_icon);

        // A missing extra yields -1, which falls into the six-field branch below.
        index = getIntent().getIntExtra("index", -1);
        if (index == 0) {
            linear_6.setVisibility(View.GONE);
        } else {
            linear_6.setVisibility(View.VISIBLE);
            // Hints are replaced only in the six-field mode; mode 0 keeps the hints from the
            // layout.
            qicaihao_ed1.setHint("七彩号昵称");
            qicaihao_ed2.setHint("企业名称");
            qicaihao_ed3.setHint("联系电话");
            qicaihao_ed4.setHint("邮箱");
            qicaihao_ed5.setHint("法人身份证号码");
        }

        // Shows the picked images three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The activity is passed three times: as the context and as both the add and the remove
        // listener.
        adapter = new UploadImageAdapter(this, this, this);
        recyclerView.setAdapter(adapter);

        // Starts empty so the size check in the commit click works before anything is picked.
        mPhotoList = new ArrayList<>();
    }

    @Override
    public void onAddButtonClick() {
        // Opens an image-only gallery with up to 9 items, preselecting the current list. The
        // picked list comes back in onActivityResult under request code 1.
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())                // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(9)    // 最大图片选择数量 int
                .glideOverride(photoWidth, photoWidth)        // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .selectionMedia(mPhotoList)                // 是否传入已选图片 List<LocalMedia> list
                .forResult(1);        // 结果回调onActivityResult code

    }

    //被选中文件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker is ignored, so the previous selection and listSize stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    // Only request code 1 resets the expected upload count; code 2 refreshes the
                    // grid but leaves listSize unchanged.
                    listSize = mPhotoList.size();
                    break;
                case 2:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    @Override
    public void onAddRemoveClick(int listSize) {
        this.listSize = listSize;
    }
}
