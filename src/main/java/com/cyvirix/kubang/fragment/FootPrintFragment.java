/*
 * Shows the user's reward and order history in a list and lets the user share one order through a
 * bottom dialog. onCreateView builds the list and adapter over the shared items list and starts
 * the first load; loadPage and loadNextPage start a BonusHistoryLoadTask, with pageNo and pageSize
 * giving the page that loadNextPage asks for. The adapter calls share with the order's fields, and
 * shareContent fills the share view with a text, a title, an image and one URL per channel. Each
 * dialog and task is released in onStop, onDestroyView or onDestroy.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.OrderListAdapter;
import com.cyvirix.kubang.adapter.ShareListener;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.ShareGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FootPrintFragment extends AbstractFragment implements
        View.OnClickListener, ShareListener {
    RelativeLayout emptyLayout;
    ListView listView;
    ArrayList<RewardsItem> items;
    OrderListAdapter adapter;
    RelativeLayout footerLayout;
    /**
     * The page that loadNextPage last asked for; loadPage does not reset it.
     */
    int pageNo = 1;
    int pageSize = 5;
    boolean isLoading = false;
    BonusHistoryLoadTask loadTask;
    ProgressDialog progressDialog;
    /**
     * Made on the first share and reused after that, together with shareView.
     */
    ContainerDialog<View> shareDialog;
	private ShareGridView shareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        // The share dialog is dismissed here so it is not left showing while the fragment is
        // stopped.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with interruption here stops a load that is still running once the fragment
        // is gone; the reference is cleared either way.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_foot_print,
                container,false);
        listView = (ListView) view
                .findViewById(R.id.fragment_historyscore_listview);
        listView.setOnScrollListener(new FootPrintScrollListener(this));
        footerLayout = (RelativeLayout) view
                .findViewById(R.id.orderlist_footer_layout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyContainer);
        // The adapter is given this same list, so a task that adds to items changes what the list
        // shows once the adapter is notified.
        items = new ArrayList<RewardsItem>();
        adapter = new OrderListAdapter(getActivity(), items);
        adapter.setShareListener(this);
        listView.setAdapter(adapter);
        // The first load runs as soon as the view exists, in mode 0.
        loadPage(0);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadPage(int mode) {

        // A running load is told to stop without interruption and then replaced; execute always
        // sends page 1 with 5 items, whatever pageNo holds.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // while loading
            loadTask.cancel(false);
        }
        loadTask = new BonusHistoryLoadTask(this, mode);
        loadTask.execute(1, 5);
    }

    /**
     * pageNo is raised first and then lowered again if a load is still running, so the request is
     * dropped rather than queued. For example, with pageNo 2 and no running task, page 3 with 5
     * items is requested; with a running task, that task is cancelled with interruption, pageNo
     * goes back to 2, and no new task starts.
     */
    public void loadNextPage(int mode) {
        pageNo++;
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);

            pageNo--;

        } else {
            loadTask = new BonusHistoryLoadTask(this, mode);
            loadTask.execute(pageNo, pageSize);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    /**
     * The adapter must pass at least eight strings in this order: original price, pay status,
     * provider name, provider location, provider id, order id, pay reward and ref id; fewer throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void share(String... data) {
        // 传入必要的参数
        shareContent(data[0], data[1], data[2], data[3], data[4], data[5],
                data[6], data[7]);
    }

    private void shareContent(String originPrice, String payStatus,
                              String providerName, String providerLocation, String providerId,
                              String orderId, String payReward, String refId) {
        // The share view is inflated once and then kept, and the dialog is bound to it so the view
        // can close its own container.
        if (shareView == null) {
            shareView = (ShareGridView) View.inflate(getActivity(), R.layout.popupwindow_share, null);
            shareView.setOnCancelClickListener(new PopupDismissClickListener(this));
        }
        if (shareDialog == null) {
			shareDialog = new ContainerDialog<View>(getActivity(),R.style.DialogInBottom , shareView);
			shareView.setDialogContainer(shareDialog);
		}

        String id = AppPrefs.getUserId();

        String name = AppPrefs.loadUser().getName();
        try {
            if (name != null && name.length() > 0)
                name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String share_title = getString(R.string.share_title);
        String shareText;
        String defaultPrice = "0";
        try {
            // The shown price is the sum of the original price and the reward as floats; for
            // "10.5" and "2" it is 12.5, which AmountFormatter then formats into the share text.
            defaultPrice = AmountFormatter.format(String.valueOf(Float
                    .valueOf(originPrice) + Float.valueOf(payReward)));
            shareText = String.format(getString(R.string.share_consume_content), providerName,
                    defaultPrice);
        } catch (Exception e) {
            defaultPrice = AmountFormatter.format(String.valueOf(Float
                    .valueOf(originPrice) + Float.valueOf(payReward)));
            shareText = String.format(getString(R.string.share_consume_content), providerName,
                    defaultPrice);
            e.printStackTrace();
        }

        // The consume URL template takes seven values in order: user id, provider name, channel
        // tag, provider id, order id, reward and ref id; only the channel tag differs between the
        // channel URLs.
        String qqUrl = String.format(AppConfig.getShareConsumeUrl(), id,
                providerName, "qq", providerId, orderId, payReward, refId);
        String weixinUrl = String.format(AppConfig.getShareConsumeUrl(), id,
                providerName, "weixin", providerId, orderId, payReward, refId);
        String messageUrl = String.format(AppConfig.getShareUrl(), id, "sms");
        String sinaUrl = null;
        try {
            // For this channel the provider name is URL-encoded as UTF-8 before it goes into the
            // template.
            sinaUrl = URLEncoder.encode(providerName, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        sinaUrl = String.format(AppConfig.getShareConsumeUrl(), id,
                sinaUrl, "sina", providerId, orderId, payReward, refId);

        shareView
                .setShareContent(
                        shareText,
                        share_title,
                        null,
                        "http://img.example/templets/img/shareConsume.jpg",
                        qqUrl);
        shareView.setWechatContent(shareText, share_title, 0, weixinUrl,
                "http://img.example/templets/img/shareConsume.jpg");
        shareView.setSmsContent(share_title, messageUrl);
        shareView.setWeiboContent(
                "http://img.example/templets/img/shareConsume.jpg",
                (shareText + sinaUrl));

        // Each call toggles the dialog: a dialog that is already showing is dismissed instead of
        // shown again.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            shareDialog.show();

        }
    }

    @Override
    protected void showLoading(String title) {
        // The dialog is created once with the first title and cannot be closed by a touch outside
        // it; later calls change the message only when title is not null.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getActivity(),
                    title);
            progressDialog.setCanceledOnTouchOutside(false);
        } else if (title != null) {
            progressDialog.setMessage(title);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress dialog is dismissed and any load is asked to stop without interruption, so
        // neither runs on after the view is gone.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(false);
        loadTask = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is handled here: the adapter is switched to its selected-score state
        // and redrawn.
        if (resultCode == 2) {
            if (adapter != null) {
                adapter.setSelectedScore(true);
                adapter.notifyDataSetChanged();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

}
