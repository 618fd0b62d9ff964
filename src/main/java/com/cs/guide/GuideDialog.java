/*
 * Shows the guide overlay in a dialog and records which guides the user has finished. Callers add
 * target views, singly or under a group id. A target that is already visible and measured goes to
 * the GuideLayout at once and the dialog is shown. Any other target waits for a global layout
 * listener. Clicking the layout moves to the next group or closes the dialog.
 */
package com.cs.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;

public class GuideDialog extends Dialog {
	 
	GuideLayout guide;

	public static GuideDialog newInstance(Activity activity){
		return new GuideDialog(activity);
	}

	/**
	 * The preference stores codes wrapped in dots, e.g. ".1.4." after ROB and then PERSON were
	 * marked. Searching for ".4." therefore cannot match one code inside another code's digits.
	 */
	public static boolean shouldGuide(GuideType guideType) {
		String guidedCodes = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "hasGuided");
		if (TextUtils.isEmpty(guidedCodes) || !guidedCodes.contains("."+guideType+".")){
			return true;
		}
		return false;
	}

	/**
	 * An empty value starts as "." so that every code is wrapped on both sides. Marking the same
	 * type twice appends it a second time.
	 */
	public static void markGuided(GuideType guideType) {
		String hasGuided = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "hasGuided");
		if (TextUtils.isEmpty(hasGuided))
			hasGuided = ".";
		AppPrefs.putString(KzhuoApplication.getInstance(), "hasGuided",
				hasGuided + guideType + ".");
	}

	public GuideDialog(Activity activity)
	{
		super(activity, R.style.simple_dialog);
		init();
	}

	private void init() {
		guide = new GuideLayout(getContext());
		setContentView(guide);
		// A click on the layout itself advances the guide, through removeGroup or dismiss.
		guide.setOnClickListener(new NextClickListener(this));
	}

	/**
	 * 直接添加引导 
	 */
	public void addTarget(final View v, final int offset, final View.OnClickListener ocl, final String text) {
		// A hidden or unmeasured view has no usable screen position, so the item is added later
		// from a layout callback. A null view is ignored.
		if (v != null){
			if (!v.isShown()
					|| v.getWidth() <= 0) { // view is not visible
				v.getViewTreeObserver().addOnGlobalLayoutListener(
						new ShowOnLayoutListener(this, v, offset, ocl, text));
			} else {
				Rect visibleRect = new Rect();
				v.getWindowVisibleDisplayFrame(visibleRect);
					guide.addItem(v, offset, ocl, text);
					if (!isShowing())
						show();
			}
		}
	}


	/**
	 * 添加分组的引导
	 */
	public void addTargetToGroup(final View v, final int offset, final View.OnClickListener ocl, final String text,final int groupId) {
		// Works like addTarget, but files the item under groupId so that groups are shown one
		// after another in ascending id order.
		if (v != null) {
			if (!v.isShown()
					|| v.getWidth() <= 0) { // view is not visible
				v.getViewTreeObserver().addOnGlobalLayoutListener(
						new ShowOnLayoutWithGroupListener(this, v, offset, ocl, text,groupId));
			} else {
				// it seems we can just add the view
				Rect visibleRect = new Rect();
				v.getWindowVisibleDisplayFrame(visibleRect);
				guide.addItemToGroup(v, offset, ocl, text, groupId);
				if (!isShowing())
					show();

			}
		}
	}

	public void showNextStep(){
		guide.removeGroup();
	}
}
