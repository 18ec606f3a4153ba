/*
 * Initialises PRDownloader with its database option enabled, once per process start, before any
 * activity is created.
 */
package com.telnodor.stabirthdaysongname;

import android.app.Application;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class SampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(this,config);
    }
}
