/*
 * Base scene node that Jackson reads and writes as one of four subtypes, chosen by the "kind"
 * property. It holds size, visibility, a transform array, an in/out time window and a lazily
 * created animation list. getName fills a missing name from toString. findActor matches only a
 * name that is already set, which is why ActorGroup overrides it to walk its children.
 */
package com.duanqu.qupai.stage.render;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;

/**
 * <h1>可显示对象</h1>
 * Actor中有一些通用的基础属性和方法，如大小，变换，可见性，添加动画等
 * 按"kind"属性序列化为不同的子类型
 */
@JsonSubTypes({
        @JsonSubTypes.Type(name = "VideoView", value = VideoView2.class),
        @JsonSubTypes.Type(name = "ActorGroup", value = ActorGroup.class),
        @JsonSubTypes.Type(name = "ImageView", value = ImageView2.class),
        @JsonSubTypes.Type(name = "RGBAPlanarVideo", value = RgbaPlanarVideo.class)

})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "kind")
public abstract class Actor {

    private String name;

    // 宽度，高度
    @JsonInclude(JsonInclude.Include.NON_DEFAULT) public float width;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT) public float height;

    // 是否可视
    @JsonInclude(JsonInclude.Include.NON_DEFAULT) public boolean visible = true;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT) public float[] transform;

    // 入点，出点
    @JsonInclude(JsonInclude.Include.NON_DEFAULT) public double inPoint = Double.NEGATIVE_INFINITY;
    @JsonInclude(JsonInclude.Include.NON_DEFAULT) public double outPoint = Double.POSITIVE_INFINITY;

    // 动画队列
    @JsonInclude(JsonInclude.Include.NON_EMPTY) public ArrayList<Animation2> vAnimation;

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // 未设置名字时使用toString()的结果作为名字
    @JsonProperty("name")
    public String getName() {
        if (name == null) {
            // The generated name is cached in the field, so later calls and findActor see the same
            // value. Until the first getName call, an unnamed actor cannot be found.
            name = this.toString();
        }
        return name;
    }

    // 添加动画Animation
    public void addAnimation(Animation2 animation) {
        // The list stays null until the first animation is added.
        if (vAnimation == null) vAnimation = new ArrayList<Animation2>();

        vAnimation.add(animation);
    }


    // 设置大小
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    // 查找Actor
    public Actor findActor(String name) {
        // Only an explicitly set or already cached name can match. equals(null) is false, so
        // findActor(null) returns null.
        if (this.name != null) {
            return this.name.equals(name) ? this : null;
        } else {
            return null;
        }
    }
}
