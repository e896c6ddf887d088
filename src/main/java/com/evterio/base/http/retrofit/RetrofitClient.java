/*
 * Creates Retrofit service objects that all share one OkHttpClient, with 15 s connect, 30 s read
 * and 120 s write timeouts, and deliver callbacks by posting to the main Looper. Each
 * getHttpService call builds its own Retrofit from the given base address and optional factories,
 * then wraps the generated service in a dynamic proxy that strips null-valued entries from every
 * Map argument before forwarding the call.
 */
package com.evterio.base.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 客户端：所有接口共用一个 OkHttpClient，回调一律在主线程执行（主 Looper 的 Handler），
 * 所以 DefaultHttpCallback 里可以直接操作界面。
 */
public class RetrofitClient {

    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 30;
    // 上传视频等大文件时写入时间较长
    private static final long WRITE_TIMEOUT_SECONDS = 120;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final OkHttpClient okHttpClient;
    private final Executor mainThreadExecutor;

    private RetrofitClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        mainThreadExecutor = new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                // post always queues the callback, so even a call already on the main thread runs
                // it after the current message finishes.
                handler.post(command);
            }
        };
    }

    /**
     * 创建接口服务。baseUrl 只用于补全相对地址，接口里用 @Url 传入的绝对地址不受它影响。
     *
     * @param converterFactory   响应体转换，可为 null
     * @param callAdapterFactory 调用适配，可为 null（默认返回 Call）
     */
    public <T> T getHttpService(Class<T> service, String baseUrl, Converter.Factory converterFactory,
                                CallAdapter.Factory callAdapterFactory) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .callbackExecutor(mainThreadExecutor);
        if (converterFactory != null) {
            builder.addConverterFactory(converterFactory);
        }
        if (callAdapterFactory != null) {
            builder.addCallAdapterFactory(callAdapterFactory);
        }
        final T retrofitService = builder.build().create(service);
        // 参数表（@QueryMap、@FieldMap、@HeaderMap）里没有值的参数不发送：Retrofit 遇到 null 值会抛异常，整个请求就丢了
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                for (int i = 0; args != null && i < args.length; i++) {
                    if (args[i] instanceof Map) {
                        // The copy leaves the caller's map untouched and keeps its order;
                        // removeAll with a singleton null removes every entry whose value is null,
                        // so {a=1, b=null} goes out as {a=1}. This applies to any Map argument
                        // whatever its annotation, and null keys stay.
                        Map<Object, Object> present = new LinkedHashMap<>((Map<?, ?>) args[i]);
                        present.values().removeAll(Collections.singleton(null));
                        args[i] = present;
                    }
                }
                try {
                    return method.invoke(retrofitService, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping gives callers the service's own exception instead of the
                    // reflection wrapper.
                    throw e.getCause();
                }
            }
        }));
    }
}
