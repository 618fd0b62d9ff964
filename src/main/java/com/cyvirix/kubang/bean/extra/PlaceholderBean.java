/*
 * Has no members; an instance holds nothing beyond its identity.
 */
package com.cyvirix.kubang.bean.extra;

public class PlaceholderBean {
}
