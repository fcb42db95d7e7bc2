/*
 * Mirrors the account object in the login, register and VIP-check answers. Unlike the other
 * response models it has setters, so a parsed instance can be changed after login. BasePayActivity
 * passes the userIsVip answer to UserSession.updateUser only when isVip is 1.
 */
package com.ixbebex.attendance.record.loginAndVip.model;

/**
 * The account as the server answers it (login, register, user-is-VIP).
 */
public class UserModel {
    // "1" account and password, "2" WeChat
    private String loginType;
    private String username;
    private String nickName;
    // MD5 of the password, set by the app after login
    private String password;
    // 0 not VIP, 1 VIP
    private int isVip;
    // "0" permanent
    private String vipType;
    /**
     * vipDay is kept as the string the server sends; nothing here parses it.
     */
    private String vipDay;
    private String userId;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
