/*
 * Holds two helpers: plain-text rendering of numeric strings, and batching of items pushed by a
 * producer.
 */
package shz.core;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** 通用工具 */
public final class Help {
    private Help() {
        throw new IllegalStateException();
    }

    /** 科学计数法转普通数字文本, 如 1.5E10 -> 15000000000 */
    public static String fromScientific(String s) {
        // BigDecimal accepts both plain and exponent forms; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(s).toPlainString();
    }

    /**
     * 批量处理
     *
     * @param producer      生产者, 将每一项交给单项消费者
     * @param batchConsumer 批量消费者, 每批至多batchSize项, 最后一批在生产结束后处理
     * @param filter        需保留的项, 为{@code null}时保留全部
     * @param batchSize     批量大小
     */
    public static <T> void run(Consumer<Consumer<T>> producer, Consumer<List<T>> batchConsumer, Predicate<T> filter, int batchSize) {
        List<T> batch = new ArrayList<>();
        producer.accept(t -> {
            if (filter == null || filter.test(t)) {
                batch.add(t);
                if (batch.size() >= batchSize) {
                    // Full batches are passed as copies because this list is cleared and refilled;
                    // with batchSize 2 and five kept items the consumer sees 2, 2, then 1.
                    batchConsumer.accept(new ArrayList<>(batch));
                    batch.clear();
                }
            }
        });
        // The final partial batch is passed as the live list, and if nothing was kept the batch
        // consumer is never called.
        if (!batch.isEmpty()) {
            batchConsumer.accept(batch);
        }
    }
}
