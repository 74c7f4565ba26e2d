/*
 * Shows the privacy policy page in a WebView below a toolbar whose navigation button finishes the
 * activity. A WebViewClient is installed before loading so that links the page follows open in the
 * same WebView.
 */
package mivabex.junkfileclean.fileclear.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mivabex.junkfileclean.fileclear.R;

import com.lorvono.BaseActivity;

public class PrivacyActivity extends BaseActivity {


    private WebView webView;
    private String pageUrl = "https://policy.example/privacy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        setToolbarBackAction(R.id.g4, this);
        webView = (WebView) findViewById(R.id.g5);
        // The page is loaded only when the address is non-empty. Otherwise the WebView stays
        // blank.
        if (!"".equals(pageUrl) && pageUrl != null) {

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning false lets this WebView load the request itself, rather than
                    // handing it to another app.
                    return false;
                }
            });
            webView.loadUrl(pageUrl);

        }
    }

    /**
     * Must run after setContentView, because the toolbar is looked up in the current layout.
     * Tapping its navigation icon finishes the given activity, not necessarily this one.
     */
    public void setToolbarBackAction(int toolbarId, final Activity activity) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
