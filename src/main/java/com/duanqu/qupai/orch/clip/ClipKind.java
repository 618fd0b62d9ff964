/*
 * Kinds that Clip.getKind can report; FileClip is the only one.
 */
package com.duanqu.qupai.orch.clip;

public enum ClipKind {
    FileClip,

}
