/*
 * Extends BaseResponse with a count and a list of CommentItem entries; the count is stored on its
 * own and is not derived from the size of the list.
 */
package com.cyvirix.kubang.api;

import java.util.ArrayList;

public class ListResponse extends BaseResponse{
	private int count;
    private ArrayList<CommentItem> items;
    
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public ArrayList<CommentItem> getItems() {
		return items;
	}
	public void setItems(ArrayList<CommentItem> items) {
		this.items = items;
	}
    
    
}
