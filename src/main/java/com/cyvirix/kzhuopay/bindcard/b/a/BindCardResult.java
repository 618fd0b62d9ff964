/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.cyvirix.kzhuopay.bindcard.b.a;

public class BindCardResult {
}
