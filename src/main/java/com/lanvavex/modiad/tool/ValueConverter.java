package com.lanvavex.modiad.tool;

/**
 * 【类：字段转换类，将任意Object转换成int或String型字段】
 *
 */
public class ValueConverter {
	
	/**
	 * Returns null for null, empty or "-1" values, otherwise the value as a string.
	 */
	public static String toNonEmptyString(Object object) {
		if (object == null || object.equals("")) {
			return null;
		}
		// "-1" counts as absent, matching the -1 that toInt returns for empty input.
		if (object.equals("-1")) {
			return null;
		}
		
		return object.toString();
	}
	
	public static int toInt(Object object) {
		if (object == null || object.equals("")) {
			return -1;
		}
		
		// Throws NumberFormatException for text that is not a decimal integer.
		return Integer.valueOf(object.toString()).intValue();
	}
	
}
