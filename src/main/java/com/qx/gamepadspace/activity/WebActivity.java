/*
 * Shows one web page full screen, chosen by the web_view_config_key extra: the user agreement or
 * the privacy policy, each in a Chinese or an English variant picked from the default locale, or a
 * fixed site address for any other key. onCreate works out the address and the title and starts
 * the load. It then attaches the page clients and the settings. The clients drive the progress bar
 * and turn page alerts into native dialogs. The back key steps through the page history before
 * leaving, and the WebView is destroyed and its field cleared in onDestroy.
 */
package com.qx.gamepadspace.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.gamepadspace.R;

import java.util.Locale;

import me.jessyan.autosize.internal.CancelAdapt;

import app.listeners.WebBackClickListener;

/**
 * Implements CancelAdapt, the AndroidAutoSize marker that keeps that library's screen-size
 * adaptation off this activity.
 */
public class WebActivity extends Activity implements CancelAdapt{
    public WebView webView;
    public RelativeLayout backLayout;
    public TextView titleView;
    public ProgressBar progressBar;
    public String url;
    public String configKey="";
    public String locale=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is first measured
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web);
        // Locale.getDefault().toString() gives values such as zh_CN or zh_CN_#Hans, and the
        // contains checks below match both; zh_TW or en_US get the English page.
        locale= Locale.getDefault().toString();
        Bundle bundle=getIntent().getExtras();
        // Expects the launching intent to carry extras holding this key; any value other than the
        // three named keys still loads the site address.
        configKey=bundle.getString("web_view_config_key");
        if (configKey.equals("config_yhfw")){
            url=locale.contains("zh_CN")?"https://files.example/GamePadSpace%E7%94%A8%E6%88%B7%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html": "https://files.example/GamePadSpace%E7%94%A8%E6%88%B7%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AEen.html";
        }else if (configKey.equals("config_yszc")){
            url=locale.contains("zh_CN")?"https://files.example/GamePadSpace%E7%94%A8%E6%88%B7%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html": "https://files.example/GamePadSpace%E7%94%A8%E6%88%B7%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96en.html";
        }else if(configKey.equals("config_official_website")){
            url="https://vendor.example";
        }else{
            url="https://vendor.example";
        }
        backLayout = findViewById(R.id.webview_back_layout);
        titleView = findViewById(R.id.webview_title);
        progressBar = findViewById(R.id.webview_progress);

        webView = findViewById(R.id.webview);
        webView.loadUrl(url);
        // config_yhfw maps to user_agreement and config_yszc to privacy_platform; every other key,
        // config_official_website included, gets the official-site title.
        int titleViewID=configKey.equals("config_yhfw")? R.string.user_agreement:configKey.equals("config_yszc") ? R.string.privacy_platform: R.string.privacy_policy_web_title_official;
        titleView.setText(getString(titleViewID));
        // Exposes this activity to page script as the object android; only methods marked
        // @JavascriptInterface, here getClient, can be called from the page.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        setWebViewSettings();

        // The on-screen back area is handled by WebBackClickListener, which receives this
        // activity.
        backLayout.setOnClickListener(new WebBackClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down and the field set to null, so nothing may use webView after
        // onDestroy.
        webView.destroy();
        webView = null;
    }

    public WebChromeClient chromeClient = new WebChromeClient() {


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Replaces the page alert with a native dialog that can't be cancelled.
            // result.confirm() runs at once, so page script resumes without waiting for the
            // button. Returning true stops the WebView from showing its own alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Passes the 0 to 100 load progress straight to the bar.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Page titles are not shown; titleView keeps the resource string set in onCreate.
            super.onReceivedTitle(view, title);

        }
    };

    @JavascriptInterface
    public void getClient(String str) {

    }

    private void setWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
        // LOAD_NO_CACHE sends every load to the network, so a changed document shows on the next
        // open.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);// 设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置是否显示内置的缩放控件
    }
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url) {
            // The default result of false lets this WebView load the link itself rather than
            // handing it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden when a page finishes and shown again when the next navigation
            // starts, so it is only visible while loading.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key goes back one page; otherwise the default
        // handling closes the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
