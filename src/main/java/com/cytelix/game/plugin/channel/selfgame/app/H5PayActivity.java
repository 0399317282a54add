/*
 * Hosts a web payment page. onCreate loads the URL from the intent, adding a Referer header when
 * the WECHAT flag and a REFERER string are both given. The WebViewClient keeps http and https
 * links inside the WebView and sends other schemes to an external app through ACTION_VIEW. The
 * page can also report a result through the JavaScript object "android", whose ok and cancel calls
 * go to a main-thread Handler. After an external app returns, onResume decides whether to close
 * with RESULT_OK, and every finish then runs PayActivity.sAction.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytelix.game.util.BGUIHelper;

import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends BaseActivity {
    WebView mWebView;
    /**
     * Both flags are set together in shouldOverrideUrlLoading once an external app has started,
     * and are read in onResume.
     */
    private boolean mOpenedExternalApp = false;
    private int mPayWay = NOPAY;
    private static final int NOPAY = -1;
    private static final int ALIPAY = 0;
    private static final int IPAYNOW_WECHAT = 1;

    /**
     * Lets the delayed Alipay close be dropped if the screen is paused again within the 1500ms
     * wait.
     */
    private boolean mOnPause = false;

    /**
     * Intent extra keys, read in onCreate and again on every http or https redirect.
     */
    public static final String URL = "urlBundle";
    public static final String WECHAT = "wechatBundle";
    public static final String REFERER = "refererBundle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BGUIHelper.layoutID("aaee_h5_pay"));
        mWebView = findViewById(BGUIHelper.ID("webView"));
        initWebView(mWebView);
        findViewById(BGUIHelper.ID("btnCloseH5Pay")).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra(URL);
        Map<String, String> headMap = new HashMap<>();
        // The Referer header is added only when both conditions hold; otherwise the URL loads
        // without extra headers.
        if (getIntent().getBooleanExtra(WECHAT, false) && !TextUtils.isEmpty(getIntent().getStringExtra(REFERER))) {
            headMap.put("Referer", getIntent().getStringExtra(REFERER));
            mWebView.loadUrl(url, headMap);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnPause = false;
        // Nothing happens unless an external app was started, as on the first onResume after
        // onCreate.
        if (mOpenedExternalApp) {
            if (mPayWay == NOPAY) return;
            if (mPayWay == ALIPAY) {
                // After returning from Alipay, the screen waits 1500ms and closes only if it was
                // not paused meanwhile. After returning from weixin, it closes at once with
                // RESULT_OK.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPause) {
                            return;
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, 1500);
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // super.finish runs before the shared action. An exception thrown by that action is
        // printed and does not undo the finish.
        super.finish();
        try {
            PayActivity.sAction.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnPause = true;
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before it is destroyed. A failure here is
        // printed and does not stop super.onDestroy.
        try {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(WebView webView) {
        // Clears cache and history before any URL is loaded into this WebView.
        mWebView.clearCache(true);
        mWebView.clearHistory();

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach JavaScriptInterface as the object "android", for example calling
        // android.ok() or android.cancel().
        webView.addJavascriptInterface(new JavaScriptInterface(), "android");

        // Cache and database paths point to a webcache folder under the app's cache directory,
        // while the app cache itself is disabled.
        String appCacheDir = that.getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setDatabasePath(appCacheDir);
        mWebView.getSettings().setAppCacheEnabled(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https loads are reissued here so the Referer header is applied again on
                // each navigation. Returning true stops the WebView's own load.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Map<String, String> headMap = new HashMap<>();
                    if (getIntent().getBooleanExtra(WECHAT, false) && !TextUtils.isEmpty(getIntent().getStringExtra(REFERER))) {
                        headMap.put("Referer", getIntent().getStringExtra(REFERER));
                    }
                    view.loadUrl(url, headMap);
                } else {
                    // Other schemes are opened in an external app. If no app handles the URI,
                    // startActivity throws before the flags change, and the page stays as it is.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                        mOpenedExternalApp = true;
                        if (url.startsWith("alipays://")) {
                            mPayWay = ALIPAY;
                        } else if (url.startsWith("weixin://")) {
                            mPayWay = IPAYNOW_WECHAT;
                        } else {
                            mPayWay = NOPAY;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void ok() {
            // WebView calls these methods off the UI thread, so they only post a message to the
            // main-looper handler.
            Message message = Message.obtain();
            message.what = MSG_OK;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void cancel() {
            Message message = Message.obtain();
            message.what = MSG_CANCEL;
            mHandler.sendMessage(message);
        }
    }

    /**
     * The two codes are consecutive above MSG_BASE, and they are the only ones the handler acts
     * on.
     */
    private static final int MSG_BASE = 0x1001;
    private static final int MSG_CANCEL = MSG_BASE + 1;
    private static final int MSG_OK = MSG_CANCEL + 1;

    /**
     * Bound to the main looper, so setResult and finish from page calls, and the delayed Alipay
     * close, all run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CANCEL:
                    // cancel closes the screen without setting a result, while ok sets RESULT_OK
                    // first.
                    finish();
                    break;
                case MSG_OK:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
