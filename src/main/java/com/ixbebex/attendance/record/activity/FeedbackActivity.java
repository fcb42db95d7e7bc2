/*
 * Supplies a layout id and an init step to BaseActivity; init titles the top bar, makes its back
 * button act like the back key, and makes the submit button show a thank-you toast and then close
 * the screen. Views are fetched through a lazily built id-to-view cache.
 */
package com.ixbebex.attendance.record.activity;

import android.view.View;
import android.widget.Toast;

import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {

    /**
     * Stays null until the first findCachedView call creates it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("问题反馈");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                onBackPressed();
            }
        });

        findCachedView(R.id.feedbackSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /* Looks up a view by id, caching the result for later calls */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);

        // A null lookup result is stored too, so a missing id is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
