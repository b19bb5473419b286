package shz.word;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xwpf.usermodel.BodyElementType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import shz.core.IOHelp;
import shz.core.PRException;
import shz.core.ToMap;

/**
 * word工具
 */
public final class WordHelp {
    private WordHelp() {
        // Utility class; instances are never created.
        throw new IllegalStateException();
    }

    private static void execute(WordExecuteParam param) {
        XWPFDocument document = null;
        try {
            if (param.is != null) {
                // Input is always parsed as an OOXML package, whatever type says. type is only
                // handed to the consumer.
                document = new XWPFDocument(OPCPackage.open(param.is));
            } else {
                document = new XWPFDocument();
            }
            if (param.consumer != null) {
                param.consumer.accept(param.type, document);
            }

            // Read-only calls close the document without writing. The input is still closed in
            // finally.
            if (param.os == null) {
                document.close();
                return;
            }
            document.write(param.os);
        } catch (IOException | InvalidFormatException e) {
            // Checked failures are rethrown unchecked.
            throw PRException.of(e);
        } finally {
            // The caller's streams are always closed here, on success or failure, so callers must
            // not reuse them.
            IOHelp.close(param.os, param.is, document);
        }
    }

    /**
     * 读取
     *
     * @param is       输入流
     * @param type     文件类型, 为{@code null}时, 通过文件头判断
     * @param consumer 文档处理
     */
    public static void read(InputStream is, WordType type, BiConsumer<WordType, XWPFDocument> consumer) {
        execute(new WordExecuteParam(is, null, type, consumer));
    }

    /**
     * 写入
     *
     * @param os       输出流
     * @param type     文件类型
     * @param consumer 文档处理
     */
    public static void write(OutputStream os, WordType type, BiConsumer<WordType, XWPFDocument> consumer) {
        execute(new WordExecuteParam(null, os, type, consumer));
    }

    /**
     * 执行操作
     *
     * @param is       输入流
     * @param os       输出流
     * @param type     文件类型, 为{@code null}时, 通过文件头判断
     * @param consumer 文档处理
     */
    public static void readAndWrite(InputStream is, OutputStream os, WordType type, BiConsumer<WordType, XWPFDocument> consumer) {
        execute(new WordExecuteParam(is, os, type, consumer));
    }

    /**
     * 获取文件类型
     *
     * @param in  输入文件
     * @param out 输出文件
     */
    public static WordType getType(File in, File out) {
        WordMsg.MISSING_WORD_IN_AND_OUT.requireNon(in == null && out == null);
        // The input file name takes precedence over the output. Lowercasing lets names like DOCX
        // match.
        String name = in == null ? out.getName().toLowerCase() : in.getName().toLowerCase();
        // The match is a bare suffix with no dot, taken from the enum constant names.
        if (name.endsWith(WordType.docx.name())) {
            return WordType.docx;
        }
        if (name.endsWith(WordType.doc.name())) {
            return WordType.doc;
        }
        throw PRException.of(WordMsg.UNSUPPORTED_WORD);
    }

    /**
     * word转html, 图片需要构建{@code src}值
     *
     * @param in   输入流
     * @param type 文件类型, 为{@code null}时, 通过文件头判断
     * @param func {@code path, data} 图片路径, 数据 -> 图片访问地址
     * @param out  写出流
     */
    public static void toHtml(InputStream in, WordType type, BiFunction<String, byte[], String> func, Consumer<String> out) {
        read(in, type, (t, d) -> {
            List<String> paragraphHtml = paragraphHtml(d, func);
            List<String> tableHtml = tableHtml(d);
            // Paragraphs and tables are rendered separately, each in document order. Walking the
            // body elements interleaves them again: each paragraph takes the next paragraph entry
            // and each table the next table entry. Other element types are skipped.
            int pt = paragraphHtml.size(), tt = tableHtml.size();
            int pc = 0, tc = 0;
            for (IBodyElement e : d.getBodyElements()) {
                // Stop once both lists are used up.
                if (pc >= pt && tc >= tt) {
                    break;
                }
                BodyElementType bet = e.getElementType();
                if (bet == BodyElementType.PARAGRAPH) {
                    if (pc < pt) {
                        out.accept(paragraphHtml.get(pc++));
                        out.accept("</br>");
                    }
                } else if (bet == BodyElementType.TABLE) {
                    if (tc < tt) {
                        out.accept(tableHtml.get(tc++));
                        out.accept("</br>");
                    }
                }
            }
        });
    }

