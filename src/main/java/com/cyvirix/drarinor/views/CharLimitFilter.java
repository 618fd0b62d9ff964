package com.cyvirix.drarinor.views;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.cyvirix.kubang.utils.SmileUtils;

/**
 * 对用户输入字数的限制，包含表情在内
 */
public class CharLimitFilter implements InputFilter {
	private int maxLength;

	public CharLimitFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Each expression (image span) in the existing text counts "1" here.
	 */

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int destSpanExtraSpace = 0;
		if (!TextUtils.isEmpty(source)) {
			int destSpanCount; // represents for span counts.
			if (dest != null) {
				ImageSpan[] spans = dest.getSpans(0, dest.length(),
						ImageSpan.class);

				destSpanCount = spans.length;

				for (ImageSpan span : spans) {
					destSpanExtraSpace = dest.getSpanEnd(span) - dest.getSpanStart(span) + destSpanExtraSpace;
				}
			} else {
				destSpanCount = 0;
			}

			// Each image span counts as one character whatever text it covers, e.g. length 10 with
			// one span over 4 chars gives 1 + (10 - 4) = 7.
			int destLength = destSpanCount + (dest.length() - destSpanExtraSpace);
			// keep is how many source chars still fit once the replaced range is freed.
			int keep = maxLength - (destLength - (dend - dstart));

			// If the final length exceeded, avoid to input and return a empty
			// str. If the keep value bigger than replaced source's length,
			// return null which means do not interrupt replacement operation.
			if (keep <= 0) {
				source = "";
			} else if (keep >= end - start) {
				source = null;
			} else {
				keep = keep + start;

				// Never cut inside a surrogate pair. If that leaves nothing, insert nothing.
				if (Character.isHighSurrogate(source.charAt(keep - 1)) && --keep == start) {
					source = "";
				} else if (!SmileUtils.containsKey("" + source)) {
					source = source.subSequence(start, keep);
				}
			}
		}
		return source;
	}
}
