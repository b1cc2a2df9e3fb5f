/*
 * Shows one bundled lesson page in a WebView, choosing the asset file from Session.materi. The
 * custom client shows a non-cancelable progress dialog from page start to page finish. If a load
 * fails, it replaces the content with the bundled error page. It returns true for any link the
 * page tries to open, so only loadUrl calls made from this code change the page.
 */
package com.landenia.bwi.belajarhtml.mysql;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.Session;

public class SqlMateriFragment extends Fragment {
    /**
     * The field is assigned in onCreateView and also used by the client's error handler.
     */
    WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sql_materi, container, false);

        webview = rootView.findViewById(R.id.webView);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The WebView gets a hardware layer on KitKat and later, and a software layer on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setSavePassword(false);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new myWebClient());

        // The lesson name has spaces turned into underscores and is then lowercased, so "Select
        // Data" loads mysql/mysql_select_data.html from assets.
        webview.loadUrl("file:///android_asset/mysql/mysql_" + Session.materi.replace(" ", "_").toLowerCase() + ".html");

        return rootView;
    }

    public class myWebClient extends WebViewClient
    {
        /**
         * This holds the dialog shown at the latest page start. It is null until the first page
         * begins loading.
         */
        ProgressDialog pDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // A new dialog is created on every page start, after the previous one is dismissed,
            // so the one that onPageFinished dismisses is the only one up.
            if (pDialog != null) pDialog.dismiss();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // This dismisses the dialog created in onPageStarted for the same load.
            pDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // On failure the client stops the load, clears the view, and steps back in history if
            // it can. It then loads the asset error page, so the user sees that page rather than a
            // broken one.
            webview.stopLoading();
            webview.clearView();
            if(webview.canGoBack())
                webview.goBack();
            webview.loadUrl("file:///android_asset/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true tells the WebView not to load the URL itself. Every non-null link is
            // therefore ignored.
            if (url != null)
                return true;
            return false;
        }
    }
}
