package shz.excel.consumer;

import org.apache.poi.ss.usermodel.Workbook;

import shz.excel.ExcelType;

/** excel消费者 */
public interface ExcelConsumer {
    /**
     * excel消费者
     *
     * @param type excel类型
     * @param book 工作簿
     */
    void accept(ExcelType type, Workbook book);
}
