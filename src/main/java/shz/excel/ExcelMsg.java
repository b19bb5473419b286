/*
 * Failure messages for the Excel helpers; each constant carries the text that msg() returns for
 * ClientFailureMsg.
 */
package shz.excel;

import shz.core.msg.ClientFailureMsg;

public enum ExcelMsg implements ClientFailureMsg {
    MISSING_EXCEL_IN_AND_OUT("缺少excel输入输出"),
    INVALID_EXCEL_FILE("无效excel文件"),
    UNSUPPORTED_EXCEL("不支持的excel格式"),
    ;

    private final String msg;

    ExcelMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String msg() {
        return msg;
    }
}
