/*
 * Shows a monthly ranking of bonus items from one background task. onCreate sets the title and
 * back button, InitView finds the header text and list and adds a fixed footer, and initMyGetDatas
 * starts TopTenSubsidyTask. setdate binds bonusRankItems to a new adapter and writes the month
 * header. Running tasks are cancelled in onDestroy, and a lazily created progress dialog is reused
 * across calls.
 */
package com.cyvirix.kubang.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.model.BonusRankItem;
import com.cyvirix.kubang.adapter.SubsidyRankAdapter;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.DialogFactory;

import java.util.ArrayList;

public class SubsidyTOPFIVEActivity extends BaseFragmentActivity
{
	/**
	 * This must be filled before setdate runs, since setdate hands it to the adapter.
	 */
	ArrayList<BonusRankItem> bonusRankItems;

	ProgressDialog mProgressDialog;
	private TopTenSubsidyTask mySubsidytoptenAsyncTask;
	private SubsidyRankAdapter subsudyadapter;
	private TextView topten;
	private ListView toptenlist;
	int pushBackStyle = 0;

	private void InitView()
	{
		this.topten = ((TextView) findViewById(R.id.topten));
		this.toptenlist = ((ListView) findViewById(R.id.toptenlist));
		try
		{
			// Gravity 17 is Gravity.CENTER. The minimum height is 60dp in pixels, for example 120
			// at density 2.0. The footer is added before any adapter is set, which older ListView
			// versions require.
			TextView footer = new TextView(this);
			footer.setText("每日零点更新");
			footer.setGravity(17);
			footer.setTextSize(15.0F);
			footer.setMinHeight((int) (60.0F * getResources()
					.getDisplayMetrics().density));
			this.toptenlist.addFooterView(footer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The header is longestStr followed by "月排行TOP10", both in #353535. For example, "5" gives
	 * "5月排行TOP10".
	 */
	final void setdate(String longestStr)
	{
		this.subsudyadapter = new SubsidyRankAdapter(this.bonusRankItems,
				this);
		this.toptenlist.setAdapter(this.subsudyadapter);
		this.topten.setText(Html
				.fromHtml("<font color='#353535'>" + longestStr
						+ "</font><font color='#353535'>月排行TOP10</font>"));
	}

	/**
	 * A running task is cancelled without interruption, then a new task starts with no parameters.
	 */
	public void initMyGetDatas()
	{
		if ((this.mySubsidytoptenAsyncTask != null)
				&& (this.mySubsidytoptenAsyncTask.getStatus() == AsyncTask.Status.RUNNING))
		{
			this.mySubsidytoptenAsyncTask.cancel(false);
		}
		this.mySubsidytoptenAsyncTask = new TopTenSubsidyTask(
				SubsidyTOPFIVEActivity.this);
		this.mySubsidytoptenAsyncTask.execute(new Integer[0]);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidy_toptenrank);
        try
        {
            setTopTitleTV("饭补排行榜");
            setBackBtn();
            InitView();
            initMyGetDatas();
        }
        catch (Exception e)
        {
            TaskUtils.handleException(this, e);
            e.printStackTrace();
        }
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only a task still RUNNING is cancelled, with interruption.
		if ((this.mySubsidytoptenAsyncTask != null)
				&& (this.mySubsidytoptenAsyncTask.getStatus() == AsyncTask.Status.RUNNING))
		{
			this.mySubsidytoptenAsyncTask.cancel(true);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		PageStatUtils.onPageEnd("page_myrobed_allowance_topten");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PageStatUtils.onPageStart("page_myrobed_allowance_topten");
	}

    /**
     * Uses the base class's common dialog to show a fixed network-failure message.
     */
    public void showNetworkDisableCommonDialog()
    {
        showCommonDialog("提示", "网络连接失败，请检查网络连接！");
    }

	/**
	 * The dialog is created once. Later calls update its message only when one is non-null, and
	 * show it only if it is hidden.
	 */
	protected void showProgressDialog(String paramString)
	{
		if (this.mProgressDialog == null)
		{
			this.mProgressDialog = DialogFactory.createProgressDialog(this, paramString);
			this.mProgressDialog.setCanceledOnTouchOutside(false);
		}
		else if (paramString != null)
		{
			this.mProgressDialog.setMessage(paramString);
		}
		if (!this.mProgressDialog.isShowing())
			this.mProgressDialog.show();
	}
}
