/*
 * Handles clicks in a received text message's long-press popup. The copy item puts the text body
 * on the clipboard, using the API 11 helper on SDK 11 and above and the older helper below that.
 * It then dismisses the popup.
 */
package com.cyvirix.chat.ui;

import android.os.Build;
import android.view.View;

import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.cyvirix.chat.utils.ClipboardUtils;

class TextReceiveClickListener implements View.OnClickListener {
	final ChatTextViewReceive view;

	TextReceiveClickListener(ChatTextViewReceive view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.chat_longpress_popup_tv_copy: {
				if (view.message != null && view.message.getType() == Type.TXT) {
					TextMessageBody tmb = (TextMessageBody) view.message
							.getBody();
					if (Build.VERSION.SDK_INT >= 11) {
						ClipboardUtils.copyToClipboardApi11(view.context,
								tmb.getMessage());
					} else {
						ClipboardUtils.copyToClipboard(view.context,
								tmb.getMessage());
					}
				}
				// The popup is dismissed even when the message is null or not text.
				view.popupWindow.dismiss();
				break;
			}
			}
		} catch (Exception e) {
			// Any failure, including a body that is not a TextMessageBody, is only printed.
			e.printStackTrace();
		}

	}
}
