/*
 * Base for the app's activities. onCreate sets the status bar style, stores the activity in the
 * context fields, plays the enter slide and runs the initWindow hook. It then inflates
 * getLayoutId(), binds ButterKnife views and calls init() last. The class also offers a loading
 * dialog, a queue of tip dialogs shown one at a time for one second each, and EventBus
 * registration that onDestroy undoes. It routes activity results to two hooks, and finish() plays
 * the matching exit slide.
 */
package com.ixbebex.attendance.record.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ixbebex.attendance.record.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseActivity extends QMUIActivity {
    protected BaseActivity activity;
    protected Context context;
    protected Context mContext;

    /**
     * 初始化视图
     */
    protected abstract void init();

    /**
     * 布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * This hook runs in onCreate before setContentView, so window changes made here take effect
     * before the layout is added.
     */
    protected void initWindow() {

    }

    /**
     * 默认浅色状态栏，深色状态栏返回false
     */
    protected boolean isLightStatusBar() {
        // Returning true selects QMUI's light status bar mode, and false selects dark mode.
        return true;
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // The registration is guarded because EventBus rejects registering the same subscriber
        // twice. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * 提示：成功
     */
    public void showSuccessTip(View anchorView, String successTip) {
        enqueueTip(anchorView, successTip, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    /**
     * 提示: 提示
     */
    public void showInfoTip(View anchorView, String warning) {
        enqueueTip(anchorView, warning, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    /**
     * 提示：警告
     */
    public void showWarningTip(View anchorView, String warning) {
        // Warning tips use ICON_TYPE_NOTHING, so they show text only.
        enqueueTip(anchorView, warning, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    /**
     * 提示：失败
     */
    public void showErrorTip(View anchorView, String failTip) {
        enqueueTip(anchorView, failTip, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    /**
     * Only one loading dialog is tracked at a time. The show methods dismiss the previous one
     * before replacing this reference.
     */
    private QMUITipDialog loadingDialog;

    protected void showLoading(String title) {
        // Any earlier loading dialog is closed first, so dismissLoading always closes the one shown.
        dismissLoading();
        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        // 加载图标
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(title);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showNonCancelableLoading() {
        showNonCancelableLoading("");
    }

    protected void showNonCancelableLoading(String title) {
        dismissLoading();
        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        // 加载图标
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(title);
        // create(false) builds a non-cancelable dialog, so it closes only through dismissLoading
        // or onDestroy.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    /**
     * The reference is kept after dismissing; only onDestroy cancels the dialog and clears the
     * field.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 从系统权限页返回时调用
     */
    protected void onSystemPermissionBack() {
        // By default this only prints a line; subclasses override it to react.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * Top-bar back; closes the screen unless a subclass steps back inside it first.
     */
    protected void handleBack() {
        finish();
    }

    @Override
    public void finish() {
        // The exit slide is set right after super.finish so it applies to this closing transition,
        // mirroring the enter slide in onCreate.
        super.finish();
        // 关闭窗体动画显示
        overridePendingTransition(R.anim.activity_slide_enter_left, R.anim.activity_slide_exit_right);
    }

    protected void onSystemActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1025 goes only to onSystemPermissionBack. Every other code goes to
        // onSystemActivityResult, so subclasses override that hook rather than onActivityResult.
        if (requestCode == 1025) {
            onSystemPermissionBack();
            return;
        } else {
            onSystemActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        mContext = this;
        activity = this;
        overridePendingTransition(R.anim.activity_slide_enter_right, R.anim.activity_slide_exit_left);

        initWindow();
        setContentView(getLayoutId());

        // Binding comes after setContentView because it looks up views in the inflated layout.
        // init() runs after it so bound fields are ready.
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // Tips still waiting in the queue are cancelled so they do not outlive the activity.
        while (!dialogQueue.isEmpty()) {
            ActivityDialogEntry d = dialogQueue.poll();
            if (d != null) {
                if (d.dialog != null) {
                    d.dialog.cancel();
                }
            }
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * dialogEntry管理
     */
    private static class ActivityDialogEntry {
        QMUITipDialog dialog;
        View anchorView;

        ActivityDialogEntry(QMUITipDialog dialog, View v, String text, int type) {
            this.dialog = dialog;
            anchorView = v;
        }
    }

    /**
     * A first-in, first-out queue of tips. dialogShowing is true from showNextDialog until that
     * tip's one-second callback, and enqueueTip starts the chain only while it is false.
     */
    private Queue<ActivityDialogEntry> dialogQueue = new LinkedList<>();
    private boolean dialogShowing = false;


    /**
     * The dialog is built at enqueue time and shown at once if nothing is up; otherwise it waits
     * its turn. For example, three quick calls show one after another for about one second each,
     * about three seconds in all.
     */
    private void enqueueTip(View anchorView, String text, int iconType) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(iconType);
        builder.setTipWord(text);
        QMUITipDialog dialog = builder.create();
        dialogQueue.offer(new ActivityDialogEntry(dialog, anchorView, text, iconType));
        if (!dialogShowing) {
            showNextDialog();
        }
    }

    //提示显示1秒后关闭，再显示队列中的下一个
    private void onQueuedDialogDone(ActivityDialogEntry entry) {
        // The flag is cleared before showNextDialog so the next entry can start. With an empty
        // queue the chain stops, and the next enqueueTip restarts it.
        dismissDialog(entry.dialog);
        dialogShowing = false;
        showNextDialog();
    }

    private void dismissDialog(QMUITipDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void showNextDialog() {
        ActivityDialogEntry entry = dialogQueue.poll();
        if (entry != null) {
            dialogShowing = true;
            entry.dialog.show();
            // anchorView must be non-null, because the one-second timer is posted through it.
            entry.anchorView.postDelayed(() -> onQueuedDialogDone(entry), 1000);
        }
    }

}
