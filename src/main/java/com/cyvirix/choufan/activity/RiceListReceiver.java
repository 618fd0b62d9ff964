/*
 * Receives broadcasts that keep PrepareRiceFragment's list current, acting on the action string.
 * It either reloads the list, updates the last clicked row, or patches one entry's message.
 */
package com.cyvirix.choufan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvirix.choufan.rice.RiceBegUser;

class RiceListReceiver extends BroadcastReceiver {

	final PrepareRiceFragment fragment;
	
	RiceListReceiver(PrepareRiceFragment fragment) {
		this.fragment=fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action =intent.getAction();
			if("ricelist_refreshlist".equals(action)){
				// "ricelist_refreshlist" reloads the list from scratch.
				fragment.loadData(true);
			}else if("ricelist_refreshitem".equals(action)){
				// Adds giveAmt, which defaults to 0, only when the last clicked row's gameId
				// equals the gameId extra.
				if(fragment.lastClickedItem!=null){
					String gameId=intent.getStringExtra("gameId");
					int giveAmt=intent.getIntExtra("giveAmt", 0);
					RiceBegUser data=fragment.lastClickedItem.getRiceData();
					if(data!=null&&gameId!=null&&gameId.equals(data.gameId)){
						fragment.lastClickedItem.addAmount(giveAmt);
					}
				}
			}else if("ricelist_refreshown_msg".equals(action)){
				// The first entry whose gameId matches gets the new begMsg and the list redraws.
				// No match, or an empty gameId, triggers a full reload instead.
				boolean itemFound=false;
				String gameId=intent.getStringExtra("gameId");
				if((!TextUtils.isEmpty(gameId))&&fragment.adapter!=null){
					for(int ii=0;ii<fragment.adapter.getCount();ii++){
						RiceBegUser riceData=(RiceBegUser)fragment.adapter.getItem(ii);
						if(gameId.equals(riceData.gameId)){
							riceData.begMsg=intent.getStringExtra("begMsg");
							itemFound=true;
							break;
						}
					}
				}
				
				if(itemFound){
					fragment.adapter.notifyDataSetChanged();
				}else{
					fragment.loadData(true);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
