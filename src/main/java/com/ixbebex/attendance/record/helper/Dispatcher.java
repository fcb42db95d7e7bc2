package com.ixbebex.attendance.record.helper;

import android.content.Context;
import android.content.Intent;

import com.moor.imkf.ChatActivity;
import com.moor.imkf.utils.YKFUtils;

/**
 * Customer-service entry of the Mine tab: opens the 7moor chat (initialised by App through
 * YKFUtils.init) and reports how many of its messages are unread.
 */
public class Dispatcher {
    /**
     * Created eagerly and holds no state.
     */
    private static final Dispatcher INSTANCE = new Dispatcher();

    /** Receives the unread message count. */
    public interface UnreadCountCallback {
        void onUnreadCount(int count);
    }

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    /** Opens the chat screen. */
    public void open() {
        Context context = YKFUtils.getContext();
        // The context comes from YKFUtils, not from an activity. FLAG_ACTIVITY_NEW_TASK lets the
        // start work when that context is not an activity.
        context.startActivity(new Intent(context, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Gives the number of service messages not yet seen, on the calling thread. */
    public void fetchUnreadCount(UnreadCountCallback callback) {
        callback.onUnreadCount(ChatActivity.getUnreadCount());
    }
}
