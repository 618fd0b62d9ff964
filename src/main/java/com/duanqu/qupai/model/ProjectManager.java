/*
 * Holds one open project and its URI, reads and writes it through a ProjectClient, and notifies
 * registered listeners after each load, unload or creation. Clips removed from the primary track
 * are queued, and their files are deleted only when the project is saved or removed. Unloading
 * without saving drops the queue and keeps the files. Saving writes the project file, for type 0
 * also a thumbnail, then deletes the queued files and attaches a handle. Most methods that touch
 * _Project assume that a project is loaded.
 */
package com.duanqu.qupai.model;

import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.duanqu.qupai.media.VideoThumbnails;
import com.duanqu.qupai.util.Assert;

import java.io.File;
import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ProjectManager {

	private static final String TAG = "Project";

	private final ProjectClient _Client;
	private final ArrayList<ProjectChangeListener> _OnChangeListenerList =
			new ArrayList<ProjectChangeListener>();

	protected Uri _ProjectUri;
	protected Project _Project;
	/**
	 * Removed clips whose src and src+".jpg" files wait here for the next save or remove; unload
	 * and createNewProject clear the list without deleting anything.
	 */
	private final ArrayList<MediaClip> _PendingDeleteList = new ArrayList<MediaClip>();

	public ProjectManager(ProjectClient client){
		_Client = client;
	}

	public void addOnChangeListener(ProjectChangeListener l){
		_OnChangeListenerList.add(l);
	}

	public void removeOnChangeListener(ProjectChangeListener l){
		_OnChangeListenerList.remove(l);
	}

	public Uri getProjectUri(){
		return _ProjectUri;
	}

	public Project getProject(){
		return _Project;
	}

	public void loadProject() {
		internalLoadProject();
		dispatchChange();
	}

	public void setProjectUri(Uri projUri){
		setProjectUri(projUri, null);
	}

	public void setProjectUri(Uri projUri, UIMode mode) {

		// Unloading first means a failed read leaves _Project null rather than the previous
		// project, and listeners are still notified.
		internalUnloadProject();

		_ProjectUri = projUri;
		internalLoadProject();

		if (_Project != null) {
			if (mode != null) {
				// The mode is applied only when the read succeeded.
				setUIMode(mode);
			}
		}
		dispatchChange();
	}

	/**
	 * Creates a file name in the project directory of the form
	 * prefix-HEXTIMESTAMPsuffix, or returns null if the layout does not
	 * support it or the directory cannot be created.
	 */
	@Nullable
	public File newFile(@Nonnull String prefix, @Nonnull String suffix) {
		File file = null;
		if ( _Project.getLayoutVersion() == 2 ) {
			File parentFile = _Project.getProjectDir();
			if (parentFile != null) {
				if (parentFile.isDirectory() || parentFile.mkdirs()) {
					long timestamp = System.currentTimeMillis();
					// For example, prefix "a", suffix ".m4a" and a timestamp of 255 ms give the
					// name a-FF.m4a.
					file = new File(parentFile, String.format("%s-%X%s", prefix, timestamp, suffix));
				}
			}
		}
		return file;
	}

	@Nullable
	public File newFile(@Nonnull AudioTrack audio, @Nonnull String suffix) {
		return newFile(audio.id, suffix);
	}

	public String newFilename(final String suffix) {
		// An empty prefix gives names that begin with "-", such as -FF.mp4.
		final File file = newFile("", suffix);
		if(file != null) {
			return file.getAbsolutePath();
		}
		return null;
	}

	public void createNewProject(){
		// Type 0 is the type for which internalSave builds a video thumbnail.
		createNewProject(0);
	}
	public void createNewProject(int type) {

		_PendingDeleteList.clear();
		// The previous project is replaced without being saved.
		_Project = _Client.createProject();

		if (_Project != null) {
			_Project.setType(type);
			_ProjectUri = _Project.getUri();
			dispatchChange();
		}
	}

	public void addClip(MediaClip clip) {
		if(clip != null) {
			_Project.getPrimaryTrack().addClip(clip);
			_Project.setGeneratePreview(true);
		}
	}

	/**
	 * Saves the project with the given UI mode. An empty project is removed
	 * instead of being saved.
	 */
	public void saveProject(final UIMode uiMode) {
		if (_Project != null) {
			if(_Project.isEmpty()) {
				removeProject();
			}
			else {
				_Project.getUIConfig().setUIMode(uiMode);
				internalSave();
			}
		}
	}

	private void internalSave(){
		final File projectDir = _Project.getProjectDir();

		// Returns without writing and without deleting the queued files.
		if (!projectDir.isDirectory()) {
			Log.e(TAG, "project dir does not exist, write failed: "
					+ projectDir);
			return;
		}

		final File projectFile = _Project.getProjectFile();
		if(_Project.getType() == 0) {
			// Reads clip 0 of the primary track. A failed thumbnail is only logged, and the
			// thumbnail file is still recorded on the project.
			final MediaClip clip = _Project.getPrimaryTrack().getClip(0);
			final String video = clip.src;
			final Matrix displayMatrix = clip.getDisplayMatrix();
			final File thumbnail = new File(_Project.getProjectDir(), "thumbnail.jpg");
			if(VideoThumbnails.createVideoThumbnail(video, displayMatrix, thumbnail.getAbsolutePath()) == false) {
				Log.e(TAG, "failed to generate video thumbnail for " + video);
			}
			_Project.setThumbnailFile(thumbnail);
		}

		_Project.updateModifiedTime();
		_Client.writeProject(_Project, projectFile);

		// Queued files are deleted only after the project file has been written, so the saved
		// project no longer refers to them.
		commitPendingDeleteList();

		_Client.attachProject(new ProjectHandle(_Project));
	}

	private void internalUnloadProject() {
		_ProjectUri = null;
		if(_Project != null) {
			_Project = null;
			_PendingDeleteList.clear();
		}
	}

	public void unloadProject() {
		internalUnloadProject();
		dispatchChange();
	}

	public void removeProject(){
		if (_Project != null) {
			// This must run before unloadProject, which clears the queue.
			commitPendingDeleteList();

			Uri toRemove = _Project.getUri();

			// Listeners see the project unloaded before the client removes it.
			unloadProject();

			_Client.removeProject(toRemove);
		}
	}

	public void removeLastClip(MediaClip tail) {
        final AudioTrack track = _Project.getPrimaryTrack();
        if(track.isEmpty() == false) {
            final MediaClip clip = track.removeLastClip();
			if(tail != null) {
				// When tail is given, it must be the very clip that was removed.
				Assert.assertSame(clip, tail);
			}
            // Queued rather than deleted, so the files survive until a save or remove.
            _PendingDeleteList.add(clip);
			_Project.setGeneratePreview(true);
        }
	}

	private static void deleteFile(String s){
		File f = new File(s);
		f.delete();
	}

	private void commitPendingDeleteList(){
		for(MediaClip clip:_PendingDeleteList){
			deleteFile(clip.src);
			// Also deletes the clip's companion file named src plus ".jpg".
			deleteFile(clip.src + ".jpg");
		}
		_PendingDeleteList.clear();
	}

	private void dispatchChange(){
		for(ProjectChangeListener l:_OnChangeListenerList){
			l.onChange(this, _Project);
		}
	}

	private void internalLoadProject() {
		// Each early return leaves _Project as it was; setProjectUri has already cleared it.
		if (_ProjectUri == null){
			return;
		}

		String projectUri = _ProjectUri.getPath();
		if (TextUtils.isEmpty(projectUri)){
			return;
		}

		File projectFile = new File(projectUri);
		File projectDir = projectFile.getParentFile();

		if (projectDir == null) {
			return;
		}

		Project project = _Client.readProject(projectFile);

		if (project != null) {
			// The project directory is the parent of the project file.
			project.setProjectDir(projectDir, projectFile);
			_Project = project;
		}
	}

	public boolean isReady() {
		return _Client.isConnected();
	}

	public void setUIMode(final UIMode uiMode) {
		if (_Project != null) {
			_Project.getUIConfig().setUIMode(uiMode);
		}
	}

	public boolean isSaved() {
		if ( _Project == null ) {
			return false;
		}
		// A project counts as saved once its project file exists on disk.
		return _Project.getProjectFile().exists();
	}

	public void abandonProject() {
		if ( _Project != null ) {
			// A saved project is only unloaded; an unsaved one is removed together with its queued
			// clip files.
			if(isSaved()) {
				unloadProject();
			}
			else {
				removeProject();
			}
		}
	}

	public boolean isEmpty() {
		return _Project == null ? true : _Project.isEmpty();
	}
}
