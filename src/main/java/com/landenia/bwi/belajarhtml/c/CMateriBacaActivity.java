/*
 * Opens one C lesson: the "materi" intent extra becomes the bar title and Session.materi, and from
 * it an asset path is built and loaded into a WebView. A myWebClient shows a non-cancellable
 * progress dialog for each page load, ignores link taps, and swaps in error.html when a load
 * fails. A banner ad loads every time, while an interstitial is created only when Network reports
 * a connection. SendError becomes the default uncaught-exception handler unless one is already
 * installed, and the up arrow finishes the screen.
 */
package com.landenia.bwi.belajarhtml.c;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.Session;
import com.landenia.bwi.belajarhtml.fungsi.Network;
import com.landenia.bwi.belajarhtml.fungsi.SendError;

public class CMateriBacaActivity extends AppCompatActivity {
    WebView webview;
    String materi;
    private InterstitialAd interstitial;
    private boolean iklanTampil = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_materi_baca);

        ActionBar appBar = getSupportActionBar();
        if(appBar != null)
            appBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        materi = intent.getStringExtra("materi");
        appBar.setTitle(materi);
        // Session.materi is a shared static value that the page path below reads, as
        // CssMateriFragment also does, so it must hold the name before those paths are built.
        Session.materi = materi;

        // Permits every StrictMode check on this thread, so disk or network work on the main
        // thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        webview = findViewById(R.id.webView);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Uses a hardware layer on KITKAT (API 19) and newer, and a software layer on older
        // versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setSavePassword(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient( new myWebClient());
        webview.loadUrl("file:///android_asset/c/c_" + Session.materi.replace(" ", "_").toLowerCase() + ".html");

        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Without a connection the interstitial field stays null and no listener is set.
        if (new Network(CMateriBacaActivity.this).isNetworkAvailable()) {
            interstitial = new InterstitialAd(CMateriBacaActivity.this);
            interstitial.setAdUnitId(getResources().getString(R.string.ads_interstitial_id));
            AdRequest adRequestOutst = new AdRequest.Builder().build();
            interstitial.loadAd(adRequestOutst);
            // Every failure or close requests a new ad, so there is always one loading. The load
            // ends after onCreate, so the ad is shown once it has loaded, and only the first one.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
                @Override
                public void onAdClosed() {
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
                @Override
                public void onAdLoaded() {
                    if(!iklanTampil) {
                        iklanTampil = true;
                        interstitial.show();
                    }
                }
            });
        }

        // The instanceof test keeps a single SendError installed even when this screen or others
        // open many times.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError))
            Thread.setDefaultUncaughtExceptionHandler(new SendError(CMateriBacaActivity.this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * pDialog holds the dialog of the current load, so the next callback can close it.
     */
    public class myWebClient extends WebViewClient{
        ProgressDialog pDialog;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Close any earlier dialog first, because the error page loaded from onReceivedError
            // starts a second load; without this, the first dialog would stay on screen.
            if (pDialog != null) pDialog.dismiss();
            pDialog = new ProgressDialog(CMateriBacaActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Any non-null URL is claimed as handled without loading it, so links tapped inside
            // the page do nothing and pages load only through loadUrl.
            if(url != null){
                return true;
            }else{
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the failed load, clears the view and steps back in history when possible, then
            // loads the local error page in its place.
            webview.stopLoading();
            webview.clearView();
            if(webview.canGoBack())
                webview.goBack();

            webview.loadUrl("file:///android_asset/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
