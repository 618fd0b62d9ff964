/*
 * Crash feedback screen, started with the pid of the process to end. In send mode the right button
 * runs SendCrashReportTask. showRestartMode switches to restart mode, where the same button
 * schedules StartActivity and kills that process. The left button kills that process and this one
 * outright. The package-visible progress and mode helpers are not called from this class.
 */
package com.cyvirix.kubang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.views.DialogFactory;

/**
 * 处理应用崩溃后的内部报错反馈页
 * */
public class HandlerCrashActivity extends Activity implements View.OnClickListener {
    TextView mLeftBtn;

    private TextView mRightBtn;

    private TextView mMsgText;

    /**
     * Decides what the right button does; initView resets it to MODESEND.
     */
    private int currentMode = MODESEND;

    private static final int MODESEND = 1;

    private static final int MODERESTART = 2;

    private int pidtokill;// 需要结束的进程 pid

    private ProgressDialog progressDialog;
    private AsyncTask<String, Integer, Integer> mSendAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and its views wired before super.onCreate. initData runs first, so
        // pidtokill is known before any tap.
        setContentView(R.layout.activity_exception_handleing);
        initData();
        initView();
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("InlinedApi")
    public void restartApp() {
        com.analytics.agent.AnalyticsAgent.onKillProcess(this);
        Intent intent = new Intent(this, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC uses wall-clock time, so the trigger is now plus 800 ms; for example, 10000 becomes
        // 10800.
        long timeToStartApp = System.currentTimeMillis() + 800;
        alarmManager.set(AlarmManager.RTC, timeToStartApp, pendingIntent);
        android.os.Process.killProcess(pidtokill);
        finish();
    }

    /**
     * Kills the stored pid, finishes, then kills this process too. When pidtokill equals this
     * process's pid, the first kill already ends everything. Failures are only printed.
     */
    private void exitApp() {
        try {
            com.analytics.agent.AnalyticsAgent.onKillProcess(this);
            android.os.Process.killProcess(pidtokill);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            exitApp();
            break;
        case R.id.btn_right:
            if (currentMode == MODESEND) {
                // A new report task starts only when none is running, so rapid taps don't send
                // twice. A finished task can still be replaced by a new one.
                if ((mSendAsyncTask == null || mSendAsyncTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    mSendAsyncTask = new SendCrashReportTask(this);
                    mSendAsyncTask.execute("");

                }
            } else {
                try {
                    restartApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        default:
            break;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to this process's pid when the extra is missing. With no intent,
            // pidtokill stays 0.
            pidtokill = intent.getIntExtra("pid", android.os.Process.myPid());
        }
    }

    private void initView() {
        mMsgText = (TextView) findViewById(R.id.tv_content);
        mLeftBtn = (TextView) findViewById(R.id.btn_left);
        mRightBtn = (TextView) findViewById(R.id.btn_right);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        currentMode = MODESEND;
    }

    final void showRestartMode() {
        mMsgText.setText("感谢您提供的信息，我们会尽快改进，提供更好的产品和服务，重新启动开桌？");
        currentMode = MODERESTART;
        mRightBtn.setText("重新启动");
    }

    final void showProgressDialog() {
        // Created on first use and reused by later calls.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(this, "");
        }
        progressDialog.show();
    }

    final void dissmissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
