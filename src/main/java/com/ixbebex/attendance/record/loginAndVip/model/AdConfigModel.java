/*
 * A response holder with private fields and getters only, so its values come solely from
 * deserialising the server's answer; fields missing from the answer stay 0 or null. It carries the
 * ad unit ids for the splash, video, dialog and banner slots, a version string for each of ten
 * channels, and switches for ads and the splash screen.
 */
package com.ixbebex.attendance.record.loginAndVip.model;

/**
 * Ad config of this package (api/queryAdIdByPackage); also read for its code alone.
 */
public class AdConfigModel {
    /**
     * code and msg describe the request itself; status describes the config it returned.
     */
    private int code;
    private String msg;
    // 1 = config valid
    private int status;
    /**
     * The ad unit ids are kept as sent; none is checked for being empty here.
     */
    private String adAppId;
    private String splashCodeId;
    private String videoCodeId;
    private String dialogCodeId;
    private String bannerCodeId;
    // per channel: the version for which ads are off
    private String huawei;
    private String tencent;
    private String official;
    private String xiaomi;
    private String oppo;
    private String vivo;
    private String baidu;
    private String honor;
    private String three;
    private String harmony;
    // 1 = ads off
    private int closeAd;
    /**
     * vacationNormal, adGeneralMode and umengId are passed through unchanged; this class gives
     * their values no meaning.
     */
    private int vacationNormal;
    private int adGeneralMode;
    // 1 = no splash
    private int isShowSplashAd;
    private String umengId;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getHuawei() {
        return huawei;
    }

    public String getTencent() {
        return tencent;
    }

    public String getOfficial() {
        return official;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public String getOppo() {
        return oppo;
    }

    public String getVivo() {
        return vivo;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getHonor() {
        return honor;
    }

    public String getThree() {
        return three;
    }

    public String getHarmony() {
        return harmony;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public int getAdGeneralMode() {
        return adGeneralMode;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public String getUmengId() {
        return umengId;
    }

    @Override
    public String toString() {
        // Prints only some of the fields: the video and dialog unit ids, the ten channel strings
        // and vacationNormal are left out.
        return "AdConfigModel{code=" + code + ", msg='" + msg + "', status=" + status
                + ", adAppId='" + adAppId + "', splashCodeId='" + splashCodeId
                + "', bannerCodeId='" + bannerCodeId + "', closeAd=" + closeAd
                + ", adGeneralMode=" + adGeneralMode + ", isShowSplashAd=" + isShowSplashAd
                + ", umengId='" + umengId + "'}";
    }
}
