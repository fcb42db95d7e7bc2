// Stand-in for 7moor customer service (not served here): the chat screen. A plain message list
// with an input; each message sent gets an automatic acknowledgement from the service side a
// moment later (there is no agent here). Service messages that arrive while the chat is not on
// screen count as unread until it is opened again. The conversation lasts for the process.
package com.moor.imkf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity {
    static final String WELCOME = "客服：您好，请问有什么可以帮您？";
    static final String ACK = "客服：已收到您的留言，客服会尽快回复您。";
    private static final long ACK_DELAY_MS = 1500;

    private static final List<String> messages = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int unreadCount;
    private static ChatActivity visible;

    private ArrayAdapter<String> adapter;

    /** Service messages that arrived while the chat was not on screen. */
    public static int getUnreadCount() {
        return unreadCount;
    }

    private static void addServiceMessage(String text) {
        messages.add(text);
        if (visible != null) {
            visible.adapter.notifyDataSetChanged();
        } else {
            unreadCount++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        if (messages.isEmpty()) {
            messages.add(WELCOME);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        EditText input = new EditText(this);
        input.setHint("请输入消息");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            input.setText("");
            messages.add("我：" + text);
            adapter.notifyDataSetChanged();
            handler.postDelayed(() -> addServiceMessage(ACK), ACK_DELAY_MS);
        });

        LinearLayout bar = new LinearLayout(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = this;
        unreadCount = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        visible = null;
        super.onPause();
    }
}
