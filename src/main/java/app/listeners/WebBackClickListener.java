/*
 * Handles the web screen's back button: it steps back through the WebView history while a previous
 * page exists, and finishes WebActivity only when none is left.
 */
package app.listeners;

import android.view.View;

import com.qx.gamepadspace.activity.WebActivity;

public class WebBackClickListener implements View.OnClickListener {
    public final WebActivity activity;

    public WebBackClickListener(WebActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
