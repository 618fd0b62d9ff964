/*
 * Lets the user edit the note name for one friend. The launch intent carries the friend id and the
 * current note, and the input starts with that note and a character counter capped at 10. Tapping
 * the top bar's right text goes through ModifyNoteClickListener, and text changes go through
 * ModifyNoteTextWatcher; both receive this activity, which is why setInputLength and updateNote
 * are package-visible and final. Only one update task is held at a time: each new one cancels the
 * previous one, and onDestroy cancels whatever is left.
 */
package com.cyvirix.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;

import org.json.JSONObject;

public class ModifyNoteActivity extends BaseActivity implements View.OnClickListener {
    
	@ViewInject(R.id.topbar)
	private TopbarView topbarView;
	
	@ViewInject(R.id.input)
	private EditText inputTextV;
	
	@ViewInject(R.id.length)
	private TextView lengthV;
	
	/**
	 * Filled from the "friendId" extra in initView; it stays null if that extra is missing.
	 */
	String friendId;
	
	private AsyncTask<String, Integer, JSONObject> updateNoteTask;
	
	/**
	 * The extra keys must match the getStringExtra calls in initView, or the screen opens empty.
	 */
	public static Intent getLaunchIntent(Context context, String friendId, String noteName) {
		Intent intent = new Intent(context, ModifyNoteActivity.class);
		intent.putExtra("noteName", noteName);
		intent.putExtra("friendId", friendId);
		return intent;
	}
	
	@Override
    protected void onCreate(Bundle bundle) {
    	setContentView(R.layout.activity_modify_friend_note);
    	// Runs after setContentView so the @ViewInject fields can find their views, and before
    	// initView, which dereferences them.
    	ViewUtils.inject(this);
    	initView();
    	super.onCreate(bundle);
    }
    
    @Override
    protected void onDestroy() {
    	AppUtils.cancelTasks(true, updateNoteTask);
    	super.onDestroy();
    }
    
    private void initView() {
    	topbarView.setRightText("完成", new ModifyNoteClickListener(this));
    	
    	if (getIntent() != null) {
    		friendId = getIntent().getStringExtra("friendId");
    		String noteName = getIntent().getStringExtra("noteName");
    		// A null or empty note leaves the input blank and the counter at "0/10".
    		if (!TextUtils.isEmpty(noteName)) {
    		    inputTextV.setText(noteName);
    		    setInputLength(noteName.length());
    		} else {
    		    setInputLength(0);
    		}
    	}
    	
    	inputTextV.addTextChangedListener(new ModifyNoteTextWatcher(this));
    }
    
    /**
     * Only the displayed count is capped, not the text itself: 4 characters show "4/10", and 13
     * show "10/10".
     */
    final void setInputLength(int length) {
        if (length > 10) {
            length = 10;
        }
        lengthV.setText(length + "/" + 10);
    }

    @OnClick(R.id.topbarIcon)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbarIcon:
			inputTextV.setText("");
			break;
		}
	}
	
	/**
	 * Takes the text as it is, even when empty. Cancelling the held task first means two quick
	 * taps leave only the latest request running.
	 */
	final void updateNote() {
	    String newNote = inputTextV.getText().toString();
	    AppUtils.cancelTasks(true, updateNoteTask);
	    updateNoteTask = new UpdateNoteTask(this, newNote);
	    updateNoteTask.execute("");
	}
}
