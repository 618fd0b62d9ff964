/*
 * Describes one GLSL draw step: shader sources, named textures held as URL strings, string-valued
 * definitions, an optional geometry and blend mode, and the name of its output layer. Every
 * collection is created lazily on first add. All addTexture overloads end in a single name-to-URL
 * map entry, and the numeric addDefinition overloads convert their value to a string first.
 */
package com.duanqu.qupai.stage.render;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h1>通道,用于描述video渲染的流程</h1>
 * 流程包含GLSL的Shader程序以及通过参数。
 *
 */
public final class RenderPass {


    // Frag Shader字符串
    public ArrayList<String> vFragmentShader;


    // Vertex Shader字符串
    public ArrayList<String> vVertexShader;


    // Texture集合，在shader中使用的Sampler
    public HashMap<String, String> vTexture;

    // shader中使用的定义
    public HashMap<String, String> vDefinition;

    // 几何
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public Geometry geometry;

    // 混合模式
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public BlendMode blendMode;

    // 图层
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public String layer;

    /**
     * 添加Frag shader
     */
    public void addFragmentShader(String shader) {
        if (vFragmentShader == null) vFragmentShader = new ArrayList<String>();

        // Shader strings keep the order in which they were added.
        vFragmentShader.add(shader);
    }

    /**
     * 添加vertex shader
     */
    public void addVertexShader(String shader) {
        if (vVertexShader == null) vVertexShader = new ArrayList<String>();

        vVertexShader.add(shader);
    }

    /**
     * 通过TextureSource添加使用texture
     */
    public void addTexture(String name, TextureSource texture){
        // The URL is taken at call time, so later changes to the source object do not affect this
        // entry.
        addTexture(name, texture.getURL());
    }

    /**
     * 通过Actor、Layer添加使用的texture
     */
    public void addTexture(String name, Actor actor, Layer layer){

        // Uses the actor's current name, which getName may generate and cache. The stored URL
        // matches that actor only while its name stays the same.
        addTexture(name, new ActorLayerTextureSource(actor.getName(), layer.name));
    }

    /**
     * 通过url添加texture
     */
    public void addTexture(String name, String uri){
        if(vTexture == null) vTexture = new HashMap<String, String>();

        // Adding the same name again replaces its earlier URL.
        vTexture.put(name, uri);
    }

    /**
     * 通过key-val添加
     */
    public void addDefinition(String name, String value) {
        if (vDefinition == null) {
            vDefinition = new HashMap<String, String>();
        }

        // A repeated definition name overwrites the previous value.
        vDefinition.put(name, value);
    }

    public void addDefinition(String name, int value) {
        addDefinition(name, Integer.toString(value));
    }

    public void addDefinition(String name, float value) {
        // Float.toString turns 0.5f into "0.5" and 1f into "1.0".
        addDefinition(name, Float.toString(value));
    }
}
