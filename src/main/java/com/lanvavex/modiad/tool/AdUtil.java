package com.lanvavex.modiad.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App lookup and resource download for the ad processes.
 */
public class AdUtil {

	/**
	 * Kept per instance, so one AdUtil tracks a single download at a time.
	 */
	private volatile HttpURLConnection connection;

	/**
	 * The app's ApplicationInfo, or null when there is no app to ask.
	 */
	public static ApplicationInfo getAppInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Reads up to 1024 bytes at a time until the end of the stream. A 2500-byte body takes at
		// least three reads.
		while ((n = in.read(buffer)) != -1) {
			data.write(buffer, 0, n);
		}
		// Closes the stream it was given, so callers must not reuse it.
		in.close();
		return data.toByteArray();
	}

	/**
	 * Returns the bytes at url, or null when the download fails or is cancelled.
	 */
	public byte[] downloadFile(Context context, String url) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			return readStream(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disconnects after every download, successful or not. Clearing the field makes a
			// later cancel do nothing.
			cancel();
			connection = null;
		}
	}

	/**
	 * Stops a download in progress.
	 */
	public void cancel() {
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}
}
