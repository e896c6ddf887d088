/*
 * Runs one publish at a time through a single shared instance. startPublish records the
 * PublishInfo and registers an upload status listener. It then uploads a video or images through
 * IUpload, or posts text straight away. Upload results come back through that listener, which
 * sends the uploaded URLs to publishUGC when the info has a src, or to createCommentByApp for
 * images otherwise. publishUGC first asks the toB endpoint for a user id, then
 * dataForCreateCatalogue posts the content with it. The request callbacks call publishComplete on
 * success and on failure, and cancelPublish also cancels the upload and drops the current info and
 * listener.
 */
package com.evterio.firsteye.service.publish;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.upload.UpLoadBean;
import com.evterio.base.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Singleton: callers reach it through getInstance, so the fields below are shared by every publish
 * and every callback.
 */
public class PublishImpl implements IPublish {

    public static final String CANCEL_SIGN = "publish_sign";

    /**
     * Read by the upload and HTTP callbacks; cancelPublish sets it to null so callbacks that check
     * it stop early.
     */
    private PublishInfo currentPublishInfo;

    private ProgressListener listener;

    /**
     * Set true by startPublish and cleared by publishComplete or cancelPublish.
     */
    private boolean isPublishing = false;

    private PublishInfo.PublishType publishType;

    /**
     * The instance is created when the holder class is first initialised, which the JVM does once
     * even under concurrent calls.
     */
    public static PublishImpl getInstance() {
        return PublishImpl.PublishImplHolder.INSTANCE;
    }

    @Override
    public void startPublish(final PublishInfo publishInfo) {
        // The fields are assigned before any upload starts, so callbacks fired during the upload
        // already see this info.
        currentPublishInfo = publishInfo;
        isPublishing = true;
        publishType = publishInfo.getType();

        // The status listener is registered before upload is called, so a result reported during
        // the upload call is not missed.
        addUploadListener();
        if (publishInfo.getType() == PublishInfo.PublishType.VIDEO) {
            uploadVideo(publishInfo.getVideoLocalPath());
            // If the video file is missing, uploadVideo has already called publishComplete, which
            // cleared the flag, so the progress start is only signalled when an upload really
            // began.
            if (isPublishing) {
                startProgress();
            }
        } else if (publishInfo.getType() == PublishInfo.PublishType.IMAGES) {
            uploadImages(publishInfo.getSource());
        } else {
            // A text-only publish goes to the UGC post when there is a src, with no media, and
            // otherwise becomes a comment with no images.
            if (!TextUtils.isEmpty(currentPublishInfo.getSrc())){
                publishUGC(null);
            }else{
                createCommentByApp(null);
            }

        }
    }

    /**
     * Builds the comment body: the info id fills sid, pid and beCommentedId, the commenter comes
     * from IUserData, and the parent id becomes labelId.
     */
    private void createCommentByApp(List<String> data) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", "fans");
            jsonObject.put("sid", this.currentPublishInfo.getId());
            jsonObject.put("stype", "post");
            jsonObject.put("pid", this.currentPublishInfo.getId());
            jsonObject.put("ptype", "post");
            jsonObject.put("beCommentedId", this.currentPublishInfo.getId());
            jsonObject.put("beCommentedName", "");
            jsonObject.put("content", this.currentPublishInfo.getContent());
            JSONArray imageArray = new JSONArray();
            // A null or empty list leaves out the "images" key entirely rather than sending an
            // empty array.
            if(data != null && data.size() > 0){
                for (int index = 0; index < data.size(); index ++){
                    imageArray.put((String) data.get(index));
                }
                jsonObject.put("images", imageArray);
            }
            jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
            jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
            jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
            jsonObject.put("commentType", "post");
            jsonObject.put("labelId", this.currentPublishInfo.getParentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // companyId and productId come from the "locationConfig" preferences; a missing key yields
        // the literal string "null", which is then passed to the URL builder.
        SharedPreferences sp = RippleApi.getInstance().getContext().getSharedPreferences("locationConfig", Context.MODE_PRIVATE);
        String companyId = sp.getString("companyId", "null");
        String productId = sp.getString("productId", "null");

        String url = CommonApi.dcreateCommentByAppd(companyId, productId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // An empty body counts as failure; otherwise the server message is shown and code
                // 0 means success, and every branch here ends with publishComplete.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.getInteger("code");
                    ToastUtils.show(jsonObject.getString("message"));
                    if (code == 0) {
                        ToastUtils.show("评论成功");
                        publishComplete();
                    } else {
                        Log.e("yzp", "code: " + code + ", message: " + jsonObject.getString("message"));
                        ToastUtils.show("评论失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("评论失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("yzp", String.valueOf(t.getMessage()));
                ToastUtils.show("发布失败！！");
                t.printStackTrace();
                publishComplete();
            }
        });
    }

