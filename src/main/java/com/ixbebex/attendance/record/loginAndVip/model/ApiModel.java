package com.ixbebex.attendance.record.loginAndVip.model;

/**
 * Answer of the account APIs: 200 ok, 1 account exists, -1 signature check failed.
 */
public class ApiModel {
    private int code;
    private String msg;
    /**
     * May be null. Callers here check it together with code.
     */
    private UserModel obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserModel getObj() {
        return obj;
    }
}
