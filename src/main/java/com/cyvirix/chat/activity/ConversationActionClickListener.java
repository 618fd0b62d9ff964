/*
 * Deletes or marks as read whatever the clicked view's tag holds, then refreshes the host. The
 * host is either a ShopConversationListActivity or a ChatAllHistoryFragment, chosen by the
 * constructor. A single conversation tag acts on that conversation alone. A ConversationItem tag
 * acts on a group: all stranger conversations, all business-user conversations, or the group
 * assistant's stored count. Exceptions are caught and printed, so a failure before the end skips
 * the refresh.
 */
package com.cyvirix.chat.activity;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.cyvirix.chat.data.ConversationItem;
import com.cyvirix.chat.model.UserType;
import com.cyvirix.chat.utils.ConversationManager;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.LogUtils;

import java.util.List;

/**
 * 会话列表页长按后的菜单功能[标为已读|删除对话]
 */
class ConversationActionClickListener implements View.OnClickListener {
    /**
     * Exactly one of activity and fragment is non-null, set by the chosen constructor; every
     * branch below picks its host by testing activity for null.
     */
    final ShopConversationListActivity activity;
    final ChatAllHistoryFragment fragment;

    ConversationActionClickListener(ShopConversationListActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    ConversationActionClickListener(ChatAllHistoryFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any other view id leaves action empty, so neither the delete nor the read branch
            // fires, but the list callback and refresh still run.
            String action = "";
            switch (view.getId()) {
                case R.id.txt_deny: // 删除对话
                    action = "delete";
                    break;
                case R.id.txt_approval: // 标为已读
                    action = "read";
                    break;
                default:
                    break;
            }
            (activity != null ? activity.listView : fragment.listView).notifyScrollCallback();
            Object tag = view.getTag();
            // The tag type sets the scope; tags of any type other than the two checked here change
            // nothing.
            if (tag instanceof EMConversation) {// 单个会话
                EMConversation tobeDeleteCons = (EMConversation) tag;
                if ("delete".equals(action)) {
                    EMChatManager.getInstance().deleteConversation(
                            // conversation的userId
                            tobeDeleteCons.getUserName(),
                            // 群组会话或陌生人会话
                            tobeDeleteCons.isGroup());
                } else if ("read".equals(action)) {
                    tobeDeleteCons.markAllMessagesAsRead();
                }
            } else if (tag instanceof ConversationItem) {
                ConversationItem item = (ConversationItem) tag;
                LogUtils.log("liming", "onItemDeleteListener cyvirixConversation");
                ConversationManager chatUtils = KzhuoApplication.getChatUtils();
                // For Stranger and Shop, every matching conversation gets the same action, so one
                // click can delete or mark read many conversations.
                switch (item.getType()) {
                    case Stranger:
                        List<EMConversation> strangerList = chatUtils.getOtherConversations();
                        if (strangerList.size() > 0) {
                            for (EMConversation otherCons : strangerList) {
                                if ("delete".equals(action)) {
                                    EMChatManager.getInstance().deleteConversation(
                                            otherCons.getUserName(), otherCons.isGroup());
                                } else if ("read".equals(action)) {
                                    otherCons.markAllMessagesAsRead();
                                }
                            }
                        }
                        break;
                    case Shop:
                        List<EMConversation> shopConversationList = chatUtils
                                .getConversationsByType(new String[]{UserType.BUSINESS.toString()});
                        if (shopConversationList.size() > 0) {
                            for (EMConversation otherCons : shopConversationList) {
                                if ("delete".equals(action)) {
                                    EMChatManager.getInstance().deleteConversation(
                                            otherCons.getUserName(), otherCons.isGroup());
                                } else if ("read".equals(action)) {
                                    otherCons.markAllMessagesAsRead();
                                }
                            }
                        }
                        break;
                    case Group_assistant:
                        // The group assistant has no conversation here; its state is the stored
                        // group_assist_msg_count, which is set to -1 on delete and 0 on read.
                        if ("delete".equals(action)) {
                            AppPrefs.putInt(KzhuoApplication.getInstance(), "group_assist_msg_count", -1);
                        } else if ("read".equals(action)) {
                            AppPrefs.putInt(KzhuoApplication.getInstance(), "group_assist_msg_count", 0);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Runs after every action, including an unknown button: activity hosts call refresh
            // and fragment hosts call reloadAll.
            if (activity != null) activity.refresh(); else fragment.reloadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
