/*
 * Payload-free EventBus signal that the gate passed; subscribers use
 * BaseAdActivity.adShowingClassName to decide whether it concerns them.
 */
package com.ixbebex.attendance.record.ad;

public class AdCloseEvent {
}
