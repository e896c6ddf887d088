/*
 * Retrofit converter factory for the String type only: response bodies are read whole into a
 * String, and String request parameters become text/plain UTF-8 bodies. For any other type both
 * methods return null, which lets Retrofit try the next registered factory.
 */
package com.evterio.base.http.retrofit.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应体原样转成 String（解析在 DefaultHttpManager 中进行），String 参数作为纯文本请求体发送。
 */
public class StringConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private StringConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    // Reads the full body into memory; the finally block closes it whether reading
                    // succeeds or throws.
                    return value.string();
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                // Each String becomes a body of its UTF-8 bytes with the fixed text/plain type.
                return RequestBody.create(TEXT, value);
            }
        };
    }
}
