package com.ixbebex.attendance.record.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.ixbebex.attendance.record.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Copies views from the given root into the activity's fields, so the activity is bound once this
 * constructor returns; unbinding does nothing.
 */
public class PrivacyActivity_ViewBinding  implements Unbinder {

    public PrivacyActivity_ViewBinding(PrivacyActivity privacyActivity, View view) {
        privacyActivity.webView = a.c(view, R.id.webView, "field 'webView'", WebView.class);
        privacyActivity.topBar = a.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

}
