/*
 * Holds a response code, a message and a nested object with privContent text; three constants name
 * code values.
 */
package com.ixbebex.attendance.record.loginAndVip.model;

public class PolicyModel {

    public int code;
    public String msg;
    public Obj obj;

    public final static int SUCCESSCODE = 200;
    public final static int USEREXISTCODE = 1;
    public final static int ERRORCODE = 0;

    public static class Obj {
        public String privContent;
    }
}
