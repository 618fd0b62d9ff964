/*
 * Abstract effect group identified by an integer group id.
 */
package com.duanqu.qupai.asset;

public abstract class EffectGroup {
    /**
     * 最近使用
     */
    public static final int GROUP_SPECIAL_RECENT = 1;
    public abstract int getGroupId();
}
