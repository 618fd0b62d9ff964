/*
 * Shows one ranked user as a row: bind fills a name, an amount sentence for the board type, the
 * rank number and the avatar, using views found when inflation finishes.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.chat.data.RemarkNameStore;
import com.cyvirix.choufan.model.RankUser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AvatarRequest;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.MoneyFormatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.CircleImageView;

public class RankListView extends LinearLayout {
	// 头像
	private CircleImageView avatar;
	private TextView nameText;
	private TextView detailText;
	private TextView rankText;
	private RankUser user;
	private AvatarRequest imageTask;
	public RankListView(Context context) {
		super(context);
	}
	
	public RankListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void bindViews(){
		avatar = (CircleImageView) findViewById(R.id.riv_avatar);
		nameText = (TextView) findViewById(R.id.tv_name);
		detailText = (TextView) findViewById(R.id.tv_amount);
		rankText = (TextView) findViewById(R.id.tv_order);
	}
	public void bind(RankUser user,RankType type) {
		// A null user leaves the row as it was.
		if(user != null){
			this.user = user;
			// A remark name stored for the user takes precedence over the user's own name.
			String displayName = RemarkNameStore.getRemarkName(null, user.userId);
			if (!TextUtils.isEmpty(displayName)) {
				nameText.setText(displayName);
			} else {
				nameText.setText(user.name);
			}
			String desc = null;
			// CAIFU formats the amount as money; TUHAO and RENQI show the raw count with their own
			// wording.
			switch (type) {
			case CAIFU:
				desc = "抢到" + MoneyFormatUtils.formatMoney(this.user.amount)+"饭补";
				break;
			case TUHAO:
				desc = "打赏"+this.user.amount+"人";
				break;
			case RENQI:
				desc = "被赏"+this.user.amount+"次";
			default:
				break;
			}
			detailText.setText(desc);
			rankText.setText(String.valueOf(user.rank));
			// The request from a previous bind of this row is cancelled before the next one
			// starts, and the new one is kept for the following bind.
			TaskUtils.cancelTask(true, imageTask);
			imageTask = ImageLoader.loadImage(user.icon, avatar, 2130837635);
		}
	}
	@Override
	protected void onFinishInflate() {
		bindViews();
		super.onFinishInflate();
	}
}
