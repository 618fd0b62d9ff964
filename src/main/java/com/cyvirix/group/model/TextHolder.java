/*
 * Mutable holder for a single string, which starts null.
 */
package com.cyvirix.group.model;

public class TextHolder {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
