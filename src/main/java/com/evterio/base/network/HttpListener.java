package com.evterio.base.network;

import com.yolanda.nohttp.rest.Response;

/**
 * NetworkService 请求的结果（主线程）
 */
public interface HttpListener<T> {

    /**
     * @param what     请求时传入的标识
     * @param response 响应，get() 为响应体
     */
    void onSucceed(int what, Response<T> response);

    /**
     * @param what          请求时传入的标识
     * @param url           请求地址
     * @param tag           请求的标记
     * @param exception     失败原因
     * @param responseCode  HTTP 状态码，没有响应时为 -1
     * @param networkMillis 请求耗时（毫秒）
     */
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
