package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * @Description Dislike 回调
 */
public interface DislikeCallback {

    /**
     * 显示
     */
    void onShow();

    /**
     * 选择不喜欢原因
     *
     * @param position 原因ID
     * @param value    不喜欢原因
     */
    void onSelected(int position, String value);

    /**
     * 取消
     */
    void onCancel();
}
