/*
 * Uploads a batch of local files through UploadUtils and reports the gathered result URLs to one
 * registered status listener. One shared instance holds the batch state: the source type, the
 * pending image paths, a count of finished uploads against an expected total, and the image and
 * video result lists. Images are sent one after another, and a shared response callback parses
 * each reply, records its URL and starts the next pending path. A video batch sends only its first
 * path and forwards byte progress to the progress listener. Each failed file lowers the expected
 * total, so a batch ends in success with the URLs gathered so far, or in an error once nothing is
 * left.
 */
package com.evterio.firsteye.service.upload;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.upload.UploadUtils;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadImpl implements IUpload {
    private static final String TAG = "UploadImpl";
    /**
     * Set through addUploadStatusListener and called only when non-null; it hears onSuccess or
     * onError once per finished batch.
     */
    private IUpload.UploadStatusListener uploadWf;
    private IUpload.UploadProgressListener progressWf;
    private SrcType currentUploadSrcType;
    /**
     * uploadCount counts successful replies in the current batch. MAX_UPLOAD starts at the number
     * of paths and drops by one on each failure, and the batch ends when the two meet.
     */
    private int uploadCount = 0;
    private int MAX_UPLOAD = 0;
    /**
     * Tags passed to UploadUtils so requests can be cancelled by tag; cancelUpload passes only the
     * video tag.
     */
    private static final String IMAGE_CANCEL_TAG = "IMAGE_CANCEL_TAG";
    private static final String VIDEO_CANCEL_TAG = "VIDEO_CANCEL_TAG";

    private UploadImpl() {
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class UploadImplHolder {
        public static final UploadImpl INSTANCE = new UploadImpl();
    }

    public static UploadImpl getInstance() {
        return UploadImplHolder.INSTANCE;
    }

    /**
     * The caller's list is stored as is, so the head removals made after each image also change
     * that list.
     */
    private List<String> files;

    @Override
    public void upload(SrcType type, List<String> imgSrcs) {
        // Each call resets the counters and result lists, so a batch started before the last one
        // settles replaces its state.
        currentUploadSrcType = type;
        uploadCount = 0;
        MAX_UPLOAD = imgSrcs != null ? imgSrcs.size() : 0;
        if (type == SrcType.VIDEO) {
            mUploadVideoList = new ArrayList<>();
            // Only the first path is uploaded for a video. A null or empty list passes an empty
            // path, which uploadVideo checks with TextUtil.isEmpty before sending anything.
            uploadVideo(imgSrcs != null && imgSrcs.size() > 0 ? imgSrcs.get(0) : "");
        } else {
            this.files = imgSrcs;
            mUploadImageList = new ArrayList<>();
            startUploadImg();
        }

    }

    @Override
    public void cancelUpload() {
        DefaultHttpManager.getInstance().canncel(VIDEO_CANCEL_TAG);
    }

    private void startUploadImg() {
        // Images go out one at a time. Each finished image removes the head of files, and this then
        // sends the new head.
        if (files != null && files.size() > 0) {
            uploadImages(files.get(0));
        }
    }

    /**
     * Shared by image and video uploads. A reply counts as a success only when its message field
     * equals "upload success". The url field is then sorted by its ending: mp4 or flv goes to the
     * video list, and anything else is taken as an image, which also drops the head of files.
     */
    private DefaultHttpCallback<String> defaultHttpCallback = new DefaultHttpCallback<String>() {
        @Override
        public void handleResponse(String data) {
            Log.e("TAG", "data:" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("message").equals("upload success")) {
                    String downLoadUrl = jsonObject.getString("url");

                    if (!(downLoadUrl.toLowerCase().endsWith("mp4") || downLoadUrl.toLowerCase().endsWith("flv"))) {
                        files.remove(0);
                        mUploadImageList.add(downLoadUrl);
                    } else {
                        mUploadVideoList.add(downLoadUrl);
                    }
                    uploadCount++;
                    // Example: three images all succeed. The count goes 1, 2, 3; the first two
                    // replies start the next image, and the third matches MAX_UPLOAD and reports
                    // the image list.
                    if (uploadCount == MAX_UPLOAD) {
                        if (cheachWeakReferenceNotNull(uploadWf)) {

                            if (currentUploadSrcType == SrcType.IMAGE) {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadImageList);
                            } else {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadVideoList);
                            }
                        }
                        // Reset so a stray later reply cannot match the finished batch's total.
                        uploadCount = 0;
                    } else {
                        startUploadImg();
                    }

                } else {
                    handleUploadError();
                }
            } catch (Exception e) {
                // Any parse failure, such as a missing message or url field, is handled as one
                // failed file.
                handleUploadError();
                Log.e(TAG, "upload success, but response parser error!");
            }
        }

        @Override
        public void onResponseError(Throwable throwable) {
            // http请求异常
            handleUploadError();
            Log.e(TAG, "upload error, response error");
        }
    };

    @Override
    public void addUploadStatusListener(IUpload.UploadStatusListener listener) {
        uploadWf = listener;
    }

    @Override
    public void addUploadProgressListener(IUpload.UploadProgressListener listener) {
        progressWf = listener;
    }

    private List<String> mUploadImageList;
    private List<String> mUploadVideoList;

    private void uploadImages(String filePath) {
        UploadUtils.uploadFile(IMAGE_CANCEL_TAG, filePath, defaultHttpCallback, null);
    }

    /**
     * Example: three images, where the first succeeds and the second fails. MAX_UPLOAD drops to 2,
     * the failed path is removed, and since count 1 is below 2 the third starts. If it succeeds
     * the count reaches 2 and onSuccess gets two URLs.
     */
    private void handleUploadError() {
        --MAX_UPLOAD;
        // The success path removes the head itself; this removes it on failure, so the next head
        // is a new path.
        if (currentUploadSrcType == SrcType.IMAGE && files != null && files.size() > 0) {
            files.remove(0);
        }
        if (MAX_UPLOAD == 0) {
            if (cheachWeakReferenceNotNull(uploadWf)) {
                uploadWf.onError(currentUploadSrcType, "上传失败");
            }
        } else if (uploadCount == MAX_UPLOAD) {
            if (cheachWeakReferenceNotNull(uploadWf)) {
                uploadWf.onSuccess(currentUploadSrcType, currentUploadSrcType == SrcType.IMAGE ? mUploadImageList : mUploadVideoList);
            }
            uploadCount = 0;
        } else if (currentUploadSrcType == SrcType.IMAGE) {
            startUploadImg();
        }
    }

    /**
     * A plain null check; the listeners are held as ordinary references.
     */
    private boolean cheachWeakReferenceNotNull(Object obj) {
        return obj != null;
    }

    private void uploadVideo(String filePath) {
        if (!TextUtil.isEmpty(filePath)) {
            // Video progress reaches progressWf as bytes sent against total bytes. Images pass no
            // progress callback.
            UploadUtils.uploadFile(VIDEO_CANCEL_TAG, filePath, defaultHttpCallback, new ProgressCallback() {
                @Override
                public void transferred(long currentPosition, long totalPotion) {
                    if (progressWf != null) {
                        progressWf.onProgress(currentPosition, totalPotion);
                    }
                }
            });
        }
    }
}
