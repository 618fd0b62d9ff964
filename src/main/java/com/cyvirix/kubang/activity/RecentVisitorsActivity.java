/*
 * Shows a paged list of visitors for a user, with the title chosen by the VisitorType passed in.
 * gotoRecentVisitorsActivity packs userId and the VisitorType into the extras. onCreate, and later
 * onNewIntent, read them back and rebuild the view through intitView. The first page comes from
 * initDatas, and further pages come from XListView's load-more callback, which calls
 * loadMoreDatas. A single task field holds the current load, and onDestroy cancels it through
 * TaskUtils.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.model.Visitor;
import com.cyvirix.kubang.adapter.VisitorListAdapter;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.ArrayList;

public class RecentVisitorsActivity extends BaseFragmentActivity implements
        View.OnClickListener, XListViewListener

{

    @ViewInject(R.id.tv_title_bar_title)
    private TextView tv_title_bar_title;

    @ViewInject(R.id.iv_topbar_leftimage)
    private ImageView iv_topbar_leftimage;

    /**
     * Extra key for the serializable VisitorType, while the user id travels under the literal key
     * "userId".
     */
    public static final String VISITORS = "code";

    private XListView mListView;
    private RecentVisitorsTask mrecentAsyncTask;
    VisitorListAdapter recentVisitorsAdapter;
    RelativeLayout mrecetnvisitorItemLoad;

    VisitorType code;
    public String userId;

    /**
     * pageNo is the last page requested, and pageSize (10) goes with every load-more request.
     */
    int pageNo = 1;
    int pageSize = 10;

    public static void gotoRecentVisitorsActivity(Activity con, String userId, VisitorType code) {
        Intent intent = new Intent(con, RecentVisitorsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putSerializable(RecentVisitorsActivity.VISITORS, code);
        intent.putExtras(bundle);
        con.startActivity(intent);
    }

    private void intitView() {
        {
            // Codes 1 and 2 each set their own title, and any other code leaves the title as it
            // is. A null code throws here.
            switch (code.getCode()) {
                case 1:
                    tv_title_bar_title.setText("最近访客");
                    break;
                case 2:
                    tv_title_bar_title.setText("TA的访客");
                    break;
                default:
                    break;
            }
        }
        mrecetnvisitorItemLoad = (RelativeLayout) findViewById(R.id.recentvisitorItemLoad);
        mListView = (XListView) findViewById(R.id.recentvisitorList);
        // Pull-to-refresh is off and load-more is on, so the list only ever triggers onXLoadMore.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Each call builds a fresh empty list and adapter, so onNewIntent replaces the adapter.
        // The first load is started before the adapter is set.
        ArrayList<Visitor> mtieba = new ArrayList<Visitor>();
        initDatas(0);
        recentVisitorsAdapter = new VisitorListAdapter(mtieba, this);
        mListView.setAdapter(recentVisitorsAdapter);
    }

    /**
     * Always asks for page 1 with 10 items, whatever pageSize holds, and resets pageNo to 1.
     * A running task is first cancelled without interruption.
     */
    public void initDatas(int requestCode)
    {
        if ((this.mrecentAsyncTask != null)
                && (this.mrecentAsyncTask.getStatus() == AsyncTask.Status.RUNNING))
            this.mrecentAsyncTask.cancel(false);
        pageNo = 1;
        this.mrecentAsyncTask = new RecentVisitorsTask(this, requestCode);
        this.mrecentAsyncTask.execute(new Integer[] { Integer.valueOf(1),
                Integer.valueOf(10) });
    }

    /**
     * pageNo is advanced first. If a task is running, it is cancelled with interruption and pageNo
     * is rolled back, and no new request is made on this call. Example: pageNo 1 with nothing
     * running gives pageNo 2 and execute(2, 10), while the same call during a running task leaves
     * pageNo at 1.
     */
    public void loadMoreDatas(int requestCode)
    {
        pageNo++;
        if (mrecentAsyncTask != null
                && mrecentAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mrecentAsyncTask.cancel(true);
            pageNo--;
        } else {
            mrecentAsyncTask = new RecentVisitorsTask(
                    RecentVisitorsActivity.this, requestCode);
            mrecentAsyncTask.execute(pageNo, pageSize);
        }
    }

    @Override
    @OnClick({ R.id.iv_topbar_leftimage })
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recentvisitor);
        ViewUtils.inject(this);
        // The extras are read without a guard here, unlike onNewIntent, so a missing bundle
        // throws.
        code = (VisitorType) getIntent().getExtras().getSerializable(VISITORS);
        userId = getIntent().getExtras().getString("userId");
        intitView();
    }

    @Override
    protected void onDestroy()
    {
        // The task is cancelled with interruption before the activity is torn down.
        TaskUtils.cancelTasks(true, new AsyncTask[] { this.mrecentAsyncTask });
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeated launch swaps in the new type and user and rebuilds the list. Failures are
        // only printed.
        try {
            code = (VisitorType) intent.getExtras().getSerializable(VISITORS);
            userId = intent.getExtras().getString("userId");
            intitView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PageStatUtils.onPageEnd("page_recentvisitorsactivity");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        PageStatUtils.onPageStart("page_recentvisitorsactivity");
    }

    @Override
    public void onXLoadMore()
    {
        // Load-more requests use requestCode 1, while the first load from intitView uses 0.
        loadMoreDatas(1);
    }

    @Override
    public void onXRefresh()
    {
    }

}
