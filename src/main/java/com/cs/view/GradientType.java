/*
 * Enum of the two gradient kinds, LINEAR and RADIAL.
 */
package com.cs.view;

public enum GradientType {
    LINEAR, RADIAL;
}
