/*
 * Builds each described sheet: header rows first, then one row per data map, with cell writing
 * delegated to the write handler. Only the last header row's labels decide which map key feeds
 * each data column. A blank header or label switches its column off.
 */
package shz.excel.consumer;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import shz.core.NullHelp;
import shz.excel.ExcelType;
import shz.excel.WriteParam;
import shz.excel.WriteSheetInfo;
import shz.excel.handler.ExcelWriteHandler;

/** 默认的excel写入消费者 */
public class DefaultExcelWriteConsumer implements ExcelWriteConsumer {
    protected final WriteParam param;

    public DefaultExcelWriteConsumer(WriteParam param) {
        this.param = param;
    }

    @Override
    public void accept(ExcelType type, Workbook book) {
        List<WriteSheetInfo> sheetInfoList = param.sheetInfoList;
        if (NullHelp.isEmpty(sheetInfoList)) {
            return;
        }
        ExcelWriteHandler writeHandler = param.writeHandler;
        int size = sheetInfoList.size();
        for (int i = 0; i < size; i++) {
            WriteSheetInfo sheetInfo = sheetInfoList.get(i);
            // An entry that is null or has no supplier creates no sheet, but it still counts
            // toward the default names of later sheets.
            if (sheetInfo == null || sheetInfo.sources == null) {
                continue;
            }
            String sheetName = NullHelp.isBlank(sheetInfo.sheetName) ? "sheet" + (i + 1) : sheetInfo.sheetName;
            Sheet sheet = book.createSheet(sheetName);
            // Starts at -1 and is incremented before each createRow, so the first row is 0 and
            // data rows follow the header rows with no gap.
            int rowIndex = -1;

            // Header rows and label rows are paired by position; extra rows in either list are
            // ignored.
            int headersSize = Math.min(sheetInfo.headers.size(), sheetInfo.labels.size());
            List<String> labels = null;
            int len = 0;
            for (int j = 0; j < headersSize; j++) {
                // 行
                rowIndex++;
                Row row = sheet.createRow(rowIndex);
                writeHandler.invokeHead(book, i, sheet, rowIndex, row);
                // 行<列>
                List<String> headers = sheetInfo.headers.get(j);
                labels = sheetInfo.labels.get(j);
                len = Math.min(headers.size(), labels.size());
                for (int k = 0; k < len; k++) {
                    String headName = headers.get(k);
                    if (NullHelp.isAnyBlank(headName, labels.get(k))) {
                        // The blanked label is written back into the caller's label list, so that
                        // column also stays empty in every data row.
                        labels.set(k, null);
                        continue;
                    }
                    writeHandler.setHeadValue(book, i, sheet, rowIndex, row, k, row.createCell(k), headName);
                }
            }

            // With no header rows or no usable label, the sheet keeps only its headers and the
            // supplier is never called.
            if (labels == null || labels.stream().allMatch(Objects::isNull)) {
                continue;
            }
            String[] labelsArray = labels.toArray(new String[0]);

            Map<String, ?> map;
            while ((map = sheetInfo.sources.get()) != null) {
                // An empty map is skipped without using up a row; a null map ends this sheet.
                if (map.isEmpty()) {
                    continue;
                }
                rowIndex++;
                Row row = sheet.createRow(rowIndex);
                writeHandler.invoke(book, i, sheet, rowIndex, row);
                // len comes from the last header row. For example, headers [[Name, Age]] with
                // labels [[name, ""]] write only map.get("name"), into column 0.
                for (int j = 0; j < len; j++) {
                    if (labelsArray[j] == null) {
                        continue;
                    }
                    writeHandler.setValue(book, i, sheet, rowIndex, row, j, row.createCell(j), map.get(labelsArray[j]));
                }
            }
        }
    }
}
