// Stand-in for UpdateAppUtils (not served here): update.UpdateAppUtils. update() (j) shows the
// title and content in a dialog on the top activity; "立即更新" opens the apk url with ACTION_VIEW
// (no download or install here). A forced update cannot be cancelled. Names as the callers use
// them: i = init, c = getInstance, a = apkUrl, m = updateTitle, l = updateContent,
// k = updateConfig, j = update.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;

import h.b;

public final class UpdateAppUtils {
    private static Context appContext;
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl = "";
    private CharSequence title = "";
    private CharSequence content = "";
    private b config = new b();

    private UpdateAppUtils() {
    }

    public static void i(Context context) {
        appContext = context.getApplicationContext();
    }

    public static UpdateAppUtils c() {
        return INSTANCE;
    }

    public UpdateAppUtils a(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils m(CharSequence title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils l(CharSequence content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils k(b config) {
        this.config = config;
        return this;
    }

    public void j() {
        Activity top = ActivityUtils.getTopActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(top)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!config.isForce())
                .setPositiveButton("立即更新", null);
        if (!config.isForce()) {
            builder.setNegativeButton("暂不更新", null);
        }
        AlertDialog dialog = builder.show();
        // Set after show so the dialog can stay open when alwaysShowDownLoadDialog is on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (!config.isAlwaysShowDownLoadDialog()) {
                dialog.dismiss();
            }
        });
    }
}