    /**
     * 提取段落html
     *
     * @param document 文档
     * @param func     {@code path, data} 图片路径, 数据 -> 图片访问地址
     */
    private static List<String> paragraphHtml(XWPFDocument document, BiFunction<String, byte[], String> func) {
        // Maps each picture's relation id to the address built by func. func runs once per
        // picture, even if the picture is never referenced.
        Map<String, String> pictureMap = ToMap.collect(document.getAllPictures().stream(),
                p -> p.getParent().getRelationId(p),
                p -> func.apply(p.getFileName(), p.getData()));
        List<String> result = new LinkedList<>();
        StringBuilder paragraphHtml = new StringBuilder(), front = new StringBuilder();
        for (XWPFParagraph paragraph : document.getParagraphs()) {
            for (XWPFRun run : paragraph.getRuns()) {
                String xmlText = run.getCTR().xmlText();
                // The relation id is the first quoted value after r:embed. For example,
                // r:embed="rId5"/> splits on quotes to give rId5. Only the first embed in a run is
                // used. The tag may carry namespace declarations when it is the run's only child.
                // A drawing with no embedded picture, such as a chart, is rendered as a text run.
                if (xmlText.contains("<w:drawing") && xmlText.contains("r:embed")) {
                    int rIdIdx = xmlText.indexOf("r:embed");
                    int rIdEndIdx = xmlText.indexOf("/>", rIdIdx);
                    String id = xmlText.substring(rIdIdx, rIdEndIdx).split("\"")[1];
                    paragraphHtml.append("<img src = '").append(pictureMap.get(id)).append("'/></br>");
                } else {
                    // front is the opening span tag carrying this run's style. Font family and
                    // color are escaped because they sit inside a single-quoted attribute.
                    front.append("<span style='font-family:").append(escapeHtml(run.getFontFamily()))
                            .append(";font-size:").append(run.getFontSize())
                            .append("px;color:").append(escapeHtml(run.getColor()))
                            .append(";");
                    if (run.isBold()) {
                        front.append("font-weight:bold;");
                    }
                    if (run.isItalic()) {
                        front.append("font-style:italic;");
                    }
                    front.append("'>");

                    // Text is escaped before the replacements, so the tags they insert stay
                    // intact. Each tab becomes four spaces, and each line break closes the span
                    // and reopens it with front, so every line keeps the style.
                    paragraphHtml.append(front).append(
                            escapeHtml(run.toString()).replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;")
                                    .replaceAll(" ", "&nbsp;")
                                    .replaceAll("\r|\n", "</span></br>" + front)
                    ).append("</span>");
                    // Cleared so the next run starts with its own style.
                    front.delete(0, front.length());
                }
            }
            // One entry per paragraph, even an empty one, so entries stay aligned with body
            // paragraphs.
            result.add(paragraphHtml.toString());
            paragraphHtml.delete(0, paragraphHtml.length());
        }
        return result;
    }

    /**
     * 提取表格数据html
     *
     * @param document 文档
     */
    private static List<String> tableHtml(XWPFDocument document) {
        List<String> result = new LinkedList<>();
        StringBuilder tableHtml = new StringBuilder();
        for (XWPFTable table : document.getTables()) {
            tableHtml.append("<table border>");
            for (XWPFTableRow row : table.getRows()) {
                tableHtml.append("<tr>");
                for (XWPFTableCell tableCell : row.getTableCells()) {
                    tableHtml.append("<td>");
                    for (XWPFParagraph paragraph : tableCell.getParagraphs()) {
                        // A cell's paragraphs are joined with no separator, and their styling is
                        // dropped.
                        tableHtml.append(escapeHtml(paragraph.getText()));
                    }
                    tableHtml.append("</td>");
                }
                tableHtml.append("</tr>");
            }
            tableHtml.append("</table>");
            // One entry per table, in document order, matching the TABLE elements.
            result.add(tableHtml.toString());
            tableHtml.delete(0, tableHtml.length());
        }
        return result;
    }

    /**
     * 文本转html实体
     *
     * @param s 文本
     */
    private static String escapeHtml(String s) {
        // null is passed through, so callers that append it get the text null.
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Quotes are escaped because the results are placed inside quoted attribute
                // values.
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
