package com.bytedance.sdk.openadsdk;

import android.app.Dialog;

import com.component.annotation.ClassFlags;

@ClassFlags(value = {0, 80, 81, 82, 1114})
public abstract class BaseDialog extends Dialog {

    // Passes a null context to Dialog, so subclasses must not rely on the base constructor to
    // supply a usable window context.
    protected BaseDialog() {
        super(null);
    }

    public abstract int[] getSizes();

}
