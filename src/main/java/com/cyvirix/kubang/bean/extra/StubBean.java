/*
 * Empty class; nothing is declared inside it.
 */
package com.cyvirix.kubang.bean.extra;

public class StubBean {
}
