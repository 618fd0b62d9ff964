/*
 * Lists shops and ad entries, both carried as TableInfo, and handles clicks on them. setShops
 * replaces the contents, appendShops extends them, and getView inflates a shop row with a
 * ShopViewHolder or asks AdViewFactory for an ad view, then binds the item. onItemClick maps the
 * clicked position back to a TableInfo and either opens the shop detail page or, in select mode,
 * hands the chosen shop to TigerRiceActivity.
 */
package com.cyvirix.kubang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.ad.AdScene;
import com.cyvirix.ad.AdView;
import com.cyvirix.ad.AdViewFactory;
import com.cyvirix.choufan.activity.TigerRiceActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.search.ShopDetailPageActivity;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Null until setShops first runs; getCount and getItem treat null as empty.
     */
    private ArrayList<TableInfo> shops;
    private Activity activity;
    private ShopListMode mode;

    public ShopListAdapter(Activity activity, ShopListMode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setShops(ArrayList<TableInfo> list) {
        try {
            // Reuses the existing list when present, so a list returned earlier by getShops is
            // cleared and refilled rather than replaced.
            if (shops != null) {
                shops.clear();
            } else {
                shops = new ArrayList<TableInfo>();
            }

            if (list != null) {
                shops.addAll(list);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加商户数据
     */
    public void appendShops(ArrayList<TableInfo> shopList) {
        // shops must already exist, that is setShops must have run, or addAll throws.
        if (shopList != null) {
            shops.addAll(shopList);
        }
        notifyDataSetChanged();
    }

    public ArrayList<TableInfo> getShops() {
        return shops;
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops == null ? null : shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One type for shop rows plus the ad types the factory knows.
        return AdViewFactory.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        TableInfo table = (TableInfo) getItem(position);
        // Shop rows are type 0 and ads use their ad type; ListView needs each type below
        // getViewTypeCount, and ad types must differ from 0 so a shop view is never recycled into
        // an ad position.
        return table.isForAd() ? table.getAdData().getAdType() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TableInfo table = null;
        try {
            table = (TableInfo) getItem(position);
            if (view == null) {
                // A view's kind is decided only when it is created; afterwards the instanceof
                // check below binds by the view's class, which relies on the view types keeping
                // shop and ad views apart.
                if (!table.isForAd()) {//普通商户列表布局
                    view = View.inflate(activity, R.layout.item_shoplist, null);
                    ShopViewHolder holder = new ShopViewHolder(mode);
                    holder.logoView = (ImageView) view.findViewById(R.id.iv_shoplogo);
                    holder.addressView = (TextView) view.findViewById(R.id.tv_shopaddress);
                    holder.nameView = (TextView) view.findViewById(R.id.tv_shopname);
                    holder.distanceView = (TextView) view.findViewById(R.id.tv_distance);
                    holder.couponView = (TextView) view.findViewById(R.id.tv_coupon);
                    holder.bonusView = (TextView)view.findViewById(R.id.tv_coupon2);
                    view.setMinimumHeight((int) activity.getResources().getDimension(R.dimen.shoplistitem_height));
                    view.setTag(holder);
                } else {//广告布局
                    AdView adView = AdViewFactory.create(activity, table.getAdData(), AdScene.SHOPLIST);
                    adView.setProperty("divider", true);
                    view = (View) adView;
                }
            }

            // Both a reused and a freshly created AdView get the item's ad data here.
            if (view instanceof AdView) {
                ((AdView) view).setAdData(table.getAdData());
            } else {
                ((ShopViewHolder) view.getTag()).bindShop(table);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Intent intent = null;
        try {
            ListView listView = (ListView) adapter;
            // position counts header rows, so subtracting them gives the data index; e.g. with 1
            // header, 10 shops and 1 footer, getCount is 12 and the index must be 0 to 9.
            int index = position - listView.getHeaderViewsCount();
            if (index < listView.getCount() - listView.getFooterViewsCount() - 1 && index >= 0) {
                Object item = listView.getItemAtPosition(position);
                // Only TableInfo items react, so rows whose data is of another type are ignored.
                if (item instanceof TableInfo) {
                    TableInfo table = (TableInfo) item;
                    // Select mode passes name, id, distance and icon and closes the current
                    // activity instead of opening a detail page on top.
                    if (mode != ShopListMode.MODE_SELECT) {
                        intent = ShopDetailPageActivity.getShopDetailPageActivity(activity, table);
                        activity.startActivity(intent);
                    } else if (mode == ShopListMode.MODE_SELECT) {
                        TigerRiceActivity.startWitchShopSelected(activity, table.providerName, table.providerId, table.getDistance(), table.icon);
                        activity.finish();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
