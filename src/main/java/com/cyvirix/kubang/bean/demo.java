/*
 * Holds a code, a balance string and a list of plain Strings.
 */
package com.cyvirix.kubang.bean;

import java.util.List;

public class demo {
	public String code;
	public String balance;
	public List<String> list;
}
