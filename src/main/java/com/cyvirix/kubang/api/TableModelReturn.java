/*
 * Holds a list of TableInfo plus a count that is stored on its own and isn't derived from the list
 * size.
 */
package com.cyvirix.kubang.api;

import java.util.ArrayList;

public class TableModelReturn extends BaseResponse{
	int count;
	ArrayList<TableInfo> tables;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public ArrayList<TableInfo> getTables() {
		return tables;
	}
	public void setTables(ArrayList<TableInfo> tables) {
		this.tables = tables;
	}
	/**
	 * Prints each table through TableInfo.toString, so tables filled by parseFromJson appear as
	 * their raw JSON.
	 */
	@Override
	public String toString() {
		return "TableModelReturn [count=" + count + ", tables=" + tables
				+ ", code=" + code + ", msg=" + msg + ", getCount()="
				+ getCount() + ", getTables()=" + getTables() + ", getMsg()="
				+ getMsg() + ", getCode()=" + getCode() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
}
