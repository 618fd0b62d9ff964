/*
 * Button handler for the result dialog: it removes a selected share-type package from the list,
 * closes the dialog and finishes the activity when optType is 1.
 */
package com.cyvirix.drarinor.activity;

import android.view.View;

class PayResultClickListener implements View.OnClickListener{
			final PayResultCallback resultCallback;
			
			PayResultClickListener(PayResultCallback resultCallback){
				this.resultCallback = resultCallback;
			}
			
			@Override
			public void onClick(View v) {
				
				// Only a non-null selection of type share is removed, and notifyDataSetChanged
				// redraws the list after the removal.
				if (resultCallback.activity.manalDataSelected != null && "share".equals(resultCallback.activity.manalDataSelected.type)) {
					resultCallback.activity.mBuyManalAdapter.removeItem(resultCallback.activity.manalDataSelected);
					resultCallback.activity.mBuyManalAdapter.notifyDataSetChanged();
				}
				
				resultCallback.activity.dismissCommonDialog();
				
				// Any optType other than 1 leaves the activity open.
				switch (resultCallback.activity.optType) {
				case 1:
					resultCallback.activity.finish();
					break;

				default:
					break;
				}
			}
		}
