package shz.excel.handler;

import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import shz.core.NullHelp;
import shz.core.ToMap;
import shz.core.tuple.Tuple2;
import shz.excel.ExcelData;
import shz.excel.ExcelHelp;

/**
 * 读取excel处理器
 */
public abstract class ExcelReadHandler {
    /**
     * {@link Integer} -> ({@link String} -> {@link Integer})<br>
     * sheet索引 -> (标签名 -> 列索引)
     */
    public Map<Integer, Map<String, Integer>> labelIndexMaps;

    /** 读取数据处理 */
    public abstract void consumer(List<ExcelData> dataList);

    /** 批量处理的size */
    public int batchSize() {
        // Each call to consumer receives at most this many rows.
        return 2000;
    }

    /** 指定sheet的标签行数, 默认0行 */
    public int headerNum(int sheetIndex) {
        return 0;
    }

    /**
     * 创建标签索引属性, 默认使用指定行的值作为标签, 所在列为索引
     *
     * @param sheetIndex     sheet索引
     * @param sheet          sheet
     * @param headerRowIndex 标签行索引
     *
     * @return sheet列名数组, 标签名索引表
     */
    public Tuple2<String[], Map<String, Integer>> labelIndexMap(int sheetIndex, Sheet sheet, int headerRowIndex) {
        Row row = sheet.getRow(headerRowIndex);
        // Column indexes 0 to the row's last cell are scanned, blank cells included (-1 for a row
        // with no cells gives none). A missing header row gives no labels, so the sheet is skipped.
        int len = row == null ? 0 : Math.max(row.getLastCellNum(), 0);

        String[] labels = new String[len];
        Map<String, Integer> labelIndexMap = ToMap.get(len).build();
        for (int i = 0; i < len; i++) {
            Cell cell = row.getCell(i);
            String name = getValue(sheetIndex, sheet, headerRowIndex, row, i, cell);
            // A blank name or label leaves labels[i] null and adds no map entry. With duplicate
            // labels, the later column's index replaces the earlier one.
            if (!NullHelp.isBlank(name)) {
                String label = getLabel(sheetIndex, sheet, i, cell, name);
                if (!NullHelp.isBlank(label)) {
                    labels[i] = label;
                    labelIndexMap.put(label, i);
                }
            }
        }

        return Tuple2.apply(labels, labelIndexMap);
    }

    /** 读取标签行的单元格值, 默认读取文本 */
    public String getValue(int sheetIndex, Sheet sheet, int rowIndex, Row row, int columnIndex, Cell cell) {
        return ExcelHelp.getCellValue(cell);
    }

    /** 标签行的单元格值作为标签名 */
    public String getLabel(int sheetIndex, Sheet sheet, int columnIndex, Cell cell, String headName) {
        return headName;
    }

    /** 获取列号(标签名对应的列索引) */
    public final Integer columnIndex(int sheetIndex, String label) {
        // Returns null if the maps are not set yet, the sheet has no map, or the label is unknown.
        if (labelIndexMaps == null) {
            return null;
        }

        Map<String, Integer> labelIndexMap = labelIndexMaps.get(sheetIndex);
        return labelIndexMap == null ? null : labelIndexMap.get(label);
    }
}
