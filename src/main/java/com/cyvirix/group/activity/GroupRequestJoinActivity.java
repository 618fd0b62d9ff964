/*
 * Lets the user write a short message and send a request to join a group. initView reads the group
 * id from the intent, prefills the input with a greeting and the stored user name, and shows the
 * stored avatar and a character counter. The send button and text changes are handled by helper
 * classes built with this activity, and setInputLength and startJoinRequest are package-visible so
 * those classes can reach them. startJoinRequest posts the group id, user id and text to
 * applyJoinUrl and passes the reply to JoinRequestCallback.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.RoleResponse;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

/**
 * 发起入群申请
 */
public class GroupRequestJoinActivity extends BaseActivity implements
        View.OnClickListener {

    private String groupHxId;
    private EditText inputV;
    private ImageView avatarV;
    private TextView lengthV;
    private TopbarView topbarView;
    // 输入字数最大长度
    private int maxLength = 30;

    /**
     * The extra key "groupHxId" must match the key that initView reads back.
     */
    public static Intent getLanuchIntent(Context context, String groupHxId) {
        Intent intent = new Intent(context, GroupRequestJoinActivity.class);
        intent.putExtra("groupHxId", groupHxId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_group_request2);
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // This is null if the activity was started without the extra, and it is then sent as is in
        // the join request.
        groupHxId = getIntent().getStringExtra("groupHxId");
        topbarView = (TopbarView) findViewById(R.id.join_topbar_v);
        topbarView.setRightText("发送", new JoinRequestClickListener(this));
        avatarV = (ImageView) findViewById(R.id.head_iv);
        lengthV = (TextView) findViewById(R.id.content_length_tv);
        inputV = (EditText) findViewById(R.id.content_et);
        String text = "大家好我是" + AppPrefs.getString(this, "user_name");
        inputV.setText(text);
        // The watcher is attached only after setText, so the counter for the prefilled greeting
        // has to be set directly here.
        setInputLength(text.length());
        findViewById(R.id.delete_content_btn).setOnClickListener(this);
        inputV.addTextChangedListener(new JoinRequestTextWatcher(this));
        // Places the cursor after the prefilled greeting so typing continues it.
        inputV.setSelection(text.length());
        ImageLoader.displayWithFallback(AppPrefs.getString(this,
                "user_icon"), avatarV, R.drawable.head);
    }

    final void setInputLength(int length) {
        // Only the shown count is capped here. For example, 35 characters displays as 30/30.
        if (length > maxLength) {
            length = maxLength;
        }
        lengthV.setText(length + "/" + maxLength);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_groupJoin");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_groupJoin");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_content_btn:
                // The watcher is attached by now, so clearing the field also resets the counter
                // through it.
                inputV.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * 请求加群
     */
    final void startJoinRequest() {
        String content = inputV.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only input is
        // still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入内容");
        } else {
            RequestParams params = new RequestParams();
            params.put("groupHxId", groupHxId);
            params.put("userHxId", AppPrefs.getHxUserId());
            params.put("words", content);
            // The response is parsed as a RoleResponse and handed to JoinRequestCallback, which
            // holds this activity.
            HttpClient.getInstance().request(this, RoleResponse.class, ApiEndpoints.applyJoinUrl, params,
                    new JoinRequestCallback(this));
        }
    }

}
