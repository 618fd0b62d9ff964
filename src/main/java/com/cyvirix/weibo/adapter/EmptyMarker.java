/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyvirix.weibo.adapter;

class EmptyMarker {
}
