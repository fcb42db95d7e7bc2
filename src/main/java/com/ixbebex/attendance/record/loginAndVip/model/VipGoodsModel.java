/*
 * Read-only product fields as the server sends them. Prices stay strings and are passed unparsed
 * to the order request and the price label.
 */
package com.ixbebex.attendance.record.loginAndVip.model;

import java.io.Serializable;

/**
 * One VIP product; passed between screens as an intent extra.
 */
public class VipGoodsModel implements Serializable {
    private String id;
    private String vipType;
    private String accName;
    private String productPrice;
    private String productOriginalPrice;
    // retention price and its tip
    private String zPrice;
    private String paperWork;
    private String zPaperWork;
    // 1 = selected by default
    private int isSelect;

    public String getId() {
        return id;
    }

    public String getVipType() {
        return vipType;
    }

    public String getAccName() {
        return accName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getZPrice() {
        return zPrice;
    }

    public String getPaperWork() {
        return paperWork;
    }

    public String getZPaperWork() {
        return zPaperWork;
    }

    public int getIsSelect() {
        return isSelect;
    }
}
