/*
 * Null-or-empty checks for arrays, maps, collections and strings.
 */
package shz.core;

import java.util.Collection;
import java.util.Map;

/** 空值工具 */
public final class NullHelp {
    private NullHelp() {
        throw new IllegalStateException();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** null, 空串或仅含空白字符 */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        // Character.isWhitespace decides blankness, so tabs and line breaks count as blank but a
        // non-breaking space does not.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** 任意一个为blank */
    public static boolean isAnyBlank(String... strings) {
        // Returns true at the first blank string; with no arguments the result is false.
        for (String s : strings) {
            if (isBlank(s)) {
                return true;
            }
        }
        return false;
    }
}
