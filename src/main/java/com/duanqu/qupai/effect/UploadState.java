/*
 * Three states of an upload: not started, in progress and finished.
 */
package com.duanqu.qupai.effect;

/**
 * 上传状态
 */
public enum UploadState {
	UNUPLOAD, UPLOADING, UPLOADED
}
