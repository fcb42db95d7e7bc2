/*
 * Geographic position as a latitude and longitude, both in double precision.
 */
package com.bytedance.sdk.openadsdk.mediation.location;

public interface LocationInfo {

    double getLatitude();

    double getLongitude();
}
