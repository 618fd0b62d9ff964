/*
 * Declares an empty interface with no methods, so implementing it adds a type but no behaviour.
 */
package com.cyvirix.kubang.views;

public interface Marker2 {
}
