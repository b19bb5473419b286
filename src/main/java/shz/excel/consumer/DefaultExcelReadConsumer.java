/*
 * For each sheet, asks the read handler where the header row is and how columns map to labels, and
 * records that map on the handler. Every stored row below the header then becomes an ExcelData
 * that is handed to singleConsumer. Sheets that are too short or have no labels produce nothing.
 */
package shz.excel.consumer;

import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import shz.core.NullHelp;
import shz.core.ToMap;
import shz.core.tuple.Tuple2;
import shz.excel.ExcelData;
import shz.excel.ExcelType;
import shz.excel.ReadParam;
import shz.excel.handler.ExcelReadHandler;

/** 默认的excel读取消费者 */
public class DefaultExcelReadConsumer implements ExcelReadConsumer {
    protected final ReadParam param;
    protected final Consumer<ExcelData> singleConsumer;

    public DefaultExcelReadConsumer(ReadParam param, Consumer<ExcelData> singleConsumer) {
        this.param = param;
        this.singleConsumer = singleConsumer;
    }

    @Override
    public void accept(ExcelType type, Workbook book) {
        ExcelReadHandler readHandler = param.readHandler;
        int n = book.getNumberOfSheets();
        for (int i = 0; i < n; i++) {
            Sheet sheet = book.getSheetAt(i);
            int headerNum = readHandler.headerNum(i);
            // For example, a sheet whose first stored row is 2 with headerNum 0 has its header at
            // row 2. A sheet needs more stored rows than headerNum to be read at all.
            if (sheet.getPhysicalNumberOfRows() - headerNum > 0) {
                int headerRowIndex = sheet.getFirstRowNum() + headerNum;
                Tuple2<String[], Map<String, Integer>> tuple2 = readHandler.labelIndexMap(i, sheet, headerRowIndex);
                if (tuple2 == null || NullHelp.isEmpty(tuple2._1) || NullHelp.isEmpty(tuple2._2)) {
                    continue;
                }
                Map<Integer, Map<String, Integer>> labelIndexMaps = readHandler.labelIndexMaps;
                if (labelIndexMaps == null) {
                    // Created once per handler, sized by the sheet count. Later sheets, and later
                    // reads that use the same handler, put their entries into this same map by
                    // sheet index.
                    readHandler.labelIndexMaps = labelIndexMaps = ToMap.get(n).build();
                }
                labelIndexMaps.put(i, tuple2._2);
                int len = tuple2._1.length;
                // Rows run from just below the header up to and including the last row index.
                for (int j = headerRowIndex + 1; j <= sheet.getLastRowNum(); j++) {
                    Row row = sheet.getRow(j);
                    // An entirely empty row is not stored, so getRow gives null; it is skipped.
                    if (row == null) {
                        continue;
                    }
                    // Columns up to the row's last cell and the label count are read. Columns whose
                    // label is null are left out of data.
                    int cells = Math.min(row.getLastCellNum(), len);
                    ExcelData excelData = new ExcelData();
                    excelData.sheetIndex = i;
                    excelData.sheet = sheet;
                    excelData.rowIndex = j;
                    excelData.row = row;
                    // Each row gets a fresh map, sized to the columns read, that maps each label
                    // to its Cell, with null for absent cells.
                    excelData.data = ToMap.get(cells).build();
                    for (int k = 0; k < cells; k++) {
                        if (tuple2._1[k] != null) {
                            excelData.data.put(tuple2._1[k], row.getCell(k));
                        }
                    }
                    // Rows reach the consumer in sheet order, then in row order.
                    singleConsumer.accept(excelData);
                }
            }
        }
    }
}
