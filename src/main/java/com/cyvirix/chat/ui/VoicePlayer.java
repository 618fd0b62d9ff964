/*
 * Plays a voice chat message and animates its icon. The static isPlaying and currentPlayer fields,
 * together with the activity's playMsgId, track one active player across all messages.
 * playVoiceMessage decides whether to toggle off, find the audio file, download it or play it.
 * playFile starts the MediaPlayer and the animation, and for received messages marks them read and
 * listened. Stopping, either by the user or on completion, restores the still icon and posts a
 * VoiceStateChangedEvent. The activity is always cast to ChatActivity.
 */
package com.cyvirix.chat.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EMLog;
import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.kubang.bean.extra.VoiceStateChangedEvent;

import java.io.File;

import de.greenrobot.event.EventBus;

public class VoicePlayer {
	/**
	 * These fields are static, so a tap on any voice message can stop whichever player is running.
	 */
	public static boolean isPlaying = false;
	public static  VoicePlayer currentPlayer = null;
	
    private AnimationDrawable animationDrawable = null;
    MediaPlayer mediaPlayer = null;
    EMMessage message;
	VoiceMessageBody messageBody;
	ImageView unreadIcon;
	ImageView iconView;
	Activity activity;
	private ChatType chatType;
    
    public VoicePlayer(EMMessage message, ImageView iconView, ImageView unreadIcon, Activity activity) {
		this.message=message;
        messageBody = (VoiceMessageBody) message.getBody();
        this.unreadIcon = unreadIcon;
        this.iconView = iconView;
        this.activity = activity;
        chatType = message.getChatType();
	}
    
    /**
     * animationDrawable is null until startAnimation runs. The method resets the icon by message
     * direction, frees the player and clears the playing marks.
     */
    public void stopPlaying(){
		animationDrawable.stop();
		if (message.direct == Direct.RECEIVE) {
			iconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			iconView.setImageResource(R.drawable.chatto_voice_playing);
		}

		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		((ChatActivity)activity).playMsgId=null;
		postPlayStateChanged();
	}
    
    final void postPlayStateChanged(){
    	EventBus.getDefault().post(new VoiceStateChangedEvent());
    }
    
    /**
     * Returns silently if the file is missing. Otherwise playback goes to the ring stream with the
     * speakerphone on.
     */
    public void playFile(String filePath) {
    	File file = new File(filePath);
    	if(!file.exists()){
    		return;
    	}
    	((ChatActivity)activity).playMsgId=message.getMsgId();
        AudioManager audioManager = (AudioManager)activity. getSystemService(activity.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);     
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
            isPlaying = true;
    		currentPlayer = this;
            mediaPlayer.start();
            startAnimation();

    		if (message.direct == Direct.RECEIVE) {
    			try {
	    			// isAcked is set before the server call and reset if it throws. Read receipts
	    			// are sent only for one-to-one chats.
	    			if (!message.isAcked) {
	    				message.isAcked = true;
	    				// 知会服务器这边消息已读了
	    				if (chatType != ChatType.GroupChat && chatType != ChatType.ChatRoom)
	    				    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
	    			}
    			} catch (Exception e) {
    				e.printStackTrace();
    				message.isAcked = false;
    			}
    			// The message is marked listened only while the unread dot is still visible.
    			if (!message.isListened() && unreadIcon!=null && unreadIcon.getVisibility() == View.VISIBLE) {
    				// hide the voice icon
    				unreadIcon.setVisibility(View.INVISIBLE);
    				EMChatManager.getInstance().setMessageListened(message);
    			}
    		}

    		
        } catch (Exception e) {
        	e.printStackTrace();
        	// Playback never started: free the player and drop the playing mark.
        	if (!isPlaying || currentPlayer != this) {
        		mediaPlayer.release();
        		mediaPlayer = null;
        		((ChatActivity)activity).playMsgId = null;
        	}
        }
    }
    
    private void startAnimation(){
		if (message.direct == Direct.RECEIVE) {
			iconView.setImageResource(R.anim.voice_from_icon);
		} else {
			iconView.setImageResource(R.anim.voice_to_icon);
		}
		// The icon resources set above are animation lists, which is why the drawable can be cast
		// to AnimationDrawable.
		animationDrawable = (AnimationDrawable) iconView.getDrawable();
		animationDrawable.start();
	}  
    
	public void playVoiceMessage(){
		activity.getResources().getString(R.string.Is_download_voice_click_later);
			// A tap on the message already playing only stops it. A tap on another message first
			// stops the current one and then continues.
			if (isPlaying) {
				if(((ChatActivity)activity).playMsgId != null && ((ChatActivity)activity).playMsgId.equals(message.getMsgId())){
					currentPlayer.stopPlaying();
					return;
				}
				currentPlayer.stopPlaying();
			}
			
			
			boolean voiceExists = false;
            try {
            	VoiceMessageBody body = (VoiceMessageBody) message.getBody();
            	// A local path that is empty, the text "null" or "/" counts as unset. The file is
            	// then looked for at the path derived from the remote URL, and that path is saved
            	// into the message body if the file exists.
            	if(TextUtils.isEmpty(body.getLocalUrl()) || "null".equals(body.getLocalUrl()) || "/".equals(body.getLocalUrl())){
            		
            		String remoteUrl = body.getRemoteUrl();
            		String savePath = ChatMessageUtils.getVoicePath(""+remoteUrl);
            		
            		File file = new File(savePath);
            		voiceExists = file.exists();
            		if(voiceExists){
        				body.setLocalUrl(savePath);
        				EMChatManager.getInstance().updateMessageBody(message);
            		}
            	}else{
            		File file = new File(body.getLocalUrl());
            		voiceExists = file.exists();
            	}
            }catch (Exception e) {
				
            	e.printStackTrace();
			}
            
            // Missing audio marks the message in progress, notifies listeners and starts a
            // download, and the branch below still runs.
            if(!voiceExists){
            	message.status = Status.INPROGRESS;
            	postPlayStateChanged();
            	ChatMessageUtils.fetchMessageAsync(message);
            }
            
			// A sent message plays its local file, unless it came from the server and the file is
			// absent, in which case it is downloaded. A received message plays only when its
			// status is SUCCESS and is re-downloaded when its status is FAIL.
			if (message.direct == Direct.SEND) {
				if(message.getBooleanAttribute("fromServer", false)){
					File file = new File(messageBody.getLocalUrl());
					if (file.exists() && file.isFile())
						playFile(messageBody.getLocalUrl());
					else
						fetchMessageAsync();
				}else{
					playFile(messageBody.getLocalUrl());
				}
			}else{
				if(message.status == Status.SUCCESS){
					File file = new File(messageBody.getLocalUrl());
					if (file.exists() && file.isFile())
						playFile(messageBody.getLocalUrl());
					else {
						EMLog.e("VoicePlayClickListener", "file not exist");
					}
				}else if(message.status == Status.FAIL){
					fetchMessageAsync();
				}
			}
	}
	
	private void fetchMessageAsync(){
		AsyncFetchMessageTask task = new AsyncFetchMessageTask(this);
		task.execute();
	}
}
