package com.lanvavex.modiad.tool;

import java.util.UUID;

/**
 * Names the cached file of a resource URL.
 */
public class FileNameUtil {

	/**
	 * A file-system safe name with no extension, the same for the same URL; null for null.
	 */
	public static String toFileName(String url) {
		if (url == null) {
			return null;
		}
		// A type 3 (MD5) UUID of the URL's bytes in the platform charset.
		return UUID.nameUUIDFromBytes(url.getBytes()).toString();
	}
}
