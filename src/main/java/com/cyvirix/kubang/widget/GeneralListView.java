/*
 * A ListView that applies the app's cache colour hint and list selector in every constructor. It
 * leaves the divider to ListView's own attributes and theme.
 */
package com.cyvirix.kubang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AndroidUtils;

public class GeneralListView extends ListView {

	public GeneralListView(Context context) {
		this(context, null);
	}

	public GeneralListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GeneralListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Called after super, so these values replace any selector or cache hint given in XML
		// attributes.
		applyDefaults();
	}

	private void applyDefaults() {
		setCacheColorHint(AndroidUtils.getColor2(R.color.ptr_xml_list_bg));
		setSelector(AndroidUtils.getResources2().getDrawable(R.drawable.list_selector));
	}

}
