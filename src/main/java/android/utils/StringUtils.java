/*
 * Null-tolerant string helpers: Base64 decoding to UTF-8 text with a fallback, emptiness checks,
 * and trimming any object's string form.
 */
package android.utils;

import android.util.Base64;

public class StringUtils {

    private static final char HEX_DIGITS[] =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * base64 解密
     * @param str 要解码的字符串
     * @param defValue 解码出错时候的默认返回值
     * @return 解码后的结果
     */
    public static String decodeBase64OrDefault(String str, String defValue) {
        if (str == null) {
            return defValue;
        }
        // Malformed Base64 makes decode throw. The exception is caught below, so the caller gets
        // defValue instead.
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception ex) {
            return defValue;
        }
    }

    /**
     * 判断字符串是否为空.
     */
    public static boolean isEmpty(String s) {
        // Whitespace is not empty: "  " returns false, while null and "" return true.
        return "".equals(nullToEmpty(s));
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 对字符串调用{@link String#trim()} 操作，如果转换失败，则返回{@code defValue}。
     *
     * @param txt 需要转换为字符串的对象
     * @return 返回对象的字符串。如果对象为null，则返回defValue。
     */
    public static final String toTrimmedString(Object txt, String defValue) {
        if (txt == null) {
            return defValue;
        }
        // A RuntimeException thrown by the object's own toString also yields defValue.
        try {
            String str = txt.toString();
            return str.trim();
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /**
     * 将null转换为空字符串
     *
     * @param s 待转换的字符串
     * @return 返回非空字符串
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
