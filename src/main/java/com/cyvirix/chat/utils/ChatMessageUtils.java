/*
 * Static chat helpers that map remote file URLs to local image, voice and video paths and escape
 * nicknames for message attributes. They also build video, image, image-text and map-described
 * messages and send them through EMChatManager. Blacklist, group-exit and message-fetch work is
 * queued as Runnables on one shared pool. Every send sets the status to CREATE when a network
 * check passes and FAIL otherwise before calling sendMessage, and prints any exception. Image and
 * map sends pass callbacks that post a SendStatusEvent; video and image-text sends pass none.
 */
package com.cyvirix.chat.utils;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.NetUtils;
import com.easemob.util.PathUtil;
import com.google.gson.Gson;
import com.cyvirix.chat.ui.ChatMsgType;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ChatMessageUtils {

	/**
	 * 转义为JSON字符串内容（去掉两端的引号）
	 */
	public static String escapeJson(String str) {
		// Gson writes a String as a quoted JSON literal, so the input a"b becomes "a\"b", and the
		// substring drops the outer quotes, leaving a\"b. Every caller here checks the value with
		// TextUtils.isEmpty first.
		String json = new Gson().toJson(str);
		return json.substring(1,json.length()-1);
	}
	
	/**
	 * 获取图片（缩略图）路径
	 */
	public static String getThumbPath(String thumbernailPath) {
		String thumbPath = null;
		if (thumbernailPath == null) {
			return thumbPath;
		}
		String fileName = thumbernailPath.substring(thumbernailPath.lastIndexOf("/") + 1, thumbernailPath.length());
		return PathUtil.getInstance().getImagePath() +"/th" + fileName;
	}

	/**
	 * 根据视频name获取视频路径
	 */
	public static String getVideoPath(String fileName) {
		// Both branches keep the name after the last slash and append .mp4, so a/b/clip gives
		// videoDir plus clip.mp4. No separator is inserted, so the join depends on videoDir's own
		// trailing character.
		return fileName.contains("/") ? StorageUtils.videoDir
				+ fileName.substring(
						fileName.lastIndexOf("/") + 1)+ ".mp4"
				: StorageUtils.videoDir +  fileName +".mp4";
	}

	/**
	 * 根据远程路径获取本地语音路径
	 */
	public static String getVoicePath(String remoteFilePath) {
		String fileName = remoteFilePath.substring(
				remoteFilePath.lastIndexOf("/") + 1,
				remoteFilePath.length());
		return PathUtil.getInstance().getVoicePath()+"/"+fileName;
	}

	/**
	 * 异步获取message
	 */
	public static void fetchMessageAsync(final EMMessage message) {
		executor.execute(new FetchMessageTask(message));
	}

	/**
	 * 下载视频
	 */
	public static void downloadVideo(EMMessage message, EMCallBack callback) {
		// Messages of any other type are ignored, and the callback is never called.
		if (message.getType() == Type.VIDEO) {
			VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
			String localPath = videoBody.getLocalUrl();
			String remoteFilePath = videoBody.getRemoteUrl();
			// When the local file already exists, nothing is downloaded and the callback is not
			// called, so callers must not wait on it in that case.
			if (TextUtils.isEmpty(localPath)|| !new File(localPath).exists()) {// 如果本地视频不存在则去网络下载
				localPath = getVideoPath(remoteFilePath);
				// The derived path is written back to the stored message only when it differs, so
				// the saved body points at the file being downloaded.
				if (!localPath.equals(videoBody.getLocalUrl())) {
					videoBody.setLocalUrl(localPath);
					EMChatManager.getInstance().updateMessageBody(message);
				}
				Map<String, String> maps = null;
				String secret = videoBody.getSecret();
				// The share-secret header is sent only when the body carries a secret; otherwise
				// the header map stays null.
				if (!TextUtils.isEmpty(secret)) {
					maps = new HashMap<String, String>();
					maps.put("share-secret", secret);
				}
				EMChatManager.getInstance().downloadFile(remoteFilePath,
						localPath, maps, callback);
			}
		}
	}
	/**
	 * 重新发送视频消息
	 */
	public static void sendVideoMessage(EMMessage video,String toWho,ChatType chatType) {
		// A new message is built instead of resending the old one. vb must have a non-null local
		// URL, or new File below throws.
		VideoMessageBody vb = (VideoMessageBody) video.getBody();
		
		EMMessage eVideo = EMMessage.createSendMessage(Type.VIDEO);
		eVideo.setFrom(AppPrefs.getHxUserId());
		eVideo.setReceipt(toWho);
		String userName = AppPrefs.getString(
				KzhuoApplication.getInstance(), "user_name");
		if (!TextUtils.isEmpty(userName)) {
			eVideo.setAttribute("nick",ChatMessageUtils.escapeJson(userName));
		}
		
		File videoFile = new File(vb.getLocalUrl());

		VideoMessageBody videoBody = new VideoMessageBody(videoFile,
				vb.getLocalThumb(), vb.getLength(),
				vb.getVideoFileLength());
		// Copies the original body's remote URL, thumbnail URL and both secrets onto the new body.
		videoBody.setRemoteUrl(vb.getRemoteUrl());
		videoBody.setThumbnailUrl(vb.getThumbnailUrl());
		videoBody.setThumbnailSecret(vb.getThumbnailSecret());
		videoBody.setSecret(vb.getSecret());
		eVideo.addBody(videoBody);
		eVideo.setChatType(chatType);
		
		if (HttpUtil.isNetworkConnected(KzhuoApplication.getInstance())) {
			eVideo.status = Status.CREATE;
		} else {
			eVideo.status = Status.FAIL;
		}

		try {
			// With a null callback, no SendStatusEvent is posted for video resends.
			EMChatManager.getInstance().sendMessage(eVideo, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/***
	 * 重新发送图片消息
	 */
	public static void sendImageMessage(String path,String toWho,final ChatType chatType) {
		// A null path sends nothing.
		if (path != null) { 
			EMMessage msg = EMMessage
					.createSendMessage(EMMessage.Type.IMAGE);
			String userName = AppPrefs.getString(
					KzhuoApplication.getInstance(), "user_name");
			ImageMessageBody body = new ImageMessageBody(
					new File(path));
			msg.setAttribute("msg_type", ChatMsgType.MSGTYPE_IMAGE.toInt());
			if (!TextUtils.isEmpty(userName)) {
				msg.setAttribute("nick",ChatMessageUtils.escapeJson(userName));
			}
			msg.setChatType(chatType);
			msg.addBody(body);
			msg.setReceipt(toWho);
			
			if (NetUtils.hasNetwork(KzhuoApplication
					.getInstance())) {
				msg.status = Status.CREATE;
			} else {
				msg.status = Status.FAIL;
			}

			try {
				EMChatManager.getInstance().sendMessage(msg,
						new ImageSendCallback());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/***
	 * 重新发送图文消息
	 */
	public static void sendImageTextMessage(String txt,String icon,String title,String group_hx_id,int msg_type,Map content) {
			// txt must be non-null, and an empty string sends nothing. The message always goes to
			// group chat, with group_hx_id as receiver.
			if (txt.length() > 0) {
			    String name = AppPrefs.getInstance().getCurrentUserName();
			    EMMessage imgTxtMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
				imgTxtMsg.setChatType(ChatType.GroupChat);
				TextMessageBody txtBody = new TextMessageBody(txt);
				imgTxtMsg.setAttribute("msg_type", ChatMsgType.MSGTYPE_IMGTXT.toInt());
				imgTxtMsg.setAttribute("function_type", msg_type);
				imgTxtMsg.setAttribute("isclick", true);
				imgTxtMsg.setAttribute("icon", icon);
				imgTxtMsg.setAttribute("title", title);
				if(content!=null){
					imgTxtMsg.setAttribute("wap_url", (String)content.get("wap_url")+"&groupHxId="+group_hx_id);//加上群id
					imgTxtMsg.setAttribute("userId", AppPrefs.getUserId());
					imgTxtMsg.setAttribute("gameId", (String)content.get("shardgameid"));
				}
				if (!TextUtils.isEmpty(name)) {
					imgTxtMsg.setAttribute("nick", ChatMessageUtils.escapeJson(name));
				}
				imgTxtMsg.addBody(txtBody);
				imgTxtMsg.setReceipt(group_hx_id);
				if (NetUtils.hasNetwork(KzhuoApplication
						.getInstance())) {
					imgTxtMsg.status = Status.CREATE;
				} else {
					imgTxtMsg.status = Status.FAIL;
				}

				try {
					EMChatManager.getInstance().sendMessage(imgTxtMsg, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
		   }
	}
	/***
	 * 根据内容Map组装并发送文本消息，其余键值作为消息属性
	 */
	public static void sendMapMessage(HashMap<String, String> contentMap){
		if(contentMap!=null){
			String txt = null;
			String hxId = null;
			EMMessage imgTxtMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
			ChatType chatType = null;
			// Every key except hxId also becomes a message attribute, including ChatType and
			// content. hxId is used only as the receiver.
			for (Map.Entry<String, String> entry : contentMap.entrySet()) {
				if(entry.getKey().equals("ChatType")){
					// privateChat selects one-to-one chat; any other value selects group chat.
					chatType = entry.getValue().equals("privateChat")?com.easemob.chat.EMMessage.ChatType.Chat:com.easemob.chat.EMMessage.ChatType.GroupChat;
				}
				if(entry.getKey().equals("content")){
					txt = entry.getValue();
				}
				if(entry.getKey().equals("hxId")){
					hxId = entry.getValue();
					continue;
				}
				if(entry.getKey().equals("msg_type")||entry.getKey().equals("function_type")){
					// These two keys are stored as ints, so a non-numeric value throws
					// NumberFormatException out of this method.
					imgTxtMsg.setAttribute(entry.getKey(), Integer.valueOf(entry.getValue()).intValue());
				}else if(entry.getKey().equals("isclick")){
					// Boolean.valueOf gives true only for "true" in any case; any other value
					// stores false.
					imgTxtMsg.setAttribute(entry.getKey(), Boolean.valueOf(entry.getValue()).booleanValue());
				}else{
					imgTxtMsg.setAttribute(entry.getKey(), entry.getValue());
				}
			}
			// The map must contain a content key and should contain ChatType and hxId. An empty
			// content sends nothing.
			if (txt.length() > 0) {
			    String name = AppPrefs.getInstance().getCurrentUserName();
				imgTxtMsg.setChatType(chatType);
				TextMessageBody txtBody = new TextMessageBody(txt);
				if (!TextUtils.isEmpty(name)) {
					// Set after the loop, so the current user's name replaces any nick supplied in
					// the map.
					imgTxtMsg.setAttribute("nick", ChatMessageUtils.escapeJson(name));
				}
				imgTxtMsg.addBody(txtBody);
				imgTxtMsg.setReceipt(hxId);
				if (NetUtils.hasNetwork(KzhuoApplication.getInstance())) {
					imgTxtMsg.status = Status.CREATE;
				} else {
					imgTxtMsg.status = Status.FAIL;
				}

				try {
					EMChatManager.getInstance().sendMessage(imgTxtMsg, new MapSendCallback());
				} catch (Exception e) {
					e.printStackTrace();
				}
		   }
		}
	}
	/**
	 * 把用户加入黑名单
	 */
	public static void addToBlacklist(String username) {
		// A null username is skipped here; removeFromBlacklist below has no such check.
		if (username != null) {
			executor.execute(new AddToBlacklistTask(username));
		}
	}
	/**
	 * 把用户移除黑名单
	 */
	public static void removeFromBlacklist(String username) {
		executor.execute(new RemoveFromBlacklistTask(username));
	}
	/**
	 * 获取Blacklist
	 */
	public static List<String> getBlacklist() {
		// Runs on the caller's thread, unlike the blacklist and group changes, which are queued.
		return EMContactManager.getInstance().getBlackListUsernames();
	}
	/**
	 * 退出群
	 */
	public static void exitGroup(String group_hx_id) {
		executor.execute(new ExitGroupTask(group_hx_id));
	}
	
	/**
	 * Five threads serve fetch, blacklist and group-exit tasks, and further tasks wait in the
	 * queue. An add and a remove for the same user may therefore run concurrently and finish in
	 * either order.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(5);
}
