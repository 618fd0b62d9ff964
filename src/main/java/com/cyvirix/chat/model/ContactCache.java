/*
 * Static contact store backed by the database helper. It also holds an in-memory contacts list
 * that loadContacts fills, and sets contactsChanged when that list is replaced or edited.
 * showContact fills a name view and an avatar from the database and bitmap cache. When it has to
 * fall back to ImageLoader or AvatarLoadTask, it returns that task; otherwise it returns null.
 */
package com.cyvirix.chat.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ImageLoader;

import java.util.List;

public class ContactCache {

	/**
	 * Null until loadContacts runs; while it is null, saveContact and removeContact skip the list
	 * edit.
	 */
	public static List<ContactInfo> contacts;

	/**
	 * Set to true on every list change; nothing shown here sets it back to false.
	 */
	public static boolean contactsChanged = false;
	

	public static ContactInfo getContact(String hxId, String userId) {
		// userId may be null, as when showContact looks up by hx id alone.
		return DatabaseHelper.getInstance().getUser(hxId, userId);
	}

	
	/*
	 * 查询联系人
	 * */
	public static String getNoteName(String hxId, String userId) {
		ContactInfo contact = getContact(hxId, userId);
		// Returns "" rather than null when there is no contact or no note name.
		String noteName = "";
		if (contact != null) {
			if (contact.noteName != null) {
				noteName = contact.noteName;
			}
		}
		return noteName;
	}

	/*
	 * 缓存联系人
	 * 
	 */
	public static void saveContact(ContactInfo contact, Bitmap avatarBitmap, int status) {
		try {
			if (contact != null) {
				// Writes to the database only when at least one id is non-empty; an existing row
				// is updated, otherwise a new one is inserted.
				if(!TextUtils.isEmpty(contact.hxUserId)||!TextUtils.isEmpty(contact.cyvirixUserId)){
					ContactInfo local = getContact(contact.hxUserId, contact.cyvirixUserId);
					if (local != null) {
						DatabaseHelper.getInstance().updateChatUser(contact, status);
					} else {
						DatabaseHelper.getInstance().insertChatUser(contact, status);
					}
				}
				if(contact.avatarUrl!=null&&avatarBitmap!=null&&!avatarBitmap.isRecycled()){
					BitmapCache.getInstance().put(contact.avatarUrl, avatarBitmap);
				}
				
				// Only statuses 1 and 2 add the contact to the front of the list. contains uses
				// ContactInfo.equals, which compares hx ids, so an hx id already in the list is
				// not added again.
				if(status==1||status==2){
					if(contacts!=null&&!contacts.contains(contact)){
						contacts.add(0, contact);
						contactsChanged = true;
					}
				}
				
				
			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	/***
	 * 加载聊天对象
	 */
	public static int loadContacts() {
		contacts = DatabaseHelper.getInstance().getAttentionUsers();
		contactsChanged = true;
		// Returns 0 when the database gives back null.
		return contacts != null ? contacts.size() : 0;
	}

	/**
	 * 删除联系人
	 * @param userId
	 */
	public static boolean removeContact(String userId) {
		// Returns false only for an empty id; otherwise returns true even when nothing matched.
		boolean result = true;
		if (TextUtils.isEmpty(userId)) {
			result = false;
		}else{
				if (contacts != null) {
					for (ContactInfo c : contacts) {
						if (userId.equals(c.cyvirixUserId)) {
							contacts.remove(c);
							contactsChanged = true;
							// Breaking right after the remove stops the for-each before it touches
							// the changed list; only the first match is removed.
							break;
						}
					}
				}
				// The database delete runs even when the list is null or has no match.
				DatabaseHelper.getInstance().deleteUser(userId);
			
		}
		return result;
	}	

	public static AsyncTask showContact(String targetHxId, ImageView avatarImageView, Drawable defaultImage,
			TextView display, String defaultName) {
		AsyncTask task = null;
		ContactInfo contact = ContactCache.getContact(targetHxId, null);
		if (contact != null) {
			if (display != null) {
				if (!TextUtils.isEmpty(contact.noteName)) {
					display.setText(contact.noteName);
				} else if (!TextUtils.isEmpty(contact.userNickName)) {
					display.setText(contact.userNickName);
				} else {
					display.setText(defaultName);
				}
			}
			// With no avatarUrl the image view is left as it is and null is returned.
			if (contact.avatarUrl != null) {
				Bitmap avatarBit = BitmapCache.getInstance().get2(contact.avatarUrl);

				if (avatarBit != null&&!avatarBit.isRecycled()) {
					avatarImageView.setImageBitmap(avatarBit);
				} else {
					task = ImageLoader.displayDrawable(contact.avatarUrl, avatarImageView, defaultImage);
				}
			}
		} else {
			// Contact not in the database: AvatarLoadTask fetches it from the server; the ""
			// argument is ignored.
			task = new AvatarLoadTask(targetHxId, avatarImageView, display, defaultName, defaultImage).execute("");
		}

		return task;
	}


}
