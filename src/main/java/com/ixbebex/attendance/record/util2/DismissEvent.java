package com.ixbebex.attendance.record.util2;

/**
 * EventBus event asking an open HomeDialog to close.
 */
public class DismissEvent {
}
