/*
 * Lays out the top three of a leaderboard as a podium. bindViews runs when inflation finishes; it
 * finds each slot's avatar, name, amount and bar and gives the three avatars their cover
 * drawables. setRankData then fills one slot and remembers its user, so a tap on that avatar opens
 * the user's home page. After the normal layout pass, onLayout moves the second-place bar relative
 * to the crown and recentres the second and third avatars and names over their bars.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.choufan.model.RankUser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.DialogViewFactory;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.MoneyFormatUtils;

/**
 * 冠亚季军
 *
 */
public class RankHeadView extends RelativeLayout implements View.OnClickListener {
	// 头像
	private ImageView avatarFirst;
	private ImageView avatarSecond;
	private ImageView avatarThird;
	private TextView nameFirst;
	private TextView nameSecond;
	private TextView nameThird;
	private TextView amountFirst;
	private TextView amountSecond;
	private TextView amountThird;
	private View firstBar;
	private View secondBar;
	private View thirdBar;
	// 皇冠
	private ImageView crownView;
	private RankUser firstUser;
	private RankUser secondUser;
	private RankUser thirdUser;
	private boolean isLoaded = false;
	
	public RankHeadView(Context context) {
		this(context, null);
	}

	public RankHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RankHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 把toStickView水平居中对齐到anchorView
	 * @param anchorView
	 * @param toStickView
	 */
	private void centerUnder(View anchorView,View toStickView){
		// Keeps the view's size and top and only shifts it sideways; e.g. an anchor at left 100
		// with width 200 has centre 200, so an 80-wide view is placed from 160 to 240.
		int vc = anchorView.getLeft() + anchorView.getWidth()/2;
		int sL = vc - toStickView.getWidth()/2; 
		int sR = vc + toStickView.getWidth()/2;
		int sT = toStickView.getTop();
		int sB = sT + toStickView.getHeight();
		toStickView.layout(sL, sT, sR, sB);
	}
	
	private void bindViews() {
		// Each avatar is cast to RankCircleImageView to set its cover, so the layout must use that
		// class for the three avatar ids.
		avatarFirst = (ImageView) findViewById(R.id.riv_first_icon);
		avatarFirst.setOnClickListener(this);
		((RankCircleImageView) avatarFirst).setCoverDrawable(R.drawable.gold);
    	avatarSecond = (ImageView) findViewById(R.id.riv_second_icon);
    	avatarSecond.setOnClickListener(this);
    	((RankCircleImageView) avatarSecond).setCoverDrawable(R.drawable.silve);
    	avatarThird = (ImageView) findViewById(R.id.riv_third_icon);
    	avatarThird.setOnClickListener(this);
    	((RankCircleImageView) avatarThird).setCoverDrawable(R.drawable.cover);
    	crownView = (ImageView)findViewById(R.id.iv_crown);
    	nameFirst = (TextView) findViewById(R.id.tv_first_name);
    	nameSecond = (TextView) findViewById(R.id.tv_second_name);
    	nameThird = (TextView) findViewById(R.id.tv_third_name);
    	amountFirst = (TextView) findViewById(R.id.tv_first_amount);
    	amountSecond = (TextView) findViewById(R.id.tv_second_amount);
    	amountThird = (TextView) findViewById(R.id.tv_third_amount);
    	//排行榜色块
    	firstBar = findViewById(R.id.v_first_bar);
    	secondBar = findViewById(R.id.v_second_bar);
    	thirdBar = findViewById(R.id.v_third_bar);
	}
	/**
	 * @param order 名次
	 * @param user 排行榜用户
	 */
	public void setRankData(int order,RankUser user,RankType type){
		TextView tv = null;
		if(1 == order){
			firstUser  = user;
			ImageLoader.loadImage(user.icon,avatarFirst,2130837635);
			nameFirst.setText(user.name);
			tv = amountFirst;
		}else if(2 == order){
			secondUser  = user;
			ImageLoader.loadImage(user.icon,avatarSecond,2130837635);
			nameSecond.setText(user.name);
			tv = amountSecond;
		}else if(3 == order){
			thirdUser  = user;
			ImageLoader.loadImage(user.icon,avatarThird,2130837635);
			nameThird.setText(user.name);
			tv = amountThird;
		}
		String html = null;
		switch (type) {
		case CAIFU:
			html = "抢到饭补<br><font color='#ffda44'>"+MoneyFormatUtils.formatMoney(user.amount)+"</font>";
			break;
		case TUHAO:
			html = "打赏人数<br><font color='#ffda44'>"+user.amount+"</font>";
			break;
		case RENQI:
			html = "被赏次数<br><font color='#ffda44'>"+user.amount+"</font>";
			break;
		default:
			break;
		}
		tv.setText(Html.fromHtml(html));
	}
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.riv_first_icon:
				// A slot with no user yet ignores taps.
				if(firstUser != null){
					Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), firstUser.userId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.riv_second_icon:
				if(secondUser != null){
					Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), secondUser.userId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.riv_third_icon:
				if(thirdUser != null){
					Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), thirdUser.userId);
					getContext().startActivity(intent);
				}
				break;
			default:
				break;
			}
	}
	@Override
	protected void onFinishInflate() {
		bindViews();
		super.onFinishInflate();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Runs after the standard layout and overrides its positions, so the adjustment is
		// reapplied on every pass.
		super.onLayout(changed, left, top, right, bottom);
		int sL = secondBar.getLeft();  
		int barMargin = DialogViewFactory.dpToPx(5);
		// The second bar's top sits at the crown's vertical centre minus
		// DialogViewFactory.dpToPx(5); e.g. crown top 20, height 60 and a margin of 10 give a top
		// of 40. Its left, width and height stay as measured.
		int sT = crownView.getTop() + crownView.getHeight()/2 - barMargin;
		int sR = sL + secondBar.getWidth();
		int sB = sT + secondBar.getHeight();
		secondBar.layout(sL, sT, sR, sB);
		// Centring follows the bar move; the first-place avatar and name keep their standard
		// positions.
		centerUnder(secondBar,avatarSecond);
		centerUnder(secondBar,nameSecond);
		centerUnder(thirdBar,avatarThird);
		centerUnder(thirdBar,nameThird);
	}
}
