/*
 * A ListView that sets its divider, cache colour hint and selector from app resources in every
 * constructor. The one- and two-argument constructors delegate to the three-argument one.
 */
package com.cyvirix.kubang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;

public class BaseListView extends ListView {
	public BaseListView(Context context) {
		this(context, null);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Runs after super, so these values replace any divider, selector or cache hint that the
		// XML attributes set.
		applyDefaults();
	}

	private void applyDefaults() {
		setDivider(AndroidUtils.getResources2().getDrawable(R.drawable.list_selector));
		setCacheColorHint(AndroidUtils.getColor2(R.color.ptr_xml_list_bg));
		setSelector(AndroidUtils.getResources2().getDrawable(R.drawable.list_selector));
	}
}
