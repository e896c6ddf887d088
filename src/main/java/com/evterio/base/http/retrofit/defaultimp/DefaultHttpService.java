/*
 * Retrofit interface where every method takes the full request address through @Url and returns
 * Call<String>: GET with optional query or header maps, and POST with no body, a form map, a raw
 * body, a multipart body, or headers plus a body. Overloads differ only in parameter types, so the
 * compiler chooses one from the argument types; a MultipartBody argument picks the multipart
 * variant since MultipartBody extends RequestBody.
 */
package com.evterio.base.http.retrofit.defaultimp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 通用接口：地址由各 Api 类拼好后整体传入（@Url），响应体按 String 返回。
 */
public interface DefaultHttpService {

    @GET
    Call<String> commonGetApi(@Url String url);

    /**
     * 参数拼在查询串上
     */
    @GET
    Call<String> commonGetApi(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Headers come first, the address second.
     */
    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> headers, @Url String url,
                                            @QueryMap Map<String, String> params);

    /**
     * 无请求体的 POST
     */
    @POST
    Call<String> commonPostApi(@Url String url);

    /**
     * 表单 POST（application/x-www-form-urlencoded）
     */
    @FormUrlEncoded
    @POST
    Call<String> commonPostApi(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 请求体（json、xml）POST
     */
    @POST
    Call<String> commonPostApi(@Url String url, @Body RequestBody body);

    /**
     * 文件上传（multipart/form-data）
     */
    @POST
    Call<String> commonPostApi(@Url String url, @Body MultipartBody body);

    @POST
    Call<String> commonPostHeaderApi(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
}
