/*
 * Turns a string into plain words by replacing punctuation, brackets, tabs and line breaks with
 * spaces, then trimming.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TokenUtils {

	public static String sanitize(String str) {
		// Null gives an empty string; "(a=b)" gives "a b".
		if (str == null)
			return "";
		Pattern pattern = Pattern.compile(";|:|,|=|\\(|\\)|-|\\[|\\]|\\{|\\}|@|#|\\*|\\\r|\\\n|\\\t");
		Matcher matcher = pattern.matcher(str);
		String strNoSensitive = matcher.replaceAll(" ");// trim() 前后的空格.
		return strNoSensitive.trim();
	}

}
