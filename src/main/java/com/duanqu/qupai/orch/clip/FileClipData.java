/*
 * Clip backed by a source path, always reporting the FileClip kind to JSON.
 */
package com.duanqu.qupai.orch.clip;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FileClipData extends Clip {

    @JsonProperty
    public String src;

    @Override
    public ClipKind getKind() {
        return ClipKind.FileClip;
    }
}
