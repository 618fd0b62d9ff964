/*
 * EditText that shows @mentions and #topics as images while the underlying text keeps compact tags
 * such as "@" plus an id or "#" plus a topic id. Each insertion renders a label ("@name " or
 * "#title# ") into the caller-supplied canvasTextView, captures it as a bitmap, wraps the tag in
 * an ImageSpan and records the AtedUser or TopicBean. setRichText rebuilds spans from plain text
 * and lists of known items. prepareContent and replaceTopic rewrite the plain text and then call
 * setRichText. getAtedList and getTopicList return copies with duplicates removed by id.
 * setCanvasTextView and setMode must be called before inserting anything.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.group.model.SelectableContact;
import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.SmileUtils;
import com.cyvirix.weibo.model2.AtedUser;
import com.cyvirix.weibo.model2.TopicBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeiboEditText extends EditText {
    /**
     * Its text is overwritten on every insert or restore, since each span's bitmap is captured
     * from it.
     */
    private TextView canvasTextView;//用来填充@昵称,#话题#,内容,然后通过将它渲染成图片的形式显示到EditText上面
    /**
     * Created during field initialization, which runs before the constructor bodies, so
     * initialize() can register it.
     */
    private TextWatcher textWatcher = new EditTextWatcher(this);
    /**
     * Can hold the same user more than once; getAtedList collapses entries by id.
     */
    private List<AtedUser> atedUsers;//@的用户昵称列表
    private List<TopicBean> topics;//插入的话题列表
    /**
     * Chooses the tag text kept in the content: MODE_AT uses ids, MODE_GROUPAT uses the display
     * name.
     */
    WeiboEditMode mode;//WeiboEditText可以支持的多种特殊模式:如@模式,输入群@的模式,等等
    //@和富文本变化的监听器
    AtPickerListener atListener;
    RichTextChangeListener richTextListener;

    /**
     * 设置富文本变化事件
     *
     * @param richTextListener
     */
    public void setOnContentChangeListener(RichTextChangeListener richTextListener) {
        this.richTextListener = richTextListener;
    }

    public WeiboEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor calls initialize, so the lists exist and the watcher is attached
        // however the view is created.
        initialize();
    }

    public WeiboEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WeiboEditText(Context context) {
        super(context);
        initialize();
    }

    /**
     * 指定负责生成@发布人昵称图片的canvasTextView
     *
     * @param textView
     */
    public void setCanvasTextView(TextView textView) {
        canvasTextView = textView;
    }

    /**
     * 指定要运行的工作模式,如@用户名模式, @群用户名的模式
     *
     * @param mode
     */
    public void setMode(WeiboEditMode mode) {
        this.mode = mode;
    }

    /**
     * 清空内容
     */
    public void clear() {
        // The text is emptied first, then the recorded mentions and topics, so no records outlive
        // their spans.
        setText("");
        if (atedUsers != null)
            atedUsers.clear();
        if (topics != null)
            topics.clear();
    }

    /**
     * 设置@的监听器
     *
     * @param atListener
     */
    public void setOnAtListener(AtPickerListener atListener) {
        this.atListener = atListener;
    }

    /**
     * 设置请求获取可选建议的监听器
     *
     * @param listener
     */
    public void setOnWellListener(OnWellListener listener) {
        wellListener = listener;
    }

    private void initialize() {
        // The lists start empty rather than null, so the insert paths add to them without checks.
        atedUsers = new ArrayList<>();
        topics = new ArrayList<>();
        addTextChangedListener(textWatcher);
    }

    /**
     * 依次插入@的用户昵称,只显示用户的昵称,但是标记中使用的是环信的hxId
     *
     * @param contacts
     */
    public void addAtUsersByHxId(ArrayList<? extends SelectableContact> contacts) {
        // A null list is ignored; each contact becomes one mention, inserted in list order, keyed
        // by hxId and labelled with the name.
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                SelectableContact contact = contacts.get(i);
                AtedUser atedUser = new AtedUser(contact.getHxId(), contact.getName());
                insertAtSpan(atedUser);
            }
        }
    }

    /**
     * 依次插入@的用户昵称,只显示用户的昵称,但是标记中使用的是用户的userId
     *
     * @param contacts
     */
    public void addAtUsersByUserId(ArrayList<? extends SelectableContact> contacts) {
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                SelectableContact contact = contacts.get(i);
                // Same as addAtUsersByHxId except that the tag carries the userId.
                AtedUser atedUser = new AtedUser(contact.getUserId(), contact.getName());
                insertAtSpan(atedUser);
            }
        }
    }

    private void insertAtSpan(AtedUser atedUser) {
        // The label always ends in a space; for example, the name Ann renders as "@Ann ".
        String showName = String.format("@%s", atedUser.getAtedUserName() + " ");
        String tagName = null;
        // In MODE_AT the tag is "@" plus the id, for example "@42". In MODE_GROUPAT the tag is the
        // same "@Ann " text as the label.
        if (mode == WeiboEditMode.MODE_AT)
            tagName = String.format("@%s", atedUser.getAtedUserId());
        else if (mode == WeiboEditMode.MODE_GROUPAT)
            tagName = String.format("@%s", atedUser.getAtedUserName() + " ");

        // Without a canvas, nothing is inserted or recorded.
        if (canvasTextView == null) {
            LogUtils.e("WeiboEditText", "设置负责绘制‘@昵称’图片的TextView=null");
            return;
        }
        canvasTextView.setText(showName);
        Bitmap bitmap = BitmapUtils.captureView(canvasTextView);
        if (bitmap != null) {
            // The user is recorded only when a bitmap was produced, so records match the spans
            // that were actually placed.
            atedUsers.add(atedUser);
            ImageSpan span = new ImageSpan(getContext(), bitmap);
            SpannableString spanString = new SpannableString(tagName);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image span.
            spanString.setSpan(span, 0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int cursor = getSelectionStart();
            Editable editable = getEditableText();  // 获取到输入框中的数据
            // A cursor strictly inside the text inserts the tag there. At the end, or at -1 when
            // there is no selection, the tag is appended. Either way an "@" typed just before the
            // cursor to open the picker is removed first. For example, "hi @" with the cursor at 4
            // becomes "hi " plus the tag.
            if (cursor >= 0 && cursor < editable.length()) {
                if (cursor > 0 && "@".equals(editable.subSequence(cursor - 1, cursor).toString())) {
                    editable.delete(cursor - 1, cursor);
                    cursor--;
                }
                editable.insert(cursor, spanString);    //光标在内容中间,直接在光标处插入
            } else {
                // Guards cursor 0 and -1, where there is no preceding character to inspect.
                if ((cursor - 1) >= 0) {
                    String previousChar = editable.subSequence(cursor - 1, cursor).toString();  // 判断光标前一个字符是否为@,是直接删去
                    if ("@".equals(previousChar)) {
                        editable.delete(cursor - 1, cursor);
                    }
                }
                editable.append(spanString);        // 将spanString添加到editable中
            }
        } else {
            // On capture failure only a log entry is written; the text and the lists are
            // unchanged.
            LogUtils.d("jdoe", "插入失败");
        }
    }

    /**
     * Follows the same flow as insertAtSpan, but for topics: the label is "#title# ", the tag "#"
     * plus the topic id is built only in MODE_AT, and a "#" typed just before the cursor is
     * removed.
     */
    public void insertTopicSpan(TopicBean topicBean) {
        String showName = String.format("#%s#", topicBean.getTopicTitle()) + " ";
        String tagName = null;
        if (mode == WeiboEditMode.MODE_AT)
            tagName = String.format("#%s", topicBean.getTopicId());

        if (canvasTextView == null) {
            LogUtils.e("WeiboEditText", "设置负责绘制‘#话题#’图片的TextView=null");
            return;
        }
        canvasTextView.setText(showName);
        Bitmap bitmap = BitmapUtils.captureView(canvasTextView);
        if (bitmap != null) {
            // The topic is recorded only when the bitmap exists.
            topics.add(topicBean);
            ImageSpan span = new ImageSpan(getContext(), bitmap);
            SpannableString spanString = new SpannableString(tagName);
            spanString.setSpan(span, 0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int cursor = getSelectionStart();
            Editable editable = getEditableText();  // 获取到输入框中的数据
            // A cursor inside the text inserts in place. At the end, or at -1, the tag is
            // appended; for example, "go #" with the cursor at 4 becomes "go " plus the tag.
            if (cursor >= 0 && cursor < editable.length()) {
                if (cursor > 0 && "#".equals(editable.subSequence(cursor - 1, cursor).toString())) {
                    editable.delete(cursor - 1, cursor);
                    cursor--;
                }
                editable.insert(cursor, spanString);    //光标在内容中间,直接在光标处插入
            } else {
                if ((cursor - 1) >= 0) {
                    String previousChar = editable.subSequence(cursor - 1, cursor).toString();  // 判断光标前一个字符是否为#,是直接删去
                    if ("#".equals(previousChar)) {
                        editable.delete(cursor - 1, cursor);
                    }
                }
                editable.append(spanString);        // 将spanString添加到editable中
            }
        } else {
            LogUtils.d("jdoe", "插入失败");
        }
    }

    /**
     * 将话题标记移到内容开头,再重新设置富文本内容
     */
    public void prepareContent() {
        // toString drops the spans, leaving the raw tags such as "#7".
        String content = getText().toString();
        //把每个话题标记从内容中移除后放到开头
        if (topics != null && topics.size() > 0) {
            if (content.length() > 0) {
                // The tag strings of all topics let replaceTag skip longer ids that share a
                // prefix, such as "#12" when removing "#1".
                List<String> tags = topicTags(topics);
                // Walking backwards and prepending each tag leaves the first topic at the very
                // front: topics [A, B] produce "#A#B" followed by the rest of the text.
                for (int i = topics.size() - 1; i >= 0; i--) {
                    String topicId = String.format("#%s", topics.get(i).getTopicId());
                    // Every copy of the tag, but not a longer tag starting with it, is removed, so
                    // each topic appears once at the front.
                    content = topicId + replaceTag(content, topicId, "", tags);
                }
            }

        }
        // Rebuilds the spans from the reordered plain text, using the de-duplicated lists.
        setRichText(content, getAtedList(), getTopicList());
    }

    /**
     * 将EditText中的所有${oldTopic}替换成${newTopic}
     *
     * @param oldTopic
     * @param newTopic
     */
    public void replaceTopic(TopicBean oldTopic, TopicBean newTopic) {
        // Nothing changes unless a recorded topic has oldTopic's id. Only the first such record is
        // updated, while every matching tag in the text is rewritten.
        if (topics != null && topics.size() > 0) {
            TopicBean toReplaceTopic = null;
            for (TopicBean tb : topics) {
                if (tb.getTopicId().equals(oldTopic.getTopicId())) {
                    toReplaceTopic = tb;
                    break;
                }
            }
            if (toReplaceTopic != null) {
                String etText = getText().toString();
                String oldTopicSlug = String.format("#%s", oldTopic.getTopicId());
                String newTopicSlug =  String.format("#%s", newTopic.getTopicId());
                // Every copy of the old tag is rewritten, leaving longer tags that start with it
                // untouched.
                etText = replaceTag(etText, oldTopicSlug, newTopicSlug, topicTags(topics));
                // The record is updated after the text rewrite, so the tag list passed above still
                // held the old id.
                toReplaceTopic.setTopicId(newTopic.getTopicId());
                toReplaceTopic.setTopicTitle(newTopic.getTopicTitle());
                setRichText(etText, getAtedList(),getTopicList());
            }
        }
    }

    OnWellListener wellListener;//获取联想列表的监听器

    void removeMissingAts(String deleted) {
        if (deleted != null && atedUsers != null) {
            for (int i = 0; i < atedUsers.size(); i++) {
                String atName = String.format("@%s", atedUsers.get(i).getAtedUserId());
                if (deleted.contains(atName)) {
                    atedUsers.remove(i);
                    // Steps back so that the element shifted into slot i is checked next.
                    i--;
                    deleted = deleted.replaceFirst(atName, "");
                }
            }
        }
    }

    /**
     * Returns true when a known tag longer than tag also starts at start, for example "#12" where
     * "#1" was found. In that case the shorter match belongs to the longer tag.
     */
    private static boolean hasLongerTagAt(String text, int start, String tag, List<String> tags) {
        for (String other : tags) {
            if (other.length() > tag.length() && text.startsWith(other, start))
                return true;
        }
        return false;
    }

    /**
     * Builds "#" plus the id for each topic in order; a null list gives an empty result.
     */
    private static List<String> topicTags(List<TopicBean> list) {
        List<String> tags = new ArrayList<>();
        if (list != null)
            for (TopicBean tb : list)
                tags.add(String.format("#%s", tb.getTopicId()));
        return tags;
    }

    /**
     * Copies text, replacing each occurrence of tag that is not the start of a longer known tag.
     * For example, text "#1 #12" with tag "#1", replacement "" and tags [#1, #12] gives " #12".
     */
    private static String replaceTag(String text, String tag, String replacement, List<String> tags) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int start;
        while ((start = text.indexOf(tag, from)) != -1) {
            if (hasLongerTagAt(text, start, tag, tags)) {
                // A skipped match copies through its first character, and the search resumes one
                // character later, so overlapping tags are still found.
                sb.append(text, from, start + 1);
            } else {
                sb.append(text, from, start).append(replacement);
                // After a replacement, from moves just past the whole tag.
                start += tag.length() - 1;
            }
            from = start + 1;
        }
        return sb.append(text.substring(from)).toString();
    }

    /**
     * Same pruning as removeMissingAts, applied to the "#id" tags of recorded topics.
     */
    void removeMissingTopics(String deleted) {
        if (deleted != null && topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                String topicTag = String.format("#%s", topics.get(i).getTopicId());
                if (deleted.contains(topicTag)) {
                    topics.remove(i);
                    i--;
                    deleted = deleted.replaceFirst(topicTag, "");
                }
            }
        }
    }

    /**
     * 设置EditText的内容,前提是有默认的"@用户昵称数据"和"#话题#数据"可供匹配搜索
     *
     * @param content    要写入到EditText的内容
     * @param atedList   要能被识别成有效“@昵称”的全部 "用户id对象列表"
     * @param insertList 要能被识别成有效“#话题#”的全部 "话题对象列表"
     */
    public void setRichText(String content, List<AtedUser> atedList, List<TopicBean> insertList) {
        // Null or empty content just clears the text and both lists.
        if (TextUtils.isEmpty(content))
            clear();
        else if ((atedList == null || atedList.size() == 0) && (insertList == null || insertList.size() == 0)) {
            // With no tags to restore, only emoticon conversion is applied.
            setText(SmileUtils.getSmiledText(getContext(), content));
        } else {
            try {
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);
                // Every known mention tag, used to skip shorter ids that are prefixes of longer
                // ones.
                List<String> atTags = new ArrayList<>();
                if (atedList != null)
                    for (AtedUser u : atedList)
                        atTags.add(String.format("@%s", u.getAtedUserId()));
                List<String> topicTagList = topicTags(insertList);
                //恢复'@'
                if (atedList != null) {
                    for (int i = 0; i < atedList.size(); i++) {
                        AtedUser user = atedList.get(i);
                        //根据atedUser生成一个bitmap,用它替换原始文本中的@标记,显示成@昵称图片
                        String atName = String.format("@%s", user.getAtedUserId());
                        String showName = String.format("@%s", user.getAtedUserName()+" ");
                        canvasTextView.setText(showName);
                        Bitmap bitmap = BitmapUtils.captureView(canvasTextView);
                        int startPos = 0;
                        // content never changes, so this loop ends through the -1 break after the
                        // last match. Each match gets its own ImageSpan and one more record.
                        while (content.contains(atName)) {
                            //用ImageSpan完成替换
                            int start = content.indexOf(atName, startPos);
                            if (start == -1)
                                break;
                            if (hasLongerTagAt(content, start, atName, atTags)) {
                                startPos = start + 1;
                                continue;
                            }
                            // Records are appended without clearing the list, so repeated restores
                            // accumulate duplicates that getAtedList collapses.
                            atedUsers.add(user);
                            int end = start + atName.length();
                            ImageSpan span = new ImageSpan(getContext(), bitmap);
                            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The next search starts after this span, so spans never overlap.
                            startPos = end;
                        }
                    }
                }

                //恢复插入的话题
                if (insertList != null) {
                    for (int i = 0; i < insertList.size(); i++) {
                        TopicBean topicBean = insertList.get(i);
                        //根据topicBean生成一个bitmap,用它替换原始文本中的#标记,显示成#话题#图片
                        String topicTag = String.format("#%s", topicBean.getTopicId());
                        String showName = String.format("#%s#", topicBean.getTopicTitle()) + " ";
                        canvasTextView.setText(showName);
                        Bitmap bitmap = BitmapUtils.captureView(canvasTextView);
                        int startPos = 0;
                        while (content.contains(topicTag)) {
                            //用ImageSpan完成替换
                            int start = content.indexOf(topicTag, startPos);
                            if (start == -1)
                                break;
                            if (hasLongerTagAt(content, start, topicTag, topicTagList)) {
                                startPos = start + 1;
                                continue;
                            }
                            // Appended like the mentions above; getTopicList removes the repeats
                            // by id.
                            topics.add(topicBean);
                            int end = start + topicTag.length();
                            ImageSpan span = new ImageSpan(getContext(), bitmap);
                            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPos = end;
                        }
                    }
                }

                //替换表情后设置内容
                setText(SmileUtils.getSmiledText(getContext(), spannable));
            } catch (Exception ex) {
                // Any failure while restoring leaves the field and both lists empty rather than
                // partly spanned.
                ex.printStackTrace();
                clear();
            }
        }
    }

    /**
     * 获取${atedUsers}下所有有效的@${AtedUser}对象列表
     */
    public List<AtedUser> getAtedList() {
        // Collapses atedUsers by id, and the last record for an id wins. The result follows
        // HashMap iteration order, not insertion order.
        List<AtedUser> ates = new ArrayList<>();
        if (atedUsers != null) {
            Map<String, AtedUser> byId = new HashMap<>();
            for (AtedUser user : atedUsers) {
                byId.put(user.getAtedUserId(), user);
            }
            Set<String> ids = byId.keySet();
            for (String key : ids) {
                ates.add(byId.get(key));
            }
        }
        return ates;
    }

    /**
     * 获取插入的话题列表(按话题id去重)
     */
    public List<TopicBean> getTopicList() {
        // Same by-id collapse for topics, with the last record winning and HashMap order.
        List<TopicBean> myInsertList = new ArrayList<>();
        if (topics != null) {
            //去重复
            Map<String, TopicBean> byId = new HashMap<>();
            for (TopicBean topic : topics) {
                byId.put(topic.getTopicId(), topic);
            }
            Set<String> ids = byId.keySet();
            for (String key : ids) {
                myInsertList.add(byId.get(key));
            }
        }
        return myInsertList;
    }
}
