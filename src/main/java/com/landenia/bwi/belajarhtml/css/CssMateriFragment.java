/*
 * Shows the current CSS lesson page from the app assets in a WebView, choosing the file from
 * Session.materi, which has to be set before the view is created. Its myWebClient shows a
 * non-cancellable progress dialog for each load, ignores link taps and replaces a failed page with
 * error.html.
 */
package com.landenia.bwi.belajarhtml.css;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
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

public class CssMateriFragment extends Fragment {
    WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_css_materi, container, false);
        webview = rootView.findViewById(R.id.webView);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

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
        webview.loadUrl("file:///android_asset/css/css_" + Session.materi.replace(" ", "_").toLowerCase() + ".html");

        return rootView;
    }

    public class myWebClient extends WebViewClient{
        ProgressDialog pDialog;
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load, such as the error page, first closes the dialog of the previous load so
            // dialogs do not pile up.
            if (pDialog != null) pDialog.dismiss();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Returns true for every non-null URL, which keeps taps on links from navigating
            // anywhere.
            return url != null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog opened in onPageStarted closes here once the page is done.
            pDialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On failure the view stops, clears and goes back if there is history, then shows the
            // bundled error page, whose own load opens and closes the dialog again.
            webview.stopLoading();
            webview.clearView();
            if(webview.canGoBack())
                webview.goBack();

            webview.loadUrl("file:///android_asset/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
