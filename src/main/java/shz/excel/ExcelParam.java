package shz.excel;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiConsumer;

import org.apache.poi.ss.usermodel.Workbook;

import shz.FileHelp;
import shz.IOHelp;
import shz.PRException;
import shz.Validator;
import shz.msg.ServerFailure;

/**
 * Excel 参数
 */
public final class ExcelParam {

    /**
     * 输入
     * <p>
     * 可读
     */
    final InputStream is;
    /**
     * 输出
     * <p>
     * 可写
     */
    final OutputStream os;
    /**
     * Excel 类型
     */
    final ExcelType type;
    /**
     * 数据接口
     * NOTE : {@link BiConsumer#accept(Object, Object) BiConsumer-second} not null
     */
    final BiConsumer<ExcelType, Workbook> consumer;

    /**
     * 构建一个 Excel 参数
     * <p>
     * 如果 {@code type == null}，将自动侦测
     *
     * @param is       输入
     * @param os       输出
     * @param type     Excel 类型
     * @param consumer 接口
     * @see ExcelParam#of(File, File, BiConsumer)
     */
    private ExcelParam(InputStream is, OutputStream os
            , ExcelType type
            , BiConsumer<ExcelType, Workbook> consumer) {
        this.is = is;
        this.os = os;
        // Detection reads from the stream and resets it, so a stream without mark support is
        // refused.
        this.consumer = consumer;
        Validator.requireNon(type == null && is != null && !is.markSupported());
        if (type == null && is != null)
            this.type = "zip".equals(FileHelp.getFileType(is)) ? ExcelType.xlsx : ExcelType.xls;
        else this.type = type;
    }

    /**
     * 构建一个 Excel 参数
     *
     * @param in       源文件
     * @param out      输出文件
     * @param consumer 接口
     * @see ExcelParam#of(InputStream, OutputStream, ExcelType, BiConsumer)
     */
    private ExcelParam(File in, File out, BiConsumer<ExcelType, Workbook> consumer) {
        // The input file must exist, be a regular file and be readable.
        if (in != null) {
            Validator.requireNon(!in.exists() || !in.isFile() || !in.canRead());
            is = IOHelp.getBis(in);
        } else is = null;
        this.consumer = consumer;
        if (is != null) {
            // With an input file, the type comes from its extension and an unknown extension
            // fails. With only an output file an unknown extension leaves the type null, which
            // execute treats as xls. An unknown input extension closes the input before the
            // output is opened.
            String name = in.getName().toLowerCase();
            if (name.endsWith(ExcelType.xlsx.name()))
                type = ExcelType.xlsx;
            else if (name.endsWith(ExcelType.xls.name()))
                type = ExcelType.xls;
            else {
                IOHelp.close(is);
                throw PRException.of(ServerFailure.UnsupportedOperationException);
            }
        } else {
            String name = out.getName().toLowerCase();
            if (name.endsWith(ExcelType.xlsx.name()))
                type = ExcelType.xlsx;
            else if (name.endsWith(ExcelType.xls.name()))
                type = ExcelType.xls;
            else type = null;
        }
        os = out != null ? IOHelp.getBos(out) : null;
        // At least one of input or output must result in a stream.
        Validator.requireNon(is == null && os == null);
    }

    /**
     * 构建一个 Excel 参数
     * <p>
     * 如果 {@code type == null}，将自动侦测
     *
     * @param is       输入
     * @param os       输出
     * @param type     Excel 类型
     * @param consumer 接口
     */
    public static ExcelParam of(InputStream is, OutputStream os, ExcelType type, BiConsumer<ExcelType, Workbook> consumer) {
        // Fails when there is neither input nor output to work on.
        Validator.requireNon(is == null && os == null);
        return new ExcelParam(is, os, type, consumer);
    }

    /**
     * 构建一个 Excel 参数
     *
     * @param in       源文件
     * @param out      输出文件
     * @param consumer 接口
     */
    public static ExcelParam of(File in, File out, BiConsumer<ExcelType, Workbook> consumer) {
        Validator.requireNon(in == null && out == null);
        return new ExcelParam(in, out, consumer);
    }
}
