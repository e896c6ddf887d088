/*
 * Shows one of three bundled HTML documents in a WebView, chosen by the integer "page" extra, with
 * a matching title. When each page finishes loading, the nested client calls the page's
 * ownerReplace function with the company and app names. The third page also shows a cancel/next
 * bar, and next opens LogOffActivity. The activity stays registered on EventBus from onCreate to
 * onDestroy, so a log-off event can close it.
 */
package com.evterio.usercenter.regist

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evterio.base.RippleApi
import com.evterio.base.model.FinishActivityEvent
import com.evterio.base.onair.OnAirConsts
import com.evterio.base.ui.BaseActivity
import com.evterio.usercenter.R
import com.evterio.usercenter.logoff.LogOffActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserAgreementActivity : BaseActivity() {
    lateinit var x5WebView: WebView
    lateinit var path: String
    lateinit var llLogout: LinearLayout
    lateinit var tvCancel: TextView
    lateinit var tvNext: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_useragreement_activity_layout)
        EventBus.getDefault().register(this)
        // Callers must pass 1, 2 or 3, because path is assigned only in those branches and loadUrl
        // reads it below.
        val page = intent.getIntExtra("page", -1)
        val commonTitle = findViewById<RelativeLayout>(R.id.commonTitle)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        x5WebView = findViewById(R.id.x5WebView)
        llLogout = findViewById(R.id.ll_logout)
        tvCancel = findViewById(R.id.tv_cancel_logout)
        tvNext = findViewById(R.id.tv_next_logout)
        x5WebView.settings.javaScriptEnabled = true //设置js可用
        // Context.getColor exists only from API 23 (M), so older devices use Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            commonTitle.setBackgroundColor(this.getColor(R.color.white))
        } else {
            commonTitle.setBackgroundColor(this.resources.getColor(R.color.white))
        }
        // This is the default layout for pages 1 and 3; page 2 switches to NORMAL and scales text
        // to 45 percent.
        x5WebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        val title = findViewById<TextView>(R.id.title)
        if (page == 1) {
            title.text = "用户协议"
            path = "file:///android_asset/userAgreement.html"
        } else if (page == 2) {
            title.text = "隐私政策"
            path = "file:///android_asset/index.html"
            x5WebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            x5WebView.settings.textZoom=45
        }else if (page == 3){
            title.text = "注销协议"
            path = "file:///android_asset/logout_account.html"
            // Only page 3 shows the bar for going on to account deletion.
            llLogout.visibility=View.VISIBLE
        }
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        x5WebView.loadUrl(path)
        x5WebView.webViewClient = MyWebViewClient()

        tvCancel.setOnClickListener {
            finish()
        }
        tvNext.setOnClickListener {
            LogOffActivity.launch(this)
        }
    }
    /**
     * Runs for every FinishActivityEvent posted while registered, but closes this screen only when
     * the event reports a log-off.
     */
    @Subscribe
    fun reposeLogOffApp(event: FinishActivityEvent) {
        if (event.isLogOff()) {
            finish()
        }
    }

    class MyWebViewClient : WebViewClient() {
        /**
         * Runs after every load, including pages reached by links, and calls ownerReplace with
         * [{"reg":"XXX","str":company name},{"reg":"YYYY","str":app name}].
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            val jsonArray = JSONArray()
            val jsonReg = JSONObject()
            jsonReg.put("reg", "XXX")
            jsonReg.put("str", OnAirConsts.COMPANY_NAME)
            val jasonAppName = JSONObject()
            jasonAppName.put("reg", "YYYY")
            jasonAppName.put("str",
                    RippleApi.getInstance().context.getString(R.string.app_name))
            jsonArray.add(jsonReg)
            jsonArray.add(jasonAppName)
            view?.loadUrl("javascript:ownerReplace(" + jsonArray.toString()+")")
        }

    }

    /**
     * The toolbar's navigation icon also calls this, so both step back through web history before
     * closing the activity.
     */
    override fun onBackPressed() {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack()
        } else {
            super.onBackPressed();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
