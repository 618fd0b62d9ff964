/*
 * Texture source that names a layer of another actor, encoded as an "actor" scheme URL. The
 * Actor/Layer constructor reads getName(), which may generate and cache a name on that actor.
 */
package com.duanqu.qupai.stage.render;

/**
 * ActorLayerTextureSource
 */
public class ActorLayerTextureSource extends TextureSource {

    public static final String SCHEME_ACTOR = "actor";

    public String actor;
    public String layer;

    public ActorLayerTextureSource(String actor, String layer) {
        this.actor = actor;
        this.layer = layer;
    }

    public ActorLayerTextureSource(Actor actor, Layer layer) {
        this.actor = actor.getName();
        this.layer = layer.name;
    }

    @Override
    public String getURL() {
        return SCHEME_ACTOR + "://" + this.actor + "/" + this.layer;
    }

}
