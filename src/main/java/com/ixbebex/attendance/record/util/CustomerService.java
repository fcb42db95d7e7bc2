package com.ixbebex.attendance.record.util;

import com.ixbebex.attendance.record.entity.AdConfig;
import com.ixbebex.attendance.record.entity.AdConfigModel;

import rxhttp.wrapper.param.RxHttp;

/**
 * Umeng app key (the server's ad config may replace it) and the customer-service QQ number.
 */
public class CustomerService {

    public static String appKey = "YOUR_UMENG_APP_KEY";

    /**
     * Stays false until a successful answer, so callers can check it before using qqNumber.
     */
    public static boolean qqFetched = false;

    public static String qqNumber = "";

    /**
     * Asks the server's config by key "qq"; on success the number is kept and qqFetched is set.
     */
    public static void fetchQqNumber() {
        // Errors are ignored, leaving the fields as they were so a later call can try again.
        RxHttp.postForm(AdConfig.queryConfigByKey)
                .add("appid", "YOUR_APP_ID")
                .add("key", "qq")
                .asClass(AdConfigModel.class)
                .subscribe(model -> {
                    if (model.getCode() == AdConfigModel.SUCCESSCODE && model.getObj() != null) {
                        // A missing "qq" entry stores null here while qqFetched still becomes
                        // true.
                        qqNumber = model.getObj().get("qq");
                        qqFetched = true;
                    }
                }, throwable -> {
                });
    }
}
