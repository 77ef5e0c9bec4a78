/*
 * Null-or-empty check; a string of only spaces counts as non-empty.
 */
package com.solririx.sj.tools;

public class StringUtils {
    //字符串为null或者为空
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
