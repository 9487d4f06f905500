/*
 * Stores ad configs and ad resources as files under the app's internal files directory, and keeps
 * publisher settings and a PID in SharedPreferences. initDirectories sets basePath and creates the
 * subdirectories, and every read, write, exists and delete helper builds its path from basePath,
 * so it must run first; getInstance makes sure of this through the constructor. Resources are
 * named by FileNameUtil.toFileName of their URL, except that URLs ending in 3gp go to /sdcard/
 * with a .3gp suffix. saveAdConfig caps the regular config directory at MAX_CACHED_ADS through a
 * FIFO queue, and it evicts the oldest config together with the resources that AdConfigParser
 * finds it refers to.
 */
package com.lanvavex.modiad.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvavex.modiview.ModiViewManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.http.util.ByteArrayBuffer;

public class AdCacheManager {

	/**
	 * Null until initDirectories runs; the path builders then join it with the directory constants
	 * below.
	 */
	private static String basePath = null;
	private static final String modiadRootDir = "/modiad";
	private static final String adConfigDir = "/modiad/modiADConfig/";
	private static final String adResourceDir = "/modiad/modiADresource/";
	private static final String manualAdResourceDir = "/modiad/manualModiADresource/";
	private static final String manualAdConfigDirRoot = "/modiad/manualModiADConfig/";
	private static final String defaultAdResourceDir = "/modiad/modiDefaultADresource/";
	private static final String defaultAdConfigDir = "/modiad/modiDefaultADConfig/";
	private static final String defaultDisplayDir = "/modiad/modiDefaultDispaly/";
	private static final String defaultAdFileName = "defaultAD";
	private static final String defaultDisplayFileName = "defaultADdisplay";
	private static final String PID_PREFS_NAME = "SharedPreferencesPID";
	private static final String AMS_PREFS_NAME = "SharedPreferencesPIDAMS";
	private static final String ENCODING = "utf-8";
	/**
	 * Selects which resource directory deleteResources cleans: false for the regular one, true for
	 * the manual one; each caller sets it right before the call.
	 */
	private static boolean manualResources = true;
	/**
	 * Number of regular configs kept before saveAdConfig starts evicting the oldest.
	 */
	private static int MAX_CACHED_ADS = 8;
	/**
	 * Filled lazily from the config directory listing on first use, then kept only in memory; its
	 * head is the next name evicted.
	 */
	private static Queue<String> cachedFileQueue;

	private static final String amsConfigDir = "/modiad/amsconfig/";

	private static AdCacheManager instance;

	/**
	 * Serves both as the SharedPreferences keys and as the order toMap relies on, so a new key
	 * needs a value at the same index in toMap.
	 */
	public static String[] publisherKeys = { "auth", "refreshInterval",
			"adsUrl", "assUrl", "acsUrl", "casUrl", "ddsUrl" };

	private AdCacheManager() {
		initDirectories(ModiViewManage.applicationContext);
	}

	public static HashMap<String, String> loadAmsConfig(Context context) {
		// Returns null rather than an empty map when none of the keys is stored, and the map holds
		// only the keys that were stored.
		SharedPreferences settings = context.getSharedPreferences(AMS_PREFS_NAME,
				Context.MODE_PRIVATE);
		HashMap<String, String> data = null;
		for (int i = 0; i < publisherKeys.length; i++) {
			String value = settings.getString(publisherKeys[i], null);
			if (value != null) {
				if (data == null) {
					data = new HashMap<String, String>();
				}
				data.put(publisherKeys[i], value);
			}
		}
		return data;
	}

	/**
	 * Values line up by position with publisherKeys: auth, refreshInterval,
	 * adsUrl, assUrl, acsUrl, casUrl, ddsUrl; arsUrl is not stored.
	 */
	public static HashMap<String, String> toMap(AdData publisher) {
		HashMap<String, String> ret = new HashMap<String, String>();
		// auth is turned into text by String.valueOf, so an unset -1 is stored as "-1"; the other
		// fields may be null and go in as null values.
		String[] values = { String.valueOf(publisher.auth),
				publisher.refreshInterval, publisher.adsUrl,
				publisher.assUrl, publisher.acsUrl,
				publisher.casUrl, publisher.ddsUrl };
		for (int i = 0; i < publisherKeys.length; i++) {
			ret.put(publisherKeys[i], values[i]);
		}

		return ret;
	}

