/*
 * ASCII-only checks on a code point: the letters 'a' to 'z' and the digits '0' to '9'; accented or
 * non-Latin characters return false.
 */
package unnamed;

public class CharTypes {
	public static boolean isLowercaseLetter(int c){
		return c>='a'&&c<='z';
	}
	
	public static boolean isDigit(int c){
		return c>='0'&&c<='9';
	}
}
