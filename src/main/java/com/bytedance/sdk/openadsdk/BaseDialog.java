/*
 * Abstract Android dialog base whose subclasses must report their dimensions as an int array.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

import com.component.annotation.ClassFlags;

@ClassFlags(value = {0, 80, 81, 82, 1114})
public abstract class BaseDialog extends Dialog {

    protected BaseDialog(Context context) {
        super(context);
    }

    public abstract int[] getSizes();

}
