/*
 * A Runnable that calls requestLayout on its IndicatorView, which lets IndicatorView post the call
 * to the UI thread.
 */
package com.cyvirix.choufan.view;

class LayoutRequester implements Runnable
{
	
	final IndicatorView view;
	
	
	LayoutRequester( final IndicatorView view )
	{
		super();
		this.view = view;
	}
	
	
	@Override
	public void run()
	{
		view.requestLayout();
	}
	
}
