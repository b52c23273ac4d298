package com.mivolix.rajdhanistar;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page whose URL comes in the "id" extra, such as a result chart.
 */
public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    ImageView backpagebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        backpagebtn = findViewById(R.id.backpagebtn);
        backpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts as the system back key and closes this screen.
                onBackPressed();
            }
        });
        // Charts are scripted pages; links open in this view, not in a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The extra named "id" carries the full page URL, not an identifier, and is loaded as
        // given.
        webView.loadUrl(getIntent().getStringExtra("id"));
    }
}
