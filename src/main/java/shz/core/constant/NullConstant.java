/*
 * Gives a null already typed as String, e.g. to select a String overload.
 */
package shz.core.constant;

/** 空值常量 */
public final class NullConstant {
    private NullConstant() {
        throw new IllegalStateException();
    }

    /** 字符串类型的null */
    public static final String STRING = null;
}
