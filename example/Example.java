/*
 * Runs an end-to-end demo. It writes two person rows to an xlsx sheet named people, reads the file
 * back and prints each row's label-to-value pairs, then writes a two-paragraph docx and prints it
 * as HTML. Files go to the directory named by the first argument, or to target/example when there
 * is none. Each read needs its file fully written first.
 */
package example;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFRun;

import shz.excel.ExcelData;
import shz.excel.ExcelHelp;
import shz.excel.ExcelType;
import shz.excel.ReadParam;
import shz.excel.WriteParam;
import shz.excel.WriteSheetInfo;
import shz.excel.handler.ExcelReadHandler;
import shz.excel.handler.ExcelWriteHandler;
import shz.word.WordHelp;
import shz.word.WordType;

/** 示例: 写入并读取xlsx, 写入docx并转html */
public class Example {
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "target/example");
        dir.mkdirs();

        File xlsx = new File(dir, "people.xlsx");
        // Ages are an int and a double, so the sheet receives two number forms; each map's keys
        // match the labels below.
        List<Map<String, ?>> rows = Arrays.asList(person("张三", 30, "北京"), person("Li Si", 25.5, "上海"));
        List<List<String>> headers = Collections.singletonList(Arrays.asList("姓名", "年龄", "城市"));
        // Labels choose which map key fills each column, while the header list is the visible
        // first row, so data starts on the row after it.
        List<List<String>> labels = Collections.singletonList(Arrays.asList("name", "age", "city"));
        ExcelHelp.write(WriteParam.of(new FileOutputStream(xlsx), ExcelType.xlsx,
                Collections.singletonList(WriteSheetInfo.of(headers, labels, rows).sheetName("people")), new ExcelWriteHandler()));

        ExcelHelp.read(ReadParam.of(new FileInputStream(xlsx), ExcelType.xlsx, new ExcelReadHandler() {
            @Override
            public void consumer(List<ExcelData> dataList) {
                for (ExcelData excelData : dataList) {
                    StringBuilder line = new StringBuilder("row ").append(excelData.rowIndex).append(':');
                    excelData.data.forEach((label, cell) -> line.append(' ').append(label).append(" -> ").append(ExcelHelp.getCellValue(cell)));
                    System.out.println(line);
                }
            }
        }));

        File docx = new File(dir, "note.docx");
        WordHelp.write(new FileOutputStream(docx), WordType.docx, (type, document) -> {
            document.createParagraph().createRun().setText("Hello <Word> & 你好");
            XWPFRun bold = document.createParagraph().createRun();
            bold.setBold(true);
            bold.setText("bold line");
        });
        // The third argument turns each picture's path and bytes into its img src, here the
        // unchanged path; every HTML fragment produced is printed.
        WordHelp.toHtml(new BufferedInputStream(new FileInputStream(docx)), null, (path, data) -> path, System.out::println);
    }

    private static Map<String, Object> person(String name, Object age, String city) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("age", age);
        map.put("city", city);
        return map;
    }
}
