/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvirix.chat.common;

public class Placeholder {

}
