/*
 * Binds an activity's views after its layout exists. The constructor looks up the web view and the
 * top bar by id inside the given root view and assigns them to the activity's fields.
 */
package com.ixbebex.attendance.record.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding  implements Unbinder {

    public PrivacyActivity_ViewBinding(PrivacyActivity privacyActivity, View view) {
        // Each lookup is required: Butter Knife's findRequiredViewAsType throws if the id is
        // absent or the view has the wrong type, and uses the field name in its message.
        privacyActivity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        privacyActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }

}
