/*
 * Receives a link-opened intent, reads query parameters from its data URI, forwards them to the
 * matching content screen and then closes itself. When the type parameter is present,
 * isExistMainActivity picks the route. If HomeActivity is the base of a running task, the
 * parameters go as a JSON string straight to HandleJumpUtils.jump. Otherwise a Bundle is handed to
 * SplashActivity so the app starts normally first. The activity finishes in every case, including
 * a missing URI or an empty type.
 */
package com.evterio.qicaiyun.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.push.HandleJumpUtils;
import com.evterio.qicaiyun.R;
import com.evterio.qicaiyun.ui.activity.HomeActivity;
import com.evterio.qicaiyun.ui.activity.SplashActivity;

import java.util.List;

public class JumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);
        getH5IntentData();
    }

    private void getH5IntentData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {

            String id = uri.getQueryParameter("docid");
            String type = uri.getQueryParameter("type");
            String articleType = uri.getQueryParameter("articleType");
            String oldUrl = uri.getQueryParameter("url");

            String userId = uri.getQueryParameter("userId");
            String moudleid = uri.getQueryParameter("moudleid");
            String pagerid = uri.getQueryParameter("pagerid");
            String title = uri.getQueryParameter("title");

            //url不为空时读取附加参数
            String serviceCode = "";
            String ysType = "";
            String appCode = "";
            String id1 = "";
            String jumpCode = "";
            // The extra parameters are read only when url is non-empty, because they are only ever
            // appended to it; with an empty url they stay empty strings.
            if(!TextUtils.isEmpty(oldUrl)){
                serviceCode = uri.getQueryParameter("serviceCode");
                ysType = uri.getQueryParameter("ys_type");
                appCode = uri.getQueryParameter("appCode");
                id1 = uri.getQueryParameter("id");
                jumpCode = uri.getQueryParameter("jumpCode");
            }

            Log.e("JumpActivity","getH5IntentData:-->>>id "+id +"<<<<--->>>type--->>>"+type +"<<<<articleType--->>>"+articleType);
            // Without a type nothing is opened, but control still reaches finish().
            if (!TextUtils.isEmpty(type)) {
                boolean isLaunchedApp = isExistMainActivity(this, HomeActivity.class);
                // A missing url becomes an empty string, so the builder and the oldUrl JSON field
                // never hold null.
                if (oldUrl == null) {
                    oldUrl = "";
                }
                String newUrl = oldUrl;
                StringBuffer sb = new StringBuffer(newUrl);
                if(!TextUtils.isEmpty(oldUrl)){
                    sb.append("&serviceCode=");
                    sb.append(serviceCode == null ? "" : Uri.encode(serviceCode));
                    sb.append("&ys_type=");
                    sb.append(ysType == null ? "" : Uri.encode(ysType));
                    sb.append("&appCode=");
                    sb.append(appCode == null ? "" : Uri.encode(appCode));
                    sb.append("&id=");
                    sb.append(id1 == null ? "" : Uri.encode(id1));
                    sb.append("&jumpCode=");
                    sb.append(jumpCode == null ? "" : Uri.encode(jumpCode));
                }

                // When the app is already running, the JSON carries both the untouched oldUrl and
                // the extended url.
                if (isLaunchedApp) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("articleType", articleType);
                    jsonObject.put("type", type);
                    jsonObject.put("docid", id);
                    jsonObject.put("moudleid", moudleid);
                    jsonObject.put("pagerid", pagerid);
                    jsonObject.put("userId", userId);
                    jsonObject.put("oldUrl", oldUrl);
                    jsonObject.put("title", title);
                    jsonObject.put("url", sb.toString());

                    String jsonString = jsonObject.toJSONString();
                    HandleJumpUtils.jump(JumpActivity.this,jsonString);
                } else {
                    // On a cold start the Bundle uses the key docId rather than docid, matching
                    // the extra names HomeActivity.getH5IntentData reads. It leaves out userId,
                    // title and oldUrl.
                    Bundle bundle = new Bundle();
                    bundle.putString("docId", id);
                    bundle.putString("type", type);
                    bundle.putString("articleType", articleType);
                    bundle.putString("moudleid", moudleid);
                    bundle.putString("pagerid", pagerid);
                    bundle.putString("url", sb.toString());

                    //先启动APP启动页
                    Intent intentApp = new Intent(this, SplashActivity.class);
                    intentApp.putExtras(bundle);
                    startActivity(intentApp);
                }
            }
        }
        // Finishing here takes this pass-through screen off the back stack, whether or not a jump
        // was started.
        finish();
    }


    /**
     * 判断指定Activity是否为某个运行中任务的根Activity
     */
    public static boolean isExistMainActivity(Context context, Class<?> classes) {
        // The class is resolved to a component first; if no activity matches, false is returned
        // without querying tasks. Otherwise up to 300 running tasks are scanned, and true is
        // returned on the first whose base activity is that component. An instance that is not the
        // root of its task does not count.
        Intent intent = new Intent(context, classes);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(300);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
