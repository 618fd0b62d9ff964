/*
 * Orders strings by the Chinese-locale Collator's collation keys rather than by raw char codes,
 * for use when sorting lists.
 */
package com.cyvirix.kzhuopay.bindcard.c;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PinyinComparator implements Comparator {

    Collator collator;

    public PinyinComparator() {
        collator = Collator.getInstance(Locale.CHINA);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments are cast to String, so any non-String element throws ClassCastException.
        String first = (String) lhs;
        String second = (String) rhs;
        return compareText(first, second);
    }

    public int compareText(String first, String second) {
        return this.collator.getCollationKey(first).compareTo(
                this.collator.getCollationKey(second));
    }
}
