/*
 * Uploads selected media files, collects the returned URLs, then finds a word-list entry by name
 * and posts a new manuscript that carries those URLs. queryQiCaiWord stores the form values in
 * fields because the shared upload callback and the later requests read them. Type 1 uploads every
 * path as an image and waits until loadCount equals the number of paths. Type 2 uploads only the
 * first path as a video. Either case then runs queryWordQCH, which passes the matching entry id to
 * createCatalogue. The loading indicator shown at the start is stopped by the create response and
 * by the error branches along the way.
 */
package com.evterio.qicaihao.activity.p;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.loading.AppLoader;
import com.evterio.base.upload.UploadUtils;
import com.evterio.qicaihao.activity.m.CreateManuscriptBean;
import com.evterio.qicaihao.activity.m.ManuscriptBean;
import com.evterio.qicaihao.activity.v.ManuscriptView;
import com.evterio.qicaihao.network.Api;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ManuscriptPresenterIml implements ManuscriptPresenter {

    private Context context;
    private ManuscriptView view;
    private static final String VIDEO_CANCEL_TAG = "VIDEO_CANCEL_TAG";
    private static final String IMAGE_CANCEL_TAG = "IMAGE_CANCEL_TAG";
    /**
     * Uploaded URLs, filled by the upload callback; only the list that matches the current type is
     * created by queryQiCaiWord.
     */
    private ArrayList<String> mUploadImageList, mUploadVideoList;
    /**
     * loadCount counts successful image uploads in the current submission; type keeps the value
     * passed to queryQiCaiWord.
     */
    private int loadCount = 0, type;
    private String name, content, title, mType;
    private List<String> sourcePaths;


    public ManuscriptPresenterIml(Context context, ManuscriptView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Image and video uploads share this callback. It decides which kind a reply is from the
     * suffix of the returned URL, not from the type field.
     */
    private DefaultHttpCallback defaultHttpCallback = new DefaultHttpCallback<String>() {
        @Override
        public void handleResponse(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // org.json's getString throws when the key is absent, so a reply without message
                // or url ends up in the catch below.
                if (jsonObject.getString("message").equals("upload success")) {
                    String url = jsonObject.getString("url");
                    // The check ignores case, so an upload URL ending in .MP4 also counts as
                    // video.
                    if (url.toLowerCase().endsWith("mp4") || url.toLowerCase().endsWith("flv")) {
                        // The list holds only uploaded URLs, which are sent as medias.
                        mUploadVideoList.add(url);
                        queryWordQCH();
                    }else {
                        mUploadImageList.add(url);
                        // Example: with three photos, each successful reply adds its URL, and the
                        // third brings loadCount to 3, equal to sourcePaths.size(), so the
                        // word-list query runs once.
                        loadCount++;
                        if (loadCount == sourcePaths.size()) {
                            queryWordQCH();
                        }
                    }
                }else {
                    AppLoader.stopLoading();
                    loadCount = 0;  //重置为0
                    view.applyError("上传照片失败:");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLoader.stopLoading();
                view.applyError("上传照片error:");
            }
        }
        @Override
        public void onResponseError(Throwable t) {
            Log.e("", "upload error, response error");
            AppLoader.stopLoading();
            view.applyError("上传失败");
        }
    };

    @Override
    public void queryQiCaiWord(String title, String content, List<LocalMedia> mPhotoList, int type, String mType, String name) {
        // These values are kept for the later asynchronous steps, which read them from fields
        // rather than from parameters.
        this.type = type;
        this.title = title;
        this.mType = mType;
        this.content = content;
        this.name = name;
        AppLoader.showLoading(context);
        // The path list is rebuilt on every call, so the image count target matches the current
        // selection.
        sourcePaths = new ArrayList<>();
        for (LocalMedia localMedia : mPhotoList) {
            sourcePaths.add(localMedia.getPath());
        }
        if (type == 1) {
            // A new list and a zeroed counter keep URLs and counts from an earlier submission out
            // of this one.
            mUploadImageList = new ArrayList<>();
            loadCount = 0;
            startUploadImg(sourcePaths);
        }else if (type == 2) {
            mUploadVideoList = new ArrayList<>();
            startUploadVideo(sourcePaths);
        }else {
            AppLoader.stopLoading();
            view.applyError("上传类型错误");
        }
    }

    private void startUploadVideo(List<String> sourcePaths) {
        // An empty path list and a missing first file are reported separately; only the first path
        // is checked.
        if (sourcePaths != null && sourcePaths.size() > 0) {
            File file = new File(sourcePaths.get(0));
            if (!TextUtils.isEmpty(sourcePaths.get(0)) && file.exists()) {
                // uploadVideo receives a copy of the paths but reads only index 0, so extra paths
                // are not uploaded.
                uploadVideo(new ArrayList<>(sourcePaths));
            }else {
                AppLoader.stopLoading();
                view.applyError("文件不存在");
            }
        }else {
            AppLoader.stopLoading();
            view.applyError("视频文件为空");
        }
    }

    private void uploadVideo(ArrayList<String> list) {
        UploadUtils.uploadFile(VIDEO_CANCEL_TAG, list.get(0), defaultHttpCallback, null);
    }

    private void startUploadImg(List<String> sourcePaths) {
        // Every upload is started in this loop without waiting, and mUploadImageList is filled in
        // the order the replies arrive.
        for (int i = 0; i < sourcePaths.size(); i++) {
            uploadImages(sourcePaths.get(i));
        }
    }

    private void uploadImages(String imagePath) {
        UploadUtils.uploadFile(IMAGE_CANCEL_TAG, imagePath, defaultHttpCallback,  null);
    }

    /**
     * Runs after the uploads, fetches the word list and looks for the entry whose name equals the
     * name given to queryQiCaiWord.
     */
    private void queryWordQCH(){
        String url = Api.queryMpWord();
        Log.e("TAG", "url::" + url);
        DefaultHttpManager.getInstance().callForStringData(2, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data::查询词表" + data);
                ManuscriptBean manuscriptBean = com.alibaba.fastjson.JSONObject.parseObject(data, ManuscriptBean.class);
                // A nonzero code or null data shows the server message; code 0 without a matching
                // entry shows the name that was searched for.
                if (manuscriptBean.getCode() == 0 && manuscriptBean.getData() != null) {
                    // The first result that matches both the name and the fixed creator name is
                    // used. If none matches, no manuscript is created and the error is shown.
                    for (int i = 0; i < manuscriptBean.getData().getResults().size(); i++) {
                        // The name comparison is exact and case-sensitive.
                        if (name.equals(manuscriptBean.getData().getResults().get(i).getName()) && manuscriptBean.getData().getResults().get(i).getCuserName().equals("sampleuser")) {
                            createCatalogue(type, manuscriptBean.getData().getResults().get(i).get_id(), name);
                            return;
                        }
                    }
                    view.applyError("词表查询错误:" + name);
                    AppLoader.stopLoading();
                }else {
                    view.applyError("词表查询错误:" + manuscriptBean.getMessage());
                    AppLoader.stopLoading();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                view.applyError("词表查询error");
                AppLoader.stopLoading();
            }
        });
    }

    /**
     * Posts a body of the form {title, medias, cDetail:{name, content, contentHtml}, cbid, cbname,
     * mType}. In cDetail, name repeats the title and contentHtml repeats the plain content.
     */
    private void createCatalogue(int type, String cbid, String cbname) {
        String url = Api.createCatalogue();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
        try {
            jsonObject.put("title", title);
            // queryQiCaiWord rejects types other than 1 and 2, so any value other than 1 that
            // reaches here is 2 and uses the video URLs.
            if (type == 1) {
                jsonObject.put("medias", mUploadImageList);
            }else {
                jsonObject.put("medias", mUploadVideoList);
            }
            jsonObject1.put("name", title);
            jsonObject1.put("content", content);
            jsonObject1.put("contentHtml", content);
            jsonObject.put("cDetail", jsonObject1);
            jsonObject.put("cbid", cbid);
            jsonObject.put("cbname", cbname);
            jsonObject.put("mType", mType);
            Log.e("TAG", "url::::" + url);
            Log.e("TAG", "json:" + jsonObject.toString());
            DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),new DefaultHttpCallback<String>(){
                @Override
                public void handleResponse(String data) {
                    CreateManuscriptBean createManuscriptBean = com.alibaba.fastjson.JSONObject.parseObject(data, CreateManuscriptBean.class);
                    // Code 0 means the manuscript was created; any other code shows the server
                    // message.
                    if (createManuscriptBean.getCode() == 0) {
                        view.applySuccess();
                        AppLoader.stopLoading();
                    }else {
                        AppLoader.stopLoading();
                        view.applyError(createManuscriptBean.getMessage());
                    }
                }

                @Override
                public void onResponseError(Throwable t) {
                    AppLoader.stopLoading();
                    view.applyError("发布error");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
