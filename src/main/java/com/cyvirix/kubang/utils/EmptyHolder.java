/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvirix.kubang.utils;

public class EmptyHolder {
}
