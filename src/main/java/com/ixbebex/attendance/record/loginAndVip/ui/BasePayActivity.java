/*
 * Base of the VIP purchase screens. Depending on the page type it loads the product list, the
 * activity config, or neither; it keeps a selected product and hands each finished load to the
 * subclass through loadVipData. A purchase creates an order on the server, then either sends a
 * WeChat pay request or, for Alipay, goes straight to checking the order. The WeChat result is not
 * taken from the SDK: the pending order id is kept and its status is queried when the screen
 * resumes. Only a paid order followed by a VIP answer from api/userIsVip updates the session and
 * closes the page with RESULT_OK. All requests share one CompositeDisposable, which is cleared in
 * onDestroy.
 */
package com.ixbebex.attendance.record.loginAndVip.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ixbebex.attendance.record.base.BaseActivity;
import com.ixbebex.attendance.record.loginAndVip.model.ActivityConfigModel;
import com.ixbebex.attendance.record.loginAndVip.model.ApiModel;
import com.ixbebex.attendance.record.loginAndVip.model.OrderStatusModel;
import com.ixbebex.attendance.record.loginAndVip.model.VipActivityModel;
import com.ixbebex.attendance.record.loginAndVip.model.VipConfigModel;
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.util2.FuncSwitchUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import rxhttp.wrapper.param.RxHttp;

/**
 * 会员支付页面基类：加载会员商品和活动配置，下单并调起支付
 */
public abstract class BasePayActivity extends BaseActivity {

    /**
     * 页面类型
     */
    public enum PageTypeEnum {
        /**
         * The int in each constant is what getPageType returns. It is sent to the server as
         * pageType and inside the "bullet" value, e.g. "vip_page_2" for the dialog page.
         */
        PAGE_TYPE_VIP(1),
        PAGE_TYPE_DIALOG_VIP(2),
        PAGE_TYPE_DIALOG_RETENTION_VIP(3);

        private final int type;

        PageTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    // 活动配置加载完成
    protected static final int WHAT_ACTIVITY_CONFIG = 10001;
    // 会员商品加载完成
    protected static final int WHAT_GOODS_LIST = 10002;

    /**
     * Sent as key with both the product list request and the activity config request.
     */
    protected static final String VIP_KEY = "YOUR_VIP_PRICE_KEY";
    /**
     * Used only when the created order carries no appId.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Final and refilled in place, so the list getGoodsList hands out is always the one this class
     * updates.
     */
    private final List<VipGoodsModel> goodsList = new ArrayList<>();
    private VipGoodsModel selectedGoods;
    /**
     * Starts as an empty config rather than null, so countdowns can read it before the config
     * request finishes, or if it never does.
     */
    private ActivityConfigModel activityConfig = new ActivityConfigModel();

    /**
     * Every request is added here, so clearing it in onDestroy stops callbacks from reaching a
     * destroyed screen.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    // 已调起微信支付的订单，回到页面时查询支付结果
    private String pendingOrderId;

    protected abstract int getPageType();

    /**
     * 提示框的锚点
     */
    protected abstract View getAnchorView();

    /**
     * @param what 10001 活动配置已加载，10002 会员商品已加载
     */
    protected abstract void loadVipData(int what);

    /**
     * Views are set up before the requests start, so the load callbacks have views to show data
     * in.
     */
    @Override
    protected void init() {
        initViews();
        loadPageData();
    }

    protected void initViews() {
    }

    /**
     * 会员中心加载活动配置；挽留弹框只展示传入的商品，不加载商品列表
     */
    protected void loadPageData() {
        // VIP page: activity config and products. Dialog VIP page: products only. Retention page:
        // no request.
        if (getPageType() == PageTypeEnum.PAGE_TYPE_VIP.getType()) {
            requestActivityConfig();
        }
        if (getPageType() != PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.getType()) {
            requestGoodsList();
        }
    }

    protected void onVipLoadFail(int what) {
    }

    /**
     * 数据加载完成后交给页面展示
     */
    protected void onVipDataLoaded(int what) {
        // Called once per successful load. The VIP page gets two calls, in whichever order the
        // answers arrive, so subclasses must not assume the products come first.
        loadVipData(what);
    }

    protected void onClosePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onClosePage();
    }

    public List<VipGoodsModel> getGoodsList() {
        return goodsList;
    }

    public VipGoodsModel getSelectedGoods() {
        return selectedGoods;
    }

    public void setSelectedGoods(VipGoodsModel selectedGoods) {
        this.selectedGoods = selectedGoods;
    }

    public ActivityConfigModel getActivityConfig() {
        return activityConfig;
    }

    protected String getSelectedProductPrice() {
        // Null until a product list has loaded. On pages that never load a list it stays null
        // unless a subclass sets it.
        return selectedGoods == null ? null : selectedGoods.getProductPrice();
    }

