package com.evterio.base.http.retrofit.defaultimp;

/**
 * 请求结果回调。由 DefaultHttpManager 在主线程调用：成功时 handleResponse（T 为响应体或其解析结果），
 * 失败时 onResponseError。
 * <p>
 * DefaultHttpManager reads T from the implementing class's first generic interface, so callers
 * implement it directly with a concrete type argument (anonymous classes do).
 */
public interface DefaultHttpCallback<T> {

    void handleResponse(T response);

    void onResponseError(Throwable e);
}
