/*
 * Opens a page inside the app. Callers build the Intent with getIntent(context, title, url), and
 * onCreate reads both extras back to set the title and to load the URL into a WebView with
 * JavaScript enabled.
 */
package ks.cos.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evravia.visitor.R;

/**
 * 显示标题并加载网页
 */
public class SimpleWebActivity extends BaseNavigationFragmentActivity {

    /**
     * Static builder; the "title" and "url" keys must match the ones read in onCreate.
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
