/*
 * Shows two grids of users, each filled by its own AsyncTask: RecordsheetGrabTask for fantuan_grid
 * and WhoRobMeLoadTask for dashang_grid. xUtils injects the annotated views and binds the close
 * button. Each task is cancelled before it is restarted, and both are cancelled in onDestroy.
 * Tapping a cell opens that user's personal home page, except the last cell of each grid, which
 * opens a full list screen.
 */
package com.drarinor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.WhoRobMeBean;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

//记录表
public class RecordsheetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    RecordsheetItemAdapter mAdapter;

    @ViewInject(R.id.finish)
    TextView save;//完成

    @ViewInject(R.id.fantuan)
    TextView fantuan; //饭团的数量

    @ViewInject(R.id.fantuan_grid)
    GridView fantuan_grid;

    @ViewInject(R.id.qiang_num)
    TextView qiang_num;  //打赏我的人数

    @ViewInject(R.id.qiangamout)
    TextView qiangamout;

    @ViewInject(R.id.dashang_grid)
    GridView dashang_grid;

    @ViewInject(R.id.close)
    private TextView close; // 关闭

    WhoRobMeItemAdapter WhoRobMeAdapter;
    WhoRobMeBean mWhoRobMeBean;

    private static final int TYPE_MOREE = 0;

    private static final int TYPE_NORMAL = 1;

    private AsyncTask<String, Integer, ResponseHolder<List<RobbedUser>>> loadTask;

    private AsyncTask<String, Integer, ResponseHolder<List<WhoRobMeBean.WhoRobMeData>>> loadQTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordsheet);
        // Injection must follow setContentView, because the @ViewInject fields are looked up in
        // the inflated layout. initView uses those fields, so it must come after injection.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initData() {
        loadData();
        loadQData();
    }

    private void initView() {

        // Both adapters start with null data.
        mAdapter = new RecordsheetItemAdapter(this, null);
        WhoRobMeAdapter = new WhoRobMeItemAdapter(this, null);

        //设置GridView点击事件
        fantuan_grid.setOnItemClickListener(this);
        dashang_grid.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_RecordSheetActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_RecordSheetActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled, so neither keeps running for a destroyed activity.
        AppUtils.cancelTasks(true, loadTask, loadQTask);
    }

    /**
     * The annotation makes xUtils bind this handler to the close view, so no setOnClickListener
     * call is needed for it.
     */
    @OnClick(value = {R.id.close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;

            default:
                break;
        }
    }

    private void loadData() {
        // Any earlier grab task is cancelled before a new one replaces it in the field.
        AppUtils.cancelTasks(true, loadTask);
        loadTask = new RecordsheetGrabTask(this);
        loadTask.execute("");
    }

    //谁打赏过我
    private void loadQData() {
        AppUtils.cancelTasks(true, loadQTask);
        loadQTask = new WhoRobMeLoadTask(this);
        loadQTask.execute("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.fantuan_grid) {
            // The last cell acts as the "more" entry and opens WhoShangMeActivity, while any other
            // cell opens the profile for that item's userId. For example, with 5 items, position 4
            // opens the list and positions 0 to 3 open profiles.
            if (position == mAdapter.getCount() - 1) {
                final Intent intent = new Intent(this, WhoShangMeActivity.class);
                startActivity(intent);
            } else {
                final Intent intent = PersonalHomePageActivity.getLaunchIntent(this, mAdapter.getGrabItem(position).userId);
                startActivity(intent);
            }
        } else if (parent.getId() == R.id.dashang_grid) {
            // This is the same last-cell rule for the second grid, whose "more" entry opens
            // WhoRobMeActivity.
            if (position == WhoRobMeAdapter.getCount() - 1) {
                final Intent intent = new Intent(this, WhoRobMeActivity.class);
                startActivity(intent);
            } else {
                final Intent intent = PersonalHomePageActivity.getLaunchIntent(this, WhoRobMeAdapter.getWhoRobMeItem(position).userId);
                startActivity(intent);
            }
        }
    }
}
