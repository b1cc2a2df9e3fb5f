/*
 * Displays one bundled HTML lesson page in a WebView and picks the asset from Session.materi:
 * spaces become underscores, the text is lowercased and wrapped as php_<name>.html in the php
 * asset folder. The inner client shows a blocking progress dialog while a page loads, swaps in
 * error.html on a load error and blocks navigation to any non-null link.
 */
package com.landenia.bwi.belajarhtml.php;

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

public class PhpMateriFragment extends Fragment {
    WebView webview;

    public PhpMateriFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_php_materi, container, false);

        webview = v.findViewById(R.id.webView);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layers are used from KitKat onward and software layers on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load read the page afresh instead of a cached copy.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setSavePassword(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new myWebClient());
        webview.loadUrl("file:///android_asset/php/php_" + Session.materi.replace(" ", "_").toLowerCase() + ".html");

        return v;
    }

    public class myWebClient extends WebViewClient {
        ProgressDialog pDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A new progress dialog replaces the previous one on every page start, and
            // onPageFinished dismisses it.
            if (pDialog != null) pDialog.dismiss();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog that onPageStarted created for this load.
            pDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the load is stopped and the view cleared, one step back is taken if
            // there is history, and error.html is then loaded in place of the failing page.
            webview.stopLoading();
            webview.clearView();
            if (webview.canGoBack()){
                webview.goBack();
            }
            webview.loadUrl("file:///android_asset/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every non-null URL cancels that navigation, so links tapped
            // inside a lesson page do not leave it; only loadUrl calls change the page.
            if(url != null) {
                return true;
            } else {
                return false;
            }
        }
    }
}
