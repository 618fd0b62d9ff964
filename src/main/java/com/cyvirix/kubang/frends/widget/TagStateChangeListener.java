/*
 * Marker interface with no methods; TagGroupView stores an instance of it.
 */
package com.cyvirix.kubang.frends.widget;

public abstract interface TagStateChangeListener
{
}
