/*
 * Collects report text about a user or a message. The launch intent supplies a report id, a
 * message id and a category, which initView stores in package-visible fields. A counter tracks the
 * text against maxLength through ReportTextWatcher. The report button checks the text and starts
 * ReportTask with this activity, cancelling any earlier task first. Back returns RESULT_CANCELED.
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

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView lengThV;
	
	private EditText inputV;
	
	/**
	 * Caps only the counter display; this class does not limit the typed text.
	 */
	private int maxLength = 140;
	
	private AsyncTask<String, Object, ResponseHolder<JSONObject>> resportTask;
	
	String reportId;
	
	String msgId;
	
	String reportCategory;
	
	/**
	 * The extra keys must match the three getStringExtra calls in initView.
	 */
	public static Intent getLanuchIntent(Context context, String reportId, String msgId, String reportCategory) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra("reportId", reportId);
		intent.putExtra("msgId", msgId);
		intent.putExtra("reportCategory", reportCategory);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		lengThV = (TextView) findViewById(R.id.tips);
		inputV = (EditText) findViewById(R.id.input_content);
		findViewById(R.id.report_left_back_icon).setOnClickListener(this);
		findViewById(R.id.report).setOnClickListener(this);
		findViewById(R.id.report_clean).setOnClickListener(this);
		// The counter shows "0/140" before the watcher is attached.
		setInputLength(0);
		inputV.addTextChangedListener(new ReportTextWatcher(this));
		reportId = getIntent().getStringExtra("reportId");
		msgId = getIntent().getStringExtra("msgId");
		reportCategory = getIntent().getStringExtra("reportCategory");
	}
	
	/**
	 * 150 characters display as "140/140", and 20 as "20/140".
	 */
	final void setInputLength(int length) {
        if (length > maxLength) {
            length = maxLength;
        }
        lengThV.setText(length + "/" + maxLength);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_left_back_icon:
			// The caller receives RESULT_CANCELED, so it can tell a back press from a completed
			// report.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.report:
			reportUser();
			break;
		case R.id.report_clean:
			inputV.setText("");
			break;

		default:
			break;
		}
	}
	
	private void reportUser() {
		String content = inputV.getText().toString();
		// Only zero-length text is rejected; text made only of spaces passes and is sent.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show("请输入举报内容");
			return;
		}
		// Cancels any report still in flight before starting a new one.
		AppUtils.cancelTasks(true, resportTask);
		resportTask = new ReportTask(this, content);
		resportTask.execute("");
	}
}
