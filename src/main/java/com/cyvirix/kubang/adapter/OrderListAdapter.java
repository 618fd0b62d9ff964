/*
 * Binds RewardsItem orders to order list rows. Each row shows amounts, consume code, trade id,
 * time and pay channel, plus a status icon picked by consume status. The status also decides which
 * listener class in this package handles the share, comment and code buttons; those listeners read
 * the adapter's package-visible context, shareListener and codeDialog fields. Clicking comment on
 * a status 10 or 31 order records it as selectedOrder. The host later calls setSelectedScore to
 * mark it commented, and the next bind shows the commented label.
 */
package com.cyvirix.kubang.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.StringUtils;
import com.cyvirix.kubang.views.BarcodeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<RewardsItem> orders;
	/**
	 * Order whose comment button was last clicked; only the status 10/31 comment wrapper sets it,
	 * and setSelectedScore reads it.
	 */
	private RewardsItem selectedOrder;
	/**
	 * Holder of the row bound most recently; each getView call overwrites it.
	 */
	private OrderViewHolder holder;
	Context context;
	ShareListener shareListener;
	/**
	 * The single barcode dialog for this list; CodeDialogClickListener dismisses and replaces it.
	 */
	BarcodeDialog codeDialog;

	@Override
	public Object getItem(int position) {
		return getOrderAt(position);
	}

	public void setOrders(ArrayList<RewardsItem> list) {
		this.orders = list;
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void updateOrders(ArrayList<RewardsItem> orderList) {

		setOrders(orderList);
		this.notifyDataSetChanged();
	}

	public OrderListAdapter(Context context, ArrayList<RewardsItem> orderList) {
		inflater = LayoutInflater.from(context);
		this.orders = orderList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Needs a non-null list from the constructor or from updateOrders.
		return orders.size();
	}

	public RewardsItem getOrderAt(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RewardsItem order = getOrderAt(position);
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			convertView = inflater.inflate(R.layout.order_list_item_layout,
					parent, false);
			holder.providerNameView = (TextView) convertView
					.findViewById(R.id.order_list_entrustName);
			holder.originalPriceView = (TextView) convertView
					.findViewById(R.id.order_list_subTotalAmt);
			holder.paperAmtView = (TextView) convertView
					.findViewById(R.id.order_list_ticketinfo);
			holder.paperAmtLayout = (RelativeLayout) convertView
					.findViewById(R.id.order_list_ticketinfo_layout);
			holder.consumeCodeView = (TextView) convertView
					.findViewById(R.id.order_list_consumeCode);
			holder.tradeIdView = (TextView) convertView
					.findViewById(R.id.order_list_orderId);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.order_list_consumeTime);
			holder.payChannelView = (TextView) convertView
					.findViewById(R.id.order_list_payLaunch);
			holder.savedAmtView = (TextView) convertView
					.findViewById(R.id.order_list_discountInfo);
			holder.consumeAmtView = (TextView) convertView
					.findViewById(R.id.order_list_payAmtInfo);

			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.consumeStateIcon);
			holder.shareView = (TextView) convertView
					.findViewById(R.id.btnShareode);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.btnCommnet);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.order_list_showConsumeCode);
			// This listener is attached only when a row is inflated, but it reads the order from
			// the view's tag, which every bind resets. Recycled rows therefore open the right
			// shop.
			holder.providerNameView
					.setOnClickListener(new ShopDetailClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();

		}
		try {
			holder.providerNameView.setText(order.getProviderName());
			holder.providerNameView.setTag(order);
			holder.timeView.setText(formatConsumeTime(order));
			String codeString = StringUtils.formatGroups(order.getConsumCode(), 3);

			// The grey span wraps an empty string, so only the red code text is visible.
			holder.consumeCodeView.setText(Html
					.fromHtml("<font color='#999999'>" + "" + "</font>"
							+ "<font color='#ff5151'>" + codeString + "</font>"));
			holder.tradeIdView.setText(Html.fromHtml("<font color='#999999'>"
					+ "" + "</font>" + "<font color='#ff5151'>"
					+ order.getTradeId() + "</font>"));
			// Amounts are stored in cents: 123456 becomes 1234.56 and shows as ￥1,234.56 with the
			// grouping pattern.
			double originalPrice = order.getFakeConsumeAmt() / 100d;
			DecimalFormat dfDecimalFormat = new DecimalFormat("###,##0.00");
			String originalPriceText = dfDecimalFormat.format(originalPrice);
			holder.originalPriceView.setText("￥" + originalPriceText);
			double paidAmtDouble = order.getConsumeAmt() / 100d;
			String paidAmt = dfDecimalFormat.format(paidAmtDouble);
			holder.consumeAmtView.setText("￥" + paidAmt);
			holder.payChannelView.setText(order.getPayChannelName());
			double discountDouble = order.getSavedAmt() / 100d;
			String discountAmt = dfDecimalFormat.format(discountDouble);
			holder.savedAmtView.setText("-￥" + discountAmt);
			double paperAmtDouble = order.getPaperAmt() / 100d;
			String paperAmt = dfDecimalFormat.format(paperAmtDouble);
			// Hides the coupon row when the coupon amount is zero; the text below is still set
			// either way.
			if ("0.00".equals(paperAmt) || paperAmt == null) {
				holder.paperAmtLayout.setVisibility(View.GONE);
			} else {
				holder.paperAmtLayout.setVisibility(View.VISIBLE);
			}
			holder.paperAmtView.setText("-￥" + paperAmt);
			// Share starts unclickable, and only the status branches below enable it. For any
			// other status it stays unclickable.
			holder.shareView.setClickable(false);
			// Score 1 means the order has been commented. The view is then made unclickable, and
			// that click state decides below whether a comment listener is attached.
			if (order.getScore() == 1) {
				holder.commentView.setText("已评论");
				holder.commentView.setFocusableInTouchMode(false);
				holder.commentView.setClickable(false);
			} else {
				holder.commentView.setText("评论");
				holder.commentView.setFocusable(true);
				holder.commentView.setClickable(true);
			}
			// Statuses 10 and 31 get the success icon and the working comment and share actions.
			if (order.getConsumeStatus() == 10
					|| order.getConsumeStatus() == 31) {
				holder.statusIcon
						.setImageResource(R.drawable.shopdetail_success_icon);
				if (holder.commentView.isClickable()) {
					// The wrapper records this row's order before delegating, so setSelectedScore
					// later marks the order that was actually commented on.
					final View.OnClickListener commentListener = new OrderCommentClickListener(
							this, order);
					holder.commentView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectedOrder = order;
									commentListener.onClick(v);
								}
							});
				}
				holder.shareView.setClickable(true);
				holder.shareView
						.setOnClickListener(new ShareClickListener(this, order));
			} else if (order.getConsumeStatus() == 30
					|| order.getConsumeStatus() == 60
					|| order.getConsumeStatus() == 24) {
				// Statuses 30 and 60 show the cancel icon and 24 the expired icon; in all three,
				// comment and share only show a toast.
				if (order.getConsumeStatus() == 30
						|| order.getConsumeStatus() == 60) {
					holder.statusIcon
							.setImageResource(R.drawable.shopdetail_cancell_icon);
				}
				if (order.getConsumeStatus() == 24) {
					holder.statusIcon
							.setImageResource(R.drawable.shopdetail_expired_icon);
				}

				if (holder.commentView.isClickable()) {
					holder.commentView
							.setOnClickListener(new CancelledCommentClickListener(
									this));
				}
				holder.shareView.setClickable(true);
				holder.shareView
						.setOnClickListener(new CancelledShareClickListener(
								this));
			} else if (order.getConsumeStatus() == 25) {
				// Status 25: comment opens the shop comments screen without recording
				// selectedOrder, and share shows a toast.
				holder.statusIcon
						.setImageResource(R.drawable.shopdetail_unconsumed_icon);
				if (holder.commentView.isClickable()) {
					holder.commentView
							.setOnClickListener(new DetailCommentClickListener(
									this, order));
				}
				holder.shareView.setClickable(true);
				holder.shareView
						.setOnClickListener(new UnverifiedShareClickListener(
								this));
			}
			// The code button is rebound for every status, including any that no branch above
			// matched.
			holder.codeView
					.setOnClickListener(new CodeDialogClickListener(this,
							order));
		} catch (Exception e) {
			// A binding error is reported, and the row is returned as far as it got.
			AppUtils.reportError(context, e);
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Sets score 1 for true and 0 for false, and does nothing if no status 10/31 comment was
	 * clicked. The label changes only after the list is rebound, for example through
	 * notifyDataSetChanged.
	 */
	public void setSelectedScore(boolean isDone) {
		if (selectedOrder != null) {
			selectedOrder.setScore(isDone ? 1 : 0);
		}
	}

	public String formatConsumeTime(RewardsItem rewardsItem) {
		String oldStr = rewardsItem.getConsumeTime();
		// The consume time must be in the yyyyMMddHHmmss pattern; it is shown as yyyy.MM.dd HH:mm.
		return AppUtils.convertDateFormat(oldStr, "yyyyMMddHHmmss",
				"yyyy.MM.dd HH:mm");
	}

}
