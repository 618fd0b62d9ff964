/*
 * Contact that can be listed, filtered by a key, and marked selected or unselected; serializable.
 */
package com.cyvirix.group.model;

import java.io.Serializable;

public interface SelectableContact extends Serializable {
    String getName();

    String getIconUrl();

    String getUserId();

    String getHxId();

    boolean isSelected();

    String getFilterKey();

    void setSeleted(boolean selected);

}
