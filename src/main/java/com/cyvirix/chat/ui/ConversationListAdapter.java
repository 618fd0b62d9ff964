/*
 * Backs the conversation list with ConversationItems that mix normal EMConversations with up to
 * three aggregate entries: stranger, shop and group assistant. Each aggregate entry is one object
 * that is reused across updates. sortConversations orders items with MessageTimeComparator,
 * getView picks a row view by item type, and onItemClick routes a tap to a chat, group info or
 * sub-list screen. Right-button clicks on rows are forwarded to an external listener. No mutator
 * here refreshes the list view, so callers must do that after changing the data.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.activity.ShopConversationListActivity;
import com.cyvirix.chat.data.ConversationItem;
import com.cyvirix.chat.data.MessageType;
import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.activity.GroupRequestListActivity;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener{
    private List<ConversationItem> conversations;
    private Context context;
    /**
     * Aggregate items are created lazily and kept, so clear() followed by an update re-adds the
     * same instance.
     */
    private ConversationItem strangerConversation;
    private ConversationItem shopConversation;
    private ListView listView;
    private View.OnClickListener clickListener;
    private ConversationItem groupAssistantConversation;

    /**
     * The ListView is kept only for its header count, which onItemClick needs to turn a tapped
     * position into a list index.
     */
    public ConversationListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.conversations = new ArrayList<ConversationItem>();
    }
    
    /**
     * Clears the list but not the aggregate fields, which keep their last counts and times until
     * the next update.
     */
    public void clear() {
        conversations.clear();
    }
    
    public void sortConversations() {
        Collections.sort(conversations, new MessageTimeComparator(this));
    }

    /**
     * A null or empty list is ignored; each conversation is wrapped as a Normal item.
     */
    public void addConversations(List<EMConversation> conversationList) {
        if(conversationList !=null && conversationList.size()>0){
            for(EMConversation ec : conversationList){
                ConversationItem ci = new ConversationItem();
                ci.setConversation(ec);
                ci.setType(MessageType.Normal);
                conversations.add(ci);
            }
        }
    }
    
    /**
     * An unreadNum of 0 or more adds the entry, so it stays visible with zero unread; a negative
     * count removes it. It does not check whether the item is already listed, so callers clear
     * first to avoid listing it twice.
     */
    public void updateStranger(int unreadNum,long lastTime) {
        if(strangerConversation == null) {
            strangerConversation = new ConversationItem();
        }
        strangerConversation.setLastTime(lastTime);
        strangerConversation.setUnreadCount(unreadNum);
        strangerConversation.setType(MessageType.Stranger);
        if(unreadNum >= 0) {
            conversations.add(strangerConversation);
        } else {
            conversations.remove(strangerConversation);
        }
    }
    
    /**
     * 更新群通知
     */
    public void updateGroupAssistant(int unreadNum,long lastTime) {
        // Same add-or-remove rule as updateStranger: 0 or more adds, negative removes.
        if(groupAssistantConversation == null) {
            groupAssistantConversation = new ConversationItem();
        }
        groupAssistantConversation.setLastTime(lastTime);
        groupAssistantConversation.setUnreadCount(unreadNum);
        groupAssistantConversation.setType(MessageType.Group_assistant);
        if(unreadNum >= 0) {
            conversations.add(groupAssistantConversation);
        } else {
            conversations.remove(groupAssistantConversation);
        }
    }
    
    public void updateShop(int unreadNum, long lastTime) {
        // Same add-or-remove rule as updateStranger, for the shop entry.
        if(shopConversation == null) {
            shopConversation = new ConversationItem();
        }
        shopConversation.setLastTime(lastTime);
        shopConversation.setUnreadCount(unreadNum);
        shopConversation.setType(MessageType.Shop);
        if(unreadNum >= 0) {
            conversations.add(shopConversation);
        } else {
            conversations.remove(shopConversation);
        }
    }

    @Override
    public int getCount() {
        return conversations == null ? 0:conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }
    
    public ConversationItem getConversation(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used; every item reports 0.
        return 0;
    }
    
    @Override
    public int getViewTypeCount() {
        // One view type per MessageType value. ListView requires getItemViewType to return a value
        // from 0 to this count minus 1, so each type's code must lie in that range.
        return MessageType.values().length;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The type code keys view recycling, so a convertView passed back for a position always
        // came from an item of the same type.
        return getConversation(position).getType().getCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ConversationItem conversation = getConversation(position);
        MessageType type = conversation.getType();
        View view = convertView;
        switch (type) {
            case Normal:
                ConversationSlideView slideView;
                // The Normal case casts convertView directly, relying on type-keyed recycling to
                // hand back only ConversationSlideViews.
                if (convertView == null) {
                    slideView = new ConversationSlideView(context);
                    // The right-button listener is set only on newly created rows; recycled rows
                    // already have it.
                    slideView.setRightOnClickListener(this);
                } else {
                    slideView = (ConversationSlideView) convertView;
                }
                slideView.setConversationData(conversation.getConversation());
                view = slideView;
                break;
            case Group_assistant:
                {
                    final ContactSlideView contactSlideView;
                    // The aggregate cases check instanceof before reusing convertView and
                    // otherwise create a new ContactSlideView.
                    if (convertView instanceof ContactSlideView) {
                        contactSlideView = (ContactSlideView) convertView;
                    } else {
                        contactSlideView = new ContactSlideView(context);
                        contactSlideView.setRightOnClickListener(this);
                    }
                    contactSlideView.setAvatarAndName(R.drawable.ic_fun_group, "群助手");
                    contactSlideView.setUnreadNum(conversation.getUnreadCount());
                    contactSlideView.setCyvirixConversation(conversation);
                    view = contactSlideView;
                }
                break;
            case Stranger:
                {
                    final ContactSlideView contactSlideView;
                    if (convertView instanceof ContactSlideView) {
                        contactSlideView = (ContactSlideView) convertView;
                    } else {
                        contactSlideView = new ContactSlideView(context);
                        contactSlideView.setRightOnClickListener(this);
                    }
                    contactSlideView.setAvatarAndName(R.drawable.ic_facing, "陌生人消息");
                    contactSlideView.setUnreadNum(conversation.getUnreadCount());
                    contactSlideView.setCyvirixConversation(conversation);
                    view = contactSlideView;
                }
                break;
            case Shop:
                {
                    final ContactSlideView contactSlideView;
                    if (convertView instanceof ContactSlideView) {
                        contactSlideView = (ContactSlideView) convertView;
                    } else {
                        contactSlideView = new ContactSlideView(context);
                        contactSlideView.setRightOnClickListener(this);
                    }
                    contactSlideView.setAvatarAndName(R.drawable.ic_fun_shop, "商户消息");
                    contactSlideView.setUnreadNum(conversation.getUnreadCount());
                    contactSlideView.setCyvirixConversation(conversation);
                    view = contactSlideView;
                }
                break;
            default:
                break;
        }
        // The default branch leaves view as convertView, which can be null; a hidden empty View is
        // returned instead, because getView must not return null.
        if(view == null) {
            // 防止失败时convertView返回null而出现错误
            view = new View(context);
            view.setVisibility(View.GONE);
        }
            return view;
    }
    
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header rows count in the tapped position; e.g. with one header, a tap at position 3
            // opens item 2.
            ConversationItem conversation = getConversation(position - listView.getHeaderViewsCount());
            switch (conversation.getType()) {
            case Normal:
                EMConversation emc = conversation.getConversation();
                String username = emc.getUserName();
                // Opening a chat with one's own account is refused with a toast.
                if (username.equals(HxChatHelper.getInstance().getUserName())) {
                    ToastUtils.show(R.string.Cant_chat_with_yourself);
                } else {
                    if (emc.isGroup()) {
                        // Uses the locally cached group summary. With no role or a VISITOR role it
                        // opens the group info page; otherwise it opens the group chat with that
                        // role. When nothing is cached, the group is fetched first.
                        GroupSummary groupInfo = GroupDao.getInstance().getGroup(username);
                        if (groupInfo != null) {
                            Intent intent;
                            if (groupInfo.role == null || GroupRole.VISITOR == groupInfo.role) {
                                intent = GroupInfoActivity.getLaunchIntent(context, groupInfo);
                            } else {
                                intent = ChatActivity.getGroupLaunchIntent(context, username, groupInfo.role);
                            }
                            context.startActivity(intent);
                        } else {
                            fetchGroupAndOpen(context, username);
                        }
                    } else {
                        // 进入单聊
                        Intent intent = ChatActivity.getLaunchIntent(context, username);
                        context.startActivity(intent);
                    }
                }
                break;

            case Shop:
                {
                    Intent intent = ShopConversationListActivity.getLaunchIntent(context, MessageType.Shop);
                    context.startActivity(intent);
                }
                break;
            case Stranger:
                {
                    Intent intent = ShopConversationListActivity.getLaunchIntent(context, MessageType.Stranger);
                    context.startActivity(intent);
                }
                break;
                case Group_assistant: {
                    // Resets the stored group-assistant message count to 0 before opening the
                    // request list.
                    AppPrefs.putInt(KzhuoApplication.getInstance(), "group_assist_msg_count", 0);
                    Intent intent = new Intent(context, GroupRequestListActivity.class);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Forwards the right-button clicks of row views; a missing listener means the click
            // does nothing.
            if(clickListener != null)
            clickListener.onClick(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 异步任务 */
    private AsyncTask<String, Integer, ResponseHolder<GroupSummary>> loadTask;

    /**
     * 获取群信息
     */
    private void fetchGroupAndOpen(Context context, String groupId) {
        // Any earlier task is passed to AppUtils.cancelTasks before a new GroupOpenTask replaces
        // it. The group id and context go in through the constructor, so the execute argument
        // carries no data.
        AppUtils.cancelTasks(true, loadTask);
        loadTask = new GroupOpenTask(this, groupId, context);
        loadTask.execute("");
    }
}
