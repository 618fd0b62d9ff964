package com.cyvirix.kubang.newbietools;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * 新手提示: 每个提示只显示一次, 显示过的记在 AppPrefs 的 "newbie_" + key 下
 */
public class NewbieTools {

	/** 该提示是否还没显示过 */
	public static boolean shouldShow(String key) {
		return !AppPrefs.getBoolean(KzhuoApplication.getInstance(), "newbie_" + key, false);
	}

	/**
	 * 在 anchor 下方弹出提示文字, 点击消失; type 1 为体力不足的提示 (key "buymanal")
	 */
	public static void showTip(int type, View anchor, String text) {
		if (anchor == null || anchor.getWindowToken() == null) {
			return;
		}
		if (type == 1) {
			AppPrefs.putBoolean(anchor.getContext(), "newbie_buymanal", true);
		}
		TextView tip = new TextView(anchor.getContext());
		tip.setText(text);
		tip.setTextColor(Color.WHITE);
		tip.setPadding(20, 12, 20, 12);
		final PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(0xcc000000));
		popup.setOutsideTouchable(true);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.showAsDropDown(anchor);
	}
}
