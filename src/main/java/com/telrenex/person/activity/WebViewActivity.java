package com.telrenex.person.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;

/**
 * 网页（意见反馈）：在 WebView 中打开 intent 的 "url"。
 * JavaScript is on, and the WebViewClient keeps every link inside this WebView.
 */
public class WebViewActivity extends BaseActivity {

    private WebView web_view;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init("意见反馈");
        url = getIntent().getStringExtra("url");
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        reload();
    }

    @Override
    public void reload() {
        web_view.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        web_view.destroy();
        super.onDestroy();
    }
}
