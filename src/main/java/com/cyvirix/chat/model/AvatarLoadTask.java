/*
 * Loads one contact's profile and avatar off the UI thread and fills a name view and an image
 * view. doInBackground fetches the friend info and stores it in the database. It then publishes
 * the contact, so onProgressUpdate can set the name before the image is ready. Next it looks for
 * the avatar in the memory cache, then the disk cache, then the network, and writes any bitmap it
 * finds to both caches. onPostExecute shows the bitmap or the placeholder.
 */
package com.cyvirix.chat.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.BitmapCache;
import com.cyvirix.kubang.utils.ImageLoader;

final class AvatarLoadTask extends AsyncTask<String, ContactInfo, ContactInfo> {
	final String hxId;
	final TextView nameView;
	final String defaultName;
	final Drawable placeholder;
	final ImageView avatarView;

	AvatarLoadTask(String hxId, ImageView avatarView, TextView nameView, String defaultName, Drawable placeholder) {
		this.hxId = hxId;
		this.avatarView = avatarView;
		this.nameView = nameView;
		this.defaultName = defaultName;
		this.placeholder = placeholder;
	}

	@Override
	protected ContactInfo doInBackground(String... params) {
		ContactInfo contact = null;
		try {
			contact = ApiRequests.fetchFriendInfo(hxId);
			if (contact != null) {
				// Inserts the fetched contact with status -1.
				DatabaseHelper.getInstance().insertChatUser(contact, -1);

				// Sends the contact to onProgressUpdate on the UI thread before the slow avatar
				// load, so the name appears first.
				this.publishProgress(contact);
				String avatarUrl = contact.avatarUrl;
				if (avatarUrl != null) {
					avatarView.setTag(avatarUrl);
					// Each source is tried only when the one before it returned null: memory
					// cache, then loadCachedBitmap, then download.
					Bitmap bitmap = BitmapCache.getInstance().get2(contact.avatarUrl);
					if (bitmap == null) {
						bitmap = ImageLoader.loadCachedBitmap(avatarUrl);
					}

					if (bitmap == null) {
						bitmap = ImageLoader.downloadBitmap(avatarUrl);
					}

					// Any bitmap found, even one from the memory cache, is put into the memory
					// cache and saved again.
					if (bitmap != null) {
						BitmapCache.getInstance().put(avatarUrl, bitmap);
						ImageLoader.saveBitmap(avatarUrl, bitmap);
					}
					contact.avatarBit = bitmap;
				}

			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return contact;
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		try {
			if (result != null) {
				// A recycled bitmap cannot be drawn, so the placeholder is shown instead.
				if (result.avatarBit != null&&!result.avatarBit.isRecycled()) {
					avatarView.setImageBitmap(result.avatarBit);
				}else {
					avatarView.setImageDrawable(placeholder);
				}
				
			}else {
				// A null result, from a failed fetch or an exception, shows the placeholder and
				// the default name.
				avatarView.setImageDrawable(placeholder);
				nameView.setText(defaultName);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(ContactInfo... values) {
		try {
			ContactInfo contact = values[0];
			if (nameView != null&&contact!=null) {
				// Name order: note name first, then nickname, then the default name.
				if (!TextUtils.isEmpty(contact.noteName)) {
					nameView.setText(contact.noteName);
				} else if (!TextUtils.isEmpty(contact.userNickName)) {
					nameView.setText(contact.userNickName);
				} else {
					nameView.setText(defaultName);
				}
			}
				
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		super.onProgressUpdate(values);
	}
}
