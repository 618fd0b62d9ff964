/*
 * Holds a project's persisted UI state: the mode, the active editor page and the video render
 * mode. Jackson maps only the annotated accessors and ignores unknown keys. The getters substitute
 * FILTER_EFFECT for null pages, and validate() writes the defaults into the fields.
 */
package com.duanqu.qupai.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(
        fieldVisibility = Visibility.NONE,
        getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public final class UIConfig{

	private UIMode _UIMode;
	private EditorPage _ActiveEditorPage = EditorPage.FILTER_EFFECT;
	private EditorPage _VideoRenderMode;

	@JsonProperty("uiMode")
	public void setUIMode(UIMode mode) {
		_UIMode = mode;
	}

	@JsonProperty("uiMode")
	public UIMode getUIMode() {
		return _UIMode;
	}

	@JsonProperty
	public void setActiveEditorPage(EditorPage pane) {
		_ActiveEditorPage = pane;
	}

	@JsonProperty
	public EditorPage getActiveEditorPage() {
		return _ActiveEditorPage == null ? EditorPage.FILTER_EFFECT : _ActiveEditorPage;
	}

	@JsonProperty
	public EditorPage getVideoRenderMode() {
		return _VideoRenderMode == null ? EditorPage.FILTER_EFFECT : _VideoRenderMode;
	}

	@JsonProperty
	public void setVideoRenderMode(EditorPage renderMode) {
		_VideoRenderMode = renderMode;
	}

	public boolean isRecorderMode() {
		// A null mode counts as recorder mode but not as editor mode.
		return _UIMode == null ? true : _UIMode == UIMode.RECORDER;
	}

    public boolean isEditorMode() {
        return _UIMode == UIMode.EDITOR;
    }

	/**
	 * Copies the raw fields, so nulls are kept rather than replaced by defaults.
	 */
	public void set(UIConfig config) {
		_UIMode = config._UIMode;
		_ActiveEditorPage = config._ActiveEditorPage;
		_VideoRenderMode = config._VideoRenderMode;
	}

	public boolean validate() {
		if(_ActiveEditorPage == null) {
			_ActiveEditorPage = EditorPage.FILTER_EFFECT;
		}
		if(_VideoRenderMode == null) {
			// For example, when the active page is AUDIO_MIX the render mode becomes MV, and when
			// it is CAPTION it becomes CAPTION.
			switch (_ActiveEditorPage) {
				case AUDIO_MIX:
					_VideoRenderMode = EditorPage.MV;
					break;
				default:
					_VideoRenderMode = _ActiveEditorPage;
					break;
			}
		}
		// Always returns true after filling in the defaults.
		return true;
	}
}
