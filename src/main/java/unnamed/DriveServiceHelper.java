package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Drive sync's files in one Drive folder (the app-data folder): each data set is one file named
 * after it, holding its JSON. Every call runs off the main thread and answers as a Task.
 */
public final class DriveServiceHelper {
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;
    private final String folder;

    public DriveServiceHelper(Drive drive, String folder) {
        this.drive = drive;
        this.folder = folder;
    }

    /** The files in the folder (id, name). */
    public Task<FileList> queryFiles() {
        return Tasks.call(executor, () -> drive.files().list().setSpaces(folder).setFields("files(id, name)").execute());
    }

    /** The content of a file as text. */
    public Task<String> readFile(String fileId) {
        return Tasks.call(executor, () -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            drive.files().get(fileId).executeMediaAndDownloadTo(out);
            return out.toString("UTF-8");
        });
    }

    /** Writes content into the file of that name (made if missing); id marks the push it belongs to. */
    public Task<Void> saveFile(String name, String content, String id) {
        return Tasks.call(executor, () -> {
            File metadata = new File().setName(name).setAppProperties(Collections.singletonMap("sync_id", id));
            ByteArrayContent media = ByteArrayContent.fromString("application/json", content);
            String fileId = null;
            for (File file : drive.files().list().setSpaces(folder).setFields("files(id, name)").execute().getFiles()) {
                if (name.equals(file.getName())) fileId = file.getId();
            }
            if (fileId == null) {
                Drive.Files.Create create = drive.files().create(metadata.setParents(Collections.singletonList(folder)), media);
                create.getMediaHttpUploader().setDirectUploadEnabled(true);
                create.execute();
            } else {
                Drive.Files.Update update = drive.files().update(fileId, metadata, media);
                update.getMediaHttpUploader().setDirectUploadEnabled(true);
                update.execute();
            }
            return null;
        });
    }
}
