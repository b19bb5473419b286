/*
 * Opens or creates a POI workbook, hands it to a consumer, then writes it to the output stream or
 * just closes it. The stream-based read, write and readAndWrite overloads wrap their arguments in
 * ExcelExecuteParam and all funnel into execute. The param-based overloads plug in the default
 * consumers, and their read variants pass each parsed row through Help.run with the read handler's
 * consumer and batch size. getType and getCellValue are standalone helpers that pick a format from
 * file names and turn a cell into text.
 */
package shz.excel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import shz.core.Help;
import shz.core.IOHelp;
import shz.core.PRException;
import shz.core.RegexHelp;
import shz.core.TimeHelp;
import shz.core.constant.NullConstant;
import shz.excel.consumer.DefaultExcelReadAndWriteConsumer;
import shz.excel.consumer.DefaultExcelReadConsumer;
import shz.excel.consumer.DefaultExcelWriteConsumer;
import shz.excel.consumer.ExcelReadAndWriteConsumer;
import shz.excel.consumer.ExcelReadConsumer;
import shz.excel.consumer.ExcelWriteConsumer;
import shz.excel.handler.ExcelReadHandler;

public final class ExcelHelp {
    /**
     * Throws even when called from inside the class, so no instance is ever created.
     */
    private ExcelHelp() {
        throw new IllegalStateException();
    }

    /**
     * 执行excel读写
     */
    private static void execute(ExcelExecuteParam param) {
        Workbook book = null;
        try {
            if (param.is != null) {
                // With input, the workbook is parsed from the stream, xlsx through an OPC package
                // and xls through the HSSF reader. Without input, an empty workbook of the chosen
                // format is created for the consumer to fill.
                book = ExcelType.xlsx == param.type ? new XSSFWorkbook(OPCPackage.open(param.is)) : new HSSFWorkbook(param.is);
            } else {
                book = ExcelType.xlsx == param.type ? new XSSFWorkbook() : new HSSFWorkbook();
            }
            if (param.consumer != null) {
                param.consumer.accept(param.type, book);
            }
            // A read-only run just closes the workbook. Otherwise the whole workbook, including
            // any changes the consumer made, is written to the output stream.
            if (param.os == null) {
                book.close();
            } else {
                book.write(param.os);
            }
        } catch (IOException | InvalidFormatException e) {
            // Only the checked I/O and format exceptions are wrapped; runtime exceptions thrown by
            // the consumer propagate unchanged.
            throw PRException.of(e);
        } finally {
            // Runs on success and on failure alike, and passes both of the caller's streams and
            // the workbook to IOHelp.close.
            IOHelp.close(param.os, param.is, book);
        }
    }

    /**
     * 读取excel
     *
     * @param is       输入流
     * @param type     excel类型
     * @param consumer excel读取消费者
     */
    public static void read(InputStream is, ExcelType type, ExcelReadConsumer consumer) {
        execute(new ExcelExecuteParam(is, null, type, consumer));
    }

    /**
     * 写入excel
     *
     * @param os       输出流
     * @param type     excel类型
     * @param consumer excel写入消费者
     */
    public static void write(OutputStream os, ExcelType type, ExcelWriteConsumer consumer) {
        execute(new ExcelExecuteParam(null, os, type, consumer));
    }

    /**
     * 读取并写入excel
     *
     * @param is       输入流
     * @param os       输出流
     * @param type     excel类型
     * @param consumer excel读写消费者
     */
    public static void readAndWrite(InputStream is, OutputStream os, ExcelType type, ExcelReadAndWriteConsumer consumer) {
        execute(new ExcelExecuteParam(is, os, type, consumer));
    }

