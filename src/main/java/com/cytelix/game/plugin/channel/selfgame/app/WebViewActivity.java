package com.cytelix.game.plugin.channel.selfgame.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytelix.game.util.BGUIHelper;

/**
 * Shows the page of the extra "userAgentUrl" (agreements, notices) with a close button.
 */
public class WebViewActivity extends BaseActivity {
    WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BGUIHelper.layoutID("aaee_webview"));
        mWebView = findViewById(BGUIHelper.ID("webView"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        findViewById(BGUIHelper.ID("btnCloseUserAgentActivity")).setOnClickListener(v -> finish());
        mWebView.loadUrl(getIntent().getStringExtra("userAgentUrl"));
    }

    @Override
    public void onDestroy() {
        try {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
