/*
 * Declares a class with no fields or methods, so it carries no state.
 */
package com.cyvirix.kubang.views;

public class EmptyHolder {
}
