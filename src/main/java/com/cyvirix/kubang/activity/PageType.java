/*
 * Enum with one constant, PAGE_MAIN, carrying the page name "mainpage".
 */
package com.cyvirix.kubang.activity;

public enum PageType {
	PAGE_MAIN("mainpage");

	private String pageName;

	private PageType(String pageName) {
		this.pageName = pageName;
	}
}
