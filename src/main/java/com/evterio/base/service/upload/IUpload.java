package com.evterio.base.service.upload;

import java.util.List;

/**
 * 文件上传服务
 */
public interface IUpload {

    enum SrcType {
        IMAGE, VIDEO
    }

    /**
     * 上传本地文件（图片逐张上传；视频只传第一个）
     */
    void upload(SrcType type, List<String> srcs);

    void cancelUpload();

    void addUploadStatusListener(UploadStatusListener listener);

    void addUploadProgressListener(UploadProgressListener listener);

    interface UploadStatusListener {
        /**
         * @param fileUrls 上传后文件的地址
         */
        void onSuccess(SrcType type, List<String> fileUrls);

        void onError(SrcType type, String error);
    }

    /**
     * Uploaders report through the two-argument form; it hands the progress on as the file at
     * index 0. A listener implements the form it needs.
     */
    interface UploadProgressListener {
        default void onProgress(long current, long total) {
            onProgress(current, total, 0);
        }

        /**
         * @param imageIndex 正在上传的文件序号
         */
        default void onProgress(long current, long total, int imageIndex) {
        }
    }
}