    @Override
    public PublishInfo.PublishType getPublishType() {
        return publishType;
    }

    private void addUploadListener() {
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> data) {
                // Uploaded URLs go on to the UGC post when the publish has a src; otherwise uploaded
                // images become a comment.
                if (isListenerNotNull(listener)) {
                    // Progress jumps to 100 on any upload success, before the post request is
                    // sent.
                    listener.updateProgress(100);
                }
                // A cancel between upload and result has set the info to null, so the late result
                // is dropped here.
                if (currentPublishInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(currentPublishInfo.getSrc())){
                    publishUGC(data);
                } else if (type == IUpload.SrcType.IMAGE) {
                    createCommentByApp(data);
                }

            }

            @Override
            public void onError(IUpload.SrcType type, String error) {
                ToastUtils.show("发布失败！");
                Log.e("TAG", error);
                if (currentPublishInfo == null) {
                    return;
                }
                // A failed upload still posts the content without media when there is a src;
                // otherwise the publish ends.
                if (!TextUtils.isEmpty(currentPublishInfo.getSrc())){
                    publishUGC(null);
                } else {
                    publishComplete();
                }
            }
        });
    }

    private boolean isListenerNotNull(ProgressListener listener) {
        return listener != null;
    }

    private void uploadImages(List<String> source) {
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, source);
    }

    /**
     * Only a non-empty path to an existing file is uploaded; the progress listener is added before
     * upload so early progress events reach it.
     */
    private void uploadVideo(String path) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file != null && file.exists()) {
            List<String> paths = new ArrayList<String>();
            paths.add(path);
            IService.getService(IUpload.class)
                    .addUploadProgressListener(new IUpload.UploadProgressListener() {
                        @Override
                        public void onProgress(long progress, long max) {
                            if (isListenerNotNull(listener)) {
                                // The percentage is computed in long arithmetic before the cast,
                                // e.g. progress 512 of max 2048 gives 51200 / 2048 = 25.
                                listener.updateProgress((int) (progress * 100 / max));
                            }
                        }
                    });

            IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, paths);

        } else {
            // A missing path or file ends the publish at once.
            ToastUtils.show("文件不存在");
            publishComplete();
        }
    }

    private void startProgress() {
        // The bar is reset to 0 before startPublish is signalled; nothing is shown when no
        // listener is set.
        if (isListenerNotNull(listener)) {
            listener.updateProgress(0);
            listener.startPublish();
        }
    }

    /**
     * Two-step post: this request fetches a user id, and only on success does
     * dataForCreateCatalogue send the content, passing on the same img list.
     */
    private void publishUGC(List<String> img) {
        SharedPreferences sp = RippleApi.getInstance().getContext().getSharedPreferences("locationConfig", Context.MODE_PRIVATE);
        String companyId = sp.getString("companyId", "null");
        String productId = sp.getString("productId", "null");
        String src = sp.getString("src", "null");

        String tobUrl = CommonApi.createToB(companyId, productId);
        JSONObject jsonObject = new JSONObject();
        // The string "null" is the default from getString, so this branch runs when no src
        // preference is stored and sends a fixed actionId instead.
        if (src.equals("null")) {
            try {
                jsonObject.put("accessToken", "accessToken");
                jsonObject.put("actionId", "oFQgF8");
                jsonObject.put("timeStamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonObject.put("accessToken", "accessToken");
                jsonObject.put("actionId", src);
                jsonObject.put("timeStamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DefaultHttpManager.getInstance().postJsonStringForData(2, tobUrl, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // After cancelPublish the info is null, so the toB response is ignored and the
                // catalogue request never starts.
                if (currentPublishInfo == null) {
                    return;
                }
                UpLoadBean upLoadBean = JSONObject.parseObject(data, UpLoadBean.class);

                // The response must parse, have code 0 and carry data; the user id from that data
                // is used to build the catalogue URL.
                if (upLoadBean != null && upLoadBean.getCode() == 0 && upLoadBean.getData() != null) {
                    dataForCreateCatalogue(upLoadBean.getData().getUserId(), img);
                } else {
                    Log.e("TAG", "获取toB接口错误:" + (upLoadBean == null ? null : upLoadBean.getMessage()));
                    ToastUtils.show("发布失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("发布失败！！");
                t.printStackTrace();
                publishComplete();
            }
        });
    }

    /**
     * title and cDetail.contentHtml both take getContentHtml; a stored src preference wins over
     * the info's own src.
     */
    private void dataForCreateCatalogue(String userId, List<String> img) {
        SharedPreferences sp = RippleApi.getInstance().getContext().getSharedPreferences("locationConfig", Context.MODE_PRIVATE);
        String companyId = sp.getString("companyId", "null");
        String productId = sp.getString("productId", "null");
        String src = sp.getString("src", "null");
        JSONObject jsonObject = new JSONObject();
        JSONObject detailJO = new JSONObject();
        try {
            List<String> data = new ArrayList<>();
            // Copying into a fresh list means medias is sent as an empty array when img is null or
            // empty.
            if(img != null && img.size() > 0){
                for (int position = 0; position < img.size(); position ++){
                    String url = img.get(position);
                    data.add(url);
                }
            }

            jsonObject.put("title", currentPublishInfo.getContentHtml());
            jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
            if (src.equals("null")) {
                jsonObject.put("src", currentPublishInfo.getSrc());
            } else {
                jsonObject.put("src", src);
            }
            jsonObject.put("medias", data);

            detailJO.put("contentHtml", currentPublishInfo.getContentHtml());
            detailJO.put("ugc_name",IService.getService(IUserData.class).getNickName());
            detailJO.put("ugc_headimgurl",IService.getService(IUserData.class).getUserHead());
            jsonObject.put("cDetail", detailJO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user id returned by the toB call goes into the URL built by CommonApi together with
        // the stored company and product ids.
        String url = CommonApi.getCreateCatalogue(userId, companyId, productId);
        Log.e("TAG", "创建爆料url" + url);
        Log.e("TAG", "内容" + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "data:" + data);
                // Same response rules as the comment request: an empty body fails, code 0
                // succeeds, and both end with publishComplete.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int code = jsonObject.getInteger("code");
                    ToastUtils.show(jsonObject.getString("message"));
                    if (code == 0) {
                        ToastUtils.show("发布成功, 稍后可见！！");
                        publishComplete();
                    } else {
                        Log.e("yzp", "code: " + code + ", message: " + jsonObject.getString("message"));
                        ToastUtils.show("发布失败！！");
                        publishComplete();
                    }
                } else {
                    ToastUtils.show("发布失败！！");
                    publishComplete();
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("发布失败！！");
                t.printStackTrace();
                publishComplete();
            }
        });
    }

    /**
     * isPublishing is cleared here whether or not a listener is set.
     */
    private void publishComplete() {
        // The listener is told first, so isPublishing is still true while complete() runs.
        if (isListenerNotNull(listener)) {
            listener.complete();
        }
        isPublishing = false;
    }

    @Override
    public boolean isPublishing() {
        return isPublishing;
    }

    @Override
    public void cancelPublish() {
        // The listener is told before it is dropped, then the upload is cancelled and the info is
        // cleared, so later upload results and toB responses return early.
        if (isListenerNotNull(listener)) {
            listener.complete();
        }
        IService.getService(IUpload.class).cancelUpload();
        listener = null;
        currentPublishInfo = null;
        isPublishing = false;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        // The listener stays set across publishes; only cancelPublish clears it.
        this.listener = listener;
    }

    /**
     * 实现单例
     */
    private static class PublishImplHolder{
        /**
         * Built when getInstance first touches this holder class.
         */
        public static final PublishImpl INSTANCE = new PublishImpl();
    }
}
