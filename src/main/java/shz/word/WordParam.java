package shz.word;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BiConsumer;

import org.apache.poi.xwpf.usermodel.XWPFDocument;

import shz.FileHelp;
import shz.IOHelp;
import shz.PRException;
import shz.Validator;
import shz.msg.ServerFailure;

public final class WordParam {

  final InputStream is;
  final OutputStream os;
  final WordType type;
  final BiConsumer<WordType, XWPFDocument> consumer;

  private WordParam(InputStream is, OutputStream os, WordType type, BiConsumer<WordType, XWPFDocument> consumer) {
    this.is = is;
    this.os = os;
    this.consumer = consumer;
    // With no type given, a zip-signature stream is taken as docx and anything else as doc.
    // Detection reads from the stream and resets it, so a stream without mark support is refused.
    Validator.requireNon(type == null && is != null && !is.markSupported());
    if (type == null && is != null) {
      this.type = "zip".equals(FileHelp.getFileType(is)) ? WordType.docx : WordType.doc;
    } else {
      this.type = type;
    }
  }

  private WordParam(File in, File out, BiConsumer<WordType, XWPFDocument> consumer) {
    if (in != null) {
      // The input file must exist, be a regular file and be readable.
      Validator.requireNon(!in.exists() || !in.isFile() || !in.canRead());
      is = IOHelp.getBis(in);
    } else {
      is = null;
    }
    this.consumer = consumer;
    if (is != null) {
      String name = in.getName().toLowerCase();
      // docx is tested before doc because a ".docx" name also ends with "doc"; swapping them would
      // misclassify docx files.
      if (name.endsWith(WordType.docx.name())) {
        type = WordType.docx;
      } else if (name.endsWith(WordType.doc.name())) {
        type = WordType.doc;
      } else {
        // The input is closed before the failure, and the output is not opened yet.
        IOHelp.close(is);
        throw PRException.of(ServerFailure.UnsupportedOperationException);
      }
    } else {
      // Only reached when out is non-null, since of rejects both null; an unknown
      // extension leaves type null.
      String name = out.getName().toLowerCase();
      if (name.endsWith(WordType.docx.name())) {
        type = WordType.docx;
      } else if (name.endsWith(WordType.doc.name())) {
        type = WordType.doc;
      } else {
        type = null;
      }
    }
    os = out != null ? IOHelp.getBos(out) : null;
    // At least one of input or output must be given.
    Validator.requireNon(is == null && os == null);
  }

  public static WordParam of(InputStream is, OutputStream os, WordType type, BiConsumer<WordType, XWPFDocument> consumer) {
    Validator.requireNon(is == null && os == null);
    return new WordParam(is, os, type, consumer);
  }

  public static WordParam of(File in, File out, BiConsumer<WordType, XWPFDocument> consumer) {
    Validator.requireNon(in == null && out == null);
    return new WordParam(in, out, consumer);
  }
}
