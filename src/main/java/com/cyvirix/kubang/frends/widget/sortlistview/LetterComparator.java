package com.cyvirix.kubang.frends.widget.sortlistview;

import com.cyvirix.kubang.api.ContactBase;

import java.util.Comparator;

/**
 * 按排序首字母比较数据
 */
public class LetterComparator implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        return compareContacts((ContactBase) o, (ContactBase) t1);
    }

    /**
     * Sort letters compare as strings, with "#" placed after the letters and "@" before them.
     * refreshList assigns letters before sorting, so none is null there.
     */
    public int compareContacts(ContactBase o0, ContactBase o1) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o0.getSortLetters().equals(o1.getSortLetters())) {
            return 0;
        } else if (o0.getSortLetters().equals("@") || o1.getSortLetters().equals("#")) {
            return -1;
        } else if (o0.getSortLetters().equals("#") || o1.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o0.getSortLetters().compareTo(o1.getSortLetters());
        }
    }
}
