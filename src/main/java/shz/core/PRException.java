/*
 * Unchecked exception created only through its factories, either wrapping a cause or taking a
 * failure message's text.
 */
package shz.core;

import shz.core.msg.ClientFailureMsg;

/** 运行时异常 */
public final class PRException extends RuntimeException {
    private PRException(String message) {
        super(message);
    }

    private PRException(Throwable cause) {
        super(cause);
    }

    /** 包装异常 */
    public static PRException of(Throwable cause) {
        return new PRException(cause);
    }

    /** 携带失败消息的异常 */
    public static PRException of(ClientFailureMsg msg) {
        // The message is msg() itself, so callers can compare getMessage() against it.
        return new PRException(msg.msg());
    }
}
