/*
 * Shows bonus records as a vertical list, reusing MyBonusItemView children. setModelDatas binds
 * each record to the child at the same index. New children are created only when the list is
 * longer than the existing ones, and surplus children are hidden when it is shorter, so rows are
 * never removed. The layout, measure and draw overrides just call LinearLayout.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirix.kubang.api.BonusRecord;
import com.cyvirix.kubang.utils.AmountFormatter;

import java.util.ArrayList;

public class MyBonusView extends LinearLayout {

	private ArrayList<BonusRecord> items;

	public MyBonusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (items == null) {
			items = new ArrayList<BonusRecord>();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public ArrayList<BonusRecord> getModelDatas() {
		return items;
	}

	/**
	 * A null list keeps the previous items and binds nothing, so the rows already shown stay as
	 * they are.
	 */
	public void setModelDatas(ArrayList<BonusRecord> items) {
		if (items != null) {
			this.items = items;
		}
		bindItems(items);
	}

	private void bindItems(ArrayList<BonusRecord> items) {
		if (items == null)
			return;
		int itemCount = items.size();
		int cacheItemViewCount = getChildCount();
		for (int i = 0; i < itemCount; i++) {
			MyBonusItemView itemView = null;
			if (i < cacheItemViewCount) {
				// The cast requires every child to be a MyBonusItemView, so no other view may be
				// added to this layout.
				itemView = (MyBonusItemView) this.getChildAt(i);
			} else {
				itemView = new MyBonusItemView(this.getContext());
				this.addView(itemView);
			}
			itemView.setVisibility(View.VISIBLE);
			BonusRecord model = items.get(i);
			itemView.setmAmt("\u00a5"
					+ AmountFormatter.format(model.getAmount()));
			itemView.setmName(model.getName());
			itemView.setLabelText(model.getLabel());
			itemView.setImageIcon(model.getIconUrl());
			itemView.setmTime(model.getTime());
			itemView.setUserId(model.getUserId());
		}
		// For example, with 5 existing children and 3 records, children 3 and 4 are set to GONE.
		if (cacheItemViewCount > itemCount) {
			for (int i = 0; i < cacheItemViewCount - itemCount; i++) {
				this.getChildAt(itemCount + i).setVisibility(View.GONE);
			}
		}
	}
}
