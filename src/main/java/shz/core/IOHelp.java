/*
 * Closes several resources in turn, skipping nulls.
 */
package shz.core;

/** IO工具 */
public final class IOHelp {
    private IOHelp() {
        throw new IllegalStateException();
    }

    /**
     * 依次关闭非空资源, 关闭失败时继续关闭其余资源
     *
     * @param closeables 资源
     */
    public static void close(AutoCloseable... closeables) {
        for (AutoCloseable closeable : closeables) {
            if (closeable != null) {
                try {
                    // Any exception from close is swallowed, so one failing resource cannot stop
                    // the rest and the caller is never told.
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
