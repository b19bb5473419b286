package shz.excel.consumer;

/** excel读取消费者 */
public interface ExcelReadConsumer extends ExcelConsumer {
}
