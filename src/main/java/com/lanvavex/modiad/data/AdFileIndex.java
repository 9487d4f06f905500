/*
 * Lists the file names in the ad config directory given by AdCacheManager as one comma-joined
 * string, or returns null when the directory is absent or holds no files.
 */
package com.lanvavex.modiad.data;

import com.lanvavex.modiad.tool.AdCacheManager;

import java.io.File;

public class AdFileIndex {
    /**
     * Static array used only as a shared monitor, so concurrent listAdFileNames calls read the
     * directory one at a time.
     */
    private static int[] lock = new int[]{0};

    public static String listAdFileNames() {
        String _names = null;
        synchronized (lock) {
            File configPath = AdCacheManager.getAdConfigDir();
            if (!configPath.exists()) {
                return _names;
            }
            File[] files = configPath.listFiles();
            // File.listFiles returns null when the path is not a directory or cannot be read, so
            // that case is treated like an empty directory.
            if (files == null || files.length == 0) {
                return _names;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String name = file.getName();
                // Example: files a.cfg then b.cfg give "a.cfg,b.cfg"; the order is whatever
                // listFiles returns.
                if (i == 0) {
                    _names = name;
                } else {
                    _names = _names + "," + name;
                }
            }
        }
        return _names;
    }

    public ModiAD loadAd(String adspaceKey) {
        return null;
    }

    public void saveAd(ModiAD modiAd) {
    }

    public ModiAD getAd() {
        return null;

    }

    public boolean hasAd(String adspaceKey) {
        return true;
    }

    public ModiAD[] listAds() {
        return null;
    }

    public boolean clearAds() {
        return true;
    }
}
