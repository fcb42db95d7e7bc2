/*
 * Read-only app description: identifier, title, image URL and description text.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface AppInfo {

    String getAppId();

    String getTitle();

    String getImageUrl();

    String getDescription();
}
