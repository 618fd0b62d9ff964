/*
 * Holds one RecordList as data; the no-argument constructor leaves it null.
 */
package com.cyvirix.kubang.api;

public class DataWrapper {
	
	private RecordList data;
	
	public DataWrapper(){
	}

	public RecordList getData() {
		return data;
	}

	public void setData(RecordList data) {
		this.data = data;
	}
	
	
}
