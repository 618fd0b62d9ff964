/*
 * A panel around a GridView that lets the user pick one RiceRollStage and confirm it. After
 * inflation it fills the grid with three default stages in three columns, and setItems can replace
 * them. Each item click passes the item to the adapter, then enables and colors the confirm button
 * by whether the adapter now holds that item in selectedItems. A confirm click hands the last
 * clicked item to the SelectCallback. animateIn and animateOut play the grid's show or hide layout
 * animation, and setamt shows a formatted amount.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.drarinor.views.SelectCallback;
import com.cyvirix.drarinor.views.ShareItemAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectGridView extends FrameLayout implements View.OnClickListener,AdapterView.OnItemClickListener{

	private GridView gridView;

	private Dialog dialog;

	private RiceRollStage selectedItem;

	private String amount;

	private ArrayList<RiceRollStage> items;

	private ShareItemAdapter gridAdapter;

	private TextView amountText,confirmButton;

	private SelectCallback selectListener;


	public SelectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {

		// Needs the inflated children, so it runs from onFinishInflate. The gridview, amount and
		// btn_confirm ids must all exist, or a cast or a call on null fails.
		gridView = (GridView) findViewById(R.id.gridview);
		amountText =  (TextView) findViewById(R.id.amount);
		confirmButton =  (TextView) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

		gridView.setSelector(R.color.transparent);
		gridView.setOnItemClickListener(this);

		items = new ArrayList<RiceRollStage>();
		amount = "0";
		items.add(new RiceRollStage(1,"100","1"));
		items.add(new RiceRollStage(3,"300","3"));
		items.add(new RiceRollStage(5,"500","5"));

		gridAdapter = new ShareItemAdapter(getContext(), items);
		gridView.setAdapter(gridAdapter);
		gridView.setNumColumns(3);

	}

	/**
	 * Call only after inflation, because gridView is set in initViews. A new adapter is built each
	 * time, so selection state held by the old adapter no longer applies.
	 */
	public void setItems(ArrayList<RiceRollStage> items,int col,String amount) {
		this.items = items;
		gridAdapter = new ShareItemAdapter(getContext(),this.items);
		gridView.setAdapter(gridAdapter);
		gridView.setNumColumns(col);
		this.amount = amount;
	}


	public void setDialogContainer(Dialog dialog) {
		this.dialog = dialog;
	}

	public void animateIn(Animation.AnimationListener animationListener) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gridview_show);
		// START_ON_FIRST_FRAME begins the animation on its first drawn frame. Both fill flags hold
		// the start pose before it runs and the end pose after.
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		animation.setFillBefore(true);
		animation.setFillAfter(true);

		// The controller is created on first use and reused afterwards; only its animation is
		// swapped, so animateIn and animateOut can alternate on the same grid.
		LayoutAnimationController layoutAnimationController = gridView.getLayoutAnimation();
		if (layoutAnimationController == null) {
			layoutAnimationController = new LayoutAnimationController(animation);
			layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
			gridView.setLayoutAnimation(layoutAnimationController);
		} else {
			layoutAnimationController.setAnimation(animation);
		}
		// The listener is replaced on every call, so only the most recent one hears the animation
		// end. ORDER_NORMAL animates the children in index order.
		gridView.setLayoutAnimationListener(animationListener);
		gridView.startLayoutAnimation();
	}

	public void animateOut(Animation.AnimationListener animationListener) {
		// Mirrors animateIn, using the hide animation.
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gridview_hide);
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		animation.setFillBefore(true);
		animation.setFillAfter(true);

		LayoutAnimationController layoutAnimationController = gridView.getLayoutAnimation();
		if (layoutAnimationController == null) {
			layoutAnimationController = new LayoutAnimationController(animation);
			layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
			gridView.setLayoutAnimation(layoutAnimationController);
		} else {
			layoutAnimationController.setAnimation(animation);
		}
		gridView.setLayoutAnimationListener(animationListener);
		gridView.startLayoutAnimation();
	}

	@Override
	protected void onFinishInflate() {
		try {
			// If a view id is missing, initViews throws. The exception is rethrown so inflation
			// fails instead of leaving the view half initialized.
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		super.onFinishInflate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item is taken from the adapter at the clicked position, so it follows whatever list
		// setItems last set.
		selectedItem = (RiceRollStage)parent.getAdapter().getItem(position);
		gridAdapter.selectItem(selectedItem);
		// The adapter decides membership in selectItem. The button is enabled and green only if
		// the clicked item is in selectedItems afterwards; otherwise it is disabled and gray.
		if(gridAdapter.selectedItems.contains(selectedItem)){
			confirmButton.setEnabled(true);
			confirmButton.setTextColor(getResources().getColor(R.color.green));
		}else{
			confirmButton.setEnabled(false);
			confirmButton.setTextColor(getResources().getColor(R.color.light_gray));
		}

	}

	@Override
	public void onClick(View view) {
		// selectedItem is null until an item has been clicked; after that it is always the last
		// clicked item.
		if(selectListener!=null)
			selectListener.onSelect(selectedItem);
	}

	public void setSelectListener(SelectCallback listener,String amount) {
		this.selectListener = listener;
		this.amount = amount;
	}

	public void setamt(String amt) {
		DecimalFormat    df   = new DecimalFormat("###,##0.00");
		// amt is an integer count of hundredths: "12345" shows as ￥123.45, "1234567" as ￥12,345.67
		// and "0" as ￥0.00. A null or non-integer string makes Integer.valueOf throw
		// NumberFormatException.
		String formatted = df.format(Integer.valueOf(amt)/100d);
		amountText.setText("￥"+formatted);
	}

	
	
}
