/*
 * Regex replacement in which a function builds each replacement from the current match.
 */
package shz.core;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 正则工具 */
public final class RegexHelp {
    private RegexHelp() {
        throw new IllegalStateException();
    }

    /**
     * 替换每个匹配项, 替换文本按字面使用
     *
     * @param input 输入
     * @param regex 正则
     * @param func  匹配 -> 替换文本
     */
    public static String replace(String input, String regex, Function<Matcher, String> func) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps $ and backslashes literal; e.g. replacing \d+ in a1b22 with
            // the match in angle brackets gives a<1>b<22>.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(func.apply(matcher)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
