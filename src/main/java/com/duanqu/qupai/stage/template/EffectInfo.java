/*
 * Holds an effect's content settings: animation, picture, text styling, freeze, round flag and
 * server parameter; an effect counts as an image whenever picture is non-null.
 */
package com.duanqu.qupai.stage.template;

public class EffectInfo {

    public String animation;

    public String picture;

    public String text;
    public String textFont;
    public long   textColor;
    public int    textAlign;
    public int    textWidth;
    public int    textHeight;
    public int    textSize;

    public String freeze;

    public boolean round;

    public String serverParam;

    public boolean isImage() {
        return picture!=null;
    }
}
