/*
 * Holds the input stream, output stream, format and read handler for ExcelHelp.readAndWrite in
 * final fields. The of method stores its arguments unchecked, so a missing stream pair or an
 * undetectable format only fails once ExcelExecuteParam is built.
 */
package shz.excel;

import java.io.InputStream;
import java.io.OutputStream;

import shz.excel.handler.ExcelReadHandler;

/** excel读写参数 */
public class ReadAndWriteParam {
    public final InputStream is;
    public final OutputStream os;
    public final ExcelType type;
    /**
     * Supplies the header position, the label mapping, the row consumer and the batch size for the
     * read pass.
     */
    public final ExcelReadHandler readHandler;

    private ReadAndWriteParam(InputStream is, OutputStream os, ExcelType type, ExcelReadHandler readHandler) {
        this.is = is;
        this.os = os;
        this.type = type;
        this.readHandler = readHandler;
    }

    /**
     * 基于指定excel读取处理器构建excel读写参数
     *
     * @param is          输入流
     * @param os          输出流
     * @param type        excel类型
     * @param readHandler excel读取处理器
     */
    public static ReadAndWriteParam of(InputStream is, OutputStream os, ExcelType type, ExcelReadHandler readHandler) {
        return new ReadAndWriteParam(is, os, type, readHandler);
    }
}
