// Stand-in for UpdateAppUtils (not served here): model.UpdateConfig, the update dialog's settings.
// p = force (no way to cancel), o = alwaysShowDownLoadDialog (the dialog stays after "update").
package h;

public class b {
    private boolean force;
    private boolean alwaysShowDownLoadDialog;

    public void p(boolean force) {
        this.force = force;
    }

    public void o(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isAlwaysShowDownLoadDialog() {
        return alwaysShowDownLoadDialog;
    }
}
