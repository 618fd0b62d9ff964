/*
 * Declares the read view of a contact, with setSortLetters as its only setter. Because it extends
 * Serializable, implementing classes must keep their non-transient fields serializable.
 */
package com.cyvirix.kubang.api;

import java.io.Serializable;

public interface ContactBase extends Serializable {

   int getAge();

   String getConstellation();

   String getGender();

   String getHxUserId();

   String getIcon();

   String getName();

   String getSignature();

   String getUserId();

   String getSortLetters();

    int getAttentionType();

    int getUserType();

    int getStatus();

   void setSortLetters(String sortLetters);

   String getProviderId();

    String getNoteName();
}