    /**
     * 获取excel类型
     */
    public static ExcelType getType(File in, File out) {
        ExcelMsg.MISSING_EXCEL_IN_AND_OUT.requireNon(in == null && out == null);
        // The input file's name wins when both files are given. For example, in = Report.XLSX
        // gives report.xlsx and so xlsx.
        String name = in == null ? out.getName().toLowerCase() : in.getName().toLowerCase();
        // The suffix is matched without a dot, so any lowercased name ending in xlsx or xls
        // qualifies; anything else raises UNSUPPORTED_EXCEL.
        if (name.endsWith(ExcelType.xlsx.name())) {
            return ExcelType.xlsx;
        } else if (name.endsWith(ExcelType.xls.name())) {
            return ExcelType.xls;
        }
        throw PRException.of(ExcelMsg.UNSUPPORTED_EXCEL);
    }

    /** 获取单元格值 */
    public static String getCellValue(Cell cell) {
        // A null cell yields an empty string, the same as blank, _NONE and unlisted cell types.
        if (cell == null) {
            return "";
        }
        switch (cell.getCellType()) {
            case NUMERIC:
                double value = cell.getNumericCellValue();
                // Date-formatted numbers are converted to a Java date and formatted by TimeHelp
                // rather than returned as the raw serial number.
                if (DateUtil.isCellDateFormatted(cell)) {
                    Date date = DateUtil.getJavaDate(value);
                    return date == null ? "" : TimeHelp.format(date);
                }
                String s = Double.toString(value);
                // Double.toString uses exponent notation for very large or small magnitudes, for
                // example 1.0E10, so such text is expanded by Help.fromScientific first.
                if (s.contains("E")) {
                    s = Help.fromScientific(s);
                }
                // Trailing zeros are trimmed. An all-zero fraction is removed entirely, so 12.0
                // becomes 12. A fraction ending in zeros after a nonzero digit is cut after that
                // digit, so .2500 becomes .25.
                return RegexHelp.replace(s, "(\\.0+)$|\\.\\d*[1-9](0+)$", matcher -> {
                    if (matcher.group(1) != null) {
                        // 整数
                        return "";
                    } else {
                        String group0 = matcher.group(0);
                        String group2 = matcher.group(2);
                        return group2 == null ? group0 : group0.substring(0, group0.length() - group2.length());
                    }
                });
            case STRING:
                return cell.getStringCellValue();
            case FORMULA:
                // Formula cells give the formula text, not its computed result.
                return cell.getCellFormula();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case ERROR:
                // Error cells give NullConstant.STRING instead of the error code.
                return NullConstant.STRING;
            case _NONE:
            case BLANK:
            default:
                return "";
        }
    }

    /**
     * 读取excel
     *
     * @param param 读取参数
     */
    public static void read(ReadParam param) {
        ExcelReadHandler readHandler = param.readHandler;
        // Each row that DefaultExcelReadConsumer builds goes to the singleConsumer supplied by
        // Help.run, which is also given the handler's consumer and batch size.
        Help.run(
                singleConsumer -> read(param.is, param.type, new DefaultExcelReadConsumer(param, singleConsumer)),
                readHandler::consumer, null, readHandler.batchSize()
        );
    }

    /**
     * 写入excel
     *
     * @param param 写入参数
     */
    public static void write(WriteParam param) {
        // DefaultExcelWriteConsumer fills the new workbook from param.sheetInfoList, and execute
        // then writes it to param.os.
        write(param.os, param.type, new DefaultExcelWriteConsumer(param));
    }

    /**
     * 读取写入excel
     *
     * @param param 读取写入参数
     */
    public static void readAndWrite(ReadAndWriteParam param) {
        ExcelReadHandler readHandler = param.readHandler;
        // Works like read(ReadParam), but Help.run runs inside the workbook consumer, so every row
        // is consumed before the workbook is written to param.os.
        readAndWrite(param.is, param.os, param.type, (type, book) -> Help.run(
                singleConsumer -> new DefaultExcelReadAndWriteConsumer(param, singleConsumer).accept(type, book),
                readHandler::consumer, null, readHandler.batchSize()
        ));
    }
}
