/*
 * Builds and shows an action sheet: a dialog pinned to the bottom of the screen at full width,
 * with one text row per DialogButton. Each row closes the sheet and then runs its button's
 * listener. The cancel view and the row container only close it. The dialog is already showing
 * when create returns.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

import java.util.Arrays;
import java.util.List;

public class ActionSheets {

	/**
	 * The varargs form wraps the buttons in a fixed-size list and hands them to the list form.
	 */
	public static Dialog create(Activity context, DialogButton... socialItems) {
		return create(context, Arrays.asList(socialItems));
	}

	public static Dialog create(Activity a, List<DialogButton> socialItems) {
		View contentView = LayoutInflater.from(a).inflate(
				R.layout.action_sheets_dialog, null);

		Dialog dialog = new Dialog(a, R.style.ActionSheetDialogTheme);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams params = w.getAttributes();
		w.setGravity(Gravity.BOTTOM);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.horizontalMargin = 0;
		params.x = 0;
		params.y = 0;
		w.setAttributes(params);
		// The dialog is shown before its content is set, and the rows below are added to the sheet
		// while it is already on screen.
		dialog.show();
		dialog.setContentView(contentView);

		// init view
		contentView.findViewById(R.id.main_ll).setOnClickListener(
				new DismissClickListener2(dialog));

		// add action items
		LinearLayout mainLL = (LinearLayout) contentView
				.findViewById(R.id.main_ll);
		for (DialogButton si : socialItems) {
			ViewGroup itemLL = (ViewGroup) LayoutInflater.from(a).inflate(
					R.layout.action_sheet_item, null);
			TextView textView = (TextView) itemLL
					.findViewById(R.id.text_react_view);
			// The row's text view takes the button's id, so the button's id can be used to find
			// that view.
			textView.setId(si.getId());
			textView.setText(si.getText());
			textView.setTextColor(a.getResources().getColor(si.getTextColorRes()));
			View.OnClickListener l = new ActionItemClickListener(dialog, si);
			textView.setOnClickListener(l);
			mainLL.addView(itemLL);
		}

		// find view on click event
		View.OnClickListener onClickListener = new CancelClickListener(dialog);
		contentView.findViewById(R.id.cancel_view).setOnClickListener(
				onClickListener);

		return dialog;
	}

}
