/*
 * Creates insertion-ordered LinkedHashMaps, either presized for an expected count or filled from a
 * stream.
 */
package shz.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

/** 构建保持插入顺序的可变map */
public final class ToMap {
    private final int initialCapacity;

    private ToMap(int initialCapacity) {
        this.initialCapacity = initialCapacity;
    }

    /**
     * 按预期元素数构建
     *
     * @param expectedSize 预期元素数
     */
    public static ToMap get(int expectedSize) {
        // Sizing keeps the expected count under the 0.75 load factor: 6 gives 6*4/3+1 = 9, and a
        // negative count is treated as 0, giving capacity 1.
        return new ToMap(Math.max(expectedSize, 0) * 4 / 3 + 1);
    }

    public <K, V> Map<K, V> build() {
        return new LinkedHashMap<>(initialCapacity);
    }

    /**
     * 收集为map, 值可为null
     *
     * @param stream 流
     * @param key    元素 -> 键
     * @param value  元素 -> 值
     */
    public static <T, K, V> Map<K, V> collect(Stream<T> stream, Function<? super T, ? extends K> key, Function<? super T, ? extends V> value) {
        Map<K, V> map = new LinkedHashMap<>();
        // put keeps the last value for a repeated key and accepts null values, unlike
        // Collectors.toMap.
        stream.forEachOrdered(t -> map.put(key.apply(t), value.apply(t)));
        return map;
    }
}
