/*
 * Single action that takes no arguments and returns nothing.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface SimpleCallback {

    void run();

}
