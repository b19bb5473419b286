/*
 * Collects what one workbook run needs: an input stream, an output stream, the format and the
 * workbook consumer. At least one of the two streams must be given, and the format is detected
 * from the input stream's content when none is passed.
 */
package shz.excel;

import java.io.InputStream;
import java.io.OutputStream;

import shz.core.FileHelp;
import shz.excel.consumer.ExcelConsumer;

final class ExcelExecuteParam {
    final InputStream is;
    final OutputStream os;
    final ExcelType type;
    final ExcelConsumer consumer;

    ExcelExecuteParam(InputStream is, OutputStream os, ExcelType type, ExcelConsumer consumer) {
        ExcelMsg.MISSING_EXCEL_IN_AND_OUT.requireNon(is == null && os == null);
        this.is = is;
        this.os = os;
        this.consumer = consumer;
        if (type == null) {
            // 从输入流中获取文件类型
            ExcelMsg.INVALID_EXCEL_FILE.requireNon(is == null || !is.markSupported());
            // A stream detected as zip is taken as xlsx; any other detected type falls back to
            // xls.
            this.type = "zip".equals(FileHelp.getFileType(is)) ? ExcelType.xlsx : ExcelType.xls;
        } else {
            this.type = type;
        }
    }
}
