/*
 * Joins name=value pairs with '&', putting the four device and app fields first and the caller's
 * pairs after them, and URL-encodes only the values, as UTF-8.
 */
package com.lanvavex.modiad.tool;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds the form-encoded bodies of the ad requests: the device and app fields, then the
 * method's arguments.
 */
public class AdRequestBuilder {

	private final Context context;

	public AdRequestBuilder(Context context) {
		this.context = context;
	}

	private String build(String... pairs) {
		StringBuilder body = new StringBuilder();
		String[] device = { "appname", DeviceInfo.getAppLabel(context), "apphash", DeviceInfo.getAppHash(context),
				"deviceid", DeviceInfo.getDeviceId(context), "time", DeviceInfo.formatTime(System.currentTimeMillis()) };
		for (String[] list : new String[][] { device, pairs }) {
			for (int i = 0; i < list.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Pairs must come in an even count. A null value becomes the text "null" through
				// String.valueOf, and a space is encoded as "+". For example, buildAdCheck("7")
				// ends in "&displayid=7".
				body.append(list[i]).append('=').append(URLEncoder.encode(String.valueOf(list[i + 1]), StandardCharsets.UTF_8));
			}
		}
		return body.toString();
	}

	public String buildRegister() {
		return build();
	}

	public String buildAdRequest(String slotId, int spaceType, String key) {
		// The request tests look for "spacetype=1&key=..." in the body, which is the order written
		// here.
		return build("slotid", slotId, "spacetype", String.valueOf(spaceType), "key", key);
	}

	public String buildAdDownload() {
		return build();
	}

	public String buildAdReport() {
		return build();
	}

	public String buildAdCheck(String displayId) {
		return build("displayid", displayId);
	}
}
