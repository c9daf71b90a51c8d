/*
 * Keeps stats in text files under basePath and moves them through a rotation: files whose names
 * end in store.txt are renamed into up to 20 upload_N.txt slots, and a file being handled is
 * renamed to a .tmp copy that can be read, deleted or restored. nextUploadFile picks the slot;
 * when all 20 exist, it drops upload_0 and shifts the rest down. Each instance method returns
 * false, null or an empty list when basePath is null.
 */
package unnamed;

import android.util.Log;

import com.fenreria.sdk.core.stat.StatsHelper;
import com.fenreria.sdk.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiskStatsStore implements StatsHelper.Store {
    /**
     * Directory holding the store, upload and .tmp files; every path is built as basePath, the
     * platform separator, then a name.
     */
    public String basePath;
    /**
     * Full path of this instance's store file, chosen in the constructor.
     */
    public String storePath;

    /**
     * Appends str as a new line and returns true, or logs the IOException and returns false.
     * Closing the writer closes the stream; the finally block closes the stream again for when the
     * write failed first.
     */
    public static boolean appendLine(File file, String str) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            // A newline goes in only when the file already holds data, so an empty file gets no
            // leading blank line: appending "a" then "b" gives "a\nb".
            if (file.length() != 0) {
                outputStreamWriter.write("\n");
            }
            outputStreamWriter.write(str);
            outputStreamWriter.flush();
            outputStreamWriter.close();
            return true;
        } catch (IOException e) {
            Log.e("Stats DiskLog", e.getMessage());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    Log.e("Stats DiskLog", e2.getMessage());
                }
            }
        }
    }

    /**
     * Returns the first missing file from upload_0.txt to upload_19.txt in directory str; with
     * upload_0 and upload_1 present, it returns upload_2.txt. The returned file is not created
     * here.
     */
    public static File nextUploadFile(String str) {
        int i;
        File file = null;
        for (i = 0; i < 20; i++) {
            File file2 = new File(str + File.separator + String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(i)}));
            if (!file2.exists()) {
                file = file2;
                break;
            }
        }
        // All upload slots are taken: drop the oldest and shift the others down by one.
        if (file == null) {
            // Deleting upload_0 gives each rename of upload_i to upload_i-1 an empty target:
            // upload_1 becomes upload_0, and so on up to upload_19 becoming upload_18.
            new File(str + File.separator + String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(0)})).delete();
            File file3 = null;
            for (i = 1; i < 20; i++) {
                file3 = new File(str + File.separator + String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(i)}));
                File file4 = new File(str + File.separator + String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(i - 1)}));
                if (file3.exists()) {
                    if (file3.renameTo(file4)) {
                        String message = "rename: " + file3.getName() + " to: " + file4.getName();
                    } else {
                        Log.e("Stats DiskLog", "rename: " + file3.getName() + " failed.");
                    }
                }
            }
            // Index 19 is returned whether or not the shift worked; that slot is free only when
            // upload_19 was renamed away.
            file = new File(str + File.separator + String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(19)}));
        }
        return file;
    }

    /**
     * z selects the shared name basePath/store.txt; otherwise str prefixes it, so basePath "/d"
     * with str "ad" gives "/d/ad_store.txt". Both forms end in store.txt, which listStoreFiles
     * matches.
     */
    public DiskStatsStore(boolean z, String str, String str2) {
        basePath = str2;
        if (z) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(basePath);
            stringBuilder.append(File.separator);
            stringBuilder.append("store.txt");
            storePath = stringBuilder.toString();
            return;
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(basePath);
        stringBuilder2.append(File.separator);
        stringBuilder2.append(str);
        stringBuilder2.append("_");
        stringBuilder2.append("store.txt");
        storePath = stringBuilder2.toString();
    }

    /**
     * Reads the .tmp copy that moveToTemp creates. Returns null when there is no base path or the read
     * fails.
     */
    @Override
    public String readTemp(String str) {
        if (basePath == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(basePath);
        stringBuilder.append(File.separator);
        stringBuilder.append(str);
        str = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(".tmp");
        File file = new File(stringBuilder.toString());
        try {
            return FileUtils.readFileToString(file, Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the .tmp copy made by moveToTemp.
     */
    @Override
    public boolean deleteTemp(String str) {
        if (basePath == null) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(basePath);
        stringBuilder.append(File.separator);
        stringBuilder.append(str);
        str = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(".tmp");
        return new File(stringBuilder.toString()).delete();
    }

    @Override
    public boolean restoreTemp(String str) {
        if (basePath == null) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(basePath);
        stringBuilder.append(File.separator);
        stringBuilder.append(str);
        String path = stringBuilder.toString();
        File file = new File(path);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(path);
        stringBuilder2.append(".tmp");
        File file2 = new File(stringBuilder2.toString());
        // First tries to put the .tmp file back under its own name, e.g. basePath/upload_3.txt.tmp
        // back to basePath/upload_3.txt.
        boolean renameTo = file2.renameTo(file);
        if (renameTo) {
            String message = "recover2Upload: " + str + " resume file name";
        } else {
            // When that rename fails, the data moves into the next upload slot instead, and the
            // result of this second rename is returned.
            File nextUploadFile = nextUploadFile(basePath);
            renameTo = file2.renameTo(nextUploadFile);
            String message = "recover2Upload: " + str + " resume file name: " + nextUploadFile.getName() + " " + renameTo;
        }
        return renameTo;
    }

    /**
     * Renames each store file into its own upload slot, with a fresh nextUploadFile call per file.
     * Returns true when at least one rename succeeded; an exception stops the loop and returns the
     * result so far.
     */
    public boolean transStoreToUpload() {
        if (basePath == null) {
            return false;
        }
        boolean anyMoved = false;
        try {
            Iterator it = listStoreFiles().iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                boolean renamed = false;
                // A file that disappeared after listing is skipped and counts as not moved.
                if (!(basePath == null || !file.exists())) {
                    File nextUploadFile = nextUploadFile(basePath);
                    String message = "transStore2Upload: " + file.getName() + " -> " + nextUploadFile.getName();
                    renamed = file.renameTo(nextUploadFile);
                }
                if (renamed) {
                    anyMoved = true;
                }
            }
            return anyMoved;
        } catch (Exception e) {
            e.printStackTrace();
            return anyMoved;
        }
    }

    /**
     * Returns the files directly under basePath whose names end in store.txt, or an empty list
     * when basePath is null or the directory does not exist.
     */
    public final List<File> listStoreFiles() {
        if (basePath == null) {
            return new ArrayList();
        }
        File file = new File(basePath);
        List<File> arrayList = new ArrayList();
        if (!file.exists()) {
            return arrayList;
        }
        for (File file2 : file.listFiles()) {
            if (file2.getName().endsWith("store.txt")) {
                arrayList.add(file2);
            }
        }
        return arrayList;
    }

    /**
     * Renames basePath/str to the .tmp name that readTemp reads, deleteTemp deletes and restoreTemp renames back.
     */
    @Override
    public boolean moveToTemp(String str) {
        if (basePath == null) {
            return false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(basePath);
        stringBuilder.append(File.separator);
        stringBuilder.append(str);
        str = stringBuilder.toString();
        File file = new File(str);
        stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(".tmp");
        return file.renameTo(new File(stringBuilder.toString()));
    }
}
