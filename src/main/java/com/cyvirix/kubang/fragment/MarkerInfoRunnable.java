/*
 * Bundles one table entry with its map position so that, when run, the fragment shows the shop
 * popup for it; exceptions are printed and dropped.
 */
package com.cyvirix.kubang.fragment;

import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kubang.api.TableInfo;

class MarkerInfoRunnable implements Runnable {

	final SearchResultMapFragment fragment;
	
	final TableInfo payment;
	final LatLng location;
	
	MarkerInfoRunnable(SearchResultMapFragment fragment, TableInfo payment, LatLng location) {
		this.fragment = fragment;
		this.payment = payment;
		this.location = location;
	}
	
	@Override
	public void run() {
		try {
			fragment.showShopPopup(payment, location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
