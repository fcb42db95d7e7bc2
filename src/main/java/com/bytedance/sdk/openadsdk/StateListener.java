/*
 * Callback contract with one start notification and one stop notification.
 */
package com.bytedance.sdk.openadsdk;

public interface StateListener {

    void onStart();

    void onStop();

}