	private static Queue<String> getCachedFileQueue() {
		// The queue is built once from the names already in the config directory, in whatever
		// order listFiles returns them, which Java does not promise to be by age.
		if (cachedFileQueue == null) {
			cachedFileQueue = new LinkedList<String>();
			File f = getAdConfigDir();
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				String fileName = file.getName();
				cachedFileQueue.add(fileName);
			}
		}

		return cachedFileQueue;
	}

	public static void saveAmsConfig(Context context, AdData data) {
		HashMap<String, String> pub = toMap(data);
		if (pub != null) {
			SharedPreferences settings = context.getSharedPreferences(
					AMS_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			for (int i = 0; i < publisherKeys.length; i++) {
				// toMap puts every key, so each key is written; the Android editor treats a null
				// value as removing the key, so a null field clears a stored setting.
				if (true == pub.containsKey(publisherKeys[i])) {
					editor.putString(publisherKeys[i], pub.get(publisherKeys[i]));
				}
			}
			// commit writes synchronously, so loadAmsConfig sees these values right after this
			// returns.
			editor.commit();
		}
	}

	public static void savePid(Context context, String pid) {
		SharedPreferences settings = context.getSharedPreferences(PID_PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// getPid reads this same "PID" key and returns null until this has run once.
		editor.putString("PID", pid);
		editor.commit();
	}

	private static void writeFile(String dirPath, String fileId, byte[] data)
			throws IOException {
		// dirPath must be a full directory path ending in a slash, unlike deleteFile, which adds
		// basePath itself.
		String filePath = dirPath + fileId;
		File file = new File(filePath);
		if (file.exists() == false) {
			file.createNewFile();
		}
		// Opening the stream truncates an existing file, so the new bytes replace the old content;
		// the finally closes the stream even if write throws.
		FileOutputStream os = new FileOutputStream(file);
		try {
			os.write(data);
		} finally {
			os.close();
		}
	}

	public static void saveManualResource(String adURL, byte[] resource)
			throws IOException {
		// endsWith checks only the last three characters, so any URL ending in 3gp, with or
		// without a dot, is written to /sdcard/ as toFileName(url) + ".3gp", a path shared with
		// the regular and default save methods.
		if (adURL.endsWith("3gp")) {
			String resourceName = FileNameUtil.toFileName(adURL);
			resourceName = resourceName + ".3gp";
			String sdcardDir = "/sdcard/";
			writeFile(sdcardDir, resourceName, resource);
		} else {
			String resourceName = FileNameUtil.toFileName(adURL);
			// Non-video resources are stored under the bare converted name, which
			// readManualResource and hasManualResource expect.
			writeFile(basePath + manualAdResourceDir, resourceName, resource);
		}
	}

	public static void saveAdResourceWithExtension(String adURL,
			byte[] resource, String fileArgName) throws IOException {
		String resourceName = FileNameUtil.toFileName(adURL);
		// With fileArgName "png" the file becomes toFileName(adURL) + ".png", so reading it back
		// needs that full name; hasAdResource and deleteAdResource use the name without an
		// extension.
		resourceName = resourceName + "." + fileArgName;
		writeFile(basePath + adResourceDir, resourceName, resource);
	}

	public static boolean hasDefaultAdResource(String adURL) {
		boolean ret = false;
		if (adURL.endsWith("3gp")) {
			String resourceName = FileNameUtil.toFileName(adURL);
			resourceName = resourceName + ".3gp";
			String sdcardDir = "/sdcard/";
			ret = fileExists(sdcardDir, resourceName);
		} else {
			String resourceName = FileNameUtil.toFileName(adURL);
			ret = fileExists(basePath + defaultAdResourceDir, resourceName);
		}

		return ret;

	}

	/**
	 * Takes a full directory path, like writeFile and readFile.
	 */
	private static boolean fileExists(String dirPath, String fileId) {
		String filePath = dirPath + fileId;
		File file = new File(filePath);
		return file.exists();
	}

	public static byte[] readManualResource(String resourceName)
			throws IOException {
		byte[] data = readFile(basePath + manualAdResourceDir, resourceName);
		return data;
	}

	public static String readManualConfig(String adName) throws Exception {
		String config = null;
		byte[] data = readFile(basePath + manualAdConfigDirRoot, adName);
		if (data != null) {
			// Returns null when the file is absent; otherwise the bytes are decoded as UTF-8.
			config = new String(data, ENCODING);
		}

		return config;
	}

	public static byte[] readAdResource(String resourceName) throws IOException {
		byte[] data = readFile(basePath + adResourceDir, resourceName);
		return data;
	}

	public static String readAdConfig(String adName) throws Exception {
		String config = null;
		byte[] data = readFile(basePath + adConfigDir, adName);
		if (data != null) {
			config = new String(data, ENCODING);
		}

		return config;
	}

	public static byte[] readDefaultAdResource(String resourceName)
			throws IOException {
		byte[] data = readFile(basePath + defaultAdResourceDir, resourceName);
		return data;
	}

	private static void writeDefaultDisplay(String config) throws IOException {
		byte[] data = config.getBytes();
		writeFile(basePath + defaultDisplayDir, defaultDisplayFileName, data);
	}

	private static void writeDefaultAdConfig(String config) throws IOException {
		byte[] data = config.getBytes(ENCODING);
		writeFile(basePath + defaultAdConfigDir, defaultAdFileName, data);
	}

	public static void saveDefaultConfig(String config) throws IOException {

		// The config is sliced at the first match of each tag. For "<?xml?><root><defaultDisplay
		// a="1">D</defaultDisplay><defaultAD>A</defaultAD></root>" the prefix is "<?xml?><root>".
		// The display file gets prefix + "<defaultDisplay a="1">D" plus closing tags, and the ad
		// file gets prefix + "<defaultAD>A" plus closing tags. If a tag is absent, indexOf gives
		// -1 and substring throws, which can happen after the display file is already written.
		String startXMLRoot = config.substring(0, config.indexOf("<root>"))
				+ "<root>";

		// Searching for "<defaultDisplay" without ">" keeps any attributes of the opening tag.
		String defaultDisplay = config.substring(
				config.indexOf("<defaultDisplay"),
				config.indexOf("</defaultDisplay>"));
		writeDefaultDisplay(startXMLRoot + defaultDisplay
				+ "</defaultDisplay>\n</root>");

		String defaultAd = config.substring(config.indexOf("<defaultAD>"),
				config.indexOf("</defaultAD>"));
		writeDefaultAdConfig(startXMLRoot + defaultAd + "</defaultAD>\n</root>");
	}

	public static String getPid(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PID_PREFS_NAME,
				Context.MODE_PRIVATE);
		String pid = settings.getString("PID", null);
		return pid;
	}

	public static void deleteDefaultDisplay() {
		deleteFile(defaultDisplayDir, defaultDisplayFileName);
	}

	private static void deleteFile(String dirPath, String fileId) {
		// Here dirPath is relative to basePath, such as adConfigDir, unlike writeFile and
		// readFile, which take a full path; a file that is not there is skipped.
		String filePath = basePath + dirPath + fileId;
		File file = new File(filePath);
		if (file.exists() == true) {
			file.delete();
		}
	}

	public static void saveAdResource(String adURL, byte[] resource)
			throws IOException {
		if (adURL.endsWith("3gp")) {
			String resourceName = FileNameUtil.toFileName(adURL);
			resourceName = resourceName + ".3gp";
			String sdcardDir = "/sdcard/";
			writeFile(sdcardDir, resourceName, resource);
		} else {
			String resourceName = FileNameUtil.toFileName(adURL);
			writeFile(basePath + adResourceDir, resourceName, resource);
		}

	}

	public static boolean hasAdResource(String adURL) {
		boolean ret = false;
		if (adURL.endsWith("3gp")) {
			String resourceName = FileNameUtil.toFileName(adURL);
			resourceName = resourceName + ".3gp";
			String sdcardDir = "/sdcard/";
			ret = fileExists(sdcardDir, resourceName);
		} else {
			String resourceName = FileNameUtil.toFileName(adURL);
			ret = fileExists(basePath + adResourceDir, resourceName);
		}
		return ret;
	}

	public static void deleteDefaultAdConfig() {
		deleteFile(defaultAdConfigDir, defaultAdFileName);
	}

	public static void initDirectories(Context applicationContext) {
		// basePath is the app's private files directory. Only missing directories are created, so
		// a repeated call just sets basePath again.
		basePath = applicationContext.getFilesDir().getPath();
		File modiadDir = new File(basePath + modiadRootDir);
		if (modiadDir.exists() == false) {
			modiadDir.mkdir();
		}

		File adConfigDirFile = new File(basePath + adConfigDir);
		if (adConfigDirFile.exists() == false) {
			adConfigDirFile.mkdirs();
		}

		File adResourceDirFile = new File(basePath + adResourceDir);
		if (adResourceDirFile.exists() == false) {
			adResourceDirFile.mkdirs();
		}

		File manualAdConfigDirRootFile = new File(basePath
				+ manualAdConfigDirRoot);
		if (manualAdConfigDirRootFile.exists() == false) {
			manualAdConfigDirRootFile.mkdirs();
		}

		File manualAdResourceDirFile = new File(basePath + manualAdResourceDir);
		if (manualAdResourceDirFile.exists() == false) {
			manualAdResourceDirFile.mkdirs();
		}

		File defaultAdConfigDirFile = new File(basePath + defaultAdConfigDir);
		if (defaultAdConfigDirFile.exists() == false) {
			defaultAdConfigDirFile.mkdirs();
		}

		File defaultAdResourceDirFile = new File(basePath
				+ defaultAdResourceDir);
		if (defaultAdResourceDirFile.exists() == false) {
			defaultAdResourceDirFile.mkdirs();
		}

		File defaultDisplayDirFile = new File(basePath + defaultDisplayDir);
		if (defaultDisplayDirFile.exists() == false) {
			defaultDisplayDirFile.mkdirs();
		}
	}

	public static void saveDefaultAdResource(String adURL, byte[] resource)
			throws IOException {
		if (adURL.endsWith("3gp")) {
			String resourceName = FileNameUtil.toFileName(adURL);
			resourceName = resourceName + ".3gp";
			String sdcardDir = "/sdcard/";
			writeFile(sdcardDir, resourceName, resource);
		} else {
			String resourceName = FileNameUtil.toFileName(adURL);
			writeFile(basePath + defaultAdResourceDir, resourceName, resource);
		}

	}

	public static boolean hasManualResource(String adURL) {
		boolean ret = false;
		if (adURL.endsWith("3gp")) {
			String resourceName = FileNameUtil.toFileName(adURL);
			resourceName = resourceName + ".3gp";
			String sdcardDir = "/sdcard/";
			ret = fileExists(sdcardDir, resourceName);
		} else {
			String resourceName = FileNameUtil.toFileName(adURL);
			ret = fileExists(basePath + manualAdResourceDir, resourceName);
		}
		return ret;
	}

	private static byte[] readFile(String dirPath, String fileId)
			throws IOException {
		byte[] data = null;
		String filePath = dirPath + fileId;
		File file = new File(filePath);
		// A missing file gives null rather than an exception, and each read method passes that
		// null on.
		if (file.exists() == true) {
			InputStream inputStream = new FileInputStream(file);
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			byte[] buffer = new byte[1024];
			// Reads in 1024-byte chunks until read returns -1, so a 2500-byte file takes three
			// appends of 1024, 1024 and 452 bytes.
			while (true) {
				int readLen = inputStream.read(buffer);
				if (readLen == -1) {
					break;
				}

				baf.append(buffer, 0, readLen);
			}

			inputStream.close();

			data = baf.toByteArray();
		}

		return data;
	}

	public static File getAdConfigDir() {
		File adCacheDir = new File(basePath + adConfigDir);
		return adCacheDir;
	}

	// Deletes the cached creative and click-target resources referenced by an ad response.
	private static void deleteResources(String response) throws Exception {
		// Deletes the creative for layout types 1, 2, 5 and 6 and the target for click types 101
		// and 105; for other types resourceUrl keeps its previous value or stays null.
		AdData data = AdConfigParser.parse(response);
		String resourceUrl = null;

		if (data.layoutType == 1) {
			resourceUrl = data.bannerImageUrl;
		} else if (data.layoutType == 2) {
			resourceUrl = data.adLogoUrl;
		} else if (data.layoutType == 5) {
			resourceUrl = data.bigImageUrl;
		} else if (data.layoutType == 6) {
			resourceUrl = data.videoUrl;
		}

		// Which resource directory is cleaned depends on the static manualResources flag, set by
		// the caller just before this call.
		if (manualResources == false) {
			deleteAdResource(resourceUrl);
		} else {
			deleteManualResource(resourceUrl);
		}

		// For other click types resourceUrl still holds the creative URL, so the same name is
		// deleted a second time, which does nothing once the file is gone.
		if (data.clickType == 101) {
			resourceUrl = data.adTargetUrl;
		} else if (data.clickType == 105) {
			resourceUrl = data.adTargetUrl;
		}

		if (manualResources == false) {
			deleteAdResource(resourceUrl);
		} else {
			deleteManualResource(resourceUrl);
		}
	}

	public static void saveManualConfig(String name, String config)
			throws IOException {
		byte[] data = config.getBytes(ENCODING);
		writeFile(basePath + manualAdConfigDirRoot, name, data);
	}

	public static String readDefaultDisplay() throws IOException {
		String defaultDisplay = null;
		byte[] data = readFile(basePath + defaultDisplayDir,
				defaultDisplayFileName);
		if (data != null) {
			defaultDisplay = new String(data, ENCODING);
		}

		return defaultDisplay;
	}

	private static void enqueueAd(String adFileName) throws Exception {
		Queue<String> cachedFileQueue = getCachedFileQueue();
		// Below the limit a new name is added at the back and a known name stays where it is, so
		// saving an ad again does not move it to the back.
		if (cachedFileQueue.size() < MAX_CACHED_ADS) {
			if (cachedFileQueue.contains(adFileName) == false) {
				cachedFileQueue.add(adFileName);
			}
		} else if (cachedFileQueue.contains(adFileName) == false) {
			// At the limit only a new name evicts the oldest.
			String fileName = cachedFileQueue.poll();
			if (fileName != null) {
				// With 8 names queued and a new name x, the head is polled, its stored config is
				// parsed to find and delete its resources, its config file is deleted, and x joins
				// the tail, leaving 8.
				String config = readAdConfig(fileName);
				// manualResources false makes deleteResources delete from the regular resource
				// directory rather than the manual one.
				manualResources = false;
				deleteResources(config);
				deleteAdConfig(fileName);
				cachedFileQueue.add(adFileName);
			}
		}
	}

	public static void saveAdConfig(String name, String config)
			throws Exception {
		// Enqueue runs before the write, so on first use the queue is listed from the directory
		// before this file exists and the name is added exactly once.
		enqueueAd(name);
		byte[] data = config.getBytes(ENCODING);
		writeFile(basePath + adConfigDir, name, data);
	}

	private static void deleteManualResource(String adURL) {
		String resourceName = FileNameUtil.toFileName(adURL);
		// Takes the directory relative to basePath, as deleteFile requires.
		deleteFile(manualAdResourceDir, resourceName);
		deleteVideo(adURL);
	}

	public static String readDefaultAdConfig() throws IOException {
		String config = null;
		byte[] data = readFile(basePath + defaultAdConfigDir, defaultAdFileName);
		if (data != null) {
			config = new String(data, ENCODING);
		}

		return config;
	}

	public static AdCacheManager getInstance() {
		// The first call creates the instance, which runs initDirectories with
		// ModiViewManage.applicationContext, so that context must already be set; until then
		// basePath stays null for the static methods too.
		if (instance == null) {
			instance = new AdCacheManager();
		}

		return instance;
	}

	/**
	 * Sets manualResources true so the referenced files are removed from the manual resource
	 * directory before the manual config itself is deleted.
	 */
	public static void deleteManualConfig(String fileName) throws Exception {
		String config = AdCacheManager.readManualConfig(fileName);
		manualResources = true;
		// Resources are deleted first because their URLs come from the config that is removed
		// next.
		deleteResources(config);
		deleteFile(manualAdConfigDirRoot, fileName);
	}

	public static void deleteAdConfig(String adFileName) {
		// Removes only the config file; the resources it refers to remain unless deleteResources
		// ran first, as it does in enqueueAd.
		deleteFile(adConfigDir, adFileName);
	}

	public static void deleteAdResource(String adURL) {
		String resourceName = FileNameUtil.toFileName(adURL);
		deleteFile(adResourceDir, resourceName);
		deleteVideo(adURL);
	}

	/**
	 * A 3gp resource lies under /sdcard/ as name plus ".3gp", where the save methods write it.
	 */
	private static void deleteVideo(String adURL) {
		if (adURL != null && adURL.endsWith("3gp")) {
			// File.delete returns false without throwing when the file is absent, so no exists
			// check is needed.
			new File("/sdcard/" + FileNameUtil.toFileName(adURL) + ".3gp").delete();
		}
	}

}
