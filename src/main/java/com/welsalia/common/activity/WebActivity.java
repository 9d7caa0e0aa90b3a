/*
 * Reads the title and url extras from the launching intent. In BaseActivity's order it sets the
 * title, loads the page, then hooks up the back arrow.
 */
package com.welsalia.common.activity;

import android.webkit.WebView;

import com.welsalia.cesu.R;
import com.welsalia.common.base.BaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void setView() {
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void setData() {
        WebView webView = fvbi(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setClick() {
        setBack();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }
}
