/*
 * Per-client view of an AssetRepository: connect and disconnect register it with the repository,
 * find delegates to it, and onDataChange routes change notices to listeners kept per AssetType.
 */
package com.duanqu.qupai.asset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class AssetClient {

    private final AssetRepository _Repo;
    public AssetClient(AssetRepository repo) {
        _Repo = repo;
    }

    public void connect() {
        _Repo.attachClient(this);
    }

    public void disconnect() {
        _Repo.detachClient(this);
    }

    public List<? extends Asset> find(@Nonnull AssetType type) {
        return _Repo.find(type);
    }

    /**
     * A null or ALL type notifies every registered listener with a null type; any other type
     * reaches only that type's listener.
     */
    public void onDataChange(@Nonnull AssetType type) {
        if(type== null ||type==AssetType.ALL) {
            for(Map.Entry<AssetType, AssetListener> e: _Listener.entrySet()){
                AssetListener l = e.getValue();
                if(l!=null) {
                    l.onDataChange(this, null);
                }
            }
        }else{
            AssetListener l = _Listener.get(type);
            if(l!=null) {
                l.onDataChange(this, type);
            }
        }
    }

    /**
     * Holds one listener per type; a second call for the same type replaces the first.
     */
    public void addListener(AssetType type, AssetListener listener) {
        _Listener.put(type, listener);
    }
    private final HashMap<AssetType, AssetListener> _Listener = new HashMap<AssetType, AssetListener>();

}
