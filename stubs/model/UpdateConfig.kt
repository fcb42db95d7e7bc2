// Stand-in for UpdateAppUtils (not served here): model.UpdateConfig, the update dialog's settings:
// force (no way to cancel) and alwaysShowDownLoadDialog (the dialog stays after "update").
package model

/**
 * Holds only two of UpdateAppUtils' update settings.
 */
class UpdateConfig {
    var force = false
    var alwaysShowDownLoadDialog = false
}
