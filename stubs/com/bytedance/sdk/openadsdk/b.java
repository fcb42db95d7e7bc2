// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): AdSlot, with its
// Builder b_2: g = setCodeId, s = setSupportDeepLink, b = setAdCount,
// h = setExpressViewAcceptedSize, k = setImageAcceptedSize, a = build.
package com.bytedance.sdk.openadsdk;

public class b {
    private String codeId;
    private boolean supportDeepLink;
    private int adCount = 1;
    private float expressViewWidth;
    private float expressViewHeight;
    private int imageWidth;
    private int imageHeight;

    private b() {
    }

    public String getCodeId() {
        return codeId;
    }

    public static class b_2 {
        private final b slot = new b();

        public b_2 g(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public b_2 s(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public b_2 b(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public b_2 h(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public b_2 k(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public b a() {
            return slot;
        }
    }
}
