/*
 * Has a single method, so a lambda can serve as the writer.
 */
package unnamed;

/** Where LogcatLogger writes a tagged message. */
public interface LogWriter {
    void log(String tag, String message);
}
