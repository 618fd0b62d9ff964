/*
 * Immutable asset key made of a type and an id. Jackson writes it as the URI string from getValue
 * and reads it back through fromURI.
 */
package com.duanqu.qupai.asset;

import android.net.Uri;

import com.duanqu.qupai.model.ProjectUtils;
import com.duanqu.qupai.util.UriQueryParser;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public final class AssetId implements Serializable {

	public final int type;
    public final int id;

    public AssetId(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public AssetId(Asset a) {
        // The asset's long ID is narrowed to int here.
        this(a.getType(), (int)a.getID());
    }

    public long getUID() {
        // Type fills the high 32 bits and id the low ones; type 2 with id 5 gives
        // 0x0000000200000005.
        return ((long)type) << 32 | id;
    }

    @Override
    public int hashCode() {
        return type << 16 | id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AssetId) {
            AssetId that = (AssetId)obj;
            return that.id == id && that.type == type;
        }else{
            return false;
        }
    }

    /**
     * Type and id come from the URI's query parameters, with -1 passed as the fallback for each.
     */
    @JsonCreator
    public static AssetId fromURI(String uriString) {
        Uri uri = Uri.parse(uriString);
        int type = UriQueryParser.getQueryI(uri,"type",-1);
        int id = UriQueryParser.getQueryI(uri,"id",-1);
        return new AssetId(type, id);
    }

    @JsonValue
    public String getValue() {
        return ProjectUtils.formatAssetURI(type,id);
    }
}
