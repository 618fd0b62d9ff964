/*
 * Renders a join-group notice row: it shows the message's "words" attribute and applies the same
 * rule as the other notice rows, hiding the timestamp when this message is within 25 seconds of
 * the previous one. setPreviousTime must be called before setEmmessage.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ChatTimeFormatter;

import java.util.Date;

/**
 * 加入群提示
 */
public class ChatjoingroupnotifyReceive extends LinearLayout implements ChatMessageInfo {

    /**
     * Inflates without a parent; the cast requires the layout's root element to be this class.
     */
    public static ChatjoingroupnotifyReceive createView(Context context) {
        return (ChatjoingroupnotifyReceive) View.inflate(context, R.layout.row_chat_joingroupnotify_receive,
                null);
    }

    private TextView timeText;

    private TextView contentText;

    /**
     * Preceding message time in milliseconds; below 1 means none, so the timestamp is shown.
     */
    private long previousTime;
    private EMMessage message;

    public ChatjoingroupnotifyReceive(Context context) {
        super(context);
    }

    public ChatjoingroupnotifyReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        try {
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onFinishInflate();
    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.timestamp);
        contentText = (TextView) findViewById(R.id.join_content_text);
    }

    @Override
    public void setEmmessage(EMMessage message) {
        try {
            this.message = message;

            String words = message.getStringAttribute("words", null);
            // If the attribute is missing, words is null and the TextView shows empty text.
            contentText.setText(words);

            long msgtime = this.message.getMsgTime();
            // Example: 30000 ms apart is more than 25000, so the formatted time is shown.
            if (Math.abs(msgtime - previousTime) <= 25000 && previousTime >= 1) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setText(ChatTimeFormatter.formatMessageTime(new Date(msgtime)));
                timeText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviousTime(long previousTime) {
        this.previousTime = previousTime;
    }
}
