/*
 * Maps service interfaces to the app's implementations for IService. A lazily created singleton
 * answers getServiceImpl by looking up the interface's class name in a static cache. On the first
 * request for a name, createService builds the implementation, and the cached object is returned
 * from then on. The isNew variant instead returns a fresh object of the cached object's class.
 * Interfaces that createService does not handle get no entry.
 */
package com.evterio.qicaiyun.service;

import android.content.Context;

import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.push.JPushManager;
import com.evterio.qicaiyun.service.log.LogImpl;
import com.evterio.qicaiyun.service.log.channel.ChannelReport;
import com.evterio.qicaiyun.service.market.MarketImpl;
import com.evterio.qicaiyun.service.publish.PublishImpl;
import com.evterio.qicaiyun.service.pv.InteractImpl;
import com.evterio.qicaiyun.service.report.ReportImpl;
import com.evterio.firsteye.service.upload.UploadImpl;
import com.evterio.firsteye.service.userdata.UserDataImpl;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import java.util.HashMap;

public class ServiceImp extends IService {

    private static final String TAG = "ServiceImp";
    /**
     * Keyed by the interface's fully qualified name, and nothing in this class removes entries, so
     * each interface keeps resolving to one cached implementation.
     */
    private static HashMap<String, Object> services = new HashMap<>();

    /**
     * 单例实现
     */
    private ServiceImp() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the instance field
     * comes from IService.
     */
    public synchronized static IService getInstance() {
        if (instance == null) {
            instance = new ServiceImp();
        }
        return instance;
    }

    public Context context;

    @Override
    protected <T> T getServiceImpl(Class<T> tClass) {
        // Example: requesting IPush uses the key IPush.class.getName(); the first call creates a
        // JPushManager, and later calls return that same object.
        String className = tClass.getName();
        if (!services.containsKey(className)) {
            createService(className);
        }
        // Unchecked cast: createService must store an object that implements the requested
        // interface, or the caller fails with ClassCastException; an unhandled interface returns
        // null.
        return (T) services.get(className);
    }

    @Override
    protected <T> T getServiceImpl(Class<T> tClass, boolean isNew) {
        String className = tClass.getName();
        if (!services.containsKey(className)) {
            createService(className);
        }
        if (isNew) {
            try {
                // Calls the no-argument constructor of the cached object's class, so the new
                // object shares none of the cached object's fields; InstantiationException or
                // IllegalAccessException yields null.
                return (T) services.get(className).getClass().newInstance();
            } catch (InstantiationException e) {
                return null;
            } catch (IllegalAccessException e) {
                return null;
            }
        } else {
            return (T) services.get(className);
        }
    }

    /**
     * 根据className创建当前实现的对应的实例对象
     *
     * @param className
     */
    private void createService(String className) {
        // IShare and IThirdLogin are separate keys, so each gets its own ShareManager rather than
        // sharing one.
        if (IShare.class.getName().equals(className) || IThirdLogin.class.getName().equals(className)) {
            services.put(className, new ShareManager());
        } else if (IUserData.class.getName().equals(className)) {
            // User data, upload and publish reuse their classes' getInstance objects, while the
            // other branches create new instances on first request.
            services.put(className, UserDataImpl.getInstance());
        } else if (IUpload.class.getName().equals(className)) {
            services.put(className, UploadImpl.getInstance());
        } else if (IPublish.class.getName().equals(className)) {
            services.put(className, PublishImpl.getInstance());
        } else if (IPush.class.getName().equals(className)) {
            services.put(className, new JPushManager());
        } else if (IInteract.class.getName().equals(className)) {
            services.put(className, new InteractImpl());
        } else if (IDynamic.class.getName().equals(className)) {
            services.put(className, new DynamicImpl());
        } else if (IComment.class.getName().equals(className)) {
            services.put(className, new CommentImpl());
        } else if (ILog.class.getName().equals(className)) {
            services.put(className, new LogImpl());
        } else if (IMarket.class.getName().equals(className)) {
            services.put(className, new MarketImpl());
        } else if (IReport.class.getName().equals(className)) {
            services.put(className, new ReportImpl());
        } else if (IChannelReport.class.getName().equals(className)) {
            services.put(className, new ChannelReport());
        }
    }
}
