package com.lanvavex.modiad.tool;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and app fields sent with the ad requests.
 */
public class DeviceInfo {

	/**
	 * URL-safe local time, such as 20261212235900.
	 */
	public static String formatTime(long millis) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe. Uses the
		// device's default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
	}

	public static String getAppLabel(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	public static String getAppHash(Context context) {
		// A hash code of 255 gives "ff". Negative codes give eight hex digits, such as "ffffffff"
		// for -1.
		return Integer.toHexString(context.getPackageName().hashCode());
	}

	/**
	 * ANDROID_ID, which needs no phone permission.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
