/*
 * Extends BaseMsg with a list of static nested Task entries, each an int id plus descriptive
 * strings.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class QueryTaskBean extends BaseMsg{

	public List<Task> list;
	
	public static class Task {
		public int id;
		public String taskName;
		public String comment;
		public String icon;
		public String status;
		public String processDesc;
	}
}
