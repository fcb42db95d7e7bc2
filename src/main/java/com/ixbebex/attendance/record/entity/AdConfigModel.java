/*
 * Models the response of the config query. It holds a status code to compare against the constants
 * below, a message, and a string-to-string map of values. The no-argument constructor and setters
 * let a deserializer fill it.
 */
package com.ixbebex.attendance.record.entity;

import java.util.Map;

/**
 * 响应格式
 */
public class AdConfigModel {
    // 成功
    public static final int SUCCESSCODE = 200;
    // 用户已存在
    public static final int USEREXISTCODE = 1;
    // 失败
    public static final int ERRORCODE = 0;


    private int code;
    private String msg;
    /**
     * This field stays null until setObj is called, so a caller must check it before reading keys.
     */
    private Map<String, String> obj;

    public AdConfigModel() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }
}
