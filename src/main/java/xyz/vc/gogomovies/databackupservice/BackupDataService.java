/*
 * Backs up the user's data to plain files on shared storage. Each start command makes a folder
 * under the public Downloads directory. It then writes five strings from UserDataStore to that
 * folder, each in its own file named after it: favourites, recent plays, recent episode plays,
 * subscriptions and keywords.
 */
package xyz.vc.gogomovies.databackupservice;
import kotlin.jvm.internal.Intrinsics;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import unnamed.ErrorLogger;
import unnamed.UserDataStore;

public final class BackupDataService
extends Service {
    public final void writeFile(String content, String fileName, File file) {
        try {
            File outputFile = new File(file, fileName);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            // FileWriter truncates, so an earlier backup file is replaced, not appended to.
            // The writer is closed on failure too.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile))) {
                bw.write(content);
                bw.flush();
            }
            return;
        }
        catch (Exception exception) {
            ErrorLogger.logError(exception);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            ErrorLogger.logInfo("BackupDataService", "onStartCommand");
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AnimeFoxBackUpData");
            // The result of mkdir is ignored: it returns false when the folder already exists, and
            // the writes then go into the existing folder.
            file.mkdir();
            String path = file.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "folderBackup.path");
            ErrorLogger.log("BackupDataService", path);
            UserDataStore userDataStore = UserDataStore.Companion.getInstance(this);
            this.writeFile(userDataStore.getFavourites(), "favourites", file);
            this.writeFile(userDataStore.getRecentPlay(), "recent_play", file);
            this.writeFile(userDataStore.getRecentEpisodePlay(), "recent_episode_play", file);
            this.writeFile(userDataStore.getSubscribe(), "subscribe", file);
            this.writeFile(userDataStore.getKeywords(), "keywords", file);
            return super.onStartCommand(intent, flags, startId);
        }
        catch (Exception exception) {
            // Any failure before or during the writes is logged, and the service still returns the
            // default start mode.
            ErrorLogger.log(exception);
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
