/*
 * One row passed to a read handler: its sheet and POI row with their indexes, plus each label
 * mapped to that row's cell.
 */
package shz.excel;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/** excel读取的一行数据 */
public class ExcelData {
    /** sheet索引 */
    public int sheetIndex;
    public Sheet sheet;
    /** 行索引 */
    public int rowIndex;
    public Row row;
    /** 标签名 -> 单元格 */
    public Map<String, Cell> data;
}
