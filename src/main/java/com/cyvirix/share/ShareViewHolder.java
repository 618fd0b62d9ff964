/*
 * Holds the icon and label views of one share grid cell, so ShareAdapter can rebind a recycled
 * cell without looking its children up again. bind sets both views from the item's platform.
 */
package com.cyvirix.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;

class ShareViewHolder {

	final ShareAdapter adapter;

	ImageView icon;
	TextView label;

	public ShareViewHolder(ShareAdapter adapter, View view) {
		this.adapter = adapter;
		icon = (ImageView) view.findViewById(R.id.iv_share_icon);
		label = (TextView) view.findViewById(R.id.tv_share_label);
	}

	public void bind(ShareItem item) {
		// Every SharePlatform constant has a case, so each item sets both icon and label. A null
		// item or platform throws here, which ShareAdapter catches. The labels are fixed strings
		// shown as they are.
		switch (item.platform) {
		case Wechat:
			icon.setImageResource(R.drawable.ic_wechat);
			label.setText("微信好友");
			break;
		case WechatMoments:
			icon.setImageResource(R.drawable.ic_wmoments);
			label.setText("微信朋友圈");
			break;
		case QQ:
			icon.setImageResource(R.drawable.ic_qq);
			label.setText("QQ好友");
			break;
		case Qzone:
			icon.setImageResource(R.drawable.ic_qzone);
			label.setText("QQ空间");
			break;
		case Sina_Weibo:
			icon.setImageResource(R.drawable.ic_sina);
			label.setText("微博好友");
			break;
		case QRcode:
			icon.setImageResource(R.drawable.ic_qrcode);
			label.setText("二维码");
			break;
		case SMS:
			icon.setImageResource(R.drawable.ic_sms);
			label.setText("短信");
			break;
		}
	}
}
