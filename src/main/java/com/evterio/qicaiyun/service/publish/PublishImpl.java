/*
 * Publishes user content as a single shared instance: media is uploaded through the IUpload
 * service, then a JSON body is posted to one of several endpoints chosen from the PublishInfo.
 * startPublish stores the info in fields and registers an upload status listener. Video and image
 * publishes start an upload, and its success callback builds the request from the uploaded URLs;
 * other types post at once without media. The comment, post, dynamic and UGC callbacks end in
 * publishComplete, which notifies the ProgressListener, posts a RefreshEvent and resets the retry
 * count, the publishing flag and fileUrls. Upload errors call startPublish again until retryCount
 * reaches 3.
 */
package com.evterio.qicaiyun.service.publish;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.model.UgcTopicsBean;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.network.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublishImpl implements IPublish {

    public static final Boolean SHOW_TOP_MESSAGE = true;
    /**
     * True only while a video or image upload is under way. The upload error handler reads it to
     * choose between retrying and reporting a cancel. It is cleared by publishComplete,
     * cancelPublish and createFeedback.
     */
    private boolean isPublishing = false;
    /**
     * Counts startPublish calls since the last reset. Retries re-enter startPublish, so each
     * attempt raises it by one.
     */
    private int retryCount = 0;
    private PublishInfo currentPublishInfo;
    private ProgressListener listener;
    private PublishInfo.PublishType publishType;//标记发布的类型
    public final static String CANCEL_SIGN = "publish_sign";
    /**
     * Holds the cover URL for a video, or a copy of the source paths for images. Progress
     * callbacks hand this list to the listener. It is cleared on completion and on each upload
     * error.
     */
    private List<String> fileUrls = new ArrayList<>();
    /**
     * Taken from the PublishInfo and passed unchanged with every progress update.
     */
    private int imageSize = 1;

    /**
     * The holder class is only initialised on the first call, so the instance is created lazily,
     * and JVM class initialisation makes that creation happen once.
     */
    public static PublishImpl getInstance() {
        return PublishImplHolder.INSTANCE;
    }

    private static class PublishImplHolder {
        public static final PublishImpl INSTANCE = new PublishImpl();
    }

    @Override
    public void startPublish(PublishInfo info) {
        // Incremented before anything else, so the first attempt sees 1 and a retry sees 2 or 3.
        retryCount++;
        this.currentPublishInfo = info;
        this.publishType = info.getType();
        this.imageSize = info.getImgSize();
        // Registered before any upload or request starts, so an upload that finishes quickly still
        // reaches the success and error handlers.
        addUploadListener();
        // Set for every publish type, including the ones that upload nothing.
        SpManager.getInstance().set("SHOW_PROGRESS_TOP", true);

        if (info.getType() == PublishInfo.PublishType.VIDEO) {
            isPublishing = true;
            // Appends rather than replaces. After an upload error the list has been cleared, so a
            // retry adds the cover URL back only once.
            fileUrls.add(info.getImgUrl());
            uploadVideo(info.getVideoLocalPath());
        } else if (info.getType() == PublishInfo.PublishType.IMAGES) {
            isPublishing = true;
            // Replaces the field with a copy instead of appending. Progress callbacks pass this
            // list to the listener. The uploader takes another copy, since it removes each path it
            // has sent from the list it is given, and a retry reads the source again.
            fileUrls = new ArrayList<>(info.getSource());
            uploadImages(new ArrayList<>(info.getSource()));
        } else {

            // A non-empty src sends the publish to the UGC endpoint. Otherwise the numeric publish
            // type picks an endpoint; a value outside 1 to 5 sends nothing and leaves isPublishing
            // false.
            if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {
                publishUGC(null);
            } else {
                int type = info.getPublishType();
                if (type == 1) {//评论
                    createCommentByApp(null);


                } else if (type == 2) {//创建app帖子
                    createNoteByApp(null);

                } else if (type == 3) {//创建动态
                    createDynamic(null);

                } else if (type == 4) {//反馈
                    createFeedback(null);
                } else if (type == 5) {//评分
                    createAppraise(null);
                }
            }

        }

    }


    /**
     * Posts a rating with token headers from HeaderUtils, adding any uploaded images as objects
     * with a url and the type "image". Unlike the other endpoints, its outcome is only a toast:
     * the listener is not called and the shared state is not reset here.
     */
    private void createAppraise(List<String> fileUrls) {
        JSONObject obj = new JSONObject();

        obj.put("demandId", currentPublishInfo.getDemandId());
        obj.put("star", Integer.valueOf(currentPublishInfo.getStar()));
        obj.put("replyMessage", currentPublishInfo.getReplyMessage());
        if (fileUrls != null && fileUrls.size() > 0) {
            List<JSONObject> images = new ArrayList<>();
            for (String fileUrl : fileUrls) {
                JSONObject o = new JSONObject();
                o.put("url", fileUrl);
                o.put("type", "image");
                images.add(o);
            }
            if (images.size() > 0) {
                obj.put("replyImages", images);
            }

        }


        Map<String, String> headers = HeaderUtils.buildTokenHeader();
        String url = Api.appraiseDemands();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + obj.toString());
        DefaultHttpManager.getInstance().
                postJsonStringForDataByHeader(headers, url, obj.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String s) {
                        JSONObject response = JSON.parseObject(s);
                        // Only a response that carries a code of 0 counts as success. A null parse
                        // or a missing code key shows the failure toast.
                        if (response != null && response.containsKey("code")) {
                            int code = response.getInteger("code");
                            if (code == 0) {
                                ToastUtils.show("评单成功");
                            } else {
                                ToastUtils.show("评单失败");
                            }
                        } else {
                            ToastUtils.show("评单失败");

                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        ToastUtils.show("评单异常");
                        throwable.printStackTrace();

                    }
                });

    }

    /**
     * Builds a feedback body whose images, when present, are a plain list of URL strings rather
     * than objects.
     */
    private void createFeedback(List<String> fileUrls) {
        JSONObject obj = new JSONObject();

        obj.put("type", currentPublishInfo.getFeedbackTag());
        obj.put("thumbnail", currentPublishInfo.getImgPath());
        obj.put("cuserName", currentPublishInfo.getTitle());
        obj.put("desc", currentPublishInfo.getContent());
        obj.put("phone", currentPublishInfo.getFeedbackPhone());
        if (fileUrls != null && fileUrls.size() > 0) {
            List<String> images = new ArrayList<>();
            for (String fileUrl : fileUrls) {
                images.add(fileUrl);
            }
            obj.put("images", images);
        }


        // The shared state is reset before the request is sent. isPublishing is therefore already
        // false while the request is in flight, and the progress listener is not told the result.
        retryCount = 0;
        isPublishing = false;
        this.fileUrls.clear();

        String url = Api.createFeedBack();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, obj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                ToastUtils.show("反馈成功");

            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.show("反馈成功");
            }
        });
    }

    /**
     * Posts a dynamic to the circle given by the info's id, under the company's actions endpoint.
     * The response ends in publishComplete.
     */
    private void createDynamic(List<String> fileUrls) {
        JSONObject params = new JSONObject();
        params.put("circleId", currentPublishInfo.getId());
        if (TextUtils.isEmpty(currentPublishInfo.getContent())) {

            params.put("srcontent", "");
        } else {
            params.put("srcontent", currentPublishInfo.getContent());
        }
        params.put("isCache", currentPublishInfo.getIsCache());
        String contentHtml = currentPublishInfo.getContentHtml();
        // The title is the first 20 characters of contentHtml. For example, a 25-character text
        // gives its first 20 characters, a 12-character text is used whole, and null or empty
        // gives "".
        params.put("title", TextUtils.isEmpty(contentHtml) ? "" : contentHtml.length() > 20 ? contentHtml.substring(0, 20) : contentHtml);//内容前20字为标题
        params.put("src", OnAirConsts.APP_NAME);
        if (fileUrls != null && fileUrls.size() > 0) {
            // Each URL is wrapped as an object with a url key. It goes under videos when the
            // publish type is VIDEO and under images otherwise.
            if (currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO) {
                List<Object> videos = new ArrayList<>();

                for (String url : fileUrls) {
                    JSONObject object = new JSONObject();
                    object.put("url", url);
                    videos.add(object);
                }
                params.put("videos", videos);

            } else {
                List<Object> images = new ArrayList<>();
                for (String url : fileUrls) {
                    JSONObject object = new JSONObject();
                    object.put("url", url);
                    images.add(object);
                }
                params.put("images", images);
            }
        }

        String url = Api.createActions(currentPublishInfo.getCompanyId());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject response = JSON.parseObject(s);
                    int code = response.getInteger("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        // When data has no isRelease key it is treated as "yes", so only an
                        // explicit "no" shows the under-review message.
                        String isRelease = data.containsKey("isRelease") ? data.getString("isRelease") : "yes";
                        if ("no".equals(isRelease)) {//后台审核
                            ToastUtils.show("发布成功,后台正在审核...");

                        } else {//审核通过
                            ToastUtils.show("发布成功");
                        }
                        publishComplete(true);
                    } else {
                        publishComplete(false);
                    }

                } else {
                    publishComplete(false);
                }


            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * Posts a post to the label given by the info's id. Media URLs go in as a plain string list,
     * not as objects, under videos or images depending on the type.
     */
    private void createNoteByApp(List<String> fileUrls) {
        JSONObject params = new JSONObject();
        params.put("labelId", currentPublishInfo.getId());
        if (TextUtils.isEmpty(currentPublishInfo.getContent())) {

            params.put("content", "");
        } else {
            params.put("content", currentPublishInfo.getContent());
        }
        params.put("isCache", currentPublishInfo.getIsCache());
        JSONObject others = new JSONObject();
        others.put("anchorPostType", currentPublishInfo.getModuleNamePinyin());
        params.put("others", others);
        if (fileUrls != null && fileUrls.size() > 0) {
            if (currentPublishInfo.getType() == PublishInfo.PublishType.VIDEO) {
                params.put("videos", fileUrls);
            } else {
                params.put("images", fileUrls);
            }
        }
        String url = Api.createAppPost();

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject response = JSON.parseObject(s);
                    int code = response.getInteger("code");
                    if (code == 0) {
                        // A cached post is published without review, so only isCache "yes" shows
                        // the plain success toast.
                        if ("yes".equals(currentPublishInfo.getIsCache())) {//缓存不走审核
                            ToastUtils.show("发帖成功");
                        } else {
                            ToastUtils.show("发帖成功,后台正在审核...");
                        }


                        publishComplete(true);
                    } else if (code == 10103) {
                        ToastUtils.show("您输入的内容涉及敏感词");
                        publishComplete(false);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                publishComplete(false);
            }
        });
    }

    /**
     * Posts a comment in which sid, pid and beCommentedId all take the same info id. The
     * commenter's id, nickname and portrait come from the IUserData service at call time.
     */
    private void createCommentByApp(List<String> fileUrls) {
        JSONObject object = new JSONObject();
        object.put("userType", "fans");
        object.put("sid", currentPublishInfo.getId());
        object.put("stype", currentPublishInfo.getCommentType());
        object.put("pid", currentPublishInfo.getId());
        object.put("ptype", currentPublishInfo.getCommentType());
        object.put("beCommentedId", currentPublishInfo.getId());
        object.put("beCommentedName", "");
        object.put("content", currentPublishInfo.getContent());
        if (fileUrls != null && fileUrls.size() > 0) {
            object.put("images", fileUrls);
        }
        object.put("doCommentId", IService.getService(IUserData.class).getUserId());
        object.put("doCommentName", IService.getService(IUserData.class).getNickName());
        object.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        object.put("commentType", "post");
        String url = CommonApi.addComment(currentPublishInfo.getCompanyId(), "");

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject response = JSON.parseObject(s);

                    int code = response.getInteger("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        // A missing publishStatus defaults to "no", so the under-review message is
                        // shown. This is the opposite default to createDynamic's isRelease.
                        String status = data.containsKey("publishStatus") ? data.getString("publishStatus") : "no";


                        if ("yes".equals(status)) {
                            ToastUtils.show("评论成功");
                        } else {
                            ToastUtils.show("评论成功，正在审核中...");
                        }
                        publishComplete(true);
                    } else if (code == 10103) {
                        ToastUtils.show("您输入的内容涉及敏感词");
                        publishComplete(false);
                    } else {
                        publishComplete(false);
                    }


                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                publishComplete(false);
            }
        });
    }


    /**
     * Returns the type of the most recently started publish. Neither completion nor cancel clears
     * it.
     */
    @Override
    public PublishInfo.PublishType getPublishType() {
        return publishType;
    }

    /**
     * The handlers read the fields when they fire, not when they are registered. They therefore
     * act on whatever publish is current at that moment.
     */
    private void addUploadListener() {
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> fileUrls) {
                if (isListenerNotNull(listener)) {
                    listener.uploadSuccess(true);
                }

                if (!TextUtils.isEmpty(currentPublishInfo.getSrc())) {

                    publishUGC(fileUrls);
                } else {

                    int type1 = currentPublishInfo.getPublishType();
                    if (type1 == 1) {//评论
                        createCommentByApp(fileUrls);


                    } else if (type1 == 2) {//创建app帖子
                        createNoteByApp(fileUrls);

                    } else if (type1 == 3) {//创建动态
                        createDynamic(fileUrls);

                    } else if (type1 == 4) {//反馈
                        createFeedback(fileUrls);
                    } else if (type1 == 5) {//评分
                        createAppraise(fileUrls);
                    }

                }
            }

            @Override
            public void onError(IUpload.SrcType type, String fileUrl) {
                // This is the field, since the error callback's parameter is the singular fileUrl.
                // Clearing it lets the retry rebuild the list from the PublishInfo.
                if (fileUrls != null) {
                    fileUrls.clear();
                }
                // A false flag means the publish was cancelled or already reset, so no retry is
                // made.
                if (isPublishing) {
                    // For example, a first attempt has retryCount 1. An error retries at 2, then
                    // at 3, and a third error fails here. That gives at most three upload attempts
                    // after a reset.
                    if (retryCount >= 3) {
                        ToastUtils.show("上传失败！");
                        retryCount = 0;
                        if (isListenerNotNull(listener)) {
                            listener.uploadSuccess(false);
                        }
                        publishComplete(false);
                    } else {
                        // The retry runs the whole start sequence again, including a fresh
                        // listener registration and upload.
                        startPublish(currentPublishInfo);
                    }
                } else {
                    ToastUtils.show("取消上传！");
                }

            }
        });
    }


    /**
     * Registers the progress listener before calling upload, so updates from the first file are
     * seen.
     */
    private void uploadImages(List<String> filePaths) {
        IService.getService(IUpload.class).addUploadProgressListener(new IUpload.UploadProgressListener() {
            @Override
            public void onProgress(long current, long total, int imageIndex) {
                if (isListenerNotNull(listener)) {
                    // When the network is down the listener is told the upload failed, but the
                    // progress update below is still sent.
                    if (!NetUtils.isNetworkAvailable()) {
                        listener.uploadSuccess(false);
                    }
                    // The percentage uses whole-number division, so 300 bytes of 1200 gives 25.
                    listener.updateProgress((int) (current * 100 / total), imageIndex, fileUrls, imageSize);
                }
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, filePaths);
    }

    private void uploadVideo(String filePath) {
        File videoFile = new File(filePath);
        // If the path is empty or the file is missing, a toast is shown and the publish ends as
        // failed. No upload starts.
        if (!TextUtils.isEmpty(filePath) && videoFile.exists()) {
            // The uploader takes a list, so the single video path is wrapped in a one-element
            // list.
            List<String> paths = new ArrayList<>();
            paths.add(filePath);
            IService.getService(IUpload.class).addUploadProgressListener(new IUpload.UploadProgressListener() {
                @Override
                public void onProgress(long current, long total, int imageIndex) {
                    if (isListenerNotNull(listener)) {
                        if (!NetUtils.isNetworkAvailable()) {
                            listener.uploadSuccess(false);
                        }
                        // The index is fixed at 0 because a video publish uploads a single file.
                        listener.updateProgress((int) (current * 100 / total), 0, fileUrls, imageSize);
                    }
                }
            });
            IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, paths);
        } else {
            ToastUtils.show("文件不存在");
            publishComplete(false);
        }
    }

    /**
     * Posts UGC content to the catalogue endpoint chosen by the page type. The uploaded URLs are
     * copied into medias, and the user and location details go into a nested cDetail object.
     */
    private void publishUGC(List<String> fileUrls) {
        JSONObject object = new JSONObject();

        JSONObject cDetailObject = new JSONObject();
        List<Object> listMedias = new ArrayList<>();
        if (fileUrls != null && fileUrls.size() > 0) {
            for (int i = 0; i < fileUrls.size(); i++) {
                listMedias.add(fileUrls.get(i));
            }
        }
        String contentHtml = currentPublishInfo.getContentHtml();
        // An empty or null contentHtml is used as the title unchanged. Longer text is cut to its
        // first 20 characters, the same way as in createDynamic.
        object.put("title", TextUtils.isEmpty(currentPublishInfo.getContentHtml())
                ? contentHtml :
                currentPublishInfo.getContentHtml().length() > 20 ? currentPublishInfo.getContentHtml().substring(0, 20) : contentHtml);
        object.put("src", currentPublishInfo.getSrc());
        object.put("medias", listMedias);
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        cDetailObject.put("contentHtml", currentPublishInfo.getContentHtml());
        cDetailObject.put("ugc_name", IService.getService(IUserData.class).getNickName());
        cDetailObject.put("ugc_headimgurl", IService.getService(IUserData.class).getUserHead());
        cDetailObject.put("ugc_userId", IService.getService(IUserData.class).getUserId());
        cDetailObject.put("ugc_location", currentPublishInfo.getLocationAddress());
        cDetailObject.put("source", currentPublishInfo.getSrc());
        List<UgcTopicsBean> topics = currentPublishInfo.getTopicsLists();
        List<JSONObject> list1 = new ArrayList<>();
        // Each topic becomes an object with topicId and topicTitle, in list order.
        for (UgcTopicsBean topicsBean : topics) {
            JSONObject topics1 = new JSONObject();
            topics1.put("topicId", topicsBean.getId());
            topics1.put("topicTitle", topicsBean.getTitle());
            list1.add(topics1);
        }

        cDetailObject.put("topic", list1);

        object.put("cDetail", cDetailObject);

        String url = Api.getCreateCatalogue(currentPublishInfo.getPageType());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject response = JSON.parseObject(s);
                    int code = response.getInteger("code");
                    if (code == 0) {
                        ToastUtils.show("发布成功, 稍后可见！！");
                        publishComplete(true);
                    } else {
                        publishComplete(false);
                    }
                } else {
                    publishComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("publish", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                publishComplete(false);
            }
        });

    }

    /**
     * The listener is notified before the reset, so it still sees the old state. The RefreshEvent
     * with refresh 0 is posted on the default EventBus whether the publish succeeded or not.
     */
    private void publishComplete(boolean isSuccess) {
        if (isListenerNotNull(listener)) {
            listener.complete(isSuccess);
        }
        RefreshEvent event = new RefreshEvent();
        event.refresh = 0;
        EventBus.getDefault().post(event);
        retryCount = 0;
        isPublishing = false;
        // Clears the field, not a parameter, so the next video publish starts with an empty cover
        // list.
        fileUrls.clear();
    }

    @Override
    public boolean isPublishing() {
        return isPublishing;
    }

    /**
     * The listener is told of failure before it is dropped. With isPublishing false afterwards, a
     * later upload error shows the cancel toast instead of retrying.
     */
    @Override
    public void cancelPublish() {
        if (isListenerNotNull(listener)) {
            listener.complete(false);
        }
        IService.getService(IUpload.class).cancelUpload();
        listener = null;
        currentPublishInfo = null;
        isPublishing = false;
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    @Override
    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    private boolean isListenerNotNull(ProgressListener listener) {
        return listener != null ? true : false;
    }
}
