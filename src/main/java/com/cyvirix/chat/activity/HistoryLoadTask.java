/*
 * Loads older chat history for the pull-to-refresh list off the UI thread and prepends it to the
 * local conversation. loadMessages anchors the request at the oldest loaded message and picks the
 * group or one-to-one sync call. A visitor with too many loaded group messages gets no fetch and
 * instead a progress signal that opens a join prompt. onPostExecute stops the refresh indicator
 * and sets haveMoreData from whether anything came back. It always ends with addXiaokaiMsg.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.utils.ApiRequests;

import java.util.List;

class HistoryLoadTask extends AsyncTask<String, Integer, List<EMMessage>> {

    final ChatActivity activity;

    HistoryLoadTask(ChatActivity activity) {
        this.activity = activity;
    }

    protected List<EMMessage> loadMessages(String... strings) {
        // msgId stays null when there is no conversation or no first message, and is then passed
        // to the sync call as null.
        String msgId = null;
        if (this.activity.conversation != null && this.activity.conversation.getMessage(0) != null) {
           msgId = this.activity.conversation.getMessage(0).getMsgId();
        }

        List messages = null;
        try {
            if (this.activity.chatType == ChatType.GroupChat) {
                // The limit is strict: a visitor with exactly 50 loaded messages still fetches.
                // With 51 the fetch is skipped and null is returned, which onPostExecute treats as
                // no more data.
                if (this.activity.groupRole == GroupRole.VISITOR && this.activity.conversation != null && this.activity.conversation.getMsgCount() > 50) {
                    publishProgress(new Integer[]{50});
                    return messages;
                }

                messages = ApiRequests.syncGroupChatMessages(this.activity.hxId, msgId);
            } else {
                messages = ApiRequests.syncChatMessages(this.activity.hxId, msgId);
            }

            if (messages != null && messages.size() > 0) {
                // When the conversation holds no messages, it is cleared and all conversations are
                // reloaded. Failures there are only logged, and the insertion below proceeds only
                // if the conversation reference is non-null.
                if (this.activity.conversation == null || this.activity.conversation.getMsgCount() < 1) {
                    try {
                        this.activity.conversation.clear();
                        EMChatManager.getInstance().loadAllConversations();
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }

                if (this.activity.conversation !=  null) {
                    // At most 30 fetched messages are inserted, each at index 0. For example, with
                    // 45 fetched, items 0 to 29 are added and item 29 ends up first in the list.
                    int count = Math.min(messages.size(), 30);

                    for(int i = 0; i < count; ++i) {
                        ((List) this.activity.conversation.getAllMessages()).add(0, messages.get(i));
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return messages;
    }

    protected void showLimitDialog(Integer... values) {
        if (values != null) {
            // 50 is the only value published, by the visitor limit above. It opens a two-button
            // dialog that either closes itself or opens the join request screen.
            if (50 == values[0]) {
               this.activity.showDialog("我再转转", new DismissDialogClick(this), "立即申请", new JoinGroupClick(this), "加群才可以看到更多哦！");
            }

            super.onProgressUpdate(values);
        }

    }

    protected void onCancelled() {
        this.activity.listView.stopRefresh();
        super.onCancelled();
    }

    protected void onMessagesLoaded(List<EMMessage> messages) {
        this.activity.listView.stopRefresh();
        // Any non-empty batch sets haveMoreData, so loading stops only after an empty or null
        // result.
        if (messages != null && messages.size() != 0) {
            this.activity.haveMoreData = true;
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.haveMoreData = false;
        }

       this.activity.addXiaokaiMsg();
        super.onPostExecute(messages);
    }

    protected List<EMMessage> doInBackground(String... strings) {
        return this.loadMessages(strings);
    }

    protected void onPostExecute(List<EMMessage> result) {
        this.onMessagesLoaded(result);
    }

    protected void onProgressUpdate(Integer... values) {
        this.showLimitDialog(values);
    }
}
