/*
 * Container node that adds child actors, render passes, output layers and a time remapper to the
 * Actor base. Each list is created lazily on first add, so readers must handle null, as hasLayer
 * and hasPass do. findActor searches depth-first: first this group's own name, then each child in
 * insertion order. capture creates an auto-named layer and makes it the output of every pass that
 * has none yet. Passes added after that call stay unassigned.
 */
package com.duanqu.qupai.stage.render;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

/**
 * ActorGroup
 */
public class ActorGroup extends Actor {


    // 子Actor
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public ArrayList<Actor> vChild;

    // 输出层
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public ArrayList<Layer> vLayer;

    // 渲染通道
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public ArrayList<RenderPass> vPass;


    // 时间片列表
    public TimeRemapper vRemapper;

    //  添加子对象
    public ActorGroup addChild(Actor actor) {
        // 第一次创建子Actor
        if (vChild == null) vChild = new ArrayList<Actor>();

        vChild.add(actor);

        // Returning this lets addChild calls be chained.
        return this;
    }

    @Override
    public Actor findActor(String name) {

        Actor actor = super.findActor(name);
        // 如果当前没找到，则通过遍历Actor自身子对象寻找，
        if (actor == null && vChild != null) {

            for (Actor child : vChild) {

                // Recurses, so nested groups are searched all the way down, and the first match in
                // child order wins.
                actor = child.findActor(name);

                // 只要找到，就可以返回了。
                if (actor != null) return actor;
            }
        }

        return actor;
    }


    // 创建并添加渲染通道
    public RenderPass addPass() {
        if (vPass == null) {
            vPass = new ArrayList<>();
        }
        RenderPass renderPass = new RenderPass();
        vPass.add(renderPass);
        return renderPass;
    }


    // 添加渲染通道
    public void addPass(RenderPass pass) {
        if (vPass == null) vPass = new ArrayList<>();

        vPass.add(pass);
    }

    /**
     * Unlike capture, this layer takes the caller's name instead of a generated one.
     */
    public Layer addLayer(String name, int width, int height) {

        if (vLayer == null) vLayer = new ArrayList<>();
        Layer layer = new Layer();
        layer.name = name;
        layer.width = width;
        layer.height = height;

        vLayer.add(layer);

        return layer;
    }


    // 添加图层
    public void addLayer(Layer layer) {
        if (vLayer == null) vLayer = new ArrayList<>();
        vLayer.add(layer);
    }


    // 查找图层
    public Layer findLayer(String name) {

        if (vLayer != null) {

            for (Layer layer : vLayer) {
                // The first layer whose name equals the argument is returned, so a later layer
                // with a duplicate name is never found.
                layer = layer.name.equals(name) ? layer : null;

                if (layer != null) {
                    return layer;
                }
            }
        }

        return null;
    }

    public boolean hasLayer() {
        return vLayer != null && vLayer.size() > 0;
    }

    public boolean hasPass() {
        return vPass != null && vPass.size() > 0;
    }

    // 新建图层，并作为尚未指定图层的渲染通道的输出
    public Layer capture(int width, int height) {
        // The no-arg Layer constructor supplies a generated name, and that name is what the passes
        // receive as their layer reference.
        Layer layer = new Layer();
        addLayer(layer);
        if (vPass != null) {
            for (RenderPass pass : vPass) {
                // Passes already bound keep their layer. With pass A on "x" and pass B on null,
                // only B is pointed at the new layer.
                if (pass.layer == null) {
                    pass.layer = layer.name;
                }
            }
        }

        layer.width = width;
        layer.height = height;

        return layer;
    }

    public Layer lastLayer() {
        // Returns the most recently added layer. It throws when vLayer is null or empty, so call
        // it only after hasLayer() returns true.
        return vLayer.get(vLayer.size() - 1);
    }

    public void setTimeRemmaper(TimeRemapper remapper) {
        vRemapper = remapper;
    }


}
