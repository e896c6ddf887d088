/*
 * Sends the app's HTTP requests through one Retrofit service built against OnAirConsts.publicUrl()
 * with a string converter, and reports results to DefaultHttpCallback objects. Builder methods
 * pick GET when requestType is 1 and POST for any other value, build a Call, then hand it to a
 * wrapping helper. The helper enqueues the Call and routes non-2xx codes, JSON parse errors and
 * transport failures to onResponseError. The cache-aware variants first serve a stored response
 * from CacheDataUtil and skip the network when offline. They then deliver and store a network
 * result only when it differs from the stored one. Tagged uploads are kept in callMap so canncel
 * can abort them, and the untyped wrapCallback drops finished calls from that map.
 */
package com.evterio.base.http.retrofit.defaultimp;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.RetrofitClient;
import com.evterio.base.http.retrofit.converter.StringConverterFactory;
import com.evterio.base.http.retrofit.requestbody.CustomRequestBody;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.sqlite.CacheDataUtil;
import com.evterio.base.sqlite.HttpUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.NetUtils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 处理http请求的管理者
 */
public class DefaultHttpManager {

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and JVM class
     * initialisation makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private static final DefaultHttpManager INSTANCE = new DefaultHttpManager();
    }

    public static DefaultHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DefaultHttpService httpService;
    /**
     * Maps an upload tag to its in-flight Call. Only the tagged uploadFile adds entries, and only
     * the callbacks in wrapCallback(Call, callback) remove them.
     */
    private Map<String, Call> callMap;

    private DefaultHttpManager() {
        httpService = RetrofitClient.getInstance().getHttpService(DefaultHttpService.class, OnAirConsts.publicUrl(),
                StringConverterFactory.create(), null);
        callMap = new HashMap<>();
    }

    /**
     * json文本数据，get：请求数据，post：请求数据
     */
    public <T> void callForJsonData(int requestType, String path, Map<String, String> paramsMap, DefaultHttpCallback<T> httpIBusiness) {
        Call<String> call;
        if (paramsMap == null) {
            // A null map selects the parameterless service methods. requestType 1 means GET and
            // any other value means POST.
            call = requestType == 1 ? httpService.commonGetApi(path) :
                    httpService.commonPostApi(path);
        } else {
            call = requestType == 1 ? httpService.commonGetApi(path, paramsMap) :
                    httpService.commonPostApi(path, paramsMap);
        }
        // Reads the first type argument of the first interface the callback's class implements.
        // For an anonymous new DefaultHttpCallback<Foo>(){} that gives Foo.class. A parameterised
        // argument such as List<Foo> is not a Class, so the cast throws ClassCastException, and a
        // null callback throws before anything is sent.
        Type[] types = ((ParameterizedType) httpIBusiness.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
        Class<T> cls = (Class<T>) types[0];
        handleDataStringAndWrapCallback(call, httpIBusiness, cls);
        // Logging runs after enqueue, and a null map is logged as an empty string.
        logCatUrlParams(path, paramsMap == null ? "" : paramsMap.toString());
    }



    public void callForStringData(int requestType, String path, Map<String, String> paramsMap, DefaultHttpCallback<String> httpIBusiness) {
        Call<String> call;
        if (paramsMap == null) {
            call = requestType == 1 ? httpService.commonGetApi(path) :
                    httpService.commonPostApi(path);
        } else {
            call = requestType == 1 ? httpService.commonGetApi(path, paramsMap) :
                    httpService.commonPostApi(path, paramsMap);
        }
        // The body is passed on as the raw string with no JSON parsing.
        wrapCallback(call, httpIBusiness);
        logCatUrlParams(path, paramsMap == null ? "" : paramsMap.toString());
    }

    /**
     * A non-2xx code is thrown as a RuntimeException so that it reaches the same catch as a
     * fastjson parse error. An exception thrown inside callback.handleResponse is also caught and
     * reported as an error. With a null callback the response is dropped entirely.
     */
    public <T> void handleDataStringAndWrapCallback(Call<String> call, DefaultHttpCallback<T> callback, Class<T> tclass) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != callback) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new RuntimeException("HTTP " + response.code());
                        }
                        T result = JSON.parseObject(response.body(), tclass);
                        callback.handleResponse(result);
                        Logger.e("654321:", "onSuccess：" + response.body());
                    } catch (Exception e) {
                        callback.onResponseError(e);
                        Logger.e("654321:", "onError：" + e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onResponseError(t);
                }
            }
        });
    }

    public void callForStringData(boolean isCache, int requestType, String path, Map<String, String> paramsMap, DefaultHttpCallback<String> httpIBusiness) {
        Call<String> call;
        if (paramsMap == null) {
            call = requestType == 1 ? httpService.commonGetApi(path) :
                    httpService.commonPostApi(path);
        } else {
            call = requestType == 1 ? httpService.commonGetApi(path, paramsMap) :
                    httpService.commonPostApi(path, paramsMap);
        }
        // Unlike the overload above, this routes through the cache-aware wrapCallback, which may
        // answer from CacheDataUtil before or instead of the network.
        wrapCallback(isCache, path, paramsMap, call, httpIBusiness);
        logCatUrlParams(path, paramsMap == null ? "" : paramsMap.toString());
    }

    public <T> void wrapCallback(boolean isCache, String path, Map<String, String> paramsMap, Call<T> call, DefaultHttpCallback<T> callback) {
        // The cache key is the path joined with its parameters by HttpUtils.jointParams. The same
        // key is used for the read here, the comparison in onResponse and the write after
        // delivery.
        String finalUrl = HttpUtils.jointParams(path, paramsMap);
        Log.e("Get请求路径：", finalUrl);
        // On a cache hit the stored string is delivered at once, through an unchecked cast to T.
        // When offline the method stops there. When online the request still runs, so the callback
        // can get handleResponse twice. A miss while offline yields a "noNetwork" error without
        // sending anything.
        if (isCache) {
            String resultJson = CacheDataUtil.getCacheResultJson(finalUrl);
            if (!TextUtils.isEmpty(resultJson)) {
                Log.e("TAG", "已读到缓存");
                callback.handleResponse((T) resultJson);
                if (!NetUtils.isNetworkAvailable()) {
                    return;
                }
            } else if (!NetUtils.isNetworkAvailable()) {
                callback.onResponseError(new Throwable("noNetwork"));
                return;
            }
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (!response.isSuccessful()) {
                    if (callback != null) {
                        callback.onResponseError(new RuntimeException("HTTP " + response.code()));
                    }
                    return;
                }
                T result = response.body();
                // If the fresh body's toString equals the stored string, the method returns
                // without a second delivery and without rewriting the cache.
                if (isCache) {
                    String resultJson = CacheDataUtil.getCacheResultJson(finalUrl);
                    if (!TextUtils.isEmpty(resultJson) && result != null) {
                        if (resultJson.equals(result.toString())) {
                            return;
                        }
                    }
                }
                if (null != callback) {
                    callback.handleResponse(result);
                }
                // Only non-null results are stored, keyed by finalUrl, so a null body leaves any
                // earlier cache entry in place.
                if (isCache && result != null) {
                    CacheDataUtil.cacheData(finalUrl, result.toString());//对泛型进行隐式转换
                }
                Logger.d("654321:", "onSuccess：" + response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callback != null) {
                    // Failures that happen while offline are dropped without notice when cached
                    // data was already delivered. The callback gets no error in that case.
                    if (!NetUtils.isNetworkAvailable() && isCache && !TextUtils.isEmpty(CacheDataUtil.getCacheResultJson(finalUrl))) {
                        return;
                    }
                    // A cancelled call reports a fixed RuntimeException message in place of the
                    // transport's own exception.
                    if (call.isCanceled()) {
                        t = new RuntimeException("rquest canceled!!");
                    }
                    callback.onResponseError(t);
                    Logger.d("654321:", "onError：" + t);
                }
            }
        });
    }

    public <T> void postJsonStringForData(boolean isCache, int requestType, String path, String paramsMap, DefaultHttpCallback<T> httpIBusiness) {
        Call<String> call;
        // The JSON string becomes the POST body; this overload never issues a GET.
        call = httpService.commonPostApi(path, buildParams(paramsMap));
        if (httpIBusiness != null) {
            Type[] types = ((ParameterizedType) httpIBusiness.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
            Class<T> cls = (Class<T>) types[0];
            // A null callback falls back to String.class, and the response is then neither
            // delivered nor cached, because the helper does both only inside its callback null
            // check.
            handleDataStringAndWrapCallback(isCache, path, paramsMap, call, httpIBusiness, cls);
        } else {
            handleDataStringAndWrapCallback(isCache, path, paramsMap, call, null, String.class);
        }
        logCatUrlParams(path, paramsMap);
    }

    public <T> void handleDataStringAndWrapCallback(boolean isCache, String path, String paramsMap, Call<String> call, DefaultHttpCallback<T> callback, Class<T> tclass) {
        // The cache key is the path with the raw JSON body appended. For example "/a" and {"id":1}
        // give "/a{"id":1}". This format differs from the jointParams key used by the map-based
        // cache variant, so the two never share entries.
        final String finalUrl = path + paramsMap;
        if (isCache) {
            String resultJson = CacheDataUtil.getCacheResultJson(finalUrl);
            if (!TextUtils.isEmpty(resultJson)) {
                Log.e("TAG", "已读到缓存：" + resultJson);
                // The cache hit is parsed with fastjson on the calling thread before the network
                // request is enqueued.
                T result = JSON.parseObject(resultJson, tclass);
                if (callback != null) {
                    callback.handleResponse(result);
                }
                if (!NetUtils.isNetworkAvailable()) {
                    return;
                }
            } else if (!NetUtils.isNetworkAvailable()) {
                if (callback != null) {
                    callback.onResponseError(new Throwable("noNetwork"));
                }
                return;
            }
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != callback) {
                    try {
                        String resultJson = response.body();
                        if (!response.isSuccessful()) {
                            throw new RuntimeException("HTTP " + response.code());
                        }
                        // The body is parsed before it is compared with the cache, so an
                        // unparseable body is reported as an error even when it matches the stored
                        // string.
                        T result = JSON.parseObject(response.body(), tclass);
                        if (isCache) {
                            String resultStr = CacheDataUtil.getCacheResultJson(finalUrl);
                            if (!TextUtils.isEmpty(resultStr)) {
                                if (resultStr.equals(resultJson)) {
                                    Log.e("TAG", "数据和缓存一致" + resultJson);
                                    return;
                                }
                            }
                        }
                        callback.handleResponse(result);
                        if (isCache) {
                            // The raw response string is cached, not the parsed object, so the
                            // next cache hit is parsed again with tclass.
                            CacheDataUtil.cacheData(finalUrl, resultJson);
                        }
                    } catch (Exception e) {
                        callback.onResponseError(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    // While offline with a cached entry, the failure is dropped because that entry
                    // was already delivered before the request.
                    if (!NetUtils.isNetworkAvailable() && isCache && !TextUtils.isEmpty(CacheDataUtil.getCacheResultJson(finalUrl))) {
                        return;
                    }
                    callback.onResponseError(t);
                }
            }
        });
    }

    public <T> void wrapCallback(Call<T> call, DefaultHttpCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // values().remove drops the first map entry whose value equals this call. For
                // untagged calls nothing matches, so this is a no-op.
                callMap.values().remove(call);
                if (null != callback) {
                    // The call is removed from callMap before the callback null check, so tagged
                    // calls are removed even when no callback is given.
                    if (!response.isSuccessful()) {
                        callback.onResponseError(new RuntimeException("HTTP " + response.code()));
                        return;
                    }
                    callback.handleResponse(response.body());
                }
                Logger.e("654321:", "onSuccess：" + response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callMap.values().remove(call);
                if (callback != null) {
                    if (call.isCanceled()) {
                        t = new RuntimeException("rquest canceled!!");
                    }
                    callback.onResponseError(t);
                    Logger.e("654321:", "onError：" + t);
                }
            }
        });
    }

    public <T> void postJsonStringForData(int requestType, String path, String json, DefaultHttpCallback<T> httpIBusiness) {
        Call<String> call;
        call = httpService.commonPostApi(path, buildParams(json));
        if (httpIBusiness != null) {
            Type[] types = ((ParameterizedType) httpIBusiness.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
            Class<T> cls = (Class<T>) types[0];
            // This route does no caching; each response is parsed with the resolved class and
            // delivered.
            handleDataStringAndWrapCallback(call, httpIBusiness, cls);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
        logCatUrlParams(path, json);
    }

    public <T> void postXmlStringForData(String path, String xmlString, DefaultHttpCallback<String> httpIBusiness) {
        Call<String> call;
        // The XML string is sent as an application/xml body. The response reaches the callback as
        // a raw string through wrapCallback, with no JSON parsing.
        call = httpService.commonPostApi(path, buildXmlParams(xmlString));
        if (httpIBusiness != null) {
            Type[] types = ((ParameterizedType) httpIBusiness.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
            Class<String> cls = (Class<String>) types[0];
            wrapCallback(call, httpIBusiness);
        } else {
            wrapCallback(call, null);
        }
        logCatUrlParams(path, xmlString);
    }

    /**
     * 将Xml字符串封装为{@link RequestBody}
     */
    private RequestBody buildXmlParams(String str) {
        // Null or empty input becomes "", so an empty XML body is sent rather than no body.
        str = TextUtils.isEmpty(str) ? "" : str;
        return RequestBody.create(MediaType.parse("application/xml;charset=UTF-8"), str);
    }

    /**
     * GET with per-request headers. It is the only builder here that logs nothing about the
     * request.
     */
    public <T> void getJsonStringForDataByHeader(Map<String, String> headerMap, String path, Map<String, String> paramsMap, DefaultHttpCallback<T> httpIBusiness) {
        Call<String> call;
        if (paramsMap == null) {
            call = httpService.commonGetApiDynamicHeaders(headerMap, path);
        } else {
            call = httpService.commonGetApiDynamicHeaders(headerMap, path, paramsMap);
        }


        if (httpIBusiness != null) {
            Type[] types = ((ParameterizedType) httpIBusiness.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
            Class<T> cls = (Class<T>) types[0];
            handleDataStringAndWrapCallback(call, httpIBusiness, cls);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
    }

    public <T> void postJsonStringForDataByHeader(Map<String, String> headerMap, int requestType, String path, String paramsMap, DefaultHttpCallback<T> httpIBusiness) {
        Call<String> call;
        // Builds the same headered JSON POST as the four-argument overload below, with the headers
        // supplied by headerMap.
        call = httpService.commonPostHeaderApi(headerMap, path, buildParams(paramsMap));
        if (httpIBusiness != null) {
            Type[] types = ((ParameterizedType) httpIBusiness.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
            Class<T> cls = (Class<T>) types[0];
            handleDataStringAndWrapCallback(call, httpIBusiness, cls);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
        logCatUrlParams(path, paramsMap);
    }

    public <T> void postJsonStringForDataByHeader(Map<String, String> headerMap, String path, String paramsMap, DefaultHttpCallback<T> httpIBusiness) {
        Call<String> call;
        call = httpService.commonPostHeaderApi(headerMap, path, buildParams(paramsMap));
        if (httpIBusiness != null) {
            Type[] types = ((ParameterizedType) httpIBusiness.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
            Class<T> cls = (Class<T>) types[0];
            handleDataStringAndWrapCallback(call, httpIBusiness, cls);
        } else {
            handleDataStringAndWrapCallback(call, null, String.class);
        }
        logCatUrlParams(path, paramsMap);
    }

    /**
     * 将Json字符串封装为{@link RequestBody}
     */
    private RequestBody buildParams(String str) {
        // Null input is turned into "", so RequestBody.create always gets a string and the request
        // carries an empty JSON body.
        str = TextUtils.isEmpty(str) ? "" : str;
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str.toString());
    }

    /**
     * 上传文件
     */
    public void uploadFile(String path, Map<String, String> requestBodyMap, String filePath, DefaultHttpCallback<String> callback, ProgressCallback progressCallback) {
        File file = new File(filePath);
        // A missing file returns at once without calling either callback, so the caller gets no
        // error and no progress.
        if (!file.exists()) {
            return;
        }

        MediaType type = MediaType.parse("application/octet-stream");
        // The file part is sent through CustomRequestBody so that progressCallback can receive
        // progress for this upload.
        RequestBody requestBody = new CustomRequestBody(filePath, type, 0, file.length(), progressCallback);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Extra form fields are added before the file part, so they come ahead of it in the
        // multipart body.
        if (requestBodyMap != null && requestBodyMap.size() > 0) {
            for (Map.Entry<String, String> et : requestBodyMap.entrySet()) {
                builder.addFormDataPart(et.getKey(), et.getValue());
            }
        }
        // FORM makes this multipart/form-data, with the file under field name "file" and its own
        // file name.
        builder.setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), requestBody);
        MultipartBody multipartBody = builder.build();
        // This call is not put in callMap, so canncel cannot reach it.
        wrapCallback(httpService.commonPostApi(path, multipartBody), callback);
    }
    /**
     * 上传文件
     */
    public void uploadFile(String tagName,String path, Map<String, String> requestBodyMap, String filePath, DefaultHttpCallback<String> callback, ProgressCallback progressCallback) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        MediaType type = MediaType.parse("application/octet-stream");
        RequestBody requestBody = new CustomRequestBody(filePath, type, 0, file.length(), progressCallback);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (requestBodyMap != null && requestBodyMap.size() > 0) {
            for (Map.Entry<String, String> et : requestBodyMap.entrySet()) {
                builder.addFormDataPart(et.getKey(), et.getValue());
            }
        }
        builder.setType(MultipartBody.FORM).addFormDataPart("file", file.getName(), requestBody);
        MultipartBody multipartBody = builder.build();
        // Same multipart build as the untagged overload. The only difference is that the Call is
        // registered under tagName before it is enqueued.
        Call call = httpService.commonPostApi(path, multipartBody);
        // Registering a call under a tag that is already in use replaces the earlier call. Entries
        // are removed when the call finishes.
        callMap.put(tagName,call);
        wrapCallback(call, callback);
    }

    /**
     * 取消按标签记录的上传请求
     */
    public void canncel(String tagName) {
        // An unknown tag does nothing. Cancelling a tagged call makes wrapCallback report "rquest
        // canceled!!" to the callback and remove the tag.
        if (callMap!= null && callMap.containsKey(tagName)) {
            callMap.get(tagName).cancel();
        }
    }


    /**
     * Logs the path and the parameters (a map string, JSON or XML text) on separate lines under
     * one tag.
     */
    private void logCatUrlParams(String url, String paramsMap) {
        Logger.e("654321", "url：" + url);
        Logger.e("654321", "params：" + paramsMap);
    }
}
