/*
 * Shifts each character by an integer key: code adds it and decode subtracts it, so decode(code(s,
 * k), k) returns s. Null input gives null.
 */
package ir.velvotia.karinautils.security;

public class Coder {
	// Public Methods
	public static String code(String strDatas, int key) {
		if (strDatas != null) {
			String output = "";
			char[] chars = strDatas.toCharArray();
			for (char c : chars) {
				// The char cast wraps modulo 65536, so 'a' with key 1 becomes 'b'.
				c = (char) (c + key);
				output += Character.toString(c);
			}
			return output;
		}
		return null;
	}

	public static String decode(String strDatas, int key) {
		if (strDatas != null) {
			String output = "";
			for (char c : (strDatas).toCharArray()) {
				c = (char) (c - key);
				output += Character.toString(c);
			}
			return output;
		}
		return null;
	}
}
