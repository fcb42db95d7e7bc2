/*
 * Declares an empty class with no fields or methods.
 */
package com.ixbebex.attendance.record.entity;

public class UserEvent {
}
