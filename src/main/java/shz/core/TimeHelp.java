/*
 * Formats a Date as a second-precision timestamp in the JVM's default time zone, with a new
 * SimpleDateFormat per call because that class is not thread-safe.
 */
package shz.core;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 时间工具 */
public final class TimeHelp {
    private TimeHelp() {
        throw new IllegalStateException();
    }

    /** 格式化为 yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
