/*
 * Tests WordHelp on docx: the write, readAndWrite and read consumers, type lookup from file names,
 * HTML conversion of styled runs, tables, tabs, breaks and pictures, and the failure messages.
 * Documents are built in memory and passed between calls as byte arrays.
 */
package shz.word;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.junit.jupiter.api.Test;

import shz.core.PRException;

class WordHelpTest {
    @Test
    void writeReadAndRewriteDocx() {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        WordHelp.write(written, WordType.docx, (type, document) -> document.createParagraph().createRun().setText("hello"));
        ByteArrayOutputStream rewritten = new ByteArrayOutputStream();
        // readAndWrite keeps the existing paragraph and appends one, so the re-read document has
        // hello followed by added.
        WordHelp.readAndWrite(new ByteArrayInputStream(written.toByteArray()), rewritten, WordType.docx,
                (type, document) -> document.createParagraph().createRun().setText("added"));
        List<String> texts = new ArrayList<>();
        // A null type is detected from the bytes, and the consumer sees docx as the type.
        WordHelp.read(new ByteArrayInputStream(rewritten.toByteArray()), null,
                (type, document) -> texts.add(type + ":" + document.getParagraphs().get(0).getText() + "," + document.getParagraphs().get(1).getText()));
        assertEquals("[docx:hello,added]", texts.toString());
    }

    @Test
    void getTypeByFileName() {
        assertEquals(WordType.docx, WordHelp.getType(new File("a.DOCX"), null));
        assertEquals(WordType.doc, WordHelp.getType(null, new File("b.doc")));
        // The first non-null file decides, so a.doc wins and, next, a.txt fails despite a valid
        // second file; case is ignored.
        assertEquals(WordType.doc, WordHelp.getType(new File("a.doc"), new File("b.docx")));
        PRException e = assertThrows(PRException.class, () -> WordHelp.getType(new File("a.txt"), new File("b.docx")));
        assertEquals(WordMsg.UNSUPPORTED_WORD.msg(), e.getMessage());
    }

    @Test
    void toHtmlKeepsStylesTablesPicturesAndOrder() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        WordHelp.write(os, WordType.docx, (type, document) -> {
            XWPFRun styled = document.createParagraph().createRun();
            styled.setBold(true);
            styled.setItalic(true);
            styled.setFontSize(12);
            styled.setText("a<b & \"c\"");
            XWPFTable table = document.createTable(1, 2);
            XWPFTableRow row = table.getRow(0);
            row.getCell(0).setText("x");
            row.getCell(1).setText("y");
            XWPFRun lines = document.createParagraph().createRun();
            lines.setText("a");
            lines.addTab();
            lines.setText("b");
            lines.addBreak();
            lines.setText("c");
            try {
                document.createChart(document.createParagraph().createRun(), 100000, 100000);
                // Each picture holds a short byte array, and its length, 3 or 2, shows up in the
                // expected src.
                document.createParagraph().createRun().addPicture(new ByteArrayInputStream(new byte[]{1, 2, 3}), Document.PICTURE_TYPE_PNG, "p.png", 10, 10);
                XWPFRun bold = document.createParagraph().createRun();
                bold.setBold(true);
                bold.addPicture(new ByteArrayInputStream(new byte[]{4, 5}), Document.PICTURE_TYPE_PNG, "q.png", 10, 10);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        StringBuilder html = new StringBuilder();
        // The src function appends each picture's byte count to its path, and every HTML fragment
        // is appended to one builder.
        WordHelp.toHtml(new ByteArrayInputStream(os.toByteArray()), null, (path, data) -> path + "#" + data.length, html::append);
        String s = html.toString();

        // A run with no styling set prints the unset values as they are: null family and color,
        // and a size of -1px.
        String span = "<span style='font-family:null;font-size:-1px;color:null;'>";
        // Bold, italic and size 12 are added to the style, and <, &, the quote and each space are
        // escaped as entities, spaces becoming &nbsp;.
        int styled = s.indexOf("font-size:12px;color:null;font-weight:bold;font-style:italic;'>a&lt;b&nbsp;&amp;&nbsp;&quot;c&quot;</span>");
        int table = s.indexOf("<table border><tr><td>x</td><td>y</td></tr></table>");
        // A tab becomes four &nbsp; inside the span, and a break closes the span, emits </br> and
        // starts a new span for c.
        int lines = s.indexOf(span + "a&nbsp;&nbsp;&nbsp;&nbsp;b</span></br>" + span + "c</span>");
        // Pictures are named image1.png and image2.png in document order, and each src is what the
        // function returned.
        int plainPicture = s.indexOf("<img src = 'image1.png#3'/>");
        int boldPicture = s.indexOf("<img src = 'image2.png#2'/>");
        // The HTML must follow document order; the chart between the lines and the pictures is not
        // looked for.
        assertTrue(styled >= 0 && styled < table && table < lines && lines < plainPicture && plainPicture < boldPicture, s);
    }

    @Test
    void errorPaths() {
        // A null input is rejected with MISSING_WORD_IN_AND_OUT, the same message getType gives
        // for two null files.
        PRException missing = assertThrows(PRException.class, () -> WordHelp.read(null, WordType.docx, null));
        assertEquals(WordMsg.MISSING_WORD_IN_AND_OUT.msg(), missing.getMessage());
        assertEquals(WordMsg.MISSING_WORD_IN_AND_OUT.msg(), assertThrows(PRException.class, () -> WordHelp.getType(null, null)).getMessage());
        // With no type and nothing to detect from, writing fails with INVALID_WORD_FILE, and a
        // stream without mark support fails the same way.
        PRException noInput = assertThrows(PRException.class, () -> WordHelp.write(new ByteArrayOutputStream(), null, null));
        assertEquals(WordMsg.INVALID_WORD_FILE.msg(), noInput.getMessage());
        PRException noMark = assertThrows(PRException.class,
                () -> WordHelp.read(new PushbackInputStream(new ByteArrayInputStream(new byte[8])), null, null));
        assertEquals(WordMsg.INVALID_WORD_FILE.msg(), noMark.getMessage());
    }
}
