package com.landenia.bwi.belajarhtml;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landenia.bwi.belajarhtml.baru.Cookies;
import com.landenia.bwi.belajarhtml.fungsi.Konfigurasi;

/**
 * Runs a practice file, named by the extras "jenis" and "namafile". "PROJECT" and "HTML" files
 * are loaded from where the editors save them, under Konfigurasi.getLokasi(); a "PHP" file is
 * asked of the PHP server that the settings name, which serves its directory.
 */
public class BrowserActivity extends AppCompatActivity {
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ActionBar appBar = getSupportActionBar();
        if (appBar != null)
            appBar.setDisplayHomeAsUpEnabled(true);

        String jenis = getIntent().getStringExtra("jenis");
        String namafile = getIntent().getStringExtra("namafile");
        setTitle(namafile);

        webview = findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        if ("PHP".equals(jenis)) {
            Cookies cookies = new Cookies(this);
            webview.loadUrl("http://" + cookies.getData("PHP_HOST", "") + ":" + cookies.getData("PHP_PORT", "") + "/" + namafile);
        } else {
            webview.loadUrl("file://" + Konfigurasi.getLokasi() + namafile);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
