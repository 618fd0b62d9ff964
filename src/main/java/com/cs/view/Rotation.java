/*
 * Enum of the four rotations CW_0, CW_90, CW_180 and CW_270.
 */
package com.cs.view;

public enum Rotation {
    CW_0, CW_90, CW_180, CW_270;
}
