/*
 * Shows the lesson's bundled example page in a WebView, taking the asset name from Session.materi
 * the same way the practice fragment names its folder. A nested WebViewClient keeps every link
 * inside this WebView and shows a non-cancelable progress dialog while each page loads.
 */
package com.landenia.bwi.belajarhtml;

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
import android.widget.Toast;

public class ProyekTutorialFragment extends Fragment {

    WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_proyek_contoh, container,false);
        webview = view.findViewById(R.id.webView);

        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware layers on KitKat and later, software layers on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes loads bypass the cache, and form data and passwords are not saved.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setSavePassword(false);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new myWebClient());

        // For example, the lesson "Tag Dasar" loads "project/tag_dasar.html" from the app assets.
        webview.loadUrl("file:///android_asset/project/"+Session.materi.replace(" ","_").toLowerCase() + ".html");
        return view;
    }
    public class myWebClient extends WebViewClient {
        ProgressDialog pDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page start closes any dialog still open from an earlier load, so redirects do
            // not stack dialogs.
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
            pDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                // Every non-null URL is loaded in this same WebView and true is returned, so no
                // external browser is opened.
                webview.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A short toast is the only report of the failure.
            Toast.makeText(getActivity(), "Gagal memuat halaman", Toast.LENGTH_SHORT).show();
        }
    }

}
