/*
 * Wraps the product list. BasePayActivity treats a code other than 200, a null obj or an empty obj
 * as a failed load.
 */
package com.ixbebex.attendance.record.loginAndVip.model;

import java.util.List;

/**
 * VIP price list (api/queryVipPriceByKey).
 */
public class VipConfigModel {
    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
