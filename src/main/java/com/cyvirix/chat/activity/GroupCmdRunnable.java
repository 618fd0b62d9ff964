/*
 * Applies one group command message to the open chat screen. It first drops commands older than
 * the activity's resultTime and commands addressed to another conversation. It then dispatches on
 * the command action. Join and info actions build a GroupMember from message attributes, announce
 * it and add it to the online list. A leave action removes a member by user id. Black and remove
 * actions show a dialog that closes the activity when the current user is among the targets, and
 * any failure is caught and logged.
 */
package com.cyvirix.chat.activity;

import android.text.TextUtils;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.prefs.AppPrefs;

class GroupCmdRunnable implements Runnable {

    final ChatCmdEventListener host;
    final EMNotifierEvent event;

    GroupCmdRunnable(ChatCmdEventListener host, EMNotifierEvent event) {
        this.host = host;
        this.event = event;
    }

    public void run() {
        try {
            EMMessage message = (EMMessage) this.event.getData();


            if (message != null) {
                long msgTime = message.getMsgTime();
                // The comparison is strict, so a command whose time equals resultTime is still
                // processed.
                if (host.activity.resultTime > msgTime) {
                    //不接收之前过来的指令
                    return;
                }
                //指令只能接收本来绘画的指令
                String hxChatId = message.getTo();
                // When the activity's hxId is null this filter is skipped and commands from every
                // conversation pass.
                if (this.host.activity.hxId != null && !this.host.activity.hxId.equals(hxChatId)) {
                    return;
                }
                // The body is cast to CmdMessageBody; a message with another body type throws, and
                // the exception is only logged.
                CmdMessageBody cmdBody = (CmdMessageBody) message.getBody();
                String action = cmdBody.action;
                if ("gIn".equals(action)
                        ) {

                    GroupMember inMember = new GroupMember();
                    inMember.name = message.getStringAttribute("name", "");
                    inMember.icon = message.getStringAttribute("icon", null);
                    inMember.userhxid = message.getStringAttribute("hxId", null);
                    inMember.userid = message.getStringAttribute("userId", null);
                    // The role may arrive as text or as an int. When the text form is missing or
                    // empty, the int is read with -1 as the default and mapped through
                    // GroupRole.valueOf; otherwise valueOfStr parses the text.
                    String role = message.getStringAttribute("role", null);

                    if (TextUtils.isEmpty(role)) {
                        inMember.role = GroupRole.valueOf(message.getIntAttribute("role", -1));
                    } else {
                        inMember.role = GroupRole.valueOfStr(role.toString());
                    }
                    host.activity.showSomeOneIn(inMember);
                    // The online list and count change only when the online fragment exists, but
                    // the join notice from showSomeOneIn is shown either way.
                    if (host.activity.groupOnlineFragment != null) {
                        host.activity.groupOnlineFragment.addItem(inMember);
                        host.activity.addOnLineNum();
                    }
                } else if ("g_info".equals(action)
                        ) {
                    // g_info is handled exactly like gIn, so either action adds the member and
                    // raises the online count.
                    GroupMember inMember = new GroupMember();
                    inMember.name = message.getStringAttribute("name", "");
                    inMember.icon = message.getStringAttribute("icon", null);
                    inMember.userhxid = message.getStringAttribute("hxId", null);
                    inMember.userid = message.getStringAttribute("userId", null);
                    String role = message.getStringAttribute("role", null);


                    if (TextUtils.isEmpty(role)) {
                        inMember.role = GroupRole.valueOf(message.getIntAttribute("role", -1));
                    } else {
                        inMember.role = GroupRole.valueOfStr(role.toString());
                    }
                    host.activity.showSomeOneIn(inMember);
                    if (host.activity.groupOnlineFragment != null) {
                        host.activity.groupOnlineFragment.addItem(inMember);
                        host.activity.addOnLineNum();
                    }
                } else if ("gOut".equals(action)) {
                    if (host.activity.groupOnlineFragment != null) {
                        // Only userId is filled in, so it is the sole field removeItem can go by.
                        // A gOut command is ignored entirely when there is no online fragment.
                        GroupMember member = new GroupMember();
                        member.userid = message.getStringAttribute("userId", "");

                        host.activity.groupOnlineFragment.removeItem(member);
                        host.activity.reduceOnlineNum();
                    }
                } else if ("g_black".equals(action) ||
                        "g_remove".equals(action)
                        ) {
                    String userhxs = null;
                    // g_black reads the hxIds attribute and g_remove reads hxId; both default to
                    // an empty string.
                    if ("g_black".equals(action)) {
                        userhxs = message.getStringAttribute("hxIds", "");
                    } else {
                        userhxs = message.getStringAttribute("hxId", "");
                    }
                    // contains is a plain substring test, so the current user's id matches
                    // anywhere inside the attribute text.
                    if (userhxs.contains(AppPrefs.getHxUserId())) {
                        String msg = message.getStringAttribute("msg", "");
                        if (TextUtils.isEmpty(msg)) {
                            msg = "你已被踢出";
                        }
                        // A default text is used when the command carries no msg. Both the confirm
                        // click and any dismissal finish the activity.
                        host.activity.showCommonDialogCertain(msg,
                                new GroupCmdRemoveClick(this),
                                new GroupCmdDismiss(this));
                        return;
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
