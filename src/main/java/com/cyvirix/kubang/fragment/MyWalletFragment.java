/*
 * Shows the wallet balance screen inside MyWalletActivity and routes its icons to the charge
 * screen, the record list or a help dialog. Creating the view wires the clicks and hides the help
 * controls when AppConfig says so. It also starts a BalanceLoadTask if the network is up and
 * registers a RechargeReceiver for "faster_recharge" broadcasts. onDestroyView unregisters that
 * receiver, cancels the task and dismisses the progress dialog. The static accessors give outside
 * code that holds this fragment its private views, its dialog and a way to reload the balance.
 */
package com.cyvirix.kubang.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.MyWalletActivity;
import com.cyvirix.kubang.views.ChargeDialog;

import unnamed.AppConfig;
import unnamed.BalanceLoadTask;
import unnamed.DialogFactory;
import unnamed.EnableChargeRunnable;
import unnamed.HelpDialog;
import unnamed.HelpDismissListener;
import unnamed.NetworkUtil;
import unnamed.PageStatisticsUtil;
import unnamed.RechargeReceiver;
import unnamed.WalletInfo;

/**
 * 我的钱包
 */
public class MyWalletFragment extends AbstractFragment implements View.OnClickListener {

    /** 充值Icon **/
    private ImageView chargeIcon;

    /** 充值记录Icon **/
    private ImageView recordIcon;

    /** 显示余额 **/
    private TextView balanceText;

    /** 帮助按钮 **/
    private Button helpButton;

    /** 帮助提示 **/
    private TextView hintText;

    /** 充值广播接收器 **/
    private BroadcastReceiver rechargeReceiver;

    /**
     * Created lazily by showProgressDialog, reused after that, and dismissed in onDestroyView.
     */
    private ProgressDialog progressDialog;
    
    /**
     * Holds the latest balance load. It stays null when the network was down at the first load,
     * which is why onDestroyView checks it.
     */
    private AsyncTask<String, Integer, WalletInfo> loadTask;
    
    final Handler handler = new Handler();

    /**
     * Set in onCreate, which runs before onCreateView, so initViews can already pass it to
     * AppConfig.isHelpHidden.
     */
    MyWalletActivity activity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MyWalletActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mywallet, container, false);
        initViews(view);
        return view;
    }
    
    private void initViews(View view) {
        balanceText = (TextView) view.findViewById(R.id.balanceNum);
        chargeIcon = (ImageView) view.findViewById(R.id.chargeIcon);
        chargeIcon.setOnClickListener(this);
        recordIcon = (ImageView) view.findViewById(R.id.recordIcon);
        recordIcon.setOnClickListener(this);
        helpButton = (Button) view.findViewById(R.id.helpButton);
        hintText = (TextView) view.findViewById(R.id.balanceHelpText);
        if (AppConfig.isHelpHidden(activity)) {
            helpButton.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
        helpButton.setOnClickListener(this);
        // Runs on every view creation, so coming back to this fragment reloads the balance and
        // registers a new receiver. onDestroyView unregisters it, which keeps each registration
        // matched by one unregistration.
        loadBalance();
        registerRechargeReceiver();
    }

    private void loadBalance() {
     // 判断网络情况
        final boolean isNetAvailable = NetworkUtil.isNetworkAvailable(getActivity());
        // Without a network only an alert is shown, and loadTask keeps its previous value.
        if (!isNetAvailable) {
            showAlertDialog(getActivity(), "", getString(R.string.login_net_not_avilible));
            return;
        }
        loadTask = new BalanceLoadTask(this);
        // An AsyncTask can execute only once, so each load builds a new BalanceLoadTask. The empty
        // string is the only argument passed to it.
        loadTask.execute("");
    }

    @Override
    public void showProgressDialog(String msg) {
        
        // The dialog is built once. Later calls change the message only when one is given, so a
        // null msg keeps the old text.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getActivity(), msg);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            if (msg != null)
                progressDialog.setMessage(msg);
        }

        // Skipping show() while the dialog is visible lets callers invoke this repeatedly without
        // stacking dialogs.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        PageStatisticsUtil.onPageStart("page_myWallet");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatisticsUtil.onPageEnd("page_myWallet");
    }

    @Override
    public void onClick(View v) {

        // Network state is read on every click, though only the charge and record branches use it.
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(activity);
        switch (v.getId()) {
        case R.id.helpButton:
            showHelpDialog();
            break;
        case R.id.chargeIcon:
            // The icon is disabled before the charge screen starts, and EnableChargeRunnable,
            // built with this fragment, is posted to run 200 ms later. Taps on the icon are not
            // delivered while it stays disabled.
            chargeIcon.setEnabled(false);
            chargeIcon.postDelayed(new EnableChargeRunnable(MyWalletFragment.this), 200);
            
            if (isNetAvailable) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChargeDialog.class);
                startActivity(intent);
            } else {
                showAlertDialog(getActivity(), "", "网络连接失败，请检查网络是否可用");
            }
            break;
            
        case R.id.recordIcon:
            showRecordDetail(isNetAvailable);
            break;
        default:
            break;
        }
    }

    /**
     * 切换到充值记录页面
     */
    private void showRecordDetail(boolean isNetAvailable) {
        if (isNetAvailable) {
            // Retitles the activity and swaps the container_show pane for a new
            // RecordDetailFragment. This local variable shadows the field of the same name.
            MyWalletActivity activity = (MyWalletActivity) getActivity();
            activity.setTopTitleTV("充值记录");
            activity.replaceToFragment(R.id.container_show, new RecordDetailFragment());
            
        } else {
            showAlertDialog(getActivity(), "", "网络连接失败，请检查网络是否可用");
        }
    }

    private void showHelpDialog() {

        HelpDialog helpDialog = new HelpDialog(getActivity(), R.style.Dialog);
        helpDialog.setOnDismissListener(new HelpDismissListener(this));
        helpDialog.show();
    }
    
    private void registerRechargeReceiver() {
        rechargeReceiver = new RechargeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("faster_recharge");
        getActivity().registerReceiver(rechargeReceiver, filter);
    }

    @Override
    public void onDestroyView() {

        // getActivity() can be null once the fragment is detached; unregistering is skipped in
        // that case.
        if (rechargeReceiver != null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(rechargeReceiver);
            }
        }
        
        if (loadTask != null) {
            // cancel(true) also interrupts the background thread if the load is still running.
            loadTask.cancel(true);
        }
        
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Static accessors that expose private state to outside code holding a MyWalletFragment
     * reference.
     */
    public static TextView getBalanceText(MyWalletFragment arg) {
        return arg.balanceText;
    }
    
    /**
     * Runs loadBalance again, including its network check and a fresh task.
     */
    public static void reloadData(MyWalletFragment arg) {
        arg.loadBalance();
    }
    
    public static ImageView getChargeIcon(MyWalletFragment arg) {
        return arg.chargeIcon;
    }
    
    public static Button getHelpButton(MyWalletFragment arg) {
        return arg.helpButton;
    }
    
    public static TextView getHintText(MyWalletFragment arg) {
        return arg.hintText;
    }
    
    public static ProgressDialog getProgressDialog(MyWalletFragment arg) {
        return arg.progressDialog;
    }
}
