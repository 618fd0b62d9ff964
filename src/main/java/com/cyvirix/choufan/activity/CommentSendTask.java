/*
 * Posts a comment for the activity's riceId in the background. On success it puts a locally built
 * copy at the top of the comment list instead of reloading. A non-null comment given to the
 * constructor makes the post a reply to that comment. The outcome travels in a ResponseHolder, and
 * its code decides in handleResult whether the input bar closes or the error is reported.
 */
package com.cyvirix.choufan.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.choufan.rice.RiceComment;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

class CommentSendTask extends AsyncTask<String, ResponseHolder<RiceComment>, ResponseHolder<RiceComment>>{

	final RiceComment comment;
	final RiceInfoActivity activity;
	final String content;
	
	CommentSendTask(RiceInfoActivity activity,RiceComment comment,String content){
		this.activity=activity;
		this.comment=comment;
		this.content=content;
	}
	
	@Override
	protected ResponseHolder<RiceComment> doInBackground(String... args) {
		return sendComment(args); 
	}

   /**
    * parentId is the target comment's post_id; a null comment means a top-level post.
    */
   protected  ResponseHolder<RiceComment> sendComment(String... args){
	   ResponseHolder<RiceComment> holder=new ResponseHolder<RiceComment>();
	   try {
			String parentId=null;
			if(comment!=null){
				parentId=comment.post_id;
			}
			JSONObject retJson=ApiRequests.postGameComment(activity.riceId,content,parentId);
			holder.code=retJson.optString("code");
			holder.message=retJson.optString("msg");
			if("000".equals(holder.code)){
				// Only code and msg are read from the response. The shown copy is built from the
				// saved user profile and the current time in "yyyy-MM-dd HH:mm:ss".
				RiceComment postComment=new RiceComment();
				UserInfo userInfo=AppPrefs.loadUser();
				postComment.user_id=userInfo.getUserId();
				postComment.name=userInfo.getName();
				postComment.icon=userInfo.getIcon();
				postComment.content=this.content;
				postComment.type=0;
				SimpleDateFormat timeFormag = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timestamp = timeFormag.format(new Date(System.currentTimeMillis()));
				postComment.post_time=timestamp;
				// Reply fields are set only when parentId is non-empty, so a target comment with
				// an empty post_id yields a top-level entry.
				if(!TextUtils.isEmpty(parentId)){
					postComment.is_reply=1;
					postComment.reply_post_id=parentId;
					postComment.reply_user_name=comment.name;
				}else{
					postComment.is_reply=0;
				}
				holder.data=postComment;
			}
	   } catch (Exception e) {
		   // Any exception, including one from a null response, gives code "9999" and no data.
		   holder.code="9999";
		e.printStackTrace();
	   }
	  return holder;
   }
   
	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("评论中...", activity);
		super.onPreExecute();
	}
	
	@Override
	protected void onCancelled() {
		// Cancelling closes the dialog opened in onPreExecute, since onPostExecute will not run.
		activity.dismissProgressDialog();
		super.onCancelled();
	}
   
	@Override
	protected void onPostExecute(ResponseHolder<RiceComment> result) {
		handleResult(result);
	}
	
	protected void handleResult(ResponseHolder<RiceComment> result){
		try {
			activity.dismissProgressDialog();
			if("000".equals(result.code)){
				AppUtils.hideSoftInput(activity);
				// After success the input bar hides, and the bottom bar goes to mode 1 for the
				// owner or 0 otherwise; the new comment is inserted at position 0.
				activity.bottombar_input.setVisibility(View.GONE);
				if(activity.isMine){
					activity.refreshBottombar(1,null);
				}else{
					activity.refreshBottombar(0,null);
				}
				if(result.data!=null){
					activity.allCommentAdapter.addComment(result.data, 0, true);
				}
			}else{
				AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
