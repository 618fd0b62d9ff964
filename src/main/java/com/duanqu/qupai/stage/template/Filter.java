/*
 * Holds a filter's name, fragment string and image list, with no behaviour.
 */
package com.duanqu.qupai.stage.template;

public class Filter {
    public String   name;
    public String   fragment;
    public String[] images;
}
