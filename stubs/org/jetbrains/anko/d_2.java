// Stand-in for Anko (not served here): Sdk27PropertiesKt, the property setters that
// view/CommonTipsDialog calls: b = TextView.textColor, a = View.backgroundResource.
package org.jetbrains.anko;

import android.view.View;
import android.widget.TextView;

public final class d_2 {

    private d_2() {
    }

    public static void a(View view, int resource) {
        view.setBackgroundResource(resource);
    }

    public static void b(TextView view, int color) {
        view.setTextColor(color);
    }
}
