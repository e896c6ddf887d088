/*
 * Static service locator: callers ask for an implementation by interface class, and the lookup
 * goes to the subclass object stored in instance. A subclass must assign instance before the first
 * getService call; until then both getService forms throw IllegalStateException. The subclass
 * alone decides whether a shared or a new object comes back.
 */
package com.evterio.base.service;

/**
 * 服务定位：按接口取得它的实现。应用在启动时创建唯一的子类实例（qicaiyun 的 ServiceImp），
 * 由子类决定每个接口对应的实现。
 */
public abstract class IService {

    /**
     * 子类在创建自身时赋值
     */
    protected static IService instance;

    /**
     * 取接口的实现（同一接口每次返回同一对象）；没有对应实现时为 null
     */
    public static <T> T getService(Class<T> tClass) {
        return checkInstance().getServiceImpl(tClass);
    }

    /**
     * isNew 为 true 时返回新建的实现对象，不与其它调用者共享
     */
    public static <T> T getService(Class<T> tClass, boolean isNew) {
        return checkInstance().getServiceImpl(tClass, isNew);
    }

    private static IService checkInstance() {
        if (instance == null) {
            throw new IllegalStateException("no service locator yet: the application creates it on start");
        }
        return instance;
    }

    protected abstract <T> T getServiceImpl(Class<T> tClass);

    protected abstract <T> T getServiceImpl(Class<T> tClass, boolean isNew);
}
