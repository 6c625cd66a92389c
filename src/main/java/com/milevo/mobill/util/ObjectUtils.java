/* Null-safe checks on values. */
package com.milevo.mobill.util;

public class ObjectUtils {
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
