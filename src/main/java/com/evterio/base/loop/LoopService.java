/*
 * Runs a started Android service that, while IUserData reports a logged-in user, schedules a
 * repeating task on a shared static Timer every MLOOP_INTERVAL_SECS seconds; when no user is
 * logged in, it stops itself instead. The static isServiceRuning flag and the static timer are
 * shared by the service instance and the static start and quit helpers. With a non-null context,
 * startLoopService first calls quitLoopService, which cancels and replaces the timer and stops the
 * service, and then starts the service again. onDestroy cancels and replaces the timer again and
 * clears the flag. postLocation is a separate static helper that builds a JSON body from user data
 * and the given coordinates and posts it over HTTP.
 */
package com.evterio.base.loop;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询服务，启动后利用Timer按固定间隔循环执行轮询任务
 * <p>
 * 默认每30秒执行一次
 * <p>
 * 用户未登录时服务会直接关闭
 */

public class LoopService extends Service {
    //设置此服务每次循环的间隔，单位为秒，当前默认设置成30s
    public static int MLOOP_INTERVAL_SECS = 30;

    /**
     * Handler() binds to the Looper of the thread that constructs the service, which for a Service
     * is the main thread, so runnables posted from the Timer thread run there.
     */
    private Handler handler = new Handler();

    /**
     * Set in onCreate and read by onStartCommand when it has to stop the service; as a static
     * field it outlives the instance.
     */
    private static Context context;

    /**
     * A cancelled java.util.Timer rejects further schedule calls, so every cancel of this shared
     * timer is followed by assigning a new Timer.
     */
    public static Timer timer = new Timer();

    /**
     * Becomes true when startLoop schedules the polling task. The constructor and onDestroy reset
     * it to false.
     */
    public static volatile boolean isServiceRuning;//表示当前此服务的状态

    public LoopService() {
        // Each new instance starts with the flag cleared, so a true value left by an earlier
        // instance cannot keep startLoop from running.
        isServiceRuning = false;
    }

    /**
     * 获取ApplicationContext，用于关闭后台服务
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

    }

    /**
     * 当外部调用startService方法时，会最终执行此方法
     * <p>
     * 用户已登录且轮询未运行时，利用Timer按间隔开始轮询
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Login is checked on every start command, so a start that arrives after logout stops the
        // service instead of polling.
        Log.d("yzp", "开始执行轮询服务... \n 判断当前用户是否已登录...");

        //判断用户是否已经登录，如果已经登录，那么才开始启动后台轮询，如果是未登录状态，那么直接停止当前服务
        if (IService.getService(IUserData.class).isLogined()) {

            Log.d("yzp", "当前用户已登录... \n 判断长连接是否已经连接...");

            //轮询已在运行则不再重复启动
            if (isServiceRuning) {
                // A repeated startService call while the task is scheduled keeps the existing
                // schedule instead of adding a second TimerTask to the same timer.
                return Service.START_STICKY;
            }
            //开始轮询操作
            startLoop();
        } else {
            Log.d("yzp", "用户未登录，关闭轮询服务...");
            // Uses the context saved in onCreate; quitLoopService cancels the timer and asks the
            // system to stop this service.
            quitLoopService(context);
        }

        // START_STICKY asks the system to recreate the service after it is killed; it then calls
        // this method again with a null intent, which reruns the login check.
        return Service.START_STICKY;
    }

    /**
     * 此方法会在服务即将结束前被调用，有可能是服务被Killed掉了，也有可能是用户调用了stopService方法
     * <p>
     * 停止Timer计时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("yzp", "轮询服务退出，执行onDestory()方法，inServiceRuning赋值false");
        // Clearing the flag and swapping in a fresh Timer lets a later instance schedule again;
        // scheduling on the cancelled timer would throw IllegalStateException.
        isServiceRuning = false;
        timer.cancel();
        timer = new Timer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 开始轮询。
     */
    private void startLoop() {
        // The timer is public and static, so it is recreated here if some other code set it to
        // null.
        if (timer == null) {
            timer = new Timer();
        }
        // The flag is set before scheduling, so any onStartCommand call from now on returns early.
        isServiceRuning = true;
        //从0ms开始，每隔MLOOP_INTERVAL_SECS*1000定时执行一下
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own background thread: once immediately (delay 0), then
                // every MLOOP_INTERVAL_SECS * 1000 ms, for example 30 * 1000 = 30000 ms.
                Log.d("yzp", "长连接未恢复连接，执行轮询操作... \n 轮询服务中请求getInstance接口...");

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }, 0, MLOOP_INTERVAL_SECS * 1000);
    }


    /*
     * 上传经纬度及本地详细地址
     * 调用方式：LoopService.postLocation(经度，纬度，本地详细地址);
     *
     * */
    public static void postLocation(String longitude, String latitude, String localAddress) {
        // The target address comes from LocationApi. The body combines the caller's coordinates
        // and address with the current user's id, nickname, token and phone from IUserData, and
        // sends empty strings for realName, empNo and liveId.
        String location = LocationApi.getLocation();
        JSONObject jsonObject = new JSONObject();
        // The timestamp is the current epoch time in milliseconds, sent as a string.
        jsonObject.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        jsonObject.put("userId", IService.getService(IUserData.class).getUserId());

        jsonObject.put("userName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("accessToken", IService.getService(IUserData.class).getToken());
        jsonObject.put("realName", "");
        jsonObject.put("phone", IService.getService(IUserData.class).getPhoneNum());
        jsonObject.put("empNo", "");
        jsonObject.put("longitude", longitude);
        jsonObject.put("latitude", latitude);
        jsonObject.put("liveId", "");
        jsonObject.put("localAdress", localAddress);

        // The response and any error are only logged; nothing is returned to the caller.
        DefaultHttpManager.getInstance().postJsonStringForData(2, location, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String baseModel) {
                Log.e("TAG1111", "----" + baseModel);

            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                Log.e("TAG1111", "----" + e.getMessage());
            }


        });
    }


    //开启后台轮询服务
    public static void startLoopService(Context context) {
        // A null context does nothing. Otherwise any running loop is stopped first, so the
        // following start begins from a fresh timer.
        if (context == null) {
            return;
        }
        //每次都先关闭后台操作，再开启，这也是防止服务开启两次的策略
        quitLoopService(context);

        Log.d("yzp", "开启轮询服务，轮询间隔：" + MLOOP_INTERVAL_SECS + "s");

        //开启后台服务
        context.startService(new Intent(context.getApplicationContext(), LoopService.class));
    }


    //停止后台轮询服务
    public static void quitLoopService(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), LoopService.class);
        Log.d("yzp", "关闭轮询服务...");
        // The timer is cancelled here directly as well as in onDestroy, so the scheduled task
        // stops even before the system destroys the service.
        timer.cancel();
        timer = new Timer();
        context.stopService(intent);
    }

}
