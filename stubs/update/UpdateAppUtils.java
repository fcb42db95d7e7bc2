// Stand-in for UpdateAppUtils (not served here): update.UpdateAppUtils. update() shows the title
// and content in a dialog on the top activity; "立即更新" opens the apk url with ACTION_VIEW (no
// download or install here). A forced update cannot be cancelled.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;

import model.UpdateConfig;

public final class UpdateAppUtils {
    private static Context appContext;
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl = "";
    private CharSequence title = "";
    private CharSequence content = "";
    private UpdateConfig config = new UpdateConfig();

    private UpdateAppUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.config = config;
        return this;
    }

    public void update() {
        Activity top = ActivityUtils.getTopActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(top)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!config.getForce())
                .setPositiveButton("立即更新", null);
        if (!config.getForce()) {
            builder.setNegativeButton("暂不更新", null);
        }
        AlertDialog dialog = builder.show();
        // Set after show so the dialog can stay open when alwaysShowDownLoadDialog is on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (!config.getAlwaysShowDownLoadDialog()) {
                dialog.dismiss();
            }
        });
    }
}
