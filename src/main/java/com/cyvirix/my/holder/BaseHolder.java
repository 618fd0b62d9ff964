/*
 * Base for list-row holders: the constructor builds the row through createView and tags the view
 * with the holder so it can be recovered from the view. setData stores an item and immediately
 * renders it through bindView.
 */
package com.cyvirix.my.holder;

import android.view.View;

public abstract class BaseHolder<Data> {
	protected View view;
	protected Data data;

	public BaseHolder() {
		// createView runs inside this constructor, before subclass field initializers. Fields that
		// subclasses assign in createView must therefore have no initializer, or the initializer
		// would overwrite them.
		view = createView();
		view.setTag(this);
	}

	abstract public View createView();

	public View getView() {
		return view;
	}

	public void setData(Data data) {
		this.data = data;
		bindView();
	}

	public Data getData() {
		return data;
	}

	public void recycle() {
	}

	public abstract void bindView();
}
