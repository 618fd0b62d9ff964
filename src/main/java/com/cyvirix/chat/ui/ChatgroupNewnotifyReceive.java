/*
 * Renders a received group-notice row in a chat list. setEmmessage reads the notice attributes
 * from the EMMessage and decides whether the row is visible. For group events it starts a
 * GroupInfoLoadTask whose result type is GroupNewsTip. renderWords turns such a tip into text,
 * either with link spans over named segments or as plain coloured text. setPreviousTime must be
 * called before setEmmessage, because the timestamp header is hidden when this message is within
 * 25 seconds of the previous one.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.chat.utils.AtMessageUtils;
import com.cyvirix.group.model.GroupItem;
import com.cyvirix.group.model.GroupNewsTip;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ChatTimeFormatter;
import com.cyvirix.kubang.utils.ImageLoadTask;

import java.util.Date;
import java.util.List;

/**
 * 群通知消息
 */
public class ChatgroupNewnotifyReceive extends LinearLayout implements ChatMessageInfo {

    /**
     * Inflates the row layout with no parent, so no parent layout params are applied; the cast
     * only works if the layout's root element is this class.
     */
    public static ChatgroupNewnotifyReceive createView(Context context) {
        return (ChatgroupNewnotifyReceive) View.inflate(context, R.layout.row_chat_groupnewnotify_receive,
                null);
    }

    private TextView timeText;
    TextView contentText;
    ImageView iconView;
    ImageLoadTask linkHelper;

    /**
     * Time of the preceding message in milliseconds; values below 1 mean there is none, so the
     * timestamp is always shown.
     */
    private long previousTime;
    EMMessage message;

    /** Loading的异步任务 */
    private AsyncTask<String, Integer, GroupNewsTip> loadTask;

    public ChatgroupNewnotifyReceive(Context context) {
        super(context);
    }

    public ChatgroupNewnotifyReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds child views once inflation is done; an exception (such as a missing view id) is
     * caught, so inflation still completes with some fields left null.
     */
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
        contentText = (TextView) findViewById(R.id.group_content_text);
        // Without LinkMovementMethod, the link spans that renderWords places in this text would
        // not react to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        iconView = (ImageView) findViewById(R.id.group_icon_view);
    }

    /**
     * Any exception while reading attributes or updating views is swallowed, leaving the row in
     * whatever state it reached.
     */
    @Override
    public void setEmmessage(EMMessage message) {
        try {
            this.message = message;
            String eventId = message.getStringAttribute("eventId", null); // 消息id
            String cName = message.getStringAttribute("cName", null); //群名称
            String relevantId = message.getStringAttribute("relevantId", null); //每个id用;号相连
            message.getStringAttribute("sendTime", null);
            String action = message.getStringAttribute("action", null);
            String wapUrl = message.getStringAttribute("wapUrl", "");
            String tip = message.getStringAttribute("tip", ""); // 群提示

            // With an action and a relevantId, the row shows only if the current user's id is
            // among the ';'-separated ids. With an action but no relevantId, it needs a non-empty
            // eventId and cName. Without an action, it needs a non-empty tip.
            if (action != null) {
                if (relevantId != null) {
                    String[] sourceStrArray = relevantId.split(";");
                    boolean at = false;
                    // Scans from the end and stops at the first match, so at ends true only if
                    // some element equals the user id; e.g. "12;34" with user 34 is true after the
                    // first step.
                    for (int i = sourceStrArray.length - 1; i >= 0; i--) {
                        at = sourceStrArray[i].equals(AppPrefs.getUserId());
                        if (at) {
                            break;
                        }
                    }
                    if(at) {
                        setVisibility(View.VISIBLE);
                    } else {
                        setVisibility(View.GONE);
                    }
                    // In this branch the content text is not set here, so it comes only from the
                    // load started below.
                    if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(cName) && at) {
                        startLoad(eventId, cName, wapUrl);
                    }
                } else {
                    if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(cName)) {
                        setVisibility(View.VISIBLE);
                        AtMessageUtils.showMessageText(contentText, message);
                        startLoad(eventId, cName, wapUrl);
                    } else {
                        setVisibility(View.GONE);
                    }
                }
            } else {
                if(!TextUtils.isEmpty(tip)) {
                    AtMessageUtils.showMessageText(contentText, message);
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            }

            long msgtime = this.message.getMsgTime();
            // Example: previousTime 100000 and msgtime 120000 differ by 20000 ms, which is at most
            // 25000, so the header is hidden; with previousTime 0 the header is always shown.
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

    /**
     * 启动加载任务，正在运行的任务先取消
     */
    private void startLoad(String eventId, String cName, String wapUrl) {
        // Only a task in the RUNNING state is cancelled; the field is then replaced regardless, so
        // only the newest task is tracked.
        if (loadTask != null) {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        }
        loadTask = new GroupInfoLoadTask(this);
        loadTask.execute(eventId, cName, wapUrl);
    }
    
    /**
     * 显示提示消息
     */
    public void renderWords(TextView textView, GroupNewsTip newsTip) {
        // When the tip carries word items, each item's text inside the words string is swapped for
        // a copy that carries a GroupLinkSpan; otherwise the plain words are shown. Example: words
        // "Join Foo now" with item "Foo" gives start 5, and characters 5 to 8 are replaced by the
        // spanned "Foo". The replacement has the same length, so offsets taken from the original
        // key stay valid.
        if (newsTip != null) {
            try {
                List<GroupItem> groupItemList = newsTip.getData().getWordsObj();
                if (groupItemList != null && groupItemList.size() > 0) {
                    String key = newsTip.getData().getWords();
                    SpannableStringBuilder sb = new SpannableStringBuilder(key);
                    for (GroupItem item : groupItemList) {
                        SpannableString ss = new SpannableString(item.getText());
                        int start = key.indexOf(item.getText());
                        GroupLinkSpan link = new GroupLinkSpan(this, item.getLink(), item);
                        // 设置Span的位置(起点,终点)，决定从字符串的第几个字符开始设置超级链接
                        ss.setSpan(link, 0, ss.length(),
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.replace(start, start + item.getText().length(), ss);
                    }
                    textView.setText(sb);
                } else {
                    if(newsTip.getData().getWords() != null) {
                        textView.setText(newsTip.getData().getWords());
                        if (newsTip.getData().getColor() != null
                                && !TextUtils.isEmpty(newsTip.getData().getColor())) {
                            // Color.parseColor accepts strings such as "#FF0000"; an unparseable
                            // value throws, and the catch below absorbs it after the text has
                            // already been set.
                            textView.setTextColor(Color.parseColor(newsTip.getData().getColor()));
                        }
                        if (newsTip.getData().getBgColor() != null
                                && !TextUtils.isEmpty(newsTip.getData().getBgColor())) {
                            textView.setBackgroundColor(Color.parseColor(newsTip.getData().getBgColor()));
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
