/*
 * Also empty: a marker type with no fields or methods.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class UserRefreshEvent
