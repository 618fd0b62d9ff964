/*
 * Keeps contact details in memory for the chat screens, backed by KzhuoDbHelper: a list filled by
 * loadAllAttentionToMemory, and a map keyed by hxUserId that lookups check before the database.
 * addFriendCache and deleteUserInfo write through to the database and update the list, setting
 * isUsersDataChanged whenever the list changes. setBitmapForUser fills a nickname and avatar view
 * from these caches. When the user is unknown locally, it fetches them in an AsyncTask that stores
 * the result and updates the views on the UI thread. List updates are skipped while alluserInfo is
 * still null.
 */
package com.cyvirix.kubang.chat.db;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.UserFetcher;

public class HXUserHelper {
	
	
	public final static String LOCAL_USERSAVEID = "hx_saveid";
	
	//关注用户的内存缓存
	public static ArrayList<ContactUseInfo> alluserInfo =null;

	/**
	 * Filled by addFriendCache and setBitmapForUser; deleteUserInfo leaves it untouched.
	 */
	static ArrayMap<String, ContactUseInfo> nameUrls = new ArrayMap<String, ContactUseInfo>();
	
	/**
	 * Set on every list change; nothing in this class resets it.
	 */
	public static boolean isUsersDataChanged = false;
	
	public static int loadAllAttentionToMemory(){
		alluserInfo = KzhuoDbHelper.getInstance().readAllAttentionUser();
		isUsersDataChanged = true;
		
		// Returns 0 when the database read gives null.
		return alluserInfo!=null?alluserInfo.size():0;
	}
	
	public static void resetUserDb(ArrayList<ContactUseInfo> users){
			
		KzhuoDbHelper.getInstance().resetUserTable(users);		
	}
	
	/**
	 * Returns true for any non-empty id, even when no cached entry matched, because the database
	 * delete runs regardless.
	 */
	public static boolean  deleteUserInfo(String cyvirixUserId){
		
		boolean bRet = false;
		
		if(!TextUtils.isEmpty(cyvirixUserId)){
			
			if(alluserInfo!=null){//更新本地缓存
				for(ContactUseInfo user:alluserInfo){
					if(cyvirixUserId.equals(user.cyvirixUserId)){					
						alluserInfo.remove(user);
						isUsersDataChanged = true;
						
						// Leaving the loop right after remove avoids continuing an iterator over a
						// modified list, which would throw ConcurrentModificationException.
						break;
					}
				}
			}
			
			
			KzhuoDbHelper.getInstance().deleteUser(cyvirixUserId);
			
			bRet = true;
		}
		
		
		return bRet;
	}
	/**
	 * The map is always updated. The database gets an update when the id is already in the map or
	 * already stored, and an insert otherwise. flag is passed to the database, and flag 1 also
	 * puts the user at the front of the list.
	 */
	public static  void addFriendCache( ContactUseInfo user , Bitmap bit ,int flag){
		if(user!=null){
			
			//add user to local db
			if(null !=user.hxUserId){				
				
				if(!nameUrls.containsKey(user.hxUserId)){
					//if user not existed, add it!
					if(null==KzhuoDbHelper.getInstance().queryUser(user.hxUserId)){
						nameUrls.put(user.hxUserId, user);
					
						KzhuoDbHelper.getInstance().insertNewUser(user, flag);
					}else{
						nameUrls.put(user.hxUserId, user);
						
						KzhuoDbHelper.getInstance().updateUserInfo(user, flag);
					}
				}
				else{
					nameUrls.put(user.hxUserId, user);
					
					KzhuoDbHelper.getInstance().updateUserInfo(user, flag);					
				}				
			}
			
			if(user.avatarUrl!=null && bit!=null && !bit.isRecycled()){
				//cache img 
				ImageCache.getInstance().put(user.avatarUrl, bit);
			}
			
			//put to memory list.
			if(flag == 1 && alluserInfo!=null ){
				// contains uses ContactUseInfo.equals, so an entry counts as present only when all
				// hashed fields match, not just the id.
				if(!alluserInfo.contains(user)){
					alluserInfo.add(0, user);
					
					isUsersDataChanged = true;
				}
			}			
		}		
	}
	
	
	/**
	 * Returns null when neither the map nor the database has the id.
	 */
	public static  ContactUseInfo   getHXUserInfo(String hxUserId){
		ContactUseInfo user= null;
		user = nameUrls.get(hxUserId);
		if(user==null){
			user = KzhuoDbHelper.getInstance().queryUser(hxUserId);
		}
		
		return user;
		
	}
	
	 

