/*
 * The two workbook formats; getType matches file suffixes against these names.
 */
package shz.excel;

/** excel类型 */
public enum ExcelType {
    xls,
    xlsx
}
