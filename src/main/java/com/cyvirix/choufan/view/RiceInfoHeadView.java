/*
 * Fills the header of a rice detail page from a RiceBegRecord: the user's name, birthday and
 * zodiac sign, the wish message, the provider, the deadline, a progress bar of current against
 * maximum amount, and either a status icon or an action button. Child views are injected by xUtils
 * in onFinishInflate, which also binds onClick to the tabs, avatar and provider views. The two
 * tabs behave like radio buttons through selectedTab. A listener set with setRiceHeadClickListener
 * receives both action-button clicks and tab clicks. addAmount changes the shown amount in place
 * after setRiceInfo has set info.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.DateUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.views.CircleImageView;
import com.cyvirix.search.ShopDetailPageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RiceInfoHeadView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Public and set by setRiceInfo; addAmount and the click handlers read it and fail into their
	 * catch blocks while it is null.
	 */
	public RiceBegRecord info;
	
	@ViewInject(R.id.rice_detail_head_user_avatar)
	private ImageView userAvatar;
	
	@ViewInject(R.id.rice_detail_head_provider_icon)
	private CircleImageView providerIcon;
	
	@ViewInject(R.id.rice_detail_head_name)
	private TextView nameView;
	
	@ViewInject(R.id.rice_detail_head_birthday)
	private TextView birthdayView;
	
	@ViewInject(R.id.rice_detail_head_zodiac)
	private TextView zodiacView;
	
	@ViewInject(R.id.rice_detail_head_action)
	private TextView actionButton;
	
	@ViewInject(R.id.rice_detail_head_rice_icon)
	private ImageView statusIcon;
	
	@ViewInject(R.id.rice_detail_head_wish)
	private TextView begMsgView;
	
	@ViewInject(R.id.rice_detail_head_provider_name)
	private TextView providerNameView;
	
	@ViewInject(R.id.rice_detail_head_expire)
	private TextView expireView;
	
	@ViewInject(R.id.rice_detail_head_progressbar)
	private ProgressBar progressBar;
	
	@ViewInject(R.id.rice_detail_head_amount)
	private TextView currentAmountView;
	
	@ViewInject(R.id.rice_detail_head_target)
	private TextView maxAmountView;
	
	@ViewInject(R.id.rice_detail_head_tab_one)
	private TextView tabOneView;
	
	@ViewInject(R.id.rice_detail_head_tab_two)
	private TextView tabTwoView;
	
	private ImageLoadTask userIconTask;
	private ImageLoadTask providerIconTask;
	/**
	 * The tab currently marked selected; selecting another tab clears this one first.
	 */
	private View selectedTab;
	/**
	 * Kept so tab clicks can be passed on to the same listener as the action button.
	 */
	private OnClickListener headClickListener;

	public RiceInfoHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		try {
			ViewUtils.inject(this);
			// Tab two starts selected until setTabLabels or a tab click changes it.
			selectedTab = this.findViewById(R.id.rice_detail_head_tab_two);
			selectedTab.setSelected(true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		catch (Error er) {
			// NO OP.
		}
		super.onFinishInflate();
	}
	
	/**
	 * Everything runs in one try, so an exception partway through skips the later steps and leaves
	 * those views showing older values.
	 */
	public void setRiceInfo(RiceBegRecord record) {
		try {
			info = record;
			if (info != null) {
				String userName = ContactCache.getNoteName(null, info.user_id);
				if (!TextUtils.isEmpty(userName)){
					nameView.setText(userName);
				}else{
					nameView.setText(info.name);
				}
				
				// The same yyyy-MM-dd pattern parses the birthday and both parses and formats the
				// deadline.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				if (!TextUtils.isEmpty(info.birthday)) {				
					Date birthDate = format.parse(info.birthday);
					String birthday = DateUtils.formatBirthday(birthDate);
					birthdayView.setText(birthday);
					String zodiac = DateUtils.getZodiac(birthDate);
					zodiacView.setText(zodiac);
				}
				else {
					birthdayView.setText("");
					zodiacView.setText("");
				}				
				
				// Only the enabled state changes, based on whether gender equals "男"; the text is
				// the same either way.
				if ("男".equals(info.gender)) {
					birthdayView.setEnabled(true);
				}
				else {
					birthdayView.setEnabled(false);
				}
				
				if (!TextUtils.isEmpty(info.beg_msg)) {
					begMsgView.setText(info.beg_msg);
					begMsgView.setVisibility(View.VISIBLE);
				}
				else {
					begMsgView.setVisibility(View.GONE);
				}
				
				providerNameView.setText(info.provider_name);
				// expire_time must parse as yyyy-MM-dd; if it does not, the exception skips the
				// amounts, status and icon loading.
				Date date = format.parse(info.expire_time);
				expireView.setText(format.format(date) + "截止");
				currentAmountView.setText(AmountFormatter.format(info.current_amt) + "元");
				maxAmountView.setText(AmountFormatter.format(info.max_amt) + "元");
				progressBar.setMax(100);
				// Integer percent: 35 of 200 gives 3500 / 200 = 17. When the maximum is 0 the bar
				// keeps its earlier progress.
				if (info.max_amt != 0) {
					progressBar.setProgress(info.current_amt * 100 / info.max_amt);
				}
				
				// Statuses 2, 3 and 4 each replace the action button with their own icon.
				switch (info.status) {
				case 2:
					actionButton.setVisibility(GONE);
					statusIcon.setVisibility(VISIBLE);
					statusIcon.setImageResource(R.drawable.rice_rewarded);
					break;
					
				case 3:
					actionButton.setVisibility(GONE);
					statusIcon.setVisibility(VISIBLE);
					statusIcon.setImageResource(R.drawable.rice_lapsed);
					break;
					
				case 4:
					actionButton.setVisibility(GONE);
					statusIcon.setVisibility(VISIBLE);
					statusIcon.setImageResource(R.drawable.rice_verified);
					break;
					
				// Any other status shows the button only to the record's own user, enabled once
				// current_amt reaches min_amt.
				default:
					statusIcon.setVisibility(GONE);
					if (info.user_id != null && info.user_id.equals(AppPrefs.getUserId())) {
						actionButton.setVisibility(VISIBLE);
						if (info.current_amt >= info.min_amt) {
							actionButton.setEnabled(true);
						}
						else {
							actionButton.setEnabled(false);
						}
					}
					else {
						actionButton.setVisibility(GONE);
					}
					break;
				}
				
				// Each image slot cancels its previous load first, so a quick rebind cannot leave
				// an older image.
				AppUtils.cancelTasks(true, userIconTask);
				userIconTask = ImageLoader.displayWithFallback(info.icon, userAvatar, R.drawable.user_default_thumb);
				
				AppUtils.cancelTasks(true, providerIconTask);
				providerIconTask = ImageLoader.displayWithFallback(info.provider_icon_url, providerIcon, R.drawable.provider_default);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Needs setRiceInfo to have set info first; otherwise the exception is caught and nothing
	 * changes. It uses the same percent formula as setRiceInfo.
	 */
	public void addAmount(int delta) {
		try {
			info.current_amt += delta;
			currentAmountView.setText(AmountFormatter.format(info.current_amt) + "元");
			progressBar.setMax(100);
			if (info.max_amt != 0) {
				progressBar.setProgress(info.current_amt * 100 / info.max_amt);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setRiceHeadClickListener(OnClickListener listener) {
		try {
			headClickListener = listener;
			// The same listener also gets tab clicks through onClick.
			actionButton.setOnClickListener(listener);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	@OnClick({R.id.rice_detail_head_tab_one, R.id.rice_detail_head_tab_two,
		R.id.rice_detail_head_user_avatar, R.id.rice_detail_head_provider_icon, 
		R.id.rice_detail_head_provider_name})
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.rice_detail_head_tab_one:
			case R.id.rice_detail_head_tab_two:
				
				if (headClickListener != null) {
					headClickListener.onClick(v);
				}
				
                if (selectedTab != null)
                {
                    selectedTab.setSelected(false);
                }
                v.setSelected(true);
                v.invalidate();
                selectedTab = v;
                break;
                
			case R.id.rice_detail_head_user_avatar:				
				// With no info set, the exception is caught and no activity starts.
				Intent profileIntent = PersonalHomePageActivity.getLaunchIntent(this.getContext(), info.user_id);
				this.getContext().startActivity(profileIntent);
				break;
			
			case R.id.rice_detail_head_provider_name:
			case R.id.rice_detail_head_provider_icon:
				// Provider views open a shop page only when the record has a provider id.
				if (!TextUtils.isEmpty(info.provider_id)) {
					Intent shopIntent = ShopDetailPageActivity.getShopDetailPageActivity(this.getContext(), info.provider_id);
					this.getContext().startActivity(shopIntent);
				}
				break;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Not wrapped in a try, so calling it before inflation and injection fails on the null tab
	 * views.
	 */
	public void setTabLabels(String one, String two, boolean oneSelected) {
		tabOneView.setText(one);
		tabTwoView.setText(two);
		
        if (selectedTab != null) 
        {
            selectedTab.setSelected(false);
        }		
		
        if (oneSelected)
        {
        	selectedTab = tabOneView;
        }
        else
        {
        	selectedTab = tabTwoView;
        }
        
        selectedTab.setSelected(true);		
	}

}
