/*
 * Orders contacts by sort letter: "@" comes before everything, "#" after everything, and other
 * letters are alphabetical.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import com.cyvirix.kubang.api.ContactBase;

import java.util.Comparator;

/**
 * 按排序首字母比较数据
 */
public class LetterComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be ContactBase; any other type fails the cast.
        return compareContacts((ContactBase) lhs, (ContactBase) rhs);
    }

    public int compareContacts(ContactBase lhs, ContactBase rhs) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        } else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
            return 1;
        } else {
            // e.g. "B" against "A" gives a positive result; equal letters return 0 and keep their
            // relative order under Collections.sort.
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
