package shz.excel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * 单元格数据处理器
 */
public interface WriteHandler {

    /**
     * 标头
     *
     * @param sheetName sheet标题
     * @param rowIndex  行号
     * @param row       行
     */
    default void invokeHeader(String sheetName, int rowIndex, Row row) {
    }

    /**
     * 标头
     *
     * @param sheetName   sheet标题
     * @param rowIndex    行号
     * @param columnIndex 列号
     * @param cell        单元格
     */
    default void invokeHeader(String sheetName, int rowIndex, int columnIndex, Cell cell) {
    }

    /**
     * 在调用
     *
     * @param sheetName sheet标题
     * @param rowIndex  行号
     * @param row       行
     */
    default void invoke(String sheetName, int rowIndex, Row row) {
    }

    /**
     * 在调用
     *
     * @param sheetName   sheet标题
     * @param rowIndex    行号
     * @param columnIndex 列号
     * @param cell        单元格
     */
    default void invoke(String sheetName, int rowIndex, int columnIndex, Cell cell) {
    }
}
