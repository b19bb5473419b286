/*
 * Holds the input stream, output stream, file type and document callback for one word read or
 * write, checked on construction so that a null type is resolved before use.
 */
package shz.word;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiConsumer;

import org.apache.poi.xwpf.usermodel.XWPFDocument;

import shz.core.FileHelp;

/**
 * word读写入参
 *
 * @see WordHelp#write(OutputStream, WordType, BiConsumer)
 * @see WordHelp#read(InputStream, WordType, BiConsumer)
 * @see WordHelp#readAndWrite(InputStream, OutputStream, WordType, BiConsumer)
 */
final class WordExecuteParam {
    /** 输入流 */
    final InputStream is;
    /** 输出流 */
    final OutputStream os;
    /** 文件类型 */
    final WordType type;
    /** 文档处理 */
    final BiConsumer<WordType, XWPFDocument> consumer;

    WordExecuteParam(InputStream is, OutputStream os, WordType type, BiConsumer<WordType, XWPFDocument> consumer) {
        WordMsg.MISSING_WORD_IN_AND_OUT.requireNon(is == null && os == null);
        this.is = is;
        this.os = os;
        this.consumer = consumer;
        if (type == null) {
            // A null type is taken from the input's header, so the input must exist and support
            // mark; a zip header gives docx, any other gives doc.
            WordMsg.INVALID_WORD_FILE.requireNon(is == null || !is.markSupported());
            this.type = "zip".equals(FileHelp.getFileType(is)) ? WordType.docx : WordType.doc;
        } else {
            this.type = type;
        }
    }
}
