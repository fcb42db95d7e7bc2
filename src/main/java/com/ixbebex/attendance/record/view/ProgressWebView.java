/*
 * Puts a progress bar inside a WebView as a child view; the chrome client's progress callbacks
 * drive the bar, and the view client passes each page-finished event to one optional listener. The
 * listener field is read at every page finish, so it can be set or replaced at any time.
 */
package com.ixbebex.attendance.record.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with a thin loading bar (ProgressView) along its top edge, which hides when the page has
 * loaded. JavaScript is on, since pages are filled in by script after they finish loading.
 */
public class ProgressWebView extends WebView {

    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }

    private final ProgressView progressView;
    private OnPageFinishedListener onPageFinishedListener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressView(context);
        // Three density-independent pixels in device pixels, cut down by the int cast: a density
        // of 1.5 gives 4.5, kept as 4.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's layout params take an x and a y, so 0, 0 pins the bar to the top left at full
        // width.
        progressView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressView);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar, so a new load brings it back after the last
                // one hid it.
                progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                progressView.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // A later setWebViewClient call replaces this client, and the listener then no longer
        // hears of finished pages.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished(url);
                }
            }
        });
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }
}
