/*
 * Named output surface of an ActorGroup, with an integer width and height.
 */
package com.duanqu.qupai.stage.render;

/**
 * <h1>声明当前ActorGroup有多少个输出面</h1>
 * 通过Layer可以增加ActorGroup多个输出面
 */
public class Layer {

    public String name;

    // 宽度，高度
    public int width;
    public int height;

    public Layer(String name) {
        this.name = name;
    }

    // 构造方法，name会通过当前Layer实例的hash值生成
    public Layer() {
        // The identity hash is printed in hex. It differs between runs, and two layers can end up
        // with the same name.
        name = java.lang.Long.toHexString(System.identityHashCode(this));
    }
}
