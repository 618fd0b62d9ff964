/*
 * The storage backend that ProjectManager uses to create, read, write, attach and remove projects
 * and to report whether it is ready.
 */
package com.duanqu.qupai.model;

import android.net.Uri;

import java.io.File;

public interface ProjectClient {

	public boolean isConnected();

	public Project createProject();

	public Project readProject(File project);

	public void writeProject(Project project,File file);

	public boolean attachProject(ProjectHandle project);

	public void removeProject(Uri project);

	public void release();
}
