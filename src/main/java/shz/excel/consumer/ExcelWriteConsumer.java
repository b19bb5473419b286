package shz.excel.consumer;

/** excel写入消费者 */
public interface ExcelWriteConsumer extends ExcelConsumer {
}
