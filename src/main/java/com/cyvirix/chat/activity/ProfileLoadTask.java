/*
 * Loads the data the chat screen's header and menu need, off the UI thread. For ChatType.Chat it
 * fetches the partner profile, publishes the note and nick names early, caches the contact and
 * loads the partner avatar. For any other type it fetches the group info. It then fetches the
 * dynamic chat menu and, in a separate step, the user's own avatar. The boolean result is true
 * when a partner avatar, group info or own avatar was obtained; onPostExecute applies it and
 * always builds the chat menu afterwards.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMMessage.ChatType;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ImageLoader;

import java.io.IOException;

class ProfileLoadTask extends AsyncTask<String, String, Boolean> {
    final ChatActivity activity;

    ProfileLoadTask(ChatActivity activity) {
        this.activity = activity;
    }

    protected Boolean loadProfile(String... strings) {
        boolean loaded = false;

        try {
            if (this.activity.chatType == ChatType.Chat) {
                this.activity.mFriendUserInfo = ApiRequests.fetchFriendInfo(this.activity.hxId);
                if (this.activity.mFriendUserInfo != null) {
                    // The names are published before the avatar download so updateProgressUi can
                    // set the title without waiting for the image.
                    publishProgress(new String[]{this.activity.mFriendUserInfo.noteName, this.activity.mFriendUserInfo.userNickName});
                    ContactCache.saveContact(this.activity.mFriendUserInfo, null, -1);
                    String url = "" + this.activity.mFriendUserInfo.avatarUrl;
                    String avatarUrl = this.activity.mFriendUserInfo.avatarUrl;
                    if (this.activity.friendAvatar == null || !url.equals(avatarUrl)) {
                        // Lookup order is the cached file first, then a network download saved
                        // back to file, then the in-memory BitmapCache. loaded turns true only
                        // when a bitmap was actually obtained.
                        if (url.length() > 0) {
                            this.activity.friendAvatar = ImageLoader.loadCachedBitmap(url);
                            if (this.activity.friendAvatar == null) {
                                this.activity.friendAvatar = ImageLoader.downloadBitmap(url);
                                ImageLoader.saveBitmap(url, this.activity.friendAvatar);
                            }

                            if (this.activity.friendAvatar != null) {
                                BitmapCache.getInstance().put(url, this.activity.friendAvatar);
                                loaded = true;
                            }
                        }
                    }
                }
            } else {
                ResponseHolder groupResponse = ApiRequests.getGroupInfo(this.activity.hxId);
                // Only code 000 stores the group info; otherwise mGroupInfo keeps its previous
                // value.
                if ("000".equals(groupResponse.code)) {
                    this.activity.mGroupInfo = (GroupSummary) groupResponse.data;
                    loaded = true;
                }
            }

            // The menu request reads the profile or group info set above. If that is null, the
            // exception is only logged, chatdyMenu keeps its old value, and the own-avatar step
            // below still runs.
            if (this.activity.chatType == ChatType.Chat) {
                this.activity.chatdyMenu = ApiRequests.getChatDynamicMenu("privateChat", this.activity.mFriendUserInfo.getUserId(), null);
            } else {
                this.activity.chatdyMenu = ApiRequests.getChatDynamicMenu("groupChat", this.activity.mGroupInfo.grouphxid, this.activity.mGroupInfo.role.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try block lets the own avatar load even when the profile or menu requests
        // failed. It is fetched from the user_icon preference, and only while ownAvatar is still
        // null.
        try {
            if (this.activity.ownAvatar == null) {
                String iconUrl = AppPrefs.getStringDefault(this.activity, "user_icon");
                if (iconUrl != null && iconUrl.length() > 0) {
                    this.activity.ownAvatar = ImageLoader.loadCachedBitmap(iconUrl);
                    if (this.activity.ownAvatar == null) {
                        this.activity.ownAvatar = ImageLoader.downloadBitmap(iconUrl);
                        ImageLoader.saveBitmap(iconUrl, this.activity.ownAvatar);
                    }

                    if (this.activity.ownAvatar != null) {
                        loaded = true;
                        BitmapCache.getInstance().put(iconUrl, this.activity.ownAvatar);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Boolean.valueOf(loaded);
    }

    protected void updateProgressUi(String... strings) {
        try {
            // Index 0 is the note name and index 1 the nick name, matching the publishProgress
            // call; the note name wins when both are non-empty.
            String noteName = strings[0];
            String nickName = strings[1];
            if (!TextUtils.isEmpty(noteName)) {
                this.activity.mTitleView.setText(noteName);
            } else if (!TextUtils.isEmpty(nickName)) {
                this.activity.mTitleView.setText(nickName);
            }

            // userType 0 or 1 shows mZiliaoView and attentionV. Type 2 hides the has_attention
            // view, and type 4 changes nothing else. Any other type hides attentionV and shows
            // mZiliaoView. dashangview ends hidden in every branch.
            if (this.activity.mFriendUserInfo.userType != 0 && this.activity.mFriendUserInfo.userType != 1) {
                if (this.activity.mFriendUserInfo.userType == 2) {
                    this.activity.findViewById(R.id.has_attention).setVisibility(View.GONE);
                    this.activity.dashangview.setVisibility(View.GONE);
                } else if (this.activity.mFriendUserInfo.userType == 4) {
                    this.activity.dashangview.setVisibility(View.GONE);
                } else {
                    this.activity.dashangview.setVisibility(View.GONE);
                    this.activity.attentionV.setVisibility(View.GONE);
                    this.activity.mZiliaoView.setVisibility(View.VISIBLE);
                }
            } else {
                this.activity.mZiliaoView.setVisibility(View.VISIBLE);
                this.activity.attentionV.setVisibility(View.VISIBLE);
                this.activity.dashangview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onProgressUpdate(strings);
    }

    protected void refreshAfterLoad(Boolean result) {
        // When nothing loaded, the title and mZiliaoView stay as they were; initchatmenu still
        // runs below in every case.
        if (result.booleanValue()) {
            if (this.activity.chatType == ChatType.Chat) {
                try {
                    this.activity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.activity.mGroupInfo != null) {
                this.activity.mTitleView.setText(this.activity.mGroupInfo.name);
                // Visitors and members get the 群资料 label, and managers and owners get 群管理. Any
                // other role leaves the text unchanged, but the view is still made visible.
                switch (this.activity.mGroupInfo.role) {
                    case VISITOR:
                    case MEMBER:
                        this.activity.mZiliaoView.setText("群资料");
                        break;
                    case MANAGER:
                    case OWNER:
                        this.activity.mZiliaoView.setText("群管理");
                        break;
                    default:
                        break;
                }

                this.activity.mZiliaoView.setVisibility(View.VISIBLE);
            }
        }

        this.activity.initchatmenu();
        super.onPostExecute(result);
    }

    protected Boolean doInBackground(String... strings) {
        return this.loadProfile(strings);
    }

    protected void onProgressUpdate(String... values) {
        this.updateProgressUi(values);
    }

    protected void onPostExecute(Boolean result) {
        this.refreshAfterLoad(result);
    }
}
