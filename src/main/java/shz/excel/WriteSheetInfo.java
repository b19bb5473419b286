/*
 * Describes one output sheet: rows of header text, matching rows of labels that name the map key
 * for each column, and a supplier of data maps whose null result ends the sheet. The list-based
 * factory adapts a list to that supplier. sheetName is the only mutable field and is set fluently.
 */
package shz.excel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** 写入工作簿信息 */
public class WriteSheetInfo {
    /** 工作簿名称 */
    public String sheetName;
    /**
     * 头列表
     * <p>行 -> 列</p>
     */
    public final List<List<String>> headers;
    /**
     * 标签
     * <p>行 -> 列</p>
     */
    public final List<List<String>> labels;
    /**
     * 提供数据源
     * <p>
     * null -> 文档结束
     * </p>
     */
    public final Supplier<Map<String, ?>> sources;

    private WriteSheetInfo(List<List<String>> headers, List<List<String>> labels, Supplier<Map<String, ?>> sources) {
        this.headers = headers;
        this.labels = labels;
        this.sources = sources;
    }

    /**
     * 基于数据提供者构建写入工作簿信息
     *
     * @param headers 头列表
     * @param labels  标签
     * @param sources 提供数据源
     */
    public static WriteSheetInfo of(List<List<String>> headers, List<List<String>> labels, Supplier<Map<String, ?>> sources) {
        return new WriteSheetInfo(headers, labels, sources);
    }

    /**
     * 基于列表构建写入工作簿信息
     *
     * @param headers 头列表
     * @param labels  标签
     * @param sources 提供数据源
     */
    public static WriteSheetInfo of(List<List<String>> headers, List<List<String>> labels, List<Map<String, ?>> sources) {
        Supplier<Map<String, ?>> mapSupplier;
        // A null list gives a null supplier, which makes the write consumer skip this sheet
        // entirely.
        if (sources == null) {
            mapSupplier = null;
        } else {
            // The iterator is taken once, so the supplier is single-pass: once drained, it keeps
            // returning null.
            Iterator<Map<String, ?>> iterator = sources.iterator();
            mapSupplier = () -> {
                while (iterator.hasNext()) {
                    Map<String, ?> next = iterator.next();
                    // Null elements are stepped over so they do not end the data early. For
                    // example, [a, null, b] yields a, then b, then null.
                    if (next != null) {
                        return next;
                    }
                }
                return null;
            };
        }
        return of(headers, labels, mapSupplier);
    }

    /**
     * 设置工作簿名称
     *
     * @param sheetName 工作簿名称
     */
    public final WriteSheetInfo sheetName(String sheetName) {
        // A blank name is later replaced by "sheet" followed by the entry's one-based list
        // position.
        this.sheetName = sheetName;
        return this;
    }
}
