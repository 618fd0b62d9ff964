/*
 * Three display-timing choices: before input, after input, or always.
 */
package com.cyvirix.kzhuopay.bindcard.view;

public enum ShowMode
{
	BEFORE_INPUT,
	AFTER_INPUT,
	ALWAYS
	;
}
