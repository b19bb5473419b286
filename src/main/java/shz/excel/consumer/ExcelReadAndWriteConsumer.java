package shz.excel.consumer;

/** excel读写消费者 */
public interface ExcelReadAndWriteConsumer extends ExcelConsumer {
}
