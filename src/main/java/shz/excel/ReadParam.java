/*
 * Holds the input stream, format and read handler for ExcelHelp.read in final fields. A null type
 * means the format is detected from the stream's content.
 */
package shz.excel;

import java.io.InputStream;

import shz.excel.handler.ExcelReadHandler;

/** excel读参数 */
public class ReadParam {
    public final InputStream is;
    public final ExcelType type;
    /**
     * Its labelIndexMaps is filled per sheet as the read proceeds.
     */
    public final ExcelReadHandler readHandler;

    private ReadParam(InputStream is, ExcelType type, ExcelReadHandler readHandler) {
        this.is = is;
        this.type = type;
        this.readHandler = readHandler;
    }

    /**
     * 基于指定excel读取处理器构建excel读参数
     *
     * @param is          输入流
     * @param type        excel类型
     * @param readHandler excel读取处理器
     */
    public static ReadParam of(InputStream is, ExcelType type, ExcelReadHandler readHandler) {
        return new ReadParam(is, type, readHandler);
    }
}
