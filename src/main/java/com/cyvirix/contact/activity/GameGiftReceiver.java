/*
 * When the fragment has a selected holder, a broadcast carrying a game id and gift amount marks
 * that holder as given. This happens only if the holder's beg record has the same game id.
 * Otherwise the broadcast is ignored.
 */
package com.cyvirix.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvirix.contact.model.BegRecord;

class GameGiftReceiver extends BroadcastReceiver {

	final BaijinFragment fragment;
	
	GameGiftReceiver(BaijinFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.selectedHolder != null) {
			String gameId = intent.getStringExtra("gameId");
			// A missing "giveAmt" extra counts as 0.
			int giveAmt = intent.getIntExtra("giveAmt", 0);

			BegRecord record = fragment.selectedHolder.getBegInfo();

			if (null != record && (null != gameId && gameId.equals(record.game_id))) {
				fragment.selectedHolder.markGiven(giveAmt);
			}
		}
	}

}
