/*
 * Mutual exclusion keyed by a lock file path. Within one process, threads share one ReentrantLock
 * per absolute path, held in a static map. When crossProcess is set, the holder also takes an
 * exclusive lock on the .lck file, so other processes using that file wait as well. Each lock call
 * must be paired with unlock.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ProcessFileLock {

    /**
     * Nothing here removes entries, so each distinct path keeps its Lock for as long as the map
     * lives.
     */
    public static final Map<String, Lock> locks = new HashMap<>();

    public FileChannel fileChannel;

    public final File lockFile;
    public final Lock threadLock;
    public final boolean crossProcess;

    public ProcessFileLock(String lockName, File lockFolder, boolean crossProcess) {
        // For a name "db" and folder F, this is F/db.lck.
        this.lockFile = new File(lockFolder, lockName + ".lck");
        // Instances built for the same file share this lock, so they exclude each other within the
        // process.
        this.threadLock = getLock(lockFile.getAbsolutePath());
        this.crossProcess = crossProcess;
    }

    public static Lock getLock(String lockFile) {
        synchronized (locks) {
            Lock lock = locks.get(lockFile);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(lockFile, lock);
            }
            return lock;
        }
    }

    public void lock() {
        // The thread lock is taken first and the file lock only while holding it, so at most one
        // thread per process waits on the file.
        this.threadLock.lock();
        if (!crossProcess) {
            return;
        }
        try {
            // Opening the stream creates the file or truncates it.
            fileChannel = new FileOutputStream(lockFile).getChannel();
            // Blocks until an exclusive lock on the whole file is granted.
            fileChannel.lock();
        } catch (IOException e) {
            // Nothing is held on failure: the channel is closed and the thread lock released.
            unlock();
            throw new IllegalStateException("Unable to grab copy lock.", e);
        }
    }

    public void unlock() {
        // Closing the channel releases the file lock; the channel is never opened when
        // crossProcess is false.
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        // Released last, after the file lock, reversing the order used in lock().
        threadLock.unlock();
    }

}
