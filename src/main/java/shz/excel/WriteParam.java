/*
 * Holds the output stream, format, per-sheet descriptions and write handler for ExcelHelp.write in
 * final fields; the of method stores them unchecked.
 */
package shz.excel;

import java.io.OutputStream;
import java.util.List;

import shz.excel.handler.ExcelWriteHandler;

/** excel写参数 */
public final class WriteParam {
    public final OutputStream os;
    public final ExcelType type;
    /**
     * A null or empty list makes the consumer return at once, so a workbook with no sheets is
     * written. List order sets the sheet order and the numbers used in default sheet names.
     */
    public final List<WriteSheetInfo> sheetInfoList;
    public final ExcelWriteHandler writeHandler;

    private WriteParam(OutputStream os, ExcelType type, List<WriteSheetInfo> sheetInfoList, ExcelWriteHandler writeHandler) {
        this.os = os;
        this.type = type;
        this.sheetInfoList = sheetInfoList;
        this.writeHandler = writeHandler;
    }

    /**
     * 基于工作簿信息和指定excel写入处理器构建excel写参数
     *
     * @param os            输出流
     * @param type          excel类型
     * @param sheetInfoList 每一个工作簿信息
     * @param writeHandler  excel写入处理器
     */
    public static WriteParam of(OutputStream os, ExcelType type, List<WriteSheetInfo> sheetInfoList, ExcelWriteHandler writeHandler) {
        return new WriteParam(os, type, sheetInfoList, writeHandler);
    }
}
