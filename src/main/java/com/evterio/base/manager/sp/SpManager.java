/*
 * Wraps one private SharedPreferences file behind a static instance that init creates once from
 * the application context; getInstance throws IllegalStateException until init has run. Each get
 * overload passes its default straight to SharedPreferences, and each set opens its own editor.
 */
package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences 存取（一个文件），在 Application.onCreate 中 init 后使用。
 * get 在键不存在时返回给定的默认值；set 异步写入（apply），setCommit 同步写入（commit）。
 */
public class SpManager {

    private static final String SP_NAME = "qicaiyun_config";

    private static SpManager instance;

    private final SharedPreferences sp;

    private SpManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls make one instance; later calls keep the first
     * context's file.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SpManager(context);
        }
    }

    public static SpManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SpManager.init(context) has not been called");
        }
        return instance;
    }

    /**
     * 字符串值，不存在时为 ""
     */
    public String get(String key) {
        return sp.getString(key, "");
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * The overload follows the default's type: get(k, 0) reads an int and get(k, 0L) a long, and
     * SharedPreferences throws ClassCastException when the stored type differs, as with set(k, 5L)
     * followed by get(k, 0).
     */
    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 布尔值，不存在时为 false
     */
    public boolean getBool(String key) {
        return sp.getBoolean(key, false);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 立即写入（如登录令牌、地区选择），返回是否写入成功
     */
    public boolean setCommit(String key, String value) {
        // commit writes on the calling thread before returning, unlike apply in set.
        return sp.edit().putString(key, value).commit();
    }
}
