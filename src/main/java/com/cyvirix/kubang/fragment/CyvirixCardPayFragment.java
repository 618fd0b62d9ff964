/*
 * Card payment screen: the user enters a card number and password, and a tap on the pay button
 * saves the number, checks that both fields are filled, and starts a CyvirixCardPayTask.
 * newInstance packs the account, bonus, table and caller type into the arguments. onCreateView
 * unpacks them by the same keys before building the views. The number field is prefilled from the
 * saved preference. showLoading and dismissProgressDialog override AbstractFragment hooks around
 * one lazily created progress dialog.
 */
package com.cyvirix.kubang.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.CallFromType;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.DialogFactory;

/**
 * 卡支付界面
 */
public class CyvirixCardPayFragment extends AbstractFragment 
									implements View.OnClickListener{
	TableInfo tableInfo;
	
	EditText cardNumberInput;
	EditText cardPasswordInput;
	CyvirixCardPayTask payTask;
	
	String cyvirixAccount;//账户信息
	private ProgressDialog progressDialog;
	BonusInfo bonusInfo;
	CallFromType callFrom = CallFromType.APP;//调用来源
	ImageView submitButton;
	public static CyvirixCardPayFragment newInstance(String cyvirixPayAcount,BonusInfo bonusInfo,TableInfo tableInfo,CallFromType callFrom){
		// A null caller type becomes APP, so onCreateView never reads a null callFrom from these
		// arguments.
		if(callFrom==null){
			callFrom = CallFromType.APP;
		}
		CyvirixCardPayFragment fragment = new CyvirixCardPayFragment();
		Bundle args = new Bundle();
		// These keys, including the spelling "cyvirixPayAcount", must match the ones read back in
		// onCreateView.
		args.putString("cyvirixPayAcount", cyvirixPayAcount);
		args.putSerializable("bonusInfo", bonusInfo);
		args.putSerializable("tableInfo", tableInfo);
		args.putSerializable("callFrom", callFrom);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only newInstance sets arguments; a fragment built another way has none, and the first
		// read fails.
		Bundle args = getArguments();
		callFrom = (CallFromType) args.getSerializable("callFrom");
		cyvirixAccount = args.getString("cyvirixPayAcount");
		bonusInfo = (BonusInfo) args.getSerializable("bonusInfo");
		tableInfo = (TableInfo) args.getSerializable("tableInfo");
		View view = inflater.inflate(R.layout.yacolcardpay_layout, container, false);
		bindViews(view);
		return view;
	}
	private void bindViews(View view){
		cardNumberInput = (EditText) view.findViewById(R.id.id_pay_zak_cyvirix_card_number_input);
		// Prefills the number saved on the last pay tap, or null when none was saved.
		cardNumberInput.setText(AppPrefs.getString(getActivity(), "cyvirix_card_id", null));
		cardPasswordInput = (EditText) view.findViewById(R.id.id_pay_zak_cyvirix_card_pwd_input);
		submitButton = (ImageView) view.findViewById(R.id.id_pay_zak_cyvirix_card_pay_button);
		submitButton.setEnabled(true);
		submitButton.setOnClickListener(this);
		
		AppUtils.attachKeyboardFocusListener(cardNumberInput);
		AppUtils.attachKeyboardFocusListener(cardPasswordInput);
	}
	
	
	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.id_pay_zak_cyvirix_card_pay_button:
			// The number is stored before the checks, so even an empty field overwrites the saved
			// value.
			AppPrefs.putString(getActivity(), "cyvirix_card_id", cardNumberInput.getText().toString());
			AppUtils.hideSoftInput(getActivity());
			String card = cardNumberInput.getText().toString();
			String password = cardPasswordInput.getText().toString();
			if(card==null || "".equals(card)){
				Toast.makeText(getActivity(), "请输入示例卡号",600).show();
				return;
			}
			if(password==null || "".equals(password)){
				Toast.makeText(getActivity(), "请输入示例卡密码", 600).show();
				return;
			}
			// A new task starts only when none exists or the last one has stopped running, so taps
			// during a payment are ignored.
			if(payTask==null || payTask.getStatus()!=AsyncTask.Status.RUNNING){
				payTask = new CyvirixCardPayTask(this);
				payTask.execute();
			}
			break;
		case R.id.btn_back:
			getActivity().onBackPressed();
			break;

		default:
			break;
		}
		}catch(Exception e){
			AppUtils.reportError(getActivity(), e);
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	protected void dismissProgressDialog() {
		// Dismisses only a dialog that exists and is showing, so a call before showLoading does
		// nothing.
		if(this.progressDialog!=null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();		
	}
	
	@Override
	protected void showLoading(String msg) {
		// The dialog is built once, with its dismiss listener. Later calls only replace the
		// message, and show is skipped while it is visible.
		if(this.progressDialog==null){
			this.progressDialog = DialogFactory.createProgressDialog(getActivity(), msg);
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.setOnDismissListener(new PayDismissListener(this));
		}else{
			this.progressDialog.setMessage(msg);
		}
		if(!this.progressDialog.isShowing()){
			this.progressDialog.show();
		}
		
	}
	
}
