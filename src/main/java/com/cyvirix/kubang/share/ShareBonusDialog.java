/*
 * Shows a bonus amount with a yuan sign and offers to share a signed link through WeChat, to a
 * chat or to Moments, or to close the dialog. setData supplies the amount and table id and works
 * before or after onCreate. Before, initViews reads the stored amount; after, the existing title
 * view is updated directly. A share click builds a URL from the user id, table id and an MD5
 * signature, then passes it to WechatShare with this dialog as the ShareSDK listener. The
 * callbacks answer cancel, completion and error with toasts, and completion also closes the
 * dialog.
 */
package com.cyvirix.kubang.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.WechatShare;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.MediaIntentUtils;

import java.util.HashMap;

public class ShareBonusDialog extends Dialog implements OnClickListener,
		PlatformActionListener {

	private TextView titleView;
	private String tableId;
	private String amount;

	public ShareBonusDialog(Context context, int theme) {
		super(context, theme);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content must be set before initViews, because its findViewById calls would otherwise
		// find nothing.
		setContentView(R.layout.dialog_sharebonus);
		initViews();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.description);
		// If setData has not run yet, string concatenation turns the null amount into the text
		// null.
		titleView.setText("￥" + amount);

		findViewById(R.id.dismiss).setOnClickListener(this);
		findViewById(R.id.share_friends).setOnClickListener(this);
		findViewById(R.id.share_x).setOnClickListener(this);
		try {
			// A failed SDK start is reported, and the dialog still opens with its buttons wired.
			ShareSDK.initSDK(getContext());
		} catch (Exception e) {

			AppUtils.reportError(getContext(), e);
			e.printStackTrace();
		}
	}

	public void setData(String amount, String table_id) {
		this.amount = amount;
		if (titleView != null) {
			titleView.setText("￥" + this.amount);
		}

		tableId = table_id;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {

			case R.id.share_x:
				// The share is attempted only when the WeChat package is installed; otherwise a
				// toast asks the user to install it.
				if (MediaIntentUtils.isPackageInstalled(getContext(),
						"com.tencent.mm")) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userId", AppPrefs.getUserId());
					params.put("tableId", tableId);
					try {

						// The signature is computed before the sign entry is added, so it covers
						// only userId and tableId.
						params.put("sign", AppUtils.signMd5(params, "YOUR_SIGN_KEY"));
						String url = AppConfig.getBaseUrl()
								+ "campaign/daqiangjie/wxShareBonus.php?"
								+ AppUtils.buildQueryString(params);
						Bitmap bitmap = BitmapFactory.decodeResource(
								getContext().getResources(),
								R.drawable.ic_share);
						Toast.makeText(getContext(), "微信启动中，请稍等。。。",
								Toast.LENGTH_SHORT).show();
						WechatShare.shareBitmapToWechat(getContext(), url,
								"人品大抢节",
								"你的人品值多少钱？快来抢人品、领饭补、解决午餐吃什么的问题吧！", bitmap,
								this);
					} catch (Exception e) {

						Toast.makeText(getContext(), "发饭补失败", 600)
								.show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getContext(), "微信未安装，请先安装微信",
							Toast.LENGTH_SHORT).show();
				}

				break;
			// Builds the same signed URL as the chat branch but shares to Moments instead.
			case R.id.share_friends:
				if (MediaIntentUtils.isPackageInstalled(getContext(),
						"com.tencent.mm")) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("userId", AppPrefs.getUserId());
					params.put("tableId", tableId);
					try {

						params.put("sign", AppUtils.signMd5(params, "YOUR_SIGN_KEY"));
						String url = AppConfig.getBaseUrl()
								+ "campaign/daqiangjie/wxShareBonus.php?"
								+ AppUtils.buildQueryString(params);
						Bitmap bitmap = BitmapFactory.decodeResource(
								getContext().getResources(),
								R.drawable.ic_share);
						Toast.makeText(getContext(), "微信启动中，请稍等。。。",
								Toast.LENGTH_SHORT).show();
						WechatShare.shareBitmapToMoments(getContext(),
								url, "人品大抢节",
								"你的人品值多少钱？快来抢人品、领饭补、解决午餐吃什么的问题吧！", bitmap,
								this);

					} catch (Exception e) {

						Toast.makeText(getContext(), "发饭补失败", 600)
								.show();
						e.printStackTrace();
					}

				} else {
					Toast.makeText(getContext(), "微信未安装，请先安装微信",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.dismiss:
				dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {

			// Anything thrown outside the inner handlers, such as in the installation check, is
			// reported here.
			AppUtils.reportError(getContext(), e);
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		try {
			Toast.makeText(getContext(), "取消发饭补", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		try {
			// Completion closes the dialog before the toast; any exception from either is ignored.
			dismiss();
			Toast.makeText(getContext(), "发饭补成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		try {
			Toast.makeText(getContext(), "发饭补失败", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {

		}
	}

}
