/*
 * Holds one mutable key and value, both null until replaced through the setters.
 */
package com.cyvirix.kubang.api;

public class KeyValuePair {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public KeyValuePair(){
		super();
	}

}
