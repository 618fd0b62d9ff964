/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.cyvirix.my.model;

public class NewDashangEvent {}
