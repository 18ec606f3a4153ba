// Stand-in for the PRDownloader library: the app only initializes it, so it just keeps the settings.
package com.downloader;

import android.content.Context;

public class PRDownloader {

    private static PRDownloaderConfig config;

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }
}
