/*
 * Base for the app's QMUI fragments. onCreateView stores the host activity and context, inflates
 * getLayoutId(), binds ButterKnife views and calls initViews(). onViewCreated then runs lazyLoad()
 * only the first time for each instance. The fragment shares the activity base's one-at-a-time tip
 * queue and routes request code 1025 to onSystemPermissionBack. On destroy it unregisters from
 * EventBus and cancels queued tips and the loading dialog.
 */
package com.ixbebex.attendance.record.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseFragment extends QMUIFragment {

    protected Activity activity;
    protected Context context;
    protected Context mContext;
    /**
     * This flag is set after the first lazyLoad. It belongs to the fragment instance, so building
     * the view again on the same instance does not reload.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * 初始化UI视图
     */
    protected void initViews() {
    }

    /**
     * 布局文件ID
     */
    protected abstract int getLayoutId();


    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        mContext = context;
        // The view is inflated with a null parent, so the root's layout params from XML are not
        // resolved against a container.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Binding comes before initViews so the hook sees bound fields.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }


    private static class FragmentDialogEntry {
        QMUITipDialog dialog;
        View anchorView;

        FragmentDialogEntry(QMUITipDialog dialog, View v, String text, int type) {
            this.dialog = dialog;
            anchorView = v;
        }
    }

    /**
     * This queue follows the same rules as the activity's: tips wait in order, and dialogShowing
     * stays true while each one is up.
     */
    private Queue<FragmentDialogEntry> dialogQueue = new LinkedList<>();
    private boolean dialogShowing = false;


    /**
     * 懒加载数据
     */
    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // mHasLoadedOnce is set only after lazyLoad returns.
        if (!mHasLoadedOnce) {
            lazyLoad();
            mHasLoadedOnce = true;
        }
    }


    /**
     * 提示：成功
     */
    public void showSuccessTip(View anchorView, String successTip) {
        // Success tips here show no icon, unlike the activity's success icon.
        enqueueTip(anchorView, successTip, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    private void enqueueTip(View anchorView, String text, int iconType) {
        // The builder uses the context stored in onCreateView, so tips can only be queued after
        // the view has been created.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setIconType(iconType);
        builder.setTipWord(text);
        QMUITipDialog dialog = builder.create();
        dialogQueue.offer(new FragmentDialogEntry(dialog, anchorView, text, iconType));
        if (!dialogShowing) {
            showNextDialog();
        }
    }

    //提示显示1秒后关闭，再显示队列中的下一个
    private void onQueuedDialogDone(FragmentDialogEntry entry) {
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
        FragmentDialogEntry entry = dialogQueue.poll();
        if (entry != null) {
            dialogShowing = true;
            entry.dialog.show();
            entry.anchorView.postDelayed(() -> onQueuedDialogDone(entry), 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is handled; other results end here, whereas the activity forwards
        // them to a hook.
        if (requestCode == 1025) {
            onSystemPermissionBack();
            return;
        }
    }


    private QMUITipDialog loadingDialog;

    @Override
    public void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        while (!dialogQueue.isEmpty()) {
            FragmentDialogEntry d = dialogQueue.poll();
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
     * 从系统权限页返回时调用
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {

    }



}
