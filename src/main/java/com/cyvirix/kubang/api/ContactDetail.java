/*
 * Extends ContactBase with setters for name and selection and accessors for birth, and re-declares
 * several ContactBase methods with @Override.
 */
package com.cyvirix.kubang.api;

import com.cyvirix.group.model.GroupRole;

public abstract interface ContactDetail extends ContactBase {

   /**
    * Fields in an interface are implicitly public static final, so these are shared constants and
    * not per-contact state; an implementing class that declares fields with the same names hides
    * them.
    */
   GroupRole role = GroupRole.VISITOR;
   String userid = "";
   String name = "";
   String gender = "";
   int age = 0;
   String constellation = "";
   String birth = "";
   String icon = "";
   String userhxid = "";
   String groupHxId = "";
   String birthday = "";
   String noteName = "";
   String sortLetter = "";
   boolean seleted = false;

   @Override
   int getAge();

   @Override
   String getConstellation();

   @Override
   String getGender();

   @Override
   String getHxUserId();

   @Override
   String getIcon();

   @Override
   String getName();

   @Override
   String getSortLetters();

   @Override
   String getUserId();

   @Override
   void setSortLetters(String sortLetters);

   void setName(String name);

   void setSetlected(boolean selected);

   boolean isSelected();

   void initBirth();

   String getBirth();

}
