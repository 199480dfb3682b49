package com.sincerly.common_util_lib;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * string helpers for showing server values.
 */
public class StringUtils {

    /** The value as text for a view: "" for null. */
    public static String convertString(Object value) {
        return value == null ? "" : value.toString();
    }
}
