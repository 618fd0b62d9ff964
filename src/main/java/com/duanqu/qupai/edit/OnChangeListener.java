/*
 * Callback through which ProjectClient reports which parts of the project changed.
 */
package com.duanqu.qupai.edit;

public interface OnChangeListener {

    public void onChange(ProjectClient client, int dirtyBits);
}
