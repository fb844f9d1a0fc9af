/*
 * Shows the shop site inside the layout's WebView, with JavaScript turned on, starting at
 * Env.SHOPPING_URL.
 */
package com.velvomex.iakpsck.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.velvomex.iakpsck.R;
import com.velvomex.iakpsck.constant.Env;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading in this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Env.SHOPPING_URL);
    }
}
