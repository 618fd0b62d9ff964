/*
 * Holds one compile-time debug switch, which is set to off.
 */
package com.actionbarsherlock;

public class Const
{
    public static final boolean DEBUG = false;
}
