/*
 * Shows a consent dialog about the privacy policy and user agreement while a "first" flag in the
 * "LuckyPrivacy" preferences is true, which is its default. showPrivacy() opens it only in that
 * state. Accepting clears the flag before calling the listener, while declining leaves it set, so
 * the dialog appears again on the next check. Back and outside touches cannot dismiss it, so the
 * user must tap one of the two buttons. Its message carries two tappable coloured ranges that open
 * PrivacyActivity with 1 or 0.
 */
package com.ixbebex.attendance.record.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixbebex.attendance.record.activity.PrivacyActivity;
import com.m7.imkfsdk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

/**
 * @className PrivacyDialog
 * @description app首次进入隐私弹弹窗
 */
public class PrivacyDialog extends Dialog {
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;
    /**
     * Both click handlers call this without a null check, so the constructor must receive a
     * non-null listener.
     */
    public OnClickBottomListener onClickBottomListener;

    private TextView messageTv;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.Theme_Dialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();

    }

    private void handlePositiveClick(View v) {
        SharedPreferences preferences = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // The flag is written before the listener runs, so a listener that calls showPrivacy()
        // again gets false and no second dialog.
        preferences.edit().putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void handleNegativeClick(View v) {
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(v -> handlePositiveClick(v));
        negtiveBn.setOnClickListener(v -> handleNegativeClick(v));
    }

    private void initView() {
        negtiveBn = findViewById(R.id.iv_no);
        positiveBn = findViewById(R.id.iv_yes);
        messageTv = findViewById(R.id.message);
    }

    private void refreshView() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n" +
                "(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n" +
                "用户协议和隐私政策说明：\n" +
                "阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");

        //可点击的文字
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };

        //可点击的文字
        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };

        // The span offsets are fixed character positions in the text appended above. Editing that
        // text means moving all four offset pairs with it.
        ssb.setSpan(cs1, 78, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(cs2, 85, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText keeps only the spans present at this point. The colour spans added below show up
        // only because the text is set again afterwards.
        messageTv.setText(ssb);

        //设置字体颜色
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#6295FF")), 78, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#6295FF")), 85, 89, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置添加超链接文本
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(ssb);
    }

    public static boolean showPrivacy(Context context, OnClickBottomListener clickBottomListener) {
        SharedPreferences preferences = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("first", true);
        if (isFirst) {
            new PrivacyDialog(context, clickBottomListener).show();
        }
        // Returns whether the dialog was shown, so the caller can tell whether to wait for a
        // listener callback.
        return isFirst;
    }

    public interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        void onPositiveClick();

        /**
         * 点击取消按钮事件
         */
        void onNegtiveClick();
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, which already builds the message;
        // refreshView() then rebuilds it on every show.
        super.show();
        refreshView();
    }
}
