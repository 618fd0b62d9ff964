/*
 * A ShareData subclass that RewardDialog.requestPayment passes as the ShareDialog listener; it
 * holds that dialog, and its fromMap returns true for any map.
 */
package com.cyvirix.choufan.view;

import com.cyvirix.kubang.share2.ShareData;

import java.util.Map;

class RewardRequestCallback extends ShareData
{
	final RewardDialog dialog;
	
	RewardRequestCallback( final RewardDialog dialog )
	{
		super();
		this.dialog = dialog;
	}
	

	@Override
	public boolean fromMap( final Map< String, String > map )
	{
		return true;
	}
	
	
	@Override
	public Map< String, String > toMap()
	{
		return null;
	}
	
}
