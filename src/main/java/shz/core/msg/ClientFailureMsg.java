/*
 * Failure message type whose requireNon throws a PRException carrying msg() when the condition is
 * true.
 */
package shz.core.msg;

import shz.core.PRException;

/** 客户端失败消息 */
public interface ClientFailureMsg {
    /** 消息 */
    String msg();

    /**
     * 条件成立时抛出携带消息的异常
     *
     * @param condition 失败条件
     */
    default void requireNon(boolean condition) {
        if (condition) {
            throw PRException.of(this);
        }
    }
}
