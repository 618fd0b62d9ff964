package com.cyvirix.kubang.bean;

import java.io.Serializable;

/** A tag of a user or chat group; status tells whether it is chosen. */
public class TagInfo implements Serializable {
	public String tagName;
	public String status;

	public String getTagName() {
		return tagName;
	}

	public String getStatus() {
		return status;
	}
}
