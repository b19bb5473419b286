/*
 * Error messages for word handling, each constant holding the Chinese text that msg() returns for
 * client failures.
 */
package shz.word;

import shz.core.msg.ClientFailureMsg;

/**
 * word错误消息
 *
 * @see WordHelp
 */
public enum WordMsg implements ClientFailureMsg {
    MISSING_WORD_IN_AND_OUT("缺少word输入输出"),
    INVALID_WORD_FILE("无效word文件"),
    UNSUPPORTED_WORD("不支持的word格式");

    /** 消息 */
    private final String msg;

    WordMsg(String msg) {
        this.msg = msg;
    }

    public String msg() {
        return msg;
    }
}
