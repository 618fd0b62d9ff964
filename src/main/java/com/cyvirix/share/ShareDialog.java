/*
 * Shows share targets as a transparent dialog holding a grid, animating the cells in when shown
 * and out before closing. The constructor inflates the layout, wires item and dismiss clicks, and
 * installs a ShowListener that runs showAnimation. setItems creates the adapter that onItemClick
 * reads, so it has to run before items can be tapped. Tapping an item notifies the
 * OnShareItemListener and dismisses at once. Tapping the root or the container instead plays the
 * hide animation, and the dialog closes when it ends.
 */
package com.cyvirix.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvirix.kubang.R;

import java.util.ArrayList;

public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private Activity activity;
	private OnShareItemListener listener;
	private ShareAdapter adapter;
	ArrayList<ShareItem> items;

	public ShareDialog(Activity activity) {
		super(activity, R.style.Theme_Transparent);
		this.activity = activity;

		initView();
		setOnShowListener(new ShowListener(this));
	}

	public void setItems(ArrayList<ShareItem> items) {
		this.items = items;
		adapter = new ShareAdapter(activity, items);
		// Fewer than 3 items get one column each, so 2 items give 2 columns and 0 items give 0.
		// Exactly 4 items make a 2 by 2 grid. Any other count uses 3 columns; for example, 5 items
		// fill a row of 3 and then a row of 2.
		int count = items.size();

		if (count < 3) {
			gridView.setNumColumns(count);
		} else if(count==4){
			gridView.setNumColumns(2);
		} else {
			gridView.setNumColumns(3);
		}

		gridView.setAdapter(adapter);
	}

	private void initView() {
		View root = View.inflate(activity, R.layout.diag_share, null);

		gridView = (GridView) root.findViewById(R.id.gv_share);
		gridView.setOnItemClickListener(this);

		// One listener serves both the root and the ll_share container, so a tap on either plays
		// the hide animation instead of closing at once.
		DismissClickListener dismissListener = new DismissClickListener(this);
		root.setOnClickListener(dismissListener);
		root.findViewById(R.id.ll_share).setOnClickListener(dismissListener);

		setContentView(root);
	}

	public void setShareListener(OnShareItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no listener set, a tap still dismisses the dialog, and here the dismiss is
		// immediate with no hide animation.
		try {
			if (listener != null) {
				ShareItem item = (ShareItem) adapter.getItem(position);
				listener.onItemSelected(item);
			}

			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads share_in and installs it as the grid's layout animation. An existing controller is
	 * reused by swapping its animation. The animation is then restarted so each cell animates in
	 * turn. The listener may be null, as when ShowListener calls this.
	 */
	public void showAnimation(Animation.AnimationListener listener) {

		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.share_in);

		// A start time of -1 makes the animation begin on its first drawn frame. Filling before
		// and after keeps cells in their start pose until then and in their end pose afterwards.
		animation.setStartTime(-1);
		animation.setFillBefore(true);
		animation.setFillAfter(true);

		LayoutAnimationController controller = gridView
				.getLayoutAnimation();

		if (controller == null) {
			controller = new LayoutAnimationController(animation);
			controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

			gridView.setLayoutAnimation(controller);
		} else {
			controller.setAnimation(animation);
		}

		gridView.setLayoutAnimationListener(listener);
		gridView.startLayoutAnimation();
	}

	/**
	 * Same steps as showAnimation but with share_out. Because the grid's controller is reused,
	 * this animation replaces the entry one. DismissClickListener passes a listener here that
	 * dismisses the dialog when the animation ends.
	 */
	public void hideAnimation(Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.share_out);

		animation.setStartTime(-1);
		animation.setFillBefore(true);
		animation.setFillAfter(true);

		LayoutAnimationController controller = gridView
				.getLayoutAnimation();

		if (controller == null) {
			controller = new LayoutAnimationController(animation);
			controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

			gridView.setLayoutAnimation(controller);
		} else {
			controller.setAnimation(animation);
		}

		gridView.setLayoutAnimationListener(listener);
		gridView.startLayoutAnimation();

	}
}
