/*
 * Declares an empty package-private class that has no members.
 */
package com.cyvirix.my.adapter;

class UnusedPlaceholder {}
