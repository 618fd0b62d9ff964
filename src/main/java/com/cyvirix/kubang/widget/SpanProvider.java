/*
 * Interface with a single method that maps a span size to an int span.
 */
package com.cyvirix.kubang.widget;

public interface SpanProvider {
	public int getSpan(int spanSize);
}
