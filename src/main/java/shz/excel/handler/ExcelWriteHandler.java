package shz.excel.handler;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

import shz.excel.ExcelHelp;

/**
 * 写入excel处理器
 */
public class ExcelWriteHandler {
    /** 处理标签行 */
    public void invokeHead(Workbook book, int sheetIndex, Sheet sheet, int rowIndex, Row row) {
    }

    /**
     * 设置标签值, 默认自适应字段长度
     *
     * @param book        工作簿
     * @param sheetIndex  sheet索引
     * @param sheet       sheet
     * @param rowIndex    行索引
     * @param row         行
     * @param columnIndex 列索引
     * @param cell        单元格
     * @param headName    标签值
     */
    public void setHeadValue(Workbook book, int sheetIndex, Sheet sheet, int rowIndex, Row row, int columnIndex, Cell cell, String headName) {
        // Column width is measured in 1/256 of a character width, so a 6-char header needs 1536.
        // The width only grows and never shrinks below an existing value.
        int columnWidth = sheet.getColumnWidth(columnIndex), newColumnWidth = headName.length() * 256;
        if (newColumnWidth > columnWidth) {
            sheet.setColumnWidth(columnIndex, newColumnWidth);
        }

        // The row is raised to at least 20 points and is never lowered.
        float heightInPoints = row.getHeightInPoints(), newHeightInPoints = 20;
        if (newHeightInPoints > heightInPoints) {
            row.setHeightInPoints(newHeightInPoints);
        }

        // Every header cell gets its own new style and font in the workbook. Nothing is shared
        // between cells.
        CellStyle cellStyle = book.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        Font font = book.createFont();
        font.setFontName("宋体");
        font.setBold(true);
        font.setFontHeightInPoints((short) 14);
        font.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
        cellStyle.setFont(font);
        cell.setCellStyle(cellStyle);

        cell.setCellValue(headName);
    }

    /** 处理数据行 */
    public void invoke(Workbook book, int sheetIndex, Sheet sheet, int rowIndex, Row row) {
    }

    /**
     * 设置值, 单元格数据按文本写入
     *
     * @param book        工作簿
     * @param sheetIndex  sheet索引
     * @param sheet       sheet
     * @param rowIndex    行索引
     * @param row         行
     * @param columnIndex 列索引
     * @param cell        单元格
     * @param value       数据
     */
    public void setValue(Workbook book, int sheetIndex, Sheet sheet, int rowIndex, Row row, int columnIndex, Cell cell, Object value) {
        // A Cell value is copied as its text. null becomes an empty string, and everything else,
        // numbers included, is written as its toString text.
        if (value instanceof Cell) {
            cell.setCellValue(ExcelHelp.getCellValue((Cell) value));
        } else {
            cell.setCellValue(value == null ? "" : value.toString());
        }
    }
}
