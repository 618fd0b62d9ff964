/*
 * Abstract base type for asset entities; it declares no members.
 */
package com.duanqu.qupai.asset;

public abstract class AssetEntity {
}
