// Stand-in for 7moor customer service (not served here): com.moor.imkf.utils.YKFUtils. init keeps
// the application context, which the chat stand-in (com.moor.imkf.ChatActivity) is started from.
package com.moor.imkf.utils;

import android.content.Context;

public final class YKFUtils {
    private static Context appContext;

    private YKFUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
