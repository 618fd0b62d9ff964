package com.cyvirix.weibo.view;

import android.view.View;

/**
 * Runs after the topic text is laid out; shows the expand button for more than three lines, then
 * clamps the text to three, or when pictures or video are folded away.
 */
class TopicExpandChecker implements Runnable{
	final TopicCardView owner;
	TopicExpandChecker(TopicCardView owner){
		this.owner=owner;
	}

	@Override
	public void run() {
		if (owner.contentText.getLineCount() > 3) {
			owner.expandButton.setVisibility(View.VISIBLE);
			owner.contentText.setMaxLines(3);
		} else if (owner.hasPics || owner.hasVideo) {
			owner.expandButton.setVisibility(View.VISIBLE);
		}else {
			owner.expandButton.setVisibility(View.GONE);	
		}
	}
}
