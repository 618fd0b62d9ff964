/*
 * Shows a paged list of charge records. onCreateView wires a ListView to a RecordListAdapter over
 * a shared records list, attaches touch and endless-scroll listeners, and starts the first load
 * right away. loadPage and refreshPage both cancel a running RecordDetailLoadTask before starting
 * a new one, and onDestroy cancels it. showLoading creates a progress dialog on first use and
 * reuses it afterwards.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.RecordListAdapter;
import com.cyvirix.kubang.api.ChargeRecordInfo;
import com.cyvirix.kubang.api.ChargeRecordResponse;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.DialogFactory;

import java.util.ArrayList;

public class RecordDetailFragment extends AbstractFragment {

    ListView listView;

    RecordListAdapter adapter;

    ArrayList<ChargeRecordInfo> records;
    RelativeLayout loadingLayout, emptyLayout;

    RecordDetailLoadTask loadTask;
    public float offset = 0;
    ChargeRecordResponse summary;
    ProgressDialog progressDialog;

    /**
     * refreshPage passes this field as the task parameter, while the method's own argument goes to
     * the task constructor.
     */
    int pageNumber = 1;

    private int initialPage = 1;
    final Handler handler = new Handler();
    final Handler delayHandler = new Handler();
    boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record_detail, container, false);
        listView = (ListView) v.findViewById(R.id.lv_record_detail);
        listView.setOnTouchListener(new RecordDetailTouchListener(this));
        listView.setOnScrollListener(new EndlessScrollListener(this));
        loadingLayout = (RelativeLayout) v.findViewById(R.id.rl_record_detail_loading);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.rl_record_detail_empty);


        // The adapter gets this same list instance, so records added to it appear once the adapter
        // is notified.
        records = new ArrayList<ChargeRecordInfo>();
        adapter = new RecordListAdapter(getActivity(), records, v);

        listView.setAdapter(adapter);
        // The first load starts while the view is being built, with page 0 given to the task and
        // 1, 20 as its execute parameters.
        loadPage(0);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_chargeHistory");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_chargeHistory");
    }


    public void loadPage(int pageNumber) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        this.loadTask = new RecordDetailLoadTask(this, pageNumber);
        this.loadTask.execute(1, 20);
    }

    public void refreshPage(int pageNumber) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new RecordDetailLoadTask(this, pageNumber);
        loadTask.execute(this.pageNumber);
    }


    @Override
    protected void showLoading(String message) {
        // The dialog is created once with the first message. Later calls replace the message only
        // when one is given, and show the dialog only if it is not already showing, so repeated
        // calls reuse one dialog.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getActivity(), message);
            progressDialog.setCanceledOnTouchOutside(false);
        } else if (message != null) {
            progressDialog.setMessage(message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


}
