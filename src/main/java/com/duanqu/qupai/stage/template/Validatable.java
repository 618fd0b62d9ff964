/*
 * Objects that take a content URI and then check themselves after loading, returning true on
 * success.
 */
package com.duanqu.qupai.stage.template;

import java.net.URI;

public interface Validatable {

    void setURI(URI uri);

    boolean validate();
}
