package shz.word;

/**
 * word文件类型
 *
 * @implNote xwpf是处理docx格式, hwpf处理doc格式
 */
public enum WordType {
    /**
     * The constant names double as file-name suffixes in getType, so renaming a constant changes
     * type detection.
     */
    doc, docx
}
