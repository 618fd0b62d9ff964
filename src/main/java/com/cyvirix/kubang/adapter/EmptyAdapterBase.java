/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyvirix.kubang.adapter;

class EmptyAdapterBase {
}
