/*
 * Builds the form fields for one upload and hands them, with the file path and both callbacks, to
 * DefaultHttpManager.uploadFile. The tag name lets the caller cancel that request later.
 */
package com.evterio.base.upload;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传：以 multipart 表单把文件发到上传地址（OnAirConsts.DOWNLOAD_URL），附带公司、应用、用户和文件名。
 * 服务端返回 {"message":"upload success","url":文件地址}。
 */
public class UploadUtils {

    /**
     * @param tagName          取消标签，见 {@link DefaultHttpManager#canncel(String)}
     * @param filePath         本地文件
     * @param callback         结果（主线程）
     * @param progressCallback 进度，可为 null
     */
    public static void uploadFile(String tagName, String filePath, DefaultHttpCallback<String> callback, ProgressCallback progressCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("appCode", OnAirConsts.APP_CODE);
        // The user id is read from the user-data service at call time, so it is whichever id is
        // current when the upload starts.
        params.put("userId", IService.getService(IUserData.class).getUserId());
        // Only the last path segment is sent, so /sdcard/a/b.jpg gives b.jpg. A null path makes
        // the File constructor throw here.
        params.put("fileName", new File(filePath).getName());
        DefaultHttpManager.getInstance().uploadFile(tagName, OnAirConsts.DOWNLOAD_URL, params, filePath, callback, progressCallback);
    }
}