    private void requestGoodsList() {
        disposables.add(RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", VIP_KEY)
                .add("userId", UserSession.getInstance().getUserId())
                .add("isNewOld", 1)
                .add("bullet", "vip_page_" + getPageType())
                .asClass(VipConfigModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A failed, missing or empty list leaves goodsList and selectedGoods as they
                    // were.
                    if (model.getCode() != 200 || model.getObj() == null || model.getObj().isEmpty()) {
                        onVipLoadFail(WHAT_GOODS_LIST);
                        return;
                    }
                    // Clearing first makes a repeated load replace the products instead of
                    // appending to them.
                    goodsList.clear();
                    goodsList.addAll(model.getObj());
                    // 默认选中标记为选中的商品（多个时取最后一个），没有则选第一个
                    VipGoodsModel defaultGoods = goodsList.get(0);
                    for (VipGoodsModel goods : goodsList) {
                        if (goods.getIsSelect() == 1) {
                            defaultGoods = goods;
                        }
                    }
                    selectedGoods = defaultGoods;
                    onVipDataLoaded(WHAT_GOODS_LIST);
                }, throwable -> onVipLoadFail(WHAT_GOODS_LIST)));
    }

    protected void requestActivityConfig() {
        disposables.add(RxHttp.postForm("api/vip/queryActivityConfig")
                .add("key", VIP_KEY)
                .add("userId", UserSession.getInstance().getUserId())
                .asClass(VipActivityModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // On failure the empty default config stays in place.
                    if (model.getCode() != 200 || model.getObj() == null) {
                        onVipLoadFail(WHAT_ACTIVITY_CONFIG);
                        return;
                    }
                    activityConfig = model.getObj();
                    onVipDataLoaded(WHAT_ACTIVITY_CONFIG);
                }, throwable -> onVipLoadFail(WHAT_ACTIVITY_CONFIG)));
    }

    /**
     * 按开关配置显示支付方式：1 微信和支付宝，2 仅微信，3 仅支付宝
     */
    protected void setupPayTypeButtons(CompoundButton wechat, CompoundButton alipay) {
        // Any value other than 2 or 3 shows both buttons; e.g. 1 shows both, with WeChat checked.
        int payMethod = FuncSwitchUtils.INSTANCE.getPayMethod();
        wechat.setVisibility(payMethod == 3 ? View.GONE : View.VISIBLE);
        alipay.setVisibility(payMethod == 2 ? View.GONE : View.VISIBLE);
        // The two listeners make the buttons exclusive, and they are set before the initial check
        // so that check also unchecks the other button. Unchecking fires the other listener with
        // false, which does nothing, so there is no loop.
        wechat.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                alipay.setChecked(false);
            }
        });
        alipay.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                wechat.setChecked(false);
            }
        });
        if (payMethod == 3) {
            alipay.setChecked(true);
        } else {
            wechat.setChecked(true);
        }
    }

    /**
     * "¥" 小号显示，价格正常显示
     */
    protected CharSequence formatPriceSpan(String price) {
        SpannableString span = new SpannableString("¥" + price);
        // The span covers index 0 to 1, which is the "¥" sign only, drawn at 60% of the text size.
        span.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 剩余倒计时。mode 1 活动倒计时：需要保存开始时间的活动从保存的开始时间算起，一轮结束后重新开始；
     * mode 2 优惠券倒计时从现在算起（领取时间见三个参数的重载）
     */
    protected long getRemainderTime(long duration, int mode) {
        // Unless mode is 1 and the activity saves its start, the countdown starts now, so the full
        // duration is returned.
        long startTime = System.currentTimeMillis();
        if (mode == 1 && activityConfig.isNeedSaveStartTime()) {
            startTime = getActivityStartTime(duration);
        }
        return getRemainderTime(duration, mode, startTime);
    }

    protected long getRemainderTime(long duration, int mode, long startTime) {
        // Both clamps keep the result within 0..duration: a start in the future counts as no time
        // passed, and an expired countdown gives 0. Example: a duration of 600000 ms started
        // 200000 ms ago gives 400000.
        long elapsed = Math.max(System.currentTimeMillis() - startTime, 0);
        return Math.max(duration - elapsed, 0);
    }

    private long getActivityStartTime(long duration) {
        SharedPreferences preferences = getSharedPreferences("vip_activity", MODE_PRIVATE);
        // One start time is kept per activity id, so a new activity gets its own countdown.
        String key = "activity_start_" + activityConfig.getActiveId();
        long now = System.currentTimeMillis();
        long startTime = preferences.getLong(key, 0);
        // A missing start or a finished round begins a new round now. With duration 600000, a
        // start 700000 ms ago is replaced and the full 600000 remains. With duration 0, every call
        // resets the start.
        if (startTime <= 0 || now - startTime >= duration) {
            startTime = now;
            preferences.edit().putLong(key, startTime).apply();
        }
        return startTime;
    }

    /**
     * 下单的价格：挽留页面用挽留价，其他页面用商品价格
     */
    protected String getPayPrice(VipGoodsModel goods) {
        if (getPageType() == PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.getType()) {
            return goods.getZPrice();
        }
        return goods.getProductPrice();
    }

    /**
     * 下单使用的优惠券，没有为空
     */
    protected String getPayCouponId(VipGoodsModel goods) {
        // Empty here, so orders carry an empty couponId unless a subclass overrides this method.
        return "";
    }

    /**
     * 创建订单并调起支付；支付结果以服务器的订单状态为准
     */
    protected void doPay(boolean payByWechat, VipGoodsModel goods) {
        // A null product, as when the list failed to load, shows a message and creates no order.
        if (goods == null) {
            showMessage("会员数据加载失败");
            return;
        }
        // The loading dialog is dismissed on both the success path and the error path of the
        // request.
        showLoading("正在创建订单...");
        disposables.add(RxHttp.postForm("api/vip/createOrder")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserSession.getInstance().getUserId())
                .add("goodsId", goods.getId())
                .add("vipType", goods.getVipType())
                .add("price", getPayPrice(goods))
                .add("couponId", getPayCouponId(goods))
                .add("payType", payByWechat ? 1 : 2)
                .add("pageType", getPageType())
                .add("packageName", getPackageName())
                .asClass(PayOrderModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    dismissLoading();
                    // The server's msg is shown when present; otherwise a generic failure text is
                    // shown.
                    if (order.code != 200 || order.obj == null) {
                        showMessage(TextUtils.isEmpty(order.msg) ? "下单失败，请重试" : order.msg);
                        return;
                    }
                    if (payByWechat) {
                        payByWechat(order.obj);
                    } else {
                        // 应用内没有支付宝支付
                        checkOrderStatus(order.obj.orderId, "暂不支持支付宝支付，支付未完成");
                    }
                }, throwable -> {
                    dismissLoading();
                    showMessage("网络异常，请重试！");
                }));
    }

    private void payByWechat(PayOrderModel.Order order) {
        String appId = TextUtils.isEmpty(order.appId) ? WECHAT_APP_ID : order.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
        // The app id is registered before isWXAppInstalled and sendReq are called.
        api.registerApp(appId);
        // Without WeChat the order is still queried, and the given text is shown unless the server
        // reports the order paid.
        if (!api.isWXAppInstalled()) {
            checkOrderStatus(order.orderId, "未安装微信，支付未完成");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.partnerId;
        req.prepayId = order.prepayId;
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timeStamp;
        req.packageValue = TextUtils.isEmpty(order.packageValue) ? "Sign=WXPay" : order.packageValue;
        req.sign = order.sign;
        // A true return only means the request was handed to WeChat. The order id is then kept for
        // onResume to check.
        if (api.sendReq(req)) {
            pendingOrderId = order.orderId;
        } else {
            checkOrderStatus(order.orderId, "微信支付调起失败，支付未完成");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingOrderId != null) {
            // The id is cleared before the query, so later resumes do not check the same order
            // again.
            String orderId = pendingOrderId;
            pendingOrderId = null;
            checkOrderStatus(orderId, "支付未完成，会员未开通");
        }
    }

    private void checkOrderStatus(String orderId, String unpaidMessage) {
        disposables.add(RxHttp.postForm("api/vip/queryOrderStatus")
                .add("orderId", orderId)
                .add("userId", UserSession.getInstance().getUserId())
                .asClass(OrderStatusModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // The order counts as paid only when code is 200 and data is 1. Any other
                    // answer, or a network error, shows the text the caller passed in.
                    if (status.getCode() == 200 && status.getData() == 1) {
                        onPaySuccess();
                    } else {
                        showMessage(unpaidMessage);
                    }
                }, throwable -> showMessage(unpaidMessage)));
    }

    /**
     * 订单已支付：从服务器刷新用户的会员状态
     */
    private void onPaySuccess() {
        disposables.add(RxHttp.postForm("api/userIsVip")
                .add("appid", "YOUR_APP_ID")
                .add("userId", UserSession.getInstance().getUserId())
                .asClass(ApiModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The session is updated and the page closed only when the server already
                    // reports VIP. Otherwise the page stays open and only a message is shown.
                    if (result.getCode() == 200 && result.getObj() != null && result.getObj().getIsVip() == 1) {
                        UserSession.getInstance().updateUser(result.getObj());
                        showMessage("支付成功，会员已开通");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showMessage("支付结果确认中，请稍后刷新");
                    }
                }, throwable -> showMessage("支付结果确认中，请稍后刷新")));
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showWarningMessage(String message) {
        // Anchored to the view the subclass returns from getAnchorView.
        showWarningTip(getAnchorView(), message);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * 创建订单的返回（api/vip/createOrder）
     */
    static class PayOrderModel {
        /**
         * Package-private fields, read directly by doPay and payByWechat and filled from the
         * createOrder answer.
         */
        int code;
        String msg;
        Order obj;

        static class Order {
            /**
             * orderId goes to the status queries; appId through sign fill the WeChat PayReq.
             */
            String orderId;
            String price;
            String appId;
            String partnerId;
            String prepayId;
            String nonceStr;
            String timeStamp;
            String packageValue;
            String sign;
        }
    }
}