	/**
	 * Returns null when the local avatar is already cached or has no URL; otherwise returns the
	 * loader or fetch task, which callers can cancel.
	 */
	public static  AsyncTask setBitmapForUser(final String hxUserId,final ImageView imageView,final Drawable playbackdefault,final TextView nickName,final String defaultNickName) {
		
		AsyncTask task = null;
		
		final  ContactUseInfo localInfo = getHXUserInfo(hxUserId);
			
		if(localInfo!=null ){
			
			// Re-putting the database result makes the next lookup hit the map.
			nameUrls.put(hxUserId, localInfo);	
			
			// nickName may be null on this path.
			if (nickName != null){
				if(localInfo.userNickName!=null && localInfo.userNickName.length()>0){
					nickName.setText(localInfo.userNickName);
				}else{
					 nickName.setText(defaultNickName);
				}
			}
			
			if(localInfo.avatarUrl != null){
				Bitmap bitmap = ImageCache.getInstance().get(localInfo.avatarUrl);
				if(bitmap!=null&&!bitmap.isRecycled()){
					imageView.setImageBitmap(bitmap);
				}else{
					task = ImageLoader.loadAsync(localInfo.avatarUrl, imageView, playbackdefault);
				}
			}	
	
		}
		else{
			// 本地没有该用户，从服务器获取用户信息和头像
			task = new AsyncTask<String,ContactUseInfo,ContactUseInfo>(){

				@Override
				protected ContactUseInfo doInBackground(String... params) {

					ContactUseInfo retInfo = null;
					
					try {
						// Runs off the UI thread.
						retInfo = UserFetcher.fetchUserInfo(hxUserId);
						
						if (retInfo != null) {
							// Stored with flag -1 before the avatar loads; publishProgress keeps
							// it in memory on the UI thread and shows the name first.
							KzhuoDbHelper.getInstance().insertNewUser(retInfo, -1);
							
							publishProgress(retInfo);

							final String url = retInfo.avatarUrl;

							if (url != null) {
								imageView.setTag(url);

								// Avatar lookup order is memory cache, then disk, then network; a
								// bitmap found anywhere is written back to both caches.
								Bitmap avatarBit =  ImageCache.getInstance().get(retInfo.avatarUrl);
								if (avatarBit == null) {
									avatarBit = ImageLoader.loadFromDisk(url);
								}
								if (avatarBit == null) {
									avatarBit = ImageLoader.download(url);
								}
								
								if (avatarBit != null) {
									ImageCache.getInstance().put(url, avatarBit);

									ImageLoader.saveToDisk(url, avatarBit);
								} 
								
								retInfo.avatarBit = avatarBit;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();

						// Any failure yields null, so onPostExecute shows the defaults.
						retInfo = null;
					}
					
					return retInfo;
				}
				
					
				@Override
				protected void onPostExecute(ContactUseInfo retInfo) {
					
					try {
						if(retInfo!=null){
							if( retInfo.avatarBit!=null && !retInfo.avatarBit.isRecycled() ){
								imageView.setImageBitmap(retInfo.avatarBit);
							}else{
								imageView.setImageDrawable(playbackdefault);
							}

							if(retInfo.userNickName!=null &&retInfo.userNickName.length()>0 ){
								nickName.setText(retInfo.userNickName);
							}
							else{
								nickName.setText(defaultNickName);
							}
						}else{
							imageView.setImageDrawable(playbackdefault);
							nickName.setText(defaultNickName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onPostExecute(retInfo);
				}
				
				@Override
				protected void onProgressUpdate(ContactUseInfo... values) {
					try {
						
						ContactUseInfo tempInfo = values[0];
						if(tempInfo!=null){
							// Cached on the UI thread so later lookups find the user before the
							// avatar finishes loading.
							nameUrls.put(hxUserId, tempInfo);
						}
						if(nickName!=null && tempInfo!=null){
							if(tempInfo.userNickName!=null && tempInfo.userNickName.length()>0){
								nickName.setText(tempInfo.userNickName);
							}else{
								nickName.setText(defaultNickName);
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onProgressUpdate(values);
				}
			};
		
			// The argument is ignored; doInBackground uses the captured hxUserId.
			task.execute("");
		}
		
		return task;
	}
	
}
