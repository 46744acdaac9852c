/*
 * Hosts a WebView on a library search site. It starts at the home page, or at the result page for
 * a searchKey when the launching intent carries one. The chosen start address is kept in rootURL,
 * and the back button uses it to choose between leaving the activity and going back in the
 * WebView's history; the close button always leaves.
 */
package com.example.pdfreaderandroidclient;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.MessageBoxTool;
import com.example.pdfreaderandroidclient.tools.ObjectTool;
import com.example.pdfreaderandroidclient.widget.FontTextView;

public class WebActivity extends AppCompatActivity {

    // 控件
    private FontTextView btnBack;
    private FontTextView btnClose;
    private WebView webView;

    // 字段
    private String rootURL = "";
    private String homeURL = "https://library.example/Views/Search/Index.html?proxy=1234";
    /**
     * Search template in which %1$s receives the URL-encoded key, so a key "a b" is inserted as
     * "a%20b".
     */
    private String resultURL = "https://library.example/Views/Search/Result.html?proxy=1234&search=%1$s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // 加载布局
            ActivityTool.setTransparentStatusBar(this);
            setContentView(R.layout.activity_web);

            // 构建
            getActivityID();
            setListener();
            loadWeb();
        } catch (Exception e) {
            MessageBoxTool.show(this, "查询系统界面加载异常", e.getMessage());
        }
    }

    private void getActivityID() {
        btnBack = findViewById(R.id.btnBack);
        btnClose = findViewById(R.id.btnClose);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);               // 设定web页面支持JavaScript脚本
        webView.getSettings().setAppCacheEnabled(true);                 // 启用应用缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);                 // 支持viewport
        webView.getSettings().setSupportZoom(true);                     //设置支持缩放
        webView.getSettings().setBuiltInZoomControls(true);             // 启用内置缩放装置
        webView.getSettings().setDisplayZoomControls(false);            // 隐藏原生缩放
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);   // 默认缓存策略
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println(webView.getUrl().split("\\?")[0]);
                System.out.println(rootURL.split("\\?")[0]);

                // 已在起始页时关闭界面，否则后退
                if (webView.getUrl().split("\\?")[0].equals(rootURL.split("\\?")[0])) {
                    // The comparison ignores everything after "?", so any page at the start page's
                    // path counts as the start; a Result.html page with a different search
                    // parameter also closes the activity.
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadWeb() {

        String searchKey = getIntent().getStringExtra("searchKey");

        // If ObjectTool.isNullOrEmpty accepts searchKey, the home page becomes the root; otherwise
        // the encoded key fills the result template. rootURL is set before loading so the back
        // button can compare against it later.
        if (ObjectTool.isNullOrEmpty(searchKey))
            rootURL = homeURL;
        else
            rootURL = String.format(resultURL, Uri.encode(searchKey));

        webView.loadUrl(rootURL);
    }
}
