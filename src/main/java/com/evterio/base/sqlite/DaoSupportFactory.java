/*
 * Lazy singleton that opens the application database once and caches one IDaoSupport per entity
 * class. getFactory creates it on first use from RippleApi's context, so RippleApi must be
 * initialized before any database access.
 */
package com.evterio.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evterio.base.RippleApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开应用数据库，并为每个实体类提供一个 IDaoSupport（第一次取时建表）。
 */
public class DaoSupportFactory {

    private static final String DATABASE_NAME = "qicaiyun.db";

    private static DaoSupportFactory mFactory;

    private final SQLiteDatabase mSqLiteDatabase;
    /**
     * Keyed by entity class so that init, and with it the CREATE TABLE statement, runs once per
     * class for the life of the factory.
     */
    private final Map<Class<?>, IDaoSupport<?>> daoMap = new HashMap<>();

    private DaoSupportFactory(Context context) {
        mSqLiteDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * 使用 RippleApi 初始化时的 Context
     */
    public static synchronized DaoSupportFactory getFactory() {
        if (mFactory == null) {
            mFactory = new DaoSupportFactory(RippleApi.getInstance().getContext());
        }
        return mFactory;
    }

    /**
     * synchronized so that two threads cannot both create and store a DAO for the same class.
     */
    public synchronized <T> IDaoSupport<T> getDao(Class<T> clazz) {
        // The unchecked cast holds because each entry is stored under its own class key below.
        IDaoSupport<T> daoSupport = (IDaoSupport<T>) daoMap.get(clazz);
        if (daoSupport == null) {
            daoSupport = new DaoSupport<>();
            daoSupport.init(mSqLiteDatabase, clazz);
            daoMap.put(clazz, daoSupport);
        }
        return daoSupport;
    }
}
