/*
 * Loads the url extra into a WebView with JavaScript and DOM storage enabled. A progress bar shows
 * while each page loads, and the page's title appears in the title bar. Extras switch the title
 * bar, refresh and share buttons, all shown by default. Back first walks the WebView's history and
 * leaves the screen only when there is none. The WebView is destroyed with the activity.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.TextHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a web page (help, rules, banners, activities) with an optional title bar carrying the
 * page title, a refresh and a share button.
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    @Extra
    String url;
    /**
     * These defaults apply only when the intent lacks the key, since injection overwrites only
     * keys that are present.
     */
    @Extra
    boolean showTitleBar = true;
    @Extra
    boolean showRefresh = true;
    @Extra
    boolean showShare = true;
    /** Where the page was opened from (7: home banner, 8: room activity). */
    @Extra
    int fromType;
    /** Opened from inside a live room. */
    @Extra
    boolean flag;

    @ViewById
    View rl_title_bar;
    @ViewById
    TextView tv_title;
    @ViewById
    View iv_refresh;
    @ViewById
    View iv_share;
    @ViewById
    ProgressBar pb_loading;
    @ViewById
    WebView web_view;

    @AfterViews
    void initViews() {
        rl_title_bar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        iv_refresh.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
        iv_share.setVisibility(showShare ? View.VISIBLE : View.GONE);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pb_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb_loading.setVisibility(View.GONE);
            }
        });
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_title.setText(title);
            }
        });
        // A blank or missing url loads nothing, so the view stays empty.
        if (TextHelper.isNotBlank(url)) {
            web_view.loadUrl(url);
        }
    }

    @Click(R.id.iv_back)
    void onBack() {
        onBackPressed();
    }

    @Click(R.id.iv_refresh)
    void onRefresh() {
        web_view.reload();
    }

    @Click(R.id.iv_share)
    void onShare() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Shares the page now shown, which may differ from the starting url after navigation, and
        // falls back to the extra before the WebView has any url.
        send.putExtra(Intent.EXTRA_TEXT, web_view.getUrl() == null ? url : web_view.getUrl());
        startActivity(Intent.createChooser(send, tv_title.getText()));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before the views are bound.
        if (web_view != null && web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and only if it was bound.
        if (web_view != null) {
            web_view.destroy();
        }
        super.onDestroy();
    }
}
