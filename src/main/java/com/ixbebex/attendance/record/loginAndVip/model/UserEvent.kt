/*
 * Declares no members, so only its type tells instances apart.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class UserEvent
