/*
 * Tests ExcelHelp with both ExcelType values. It covers writing sheets from row lists and
 * suppliers, batched label-based reading with type detection, read-and-write round trips that keep
 * handler edits, type lookup from file names, cell-to-text conversion and the failure messages.
 * Workbooks are built in memory with POI, and the written bytes are reopened with WorkbookFactory
 * to check what ExcelHelp produced.
 */
package shz.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import shz.core.PRException;
import shz.excel.handler.ExcelReadHandler;
import shz.excel.handler.ExcelWriteHandler;

class ExcelHelpTest {
    /** 构建工作簿, null行不建行, null值不建单元格 */
    private static byte[] workbook(ExcelType type, String[]... rows) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // xlsx gets an XSSF book; any other type gets the non-XML (xls) book from
        // WorkbookFactory.create(false).
        try (Workbook book = ExcelType.xlsx == type ? new XSSFWorkbook() : WorkbookFactory.create(false)) {
            Sheet sheet = book.createSheet();
            for (int i = 0; i < rows.length; i++) {
                if (rows[i] == null) {
                    continue;
                }
                // Rows are created at their array index, so a null entry leaves a gap the reader
                // must skip; every value becomes a string cell.
                Row row = sheet.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    if (rows[i][j] != null) {
                        row.createCell(j).setCellValue(rows[i][j]);
                    }
                }
            }
            book.write(os);
        }
        return os.toByteArray();
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments alternate key and value; an odd count fails with an index error on the
            // last key.
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** 读取时记录每批大小和每行 标签 -> 值 */
    private static class RecordingHandler extends ExcelReadHandler {
        /**
         * One entry per consumer call, holding how many rows that batch had.
         */
        final List<Integer> batchSizes = new ArrayList<>();
        final List<Map<String, String>> rows = new ArrayList<>();

        @Override
        public void consumer(List<ExcelData> dataList) {
            batchSizes.add(dataList.size());
            for (ExcelData excelData : dataList) {
                Map<String, String> row = new LinkedHashMap<>();
                // Cells become text through getCellValue, so assertions can compare plain map
                // strings.
                excelData.data.forEach((label, cell) -> row.put(label, ExcelHelp.getCellValue(cell)));
                rows.add(row);
            }
        }
    }

    @ParameterizedTest
    @EnumSource(ExcelType.class)
    void writeSheetsFromListsAndSuppliers(ExcelType type) throws IOException {
        // Ann's skip value lies in a column with an empty header, City's label is blank, and only
        // Ann and Bob are expected to produce rows.
        List<Map<String, ?>> people = Arrays.asList(map("name", "Ann", "age", 30, "skip", "x"), map(), null, map("name", "Bob", "city", "Rome"));
        // The supplier yields one map and then null, which ends that sheet.
        Iterator<Map<String, ?>> supplied = Collections.<Map<String, ?>>singletonList(map("id", 7)).iterator();
        // The null entry and the sheet with a null row list are expected to produce no sheet,
        // which leaves two.
        List<WriteSheetInfo> sheets = Arrays.asList(
                null,
                WriteSheetInfo.of(Collections.singletonList(Arrays.asList("Id")), Collections.singletonList(Arrays.asList("id")), (List<Map<String, ?>>) null),
                WriteSheetInfo.of(Collections.singletonList(Arrays.asList("Name", "", "Age", "City")),
                        Collections.singletonList(Arrays.asList("name", "skip", "age", " ")), people).sheetName("people"),
                WriteSheetInfo.of(Collections.singletonList(Arrays.asList("Id")), Collections.singletonList(Arrays.asList("id")),
                        () -> supplied.hasNext() ? supplied.next() : null));
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ExcelHelp.write(WriteParam.of(os, type, sheets, new ExcelWriteHandler()));

        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(os.toByteArray()))) {
            assertEquals(2, book.getNumberOfSheets());
            Sheet sheet = book.getSheetAt(0);
            assertEquals("people", sheet.getSheetName());
            assertEquals(2, sheet.getLastRowNum());
            // Columns whose header or label is blank stay empty, Ann's skip value included, while
            // the other columns keep their positions; 30 reads back as the string "30", and Bob's
            // missing age is an empty string cell rather than no cell.
            String[][] expected = {{"Name", null, "Age", null}, {"Ann", null, "30", null}, {"Bob", null, "", null}};
            for (int i = 0; i < expected.length; i++) {
                for (int j = 0; j < expected[i].length; j++) {
                    Cell cell = sheet.getRow(i).getCell(j);
                    assertEquals(expected[i][j], cell == null ? null : cell.getStringCellValue(), i + "," + j);
                }
            }
            // An unnamed sheet is named after its 1-based place in the given list, counting the
            // null entry: the fourth entry becomes sheet4.
            assertEquals("sheet4", book.getSheetAt(1).getSheetName());
            // Row 0 holds the Id header, so the supplied value lands on row 1 as text.
            assertEquals("7", book.getSheetAt(1).getRow(1).getCell(0).getStringCellValue());
        }
    }

    @ParameterizedTest
    @EnumSource(ExcelType.class)
    void readGivesBatchesOfLabelledRowsAndDetectsType(ExcelType type) throws IOException {
        // Row 0 is a title and row 1 the labels, with no label in column 1; row 4 is absent, and
        // rows n3 to n5 fill only column 0.
        byte[] bytes = workbook(type,
                new String[]{"Title"},
                new String[]{"Name", null, "Age", "City"},
                new String[]{"n1", null, null, "c1"},
                new String[]{"n2", "x", "2", "c2"}, null,
                new String[]{"n3"}, new String[]{"n4"}, new String[]{"n5"});
        RecordingHandler handler = new RecordingHandler() {
            @Override
            public int batchSize() {
                return 2;
            }

            @Override
            public int headerNum(int sheetIndex) {
                return 1;
            }
        };
        // A null type makes ExcelHelp detect the format from the bytes, so both enum values go
        // through detection.
        ExcelHelp.read(ReadParam.of(new ByteArrayInputStream(bytes), null, handler));
        // A missing label row leaves the sheet unread.
        ExcelHelp.read(ReadParam.of(new ByteArrayInputStream(workbook(type, new String[]{"Title"}, null, new String[]{"x"})), null, handler));

        // Five data rows, n1 to n5, with batch size 2 give batches of 2, 2 and 1; the second read
        // adds no batch.
        assertEquals(Arrays.asList(2, 2, 1), handler.batchSizes);
        // The unlabelled column's x is dropped. Age is kept as empty because n1 has a later cell
        // in column 3, whereas n5, with only column 0, gets Name alone.
        assertEquals("{Name=n1, Age=, City=c1}", handler.rows.get(0).toString());
        assertEquals("{Name=n2, Age=2, City=c2}", handler.rows.get(1).toString());
        assertEquals("{Name=n5}", handler.rows.get(4).toString());
        // This is checked after the second read, so the unread sheet leaves the label columns
        // recorded for sheet 0 in place.
        assertEquals(Integer.valueOf(3), handler.columnIndex(0, "City"));
        assertNull(handler.columnIndex(0, "Nope"));
    }

    @Test
    void readAndWriteKeepsWhatTheHandlerSets() throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        RecordingHandler handler = new RecordingHandler() {
            @Override
            public void consumer(List<ExcelData> dataList) {
                super.consumer(dataList);
                // Column 1 is set on each data row's own POI row, so the edit lands in the
                // workbook that readAndWrite then writes.
                dataList.forEach(excelData -> excelData.row.createCell(1).setCellValue("done"));
            }
        };
        // Row 0 holds the label and row 2 is absent, so only rows 1 and 3 are data.
        byte[] in = workbook(ExcelType.xlsx, new String[]{"Name"}, new String[]{"a"}, null, new String[]{"b"});
        ExcelHelp.readAndWrite(ReadAndWriteParam.of(new ByteArrayInputStream(in), os, ExcelType.xlsx, handler));

        assertEquals(2, handler.rows.size());
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(os.toByteArray()))) {
            // The edits stay on rows 1 and 3, so the gap at row 2 does not shift later rows.
            assertEquals("done", book.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
            assertEquals("done", book.getSheetAt(0).getRow(3).getCell(1).getStringCellValue());
        }
    }

    @Test
    void consumersReadWriteAndRewriteTheWorkbook() {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The lambda form gives the caller the ExcelType and the whole POI workbook instead of
        // labelled rows.
        ExcelHelp.write(written, ExcelType.xls, (type, book) -> book.createSheet("s").createRow(0).createCell(0).setCellValue("v1"));
        ByteArrayOutputStream rewritten = new ByteArrayOutputStream();
        ExcelHelp.readAndWrite(new ByteArrayInputStream(written.toByteArray()), rewritten, ExcelType.xls,
                (type, book) -> book.getSheet("s").getRow(0).getCell(0).setCellValue("v2"));
        List<String> values = new ArrayList<>();
        // Reading both outputs shows that the rewrite changed only the second stream: v1 stays in
        // the original bytes.
        ExcelHelp.read(new ByteArrayInputStream(written.toByteArray()), ExcelType.xls,
                (type, book) -> values.add(book.getSheet("s").getRow(0).getCell(0).getStringCellValue()));
        ExcelHelp.read(new ByteArrayInputStream(rewritten.toByteArray()), ExcelType.xls,
                (type, book) -> values.add(book.getSheet("s").getRow(0).getCell(0).getStringCellValue()));
        assertEquals(Arrays.asList("v1", "v2"), values);
    }

    @Test
    void getTypeByFileName() {
        // Extensions match regardless of case, and when the first file is null the second decides.
        assertEquals(ExcelType.xlsx, ExcelHelp.getType(new File("a.XLSX"), null));
        assertEquals(ExcelType.xls, ExcelHelp.getType(null, new File("b.xls")));
        // The first non-null file decides, so xls wins here, and next the csv fails despite a
        // valid second file.
        assertEquals(ExcelType.xls, ExcelHelp.getType(new File("a.xls"), new File("b.xlsx")));
        PRException e = assertThrows(PRException.class, () -> ExcelHelp.getType(new File("a.csv"), new File("b.xlsx")));
        assertEquals(ExcelMsg.UNSUPPORTED_EXCEL.msg(), e.getMessage());
    }

    @Test
    void getCellValueOfEachCellType() throws IOException {
        try (Workbook book = new XSSFWorkbook()) {
            Row row = book.createSheet().createRow(0);
            // Numbers read back with no trailing .0 and no exponent form: 12.0 gives 12, 0.0001
            // stays 0.0001, and 1.5e10 gives 15000000000.
            Object[] values = {12.0, 2.5, 0.0001, 1.5e10, "abc", true};
            String[] expected = {"12", "2.5", "0.0001", "15000000000", "abc", "true"};
            for (int i = 0; i < values.length; i++) {
                Cell cell = row.createCell(i);
                if (values[i] instanceof Double) {
                    cell.setCellValue((Double) values[i]);
                } else if (values[i] instanceof Boolean) {
                    cell.setCellValue((Boolean) values[i]);
                } else {
                    cell.setCellValue((String) values[i]);
                }
                assertEquals(expected[i], ExcelHelp.getCellValue(cell));
            }
            Cell date = row.createCell(10);
            CellStyle style = book.createCellStyle();
            style.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
            date.setCellStyle(style);
            date.setCellValue(LocalDateTime.of(2024, 5, 6, 7, 8, 9));
            // A date-formatted cell is rendered as a full timestamp, time included, whatever its
            // own yyyy-mm-dd format says.
            assertEquals("2024-05-06 07:08:09", ExcelHelp.getCellValue(date));
            Cell formula = row.createCell(11);
            formula.setCellFormula("1+2");
            // A formula cell yields the formula text, not the computed 3.
            assertEquals("1+2", ExcelHelp.getCellValue(formula));
            Cell error = row.createCell(12);
            error.setCellErrorValue(FormulaError.DIV0.getCode());
            // An error cell gives null, while a blank cell and a null cell both give an empty
            // string.
            assertNull(ExcelHelp.getCellValue(error));
            assertEquals("", ExcelHelp.getCellValue(row.createCell(13)));
            assertEquals("", ExcelHelp.getCellValue(null));
        }
    }

    @Test
    void errorPaths() {
        // Null input and output together are rejected with MISSING_EXCEL_IN_AND_OUT, and getType
        // gives the same message when both files are null.
        PRException missing = assertThrows(PRException.class, () -> ExcelHelp.readAndWrite(null, null, ExcelType.xlsx, null));
        assertEquals(ExcelMsg.MISSING_EXCEL_IN_AND_OUT.msg(), missing.getMessage());
        assertEquals(ExcelMsg.MISSING_EXCEL_IN_AND_OUT.msg(), assertThrows(PRException.class, () -> ExcelHelp.getType(null, null)).getMessage());

        // PushbackInputStream does not support mark, so with no type given the format cannot be
        // sniffed and INVALID_EXCEL_FILE is raised.
        PRException noMark = assertThrows(PRException.class,
                () -> ExcelHelp.read(new PushbackInputStream(new ByteArrayInputStream(new byte[8])), null, null));
        assertEquals(ExcelMsg.INVALID_EXCEL_FILE.msg(), noMark.getMessage());
        // Writing with no type and no input to detect from also ends in INVALID_EXCEL_FILE.
        PRException noInput = assertThrows(PRException.class, () -> ExcelHelp.write(new ByteArrayOutputStream(), null, null));
        assertEquals(ExcelMsg.INVALID_EXCEL_FILE.msg(), noInput.getMessage());

        for (ExcelType type : new ExcelType[]{ExcelType.xlsx, ExcelType.xls, null}) {
            // Bytes that are not a workbook fail for each type and for detection; any
            // RuntimeException is accepted.
            assertThrows(RuntimeException.class, () -> ExcelHelp.read(new ByteArrayInputStream("no workbook".getBytes()), type, null));
        }
    }
}
