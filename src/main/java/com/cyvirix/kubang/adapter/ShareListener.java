/*
 * Callback that receives share data as positional strings; ShareClickListener sets their order.
 */
package com.cyvirix.kubang.adapter;

public interface ShareListener {

	public void share(String ...strings );
}
