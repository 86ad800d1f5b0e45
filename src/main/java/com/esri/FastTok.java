/*
 * Counts separators first to size the result array exactly, then cuts out substrings between them
 * in a second pass.
 */
package com.esri;

/**
 * Splits a line at each separator character, without regular expressions.
 */
public class FastTok {

	/**
	 * Returns every field of the line, empty ones included. For example "2012,500,,3" with ','
	 * gives "2012", "500", "" and "3".
	 */
	public static String[] toTokens(String line, char sep) {
		int len = line.length();
		int num = 1;
		for (int i = 0; i < len; i++) {
			if (line.charAt(i) == sep) {
				num++;
			}
		}
		String[] tokens = new String[num];
		int n = 0;
		int start = 0;
		for (int i = 0; i < len; i++) {
			if (line.charAt(i) == sep) {
				tokens[n++] = line.substring(start, i);
				start = i + 1;
			}
		}
		// The final field runs to the end of the line, so a trailing separator gives an empty last
		// token.
		tokens[n] = line.substring(start);
		return tokens;
	}
}
