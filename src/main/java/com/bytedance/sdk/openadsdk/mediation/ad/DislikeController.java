package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * @Description 不喜欢内容入口
 */
public interface DislikeController {
    /**
     * show dislike dialog
     */
    void showDislikeDialog();

    /**
     * set dislike callback
     */
    void setDislikeCallback(DislikeCallback dislikeCallback);
}
