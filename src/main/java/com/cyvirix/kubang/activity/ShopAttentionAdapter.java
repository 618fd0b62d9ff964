/*
 * Builds list rows for followed shops. Recycled rows are reused through a ShopViewHolder kept as
 * the view's tag, and all field binding is delegated to bindShop.
 */
package com.cyvirix.kubang.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.GenericListAdapter;
import com.cyvirix.kubang.adapter.ShopViewHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.fragment.ShopListMode;

import java.util.List;

class ShopAttentionAdapter extends GenericListAdapter<TableInfo> {

	final ShopAttentionActivity activity;
	
	public ShopAttentionAdapter(ShopAttentionActivity shopattentionactivity, List<TableInfo> list) {
		super(list);
		activity = shopattentionactivity;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ShopViewHolder holder = null;
		View converView = null;
		try{
			// A new row is inflated only when no recycled view is passed in. Its holder, created
			// in MODE_SHOPATTENTION, keeps the six child views, so later calls skip findViewById.
			if(view == null) {
				view = View.inflate( activity, R.layout.shop_attention_list_item, null);
				holder = new ShopViewHolder(ShopListMode.MODE_SHOPATTENTION);
				holder.logoView = (ImageView) view.findViewById(R.id.shop_logo);		// logoView
				holder.addressView = (TextView)view.findViewById(R.id.shop_address);	// shop address
				holder.nameView = (TextView)view.findViewById(R.id.shop_name);		//shop name
				holder.distanceView = (TextView) view.findViewById(R.id.shop_distance);// distanceView
				holder.bonusView = (TextView) view.findViewById(R.id.shop_jifen); 		// bonusView
				holder.couponView = (TextView) view.findViewById(R.id.shop_youhuiquan);// couponView
				view.setMinimumHeight((int)activity.getResources().getDimension(R.dimen.shop_height_min));
				view.setTag(holder);
			} else {
				holder = (ShopViewHolder)view.getTag();
			}
			converView = view;
			holder.bindShop(getItem(position));
		} catch (Exception e){
			converView = view;
			e.printStackTrace();
		}
		return converView;
	}
}
