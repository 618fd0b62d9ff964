/*
 * Button handler for the share result dialog: it drops a selected share-type entry from the list,
 * closes the dialog, and finishes the activity when optType is 1.
 */
package com.cyvirix.drarinor.activity;

import android.view.View;

class ShareResultClickListener implements View.OnClickListener {

			
			final ShareResultCallback resultCallback;
			
			ShareResultClickListener(ShareResultCallback resultCallback) {
				this.resultCallback = resultCallback;
			}

			@Override
			public void onClick(View v) {
				
				// A null selection, or any type other than share, leaves the list as it is.
				if (resultCallback.activity.manalDataSelected != null && "share".equals(resultCallback.activity.manalDataSelected.type)) {
					resultCallback.activity.mBuyManalAdapter.removeItem(resultCallback.activity.manalDataSelected);
					resultCallback.activity.mBuyManalAdapter.notifyDataSetChanged();
				}
				
				resultCallback.activity.dismissCommonDialog();
				
				// Only optType 1 finishes the activity; any other value has no case and leaves it
				// open.
				switch (resultCallback.activity.optType) {
					case 1: {
						resultCallback.activity.finish();
					}
					break;
				}
			}
		}
