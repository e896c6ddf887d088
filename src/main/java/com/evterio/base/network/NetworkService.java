/*
 * Adapts a JSON POST through DefaultHttpManager to the HttpListener callbacks, passing what back
 * unchanged and timing the request for failures.
 */
package com.evterio.base.network;

import android.os.SystemClock;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

/**
 * json 请求：把 json 作为请求体 POST 到地址，结果以 HttpListener 回调（经 DefaultHttpManager，主线程）
 */
public class NetworkService {

    /**
     * @param what      请求标识，原样回传给 listener
     * @param json      请求体
     * @param url       地址
     * @param cacheMode ONLY_REQUEST_NETWORK：只请求网络，不读写缓存
     * @param listener  结果
     */
    public void setRequestForJson(final int what, String json, final String url, CacheMode cacheMode,
                                  final HttpListener<String> listener) {
        // elapsedRealtime is monotonic, so networkMillis is not thrown off by a wall-clock change
        // during the request.
        final long start = SystemClock.elapsedRealtime();
        // Any mode other than ONLY_REQUEST_NETWORK, a null mode included, turns the cache flag on.
        boolean useCache = cacheMode != CacheMode.ONLY_REQUEST_NETWORK;
        DefaultHttpManager.getInstance().postJsonStringForData(useCache, 2, url, json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String body) {
                if (listener != null) {
                    listener.onSucceed(what, new Response<String>() {
                        @Override
                        public String get() {
                            return body;
                        }
                    });
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    // A Throwable that is not an Exception, such as an Error, is wrapped to fit
                    // the listener; a failure always reports a null tag and -1 as the response
                    // code.
                    Exception exception = e instanceof Exception ? (Exception) e : new Exception(e);
                    listener.onFailed(what, url, null, exception, -1, SystemClock.elapsedRealtime() - start);
                }
            }
        });
    }
}
