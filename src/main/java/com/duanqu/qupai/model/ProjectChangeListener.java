/*
 * ProjectManager calls this after each load, unload or creation, and the project may be null.
 */
package com.duanqu.qupai.model;

public interface ProjectChangeListener {

	public void onChange(ProjectManager manager, Project project);
}
