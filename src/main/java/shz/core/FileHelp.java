/*
 * Detects a stream's format from its leading bytes with POI's FileMagic and wraps read failures in
 * PRException.
 */
package shz.core;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.poifs.filesystem.FileMagic;

/** 文件工具 */
public final class FileHelp {
    private FileHelp() {
        throw new IllegalStateException();
    }

    /**
     * 通过文件头获取文件类型, 流需支持mark, 读取后重置到首字节
     *
     * @param is 输入流
     *
     * @return zip签名(xlsx, docx)为zip, 其他为文件头类型的小写名称
     */
    public static String getFileType(InputStream is) {
        try {
            FileMagic magic = FileMagic.valueOf(is);
            // OOXML containers such as xlsx and docx become "zip"; any other result, e.g. OLE2,
            // becomes its lower-cased name such as "ole2".
            return magic == FileMagic.OOXML ? "zip" : magic.name().toLowerCase();
        } catch (IOException e) {
            throw PRException.of(e);
        }
    }
}
